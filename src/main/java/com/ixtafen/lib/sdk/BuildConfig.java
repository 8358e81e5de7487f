package com.ixtafen.lib.sdk;

/**
 * Build facts of the SDK; the console reads VERSION_NAME by reflection.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.0.0";
}

package com.google.android.play.core.assetpacks;

/** Stand-in for Play Core's AssetPackLocation (Play Core not available here). */
public abstract class AssetPackLocation {

    /** The absolute path of the pack's assets. */
    public abstract String assetsPath();
}

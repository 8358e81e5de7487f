package com.ixtafen.lib.config;

public abstract class PluginResources {
    /**
     * Passed as the icon when the config console plugin is registered.
     */
    public static int pluginIconRes = 2131231231;
}

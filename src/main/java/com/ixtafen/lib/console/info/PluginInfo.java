package com.ixtafen.lib.console.info;

/**
 * A console plugin: a named screen with an icon.
 */
public class PluginInfo {
    public int iconId;
    public String name;
    public Class<?> activityClass;

    public PluginInfo(String name, int iconId, Class<?> activityClass) {
        this.name = name;
        this.iconId = iconId;
        this.activityClass = activityClass;
    }
}

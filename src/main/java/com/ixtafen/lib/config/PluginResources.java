/*
 * Holds the drawable id shown as the config plugin's console icon.
 */
package com.ixtafen.lib.config;

import com.soul.zhongjianshang.R;

public abstract class PluginResources {
    public static int pluginIconRes = R.drawable.ic_config_plugin;
}

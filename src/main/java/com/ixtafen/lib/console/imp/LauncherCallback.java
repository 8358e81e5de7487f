package com.ixtafen.lib.console.imp;

import android.app.Activity;

/**
 * Called when the console opens.
 */
public interface LauncherCallback {
    void onCreate(Activity activity);
}

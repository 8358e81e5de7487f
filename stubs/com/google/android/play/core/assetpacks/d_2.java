package com.google.android.play.core.assetpacks;

import android.content.Context;

/** Stand-in for Play Core's AssetPackManagerFactory (obfuscated name kept; Play Core not available here). */
public class d_2 {

    /** getInstance(context). */
    public static c_2 a(Context context) {
        return new c_2();
    }
}

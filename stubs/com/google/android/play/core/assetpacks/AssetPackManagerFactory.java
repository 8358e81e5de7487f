package com.google.android.play.core.assetpacks;

import android.content.Context;

/** Stand-in for Play Core's AssetPackManagerFactory (Play Core not available here). */
public class AssetPackManagerFactory {

    public static AssetPackManager getInstance(Context context) {
        return new AssetPackManager();
    }
}

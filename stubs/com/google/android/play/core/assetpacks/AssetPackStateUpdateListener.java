package com.google.android.play.core.assetpacks;

/** Stand-in for Play Core's AssetPackStateUpdateListener (Play Core not available here). */
public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}

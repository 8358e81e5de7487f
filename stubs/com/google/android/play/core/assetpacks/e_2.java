package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's AssetPackStateUpdateListener (obfuscated name kept; Play Core not available here):
 * a(state) is onStateUpdate, its argument an AssetPackState.
 */
public interface e_2 {
    void a(Object state);
}

package com.google.android.play.core.assetpacks;

/** Stand-in for Play Core's AssetPackState (Play Core not available here). */
public class AssetPackState {

    private final int status;

    AssetPackState(int status) {
        this.status = status;
    }

    /** One of the AssetPackStatus values. */
    public int status() {
        return status;
    }
}

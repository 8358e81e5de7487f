package com.google.android.play.core.assetpacks;

/** Stand-in for Play Core's AssetPackState (Play Core not available here; h() is the obfuscated status()). */
public class AssetPackState {

    /** AssetPackStatus values. */
    static final int FAILED = 5;

    private final int status;

    AssetPackState(int status) {
        this.status = status;
    }

    /** The pack's status: 0 unknown, 1 pending, 3 transferring, 4 completed, 5 failed, 6 canceled,
     * 7 waiting for wifi, 8 not installed. */
    public int h() {
        return status;
    }
}

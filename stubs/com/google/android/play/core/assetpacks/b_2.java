package com.google.android.play.core.assetpacks;

/** Stand-in for Play Core's AssetPackLocation (obfuscated name kept; Play Core not available here). */
public abstract class b_2 {

    /** The absolute path of the pack's assets (assetsPath()). */
    public abstract String b();
}

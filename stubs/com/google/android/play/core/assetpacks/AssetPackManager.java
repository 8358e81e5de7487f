package com.google.android.play.core.assetpacks;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Core's AssetPackManager (Play Core not available here). It answers
 * as a device without the Play Store: no pack is installed, and a fetch fails, reported to the registered
 * listeners on the main thread.
 */
public class AssetPackManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();

    AssetPackManager() {
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    /** Each pack's download fails, as there is no store to deliver it. */
    public void fetch(List<String> packNames) {
        mainHandler.post(() -> {
            // One state update per requested pack.
            for (int i = 0; i < packNames.size(); i++) {
                for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
                    listener.onStateUpdate(new AssetPackState(AssetPackStatus.FAILED));
                }
            }
        });
    }

    /** Null, no pack is installed. */
    public AssetPackLocation getPackLocation(String packName) {
        return null;
    }
}

package com.google.android.play.core.assetpacks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Core's AssetPackManager (obfuscated names kept; Play Core not available here). It answers
 * as a device without the Play Store: no pack is installed, and a fetch fails, reported to the registered
 * listeners on the main thread.
 */
public class c_2 {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<e_2> listeners = new ArrayList<>();

    c_2() {
    }

    /** registerListener. */
    public void a(e_2 listener) {
        listeners.add(listener);
    }

    /** fetch: each pack's download fails, as there is no store to deliver it. */
    public void b(List<String> packNames) {
        mainHandler.post(() -> {
            // One state update per requested pack.
            for (int i = 0; i < packNames.size(); i++) {
                for (e_2 listener : new ArrayList<>(listeners)) {
                    listener.a(new AssetPackState(AssetPackState.FAILED));
                }
            }
        });
    }

    /** getPackLocation: null, no pack is installed. */
    public b_2 c(String packName) {
        return null;
    }
}

package org.cocos2dx.javascript.Soul.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The notch (display cutout) answer and its callback.
 */
public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch = false;
        /** The cutout's rectangles in window pixels. */
        public List<Rect> notchRects = new ArrayList<>();
    }
}

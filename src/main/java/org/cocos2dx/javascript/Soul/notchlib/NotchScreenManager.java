package org.cocos2dx.javascript.Soul.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Reads the display cutout from the activity window's insets.
 */
public class NotchScreenManager {
    private static NotchScreenManager mInstace;

    public static NotchScreenManager getInstance() {
        if (mInstace == null) {
            mInstace = new NotchScreenManager();
        }
        return mInstace;
    }

    /**
     * Answers once the window is laid out, since the insets are known only then. Without a cutout
     * (or below Android 9) the answer has no notch.
     */
    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(() -> {
            INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets insets = decorView.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null) {
                    info.notchRects = cutout.getBoundingRects();
                    info.hasNotch = !info.notchRects.isEmpty();
                }
            }
            callback.onResult(info);
        });
    }
}

/*
 * Singleton holding the height of the screen notch area. Creating it asks NotchScreenManager for
 * notch info, and the callback sets the height. getAreaHeight returns 0 until that callback runs,
 * and stays 0 on a device with no notch.
 */
package org.cocos2dx.javascript.Soul;

import android.app.Activity;
import android.graphics.Rect;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.Soul.notchlib.INotchScreen;
import org.cocos2dx.javascript.Soul.notchlib.NotchScreenManager;

public class SoulArea {
    static private SoulArea mInstace;
    private int _areaheight = 0;

    static public SoulArea getInstance() {
        if (SoulArea.mInstace == null) {
            SoulArea.mInstace = new SoulArea();
            SoulArea.mInstace.init();
        }

        return SoulArea.mInstace;
    }

    public int getAreaHeight() {

        return _areaheight;
    }

    public void init() {

        Activity ac = SDKWrapper.getInstance().getActivity();
        
        NotchScreenManager.getInstance().getNotchInfo(ac, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                if (notchScreenInfo.hasNotch) {
                    // Each rect overwrites the height, so the last rect's bottom edge is kept; for
                    // example, bottoms 80 then 60 leave 60.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        mInstace._areaheight = rect.bottom;
                    }
                }
            }
        });
    }

}

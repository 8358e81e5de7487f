package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not available here): the
 * game's activity, whose content is one FrameLayout. The engine would put its GL view in it; the
 * stand-in leaves it empty.
 */
public class Cocos2dxActivity extends FragmentActivity {

    private static Context sContext = null;
    protected FrameLayout mFrameLayout = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }
}

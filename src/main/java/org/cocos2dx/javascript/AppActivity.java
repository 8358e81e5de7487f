package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ixtafen.lib.sdk.IxtafenSdk;

import org.cocos2dx.javascript.Soul.SoulAuth;
import org.cocos2dx.javascript.Soul.SoulGameCenter;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. Sets SDKWrapper and the remote config up and hands the SDKs what only an activity receives:
 * results, resume and the lifecycle.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKWrapper.getInstance().init(this);
        // Starts the remote config: its defaults, then one fetch-and-activate.
        RemoteConfig.getInstance();
        SoulSdk.initGameCenter(getFrameLayout());
        IxtafenSdk.onCreate(this);
    }

    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SoulAuth.getInstance().onActivityResult(requestCode, resultCode, data);
        SoulGameCenter.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoulGameCenter.getInstance().onResume();
        IxtafenSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IxtafenSdk.onPause(this);
    }

    @Override
    protected void onDestroy() {
        IxtafenSdk.onDestroy(this);
        super.onDestroy();
    }
}

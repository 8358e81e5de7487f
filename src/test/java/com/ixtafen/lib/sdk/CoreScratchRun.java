package com.ixtafen.lib.sdk;

import android.app.Activity;
import android.view.View;
import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.SoulSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CoreScratchRun {
    @Test
    public void run() throws Exception {
        Activity activity = Host.launch().get();
        SoulSdk.showPrivatePolicy();
        ShadowLooper.idleMainLooper();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("SCRATCH dialog " + d);
        View agree = d.findViewById(res.Ids.btnAgree);
        System.out.println("SCRATCH agree " + agree);
        try {
            agree.performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("SCRATCH accepted ok " + IxtafenSdk.isAgreePrivacy());
        } catch (Throwable t) {
            System.out.println("SCRATCH crash " + t);
            t.printStackTrace(System.out);
        }
    }
}

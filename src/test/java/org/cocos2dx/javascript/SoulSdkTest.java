package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SoulSdkTest {
    @Test
    public void probe() throws Exception {
        Host.launch();
        Cocos2dxLocalStorage.setItem("ABTEST_IS_OLD_USER", "18");
        RemoteConfig.getInstance();
        ShadowLooper.idleMainLooper();
        SoulSdk.initABtest();
        ShadowLooper.idleMainLooper();
        System.out.println("PROBE join=" + SoulSdk.getABtestIsJoin() + " ab=" + SoulSdk.getABtest() + " remote=" + RemoteConfig.getRemont("ABTest"));
    }
}

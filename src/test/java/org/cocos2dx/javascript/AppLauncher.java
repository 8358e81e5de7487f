package org.cocos2dx.javascript;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a user does (README: `mvn test -Dtest=AppLauncher`): the launcher activity under
 * Robolectric, then prints its title, what it shows and what it logged. Surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Host.launch().get();
        System.out.println("Started " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        System.out.print(Host.describe(activity.getWindow().getDecorView(), ""));
    }
}

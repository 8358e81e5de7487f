/*
 * Every public call names a Umeng class, a static method and its exact parameter types and hands
 * them to invoke. Invoke resolves the class through ClassChecker and calls the method with no
 * receiver.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;

import com.ixtafen.lib.log.IxtafenLog;

import util.ClassChecker;

/**
 * Umeng calls of the tracker, made by reflection: Umeng is not part of this build, so every call is
 * skipped while its classes are absent.
 */
public abstract class UmengSdk {

    public static void initBasic(Context context, String key, String channel) {
        invoke("com.umeng.commonsdk.UMConfigure", "preInit",
                new Class[]{Context.class, String.class, String.class}, context, key, channel);
    }

    /**
     * Device type 1 is a phone.
     */
    public static void init(Context context, String key, String channel, String pushSecret) {
        invoke("com.umeng.commonsdk.UMConfigure", "init",
                new Class[]{Context.class, String.class, String.class, int.class, String.class},
                context, key, channel, 1, pushSecret);
    }

    public static void onResume(Activity activity) {
        invoke("com.umeng.analytics.MobclickAgent", "onResume", new Class[]{Context.class}, activity);
    }

    public static void onPause(Activity activity) {
        invoke("com.umeng.analytics.MobclickAgent", "onPause", new Class[]{Context.class}, activity);
    }

    private static void invoke(String className, String method, Class<?>[] types, Object... args) {
        Class<?> cls = ClassChecker.findClass(className);
        // Class absent: the call does nothing and logs nothing.
        if (cls == null) {
            return;
        }
        try {
            // The receiver is null because the targets are static; the int 1 passes boxed in args
            // and is unboxed to match int.class.
            cls.getMethod(method, types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            // Exceptions thrown inside the Umeng method arrive as InvocationTargetException, a
            // ReflectiveOperationException, so they are logged here too.
            IxtafenLog.logSdkError("Umeng " + method + " 调用失败:" + e);
        }
    }
}

/*
 * Supplies the parts of process start-up that Robolectric omits, so tests can run the app's real
 * launcher activity. prepare sets the process name and registers the startup provider; launch
 * resolves and starts the MAIN/LAUNCHER activity. freshProcess clears the static state the SDKs
 * keep, so each test acts like a new process while stored preferences survive. captureScript and
 * releaseScript must be called as a pair around a test, because the original stream is held in a
 * static field. describe renders a view tree as indented text.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The part of the Android host that Robolectric leaves out: the process name of the application and the
 * manifest's startup provider (which initialises WorkManager). Then the launcher activity is started as a
 * device starts it.
 */
public final class Host {

    /**
     * Holds the System.out that was in place when captureScript ran, and releaseScript puts it
     * back. A second capture without a release in between would save the tee itself.
     */
    private static PrintStream stdout;

    private Host() {
    }

    /**
     * Keeps a copy of standard output, where the engine stand-in's bridge prints what Java tells the game's
     * script; releaseScript ends it.
     */
    public static ByteArrayOutputStream captureScript() {
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        PrintStream out = System.out;
        stdout = out;
        // Each byte goes both to the buffer the test searches and to the original stream, so the
        // console still shows it. Autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                script.write(b);
                out.write(b);
            }
        }, true, StandardCharsets.UTF_8));
        return script;
    }

    public static void releaseScript() {
        System.setOut(stdout);
    }

    public static void prepare() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Sets the process name to the package name, as on a device for the main process, before
        // any provider or activity starts.
        app.getApplicationInfo().processName = app.getPackageName();
        // Registers androidx InitializationProvider under the authority formed from the package
        // name plus .androidx-startup, which runs the app's startup initializers.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
    }

    /**
     * A new process of the app for each test: what the app holds in memory is forgotten (flags, singletons,
     * registries), what it stored stays.
     */
    public static void freshProcess() throws Exception {
        // Each entry is a class name and one of its static fields. The loop resets a field
        // according to its runtime value, so the list can mix flags, collections and singletons.
        String[][] fields = {
                {"com.ixtafen.lib.sdk.IxtafenSdk", "initialized"}, {"com.ixtafen.lib.ad.IxtafenAd", "initialized"},
                {"com.ixtafen.lib.config.ConfigManager", "initialized"}, {"com.ixtafen.lib.config.IxtafenABTest", "initialized"},
                {"com.ixtafen.lib.config.IxtafenABTest", "tests"}, {"com.ixtafen.lib.config.ConfigPrefs", "cache"},
                {"app.event.EventTracker", "appInitialized"}, {"app.event.EventTracker", "eventsInitialized"},
                {"com.ixtafen.lib.event.utils.CheckListUtil", "initialized"},
                {"com.ixtafen.lib.event.utils.CheckListUtil", "configs"}, {"com.ixtafen.lib.event.utils.CheckListUtil", "checkInfos"},
                {"com.ixtafen.lib.console.IxtafenConsole", "services"}, {"com.ixtafen.lib.console.IxtafenConsole", "plugins"},
                {"com.ixtafen.lib.console.IxtafenConsole", "switches"}, {"com.ixtafen.lib.console.IxtafenConsole", "launcherCallbacks"},
                {"com.ixtafen.lib.console.IxtafenConsole", "checkLists"}, {"message.MessageCenter", "factories"},
                {"app.ads.ActivityTracker", "activityStack"}, {"app.ads.ActivityTracker", "currentActivity"}, {"com.applovin.mediation.ads.MaxRewardedAd", "INSTANCES"},
                {"sdk.AdSdkHelper", "context"}, {"sdk.AdSdkHelper", "appInfo"}, {"sdk.AdSdkHelper", "channelInfo"},
                {"util.KeyValueStore", "prefs"}, {"com.google.firebase.remoteconfig.FirebaseRemoteConfig", "instance"},
                {"org.cocos2dx.javascript.RemoteConfig", "mInstace"}, {"org.cocos2dx.javascript.Soul.SoulAd", "mInstace"},
                {"org.cocos2dx.javascript.Soul.SoulArea", "mInstace"}, {"org.cocos2dx.javascript.Soul.SoulAuth", "mInstace"},
                {"org.cocos2dx.javascript.Soul.SoulGameCenter", "mInstace"}, {"org.cocos2dx.javascript.Soul.SoulPay", "mInstace"},
                {"org.cocos2dx.javascript.Soul.SoulPAD", "mInstace"}};
        // Class.forName or getDeclaredField throws if an entry names a class or field that doesn't
        // exist, which aborts the reset and the test.
        for (String[] f : fields) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            Object value = field.get(null);
            // AtomicBooleans are set to false, and maps and collections are emptied in place, so
            // holders that kept a reference see the change. Every other value, including one
            // already null, is set to null.
            if (value instanceof AtomicBoolean) {
                ((AtomicBoolean) value).set(false);
            } else if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else {
                field.set(null, null);
            }
        }
        // These fields do not start as false, empty or null in a new process, so they are set
        // explicitly. Privacy becomes pending again, and event collection gets a new info object.
        ReflectionHelpers.setStaticField(com.ixtafen.lib.sdk.IxtafenSdk.class, "privacyPending", true);
        ReflectionHelpers.setStaticField(com.ixtafen.lib.config.IxtafenABTest.class, "configSuccess", false);
        ReflectionHelpers.setStaticField(com.ixtafen.lib.ad.IxtafenAd.class, "skipInterstitial", false);
        ReflectionHelpers.setStaticField(app.event.EventTracker.class, "collectInfo", new com.ixtafen.lib.event.info.CollectEventInfo());
        // Clearing the store's source drops the in-memory state but leaves the preferences, just
        // as a restart does.
        ReflectionHelpers.setField(util.StateHolder.INSTANCE.getStore(), "source", null);
        // The existing olConfig object is kept, and each public field is copied from a freshly
        // built EventOLConfig. Defaults therefore come from that class's constructor. isInit is
        // reset separately because getFields does not return it.
        com.ixtafen.lib.ad.info.EventOLConfig switches = ReflectionHelpers.getStaticField(com.ixtafen.lib.ad.IxtafenAd.class, "olConfig");
        for (Field f : com.ixtafen.lib.ad.info.EventOLConfig.class.getFields()) {
            f.set(switches, f.get(new com.ixtafen.lib.ad.info.EventOLConfig()));
        }
        ReflectionHelpers.<AtomicBoolean>getField(switches, "isInit").set(false);
        // Puts the default ad adapter back and removes any controller, so a test that installs its
        // own adapter does not affect the next test.
        com.ixtafen.lib.ad.IxtafenAd.setAdAdapter(new ads2.DefaultAdAdapter());
        com.ixtafen.lib.ad.IxtafenAd.setAdController(null);
        sdk.AdSdkHelper.setPrivacyAgreed(false);
        sdk.AdSdkHelper.setDebug(false);
        SoulSdk.isOnAccept = false;
        SoulSdk.setIsRuningGame(0);
    }

    /** Starts the MAIN/LAUNCHER activity of the manifest. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // prepare runs on every launch, including a second launch that a test uses to simulate a
        // restart.
        prepare();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Restricting the query to the app's package means only this app's launcher can match. If
        // the manifest declares none, info is null and the following line throws.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The resolved class is set on the intent, so the activity receives an explicit launch
        // intent.
        intent.setClassName(app, info.activityInfo.name);
        // setup drives the activity through create, start, resume and visible. The idle that
        // follows runs whatever the activity posted during start-up before the caller inspects it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The view tree of a window, one view a line. */
    public static String describe(View view, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Shows the id's resource entry name. Ids with no resource entry, such as those generated
        // at run time, make the lookup throw, and the raw number is shown instead.
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #").append(view.getId());
            }
        }
        // Size is printed as width x height, so a view that has not been laid out shows 0x0.
        sb.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view instanceof TextView) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        sb.append('\n');
        // Children come right after their parent, indented two more spaces per level, in
        // depth-first order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(describe(group.getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }
}

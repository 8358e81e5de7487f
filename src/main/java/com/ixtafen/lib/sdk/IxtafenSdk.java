/*
 * Static entry point that an app calls from its Application and its activities to start the SDK,
 * to gate activity lifecycle forwarding on privacy consent, and to open the SDK's dialogs and
 * screens. init sets up the helper stack once. Activity onCreate, onResume, onPause and onDestroy
 * reach IxtafenAd and EventTracker only after consent; before consent they are recorded per
 * activity in pendingLifecycle. Consent arrives through agreePrivacy, either from a privacy
 * dialog's accept callback or from an onInitSuccess message in the sys.ad namespace. agreePrivacy
 * runs the consent setup and then replays the recorded calls, with pendingLifecycle and
 * privacyPending as the static state shared by these methods.
 */
package com.ixtafen.lib.sdk;

import app.event.EventTracker;

import exit.ExitHelper;

import message.MessageCenter;
import message.MessageFactory;
import message.Message;
import message.MessageKeys;

import feature.SdkInitializer;
import feature.AdminConsole;
import feature.PrivacyDialogV1;
import feature.PrivacyDialogV2;

import data.DataInit;

import rate.RateDialog;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.ads.ActivityTracker;

import com.ixtafen.lib.ad.IxtafenAd;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.lib.sdk.helper.LifeTimeHelper;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.AdSdkHelper;
import channel.ChannelInfo;
import libcheck.SdkSwitches;
import listener.DebugExceptionHandler;
import listener.PrivacyListener;
import listener.PrivacyListeners;
import listener.SdkListener;
import feedback.FeedbackHelper;
import com.ixtafen.lib.config.ConfigManager;

public class IxtafenSdk {

    // Lifecycle calls received before privacy consent, keyed by the activity's identity hash; replayed on consent.
    private final static Map<Integer, List<String>> pendingLifecycle = new HashMap<>();
    /**
     * Set by the first init call, so every later call returns at once.
     */
    private final static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Stays true until the first agreePrivacy call, so consent setup and replay run at most once
     * while this class is loaded.
     */
    private static boolean privacyPending = true;

    /**
     * Used when an activity is destroyed before consent: its recorded calls are dropped instead of
     * replayed, so no create or resume is dispatched later for an activity that has already gone.
     */
    private static void clearLifecycleRecords(Activity activity) {
        int id = System.identityHashCode(activity);
        pendingLifecycle.remove(id);
        IxtafenLog.logSdkInfo("清除生命周期:" + activity.getClass().getName());
    }

    /**
     * Only the first call has any effect. Setup runs before replay, so EventTracker and IxtafenAd
     * have been told of consent before the replayed dispatches reach them. Only the passed
     * activity's recorded calls are replayed; entries for other activities stay in the map.
     */
    public static void agreePrivacy(Activity activity) {
        if (privacyPending) {
            AdSdkHelper.setPrivacyAgreed(true);
            setupPrivacyAgreed(activity);
            replayPendingLifecycle(activity);
            privacyPending = false;
        }
    }

    @NonNull
    public static Context attachBaseContext(Context context, Activity activity) {
        return IxtafenAd.attachBaseContext(context, activity);
    }

    /**
     * Dispatches the recorded calls in the order they were recorded. For example, onCreate,
     * onResume, onPause gives dispatchCreate, then dispatchResume, then dispatchPause. Any name
     * other than the four handled ones is skipped. The entry is removed afterwards, so a second
     * replay for the same activity finds nothing.
     */
    private static void replayPendingLifecycle(Activity activity) {
        int id = System.identityHashCode(activity);
        if (pendingLifecycle.containsKey(id)) {
            List<String> methodNames = pendingLifecycle.get(id);
            if (methodNames != null) {
                for (String methodName : methodNames) {
                    IxtafenLog.logSdkInfo("释放并恢复生命周期:" + activity.getClass().getName() + "." + methodName);
                    switch (methodName) {
                        case "onCreate":
                            dispatchCreate(activity);
                            break;
                        case "onResume":
                            dispatchResume(activity);
                            break;
                        case "onPause":
                            dispatchPause(activity);
                            break;
                        case "onDestroy":
                            dispatchDestroy(activity);
                            break;
                        default:
                            break;
                    }
                }
            }
            pendingLifecycle.remove(id);
        }
    }

    /**
     * Appends without merging, so repeats are kept: resume, pause, resume gives three entries, and
     * all three are replayed. The key is System.identityHashCode, so the same activity object
     * always maps to the same list.
     */
    private static void deferLifecycle(Activity activity, String methodName) {
        int id = System.identityHashCode(activity);
        List<String> methodNames = null;
        if (pendingLifecycle.containsKey(id)) {
            methodNames = pendingLifecycle.get(id);
        }
        if (methodNames == null) {
            methodNames = new ArrayList<>();
        }
        methodNames.add(methodName);
        pendingLifecycle.put(id, methodNames);
        IxtafenLog.logSdkInfo("挂起生命周期:" + methodName);
    }

    /**
     * Forwards activity lifecycle to ActivityTracker whether or not consent was given. The
     * callbacks are registered at the end of init, so ActivityTracker only sees lifecycle events
     * that occur after that point.
     */
    private static void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                ActivityTracker.onActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                ActivityTracker.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                ActivityTracker.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                ActivityTracker.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                ActivityTracker.onActivityDestroyed(activity);
            }
        });
    }

    /**
     * first_channel is written once and only for a new user, and latest_channel is written on each
     * consent. is_debug is written only when debug is on and is never written as false.
     */
    private static void setupPrivacyAgreed(Activity activity) {
        IxtafenLog.logSdkInfo("同意隐私协议");
        EventTracker.initEvents(activity);
        IxtafenAd.agreePrivacy(activity.getApplication());

        ChannelInfo channelInfo = AdSdkHelper.getChannelInfo();
        if (channelInfo.isNewUser()) {
            EventTracker.setUserPropertyOnce("first_channel", channelInfo.getFirstChannel());
        }
        EventTracker.setUserProperty("latest_channel", channelInfo.getLatestChannel());
        if (AdSdkHelper.isDebug()) {
            EventTracker.setUserProperty("is_debug", true);
        }
    }

    /**
     * When the exit dialog switch is off, nothing happens.
     */
    public static void exit(Activity activity) {
        if (SdkSwitches.isExitDialogEnabled()) {
            ExitHelper.showExitDialog(activity);
        }
    }

    /**
     * Activity create is forwarded to EventTracker as its started event; there is no separate
     * onStart forwarding.
     */
    private static void dispatchCreate(Activity activity) {
        IxtafenAd.onCreate(activity);
        EventTracker.onActivityStarted(activity);
    }

    /**
     * Activity destroy is forwarded to EventTracker as its stopped event.
     */
    private static void dispatchDestroy(Activity activity) {
        IxtafenAd.onDestroy(activity);
        EventTracker.onActivityStopped(activity);
    }

    public static SdkLocalConfig getSdkLocalConfig() {
        return AdSdkHelper.getSdkLocalConfig();
    }

    private static void dispatchPause(Activity activity) {
        IxtafenAd.onPause(activity);
        EventTracker.onActivityPaused(activity);
    }

    private static void dispatchResume(Activity activity) {
        IxtafenAd.onResume(activity);
        EventTracker.onActivityResumed(activity);
    }

    /**
     * Only the first call runs setup; getAndSet makes this hold even when calls race. Base and
     * logger come first because the following steps read channel info and config from AdSdkHelper.
     * The message factory is registered before IxtafenAd.init, so an onInitSuccess message sent
     * during ad init already has a receiver.
     */
    public static void init(Application application) {
        if (initialized.getAndSet(true) ) {
            return;
        }
        AdSdkHelper.initBase(application);
        AdSdkHelper.initLogger(application);
        // The launch summary is logged only in debug builds, and only after initBase and
        // initLogger, which come before it.
        if (AdSdkHelper.isDebug()) {
            ChannelInfo channelInfo = AdSdkHelper.getChannelInfo();
            IxtafenLog.logSdkInfo("【App启动信息】" +
                    "\n\t首次启动：" + channelInfo.getFirstLaunchTime() +
                    "\n\t首个版本：" + channelInfo.getFirstVersion() +
                    "\n\t当前版本：" + channelInfo.getCurrentVersion() +
                    "\n\t首次渠道：" + channelInfo.getFirstChannel() +
                    "\n\t当前渠道：" + channelInfo.getLatestChannel() +
                    "\n\t安装天数：" + channelInfo.getInstallDays() +
                    "\n\t活跃天数：" + channelInfo.getActiveDays());
        }
        setupUncaughtHandler();
        MessageCenter.register(new SdkMessageFactory());

        AdSdkHelper.getSdkLocalConfig();

        SdkInitializer.init(application);

        DataInit.init();

        ConfigManager.init(application, AdSdkHelper.getConfigSource());

        EventTracker.initAnalytics(application);

        IxtafenAd.init(application);

        onInitComplete();
        registerLifecycleCallbacks(application);
        if (SdkSwitches.isConsoleEnabled()) {
            AdminConsole.start(application);
        }
    }

    public static boolean isAgreePrivacy() {
        return AdSdkHelper.isPrivacyAgreed();
    }

    public static boolean isDebug() {
        return AdSdkHelper.isDebug();
    }

    private static void onInitComplete() {

    }

    /**
     * In debug, the previous default handler is handed to DebugExceptionHandler rather than being
     * dropped. Outside debug, the default handler is left as it was.
     */
    private static void setupUncaughtHandler() {
        if (AdSdkHelper.getSdkLocalConfig().isDebug()) {
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new DebugExceptionHandler(defaultHandler));
        }
    }

    public static void onCreate(Activity activity) {
        // Gives the store its context before LifeTimeHelper first reads it (onResume may come before init).
        AdSdkHelper.init(activity);
        if (isAgreePrivacy()) {
            dispatchCreate(activity);
        } else {
            deferLifecycle(activity, "onCreate");
        }
    }

    /**
     * Before consent, a destroy is not deferred. Instead the activity's recorded calls are
     * discarded, so nothing is ever replayed for it.
     */
    public static void onDestroy(Activity activity) {
        if (isAgreePrivacy()) {
            dispatchDestroy(activity);
        } else {
            clearLifecycleRecords(activity);
        }
    }

    /**
     * LifeTimeHelper is updated whether or not consent was given, so usage time also accumulates
     * before consent.
     */
    public static void onPause(Activity activity) {
        if (isAgreePrivacy()) {
            dispatchPause(activity);
        } else {
            deferLifecycle(activity, "onPause");
        }
        LifeTimeHelper.onPause();
    }

    /**
     * Sets LifeTimeHelper's start mark after the dispatch-or-defer step. The next onPause adds the
     * time elapsed since this mark.
     */
    public static void onResume(Activity activity) {
        if (isAgreePrivacy()) {
            dispatchResume(activity);
        } else {
            deferLifecycle(activity, "onResume");
        }
        LifeTimeHelper.onResume();
    }

    public static void setDebug(boolean value) {
        AdSdkHelper.setDebug(value);
    }

    public static void setSdkListener(@Nullable SdkListener listener) {

    }

    /**
     * Starts the console activity by explicit component name inside the app's own package, with a
     * data URI attached. FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-activity context
     * such as the Application.
     */
    public static void showAdminActivity(Context context) {
        ComponentName activity = new ComponentName(context.getPackageName(), "com.ixtafen.lib.console.activity.IxtafenSdkActivity");
        Intent intent = new Intent();
        intent.setData(Uri.parse("ew://sdk.console.example/main?token=YOUR_CONSOLE_TOKEN"));
        intent.setComponent(activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityTracked(context, intent);
    }

    /**
     * Passes the current app version from channel info, together with the app id, to the feedback
     * dialog.
     */
    public static void showFeedbackDialog(FragmentActivity activity) {
        String version = AdSdkHelper.getChannelInfo().getCurrentVersion();
        String appId = AdSdkHelper.getAppId();
        FeedbackHelper.show(activity, version, appId);
    }

    /**
     * V1 is used when both switches are on. When neither is on, no dialog appears and the listener
     * is never called. Both wrappers call agreePrivacy before the caller's onAccept, so consent
     * setup is finished by the time the app reacts.
     */
    public static void showPrivacyDialog(Activity activity, PrivacyListener listener) {
        if (SdkSwitches.isPrivacyDialogV1Enabled()) {
            Map<String, String> params = new HashMap<>();
            params.put("popup_id", "privacy");
            // The popup event is logged before any consent has been given.
            EventTracker.logEvent("popup_window", params);

            PrivacyDialogV1.show(activity, new PrivacyListener() {
                @Override
                public void onAccept() {
                    // Consent is granted before the click event is logged, so that event is sent
                    // after EventTracker.initEvents has run.
                    IxtafenSdk.agreePrivacy(activity);
                    Map<String, String> params = new HashMap<>();
                    params.put("button_id", "privacy_confirm");
                    EventTracker.logEvent("button_click", params);
                    listener.onAccept();
                }

                @Override
                public void onBackPressed() {
                    listener.onBackPressed();
                }

                @Override
                public void onDisagree() {
                    listener.onDisagree();
                }
            });

        } else if (SdkSwitches.isPrivacyDialogV2Enabled()) {
            PrivacyDialogV2.show(activity, new PrivacyListener() {
                @Override
                public void onAccept() {
                    IxtafenLog.i("【showPrivacyDialog】onAccept");
                    IxtafenSdk.agreePrivacy(activity);
                    listener.onAccept();
                }

                @Override
                public void onDisagree() {
                    listener.onDisagree();
                }

                @Override
                public void onBackPressed() {
                    // In V2, a back press goes to PrivacyListeners with this wrapper, not straight
                    // to the caller's listener.
                    PrivacyListeners.onBackPressed(this);
                }
            });
        }
    }

    /**
     * Logs the popup event, then builds the rate dialog with setStarCount(3). Each rating is
     * logged with the star count as the flags value; for example, 5 stars gives flags "5".
     */
    public static void showRateDialog(FragmentActivity activity, boolean canceledOnTouchOutside) {
        Map<String, String> params = new HashMap<>();
        params.put("popup_id", "rate");
        EventTracker.logEvent("popup_window", params);
        new RateDialog.Builder()
                .setStarCount(3)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setActivity(activity, AdSdkHelper.getAppId(), true)
                .setOnRateListener(new RateDialog.OnRateListener() {
                    @Override
                    public void onRate(int star) {
                        Map<String, String> params = new HashMap<>();
                        params.put("button_id", "rate");
                        params.put("flags", String.valueOf(star));
                        EventTracker.logEvent("button_click", params);
                    }
                }).show();
    }

    /**
     * Receives messages in the sys.ad namespace once init has registered it. An onInitSuccess from
     * the SENDER_SYS_AD sender grants consent on the tracked home activity. If no home activity is
     * tracked, the message has no effect. A repeat after consent does nothing, because
     * agreePrivacy acts only once.
     */
    private static class SdkMessageFactory extends MessageFactory {

        @NonNull
        @Override
        public String onGetNameSpace() {
            return "sys.ad";
        }

        @Override
        public void onReceive(@NonNull Message message) {
            if (message.getAction().equals("onInitSuccess")) {
                String sender = message.getString(MessageKeys.KEY_SENDER);
                if (MessageKeys.Values.SENDER_SYS_AD.equals(sender)) {
                    Activity activity = ActivityTracker.getHomeActivity();
                    if (activity != null) {
                        agreePrivacy(activity);
                    }
                }
            }
        }
    }

    /**
     * Returns without starting anything when the intent is null; otherwise it logs a line and
     * starts the intent on the given context.
     */
    public static void startActivityTracked(Context context, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");if(intent == null){return;}
        context.startActivity(intent);
    }
}

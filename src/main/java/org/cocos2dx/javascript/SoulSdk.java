/*
 * Static entry points that the game's script layer calls to reach Android services and the helper
 * classes for ads, billing, sign-in, game center, sharing, notifications, analytics and privacy
 * consent. Most methods that touch UI or SDK objects post a runnable to the main thread and return
 * at once, so any outcome comes back through those helpers rather than as a return value. Static
 * fields hold the consent state, the running-game flag and the last reported error message.
 * Consent runs in this order: the policy dialog's accept callback sets isOnAccept, sends the
 * accept event, tells IxtafenSdk, then asks for notification permission, and a later initCmp sends
 * the accept event again. Yes/no queries return 1 or 0 instead of booleans.
 */
package org.cocos2dx.javascript;

import adcard.AdCardHelper;

import policy.PolicyCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.applovin.sdk.AppLovinSdk;
import com.ixtafen.lib.config.IxtafenABTest;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.sdk.IxtafenSdk;
import com.ixtafen.policy.EwPolicySDK;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.soul.zhongjianshang.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.cocos2dx.javascript.Soul.SoulAd;
import org.cocos2dx.javascript.Soul.SoulArea;
import org.cocos2dx.javascript.Soul.SoulAuth;
import org.cocos2dx.javascript.Soul.SoulEvnt;
import org.cocos2dx.javascript.Soul.SoulGameCenter;
import org.cocos2dx.javascript.Soul.SoulHttp;
import org.cocos2dx.javascript.Soul.SoulPAD;
import org.cocos2dx.javascript.Soul.SoulPay;
import org.cocos2dx.javascript.Soul.SoulPermission;
import org.cocos2dx.javascript.Soul.SoulShare;
import org.cocos2dx.javascript.Soul.SoulWebView;
import org.cocos2dx.javascript.Soul.SoulWork;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

import sdk.AdSdkHelper;

/**
 * Has only static members, so every caller shares the same fields below.
 */
public class SoulSdk {
    /**
     * Set to true by initCmp.
     */
    public static boolean mInitCmp = false;
    /**
     * Becomes true when the user accepts the privacy dialog in showPrivatePolicy and is never
     * reset here; getAccept and initCmp read it.
     */
    public static boolean isOnAccept = false;
    /**
     * Written by setIsRuningGame and read by getIsRuningGame.
     */
    private static boolean isRuningGame = false;
    /**
     * Experiment key passed to IxtafenABTest by both getABtestIsJoin and getABtest.
     */
    public static final String _abtest = "new_adcompare_20250811";
    /**
     * Value stored under ABTEST_IS_OLD_USER that marks a new user; it is compared as a string, not
     * as a number.
     */
    private static final String _newUserFlag = "18";
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";

    /**
     * Message of the latest postException call that got past the duplicate check; a call with the
     * same message is dropped.
     */
    private static String _lastErr = "";

    /**
     * Does all of its work in one main-thread runnable: it reads the stored user flag, registers
     * the new-user check, adjusts the local config, and only then calls IxtafenSdk.init. The flag
     * is read once, when the runnable runs, so the check keeps that value even if storage changes
     * later.
     */
    public static void initABtest() {
        System.out.println("ABtest=initABtest=1= ");
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> {
            final String storedUserFlag = Cocos2dxLocalStorage.getItem("ABTEST_IS_OLD_USER");
            // The lambda captures storedUserFlag, so for example a stored "18" makes every later
            // check return true, and a null or "17" makes it return false.
            AdSdkHelper.setNewUserCheck(() -> {
                //返回用户是否新用户
                if (storedUserFlag != null && storedUserFlag.equals(_newUserFlag)) {
                    System.out.println("ABtest=新用户== " + storedUserFlag);
                    return true;
                } else {
                    System.out.println("ABtest=老用户== " + storedUserFlag);
                    return false;
                }
            });
            // These settings are applied before IxtafenSdk.init in the same runnable, so they are
            // in place when init runs.
            SdkLocalConfig config = AdSdkHelper.getLocalConfig();
            //根据渠道修改配置
            config.setChannel("Google Play");
            config.setInChina(false);
            config.setConfigMode("firebase");
            config.canInitConfig(true);
            config.canInitEvent(false);
            config.getPluginConfig()
                    .B(true)
                    .D(true);
            IxtafenSdk.init(SDKWrapper.getInstance().getApp());
        });

    }

    public static void initNative() {
        SoulAd.getInstance().initNative();
    }

    /**
     * Logs the stored ABTEST_IS_OLD_USER value and returns a fixed string constant; the logged
     * value has no effect on the result.
     */
    public static String gethyei() {
        System.out.println("TAG=ABTEST_IS_OLD_USER=" + Cocos2dxLocalStorage.getItem("ABTEST_IS_OLD_USER"));
        return "mpasdhtyufgoqiwe";

    }

    /**
     * Returns the advertising ID, or null if anything fails. The client call blocks, and the
     * library rejects calls made on the main thread, so such a call also ends in the catch and
     * returns null.
     */
    public static String getAAID(Context m_context) {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(m_context);
            return adInfo.getId();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the device's Settings.Secure ANDROID_ID string, which is a different value from the
     * advertising ID that getAAID returns.
     */
    @SuppressLint("HardwareIds")
    public static String getAdid() {
        return Settings.Secure.getString(SDKWrapper.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

    }


    // 广告实验
    public static int getABtestIsJoin() {
        // Converts the experiment membership check to 1 or 0.
        int canTest = IxtafenABTest.canTest(_abtest) ? 1 : 0;
        System.out.println("YF_LOG:isJoin=" + canTest);
        return canTest;
    }

    public static String getABtest() {
        // "A" is the group returned when IxtafenABTest has no group for _abtest.
        String aBtest = IxtafenABTest.getGroup(_abtest, "A");
        System.out.println("ABtest=版本方案= " + aBtest);
        return aBtest;
    }

    /**
     * Reports whether SoulPay can take payments, the same as isCanPay; it does not test the
     * network (isNetworkAvailable does that).
     */
    public static int isConnection() {
        return (SoulPay.getInstance().isCanPay() ? 1 : 0);
    }

    public static String getUDID() {
        // Reads a stored identifier; on_event_eas also sends this value as user_id with pay_ok
        // events.
        return Cocos2dxLocalStorage.getItem("soul_sdk_uuid_new");
    }

    /**
     * Returns the installed versionCode, or 0 when the package lookup throws
     * NameNotFoundException.
     */
    public static int getLocalVersion(final Context context) {
        try {
            return context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }


    public static String getLocationTimeZone() {
        // Returns the zone ID string, such as "America/New_York", not an offset.
        return TimeZone.getDefault().getID();
    }


    /**
     * Returns versionName, or "" when the name is null or empty or when the lookup throws, since
     * version still holds its initial "" in that case.
     */
    public static String getVersion() {

        String version = "";
        try {
            PackageManager manager = SDKWrapper.getInstance().getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(SDKWrapper.getInstance().getContext().getPackageName(), 0);
            version = info.versionName;
            if (TextUtils.isEmpty(version)) {
                return "";
            }
            return version;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return version;
    }

    /**
     * Accepts an optional sign, digits and an optional fraction after a dot. "1e5", "7x5", ".5" and
     * "" don't match. A null argument throws NullPointerException.
     */
    public static boolean isDouble(String str) {
        Pattern pattern = Pattern.compile("[+-]?\\d+(\\.\\d+)?");
        // matches() requires the whole string to fit, so "12abc" fails even though it starts with
        // digits.
        return pattern.matcher(str).matches();
    }


    /**
     * Logs, then returns the constant 13 on every call.
     */
    public static int getIsBack() {
        Log.e("h=====", "9");
        return 13;
    }

    /**
     * Called only from the consent accept callback. On API 33 (TIRAMISU) and later, where posting
     * notifications needs a runtime permission, it opens SoulPermission. Earlier versions need no
     * runtime grant, so it records user_notice=true as a user property right away.
     */
    private static void showPrim() {
        AppActivity app = SDKWrapper.getInstance().getActivity();
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int os = Build.VERSION.SDK_INT;
                if (os >= Build.VERSION_CODES.TIRAMISU) {
                    Intent intent = new Intent(app, SoulPermission.class);
                    safeStartActivity(app, intent);
                } else {
                    System.out.println("h=======:通知权限同意打点" + os);
                    final HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("user_notice", true);
                    YFDataAgent.trackUserSet(map);
                    System.out.println("YF_LOG:【埋点 YF】====>" + "user_notice");
                    System.out.println("YF_LOG:【埋点 YF 参数】====>" + "true");
                }
            }
        });
    }

    /**
     * Expects an object whose keys are notification names, each mapping to an object with seconds,
     * title and body. For example {"daily":{"seconds":3600,"title":"Hi","body":"Back"}} schedules
     * work tagged "daily" that runs after 3600 seconds. With several top-level entries only one
     * request is scheduled: name is the last key, and each field keeps the last non-empty value
     * seen across all entries.
     */
    public static void addNotification(String json) {

        JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
        String name = "";
        String body = "";
        String title = "";
        int seconds = 0;
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            name = entry.getKey();
            // Each entry value is parsed again as an object; if a value is not an object,
            // getAsJsonObject throws and nothing is scheduled.
            JsonObject jsonObject2 = JsonParser.parseString(entry.getValue().toString()).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry2 : jsonObject2.entrySet()) {
                // toString gives JSON text, so the string "Hi" arrives as "\"Hi\"" and stripping
                // quotes leaves Hi, while the number 3600 stays "3600".
                String value = entry2.getValue().toString().replace("\"", "");
                // Empty values are skipped, so a field keeps its earlier value or its default of
                // "" or 0.
                if (value.length() > 0) {
                    String key = entry2.getKey();
                    if (key.equals("seconds")) {
                        // A value such as "3600.5" or "soon" throws NumberFormatException here,
                        // and nothing is scheduled.
                        seconds = Integer.parseInt(value);
                    } else if (key.equals("body")) {
                        body = value;
                    } else if (key.equals("title")) {
                        title = value;
                    }

                }


            }

        }

        final Data data = new Data.Builder()
                .putString("body", body)
                .putString("title", title)
                .putString("type", name)
                .build();
        addWork(data, seconds, name);

    }

    /**
     * Replaces any pending work under the same tag, so each name has at most one scheduled request
     * from this method. SoulWork receives data after the delay; getResult only returns the
     * operation's future, and nothing here waits on it.
     */
    public static void addWork(final Data data, final int second, final String name) {
        // Cancelling has to come before the enqueue, because the new request carries the same tag
        // and would be cancelled too if the order were reversed.
        WorkManager.getInstance(Cocos2dxHelper.getActivity()).cancelAllWorkByTag(name);
        OneTimeWorkRequest myWorkRequest =
                new OneTimeWorkRequest.Builder(SoulWork.class)
                        .setInitialDelay(second, TimeUnit.SECONDS)
                        .setInputData(data)
                        .addTag(name)
                        .build();
        WorkManager.getInstance(Cocos2dxHelper.getActivity())
                .enqueue(myWorkRequest)
                .getResult();
    }

    public static void onPayOk() {
        Log.e("SoulSdk", "onPayOk");
        SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SoulPay.getInstance().onPayOk();
            }
        });
    }

    /**
     * Product IDs arrive joined by "&": "gem_1&gem_2" becomes [gem_1, gem_2]. split drops trailing
     * empty parts, so "gem_1&" gives [gem_1].
     */
    public static void getGoodsInfo(final String id) {
        SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("SoulSdk", id);
                String[] split = id.split("&");
                SoulPay.getInstance().getGoodsInfo(Arrays.asList(split));
            }
        });
    }

    public static void pay(final String id) {
        SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SoulPay.getInstance().payItem(id);
            }
        });
    }

    /**
     * Runs the in-app review flow. context must be an Activity because of the cast at launch;
     * userJudge passes the app activity. Only the complete listener does any work; the failure and
     * success listeners just log.
     */
    public static void openGooglePlay(final Context context) {
        Log.e("SoulSdk", "openGooglePlay");
        ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow((Activity) context, reviewInfo);
                flow.addOnCompleteListener(flowTask -> {
                    Log.e("SoulSdk", "评价完成");
                });
            } else {
                Log.e("SoulSdk", task.getException().getMessage());
            }
        });
        request.addOnFailureListener(e -> {
            Log.e("SoulSdk", e.getMessage());
        });
        request.addOnSuccessListener(new OnSuccessListener<ReviewInfo>() {

            @Override
            public void onSuccess(ReviewInfo reviewInfo) {
                Log.e("SoulSdk", "addOnSuccessListener");
            }
        });
    }

    /**
     * Runs on the caller's thread and returns SoulPay's answer directly, unlike pay, which posts
     * to the main thread.
     */
    public static String getPrice(String skuType, String id) {
        return SoulPay.getInstance().getPrice(skuType, id);
    }

    /**
     * Posts a notification right away with ID 0, so each call replaces the previous notification.
     * Tapping it opens AppActivity with CLEAR_TOP. FLAG_IMMUTABLE is required for PendingIntents
     * on API 31 and later.
     */
    public static void sendNotification(final String title, final String body) {

        Log.e("Notification", title);
        Intent intent = new Intent(Cocos2dxHelper.getActivity(), AppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(Cocos2dxHelper.getActivity(), 0, intent,
                        PendingIntent.FLAG_IMMUTABLE);
        String channelId = Cocos2dxHelper.getActivity().getString(R.string.notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(Cocos2dxHelper.getActivity(), channelId)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setContentText(body)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) Cocos2dxHelper.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an ID that already exists does not make a second channel, so
            // running this on every call is harmless.
            NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(0, notificationBuilder.build());

    }


    /**
     * Sends an ad_call event saying an ad is available (flags has_ad, is_private_ad "1"), then
     * calls LoadedSuc. The two arrays are parallel: the key at each index pairs with the value at
     * the same index, and both hold six entries.
     */
    public static void on_event_EASEvent(String adid) {
        System.out.println("YF_LOG:【埋点 YF】on_event_EASEvent");
        SDKWrapper.getInstance().getActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        SDKWrapper.getInstance().EASEvent("ad_call", new String[]{"ad_type", "flags",
                                        "ad_id", "ad_ecpm_parameter", "is_private_ad", "ad_content"},
                                new String[]{"video", "has_ad", adid, "no_video", "1",
                                        "video"});
                        SDKWrapper.getInstance().LoadedSuc();
                    }
                });
    }

    public static void playRewardFail(String adid) {
        Log.e("SoulSdk", "playRewardFail");
        SDKWrapper.getInstance().getActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {

                        SoulAd.getInstance().playRewardFail(adid);

                    }
                });

    }

    public static void on_event_adjust(String appToken) {
        SoulEvnt.event_adjust(appToken);
    }

    public static void on_event_adjust_num(String appToken, int num) {

        SoulEvnt.event_adjust_num(appToken, num);
    }

    /**
     * The JSON and pid pass through unchanged; parsing and loading happen inside SoulAd on the
     * main thread.
     */
    public static void initAds(final String jsonAds, final String pid) {
        Log.e("SoulSdk", "initAds");
        SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SoulAd.getInstance().initAds(jsonAds, pid);
            }
        });

    }

    /**
     * Like the other ad wrappers below, this returns at once, and the load result is handled
     * inside SoulAd.
     */
    public static void loadReward() {
        Log.e("SoulSdk", "loadReward");
        SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                SoulAd.getInstance().loadReward();
            }
        });

    }

    public static void loadInters() {
        Log.e("SoulSdk", "loadInters");
        SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                SoulAd.getInstance().loadInters();
            }
        });

    }

    /**
     * pid and sign are forwarded to showInterstitial on the main thread.
     */
    public static void playInters(final String pid, final String sign) {
        Log.e("SoulSdk", "playInters");
        SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                SoulAd.getInstance().showInterstitial(pid, sign);
            }
        });

    }

    public static void playReward(final String sign) {
        Log.e("SoulSdk", "playReward");
        SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                SoulAd.getInstance().playReward(sign);
            }
        });

    }

    public static void onRemoveAd() {
        Log.e("SoulSdk", "onRemoveAd");
        SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SoulAd.getInstance().onRemoveAd();
            }
        });

    }

    /**
     * Integer division rounds down, so a height of 75 gives 37.
     */
    public static int getAreaHeight() {
        return SoulArea.getInstance().getAreaHeight() / 2;

    }

    /**
     * Runs on the caller's thread, so the layout is handed to SoulGameCenter without a main-thread
     * post.
     */
    public static void initGameCenter(final FrameLayout layout) {
        SoulGameCenter.getInstance().init(layout);
    }

    public static int getAccept() {
        return isOnAccept ? 1 : 0;
    }

    /**
     * If consent was accepted before this call, the accept event is sent again, so accept followed
     * by initCmp sends it twice. initCmp followed by accept sends it once, from onAccept.
     */
    public static void initCmp() {
        mInitCmp = true;
        if (isOnAccept) {
            SDKWrapper.getInstance().event("SOUl_SDK_PRIVATEPOLICY_ACCEPT", "");
        }
    }

    public static int getGoogleServer() {

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Returns the library's ConnectionResult code, where 0 (SUCCESS) means the services are
        // usable.
        int result = googleAPI.isGooglePlayServicesAvailable(SDKWrapper.getInstance().getContext());
        System.out.println("h==getGoogleServer===" + result);
        return result;


    }

    /**
     * Shows the policy dialog on the main thread. On accept, the steps run in order: set the flag,
     * send the event, tell IxtafenSdk, then ask for notification permission. On exit, only a fail
     * event is sent, and isOnAccept stays false.
     */
    public static void showPrivatePolicy() {
        AppActivity app = SDKWrapper.getInstance().getActivity();
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                EwPolicySDK.createBuilder(app).setPublishArea(2).setDisagreeState(EwPolicySDK.PolicyPosition.Invisible).setDisagreeAction(EwPolicySDK.PolicyAction.ShowDialog).setListener(new PolicyCallback() {
                            @Override
                            public void onAccept() {
                                Log.e("EwPolicySDK", "onAccept");
                                // The flag is set before the rest of the callback runs, so
                                // getAccept returns 1 even if a later step throws.
                                isOnAccept = true;
                                SDKWrapper.getInstance().event("SOUl_SDK_PRIVATEPOLICY_ACCEPT", "");
                                IxtafenSdk.agreePrivacy(app);
                                showPrim();
                            }

                            @Override
                            public void onExit() {
                                Log.e("EwPolicySDK", "onExit");
                                SDKWrapper.getInstance().event("SOUl_SDK_PRIVATEPOLICY_FAIL", "");
                            }
                        }

                ).show();
            }
        });

    }

    public static void vibrate() {
        Log.e("SoulSdk", "vibrate");
        Vibrator vibrator = (Vibrator) SDKWrapper.getInstance().getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 300 ms, on the caller's thread.
        vibrator.vibrate(300);
    }

    public static void setClipboardData(String text) {
        Log.e("setClipboardData", text);
        Cocos2dxHelper.copyTextToClipboard(text);
    }

    /**
     * Only 1 sets the flag; any other value, such as 2 or 0, clears it.
     */
    public static void setIsRuningGame(int isRunning) {
        if (isRunning == 1) {
            isRuningGame = true;
        } else {
            isRuningGame = false;
        }

    }

    public static boolean getIsRuningGame() {
        return isRuningGame;
    }

    /**
     * The game name reaches SoulWebView as the web_game_name extra.
     */
    public static void toWebGame(String webName) {
        AppActivity app = SDKWrapper.getInstance().getActivity();
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(app, SoulWebView.class);
                intent.putExtra("web_game_name", webName);
                safeStartActivity(app, intent);
            }
        });
    }

    /**
     * The URL is passed to PrivacyActivity as the intent data; Uri.parse does not validate it.
     */
    public static void showPrivacy(String url) {
        AppActivity app = SDKWrapper.getInstance().getActivity();
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(app, PrivacyActivity.class);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                safeStartActivity(app, intent);
            }
        });
    }

    /**
     * Opens a mail-app chooser addressed to email, with empty cc, bcc and body. The subject
     * carries the app version, device model and SDK level: version 1.2.0, model X1 and SDK 34 give
     * "Name:used car tyoon,version:1.2.0,Model:X1,OS:34".
     */
    public static void showEmail(String email) {
        AppActivity app = SDKWrapper.getInstance().getActivity();
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // 设置打开邮箱应用的动作为发送邮件
                String body = "Name:used car tyoon,version:" + getVersion() + ",Model:" + Build.MODEL + ",OS:" + Build.VERSION.SDK_INT;
                System.out.println("h==showEmail===" + body);

                Uri data = Uri.parse("mailto:" + email + "?cc=" + "&bcc=" + "&subject=" + body + "&body=");
                intent.setData(data); // 指定收件人的邮箱地址、抄送人、密送人、主题和正文

                safeStartActivity(app, Intent.createChooser(intent, "Select email application."));
            }
        });
    }

    /**
     * Returns the Widevine device unique ID as lowercase hex, or null when the ID is null or empty
     * or when anything throws, for example on a device without that DRM scheme.
     */
    public static String getWidevineID() {
        // Widevine DRM scheme UUID
        UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);

        MediaDrm wvDrm = null;
        try {
            wvDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] wvId = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            // Each byte becomes two hex characters, so the capacity is twice the byte count.
            StringBuilder widevineID = new StringBuilder(wvId != null ? (wvId.length * 2) : 0);
            if (wvId != null && wvId.length != 0) {
                for (byte theId : wvId) {
                    // %02x pads and prints bytes as unsigned, so byte -1 becomes "ff" and byte 10
                    // becomes "0a".
                    widevineID.append(String.format("%02x", theId));
                }

                return widevineID.toString();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even after the return above, so the MediaDrm is released on
            // every path.
            if (wvDrm != null) {
                wvDrm.release();
            }
        }
        return null;
    }


    /**
     * Runs on the caller's thread, and IOException from SoulShare reaches the caller; only
     * shareCommunity posts to the main thread.
     */
    public static void sharegame() throws IOException {
        SoulShare.sharegame();
    }

    public static void shareCommunity(String contentJson) {
        SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SoulShare.shareCommunity(contentJson);
            }
        });
    }

    public static void shareUrl(String text) {
        SoulShare.shareUrl(text);
    }

    public static void ShareText(String text) {
        SoulShare.ShareText(text);
    }

    public static void ShareImage(String path) throws FileNotFoundException {
        SoulShare.ShareImage(path);
    }

    /**
     * Initializes the helpers on the calling thread in this order: area, pay, ad, auth, event,
     * PAD.
     */
    public static void initSdk() {
        SoulArea.getInstance().init();
        SoulPay.getInstance().init();
        SoulAd.getInstance().init();
        SoulAuth.getInstance().init();
        SoulEvnt.init();
        SoulPAD.getInstance().init();
    }

    /**
     * The match is case-sensitive, so "Google" or any other string does nothing, and a null type
     * throws NullPointerException.
     */
    public static void auth(String type) {
        if (type.equals("google")) {
            SoulAuth.getInstance().login_google();
        } else if (type.equals("facebook")) {
            SoulAuth.getInstance().login_facebook();
        }
    }

    public static void authLogout() {
        SoulAuth.getInstance().signOut();
    }

    public static int isCanPay() {
        int value = 0;
        if (SoulPay.getInstance().isCanPay()) {
            value = 1;
        }
        return value;
    }

    /**
     * The network check is only logged. The ad_call event reports no_ad with ad_ecpm_parameter
     * "normal" and is_private_ad "0", the failure counterpart of on_event_EASEvent.
     */
    public static void playAnyAdFail(String adid){
        Log.e("SoulSdk", "playAnyAdFail");
        SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final boolean network = EwPolicySDK.isNetworkAvailable(SDKWrapper.getInstance().getContext());
                System.out.println("adcompare===>播放激励广告失败====断网提示="+network);

                SDKWrapper.getInstance().EASEvent("ad_call", new String[]{"ad_type", "flags",
                                "ad_id", "ad_ecpm_parameter", "is_private_ad", "ad_content"},
                        new String[]{"video", "no_ad", adid, "normal", "0",
                                "video"});

            }
        });
    }


    public static void userJudge() {
        AppActivity app = SDKWrapper.getInstance().getActivity();
        // Posts to the main thread and passes the activity itself, which satisfies the Activity
        // cast in openGooglePlay.
        app.runOnUiThread(() -> {
            openGooglePlay(app);
        });

    }

    public static void showAdCard() {
        Log.e("SoulSdk", "showAdCard");

        // The context is taken on the calling thread and then used inside the main-thread
        // runnable.
        final Context context = SDKWrapper.getInstance().getContext();
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> {
            AdCardHelper.show(context);
        });
    }


    public static void showNativeAd() {
        Log.e("SoulSdk", "showNativeAd");
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> SoulAd.getInstance().showNativeAd());
    }

    public static void requestPack() {
        Log.e("SoulSdk", "requestPack");
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> SoulPAD.getInstance().requestPack());
    }


    public static void loadRewardOther() {
        Log.e("SoulSdk", "loadRewardOther");
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> SoulAd.getInstance().loadRewardOther());
    }

    public static void playRewardOther(final String sign) {
        Log.e("SoulSdk", "playRewardOther");
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> SoulAd.getInstance().playRewardOther(sign));
    }

    public static void playRewardFailOther(final String sign) {
        Log.e("SoulSdk", "playRewardFailOther");
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> SoulAd.getInstance().playRewardFailOther(sign));
    }

    public static int getVer() {
        return getLocalVersion(SDKWrapper.getInstance().getContext());
    }

    /**
     * Same network check as in playAnyAdFail, returned as 1 or 0.
     */
    public static int isNetworkAvailable() {
        int value = 0;
        if(EwPolicySDK.isNetworkAvailable(SDKWrapper.getInstance().getContext())){
            value = 1;
        }

        System.out.println("adcompare===>====断网提示="+(value==1));
        return value;

    }

    /**
     * Opens the AppLovin mediation debugger on the main thread.
     */
    public static void AdmobTest() {
        Log.e("SoulSdk", "AdmobTest");
        final AppActivity app = SDKWrapper.getInstance().getActivity();
        app.runOnUiThread(() -> {
            AppLovinSdk.getInstance(app).showMediationDebugger();
        });

    }

    public static void showFeedBack() {
        final AppActivity app = SDKWrapper.getInstance().getActivity();
        app.runOnUiThread(() -> {
            safeStartActivity(app, new Intent(app,
                    FeedFragment.class));
        });
    }

    public static void openDebug() {
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> SoulAd.getInstance().debug());

    }

    public static void signInGameCenter() {
        SDKWrapper.getInstance().getActivity().runOnUiThread(() ->
                SoulGameCenter.getInstance().startSignInIntent());
    }

    public static void signOutGameCenter() {
        SDKWrapper.getInstance().getActivity().runOnUiThread(() ->
                SoulGameCenter.getInstance().signOut());
    }

    public static void submitScore(String id, int value) {
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> {
            SoulGameCenter.getInstance().submitScore(id, value);
        });

    }

    /**
     * Drops a report only when its message equals the previous one, so the sequence A, A, B, A
     * posts A, B, A. _lastErr is updated even when the upload throws, so a failed message is not
     * retried on the next identical call. The upload runs on the calling thread.
     */
    public static void postException(String _type, String _error, String _stack) {
        if (_lastErr.equals(_error)) {
            return;
        }

        final JsonObject ex = new JsonObject();
        ex.addProperty("message", _error);
        ex.addProperty("stack", _stack);
        final String exception = ex.toString();

        final JsonObject userData = new JsonObject();
        // Copies every local-storage key and value into user_data, so the report includes the full
        // storage snapshot at the time of the error.
        int length = Cocos2dxLocalStorage.getLength();
        for (int i = 0; i < length; i++) {
            final String key = Cocos2dxLocalStorage.getKey(i);
            userData.addProperty(key, Cocos2dxLocalStorage.getItem(key));
        }
        final String user_data = userData.toString();
        final Context context = SDKWrapper.getInstance().getContext();

        // The system property soul.exception.url overrides the endpoint; without it the default
        // address is used.
        String url = System.getProperty("soul.exception.url", "https://events.example/api/client/exception");
        final Map<String, Object> params = new HashMap<>();
        params.put("client_id", context.getPackageName());
        params.put("version", getVersion());
        params.put("type", "Android");
        params.put("exception", exception);
        params.put("user_data", user_data);

        try {
            String err_result = SoulHttp.postFormData(url, params);
            Log.e("SoulSdk", "err_result" + ": " + err_result);
        } catch (Exception e) {
            System.out.println("上传，发生异常" + e.getMessage());
        }
        _lastErr = _error;
    }

    /**
     * Stored on the main thread. on_event_eas and on_user_eas read it there too, so a scene set
     * before an event call is seen by that event.
     */
    public static void on_cur_scene(String scene) {
        Log.e("SoulSdk", "on_cur_scene");
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> {
            SDKWrapper.getInstance().setScene(scene);
        });
    }

    public static void on_pass_level(int lv) {
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> {
            SDKWrapper.getInstance().setPassLv(lv);
        });
    }

    public static void on_user_level(int lv) {
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> {
            SDKWrapper.getInstance().setUsrLv(lv);
        });
    }

    /**
     * Sends a fixed event name with the argument as its value.
     */
    public static void event(String event) {
        SDKWrapper.getInstance().event("SOUl_SDK_COMMON_NOTICE_TIME", event);
    }

    public static void on_event_firebase(final String text1, final String text2) {
        SoulEvnt.event_firebase(text1, text2);
    }


    /**
     * Expects {"event":{"key":"value",...}}. Every event carries area_id, user_level and
     * pass_level. For example {"level_end":{"levels":"12","result":"win"}} sends levels=12.0 and
     * result="win". Only one trackEvents call runs, after the loop, using the last key and all
     * merged params; an empty object sends the name "" with just the base fields.
     */
    public static void on_event_eas(final String json) {
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> {
            JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
            String name = "";
            Map<String, Object> params = new HashMap<>();
            params.put("area_id", SDKWrapper.getInstance().getScene());
            params.put("user_level", SDKWrapper.getInstance().getUsrLv());
            params.put("pass_level", SDKWrapper.getInstance().getPassLv());
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                name = entry.getKey();
                System.out.println("YF_LOG:【埋点 YF】" + name);
                System.out.println("YF_LOG:【埋点 YF 参数】" + "area_id====>" + SDKWrapper.getInstance().getScene());
                System.out.println("YF_LOG:【埋点 YF 参数】" + "user_level====>" + SDKWrapper.getInstance().getUsrLv());
                System.out.println("YF_LOG:【埋点 YF 参数】" + "pass_level====>" + SDKWrapper.getInstance().getPassLv());
                JsonObject jsonObject2 = JsonParser.parseString(entry.getValue().toString()).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry2 : jsonObject2.entrySet()) {
                    String value = entry2.getValue().toString().replace("\"", "");
                    if (value.length() > 0) {
                        String key = entry2.getKey();
                        // These three keys are sent as numbers. A value that fails isDouble, such
                        // as "12a", is dropped instead of being sent as text.
                        if (key.equals("levels") || key.equals("time_cost") || key.equals("amount")) {
                            if (isDouble(value)) {
                                Double _value = Double.parseDouble(value);
                                params.put(entry2.getKey(), _value);
                                System.out.println("YF_LOG:【埋点 YF 参数】" + entry2.getKey() + "====>" + _value);
                            }
                        } else {
                            params.put(entry2.getKey(), value);
                            System.out.println("YF_LOG:【埋点 YF 参数】" + entry2.getKey() + "====>" + value);
                        }
                    }
                }
                // Purchase events also carry the adjust ID, the stored UDID and the Android ID
                // held by SDKWrapper.
                if (name.equals("pay_ok")) {
                    String adjustId = SDKWrapper.getInstance().adjustAdId;
                    params.put("adjust_id", adjustId);
                    params.put("user_id", getUDID());
                    System.out.println("YF_LOG:【埋点 YF 参数】" + "adjust_id====>" + adjustId);

                    String deviceId = SDKWrapper.getInstance().androidId;
                    params.put("device_id", deviceId);
                    System.out.println("YF_LOG:【埋点 YF 参数】" + "device_id====>" + deviceId);

                }
            }
            YFDataAgent.trackEvents(name, params);
        });
    }

    /**
     * Sets one user property on top of the three base fields. is_debug is always sent as true,
     * whatever value holds. hd_uid, inviter_id and user_flags are sent as strings. Any other key
     * is sent only if its value is numeric, as a Double: "coins" with "250" gives 250.0, while
     * "abc" sends only the base fields.
     */
    public static void on_user_eas(final String key, final String value) {
        SDKWrapper.getInstance().getActivity().runOnUiThread(() -> {
            Map<String, Object> params = new HashMap<>();
            params.put("area_id", SDKWrapper.getInstance().getScene());
            params.put("user_level", SDKWrapper.getInstance().getUsrLv());
            params.put("pass_level", SDKWrapper.getInstance().getPassLv());
            System.out.println("YF_LOG:【埋点 YF】" + key);
            System.out.println("YF_LOG:【埋点 YF 参数】" + "area_id====>" + SDKWrapper.getInstance().getScene());
            System.out.println("YF_LOG:【埋点 YF 参数】" + "user_level====>" + SDKWrapper.getInstance().getUsrLv());
            System.out.println("YF_LOG:【埋点 YF 参数】" + "pass_level====>" + SDKWrapper.getInstance().getPassLv());
            if (key.equals("is_debug")) {
                params.put(key, true);
                System.out.println("YF_LOG:【埋点 YF 参数】" + "====>" + true);
            } else if (key.equals("hd_uid")) {
                params.put(key, value);
                System.out.println("YF_LOG:【埋点 YF 参数】" + "====>" + value);
            } else if (key.equals("inviter_id")) {
                params.put(key, value);
                System.out.println("YF_LOG:【埋点 YF 参数】" + "====>" + value);
            } else if (key.equals("user_flags")) {
                params.put(key, value);
                System.out.println("YF_LOG:【埋点 YF 参数】" + "====>" + value);
            } else {
                if (isDouble(value)) {
                    Double _value = Double.parseDouble(value);
                    params.put(key, _value);
                    System.out.println("YF_LOG:【埋点 YF 参数】" + "====>" + _value);
                }
            }
            YFDataAgent.trackUserSet(params);
        });
    }

    public static void on_event_um(String name, String key) {
        SoulEvnt.event_um(name, key);
    }

    public static void on_event_object(final String name, final String key) {
        SoulEvnt.onEventObject(name, key);
    }

    // Starts the activity after reporting the intent to SafeDK brand safety
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        context.startActivity(intent);
    }
}

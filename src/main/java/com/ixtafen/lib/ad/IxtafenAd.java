/*
 * Exposes a static facade over one swappable ad adapter, optionally gated by a policy controller.
 * init runs once per process: it loads ad configuration, may replace the default adapter with one
 * created by reflection from a configured class name, initializes it, sends a message when the
 * adapter reports itself ready, and may register a console status service. The query and show
 * methods consult the controller first, then the adapter. The interstitial, video and splash show
 * calls also emit an ad_call tracking event when enabled, and most calls log their outcome. Every
 * call forwards to whichever adapter is current at call time, and an adapter set before init is
 * kept instead of the configured one.
 */
package com.ixtafen.lib.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.ad.anno.AdType;
import com.ixtafen.lib.ad.controller.IAdController;
import com.ixtafen.lib.ad.info.EventOLConfig;
import com.ixtafen.lib.ad.info.SceneInfo;
import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.log.IxtafenLog;

import ads2.AdAdapter;
import ads2.DefaultAdAdapter;
import callback.AdListener;
import callback.AdLoadCallback;
import callback.DefaultInterstitialCallback;
import callback.InterstitialCallback;
import callback.SplashCallback;
import callback.VideoCallback;
import app.ads.AdConfigLoader;
import event.EventKey;
import event.EventParams;
import app.event.EventTracker;
import network.NetworkChecker;
import sdk.AdSdkHelper;
import libcheck.SdkSwitches;
import message.Message;
import message.MessageCenter;
import message.MessageKeys;

import java.util.concurrent.atomic.AtomicBoolean;

public class IxtafenAd {

    /**
     * Starts as DefaultAdAdapter. It is replaced either by setAdAdapter or, during init, by the
     * configured class, but only while it is still a DefaultAdAdapter.
     */
    private static AdAdapter adAdapter = new DefaultAdAdapter();
    /**
     * Policy gate consulted before showing. When null, every policy check is skipped and only the
     * adapter's availability decides.
     */
    @Nullable
    private static IAdController adController;

    /**
     * Holds the per-type flags (read through get()) that decide whether show calls emit the
     * ad_call tracking event.
     */
    private static final EventOLConfig olConfig = new EventOLConfig();
    /**
     * Flipped to true by the first init call, so later init calls do nothing. The console status
     * also reads it to tell initialized from not initialized.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Single shared instance returned by getConfig; callers mutate its public fields directly.
     */
    private static final AdConfig adConfig = new AdConfig();

    private static long initTime = 0;
    /**
     * Set by skipInterstitialOnce. It is only read and reset inside showInterstitial when the
     * scene is not must-be and a controller is set; otherwise it stays set until such a call
     * happens.
     */
    private static boolean skipInterstitial = false;


    /**
     * 获取广告设置类
     *
     * @return 广告配置类
     */
    public static AdConfig getConfig() {
        return adConfig;
    }

    /**
     * 设置广告适配器
     *
     * @param adapter 子类实现的适配器
     */
    public static void setAdAdapter(@NonNull AdAdapter adapter) {
        // Calling this before init keeps the given adapter, because loadAdapterFromConfig only
        // swaps out a DefaultAdAdapter. Calling it later replaces an adapter that init has already
        // initialized and attached the empty listener to.
        adAdapter = adapter;
    }

    /**
     * 设置广告策略控制器
     *
     * @param controller 控制器
     */
    public static void setAdController(@Nullable IAdController controller) {
        adController = controller;
    }

    public static void init(Application application) {
        // getAndSet makes the check-and-mark atomic, so only the first caller runs the body even
        // if several threads call init at once.
        if (!initialized.getAndSet(true)) {
            initTime = System.currentTimeMillis();
            AdSdkHelper.init(application);
            // Must run before the log and adAdapter.init below, so that the adapter chosen from
            // configuration is the one that gets named and initialized.
            loadAdapterFromConfig(application);

            IxtafenLog.logSdkInfo("【广告】初始化成功:" + adAdapter.getName());

            adAdapter.init(application);
            // EmptyAdListener overrides nothing, so it relies entirely on AdListener's default
            // methods.
            adAdapter.addAdListener(new EmptyAdListener());
            // Tells the "sys.ad" listeners (IxtafenSdk) that the ad system is initialised.
            if (adAdapter.isInit()) {
                // Sent only if the adapter reports ready right after init returns; an adapter that
                // finishes initializing asynchronously produces no message here.
                MessageCenter.send(new Message("sys.ad", "onInitSuccess")
                        .putString(MessageKeys.KEY_SENDER, MessageKeys.Values.SENDER_SYS_AD));
            }

            // The status service is registered only when the console is enabled. Because it sits
            // inside the once-only block, it is registered at most once.
            if (AdSdkHelper.isConsoleEnabled()) {
                IxtafenConsole.registerService("ad", new AdServiceStatusImp());
            }
        }
    }

    /**
     * 仅在未手动设置适配器时，根据配置创建适配器
     */
    private static void loadAdapterFromConfig(Application application) {
        // Loading happens even when an adapter was already set manually; only the replacement
        // below depends on the adapter still being the default.
        AdConfigLoader.load(application);
        if (AdConfigLoader.isConfigLoaded() && adAdapter instanceof DefaultAdAdapter) {
            String className = AdConfigLoader.findValidClazz();
            if (className != null) {
                // A null result from createAdapter (class missing or not instantiable) leaves the
                // DefaultAdAdapter in place.
                AdAdapter adapter = createAdapter(className);
                if (adapter != null) {
                    adAdapter = adapter;
                }
            }
        }
    }

    /**
     * Listeners attach to the adapter current at call time. After setAdAdapter, earlier listeners
     * stay on the old adapter.
     */
    public static void addAdListener(@NonNull AdListener adListener) {
        adAdapter.addAdListener(adListener);
    }

    public static void removeAdListener(@NonNull AdListener adListener) {
        adAdapter.removeAdListener(adListener);
    }

    /**
     * 是否初始化成功
     *
     * @return 布尔值
     */
    public static boolean isInit() {
        return adAdapter.isInit();
    }

    /**
     * Forwards directly with no controller check, so loading is allowed even when the policy would
     * forbid showing.
     */
    public static void loadAd(Context context, @AdType String adType, AdLoadCallback callback) {
        adAdapter.loadAd(context, adType, callback);
    }

    /**
     * 判断是否可以显示广告
     *
     * @param context   上下文
     * @param adType    广告类型
     * @param sceneInfo 场景信息
     * @return 布尔值
     */
    public static boolean canShowAd(Context context, @AdType String adType, @NonNull SceneInfo sceneInfo) {
        // A must-be scene bypasses the controller entirely, and so does a missing controller.
        // Either way the decision falls to hasAd alone.
        if (!sceneInfo.isMustBe() && adController != null) {
            boolean result = true;
            // For example, adType "native" asks canShowNative here, but hasAd has no native case,
            // so if the controller allows it the overall result is true.
            switch (adType) {
                case "interstitial":
                    result = adController.canShowInterstitial(sceneInfo);
                    break;
                case "interstitial_video":
                    result = adController.canShowInterstitialVideo(sceneInfo);
                    break;
                case "video":
                    result = adController.canShowVideo(sceneInfo);
                    break;
                case "splash":
                    result = adController.canShowSplash(sceneInfo);
                    break;
                case "native":
                    result = adController.canShowNative(sceneInfo);
                    break;
                case "banner":
                    result = adController.canShowBanner(sceneInfo);
                    break;
                // An unrecognized type leaves result true, so only hasAd decides.
                default:
                    break;
            }
            if (!result) {
                return false;
            }
        }
        return hasAd(context, adType);
    }

    /**
     * 判断是否可以显示广告
     *
     * @param context         上下文
     * @param adType          广告类型
     * @return 布尔值
     */
    public static boolean canShowAd(Context context, @AdType String adType) {
        // A fresh SceneInfo is used here; whether it is must-be depends on SceneInfo's defaults.
        return canShowAd(context, adType, new SceneInfo());
    }

    /**
     * 判断是否包含广告
     *
     * @param context 上下文
     * @param adType  广告类型
     * @return 布尔值
     */
    public static boolean hasAd(Context context, @AdType String adType) {
        boolean hasAd;
        switch (adType) {
            // Any type without its own case, including "native", reports true without asking the
            // adapter.
            default:
                hasAd = true;
                break;
            case "interstitial":
                hasAd = adAdapter.hasInterstitial(context);
                break;
            case "interstitial_video":
                hasAd = adAdapter.hasInterstitialVideo(context);
                break;
            case "video":
                hasAd = adAdapter.hasVideo(context);
                break;
            case "splash":
                hasAd = adAdapter.hasSplash(context);
                break;
            case "banner":
                hasAd = adAdapter.hasBanner(context);
                break;
        }
        // Logs every availability query with the adapter name.
        IxtafenLog.logAdInfo("【has" + adType + "】" + adAdapter.getName() + ":" + hasAd);
        return hasAd;
    }

    /**
     * 判断是否包含插屏广告
     *
     * @param context 上下文
     * @return 布尔值
     */
    public static boolean hasInterstitial(Context context) {
        boolean has = adAdapter.hasInterstitial(context);
        IxtafenLog.logAdInfo("【hasInterstitial】" + adAdapter.getName() + ":" + has);
        return has;
    }

    /**
     * 判断是否包含视频广告
     *
     * @param context 上下文
     * @return 布尔值
     */
    public static boolean hasVideo(Context context) {
        boolean has = adAdapter.hasVideo(context);
        IxtafenLog.logAdInfo("【hasVideo】" + adAdapter.getName() + ":" + has);
        return has;
    }

    /**
     * 显示插屏广告
     *
     * @param context 上下文
     */
    public static boolean showInterstitial(Context context) {
        return showInterstitial(context, new SceneInfo());
    }

    public static boolean showInterstitial(Context context, InterstitialCallback callback) {
        return showInterstitial(context, new SceneInfo(), callback);
    }

    public static boolean showInterstitial(Context context, @NonNull SceneInfo sceneInfo) {
        // DefaultInterstitialCallback is passed so the delegating listener below always has a
        // non-null target.
        return showInterstitial(context, sceneInfo, new DefaultInterstitialCallback());
    }

    public static boolean showInterstitial(Context context, @NonNull SceneInfo sceneInfo, final InterstitialCallback callback) {
        // The short-circuit means skipInterstitial is only examined, and later reset, when the
        // scene is not must-be and a controller exists. A controller denial also clears a pending
        // skip.
        if (!sceneInfo.isMustBe() && adController != null
                && (!adController.canShowInterstitial(sceneInfo) || skipInterstitial)) {
            if (skipInterstitial) {
                IxtafenLog.logAdInfo("【showInterstitial】" + adAdapter.getName() + ":false:跳过一次插屏");
            } else {
                IxtafenLog.logAdInfo("【showInterstitial】" + adAdapter.getName() + ":false:不满足广告策略控制器条件");
            }
            // Reset in both branches, so one skipInterstitialOnce call suppresses at most one
            // interstitial.
            skipInterstitial = false;
            return false;
        }

        // Availability is queried before showing so the tracking event records whether an ad was
        // ready at call time. The query runs even when tracking is off.
        boolean hasInterstitial = adAdapter.hasInterstitial(context);
        if (SdkSwitches.isEventEnabled() && olConfig.get().onAdCallInterstitial) {
            EventTracker.track("ad_call", new EventParams.Builder()
                    .put(EventKey.SCENE_ID, sceneInfo.getSceneId())
                    .put(EventKey.AD_ID, sceneInfo.getAdId())
                    .put(EventKey.AD_TYPE, "interstitial")
                    .put(EventKey.HAS_AD, hasInterstitial)
                    .build());
        }
        // Wraps the callback in an AdListener that forwards each event unchanged. A null callback
        // passed explicitly would fail only when an event fires.
        boolean result = adAdapter.showInterstitial(context, sceneInfo, new AdListener() {
            @Override
            public void onShow(int code, AdsBean ads) {
                callback.onShow(code, ads);
            }

            @Override
            public void onClose(int code, AdsBean ads) {
                callback.onClose(code, ads);
            }

            @Override
            public void onGiveReward(int code, AdsBean ads) {
                callback.onGiveReward(code, ads);
            }
        });

        IxtafenLog.logAdInfo("【showInterstitial】" + adAdapter.getName() + ":" + result);

        return result;
    }

    /**
     * 显示视频广告
     *
     * @param sceneId  触发视频广告的时机名字
     * @param callback 视频广告关闭事件回调。
     */
    public static boolean showVideo(Context context, @Nullable String sceneId, VideoCallback callback) {
        // The sceneId argument is stored as the SceneInfo's ad id, not its scene id, so the
        // tracking event reports it under AD_ID.
        return showVideo(context, new SceneInfo.Builder().setAdId(sceneId).build(), new AdListener() {

            @Override
            public void onShow(int code, AdsBean ads) {
                callback.onShow(code, ads);
            }

            @Override
            public void onClose(int code, AdsBean ads) {
                callback.onClose(code, ads);
            }

            @Override
            public void onGiveReward(int code, AdsBean ads) {
                callback.onGiveReward(code, ads);
            }
        });
    }

    /**
     * 显示视频广告
     *
     * @param sceneInfo 触发视频广告的时机名字
     * @param callback  视频广告关闭事件回调。
     */
    public static boolean showVideo(Context context, @NonNull SceneInfo sceneInfo, final VideoCallback callback) {
        // Adapts the VideoCallback to an AdListener and routes it to the policy-checked overload
        // below.
        return showVideo(context, sceneInfo, new AdListener() {
            @Override
            public void onShow(int code, AdsBean ads) {
                callback.onShow(code, ads);
            }

            @Override
            public void onClose(int code, AdsBean ads) {
                callback.onClose(code, ads);
            }

            @Override
            public void onGiveReward(int code, AdsBean ads) {
                callback.onGiveReward(code, ads);
            }
        });
    }

    /**
     * 显示视频广告
     *
     * @param sceneInfo 触发视频广告的时机名字
     * @param adListener  视频广告关闭事件回调。
     */
    public static boolean showVideo(Context context, @NonNull SceneInfo sceneInfo, final AdListener adListener) {
        // Unlike showInterstitial, this ignores isMustBe, so a controller can refuse even a
        // must-be video scene.
        if (adController != null && !adController.canShowVideo(sceneInfo)) {
            IxtafenLog.logAdInfo("【showVideo】" + adAdapter.getName() + ":false:不满足广告策略控制器条件");
            return false;
        }

        boolean hasVideo = adAdapter.hasVideo(context);
        if (SdkSwitches.isEventEnabled() && olConfig.get().onAdCallVideo) {
            EventTracker.track("ad_call", new EventParams.Builder()
                    .put(EventKey.SCENE_ID, sceneInfo.getSceneId())
                    .put(EventKey.AD_ID, sceneInfo.getAdId())
                    .put(EventKey.AD_TYPE, "video")
                    .put(EventKey.HAS_AD, hasVideo)
                    .build());
        }
        // Unlike interstitial and splash, the caller's listener goes straight to the adapter
        // without a wrapper.
        boolean result = adAdapter.showVideo(context, sceneInfo, adListener);

        IxtafenLog.logAdInfo("【showVideo】" + adAdapter.getName() + ":" + result);

        // After a failed show, the network check runs only when both the SDK config and the switch
        // allow it.
        if (!result && AdSdkHelper.getConfig().isAutoCheckNetwork() && SdkSwitches.shouldCheckNetwork()) {
            NetworkChecker.check(context);
        }
        return result;
    }

    public static boolean showSplash(Context context, ViewGroup adContainer, SplashCallback callback) {
        return showSplash(context, new SceneInfo(), adContainer, callback);
    }

    public static boolean showSplash(Context context, @NonNull SceneInfo sceneInfo, ViewGroup adContainer, SplashCallback callback) {
        // The controller is consulted regardless of isMustBe, as with video.
        if (adController != null && !adController.canShowSplash(sceneInfo)) {
            IxtafenLog.logAdInfo("【showSplash】" + adAdapter.getName() + ":false:不满足广告策略控制器条件");
            return false;
        }
        boolean hasSplash = adAdapter.hasSplash(context);
        if (SdkSwitches.isEventEnabled() && olConfig.get().onAdCallSplash) {
            EventTracker.track("ad_call", new EventParams.Builder()
                    .put(EventKey.SCENE_ID, sceneInfo.getSceneId())
                    .put(EventKey.AD_ID, sceneInfo.getAdId())
                    .put(EventKey.AD_TYPE, "splash")
                    .put(EventKey.HAS_AD, hasSplash)
                    .build());
        }
        // The wrapper null-checks the callback on every event, so passing no SplashCallback is
        // allowed here.
        boolean result = adAdapter.showSplash(context, adContainer, sceneInfo, new AdListener() {

            @Override
            public void onShow(int code, AdsBean ads) {
                if (callback != null) {
                    callback.onShow(code, ads);
                }
            }

            @Override
            public void onClose(int code, AdsBean ads) {
                if (callback != null) {
                    callback.onClose(code, ads);
                }
            }

            @Override
            public void onGiveReward(int code, AdsBean ads) {
                if (callback != null) {
                    callback.onGiveReward(code, ads);
                }
            }

        });
        IxtafenLog.logAdInfo("【showSplash】" + adAdapter.getName() + ":" + result);
        return result;
    }

    public static boolean showNative(Context context, ViewGroup adContainer, String sceneId) {
        // As with showVideo, the sceneId is stored as the ad id.
        return showNative(context, new SceneInfo.Builder().setAdId(sceneId).build(), adContainer);
    }

    /**
     * Native has no tracking event; it only checks the controller and forwards to the adapter.
     */
    public static boolean showNative(Context context, @NonNull SceneInfo sceneInfo, ViewGroup adContainer) {
        if (adController != null && !adController.canShowNative(sceneInfo)) {
            IxtafenLog.logAdInfo("【showNative】" + adAdapter.getName() + ":false:不满足广告策略控制器条件");
            return false;
        }
        boolean result = adAdapter.showNative(context, adContainer, sceneInfo);
        IxtafenLog.logAdInfo("【showNative】" + adAdapter.getName() + ":" + result);
        return result;
    }

    /**
     * Forwards with no controller check or logging.
     */
    public static void hideNative(Context context, @NonNull SceneInfo sceneInfo) {
        adAdapter.hideNative(context, sceneInfo);
    }

    public static boolean showBanner(Context context, ViewGroup adContainer) {
        return showBanner(context, new SceneInfo(), adContainer);
    }

    /**
     * Banner also skips tracking; the controller check ignores isMustBe.
     */
    public static boolean showBanner(final Context context, @NonNull SceneInfo sceneInfo, ViewGroup adContainer) {
        if (adController != null && !adController.canShowBanner(sceneInfo)) {
            IxtafenLog.logAdInfo("【showBanner】" + adAdapter.getName() + ":false:不满足广告策略控制器条件");
            return false;
        }
        boolean result = adAdapter.showBanner(context, adContainer, sceneInfo);
        IxtafenLog.logAdInfo("【showBanner】" + adAdapter.getName() + ":" + result);
        return result;
    }

    /**
     * Hides using a fresh SceneInfo, so an adapter that keys banners by scene sees a default
     * scene.
     */
    public static void hideBanner(Context context) {
        hideBanner(context, new SceneInfo());
    }

    public static void hideBanner(Context context, @NonNull SceneInfo sceneInfo) {
        adAdapter.hideBanner(context, sceneInfo);
        IxtafenLog.logAdInfo("【hideBanner】" + adAdapter.getName());
    }

    public static boolean hasBanner(Context context) {
        boolean result = adAdapter.hasBanner(context);
        IxtafenLog.logAdInfo("【hasBanner】" + adAdapter.getName() + ":" + result);
        return result;
    }

    /**
     * 获取 Banner 广告的高度
     */
    public static int getBannerHeight(Context context) {
        // The value comes entirely from the current adapter.
        return adAdapter.getBannerHeight(context);
    }

    /**
     * These lifecycle hooks only forward to the adapter; the host activity must call them itself.
     */
    public static void onCreate(Activity activity) {
        adAdapter.onCreate(activity);
    }

    public static void onResume(Activity activity) {
        adAdapter.onResume(activity);
    }

    public static void onDestroy(Activity activity) {
        adAdapter.onDestroy(activity);
    }

    public static void onPause(Activity activity) {
        adAdapter.onPause(activity);
    }

    public static void agreePrivacy(Application application) {
    }

    /**
     * Takes effect at the next showInterstitial call that reaches the controller check; see
     * skipInterstitial for when that happens.
     */
    public static void skipInterstitialOnce() {
        skipInterstitial = true;
    }

    /**
     * Returns whatever context the adapter builds, so the host should use the returned value.
     */
    public static Context attachBaseContext(Context context, Activity activity) {
        return adAdapter.attachBaseContext(context, activity);
    }

    /**
     * Plain mutable settings holder, returned by getConfig with fields edited in place.
     */
    public static class AdConfig {

        public boolean enabled = true;
        public int interval = 8;

    }

    /**
     * Builds the console status for the ad service. It branches on adapter presence, the
     * initialized flag, the controller's check result and its explanation, then sets a tip and a
     * state code.
     */
    private static class AdServiceStatusImp implements ServiceImp {

        @Override
        public ServiceStatus onGetStatus() {
            ServiceStatus serviceStatus = new ServiceStatus();
            serviceStatus.setName("广告服务");
            // A null or default adapter counts as having no ad provider, whatever the initialized
            // state.
            if (adAdapter == null || adAdapter instanceof DefaultAdAdapter) {
                serviceStatus.setContent("无广告");
                serviceStatus.setTip("没有设置广告适配器，请检查");
                serviceStatus.setState(2);
            } else {
                // Past this point an adapter is set. This checks whether init has run; it does not
                // check the adapter's own isInit.
                if (initialized.get()) {
                    if (adController != null) {
                        // State 1 is set only when the controller passes its check and provides a
                        // non-null explanation. A passing check with a null explanation gives
                        // state 4 instead.
                        if (adController.onCheck()) {
                            String explain = adController.onGetExplain();
                            if (explain != null) {
                                serviceStatus.setContent(explain);
                                serviceStatus.setState(1);
                            } else {
                                serviceStatus.setTip("广告策略为空");
                                serviceStatus.setState(4);
                            }
                        } else {
                            // On a failed check the explanation is still shown when present, and
                            // the state is 2 either way.
                            String explain = adController.onGetExplain();
                            if (explain != null) {
                                serviceStatus.setContent(explain);
                            }
                            serviceStatus.setTip("有的广告被关闭了，请检查");
                            serviceStatus.setState(2);
                        }
                    } else {
                        serviceStatus.setTip("没有设置广告策略");
                        serviceStatus.setState(4);
                    }
                } else {
                    // Not initialized: if privacy was agreed it is state 2; if privacy is required
                    // but not agreed, or not required at all, it is state 4 with different tips.
                    if (AdSdkHelper.isPrivacyAgreed()) {
                        serviceStatus.setTip("没有初始化广告");
                        serviceStatus.setState(2);
                    } else if (AdSdkHelper.isPrivacyRequired()) {
                        serviceStatus.setTip("没有同意隐私协议");
                        serviceStatus.setState(4);
                    } else {
                        serviceStatus.setTip("没有初始化广告");
                        serviceStatus.setState(4);
                    }
                }
            }

            return serviceStatus;
        }

    }

    /**
     * No-op listener attached during init; all behaviour comes from AdListener's defaults.
     */
    private static class EmptyAdListener implements AdListener {
    }

    private static AdAdapter createAdapter(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            // Needs a public no-argument constructor. A class that is not an AdAdapter throws
            // ClassCastException, which this catch does not cover.
            return (AdAdapter) clazz.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught reflection failures. The caller then keeps the
        // current adapter.
        return null;
    }

}

/*
 * Declares what an ad network adapter answers: setup and listener registration, a readiness check
 * per ad type, show calls that return whether an ad was shown, hide calls for native and banner
 * ads, banner height, and hooks for the host activity's lifecycle.
 */
package ads2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.ixtafen.lib.ad.info.SceneInfo;

import callback.AdListener;
import callback.AdLoadCallback;

/**
 * The ad network adapter IxtafenAd works through. An implementation named in the ad config is
 * created by reflection, so it needs a public no-argument constructor.
 */
public interface AdAdapter {

    String getName();

    void init(Application application);

    void addAdListener(AdListener adListener);

    void removeAdListener(AdListener adListener);

    /**
     * Reports whether init has run; in DefaultAdAdapter it turns true only through init.
     */
    boolean isInit();

    void loadAd(Context context, String adType, AdLoadCallback callback);

    boolean hasInterstitial(Context context);

    boolean hasInterstitialVideo(Context context);

    boolean hasVideo(Context context);

    boolean hasSplash(Context context);

    boolean hasBanner(Context context);

    boolean showInterstitial(Context context, SceneInfo sceneInfo, AdListener adListener);

    boolean showVideo(Context context, SceneInfo sceneInfo, AdListener adListener);

    boolean showSplash(Context context, ViewGroup adContainer, SceneInfo sceneInfo, AdListener adListener);

    boolean showNative(Context context, ViewGroup adContainer, SceneInfo sceneInfo);

    void hideNative(Context context, SceneInfo sceneInfo);

    boolean showBanner(Context context, ViewGroup adContainer, SceneInfo sceneInfo);

    void hideBanner(Context context, SceneInfo sceneInfo);

    /**
     * A zero height is possible: DefaultAdAdapter answers 0.
     */
    int getBannerHeight(Context context);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Returns the context to attach to the activity; DefaultAdAdapter hands back the given one
     * unchanged.
     */
    Context attachBaseContext(Context context, Activity activity);
}

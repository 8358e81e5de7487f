/*
 * Implements every AdAdapter call as a no-op or a fixed negative answer. The only state is the
 * init flag, so readiness checks stay false and show calls return false whether or not init has
 * run.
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
 * The adapter in use when none is set or configured. It has no ads: nothing is ever ready, nothing
 * is shown and every show call answers false, so no listener is ever called.
 */
public class DefaultAdAdapter implements AdAdapter {

    /**
     * Starts false and only init sets it; nothing but isInit reads it.
     */
    private boolean initialized = false;

    @Override
    public String getName() {
        return "DefaultAdAdapter";
    }

    @Override
    public void init(Application application) {
        initialized = true;
    }

    /**
     * Listeners are not stored, since this adapter never reports an event.
     */
    @Override
    public void addAdListener(AdListener adListener) {
    }

    @Override
    public void removeAdListener(AdListener adListener) {
    }

    @Override
    public boolean isInit() {
        return initialized;
    }

    /**
     * Loads nothing and never calls the callback, so a caller waiting on it gets no answer.
     */
    @Override
    public void loadAd(Context context, String adType, AdLoadCallback callback) {
    }

    /**
     * All five readiness checks answer false regardless of the context or of init.
     */
    @Override
    public boolean hasInterstitial(Context context) {
        return false;
    }

    @Override
    public boolean hasInterstitialVideo(Context context) {
        return false;
    }

    @Override
    public boolean hasVideo(Context context) {
        return false;
    }

    @Override
    public boolean hasSplash(Context context) {
        return false;
    }

    @Override
    public boolean hasBanner(Context context) {
        return false;
    }

    /**
     * Show calls return false without touching the listener or the container.
     */
    @Override
    public boolean showInterstitial(Context context, SceneInfo sceneInfo, AdListener adListener) {
        return false;
    }

    @Override
    public boolean showVideo(Context context, SceneInfo sceneInfo, AdListener adListener) {
        return false;
    }

    @Override
    public boolean showSplash(Context context, ViewGroup adContainer, SceneInfo sceneInfo, AdListener adListener) {
        return false;
    }

    @Override
    public boolean showNative(Context context, ViewGroup adContainer, SceneInfo sceneInfo) {
        return false;
    }

    /**
     * Hide calls do nothing, as nothing was ever added to a container.
     */
    @Override
    public void hideNative(Context context, SceneInfo sceneInfo) {
    }

    @Override
    public boolean showBanner(Context context, ViewGroup adContainer, SceneInfo sceneInfo) {
        return false;
    }

    @Override
    public void hideBanner(Context context, SceneInfo sceneInfo) {
    }

    /**
     * Zero height, matching the absence of any banner.
     */
    @Override
    public int getBannerHeight(Context context) {
        return 0;
    }

    /**
     * Lifecycle hooks do nothing; there is no network SDK to forward them to.
     */
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * Returns the given context unchanged, so the activity keeps the base context it would have
     * had.
     */
    @Override
    public Context attachBaseContext(Context context, Activity activity) {
        return context;
    }
}

/*
 * Robolectric tests that drive the IxtafenAd ad facade after a simulated game launch. They check
 * what reaches the game's callbacks, the adapter and the recorded analytics events. Each test
 * first resets process-wide statics. It may then hand in an adapter, before launchGame, because
 * the game's initABtest initialises the SDK and the ad layer with whatever adapter is set at that
 * moment. Controllers set after launch gate the show calls. The test reads ad_call events back
 * from YFDataAgent's recorded event list, starting at an index taken just before the calls under
 * test.
 */
package com.ixtafen.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Pair;
import android.view.ViewGroup;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixtafen.lib.ad.controller.IAdController;
import com.ixtafen.lib.ad.info.SceneInfo;

import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.SoulSdk;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads2.AdAdapter;
import callback.AdListener;
import callback.AdLoadCallback;
import callback.InterstitialCallback;
import callback.VideoCallback;

@RunWith(RobolectricTestRunner.class)
public class IxtafenAdTest {

    private Activity activity;
    /**
     * Shared by every Heard instance of one test, so a test can assert the order of callbacks
     * across several shows; JUnit builds a new test instance per method, so the list starts empty
     * each time.
     */
    private final List<String> heard = new ArrayList<>();

    /** The SDK's statics outlive a test in one JVM: start each test as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        Host.freshProcess();
    }

    /** Starts AppActivity and runs the game's initABtest, which initialises the SDK and IxtafenAd. */
    private void launchGame() throws Exception {
        // Host.launch returns the activity controller; get() takes the started AppActivity that
        // the show calls need as context.
        activity = Host.launch().get();
        SoulSdk.initABtest();
        // Runs the main-thread work that init posted, so the SDK and IxtafenAd are initialised
        // before any assertion.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the payloads of "ad_call" events recorded at or after index from, in order. With
     * from = 5 and events 5..7 being ad_call, ad_load, ad_call, two maps come back; from must not
     * exceed the current event count, or subList throws.
     */
    private List<Map<String, Object>> adCalls(int from) {
        List<Map<String, Object>> calls = new ArrayList<>();
        List<Pair<String, Map<String, Object>>> events = YFDataAgent.getEvents();
        for (Pair<String, Map<String, Object>> e : events.subList(from, events.size())) {
            if (e.first.equals("ad_call")) {
                calls.add(e.second);
            }
        }
        return calls;
    }

    /** The game's callback for interstitials and videos: records what reaches it. */
    private class Heard implements InterstitialCallback, VideoCallback {
        /**
         * Each callback appends one token, so a sequence such as show, close, reward shows both
         * which callbacks fired and their order.
         */
        @Override public void onShow(int code, AdsBean ads) { heard.add("show"); }
        @Override public void onClose(int code, AdsBean ads) { heard.add("close"); }
        @Override public void onGiveReward(int code, AdsBean ads) { heard.add("reward"); }
    }

    @Test
    public void initFromSdkKeepsDefaultAdapterThatHasNothingToShow() throws Exception {
        // freshProcess has cleared the static init flag, so nothing is initialised before the
        // launch.
        assertFalse(IxtafenAd.isInit());
        launchGame();
        assertTrue(IxtafenAd.isInit());
        // No adapter was handed in, so the default one answers false to every has/can/show
        // question and never calls the game's callback.
        assertFalse(IxtafenAd.hasInterstitial(activity));
        assertFalse(IxtafenAd.canShowAd(activity, "video"));
        assertFalse(IxtafenAd.showInterstitial(activity, new Heard()));
        assertFalse(IxtafenAd.showBanner(activity, null));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void adapterHandedInAnswersHasAndShow() throws Exception {
        ReadyAdapter adapter = new ReadyAdapter();
        // Must come before launchGame: init hands this adapter to the SDK, which the initialised
        // flag then confirms.
        IxtafenAd.setAdAdapter(adapter);
        launchGame();
        assertTrue(adapter.initialised);
        assertTrue(IxtafenAd.canShowAd(activity, "interstitial"));
        assertTrue(IxtafenAd.showInterstitial(activity, new Heard()));
        assertTrue(IxtafenAd.showVideo(activity, "gift", new Heard()));
        // The interstitial yields show, close and the video yields show, close, reward, because
        // ReadyAdapter.show adds the reward only for type "video".
        assertEquals(List.of("show", "close", "show", "close", "reward"), heard);
    }

    @Test
    public void adCallEventsGoOutPerTypeAsIxtafenEventConfigAllows() throws Exception {
        IxtafenAd.setAdAdapter(new ReadyAdapter());
        launchGame();
        // Writes into FirebaseRemoteConfig's private defaults map by reflection, so that a read of
        // IxtafenEventConfig returns this JSON; it turns off only the interstitial ad_call event.
        ReflectionHelpers.<Map<String, String>>getField(FirebaseRemoteConfig.getInstance(), "defaults")
                .put("IxtafenEventConfig", "{\"onAdCallInterstitial\":false}");
        // Events before this index come from launch and init and are left out of the count.
        int mark = YFDataAgent.getEvents().size();
        IxtafenAd.showInterstitial(activity, new SceneInfo.Builder().setSceneId("level_end").build());
        IxtafenAd.showVideo(activity, new SceneInfo.Builder().setSceneId("gift").build(), new AdListener() {
        });
        List<Map<String, Object>> calls = adCalls(mark);
        // Only the video call is reported: the interstitial flag is false, and the video flag
        // keeps its default of true because the JSON does not name it.
        assertEquals(1, calls.size());
        assertEquals("video", calls.get(0).get("ad_type"));
        assertEquals("gift", calls.get(0).get("scene_id"));
        // has_ad is true because ReadyAdapter.hasVideo always answers true.
        assertEquals(true, calls.get(0).get("has_ad"));
    }

    @Test
    public void controllerVetoesWhatItRefusesUnlessSceneIsMustBe() throws Exception {
        ReadyAdapter adapter = new ReadyAdapter();
        IxtafenAd.setAdAdapter(adapter);
        launchGame();
        // Set after launch, this controller refuses every ad type.
        IxtafenAd.setAdController(new Controller(false));
        assertFalse(IxtafenAd.canShowAd(activity, "interstitial"));
        assertFalse(IxtafenAd.showInterstitial(activity));
        assertFalse(IxtafenAd.showBanner(activity, null));
        // A refused show never reaches the adapter, so nothing is recorded as shown.
        assertTrue(adapter.shown.isEmpty());
        // A scene built with setMustBe(true) is shown even though the controller refuses, and the
        // adapter records exactly one interstitial.
        assertTrue(IxtafenAd.showInterstitial(activity, new SceneInfo.Builder().setMustBe(true).build()));
        assertEquals(List.of("interstitial"), adapter.shown);
    }

    @Test
    public void skipInterstitialOnceRefusesOnlyTheNextInterstitial() throws Exception {
        IxtafenAd.setAdAdapter(new ReadyAdapter());
        launchGame();
        // An allowing controller, so the skip flag is the only thing that can refuse.
        IxtafenAd.setAdController(new Controller(true));
        IxtafenAd.skipInterstitialOnce();
        // The first interstitial after skipInterstitialOnce is refused and consumes the skip, so
        // the next call shows again.
        assertFalse(IxtafenAd.showInterstitial(activity));
        assertTrue(IxtafenAd.showInterstitial(activity));
    }

    @Test
    public void failedVideoWithoutNetworkTellsUserToCheckIt() throws Exception {
        launchGame();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network; with only the default adapter the video cannot show, and the SDK
        // falls back to a toast about the network.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(IxtafenAd.showVideo(activity, "gift", null));
        // The exact toast text the SDK is expected to show when there is no network.
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    /** A controller that answers every question alike. */
    private static class Controller implements IAdController {
        /**
         * One answer for every can-show question and for onCheck.
         */
        private final boolean allow;

        Controller(boolean allow) {
            this.allow = allow;
        }

        @Override public boolean canShowInterstitial(SceneInfo s) { return allow; }
        @Override public boolean canShowInterstitialVideo(SceneInfo s) { return allow; }
        @Override public boolean canShowVideo(SceneInfo s) { return allow; }
        @Override public boolean canShowSplash(SceneInfo s) { return allow; }
        @Override public boolean canShowNative(SceneInfo s) { return allow; }
        @Override public boolean canShowBanner(SceneInfo s) { return allow; }
        @Override public boolean onCheck() { return allow; }
        /**
         * No explanation text for a refusal.
         */
        @Override public String onGetExplain() { return null; }
    }

    /** An adapter, as a library caller writes one, with every ad ready; a shown ad closes at once. */
    private static class ReadyAdapter implements AdAdapter {
        boolean initialised;
        final List<String> shown = new ArrayList<>();

        /**
         * Records the type, then fires the callbacks synchronously before returning true, so a
         * show call's callbacks have all run by the time it returns. Native and banner pass null
         * and fire none.
         */
        private boolean show(String type, AdListener listener) {
            shown.add(type);
            if (listener != null) {
                listener.onShow(0, new AdsBean());
                listener.onClose(0, new AdsBean());
                if (type.equals("video")) {
                    listener.onGiveReward(0, new AdsBean());
                }
            }
            return true;
        }

        @Override public String getName() { return "ReadyAdapter"; }
        /**
         * Only sets the flag; isInit reports it, and the test reads it to prove that launch called
         * init.
         */
        @Override public void init(Application application) { initialised = true; }
        @Override public void addAdListener(AdListener adListener) { }
        @Override public void removeAdListener(AdListener adListener) { }
        @Override public boolean isInit() { return initialised; }
        @Override public void loadAd(Context context, String adType, AdLoadCallback callback) { }
        @Override public boolean hasInterstitial(Context context) { return true; }
        @Override public boolean hasInterstitialVideo(Context context) { return true; }
        @Override public boolean hasVideo(Context context) { return true; }
        @Override public boolean hasSplash(Context context) { return true; }
        @Override public boolean hasBanner(Context context) { return true; }
        @Override public boolean showInterstitial(Context c, SceneInfo s, AdListener l) { return show("interstitial", l); }
        @Override public boolean showVideo(Context c, SceneInfo s, AdListener l) { return show("video", l); }
        @Override public boolean showSplash(Context c, ViewGroup v, SceneInfo s, AdListener l) { return show("splash", l); }
        @Override public boolean showNative(Context c, ViewGroup v, SceneInfo s) { return show("native", null); }
        @Override public void hideNative(Context context, SceneInfo sceneInfo) { }
        @Override public boolean showBanner(Context c, ViewGroup v, SceneInfo s) { return show("banner", null); }
        @Override public void hideBanner(Context context, SceneInfo sceneInfo) { }
        @Override public int getBannerHeight(Context context) { return 0; }
        @Override public void onCreate(Activity activity) { }
        @Override public void onResume(Activity activity) { }
        @Override public void onPause(Activity activity) { }
        @Override public void onDestroy(Activity activity) { }
        /**
         * Hands the given context back unchanged.
         */
        @Override public Context attachBaseContext(Context context, Activity activity) { return context; }
    }
}

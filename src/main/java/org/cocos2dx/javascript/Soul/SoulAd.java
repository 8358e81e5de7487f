/*
 * Singleton facade that forwards ad calls to four helpers: two rewarded-ad helpers, an
 * interstitial and a native ad. init must run first because it creates the helpers; every other
 * method dereferences a helper field that stays null until then. initAds passes the rewarded and
 * interstitial strings into the helpers, and initNative prepares the native helper separately.
 */
package org.cocos2dx.javascript.Soul;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;

public class SoulAd {

    static private SoulAd mInstace;
    private AppActivity mainActivity = null;

    private SoulRewardedAd _loadRewarded = null;
    private SoulRewardedAdOther _loadRewardedOther = null;
    private SoulInterstitialAd _interstitialAd = null;
    private SoulNative _native = null;
    

    static public SoulAd getInstance() {
        if (SoulAd.mInstace == null) {
            SoulAd.mInstace = new SoulAd();
        }

        return SoulAd.mInstace;
    }

    /**
     * A second call replaces every helper with a new instance.
     */
    public void init() {
        mainActivity = SDKWrapper.getInstance().getActivity();

        this._loadRewarded = new SoulRewardedAd();
        this._loadRewardedOther = new SoulRewardedAdOther();
        this._interstitialAd = new SoulInterstitialAd();
        this._native = new SoulNative();

        this.initialize();
    }

    /**
     * The second rewarded helper always receives an empty string, and the native helper is left
     * for initNative.
     */
    public void initAds(String rewarded,String interstitial) {

        mainActivity = SDKWrapper.getInstance().getActivity();

        this._loadRewarded.init(rewarded);
        this._loadRewardedOther.init("");
        this._interstitialAd.init(interstitial);
    }

    private void initialize() {
	   
    }

    public void loadInters() {
        this._interstitialAd.loadAd();
    }

    /**
     * Returns the rewarded helper's isLoadReward value unchanged.
     */
    public int isRewarded() {
        return this._loadRewarded.isLoadReward();
    }

    public void loadReward() {

        this._loadRewarded.__loadReward();
    }

    public void loadRewardOther() {

        this._loadRewardedOther.__loadReward();
    }

    /**
     * Only the first rewarded helper is used here; the Other variants below go to the second
     * helper.
     */
    public void playReward(String mKey) {

        this._loadRewarded.__playReward(mKey);
    }
    public void playRewardFail(String mKey){

        this._loadRewarded.__playRewardFail(mKey);
    }
    public void playRewardOther(String mKey) {

        this._loadRewardedOther.__playReward(mKey);
    }
    public void playRewardFailOther(String mKey){

        this._loadRewardedOther.__playRewardFail(mKey);
    }

    /**
     * Both strings are passed straight to the interstitial helper's showAd.
     */
    public void showInterstitial(String real_interstitial,String value) {
        this._interstitialAd.showAd(real_interstitial,value);
    }

    public void initNative() {
        this._native.init();
    }

    public void showNativeAd() {
        this._native.onShowAdClicked();
    }

    public void onRemoveAd(){
        this._native.onRemoveAd();
    }

    public void debug() {
    }
}

/*
 * Wraps one AppLovin MAX interstitial. init creates it with a unit id taken from SDKWrapper,
 * loadAd requests an ad, and showAd displays it only once the ad reports ready. The listener
 * callbacks report load, display, click and close to SDKWrapper's analytics events. They use the
 * network name and revenue saved in onAdLoaded and the flag and state saved in showAd.
 */
package org.cocos2dx.javascript.Soul;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.SDKWrapper;

public class SoulInterstitialAd implements MaxAdListener{
    private String _adId = "YOUR_MAX_AD_UNIT_ID";
    private MaxInterstitialAd interstitialAd = null;
    private int retryAttempt;
    private String providerId="1";
    double adPrice = 0;
    private String _flag="1";

    private String _state = "ecpm";
    public void init(String adUnitId) {
        // The unit id comes from _adCodes index 4, or from index 5 when isCountry is set.
        _adId= SDKWrapper.getInstance()._adCodes[4];
        if( SDKWrapper.getInstance().isCountry){
            _adId= SDKWrapper.getInstance()._adCodes[5];
        }
        System.out.println("adcompare===>rewardedAdOther=MAX=====adUnitId=== "+_adId);
        interstitialAd = new MaxInterstitialAd(_adId);
        interstitialAd.setListener(this);

    }
    /**
     * init must run first; until then interstitialAd is null.
     */
    public void loadAd(){
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        SDKWrapper.getInstance().EASEvent("ad_click",new String[]{"ad_type","ad_provider"}, new String[]{"interstitial", this.providerId});
        System.out.println("adcompare===>interstitialAd==onAdClicked");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        System.out.println("adcompare===>interstitialAd==onAdDisplayFailed");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        SDKWrapper.getInstance().EASEvent("ad_show",new String[]{"ad_type","ad_provider","ad_id"}, new String[]{"interstitial", this.providerId, this._flag});
        System.out.println("adcompare===>interstitialAd==onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        SDKWrapper.getInstance().event("SOUl_SDK_INTERS_CLOSE",  String.valueOf(this.adPrice));
        SDKWrapper.getInstance().EASEvent("ad_revenue",new String[]{"ad_type","ad_provider","revenue","ad_id","ad_ecpm_parameter","ad_content"}, new String[]{"video", this.providerId,String.valueOf(this.adPrice) , this._flag,_state,"interstitial"});
        SDKWrapper.getInstance().EASEvent("ad_ok",new String[]{"ad_type","ad_provider","ad_id"}, new String[]{"interstitial" , this.providerId, this._flag});
        System.out.println("adcompare===>interstitialAd==onAdHidden");
        SDKWrapper.getInstance().onAd_revenue(ad);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        retryAttempt++;
        // The delay doubles in seconds and is capped at 2^6: the first failure gives 2000 ms, the
        // third 8000 ms, and the sixth and later 64000 ms. new Handler() uses the calling thread's
        // looper.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        //广告加载失败后的处理逻辑
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, delayMillis);
        SDKWrapper.getInstance().event("SOUl_SDK_INTERS_LOAD_FAIL",  "");
        System.out.println("adcompare===>interstitialAd==onAdLoadFailed");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Reset so that the next failure starts again at a 2-second delay.
        retryAttempt = 0;
        this.providerId = ad.getNetworkName();
        // The revenue kept here is what the close event and ad_revenue report later.
        this.adPrice = ad.getRevenue();
        SDKWrapper.getInstance().event("SOUl_SDK_INTERS_LOAD_SUC",  String.valueOf(this.adPrice));
        System.out.println("adcompare===>interstitialAd==onAdLoaded");
    }

    public void showAd(String flag,String state){
        this._state = state;
        System.out.println("adcompare===>interstitialAd==showAd");
        if(interstitialAd!=null&&interstitialAd.isReady()){
            // ad_call carries the flag from the previous showAd, because _flag is replaced only on
            // the next line; the display and close events carry the new one. _state is updated
            // before the readiness check, even when no ad is shown.
            SDKWrapper.getInstance().EASEvent("ad_call",new String[]{"ad_type","flags","ad_id","ad_ecpm_parameter","ad_content","is_private_ad"}, new String[]{"video", "has_ad", this._flag,_state,"interstitial","0"});
            this._flag = flag;
            interstitialAd.showAd(SDKWrapper.getInstance().getActivity());
        }
    }
}

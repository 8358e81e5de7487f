/*
 * Wraps one AppLovin MAX rewarded ad unit. init picks the unit id from SDKWrapper's ad code list
 * and registers this object as the listener, __loadReward requests an ad, and __playReward shows
 * it on the UI thread when one is ready. MAX then calls back in order: load, display, optional
 * reward, then hide, and each callback reports analytics through SDKWrapper and SoulEvnt. Fields
 * carry state between the calls: onAdLoaded stores the network name and revenue, __playReward
 * stores the caller's flag and resets the reward and timer fields, and onAdHidden reads all of
 * them to report either earned or cancelled. init must run before any other public method, since
 * each one dereferences rewardedAd.
 */
package org.cocos2dx.javascript.Soul;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class SoulRewardedAd implements MaxRewardedAdListener {

    /**
     * Null until init runs, and every public method below dereferences it.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * init overwrites this with an entry of SDKWrapper._adCodes before creating the ad, so the
     * initial text is never used as a unit id.
     */
    private String _adId="YOUR_MAX_REWARDED_AD_UNIT_ID" ;
    /**
     * Wall-clock milliseconds when the current ad was displayed; 0 means not displayed since the
     * last __playReward, which turns off the 25-second rule in onAdHidden.
     */
    private long _currTime=0;
    /**
     * Set by onUserRewarded and cleared by __playReward, so it describes only the showing in
     * progress.
     */
    private boolean isNoticeReward = false;
    /**
     * Mediation network name of the last loaded ad, sent as ad_provider; it is "1" until the first
     * load.
     */
    private String providerId="1";
    /**
     * Caller-supplied flag sent as ad_id in analytics events; it keeps the value from the last
     * play or play-fail call.
     */
    private String  _flag="1";
    /**
     * Count of consecutive load failures, used as the backoff exponent and reset to 0 on a
     * successful load.
     */
    private int retryAttempt;

    public void __loadReward(){
        Log.e("adcompare===>rewardedAdOther","开始加载数据");
        // The result arrives later through onAdLoaded or onAdLoadFailed, while the ad_request
        // event below is sent right away whatever the outcome.
        rewardedAd.loadAd();
        SDKWrapper.getInstance().EASEvent("ad_counting",new String[]{"target_key","ad_type"},new String[]{"ad_request","video"});
    }
    public void __playReward(final String flag ){
        SoulEvnt.event_adjust("yc0deh");
        // The flag and readiness are checked later on the UI thread; if no ad is ready, nothing is
        // shown and no further event is sent.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _flag=flag;
                if (rewardedAd.isReady()){
                    SDKWrapper.getInstance().EASEvent("ad_call",new String[]{"ad_type","flags","ad_id","ad_ecpm_parameter","is_private_ad","ad_content"},new String[]{"video","has_ad",_flag,"normal","0","video"});
                    Log.e("adcompare===>rewardedAdOther","开始播放广告");
                    // Clearing the reward flag and display time before showing makes onAdHidden
                    // judge only this showing, not a previous one.
                    isNoticeReward=false;
                    _currTime=0;
                    rewardedAd.showAd(SDKWrapper.getInstance().getActivity());
                }
            }
        });

    }
    /**
     * Records the flag and logs when no ad is ready; it neither loads nor shows an ad.
     */
    public void __playRewardFail(String flag){
        SoulEvnt.event_adjust("yc0deh");
        _flag=flag;
        if(!rewardedAd.isReady()){
            Log.e("adcompare===>rewardedAd","播放视频广告失败");
        }
    }
    /**
     * Returns 1 when no ad is ready and 0 when one is ready, so callers must treat 0 as available.
     */
    public int isLoadReward(){
        if(!rewardedAd.isReady()){
            return 1;
        }
        return  0;
    }


    public void init(final String str){
        // Index 0 is the default unit and index 1 is used when isCountry is true, so _adCodes
        // needs at least two entries.
        _adId=SDKWrapper.getInstance()._adCodes[0];
        if(SDKWrapper.getInstance().isCountry){
            _adId=SDKWrapper.getInstance()._adCodes[1];
        }
        System.out.println("adcompare===>rewardedAdOther=MAX=====adUnitId=== "+_adId);
        rewardedAd = MaxRewardedAd.getInstance(_adId, SDKWrapper.getInstance().getActivity() );
        rewardedAd.setListener(this);

    }
    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // Rewarded ad is ready to be shown
        retryAttempt = 0;
        // The revenue kept in adPrice is later reported as the earned value and in the ad_revenue
        // event.
        adPrice=maxAd.getRevenue();
        System.out.println("adcompare===>rewardedAd==onAdLoaded");

        SDKWrapper.getInstance().event("SOUl_SDK_REWARD_LOAD_SUC",String.valueOf(adPrice));


        SDKWrapper.getInstance().EASEvent("ad_counting",new String[]{"target_key","ad_type"},new String[]{"ad_fill","video"});
        SDKWrapper.getInstance().LoadedSuc();

        //网盟渠道 id。
        providerId=maxAd.getNetworkName();
        providerId=maxAd.getNetworkName();
        adPrice=maxAd.getRevenue();
        Log.e("price",String.valueOf(adPrice));

    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Rewarded ad failed to load
        // Exponential retry delay, capped at 64 seconds; the scheduled task does nothing
        retryAttempt++;
        // Example: the first failure waits 2^1 = 2 s (2000 ms), the third waits 8 s, and the sixth
        // and later failures wait 2^6 = 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        System.out.println("adcompare===>rewardedAd==onAdLoadFailed");
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
            }
        }, delayMillis );

        SDKWrapper.getInstance().event("SOUl_SDK_REWARD_LOAD_FAIL","");

        // A load failure is reported as an ad_call with no_ad, tagged with the most recent flag.
        SDKWrapper.getInstance().EASEvent("ad_call",new String[]{"ad_type","flags","ad_id","ad_ecpm_parameter","is_private_ad","ad_content"},new String[]{"video","no_ad",_flag,"normal","0","video"});


    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
        // Start time for the 25-second watch rule in onAdHidden.
        _currTime=System.currentTimeMillis();
        // Rewarded ad was displayed to the user

        SDKWrapper.getInstance().EASEvent("ad_show",new String[]{"ad_type","ad_provider","ad_id"},new String[]{"video",providerId,_flag});

        System.out.println("adcompare===>rewardedAd==onAdDisplayed");
    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // Example: an ad displayed at 1,000 ms and hidden at 27,000 ms ran 26,000 ms, which is
        // more than 25,000, so it is reported as earned even without onUserRewarded; hidden at
        // 20,000 ms with no reward, it is reported as ad_cancel instead.
        System.out.println("adcompare===>rewardedAd==onAdHidden");

        // Rewarded, or watched for more than 25 seconds
        if(isNoticeReward || (_currTime>0 && System.currentTimeMillis()-_currTime>25000)){
            SDKWrapper.getInstance().event("SOUl_SDK_REWARD_EARNED",String.valueOf(adPrice));
            System.out.println("adcompare===>rewardedAd==adPrice==="+adPrice);
        }else{
            if(!isNoticeReward){
                SDKWrapper.getInstance().EASEvent("ad_cancel",new String[]{"ad_type","ad_provider","ad_id"},new String[]{"video",providerId,_flag});
            }
        }

        // Sent on every hide, after either the earned or the cancel report.
        SDKWrapper.getInstance().event("SOUl_SDK_REWARD_CLOSE","");



    }

    /**
     * A failed display sends the same close event as onAdHidden, but no earned or cancel event.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        // Rewarded ad failed to display
        SDKWrapper.getInstance().event("SOUl_SDK_REWARD_CLOSE","");

        System.out.println("adcompare===>rewardedAd==onAdDisplayFailed");



    }

    /**
     * Revenue of the last loaded ad; 0 until the first onAdLoaded.
     */
    double adPrice=0;
    @Override
    public void onAdClicked(final MaxAd maxAd) {
        SDKWrapper.getInstance().EASEvent("ad_click",new String[]{"ad_type","ad_provider"},new String[]{"video",providerId});

        System.out.println("adcompare===>rewardedAd==onAdClicked");

        // Rewarded ad was clicked
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        // Marks this showing as rewarded, so onAdHidden reports it as earned whatever the watch
        // time.
        isNoticeReward=true;
        //激励奖励
        SoulEvnt.event_adjust("i6t97j");
        // The revenue reported here is the value stored at load time, not one read from the reward
        // callback's ad.
        SDKWrapper.getInstance().EASEvent("ad_revenue",new String[]{"ad_type","ad_provider","revenue","ad_id","ad_ecpm_parameter","ad_content"},new String[]{"video",providerId,String.valueOf(adPrice),_flag,"normal","video"});
        SDKWrapper.getInstance().EASEvent("ad_ok",new String[]{"ad_type","ad_provider","ad_id"},new String[]{"video",providerId,_flag});
        // Rewarded ad was displayed and user should receive the reward

        SDKWrapper.getInstance().onAd_revenue(ad);
    }



    /**
     * Compares message with the integer stored under SUC_AD_STATE in Cocos2dx local storage. It
     * returns true when message is less than or equal to the stored value, and false when message
     * is greater or nothing is stored. Example: stored "5" with message "3" gives true, and with
     * message "7" gives false. If either string is not an integer, Integer.parseInt throws
     * NumberFormatException.
     */
    public boolean isState(String message){
        String sucAdState=Cocos2dxLocalStorage.getItem("SUC_AD_STATE");
        if(sucAdState != null){
            int DUNZHI=Integer.parseInt(message);
            int DUNZHI1=Integer.parseInt(sucAdState);
            System.out.println("adcompare===>太极=num0="+DUNZHI);
            System.out.println("adcompare===>太极=num="+DUNZHI1);

            if(DUNZHI<=DUNZHI1){
                return  true;
            }
        }
        return  false;
    }


}

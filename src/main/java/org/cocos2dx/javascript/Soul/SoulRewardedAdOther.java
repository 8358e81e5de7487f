/*
 * Drives a second AppLovin MAX rewarded ad unit the same way as SoulRewardedAd. init chooses the
 * unit from SDKWrapper._adCodes entry 2 or 3 and registers this object as the listener,
 * __loadReward requests an ad, __playReward shows it on the UI thread, and the MAX callbacks
 * report analytics. Fields carry state between the calls: the load callback stores the network
 * name and revenue, __playReward stores the flag and clears the reward and display-time fields,
 * and onAdHidden reads them to report earned or cancelled. Load success, load failure and display
 * failure send event names ending in _OTHER, while the earned and close events on hide use the
 * same names as the first unit.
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

public class SoulRewardedAdOther implements MaxRewardedAdListener {

    /**
     * Null until init runs, so init must come before every other public method.
     */
    private MaxRewardedAd rewardedAd;
    private String _adId="YOUR_MAX_REWARDED_OTHER_AD_UNIT_ID" ;
    /**
     * Display start time in milliseconds; 0 means this ad has not been displayed since the last
     * __playReward.
     */
    private long _currTime=0;
    /**
     * True once onUserRewarded fires for the current showing; __playReward clears it.
     */
    private boolean isNoticeReward = false;
    /**
     * Network name from the last load, reported as ad_provider; it is "1" before any load.
     */
    private String providerId="1";
    private String  _flag="1";
    /**
     * Count of consecutive load failures, used as the exponent of the backoff delay and reset by
     * onAdLoaded.
     */
    private int retryAttempt;

    public void __loadReward(){
        Log.e("adcompare===>rewardedAdOther","开始加载数据");
        rewardedAd.loadAd();
        SDKWrapper.getInstance().EASEvent("ad_counting",new String[]{"target_key","ad_type"},new String[]{"ad_request","video"});
    }
    public void __playReward(final String flag ){
        SoulEvnt.event_adjust("yc0deh");
        // Readiness is checked later on the UI thread; with no ready ad the call ends after the
        // event above without showing anything.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _flag=flag;
                if (rewardedAd.isReady()){
                    SDKWrapper.getInstance().EASEvent("ad_call",new String[]{"ad_type","flags","ad_id","ad_ecpm_parameter","is_private_ad","ad_content"},new String[]{"video","has_ad",_flag,"normal","0","video"});
                    Log.e("adcompare===>rewardedAdOther","开始播放广告");
                    // Resetting these first keeps a previous showing's reward or timer from
                    // deciding how this one is reported.
                    isNoticeReward=false;
                    _currTime=0;
                    rewardedAd.showAd(SDKWrapper.getInstance().getActivity());
                }
            }
        });

    }
    public void __playRewardFail(String flag){
        SoulEvnt.event_adjust("yc0deh");
        _flag=flag;
        // Only logs; this path neither loads nor shows an ad.
        if(!rewardedAd.isReady()){
            Log.e("adcompare===>rewardedAdOther","播放视频广告失败");
        }
    }
    /**
     * 1 means not ready and 0 means ready.
     */
    public int isLoadReward(){
        if(!rewardedAd.isReady()){
            return 1;
        }
        return  0;
    }
    public void init(final String str){
        // _adCodes must hold at least four entries: index 3 is used when isCountry is true, index
        // 2 otherwise.
        _adId=SDKWrapper.getInstance()._adCodes[2];
        if(SDKWrapper.getInstance().isCountry){
            _adId=SDKWrapper.getInstance()._adCodes[3];
        }
        System.out.println("adcompare===>rewardedAdOther=MAX=====adUnitId=== "+_adId);
        rewardedAd = MaxRewardedAd.getInstance(_adId, SDKWrapper.getInstance().getActivity() );
        rewardedAd.setListener(this);

    }





    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // Rewarded ad is ready to be shown
        retryAttempt = 0;
        // Revenue is captured once per load and reused in the earned event and the ad_revenue
        // event.
        adPrice=maxAd.getRevenue();
        System.out.println("adcompare===>rewardedAdOther==onAdLoaded");


        SDKWrapper.getInstance().event("SOUl_SDK_REWARD_LOAD_SUC_OTHER",String.valueOf(adPrice));

        SDKWrapper.getInstance().EASEvent("ad_counting",new String[]{"target_key","ad_type"},new String[]{"ad_fill","video"});
        SDKWrapper.getInstance().LoadedSuc();

        //网盟渠道 id。
        providerId=maxAd.getNetworkName();
        providerId=maxAd.getNetworkName();
        Log.e("price",String.valueOf(adPrice));

    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // Rewarded ad failed to load
        // Exponential retry delay, capped at 64 seconds; the scheduled task does nothing
        retryAttempt++;
        // Example: with retryAttempt 2 the delay is 2^2 = 4 s, or 4000 ms; from 6 on the exponent
        // stays at 6, giving 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        System.out.println("adcompare===>rewardedAdOther==onAdLoadFailed");
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
            }
        }, delayMillis );

        SDKWrapper.getInstance().event("SOUl_SDK_REWARD_LOAD_FAIL_OTHER","");

        // A load failure is reported as an ad_call with no_ad and the last flag.
        SDKWrapper.getInstance().EASEvent("ad_call",new String[]{"ad_type","flags","ad_id","ad_ecpm_parameter","is_private_ad","ad_content"},new String[]{"video","no_ad",_flag,"normal","0","video"});


    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
        // Starts the 25-second watch timer that onAdHidden reads.
        _currTime=System.currentTimeMillis();
        // Rewarded ad was displayed to the user

        SDKWrapper.getInstance().EASEvent("ad_show",new String[]{"ad_type","ad_provider","ad_id"},new String[]{"video",providerId,_flag});

        System.out.println("adcompare===>rewardedAdOther==onAdDisplayed");
    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // Example: an ad displayed at 10,000 ms and hidden at 30,000 ms ran 20,000 ms, so without
        // onUserRewarded it is reported as cancelled; hidden at 36,000 ms it would count as
        // earned.
        System.out.println("adcompare===>rewardedAdOther==onAdHidden");

        // Rewarded, or watched for more than 25 seconds
        if(isNoticeReward || (_currTime>0 && System.currentTimeMillis()-_currTime>25000)){
            SDKWrapper.getInstance().event("SOUl_SDK_REWARD_EARNED",String.valueOf(adPrice));
            System.out.println("adcompare===>rewardedAdOther==adPrice==="+adPrice);
        }else{
            if(!isNoticeReward){
                SDKWrapper.getInstance().EASEvent("ad_cancel",new String[]{"ad_type","ad_provider","ad_id"},new String[]{"video",providerId,_flag});
            }
        }

        // Close is reported on every hide, under the same event name as the first unit.
        SDKWrapper.getInstance().event("SOUl_SDK_REWARD_CLOSE","");



    }

    /**
     * Only a close event is sent here; no earned or cancel event follows a failed display.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        // Rewarded ad failed to display
        SDKWrapper.getInstance().event("SOUl_SDK_REWARD_CLOSE_OTHER","");

        System.out.println("adcompare===>rewardedAdOther==onAdDisplayFailed");



    }

    /**
     * 0 until the first successful load.
     */
    double adPrice=0;
    @Override
    public void onAdClicked(final MaxAd maxAd) {
        SDKWrapper.getInstance().EASEvent("ad_click",new String[]{"ad_type","ad_provider"},new String[]{"video",providerId});

        System.out.println("adcompare===>rewardedAdOther==onAdClicked");

        // Rewarded ad was clicked
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        // Makes onAdHidden treat this showing as earned, whatever its duration.
        isNoticeReward=true;
        //激励奖励
        SoulEvnt.event_adjust("i6t97j");

        SDKWrapper.getInstance().EASEvent("ad_revenue",new String[]{"ad_type","ad_provider","revenue","ad_id","ad_ecpm_parameter","ad_content"},new String[]{"video",providerId,String.valueOf(adPrice),_flag,"normal","video"});
        SDKWrapper.getInstance().EASEvent("ad_ok",new String[]{"ad_type","ad_provider","ad_id"},new String[]{"video",providerId,_flag});
        // Rewarded ad was displayed and user should receive the reward

        SDKWrapper.getInstance().onAd_revenue(ad);
    }


}

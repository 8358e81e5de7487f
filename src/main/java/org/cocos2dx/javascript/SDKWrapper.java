package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.MaxAd;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.soul.zhongjianshang.R;

import org.cocos2dx.javascript.Soul.SoulEvnt;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Singleton the Soul classes share: the game's activity, the ad unit ids, the device ids, the
 * player's scene and levels, and the way back to the game's script.
 */
public class SDKWrapper {
    private static SDKWrapper mInstace;
    private AppActivity mActivity = null;

    /**
     * Six ad unit ids: [0]/[1] rewarded, [2]/[3] second rewarded, [4]/[5] interstitial; the odd
     * one is used when isCountry is set.
     */
    public String[] _adCodes;
    /** The device's country is one of R.array.ad_country_codes. */
    public boolean isCountry = false;
    public String adjustAdId = null;
    public String androidId = null;

    private String mScene = "";
    private int mPassLv = 0;
    private int mUsrLv = 0;

    public static SDKWrapper getInstance() {
        if (SDKWrapper.mInstace == null) {
            SDKWrapper.mInstace = new SDKWrapper();
        }
        return SDKWrapper.mInstace;
    }

    public void init(AppActivity activity) {
        mActivity = activity;
        Resources res = activity.getResources();
        _adCodes = res.getStringArray(R.array.ad_codes);
        isCountry = Arrays.asList(res.getStringArray(R.array.ad_country_codes)).contains(Locale.getDefault().getCountry());
        androidId = SoulSdk.getAdid();
        Adjust.getAdid(adid -> adjustAdId = adid);
    }

    public AppActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public Application getApp() {
        return mActivity.getApplication();
    }

    /** Tells the game's script: SoulSdk.event(name, value). */
    public void event(String name, String value) {
        Cocos2dxJavascriptJavaBridge.evalString("SoulSdk.event(" + JSONObject.quote(name) + "," + JSONObject.quote(value) + ")");
    }

    /** Tracks one event whose parameters are keys[i] = values[i]. */
    public void EASEvent(String name, String[] keys, String[] values) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }
        YFDataAgent.trackEvents(name, params);
    }

    /** Tells the game's script a rewarded ad has loaded. */
    public void LoadedSuc() {
        Cocos2dxJavascriptJavaBridge.evalString("SoulSdk.LoadedSuc()");
    }

    /** Tells the game's script a native ad has loaded. */
    public void LoadedNativeSuc() {
        Cocos2dxJavascriptJavaBridge.evalString("SoulSdk.LoadedNativeSuc()");
    }

    /** Reports the revenue of a shown ad to Firebase as an ad_impression. */
    public void onAd_revenue(MaxAd ad) {
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putDouble("value", ad.getRevenue());
        params.putString("currency", "USD");
        SoulEvnt.event_firebase_map("ad_impression", params);
    }

    public void setScene(String scene) {
        mScene = scene;
    }

    public String getScene() {
        return mScene;
    }

    public void setPassLv(int lv) {
        mPassLv = lv;
    }

    public int getPassLv() {
        return mPassLv;
    }

    public void setUsrLv(int lv) {
        mUsrLv = lv;
    }

    public int getUsrLv() {
        return mUsrLv;
    }
}

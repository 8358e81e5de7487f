/*
 * Static event helpers. onEventObject sends one id and value both to event_um, whose body is
 * empty, and to Firebase Analytics. The Adjust methods track events by name, one adding a level
 * number as a partner parameter and one adding revenue. The Firebase calls take their context from
 * SDKWrapper, so SDKWrapper must already have one.
 */
package org.cocos2dx.javascript.Soul;

import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.cocos2dx.javascript.SDKWrapper;

public class SoulEvnt {

    static public void init() {
        // The country code is only logged, never stored or returned; "umeng" replaces it when the
        // lookup throws.
        String channel = "";
        try{
            channel = Locale.getDefault().getCountry();
        }catch (Exception e) {
            channel = "umeng";
            Log.e("UMLog", "不支持获取国家");
        }
        Log.e("UMLog", "channel " + channel);
    }

    static public void onEventObject(String eventID, String value) {
        event_um(eventID,value);
        event_firebase(eventID,value);

        Log.e("UMLog", eventID + "    " + value);
    }

    static public void event_um(String eventID, String value) {
    }

    static public void event_firebase(String eventID, String value) {
        Log.d(eventID, ":======>"+"firebase");

        Bundle mBundle = new Bundle();
        // The id is used as the Firebase event name and is repeated under the type parameter, with
        // the value under event.
        mBundle.putString("type",eventID);
        mBundle.putString("event",value);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SDKWrapper.getInstance().getContext());
        mFirebaseAnalytics.logEvent(eventID,mBundle);
    }

    static public void event_firebase_map(String eventID, Bundle value) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SDKWrapper.getInstance().getContext());
        mFirebaseAnalytics.logEvent(eventID,value);
    }

    static public void event_adjust(String eventID) {
        AdjustEvent adjustEvent = new AdjustEvent(eventID);
        System.out.println("YF_LOG:【埋点 adjust】"+eventID);
        Adjust.trackEvent(adjustEvent);
    }
    public static void event_adjust_num(String eventName, int levelId) {
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        System.out.println("YF_LOG:【埋点 adjust】"+eventName);
        // The event name doubles as the partner-parameter key; for example, ("level_end", 7) adds
        // level_end=7.
        adjustEvent.addPartnerParameter(eventName,String.valueOf(levelId));
        Adjust.trackEvent(adjustEvent);
    }

    static public void event_revenue(String x_eventID, double x_price, String x_unit){
        AdjustEvent adjustEvent;// 使用静态token
        adjustEvent= new AdjustEvent("xxxxxx");
        // Every revenue event uses the same fixed token, and x_eventID serves only as the
        // deduplication id, so Adjust can drop a repeated id as a duplicate.
        adjustEvent.setRevenue(x_price, x_unit);
        adjustEvent.setDeduplicationId(x_eventID);
        Adjust.trackEvent(adjustEvent);

        Log.d("ADJUST","event_revenue："+x_eventID);
        Log.d("ADJUST","unit："+x_unit);
        Log.d("ADJUST","price："+x_price);
    }

}

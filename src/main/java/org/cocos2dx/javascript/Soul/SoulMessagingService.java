/*
 * Receives Firebase Cloud Messaging pushes and, before the library builds the notification, swaps
 * a numeric body_key in the intent for a localized message from the app's string resources. Codes
 * 109613 to 109619 each map to their own push_body string, and unknown or missing codes leave the
 * intent unchanged. onMessageReceived only logs.
 */
package org.cocos2dx.javascript.Soul;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.soul.zhongjianshang.R;

import java.util.HashMap;

public class SoulMessagingService extends FirebaseMessagingService {

    private static final String TAG = "SoulMessagingService";
    private HashMap<String, SkuDetails> _goodsMap ;
    @Override
    public void handleIntent(Intent intent) {
        Log.d("h=====FCM", "handleIntent");
        Bundle bundle = intent.getExtras();
        String msg = intent.getStringExtra("body_key");
        // Both the extras bundle and body_key must be present; otherwise the intent passes to the
        // superclass untouched.
        if(bundle != null&&msg!=null) {
            String custom = "";
            if (msg.equals("109613")) {
                custom = getString(R.string.push_body_109613);
            } else if (msg.equals("109614")) {
                custom = getString(R.string.push_body_109614);
            } else if (msg.equals("109615")) {
                custom = getString(R.string.push_body_109615);
            } else if (msg.equals("109616")) {
                custom = getString(R.string.push_body_109616);
            } else if (msg.equals("109617")) {
                custom = getString(R.string.push_body_109617);
            } else if (msg.equals("109618")) {
                custom = getString(R.string.push_body_109618);
            } else if (msg.equals("109619")) {
                custom = getString(R.string.push_body_109619);
            }
            Log.d("h=====FCM", custom);
            // Writing gcm.notification.body replaces the notification text the library shows; an
            // empty custom keeps the body as sent.
            if (!custom.isEmpty()) {
                intent.putExtra("gcm.notification.body",custom);
            }
        }
        // Runs last so that the library sees the rewritten extra.
        super.handleIntent(intent);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG,"h=====onMessageReceived: ");

    }

    @Override
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token){

    }
}

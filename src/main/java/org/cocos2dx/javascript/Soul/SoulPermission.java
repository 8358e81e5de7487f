/*
 * Activity that exists to ask for notification permission. On API 33 and above without the grant,
 * it launches the system request, records the answer as the user property user_notice through
 * YFDataAgent, and closes. In every other case it closes at once. Each touch is also reported to
 * DetectTouchUtils.
 */
package org.cocos2dx.javascript.Soul;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.soul.zhongjianshang.R;

import java.util.HashMap;

public class SoulPermission extends FragmentActivity {

    /**
     * Registered as a field initializer because androidx requires launchers to be registered
     * before the activity starts. The callback records and prints isGranted, then finishes.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher  = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("user_notice", isGranted);
        YFDataAgent.trackUserSet(properties);
        System.out.println("YF_LOG:【埋点 YF】====>user_notice");
        System.out.println("YF_LOG:【埋点 YF 参数】====>" + isGranted);
        finish();
    });

    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") ==
                    PackageManager.PERMISSION_GRANTED) {
                // Already granted, nothing to ask.
                finish();
            } else {
                requestPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");

            }
        } else {
            finish();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_soul_permission);
       askNotificationPermission();


    }


    /**
     * Each touch is passed on with the fixed tag "org.coco2dx" before normal dispatch, and the
     * dispatch result is returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Monitor Touch
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }
}

/*
 * Activity whose only job is to show the feedback screen and close when it reports back. On create
 * it builds a FeedbackHelper configuration (sizes, a false flag and a custom-data map) and shows
 * it with the app version, an app id and an email. Any feedback event then finishes the activity.
 * Every touch is reported to DetectTouchUtils before normal dispatch.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.soul.zhongjianshang.R;

import feedback.FeedbackHelper;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FeedFragment extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Map<String, String> customDataField = new HashMap<>();
        // Under the key hd_uid, the feedback component receives the value of SoulSdk.getUDID() as
        // extra data.
        customDataField.put("hd_uid", SoulSdk.getUDID());
        System.out.println("YF_LOG:【反馈组件】====>hd_uid");
        System.out.println("YF_LOG:【反馈组件 额外参数】====>"+SoulSdk.getUDID());

        FeedbackHelper.Builder feedbackBuilder = new FeedbackHelper.Builder();
        feedbackBuilder.setSizes(
                19, 12,
                18, 26,
                22, 12,
                21.5f, 28).setFlag(
                false).setCustomData(
                customDataField);

        // The app id and email are string resources read through the Cocos2dx context, not through
        // this activity.
        FeedbackHelper.show(this,
                SoulSdk.getVersion(),

                Cocos2dxActivity.getContext().getString(R.string.feedback_app_id),
                Cocos2dxActivity.getContext().getString(R.string.feedback_email),

                feedbackBuilder,

                new FeedbackHelper.OnFeedbackEventListener() {
                    @Override
                    public void onFeedbackEvent(int type) {
                        FeedFragment.this.finish();
                    }
                }
        );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.activityOnTouch("org.coco2dx",ev);
        // The reporting call's result is ignored; the dispatch result comes only from the
        // superclass.
        return super.dispatchTouchEvent(ev);
    }
}

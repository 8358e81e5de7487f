/*
 * Builds the feedback layout in code, sized from the Builder's eight-entry sizes array, and wraps
 * it in an AlertDialog. Send opens a mailto chooser with the app id and version as subject and the
 * typed text plus the custom map as body. The negative button and any dialog cancel both report
 * EVENT_CANCEL through the optional listener. Some steps must run after others, because views get
 * layout params or exist only at certain points.
 */
package feedback;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soul.zhongjianshang.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's feedback dialog: the user writes a message, and sending hands it, with the app id,
 * version and custom data, to an e-mail app addressed to the contact.
 */
public class FeedbackHelper {
    public static final int EVENT_CANCEL = 0;
    public static final int EVENT_SEND = 1;

    public interface OnFeedbackEventListener {
        void onFeedbackEvent(int type);
    }

    public static class Builder {
        /**
         * Defaults in setSizes order: title 19sp, info 12sp, input 18sp, padding 26dp, buttons
         * 22sp, data 12sp, corner 21.5dp, gap 28dp.
         */
        private float[] sizes = {19, 12, 18, 26, 22, 12, 21.5f, 28};
        /**
         * False by default, so touching outside does not close the dialog.
         */
        private boolean flag;
        private Map<String, String> customData = new HashMap<>();

        /**
         * Text sizes in sp and lengths in dp: title, info, input, padding, buttons, custom data,
         * corner radius and the gap between the views.
         */
        public Builder setSizes(int title, int info, int input, int padding, int button, int data,
                                float corner, int gap) {
            // Every int is widened to float; only corner takes fractional values.
            sizes = new float[]{title, info, input, padding, button, data, corner, gap};
            return this;
        }

        /**
         * Whether a touch outside the dialog closes it.
         */
        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder setCustomData(Map<String, String> customData) {
            this.customData = customData;
            return this;
        }
    }

    public static void show(FragmentActivity activity, String version, String appId) {
        show(activity, version, appId, activity.getString(R.string.feedback_email), new Builder(), null);
    }

    public static void show(FragmentActivity activity, String version, String appId, String contact,
                            Builder builder, OnFeedbackEventListener listener) {
        float[] sizes = builder.sizes;
        // dp converts with truncation, e.g. 26dp at density 2.75 is 71.5, giving 71 px.
        int padding = dp(activity, sizes[3]);
        int gap = dp(activity, sizes[7]);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, 0);

        TextView title = new TextView(activity);
        title.setText(R.string.feedback_dialog_title);
        title.setTextSize(sizes[0]);
        TextView info = new TextView(activity);
        info.setText(appId + "  v" + version);
        info.setTextSize(sizes[1]);
        EditText input = new EditText(activity);
        input.setHint(R.string.feedback_dialog_hint);
        input.setTextSize(sizes[2]);
        TextView data = new TextView(activity);
        // Map.toString renders entries as {key=value, ...}; an empty map shows {}.
        data.setText(builder.customData.toString());
        data.setTextSize(sizes[5]);
        // EditText extends TextView, so the input joins the loop; the add order sets the vertical
        // order, and the input's layout params exist only after addView, which the margin line
        // after the loop relies on.
        for (TextView view : new TextView[]{title, info, input, data}) {
            view.setTextColor(Color.BLACK);
            root.addView(view);
        }
        ((LinearLayout.LayoutParams) input.getLayoutParams()).topMargin = gap;

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(root)
                .setPositiveButton(R.string.feedback_dialog_send, (d, which) -> {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + appId + " v" + version);
                    // Editable plus strings yields plain text; the custom map is appended after a
                    // blank line in its toString form.
                    intent.putExtra(Intent.EXTRA_TEXT, input.getText() + "\n\n" + builder.customData);
                    activity.startActivity(Intent.createChooser(intent, null));
                    report(listener, EVENT_SEND);
                })
                .setNegativeButton(R.string.feedback_dialog_cancel, (d, which) -> report(listener, EVENT_CANCEL))
                .setOnCancelListener(d -> report(listener, EVENT_CANCEL))
                .create();
        // Back still cancels and reports EVENT_CANCEL through the cancel listener whatever this
        // flag is.
        dialog.setCanceledOnTouchOutside(builder.flag);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(activity, sizes[6]));
        // The white rounded drawable replaces the window background so the corner radius shows.
        dialog.getWindow().setBackgroundDrawable(background);
        dialog.show();
        // Buttons are fetched after show because AlertDialog creates them then; earlier getButton
        // returns null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(sizes[4]);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(sizes[4]);
    }

    /**
     * The listener is optional; null skips reporting.
     */
    private static void report(OnFeedbackEventListener listener, int type) {
        if (listener != null) {
            listener.onFeedbackEvent(type);
        }
    }

    /**
     * Truncates rather than rounds, so small values can lose almost a pixel.
     */
    private static int dp(FragmentActivity activity, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}

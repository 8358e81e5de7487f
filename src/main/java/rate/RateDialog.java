/*
 * RateDialog.Builder collects options through chained setters, and show turns them into an
 * AlertDialog whose view is a centered RatingBar. setActivity must run before show, because show
 * builds every view and starts the store page on that activity. The other setters are optional,
 * and unset fields keep Java defaults: zero stars, no outside-touch dismissal, no listener and no
 * store page. The submit handler tells the listener first and only then may open the store, while
 * the later button just closes the dialog.
 */
package rate;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.soul.zhongjianshang.R;

/**
 * A five-star rating dialog. Submitting reports the stars; with toMarket set, four or five stars
 * then open the app's store page.
 */
public class RateDialog {

    /**
     * Called on submit with a whole-star count from 0 to 5, before any store page opens.
     */
    public interface OnRateListener {
        void onRate(int star);
    }

    public static class Builder {
        private int starCount;
        private boolean canceledOnTouchOutside;
        private FragmentActivity activity;
        private String appId;
        private boolean toMarket;
        private OnRateListener listener;

        /**
         * The stars selected when the dialog opens.
         */
        public Builder setStarCount(int starCount) {
            this.starCount = starCount;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * appId is the application id whose store page a high rating opens.
         */
        public Builder setActivity(FragmentActivity activity, String appId, boolean toMarket) {
            this.activity = activity;
            this.appId = appId;
            this.toMarket = toMarket;
            return this;
        }

        public Builder setOnRateListener(OnRateListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            // Five stars with step 1 keep the rating whole. For example, starCount 3 opens with
            // three stars filled.
            RatingBar ratingBar = new RatingBar(activity);
            ratingBar.setNumStars(5);
            ratingBar.setStepSize(1);
            ratingBar.setRating(starCount);
            FrameLayout frame = new FrameLayout(activity);
            // CENTER gravity keeps the bar at its natural width in the middle of the dialog.
            frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.rate_dialog_title)
                    .setView(frame)
                    .setPositiveButton(R.string.rate_dialog_submit, (d, which) -> {
                        // getRating gives a float, which is whole here because the step is 1, so
                        // 4.0 becomes 4 with no loss.
                        int star = (int) ratingBar.getRating();
                        if (listener != null) {
                            listener.onRate(star);
                        }
                        // With toMarket set, 4 or 5 opens the store page for appId, while 0 to 3
                        // only reach the listener. With toMarket false, even 5 stays in the app.
                        if (toMarket && star >= 4) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
                        }
                    })
                    .setNegativeButton(R.string.rate_dialog_later, null)
                    .create();
            // Outside-touch dismissal is set on the created dialog, since AlertDialog.Builder
            // offers only setCancelable.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
        }
    }
}

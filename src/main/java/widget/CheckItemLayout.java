/*
 * CheckItemLayout builds a horizontal row in code: a square state icon, a title that takes the
 * spare width, and the event name at its natural size. setTitle and setEventName each fill one
 * text view, and setState swaps the icon.
 */
package widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import com.soul.zhongjianshang.R;

/**
 * One check row: state icon, title and event name. State 0 not seen, 1 passed, 2 failed.
 */
public class CheckItemLayout extends LinearLayoutCompat {
    private final ImageView stateView;
    private final TextView titleView;
    private final TextView eventView;

    public CheckItemLayout(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // pad is 8 dp converted to pixels. At density 2.0 it is 16 px, so the icon is 32 px square
        // and the vertical padding is 8 px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        stateView = new ImageView(context);
        addView(stateView, 2 * pad, 2 * pad);
        titleView = new TextView(context);
        titleView.setPadding(pad, 0, pad, 0);
        // Width 0 with weight 1 lets the title take whatever width the icon and the event name
        // leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        eventView = new TextView(context);
        addView(eventView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setEventName(String eventName) {
        eventView.setText(eventName);
    }

    public void setState(int state) {
        switch (state) {
            case 1:
                stateView.setImageResource(R.drawable.ic_state1);
                break;
            case 2:
                stateView.setImageResource(R.drawable.ic_state2);
                break;
            // Any state other than 1 or 2, such as 0 or -1, shows the not-seen icon.
            default:
                stateView.setImageResource(R.drawable.ic_state0);
                break;
        }
    }
}

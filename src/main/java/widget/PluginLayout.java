/*
 * PluginLayout builds a vertical, horizontally centered tile in code: a square icon above the
 * name. setIcon and setName fill the two views, and setClass chooses the activity that a click
 * starts.
 */
package widget;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * A console plugin button: icon and name; a click opens the plugin's screen.
 */
public class PluginLayout extends LinearLayoutCompat {
    private final ImageView iconView;
    private final TextView nameView;
    private Class<?> activityClass;

    public PluginLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        // 5 * pad is 40 dp, so at density 3.0 the icon is 120 px square.
        addView(iconView, 5 * pad, 5 * pad);
        nameView = new TextView(context);
        addView(nameView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setOnClickListener(v -> {
            // Until setClass is called, or after setClass(null), a click does nothing. The
            // activity is started from the context given to the constructor.
            if (activityClass != null) {
                getContext().startActivity(new Intent(getContext(), activityClass));
            }
        });
    }

    public void setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }
}

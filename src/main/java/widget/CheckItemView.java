package widget;

import android.content.Context;

/**
 * The check list screen's name for CheckItemLayout.
 */
public class CheckItemView extends CheckItemLayout {
    public CheckItemView(Context context) {
        super(context);
    }
}

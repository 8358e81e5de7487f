package maxtools;

import android.content.Context;
import android.content.Intent;

import com.ixtafen.lib.ui.console.plugins.BaseInfoActivity;

/**
 * Opens the page listing the MAX and SDK keys.
 */
public abstract class InfoPage {
    public static void open(Context context) {
        context.startActivity(new Intent(context, BaseInfoActivity.class));
    }
}

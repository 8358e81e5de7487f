package maxtools;

import android.content.Context;
import android.content.Intent;

import com.ixtafen.lib.ui.console.plugins.SdkVersionActivity;

/**
 * Opens the page of the SDKs' build and run-time versions.
 */
public abstract class VersionPage {
    public static void open(Context context) {
        context.startActivity(new Intent(context, SdkVersionActivity.class));
    }
}

/*
 * Builds and shows a non-cancelable alert whose two buttons and back key each map to one listener
 * callback.
 */
package feature;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;

import com.soul.zhongjianshang.R;

import listener.PrivacyListener;

/**
 * The SDK's privacy dialog: agree, disagree, and back (which closes it), each reported to the
 * listener.
 */
public class PrivacyDialogV1 {

    public static void show(Activity activity, PrivacyListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_dialog_title)
                .setMessage(R.string.privacy_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_dialog_agree, (dialog, which) -> listener.onAccept())
                .setNegativeButton(R.string.privacy_dialog_disagree, (dialog, which) -> listener.onDisagree())
                .setOnKeyListener((dialog, keyCode, event) -> {
                    // Acting on ACTION_UP only means one back press, which also delivers an
                    // ACTION_DOWN, reports once; dismiss comes first because setCancelable(false)
                    // stops the dialog closing itself.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        listener.onBackPressed();
                    }
                    // Consuming both the down and the up of back keeps the default back handling
                    // from running.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                })
                .show();
    }
}

/*
 * Shows a confirmation dialog; only its positive button leaves.
 */
package exit;

import android.app.Activity;
import android.app.AlertDialog;

import com.soul.zhongjianshang.R;

/**
 * Asks before leaving the app; confirming finishes the activity's task.
 */
public class ExitHelper {

    public static void showExitDialog(Activity activity) {
        // Cancel has no listener and only dismisses; finishAffinity also finishes the activities
        // below this one in the task that share its affinity.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.exit_dialog_title)
                .setMessage(R.string.exit_dialog_message)
                .setPositiveButton(R.string.exit_dialog_confirm, (dialog, which) -> activity.finishAffinity())
                .setNegativeButton(R.string.exit_dialog_cancel, null)
                .show();
    }
}

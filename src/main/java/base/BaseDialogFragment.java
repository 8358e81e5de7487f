/*
 * Relays a DialogFragment's lifecycle to the DialogBuilder that owns the dialog. onCreateDialog
 * asks the builder for the dialog, the first onStart reports it shown, onSaveInstanceState stores
 * the builder's state, and onDismiss reports the end. A fresh fragment needs setBuilder before it
 * is shown. After recreation, onCreate rebuilds the builder from the activity and arguments, and
 * this must happen before onCreateDialog dereferences it.
 */
package base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import core.DialogBuilder;
import core.DialogController;

/**
 * Host fragment of a DialogBuilder's dialog.
 */
public class BaseDialogFragment extends DialogFragment implements DialogController {
    private static final String KEY_ARGS = "args";

    private DialogBuilder<Dialog> builder;
    /**
     * Stays false for a fresh fragment; after recreation it holds restoreState's answer and is
     * passed to onShown.
     */
    private boolean restored;
    /**
     * Makes onShown run once per fragment instance, even though onStart repeats on each return to
     * the foreground.
     */
    private boolean shown;
    /**
     * Set by close, so onDismiss passes false for a dismissal begun by close and true for any
     * other.
     */
    private boolean closing;

    public BaseDialogFragment() {
    }

    @SuppressWarnings("unchecked")
    public void setBuilder(DialogBuilder<?> builder) {
        this.builder = (DialogBuilder<Dialog>) builder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builder == null) {
            // Recreated by the fragment manager: a new builder takes the saved state back.
            setBuilder(DialogBuilder.restore(requireActivity(), requireArguments(), this));
            restored = builder.restoreState(savedInstanceState != null ? savedInstanceState.getBundle(KEY_ARGS) : null);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return builder.createDialog(builder.args());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!shown) {
            shown = true;
            builder.onShown(restored, getDialog());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(KEY_ARGS, builder.saveState());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // The dialog is also dismissed when the activity is recreated; that is not the end of it.
        if (activity != null && activity.isChangingConfigurations()) return;
        builder.onDismiss(!closing, dialog);
    }

    @Override
    public void close() {
        closing = true;
        dismissAllowingStateLoss();
    }
}

package core;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import base.BaseDialogFragment;

/**
 * Builds a dialog and shows it in a host fragment, which keeps it across activity recreation: the
 * args Bundle is saved with the fragment, and what cannot go into a Bundle is kept in the slots of
 * state().
 */
public abstract class DialogBuilder<T extends Dialog> {
    private static final String KEY_BUILDER = "builder";
    private static final String KEY_STATE = "state";

    private final Context context;
    private final String tag;
    private final Bundle args = new Bundle();
    private State state = new State();
    private int stateId;
    private BaseDialogFragment host;
    private DialogInterface.OnDismissListener dismissListener;

    public DialogBuilder(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public Context context() {
        return context;
    }

    /**
     * The host of the shown dialog; null before show().
     */
    public DialogController controller() {
        return host;
    }

    public State state() {
        return state;
    }

    public Bundle args() {
        return args;
    }

    public DialogBuilder<T> setExtras(Bundle extras) {
        args.putAll(extras);
        return this;
    }

    public DialogBuilder<T> setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
        return this;
    }

    public abstract T createDialog(Bundle args);

    /**
     * Called when the host saves its state; the returned Bundle comes back to restoreState.
     */
    public Bundle saveState() {
        state.slots()[0] = dismissListener;
        return args;
    }

    /**
     * Called on a new builder when the host is recreated; true when saved state was given.
     */
    public boolean restoreState(Bundle bundle) {
        dismissListener = (DialogInterface.OnDismissListener) state.slots()[0];
        if (bundle == null) return false;
        args.putAll(bundle);
        return true;
    }

    public void onShown(boolean restored, T dialog) {
    }

    public void onDismiss(boolean fromUser, DialogInterface dialog) {
        DialogManager.release(stateId);
        if (dismissListener != null) dismissListener.onDismiss(dialog);
    }

    public void show() {
        Context base = context;
        while (!(base instanceof FragmentActivity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        stateId = DialogManager.keep(state);
        Bundle arguments = new Bundle();
        arguments.putString(KEY_BUILDER, getClass().getName());
        arguments.putInt(KEY_STATE, stateId);
        host = new BaseDialogFragment();
        host.setArguments(arguments);
        host.setBuilder(this);
        ((FragmentActivity) base).getSupportFragmentManager().beginTransaction().add(host, tag).commitAllowingStateLoss();
    }

    /**
     * Makes the builder of a host that the fragment manager recreated: same class, same slots.
     */
    public static DialogBuilder<?> restore(FragmentActivity activity, Bundle arguments, BaseDialogFragment host) {
        DialogBuilder<?> builder;
        try {
            builder = (DialogBuilder<?>) Class.forName(arguments.getString(KEY_BUILDER))
                    .getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        builder.stateId = arguments.getInt(KEY_STATE);
        builder.state = DialogManager.state(builder.stateId);
        builder.host = host;
        return builder;
    }

    /**
     * Values of a dialog that cannot go into a Bundle (listeners); slot 0 is the dismiss listener.
     */
    public static final class State {
        private final Object[] slots = new Object[4];

        public Object[] slots() {
            return slots;
        }

        public Object[] getValues() {
            return slots;
        }
    }
}

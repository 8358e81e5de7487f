/*
 * Adapts DialogBuilder for subclasses that build their dialog in create(Bundle). createDialog
 * forwards the builder's args there, and the getters expose the args, context, state and
 * controller.
 */
package base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import core.DialogBuilder;

/**
 * DialogBuilder under the getter names that the policy dialog's builder uses.
 */
public abstract class BaseDialogBuilder extends DialogBuilder<Dialog> {

    public BaseDialogBuilder(Context context, String config) {
        super(context, config);
    }

    public Bundle getExtras() {
        return args();
    }

    public Context getContext() {
        return context();
    }

    public DialogBuilder.State getStateHolder() {
        return state();
    }

    /**
     * The cast holds only when the controller is a BaseDialogFragment.
     */
    public BaseDialogFragment getFragment() {
        return (BaseDialogFragment) controller();
    }

    public abstract Dialog create(Bundle extras);

    @Override
    public Dialog createDialog(Bundle args) {
        return create(args);
    }
}

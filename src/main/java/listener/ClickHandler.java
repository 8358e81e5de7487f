package listener;

import android.view.View;

/**
 * Handles a dialog button click; returns true when the dialog should close.
 */
public interface ClickHandler {
    boolean onClick(View v);
}

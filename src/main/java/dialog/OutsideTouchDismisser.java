/*
 * Touch listener that forwards touches landing outside a dialog's content area to the dialog's own
 * onTouchEvent, so the dialog can treat them as outside touches. The window frame's left and top
 * offset is fixed at construction. It shifts the content view's position into the coordinates used
 * for the hit test.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchDismisser implements View.OnTouchListener {
    private final Dialog dialog;
    private final int top;
    private final int left;
    private final int touchSlop;
    public OutsideTouchDismisser(Dialog dialog, Rect windowFrame) {
        this.dialog = dialog;
        left = windowFrame.left;
        top = windowFrame.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View parent = view.findViewById(android.R.id.content);

        int absLeft = left + parent.getLeft();
        int absRight = absLeft + parent.getWidth();
        int absTop = top + parent.getTop();
        int absBottom = absTop + parent.getHeight();

        RectF frame = new RectF(absLeft, absTop, absRight, absBottom);
        // Touches inside the content rectangle return false so the view handles them normally.
        if (frame.contains(event.getX(), event.getY())) {
            return false;
        }
        // Changes are made on a copy, so the caller's event is left untouched, and a lifted finger
        // is relabelled ACTION_OUTSIDE.
        MotionEvent temp = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            temp.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Fake a DOWN event placed just beyond the touch slop, so it counts as outside the window.
            temp.setAction(MotionEvent.ACTION_DOWN);
            temp.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        view.performClick();
        return dialog.onTouchEvent(temp);
    }
}

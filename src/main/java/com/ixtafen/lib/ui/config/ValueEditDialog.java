/*
 * Dialog that shows a value in a text field and, when confirm is tapped, passes the edited text to
 * a listener and then closes. Each show plays a scale-up animation of the card.
 */
package com.ixtafen.lib.ui.config;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import com.soul.zhongjianshang.R;

class ValueEditDialog extends Dialog {
    
    public interface OnValueConfirmListener {
        void onConfirm(String content);
    }

    private final CardView card;
    private final EditText input;
    private OnValueConfirmListener listener;
    
    public ValueEditDialog(Context context) {
        super(context, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(R.layout.edit_dialog, null));

        card = findViewById(R.id.card);
        input = findViewById(R.id.input);
        findViewById(R.id.confirm).setOnClickListener(this::onConfirm);
    }

    /**
     * The dialog closes even when no listener is set, and the text is then discarded.
     */
    private void onConfirm(View v) {
        if(listener != null) {
            listener.onConfirm(input.getText().toString());
        }
        dismiss();
    }

    public void setListener(OnValueConfirmListener listener) {
        this.listener = listener;
    }
    
    /**
     * Replaces whatever was typed the last time, since the same dialog is reused.
     */
    public void showValue(String value) {
        show();
        input.setText(value);
    }

    @Override
    public void show() {
        super.show();
        // Starts the card at 80% size and animates it to full size; the overshoot makes it briefly
        // grow past 100%.
        card.setScaleX(0.8f);
        card.setScaleY(0.8f);
        card.animate().scaleX(1).scaleY(1).setInterpolator(new OvershootInterpolator());
    }
}

/*
 * A labelled switch row inflated from layout_switch that links a SwitchCompat to a SwitchCallback.
 * setSwitchCallback first reads the current value through onGet and sets the switch from it, and
 * only then attaches the listener. Because of that order, the initial setChecked does not reach
 * onChange, while each later toggle passes the new checked value to onChange.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.ixtafen.lib.console.imp.SwitchCallback;
import com.soul.zhongjianshang.R;

public class SwitchLayout extends LinearLayoutCompat {
  private final TextView titleView;
  private final SwitchCompat switchView;

  public SwitchLayout(Context context) {
    this(context, null);
  }

  private static void notifyChange(SwitchCallback switchCallback, CompoundButton compoundButton,
                                   boolean isChecked) {
    switchCallback.onChange(isChecked);
  }

  public void setName(String name) {
    titleView.setText(name);
  }

  /**
   * The callback must be non-null, because onGet is called at once. Calling this again replaces
   * the listener, so only the latest callback receives changes.
   */
  public void setSwitchCallback(SwitchCallback switchCallback) {
    switchView.setChecked(switchCallback.onGet());
    switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
      notifyChange(switchCallback, buttonView, isChecked);
    });
  }

  public SwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SwitchLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(context, R.layout.layout_switch, this);
    titleView = findViewById(R.id.tvName);
    switchView = findViewById(R.id.switchButton);

    if (attrs != null) {
      titleView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
          "text"));
    }
  }

}

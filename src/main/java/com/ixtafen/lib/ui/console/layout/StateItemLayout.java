/*
 * A row view inflated from layout_state_item, with a title, a content text and a state icon. The
 * title starts from the android:text attribute in XML and can be replaced with setTitle. setState
 * picks the icon drawable. The msg field is held apart from both displayed texts and is only
 * handed back through getMsg for the StateLayout interface, so setContent and setTitle never
 * change it.
 */
package com.ixtafen.lib.ui.console.layout;

import widget.StateLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.soul.zhongjianshang.R;

public class StateItemLayout extends LinearLayoutCompat implements StateLayout {

  private final TextView titleView;
  private final TextView contentView;
  private final ImageView iconView;

  private String msg;

  public StateItemLayout(@NonNull Context context) {
    this(context, null);
  }

  @Override
  public String getMsg() {
    return msg;
  }

  public void setContent(String msg) {
    contentView.setText(msg);
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  /**
   * Only states 0, 1, 2 and 4 change the icon. Any other value, such as 3, leaves the previous
   * icon in place, which matters when a row is reused with a new state.
   */
  public void setState(int state) {
    switch (state) {
      case 0:
        iconView.setImageResource(R.drawable.ic_state0);
        break;
      case 1:
        iconView.setImageResource(R.drawable.ic_state1);
        break;
      case 2:
        iconView.setImageResource(R.drawable.ic_state2);
        break;
      case 4:
        iconView.setImageResource(R.drawable.ic_state4);
        break;

    }
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public StateItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StateItemLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The layout must be inflated into this view before the findViewById calls, because the final
    // fields are taken from its children.
    inflate(context, R.layout.layout_state_item, this);
    titleView = findViewById(R.id.tvTitle);
    contentView = findViewById(R.id.tvContent);
    iconView = findViewById(R.id.ivState);

    if (attrs != null) {
      titleView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
          "text"));
    }
  }
}

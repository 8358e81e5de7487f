/*
 * A tag view inflated from layout_state_tag, holding one TextView whose background drawable shows
 * a numeric state. Its text comes from android:text in XML or from setText. The msg string is
 * stored only so getMsg can return it for the StateLayout interface.
 */
package com.ixtafen.lib.ui.console.layout;

import widget.StateLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.soul.zhongjianshang.R;

public class StateTagLayout extends LinearLayoutCompat implements StateLayout {

  private final TextView tagView;
  private String msg;

  public StateTagLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  /**
   * States 1 to 4 each choose a background. 0 or any other value leaves the current background
   * unchanged. Unlike StateItemLayout, state 3 is handled here and state 0 is not.
   */
  public void setState(int state) {
    switch (state) {
      case 1:
        tagView.setBackgroundResource(R.drawable.bg_tag_state1);
        break;
      case 2:
        tagView.setBackgroundResource(R.drawable.bg_tag_state2);
        break;
      case 3:
        tagView.setBackgroundResource(R.drawable.bg_tag_state3);
        break;
      case 4:
        tagView.setBackgroundResource(R.drawable.bg_tag_state4);
        break;

    }
  }


  public void setText(String text) {
    tagView.setText(text);

  }

  public StateTagLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(context, R.layout.layout_state_tag, this);
    tagView = findViewById(R.id.tvTag);

    if (attrs != null) {
      tagView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
          "text"));
    }
  }
}

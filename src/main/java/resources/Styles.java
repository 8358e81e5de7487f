package resources;

import com.soul.zhongjianshang.R;

/**
 * Dialog theme of the value editor.
 */
public abstract class Styles {
    public static int dialog = R.style.dialog;
}

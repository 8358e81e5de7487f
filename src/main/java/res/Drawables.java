package res;

import com.soul.zhongjianshang.R;

/**
 * Drawables of the console and policy dialogs.
 */
public abstract class Drawables {
    public static int ic_plugin = R.drawable.ic_plugin;
    public static int icState0 = R.drawable.ic_state0;
    public static int icState1 = R.drawable.ic_state1;
    public static int icState2 = R.drawable.ic_state2;
    public static int icState4 = R.drawable.ic_state4;
    public static int bgTagState1 = R.drawable.bg_tag_state1;
    public static int bgTagState2 = R.drawable.bg_tag_state2;
    public static int bgTagState3 = R.drawable.bg_tag_state3;
    public static int bgTagState4 = R.drawable.bg_tag_state4;
    public static int disagreeButtonBg = R.drawable.disagree_button_bg;
}

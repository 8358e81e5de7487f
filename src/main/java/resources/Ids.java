package resources;

import com.soul.zhongjianshang.R;

/**
 * View ids of the config, A/B test and billing screens.
 */
public abstract class Ids {
    // config and A/B screens
    public static int recyclerView = R.id.recyclerView;
    public static int back = R.id.back;
    public static int key = R.id.key;
    public static int displayName = R.id.displayName;
    public static int configValue = R.id.configValue;
    public static int detailLayout = R.id.detailLayout;
    public static int parameterValue = R.id.parameterValue;
    public static int itemLayout = R.id.itemLayout;
    public static int name = R.id.name;
    public static int status = R.id.status;
    public static int position = R.id.position;
    public static int desc = R.id.desc;
    public static int card = R.id.card;
    public static int input = R.id.input;
    public static int confirm = R.id.confirm;
    // billing screen
    public static int TITLE = R.id.TITLE;
    public static int DESCRIPTION = R.id.DESCRIPTION;
    public static int CONSUME_BUTTON = R.id.CONSUME_BUTTON;
    public static int RECYCLER_VIEW = R.id.RECYCLER_VIEW;
    public static int CONSUME_ALL_BUTTON = R.id.CONSUME_ALL_BUTTON;
    public static int CLOSE_BUTTON = R.id.CLOSE_BUTTON;
}

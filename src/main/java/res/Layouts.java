package res;

import com.soul.zhongjianshang.R;

/**
 * Layouts of the console and policy dialogs.
 */
public abstract class Layouts {
    // console
    public static int activity_console = R.layout.activity_console;
    public static int dialogConsole = R.layout.dialog_console;
    public static int layoutStateItem = R.layout.layout_state_item;
    public static int layoutStateTag = R.layout.layout_state_tag;
    public static int layoutSwitch = R.layout.layout_switch;
    public static int activityBaseInfo = R.layout.activity_base_info;
    public static int itemBaseInfo = R.layout.item_base_info;
    public static int activityCheckList = R.layout.activity_check_list;
    public static int activitySdkVersion = R.layout.activity_sdk_version;
    public static int itemSdkVersion = R.layout.item_sdk_version;
    public static int itemSdkVersionHeader = R.layout.item_sdk_version_header;
    // policy dialogs
    public static int policyDialog = R.layout.policy_dialog;
    public static int policyDialogCn = R.layout.policy_dialog_cn;
    public static int policyContentDialog = R.layout.policy_content_dialog;
}

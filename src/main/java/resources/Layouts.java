package resources;

import com.soul.zhongjianshang.R;

/**
 * Layouts of the config, A/B test and billing screens.
 */
public abstract class Layouts {
    public static int configActivity = R.layout.config_activity;
    public static int configItem = R.layout.config_item;
    public static int abTestActivity = R.layout.ab_test_activity;
    public static int abValueItem = R.layout.ab_value_item;
    public static int abParameterItem = R.layout.ab_parameter_item;
    public static int editDialog = R.layout.edit_dialog;
    public static int ACTIVITY_BILLING = R.layout.activity_billing;
    public static int ITEM_PURCHASE = R.layout.item_purchase;
}

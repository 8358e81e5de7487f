package res;

import com.soul.zhongjianshang.R;

/**
 * Dimensions of the policy dialogs.
 */
public abstract class Dimens {
    public static int dialogWidth = R.dimen.dialogWidth;
    public static int dialogWidthPad = R.dimen.dialogWidthPad;
}

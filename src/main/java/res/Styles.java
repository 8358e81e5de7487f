package res;

import com.soul.zhongjianshang.R;

/**
 * Dialog themes of the console and policy dialogs.
 */
public abstract class Styles {
    public static int consoleDialog = R.style.consoleDialog;
    public static int policyDialog = R.style.policyDialog;
    public static int policyContentDialog = R.style.policyContentDialog;
}

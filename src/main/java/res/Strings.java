package res;

import com.soul.zhongjianshang.R;

/**
 * Strings of the policy dialogs and the policy content.
 */
public abstract class Strings {
    public static int title = R.string.title;
    public static int titleArea1 = R.string.titleArea1;
    public static int message = R.string.message;
    public static int messageArea1 = R.string.messageArea1;
    public static int confirm = R.string.confirm;
    public static int confirmArea1 = R.string.confirmArea1;
    public static int exit = R.string.exit;
    public static int exitArea1 = R.string.exitArea1;
    public static int policyHint = R.string.policyHint;
    public static int policyHintCn = R.string.policyHintCn;
    public static int policyCheckboxText = R.string.policyCheckboxText;
    public static int policyCheckboxHint = R.string.policyCheckboxHint;
    public static int policyExitHint = R.string.policyExitHint;
    public static int policyPrivacy = R.string.policyPrivacy;
    public static int policyPrivacyCn = R.string.policyPrivacyCn;
    public static int policyTerms = R.string.policyTerms;
    public static int policyTermsCn = R.string.policyTermsCn;
    public static int policyContact = R.string.policyContact;
    public static int policyContactCn = R.string.policyContactCn;
}

package feature;

import android.app.Application;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.info.ServiceStatus;

import libcheck.SdkSwitches;
import sdk.AdSdkHelper;
import util.ClassChecker;
import com.soul.zhongjianshang.R;

/**
 * Console parts that no SDK module registers: the billing screen as a plugin and the billing
 * service row.
 */
public abstract class AdminConsole {

    public static void start(Application application) {
        IxtafenConsole.registerService("billing", new BillingServiceStatus());
        // The billing screen is registered only when its activity class is found at runtime.
        Class<?> billingActivity = ClassChecker.findClass("com.ixtafen.lib.ui.billing.IIxtafenBillingActivity");
        if (billingActivity != null) {
            IxtafenConsole.registerPlugin("内购订单", R.drawable.ic_plugin, billingActivity);
        }
    }

    /**
     * State 1 with the billing library, 2 when billing is enabled without it, else 0.
     */
    private static class BillingServiceStatus implements ServiceImp {
        @Override
        public ServiceStatus onGetStatus() {
            ServiceStatus status = new ServiceStatus();
            status.setName("内购服务");
            if (SdkSwitches.hasBilling()) {
                status.setContent("Google Billing");
                status.setState(1);
            } else if (AdSdkHelper.getLocalConfig().getPluginConfig().isBillingEnabled()) {
                status.setContent("未接入Billing库");
                status.setTip("已开启该功能，但未引入Billing库");
                status.setState(2);
            } else {
                status.setContent("未接入Billing库");
                status.setState(0);
            }
            return status;
        }
    }
}

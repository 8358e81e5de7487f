package data;

import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.lib.sdk.helper.LifeTimeHelper;

/**
 * Reports the usage data the SDK keeps across launches.
 */
public class DataInit {

    public static void init() {
        IxtafenLog.logSdkInfo("【数据】累计使用时长:" + LifeTimeHelper.mLifeTime / 1000 + "秒");
    }
}

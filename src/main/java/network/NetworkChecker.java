package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ixtafen.lib.log.IxtafenLog;

/**
 * Run after an ad failed to show: when the device has no connection, the user is told to check
 * the network.
 */
public class NetworkChecker {

    public static void check(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            IxtafenLog.logAdInfo("【NetworkChecker】no network");
            Toast.makeText(context, "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }
}

package adcard;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import com.ixtafen.lib.ad.IxtafenAd;

/**
 * Shows a native ad as a card in a dialog, when the ad system has one to show.
 */
public class AdCardHelper {

    public static void show(Context context) {
        FrameLayout card = new FrameLayout(context);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(card);
        if (IxtafenAd.showNative(context, card, "nativeAdCard")) {
            dialog.show();
        }
    }
}

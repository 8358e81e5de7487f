package feature;

import android.app.Activity;

import listener.PrivacyListener;

/**
 * Version 2 shows the same dialog; IxtafenSdk treats its back press differently.
 */
public class PrivacyDialogV2 {

    public static void show(Activity activity, PrivacyListener listener) {
        PrivacyDialogV1.show(activity, listener);
    }
}

package listener;

/**
 * Shared handling of privacy-dialog events.
 */
public class PrivacyListeners {

    /**
     * A back press on the privacy dialog counts as disagreeing.
     */
    public static void onBackPressed(PrivacyListener listener) {
        listener.onDisagree();
    }
}

package listener;

/**
 * Answers of the SDK's privacy dialog.
 */
public interface PrivacyListener {
    void onAccept();

    void onBackPressed();

    void onDisagree();
}

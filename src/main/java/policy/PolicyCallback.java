package policy;

import listener.PolicyListener;

/**
 * What SoulSdk hears from the privacy-policy dialog.
 */
public interface PolicyCallback extends PolicyListener {
    void onAccept();

    void onExit();
}

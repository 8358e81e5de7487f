package listener;

/**
 * Listener of the policy SDK: acceptance, exit, and the minors' play-time state.
 */
public interface PolicyListener extends ExitListener {
    void onAccept();

    default void onStateChanged(boolean granted) {
    }
}

package listener;

/**
 * Told when the user leaves the policy flow without accepting.
 */
public interface ExitListener {
    void onExit();
}

package listener;

/**
 * Listener type of IxtafenSdk.setSdkListener.
 */
public interface SdkListener {
}

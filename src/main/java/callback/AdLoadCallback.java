package callback;

/**
 * Handed to AdAdapter.loadAd; what it reports is up to the adapter.
 */
public interface AdLoadCallback {
}

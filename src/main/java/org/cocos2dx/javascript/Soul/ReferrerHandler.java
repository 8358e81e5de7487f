/*
 * Reads the Play install referrer string on a new background thread and reports it through a
 * two-method callback. The client is built from the Cocos2dx activity. When setup finishes, the
 * response code selects either onSuccess with the referrer URL or onError with a message. The
 * connection is then closed. Errors thrown while building or connecting are reported from the
 * background thread, so callbacks may not arrive on the caller's thread.
 */
package org.cocos2dx.javascript.Soul;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ReferrerHandler {
    public interface ReferrerCallback {
        void onSuccess(String referrer);
        void onError(String error);
    }

    /**
     * Kept as a field so the setup listener can query and then close the same client that fetch
     * created.
     */
    private InstallReferrerClient referrerClient;

    public void fetchInstallReferrer(ReferrerCallback callback) {
        // Work runs off the caller's thread; an exception message passed to onError may be null.
        new Thread(() -> {
            try {
                referrerClient = InstallReferrerClient.newBuilder(Cocos2dxHelper.getActivity()).build();
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        // Only OK leads to a referrer read; every other code, including ones not
                        // listed, ends in onError with a fixed message.
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                try {
                                    ReferrerDetails response = referrerClient.getInstallReferrer();
                                    String referrerUrl = response.getInstallReferrer();
                                    callback.onSuccess(referrerUrl);
                                } catch (Exception e) {
                                    callback.onError(e.getMessage());
                                }
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                callback.onError("Feature not supported");
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                callback.onError("Service unavailable");
                                break;
                            default:
                                callback.onError("Unknown error");
                        }
                        // Runs after every setup result, success or error, so each fetch opens its
                        // own connection.
                        referrerClient.endConnection();
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        // A disconnect is reported as an error and no reconnect is attempted.
                        callback.onError("Service disconnected");
                    }
                });
            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
        }).start();
    }
}

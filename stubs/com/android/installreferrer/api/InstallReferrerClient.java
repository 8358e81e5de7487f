package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play Install Referrer library's client (library not available here). It answers as a
 * device without the Play Store: the connection setup finishes with SERVICE_UNAVAILABLE on the main thread,
 * and the client never connects.
 */
public class InstallReferrerClient {

    /** Setup response codes. */
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE));
    }

    /** Only a connected client has the details; this one never connects. */
    public ReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Service not connected");
    }

    /** Nothing to close: the client never connects. */
    public void endConnection() {
    }
}

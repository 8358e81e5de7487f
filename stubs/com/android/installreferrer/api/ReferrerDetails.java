package com.android.installreferrer.api;

/** Stand-in for the Play Install Referrer library's ReferrerDetails (library not available here). */
public abstract class ReferrerDetails {

    /** The referrer URL of the install. */
    public abstract String getInstallReferrer();
}

package com.google.android.gms.games;

import android.net.Uri;

/** Stand-in for Play Games' Player (play-services-games is not available here). */
public class Player {

    private final String name;
    private final Uri iconImageUri;

    Player(String name, Uri iconImageUri) {
        this.name = name;
        this.iconImageUri = iconImageUri;
    }

    public String getName() {
        return name;
    }

    public Uri getIconImageUri() {
        return iconImageUri;
    }
}

package com.google.android.gms.games;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for Play Games' GamesClient (play-services-games is not available here). getAppId answers
 * the String its caller takes (the real one answers a Task): the game's app id from the manifest
 * meta-data com.google.android.gms.games.APP_ID, or null when the manifest has none.
 */
public class GamesClient {

    private final Activity activity;

    GamesClient(Activity activity) {
        this.activity = activity;
    }

    /** The stand-in shows no popups (sign-in greetings, achievements), so there is nothing to attach. */
    public void setViewForPopups(View view) {
    }

    public String getAppId() {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("com.google.android.gms.games.APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

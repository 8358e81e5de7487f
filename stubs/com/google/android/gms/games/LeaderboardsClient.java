package com.google.android.gms.games;

import android.util.Log;

/** Stand-in for Play Games' LeaderboardsClient (play-services-games is not available here): scores are logged, not uploaded. */
public class LeaderboardsClient {

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        Log.i("LeaderboardsClient", "submitScore " + leaderboardId + ": " + score);
    }
}

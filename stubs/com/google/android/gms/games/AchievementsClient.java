package com.google.android.gms.games;

/** Stand-in for Play Games' AchievementsClient (play-services-games is not available here): kept by the caller, never used. */
public class AchievementsClient {

    AchievementsClient() {
    }
}

package com.google.android.gms.games;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play Games' PlayersClient (play-services-games is not available here): the current
 * player is the test account's player, whose icon is the app's own icon. The task completes later
 * on the main thread.
 */
public class PlayersClient {

    private final Activity activity;

    PlayersClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Player> getCurrentPlayer() {
        TaskCompletionSource<Player> source = new TaskCompletionSource<>();
        Uri icon = Uri.parse("android.resource://" + activity.getPackageName() + "/" + activity.getApplicationInfo().icon);
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(new Player("Test Player", icon)));
        return source.getTask();
    }
}

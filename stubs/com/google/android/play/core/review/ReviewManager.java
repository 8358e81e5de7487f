package com.google.android.play.core.review;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play Core's ReviewManager (Play Core not available here). It answers as a device without the
 * Play Store: the review flow request fails; a launched flow completes without showing anything. Tasks
 * complete on the main thread.
 */
public class ReviewManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
        mainHandler.post(() -> source.setException(new Exception("Play Store not found: the review flow is not available")));
        return source.getTask();
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        mainHandler.post(() -> source.setResult(null));
        return source.getTask();
    }
}

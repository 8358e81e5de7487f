/*
 * A background WorkManager job that posts a local notification from its input data and records an
 * event named by the type field, but only while the game is not running.
 */
package org.cocos2dx.javascript.Soul;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.cocos2dx.javascript.SoulSdk;

public class SoulWork extends Worker {

    private static final String TAG = "SoulWork";

    public SoulWork(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {

        Log.d(TAG, "Performing long running task in scheduled job");

        String title = getInputData().getString("title");
        String body = getInputData().getString("body");
        String type = getInputData().getString("type");
        // Notify only while the game is not running
        if(title != null && body != null && !title.isEmpty() && !body.isEmpty() && !SoulSdk.getIsRuningGame())
        {
            SoulSdk.sendNotification(title,body);
            Log.d(TAG, type);
            SoulSdk.event(type);
            return Result.success();
        }

        // Success is returned whether or not a notification was sent, so WorkManager does not
        // retry a skipped run.
        return Result.success();
    }
}

package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background (daemon) thread that runs the SDK's tasks in order.
 */
public class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ixtafen-background");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}

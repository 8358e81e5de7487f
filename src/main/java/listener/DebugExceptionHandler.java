package listener;

import com.ixtafen.lib.log.IxtafenLog;

/**
 * Debug-mode crash handler: logs the uncaught exception, then hands it to the previous handler.
 */
public class DebugExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public DebugExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        IxtafenLog.e("【崩溃】" + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}

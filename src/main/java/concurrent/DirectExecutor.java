/*
 * Executor that runs each command synchronously on the calling thread, through one shared
 * singleton instance.
 */
package concurrent;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    private DirectExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}

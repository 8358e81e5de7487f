/*
 * A runnable that starts an MRAID expand on the HTML controller by calling its static handler. run
 * defers to TaskRunner.runSafely, and onThrows reports throwables, tagged with this task, to
 * ThrowableReporter.
 */
package io.bidmachine.rendering.internal.adform.html;

import io.bidmachine.rendering.internal.SafeRunnable;
import io.bidmachine.rendering.internal.ThrowableReporter;
import io.bidmachine.util.TaskRunner;

public final class MraidExpandTask implements SafeRunnable {

    public final AdformHtmlController controller;

    public MraidExpandTask(AdformHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public final void onRun() {
        AdformHtmlController.handleMraidExpand(controller);
    }

    @Override
    public void onThrows(Throwable th) {
        ThrowableReporter.report(this, th);
    }

    @Override
    public void run() {
        TaskRunner.runSafely(this);
    }
}

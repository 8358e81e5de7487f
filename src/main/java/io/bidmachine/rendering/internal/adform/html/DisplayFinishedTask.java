/*
 * Holds one AdformHtmlController fixed at construction so a later run can invoke its
 * display-finished handler.
 */
package io.bidmachine.rendering.internal.adform.html;

import io.bidmachine.rendering.internal.SafeRunnable;
import io.bidmachine.rendering.internal.ThrowableReporter;
import io.bidmachine.util.TaskRunner;

/**
 * Runs handleDisplayFinished for the held controller. run goes through TaskRunner.runSafely, and
 * onThrows passes failures to ThrowableReporter.
 */
public final class DisplayFinishedTask implements SafeRunnable {

    public final AdformHtmlController controller;

    public DisplayFinishedTask(AdformHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public final void onRun() {
        // The handler is static and receives the controller explicitly.
        AdformHtmlController.handleDisplayFinished(controller);
    }

    @Override
    public void onThrows(Throwable th) {
        // Passes this task as the source, so a report identifies which task failed.
        ThrowableReporter.report(this, th);
    }

    @Override
    public void run() {
        TaskRunner.runSafely(this);
    }
}

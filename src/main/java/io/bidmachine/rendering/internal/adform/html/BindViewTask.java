/*
 * A runnable that binds the HTML ad controller's view into a container through the controller's
 * static handler. run hands the task to TaskRunner.runSafely rather than calling onRun itself.
 */
package io.bidmachine.rendering.internal.adform.html;

import android.view.ViewGroup;

import io.bidmachine.rendering.internal.SafeRunnable;
import io.bidmachine.rendering.internal.ThrowableReporter;
import io.bidmachine.util.TaskRunner;

public final class BindViewTask implements SafeRunnable {

    public final AdformHtmlController controller;

    /**
     * Fixed at construction, so one task always binds into the same container.
     */
    public final ViewGroup container;

    public BindViewTask(AdformHtmlController controller, ViewGroup container) {
        this.controller = controller;
        this.container = container;
    }

    @Override
    public final void onRun() {
        AdformHtmlController.handleBindView(controller, container);
    }

    @Override
    public void onThrows(Throwable th) {
        // Reports throwables with this task as the source, which ties failures to the bind step.
        ThrowableReporter.report(this, th);
    }

    @Override
    public void run() {
        TaskRunner.runSafely(this);
    }
}

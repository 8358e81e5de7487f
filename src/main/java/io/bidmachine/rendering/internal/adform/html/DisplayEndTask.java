/*
 * A runnable that ends the HTML controller's display through its static handler. run passes the
 * task to TaskRunner.runSafely, and throwables reported back go to ThrowableReporter tagged with
 * this task.
 */
package io.bidmachine.rendering.internal.adform.html;

import io.bidmachine.rendering.internal.SafeRunnable;
import io.bidmachine.rendering.internal.ThrowableReporter;
import io.bidmachine.util.TaskRunner;

public final class DisplayEndTask implements SafeRunnable {

    public final AdformHtmlController controller;

    public DisplayEndTask(AdformHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public final void onRun() {
        AdformHtmlController.handleDisplayEnd(controller);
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

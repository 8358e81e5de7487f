/*
 * A runnable that performs an MRAID hide on the HTML controller through its static handler.
 * Execution goes through TaskRunner.runSafely, and onThrows passes failures to ThrowableReporter
 * with this task as the source.
 */
package io.bidmachine.rendering.internal.adform.html;

import io.bidmachine.rendering.internal.SafeRunnable;
import io.bidmachine.rendering.internal.ThrowableReporter;
import io.bidmachine.util.TaskRunner;

public final class MraidHideTask implements SafeRunnable {

    public final AdformHtmlController controller;

    public MraidHideTask(AdformHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public final void onRun() {
        AdformHtmlController.handleMraidHide(controller);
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

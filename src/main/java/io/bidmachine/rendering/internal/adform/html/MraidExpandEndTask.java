/*
 * A runnable that completes an MRAID expand on the HTML controller via its static handler. It is
 * routed through TaskRunner.runSafely, and onThrows sends failures to ThrowableReporter with this
 * task as the source.
 */
package io.bidmachine.rendering.internal.adform.html;

import io.bidmachine.rendering.internal.SafeRunnable;
import io.bidmachine.rendering.internal.ThrowableReporter;
import io.bidmachine.util.TaskRunner;

public final class MraidExpandEndTask implements SafeRunnable {

    public final AdformHtmlController controller;

    public MraidExpandEndTask(AdformHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public final void onRun() {
        AdformHtmlController.handleMraidExpandEnd(controller);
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

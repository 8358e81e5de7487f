/*
 * Runs an ad element's scheduled work as a cancelable task, reporting any thrown error instead of
 * letting it propagate out of runTask.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.ExceptionReporter
import io.bidmachine.rendering.utils.taskmanager.CancelableTask

class AdElementTask(private val adElement: AdElement) : CancelableTask() {

    override fun runTask() {
        try {
            adElement.onScheduledTask()
        } catch (e: Throwable) {
            ExceptionReporter.report(e)
        }
    }

}

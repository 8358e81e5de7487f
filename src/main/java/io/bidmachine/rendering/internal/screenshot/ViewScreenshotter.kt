package io.bidmachine.rendering.internal.screenshot

import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.view.PixelCopy
import android.view.View
import io.bidmachine.util.findWindow
import io.bidmachine.util.getLocationInWindow

internal object ViewScreenshotter {

    /**
     * Copies the pixels of [view] from its window into a new bitmap and reports the result
     * to [screenshotListener]. Every failure is reported through [ScreenshotListener.onError].
     */
    fun capture(
        view: View,
        handler: Handler,
        config: Bitmap.Config,
        screenshotListener: ScreenshotListener,
    ) {
        // PixelCopy for a Window is only available from API 26
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            screenshotListener.onError()
            return
        }

        val window = view.findWindow()
        if (window == null) {
            screenshotListener.onError()
            return
        }

        // The copy's source area in window coordinates, whose size also sets the bitmap size.
        val rect = view.getLocationInWindow()

        val bitmap = try {
            // Throws for a zero or negative width or height, such as a view not laid out yet, or
            // when memory runs out.
            Bitmap.createBitmap(rect.width(), rect.height(), config)
        } catch (e: Throwable) {
            screenshotListener.onError()
            return
        }
        val callback = PixelCopyCallback(screenshotListener, bitmap)
        try {
            // The result arrives through callback on the handler's thread, and a synchronous throw
            // still ends in onError.
            PixelCopy.request(window, rect, bitmap, callback, handler)
        } catch (e: Throwable) {
            screenshotListener.onError()
        }
    }
}

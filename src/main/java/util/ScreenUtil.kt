package util

import android.content.Context

object ScreenUtil {
    /** A tablet: the smallest screen side is at least 600 dp. */
    fun isPad(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    /** The current window is tablet-wide (at least 600 dp), e.g. a phone in landscape or unfolded. */
    fun isInPadMode(context: Context): Boolean = context.resources.configuration.screenWidthDp >= 600

    /** Height in px of the status bar plus the navigation bar. */
    fun getInsetHeight(context: Context): Int {
        val res = context.resources
        var height = 0
        for (name in arrayOf("status_bar_height", "navigation_bar_height")) {
            val id = res.getIdentifier(name, "dimen", "android")
            if (id != 0) height += res.getDimensionPixelSize(id)
        }
        return height
    }
}

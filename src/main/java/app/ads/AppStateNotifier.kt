package app.ads

import com.ixtafen.lib.log.IxtafenLog

/**
 * Told by ActivityTracker when the last visible activity stops, i.e. the app went to background.
 */
internal object AppStateNotifier {
    private const val TAG = "AppStateNotifier"

    fun onBackground() {
        IxtafenLog.logLibInfo(TAG, "onBackground")
    }
}

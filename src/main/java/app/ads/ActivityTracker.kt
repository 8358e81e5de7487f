/*
 * Keeps the app's activity state from lifecycle callbacks that must be forwarded here: a stack of
 * created activities, the latest created or resumed activity, and a count of resumed ones. The
 * getters check finishing and destroyed flags before returning an activity, and drop stale entries
 * as they go. When a non-finishing activity stops and no activity is resumed, the app counts as
 * backgrounded and AppStateNotifier is told.
 */
package app.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ixtafen.lib.log.IxtafenLog
import java.util.Stack

internal object ActivityTracker {
    private const val TAG = "ActivityManager"

    //当前可见且未被销毁的Activity
    private var currentActivity: Activity? = null

    /**
     * Activities in creation order, so the first entry is treated as the home activity; entries
     * leave on destroy or when found finishing.
     */
    private val activityStack = Stack<Activity>()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Rises on resume and falls on pause; foreground means above zero, e.g. one resume then one
     * pause gives 0 and background.
     */
    private var resumedCount = 0
    @JvmStatic
    fun isForeground(): Boolean {
        return resumedCount > 0
    }

    @JvmStatic
    fun getHomeActivity(): Activity? {
        if (activityStack.isEmpty()) {
            IxtafenLog.logLibError(TAG, "getHomeActivity:null")
            return null
        }

        // Only the oldest entry is checked; if it is finishing it is dropped and null returned
        // instead of trying the next one.
        val activity = activityStack.first()
        if (!activity.isFinishing && !activity.isDestroyed) {
            return activity
        } else {
            activityStack.remove(activity)
        }
        IxtafenLog.logLibError(TAG, "getHomeActivity:isDestroyed")
        return null
    }

    @JvmStatic
    fun getCurrentActivity(): Activity? {
        currentActivity?.let { c ->
            if (!(c.isFinishing || c.isDestroyed)) {
                return c
            }
            // The stale reference is cleared so later calls take the null branch.
            currentActivity = null
            IxtafenLog.logLibError(TAG, "getNowActivity:isDestroyed")
        } ?: IxtafenLog.logLibError(TAG, "getNowActivity:null")
        return null
    }

    @JvmStatic
    fun onActivityCreated(activity: Activity) {
        IxtafenLog.logLibInfo(TAG, "onCreate:" + describeActivity(activity))
        currentActivity = activity
        activityStack.push(activity)

        // The activity just below the new one is removed now if it is already finishing or
        // destroyed.
        if (activityStack.size > 1) {
            val last = activityStack[activityStack.size - 2]
            if (last.isFinishing || last.isDestroyed) {
                onActivityDestroyed(last)
            }
        }
    }

    @JvmStatic
    fun onActivityDestroyed(activity: Activity) {
        // Unknown or already removed activities are ignored, so a second call from stop and
        // destroy has no effect.
        if (activityStack.contains(activity)) {
            IxtafenLog.logLibInfo(TAG, "onDestroy:" + describeActivity(activity))
            activityStack.remove(activity)
            // With no activity left, the current reference and any handler messages with what 0
            // are cleared.
            if (activityStack.isEmpty()) {
                IxtafenLog.logLibInfo(TAG, "exit")
                currentActivity = null
                handler.removeMessages(0)
            }
        }
    }

    @JvmStatic
    fun onActivityPaused(activity: Activity) {
        IxtafenLog.logLibInfo(TAG, "onPause:" + describeActivity(activity))
        resumedCount--
    }

    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        IxtafenLog.logLibInfo(TAG, "onResume:" + describeActivity(activity))
        currentActivity = activity
        resumedCount++
    }

    @JvmStatic
    fun onActivityStopped(activity: Activity) {
        IxtafenLog.logLibInfo(
            TAG,
            "onStop:" + describeActivity(activity) + "===isFinishing:" + activity.isFinishing
        )
        // A finishing activity is removed at stop time; otherwise a resumed count of zero or below
        // means the app went to background.
        if (activity.isFinishing) {
            onActivityDestroyed(activity)
        } else if (!isForeground()) {
            IxtafenLog.logLibInfo(TAG, "to background!")
            handler.removeMessages(0)
            AppStateNotifier.onBackground()
        }
    }

    private fun describeActivity(activity: Activity): String {
        return activity.javaClass.simpleName + "(" + activity.hashCode() + ")"
    }

    /**
     * Used by AdScene to keep per-activity keys, so two activities with the same hashCode would
     * share one key.
     */
    fun getActivityKey(activity: Activity) = activity.hashCode().toString()

}

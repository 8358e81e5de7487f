/*
 * Routes ad readiness checks, show calls and load requests for each ad type to per-type hooks such
 * as showBannerAd, showInterstitialAd and startLoad. Banner calls register an AdScene under a key
 * built from "banner" and the current activity's key. Interstitial and video shows register one
 * under the bare type name, and the scene is removed when the show or load fails. loadAd tracks
 * in-flight loads per type in pendingTypes and pendingListeners and posts a delayed main-looper
 * message; if that message fires, TimeoutHandler clears the entry and reports failure.
 */
package ads2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import app.ads.ActivityTracker
import app.ads.AdScene
import com.ixtafen.lib.ad.IxtafenAd
import com.ixtafen.lib.ad.info.SceneInfo
import com.ixtafen.lib.log.IxtafenLog
import adlistener.AdCallback
import adlistener.AdListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

abstract class AdLoader : AdAdapter, AdHost {
    protected inner class DefaultListener : AdListener {
        private var listenerMap: MutableMap<String, AdCallback?> = LinkedHashMap()

        fun isAdTypeAllowed(adType: String): Boolean {
            return true
        }
    }

    protected inner class AdHelper

    override val isInitialized: Boolean
        get() = initialized.get()

    override fun isBannerReady(context: Context): Boolean {
        return canShowBanner(context)
    }

    override fun isSplashReady(context: Context): Boolean {
        return canShowSplash(context)
    }

    companion object {
        private const val MSG_AD_LOAD_TIMEOUT = 1001
    }

    /**
     * Every readiness check and loadAd combine the subclass's own readiness with this gate's
     * isAdTypeAllowed answer for the type.
     */
    private val defaultListener: DefaultListener = DefaultListener()
    private val helper = AdHelper()
    /**
     * Copy-on-write list, so adding or removing a listener replaces the backing array rather than
     * changing it in place.
     */
    private val listeners: CopyOnWriteArrayList<AdListener> = CopyOnWriteArrayList()
    /**
     * Types whose load has started and not yet timed out; loadAd refuses to start a second load
     * for a type listed here.
     */
    private val pendingTypes: MutableList<String> = ArrayList()
    /**
     * At most one callback per type, keyed by the same string as pendingTypes; a newer loadAd call
     * for a type replaces the older callback.
     */
    private val pendingListeners: MutableMap<String, AdCallback?> = LinkedHashMap()
    private var initialized = AtomicBoolean(false)
    private var closed = AtomicBoolean(false)
    /**
     * Bound to the main looper, so timeout handling runs on the main thread whichever thread
     * called loadAd.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper(), TimeoutHandler())

    /**
     * A false result is both returned and reported through notifyFailure, so merely checking
     * readiness can emit a failure event; the two checks below follow the same pattern.
     */
    override fun canShowInterstitial(context: Context): Boolean {
        val ready = isInterstitialReady(context)
        val result = ready && defaultListener.isAdTypeAllowed("interstitial")
        if (!result) {
            notifyFailure("interstitial")
        }
        return result
    }

    override fun canShowInterstitialVideo(context: Context): Boolean {
        val ready = isInterstitialVideoReady(context)
        val result = ready && defaultListener.isAdTypeAllowed("interstitial_video")
        if (!result) {
            notifyFailure("interstitial_video")
        }
        return result
    }

    override fun canShowVideo(context: Context): Boolean {
        val ready = isVideoReady(context)
        val result = ready && defaultListener.isAdTypeAllowed("video")
        if (!result) {
            notifyFailure("video")
        }
        return result
    }

    override fun addListener(listener: AdListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    override fun showBanner(context: Context, container: ViewGroup?, sceneInfo: SceneInfo): Boolean {
        val activity = ActivityTracker.getCurrentActivity()
        if (activity == null || !isBannerReady(context)) {
            return false
        }
        // For an activity key of "A1" the registry key is "banner_A1", giving each activity its
        // own banner scene.
        val registryKey = buildSceneKey("banner", ActivityTracker.getActivityKey(activity))
        val scene = AdScene.create(registryKey, sceneInfo, null)
        scene.viewGroup = container
        return showBannerAd(context, container, sceneInfo)
    }

    override fun loadBanner(
        context: Context,
        container: ViewGroup,
        sceneInfo: SceneInfo,
        listener: AdListener
    ): Boolean {
        val activity = ActivityTracker.getCurrentActivity()
        if (activity == null || !isBannerReady(context)) {
            return false
        }
        val registryKey = buildSceneKey("banner", ActivityTracker.getActivityKey(activity))
        val scene = AdScene.create(registryKey, sceneInfo, listener)
        scene.viewGroup = container
        // On failure the scene is removed, so a failed load leaves no registry entry for this
        // activity.
        val loaded = loadBannerAd(context, container, sceneInfo)
        if (!loaded) {
            AdScene.remove(registryKey)
        }
        return loaded
    }

    override fun destroyBanner(context: Context, sceneInfo: SceneInfo) {
        val activity = ActivityTracker.getCurrentActivity()
        if (activity == null) {
            return
        }
        val registryKey = buildSceneKey("banner", ActivityTracker.getActivityKey(activity))
        // The container stored by showBanner or loadBanner is handed to the destroy hook; the
        // registry entry is removed even when no scene was found.
        val scene = AdScene.get(registryKey)
        if (scene != null) {
            destroyBanner(context, scene.viewGroup)
        }
        AdScene.remove(registryKey)
    }

    override fun showSplash(
        context: Context,
        sceneInfo: SceneInfo
    ) {
        showSplashAd(context, sceneInfo)
    }

    override fun showNative(context: Context, container: ViewGroup, sceneInfo: SceneInfo): Boolean {
        return showNativeAd(context, container, sceneInfo)
    }

    override fun showInterstitial(
        context: Context,
        sceneInfo: SceneInfo,
        listener: AdListener
    ): Boolean {
        val key = "interstitial"
        // The scene is registered before the readiness check, so it is removed again on both
        // failure paths; showVideo instead checks first and registers only once it is ready.
        AdScene.create(key, sceneInfo, listener)
        if (!canShowInterstitial(context)) {
            AdScene.remove(key)
            return false
        }
        val shown = showInterstitialAd(context, sceneInfo)
        if (!shown) {
            AdScene.remove(key)
        }
        return shown
    }

    override fun showVideo(context: Context, sceneInfo: SceneInfo, listener: AdListener): Boolean {
        if (!canShowVideo(context)) {
            return false
        }
        val key = "video"
        AdScene.create(key, sceneInfo, listener)
        val shown = showVideoAd(context, sceneInfo)
        if (!shown) {
            AdScene.remove(key)
        }
        return shown
    }

    override fun loadAd(context: Context, adType: String, cb: AdCallback?) {
        timeoutHandler.removeMessages(MSG_AD_LOAD_TIMEOUT, normalizeAdType(adType))
        val ready = isAdReady(context, adType) && defaultListener.isAdTypeAllowed(adType)
        if (ready) {
            if (cb != null) {
                cb.onResult(true)
            }
            return
        } else {
            // A load for this type is still in flight, so the caller gets false at once and the
            // stored callback is left untouched.
            if (pendingTypes.contains(adType)) {
                if (cb != null) {
                    cb.onResult(false)
                }
                return
            }
            if (cb != null) {
                pendingListeners[adType] = cb
            } else {
                // With no callback, any callback left from an earlier call for this type is
                // dropped so a later timeout does not invoke it.
                pendingListeners.remove(adType)
            }
            val result = startLoad(context, adType)
            if (result) {
                // Drop the pending load if it has not finished within the configured timeout
                pendingTypes.add(adType)
                val msg = Message()
                msg.what = MSG_AD_LOAD_TIMEOUT
                msg.target = timeoutHandler
                msg.obj = normalizeAdType(adType)
                // olConfig is in seconds, matching the log text in TimeoutHandler: with olConfig 5
                // the message fires after 5000 ms.
                timeoutHandler.sendMessageDelayed(msg, IxtafenAd.getConfig().olConfig * 1000L)
            } else if (cb != null) {
                cb.onResult(false)
            }
            return
        }
    }

    open fun isAdReady(context: Context, adType: String): Boolean {
        // Types not listed here, "native" included, count as not ready, so loadAd always goes on
        // to the load path for them.
        when (adType) {
            "interstitial_video" -> return isInterstitialVideoReady(context)
            "video" -> return isVideoReady(context)
            "interstitial" -> return isInterstitialReady(context)
            "banner" -> return canShowBanner(context)
            "splash" -> return canShowSplash(context)
            else -> return false
        }
    }

    /**
     * This runs on the main looper. It clears the pending entry and callback so the type can be
     * loaded again, then reports the failure to the callback and to listeners.
     */
    private inner class TimeoutHandler : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == MSG_AD_LOAD_TIMEOUT) {
                // obj is the string set in loadAd, which equals the adType used as the key in
                // pendingTypes and pendingListeners.
                val adType = msg.obj as String
                IxtafenLog.logAdInfo("加载广告超时:" + IxtafenAd.getConfig().olConfig + "s")
                pendingTypes.remove(adType)
                val listener = pendingListeners[adType]
                pendingListeners.remove(adType)
                listener?.onResult(false)
                notifyFailure(adType)
            }
            // Returns true for every message, so none reaches the Handler's own handleMessage.
            return true
        }
    }

    private fun notifyFailure(adType: String) {
        dispatcher.onFailure(adType)
    }

    /**
     * Each known type maps to the same string constant and any other type is returned unchanged,
     * so the result always equals the input, and repeated calls with one known type pass the
     * handler the same object.
     */
    private fun normalizeAdType(adType: String): String {
        return when (adType) {
            "banner" -> "banner"
            "native" -> "native"
            "splash" -> "splash"
            "video" -> "video"
            "interstitial_video" -> "interstitial_video"
            "interstitial" -> "interstitial"
            else -> adType
        }
    }

    private fun buildSceneKey(sceneName: String, activityKey: String): String {
        return "${sceneName}_$activityKey"
    }
}

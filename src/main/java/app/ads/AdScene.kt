/*
 * Holds ad scenes in a static map keyed by string, each with its scene info, listener and host
 * view group. Removing a key also releases the scene, which empties its view group and drops the
 * listener.
 */
package app.ads

import android.view.ViewGroup
import com.ixtafen.lib.ad.info.SceneInfo
import java.util.LinkedHashMap
import callback.AdListener

internal class AdScene private constructor(private val sceneInfo: SceneInfo, private var listener: AdListener?) {
    var viewGroup: ViewGroup? = null

    fun release() {
        viewGroup?.removeAllViews()
        viewGroup = null
        listener = null
    }

    companion object Registry {
        private val scenes = LinkedHashMap<String, AdScene>()
        /**
         * Stores the new scene under key, replacing any earlier entry with that key.
         */
        fun create(key: String, sceneInfo: SceneInfo, listener: AdListener?): AdScene {
            return AdScene(sceneInfo, listener).also {
                scenes[key] = it
            }
        }

        fun remove(key: String) {
            val scene = scenes[key]
            scenes.remove(key)
            scene?.release()
        }

        /**
         * Banner and splash keys get the current activity's key appended, e.g. "banner_12345";
         * with no current activity the plain key is used.
         */
        operator fun get(key: String): AdScene? {
            // Banner and splash scenes are kept per activity
            if (key == "banner" || key == "splash") {
                ActivityTracker.getCurrentActivity()?.let {
                    return scenes[key + "_" + ActivityTracker.getActivityKey(it)]
                }
            }
            return scenes[key]
        }
    }
}

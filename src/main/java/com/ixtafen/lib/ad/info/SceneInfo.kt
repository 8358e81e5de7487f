/*
 * Holds one ad scene's settings: a scene id that starts as DEF_SCENE, an optional ad id, a string
 * parameter map and a must-be flag. The nested Builder fills a single instance through chained
 * setters and hands it out from build().
 */
package com.ixtafen.lib.ad.info

class SceneInfo {
    var sceneId = DEF_SCENE

    var adId:String? = null

    var paramMap = mutableMapOf<String, String>()

    var isMustBe:Boolean = false

    class Builder {

        private val sceneInfo = SceneInfo()
        
        fun setSceneId(sceneId: String):Builder {
            sceneInfo.sceneId = sceneId
            return this
        }

        fun setAdId(adId: String?): Builder {
            sceneInfo.adId = adId
            return this
        }

        fun setMustBe(mustBe: Boolean):Builder {
            sceneInfo.isMustBe = mustBe
            return this
        }

        fun setParam(key:String, value:String):Builder {
            sceneInfo.paramMap[key] = value
            return this
        }

        /**
         * Returns the same instance on every call, so a setter called after build() still changes
         * the SceneInfo already handed out.
         */
        fun build():SceneInfo {
            return sceneInfo
        }
    }

    companion object {
        const val DEF_SCENE = "_default"
    }
}

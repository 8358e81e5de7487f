package com.ixtafen.lib.ad.info

class SceneInfo {
    var sceneId = DEF_SCENE

    var adId:String? = null

    var paramMap = mutableMapOf<String, String>()

    var isMustBe:Boolean = false

    class Builder {

        /**
         * Each builder wraps one instance, so build() returns that same object, and later setter
         * calls still change a SceneInfo that was already built.
         */
        private val sceneInfo = SceneInfo()
        
        fun setSceneId(string: String):Builder {
            sceneInfo.sceneId = string
            return this
        }

        fun setAdId(s: String?): Builder {
            sceneInfo.adId = s
            return this
        }

        fun setMustBe(z: Boolean):Builder {
            sceneInfo.isMustBe = z
            return this
        }

        fun setParam(key:String, value:String):Builder {
            sceneInfo.paramMap[key] = value
            return this
        }

        fun build():SceneInfo {
            return sceneInfo
        }
    }

    companion object {
        const val DEF_SCENE = "_default"
    }
}

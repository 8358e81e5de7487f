package util

import state.StateStore

object StateRecorder {
    @JvmStatic
    fun getStore(): StateStore = StateHolder.store
}

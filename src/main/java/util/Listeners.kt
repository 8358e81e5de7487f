package util

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A list of listeners that are told in order.
 */
class Listeners<T> {
    private val list = CopyOnWriteArrayList<T>()

    fun notifyListeners(block: T.() -> Unit) {
        for (listener in list) listener.block()
    }
}

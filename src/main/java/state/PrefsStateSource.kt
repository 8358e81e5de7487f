package state

import android.content.Context

/**
 * A persistent bit set of policy states, kept in the SharedPreferences file of the given name.
 * setValue sets bits that StateStore.save writes; doOnce runs a block once per bit.
 */
class PrefsStateSource(context: Context, name: String) {
    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    private var value = 0L

    fun setValue(value: Long) {
        this.value = value
    }

    fun has(bits: Long): Boolean = prefs.getLong(KEY, 0L) and bits == bits

    fun doOnce(bit: Int, block: () -> Boolean) {
        if (has(bit.toLong())) return
        // The bit is recorded only when the block reports that it did its work.
        if (block()) prefs.edit().putLong(KEY, prefs.getLong(KEY, 0L) or bit.toLong()).apply()
    }

    internal fun save() {
        prefs.edit().putLong(KEY, prefs.getLong(KEY, 0L) or value).commit()
    }

    private companion object {
        const val KEY = "state"
    }
}

/*
 * Reads ints and longs from the private "ew_policy" preferences of the given context, and a
 * missing key gives the caller's default.
 */
package util

import android.content.Context

/**
 * The policy SDK's SharedPreferences ("ew_policy").
 */
object Prefs {
    private fun prefs(context: Context) = context.getSharedPreferences("ew_policy", Context.MODE_PRIVATE)

    fun getLong(context: Context, key: String, defValue: Long): Long = prefs(context).getLong(key, defValue)

    fun getInt(context: Context, key: String, defValue: Int): Int = prefs(context).getInt(key, defValue)
}

package util

/**
 * Current time in ms. There is no time server here, so this is the device clock.
 */
object ServerTime {
    fun now(): Long = System.currentTimeMillis()
}

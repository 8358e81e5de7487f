package util

/**
 * The user's birthday (epoch ms) once known in this process; null until then.
 */
object BirthdayCache {
    private var birthday: Long? = null

    fun get(): Long? = birthday
}

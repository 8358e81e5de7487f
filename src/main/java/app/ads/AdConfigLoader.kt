/*
 * Reads an asset file, decrypts it and keeps the result as a JSON object that the other methods
 * query. load must run before isConfigLoaded or findValidClazz give anything other than false or
 * null. Read and decrypt errors are logged and leave the config as it was.
 */
package app.ads

import android.content.Context
import com.ixtafen.lib.log.IxtafenLog
import crypto.Decryptor
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import org.json.JSONObject
import util.ClassChecker

internal object AdConfigLoader {
    private var config: JSONObject? = null

    @JvmStatic
    fun findValidClazz(): String? {
        // Scans the top-level entries in the order JSONObject gives its keys; each value must be a
        // JSON object or getJSONObject throws. The first non-empty clazz that ClassChecker reports
        // as existing wins.
        config?.let { c ->
            val keys = c.keys()
            while (keys.hasNext()) {
                val entry = c.getJSONObject(keys.next())
                if (entry.has("clazz")) {
                    val clazz = entry.getString("clazz")
                    if (clazz.isNotEmpty() && ClassChecker.exists(clazz)) {
                        return clazz
                    }
                }
            }
        }
        return null
    }
    @JvmStatic
    fun load(context: Context) {
        val content: String
        try {
            val inputStream = context.assets.open("ixtafen_ad_config.json")
            // A null from readText means the bytes could not be read, and it is logged as a
            // missing file.
            content = inputStream.use { it.readText() } ?: run {
                IxtafenLog.e("'ixtafen_ad_config.json' is not find")
                return
            }
        } catch (fileNotFound: FileNotFoundException) {
            IxtafenLog.e("'ixtafen_ad_config.json' is not find")
            return
        } catch (e: Exception) {
            IxtafenLog.e("Read 'ixtafen_ad_config.json' error")
            return
        }
        try {
            // Only content with no '{' goes through Decryptor; content containing one leaves
            // config untouched.
            if (!content.contains("{")) {
                val normalStr = Decryptor(18).decrypt(content, "")
                config = JSONObject(normalStr)
            }
        } catch (e: Exception) {
            IxtafenLog.e("decrypt Json Fail: 'ixtafen_ad_config.json'", e)
        }
    }

    @JvmStatic
    fun isConfigLoaded() = config != null

    /**
     * Decodes all remaining bytes as UTF-8, or returns null if readBytes failed.
     */
    fun InputStream.readText(): String? {
        val bytes = this.readBytes() ?: return null
        try {
            return bytes.toString(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; an IOException gives null. Only the buffer
     * is closed here, while load closes the stream itself through use.
     */
    fun InputStream.readBytes(): ByteArray? {
        val out = ByteArrayOutputStream()
        try {
            val buffer = ByteArray(4096)
            var count: Int
            while ((read(buffer).also { count = it }) != -1) {
                out.write(buffer, 0, count)
            }
            return out.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            try {
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

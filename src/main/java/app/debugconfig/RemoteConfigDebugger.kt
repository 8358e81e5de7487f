/*
 * Builds the debug panel for remote config and feeds it the current config values. When the object
 * is first touched, its init block adds a group with a logging switch, an edit switch, a key
 * lookup entry, and a batch JSON entry under "appInfo", but only in a debug build with the
 * debugger enabled. putConfigValue then keeps one ConfigValueItem per key in that group. Overrides
 * from single-row edits and from the JSON dialog both go into DebuggerDataManager.POOL under
 * "config_" plus the key. configSwitch is the edit switch: it is read by the rows and turned on by
 * the JSON dialog.
 */
package app.debugconfig

import android.content.Context
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.DebuggerHelper
import com.ixtafen.debugger.item.BoolValueInfo
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.debugger.util.LogHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import j0.ConfigValues
import n0.LogHelperHolder
import org.json.JSONObject
import q0.DebugFlags
import r0.ConfigValue
import java.util.HashMap

internal object RemoteConfigDebugger {
    /**
     * Stays null when init skipped building the panel; outside code can read it but only this
     * object assigns it.
     */
    var configSwitch: BoolValueInfo? = null
        private set
    private var configGroup: Group? = null
    /**
     * getOverrideMap hands out this same instance, so any caller's changes are seen by every other
     * reader, including ConfigValueItem.onClick.
     */
    private val overrideMap = HashMap<Any?, Any?>()

    /**
     * False whenever the panel was not built, because configSwitch is then null.
     */
    fun isConfigEnabled(): Boolean {
        return DebugFlags.isDebug
                && configSwitch?.value == true
    }

    fun getOverrideMap(): HashMap<Any?, Any?> {
        return overrideMap
    }

    fun putConfigValue(key: String, value: ConfigValue) {
        // Does nothing outside debug, or when the group was never created, so production callers
        // pay only these checks.
        if (!DebugFlags.isDebug) return
        val group = configGroup ?: return
        // Updates in place if a row for the key exists: reporting "ab" twice keeps one row holding
        // the second value. Otherwise a new row is appended.
        val item = group.find { it is ConfigValueItem && it.matchesKey(key) }
        if (item is ConfigValueItem) {
            item.value = value
        } else {
            val configValueItem = ConfigValueItem(key, value)
            group.add(configValueItem)
        }
    }

    /**
     * Runs once, on first access to the object, after configSwitch, configGroup and overrideMap
     * are initialised; TAG is a compile-time constant, so using it here before its declaration is
     * fine.
     */
    init {
        if (DebugFlags.isDebug && DebuggerDataManager.enable) {
            LogHelperHolder.helper = LogHelper(TAG, "在线参数")
            val group = Group("在线参数")
            DebuggerDataManager.set("app_config", group)
            // The logging switch is added only if the helper exposes one.
            LogHelperHolder.helper?.debugSwitch?.let { group.add(it) }
            // The edit switch starts off; single-row edits stay blocked until it is turned on here
            // or by the JSON dialog.
            val info = BoolValueInfo("修改在线参数", false, "config_switch")
            group.add(info)
            group.add(SimpleInfo("获取指定参数") { FirebaseValueDialog.invoke(it) })
            configGroup = group
            configSwitch = info
            // If no "appInfo" group is registered, the batch JSON entry is silently left out.
            DebuggerDataManager.get("appInfo")?.add(SimpleInfo("批量修改在线参数(ABTest)") { ConfigJsonDialog.invoke(it) })
        }
    }

    private const val TAG = "EwAnalyticsLog-Config"

    private object FirebaseValueDialog : Function1<Any?, Unit> {
        override fun invoke(o: Any?) {
            // The argument must be a Context; anything else throws ClassCastException at the cast.
            showFirebaseDialog(o as Context)
        }

        private fun showFirebaseDialog(context: Context) {
            val editText: EditText = DebuggerHelper.getEditText(context)
            AlertDialog.Builder(context)
                    .setTitle("输入需要获取的参数key")
                    .setView(editText)
                    .setNegativeButton("firebase直取") { _, _ ->
                        val s = editText.text.toString().trim()
                        // A blank or whitespace-only key only shows the invalid-key toast and does
                        // no lookup.
                        if (!s.isBlank()) {
                            val value = FirebaseRemoteConfig.getInstance().getValue(s)
                            // Stays at the unknown label for any source constant not matched
                            // below.
                            var from = "未知"
                            when (value.source) {
                                FirebaseRemoteConfig.VALUE_SOURCE_STATIC -> {
                                    from = "系统默认值"
                                }
                                FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> {
                                    from = "应用内默认值"
                                }
                                FirebaseRemoteConfig.VALUE_SOURCE_REMOTE -> {
                                    from = "服务器返回值"
                                }
                            }

                            Toast.makeText(context, "$from --> ${value.asString()}", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, "无效key", Toast.LENGTH_SHORT).show()
                        }
                    }
                    .setPositiveButton("获取") { _, _ ->
                        val s = editText.text.toString().trim()
                        if (!s.isBlank()) {
                            // Reads through the app's ConfigValues layer rather than straight from
                            // Firebase, so forced and local sources show here, unlike the other
                            // button.
                            val value = ConfigValues.getConfigValue(s)
                            val from = when (value.source) {
                                ConfigValues.ValueSource.STATIC -> "应用内默认值"
                                ConfigValues.ValueSource.STATIC_FOR_USE -> "应用内默认使用值"
                                ConfigValues.ValueSource.LOCAL_CONFIG -> "本地配置值"
                                ConfigValues.ValueSource.LOCAL_SAVED -> "上次使用值"
                                ConfigValues.ValueSource.REMOTE -> "服务器返回值"
                                ConfigValues.ValueSource.CONDITION -> "服务器条件匹配"
                                ConfigValues.ValueSource.FORCE_APP -> "应用内限定值"
                                ConfigValues.ValueSource.FORCE_REMOTE -> "服务器限定值"
                                ConfigValues.ValueSource.FORCE_ADB -> "ADB限定值"
                                ConfigValues.ValueSource.FORCE_DEBUG -> "调试限定值"
                            }
                            Toast.makeText(context, "$from --> ${value.text}", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, "无效key", Toast.LENGTH_SHORT).show()
                        }
                    }
                    .show()
        }
    }

    private object ConfigJsonDialog : Function1<Any?, Unit> {
        override fun invoke(o: Any?) {
            showJsonDialog(o as Context)
        }

        private fun showJsonDialog(context: Context) {
            val editText: EditText = DebuggerHelper.getEditText(context)
            AlertDialog.Builder(context)
                    .setTitle("输入配置的json")
                    .setView(editText)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("配置") { _, _ ->
                        val text = editText.text.toString().trim()
                        if (!text.isBlank()) {
                            // Malformed text makes the JSONObject constructor throw JSONException,
                            // which is not caught inside this click handler.
                            val json = JSONObject(text)
                            // Each top-level entry becomes a pool override as text, for example
                            // {"a":1,"b":"x"} gives "config_a" -> "1" and "config_b" -> "x". A
                            // JSON null is stored as the text "null".
                            json.keys().forEach { key ->
                                json.opt(key)?.apply {
                                    DebuggerDataManager.POOL.put("config_$key", this.toString())
                                    // Set inside the loop, so an empty object {} leaves the switch
                                    // as it was, while any entry turns it on.
                                    configSwitch?.value = true
                                }
                            }
                        }
                    }
                    .show()
        }
    }
}

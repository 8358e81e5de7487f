/*
 * Shows one remote-config key and its current value as a row in the debug list. A tap on the row
 * shows the value and where it came from, and copies it to the clipboard. A long press opens an
 * edit dialog only while RemoteConfigDebugger's edit switch is on. The edited text is stored in
 * DebuggerDataManager.POOL and never written back into this item's value.
 */
package app.debugconfig

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.RecyclerItem
import f0.LayoutResources
import j0.ConfigValues
import r0.ConfigValue

/**
 * One row per config key; the key is fixed for the row, while the value can be swapped later.
 */
class ConfigValueItem(val key: String, value: ConfigValue) : RecyclerItem(null), View.OnClickListener {
    /**
     * Reassigned by RemoteConfigDebugger.putConfigValue when the same key is reported again, so
     * the row follows the latest value.
     */
    var value = value

    init {
        setOnLongClick(object : Function1<View, Unit> {
            override fun invoke(view: View) {
                val context = view.context
                // A null switch, when the debugger group was never built, counts as off and shows
                // the hint dialog.
                if (RemoteConfigDebugger.configSwitch?.value == true) {
                    val editText = LayoutInflater.from(context).inflate(LayoutResources.editTextLayout, null) as EditText
                    editText.setText(this@ConfigValueItem.value.text)
                    // Captured when the dialog opens, so the confirm step compares against the
                    // text shown then, not against any later reassignment of value.
                    val lastValue = this@ConfigValueItem.value.text
                    AlertDialog.Builder(context)
                            .setTitle("修改在线参数值-重启后生效")
                            .setView(editText)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("修改") { _, _ ->
                                val text = editText.text.toString().trim()
                                // The comparison uses the trimmed input, so " 1 " against a stored
                                // "1" counts as unchanged and nothing is written. For key "ab"
                                // with a new text "2", the pool gets "config_ab" -> "2".
                                if (text != lastValue) {
                                    DebuggerDataManager.POOL.put("config_" + key, text)
                                }
                            }
                            .show()
                } else {
                    AlertDialog.Builder(context)
                            .setMessage("需先开启\"修改在线参数\"方可修改")
                            .show()
                }
            }
        })
    }

    /**
     * Accepts either a raw String key or another ConfigValueItem with the same key; null or any
     * other type gives false.
     */
    override fun matchesKey(key: Any?): Boolean {
        return if (key is String) {
            this.key == key
        } else {
            key is ConfigValueItem&&this.key==key.key
        }
    }

    override fun onClick(v: View?) {
        // Only clicks on a view whose tag is this item are handled.
        if (v == null || v.tag != this) return
        // a stored override for this key fails the type cast
        if (RemoteConfigDebugger.getOverrideMap()[key] != null) throw ClassCastException()
        // The label `when` is an expression and must cover every ValueSource, so a new enum
        // constant fails to compile here until a label is added. The same is true of the copy in
        // RemoteConfigDebugger.
        AlertDialog.Builder(v.context)
                .setMessage("key：\t$key\n" +
                        "值：\t${value.text}\n" +
                        "值来源：\t${when (value.source) {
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
                        }}\n" +
                        "(值已复制到粘贴板)")
                .show()
        val clipboardManager = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the value object's string form after the dialog is already showing.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, value.toString()))
    }
}

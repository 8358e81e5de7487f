/*
 * Shows a string resource as a short toast on the given context.
 */
package util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    fun show(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}

/*
 * Two static hooks that take the same arguments as a DivExtensionHandler bind and unbind call,
 * with empty bodies. Calling them has no effect, so callers can invoke them in either order.
 */
package app.div.extension

import com.yandex.div2.DivBase
import android.view.View
import com.yandex.div.core.extension.DivExtensionHandler
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver

/**
 * Default no-op callbacks of [DivExtensionHandler].
 */
object DivExtensionValidator {
    @JvmStatic
    fun checkBindArgs(
        handler: DivExtensionHandler,
        divView: Div2View,
        expressionResolver: ExpressionResolver,
        view: View,
        div: DivBase
    ) {
    }

    @JvmStatic
    fun checkUnbindArgs(
        handler: DivExtensionHandler,
        div: DivBase,
        expressionResolver: ExpressionResolver,
    ) {
    }
}

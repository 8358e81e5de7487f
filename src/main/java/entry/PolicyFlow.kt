package entry

import android.content.Context
import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.dialog.PolicyConsentDialog
import listener.PolicyListener

/**
 * The policy flow at start: a user who already accepted is told so at once, anyone else gets the
 * policy dialog with these settings.
 */
object PolicyFlow {

    class Builder(private val context: Context) {
        private val dialog = PolicyConsentDialog.PolicyDialogBuilder(context)
        private var listener: PolicyListener? = null

        fun setPublishArea(publishArea: Int): Builder {
            dialog.setPublishArea(publishArea)
            return this
        }

        fun setDisagreeState(state: EwPolicySDK.PolicyPosition): Builder {
            dialog.setDisagreeState(state)
            return this
        }

        fun setDisagreeAction(action: EwPolicySDK.PolicyAction): Builder {
            dialog.setDisagreeAction(action)
            return this
        }

        fun setListener(listener: PolicyListener): Builder {
            this.listener = listener
            dialog.setListener(listener)
            return this
        }

        fun show() {
            if (EwPolicySDK.isPolicyPassed(context)) {
                listener?.onAccept()
            } else {
                dialog.show()
            }
        }
    }
}

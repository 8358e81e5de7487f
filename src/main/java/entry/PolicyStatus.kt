package entry

import android.content.Context
import state.PrefsStateSource

object PolicyStatus {
    /**
     * Reads whether the user accepted the policy (state bit 1 of "policy_state").
     */
    class Checker(private val context: Context) {
        fun isAccepted(): Boolean = PrefsStateSource(context, "policy_state").has(1L)
    }
}

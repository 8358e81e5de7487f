/*
 * Process-wide holders: one StateStore, and the auth state, which starts as UnAuth.
 */
package util

import com.ixtafen.policy.EwPolicySDK
import state.StateStore

object StateHolder {
    val store = StateStore()
    var authState = EwPolicySDK.AuthState.UnAuth
}

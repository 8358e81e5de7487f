/*
 * Shows policy HTML in a WebView with a close button. The Builder is registered under the
 * manager's policy-content type and logs a popup event only on a fresh show. createDialog builds a
 * PolicyContent, applies only the options present in the Bundle (text color, background color,
 * account by code, custom account with email, and content type), and then inflates the layout and
 * loads the HTML. It has to run setupViews last, since html() is read once at that point.
 */
package com.ixtafen.policy.dialog

import core.DialogBuilder
import core.DialogController
import core.DialogManager

import content.PolicyContent

import app.event.EventTracker

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import com.ixtafen.policy.EwPolicySDK
import com.soul.zhongjianshang.R

internal class PolicyContentDialog:Dialog {
    private val policyView: PolicyContent
    /**
     * Set from the builder's controller; closing goes through it when it is present.
     */
    private var callback: DialogController? = null

    private constructor(context:Context):super(context, R.style.policyContentDialog) {
        policyView = EwPolicySDK.createRequest(context)
    }

    private fun setupViews() {
        setContentView(R.layout.policy_content_dialog)

        findViewById<View?>(R.id.closeButton)?.setOnClickListener {
            // When callback is null, dismiss() is called directly.
            this.callback?.close() ?: dismiss()
        }
        // The HTML is loaded as UTF-8 with no base URL.
        findViewById<WebView>(R.id.webView)!!
            .loadDataWithBaseURL(null, policyView.html(), "text/html", "UTF-8", null)
    }

    class Builder(context: Context): DialogBuilder<Dialog>(context, DialogManager.Shared.policyContentType()) {
        override fun onShown(restored: Boolean, dialog: Dialog) {
            // A dialog shown again from restored state is not logged a second time.
            if(!restored) {
                EventTracker.getInstance().logEvent(
                    context(),
                    "popup_window",
                    mapOf("popup_id" to "PolicyContent")
                )
            }
            super.onShown(restored, dialog)
        }

        fun setContentType(type:Int):Builder {
            // Stored in the args bundle and read back as "PolicyContentType" in createDialog.
            args().putInt("PolicyContentType", type)
            return this
        }

        override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): Builder {
            super.setOnDismissListener(onDismissListener)
            return this
        }

        override fun createDialog(bundle: Bundle): Dialog {
            val dialog = PolicyContentDialog(context())
            dialog.callback = controller()

            // Each option is applied only when its key exists, so PolicyContent keeps its own
            // default otherwise, and the getInt fallback is never reached.
            if (bundle.containsKey("PolicyTextColor")) {
                dialog.policyView.setTextColor(bundle.getInt("PolicyTextColor", 4013373))
            }

            if (bundle.containsKey("PolicyBgColor")) {
                dialog.policyView.setBackgroundColor(bundle.getInt("PolicyBgColor", Color.WHITE))
            }

            if (bundle.containsKey("PolicyAccount")) {
                val value = bundle.getInt("PolicyAccount", 0)
                var account:EwPolicySDK.Account? = null
                // Linear search by code; an unknown code leaves the account untouched.
                for (each in EwPolicySDK.Account.entries) {
                    if (each.code() != value) continue
                    account = each
                    break
                }
                if (account != null) {
                    dialog.policyView.setAccount(account)
                }
            }

            // Needs both keys; a missing "PolicyIsCNAccount" means false.
            if (bundle.containsKey("PolicyCustomAccount") && bundle.containsKey("PolicyEmail")) {
                val account = bundle.getString("PolicyCustomAccount","")
                val email = bundle.getString("PolicyEmail", "")
                val isCN = bundle.getBoolean("PolicyIsCNAccount", false)
                dialog.policyView.setCustomAccount(account, email, isCN)
            }

            if (bundle.containsKey("PolicyContentType")) {
                dialog.policyView.setContentType(bundle.getInt("PolicyContentType", 1))
            }

            // Runs after all setters so that html() reflects every applied option.
            dialog.setupViews()
            return dialog
        }
    }
}

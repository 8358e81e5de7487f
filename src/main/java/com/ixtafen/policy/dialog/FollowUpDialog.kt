/*
 * Builder that gathers an exit listener, a link-click callback and an argument Bundle, then passes
 * them to a new PolicyConsentDialog.PolicyDialogBuilder and shows it.
 */
package com.ixtafen.policy.dialog

import android.content.Context
import android.os.Bundle
import android.text.style.URLSpan
import listener.ExitListener
import listener.PolicyListener

/**
 * The policy dialog shown again, with the first dialog's settings, after the user has read the full
 * policy and chosen to go on.
 */
object FollowUpDialog {

    class Builder(private val context: Context) {
        private var exitListener: ExitListener? = null
        private var clickCallback: ((URLSpan) -> URLSpan?)? = null
        /**
         * Starts as an empty Bundle. setArgs replaces it rather than merging into it, and show
         * passes it to setExtras.
         */
        private var args = Bundle()

        fun setExitListener(listener: ExitListener): Builder {
            exitListener = listener
            return this
        }

        fun setClickCallback(callback: (URLSpan) -> URLSpan?): Builder {
            clickCallback = callback
            return this
        }

        fun setArgs(bundle: Bundle): Builder {
            args = bundle
            return this
        }

        fun show() {
            val builder = PolicyConsentDialog.PolicyDialogBuilder(context)
            builder.setExtras(args)
            // A PolicyListener is passed on unchanged. Any other ExitListener is wrapped so that
            // only onExit is forwarded and onAccept does nothing. When the listener is null, none
            // is set.
            when (val exit = exitListener) {
                is PolicyListener -> builder.setListener(exit)
                null -> {}
                else -> builder.setListener(object : PolicyListener {
                    override fun onAccept() {}
                    override fun onExit() = exit.onExit()
                })
            }
            // The click callback is set only when one was given.
            clickCallback?.let { builder.setClickCallback(it) }
            builder.show()
        }
    }
}

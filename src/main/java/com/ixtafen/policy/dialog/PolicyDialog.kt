/*
 * Shows a consent dialog with confirm and exit buttons that the user cannot cancel. When the
 * publish area is 1, the title, message and button texts switch to the area-1 strings. On exit,
 * ButtonClickListener calls the ExitListener, nulls the builder's state slots and clears the
 * manager's pending flag. On confirm, it clears the flag and opens a FollowUpDialog with the same
 * exit listener, URL-span callback and args. saveState and restoreState carry the two callbacks
 * through slots 2 and 3 of the builder state.
 */
package com.ixtafen.policy.dialog

import listener.ClickHandler
import listener.ExitListener

import core.DialogBuilder
import core.DialogController
import core.DialogManager

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import com.ixtafen.policy.EwPolicySDK
import com.soul.zhongjianshang.R

internal class PolicyDialog:Dialog, View.OnClickListener {
    private var listener:ClickHandler? = null
    private var callback: DialogController? = null
    /**
     * Defaults to the SDK's publish area; createDialog may replace it from the bundle.
     */
    private var area = EwPolicySDK.publishArea

    private constructor(context:Context):super(context, R.style.policyDialog)

    override fun onClick(v: View) {
        // The dialog closes only on a true result. ButtonClickListener always returns true, so a
        // click on either button closes it.
        if (listener?.onClick(v) == true) {
            callback?.close() ?: dismiss()
        }
    }

    private fun bindViews() {
        setContentView(R.layout.policy_dialog)

        val shouldShowNOC = area == 1
        findViewById<TextView>(R.id.title)!!.setText(if (shouldShowNOC) R.string.titleArea1 else R.string.title)
        findViewById<TextView>(R.id.message)!!.setText(if (shouldShowNOC) R.string.messageArea1 else R.string.message)
        findViewById<TextView>(R.id.confirmButton)!!.setText(if (shouldShowNOC) R.string.confirmArea1 else R.string.confirm)
        findViewById<TextView>(R.id.exitButton)!!.setText(if (shouldShowNOC) R.string.exitArea1 else R.string.exit)

        findViewById<View?>(R.id.confirmButton)?.setOnClickListener(this)
        findViewById<View?>(R.id.exitButton)?.setOnClickListener(this)

        // Together with the key listener, which consumes every key including back, this leaves the
        // two buttons as the only way out.
        setCanceledOnTouchOutside(false)
        setOnKeyListener { di, i, event ->
            /*屏蔽返回键*/true
        }
    }

    class Builder(context: Context):
        DialogBuilder<PolicyDialog>(context, DialogManager.Shared.policyDialogType()) {

        class ButtonClickListener(
            private val exit: ExitListener?, private val builder: Builder,
            private val click: ((URLSpan) -> URLSpan?)?,  private val bundle: Bundle
        ): ClickHandler {

            override fun onClick(v: View?):Boolean {
                when(v?.id) {
                    R.id.exitButton -> {//exit
                        exit?.onExit()
                        // Nulls every slot, dropping the callbacks saveState put there.
                        builder.state().slots().fill(null)
                        DialogManager.Shared.flags().setPending(false)
                    }

                    R.id.confirmButton -> {//confirmed
                        DialogManager.Shared.flags().setPending(false)
                        val alert = FollowUpDialog.Builder(builder.context())
                        exit?.let {
                            alert.setExitListener(it)
                        }

                        click?.let {
                            alert.setClickCallback(it)
                        }
                        // Passes the same bundle on, so the follow-up sees "PublishArea" and the
                        // other args.
                        alert.setArgs(bundle)
                            .show()
                    }
                }
                return true
            }
        }

        private var exitListener: ExitListener? = null
        private var clickCallback: ((URLSpan) -> URLSpan?)? = null

        override fun restoreState(bundle: Bundle?): Boolean {
            (state().slots()[2] as? ExitListener)?.let {
                this.setExitListener(it)
            }
            (state().slots()[3] as? ((URLSpan) -> URLSpan?))?.let {
                this.setClickCallback(it)
            }
            // The callbacks are put back on the builder before the base class restores from the
            // bundle.
            return super.restoreState(bundle)
        }

        override fun saveState(): Bundle {
            // Stores the current callbacks in slots 2 and 3 so that restoreState can reinstall
            // them.
            state().slots()[2] = this.exitListener
            state().slots()[3] = this.clickCallback
            return super.saveState()
        }

        override fun createDialog(bundle: Bundle): PolicyDialog {
            // Captures the current callback values, so setters called after creation don't reach
            // this dialog.
            val listener = ButtonClickListener(exitListener, this, clickCallback, bundle)
            val dialog = PolicyDialog(context())
            dialog.callback = controller()
            // On the first creation the current area is written into the bundle, so a dialog later
            // built from the same bundle keeps that area even if publishArea has changed.
            if (bundle.containsKey("PublishArea")) {
                dialog.area = bundle.getInt("PublishArea", EwPolicySDK.publishArea)
            } else {
                bundle.putInt("PublishArea", dialog.area)
            }
            dialog.listener = listener
            dialog.bindViews()
            return dialog
        }

        fun setClickCallback(callback: ((URLSpan) -> URLSpan?)?):Builder {
            this.clickCallback = callback
            return this
        }

        fun setExitListener(listener: ExitListener?):Builder {
            this.exitListener = listener
            return this
        }
    }
}

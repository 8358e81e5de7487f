/*
 * Shows a blocking privacy-consent dialog whose agree and disagree buttons decide whether the user
 * accepts the policy, exits, or moves on to a full policy dialog. The nested builder keeps options
 * in its extras bundle, and create copies them into the dialog's fields, wires one click listener
 * for both buttons, then calls setupViews, which needs those fields set first. setupViews picks a
 * layout by publishArea, rewrites link spans, can show a checkbox, places the disagree button and
 * caps the scroll area's height. With the checkbox unchecked, agreeing only gives a throttled
 * toast and schedules blink animations through a main-looper Handler; checking the box or
 * dismissing cancels them. Across recreation, saveState keeps the listener and link callback in
 * state-holder slots and the checkbox state in extras.
 */
package com.ixtafen.policy.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import base.BaseDialogBuilder
import base.BaseDialogFragment
import core.DialogManager

import com.ixtafen.policy.EwPolicySDK
import com.ixtafen.policy.util.SafeURLSpan

import org.cocos2dx.javascript.RemoteConfig

import app.event.EventTracker

import listener.PolicyListener

import state.PrefsStateSource

import util.ScreenUtil
import util.StateHolder
import util.ToastUtil

import java.util.HashMap
import com.soul.zhongjianshang.R

/**
 * The dialog is its own Handler.Callback, so each delayed message 0 posted by tryConfirmWithHint
 * arrives in handleMessage on the main thread.
 */
class PolicyConsentDialog private constructor(context: Context) : Dialog(context, R.style.policyDialog), Handler.Callback {

  /**
   * When set, button clicks close the dialog through this host; otherwise the dialog dismisses
   * itself.
   */
  private var dialogHost: BaseDialogFragment? = null
  private var clickListener: View.OnClickListener? = null
  /**
   * May return a replacement for a link span; a null result or the same span falls back to
   * SafeURLSpan in replaceUrlSpan.
   */
  private var callback: ((URLSpan) -> URLSpan?)? = null
  /**
   * Time of the last checkbox toast, used to allow at most one toast per 2000 ms.
   */
  private var lastHintTime = 0L
  /**
   * Requested by the bundle, but setupViews clears it unless publishArea is 1.
   */
  private var checkBoxVisible = false
  /**
   * Set only when the checkbox is shown; while it is null, tryConfirmWithHint gives the toast but
   * no blink.
   */
  private var blinkView: View? = null
  /**
   * Created on the first refused confirm and reused after that.
   */
  private var handler: Handler? = null
  private var blinkAnimator: ObjectAnimator? = null

  /**
   * Defaults to the SDK value; create replaces it with the bundle's PublishArea when present.
   */
  private var publishArea = EwPolicySDK.publishArea
  /**
   * OnLineCtrl means the position is read from RemoteConfig when the buttons are laid out.
   */
  private var disagreeState = EwPolicySDK.PolicyPosition.OnLineCtrl
  /**
   * Starts true so a dialog without a checkbox accepts on the first tap.
   */
  private var checkBoxChecked = true;

  private fun setupViews() {
    checkBoxVisible = publishArea == 1 && checkBoxVisible
    // A hidden checkbox counts as checked, so tryConfirmWithHint can never block in that case.
    checkBoxChecked = if (!checkBoxVisible) true else checkBoxChecked
    val layoutId = if (publishArea != 1) R.layout.policy_dialog else R.layout.policy_dialog_cn
    val hintId = if (publishArea != 1) R.string.policyHint else R.string.policyHintCn
    setContentView(layoutId)
    val btnAgree = findViewById<View>(R.id.btnAgree)
    val btnDisagree = findViewById<View>(R.id.btnDisagree)
    btnAgree?.setOnClickListener(clickListener)
    btnDisagree?.setOnClickListener(clickListener)

    // Along with the key listener below, which consumes every key event, the dialog can only be
    // closed through its buttons.
    setCanceledOnTouchOutside(false)
    setOnKeyListener { _, _, _ -> true } // 屏蔽back键退出

    val tvHint = findViewById<TextView>(R.id.tvHint)
    if (tvHint != null) {
      tvHint.movementMethod = LinkMovementMethod.getInstance()
      val hint = context.resources.getString(hintId)
      val content = if (publishArea != 1) {
        val host = "ew://policy.example"
        val currentScheme = "ew://${context.packageName}"
        Regex(host).replace(hint, currentScheme)
      } else hint
      // The cast assumes fromHtml returns a SpannableStringBuilder; any other Spanned type would
      // throw ClassCastException here.
      val text = toSpannable(content) as SpannableStringBuilder
      // getSpans returns an array copy, so swapping spans inside the loop does not disturb the
      // iteration.
      for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
        if (span != null) replaceUrlSpan(text, span)
      }
      tvHint.text = text
    }

    if (checkBoxVisible) {
      val parent = btnAgree?.parent as? ConstraintLayout
      val params = parent?.layoutParams as? ConstraintLayout.LayoutParams
      if (params != null) {
        // Lifts the button row closer to the text to make room for the checkbox, e.g. a 48 px top
        // margin becomes 16 px.
        params.topMargin = params.topMargin / 3
        parent?.layoutParams = params
      }
      val tvCheck = findViewById<TextView>(R.id.tvCheck)
      if (tvCheck != null) {
        tvCheck.movementMethod = LinkMovementMethod.getInstance()
        val hint = context.resources.getString(R.string.policyCheckboxText)
        val text = toSpannable(hint) as SpannableStringBuilder
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
          if (span != null) replaceUrlSpan(text, span)
        }
        tvCheck.text = text
      }

      findViewById<View>(R.id.checkBox)?.apply {
        isSelected = checkBoxChecked
        visibility = View.VISIBLE
        setOnClickListener {
          it.isSelected = !it.isSelected
          checkBoxChecked = it.isSelected
          // Checking the box drops queued blink messages and stops a running blink; unchecking
          // leaves nothing scheduled until the next refused agree.
          if (checkBoxChecked) {
            this@PolicyConsentDialog.handler?.removeMessages(0)
            blinkAnimator?.let {animator ->
              if (animator.isRunning) animator.cancel()
            }
          }
        }
      }
      // Stays invisible until the blink animator shows it.
      blinkView = findViewById<View>(R.id.checkHint)?.apply { visibility = View.INVISIBLE }
    }

    val isPad = ScreenUtil.isPad(context)
    val inPad = ScreenUtil.isInPadMode(context)
    if (btnAgree != null && btnDisagree != null) {
      // Only a phone that is not in pad mode may keep the OnBottom position.
      applyDisagreeLayout(btnAgree, btnDisagree, disagreeState, !isPad && !inPad)
    }

    // 按可用空间测量并设置滚动区域的最大高度
    if (isPad) return

    // If any view is missing or of an unexpected type, the scroll area keeps its height from the
    // XML.
    val scrollView = findViewById<View>(R.id.scrollView) ?: return
    val parent = scrollView.parent
    val layoutParams = scrollView.layoutParams
    if (scrollView !is ScrollView
        || parent !is ConstraintLayout
        || layoutParams !is ConstraintLayout.LayoutParams) return
    val anchorId = if (publishArea != 1) R.id.buttonPanel else R.id.checkBox
    if (findViewById<View>(anchorId) == null) return
    val compatPadWidth = context.resources.getDimension(
        if (isPad) R.dimen.dialogWidthPad else R.dimen.dialogWidth
    ).toInt()
    // Height left for the dialog: screen height minus the inset height.
    val compatPadHeight = context.resources.displayMetrics.heightPixels -
            ScreenUtil.getInsetHeight(context)
    // maxHeight is kept so the value computed after measuring can be combined with it. The changes
    // below last for one measure pass and are undone afterwards.
    val maxHeight = layoutParams.matchConstraintMaxHeight
    // For one measure pass the scroll view stretches to the anchor with no maximum (0), so its
    // measured height equals the space it can take.
    layoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
    layoutParams.matchConstraintMaxHeight = 0
    layoutParams.bottomToTop = anchorId

    parent.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    // Exact specs make the children lay out as if the parent filled the whole available area.
    parent.measure(
        View.MeasureSpec.makeMeasureSpec(compatPadWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(compatPadHeight, View.MeasureSpec.EXACTLY)
    )

    // The new cap is the larger of the XML cap and the measured space, e.g. XML 0 and measured 900
    // px gives 900 px; with WRAP_CONTENT, short text shrinks the view and long text scrolls inside
    // that cap.
    layoutParams.matchConstraintMaxHeight = maxHeight.coerceAtLeast(scrollView.measuredHeight)
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    parent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    layoutParams.bottomToTop = ConstraintSet.UNSET
  }

  /**
   * Returns true when the checkbox is checked; otherwise it shows a throttled toast, schedules two
   * blinks and returns false so the caller keeps the dialog open.
   */
  private fun tryConfirmWithHint(): Boolean {
    if (checkBoxChecked) return true

    val currentTime = System.currentTimeMillis()
    // lastHintTime starts at 0, so the first refusal always toasts; taps at 0 ms and 1500 ms give
    // one toast, and a third at 2500 ms gives another.
    if (currentTime - lastHintTime > 2000L) {
      ToastUtil.show(context, R.string.policyCheckboxHint)
      lastHintTime = currentTime
    }

    val view = blinkView ?: return false
    var animator = blinkAnimator
    if (animator == null) {
      // Alpha keyframes give three fade-in and fade-out cycles over 1300 ms, ending transparent.
      animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 0f, 1f, 0f, 1f, 0f).apply {
        duration = 1300L
        addListener(object : Animator.AnimatorListener {
          override fun onAnimationStart(animation: Animator) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
          }
          override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.INVISIBLE
          }
          override fun onAnimationCancel(animation: Animator) {
            view.visibility = View.INVISIBLE
          }
          override fun onAnimationRepeat(animation: Animator) {}
        })
      }
    }
    // A running blink is cancelled so the next message can start it again from the beginning.
    if (animator.isRunning) {
      animator.cancel()
    }

    val h = handler ?: Handler(Looper.getMainLooper(), this).also { handler = it }
    blinkAnimator = animator
    // Blinks start at 1500 ms and 4300 ms; since each lasts 1300 ms, the first ends at 2800 ms
    // before the second begins.
    h.sendEmptyMessageDelayed(0, 1500)
    h.sendEmptyMessageDelayed(0, 4300)

    return false
  }

  /**
   * Uses the flag-taking fromHtml on API 24 and later, and the older overload below that.
   */
  private fun toSpannable(span: String): CharSequence {
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
      Html.fromHtml(span, Html.FROM_HTML_MODE_LEGACY)
    } else {
      @Suppress("DEPRECATION") Html.fromHtml(span)
    }
  }

  /**
   * Start, end and flags are read before removal, because a removed span no longer reports its
   * position.
   */
  private fun replaceUrlSpan(text: SpannableStringBuilder, span: URLSpan) {
    val start = text.getSpanStart(span)
    val end = text.getSpanEnd(span)
    val flags = text.getSpanFlags(span)
    val new = callback?.invoke(span)
      ?.takeIf { it != span } ?: SafeURLSpan(span.url, publishArea != 1)
    text.setSpan(new, start, end, flags)
    text.removeSpan(span)
  }

  private fun applyDisagreeLayout(
    btnAgree: View, btnDisagree: View,
    disagreeState: EwPolicySDK.PolicyPosition,
    inPhone: Boolean
  ) {
    // An explicit position is used as given; OnLineCtrl reads ew_policy_disagree_state from
    // RemoteConfig, defaulting to OnBottom's code, and any code with no matching position becomes
    // OnLeft.
    val disagreeState = (if (disagreeState != EwPolicySDK.PolicyPosition.OnLineCtrl) disagreeState
      else RemoteConfig.getInstance().getInt("ew_policy_disagree_state", EwPolicySDK.PolicyPosition.OnBottom.code())
      .let {
        EwPolicySDK.PolicyPosition.values().find { it1 ->
          it1.code() == it && it1 != EwPolicySDK.PolicyPosition.OnLineCtrl
        } ?: EwPolicySDK.PolicyPosition.OnLeft
    }).let {
      // Off phones OnBottom becomes OnLeft, e.g. a remote OnBottom on a tablet places the button
      // on the left.
      if (!inPhone && it == EwPolicySDK.PolicyPosition.OnBottom) {
        EwPolicySDK.PolicyPosition.OnLeft
      } else {
        it
      }
    }
    // Invisible removes the disagree button, OnLeft rebuilds the constraints into one row, and
    // every other position keeps the XML layout.
    when (disagreeState) {
      EwPolicySDK.PolicyPosition.Invisible -> btnDisagree.visibility = View.GONE
      EwPolicySDK.PolicyPosition.OnLeft -> {
        val agreeLp = btnAgree.layoutParams as ConstraintLayout.LayoutParams
        val disagreeLp = btnDisagree.layoutParams as ConstraintLayout.LayoutParams
        agreeLp.setMargins(0, 0, 0, 0)
        agreeLp.leftToLeft = ConstraintSet.UNSET
        // The agree button now starts at the disagree button's right edge instead of the parent's
        // left.
        agreeLp.leftToRight = R.id.btnDisagree
        agreeLp.horizontalWeight = 2f
        btnAgree.layoutParams = agreeLp

        disagreeLp.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        disagreeLp.topToBottom = ConstraintSet.UNSET
        disagreeLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        disagreeLp.rightToRight = ConstraintSet.UNSET
        disagreeLp.rightToLeft = R.id.btnAgree
        // Weights 1 and 2 split the row's free width between the buttons when both widths are
        // match-constraint, e.g. 300 px gives 100 and 200.
        disagreeLp.horizontalWeight = 1f
        disagreeLp.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
        // A 12 dp gap converted to pixels, e.g. 36 px at density 3.
        disagreeLp.setMargins(0, 0, (12 * context.resources.displayMetrics.density).toInt(), 0)
        btnDisagree.layoutParams = disagreeLp
        btnDisagree.setBackgroundResource(R.drawable.disagree_button_bg)
      }
      else -> {}
    }
  }

  override fun handleMessage(msg: Message): Boolean {
    // Each queued message starts one blink unless one is already running, so repeated refusals do
    // not restart a visible blink.
    if (blinkAnimator?.isRunning != true)
      blinkAnimator?.start()
    return true
  }

  /**
   * Options that fit in a Bundle go into the extras as integer codes or flags; the listener and
   * link callback are kept in fields and carried through the state holder.
   */
  class PolicyDialogBuilder(context: Context) : BaseDialogBuilder(context, DialogManager.getDefaultConfig()) {
    private var listener: PolicyListener? = null
    private var clickCallback: ((URLSpan) -> URLSpan?)? = null

    fun setClickCallback(action: (URLSpan) -> URLSpan?): PolicyDialogBuilder {
      clickCallback = action
      return this
    }

    fun setDisagreeState(state: EwPolicySDK.PolicyPosition): PolicyDialogBuilder {
      getExtras().putInt("DisagreeState", state.code())
      return this
    }

    fun setDisagreeAction(action: EwPolicySDK.PolicyAction): PolicyDialogBuilder {
      getExtras().putInt("DisagreeAction", action.code())
      return this
    }

    fun setListener(listener: PolicyListener): PolicyDialogBuilder {
      this.listener = listener
      return this
    }

    fun setPublishArea(publishArea: Int): PolicyDialogBuilder {
      getExtras().putInt("PublishArea", publishArea)
      // Stores the same choice as a flag that is true only for area 1.
      getExtras().putBoolean("PolicyIsCNAccount", publishArea == 1)
      return this
    }

    /**
     * show full policy dialog
     */
    private fun showPolicy(listener: PolicyListener?, clickCallback: ((URLSpan) -> URLSpan?)?) {
      // The full dialog gets these extras, including the CheckBoxChecked value the disagree
      // handler puts there.
      DialogManager.getGlobalState().setEnabled(false)
      PolicyDialog.Builder(getContext())
        .setExitListener(listener)
        .setClickCallback(clickCallback)
        .setExtras(getExtras())
        .show()
    }

    override fun onDismiss(fromUser: Boolean, dialog: DialogInterface) {
      if (dialog is PolicyConsentDialog) {
        // Stops queued messages and any running blink so nothing changes the hint view after
        // dismissal.
        dialog.handler?.removeMessages(0)
        dialog.blinkAnimator?.let {
          if (it.isRunning) it.cancel()
        }
      }
      super.onDismiss(fromUser, dialog)
    }

    override fun saveState(): Bundle {
      // Slots 2 and 3 hold the listener and clickCallback, which cannot go into the Bundle.
      // restoreState reads them back, and accept or exit clears them with fill(null).
      getStateHolder().getValues()[2] = listener
      getStateHolder().getValues()[3] = clickCallback;
      // The live checkbox state is copied to the extras so that create can restore it.
      getFragment()?.dialog?.let {
        if (it is PolicyConsentDialog) {
          getExtras().putBoolean("CheckBoxChecked", it.checkBoxChecked)
        }
      }
      return super.saveState()
    }

    override fun restoreState(bundle: Bundle?): Boolean {
      (getStateHolder().getValues()[2] as? PolicyListener)?.apply {
        setListener(this)
      }
      (getStateHolder().getValues()[3] as? ((URLSpan) -> URLSpan?))?.apply {
        setClickCallback(this)
      }
      return super.restoreState(bundle)
    }

    override fun create(bundle: Bundle): PolicyConsentDialog {
      // Lives in the click listener's closure, one per created dialog, and tracks the ShowToast
      // double tap.
      var lastClickTime = 0L
      val dialog = PolicyConsentDialog(getContext())
      dialog.dialogHost = getFragment()
      val state = PrefsStateSource(getContext(), "policy_state")
      var disagreeAction = EwPolicySDK.PolicyAction.OnLineCtrl
      // When the key is missing the default is written back, so bundle copies made later carry the
      // area too.
      if (bundle.containsKey("PublishArea")) {
        dialog.publishArea = bundle.getInt("PublishArea", EwPolicySDK.publishArea)
      } else {
        bundle.putInt("PublishArea", dialog.publishArea)
      }
      // Without this key disagreeState stays OnLineCtrl and is resolved from RemoteConfig later;
      // codes with no match become OnLeft.
      if (bundle.containsKey("DisagreeState"))
        bundle.getInt("DisagreeState", EwPolicySDK.PolicyPosition.OnLineCtrl.code()).let {
          dialog.disagreeState = EwPolicySDK.PolicyPosition.values().find { it1 ->
            it1.code() == it && it1 != EwPolicySDK.PolicyPosition.OnLineCtrl
          } ?: EwPolicySDK.PolicyPosition.OnLeft
        }
      // Without this key the action stays OnLineCtrl and is resolved at click time; codes with no
      // match become ShowDialog.
      if (bundle.containsKey("DisagreeAction"))
        bundle.getInt("DisagreeAction", EwPolicySDK.PolicyAction.OnLineCtrl.code()).let {
        disagreeAction = EwPolicySDK.PolicyAction.values().find { it1 ->
          it1.code() == it && it1 != EwPolicySDK.PolicyAction.OnLineCtrl
        } ?: EwPolicySDK.PolicyAction.ShowDialog
      }
      if (bundle.containsKey("CheckBoxVisible") && bundle.getBoolean("CheckBoxVisible"))
        dialog.checkBoxVisible = true
      if (bundle.containsKey("CheckBoxChecked"))
        dialog.checkBoxChecked = bundle.getBoolean("CheckBoxChecked")
      // The listener is captured now, so a later setListener call does not reach this dialog.
      val listener = this.listener
      dialog.callback = clickCallback
      dialog.clickListener = View.OnClickListener { view ->
        when (view?.id) {
          R.id.btnAgree -> {
            // A refused confirm logs the invalid event and returns before the close step, keeping
            // the dialog open.
            if (dialog.tryConfirmWithHint()) {
              EventTracker.getInstance().logEvent(getContext(), "button_click", mapOf("button_id" to "privacy_confirm"))
            } else {
              EventTracker.getInstance().logEvent(getContext(), "button_click", mapOf("button_id" to "privacy_confirm_invalid"))
              return@OnClickListener
            }
            // Stores 1 in the policy_state source and saves it before calling onAccept, then
            // clears the state-holder slots.
            state.setValue(1L)
            StateHolder.store.save(state)
            listener?.onAccept()
            getStateHolder().getValues().fill(null)
          }

          R.id.btnDisagree -> {
            // Explicit action first, then ew_policy_disagree_action from RemoteConfig defaulting
            // to ShowDialog; ShowToast outside area 1 becomes ShowDialog, e.g. a remote ShowToast
            // with area 2 opens the full dialog.
            var action = disagreeAction.let { action ->
              if (action != EwPolicySDK.PolicyAction.OnLineCtrl) action
              else RemoteConfig.getInstance().getInt("ew_policy_disagree_action", EwPolicySDK.PolicyAction.ShowDialog.code())
                .let {
                EwPolicySDK.PolicyAction.values().find { it1 ->
                  it1.code() == it && it1 != EwPolicySDK.PolicyAction.OnLineCtrl
                } ?: EwPolicySDK.PolicyAction.ShowDialog
              }
            }.let {
              if (dialog.publishArea != 1 && it == EwPolicySDK.PolicyAction.ShowToast) {
                EwPolicySDK.PolicyAction.ShowDialog
              } else {
                it
              }
            }
            when (action) {
              EwPolicySDK.PolicyAction.ShowDialog -> {
                // The current checkbox state is merged into the extras so the full dialog starts
                // from it.
                bundle.putBoolean("CheckBoxChecked", dialog.checkBoxChecked)
                getExtras().putAll(bundle)
                showPolicy(listener, clickCallback)
              }
              EwPolicySDK.PolicyAction.ShowToast -> {
                val currentTime = System.currentTimeMillis()
                val interval = currentTime - lastClickTime
                // First tap toasts and keeps the dialog; a second tap 400 to 2000 ms later exits.
                // With a toast at 0 ms, a tap at 300 ms is ignored without resetting the window
                // and a tap at 1000 ms exits.
                if (interval in 400..2000) {
                  listener?.onExit()
                  getStateHolder().getValues().fill(null)
                } else {
                  if (lastClickTime == 0L || interval > 2000) {
                    lastClickTime = currentTime
                    ToastUtil.show(getContext(), R.string.policyExitHint)
                  }
                  return@OnClickListener
                }
              }
              // Exits at once without a confirming tap.
              EwPolicySDK.PolicyAction.Exit -> {
                listener?.onExit()
                getStateHolder().getValues().fill(null)
              }
              else -> {}
            }
          }
        }
        // Reached after accept, ShowDialog or exit; the early returns above skip it.
        dialog.dialogHost?.close() ?: dialog.dismiss()
      }
      // Runs last because it reads the publish area, checkbox flags, disagreeState, callback and
      // clickListener set above.
      dialog.setupViews()
      var timePeriod = "non_first_time"
      // timePeriod becomes first_time only when doOnce runs its block.
      state.doOnce(8) {
          timePeriod = "first_time"
          true
      }
      val values = HashMap<String, String>()
      values["popup_id"] = "privacy"
      values["flags"] = timePeriod
      EventTracker.getInstance().logEvent(getContext(), "popup_window", values)
      return dialog
    }

  }

}

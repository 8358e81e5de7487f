/*
 * Builds the policy page as one HTML string: html() picks a string resource by content type and
 * region, fills it with the HTML-escaped developer name, appends a contact paragraph when an email
 * is set, and wraps both in a body styled with the two colours. The setters only change fields, so
 * they must be called before html() to take effect. Without setters, the developer is the app's
 * label and the region follows EwPolicySDK.publishArea.
 */
package content

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import com.ixtafen.policy.EwPolicySDK
import com.soul.zhongjianshang.R

/**
 * The policy text as an HTML page: privacy policy (content type 1) or terms of service (2), for the
 * account that publishes the app, in Chinese for mainland China accounts.
 */
class PolicyContent(private val context: Context) {
    private var textColor = 0x3D3D3D
    private var backgroundColor = Color.WHITE
    private var developer = context.applicationInfo.loadLabel(context.packageManager).toString()
    private var email: String? = null
    /**
     * setAccount and setCustomAccount both overwrite this and developer, so whichever runs last
     * wins.
     */
    private var isCN = EwPolicySDK.publishArea == 1
    private var contentType = 1

    fun setTextColor(color: Int) {
        textColor = color
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
    }

    fun setAccount(account: EwPolicySDK.Account) {
        developer = account.accountName()
        isCN = account == EwPolicySDK.Account.MAINLAND_CHINA
    }

    fun setCustomAccount(account: String?, email: String?, isCN: Boolean) {
        developer = account ?: ""
        this.email = email
        this.isCN = isCN
    }

    fun setContentType(type: Int) {
        contentType = type
    }

    fun html(): String {
        // Only 2 selects the terms; any other value, such as 0 or 3, yields the privacy text.
        val textId = if (contentType == 2) {
            if (isCN) R.string.policyTermsCn else R.string.policyTerms
        } else {
            if (isCN) R.string.policyPrivacyCn else R.string.policyPrivacy
        }
        val body = context.getString(textId, TextUtils.htmlEncode(developer))
        // A null or empty email leaves out the contact part entirely.
        val contact = email?.takeIf { it.isNotEmpty() }?.let {
            context.getString(if (isCN) R.string.policyContactCn else R.string.policyContact, TextUtils.htmlEncode(it))
        } ?: ""
        return "<html><body style=\"color:${css(textColor)};background-color:${css(backgroundColor)}\">" +
            body + contact + "</body></html>"
    }

    /**
     * Masking drops the alpha byte, so Color.WHITE (0xFFFFFFFF) becomes "#FFFFFF" and 0x3D3D3D
     * becomes "#3D3D3D".
     */
    private fun css(color: Int) = String.format("#%06X", color and 0xFFFFFF)
}

package com.ixtafen.policy.util

import android.content.Intent
import android.net.Uri
import android.text.style.URLSpan
import android.view.View
import com.ixtafen.policy.dialog.PolicyContentDialog

/**
 * A policy link. With inApp, ew://<package>/terms opens the terms of service and any other
 * ew://<package>/ link the privacy policy, in PolicyContentDialog; http(s) links open in the
 * browser; other links are not opened.
 */
class SafeURLSpan(url: String, private val inApp: Boolean) : URLSpan(url) {

    override fun onClick(widget: View) {
        val context = widget.context
        val uri = Uri.parse(url)
        when (uri.scheme) {
            "ew" -> if (inApp && uri.host == context.packageName) {
                PolicyContentDialog.Builder(context)
                    .setContentType(if (uri.lastPathSegment == "terms") 2 else 1)
                    .show()
            }
            "http", "https" -> context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }
}

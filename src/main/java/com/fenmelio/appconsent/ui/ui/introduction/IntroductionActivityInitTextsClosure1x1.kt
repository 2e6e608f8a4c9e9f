/*
 * Click behaviour for a link in the introduction texts: on each click it builds an Intent from the
 * wrapped URLSpan's URL and starts it from the given activity.
 */
package com.fenmelio.appconsent.ui.ui.introduction

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

import com.fenmelio.appconsent.ui.ui.vendor.refine.RefineByVendorActivity

class IntroductionActivityInitTextsClosure1x1 internal constructor(
    private val span: URLSpan,
    private val activity: IntroductionActivity
) : ClickableSpan() {

    // Internal "sfbx://" links open the vendor screen, everything else goes to the browser
    override fun onClick(v: View) {
        val intent = when {
            (span.url.startsWith("sfbx://") && span.url.endsWith(
                "vendors"
            )) ->
                RefineByVendorActivity.getStartIntent(activity)
            (span.url.startsWith("sfbx://")) ->
                RefineByVendorActivity.getStartIntent(activity, true)
            else -> Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(span.url) }
        }
        activity.startActivity(intent)
    }
}

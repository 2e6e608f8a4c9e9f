/*
 * Shows the privacy web page as a dialog fragment under a fixed tag. It passes along an optional
 * callback that runs after the page's opt button is clicked.
 */
package com.obverel.mobile.android.internal.utils.privacy

import androidx.fragment.app.FragmentManager

internal class OpePrivacyWebDialogProvider {

    fun showPrivacyPage(fragmentManager: FragmentManager, url: String, resultCallback: (() -> Unit)? = null) {
        OpePrivacyWebFragment.newInstance(url).apply {
            this.resultCallback = resultCallback
        }.show(
            fragmentManager,
            PRIVACY_DIALOG_TAG
        )
    }

    companion object {
        const val PRIVACY_DIALOG_TAG = "PRIVACY_DIALOG_TAG"
    }
}

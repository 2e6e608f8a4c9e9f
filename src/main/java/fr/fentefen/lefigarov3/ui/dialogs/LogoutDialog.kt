package fr.fentefen.lefigarov3.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import fr.fentefen.lefigarov3.R
import fr.fentefen.lefigarov3.utils.BaseActivityHelper

/** Asks before signing out; yes opens the sign-out page. */
class LogoutDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.logout_dialog_message)
        .setPositiveButton(R.string.logout_dialog_ok) { _, _ -> BaseActivityHelper.openLogoutWebViewActivity(requireContext()) }
        .setNegativeButton(android.R.string.cancel, null)
        .create()

    companion object {
        const val TAG = "LogoutDialog"

        fun newInstance() = LogoutDialog()
    }
}

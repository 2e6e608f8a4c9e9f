package fr.fentefen.lefigarov3.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import fr.fentefen.lefigarov3.R
import fr.fentefen.lefigarov3.data.workers.AgoraLoginFromTokenWorker
import fr.fentefen.lefigarov3.utils.BaseActivityHelper
import fr.fentefen.lefigarov3.utils.UtilsBase

/** Asks before signing out; yes signs the user out and opens the sign-out page. */
class LogoutDialog : DialogFragment() {

    /**
     * The button uses requireContext(), so it runs only while the dialog is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.logout_dialog_message)
        .setPositiveButton(R.string.logout_dialog_ok) { _, _ ->
            // signed out here, the screens told; the sign-out page ends the web session
            UtilsBase.fullLogout(requireContext())
            AgoraLoginFromTokenWorker.sendLoginRequestResult(requireContext(), 0)
            // Opened after the local sign-out, so the page ends the web session of a user already
            // signed out here.
            BaseActivityHelper.openLogoutWebViewActivity(requireContext())
        }
        .setNegativeButton(android.R.string.cancel, null)
        .create()

    companion object {
        const val TAG = "LogoutDialog"

        fun newInstance() = LogoutDialog()
    }
}

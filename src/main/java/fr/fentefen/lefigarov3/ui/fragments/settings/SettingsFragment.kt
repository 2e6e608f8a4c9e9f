/*
 * Drives the settings screen through one click handler that sends each entry either to a child
 * fragment swapped into fragment_container or to a direct action such as a dialog, a store page,
 * an invite or a login page. setAccountPart redraws the account section from CommonsBase.sUser on
 * every start and whenever a local login broadcast arrives. The receiver for that broadcast is
 * built in onActivityCreated, registered in onStart and unregistered in onStop, so it listens only
 * while the fragment is started. A touch listener on the version label counts quick taps and sends
 * an ads debug mail on the third.
 */
package fr.fentefen.lefigarov3.ui.fragments.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.appinvite.AppInviteInvitation

import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.R
import fr.fentefen.lefigarov3.data.stats.StatsManager
import fr.fentefen.lefigarov3.ui.dialogs.LogoutDialog
import fr.fentefen.lefigarov3.utils.AdsUtils
import fr.fentefen.lefigarov3.utils.BaseActivityHelper
import fr.fentefen.lefigarov3.utils.UtilsBase

class SettingsFragment : Fragment(), View.OnClickListener {

    companion object {

        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    /**
     * Built once in onActivityCreated, and onStart and onStop force-unwrap it, so it must exist
     * before the first onStart.
     */
    private var loginFeedbackReceiver: BroadcastReceiver? = null

    /**
     * Hides every account view first, then shows only the set that fits the current user: the
     * connect button when signed out, or the user block, mail and logout row when signed in. Each
     * lookup goes through view?, so a call after the view is gone does nothing.
     */
    private fun setAccountPart() {
        view?.findViewById<View>(R.id.settings_account_user_layout)?.visibility = View.GONE
        view?.findViewById<View>(R.id.settings_account_connect)?.visibility = View.GONE
        view?.findViewById<View>(R.id.settings_account_user_mail)?.visibility = View.GONE
        view?.findViewById<View>(R.id.settings_account_logout_layout)?.visibility = View.GONE
        // The icon's selected state follows premium status whether or not a user is signed in.
        view?.findViewById<View>(R.id.settings_account_user_icon)?.isSelected =
                UtilsBase.isPremium()
        view?.findViewById<TextView>(R.id.settings_account_user_mail)?.text =
                CommonsBase.sUser?.email
        if (CommonsBase.sUser == null) {
            view?.findViewById<View>(R.id.settings_account_connect)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.settings_account_user_layout)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.settings_account_user_mail)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.settings_account_logout_layout)?.visibility = View.VISIBLE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loginFeedbackReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only the login action is acted on, and the filter built in onStart registers
                // just that action.
                if (intent.action == "fenbelix.action.LOGIN") {
                    setAccountPart()
                }
            }
        }

        // Runs here rather than in onCreateView because it finds the label through view, which is
        // set only after onCreateView returns.
        versionTapDetect()
    }

    override fun onClick(v: View?) {
        // Each branch yields either a fragment to show or null when it has already acted itself,
        // and only a non-null result reaches the transaction below.
        val fragment = when (v?.id) {
            R.id.back -> {
                activity?.onBackPressed()
                null
            }
            R.id.settings_help -> {
                // This string becomes the location that FaqContactFragment sends with its start
                // stat.
                FaqContactFragment.newInstance("parameters")
            }
            R.id.settings_offline -> {
                OfflineFragment.newInstance()
            }
            R.id.settings_text_size -> {
                FontSizeFragment.newInstance()
            }
            R.id.settings_widget -> {
                WidgetFragment.newInstance()
            }
            R.id.settings_account_logout_layout -> {
                LogoutDialog.newInstance().show(parentFragmentManager, LogoutDialog.TAG)
                null
            }
            R.id.settings_gprd -> {
                CommonsBase.sStoppedActivitiesCounter--
                CommonsBase.sAppConsent.presentNotice(true)
                null
            }
            R.id.settings_rate_app -> {
                StatsManager.handleStat(activity, 5005, null)
                UtilsBase.openGooglePlay(activity, "com.fenbelix.tvmag.fr")
                null
            }
            R.id.settings_recommend_app -> {
                CommonsBase.sStoppedActivitiesCounter--
                //Invite friends from App
                StatsManager.handleStat(
                        activity, 120, null)
                // The invite intent carries the title, message and deep link, and its result comes
                // back to this fragment tagged with the request code passed below.
                val intent = AppInviteInvitation.IntentBuilder(getString(
                                R.string.invite_title)).setMessage(getString(R.string.invite_message)).setDeepLink(
                        Uri.parse("https://app-invite.example")).build()
                startActivityForResult(intent, 1231)
                null
            }
            R.id.settings_account_connect -> {
                BaseActivityHelper.openLoginWebViewActivity(activity, 0, 3)
                null
            }
            R.id.settings_legales -> {
                LegalFragment.newInstance()
            }
            R.id.settings_debug -> {
                DebugFragment.newInstance()
            }
            else -> null
        }
        // Uses the same animations, container and back-stack handling as FaqContactFragment, but
        // through the activity's fragment manager. commitAllowingStateLoss lets the commit run
        // even after state is saved, and then the change can be lost on restore.
        if (null != fragment) {
            activity?.supportFragmentManager?.beginTransaction()?.run {
                setCustomAnimations(R.anim.enter_children, R.anim.exit_parent,
                        R.anim.enter_parent, R.anim.exit_children)
                replace(R.id.fragment_container, fragment)
                addToBackStack(null)
                commitAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        view.findViewById<View>(R.id.back).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_help).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_offline).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_text_size).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_widget).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_account_connect).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_account_logout_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_gprd).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_legales).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_rate_app).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_recommend_app).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_debug).setOnClickListener(this)
        view.findViewById<View>(R.id.settings_debug_layout).visibility = View.GONE

        view.findViewById<TextView>(R.id.settings_version).text =
                getString(R.string.settings_version, "6.0.11")

        return view
    }

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter()
        intentFilter.addAction("fenbelix.action.LOGIN")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                loginFeedbackReceiver!!, intentFilter)
        // Redraws on each start so that changes to the signed-in user made while the receiver was
        // unregistered show up without waiting for a broadcast.
        setAccountPart()
        StatsManager.handleStat(activity, 118, null)
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(loginFeedbackReceiver!!)
    }

    /**
     * The tap count and times live in the anonymous listener's own fields, so they persist between
     * touches and change only under its rules.
     */
    private fun versionTapDetect() {
        val settingsVersion = view?.findViewById<View>(R.id.settings_version)
        settingsVersion?.setOnTouchListener(object : View.OnTouchListener {

            var numberOfTaps = 0
            var lastTapTimeMs: Long = 0
            var touchDownMs: Long = 0

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> touchDownMs = System.currentTimeMillis()
                    MotionEvent.ACTION_UP -> {
                        // A press held longer than the tap timeout is not a tap and clears the
                        // count, so a long press in a run of quick taps starts it over.
                        if (System.currentTimeMillis() - touchDownMs > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap
                            numberOfTaps = 0
                            lastTapTimeMs = 0
                        } else {

                            // A tap extends the run only if one exists and the previous tap ended
                            // within the double-tap timeout, and otherwise it restarts at 1. With
                            // a 300 ms timeout, taps ending at 0, 200 and 400 ms count 1, 2, 3,
                            // while a tap at 600 ms after one at 200 ms restarts at 1.
                            numberOfTaps =
                                    if (numberOfTaps > 0 && System.currentTimeMillis() -
                                            lastTapTimeMs < ViewConfiguration.getDoubleTapTimeout()) {
                                        numberOfTaps + 1
                                    } else {
                                        1
                                    }
                            lastTapTimeMs = System.currentTimeMillis()

                            // The count is not reset after three, so a fourth quick tap makes it 4
                            // and sends nothing; the mail goes out once per quick run.
                            if (numberOfTaps == 3) {
                                //handle triple tap
                                AdsUtils.sendAdsDebugMail(activity)
                            }
                        }
                    }
                }
                // Returning true consumes every touch event, so the label gets no default click
                // handling of its own.
                return true
            }
        })
    }
}

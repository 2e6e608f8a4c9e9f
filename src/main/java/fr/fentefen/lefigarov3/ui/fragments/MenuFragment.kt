/*
 * Builds a menu screen whose fixed entries, category rows (one per category read from the local
 * database) and companion app rows open a screen, an external app or a notification flow. Clicks
 * on the fixed entries go through onClick. It either acts in place and returns, or picks a
 * fragment that replaces the content of R.id.fragment_container on the back stack; category rows
 * do the same from their own listeners. The alerts row and the user block are redrawn from a
 * shared-preferences flag, the system notification state and CommonsBase.sUser. The login receiver
 * is created in onActivityCreated and must exist before onStart registers it; onStop unregisters
 * it.
 */
package fr.fentefen.lefigarov3.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.GraphQLCategories
import fr.fentefen.lefigarov3.R
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase
import fr.fentefen.lefigarov3.data.OtherDownloadService
import fr.fentefen.lefigarov3.data.model.AppMenu
import fr.fentefen.lefigarov3.data.stats.StatsManager
import fr.fentefen.lefigarov3.ui.fragments.helpers.StatsSender
import fr.fentefen.lefigarov3.ui.fragments.program.settings.OperatorsFragment
import fr.fentefen.lefigarov3.ui.fragments.settings.FaqContactFragment
import fr.fentefen.lefigarov3.ui.fragments.settings.NotificationsFragment
import fr.fentefen.lefigarov3.ui.fragments.settings.SettingsFragment
import fr.fentefen.lefigarov3.utils.BaseActivityHelper
import fr.fentefen.lefigarov3.utils.UtilsBase

/**
 * Main menu fragment with shortcuts to settings, alerts, search, favourites, categories and the other apps
 */
class MenuFragment : Fragment(), View.OnClickListener, StatsSender {

    /**
     * Created in onActivityCreated and registered only between onStart and onStop; the non-null
     * assertions there depend on onActivityCreated having run first.
     */
    private var loginFeedbackReceiver: BroadcastReceiver? = null

    /**
     * Shows the alerts row as on, with its arrow, only when both the app preference (true when the
     * key is unset) and the system notification setting allow it; any other case shows the off
     * text and hides the arrow. Every view lookup is null-safe, so a call before the view exists
     * changes nothing.
     */
    private fun setNotificationText() {
        val prefs = activity?.getSharedPreferences(
            "com.fenbelix.tvmag.fr.settings",
            Context.MODE_PRIVATE
        )
        val notificationAppSettingsEnabled =
            prefs?.getBoolean("com.fenbelix.tvmag.fr.settings.notifications", true)
        // The flag is a nullable Boolean because prefs is null when there is no activity;
        // comparing with true treats that null as disabled.
        if (notificationAppSettingsEnabled == true && UtilsBase.areSystemNotificationEnabled(context)) {
            view?.findViewById<TextView>(R.id.menu_alerts_text)?.setText(R.string.menu_alerts)
            view?.findViewById<View>(R.id.menu_alerts_arrow)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.menu_alerts_text)?.setText(R.string.menu_alerts_off)
            view?.findViewById<View>(R.id.menu_alerts_arrow)?.visibility = View.GONE
        }
    }

    /**
     * Hides all three user views first, then shows either the login prompt when no user is set or
     * the user block and email when one is, so only one of the two blocks ends visible.
     */
    private fun setUserStatus() {
        view?.findViewById<View>(R.id.menu_user_layout)?.visibility = View.GONE
        view?.findViewById<View>(R.id.menu_user_login_layout)?.visibility = View.GONE
        view?.findViewById<View>(R.id.menu_user_mail)?.visibility = View.GONE
        // The icon's selected state marks premium status and is set whether or not a user is
        // logged in.
        view?.findViewById<View>(R.id.menu_user_icon)?.isSelected = UtilsBase.isPremium()
        view?.findViewById<TextView>(R.id.menu_user_mail)?.text = CommonsBase.sUser?.email
        if (CommonsBase.sUser == null) {
            view?.findViewById<View>(R.id.menu_user_login_layout)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.menu_user_layout)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.menu_user_mail)?.visibility = View.VISIBLE
        }
    }

    /**
     * Turns the app notifications on when the system allows them.
     */
    fun enabledNotification() {
        // Does nothing when system notifications are off; onClick handles that case with the popup
        // or the permission request instead.
        if (UtilsBase.areSystemNotificationEnabled(context)) {
            val prefs: SharedPreferences? =
                activity?.getSharedPreferences(
                    "com.fenbelix.tvmag.fr.settings",
                    Context.MODE_PRIVATE
                )
            StatsManager.handleStat(activity, 40, null)
            // commit writes the flag synchronously, before pushes are subscribed and the row is
            // redrawn.
            prefs?.edit()?.putBoolean("com.fenbelix.tvmag.fr.settings.notifications", true)
                ?.commit()
            OtherDownloadService.subscribeToAllPushes(
                activity,
                false
            )
            // Redraws the alerts row now that the stored flag is true.
            setNotificationText()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Refreshes the user block when a local broadcast with the login action arrives; the
        // action check repeats the filter set up in onStart.
        loginFeedbackReceiver = object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                if (intent.action == "fenbelix.action.LOGIN") {
                    setUserStatus()
                }
            }
        }

        sendStat()
    }

    /**
     * Entries that open a screen assign targetFragment and fall through to the shared transaction
     * below. Login, the alerts cases handled in place and unknown ids return early, so the
     * transaction runs only with an assigned fragment.
     */
    override fun onClick(v: View?) {
        val targetFragment: Fragment
        when (v?.id) {
            R.id.menu_user_login -> {
                // Login opens in a separate activity, so nothing is pushed on this back stack.
                BaseActivityHelper.openLoginWebViewActivity(activity, 0, 3)
                return
            }
            R.id.menu_help -> targetFragment = FaqContactFragment.newInstance("mainMenu")
            R.id.menu_settings -> targetFragment =
                SettingsFragment.newInstance()
            R.id.menu_search -> targetFragment =
                SearchFragment.newInstance("")
            R.id.menu_alerts -> {
                val prefs: SharedPreferences? =
                    activity?.getSharedPreferences(
                        "com.fenbelix.tvmag.fr.settings",
                        Context.MODE_PRIVATE
                    )
                // The == true comparison turns the null from a missing activity into false, while
                // an unset key still reads as true through the default.
                val notificationAppSettingsEnabled =
                    prefs?.getBoolean("com.fenbelix.tvmag.fr.settings.notifications", true) == true

                // Example: flag true and system on opens NotificationsFragment; flag false and
                // system on turns the flag on without navigating; system off shows the popup or
                // requests permission, whatever the flag says.
                if (notificationAppSettingsEnabled && UtilsBase.areSystemNotificationEnabled(context)) {
                    // App enabled and system enabled
                    targetFragment = NotificationsFragment.newInstance()
                } else {
                    if (UtilsBase.areSystemNotificationEnabled(context)) {
                        // App disabled and system enabled => Enabling the notifications from the app
                        enabledNotification()
                    } else {
                        // System disabled => Show the message to ask the user to turn on the notifications
                        if (UtilsBase.shouldShowNotificationPopUp(activity)) {
                            UtilsBase.showPushPopUp(view)
                        } else {
                            UtilsBase.requestNotificationPermission(activity)
                        }
                    }
                    // Every branch except the fully enabled one ends here without navigating.
                    return
                }
            }
            R.id.menu_favourites -> targetFragment =
                FavouritesFragment.newInstance()

            R.id.menu_operators -> {
                targetFragment =
                    OperatorsFragment.newInstance()
            }
            R.id.menu_live -> targetFragment =
                SectionContainerFragment.newInstance(
                    GraphQLCategories.VIDEO, null, null, null,
                    null, false
                )
            else -> return
        }
        // Makes the container visible before the new fragment is placed into it.
        activity?.findViewById<View>(R.id.fragment_container)?.visibility = View.VISIBLE
        val fragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(
            R.id.fragment_container,
            targetFragment
        )
        fragmentTransaction.addToBackStack(null)
        // commitAllowingStateLoss lets the click work even after the activity has saved its state,
        // at the cost of the transaction not being kept if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_menu, container, false)
        (view.findViewById<View>(R.id.menu_help)).setOnClickListener(this)
        (view.findViewById<View>(R.id.menu_settings)).setOnClickListener(this)
        (view.findViewById<View>(R.id.menu_search)).setOnClickListener(this)
        (view.findViewById<View>(R.id.menu_alerts)).setOnClickListener(this)
        (view.findViewById<View>(R.id.menu_favourites)).setOnClickListener(this)
        (view.findViewById<View>(R.id.menu_operators)).setOnClickListener(this)
        (view.findViewById<View>(R.id.menu_live)).setOnClickListener(this)
        (view.findViewById<View>(R.id.menu_user_login)).setOnClickListener(this)

        // Category rows are rebuilt on each view creation, in the order of the database list.
        val mCategories = ArticleDirectDatabase.getMenuGraphQLCategories(activity)
        val categoriesContainer = view.findViewById<ViewGroup>(R.id.menu_categories_layout)

        for ((mId, category) in mCategories.withIndex()) {
            val itemView =
                inflater.inflate(R.layout.view_menu_category_item, categoriesContainer, false)
            itemView.findViewById<TextView>(R.id.menu_app_title).text = category.name
            // The last row hides its separator: with 5 categories, rows 0 to 3 keep it and row 4
            // does not.
            if (mId == mCategories.size - 1) {
                itemView.findViewById<View>(R.id.menu_category_separator).visibility = View.GONE
            }
            // Each row captures its own category, logs stat 131 with the category name as value,
            // then pushes a SectionContainerFragment for that category id onto the back stack.
            itemView.findViewById<View>(R.id.menu_category_layout).setOnClickListener {
                val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
                val additionalData: MutableMap<String, Any> = HashMap()
                additionalData["value"] = category.name
                StatsManager.handleStat(activity, 131, additionalData)
                activity?.findViewById<View>(R.id.fragment_container)
                    ?.visibility = View.VISIBLE
                fragmentTransaction.replace(
                    R.id.fragment_container,
                    SectionContainerFragment.newInstance(category.id, null, null, null, null, false)
                )
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commitAllowingStateLoss()
            }
            categoriesContainer.addView(itemView)
        }

        val appsContainer = view.findViewById<ViewGroup>(R.id.menu_apps_layout)
        // A row is built for every AppMenu entry except the one whose package name matches the
        // string compared below.
        for ((mId, app) in AppMenu.values().withIndex()) {
            if (app.packageName != "com.fenbelix.tvmag.fr") {
                val itemView =
                    inflater.inflate(R.layout.view_menu_app_item, appsContainer, false)
                itemView.findViewById<TextView>(R.id.menu_app_title).text = getString(app.stringId)
                itemView.findViewById<ImageView>(R.id.menu_app_gfx).setImageResource(app.gfxId)
                // The label reads open when the package is installed and download otherwise,
                // checked once when the row is built.
                itemView.findViewById<TextView>(R.id.menu_app_status).text =
                    if (UtilsBase.isAppInstalled(
                            activity,
                            app.packageName
                        )
                    ) getString(R.string.menu_open) else getString(
                        R.string.menu_download
                    )
                // The index also counts the skipped entry, so the separator is hidden only on the
                // last AppMenu entry; if that entry is the skipped one, every built row keeps its
                // separator.
                if (mId == AppMenu.values().size - 1) {
                    itemView.findViewById<View>(R.id.menu_app_separator).visibility = View.GONE
                }
                itemView.findViewById<View>(R.id.menu_app_layout)
                    .setOnClickListener {
                        val additionalData: MutableMap<String, Any?> = HashMap()
                        additionalData["app_name"] = getString(app.stringId)
                        additionalData["app_id"] = app.packageName
                        additionalData["location"] = "mainMenu"
                        // Installation is checked again at click time, so the stat is 3 for an
                        // installed app and 16 otherwise, even if the state changed since the row
                        // was drawn.
                        StatsManager.handleStat(
                            activity,
                            if (UtilsBase.isAppInstalled(
                                    activity,
                                    app.packageName
                                )
                            ) 3 else 16,
                            additionalData
                        )
                        UtilsBase.openOrInstallApp(activity, app.packageName)
                    }
                appsContainer.addView(itemView)
            }
        }
        UtilsBase.handlePushPopUp(view, activity)
        return view
    }

    /**
     * Registering here and unregistering in onStop limits login updates to the started period; the
     * calls below also pick up changes made while the fragment was stopped.
     */
    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter()
        intentFilter.addAction("fenbelix.action.LOGIN")
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(loginFeedbackReceiver!!, intentFilter)
        setNotificationText()
        setUserStatus()
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(requireActivity())
            .unregisterReceiver(loginFeedbackReceiver!!)
    }

    /**
     * Implements StatsSender; besides logging stat 41 it refreshes the alerts text, so each call
     * also keeps that row current.
     */
    override fun sendStat() {
        setNotificationText()
        StatsManager.handleStat(activity, 41, null)
    }

    companion object {
        fun newInstance(): MenuFragment {
            return MenuFragment()
        }
    }
}

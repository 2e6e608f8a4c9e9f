package fr.fentefen.lefigarov3.utils

import android.app.Activity
import android.content.Context
import android.view.View

import fr.fentefen.lefigarov3.R
import fr.fentefen.lefigarov3.StatsConstants
import fr.fentefen.lefigarov3.data.stats.StatsManager
import fr.fentefen.lefigarov3.ui.fragments.HPFragment

/** The home page's "rate me" card: shown once the user met the requirement (UtilsBase.setRateMeMinimumRequirement) and until answered. */
object RateMeUtils {

    fun canShowRateMe(context: Context?): Boolean {
        val prefs = context?.getSharedPreferences(UtilsBase.DATA, Context.MODE_PRIVATE) ?: return false
        // Both keys are the ones UtilsBase writes: true only after setRateMeMinimumRequirement and
        // before any answer, here or in possiblyLaunchRateMeFlow.
        return prefs.getBoolean("${UtilsBase.DATA}.rate_me_requirement", false) && !prefs.getBoolean("${UtilsBase.DATA}.rate_me_asked", false)
    }

    fun userHasSeenWidget(activity: Activity?) {
        StatsManager.handleStat(activity, StatsConstants.TYPE_RATE_ME_WIDGET_VIEW, null)
    }

    fun formatView(view: View, popUpBackground: View?, fragment: HPFragment) {
        view.findViewById<View>(R.id.rate_me_ok).setOnClickListener { answer(view, popUpBackground, fragment, true) }
        view.findViewById<View>(R.id.rate_me_cancel).setOnClickListener { answer(view, popUpBackground, fragment, false) }
    }

    private fun answer(view: View, popUpBackground: View?, fragment: HPFragment, rate: Boolean) {
        // Without an attached activity nothing is saved or sent, and the card stays visible.
        val context = fragment.activity ?: return
        // Either button sets rate_me_asked, so canShowRateMe and possiblyLaunchRateMeFlow both
        // stay silent from then on.
        context.getSharedPreferences(UtilsBase.DATA, Context.MODE_PRIVATE).edit().putBoolean("${UtilsBase.DATA}.rate_me_asked", true).apply()
        StatsManager.handleStat(context, StatsConstants.TYPE_RATE_ME_WIDGET_VOTE, mapOf<String, Any>(StatsConstants.PARAM_VALUE to rate))
        view.visibility = View.GONE
        popUpBackground?.visibility = View.GONE
        if (rate) {
            UtilsBase.openGooglePlay(context, context.packageName)
        }
    }
}

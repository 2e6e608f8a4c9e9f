/*
 * Shows a small help screen with a back button, a FAQ entry and a contact entry, and records where
 * it was opened from. newInstance stores the caller's location under KEY_LOCATION, and
 * populateArguments and restoreState read that key back into location. saveState writes it out
 * again, and onStart sends a stat carrying it only when it is non-null. All three buttons share
 * the single onClick dispatcher set up in onCreateView.
 */
package fr.fentefen.lefigarov3.ui.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import fr.fentefen.article_hp.R
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.data.stats.StatsManager
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment
import fr.fentefen.lefigarov3.utils.BaseActivityHelper

class FaqContactFragment : BaseFragment(), View.OnClickListener {

    /**
     * Stays null until restoreState reads a bundle holding KEY_LOCATION, and while it is null
     * onStart sends no stat.
     */
    var location: String? = null

    companion object {
        private const val KEY_LOCATION = "location"

        fun newInstance(location: String): FaqContactFragment {
            return FaqContactFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_LOCATION, location)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> activity?.onBackPressed()
            R.id.faq_contact_faq -> {
                CommonsBase.sStoppedActivitiesCounter--
                StatsManager.handleStat(activity, 119, null)
                BaseActivityHelper.openWebViewActivity(activity, CommonsBase.URL_FAQ, null)
            }
            R.id.faq_contact_contact -> {
                // Makes the container visible first, because ContactFragment is placed into it
                // below and would not show if the container were hidden.
                activity?.findViewById<View>(R.id.fragment_container)?.apply {
                    visibility = View.VISIBLE
                }
                parentFragmentManager.run {
                    beginTransaction().run {
                        setCustomAnimations(R.anim.enter_children, R.anim.exit_parent,
                                R.anim.enter_parent, R.anim.exit_children)
                        replace(R.id.fragment_container, ContactFragment.newInstance())
                        // Adding the transaction to the back stack lets the back button in
                        // ContactFragment return to this screen.
                        addToBackStack(null)
                        commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_faq_contact, container, false)

        view.findViewById<View>(R.id.back).setOnClickListener(this)
        view.findViewById<View>(R.id.faq_contact_faq).setOnClickListener(this)
        view.findViewById<View>(R.id.faq_contact_contact).setOnClickListener(this)

        return view
    }

    override fun onStart() {
        super.onStart()
        location?.let {
            val parameters = HashMap<String, Any>()
            parameters["location"] = it
            StatsManager.handleStat(activity, 133, parameters)
        }
    }


    override fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle, or one without the key, leaves location null.
        location = savedInstanceState?.getString(KEY_LOCATION)
    }

    override fun saveState(outState: Bundle?) {
        outState?.putString(KEY_LOCATION, location)
    }

    /**
     * Uses the same key and path as restoreState, so the location written by newInstance and
     * saveState is read the same way here.
     */
    override fun populateArguments(savedInstanceState: Bundle?) {
        restoreState(savedInstanceState)
    }
}

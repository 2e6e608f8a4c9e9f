/*
 * Builds a contact screen listing help topics picked by whether a user is signed in, where each
 * row opens a contact mail for its topic. onCreateView filters the HelpTopics values against
 * CommonsBase.sUser, inflates one row per kept topic into the help_items group and wires each row
 * to UtilsBase.sendContactMail. onStart reports a stat on every start.
 */
package fr.fentefen.lefigarov3.ui.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import fr.fentefen.article_hp.R
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.data.model.HelpTopics
import fr.fentefen.lefigarov3.data.stats.StatsManager
import fr.fentefen.lefigarov3.utils.UtilsBase

class ContactFragment : Fragment() {

    companion object {
        fun newInstance(): ContactFragment {
            return ContactFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_contact, container, false)
        v.findViewById<View>(R.id.back).setOnClickListener { activity?.onBackPressed() }
        val group = v.findViewById<ViewGroup>(R.id.help_items)
        // Clears any rows already in the layout so the list holds only the topics added below.
        group.removeAllViews()
        val topics = arrayListOf<HelpTopics>()
        HelpTopics.values().forEach {
            // A topic with both isConnected and isNotConnected set shows in either state, and one
            // with neither never shows.
            if ((CommonsBase.sUser != null && it.isConnected) ||
                    (CommonsBase.sUser == null && it.isNotConnected)) {
                topics.add(it)
            }
        }
        topics.forEachIndexed { index, topic ->
            val helpItem = inflater.inflate(R.layout.view_contact_item, group, false)
            (helpItem.findViewById<View>(R.id.contact_item_text) as TextView).text =
                    getString(topic.topicId)
            // Hides the divider under the final row only, so with three topics rows 0 and 1 keep
            // theirs.
            if (index == topics.size - 1) {
                helpItem.findViewById<View>(R.id.contact_item_separator).visibility = View.GONE
            }
            helpItem.findViewById<View>(R.id.contact_item_layout).setOnClickListener {
                // The subject is the topic's subjectId string formatted with the app name, and the
                // topic's own label is passed as the last argument.
                UtilsBase.sendContactMail(activity, this.getString(topic.subjectId, this.getString(R.string.help_app_name)),
                        this.getString(topic.topicId))
            }
            group.addView(helpItem)
        }
        return v
    }

    override fun onStart() {
        super.onStart()
        StatsManager.handleStat(activity, 132, null)
    }

}

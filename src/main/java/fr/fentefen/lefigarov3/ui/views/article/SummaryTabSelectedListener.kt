package fr.fentefen.lefigarov3.ui.views.article

import android.view.View
import com.google.android.material.tabs.TabLayout

/** The live article's two tabs: the posts, or the reminder in their place. */
class SummaryTabSelectedListener(
    private val tabLive: TabLayout.Tab,
    private val adapter: LivePostAdapter,
    private val view: View
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (tab == tabLive) adapter.showAllPosts() else adapter.hideAllPosts()
        // Posted, so the refresh runs after this callback returns.
        view.post { adapter.notifyDataSetChanged() }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}

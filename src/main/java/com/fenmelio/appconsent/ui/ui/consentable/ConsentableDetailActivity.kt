package com.fenmelio.appconsent.ui.ui.consentable

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.ui.databinding.ActivityConsentableDetailBinding
import com.fenmelio.appconsent.ui.databinding.ItemConsentableDetailHeaderBinding
import com.fenmelio.appconsent.ui.databinding.ItemConsentableDetailVendorLitHeaderBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.model.Response
import com.fenmelio.appconsent.ui.ui.notice.NoticeViewModel
import com.fenmelio.appconsent.ui.ui.vendor.list.VendorListFragment
import com.fenmelio.appconsent.ui.ui.vendor.list.VendorListViewModel
import com.fenmelio.appconsent.ui.view.Card
import com.fenmelio.appconsent.ui.view.labelCard
import com.fenmelio.appconsent.ui.view.name
import com.fenmelio.appconsent.ui.view.showCards
import com.fenmelio.appconsent.ui.view.styleBars
import com.fenmelio.appconsent.ui.view.switchRow
import com.fenmelio.appconsent.ui.view.vendorRow
import com.fenmelio.appconsent.ui.view.vendorsOf

/**
 * A consentable: its description (its legal text on "see more"), its switch when the user chooses it, its first partners
 * and "see all" for the whole list, and, when the theme has the screen, the objection to its legitimate interest.
 */
class ConsentableDetailActivity : AppCompatActivity() {
    private val viewModel by lazy { ViewModelProvider(this, UIInjector.viewModelFactory)[VendorListViewModel::class.java] }
    private val noticeViewModel by lazy { ViewModelProvider(this, UIInjector.viewModelFactory)[NoticeViewModel::class.java] }
    /**
     * Read once, when the activity object is made. A later updateAppConsentTheme does not reach a
     * screen already open.
     */
    private val theme = UIInjector.provideAppConsentTheme()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityConsentableDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra asks for id 0. Only Success draws anything, and each Success rebuilds
        // all cards. Loading and Error leave the screen as it is.
        viewModel.getConsentable(intent.getIntExtra(EXTRA_ID, 0)).observe(this) { response ->
            if (response is Response.Success) {
                styleBars(name(response.data.name))
                binding.recyclerConsentableDetail.showCards(cards(response.data))
            }
        }
    }

    private fun cards(consentable: Consentable): List<Card> {
        val vendors = vendorsOf(consentable)
        val cards = mutableListOf<Card>({ header(it, consentable) })
        // Only purposes and special features get a switch. Other types show their text and
        // partners without one.
        if (consentable.type == ConsentableType.PURPOSE || consentable.type == ConsentableType.SPECIAL_FEATURE) {
            cards += { parent -> switchRow(parent, name(consentable.name), consentable.status, { setStatus(consentable, it) }) }
        }
        cards += { labelCard(it, theme.noticeConsentableDetailLabel1) }
        // At most FIRST_VENDORS rows: with 5 partners the first 3 show, and with none only the
        // labels appear.
        vendors.take(FIRST_VENDORS).forEach { vendor -> cards += { parent -> vendorRow(parent, vendor) } }
        cards += { parent ->
            labelCard(parent, theme.noticeConsentableDetailSeeAll) {
                // Added over the whole content view and put on the back stack, so Back closes the
                // full list and returns to this screen.
                supportFragmentManager.beginTransaction().add(android.R.id.content, VendorListFragment.newInstance(consentable.id))
                    .addToBackStack(null).commit()
            }
        }
        // Needs the theme flag and at least one partner that lists this consentable's id among its
        // legintables.
        if (theme.legitimateInterestScreen && vendors.any { consentable.id in it.legintables }) {
            cards += { parent ->
                ItemConsentableDetailVendorLitHeaderBinding.inflate(layoutInflater, parent, false).apply {
                    textVendorLitHeader.text = theme.vendorLegInt
                    textVendorLitHeader.setTextColor(theme.textColor)
                    // Only a true rejection sets DISALLOWED. A false changes nothing.
                    rejectButton.setOnRejectListener { if (it) setStatus(consentable, ConsentStatus.DISALLOWED) }
                }.root
            }
        }
        return cards
    }

    /**
     * Goes through the notice's view model, which takes the type as well as the id.
     */
    private fun setStatus(consentable: Consentable, status: ConsentStatus) = noticeViewModel.setConsentableStatus(consentable.id, consentable.type, status)

    private fun header(parent: ViewGroup, consentable: Consentable): View = ItemConsentableDetailHeaderBinding.inflate(layoutInflater, parent, false).apply {
        textConsentableDetailHeader.text = name(consentable.description)
        textConsentableDetailHeader.setTextColor(theme.textColor)
        val legal = name(consentable.descriptionLegal)
        // The link is hidden when there is no legal text. The legal text can be appended only
        // once, because the link hides itself on click.
        textConsentableDetailSeeMore.visibility = if (legal.isEmpty()) View.GONE else View.VISIBLE
        textConsentableDetailSeeMore.text = theme.buttonSeeMoreText
        textConsentableDetailSeeMore.setTextColor(theme.buttonTextColor)
        textConsentableDetailSeeMore.setOnClickListener {
            textConsentableDetailHeader.append("\n\n$legal")
            it.visibility = View.GONE
        }
    }.root

    companion object {
        private const val EXTRA_ID = "consentable_id"
        private const val FIRST_VENDORS = 3

        fun getStartIntent(context: Context, id: Int): Intent = Intent(context, ConsentableDetailActivity::class.java).putExtra(EXTRA_ID, id)
    }
}

package com.fenmelio.appconsent.ui.ui.vendor.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.core.model.Vendor
import com.fenmelio.appconsent.ui.databinding.ActivityVendorDetailBinding
import com.fenmelio.appconsent.ui.databinding.ItemVendorDetailConsentableBinding
import com.fenmelio.appconsent.ui.databinding.ItemVendorDetailConsentableLitHeaderBinding
import com.fenmelio.appconsent.ui.databinding.ItemVendorDetailConsentableMandatoryHeaderBinding
import com.fenmelio.appconsent.ui.databinding.ItemVendorDetailHeaderBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.view.Card
import com.fenmelio.appconsent.ui.view.name
import com.fenmelio.appconsent.ui.view.openUrl
import com.fenmelio.appconsent.ui.view.showCards
import com.fenmelio.appconsent.ui.view.styleBars
import com.fenmelio.appconsent.ui.view.styleButton
import com.fenmelio.appconsent.ui.view.styleSeparator
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * A partner: its privacy policy, the day the consent given ends, then what it uses: on consent, on legitimate interest
 * (with the objection when the theme has the screen), and always (special purposes and features).
 */
class VendorDetailActivity : AppCompatActivity() {
    private val theme = UIInjector.provideAppConsentTheme()
    private val core = UIInjector.provideAppConsentCore()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityVendorDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Unknown or missing ids (0) finish at once. The lookup is synchronous, so this happens
        // before any card is built.
        val vendor = core.getVendors().find { it.id == intent.getIntExtra(EXTRA_ID, 0) } ?: return finish()
        styleBars(vendor.name)
        lifecycleScope.launch {
            // This flow has no catch, unlike the notice below. A null expiration hides the text.
            val expiration = core.getVendorExpiration().firstOrNull()
            // If the notice fails to load, only the header and the legitimate interest card are
            // shown.
            val consentables = core.getNotice(false).catch { }.firstOrNull()?.consentables ?: emptyList()
            val used = consentables.filter { it.id in vendor.consentables }
            // Special purposes and features are listed as compulsory. Every other used type,
            // purposes and special features, goes under consent.
            val (mandatory, onConsent) = used.partition { it.type == ConsentableType.SPECIAL_PURPOSE || it.type == ConsentableType.FEATURE }
            // Card order: header, consent section, legitimate interest header and its rows, then
            // the compulsory section.
            val cards = mutableListOf<Card>({ header(it, vendor, expiration) })
            cards += section(theme.vendorUnderConsent, onConsent)
            cards += { lit(it, vendor) }
            // Legitimate interest rows are matched against all consentables, not only those in
            // vendor.consentables.
            cards += consentables.filter { it.id in vendor.legintables }.map { consentable -> { parent: ViewGroup -> row(parent, consentable) } }
            cards += section(theme.vendorCompulsory, mandatory)
            binding.recyclerVendorDetail.showCards(cards)
        }
    }

    private fun header(parent: ViewGroup, vendor: Vendor, expiration: String?): View = ItemVendorDetailHeaderBinding.inflate(layoutInflater, parent, false).apply {
        textExpiration.text = expiration
        textExpiration.visibility = if (expiration == null) View.GONE else View.VISIBLE
        textExpiration.setTextColor(theme.textColor)
        textVendorDetailHeader.styleButton(theme.buttonPolicy)
        textVendorDetailHeader.setOnClickListener { openUrl(it, vendor.policyUrl) }
        vendorDetailHeaderSeparator.styleSeparator()
    }.root

    /**
     * An empty list gives no cards at all, so no title appears without rows.
     */
    private fun section(title: String, consentables: List<Consentable>): List<Card> = if (consentables.isEmpty()) emptyList() else listOf<Card>({ parent ->
        ItemVendorDetailConsentableMandatoryHeaderBinding.inflate(layoutInflater, parent, false).apply {
            textVendorHeader.text = title
            textVendorHeader.setTextColor(theme.textColor)
        }.root
    }) + consentables.map { consentable -> { parent: ViewGroup -> row(parent, consentable) } }

    private fun lit(parent: ViewGroup, vendor: Vendor): View = ItemVendorDetailConsentableLitHeaderBinding.inflate(layoutInflater, parent, false).apply {
        textVendorLitHeader.text = if (vendor.legintables.isEmpty()) theme.vendorNonLegInt else theme.vendorUnderLegInt
        textVendorLitHeader.setTextColor(theme.textColor)
        // The objection is shown only when the theme enables the screen and the vendor declares
        // legitimate interests.
        rejectButton.visibility = if (theme.legitimateInterestScreen && vendor.legintables.isNotEmpty()) View.VISIBLE else View.GONE
        // Only a confirmed reject disallows the vendor. Errors are swallowed and the screen is not
        // reloaded.
        rejectButton.setOnRejectListener { reject ->
            if (reject) lifecycleScope.launch { core.setVendorStatus(vendor.id, ConsentStatus.DISALLOWED).catch { }.collect() }
        }
    }.root

    private fun row(parent: ViewGroup, consentable: Consentable): View = ItemVendorDetailConsentableBinding.inflate(layoutInflater, parent, false).apply {
        textConsentableName.text = name(consentable.name)
        textConsentableName.setTextColor(theme.textColor)
        // Special features get the feature label, like features. Special purposes get the purpose
        // label.
        val purpose = consentable.type == ConsentableType.PURPOSE || consentable.type == ConsentableType.SPECIAL_PURPOSE
        textConsentableType.text = if (purpose) theme.vendorPurpose else theme.vendorFeature
        textConsentableType.setTextColor(theme.textColor)
    }.root

    companion object {
        private const val EXTRA_ID = "vendor_id"

        fun getStartIntent(context: Context, id: Int): Intent = Intent(context, VendorDetailActivity::class.java).putExtra(EXTRA_ID, id)
    }
}

package com.fenmelio.appconsent.ui.ui.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.core.model.Stack
import com.fenmelio.appconsent.ui.databinding.ActivityNoticeBinding
import com.fenmelio.appconsent.ui.databinding.CardBannerBinding
import com.fenmelio.appconsent.ui.databinding.CardFooterBinding
import com.fenmelio.appconsent.ui.databinding.CardHeaderConfigurationBinding
import com.fenmelio.appconsent.ui.databinding.CardMandatoryBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.model.Response
import com.fenmelio.appconsent.ui.ui.consentable.ConsentableDetailActivity
import com.fenmelio.appconsent.ui.ui.finish.FinishActivity
import com.fenmelio.appconsent.ui.ui.mandatory.MandatoryActivity
import com.fenmelio.appconsent.ui.ui.stack.StackActivity
import com.fenmelio.appconsent.ui.ui.vendor.refine.RefineByVendorActivity
import com.fenmelio.appconsent.ui.view.Card
import com.fenmelio.appconsent.ui.view.NoticeBannerView
import com.fenmelio.appconsent.ui.view.copyrightCard
import com.fenmelio.appconsent.ui.view.labelCard
import com.fenmelio.appconsent.ui.view.name
import com.fenmelio.appconsent.ui.view.showCards
import com.fenmelio.appconsent.ui.view.styleButton
import com.fenmelio.appconsent.ui.view.styleSeparator
import com.fenmelio.appconsent.ui.view.switchRow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * The notice's settings: a header, the stacks and purposes of data collection and the other usages, each with its switch
 * and detail, the mandatory purposes and features, accept / refuse all; the action banner (pinned, or in the list when
 * the theme shows the actions inline) saves or opens the partners. Once saved, the finish screen.
 */
class NoticeActivity : AppCompatActivity() {
    /**
     * Scoped to this activity and built by UIInjector's factory on first use in onCreate.
     */
    private val viewModel by lazy { ViewModelProvider(this, UIInjector.viewModelFactory)[NoticeViewModel::class.java] }
    private val theme = UIInjector.provideAppConsentTheme()
    private lateinit var binding: ActivityNoticeBinding
    private lateinit var banner: NoticeBannerView
    /**
     * Tracks consentable id to status for purposes and special features only. It drives the
     * banner's allowed / total counter.
     */
    private val statuses = HashMap<Int, ConsentStatus>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = theme.statusBarColor
        banner = binding.layoutConsentActionBanner
        // In inline mode the pinned banner is hidden. The banner card created in cards() then
        // replaces the banner field.
        banner.visibility = if (theme.displayActionsInline) View.GONE else View.VISIBLE
        setListeners(banner)
        viewModel.consentables.observe(this) { response ->
            if (response is Response.Success) {
                val settable = response.data.filter { it.type == ConsentableType.PURPOSE || it.type == ConsentableType.SPECIAL_FEATURE }
                // The map is rebuilt on every successful load, once per resume, so ids no longer
                // in the notice are dropped.
                statuses.clear()
                settable.forEach { statuses[it.id] = it.status }
                lifecycleScope.launch {
                    // Stacks are read from the notice separately. On failure there are no stack
                    // rows, and every settable consentable gets its own row.
                    val stacks = UIInjector.provideAppConsentCore().getNotice(false).catch { }.firstOrNull()?.stacks ?: emptyList()
                    binding.recyclerConsentable.showCards(cards(response.data, settable, stacks))
                }
                // This runs before the launched coroutine shows the cards. The inline banner sets
                // its counter again when its card is created.
                updateCounter()
            }
        }
        viewModel.consentableStatus.observe(this) { response ->
            if (response is Response.Success) {
                statuses[response.data.id] = response.data.status
                updateCounter()
            }
        }
        // Accept all also reports through saveConsents, so either success opens the finish screen
        // and closes this one.
        listOf(viewModel.saveConsents, viewModel.refuseAll).forEach { result ->
            result.observe(this) {
                if (it is Response.Success) {
                    startActivity(Intent(this, FinishActivity::class.java))
                    finish()
                }
            }
        }
    }

    // the choices may have changed in a purpose's or a stack's screen
    override fun onResume() {
        super.onResume()
        // Also runs on the first resume after onCreate, which performs the initial load.
        viewModel.getConsentables()
    }

    private fun setListeners(banner: NoticeBannerView) =
        banner.setListeners({ startActivity(RefineByVendorActivity.getStartIntent(this)) }, viewModel::saveConsents)

    /**
     * Example: 5 tracked statuses with 3 ALLOWED gives setCounter(3, 5).
     */
    private fun updateCounter() = banner.setCounter(statuses.values.count { it == ConsentStatus.ALLOWED }, statuses.size)

    private fun cards(consentables: List<Consentable>, settable: List<Consentable>, stacks: List<Stack>): List<Card> {
        val inStacks = stacks.flatMap { it.consentables }
        // Stack members appear only inside their stack row. Purposes with iabId > 0 go under data
        // collection. Special features and purposes with iabId ≤ 0 go under other usages.
        val (dataCollection, otherUsages) = settable.filter { it.id !in inStacks }.partition { it.type == ConsentableType.PURPOSE && it.iabId > 0 }
        val cards = mutableListOf<Card>(::header, { labelCard(it, theme.noticeLabelDataCollectionText) })
        stacks.forEach { stack -> cards += { parent -> stackRow(parent, stack) } }
        dataCollection.forEach { consentable -> cards += { parent -> row(parent, consentable) } }
        if (otherUsages.isNotEmpty()) {
            cards += { labelCard(it, theme.noticeLabelOtherUsageText) }
            otherUsages.forEach { consentable -> cards += { parent -> row(parent, consentable) } }
        }
        // The full list is checked here, because special purposes and features are never settable.
        if (consentables.any { it.type == ConsentableType.SPECIAL_PURPOSE }) {
            // When the theme has no button text, the mandatory screen's title is used instead.
            cards += { mandatory(it, theme.buttonSeeMandatoryPurpose ?: theme.noticeMandatoryPurposeTitle, false) }
        }
        if (consentables.any { it.type == ConsentableType.FEATURE }) {
            cards += { mandatory(it, theme.buttonSeeMandatoryFeature ?: theme.noticeMandatoryFeatureTitle, true) }
        }
        cards += ::footer
        if (theme.displayActionsInline) {
            // The field is reassigned each time the card is inflated, so the counter and listeners
            // always target the visible banner.
            cards += { parent -> CardBannerBinding.inflate(layoutInflater, parent, false).root.also { banner = it; setListeners(it); updateCounter() } }
        }
        cards += ::copyrightCard
        return cards
    }

    private fun header(parent: ViewGroup): View = CardHeaderConfigurationBinding.inflate(layoutInflater, parent, false).apply {
        configHeaderTitle.text = theme.noticeActionBarTitle
        configHeaderTitle.setTextColor(theme.textColor)
        configHeaderDescription.text = theme.noticeChoice
        configHeaderDescription.setTextColor(theme.textColor)
        configCustomHeaderSeparator1.styleSeparator()
        configCustomHeaderSeparator2.styleSeparator()
        // Closing leaves without saving; choices already sent to the core stay as they are.
        configCloseHeader.setOnClickListener { finish() }
    }.root

    private fun row(parent: ViewGroup, consentable: Consentable) = switchRow(parent, name(consentable.name), consentable.status, {
        viewModel.setConsentableStatus(consentable.id, consentable.type, it)
    }) { startActivity(ConsentableDetailActivity.getStartIntent(this, consentable.id)) }

    private fun stackRow(parent: ViewGroup, stack: Stack) = switchRow(parent, name(stack.name), stack.status, { status ->
        lifecycleScope.launch {
            UIInjector.provideAppConsentCore().setStackStatus(stack.id, status).catch { }.collect()
            // This runs once the stack call's flow ends, including after a swallowed error. Only
            // ids tracked in statuses are updated.
            stack.consentables.filter { it in statuses }.forEach { statuses[it] = status }
            updateCounter()
        }
    }) { startActivity(StackActivity.getStartIntent(this, stack.id)) }

    private fun mandatory(parent: ViewGroup, label: String, features: Boolean): View = CardMandatoryBinding.inflate(layoutInflater, parent, false).apply {
        textMandatory.text = label
        textMandatory.setTextColor(theme.buttonTextColor)
        separatorMandatory.styleSeparator()
        root.setOnClickListener { startActivity(MandatoryActivity.getStartIntent(this@NoticeActivity, features)) }
    }.root

    private fun footer(parent: ViewGroup): View = CardFooterBinding.inflate(layoutInflater, parent, false).apply {
        acceptAll.styleButton(theme.buttonAcceptAllText)
        refuseAll.styleButton(theme.buttonDenyAllText)
        acceptAll.setOnClickListener { viewModel.acceptAll() }
        refuseAll.setOnClickListener { viewModel.refuseAll() }
    }.root

    companion object {
        fun getStartIntent(context: Context): Intent = Intent(context, NoticeActivity::class.java)
    }
}

package com.fenmelio.appconsent.ui.ui.geolocation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.fenmelio.appconsent.ui.databinding.ActivityGeolocationBinding
import com.fenmelio.appconsent.ui.databinding.CardBannerGeolocBinding
import com.fenmelio.appconsent.ui.databinding.ItemGeolocationHeaderBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.model.Response
import com.fenmelio.appconsent.ui.view.Card
import com.fenmelio.appconsent.ui.view.GeolocationBannerView
import com.fenmelio.appconsent.ui.view.name
import com.fenmelio.appconsent.ui.view.showCards
import com.fenmelio.appconsent.ui.view.styleSeparator
import com.fenmelio.appconsent.ui.view.switchRow

/**
 * The geolocation notice: what it is for, the geolocation consentables, each with its switch, and accept / deny / save
 * (pinned, or in the list when the theme shows the actions inline).
 */
class GeolocationActivity : AppCompatActivity() {
    private val viewModel by lazy { ViewModelProvider(this, UIInjector.viewModelFactory)[GeolocationViewModel::class.java] }
    private lateinit var binding: ActivityGeolocationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGeolocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val theme = UIInjector.provideAppConsentTheme()
        window.statusBarColor = theme.statusBarColor
        binding.root.setBackgroundColor(theme.geoNoticeBackgroundColor)
        binding.layoutActionBar.setBackgroundColor(theme.actionBarColor)
        // The pinned banner gets its listeners even when hidden. The inline copy added to the list
        // gets the same ones.
        setListeners(binding.geolocationBanner)
        // Exactly one set of actions shows: the pinned banner, or the inline card at the end of
        // the list.
        binding.geolocationBanner.visibility = if (theme.displayActionsInline) View.GONE else View.VISIBLE
        // Only Success draws, and each one rebuilds every card. Loading and Error keep what is
        // shown.
        viewModel.consentables.observe(this) { response ->
            if (response is Response.Success) {
                val cards = mutableListOf<Card>({ parent ->
                    ItemGeolocationHeaderBinding.inflate(layoutInflater, parent, false).apply {
                        // All descriptions, then all names, one per line: two consentables give
                        // two lines in each text.
                        textMessage.text = response.data.joinToString("\n") { name(it.description) }
                        textQuestion.text = response.data.joinToString("\n") { name(it.name) }
                        listOf(textMessage, textQuestion).forEach { it.setTextColor(theme.textColor) }
                        dividerOne.styleSeparator()
                        dividerTwo.styleSeparator()
                    }.root
                })
                response.data.forEach { consentable ->
                    cards += { parent -> switchRow(parent, name(consentable.name), consentable.status, { viewModel.setConsentableStatus(consentable.id, it) }) }
                }
                if (theme.displayActionsInline) {
                    cards += { parent -> CardBannerGeolocBinding.inflate(layoutInflater, parent, false).root.also(::setListeners) }
                }
                binding.recyclerGeolocation.showCards(cards)
            }
        }
        // A success from any of the three closes the notice. An Error leaves it open for another
        // try.
        listOf(viewModel.accept, viewModel.deny, viewModel.save).forEach { result ->
            result.observe(this) { if (it is Response.Success) finish() }
        }
        viewModel.fetchConsentables()
    }

    private fun setListeners(banner: GeolocationBannerView) = banner.setListeners(viewModel::acceptAll, viewModel::denyAll, viewModel::save)

    companion object {
        // NEW_TASK lets this start from a context that is not an activity.
        fun getStartIntent(context: Context, force: Boolean): Intent = Intent(context, GeolocationActivity::class.java)
            .putExtra("force", force).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

package com.fenmelio.appconsent.ui.ui.mandatory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.ui.databinding.ActivityMandatoryBinding
import com.fenmelio.appconsent.ui.databinding.ItemMandatoryConsentableHeaderBinding
import com.fenmelio.appconsent.ui.databinding.ItemMandatoryHeaderBinding
import com.fenmelio.appconsent.ui.databinding.ItemVendorDetailConsentableBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.view.Card
import com.fenmelio.appconsent.ui.view.name
import com.fenmelio.appconsent.ui.view.showCards
import com.fenmelio.appconsent.ui.view.styleBars
import com.fenmelio.appconsent.ui.view.styleSeparator
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/** What partners use without asking, read only: the special purposes, or the features, each with its description. */
class MandatoryActivity : AppCompatActivity() {
    /**
     * The theme is read once, when the activity is constructed. A theme updated afterwards is not
     * seen by this instance.
     */
    private val theme = UIInjector.provideAppConsentTheme()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMandatoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra reads as false, which shows the special purposes.
        val features = intent.getBooleanExtra(EXTRA_FEATURES, false)
        val title = if (features) theme.noticeMandatoryFeatureTitle else theme.noticeMandatoryPurposeTitle
        styleBars(title)
        lifecycleScope.launch {
            val type = if (features) ConsentableType.FEATURE else ConsentableType.SPECIAL_PURPOSE
            // If the notice fails to load, consentables is null. The screen still shows the header
            // and both subheaders.
            val consentables = UIInjector.provideAppConsentCore().getNotice(false).catch { }.firstOrNull()?.consentables?.filter { it.type == type }
            // Card order: title header, description, list text, then one card per consentable of
            // the chosen type.
            val cards = mutableListOf<Card>({ parent ->
                ItemMandatoryHeaderBinding.inflate(layoutInflater, parent, false).apply {
                    mandatoryHeaderText.text = title
                    mandatoryHeaderText.setTextColor(theme.textColor)
                    configCustomHeaderSeparator1.styleSeparator()
                    configCustomHeaderSeparator2.styleSeparator()
                }.root
            })
            // Both texts come from the same branch as the title, features or special purposes, so
            // all three always match.
            for (text in listOf(if (features) theme.noticeMandatoryFeatureDesc else theme.noticeMandatoryPurposeDesc,
                    if (features) theme.noticeMandatoryFeatureList else theme.noticeMandatoryPurposeList)) {
                cards += { parent -> subheader(parent, text) }
            }
            consentables?.forEach { consentable ->
                cards += { parent ->
                    ItemVendorDetailConsentableBinding.inflate(layoutInflater, parent, false).apply {
                        textConsentableName.text = name(consentable.name)
                        textConsentableName.setTextColor(theme.textColor)
                        // The consentable's description is shown in the row's type field.
                        textConsentableType.text = name(consentable.description)
                        textConsentableType.setTextColor(theme.textColor)
                    }.root
                }
            }
            binding.recyclerMandatoryConsentables.showCards(cards)
        }
    }

    private fun subheader(parent: ViewGroup, text: String): View = ItemMandatoryConsentableHeaderBinding.inflate(layoutInflater, parent, false).apply {
        textMandatoryConsentableHeader.text = text
        textMandatoryConsentableHeader.setTextColor(theme.textColor)
    }.root

    companion object {
        private const val EXTRA_FEATURES = "features"

        fun getStartIntent(context: Context, features: Boolean): Intent = Intent(context, MandatoryActivity::class.java).putExtra(EXTRA_FEATURES, features)
    }
}

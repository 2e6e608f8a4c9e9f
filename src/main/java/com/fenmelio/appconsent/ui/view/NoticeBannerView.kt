package com.fenmelio.appconsent.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenmelio.appconsent.ui.databinding.ViewConsentableBannerBinding
import com.fenmelio.appconsent.ui.di.UIInjector

/** The notice's action banner: how many purposes are allowed, choose by partner, save. */
class NoticeBannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding = ViewConsentableBannerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Colours and labels come from the theme once, at construction.
     */
    init {
        val theme = UIInjector.provideAppConsentTheme()
        binding.layoutConsentActionBanner.setBackgroundColor(theme.bannerBackgroundColor)
        binding.textConsentCounter.setTextColor(theme.bannerTitleColor)
        binding.buttonDisplayByVendors.styleButton(theme.buttonRefineByPartner)
        binding.buttonSingleStepSave.styleButton(theme.buttonSave)
        binding.separator.styleSeparator()
    }

    fun setCounter(allowed: Int, total: Int) {
        // For example, 3 of 10 shows "3 / 10". Neither number is checked, so allowed may exceed
        // total.
        binding.textConsentCounter.text = "$allowed / $total"
    }

    /**
     * Replaces any earlier listeners. Until this is called, neither button reacts.
     */
    fun setListeners(onDisplayByVendors: () -> Unit, onSave: () -> Unit) {
        binding.buttonDisplayByVendors.setOnClickListener { onDisplayByVendors() }
        binding.buttonSingleStepSave.setOnClickListener { onSave() }
    }
}

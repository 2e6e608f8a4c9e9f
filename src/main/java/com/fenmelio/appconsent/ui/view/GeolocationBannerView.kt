package com.fenmelio.appconsent.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenmelio.appconsent.ui.databinding.ViewBannerGeolocationViewBinding
import com.fenmelio.appconsent.ui.di.UIInjector

/** The geolocation notice's actions: accept, deny, save, in the theme's words and colours. */
class GeolocationBannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding = ViewBannerGeolocationViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val theme = UIInjector.provideAppConsentTheme()
        binding.geoAccept.text = theme.buttonAcceptAllText
        binding.geoDeny.text = theme.buttonDenyAllText
        binding.geoSave.text = theme.buttonSave
        binding.geoBanner.setBackgroundColor(theme.geoNoticeBannerBackgroundColor)
        listOf(binding.geoAccept, binding.geoDeny, binding.geoSave).forEach {
            it.setTextColor(theme.buttonTextColor)
            it.setBackgroundColor(theme.buttonBackgroundColor)
        }
    }

    fun setListeners(onAccept: () -> Unit, onDeny: () -> Unit, onSave: () -> Unit) {
        binding.geoAccept.setOnClickListener { onAccept() }
        binding.geoDeny.setOnClickListener { onDeny() }
        binding.geoSave.setOnClickListener { onSave() }
    }
}

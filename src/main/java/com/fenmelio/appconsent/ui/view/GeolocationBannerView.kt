package com.fenmelio.appconsent.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenmelio.appconsent.ui.databinding.ViewBannerGeolocationViewBinding
import com.fenmelio.appconsent.ui.di.UIInjector

/** The geolocation notice's actions: accept, deny, save, in the theme's words and colours, and the copyright. */
class GeolocationBannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * The layout is added to this frame at construction.
     */
    private val binding = ViewBannerGeolocationViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Styled once with the theme in place at construction; later theme changes are not applied.
     */
    init {
        val theme = UIInjector.provideAppConsentTheme()
        binding.geoAccept.styleButton(theme.buttonAcceptAllText)
        binding.geoDeny.styleButton(theme.buttonDenyAllText)
        binding.geoSave.styleButton(theme.buttonSave)
        binding.geoBanner.setBackgroundColor(theme.geoNoticeBannerBackgroundColor)
        copyright(binding.geoCopyright)
    }

    /**
     * Replaces any earlier listeners. Until this is called, the buttons do nothing.
     */
    fun setListeners(onAccept: () -> Unit, onDeny: () -> Unit, onSave: () -> Unit) {
        binding.geoAccept.setOnClickListener { onAccept() }
        binding.geoDeny.setOnClickListener { onDeny() }
        binding.geoSave.setOnClickListener { onSave() }
    }
}

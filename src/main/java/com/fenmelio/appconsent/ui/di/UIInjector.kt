package com.fenmelio.appconsent.ui.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsent.ui.AppConsentTheme
import com.fenmelio.appconsent.ui.ui.geolocation.GeolocationViewModel
import com.fenmelio.appconsent.ui.ui.introduction.IntroductionViewModel
import com.fenmelio.appconsent.ui.ui.notice.NoticeViewModel
import com.fenmelio.appconsent.ui.ui.vendor.list.VendorListViewModel

/** Holds the core and the theme for the screens, and makes their view models. */
object UIInjector {
    /**
     * Both must be set through init before any provider or the factory is used. Reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var appConsentCore: AppConsentCore
    private lateinit var theme: AppConsentTheme

    fun init(appConsentCore: AppConsentCore, theme: AppConsentTheme) {
        this.appConsentCore = appConsentCore
        this.theme = theme
    }

    fun provideAppConsentCore() = appConsentCore

    fun provideAppConsentTheme() = theme

    /** The theme once the server's configuration was applied. */
    fun updateAppConsentTheme(theme: AppConsentTheme) {
        this.theme = theme
    }

    val viewModelFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            IntroductionViewModel::class.java -> IntroductionViewModel(appConsentCore)
            GeolocationViewModel::class.java -> GeolocationViewModel(appConsentCore)
            NoticeViewModel::class.java -> NoticeViewModel(appConsentCore)
            VendorListViewModel::class.java -> VendorListViewModel(appConsentCore)
            else -> throw IllegalArgumentException("No view model $modelClass")
        } as T
    }
}

package com.fenmelio.appconsent.ui.ui.finish

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenmelio.appconsent.ui.databinding.ActivityFinishBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.view.copyright
import com.fenmelio.appconsent.ui.view.styleButton

/** Once the notice's choices are saved: thanks, what was done, close. */
class FinishActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFinishBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Taken on create, so a theme set through updateAppConsentTheme before this screen opens
        // is the one used.
        val theme = UIInjector.provideAppConsentTheme()
        window.statusBarColor = theme.statusBarColor
        binding.root.setBackgroundColor(theme.onboardingBackgroundColor)
        binding.textCongrats.text = theme.finishTitleText
        binding.textSubtitle.text = theme.finishSubtitleText
        binding.textDescription.text = theme.finishDescriptionText
        listOf(binding.textCongrats, binding.textSubtitle, binding.textDescription).forEach { it.setTextColor(theme.textColor) }
        copyright(binding.textCopyright)
        binding.buttonClose.styleButton(theme.buttonClose)
        // Closes this screen only. Nothing is saved here.
        binding.buttonClose.setOnClickListener { finish() }
    }
}

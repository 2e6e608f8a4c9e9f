package com.fenmelio.appconsent.ui.ui.introduction

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.fenmelio.appconsent.ui.databinding.ActivityIntroductionBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.model.Response
import com.fenmelio.appconsent.ui.ui.notice.NoticeActivity

/** The notice's first screen: what is asked, with accept all, deny all, configure, learn more, continue without accepting. */
class IntroductionActivity : AppCompatActivity() {
    private val mViewModel: IntroductionViewModel by ViewModelLazy(IntroductionViewModel::class,
        IntroductionActivitySpecialInlinedViewModelsClosure2(this), IntroductionActivitySpecialInlinedViewModelsClosure(this))
    private lateinit var binding: ActivityIntroductionBinding

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = UIInjector.viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntroductionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initTexts()
        binding.introductionBtn0.setOnClickListener { mViewModel.acceptAll() }
        binding.introductionBtn1.setOnClickListener { mViewModel.refuseAll(false) }
        binding.introductionBtn2.setOnClickListener { startActivity(NoticeActivity.getStartIntent(this)) }
        binding.introductionBtn3.setOnClickListener {
            binding.intDisplayDetails.visibility = if (binding.intDisplayDetails.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.buttonContinueWithoutAccepting.setOnClickListener { mViewModel.refuseAll(true) }
        binding.buttonCloseWithoutAccepting.setOnClickListener { mViewModel.refuseAll(true) }
        listOf(mViewModel.acceptAll, mViewModel.refuseAll).forEach { result ->
            result.observe(this) { if (it is Response.Success) finish() }
        }
    }

    /** The theme's texts; the introduction's links become spans that open the partners or the browser. */
    private fun initTexts() {
        val theme = UIInjector.provideAppConsentTheme()
        binding.root.setBackgroundColor(theme.onboardingBackgroundColor)
        binding.textTitle.text = theme.introductionTitleText
        binding.textTitle.setTextColor(theme.textColor)
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(theme.introductionText, HtmlCompat.FROM_HTML_MODE_LEGACY))
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            text.setSpan(IntroductionActivityInitTextsClosure1x1(span, this), text.getSpanStart(span), text.getSpanEnd(span),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.removeSpan(span)
        }
        binding.textIntroduction.text = text
        binding.textIntroduction.movementMethod = LinkMovementMethod.getInstance()
        binding.textIntroduction.setTextColor(theme.textColor)
        binding.intOnboardingDetails.text = theme.introductionDetailsText
        binding.intDisplayDetails.visibility = View.GONE
        binding.introductionBtn0.text = theme.buttonAcceptAllText
        binding.introductionBtn1.text = theme.buttonDenyAllText
        binding.introductionBtn2.text = theme.buttonConfigureText
        binding.introductionBtn3.text = theme.buttonLearnMoreText
        binding.buttonContinueWithoutAccepting.text = theme.buttonContinueWithoutAcceptingText
    }
}

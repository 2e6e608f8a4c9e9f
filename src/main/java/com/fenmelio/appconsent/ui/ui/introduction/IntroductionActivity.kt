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
import androidx.lifecycle.lifecycleScope
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.ui.databinding.ActivityIntroductionBinding
import com.fenmelio.appconsent.ui.databinding.PartialNoticeInformationItemBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.model.Response
import com.fenmelio.appconsent.ui.ui.notice.NoticeActivity
import com.fenmelio.appconsent.ui.view.copyright
import com.fenmelio.appconsent.ui.view.name
import com.fenmelio.appconsent.ui.view.styleButton
import com.fenmelio.appconsent.ui.view.styleSeparator
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/** The notice's first screen: what is asked, with accept all, deny all, configure, learn more (the details and the purposes), continue without accepting. */
class IntroductionActivity : AppCompatActivity() {
    private val mViewModel: IntroductionViewModel by ViewModelLazy(IntroductionViewModel::class,
        IntroductionActivitySpecialInlinedViewModelsClosure2(this), IntroductionActivitySpecialInlinedViewModelsClosure(this))
    private lateinit var binding: ActivityIntroductionBinding

    /**
     * View models this activity gets with its default factory, mViewModel included, are built by
     * UIInjector's shared factory.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = UIInjector.viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntroductionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initTexts()
        // Accept all and deny all only start the request. The screen closes through the observers
        // below, once a result succeeds.
        binding.introductionBtn0.setOnClickListener { mViewModel.acceptAll() }
        // Deny all passes false, while both "without accepting" buttons pass true. Keep that split
        // when wiring new buttons.
        binding.introductionBtn1.setOnClickListener { mViewModel.refuseAll(false) }
        binding.introductionBtn2.setOnClickListener { startActivity(NoticeActivity.getStartIntent(this)) }
        binding.introductionBtn3.setOnClickListener {
            // This only toggles between VISIBLE and GONE. initTexts starts the details GONE, so
            // the first tap shows them.
            binding.intDisplayDetails.visibility = if (binding.intDisplayDetails.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.buttonContinueWithoutAccepting.setOnClickListener { mViewModel.refuseAll(true) }
        binding.buttonCloseWithoutAccepting.setOnClickListener { mViewModel.refuseAll(true) }
        // Either outcome closes the introduction, but only on Success. Loading and error responses
        // leave the screen open so the user can try again.
        listOf(mViewModel.acceptAll, mViewModel.refuseAll).forEach { result ->
            result.observe(this) { if (it is Response.Success) finish() }
        }
        // the details list the notice's purposes
        lifecycleScope.launch {
            // A failing notice load is swallowed and only the first emission is read. With no
            // notice, the details stay empty instead of crashing the screen.
            UIInjector.provideAppConsentCore().getNotice(false).catch { }.firstOrNull()?.consentables
                ?.filter { it.type == ConsentableType.PURPOSE }?.forEach {
                    // Each purpose adds one item attached to intDisplayDetails, in the notice's
                    // order.
                    PartialNoticeInformationItemBinding.inflate(layoutInflater, binding.intDisplayDetails, true).textItemLabel.text = name(it.name)
                }
        }
    }

    /** The theme's texts; the introduction's links become spans that open the partners or the browser. */
    private fun initTexts() {
        val theme = UIInjector.provideAppConsentTheme()
        window.statusBarColor = theme.statusBarColor
        binding.root.setBackgroundColor(theme.onboardingBackgroundColor)
        binding.intBannerLayout.setBackgroundColor(theme.onboardingBannerBackgroundColor)
        binding.intDisplayDetailsSeparator.styleSeparator()
        copyright(binding.introCopyright)
        binding.textTitle.text = theme.introductionTitleText
        binding.textTitle.setTextColor(theme.textColor)
        // Wrapped in a builder because the URL spans from fromHtml are replaced in place below.
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(theme.introductionText, HtmlCompat.FROM_HTML_MODE_LEGACY))
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            // The new span is set before the old one is removed. After removeSpan, getSpanStart
            // and getSpanEnd would return -1.
            text.setSpan(IntroductionActivityInitTextsClosure1x1(span, this), text.getSpanStart(span), text.getSpanEnd(span),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.removeSpan(span)
        }
        binding.textIntroduction.text = text
        // Without LinkMovementMethod, the replaced spans would never receive clicks.
        binding.textIntroduction.movementMethod = LinkMovementMethod.getInstance()
        binding.textIntroduction.setTextColor(theme.textColor)
        binding.intOnboardingDetails.text = theme.introductionDetailsText
        // The details start hidden and are revealed only by the learn more button.
        binding.intDisplayDetails.visibility = View.GONE
        binding.introductionBtn0.styleButton(theme.buttonAcceptAllText)
        binding.introductionBtn1.styleButton(theme.buttonDenyAllText)
        binding.introductionBtn2.styleButton(theme.buttonConfigureText)
        binding.introductionBtn3.styleButton(theme.buttonLearnMoreText)
        binding.buttonContinueWithoutAccepting.setTextColor(theme.buttonTextColor)
        binding.buttonContinueWithoutAccepting.text = theme.buttonContinueWithoutAcceptingText
    }
}

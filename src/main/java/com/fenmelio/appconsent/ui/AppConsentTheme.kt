package com.fenmelio.appconsent.ui

import android.content.Context
import android.graphics.Color
import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.TranslatableText
import java.util.Locale

/**
 * The consent screens' look and wording: the SDK's defaults (resources), then what the server's configuration sets
 * (colours, switches, image urls and texts, each under its property's name).
 */
class AppConsentTheme private constructor(context: Context) {

    /**
     * Colours are ARGB ints from Color.parseColor. These constant strings always parse, so
     * building a theme cannot fail on them. Each default holds until something assigns the
     * property.
     */
    var textColor: Int = Color.parseColor("#1A1A1A")
    var copyrightColor: Int = Color.parseColor("#757575")
    var bannerTitleColor: Int = Color.parseColor("#1A1A1A")
    var bannerBackgroundColor: Int = Color.parseColor("#FFFFFF")
    var separatorColor: Int = Color.parseColor("#E0E0E0")
    var buttonBorderColor: Int = Color.parseColor("#163860")
    var buttonTextColor: Int = Color.parseColor("#163860")
    var buttonBackgroundColor: Int = Color.parseColor("#FFFFFF")
    var onboardingBackgroundColor: Int = Color.parseColor("#FFFFFF")
    var onboardingBannerBackgroundColor: Int = Color.parseColor("#F4EFE6")
    var geoNoticeBackgroundColor: Int = Color.parseColor("#FFFFFF")
    var geoNoticeBannerBackgroundColor: Int = Color.parseColor("#F4EFE6")
    var switchUnsetColor: Int = Color.parseColor("#BDBDBD")
    var switchUnsetButtonColor: Int = Color.parseColor("#FFFFFF")
    var switchOnColor: Int = Color.parseColor("#2E7D32")
    var switchOnButtonColor: Int = Color.parseColor("#FFFFFF")
    var switchOffColor: Int = Color.parseColor("#C62828")
    var switchOffButtonColor: Int = Color.parseColor("#FFFFFF")
    var statusBarColor: Int = Color.parseColor("#163860")
    var actionBarColor: Int = Color.parseColor("#163860")
    var actionBarTextColor: Int = Color.parseColor("#FFFFFF")
    /**
     * Both start false. displayActionsInline decides whether the geolocation actions sit inside
     * the list or in the pinned banner. legitimateInterestScreen gates the objection card on a
     * consentable's detail screen.
     */
    var displayActionsInline: Boolean = false
    var legitimateInterestScreen: Boolean = false
    /**
     * Image urls have no resource default and start null.
     */
    var iconUrl: String? = null
    var onboardingImageUrl: String? = null
    var noticeSuccessImageUrl: String? = null
    var noticeInformationIconUrl: String? = null
    var geoAdvertisingIconUrl: String? = null
    var actionBarIconUrl: String? = null
    /**
     * Texts are read from resources when the theme is built, so they follow the context's locale
     * at that moment. A later locale change needs a new theme to show.
     */
    var introductionText: String = context.getString(R.string.appconsent_v1_introduction_text)
    var introductionTitleText: String = context.getString(R.string.appconsent_v1_introduction_title_text)
    /**
     * Unlike the texts around it, this one has no resource default and starts null.
     */
    var introductionDetailsText: String? = null
    var buttonConfigureText: String = context.getString(R.string.appconsent_v1_button_configure_text)
    var buttonAcceptAllText: String = context.getString(R.string.appconsent_v1_button_accept_all_text)
    var buttonDenyAllText: String = context.getString(R.string.appconsent_v1_button_deny_all_text)
    var buttonLearnMoreText: String = context.getString(R.string.appconsent_v1_button_learn_more_text)
    var buttonSeeMoreText: String = context.getString(R.string.appconsent_v1_button_see_more_text)
    /**
     * These two have no resource default either and start null.
     */
    var buttonSeeMandatoryPurpose: String? = null
    var buttonSeeMandatoryFeature: String? = null
    var buttonSave: String = context.getString(R.string.appconsent_v1_button_save)
    var buttonClose: String = context.getString(R.string.appconsent_v1_button_close)
    var buttonRefineByPartner: String = context.getString(R.string.appconsent_v1_button_refine_by_partner)
    var buttonPolicy: String = context.getString(R.string.appconsent_v1_button_policy)
    var noticeActionBarTitle: String = context.getString(R.string.appconsent_v1_notice_action_bar_title)
    var noticeLabelDataCollectionText: String = context.getString(R.string.appconsent_v1_notice_label_data_collection_text)
    var noticeLabelOtherUsageText: String = context.getString(R.string.appconsent_v1_notice_label_other_usage_text)
    var noticeChoice: String = context.getString(R.string.appconsent_v1_notice_choice)
    var noticeMandatoryFeatureDesc: String = context.getString(R.string.appconsent_v1_notice_mandatory_feature_desc)
    var noticeMandatoryFeatureTitle: String = context.getString(R.string.appconsent_v1_notice_mandatory_feature_title)
    var noticeMandatoryFeatureList: String = context.getString(R.string.appconsent_v1_notice_mandatory_feature_list)
    var noticeMandatoryPurposeDesc: String = context.getString(R.string.appconsent_v1_notice_mandatory_purpose_desc)
    var noticeMandatoryPurposeTitle: String = context.getString(R.string.appconsent_v1_notice_mandatory_purpose_title)
    var noticeMandatoryPurposeList: String = context.getString(R.string.appconsent_v1_notice_mandatory_purpose_list)
    var noticeConsentableDetailLabel1: String = context.getString(R.string.appconsent_v1_notice_consentable_detail_label_1)
    var noticeStackSwitchTitle: String = context.getString(R.string.appconsent_v1_notice_stack_switch_title)
    var noticeConsentableDetailSeeAll: String = context.getString(R.string.appconsent_v1_notice_consentable_detail_see_all)
    var vendorTabIabText: String = context.getString(R.string.appconsent_v1_vendor_tab_iab_text)
    var vendorTabOtherText: String = context.getString(R.string.appconsent_v1_vendor_tab_other_text)
    var vendorLegInt: String = context.getString(R.string.appconsent_v1_vendor_leg_int)
    var vendorNonLegInt: String = context.getString(R.string.appconsent_v1_vendor_non_leg_int)
    var vendorUnderConsent: String = context.getString(R.string.appconsent_v1_vendor_under_consent)
    var vendorUnderLegInt: String = context.getString(R.string.appconsent_v1_vendor_under_leg_int)
    var vendorCompulsory: String = context.getString(R.string.appconsent_v1_vendor_compulsory)
    var vendorPurpose: String = context.getString(R.string.appconsent_v1_vendor_purpose)
    var vendorFeature: String = context.getString(R.string.appconsent_v1_vendor_feature)
    var finishTitleText: String = context.getString(R.string.appconsent_v1_finish_title_text)
    var finishSubtitleText: String = context.getString(R.string.appconsent_v1_finish_subtitle_text)
    var finishDescriptionText: String = context.getString(R.string.appconsent_v1_finish_description_text)
    var buttonContinueWithoutAcceptingText: String = context.getString(R.string.appconsent_v1_continue_without_accepting_button)
    /**
     * Copies the introduction text as it is at construction. Assigning introductionText later does
     * not change this property.
     */
    var noticeInformationListTitleText: String = introductionText

    /**
     * The only way to make a theme from outside, since the constructor is private. Each build()
     * makes a new theme holding the defaults alone.
     */
    class Builder(private val context: Context) {
        fun build() = AppConsentTheme(context)
    }

    companion object {
        /**
         * Any string that Color.parseColor rejects with IllegalArgumentException gives Color.BLACK
         * instead of failing. For example, "#163860" parses, while "#12" gives black. Other
         * exceptions still propagate.
         */
        fun getSafeColorValue(value: String): Int = try {
            Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            Color.BLACK
        }

        /** The text in the locale's language, or null. */
        fun getTextValue(texts: List<TranslatableText>, locale: Locale): String? = texts.firstOrNull { it.language == locale.language }?.text

        /** The current theme with what the remote theme sets. */
        fun loadFromRemote(context: Context, remoteTheme: RemoteTheme, locale: Locale = Locale.getDefault()): AppConsentTheme =
            AppConsentThemeCompanionLoadFromRemoteInstanceClosure2().also {
                // Colours, configs, images and texts are applied in that order to the theme
                // returned. Only the texts step needs the locale and the context.
                loadColors(it, remoteTheme.colors)
                loadConfigurations(it, remoteTheme.configs)
                loadDrawables(it, remoteTheme.images)
                loadTexts(it, remoteTheme.texts, locale, context)
            }

        /**
         * Keys are matched exactly, case included. Each present key hands its raw string to its
         * handler, and an absent key does nothing. A colour that is not listed here is never read
         * from the map.
         */
        fun loadColors(theme: AppConsentTheme, colors: Map<String, String>) {
            colors["textColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x1(theme))
            colors["copyrightColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x2(theme))
            colors["bannerTitleColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x3(theme))
            colors["bannerBackgroundColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x4(theme))
            colors["separatorColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x5(theme))
            colors["buttonBorderColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x6(theme))
            colors["buttonBackgroundColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x7(theme))
            colors["onboardingBackgroundColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x8(theme))
            colors["onboardingBannerBackgroundColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x9(theme))
            colors["geoNoticeBackgroundColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x10(theme))
            colors["geoNoticeBannerBackgroundColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x11(theme))
            colors["switchUnsetColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x12(theme))
            colors["switchUnsetButtonColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x13(theme))
            colors["switchOnColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x14(theme))
            colors["switchOnButtonColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x15(theme))
            colors["switchOffColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x16(theme))
            colors["switchOffButtonColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x17(theme))
            colors["statusBarColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x18(theme))
            colors["actionBarColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x19(theme))
            colors["actionBarTextColor"]?.let(AppConsentThemeCompanionLoadColorsClosure1x20(theme))
        }

        /**
         * Only a value present in the map is passed on. An absent key does nothing, and a false is
         * passed on like a true.
         */
        fun loadConfigurations(theme: AppConsentTheme, configs: Map<String, Boolean>) {
            configs["displayActionsInline"]?.let(AppConsentThemeCompanionLoadConfigurationsClosure1x1(theme))
            configs["legitimateInterestScreen"]?.let(AppConsentThemeCompanionLoadConfigurationsClosure1x2(theme))
        }

        /**
         * Each present key hands its url string to its handler. An absent key does nothing.
         */
        fun loadDrawables(theme: AppConsentTheme, images: Map<String, String>) {
            images["iconUrl"]?.let(AppConsentThemeCompanionLoadDrawablesClosure1x1(theme))
            images["onboardingImageUrl"]?.let(AppConsentThemeCompanionLoadDrawablesClosure1x2(theme))
            images["noticeSuccessImageUrl"]?.let(AppConsentThemeCompanionLoadDrawablesClosure1x3(theme))
            images["noticeInformationIconUrl"]?.let(AppConsentThemeCompanionLoadDrawablesClosure1x4(theme))
            images["geoAdvertisingIconUrl"]?.let(AppConsentThemeCompanionLoadDrawablesClosure1x5(theme))
            images["actionBarIconUrl"]?.let(AppConsentThemeCompanionLoadDrawablesClosure1x6(theme))
        }

        /**
         * Each present key hands its list of translations, with the locale, to its handler. An
         * absent key does nothing. Only buttonContinueWithoutAcceptingText's handler also gets the
         * context.
         */
        fun loadTexts(theme: AppConsentTheme, texts: Map<String, List<TranslatableText>>, locale: Locale, context: Context) {
            texts["introductionText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x1(theme, locale))
            texts["introductionTitleText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x2(theme, locale))
            texts["introductionDetailsText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x3(theme, locale))
            texts["buttonConfigureText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x4(theme, locale))
            texts["buttonAcceptAllText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x5(theme, locale))
            texts["buttonDenyAllText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x6(theme, locale))
            texts["buttonLearnMoreText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x7(theme, locale))
            texts["buttonSeeMoreText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x8(theme, locale))
            texts["buttonSeeMandatoryPurpose"]?.let(AppConsentThemeCompanionLoadTextsClosure1x9(theme, locale))
            texts["buttonSeeMandatoryFeature"]?.let(AppConsentThemeCompanionLoadTextsClosure1x10(theme, locale))
            texts["buttonSave"]?.let(AppConsentThemeCompanionLoadTextsClosure1x11(theme, locale))
            texts["buttonClose"]?.let(AppConsentThemeCompanionLoadTextsClosure1x12(theme, locale))
            texts["buttonRefineByPartner"]?.let(AppConsentThemeCompanionLoadTextsClosure1x13(theme, locale))
            texts["buttonPolicy"]?.let(AppConsentThemeCompanionLoadTextsClosure1x14(theme, locale))
            texts["noticeActionBarTitle"]?.let(AppConsentThemeCompanionLoadTextsClosure1x15(theme, locale))
            texts["noticeLabelDataCollectionText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x16(theme, locale))
            texts["noticeLabelOtherUsageText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x17(theme, locale))
            texts["noticeChoice"]?.let(AppConsentThemeCompanionLoadTextsClosure1x18(theme, locale))
            texts["noticeMandatoryFeatureDesc"]?.let(AppConsentThemeCompanionLoadTextsClosure1x19(theme, locale))
            texts["noticeMandatoryFeatureTitle"]?.let(AppConsentThemeCompanionLoadTextsClosure1x20(theme, locale))
            texts["noticeMandatoryFeatureList"]?.let(AppConsentThemeCompanionLoadTextsClosure1x21(theme, locale))
            texts["noticeMandatoryPurposeDesc"]?.let(AppConsentThemeCompanionLoadTextsClosure1x22(theme, locale))
            texts["noticeMandatoryPurposeTitle"]?.let(AppConsentThemeCompanionLoadTextsClosure1x23(theme, locale))
            texts["noticeMandatoryPurposeList"]?.let(AppConsentThemeCompanionLoadTextsClosure1x24(theme, locale))
            texts["noticeConsentableDetailLabel1"]?.let(AppConsentThemeCompanionLoadTextsClosure1x25(theme, locale))
            texts["noticeStackSwitchTitle"]?.let(AppConsentThemeCompanionLoadTextsClosure1x26(theme, locale))
            texts["noticeConsentableDetailSeeAll"]?.let(AppConsentThemeCompanionLoadTextsClosure1x27(theme, locale))
            texts["vendorTabIabText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x28(theme, locale))
            texts["vendorTabOtherText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x29(theme, locale))
            texts["vendorLegInt"]?.let(AppConsentThemeCompanionLoadTextsClosure1x30(theme, locale))
            texts["vendorNonLegInt"]?.let(AppConsentThemeCompanionLoadTextsClosure1x31(theme, locale))
            texts["vendorUnderConsent"]?.let(AppConsentThemeCompanionLoadTextsClosure1x32(theme, locale))
            texts["vendorUnderLegInt"]?.let(AppConsentThemeCompanionLoadTextsClosure1x33(theme, locale))
            texts["vendorCompulsory"]?.let(AppConsentThemeCompanionLoadTextsClosure1x34(theme, locale))
            texts["vendorPurpose"]?.let(AppConsentThemeCompanionLoadTextsClosure1x35(theme, locale))
            texts["vendorFeature"]?.let(AppConsentThemeCompanionLoadTextsClosure1x36(theme, locale))
            texts["finishTitleText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x37(theme, locale))
            texts["finishSubtitleText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x38(theme, locale))
            texts["finishDescriptionText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x39(theme, locale))
            texts["buttonContinueWithoutAcceptingText"]?.let(AppConsentThemeCompanionLoadTextsClosure1x40(theme, locale, context))
        }
    }
}

/*
 * Maps the body block type strings read from JSON by Gson to enum constants, and each constant
 * keeps the same string in type. The empty string maps to UNDEFINED, which is also BodyItem's
 * default type.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import com.google.gson.annotations.SerializedName

/**
 * Enum repesenting types in content body
 */
enum class BodyItemType(val type: String) {
    /**
     * Each SerializedName value must stay equal to the constant's type argument so that both
     * mappings agree.
     */
    @SerializedName("Paragraph")
    PARAGRAPH("Paragraph"), @SerializedName("Heading")
    HEADING("Heading"), @SerializedName("Brightcove")
    BRIGHTCOVE("Brightcove"), @SerializedName("VideoFenbelix")
    VIDEO_FENBELIX("VideoFenbelix"), @SerializedName("Link")
    LINK("Link"), @SerializedName("CTALink")
    CTALINK("CTALink"), @SerializedName("CTADeepLink")
    CTADEEPLINK("CTADeepLink"), @SerializedName("Quote")
    QUOTE("Quote"), @SerializedName("Youtube")
    YOUTUBE("Youtube"), @SerializedName("Dailymotion")
    DAILYMOTION("Dailymotion"), @SerializedName("VideoIframe")
    /**
     * The constant name differs from its string: "VideoIframe" becomes VIDEO_WEBVIEW.
     */
    VIDEO_WEBVIEW("VideoIframe"), @SerializedName("FreeHtml")
    FREE_HTML("FreeHtml"), @SerializedName("Table")
    TABLE("Table"), @SerializedName("Instagram")
    INSTAGRAM("Instagram"), @SerializedName("Tweet")
    TWEET("Tweet"), @SerializedName("Photo")
    PHOTO("Photo"), @SerializedName("Facebook")
    FACEBOOK("Facebook"), @SerializedName("Quiz")
    QUIZ("Quiz"), @SerializedName("SlideShow")
    SLIDE_SHOW("SlideShow"), @SerializedName("TVAudience")
    TV_AUDIENCE("TVAudience"), @SerializedName("Frame")
    FRAME("Frame"), @SerializedName("ParagraphWithPaywall")
    PARAGRAPH_WITH_PAYWALL("ParagraphWithPaywall"), @SerializedName("List")
    LIST("List"), @SerializedName("File")
    FILE("File"), @SerializedName("HorizontalRule")
    /**
     * Here too the name differs: "HorizontalRule" becomes DIVIDER.
     */
    DIVIDER("HorizontalRule"), @SerializedName("ProductBlock")
    PRODUCT_BLOCK("ProductBlock"), @SerializedName("Idalgo")
    IDALGO("Idalgo"), @SerializedName("Opta")
    /**
     * An empty type string deserializes to UNDEFINED.
     */
    OPTA("Opta"), @SerializedName("")
    UNDEFINED("")
}

/*
 * Holds test ad campaign settings. Every field is nullable, so readers must handle any of them
 * being absent.
 */
package fr.fentefen.lefigarov3.data.model

class AdTestCampaign (
        val id: String?,
        val header: String?,
        val info: String?,
        val showInterstitialButton: Boolean?,
        val exampleArticleUrl: String?,
        val customKeywords: Map<String, String>?
)

/*
 * Holds a splash-screen ad campaign, its time bounds and its assets.
 */
package fr.fentefen.lefigarov3.data.model

class AdSplashCampaign (
    val id: Long,
    val name: String,
    val startDate: Long,
    val endDate: Long,
    val assets: List<AdSplashscreenItem>)

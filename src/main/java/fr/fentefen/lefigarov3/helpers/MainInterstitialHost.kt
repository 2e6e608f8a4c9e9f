package fr.fentefen.lefigarov3.helpers

/**
 * Host callbacks for the main interstitial: shown, or failed to show.
 */
interface MainInterstitialHost {
    fun interstitialDisplayed()

    fun interstitialFailed()
}

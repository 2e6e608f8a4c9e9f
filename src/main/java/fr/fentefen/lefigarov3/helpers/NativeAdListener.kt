package fr.fentefen.lefigarov3.helpers

/**
 * One callback that tells the host a native ad was clicked.
 */
interface NativeAdListener {
    fun nativeAdClicked()
}

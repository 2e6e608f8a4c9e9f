/*
 * Describes one splash-screen asset. isValid is true only when isDownloaded is set and adType
 * exactly matches an AD_TYPE string, so "image" passes and "Image" fails.
 */
package fr.fentefen.lefigarov3.data.model

class AdSplashscreenItem (
        val url: String,
        val resourceName: String,
        val adType: String,
        val md5: String,
        val focusPoint: FocusPoint?,
        var isDownloaded: Boolean) {

    enum class AD_TYPE(val type: String) {
        IMAGE("image"),
        VIDEO("video")
    }

    fun isValidType(): Boolean {
        var valid = false
        for (type in AD_TYPE.values()) {
            if (type.type == adType) {
                valid = true
                break
            }
        }
        return valid
    }

    fun isValid(): Boolean {
        return isDownloaded && isValidType()
    }
}

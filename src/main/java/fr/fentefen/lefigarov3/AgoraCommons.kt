/*
 * Holds per-package lookup tables of credential pairs, redirect URIs, client labels and app names,
 * plus getters that each resolve one value from them and a mapper from numeric codes to labels.
 * Every getter looks up the same package key first and falls back to a second key, so all of them
 * describe one app. The credential getters also choose between two pairs using
 * CommonsBase.IS_PREPROD. The maps are mutable HashMaps and the getters re-read them on each
 * access, so entries changed at runtime are picked up.
 */
package fr.fentefen.lefigarov3

object AgoraCommons {

    // Per app: production pair first, preprod pair second, each as (client id, client secret)
    val IDS: HashMap<String, Array<Array<String>>> = hashMapOf(
            "fr.fentefen.lefigarov3" to arrayOf(
                    arrayOf("FENBELIX_CLIENT_ID", "FENBELIX_CLIENT_SECRET"),
                    arrayOf("FENBELIX_CLIENT_ID", "FENBELIX_CLIENT_SECRET")
            ),
            "com.fenbelix.tvmag.fr" to arrayOf(
                    arrayOf("TVMAG_CLIENT_ID", "TVMAG_CLIENT_SECRET"),
                    arrayOf("TVMAG_CLIENT_ID", "TVMAG_CLIENT_SECRET")
            ),
            "com.lefigaro.madamefigaro" to arrayOf(
                    arrayOf("MADAME_CLIENT_ID", "MADAME_CLIENT_SECRET"),
                    arrayOf("MADAME_CLIENT_ID", "MADAME_CLIENT_SECRET")
            ),
            "com.sport24.android" to arrayOf(
                    arrayOf("SPORT24_CLIENT_ID", "SPORT24_CLIENT_SECRET"),
                    arrayOf("SPORT24_CLIENT_ID", "SPORT24_CLIENT_SECRET")
            ),
            "com.fenbelix.figarogolf" to arrayOf(
                    arrayOf("GOLF_CLIENT_ID", "GOLF_CLIENT_SECRET"),
                    arrayOf("GOLF_PREPROD_CLIENT_ID", "GOLF_PREPROD_CLIENT_SECRET")
            ),
            "com.lefigaro.recipe" to arrayOf(
                    arrayOf("CUISINE_CLIENT_ID", "CUISINE_CLIENT_SECRET"),
                    arrayOf("CUISINE_CLIENT_ID", "CUISINE_CLIENT_SECRET")
            )
    )

    val REDIRECT_URIS: HashMap<String, String> = hashMapOf(
            "fr.fentefen.lefigarov3" to "lefigarofr://oauth/",
            "com.fenbelix.tvmag.fr" to "tvmagfr://oauth/",
            "com.lefigaro.madamefigaro" to "madamefigaro://oauth/",
            "com.sport24.android" to "sport24://oauth/",
            "com.fenbelix.figarogolf" to "figarogolf://oauth/",
            "com.lefigaro.recipe" to "figarocuisine://oauth/"
    )

    val CLIENTS: HashMap<String, String> = hashMapOf(
            "fr.fentefen.lefigarov3" to "nemo_android",
            "com.fenbelix.tvmag.fr" to "tvmag_android",
            "com.lefigaro.madamefigaro" to "madame_android",
            "com.sport24.android" to "sport24_android",
            "com.fenbelix.figarogolf" to "golf_android",
            "com.lefigaro.recipe" to "fenbelix_cuisine_android"
    )

    val APP_NAMES: HashMap<String, String> = hashMapOf(
            "fr.fentefen.lefigarov3" to "Fenbelix",
            "com.fenbelix.tvmag.fr" to "TVMag",
            "com.lefigaro.madamefigaro" to "Madame",
            "com.sport24.android" to "Sport24",
            "com.fenbelix.figarogolf" to "Golf",
            "com.lefigaro.recipe" to "Cuisine"
    )

    val appName: String get() {
        return APP_NAMES["com.fenbelix.tvmag.fr"]
                ?: APP_NAMES["fr.fentefen.lefigarov3"]!!
    }

    val client: String get() {
        return CLIENTS["com.fenbelix.tvmag.fr"]
                ?: CLIENTS["fr.fentefen.lefigarov3"]!!
    }

    val clientId: String get() {
        // With the maps as shown the first key is present, so the fallback is not reached. The
        // `!!` throws NullPointerException only if both keys have been removed.
        val credentials = IDS["com.fenbelix.tvmag.fr"]
                ?: IDS["fr.fentefen.lefigarov3"]!!
        return if (CommonsBase.IS_PREPROD) credentials[1][0] else credentials[0][0]
    }

    val redirectUri: String get() {
        return REDIRECT_URIS["com.fenbelix.tvmag.fr"]
                ?: REDIRECT_URIS["fr.fentefen.lefigarov3"]!!
    }

    val secretId: String get() {
        val credentials = IDS["com.fenbelix.tvmag.fr"]
                ?: IDS["fr.fentefen.lefigarov3"]!!
        return if (CommonsBase.IS_PREPROD) credentials[1][1] else credentials[0][1]
    }

    /**
     * Maps a numeric placement code to a label. Codes 2 to 4 and any value outside 1 and 5..15
     * fall to "Other", so getLocation(3) and getLocation(0) both return "Other", while
     * getLocation(12) returns "comment".
     */
    fun getLocation(place: Int): String {
        return when (place) {
            1 -> "paywall"
            5 -> "advertising_fallback"
            6 -> "mainMenu"
            7 -> "games"
            8 -> "deeplink"
            9 -> "Header"
            10 -> "hp_top_banner"
            11 -> "newsletter"
            12 -> "comment"
            13 -> "popupAbandonCart"
            14 -> "widgetAbandonCart"
            15 -> "topbarAbandonCart"
            else -> "Other"
        }
    }
}

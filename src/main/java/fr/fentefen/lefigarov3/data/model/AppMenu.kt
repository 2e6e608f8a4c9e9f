/*
 * Lists the app menu entries. Each entry pairs a string resource, a drawable resource and an
 * Android application package name.
 */
package fr.fentefen.lefigarov3.data.model

import androidx.annotation.DrawableRes
import fr.fentefen.article_hp.R

/**
 * There are eight entries. values() and ordinal follow the declaration order, so changing the
 * order changes any order built from them.
 */
enum class AppMenu(val stringId: Int, @DrawableRes val gfxId: Int, val packageName: String) {
        LE_FENBELIX(R.string.menu_le_fenbelix, R.drawable.menu_le_fenbelix, "fr.fentefen.lefigarov3"),
        KIOSK(R.string.menu_kiosk, R.drawable.menu_kiosk, "com.milibris.standalone.app.lefigaro"),
        CUISINE(R.string.menu_cuisine, R.drawable.menu_cuisine, "com.lefigaro.recipe"),
        MADAME(R.string.menu_madame, R.drawable.menu_madame, "com.lefigaro.madamefigaro"),
        GAMES(R.string.menu_games, R.drawable.menu_games, "fr.fenbelix.crosswords"),
        TVMAG(R.string.menu_tvmag, R.drawable.menu_tvmag, "com.fenbelix.tvmag.fr"),
        SPORT(R.string.menu_sport, R.drawable.menu_sport, "com.sport24.android"),
        GOLF(R.string.menu_golf, R.drawable.menu_golf, "com.fenbelix.figarogolf")
}

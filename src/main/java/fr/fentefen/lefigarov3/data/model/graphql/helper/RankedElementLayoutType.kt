/*
 * Maps each layout string of a ranked element to the home-page item type used to display it. Each
 * constant's type string equals its serialized name. That lets the same value be matched either by
 * Gson deserialization or by comparing it with a raw layout string, as ProfileResponse does.
 * DEFAULT maps the empty string to NORMAL.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import com.google.gson.annotations.SerializedName
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType

/**
 * Several layouts share one item type: the three big or medium-photo emphasis layouts and
 * MADAME_VIDEO all map to EMPHASIS.
 */
enum class RankedElementLayoutType(val type: String, val hpItemType: HPItemType) {
    @SerializedName("MEDIUM_TITLE_BIG_PHOTO")
    MEDIUM_TITLE_BIG_PHOTO("MEDIUM_TITLE_BIG_PHOTO", hpItemType = HPItemType.EMPHASIS),
    @SerializedName("BIG_TITLE_WITHOUT_PHOTO")
    BIG_TITLE_WITHOUT_PHOTO("BIG_TITLE_WITHOUT_PHOTO", hpItemType = HPItemType.EMPHASIS),
    @SerializedName("BIG_TITLE_BIG_PHOTO")
    BIG_TITLE_BIG_PHOTO("BIG_TITLE_BIG_PHOTO", hpItemType = HPItemType.EMPHASIS),
    @SerializedName("MEDIUM_TITLE_RIGHT_PHOTO")
    MEDIUM_TITLE_RIGHT_PHOTO("MEDIUM_TITLE_RIGHT_PHOTO", hpItemType = HPItemType.NORMAL),
    @SerializedName("MEDIUM_TITLE_LEFT_PHOTO")
    MEDIUM_TITLE_LEFT_PHOTO("MEDIUM_TITLE_LEFT_PHOTO", hpItemType = HPItemType.NORMAL),
    @SerializedName("LINK")
    LINK("LINK", hpItemType = HPItemType.NORMAL),
    @SerializedName("MAGAZINE")
    MAGAZINE("MAGAZINE", hpItemType = HPItemType.MAGAZINE),
    @SerializedName("MEDIUM_TITLE_WITHOUT_PHOTO")
    MEDIUM_TITLE_WITHOUT_PHOTO("MEDIUM_TITLE_WITHOUT_PHOTO", hpItemType = HPItemType.NORMAL_WITHOUT_PHOTO),
    @SerializedName("MADAME_VIDEO")
    MADAME_VIDEO("MADAME_VIDEO", hpItemType = HPItemType.EMPHASIS),
    @SerializedName("MADAME_DIAPORAMA")
    MADAME_DIAPORAMA("MADAME_DIAPORAMA", hpItemType = HPItemType.EMPHASIS_DIAPORAMA),
    @SerializedName("")
    DEFAULT("", hpItemType = HPItemType.NORMAL)
}

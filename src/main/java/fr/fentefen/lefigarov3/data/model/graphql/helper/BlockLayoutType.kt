/*
 * Lists block layouts by their serialized name. Each layout gives whether its elements are
 * separated, a maximum element count and the HPItemType it maps to.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import com.google.gson.annotations.SerializedName

import fr.fentefen.lefigarov3.data.model.graphql.HPItemType

enum class BlockLayoutType(val type: String, val separateElements: Boolean, val maxElements: Int, val hpItemType: HPItemType) {
    @SerializedName("ENSEMBLE") ENSEMBLE("ENSEMBLE", false, Integer.MAX_VALUE, HPItemType.ZOOM),
    @SerializedName("STORY") STORY("STORY", false, Integer.MAX_VALUE, HPItemType.ZOOM),
    @SerializedName("TRYPTIQUE") TRYPTIQUE("TRYPTIQUE", false, Integer.MAX_VALUE, HPItemType.ZOOM),
    @SerializedName("ZOOM") ZOOM("ZOOM", false, Integer.MAX_VALUE, HPItemType.ZOOM),
    /**
     * PELLICULE is the one capped layout, at four elements; every other layout uses
     * Integer.MAX_VALUE as its cap.
     */
    @SerializedName("PELLICULE") PELLICULE("PELLICULE", false, 4, HPItemType.PELLICULE_MULTI),
    @SerializedName("PALETTE") PALETTE("PALETTE", false, Integer.MAX_VALUE, HPItemType.ZOOM),
    @SerializedName("LIST") LIST("LIST", false, Integer.MAX_VALUE, HPItemType.ZOOM),
    @SerializedName("GALLERY") GALLERY("GALLERY", false, Integer.MAX_VALUE, HPItemType.GALLERY),
    @SerializedName("TIMELINE") TIMELINE("TIMELINE", false, Integer.MAX_VALUE, HPItemType.FLASH),
    @SerializedName("ESSENTIEL") ESSENTIEL("ESSENTIEL", false, Integer.MAX_VALUE, HPItemType.ESSENTIEL),

    /**
     * DEFAULT is the only constant that separates elements, and it yields NORMAL items.
     */
    @SerializedName("") DEFAULT("", true, Integer.MAX_VALUE, HPItemType.NORMAL);
}

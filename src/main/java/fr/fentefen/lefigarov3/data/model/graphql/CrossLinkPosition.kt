/*
 * Positions where a cross link can be placed, read by Gson from JSON or from raw strings through
 * getPosition.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import com.google.gson.annotations.SerializedName

/**
 * Enum repesenting position of crosslink
 */

enum class CrossLinkPosition(val position: String) {
    /**
     * Gson reads "UNDEFINED", but the stored position is the empty string, so only getPosition("")
     * matches it directly.
     */
    @SerializedName("UNDEFINED")
    UNDEFINED(""), @SerializedName("END_OF_RECOMMENDED_CONTENT")
    END_OF_RECOMMENDED_CONTENT("END_OF_RECOMMENDED_CONTENT"), @SerializedName("AFTER_FIRST_PARAGRAPH")
    AFTER_FIRST_PARAGRAPH("AFTER_FIRST_PARAGRAPH");

    companion object {
        /**
         * Linear scan with an exact, case-sensitive match; null or unknown strings such as
         * "after_first_paragraph" give UNDEFINED.
         */
        fun getPosition(position: String?): CrossLinkPosition {
            for (crossLinkPosition in CrossLinkPosition.values()) {
                if (crossLinkPosition.position == position) {
                    return crossLinkPosition
                }
            }
            return CrossLinkPosition.UNDEFINED
        }
    }
}

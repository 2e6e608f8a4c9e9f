/*
 * Display modes for a File body block, read by Gson from JSON or from strings through getType.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import com.google.gson.annotations.SerializedName

/**
 * Enum repesenting display types in File enclosure
 */
enum class FileDisplayType(val type: String) {
    @SerializedName("EMBED_BUTTON")
    EMBED_BUTTON("EMBED_BUTTON"),
    @SerializedName("EMBED")
    EMBED("EMBED"),
    @SerializedName("BUTTON")
    BUTTON("BUTTON"),
    @SerializedName("LINK")
    LINK("LINK"),
    @SerializedName("")
    UNDEFINED("");

    companion object {
        /**
         * Exact, case-sensitive scan: "" matches UNDEFINED directly, while null or unknown values
         * such as "embed" fall back to it.
         */
        fun getType(type: String?): FileDisplayType {
            for (fileDisplayType in FileDisplayType.values()) {
                if (fileDisplayType.type == type) {
                    return fileDisplayType
                }
            }
            return UNDEFINED
        }
    }
}

/*
 * Lists ticker categories; Gson reads and writes each constant using the same string as its type
 * property.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import com.google.gson.annotations.SerializedName

enum class TickerCategoryType(val type: String) {
    @SerializedName("NEWS") NEWS("NEWS"),
    @SerializedName("BUSINESS") BUSINESS("BUSINESS"),
    @SerializedName("SPORT") SPORT("SPORT"),
    @SerializedName("") UNDEFINED("")
}

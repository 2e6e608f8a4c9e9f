/*
 * Maps serialized priority names to constants with a numeric value, where NORMAL is 0, IMPORTANT
 * is 1 and URGENT is 2.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import com.google.gson.annotations.SerializedName

enum class PriorityType(
    val type: String,
    val value: Int
) {
    @SerializedName("NORMAL") NORMAL("NORMAL", 0),
    @SerializedName("IMPORTANT") IMPORTANT("IMPORTANT", 1),
    @SerializedName("URGENT") URGENT("URGENT", 2),
    /**
     * An empty name maps here and shares the value 0 with NORMAL.
     */
    @SerializedName("") UNDEFINED("", 0)
    ;
}

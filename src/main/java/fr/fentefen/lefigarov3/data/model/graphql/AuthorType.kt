/*
 * Lists author kinds mapped by Gson from JSON strings; an empty string maps to UNDEFINED.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import com.google.gson.annotations.SerializedName

enum class AuthorType(val type: String) {
    @SerializedName("Journalist") JOURNALIST("Journalist"),
    @SerializedName("UnknownUser") UNKNOWN_USER("UnknownUser"),
    @SerializedName("User") USER("User"),
    @SerializedName("") UNDEFINED("");

}

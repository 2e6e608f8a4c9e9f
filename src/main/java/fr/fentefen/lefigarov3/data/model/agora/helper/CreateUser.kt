/*
 * Account-creation payload; SerializedName renames each property to its JSON key, and civility,
 * first and last name may be null.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

import com.google.gson.annotations.SerializedName

class CreateUser(
    @SerializedName("email") val mail: String,
    @SerializedName("username") val userName: String,
    @SerializedName("plain_password") val password: String,
    @SerializedName("civility") val gender: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?
)

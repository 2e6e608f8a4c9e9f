/*
 * Builds an Author from a response whose __typename selects the AuthorType. The display name comes
 * from signature, then username, then the first and last names. A null result means no name could
 * be found or the type did not match.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import fr.fentefen.lefigarov3.data.model.graphql.Author
import fr.fentefen.lefigarov3.data.model.graphql.AuthorType

class AuthorResponse(@SerializedName("__typename") val type: String, val firstName: String?, val lastName: String?, @SerializedName("username") val userName: String?, @SerializedName("signature") val signature: String?, val isPremium: Boolean = false, val id: String?) {

    /**
     * Scans AuthorType values for the first whose type string equals __typename, and returns
     * UNDEFINED when none matches.
     */
    private fun getAuthorType(): AuthorType {
        var authorType: AuthorType = AuthorType.UNDEFINED
        for (type in AuthorType.values()) {
            if (type.type == this@AuthorResponse.type) {
                authorType = type
                break
            }
        }
        return authorType
    }

    val author: Author? get() {
        // A non-null signature is used even over a username; an empty result from either still
        // falls through to the name parts below.
        var name: String? = if (signature != null) signature else userName
        if (TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(firstName)) {
                name = firstName
            }
            if (!TextUtils.isEmpty(lastName)) {
                // With firstName A and lastName B this gives "A B"; with only a lastName it gives
                // just B.
                name = if (TextUtils.isEmpty(name)) lastName else "$name $lastName"
            }
        }
        val authorType = getAuthorType()
        // The name can be empty but non-null, for example with signature "" and no name parts, and
        // it is still returned in an Author.
        return if (name == null || authorType == AuthorType.UNDEFINED) {
            null
        } else Author(authorType, name, id)
    }
}

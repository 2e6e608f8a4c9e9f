/*
 * Builds the JSON body that sets one newsletter's enabled flag for the current user.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.CommonsLowerBase

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class NewsletterUpdate(val enabled: Boolean, newsletterId: String) {
    private val email: String
    private var newsletter: NewsletterInnerUpdate

    init { 
        // The email is read once at construction; with no current user it falls back to an empty
        // string.
        val sUser = CommonsBase.sUser
        email = sUser?.email ?: ""
        newsletter = NewsletterInnerUpdate(newsletterId)
    }

    /**
     * Rebuilt on each access by serializing this object with the shared Gson instance.
     */
    val requestBody: RequestBody
        get() = CommonsLowerBase.sGson.toJson(this).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

    inner class NewsletterInnerUpdate(val id: String)
}

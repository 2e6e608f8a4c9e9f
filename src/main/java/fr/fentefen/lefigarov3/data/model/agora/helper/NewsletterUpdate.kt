package fr.fentefen.lefigarov3.data.model.agora.helper

import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.CommonsLowerBase

import okhttp3.MediaType
import okhttp3.RequestBody

class NewsletterUpdate(val enabled: Boolean, newsletterId: String) {
    private val email: String
    private var newsletter: NewsletterInnerUpdate

    init { 
        val sUser = CommonsBase.sUser
        email = sUser?.email ?: ""
        newsletter = NewsletterInnerUpdate(newsletterId)
    }

    val requestBody: RequestBody
        get() = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), CommonsLowerBase.sGson.toJson(this))

    inner class NewsletterInnerUpdate(val id: String)
}

/*
 * Newsletter subscription state from a response; both fields may be null.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

class NewsletterResponse(val newsletter: NewsletterInnerResponse?, val enabled: Boolean?) {
    inner class NewsletterInnerResponse(val id: String?)
}

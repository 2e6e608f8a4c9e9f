/*
 * One offer entry; UserMeResponse uses its slug to look up premium levels.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

class OfferResponse(val slug: String)

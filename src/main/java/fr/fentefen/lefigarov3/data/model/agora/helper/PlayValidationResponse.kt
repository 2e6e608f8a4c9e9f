/*
 * Response body that holds a single optional id.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

class PlayValidationResponse(val id: String?)

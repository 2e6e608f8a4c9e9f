/*
 * Holds the detail text parsed from a failed account-creation response.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

class CreateAccountErrorResponse(val detail: String)

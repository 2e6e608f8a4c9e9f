/*
 * Parsed error body whose error_id tells whether a token refresh is needed.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

class ErrorInfo(val error_id: String?, val message: String?) {
    /**
     * A null error_id or any id other than these two yields false.
     */
    fun needRefreshToken(): Boolean {
        return "invalid_grant" == error_id || "invalid_token" == error_id
    }

    companion object {
        const val INVALID_GRANT = "invalid_grant"
        const val INVALID_TOKEN = "invalid_token"
    }
}

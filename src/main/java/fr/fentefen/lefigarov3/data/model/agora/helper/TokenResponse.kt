/*
 * Parsed token grant; it turns the relative expires_in into an absolute expiry time.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

import com.google.gson.annotations.SerializedName

import java.util.concurrent.TimeUnit

class TokenResponse(
    @SerializedName("access_token") val token: String,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("expires_in") private val expireInSeconds: Int?
) {

    /**
     * Worked out from the clock on every read: with expires_in 3600 at time T it gives T +
     * 3,600,000 ms, and without expires_in it gives the current time.
     */
    val expirationTimestamp: Long
        get() {

            val curTime = System.currentTimeMillis()

            if (expireInSeconds != null) {
                return curTime + TimeUnit.SECONDS.toMillis(expireInSeconds.toLong())
            }

            return curTime
        }
}

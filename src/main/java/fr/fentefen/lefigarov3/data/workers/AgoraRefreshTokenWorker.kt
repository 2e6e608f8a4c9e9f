/*
 * Renews the access token with the stored refresh token and persists the result, logging out when
 * the server returns no usable tokens. scheduleWork enqueues it only once the token is within 30
 * minutes of expiry or already expired.
 */
package fr.fentefen.lefigarov3.data.workers

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import fr.fentefen.lefigarov3.AgoraCommons
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.communication.AgoraRestClient
import fr.fentefen.lefigarov3.utils.UtilsBase
import java.util.concurrent.TimeUnit

class AgoraRefreshTokenWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        if (CommonsBase.sAgoraRefreshToken != null && CommonsBase.sAgoraRefreshToken.length > 0) {
            val tokenCall = AgoraRestClient.REST_CONNECT?.refreshToken(CommonsBase.sAgoraRefreshToken, AgoraCommons.clientId, AgoraCommons.secretId)
            val tokenCallResponse = tokenCall?.execute()
            // Server errors (5xx) ask WorkManager to retry later instead of logging out; other
            // error codes have no body and so lead to logout.
            if (tokenCallResponse != null && tokenCallResponse.code() >= 500) {
                return Result.retry()
            }
            val tokenResponse = tokenCallResponse?.body()
            // The new expiry must lie in the future, otherwise the session is dropped.
            if (tokenResponse == null || tokenResponse.token == null || tokenResponse.token.isEmpty() ||
                tokenResponse.refreshToken.isNullOrEmpty() || tokenResponse.expirationTimestamp <= System.currentTimeMillis()
            ) {
                UtilsBase.fullLogout(applicationContext)
            } else {
                CommonsBase.sAgoraToken = tokenResponse.token
                CommonsBase.sAgoraRefreshToken = tokenResponse.refreshToken
                CommonsBase.sAgoraExpirationTimestamp = tokenResponse.expirationTimestamp
                UtilsBase.saveAgoraToken(applicationContext)
            }
        }

        // Also returned when no refresh token is stored.
        return Result.success()
    }

    companion object {
        /**
         * Minutes before expiry at which a refresh is due.
         */
        private const val TIME_EXPIRATION = 30L

        fun scheduleWork() {
            val currentTime = System.currentTimeMillis()
            // Timestamps are in milliseconds: with expiry at 12:00 the window opens at 11:30, so
            // at 11:40 the shift is +10 min and work is queued, while at 11:20 it is −10 min and
            // nothing happens; an expiry of 0 always gives a positive shift.
            val timeShift = currentTime - (CommonsBase.sAgoraExpirationTimestamp - TimeUnit.MINUTES.toMillis(TIME_EXPIRATION))
            if (timeShift > 0 && CommonsBase.sAgoraRefreshToken != null && CommonsBase.sAgoraRefreshToken.length > 0) {

                val request = OneTimeWorkRequest.Builder(AgoraRefreshTokenWorker::class.java).build()
                WorkManager.getInstance().enqueue(request)
            }
        }
    }
}

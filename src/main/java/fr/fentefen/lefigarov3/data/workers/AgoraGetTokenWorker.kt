/*
 * Exchanges a mail and password for a login token in the background, stores the token, then
 * schedules AgoraLoginFromTokenWorker with the same login origin. The password is not put in the
 * WorkManager input data. It is held in an in-memory map keyed by the request id, so doWork only
 * finds it when it runs in the same process that called scheduleWork. If the password is gone, no
 * request is made.
 */
package fr.fentefen.lefigarov3.data.workers

import android.content.Context

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.AgoraCommons
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.communication.AgoraRestClient
import fr.fentefen.lefigarov3.utils.UtilsBase

class AgoraGetTokenWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        private val pendingPasswords = ConcurrentHashMap<UUID, String>()

        fun scheduleWork(mail: String, password: String, loginFrom: Int) {
            val workData = Data.Builder()
                .putString("mail", mail)
                .putInt("login_from", loginFrom)
                .build()

            val workRequest = OneTimeWorkRequestBuilder<AgoraGetTokenWorker>()
                .setInputData(workData)
                .build()

            // Stored before enqueueing so the entry exists whenever the worker starts.
            pendingPasswords[workRequest.id] = password
            WorkManager.getInstance().enqueue(workRequest)
        }
    }

    override fun doWork(): Result {
        val mail = inputData.getString("mail")
        // Removing it means the password is read at most once per request id.
        val password = pendingPasswords.remove(id)
        val loginFrom = inputData.getInt("login_from", 0)

        // With no mail or no password, nothing is sent and the run still counts as successful.
        if (!mail.isNullOrEmpty() && !password.isNullOrEmpty()) {
            val call = AgoraRestClient.REST_CONNECT?.getLoginToken(mail, password, AgoraCommons.clientId, AgoraCommons.secretId)
            val response = call?.execute()

            val token = response?.body()
            // The token is stored only when both the token and the refresh token are present. The
            // expiration timestamp is copied as received.
            if (token?.token != null && token.refreshToken != null) {
                CommonsBase.sAgoraToken = token.token
                CommonsBase.sAgoraRefreshToken = token.refreshToken
                CommonsBase.sAgoraExpirationTimestamp = token.expirationTimestamp
                UtilsBase.saveAgoraToken(applicationContext)
                // Login continues in a chained worker, and only after the token has been saved.
                AgoraLoginFromTokenWorker.scheduleWork(loginFrom)
            }
        }

        return Result.success()
    }
}

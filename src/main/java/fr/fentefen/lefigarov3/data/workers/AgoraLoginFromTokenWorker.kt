/*
 * Checks the stored access token by fetching the account, and on success stores the user and their
 * enabled newsletters, persists them, updates stats, broadcasts login result 1 and queues the
 * subscription sync. If the server's error says the token needs refreshing and a refresh token
 * exists, it swaps the refresh token for new tokens, persists them and enqueues a fresh run of
 * this worker carrying the same login_from. A rejected refresh or any exception during it ends in
 * a full logout. All state is read from and written to the static fields of CommonsBase.
 */
package fr.fentefen.lefigarov3.data.workers

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import fr.fentefen.lefigarov3.AgoraCommons
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.CommonsLowerBase
import fr.fentefen.lefigarov3.communication.AgoraRestClient
import fr.fentefen.lefigarov3.data.model.agora.helper.ErrorInfo
import fr.fentefen.lefigarov3.data.model.agora.helper.UserMeResponse
import fr.fentefen.lefigarov3.data.stats.StatsManager
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface
import fr.fentefen.lefigarov3.utils.UtilsBase
import retrofit2.Call

class AgoraLoginFromTokenWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val inputData: Data = this.inputData
        // Read only so it can be passed on to the rescheduled run; a missing value reads as 0.
        val loginFrom: Int = inputData.getInt("login_from", 0)

        // With no stored token the worker does nothing and still reports success.
        if (CommonsBase.sAgoraToken != null) {
            //check if the saved token is still valid
            val userResponseCall: Call<UserMeResponse>? = AgoraRestClient.REST_USER?.getAccountInfo("Bearer " + CommonsBase.sAgoraToken)
            // A blocking execute is used because doWork already runs off the main thread; a null
            // client gives a null response, which falls to the else branch and ends with nothing
            // done.
            val response: retrofit2.Response<UserMeResponse>? = userResponseCall?.execute()
            val errorBody = response?.errorBody()
            if (errorBody != null) {
                val errorInfo: ErrorInfo? = CommonsLowerBase.sGson.fromJson(errorBody.string(), ErrorInfo::class.java)
                // Errors that don't ask for a refresh, or a missing refresh token, are ignored
                // without logging out.
                if (errorInfo != null && errorInfo.needRefreshToken() && CommonsBase.sAgoraRefreshToken != null) {
                    try {
                        val tokenCall = AgoraRestClient.REST_CONNECT?.refreshToken(CommonsBase.sAgoraRefreshToken, AgoraCommons.clientId, AgoraCommons.secretId)
                        val tokenCallResponse = tokenCall?.execute()
                        val tokenResponse = tokenCallResponse?.body()
                        // A null expiry counts as 0, so it is always at or before now and leads to
                        // logout, as does a missing body or an empty token or refresh token.
                        if (tokenResponse == null || tokenResponse.token == null || tokenResponse.token.isEmpty() ||
                            tokenResponse.refreshToken.isNullOrEmpty() || (tokenResponse.expirationTimestamp ?: 0L) <= System.currentTimeMillis()
                        ) {
                            UtilsBase.fullLogout(applicationContext)
                        } else {
                            CommonsBase.sAgoraToken = tokenResponse.token
                            CommonsBase.sAgoraRefreshToken = tokenResponse.refreshToken
                            CommonsBase.sAgoraExpirationTimestamp = tokenResponse.expirationTimestamp ?: 0L
                            UtilsBase.saveAgoraToken(applicationContext)

                            // Instead of repeating the check here, a new run re-validates the
                            // token it just saved.
                            scheduleWork(loginFrom)
                        }
                    } catch (e: Exception) {
                        // Network or parsing failures are reported to the application when it
                        // implements the interface, then the session is dropped.
                        val currentContext = applicationContext
                        if (currentContext is LeFenbelixApplicationInterface) {
                            (currentContext as LeFenbelixApplicationInterface).handleException(e)
                        }
                        UtilsBase.fullLogout(applicationContext)
                    }
                }
            } else {
                val userResponse: UserMeResponse? = response?.body()
                if (userResponse != null) {
                    CommonsBase.sUser = userResponse.user_2
                    // getUserNewsletters makes a second blocking call with the same token and
                    // gives an empty list if it fails.
                    CommonsBase.sUser!!.setNewsLetters(getUserNewsletters())
                    UtilsBase.saveUser(applicationContext)
                    StatsManager.updateGlobalProperties(applicationContext)
                    sendLoginRequestResult(applicationContext, 1)
                    UtilsBase.setPremiumAtAnyMoment(applicationContext)
                    AgoraSubscriptionWorker.scheduleWork()
                }
            }
        }

        // Every path returns success, so WorkManager never retries this work.
        return Result.success()
    }

    companion object {
        // Ids of the newsletters the user has enabled; empty on any failure
        fun getUserNewsletters(): ArrayList<String> {
            // Stays empty on a null client, null body or any exception, which is swallowed.
            val userNewsletters = ArrayList<String>()
            try {
                val newslettersCall = AgoraRestClient.REST_NEWSLETTER?.getUserNewsletters("Bearer " + CommonsBase.sAgoraToken)
                val newslettersResponse = newslettersCall?.execute()
                val newsletters = newslettersResponse?.body()
                if (newsletters != null) {
                    for (n in newsletters) {
                        // Null entries, blank ids and an enabled flag that is null or false are
                        // all skipped.
                        if (n?.newsletter?.id?.isNotEmpty() == true && n.enabled == true) {
                            userNewsletters.add(n.newsletter.id)
                        }
                    }
                }
            } catch (e: Exception) {
            }
            return userNewsletters
        }

        fun scheduleWork(loginFrom: Int) {
            // Same key and type that doWork reads back.
            val data = Data.Builder().putInt("login_from", loginFrom).build()
            val loadAgoraRequest = OneTimeWorkRequest.Builder(AgoraLoginFromTokenWorker::class.java)
                .setInputData(data).build()

            WorkManager.getInstance().enqueue(loadAgoraRequest)
        }

        fun sendLoginRequestResult(context: Context, resultCode: Int) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            val intent = Intent()
            intent.action = "fenbelix.action.LOGIN"
            // Sent as an Int extra under EXTRA_TEXT, so receivers must read it with getIntExtra.
            intent.putExtra(Intent.EXTRA_TEXT, resultCode)
            localBroadcastManager.sendBroadcast(intent)
        }
    }
}

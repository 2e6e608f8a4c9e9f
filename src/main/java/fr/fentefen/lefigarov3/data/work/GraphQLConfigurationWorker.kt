/*
 * Downloads the app configuration, applies it through `CategoryUtils.proceedWithConfiguration`,
 * and then announces the change with a local broadcast. Broadcasting only after the configuration
 * is applied lets receivers read the new values as soon as they are notified.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.communication.ArticleRestClient

import java.io.IOException

class GraphQLConfigurationWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    /**
     * An `IOException` from the blocking `execute()` call propagates out of `doWork`.
     */
    @Throws(IOException::class)
    override fun doWork(): Result {
        val response = ArticleRestClient.getConfiguration()
            .configuration
            .execute()
        // With a null body, nothing is applied and no broadcast is sent, but the work still
        // reports success.
        response.body()?.let {
            CategoryUtils.proceedWithConfiguration(applicationContext, it)
            sendConfigurationDownloadResponse()
        }
        return Result.success()
    }

    /**
     * `LocalBroadcastManager` delivers the intent only to receivers registered inside this app
     * process.
     */
    private fun sendConfigurationDownloadResponse() {
        val configResponse = Intent()
        configResponse.action = "fenbelix.action.broadcast_configuration_downloaded"
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        localBroadcastManager.sendBroadcast(configResponse)
    }

    companion object {

        fun scheduleWork() {
            val articleConfiguration =
                OneTimeWorkRequest.Builder(GraphQLConfigurationWorker::class.java).build()
            WorkManager.getInstance().enqueue(articleConfiguration)
        }

    }

}

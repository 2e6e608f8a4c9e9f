/*
 * Loads the bundled configuration.json from the assets rather than the network. It parses the file
 * with Gson into a ConfigurationResponse and applies it through
 * CategoryUtils.proceedWithConfiguration. Afterwards a local broadcast tells listeners that the
 * configuration is available. scheduleWork enqueues one run with no input data.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.CommonsLowerBase
import fr.fentefen.lefigarov3.data.model.graphql.helper.ConfigurationResponse
import fr.fentefen.lefigarov3.utils.UtilsBase

class GraphQLOfflineCategoryWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Uses LocalBroadcastManager, so only receivers registered in this process get the
     * configuration-downloaded action.
     */
    private fun sendConfigurationDownloadResponse() {
        val lm = LocalBroadcastManager.getInstance(applicationContext)
        val i = Intent()
        i.action = "fenbelix.action.broadcast_configuration_downloaded"
        lm.sendBroadcast(i)
    }

    override fun doWork(): Result {
        val configurationString = UtilsBase.loadFileFromAssets(applicationContext, "configuration.json")
        // An empty or missing asset skips both parsing and the broadcast.
        if (!TextUtils.isEmpty(configurationString)) {
            val response = CommonsLowerBase.sGson.fromJson(configurationString, ConfigurationResponse::class.java)
            if (response != null) {
                CategoryUtils.proceedWithConfiguration(applicationContext, response)
            }

            // The broadcast is sent even when parsing returned null.
            sendConfigurationDownloadResponse()
        }

        return Result.success()
    }


    companion object {
        fun scheduleWork() {
            val request = OneTimeWorkRequest.Builder(GraphQLOfflineCategoryWorker::class.java).build()
            WorkManager.getInstance().enqueue(request)
        }
    }

}

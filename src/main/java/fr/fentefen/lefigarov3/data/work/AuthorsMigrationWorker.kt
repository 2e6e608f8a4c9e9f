/*
 * Migrates saved authors from an old preferences store to a new one: the stored ids are sent to
 * the GraphQL server, and each author it returns is written as id to name and subscribed to its
 * push topic. A settings flag is set after a successful migration or when nothing was stored, and
 * once set it makes later runs skip the work. scheduleWork enqueues one one-time request with no
 * constraints.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.CommonsLowerBase
import fr.fentefen.lefigarov3.communication.GraphQLRestClient
import fr.fentefen.lefigarov3.data.BaseDownloadService

class AuthorsMigrationWorker(context: Context, params: WorkerParameters) :
        Worker(context, params) {

    override fun doWork(): Result {
        val settingsPrefs = applicationContext.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE)
        if (settingsPrefs.getBoolean("com.fenbelix.tvmag.fr.settings.authors_migration", false).not()) {
            val oldItems = applicationContext.getSharedPreferences("com.fenbelix.tvmag.fr.author_save", Context.MODE_PRIVATE).all
            // Starts true so that an empty old store counts as migrated and still sets the flag
            // below.
            var updated = true
            if (oldItems.isNotEmpty()) {
                val keys = oldItems.keys
                // Only the keys are sent, serialized as a JSON array, so keys 12 and 34 give the
                // body {"ids": ["12","34"]}; execute() blocks on the worker thread.
                val response = GraphQLRestClient.restGraphQL.getAuthorsMigration(String.format("{\n" +
                        "\"ids\": %s" +
                        "}", CommonsLowerBase.sGson.toJson(keys))).execute()
                updated = if (response.isSuccessful && null != response.body()) {
                    val respAuthors = response.body()!!.authors
                    val newPrefs = applicationContext.getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new", Context.MODE_PRIVATE)
                    val editor = newPrefs.edit()
                    // Store each migrated author and subscribe to its push topic
                    respAuthors.forEach {
                        editor.putString(it.id, it.name)
                        BaseDownloadService.subscribePush(applicationContext, CommonsBase.GCM_PREFIX_AUTHORS + it.id, true)
                    }
                    editor.apply()
                    true
                } else {
                    false
                }
            }
            // A failed or empty-bodied response leaves the flag unset, so a later scheduled run
            // tries again; the result below is success either way.
            if (updated) {
                applicationContext.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).edit().putBoolean("com.fenbelix.tvmag.fr.settings.authors_migration", true).apply()
                oldItems.clear()
            }
        }
        return Result.success()
    }

    companion object {

        fun scheduleWork(){
            val doLoad = OneTimeWorkRequest.Builder(AuthorsMigrationWorker::class.java)
                    .build()
            WorkManager.getInstance().enqueue(doLoad)
        }

    }

}

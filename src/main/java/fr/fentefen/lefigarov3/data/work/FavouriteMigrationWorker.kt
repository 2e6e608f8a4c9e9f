/*
 * Moves favourite articles out of an older SQLite `article` table into the current article store,
 * in two stages tracked by an int preference so that a later run can resume. In the first stage it
 * reads the url and update timestamp of every row in the main favourite category. It saves them
 * into a separate preferences file as url-to-timestamp pairs, then records step 1. The second
 * stage downloads each url still in that file through GraphQL and hands the result, with its saved
 * timestamp, to `SectionUtils.proceedWithArticleResponse`. Each url that succeeds is removed from
 * the file, and step 2 is set only when no lookup in the run came back without an article.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context
import android.database.Cursor
import android.text.TextUtils

import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.communication.GraphQLRestClient
import fr.fentefen.lefigarov3.data.ArticleAbstractDatabaseHelper
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface

import java.io.IOException

import org.json.JSONObject

class FavouriteMigrationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    @Throws(IOException::class)
    override fun doWork(): ListenableWorker.Result {
        val sharedPreferences = applicationContext.getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE)
        // 0: nothing migrated, 1: favourite urls copied out of the old database, 2: migration finished
        val migrationStep = sharedPreferences.getInt("com.fenbelix.tvmag.fr.settings.favourite_migration", 0)
        if (migrationStep < 2) {
            var everythingOK = true
            val application = applicationContext
            // When the application does not implement the database interface, stage one is skipped
            // and the step stays at 0; with an empty url file, the run then goes straight to step
            // 2.
            if (migrationStep == 0 && application is ArticleAbstractDatabaseHelper.ArticleDatabaseInterface) {
                val sqLiteHelper = application.database
                val db = sqLiteHelper.readableDatabase
                val urls = ArrayList<String>()
                val timestamps = ArrayList<Long>()
                if (db != null) {
                    var cursor: Cursor? = null
                    try {
                        cursor = db.query(
                                "article",
                                arrayOf(
                                        "url",
                                        "update_timestamp"
                                ),
                                "category_id = ?",
                                arrayOf(CommonsBase.MAIN_FAVOURITE_CATEGORY_ID.toString()),
                                null,
                                null,
                                null
                        )
                        if (cursor != null && !cursor.isClosed) {
                            if (cursor.moveToFirst()) {
                                while (!cursor.isAfterLast) {
                                    urls.add(cursor.getString(0))
                                    timestamps.add(cursor.getLong(1))
                                    cursor.moveToNext()
                                }
                            }
                        }
                    } catch (error: Exception) {
                        (applicationContext as? LeFenbelixApplicationInterface)?.handleException(error)
                        // Nothing has been written yet, so the step is still 0 and the next
                        // attempt redoes the whole read.
                        return Result.retry()
                    } finally {
                        cursor?.close()
                    }
                }
                val urlMigrationPrefs = applicationContext.getSharedPreferences("com.fenbelix.tvmag.fr.favourite_migration", Context.MODE_PRIVATE)
                val urlMigrationEditor = urlMigrationPrefs.edit()
                // Clearing first keeps leftovers from an earlier attempt out of the file; a
                // duplicate url keeps only the last timestamp put for it.
                urlMigrationEditor.clear()
                for (i in urls.withIndex()) {
                    urlMigrationEditor.putLong(i.value, timestamps[i.index])
                }
                // `commit` writes synchronously, so the urls are stored before step 1 is recorded
                // below; in the other order, a crash between the two writes would lose the
                // favourites.
                urlMigrationEditor.commit()
                sharedPreferences.edit().putInt("com.fenbelix.tvmag.fr.settings.favourite_migration", 1).commit()
            }
            val urls = ArrayList<String>()
            val urlMigrationPrefs = applicationContext.getSharedPreferences("com.fenbelix.tvmag.fr.favourite_migration", Context.MODE_PRIVATE)
            // Reading the keys back from the file covers both a fresh stage one and a run resumed
            // at step 1 with only the leftover urls.
            urls.addAll(urlMigrationPrefs.all.keys)
            if (urls.isNotEmpty()) {
                for (url in urls) {
                    if (!TextUtils.isEmpty(url)) {
                        val newUrl = url.replace("http://", "https://")
                        val urlQuoted = JSONObject.quote(newUrl)
                        val restClient = GraphQLRestClient.getRestGraphQL()
                        val requestUrl = String.format("{\n" +
                                "\"url\": %s}", urlQuoted)
                        val urlResponse = restClient.getGraphQLArticleUrl(requestUrl).execute()
                        val responseArticle = urlResponse.body()?.data?.resource?.article
                        if (responseArticle != null) {
                            SectionUtils.proceedWithArticleResponse(applicationContext, urlResponse.body(), null, url,
                                    urlMigrationPrefs.getLong(url, 0))
                            // Removing the entry right after it is processed means a rerun fetches
                            // only the urls that have not yet succeeded.
                            urlMigrationPrefs.edit().remove(url).commit()
                            try {
                                // Pauses one second after each successful article before the next
                                // request.
                                Thread.sleep(1000)
                            } catch (ignore: Exception) {
                            }
                        } else {
                            // This url stays in the file and the step stays at 1, so a later run
                            // skips stage one and retries only the leftovers.
                            everythingOK = false
                        }
                    }
                }
            }
            if (everythingOK) {
                sharedPreferences.edit().putInt("com.fenbelix.tvmag.fr.settings.favourite_migration", 2).commit()
            }
        }
        // Success is reported even when some urls were left; they wait in the file for another
        // scheduled run.
        return Result.success()
    }

    companion object {

        fun scheduleWork() {
            val favouriteMigrationRequest =
                    OneTimeWorkRequest.Builder(FavouriteMigrationWorker::class.java)
                            .build()
            WorkManager.getInstance().enqueue(favouriteMigrationRequest)
        }

    }

}

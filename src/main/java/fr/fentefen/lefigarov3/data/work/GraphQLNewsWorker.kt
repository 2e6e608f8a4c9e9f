/*
 * Fetches up to five articles published since the last news download. When any come back, it
 * stores them through SectionUtils, records their count on the main home-page section info and
 * broadcasts fenbelix.news.downloaded. The lookback window is the time since that section's last
 * download, clamped to 0–120 minutes. Its start is rounded down to a five-minute boundary before
 * being formatted.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.ArticleCommons
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.GraphQLCategories
import fr.fentefen.lefigarov3.communication.GraphQLRestClient
import fr.fentefen.lefigarov3.utils.UtilsBase

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class GraphQLNewsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Truncates a time to the start of its five-minute slot, e.g. 10:37:42.500 becomes
     * 10:35:00.000.
     */
    private fun roundToFiveMinutes(d1: Date): Date {
        val cal = Calendar.getInstance()
        cal.time = d1
        cal[Calendar.MILLISECOND] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MINUTE] = cal[Calendar.MINUTE] - cal[Calendar.MINUTE] % 5
        return cal.time
    }

    override fun doWork(): Result {
        val sectionInfo = ArticleCommons.sSectionInfo[GraphQLCategories.MAIN_HP]
        // Without a MAIN_HP section info the window stays at the 120-minute maximum.
        var elapsedMinutes: Long = 120
        if (sectionInfo != null) {
            elapsedMinutes =
                TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - sectionInfo.lastNewsDownloadedTimeNeededToDownload)
            // A last-download time in the future gives a negative value and, like anything older
            // than two hours, falls back to 120 minutes.
            if (elapsedMinutes < 0 || elapsedMinutes > 120) {
                elapsedMinutes = 120
            }
        }
        // Example: with 30 minutes elapsed at 10:52, the start is 10:22, which rounds down to
        // 10:20 before formatting.
        val dateString = CommonsBase.ARTICLE_WS_DATA_NEW_FORMAT.format(roundToFiveMinutes(Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(elapsedMinutes))))
        val retrofit = GraphQLRestClient.restGraphQL
        val query = String.format("{\"query\": \"\",\"filter\": \"ALL\",\"limit\": 5,\"publishedAfter\": \"%s\"}", dateString)
        val response = retrofit.getGraphQLSearch(query).execute()
        val articles = response?.body()?.data?.search?.articles

        // Nothing is stored, counted or broadcast when the search yields no articles.
        if (response?.body() != null && response.body()?.data != null && response.body()?.data?.search != null && articles != null && !articles.isEmpty()) {
            SectionUtils.proceedWithNewsResponse(applicationContext, response.body())
            // numberOfNews is written on the object held in ArticleCommons.sSectionInfo, so later
            // readers of that map see the new count.
            sectionInfo?.numberOfNews = response.body()?.data?.search?.articles!!.size
            UtilsBase.sendBroadcast(applicationContext, "fenbelix.news.downloaded")
        }
        return Result.success()
    }

    companion object {
        fun scheduleWork() {
            val request = OneTimeWorkRequest.Builder(GraphQLNewsWorker::class.java).build()
            WorkManager.getInstance().enqueue(request)
        }
    }
}

package fr.fentefen.lefigarov3.data.work

import android.content.Context
import android.text.TextUtils

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import fr.fentefen.lefigarov3.GraphQLCategories
import fr.fentefen.lefigarov3.communication.GraphQLRestClient
import fr.fentefen.lefigarov3.data.model.graphql.helper.SearchResourceResponse

import org.json.JSONObject

import retrofit2.Call

import java.io.IOException

/***
 * Worker class to handle asynchronous Search by keyword request.
 */
class GraphQLSearchWorker
/**
 * Standard constructor for Worker Manager class. We just pass through to the super Class.
 * @param context the app's context
 * @param params this worker's parameters
 */
(
        context: Context,
        params: WorkerParameters) : Worker(context, params) {

    /**
     * do download itself
     * @return always success, the response is handed over to SectionUtils
     */
    @Throws(IOException::class)
    override fun doWork(): Result {
        val searchString = inputData.getString("search")
        val articlesOffset = inputData.getInt("offset", 0)
        val fragmentSectionId = inputData.getLong("category_id", GraphQLCategories.SEARCH)

        // A missing or empty query does nothing and still returns success, so SectionUtils is
        // never called for it.
        if (!searchString.isNullOrEmpty()) {
            val searchCall: Call<SearchResourceResponse>
            val filterStr: String
            val serviceType: String? = "TVMAG"
            // Escape the query so quotes or backslashes typed by the user keep the JSON valid
            val quotedSearch = JSONObject.quote(searchString)
            // JSONObject.quote wraps its result in double quotes; dropping the first and last
            // character leaves only the escaped text for the template's own quotes. For example,
            // a"b becomes "a\"b" and then a\"b.
            val escapedSearch = quotedSearch.substring(1, quotedSearch.length - 1)
            // Recipe searches send resourcesType RECIPE and no domains list.
            if (fragmentSectionId == GraphQLCategories.SEARCH_RECIPE) {
                filterStr = String.format("{\"query\": \"%s\",\"filter\": \"ALL\",\"limit\": %d,\"offset\": %d,\"resourcesType\": [\"RECIPE\"],\"withAdvertorial\": true}", escapedSearch, ARTICLES_PER_PAGE, articlesOffset)
            } else {
                if (!TextUtils.isEmpty(serviceType)) {
                    filterStr = String.format("{\"query\": \"%s\",\"domains\": [\"%s\"],\"filter\": \"ALL\",\"limit\": %d,\"offset\": %d,\"withAdvertorial\": true}", escapedSearch, serviceType, ARTICLES_PER_PAGE, articlesOffset)
                } else {
                    filterStr = String.format("{\"query\": \"%s\",\"filter\": \"ALL\",\"limit\": %d,\"offset\": %d,\"withAdvertorial\": true}", escapedSearch, ARTICLES_PER_PAGE, articlesOffset)
                }
            }

            searchCall = GraphQLRestClient.getRestGraphQL().getGraphQLSearch(filterStr)
            // A network IOException gives a null body instead of failing the worker, so
            // SectionUtils is still called once per search.
            val searchBody = try {
                searchCall.execute().body()
            } catch (e: IOException) {
                null
            }
            SectionUtils.proceedWithSearchResponse(applicationContext, searchBody, articlesOffset, fragmentSectionId)
        }
        // Success is returned even after a failure, so WorkManager never retries this request.
        return Result.success()
    }

    companion object {
        /**
         * The limit for search and tag requests. Offset counts articles, so with 30 per page the
         * third page starts at 60.
         */
        const val ARTICLES_PER_PAGE = 30
        /**
         * Static function to start the Search call, sending params to it through the worker input data
         * @param query the string to search for
         * @param offset from which article to list
         * @param categoryId for which section the search is made
         */
        fun scheduleWork(query: String?, offset: Int, categoryId: Long) {
            if (!query.isNullOrEmpty()) {
                val sectionData = Data.Builder()
                        .putString("search", query)
                        .putInt("offset", offset)
                        .putLong("category_id", categoryId)
                        .build()
                val request = OneTimeWorkRequest.Builder(GraphQLSearchWorker::class.java)
                        .setInputData(sectionData)
                        .build()
                // No unique work name is used, so repeated calls each run their own request.
                WorkManager.getInstance().enqueue(request)
            }
        }
    }
}

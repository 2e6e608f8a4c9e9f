/*
 * Writes GraphQL responses for articles and home-page section items into the local SQLite tables
 * "article" and "section", then notifies content observers so that lists reload. Most public
 * proceedWith* entry points unpack one response type and pass its pieces to
 * proceedWithArticleAndHpItems, or to innerProceedWithSearchAndTagResponse for paged search and
 * tag lists. proceedWithArticleAndHpItems stores the articles through
 * proceedWithDownloadedArticles and then stores the section rows through
 * proceedWithDownloadedHpItems. Articles must be stored first, because the list of already-read
 * article ids they return is handed to each section row's content values. Single-article downloads
 * and download failures take a separate path, and the most-popular response also builds a daily
 * notification.
 */
package fr.fentefen.lefigarov3.data.work

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.webkit.URLUtil
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import fr.fentefen.articlebase.R
import fr.fentefen.lefigarov3.ArticleCommons
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.CommonsLowerBase
import fr.fentefen.lefigarov3.GraphQLCategories
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract.ArticleEntry
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract.SectionEntry
import fr.fentefen.lefigarov3.data.ArticleDatabaseService
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase
import fr.fentefen.lefigarov3.data.graphql.GraphQLDatabaseInterface
import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType
import fr.fentefen.lefigarov3.data.model.graphql.HPItem
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType
import fr.fentefen.lefigarov3.data.model.graphql.OtherHpItemObject
import fr.fentefen.lefigarov3.data.model.graphql.helper.FlashesResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.MaUneResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.MainResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.MostPopularResourceResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.SearchAuthorResourceResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.SearchChiefResourceResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.SearchResourceResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.SingleArticleResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.TagResourceResponse
import fr.fentefen.lefigarov3.data.model.graphql.helper.TopicResourceResponse
import fr.fentefen.lefigarov3.data.model.graphql.post.PostData
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface
import fr.fentefen.lefigarov3.utils.UtilsBase
import fr.fentefen.lefigarov3.utils.UtilsLowerBase

import java.io.File
import java.util.Calendar
import java.util.Date

import org.apache.commons.lang3.time.FastDateFormat

/**
 * Stateless holder: every method takes the Context and casts it to GraphQLDatabaseInterface for
 * the database and to LeFenbelixApplicationInterface for exception reporting, so callers must pass
 * a context implementing both.
 */
object SectionUtils {
    /**
     * Marks an article as having failed to download, updating its stored row or creating a
     * placeholder row, so that screens observing it by id or url can react.
     */
    private fun informAboutIssuesDuringDownloadingArticle(
        context: Context,
        articleId: String?,
        url: String?
    ) {
        // With neither an id nor a url there is no row to find or create, so nothing is written
        // and no observer is notified.
        if ((articleId == null || articleId.isEmpty()) && (url == null || url.isEmpty())) {
            return
        }
        val database = (context as GraphQLDatabaseInterface).graphQLDatabase
        val db = database.writableDatabase
        var cursor: Cursor? = null
        try {
            // The id is preferred as the lookup key; the url is used only when the id is null or
            // empty, and the same filter is reused for the update below so both touch the same
            // row.
            val filter: String = if (articleId == null || articleId.isEmpty()) {
                "url = ?"
            } else {
                "_id = ?"
            }
            val filterArgs = arrayOf(if (articleId == null || articleId.isEmpty()) url else articleId)
            cursor = context.getContentResolver().query(
                ArticleEntry.CONTENT_URI,
                null,
                filter,
                filterArgs,
                null
            )
            // A closed or empty cursor falls through to the insert branch, exactly as if the
            // article were unknown.
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                val article = Article.newInstance(cursor)
                // we mark that there were issues with this article
                article?.hadIssuesDuringDownloading = true
                db.update(
                    "article",
                    article?.getContentValues(article.lastTimeAccessedTimestamp),
                    filter,
                    filterArgs
                )
            } else {
                // Placeholder rows use the given id, or the SHA1 of the url when no id is given,
                // so that a later lookup by the same url-derived id finds this row.
                var idTemp: String = articleId ?: ""
                // we haven't got this article at all, without an id it is stored
                // under the sha1 of its url
                if (TextUtils.isEmpty(idTemp)) {
                    idTemp = UtilsBase.SHA1(url)
                }
                // The placeholder carries only the id, the url (empty if null) and the failure
                // flag; it is stamped with the current time as its last access.
                val article = Article(id = idTemp, url = url ?: "")
                article.hadIssuesDuringDownloading = true
                db.insert(
                    "article",
                    null,
                    article.getContentValues(System.currentTimeMillis())
                )
            }

            // Observers can be registered by id or by url, so each key that was supplied gets its
            // own change notification.
            if (articleId != null && !articleId.isEmpty()) {
                context.getContentResolver()
                    .notifyChange(ArticleEntry.buildArticleUri(articleId), null)
            }
            if (url != null && !url.isEmpty()) {
                context.getContentResolver()
                    .notifyChange(ArticleEntry.buildArticleUrl(url), null)
            }
        } catch (e: Exception) {
            (context as LeFenbelixApplicationInterface).handleException(e)
        } finally {
            // The cursor is closed on every path, including when the query or the write throws.
            cursor?.close()
        }
    }

    /**
     * Stores one page of a paged search, author, chef or tag list. offset is the position of the
     * last item already stored, or 0 for a first page.
     */
    private fun innerProceedWithSearchAndTagResponse(
        context: Context,
        hpItems: ArrayList<HPItem>?,
        articles: List<Article>?,
        tabId: Long,
        offset: Int
    ) {
        val database = (context as GraphQLDatabaseInterface).graphQLDatabase
        val db = database.writableDatabase

        // we are in the middle of updating an existing list, remove our "loading" sign by it
        db.delete(
            "section",
            "category_id = ? AND json_type = ?",
            arrayOf<String?>(tabId.toString(), HPItemType.SEARCH_LOADING.name)
        )

        // Set only when there are rows to write; when a later page comes back empty, the code only
        // notifies observers and writes nothing.
        var needsToProceed = false
        // we have the list of items to append, we inform the frontend later that we've got it
        if (hpItems != null && !hpItems.isEmpty()) {
            // we specify the new "loading" sign
            hpItems.add(
                HPItem(
                    HPItemType.SEARCH_LOADING, null, null, null,
                    null, null, null
                )
            )
            needsToProceed = true
        } else {
            // we had an existing list of items that we were loading, we got nothing new,
            // we'll just inform the frontend about this lack of change
            if (offset != 0) {
                // Later page with nothing new: the loading row was already deleted above, so this
                // notification lets the list drop its loading marker.
                context.getContentResolver().notifyChange(
                    SectionEntry.buildSectionCategory(tabId),
                    null
                )
            } else {
                // First page with no results: the list is reduced to a single NO_SEARCH_RESULT
                // row. If hpItems is null, as the tag path can pass, nothing is added, and the
                // null list later reaches the failure check in proceedWithArticleAndHpItems.
                hpItems?.clear()
                // we had no list before that and got no items were are certain now
                // that there are no items
                hpItems?.add(
                    HPItem(
                        HPItemType.NO_SEARCH_RESULT, null, null, null,
                        null, null, null
                    )
                )
                needsToProceed = true
            }
        }
        // Positions continue after the last stored one. For example, offset 20 stores the new
        // items at 21, 22 and so on, while offset 0 gives start position 1, which makes
        // proceedWithDownloadedHpItems treat the call as a full refresh and delete older rows.
        if (needsToProceed) {
            // the new items are stored right after the last offset
            proceedWithArticleAndHpItems(context, hpItems, articles, tabId, offset + 1)
        }
    }

    /**
     * Shared path for list responses: articles first, then the section items of tabId starting at
     * offset. The default offset of 1 means a full refresh of that category.
     */
    private fun proceedWithArticleAndHpItems(
        context: Context,
        items: List<HPItem>?,
        articles: List<Article>?,
        tabId: Long,
        offset: Int = 1
    ) {
        val database = (context as GraphQLDatabaseInterface).graphQLDatabase
        val db = database.writableDatabase

        // Must run before the items are stored, because the returned read ids are passed with
        // every section row.
        val readIdsList = proceedWithDownloadedArticles(context, db, articles)
        // Only a leading item whose type is a single-article type is retyped; lists that start
        // with any other type keep their first item unchanged.
        if ((ArticleCommons.FORCED_FIRST_HP_ITEM_TYPE != null)
            && (items != null) && !items.isEmpty() && (items[0] != null)
            && items[0]!!.type!!.isSingleArticleType
        ) {
            // a configured type replaces the type of a leading single article item
            items[0]!!.type = ArticleCommons.FORCED_FIRST_HP_ITEM_TYPE
        }

        // A null or empty list may signal a download error to the screen, but the items are still
        // passed on. An empty list with offset 1 still runs the full-refresh delete of older
        // non-news rows, while a null list writes nothing.
        if (items == null || items.isEmpty()) {
            possiblyInformFragmentAboutFailure(context, tabId)
        }
        proceedWithDownloadedHpItems(context, db, items, tabId, readIdsList, offset)
    }

    /**
     * Upserts articles while keeping their local state. For each article it first reads the stored
     * read flag, favourite timestamp, fully-read flag and posts data, then replaces the row inside
     * one transaction. It returns the ids of articles already marked read. A positive
     * favouriteTimestamp overrides the stored one.
     */
    private fun proceedWithDownloadedArticles(
        context: Context,
        db: SQLiteDatabase,
        articles: List<Article>?,
        favouriteTimestamp: Long = 0
    ): MutableList<String> {
        // Stays empty when articles is null, so callers can always pass it on.
        val readIdsList = ArrayList<String>()
        if (articles != null) {
            // One timestamp for the whole batch, so every article of a response gets the same
            // last-access value.
            val lastTimeAccessedTimestamp = System.currentTimeMillis()
            // first retrieve information about read status of each article
            var cursor: Cursor? = null
            for (article in articles) {
                try {
                    cursor = context.getContentResolver().query(
                        ArticleEntry.buildArticleUri(article.id),
                        arrayOf<String>(
                            "is_read",
                            "favourite_timestamp",
                            "is_fully_read",
                            "posts_data"
                        ),
                        null,
                        null,
                        null
                    )

                    if ((cursor != null) && !cursor.isClosed() && cursor.moveToFirst()) {
                        // Stored values come back as strings, so the booleans and the timestamp
                        // below are parsed from text. A missing favourite timestamp becomes 0.
                        val values = UtilsLowerBase.getHashtable(cursor)
                        val postsData = values.get("posts_data")
                        // Stored posts data is used only when the downloaded article has none.
                        // Unparsable JSON is reported and the article keeps a null postsData
                        // instead of aborting the batch.
                        if (article.postsData == null && postsData != null && postsData.length > 0) {
                            try {
                                article.postsData = CommonsLowerBase.sGson.fromJson<PostData?>(
                                    postsData,
                                    PostData::class.java
                                )
                            } catch (e: Exception) {
                                (context as LeFenbelixApplicationInterface).handleException(e)
                            }
                        }
                        article.isRead =
                            UtilsLowerBase.getBooleanFromString(values.get("is_read"))
                        article.favouriteTimestamp =
                            (values.get("favourite_timestamp")?.toLong()) ?: 0
                        article.isFullyRead =
                            UtilsLowerBase.getBooleanFromString(values.get("is_fully_read"))

                        // Collected only for rows that already existed and were read; new articles
                        // are never in this list.
                        if (article.isRead) {
                            readIdsList.add(article.id!!)
                        }
                    }
                } catch (e: Exception) {
                    (context as LeFenbelixApplicationInterface).handleException(e)
                } finally {
                    // Closed inside the loop so that each per-article query releases its cursor
                    // before the next one opens.
                    cursor?.close()
                }
                // Applied after the stored value was copied, so an explicit favourite timestamp
                // from the caller wins over the stored one.
                if (favouriteTimestamp > 0) {
                    article.favouriteTimestamp = favouriteTimestamp
                }
            }

            // and then actually proceed with full articles insertion into the database
            try {
                // Delete and insert for all articles run in one transaction, so observers never
                // see a batch half replaced.
                db.beginTransaction()
                for (article in articles) {
                    // Rows are replaced by delete and then insert rather than updated, so every
                    // column comes from the article object, which already carries the local state
                    // copied above.
                    db.delete(
                        "article",
                        "_id = ?",
                        Array<String?>(1) { article!!.id },
                    )
                    // Only single-article saves also delete by url. This removes a placeholder
                    // created by informAboutIssuesDuringDownloadingArticle under the SHA1 of the
                    // url when its id differs from the real article id.
                    if (articles.size == 1) {
                        // to remove a potential entry stored under the same url
                        db.delete(
                            "article",
                            "url = ?",
                            Array<String?>(1) { article!!.url },
                        )
                    }

                    db.insert(
                        "article",
                        "_id",
                        article.getContentValues(lastTimeAccessedTimestamp)
                    )
                }

                // Only for a favourited single save: a recipe is also flagged as a favourite by
                // url when saved categories are enabled.
                if (favouriteTimestamp > 0 && articles.isNotEmpty()) {
                    if ((articles[0].type === ArticleType.RECIPE &&
                                ArticleCommons.SAVED_CATEGORIES_ENABLED)
                    ) {
                        ArticleDatabaseService.setFavouriteArticleByUrl(
                            context, articles[0].url, true
                        )
                    }
                }

                // Single-article saves notify both the id and the url URIs, matching the two ways
                // an article screen may observe it; batch saves notify nothing here, and the later
                // section notification refreshes the lists.
                if (articles.size == 1) {
                    context.getContentResolver().notifyChange(
                        ArticleEntry.buildArticleUri(articles[0].id),
                        null
                    )
                    context.getContentResolver().notifyChange(
                        ArticleEntry.buildArticleUrl(articles[0].url),
                        null
                    )
                }

                db.setTransactionSuccessful()
            } catch (e: Exception) {
                (context as LeFenbelixApplicationInterface).handleException(e)
            } finally {
                // Without setTransactionSuccessful having run, for example after an exception,
                // endTransaction rolls back every delete and insert of the batch.
                db.endTransaction()
            }
        }
        return readIdsList
    }

    /**
     * Sends the "hp_download_error" local broadcast only when the category has no stored items,
     * and always notifies the category's section URI so that a loading state can end.
     */
    fun possiblyInformFragmentAboutFailure(applicationContext: Context, categoryId: Long) {
        // this is an important detail. We shouldn't send a "download error" message
        // to the fragment if we do have some items that we know from before but we just
        // need to update those items
        val hasItems = ArticleDirectDatabase.isCategoryHasAnyHpItems(applicationContext, categoryId)
        if (!hasItems) {
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent().apply {
                action = "hp_download_error"
                putExtra("category_id", categoryId)
            })
        }

        // in any case if we just failed a particular network call, we inform the fragment
        // about that call, it doesn't matter if we already know something
        applicationContext.getContentResolver().notifyChange(
            SectionEntry.buildSectionCategory(categoryId),
            null
        )
    }


    /**
     * Saves a single downloaded article, or records a download failure for the given id or url
     * when the article is null.
     */
    fun proceedWithArticleFromResponse(
        applicationContext: Context,
        article: Article?,
        id: String?,
        url: String?,
        favouriteTimestamp: Long = 0
    ) {
        if (article != null) {
            if ((url != null) && !url.isEmpty()) {
                // the url given by the caller takes precedence over the one of the article
                article.url = url
            }
            // The list image is taken from the main media image, and becomes null when there is no
            // main media.
            article.listImage = article.mainMedia?.image
            val articles = ArrayList<Article>()
            articles.add(article)

            // A one-element list means proceedWithDownloadedArticles also deletes any row stored
            // under the same url and notifies the id and url URIs.
            val database = (applicationContext as GraphQLDatabaseInterface).graphQLDatabase
            val db = database.writableDatabase
            proceedWithDownloadedArticles(applicationContext, db, articles, favouriteTimestamp)
        } else {
            // we had issues while downloading this article
            informAboutIssuesDuringDownloadingArticle(applicationContext, id, url)
        }
    }

    /**
     * Saves a bundled article with no favourite override. A null article is ignored, with no
     * failure marked.
     */
    fun proceedWithArticleFromWelcomePack(
        applicationContext: Context,
        article: Article?
    ) {
        if (article != null) {
            val articles = ArrayList<Article>()
            articles.add(article)

            val database = (applicationContext as GraphQLDatabaseInterface).graphQLDatabase
            val db = database.writableDatabase
            proceedWithDownloadedArticles(applicationContext, db, articles, 0)
        }
    }


    /**
     * Any null along the response chain gives a null article, which is recorded as a download
     * failure for id or url.
     */
    fun proceedWithArticleResponse(
        applicationContext: Context,
        singleArticleResponse: SingleArticleResponse?,
        id: String?,
        url: String?,
        favouriteTimestamp: Long = 0
    ) {
        val article = singleArticleResponse?.data?.resource?.article
        proceedWithArticleFromResponse(applicationContext, article, id, url, favouriteTimestamp)
    }

    /**
     * Writes section rows for one category inside a transaction. Positions start at startOffset
     * and increase only for rows actually inserted. For example, startOffset 1 with items
     * [disallowed, B, C] stores B at 1 and C at 2.
     */
    fun proceedWithDownloadedHpItems(
        applicationContext: Context,
        db: SQLiteDatabase,
        items: List<HPItem>?,
        categoryId: Long,
        readArticleIds: List<String>,
        startOffset: Int = 1
    ) {
        if (items != null) {
            // One timestamp is passed to every insert of this pass and reused as the cutoff for
            // the cleanup below.
            val justSavedToDatabaseTimestamp = System.currentTimeMillis()
            // and then actually proceed with HP items insertion
            try {
                db.beginTransaction()
                var position = startOffset
                for (hpItem in items) {
                    // Types in the disallowed set are skipped without using up a position, so
                    // positions stay contiguous.
                    if (CommonsBase.DISALLOWED_HP_ITEM_TYPES.contains(hpItem!!.type)
                    ) {
                        continue
                    }

                    db.insert(
                        "section", null,
                        hpItem.getContentValues(
                            position, justSavedToDatabaseTimestamp, categoryId,
                            readArticleIds
                        )
                    )
                    position++
                }

                // A first page replaces the category: rows older than this pass that are not news
                // rows are deleted. Later pages keep the existing rows and append to them.
                if (startOffset == 1) {
                    // in case we had a "full update" of HP items list (when our request was done
                    // for the first items only), then we will have to clean up older items that
                    // were at this place previously; news items are kept
                    db.delete(
                        "section",
                        "update_timestamp < ? AND category_id = ? AND is_news = ?",
                        arrayOf<String?>(
                            justSavedToDatabaseTimestamp.toString(),
                            categoryId.toString(), "0"
                        )
                    )
                }

                // Observers are notified inside the transaction block, after it is marked
                // successful; on an exception no notification is sent and the writes roll back.
                db.setTransactionSuccessful()

                applicationContext.getContentResolver().notifyChange(
                    SectionEntry.buildSectionCategory(categoryId),
                    null
                )
            } catch (e: Exception) {
                (applicationContext as LeFenbelixApplicationInterface).handleException(e)
            } finally {
                db.endTransaction()
            }
        }
    }


    /**
     * Flash list page, stored from startOffset like any other category list.
     */
    fun proceedWithFlashResponse(
        applicationContext: Context,
        flashResponse: FlashesResponse?,
        categoryId: Long,
        startOffset: Int
    ) {
        val articles = flashResponse?.articles
        val hpItems = flashResponse?.HPItems
        proceedWithArticleAndHpItems(applicationContext, hpItems, articles, categoryId, startOffset)
    }

    /**
     * The same chosen-id filtered articles are stored twice, once before each of the two
     * categories, which fill a list view and a grid view from one response. Each pass is a full
     * refresh of its category.
     */
    fun proceedWithMaUneResponse(
        applicationContext: Context,
        maUneResponse: MaUneResponse?,
        chosenIds: List<String>
    ) {
        val articles = maUneResponse?.getArticles(chosenIds)
        val listItems = maUneResponse?.getListItems(chosenIds)
        val gridItems = maUneResponse?.getGridItems(chosenIds)
        proceedWithArticleAndHpItems(
            applicationContext,
            listItems,
            articles,
            GraphQLCategories.MA_UNE_LIST
        )
        proceedWithArticleAndHpItems(
            applicationContext,
            gridItems,
            articles,
            GraphQLCategories.MA_UNE_GRID
        )
    }

    /**
     * Stores the most popular articles under DAILY_NEWS, then builds a daily notification. The
     * notification uses the first article whose image downloads, plus up to GCM_DAILY_TITLES.size
     * titles starting at that article.
     */
    fun proceedWithMostPopularResponse(
        applicationContext: Context,
        mostPopularResourceResponse: MostPopularResourceResponse?,
    ) {
        val articles = mostPopularResourceResponse?.data?.articles
        val hpItems = mostPopularResourceResponse?.data?.HPItems

        proceedWithArticleAndHpItems(applicationContext, hpItems, articles, GraphQLCategories.DAILY_NEWS)

        // Each title slot pairs with one view id in GCM_DAILY_TITLES, so the number of ids bounds
        // how many titles are shown.
        val titlesLength =
            ArticleCommons.GCM_DAILY_TITLES.size
        val titles = arrayOfNulls<String>(titlesLength)
        var first: Bitmap? = null

        val desiredImageSize =
            applicationContext.getResources().getDimensionPixelSize(R.dimen.push_image_size)
        val imagesDirectory = applicationContext.getDir("daily_news", Context.MODE_PRIVATE)
        val imageFiles = imagesDirectory.list()
        // Images from the previous run are removed before new ones are downloaded, so the
        // directory holds at most the current notification image.
        UtilsBase.removeFiles(imagesDirectory, imageFiles!!.asList())

        // for the first article in "top" articles that has an image, we'll treat that image
        // as the huge top image in notifications
        var i = 0
        if (articles == null) {
            return
        }
        for (article in articles) {
            val image = article.mainMedia?.image?.url

            // Articles without an image url are skipped, and i moves past them.
            if (TextUtils.isEmpty(image)) {
                i++
                continue
            }

            // just need to know the name of the file, the exact URL will be different in any case
            val outputFile = File(imagesDirectory, URLUtil.guessFileName(image, null, null))
            // we download and save them to the directory
            val outFilename = UtilsBase.downloadAndSaveImage(
                UtilsBase.buildImageUrl(
                    image,
                    desiredImageSize, desiredImageSize, true, false
                ),
                outputFile
            )
            // Only the first successfully saved image is decoded, and the loop stops there. A
            // failed download also moves i forward.
            if (outFilename != null) {
                first = BitmapFactory.decodeFile(outputFile.absolutePath)
                break
            } else {
                i++
            }
        }

        var titlesIsFull = false
        // Titles start at article i. For example, with 5 articles, 3 title slots and the image
        // from article 1, the slots get articles 1, 2 and 3. With i = 4, only slot 0 is filled.
        for (cc in 0..<titlesLength) {
            var forValue = i + cc
            if (forValue >= articles.size) {
                break
            }
            titles[cc] = articles.get(forValue)!!.title
            titlesIsFull = true
        }

        // When no image was found, i equals the list size, no title is set, and no notification is
        // shown.
        if (!titlesIsFull) {
            return
        }

        val notificationBuilder = NotificationCompat.Builder(
            applicationContext,
            "news_channel_notifications"
        )
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(applicationContext.getString(R.string.push_app_title))
        // The notification is built only when the package named here has a launch intent;
        // otherwise nothing is posted.
        val intent =
            applicationContext.getPackageManager().getLaunchIntentForPackage("com.fenbelix.tvmag.fr")
        if (intent != null) {
            // Points the launch intent at the DAILY_NEWS category URI, so that tapping the
            // notification opens that list.
            intent.setData(
                CommonsBase.CATEGORY_APP_URI.buildUpon()
                    .appendPath(GraphQLCategories.DAILY_NEWS.toString()).build()
            )
            intent.setAction(Intent.ACTION_VIEW)
            // Request code 0 with FLAG_IMMUTABLE: the intent cannot be changed by whoever fires
            // it.
            val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )

            notificationBuilder
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(applicationContext.getString(R.string.daily_news_subTitle))
                )
                .setContentText(applicationContext.getString(R.string.daily_news_subTitle))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setColor(
                    UtilsBase.getColor(
                        applicationContext.getResources(),
                        R.color.notification_color
                    )
                )
            val prefs = applicationContext.getSharedPreferences(
                "com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE
            )
            // Lights, vibration and sound are set only before Oreo; on later versions the channel
            // decides.
            if (!UtilsBase.hasOreo()) {
                // from Android 8.0, channel settings govern all aspects of notification looks
                notificationBuilder.setLights(
                    UtilsBase.getColor(
                        applicationContext.getResources(),
                        R.color.notification_lights_color
                    ), 1000, 1000
                )
                if (prefs.getBoolean(
                        "com.fenbelix.tvmag.fr.settings.notifications.vibration",
                        true
                    )
                ) {
                    notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
                } else {
                    // A single zero-length pattern disables vibration when the user preference is
                    // off.
                    notificationBuilder.setVibrate(longArrayOf(0L))
                }
                // Sound plays only from 06:00 to 21:59 local time and only when the sound
                // preference is on or unset.
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 6 &&
                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 22 &&
                    prefs.getBoolean(
                        "com.fenbelix.tvmag.fr.settings.notifications.sound",
                        true
                    )
                ) {
                    notificationBuilder.setSound(
                        Uri.parse(
                            "android.resource://com.fenbelix.tvmag.fr/" + R.raw.har
                        )
                    )
                }
            }

            val view = RemoteViews(
                applicationContext.getPackageName(),
                R.layout.view_notification_daily
            )
            // The expanded layout shows the current time in 24-hour format with hours 1 to 24, so
            // midnight appears as 24:00.
            view.setTextViewText(
                R.id.notification_hour,
                FastDateFormat.getInstance("kk:mm").format(Date())
            )
            if (first != null) {
                notificationBuilder.setLargeIcon(first)
                view.setImageViewBitmap(R.id.image, first)
            }

            // Empty slots leave their layout text untouched. Html.fromHtml strips markup from each
            // title before it is shown.
            for (k in 0..<titlesLength) {
                if (titles[k] == null) {
                    continue
                }
                view.setTextViewText(
                    ArticleCommons.GCM_DAILY_TITLES[k],
                    Html.fromHtml(titles[k]!!)
                        .toString()
                )
            }

            val notification = notificationBuilder.build()
            // The custom expanded view is attached only when hasJellyBean is true.
            if (UtilsBase.hasJellyBean()) {
                notification.bigContentView = view
            }
            // Notification id 0 is fixed, so each new daily notification replaces the previous
            // one.
            NotificationManagerCompat.from(applicationContext).notify(0, notification)
        }
    }

    /**
     * Stores the articles of a news search, then replaces the single news summary row. The
     * articles are kept even when the response has no news item.
     */
    fun proceedWithNewsResponse(
        applicationContext: Context,
        searchResourceResponse: SearchResourceResponse?,
    ) {
        val articles = searchResourceResponse?.data?.search?.articles
        val newsHPItem = searchResourceResponse?.data?.search?.newsHPItem

        val database = (applicationContext as GraphQLDatabaseInterface).graphQLDatabase
        val db = database.writableDatabase

        val readIdsList = proceedWithDownloadedArticles(applicationContext, db, articles)

        if (newsHPItem == null) {
            return
        }

        // we remove all HP items for the news tab as anyway we got full news list
        db.delete(
            "section",
            "category_id = ? AND is_news = ? AND is_not_active = ?",
            arrayOf<String?>("74088", "1", "1")
        )

        // proceeding to db insertion of news data
        db.insert(
            "section", null,
            newsHPItem.getContentValues(
                0, System.currentTimeMillis(),
                GraphQLCategories.MAIN_HP, readIdsList, true
            )
        )
    }


    /**
     * Main section response: it records a new ad id for the category if one was sent, then stores
     * as a full refresh.
     */
    fun proceedWithResponse(
        applicationContext: Context,
        mainResponse: MainResponse?,
        categoryId: Long
    ) {
        val articles = mainResponse?.articles
        val hpItems = mainResponse?.HPItems
        val newTabId = mainResponse?.data?.section?.adId
        // An empty or missing ad id leaves the stored mapping unchanged; a new one is saved right
        // away.
        if (!TextUtils.isEmpty(newTabId)) {
            CommonsBase.sAdsCategories.put(categoryId, newTabId)
            UtilsBase.saveAdsInfo(applicationContext)
        }

        proceedWithArticleAndHpItems(applicationContext, hpItems, articles, categoryId)
    }


    /**
     * Author search page. A missing item list becomes an empty one, so a first page with no data
     * shows NO_SEARCH_RESULT instead of a download error.
     */
    fun proceedWithSearchAuthorResponse(
        applicationContext: Context,
        searchAuthorResourceResponse: SearchAuthorResourceResponse?,
        offset: Int
    ) {
        val articles =
            searchAuthorResourceResponse?.data?.journalistById?.articles
        val hpItems =
            searchAuthorResourceResponse?.data?.journalistById?.HPItems
        innerProceedWithSearchAndTagResponse(
            applicationContext, hpItems ?: ArrayList(),
            articles, GraphQLCategories.SEARCH_AUTHOR, offset
        )
    }

    /**
     * Chef recipe page, handled like the author search, including the empty-list fallback.
     */
    fun proceedWithSearchChiefResponse(
        applicationContext: Context,
        searchChiefResourceResponse: SearchChiefResourceResponse?,
        offset: Int
    ) {
        val articles = searchChiefResourceResponse?.data
            ?.recipeChefBySlug?.recipes?.articles
        val hpItems = searchChiefResourceResponse?.data
            ?.recipeChefBySlug?.recipes?.hPItems
        innerProceedWithSearchAndTagResponse(
            applicationContext, hpItems ?: ArrayList(),
            articles, GraphQLCategories.SEARCH_CHIEF, offset
        )
    }


    /**
     * Free-text search page for the given category, with the same empty-list fallback.
     */
    fun proceedWithSearchResponse(
        applicationContext: Context,
        searchResourceResponse: SearchResourceResponse?,
        offset: Int,
        categoryId: Long
    ) {
        val articles =
            searchResourceResponse?.data?.search?.articles
        val hpItems = searchResourceResponse?.data?.search?.HPItems
        innerProceedWithSearchAndTagResponse(applicationContext, hpItems ?: ArrayList(), articles, categoryId, offset)
    }


    /**
     * Search-based flash list: stored from startOffset directly, without loading or no-result
     * markers.
     */
    fun proceedWithSpecialFlashResponse(
        applicationContext: Context,
        searchResourceResponse: SearchResourceResponse?,
        categoryId: Long,
        startOffset: Int
    ) {
        val articles =
            searchResourceResponse?.data?.search?.articles
        val hpItems = searchResourceResponse?.data?.search?.HPItems
        proceedWithArticleAndHpItems(applicationContext, hpItems, articles, categoryId, startOffset)
    }

    /**
     * Tag page. Unlike the search paths, a null item list is passed through as null, so a first
     * empty page reaches the failure check instead of getting a no-result row.
     */
    fun proceedWithTagResponse(
        applicationContext: Context,
        tagResourceResponse: TagResourceResponse?,
        categoryId: Long,
        offset: Int
    ) {
        val articles = tagResourceResponse?.data?.
            tagResources?.articles
        val hpItems = tagResourceResponse?.data
            ?.tagResources?.HPItems
        innerProceedWithSearchAndTagResponse(applicationContext, hpItems, articles, categoryId, offset)
    }


    /**
     * Builds a topic page list: optional webview fallback, a first item on top, an optional
     * partner item at the end, then a full-refresh store. The ad id is recorded whether or not the
     * list was built.
     */
    fun proceedWithTopicResponse(
        applicationContext: Context,
        categoryId: Long,
        topicResourceResponse: TopicResourceResponse?
    ) {
        val topic = topicResourceResponse?.data?.topic
        val articles = topic?.articles
        // The first flag is false only when the special changes flag is on and the topic is a
        // magazine.
        val hpItems = topic?.getHPItems(
            !ArticleCommons.SPECIAL_MADAME_CHANGES || !topic.isMagazine,
            true
        )
        val newAdId = topic?.adId
        val firstItem = topicResourceResponse?.getTopicFirstItem()
        // The list is changed only when the first item, the list, the topic and the response are
        // all present; otherwise the items are stored as returned.
        if (firstItem != null && hpItems != null && topic != null && topicResourceResponse != null) {
            // An empty list whose ranking may hold unsupported items gets a single OPEN_WEBVIEW
            // item with the topic url instead, and only when that url is not empty.
            if (hpItems.isEmpty() && (topic.ranking?.wasAnyItemPossiblyNotSupported() ?: false)) {
                // in case that we've not been able to list the items, we instead
                // show the hyperlink
                if ((topic.url != null) &&
                    (topic.url!!.isNotEmpty())
                ) {
                    hpItems.add(
                        HPItem(
                            HPItemType.OPEN_WEBVIEW, null, null, null, null,
                            null, OtherHpItemObject(null, topic.url, null)
                        )
                    )
                }
            }
            // we add the first item at the top of the list
            val firstHpItem = HPItem(
                if (topic.isMagazine)
                    HPItemType.TOPIC_FIRST_ITEM_MAGAZINE
                else
                    HPItemType.TOPIC_FIRST_ITEM,
                null, null, null, null, null,
                OtherHpItemObject(firstItem, null, false)
            )
            // Inserted at index 0, so the first item is stored at position 1, ahead of any
            // fallback or ranking items.
            hpItems.add(0, firstHpItem)
            if ((firstHpItem.type === HPItemType.TOPIC_FIRST_ITEM) ||
                (firstHpItem.type === HPItemType.TOPIC_FIRST_ITEM_MAGAZINE)
            ) {
                val lastItem = topicResourceResponse.getLastItem()
                // add a partner item at the end of the topic page
                var needsLastItem = (lastItem != null) &&
                        ((lastItem.text != null) &&
                                (lastItem.text!!.length > 0))
                if (needsLastItem) {
                    hpItems.add(
                        HPItem(
                            HPItemType.PARTNER_TOPIC_LAST_ITEM, null, null,
                            lastItem!!.text, null, null, null
                        )
                    )
                }
            }
        }

        if (!TextUtils.isEmpty(newAdId)) {
            CommonsBase.sAdsCategories.put(categoryId, newAdId)
            UtilsBase.saveAdsInfo(applicationContext)
        }

        // The default offset 1 makes this a full refresh, removing older non-news rows of the
        // category.
        proceedWithArticleAndHpItems(applicationContext, hpItems, articles, categoryId)
    }
}

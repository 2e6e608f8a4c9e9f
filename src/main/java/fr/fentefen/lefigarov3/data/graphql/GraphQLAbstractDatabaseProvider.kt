/*
 * Exposes five SQLite tables (category, section, article, saved_category, saved_category_relation)
 * through the Android ContentProvider interface, with the database helper left for subclasses to
 * provide. Each operation first turns the incoming Uri into an integer code through one shared
 * UriMatcher, then picks the table from that code and, for single-item or filtered paths, a fixed
 * where clause. Directory paths accept inserts, updates and deletes, while item and filtered paths
 * are read-only and are rejected by the write methods. All database access goes through
 * openHelper, and while it is null the ?. calls skip the database work. Writes call notifyChange
 * on the request Uri, and query cursors register on that Uri so observers can reload.
 */
package fr.fentefen.lefigarov3.data.graphql

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.SQLException
import android.net.Uri

import fr.fentefen.lefigarov3.data.ArticleDatabaseContract

/**
 * Subclasses must implement onCreate, which ContentProvider leaves abstract, and that is where
 * openHelper can be assigned before any request arrives.
 */
abstract class GraphQLAbstractDatabaseProvider : ContentProvider() {
    /**
     * Read again on every call, so a helper assigned later takes effect on the next request.
     */
    protected var openHelper: GraphQLAbstractDatabaseHelper? = null

    companion object {
        /**
         * Codes are compared only with URI_MATCHER results, so they must stay distinct; the
         * hundreds digit groups a table's directory code with its item or filtered code.
         */
        private const val CATEGORY = 100
        private const val CATEGORY_ID = 101

        private const val SECTION = 500
        private const val SECTION_WITH_CATEGORY = 501

        private const val ARTICLE = 200
        private const val ARTICLE_ID = 201
        private const val ARTICLE_URL = 202

        private const val SAVED_CATEGORY = 600
        private const val SAVED_CATEGORY_ID = 601

        private const val SAVED_CATEGORY_RELATION = 700
        private const val SAVED_CATEGORY_RELATION_WITH_SAVED_CATEGORY = 701

        /**
         * Built once when the companion is initialised and shared by every instance of every
         * subclass.
         */
        private val URI_MATCHER: UriMatcher = buildUriMatcher()

        private fun buildUriMatcher() : UriMatcher {

            // Paths that were never registered, including the bare authority, return NO_MATCH and
            // fall into each method's else branch.
            val matcher = UriMatcher(UriMatcher.NO_MATCH)
            // Uris under any other authority never match, so every method except bulkInsert throws
            // for them, and bulkInsert hands them to the superclass.
            val authority = "com.fenbelix.tvmag.fr_graphql"

            matcher.addURI(authority, "category", CATEGORY)
            matcher.addURI(authority, "category/#", CATEGORY_ID)

            matcher.addURI(authority, "section", SECTION)
            matcher.addURI(authority, "section/category/#", SECTION_WITH_CATEGORY)

            matcher.addURI(authority, "article", ARTICLE)
            matcher.addURI(authority, "article/article_url/*", ARTICLE_URL)
            matcher.addURI(authority, "article/*", ARTICLE_ID)

            matcher.addURI(authority, "saved_category", SAVED_CATEGORY)
            matcher.addURI(authority, "saved_category/*", SAVED_CATEGORY_ID)

            matcher.addURI(authority, "saved_category_relation", SAVED_CATEGORY_RELATION)
            matcher.addURI(authority, "saved_category_relation/saved_category/*", SAVED_CATEGORY_RELATION_WITH_SAVED_CATEGORY)

            return matcher
        }
    }

    /**
     * Inserts all rows in one transaction and counts those whose insert did not return -1. With
     * three rows and one constraint violation, insert returns -1 for that row without throwing, so
     * the other two are committed and 2 is returned.
     */
    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {

        val db = openHelper?.writableDatabase
        var returnCount = 0

        // Only directory codes name a table. Other codes return early through super.bulkInsert,
        // which calls insert once per row, and insert throws UnsupportedOperationException for
        // item codes.
        val table = when (URI_MATCHER.match(uri)) {
            CATEGORY -> "category"
            SECTION -> "section"
            ARTICLE -> "article"
            SAVED_CATEGORY -> "saved_category"
            SAVED_CATEGORY_RELATION -> "saved_category_relation"
            else -> return super.bulkInsert(uri, values)
        }

        db?.beginTransaction()

        try {
            for(value in values) {
                val _id = db?.insert(table, null, value)
                if (_id != -1L) {
                    returnCount++
                }
            }
            // Reached only if the loop finishes without throwing. Otherwise endTransaction in the
            // finally block rolls back every row of the batch.
            db?.setTransactionSuccessful()
        } finally {
            db?.endTransaction()

        }

        // Sends one notification for the whole batch, even when the count is 0. The !! throws if
        // the provider has no context.
        context!!.contentResolver.notifyChange(uri, null)

        return returnCount
    }

    /**
     * Only directory Uris are accepted, and the caller's selection is passed through unchanged, so
     * item Uris such as article/x throw instead of deleting one row.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {

        val db = openHelper?.writableDatabase
        val rowsDeleted: Int? = when (URI_MATCHER.match(uri)) {
            CATEGORY -> db?.delete("category", selection, selectionArgs)
            SECTION -> db?.delete("section", selection, selectionArgs)
            ARTICLE -> db?.delete("article", selection, selectionArgs)
            SAVED_CATEGORY -> db?.delete("saved_category", selection, selectionArgs)
            SAVED_CATEGORY_RELATION -> db?.delete("saved_category_relation", selection, selectionArgs)
            else -> throw UnsupportedOperationException("Unknown uri: $uri")
        }

        // A null selection always notifies, even when the table was already empty. A selection
        // that matched nothing returns 0 and sends no notification.
        if (selection == null || rowsDeleted != 0) {
            context!!.contentResolver.notifyChange(uri, null)
        }

        // A null count, which happens only when openHelper is null, is reported as 0.
        return rowsDeleted ?: 0
    }

    /**
     * Single-row paths get item types. SECTION_WITH_CATEGORY and the saved-category relation
     * filter get dir types because their queries can return many rows.
     */
    override fun getType(uri: Uri): String? {

        return when (URI_MATCHER.match(uri)) {
            ARTICLE -> "vnd.android.cursor.dir/com.fenbelix.tvmag.fr_graphql/article"
            ARTICLE_ID -> "vnd.android.cursor.item/com.fenbelix.tvmag.fr_graphql/article"
            ARTICLE_URL -> "vnd.android.cursor.item/com.fenbelix.tvmag.fr_graphql/article"

            CATEGORY -> "vnd.android.cursor.dir/com.fenbelix.tvmag.fr_graphql/category"
            CATEGORY_ID -> "vnd.android.cursor.item/com.fenbelix.tvmag.fr_graphql/category"

            SECTION, SECTION_WITH_CATEGORY -> "vnd.android.cursor.dir/com.fenbelix.tvmag.fr_graphql/section"

            SAVED_CATEGORY -> "vnd.android.cursor.dir/com.fenbelix.tvmag.fr_graphql/saved_category"
            SAVED_CATEGORY_ID -> "vnd.android.cursor.item/com.fenbelix.tvmag.fr_graphql/saved_category"

            SAVED_CATEGORY_RELATION, SAVED_CATEGORY_RELATION_WITH_SAVED_CATEGORY -> "vnd.android.cursor.dir/com.fenbelix.tvmag.fr_graphql/saved_category_relation"

            else -> throw UnsupportedOperationException("Unknown uri: $uri")
        }
    }

    /**
     * Only directory codes are accepted. Category, section and relation rows return a Uri built
     * from the new numeric row id, while article and saved_category rows return a Uri built from
     * the _id the caller put in values.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {

        val db = openHelper?.writableDatabase

        val returnUri = when (URI_MATCHER.match(uri)) {
            // The insert result is not read here. The returned Uri depends only on the _id entry
            // in values.
            ARTICLE -> {
                db?.insert("article", null, values)
                ArticleDatabaseContract.ArticleEntry.buildArticleUri(values?.get("_id").toString())
            }
            CATEGORY -> {
                val _id = db?.insert("category", null, values)
                // A null id means openHelper is null, and the method returns a null Uri. A -1 from
                // a failed insert fails the > 0 test, so -1 throws SQLException.
                if (_id != null) {
                    if (_id > 0) {
                        ArticleDatabaseContract.CategoryEntry.buildCategoryUri(_id)
                    } else {
                        throw SQLException("Failed to insert row into $uri")
                    }
                } else null
            }
            SECTION -> {
                val _id = db?.insert("section", null, values)
                if (_id != null) {
                    if (_id > 0) {
                        ArticleDatabaseContract.SectionEntry.buildSectionUri(_id)
                    } else {
                        throw SQLException("Failed to insert row into $uri")
                    }
                } else null
            }
            SAVED_CATEGORY -> {
                db?.insert("saved_category", null, values)
                ArticleDatabaseContract.SavedCategoryEntry.buildSavedCategoryUri(values?.get("_id").toString())
            }
            SAVED_CATEGORY_RELATION -> {
                val _id = db?.insert("saved_category_relation", null, values)
                if (_id != null) {
                    if (_id > 0) {
                        ArticleDatabaseContract.SavedCategoryRelationEntry.buildSavedCategoryRelationUri(_id)
                    } else {
                        throw SQLException("Failed to insert row into $uri")
                    }
                } else null
            }
            else -> throw UnsupportedOperationException("Unknown uri: $uri")
        }

        // Runs only when no branch threw, and notifies the directory Uri rather than the item Uri
        // that is returned.
        context!!.contentResolver.notifyChange(uri, null)

        return returnUri
    }

    /**
     * Directory codes pass the caller's selection, args and sort order through. Item and filtered
     * codes replace selection and selectionArgs with a fixed clause bound to a value from the
     * path, and keep only projection and sortOrder from the caller.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {

        val returnCursor: Cursor? = when (URI_MATCHER.match(uri)) {
            ARTICLE -> {
                openHelper?.readableDatabase?.query(
                        "article",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                )
            }
            // The caller's selection and selectionArgs are ignored here, and the row is found by
            // the _id value taken from the path.
            ARTICLE_ID -> {
                openHelper?.readableDatabase?.query(
                    "article",
                    projection,
                    "_id = ?",
                    arrayOf(ArticleDatabaseContract.ArticleEntry.getArticleFromUri(uri)),
                    null,
                    null,
                    sortOrder
                )
            }
            ARTICLE_URL -> {
                openHelper?.readableDatabase?.query(
                    "article",
                    projection,
                    "url = ?",
                    arrayOf(ArticleDatabaseContract.ArticleEntry.getUrlFromUri(uri)),
                    null,
                    null,
                    sortOrder
                )
            }

            CATEGORY -> {
                openHelper?.readableDatabase?.query(
                    "category",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                )
            }
            // The '#' pattern guarantees a numeric last segment, so ContentUris.parseId gets
            // digits to parse as a Long.
            CATEGORY_ID -> {
                openHelper?.readableDatabase?.query(
                    "category",
                    projection,
                    "_id = '" + ContentUris.parseId(uri) + "'",
                    null,
                    null,
                    null,
                    sortOrder
                )
            }

            SECTION -> {
                openHelper?.readableDatabase?.query(
                    "section",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                )
            }
            // Besides the category taken from the path, the clause binds is_news to "0", so only
            // sections whose is_news column equals 0 are returned.
            SECTION_WITH_CATEGORY -> {
                openHelper?.readableDatabase?.query(
                    "section",
                    projection,
                    "category_id = ? AND " +
                            "is_news = ?",
                    arrayOf(ArticleDatabaseContract.SectionEntry.getCategoryFromUri(uri), "0"),
                    null,
                    null,
                    sortOrder
                )
            }

            SAVED_CATEGORY -> {
                openHelper?.readableDatabase?.query(
                    "saved_category",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                )
            }
            SAVED_CATEGORY_ID -> {
                openHelper?.readableDatabase?.query(
                    "saved_category",
                    projection,
                    "_id = ?",
                    arrayOf(ArticleDatabaseContract.SavedCategoryEntry.getSavedCategoryFromUri(uri)),
                    null,
                    null,
                    sortOrder
                )
            }

            SAVED_CATEGORY_RELATION -> {
                openHelper?.readableDatabase?.query(
                    "saved_category_relation",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
                )
            }
            // Returns the relation rows whose saved_category_id equals the value that
            // SavedCategoryRelationEntry.getSavedCategoryFromUri reads from the path.
            SAVED_CATEGORY_RELATION_WITH_SAVED_CATEGORY -> {
                openHelper?.readableDatabase?.query(
                    "saved_category_relation",
                    projection,
                    "saved_category_id = ?",
                    arrayOf(ArticleDatabaseContract.SavedCategoryRelationEntry.getSavedCategoryFromUri(uri)),
                    null,
                    null,
                    sortOrder
                )
            }

            else -> throw UnsupportedOperationException("Unknown uri: $uri")
        }

        // Registers the cursor on the request Uri so that the notifyChange calls made by the write
        // methods can tell it to reload.
        returnCursor?.setNotificationUri(context!!.contentResolver, uri)

        return returnCursor
    }

    /**
     * Like delete, it accepts only directory Uris and passes the caller's selection through. With
     * a null selection, SQLite updates every row of the table.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {

        val db = openHelper?.writableDatabase
        val rowsUpdated: Int? = when (URI_MATCHER.match(uri)) {
            CATEGORY -> db?.update("category", values, selection, selectionArgs)
            SECTION -> db?.update("section", values, selection, selectionArgs)
            ARTICLE -> db?.update("article", values, selection, selectionArgs)
            SAVED_CATEGORY -> db?.update("saved_category", values, selection, selectionArgs)
            SAVED_CATEGORY_RELATION -> db?.update("saved_category_relation", values, selection, selectionArgs)

            else -> throw UnsupportedOperationException("Unknown uri: $uri")
        }

        // Notifies only when the count is not 0, so an update that matched no rows sends no
        // notification, whatever the selection.
        if (rowsUpdated != 0) {
            context!!.contentResolver.notifyChange(uri, null)
        }

        // Reports 0 when openHelper is null and no update ran.
        return rowsUpdated ?: 0
    }
}

/*
 * Defines the content-provider contract for one authority: the URI paths, MIME types, table names
 * and column names for article, category, section, saved category and saved-category relation
 * data. Each nested object builds its CONTENT_URI from BASE_CONTENT_URI plus its path segment.
 * Each also offers builders that append ids or sub-paths and getters that read those pieces back
 * by their position in Uri.pathSegments, so a builder and its getter must keep the same segment
 * layout. Each CREATE_UPDATE_TABLE array pairs a column name with its SQL type and default.
 */
package fr.fentefen.lefigarov3.data

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri

object ArticleDatabaseContract {

    const val PATH_ARTICLE = "article"
    const val PATH_ARTICLE_URL = "article_url"
    const val PATH_CATEGORY = "category"
    const val PATH_SECTION = "section"
    const val PATH_SAVED_CATEGORY = "saved_category"
    const val PATH_SAVED_CATEGORY_RELATION = "saved_category_relation"

    /**
     * Authority shared by every URI and MIME type below; it must match the authority the provider
     * is registered under, or resolvers will not reach it.
     */
    const val CONTENT_AUTHORITY = "com.fenbelix.tvmag.fr_graphql"

    val BASE_CONTENT_URI: Uri = Uri.parse("content://$CONTENT_AUTHORITY")

    /**
     * Article URIs come in three shapes, article/<id>, article/article_url/<url> and
     * article/category/<categoryId>, each read back by a getter below.
     */
    object ArticleEntry {
        val CONTENT_URI: Uri = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_ARTICLE)
                .build()

        // Expands to vnd.android.cursor.dir/<authority>/article, the MIME type for a many-row
        // result; CONTENT_ITEM_TYPE uses the cursor.item base for a single row.
        const val CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/$CONTENT_AUTHORITY/$PATH_ARTICLE"
        const val CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/$CONTENT_AUTHORITY/$PATH_ARTICLE"

        const val TABLE_NAME = PATH_ARTICLE
        const val COLUMN_TYPE = "type"
        const val COLUMN_TITLE = "title"
        const val COLUMN_SUB_TITLE = "sub_title"
        const val COLUMN_MODIFIED_TIMESTAMP = "modified_timestamp"
        const val COLUMN_FAVOURITE_TIMESTAMP = "favourite_timestamp"
        const val COLUMN_IS_READ = "is_read"
        const val COLUMN_IS_FULLY_READ = "is_fully_read"
        const val COLUMN_LAST_ACCESS_TIMESTAMP = "last_access_timestamp"
        const val COLUMN_URL = "url"
        const val COLUMN_POSTS_DATA = "posts_data"
        const val COLUMN_MAIN_SECTION = "main_section"
        const val COLUMN_ADD_ID = "add_id"
        const val COLUMN_ARTICLE_BASE = "article_base"
        const val COLUMN_JSON_DATA = "json_data"
        const val COLUMN_SECTIONS = "section"

        const val WEAR_COLUMN_UPDATE_TIMESTAMP = "update_timestamp"
        const val WEAR_COLUMN_POSITION = "position"
        const val WEAR_COLUMN_CATEGORY_ID = "category_id"
        const val WEAR_COLUMN_RESTRICTED = "restricted"
        const val WEAR_COLUMN_DATE_CREATED = "date_created"
        const val WEAR_COLUMN_IMAGES = "images"
        const val WEAR_COLUMN_DEFAULT_IMAGE = "default_image"
        const val WEAR_COLUMN_TEXT = "text"

        // Row id column, named _id as Android cursor adapters expect; it is not one of the pairs
        // in CREATE_UPDATE_TABLE.
        const val _ID = "_id"

        // Each inner array is a column name and its SQL type clause; with NOT NULL plus a default,
        // a row inserted without a value gets '' for text or 0 for integers and flags, never null.
        val CREATE_UPDATE_TABLE = arrayOf(
                arrayOf(COLUMN_TYPE, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_TITLE, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_SUB_TITLE, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_MODIFIED_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_FAVOURITE_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_IS_READ, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_IS_FULLY_READ, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_LAST_ACCESS_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_URL, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_POSTS_DATA, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_MAIN_SECTION, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_ADD_ID, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_ARTICLE_BASE, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_JSON_DATA, "TEXT NOT NULL DEFAULT ''")
        )

        fun buildArticleUri(id: String) : Uri {
            return CONTENT_URI.buildUpon()
                    .appendPath(id)
                    .build()
        }

        // Reads the segment after article, so it expects the layout from buildArticleUri; a URI
        // with only the article segment throws IndexOutOfBoundsException.
        fun getArticleFromUri(uri: Uri) : String {
            return uri.pathSegments[1]
        }

        // Index 2 is the value after article/article_url/, and pathSegments decodes it, so a URL
        // built by buildArticleUrl comes back with its slashes intact.
        fun getUrlFromUri(uri: Uri) : String? {
            return uri.pathSegments[2]
        }

        // Same index as getUrlFromUri but for the article/category/<categoryId> layout of
        // buildWearArticleCategory; id 42 comes back as the string "42".
        fun getWearCategoryFromUri(uri: Uri) : String? {
            return uri.pathSegments[2]
        }

        // The fixed article_url segment keeps the URL out of index 1, where getArticleFromUri
        // expects an id; appendPath encodes characters such as / and ?.
        fun buildArticleUrl(url: String?): Uri {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ARTICLE_URL)
                    .appendPath(url)
                    .build()
        }

        fun buildWearArticleCategory(categoryId: Long): Uri {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_CATEGORY)
                    .appendPath(categoryId.toString())
                    .build()
        }

    }

    object CategoryEntry {
        val CONTENT_URI: Uri = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_CATEGORY)
                .build()

        const val CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/$CONTENT_AUTHORITY/$PATH_CATEGORY"
        const val CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/$CONTENT_AUTHORITY/$PATH_CATEGORY"

        const val TABLE_NAME = PATH_CATEGORY
        const val COLUMN_SERVER_ID = "server_id"
        const val COLUMN_NAME = "name"
        const val COLUMN_POSITION = "position"
        const val COLUMN_URL = "url"
        const val COLUMN_RANKING_TYPE = "ranking_type"
        const val COLUMN_CHOSEN = "chosen"
        const val COLUMN_USER_POSITION = "user_position"
        const val COLUMN_IS_VISIBLE = "is_visible"
        const val COLUMN_IS_MA_UNE = "is_ma_une"
        const val COLUMN_IS_TOPIC = "is_topic"
        const val COLUMN_DOMAIN = "domain"
        const val COLUMN_PUSH_SUBSCRIBE = "push_subscribe"
        const val COLUMN_UPDATE_TIMESTAMP = "update_timestamp"
        const val COLUMN_DATE_UPDATED = "date_updated"

        const val _ID = "_id"

        /**
         * Same kind of pairs as the article table, except server_id has no NOT NULL, so it can
         * hold null.
         */
        val CREATE_UPDATE_TABLE = arrayOf(
                arrayOf(COLUMN_SERVER_ID, "TEXT DEFAULT ''"),
                arrayOf(COLUMN_NAME, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_POSITION, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_URL, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_RANKING_TYPE, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_CHOSEN, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_USER_POSITION, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_IS_VISIBLE, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_IS_MA_UNE, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_IS_TOPIC, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_DOMAIN, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_PUSH_SUBSCRIBE, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_UPDATE_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_DATE_UPDATED, "INTEGER NOT NULL DEFAULT 0")
        )

        fun buildCategoryUri(id: Long): Uri {
            return ContentUris.withAppendedId(CONTENT_URI, id)
        }
    }

    object SectionEntry {
        val CONTENT_URI: Uri = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_SECTION)
                .build()

        const val CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/$CONTENT_AUTHORITY/$PATH_SECTION"
        const val CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/$CONTENT_AUTHORITY/$PATH_SECTION"

        const val TABLE_NAME = PATH_SECTION
        const val COLUMN_POSITION = "position"
        const val COLUMN_CATEGORY_ID = "category_id"
        const val COLUMN_UPDATE_TIMESTAMP = "update_timestamp"
        const val COLUMN_IS_NOT_ACTIVE = "is_not_active"
        const val COLUMN_IS_NEWS = "is_news"
        const val COLUMN_ARTICLE_IDS = "article_ids"
        const val COLUMN_JSON_DATA = "json_data"
        /**
         * Stored under the column name json_type, not type.
         */
        const val COLUMN_TYPE = "json_type"

        const val _ID = "_id"

        val CREATE_UPDATE_TABLE = arrayOf(
                arrayOf(COLUMN_POSITION, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_CATEGORY_ID, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_UPDATE_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_IS_NOT_ACTIVE, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_IS_NEWS, "INTEGER NOT NULL DEFAULT 0"),
                arrayOf(COLUMN_ARTICLE_IDS, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_JSON_DATA, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_TYPE, "TEXT NOT NULL DEFAULT ''")
        )

        fun buildSectionUri(id: Long): Uri {
            return ContentUris.withAppendedId(CONTENT_URI, id)
        }

        /**
         * The fixed category segment makes these URIs three segments long, so they differ from the
         * two-segment section/<id> form.
         */
        fun buildSectionCategory(categoryId: Long): Uri {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_CATEGORY)
                    .appendPath(categoryId.toString())
                    .build()
        }

        /**
         * Reads the id at index 2 of section/category/<id>, e.g. "5" for section/category/5;
         * shorter URIs throw IndexOutOfBoundsException.
         */
        fun getCategoryFromUri(uri: Uri) : String {
            return uri.pathSegments[2]
        }

    }

    /**
     * Saved category ids are strings, so its URIs are built with appendPath rather than
     * ContentUris.
     */
    object SavedCategoryEntry {
        val CONTENT_URI: Uri = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_SAVED_CATEGORY)
                .build()

        const val CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/$CONTENT_AUTHORITY/$PATH_SAVED_CATEGORY"
        const val CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/$CONTENT_AUTHORITY/$PATH_SAVED_CATEGORY"

        const val TABLE_NAME = PATH_SAVED_CATEGORY
        const val COLUMN_TYPE = "type"
        const val COLUMN_IMAGE = "image"

        const val _ID = "_id"

        val CREATE_UPDATE_TABLE = arrayOf(
                arrayOf(COLUMN_TYPE, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_IMAGE, "TEXT NOT NULL DEFAULT ''")
        )

        /**
         * Builds saved_category/<id>, which getSavedCategoryFromUri reads back at index 1.
         */
        fun buildSavedCategoryUri(id: String) : Uri {
            return CONTENT_URI.buildUpon()
                    .appendPath(id)
                    .build()
        }

        fun getSavedCategoryFromUri(uri: Uri) : String {
            return uri.pathSegments[1]
        }
    }

    object SavedCategoryRelationEntry {
        val CONTENT_URI: Uri = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_SAVED_CATEGORY_RELATION)
                .build()

        const val CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/$CONTENT_AUTHORITY/$PATH_SAVED_CATEGORY_RELATION"
        const val CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/$CONTENT_AUTHORITY/$PATH_SAVED_CATEGORY_RELATION"

        const val TABLE_NAME = PATH_SAVED_CATEGORY_RELATION
        const val COLUMN_ARTICLE_ID = "article_id"
        const val COLUMN_SAVED_CATEGORY_ID = "saved_category_id"

        const val _ID = "_id"

        val CREATE_UPDATE_TABLE = arrayOf(
                arrayOf(COLUMN_ARTICLE_ID, "TEXT NOT NULL DEFAULT ''"),
                arrayOf(COLUMN_SAVED_CATEGORY_ID, "TEXT NOT NULL DEFAULT ''")
        )

        /**
         * Builds saved_category_relation/saved_category/<id>; getSavedCategoryFromUri below reads
         * the id back at index 2.
         */
        fun buildSavedCategory(savedCategoryId: String) : Uri {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_SAVED_CATEGORY)
                    .appendPath(savedCategoryId)
                    .build()
        }

        fun getSavedCategoryFromUri(uri: Uri) : String {
            return uri.pathSegments[2]
        }

        /**
         * Numeric single-row form saved_category_relation/<id>, two segments long, unlike the form
         * above.
         */
        fun buildSavedCategoryRelationUri(id: Long): Uri {
            return ContentUris.withAppendedId(CONTENT_URI, id)
        }
    }
}

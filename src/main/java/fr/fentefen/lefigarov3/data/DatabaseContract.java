/*
 * Holds the table and column names for the article table, so SQL code shares one spelling of each
 * name.
 */
package fr.fentefen.lefigarov3.data;

import android.provider.BaseColumns;

/**
 * Class for database standards
 */
public class DatabaseContract {

    /**
     * Implementing BaseColumns also gives this table the standard _ID and _COUNT column names.
     */
    public static final class ArticleEntry implements BaseColumns {
        public static final String TABLE_NAME = "article";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_CATEGORY_ID = "category_id";
        public static final String COLUMN_UPDATE_TIMESTAMP = "update_timestamp";
    }
}

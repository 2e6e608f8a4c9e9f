package fr.fentefen.lefigarov3.data;

import android.content.Context;

/**
 * Picks the database file name used by the shared helper.
 */
public class ArticleDatabaseHelper extends ArticleAbstractDatabaseHelper {
    private final static String DATABASE_RELEASE_NAME = "madame.db";

    protected static String getDatabase() {
        return DATABASE_RELEASE_NAME;
    }
    /**
     * We do this on the private constructor so we can guarantee that it is called exactly once.
     */
    private ArticleDatabaseHelper(Context context) {
        super(context, getDatabase());
    }

    /**
     * Get the singleton database helper for this app. It'll be initialized if this is the first
     * call. Otherwise, the same instance is returned from a previous call.
     */
    public static synchronized ArticleAbstractDatabaseHelper getInstance(Context context) {
        // Synchronized so that concurrent first calls create only one helper. The first caller's
        // context is kept and later contexts are ignored.
        if (ArticleAbstractDatabaseHelper.sInstance == null)
            ArticleAbstractDatabaseHelper.sInstance = new ArticleDatabaseHelper(context);
        return ArticleAbstractDatabaseHelper.sInstance;
    }
}

package fr.fentefen.lefigarov3.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the app's earlier versions ("madame.db"): its article table keeps, by category, the favourites
 * that FavouriteMigrationWorker moves to the GraphQL database.
 */
public abstract class ArticleAbstractDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The version stays 1 and onUpgrade is empty. Raising it would run onUpgrade and change
     * nothing in the schema.
     */
    private static final int DATABASE_VERSION = 1;

    protected static ArticleAbstractDatabaseHelper sInstance;

    /** The application hands its legacy database out through this. */
    public interface ArticleDatabaseInterface {
        ArticleAbstractDatabaseHelper getDatabase();
    }

    protected ArticleAbstractDatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps the table an earlier version left. The table has no key, so one _id
        // can appear in several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS article (_id TEXT, category_id INTEGER, url TEXT, update_timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

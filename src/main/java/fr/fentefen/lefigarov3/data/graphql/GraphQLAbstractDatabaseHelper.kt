/*
 * Defines the SQLite schema shared by its subclasses: five tables whose columns come from the
 * CREATE_UPDATE_TABLE arrays in ArticleDatabaseContract. onCreate drops and rebuilds all five,
 * then lets the subclass add its own tables through postOnCreate; onDowngrade reuses onCreate,
 * wiping stored rows. onUpgrade runs between preOnUpgrade and postOnUpgrade. It creates tables
 * older versions lacked and tries to add each table's contract columns, ignoring failures for
 * columns already present. Every create and alter is handed a possibly null database and runs
 * nothing when it is null.
 */
package fr.fentefen.lefigarov3.data.graphql

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import fr.fentefen.lefigarov3.data.ArticleDatabaseContract

abstract class GraphQLAbstractDatabaseHelper
    : SQLiteOpenHelper {

    /**
     * Constructor
     */
    constructor(context: Context,
                dbname: String) : super(context,
            dbname,
            null,
            DATABASE_VERSION)

    companion object {
        // Lives in the abstract class's companion, so one slot is shared by every subclass rather
        // than one per subclass.
        var sInstance: GraphQLAbstractDatabaseHelper? = null

        // Raising this makes the next open of an older database run onUpgrade with the stored
        // version as oldVersion, while lowering it runs onDowngrade. The checks against 9 and 11
        // in onUpgrade compare with that stored value.
        const val DATABASE_VERSION = 12
    }

    /**
     * Create articles table.
     */
    private fun createArticles(sqLiteDatabase: SQLiteDatabase?) {
        // Each CREATE_UPDATE_TABLE row is read as a pair: [0] is the column name and [1] its type
        // text. Rows {a, TEXT} and {b, INTEGER} would give "CREATE TABLE article (_id TEXT PRIMARY
        // KEY, a TEXT, b INTEGER );". An SQL error is printed and swallowed, so onCreate carries
        // on with the next table.
        try {
            if (sqLiteDatabase != null) {
                // Dropping first lets this run on a database that already has the table, as
                // onDowngrade and onUpgrade do, at the cost of all its rows.
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS article")
            }
            val builder = StringBuilder()
            builder.append("CREATE TABLE ")
            builder.append("article")
            builder.append(" (")
            builder.append("_id")
            builder.append(" TEXT PRIMARY KEY")
            val length: Int = ArticleDatabaseContract.ArticleEntry.CREATE_UPDATE_TABLE.size
            for (i in 0 until length) {
                builder.append(", ")
                builder.append(ArticleDatabaseContract.ArticleEntry.CREATE_UPDATE_TABLE[i][0])
                builder.append(" ")
                builder.append(ArticleDatabaseContract.ArticleEntry.CREATE_UPDATE_TABLE[i][1])
            }
            builder.append(" );")
            // With a null database the statement is built but never run.
            sqLiteDatabase?.execSQL(builder.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Create categories table.
     */
    private fun createCategories(sqLiteDatabase: SQLiteDatabase?) {
        try {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS category")
            }
            val builder = StringBuilder()
            builder.append("CREATE TABLE ")
            builder.append("category")
            builder.append(" (")
            builder.append("_id")
            // INTEGER PRIMARY KEY makes _id the SQLite rowid, so an insert without one gets a
            // generated id, unlike the TEXT keys of article and saved_category.
            builder.append(" INTEGER PRIMARY KEY")
            val length: Int = ArticleDatabaseContract.CategoryEntry.CREATE_UPDATE_TABLE.size
            for (i in 0 until length) {
                builder.append(", ")
                builder.append(ArticleDatabaseContract.CategoryEntry.CREATE_UPDATE_TABLE[i][0])
                builder.append(" ")
                builder.append(ArticleDatabaseContract.CategoryEntry.CREATE_UPDATE_TABLE[i][1])
            }
            builder.append(" );")
            sqLiteDatabase?.execSQL(builder.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Create saved category table
     */
    private fun createSavedCategory(sqLiteDatabase: SQLiteDatabase?) {
        try {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS saved_category")
            }
            val builder = StringBuilder()
            builder.append("CREATE TABLE ")
            builder.append("saved_category")
            builder.append(" (")
            builder.append("_id")
            builder.append(" TEXT PRIMARY KEY")
            val length: Int = ArticleDatabaseContract.SavedCategoryEntry.CREATE_UPDATE_TABLE.size
            for (i in 0 until length) {
                builder.append(", ")
                builder.append(ArticleDatabaseContract.SavedCategoryEntry.CREATE_UPDATE_TABLE[i][0])
                builder.append(" ")
                builder.append(ArticleDatabaseContract.SavedCategoryEntry.CREATE_UPDATE_TABLE[i][1])
            }
            builder.append(" );")
            sqLiteDatabase?.execSQL(builder.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Create saved category relation table
     */
    private fun createSavedCategoryRelation(sqLiteDatabase: SQLiteDatabase?) {
        try {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS saved_category_relation")
            }
            val builder = StringBuilder()
            builder.append("CREATE TABLE ")
            builder.append("saved_category_relation")
            builder.append(" (")
            builder.append("_id")
            // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
            builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT")
            val length: Int = ArticleDatabaseContract.SavedCategoryRelationEntry.CREATE_UPDATE_TABLE.size
            for (i in 0 until length) {
                builder.append(", ")
                builder.append(ArticleDatabaseContract.SavedCategoryRelationEntry.CREATE_UPDATE_TABLE[i][0])
                builder.append(" ")
                builder.append(ArticleDatabaseContract.SavedCategoryRelationEntry.CREATE_UPDATE_TABLE[i][1])
            }
            builder.append(" );")
            sqLiteDatabase?.execSQL(builder.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Create sections table
     */
    private fun createSections(sqLiteDatabase: SQLiteDatabase?) {
        try {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS section")
            }
            val builder = StringBuilder()
            builder.append("CREATE TABLE ")
            builder.append("section")
            builder.append(" (")
            builder.append("_id")
            builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT")
            val length: Int = ArticleDatabaseContract.SectionEntry.CREATE_UPDATE_TABLE.size
            for (i in 0 until length) {
                builder.append(", ")
                builder.append(ArticleDatabaseContract.SectionEntry.CREATE_UPDATE_TABLE[i][0])
                builder.append(" ")
                builder.append(ArticleDatabaseContract.SectionEntry.CREATE_UPDATE_TABLE[i][1])
            }
            builder.append(" );")
            sqLiteDatabase?.execSQL(builder.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Upgrade tables
     */
    private fun upgradeTables(sqLiteDatabase: SQLiteDatabase?) {
        // Try to add columns
        var length: Int = ArticleDatabaseContract.ArticleEntry.CREATE_UPDATE_TABLE.size
        // Every contract column is tried on every upgrade, not only new ones. Each ALTER has its
        // own try, so one failure does not skip the remaining columns. A table that does not exist
        // makes each of its ALTERs fail and be ignored the same way.
        for (i in 0 until length) {
            try {
                sqLiteDatabase?.execSQL("ALTER TABLE article" +
                        " ADD COLUMN " + ArticleDatabaseContract.ArticleEntry.CREATE_UPDATE_TABLE[i][0] +
                        " " + ArticleDatabaseContract.ArticleEntry.CREATE_UPDATE_TABLE[i][1] + ";")
            } catch (ex: Exception) {
                // Column may already exist, ignore
            }
        }
        length = ArticleDatabaseContract.CategoryEntry.CREATE_UPDATE_TABLE.size
        for (i in 0 until length) {
            try {
                sqLiteDatabase?.execSQL("ALTER TABLE category" +
                        " ADD COLUMN " + ArticleDatabaseContract.CategoryEntry.CREATE_UPDATE_TABLE[i][0] + " " +
                        ArticleDatabaseContract.CategoryEntry.CREATE_UPDATE_TABLE[i][1] + ";")
            } catch (ex: Exception) {
                // Column may already exist, ignore
            }
        }
        length = ArticleDatabaseContract.SectionEntry.CREATE_UPDATE_TABLE.size
        for (i in 0 until length) {
            try {
                sqLiteDatabase?.execSQL("ALTER TABLE section" +
                        " ADD COLUMN " + ArticleDatabaseContract.SectionEntry.CREATE_UPDATE_TABLE[i][0] + " " +
                        ArticleDatabaseContract.SectionEntry.CREATE_UPDATE_TABLE[i][1] + ";")
            } catch (ex: Exception) {
                // Column may already exist, ignore
            }
        }
        length = ArticleDatabaseContract.SavedCategoryEntry.CREATE_UPDATE_TABLE.size
        for (i in 0 until length) {
            try {
                sqLiteDatabase?.execSQL("ALTER TABLE saved_category" +
                        " ADD COLUMN " + ArticleDatabaseContract.SavedCategoryEntry.CREATE_UPDATE_TABLE[i][0] + " " +
                        ArticleDatabaseContract.SavedCategoryEntry.CREATE_UPDATE_TABLE[i][1] + ";")
            } catch (ex: Exception) {
                // Column may already exist, ignore
            }
        }
        length = ArticleDatabaseContract.SavedCategoryRelationEntry.CREATE_UPDATE_TABLE.size
        for (i in 0 until length) {
            try {
                sqLiteDatabase?.execSQL("ALTER TABLE saved_category_relation" +
                        " ADD COLUMN " + ArticleDatabaseContract.SavedCategoryRelationEntry.CREATE_UPDATE_TABLE[i][0] + " " +
                        ArticleDatabaseContract.SavedCategoryRelationEntry.CREATE_UPDATE_TABLE[i][1] + ";")
            } catch (ex: Exception) {
                // Column may already exist, ignore
            }
        }
    }

    /**
     * Database creation.
     */
    override fun onCreate(sqLiteDatabase: SQLiteDatabase?) {
        // postOnCreate runs last, after all five base tables exist.
        createCategories(sqLiteDatabase)
        createArticles(sqLiteDatabase)
        createSections(sqLiteDatabase)
        createSavedCategory(sqLiteDatabase)
        createSavedCategoryRelation(sqLiteDatabase)
        postOnCreate(sqLiteDatabase)
    }

    /**
     * Database downgrade.
     */
    override fun onDowngrade(db: SQLiteDatabase,
                             oldVersion: Int,
                             newVersion: Int) {
        // SQLiteOpenHelper's default onDowngrade throws. Rebuilding through onCreate instead drops
        // and recreates every base table, losing their data, and also runs postOnCreate.
        onCreate(db)
    }

    /**
     * Database upgrade.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase?,
                           oldVersion: Int,
                           newVersion: Int) {
        // preOnUpgrade sees the tables exactly as the old version left them.
        preOnUpgrade(sqLiteDatabase, oldVersion, newVersion)
        // Databases older than version 9 get both saved-category tables built here. Doing so
        // before upgradeTables means the ALTERs on them that follow find every column present,
        // fail and are ignored.
        if (oldVersion < 9) {
            createSavedCategory(sqLiteDatabase)
            createSavedCategoryRelation(sqLiteDatabase)
        }
        upgradeTables(sqLiteDatabase)
        // Example: upgrading from 10 skips the block above (10 is not below 9) but runs this one.
        // Section is dropped and rebuilt with every contract column after its ALTERs; upgrading
        // from 11 keeps the section rows.
        if (oldVersion < 11) {
            createSections(sqLiteDatabase)
        }
        // postOnUpgrade runs last, after base tables are created and altered.
        postOnUpgrade(sqLiteDatabase, oldVersion, newVersion)
    }

    /**
     * To be able to create specific table in subclass
     */
    protected abstract fun postOnCreate(sqLiteDatabase: SQLiteDatabase?)

    /**
     * To be able to create specific table in subclass
     */
    protected abstract fun postOnUpgrade(sqLiteDatabase: SQLiteDatabase?,
                                         oldVersion: Int,
                                         newVersion: Int)

    /**
     * To be able to create specific table in subclass
     */
    protected abstract fun preOnUpgrade(sqLiteDatabase: SQLiteDatabase?,
                                        oldVersion: Int,
                                        newVersion: Int)
}

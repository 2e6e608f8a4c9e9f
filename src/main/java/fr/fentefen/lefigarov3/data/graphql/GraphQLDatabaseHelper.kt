/*
 * Supplies the SQLite helper for the database file named by DATABASE by filling in the creation
 * and upgrade hooks of GraphQLAbstractDatabaseHelper. When the database is first created,
 * postOnCreate seeds the category table from parallel hard-coded arrays inside one transaction,
 * and the upgrade hooks do nothing. getInstance builds one shared helper on its first call and
 * returns that same helper afterwards.
 */
package fr.fentefen.lefigarov3.data.graphql

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import fr.fentefen.lefigarov3.Commons
import fr.fentefen.lefigarov3.utils.Utils

class GraphQLDatabaseHelper private constructor(context: Context) : GraphQLAbstractDatabaseHelper(context, DATABASE) {

    override fun preOnUpgrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    override fun postOnCreate(sqLiteDatabase: SQLiteDatabase?) {
        // The !! throws if a null database is ever passed, so seeding needs a real handle.
        insertBaseCategories(sqLiteDatabase!!)
    }

    override fun postOnUpgrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    /**
     * The Commons arrays are read together by index, so each one must be at least as long as
     * HARD_CODED_CATEGORY_IDS. A shorter array throws inside the try, and then no row is kept.
     */
    private fun insertBaseCategories(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.beginTransaction()

        try {
            for (i in 0 until Commons.HARD_CODED_CATEGORY_IDS.size) {
                val categoryId = Commons.HARD_CODED_CATEGORY_IDS[i]
                // Each id is used as both the _id and the position, so id 3 gives _id 3 and
                // position 3.
                sqLiteDatabase.execSQL("INSERT INTO category (_id, position, name, ranking_type, " +
                        "domain, server_id, url) values(" +
                        categoryId + ", " + categoryId + ", '" +
                        Commons.HARD_CODED_CATEGORY_NAMES[i] + "', '" +
                        Commons.HARD_CODED_RANKING_TYPES[i] + "', '" +
                        Commons.HARD_CODED_DOMAINS[i] + "', '" +
                        Commons.HARD_CODED_SERVER_IDS[i] + "', '" +
                        Commons.HARD_CODED_URLS[i] + "');")
            }
            sqLiteDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            Utils.handleException(e)
        } finally {
            // Ending without setTransactionSuccessful rolls back every insert already made, so
            // either all rows are kept or none are.
            sqLiteDatabase.endTransaction()
        }
    }

    companion object {

        const val DATABASE = "madame_graphql.db"

        /**
         * Return a singleton instance of DatabaseHelper.
         *
         * @param context The Context within which to work, used to create the DB
         * @return a SQLite database helper.
         */
        @Synchronized
        fun getInstance(context: Context): GraphQLAbstractDatabaseHelper {
            // Because the method is @Synchronized, two first calls at the same time still build
            // only one helper.
            if (sInstance == null) {
                sInstance = GraphQLDatabaseHelper(context)
            }
            return sInstance!!
        }
    }
}

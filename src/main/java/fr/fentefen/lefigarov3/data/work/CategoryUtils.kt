/*
 * Applies a configuration response from the server: policy keys go to preferences, sections
 * replace the category table, and the radio URL, default ranking types and events go into global
 * fields and are persisted. Categories are written in one transaction that stamps every row with
 * the same time, keeps user choices from existing rows and deletes rows in the id range whose
 * stamp differs. Named categories are also sent to Firebase App Indexing, and content observers
 * are notified at the end.
 */
package fr.fentefen.lefigarov3.data.work

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils

import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.Indexable

import fr.fentefen.lefigarov3.ArticleCommons
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.CommonsLowerBase
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract
import fr.fentefen.lefigarov3.data.graphql.GraphQLDatabaseInterface
import fr.fentefen.lefigarov3.data.model.graphql.Category
import fr.fentefen.lefigarov3.data.model.graphql.helper.ConfigurationResponse
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface
import fr.fentefen.lefigarov3.utils.ArticleUtils
import fr.fentefen.lefigarov3.utils.UtilsBase

object CategoryUtils {

    /**
     * Without a database from the application, every db call below is skipped through safe calls,
     * yet indexing and the change notification still happen.
     */
    private fun proceedWithCategories(context: Context, categories: MutableList<Category>) {

        val currentTimestamp = System.currentTimeMillis()
        val db: SQLiteDatabase?
        try {
            db = if (context.applicationContext is GraphQLDatabaseInterface) {
                (context.applicationContext as GraphQLDatabaseInterface).graphQLDatabase.writableDatabase
            } else {
                null
            }
        } catch (e: Exception) {
            if (context.applicationContext is LeFenbelixApplicationInterface) {
                (context.applicationContext as LeFenbelixApplicationInterface).handleException(e)
            }
            return
        }

        val cv = ArrayList<ContentValues>()
        val indexables = ArrayList<Indexable>()
        categories.forEach { item ->
            item.updateTimestamp = currentTimestamp
            // The previous row is read before the insert overwrites it, so the user's choice,
            // position and date carry over the refresh.
            val oldCat: Category? = ArticleUtils.getGraphQLCategory(context, item.id)
            if (null != oldCat) {
                item.setIsChosen(oldCat.isChosen)
                item.userPosition = oldCat.userPosition
                item.dateUpdated = oldCat.dateUpdated
            }
            val values = item.contentValues
            cv.add(values)

            if (TextUtils.isEmpty(item.name).not()) {
                val indexable = Indexable.Builder()
                        .setUrl("http://fenbelix.fr/section/${item.id}")
                        .setName(item.name)
                        .build()
                indexables.add(indexable)
            }
        }
        try {
            db?.beginTransaction()
            cv.forEach {
                // CONFLICT_REPLACE replaces any row with the same _id instead of failing.
                db?.insertWithOnConflict("category", "_id", it, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // Remove categories not refreshed in this pass, below id 74088
            db?.delete("category", "update_timestamp != ? AND _id < ?", arrayOf(currentTimestamp.toString(), "74088"))
            db?.setTransactionSuccessful()

            // Indexing runs after setTransactionSuccessful, so if it throws, the exception is only
            // reported and the finally block still commits the category writes.
            val firebaseAppIndex = FirebaseAppIndex.getInstance(context)
            firebaseAppIndex.update(*indexables.toTypedArray())
        } catch (e: Exception) {
            if (context.applicationContext is LeFenbelixApplicationInterface) {
                (context.applicationContext as LeFenbelixApplicationInterface).handleException(e)
            }
        } finally {
            db?.endTransaction()
        }
        // Empties the caller's list, which is the sections list of the configuration response.
        categories.clear()
        cv.clear()
        context.contentResolver.notifyChange(ArticleDatabaseContract.CategoryEntry.CONTENT_URI, null)
    }

    /**
     * A null response does nothing; each part is applied only when present, except the radio URL,
     * which is always assigned.
     */
    fun proceedWithConfiguration(context: Context, configurationResponse: ConfigurationResponse?) {
        configurationResponse?.let {
            it.policyKeys?.let { keys ->
                val editor = context.getSharedPreferences("com.fenbelix.tvmag.fr.policy_keys", Context.MODE_PRIVATE).edit()
                // Keys are added or overwritten; stored keys absent from the response remain.
                keys.keys.forEach { key ->
                    editor.putString(key, keys[key])
                }
                editor.apply()
            }
            it.sections?.let { c ->
                proceedWithCategories(context, c)
            }
            CommonsBase.RADIO_URL = it.radioUrl
            it.rankingTypes?.let { tr ->
                CommonsBase.TOPIC_DEFAULT_RANKING_TYPE = tr.defaultTopicRankingType
                CommonsBase.SECTION_DEFAULT_RANKING_TYPE = tr.defaultSectionRankingType
                UtilsBase.saveDefaultRankingTypes(context)
            }
            it.events?.let { list ->
                ArticleCommons.sEvents.clear()
                // The map is keyed by topic, so for two valid events on one topic the later one
                // wins; formatDate runs before the validity check.
                list.forEach { event ->
                    event.formatDate()
                    if (event.isValid) {
                        ArticleCommons.sEvents[event.topic] = event
                    }
                }
                // commit writes synchronously, so the events JSON is on disk when this returns.
                context.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).edit().putString("com.fenbelix.tvmag.fr.settings.events_data", CommonsLowerBase.sGson.toJson(ArticleCommons.sEvents)).commit()
            }
        }
    }
}

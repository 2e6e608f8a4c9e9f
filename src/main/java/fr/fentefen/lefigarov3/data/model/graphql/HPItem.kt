/*
 * Converts a home-page entry to and from a database row. getContentValues collects the ids of the
 * entry's article-type links and flags the ones listed as read. It then serializes the whole
 * object to JSON with the shared Gson instance and adds category, position, timestamp, news flags
 * and the type name beside it. newInstance reverses this by parsing json_data from a cursor row
 * and copying _ID into id. Read state lives on the nested article objects, so setReadArticle
 * changes only memory until the entry is serialized again.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import android.content.ContentValues
import android.database.Cursor
import android.provider.BaseColumns

import fr.fentefen.lefigarov3.CommonsLowerBase
import fr.fentefen.lefigarov3.utils.UtilsLowerBase

import org.apache.commons.lang3.StringUtils

class HPItem(
    var type: HPItemType,
    val item: ArticleBaseLinkProfile?,
    val items: ArrayList<ArticleBaseLinkProfile>?,
    var title: String?,
    val image: Image?,
    var remoteId: String?,
    var otherHpItemObject: OtherHpItemObject?,
) {
    /**
     * Set only by newInstance from the row's _ID; an entry built any other way keeps 0.
     */
    var id: Long = 0

    fun getContentValues(position: Int, timestamp: Long, categoryId: Long, readArticleIds: List<String>, isNews: Boolean = false): ContentValues {
        val list = ArrayList<String>()
        // Only links whose article type isArticle contribute ids. For example, item "a1" plus
        // items "a2" (not an article) and "a3" produce "a1,a3".
        if (item != null || items !=null && !items.isEmpty()) {
            if (item != null && item.articleBase?.type?.isArticle == true) {
                list.add(item.articleBase!!.id)
                if (readArticleIds.contains(item.articleBase!!.id)) {
                    item.articleBase?.isRead = true
                }
            }
            if (items != null) {
                for (articleBaseLinkProfile in items) {
                    if (articleBaseLinkProfile.articleBase?.type?.isArticle == true) {
                        list.add(articleBaseLinkProfile.articleBase!!.id)
                        if (readArticleIds.contains(articleBaseLinkProfile.articleBase!!.id)) {
                            articleBaseLinkProfile.articleBase?.isRead = true
                        }
                    }
                }
            }
        }

        // The read flags are set above before the JSON is built here, so json_data already carries
        // them.
        val contentValues: ContentValues = updatedContentValues
        contentValues.put("category_id", categoryId)
        contentValues.put("position", position)
        contentValues.put("update_timestamp", timestamp)
        contentValues.put("is_news", isNews)
        // is_not_active always receives the same value as is_news.
        contentValues.put("is_not_active", isNews)
        // Stores the Kotlin constant name, such as TABOOLA_AD, not its serialized JSON name.
        contentValues.put("json_type", type.name)
        contentValues.put("article_ids", StringUtils.join(list, SEPARATOR))
        return contentValues
    }

    val updatedContentValues: ContentValues
        get() {
            val contentValues = ContentValues()
            // Each call builds a fresh ContentValues holding every serialized field of this
            // object, including id and the nested read flags.
            val toJson = CommonsLowerBase.sGson.toJson(this)
            contentValues.put("json_data", toJson)
            return contentValues
        }

    /**
     * Checks the single item first, then the list, and returns on the first RECIPE found.
     */
    val isThereAnyRecipe: Boolean
        get() {
            if (item?.articleBase?.type == ArticleType.RECIPE) {
                return true
            }
            if (items != null) {
                for (articleBaseLinkProfile in items) {
                    if (articleBaseLinkProfile.articleBase?.type == ArticleType.RECIPE) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * Marks every link whose article id matches, in both item and items, not just the first.
     */
    fun setReadArticle(articleId: String) {
        if (item != null && item.articleBase?.id == articleId) {
            item.articleBase?.isRead = true
        }
        if (items != null) {
            for (articleBaseLinkProfile in items) {
                if (articleBaseLinkProfile.articleBase?.id == articleId) {
                    articleBaseLinkProfile.articleBase?.isRead = true
                }
            }
        }
    }

    val imageUrl: String?
        get() = if (image != null) image.url else null

    val url: String?
        get() = otherHpItemObject?.url

    val isLast: Boolean
        get() = otherHpItemObject?.isLast ?: false

    companion object {

        const val SEPARATOR = ','

        /**
         * Returns null when the row has no json_data. If _ID is absent, id stays at whatever the
         * JSON held. The _ID value is cast to String and parsed with toLong, so a non-numeric
         * value throws.
         */
        fun newInstance(cursor: Cursor): HPItem? {
            val hashtable = UtilsLowerBase.getHashtable(cursor)

            var type: HPItem? = null
            if (hashtable["json_data"] != null) {
                type = CommonsLowerBase.sGson.fromJson(hashtable["json_data"] as String, HPItem::class.java)
            }
            if (hashtable.get(BaseColumns._ID) != null && type != null) {
                type.id = (hashtable.get(BaseColumns._ID) as String).toLong()
            }
            return type
        }
    }
}

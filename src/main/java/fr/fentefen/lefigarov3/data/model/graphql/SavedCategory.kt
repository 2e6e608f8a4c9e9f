/*
 * Models a saved category and converts it to and from database rows: contentValues builds a row
 * keyed by _id, type and image, while newInstance reads one back through a cursor and returns null
 * when id or type is missing or empty.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import android.content.ContentValues
import android.database.Cursor
import fr.fentefen.lefigarov3.utils.UtilsLowerBase

class SavedCategory(
    val id: String,
    val type: String,
    var image: String?
) {

    /**
     * Selection state and the article list are not part of the row, so they start at their
     * defaults after newInstance.
     */
    var isSelected: Boolean = false
    var articles: List<String> = mutableListOf()

    val contentValues: ContentValues
        get() {
            val cv = ContentValues()
            cv.put("_id", id)
            cv.put("type", type)
            cv.put("image", this.image)
            return cv
        }

    companion object {

        fun newInstance(cursor: Cursor): SavedCategory? {
            val data = UtilsLowerBase.getHashtable(cursor)
            val id = data.get("_id")
            val type = data.get("type")
            val image = data.get("image")
            return if (id?.isNotEmpty() == true && type?.isNotEmpty() == true) {
                SavedCategory(id, type, image)
            } else {
                null
            }
        }
    }
}

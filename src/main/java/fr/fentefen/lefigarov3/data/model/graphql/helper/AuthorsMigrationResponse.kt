/*
 * Unpacks a response that maps ids to journalist records into a flat Author list. Each author is
 * typed JOURNALIST, with its signature as the name and its id. A missing data object or map gives
 * an empty list.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Author
import fr.fentefen.lefigarov3.data.model.graphql.AuthorType

class AuthorsMigrationResponse(val data: DataJournalistInfo?) {

    class AuthorJournalistInfo(val id: String, val signature: String) {

        fun getAuthor(): Author {
            return Author(AuthorType.JOURNALIST, signature, id)
        }
    }

    class DataJournalistInfo(val journalistsInfosFromEidosIds: Map<String, AuthorJournalistInfo>?)

    val authors: List<Author> get() {
        val authors = ArrayList<Author>()
        if (data?.journalistsInfosFromEidosIds != null) {
            // The list follows the map's key iteration order, and keys whose value is null are
            // skipped.
            for (key in data.journalistsInfosFromEidosIds.keys) {
                if (data.journalistsInfosFromEidosIds[key] != null) {
                    val authorJournalistInfo = data.journalistsInfosFromEidosIds[key]
                    authors.add(authorJournalistInfo!!.getAuthor())
                }
            }
        }
        return authors
    }
}

/*
 * Orders Post values newest first by their timestamps.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.post.Post

class ResourceResponseGetPostDataInlinedSortByDescendingClosure<T> : Comparator<Any?> {

    /**
     * Arguments are swapped so larger timestamps sort first; a non-Post argument throws
     * ClassCastException.
     */
    override fun compare(a: Any?, b: Any?) = compareValues((b as Post).timestamp, (a as Post).timestamp)
}

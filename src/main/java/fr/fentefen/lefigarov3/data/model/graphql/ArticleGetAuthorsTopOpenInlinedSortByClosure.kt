/*
 * Orders elements by Author name; any non-Author element throws ClassCastException.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class ArticleGetAuthorsTopOpenInlinedSortByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Author).name, (o2 as Author).name)
    }
}

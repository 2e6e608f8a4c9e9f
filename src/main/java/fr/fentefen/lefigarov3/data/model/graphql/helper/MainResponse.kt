/*
 * Exposes articles, homepage items and section name directly from data.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class MainResponse(val data: DataResponse) {
    val articles get() = data.articles
    val HPItems get() = data.hpItems
    val name get() = data.section.name
}

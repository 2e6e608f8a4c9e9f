/*
 * Flattens the elements of a ranking, in order, into articles or home-page items. getHPItems marks
 * the top slot group as the first element, plus the second when the first is an event element.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.HPItem

class RankingResponse(
        val elements: List<ElementResponse>
) {

    fun getArticles(): ArrayList<Article> {
        val articles = ArrayList<Article>()
        elements.forEach { articles.addAll(it.getArticles()) }
        return articles
    }

    fun getHPItems(modifyFirstItem: Boolean): ArrayList<HPItem> {
        val hpItems = ArrayList<HPItem>()
        var index = 0
        var onBreakingNews = false // The first element is an event element rather than an article
        for (element in elements) {
            if (index == 0 && element.isEventElementType()) {
                onBreakingNews = true
            }
            val oneToFour = index == 0 || (index == 1 && onBreakingNews)
            // The modify flag goes to whichever element is reached while hpItems is still empty.
            // An element that yields no items therefore passes the flag on to the next.
            hpItems.addAll(element.getHPItems((hpItems.size == 0 && modifyFirstItem), oneToFour))
            ++index
        }
        return hpItems
    }

    fun wasAnyItemPossiblyNotSupported(): Boolean {
        return elements.isNotEmpty()
    }

}

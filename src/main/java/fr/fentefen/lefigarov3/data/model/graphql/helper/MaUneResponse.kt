/*
 * Builds three views of the same nullable section list, each selected by section id: a flat
 * article list, one gallery entry per section, and a list of normal entries sorted newest first.
 * Every method walks data.sections and skips null sections and sections without resourcesContent.
 * Every method also drops content whose type is UNDEFINED. The grid and list methods each keep a
 * fresh per-call list of seen article ids, so an article that appears in several sections is kept
 * only once, at its first occurrence.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import android.text.TextUtils
import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType
import fr.fentefen.lefigarov3.data.model.graphql.HPItem
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType
import fr.fentefen.lefigarov3.data.model.graphql.OtherHpItemObject

class MaUneResponse(val data: MaUneData?) {
    /**
     * Output follows section order, not the order of ids, and is not deduplicated. Each kept
     * article is changed in place: listImage is set to its main media image, or to null when it
     * has no main media.
     */
    fun getArticles(ids: List<String>): ArrayList<Article> {
        val items = ArrayList<Article>()
        data?.sections?.let {
            it.forEach { section ->
                if (section?.resourcesContent != null && ids.contains(section.id)) {
                    section.resourcesContent.forEach { resource ->
                        val article = resource.article
                        if (article != null && article.type != ArticleType.UNDEFINED) {
                            article.listImage = article.mainMedia?.image
                            items.add(article)
                        }
                    }
                }
            }
        }
        return items
    }

    /**
     * The outer loop runs over ids, so galleries come out in ids order. For example, ids [b, a]
     * give b's gallery before a's.
     */
    fun getGridItems(ids: List<String>): List<HPItem> {
        val items: ArrayList<HPItem> = ArrayList()
        val process: ArrayList<String> = ArrayList()
        data?.sections?.let {
            ids.forEach { id ->
                it.forEach {
                    if (it?.resourcesContent != null && id == it.id) {
                        val resources: ArrayList<ArticleBaseLinkProfile> = ArrayList()
                        it.resourcesContent.forEach {
                            val articleBase = it.articleBase
                            // The seen list spans all sections, so a later section whose articles
                            // were all taken earlier ends up with no resources and is skipped.
                            if (articleBase != null && articleBase.type != ArticleType.UNDEFINED && !process.contains(articleBase.id)) {
                                process.add(articleBase.id)
                                resources.add(ArticleBaseLinkProfile(articleBase, null))
                            }
                        }
                        if (resources.size > 0) {
                            // TextUtils.isEmpty treats a null url as empty, so a section without a
                            // url gets no extra object.
                            val otherObject = if (!TextUtils.isEmpty(it.url)) OtherHpItemObject(null, it.url, false) else null
                            items.add(HPItem(HPItemType.GALLERY, null, resources, it.name, null, it.id, otherObject))
                        }
                    }
                }
            }
        }
        return items
    }

    fun getListItems(ids: List<String>): List<HPItem> {
        val items: ArrayList<HPItem> = ArrayList()
        val process: ArrayList<String> = ArrayList()
        data?.sections?.let {
            it.forEach {
                if (it?.resourcesContent != null && ids.contains(it.id)) {
                    it.resourcesContent.forEach {
                        val articleBase = it.articleBase
                        if (articleBase != null && articleBase.type != ArticleType.UNDEFINED && !process.contains(articleBase.id)) {
                            process.add(articleBase.id)
                            items.add(HPItem(HPItemType.NORMAL, ArticleBaseLinkProfile(articleBase, null), null, null, null, null, null))
                        }
                    }
                }
            }
        }
        // sortByDescending treats null timestamps as the smallest value, so those entries go last.
        // Entries with equal timestamps keep their section order.
        if (items.size > 1) {
            items.sortByDescending { it.item?.articleBase?.createdTimestamp }
        }
        return items
    }

    inner class MaUneData(val sections: List<MaUneSectionResponse>?)
}

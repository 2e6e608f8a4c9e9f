/*
 * Models a section from the GraphQL response and derives its home-page items, articles, ad id and
 * partner from the nested ranking and partner list. getHPItems builds items from the ranking and
 * then may retype those with partner text.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.HPItem
import fr.fentefen.lefigarov3.data.model.graphql.Media

class SectionResponse(
        val name: String?,
        val ranking: RankingResponse?,
        val adAppNexus: GraphQLAd?,
        val layout: String?,
        val headline: String?,
        val subhead: String?,
        val standfirst: String?,
        val mainMedia: Media?,
        val url: String?,
        val id: String?,
        val partners: List<PartnerResponse>?
) {
    fun getHPItems(modifyFirstItem: Boolean, isFromTopic: Boolean = false): ArrayList<HPItem> {
        val hpItems: ArrayList<HPItem> = ranking?.getHPItems(modifyFirstItem) ?: ArrayList()

        // Retypes for a non-topic section outside the two excluded ids, or for a topic section
        // with no partners; items with no modifiedToPartner type, or with empty partnerText, keep
        // their type.
        if (!isFromTopic && this.shouldChangePartners() || isFromTopic && !isPartner()) {
            hpItems.forEach {
                val newType = it.type.modifiedToPartner ?: return@forEach
                it.item?.articleBase?.let { articleBase ->
                    if (articleBase.partnerText?.isNotEmpty() == true) {
                        it.type = newType
                    }
                }
            }
        }

        return hpItems
    }

    val isMagazine get() = "MAGAZINE" == layout

    val adId get() = adAppNexus?.adId

    val articles get() = ranking?.getArticles() ?: ArrayList()

    /**
     * Only the first partner in the list is used.
     */
    val partner get() = if (isPartner()) partners!![0].partner else null

    fun isPartner() = partners != null && partners!!.isNotEmpty()

    fun shouldChangePartners() = id != "bGVmaWdhcm8uZnJfXzA2MDExX19TZWN0aW9u" && id != "Z3VpZGUtYWNoYXQubGVmaWdhcm8uZnJfX2d1aWRlLWFjaGF0LWhvbWVwYWdlX19TZWN0aW9u"
}

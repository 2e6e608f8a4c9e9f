/*
 * Wraps a topic query result, turning its section into a headline block that carries the top and
 * middle partners, plus the bottom partner as a separate trailing item.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.SinglePartnerItem
import fr.fentefen.lefigarov3.data.model.graphql.TopicFirstItem

class TopicResourceResponse(val data: TopicResponse) {
    fun getTopicFirstItem(): TopicFirstItem? {
        return data.topic?.let {
            // A topic without a headline gives null, even when partners are present.
            if (it.headline != null) {
                TopicFirstItem(
                    it.headline, it.subhead, it.standfirst, it.mainMedia, it.partner?.topPartner,
                    it.partner?.middlePartner)
            } else {
                null
            }
        }
    }

    fun getLastItem(): SinglePartnerItem? {
        return data.topic?.partner?.bottomPartner
    }

    val name: String? get() {
        return data.topic?.subhead
    }
}

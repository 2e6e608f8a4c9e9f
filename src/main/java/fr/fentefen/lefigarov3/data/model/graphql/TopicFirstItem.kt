/*
 * Holds a topic's lead item: a title, an optional header, subtitle and media, and two partner
 * slots.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class TopicFirstItem(
    val title: String,
    val header: String?,
    val subTitle: String?,
    val media: Media?,
    val partnerTop: SinglePartnerItem?,
    val partnerMiddle: SinglePartnerItem?
)

/*
 * Bundles optional parts of a list entry. Every field defaults to null except isLast, which
 * defaults to false.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import fr.fentefen.lefigarov3.data.model.DynamicWidgetItem

class OtherHpItemObject(
    val topicFirstItem: TopicFirstItem? = null,
    val url: String? = null,
    val isLast: Boolean? = false,
    val adsFormat: Int? = null,
    val dynamicWidgetItem: DynamicWidgetItem? = null
)

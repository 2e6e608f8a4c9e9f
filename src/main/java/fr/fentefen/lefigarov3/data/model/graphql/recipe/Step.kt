/*
 * Holds one instruction step and splits its items into two complementary groups: paragraphs and
 * headings versus everything else. Both methods keep item order and return null instead of an
 * empty list, including when items is null.
 */
package fr.fentefen.lefigarov3.data.model.graphql.recipe

import fr.fentefen.lefigarov3.data.model.graphql.BodyItem
import fr.fentefen.lefigarov3.data.model.graphql.BodyItemType

class Step(
    val title: String?,
    val items: List<BodyItem>?,
    val time: Int?
) {
    /**
     * For example, a heading, one other item and a paragraph yield just the middle item.
     */
    fun getNotParagraphItems(): List<BodyItem>? {
        val list = ArrayList<BodyItem>()
        items?.forEach { item ->
            if (item.type != BodyItemType.PARAGRAPH &&
                item.type != BodyItemType.PARAGRAPH_WITH_PAYWALL &&
                item.type != BodyItemType.HEADING
            ) {
                list.add(item)
            }
        }
        return if (list.isEmpty()) null else list
    }

    /**
     * Keeps PARAGRAPH, PARAGRAPH_WITH_PAYWALL and HEADING items, exactly what getNotParagraphItems
     * drops.
     */
    fun getParagraphItems(): List<BodyItem>? {
        val list = ArrayList<BodyItem>()
        items?.forEach { item ->
            if (item.type == BodyItemType.PARAGRAPH ||
                item.type == BodyItemType.PARAGRAPH_WITH_PAYWALL ||
                item.type == BodyItemType.HEADING
            ) {
                list.add(item)
            }
        }
        return if (list.isEmpty()) null else list
    }
}

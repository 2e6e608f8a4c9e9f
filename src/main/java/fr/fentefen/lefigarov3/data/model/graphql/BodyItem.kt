/*
 * Holds one block of article body content, with fields for every kind of block; which fields carry
 * data depends on type. addAllMediaImages gathers photos from PHOTO and SLIDE_SHOW blocks for a
 * gallery. The caller passes the same usedUrls list across successive body items, so the first
 * block to show a url keeps it and later repeats are skipped.
 */
package fr.fentefen.lefigarov3.data.model.graphql

/**
 * Generic class to map body items in content
 */
open class BodyItem(
        var type: BodyItemType = BodyItemType.UNDEFINED,
        var fileDisplayType: FileDisplayType? = null,
        var text: String? = null, val level: Int = 0,
        val remainingToReadPercent: Int = 0, val charsBefore: Int = 0,
        var title: String? = null, val url: String? = null, var link: Link? = null,
        var id: String? = null,
        val caption: String? = null, val slides: List<PhotoItem>? = null,
        val list: List<String>? =
        null,
        val listType: String? = null,
        val accountId: String? = null, val policyKey: String? = null,
        val duration: Int = 0, var credit: String? = null,
        val sourceCode: String? = null, var image: Image? = null,
        val showHeaderInSummary: Boolean = false,
        val broadcastAudiences: List<BroadcastAudience>? = null)
{

    /**
     * Adds the photo items of this body item to the result, skipping urls already used
     */
    fun addAllMediaImages(result: MutableList<PhotoItem>, usedUrls: MutableList<String>) {
        // Only PHOTO and SLIDE_SHOW blocks add anything; other types are ignored even when image
        // is set.
        if (type == BodyItemType.PHOTO || type == BodyItemType.SLIDE_SHOW) {
            // A non-empty slides list takes precedence, and the single image field is then
            // ignored.
            if (slides != null && slides.isNotEmpty()) {
                for (item in slides) {
                    // Empty urls are skipped, and usedUrls grows inside the loop, so repeats
                    // within one slide list are dropped too: slide urls a, a, b add only the first
                    // a and b.
                    if (item.image.url.isNotEmpty() && !usedUrls.contains(item.image.url)) {
                        result.add(item)
                        usedUrls.add(item.image.url)
                    }
                }
            } else if (image?.url?.isNotEmpty() == true && !usedUrls.contains(image!!.url)) {
                // With no slides, the block's own caption, credit and image are wrapped into a new
                // PhotoItem.
                result.add(PhotoItem(caption, credit, image!!))
                usedUrls.add(image!!.url)
            }
        }
    }

    /**
     * Whether the list type is ordered
     */
    fun isListOrdered(): Boolean {
        // Exact, case-sensitive match; a null or any other listType counts as unordered.
        return listType == "ORDERED"
    }
}

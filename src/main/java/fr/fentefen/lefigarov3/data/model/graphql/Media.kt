/*
 * Holds one media entry of a GraphQL payload and turns it into a BodyItem, copying every field and
 * swapping the media type for its body item type.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class Media(
    val type: MediaType?,
    val credit: String?,
    val caption: String?,
    val id: String?,
    val accountId: String?,
    val policyKey: String?,
    val duration: Int = 0,
    val slideShow: List<PhotoItem>?,
    val image: Image?
) {

    fun getBodyItem(): BodyItem? {
        // A null type yields no BodyItem at all, so an entry without a type is dropped.
        return type?.let {
            BodyItem(
                type = it.bodyItemType,
                credit = credit,
                caption = caption,
                id = id,
                accountId = accountId,
                policyKey = policyKey,
                duration = duration,
                slides = slideShow,
                image = image
            )
        }
    }
}

/*
 * Maps a post status string to a PostStatus whose isAllowedStatus flag is true only for CREATED,
 * MODIFIED and REPUBLISHED.
 */
package fr.fentefen.lefigarov3.data.model.graphql.post

enum class PostStatus(val type: String, val isAllowedStatus: Boolean) {
    CREATED("CREATED", true),
    MODIFIED("MODIFIED", true),
    REPUBLISHED("REPUBLISHED", true),
    DELETED("DELETED", false),
    UNPUBLISHED("UNPUBLISHED", false),
    UNDEFINED("", false);

    companion object {
        /**
         * Matching is exact and case-sensitive, so null or any unmatched text yields UNDEFINED.
         */
        fun getStatus(type: String?): PostStatus {
            return values().firstOrNull { value -> value.type == type } ?: UNDEFINED
        }
    }
}

/*
 * Maps a post's importance text to one of two levels.
 */
package fr.fentefen.lefigarov3.data.model.graphql.post

enum class PostImportance(val type: String) {
    STANDARD("Standard"), IMPORTANT("Important");

    companion object {
        /**
         * Matching is exact and case-sensitive, so null or any unmatched text falls back to
         * STANDARD.
         */
        fun getPostImportance(name: String?): PostImportance{
            return values().firstOrNull { value -> value.type == name } ?: STANDARD
        }
    }
}

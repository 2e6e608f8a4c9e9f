/*
 * Holds a piece of text with its raw animation name, and resolves that name to an AnimationType
 * when read.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql

import fr.fentefen.lefigarov3.data.model.gazette.AnimationType

class GazetteText(
        val text: String,
        private val animation: String?
) {
    /**
     * Recomputed on every read: the first AnimationType whose name equals the raw value wins, and
     * if none matches, NO_ANIMATION is returned.
     */
    val animationType: AnimationType
        get() {
            var type = AnimationType.NO_ANIMATION
            for (animType in AnimationType.values()) {
                if (animType.getName() == animation) {
                    type = animType
                    break
                }
            }
            return type
        }
}

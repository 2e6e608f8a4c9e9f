/*
 * Holds a slide's optional title and subtitle texts, and resolves the raw position string to a
 * PositionType when read.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql

import fr.fentefen.lefigarov3.data.model.gazette.PositionType

class GazetteTextLayer(
        private val position: String?,
        val title: GazetteText?,
        val subtitle: GazetteText?
) {
    /**
     * Recomputed on every read: the first PositionType whose name equals the raw position is
     * returned, and a value that matches no name gives NOT_DEFINED.
     */
    val positionType: PositionType
        get() {
            var type = PositionType.NOT_DEFINED
            for (posType in PositionType.values()) {
                if (posType.getName() == position) {
                    type = posType
                    break
                }
            }
            return type
        }
}

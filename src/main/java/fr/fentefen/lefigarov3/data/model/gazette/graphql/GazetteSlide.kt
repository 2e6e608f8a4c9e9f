/*
 * One displayable slide: its type plus an optional related article, text layer, media and poll.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql

import fr.fentefen.lefigarov3.data.model.graphql.Poll

class GazetteSlide(
        val slideType: GazetteSlideType,
        val relatedArticle: GazetteRelatedArticle?,
        val textLayer: GazetteTextLayer?,
        val media: GazetteMedia?,
        val poll: Poll?
)

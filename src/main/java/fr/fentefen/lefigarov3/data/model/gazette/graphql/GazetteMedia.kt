/*
 * Carries one slide's media: the video or image url, the loop and sound flags, the HTML source,
 * and the credit and caption.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql

class GazetteMedia(
        val videoUrl: String?,
        val imageUrl: String?,
        val isLoop: Boolean,
        val isSound: Boolean,
        val sourceCode: String?,
        val credit: String?,
        val caption: String?
)

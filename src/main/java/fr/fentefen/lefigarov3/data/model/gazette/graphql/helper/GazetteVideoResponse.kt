/*
 * One video asset: its url and a format type, which GazetteMediaResponse checks for MP4 or HLS.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql.helper

class GazetteVideoResponse(
    val url: String,
    val type: String?
)

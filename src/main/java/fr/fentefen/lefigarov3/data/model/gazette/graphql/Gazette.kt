/*
 * Holds one gazette: its id, url, title and ordered list of slides.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql

class Gazette(
        val id: String,
        val url: String,
        val title: String,
        val slides: List<GazetteSlide>
)

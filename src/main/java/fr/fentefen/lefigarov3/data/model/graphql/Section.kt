/*
 * Plain value holder for a section's id, URL, name and domain.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class Section(
    val id: String,
    val url: String,
    val name: String,
    val domain: String
)

/*
 * Holds a newsletter's descriptive text and its position as read-only values.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class Newsletter(
    val id: String,
    val name: String,
    val description: String,
    val previewUrl: String?,
    val periodicity: String,
    val position: Int
)

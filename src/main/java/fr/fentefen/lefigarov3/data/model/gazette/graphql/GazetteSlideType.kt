/*
 * Maps each slide kind to the GraphQL __typename string it matches.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql

enum class GazetteSlideType(val type: String) {
    PHOTO("Photo"),
    VIDEO("StoryVideo"),
    HTML("FreeHtml"),
    POLL("Poll"),
    UNDEFINED("")
}

package fr.fentefen.lefigarov3.data.model.gazette.graphql.helper

/**
 * url is nullable, so callers check it before loading the image.
 */
class GazetteImageResponse(val url: String?)

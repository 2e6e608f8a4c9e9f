package fr.fentefen.lefigarov3.data.model.graphql.helper

/**
 * name is declared non-null, so Kotlin callers read it without a check.
 */
class TagResponse(val name: String)

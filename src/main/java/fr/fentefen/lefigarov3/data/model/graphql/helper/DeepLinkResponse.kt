/*
 * Holds a nullable title and Android URI, compared by value as a data class.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

data class DeepLinkResponse (
	val title: String?,
	val androidURI: String?)

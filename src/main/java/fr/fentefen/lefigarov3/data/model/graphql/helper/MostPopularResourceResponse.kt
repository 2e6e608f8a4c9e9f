/*
 * Wraps the data payload returned for most popular resources.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class MostPopularResourceResponse(val data: DataMostPopularResource)

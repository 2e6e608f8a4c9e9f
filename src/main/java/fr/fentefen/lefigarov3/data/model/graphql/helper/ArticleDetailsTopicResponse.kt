/*
 * Holds a topic's URL and headline, either of which may be null.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class ArticleDetailsTopicResponse(val url: String?, val headline: String?)

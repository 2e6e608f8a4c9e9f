/*
 * Holds the optional ad identifier of an advertising element.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class GraphQLAd(val adId: String?)

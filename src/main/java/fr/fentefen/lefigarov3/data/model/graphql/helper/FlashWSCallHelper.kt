/*
 * Holds the filter, limit and offset for a flash news request.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class FlashWSCallHelper(val filter: String, val limit: Int, val offset: Int)

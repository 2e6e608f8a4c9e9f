/*
 * Holds the default ranking type names for sections and topics.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class RankingTypesResponse(
        val defaultSectionRankingType: String,
        val defaultTopicRankingType: String
)

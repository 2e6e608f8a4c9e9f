/*
 * Carries the optional section that TopicResourceResponse reads its topic fields from.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

class TopicResponse(val topic: SectionResponse?)

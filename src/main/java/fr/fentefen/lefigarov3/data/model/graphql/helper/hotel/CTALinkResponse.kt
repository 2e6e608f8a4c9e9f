package fr.fentefen.lefigarov3.data.model.graphql.helper.hotel

import fr.fentefen.lefigarov3.data.model.graphql.Link

/**
 * Wraps an optional Link from a hotel call-to-action field.
 */
class CTALinkResponse(val link: Link?)

/*
 * Groups three optional partner items, named top, middle and bottom.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class PartnerNew(
    val topPartner: SinglePartnerItem?,
    val middlePartner: SinglePartnerItem?,
    val bottomPartner: SinglePartnerItem?
)

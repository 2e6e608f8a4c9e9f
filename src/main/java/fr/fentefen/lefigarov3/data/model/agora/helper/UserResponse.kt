/*
 * User account fields from the server, plus a lookup of the external id tied to the
 * MILIBRIS_SOURCE partner.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

class UserResponse(val id: String, val legacy_id: Int?, val email: String, val username: String, val first_name: String?
                   , val last_name: String?, val is_premium: Boolean = false, val partner_identifiers: List<PartnerIdentifier>?) {

    /**
     * Returns the external id of the first partner entry whose source matches and whose id is
     * non-empty. A null list or no match gives null.
     */
    val milibrisId: String?
        get() {
            if (partner_identifiers != null) {
                for (arPartnerIdentifiers in partner_identifiers) {
                    if (MILIBRIS_SOURCE == arPartnerIdentifiers?.source) {
                        val externalId = arPartnerIdentifiers?.external_id
                        if (externalId != null && externalId.length > 0) {
                            return externalId
                        }
                    }
                }
            }
            return null
        }

    companion object {
        private const val MILIBRIS_SOURCE = "milibris"
    }

    inner class PartnerIdentifier(val source: String?, val external_id: String?)
}

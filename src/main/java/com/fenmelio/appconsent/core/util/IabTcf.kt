package com.fenmelio.appconsent.core.util

import android.content.SharedPreferences
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.core.model.Vendor
import java.util.Base64
import java.util.Locale

/**
 * The user's choices as an IAB TCF v2 consent tool tells them to the app's SDKs: the IABTCF_ keys of the app's default
 * preferences ('0'/'1' by IAB id, the first for id 1) and the TC string's core segment.
 */
class IabTcf(consentables: List<Consentable>, vendors: List<Vendor>) {
    /**
     * Only positive IAB ids count, so an id of 0 is left out of every IAB key.
     */
    private val purposes = consentables.filter { it.type == ConsentableType.PURPOSE && it.iabId > 0 }
    /**
     * These are consentable ids (not IAB ids) named by any vendor as legitimate interests.
     */
    private val legintables = vendors.flatMap { it.legintables }.toSet()
    private val purposeConsents = purposes.filter { it.status == ConsentStatus.ALLOWED }.map { it.iabId }
    /**
     * A purpose counts as legitimate interest unless it was refused, so UNDEFINED counts.
     */
    private val purposeLegitimateInterests =
        purposes.filter { it.status != ConsentStatus.DISALLOWED && it.id in legintables }.map { it.iabId }
    private val specialFeatures = consentables.filter { it.type == ConsentableType.SPECIAL_FEATURE && it.iabId > 0 }
    private val specialFeatureOptIns = specialFeatures.filter { it.status == ConsentStatus.ALLOWED }.map { it.iabId }
    private val iabVendors = vendors.filter { it.iabId > 0 }
    private val vendorConsents = iabVendors.filter { it.status == ConsentStatus.ALLOWED }.map { it.iabId }
    /**
     * As with purposes, a vendor that was not refused and lists any legitimate interest counts.
     */
    private val vendorLegitimateInterests =
        iabVendors.filter { it.status != ConsentStatus.DISALLOWED && it.legintables.isNotEmpty() }.map { it.iabId }
    private val maxPurpose = purposes.maxOfOrNull { it.iabId } ?: 0
    private val maxVendor = iabVendors.maxOfOrNull { it.iabId } ?: 0

    /** The TC string's core segment (TCF v2), base64url without padding. */
    fun tcString(givenAt: Long, vendorListVersion: Int, policyVersion: Int): String {
        val bits = StringBuilder()
        // Writes value as exactly length bits: left-padded with zeros, or cut to the low bits when
        // longer.
        fun add(value: Long, length: Int) = bits.append(java.lang.Long.toBinaryString(value).padStart(length, '0').takeLast(length))
        // Letters A to Z become 0 to 25, six bits each. A code that is not two letters long
        // becomes AA.
        fun letters(code: String) = (if (code.length == 2) code.uppercase(Locale.ROOT) else "AA").forEach { add((it - 'A').toLong(), 6) }
        add(2, 6) // version
        // Example: givenAt 1,700,000,000,000 ms gives 17,000,000,000 deciseconds.
        add(givenAt / 100, 36) // created, in deciseconds
        add(givenAt / 100, 36) // last updated
        add(CMP_ID.toLong(), 12)
        add(CMP_VERSION.toLong(), 12)
        add(1, 6) // consent screen
        letters(Locale.getDefault().language)
        add(vendorListVersion.toLong(), 12)
        add(policyVersion.toLong(), 6)
        add(1, 1) // service specific: this app's own consent
        add(0, 1) // standard texts
        // These fields have fixed widths: 12 special features and 24 purposes. Ids above those
        // widths are dropped.
        bits.append(flags(specialFeatureOptIns, 12))
        bits.append(flags(purposeConsents, 24))
        bits.append(flags(purposeLegitimateInterests, 24))
        add(0, 1) // purpose one treatment
        letters(Locale.getDefault().country)
        for (vendorIds in listOf(vendorConsents, vendorLegitimateInterests)) {
            // Consents and legitimate interests each start with maxVendor. With no IAB vendors it
            // is 0 and no bits follow.
            add(maxVendor.toLong(), 16)
            add(0, 1) // a bit field, not ranges
            bits.append(flags(vendorIds, maxVendor))
        }
        add(0, 12) // no publisher restrictions
        // Pads with zeros to whole bytes before base64.
        while (bits.length % 8 != 0) bits.append('0')
        val bytes = ByteArray(bits.length / 8) { bits.substring(it * 8, it * 8 + 8).toInt(2).toByte() }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    /** Writes the IABTCF_ keys, the TC string among them. */
    fun save(preferences: SharedPreferences, gdprApplies: Boolean, tcString: String) {
        preferences.edit()
            .putInt("IABTCF_gdprApplies", if (gdprApplies) 1 else 0)
            .putString("IABTCF_PurposeConsents", flags(purposeConsents, maxPurpose))
            .putString("IABTCF_PurposeLegitimateInterests", flags(purposeLegitimateInterests, maxPurpose))
            .putString("IABTCF_VendorConsents", flags(vendorConsents, maxVendor))
            .putString("IABTCF_VendorLegitimateInterests", flags(vendorLegitimateInterests, maxVendor))
            .putString("IABTCF_SpecialFeaturesOptIns", flags(specialFeatureOptIns, specialFeatures.maxOfOrNull { it.iabId } ?: 0))
            .putString("IABTCF_TCString", tcString)
            .apply()
    }

    companion object {
        /** No IAB CMP id of this SDK's is in its code: unregistered. */
        private const val CMP_ID = 0
        private const val CMP_VERSION = 1
        private val KEYS = listOf("IABTCF_gdprApplies", "IABTCF_PurposeConsents", "IABTCF_PurposeLegitimateInterests",
            "IABTCF_VendorConsents", "IABTCF_VendorLegitimateInterests", "IABTCF_SpecialFeaturesOptIns", "IABTCF_TCString")

        /** '1' at each id's place (the first for id 1), '0' elsewhere, over length places. */
        private fun flags(ids: List<Int>, length: Int) = (1..length).joinToString("") { if (it in ids) "1" else "0" }

        fun clear(preferences: SharedPreferences) {
            preferences.edit().apply { KEYS.forEach { remove(it) } }.apply()
        }
    }
}

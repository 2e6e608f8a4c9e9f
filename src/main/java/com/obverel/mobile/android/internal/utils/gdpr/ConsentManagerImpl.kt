/*
 * Decides whether tracking may run by reading IAB TCF consent strings held in
 * OpePreferenceManager. When a remote config is present, a TCF 2 consent type with GDPR not
 * applying grants consent at once; otherwise the vendor bit for OPE_VENDOR_ID must be set. Each
 * tracking purpose then needs either consent or legitimate interest, and purpose 1 also needs
 * explicit consent.
 */
package com.obverel.mobile.android.internal.utils.gdpr

import com.obverel.mobile.android.external.ConsentType
import com.obverel.mobile.android.internal.managers.OpePreferenceManager
import com.obverel.mobile.android.internal.utils.remoteconfig.RemoteConfigProvider

private const val AD_STORAGE_PURPOSE = 1

private const val OPE_VENDOR_ID = 92

/**
 * Purposes for CMP v2 which can tracking be based on
 */
private val TRACKING_PURPOSES = intArrayOf(9, 8, 7, 5, 3)

internal class ConsentManagerImpl(private val remoteConfigProvider: RemoteConfigProvider) : ConsentManager {

    override fun hasConsent(): Boolean {
        // With no remote config, the vendor check is skipped and only the purpose checks decide.
        remoteConfigProvider.remoteConfig?.let {
            if (it.consentType == ConsentType.TCF_2.typeString && OpePreferenceManager.IABTCFGDPRApplies == 0) {
                return true
            }
            if (!hasConsentForId(OpePreferenceManager.IABTCFVendorConsent, OPE_VENDOR_ID)) {
                return false
            }
        }

        if (!TRACKING_PURPOSES.all(::isPurposeAllowed)) {
            return false
        }
        return hasConsentForId(OpePreferenceManager.IABTCFPurposeConsents, AD_STORAGE_PURPOSE)
    }

    private fun isPurposeAllowed(purpose: Int): Boolean {
        return hasConsentForId(OpePreferenceManager.IABTCFPurposeConsents, purpose)
                || hasConsentForId(OpePreferenceManager.IABTCFPurposeLegitimateInterests, purpose)
    }

    private fun hasConsentForId(str: String, id: Int): Boolean {
        // Ids are 1-based positions in a string of '0' and '1' characters. For example, id 92
        // reads index 91, and an id past the end of the string yields false.
        return str.getOrNull(id - 1)?.toString() == "1"
    }
}

/*
 * Keeps SDK state in the app's default SharedPreferences through a singleton, exposing typed
 * properties for stored privacy-consent values, a login id, a remote config string and an enabled
 * flag. init must run first, because every accessor reads the lateinit field and throws if it is
 * unset. Writes go through the saveString, saveInt and saveBoolean extensions.
 */
package com.obverel.mobile.android.internal.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.obverel.mobile.android.internal.di.OpeServiceLocator
import com.obverel.mobile.android.internal.extensions.saveBoolean
import com.obverel.mobile.android.internal.extensions.saveInt
import com.obverel.mobile.android.internal.extensions.saveString

/**
 *class for utility around this sdk only
 */
object OpePreferenceManager {
    private lateinit var preferenceManager: SharedPreferences
    private const val PREFERENCE_OPE_KEY_REMOTE_CONFIG = "OPE_REMOTE_CONFIG_PREFERENCE"
    private const val PREFERENCE_OPE_KEY_IS_ENABLED = "OPE_IS_ENABLED_PREFERENCE"

    @JvmStatic
    fun init(context: Context) {
        // Only the first call takes effect, so later calls with another Context keep the original
        // preferences instance.
        if (::preferenceManager.isInitialized) return
        preferenceManager = PreferenceManager.getDefaultSharedPreferences(context)
    }

    @JvmStatic
    fun contains(key: String) = preferenceManager.contains(key)

    @JvmStatic
    fun removeByKey(key: String) {
        // apply() commits in memory at once and writes to disk asynchronously.
        preferenceManager.edit().remove(key).apply()
    }

    var IABUSPPrivacyString: String?
        get() = preferenceManager.getString("IABUSPrivacy_String", null)
        set(value) {
            preferenceManager.saveString("IABUSPrivacy_String", value)
        }


    var IABTCFTCString: String?
        get() = preferenceManager.getString("IABTCF_TCString", null)
        set(value) {
            preferenceManager.saveString("IABTCF_TCString", value)
        }


    /**
     * A missing key yields an empty string, and orEmpty turns the nullable platform result into a
     * non-null value.
     */
    var IABTCFPurposeLegitimateInterests: String
        get() = preferenceManager.getString("IABTCF_PurposeLegitimateInterests", "").orEmpty()
        set(value) {
            preferenceManager.saveString("IABTCF_PurposeLegitimateInterests", value)
        }

    var IABTCFVendorConsent: String
        get() = preferenceManager.getString("IABTCF_VendorConsents", "").orEmpty()
        set(value) {
            preferenceManager.saveString("IABTCF_VendorConsents", value)
        }

    var IABTCFPurposeConsents: String
        get() = preferenceManager.getString("IABTCF_PurposeConsents", "").orEmpty()
        set(value) {
            preferenceManager.saveString("IABTCF_PurposeConsents", value)
        }

    /**
     * Reads 0 when the key has never been written.
     */
    var IABTCFGDPRApplies: Int
        get() = preferenceManager.getInt("IABTCF_gdprApplies", 0)
        set(value) {
            preferenceManager.saveInt("IABTCF_gdprApplies", value)
        }

    var loginId: String?
        get() = preferenceManager.getString("ope_loginId", null)
        set(value) {
            preferenceManager.saveString("ope_loginId", value)
        }

    var remoteConfig: String?
        get() = preferenceManager.getString(PREFERENCE_OPE_KEY_REMOTE_CONFIG, null)
        set(value) {
            preferenceManager.saveString(PREFERENCE_OPE_KEY_REMOTE_CONFIG, value)
        }

    var isOpeEnabled: Boolean
        get() {
            // Despite its name, this holds the inverse: with no remote config it defaults to true,
            // and with shouldDisableSdk true it becomes false.
            val shouldDisableSdk = !(OpeServiceLocator.provideRemoteConfigProvider().remoteConfig?.shouldDisableSdk ?: false)
            // A stored flag always wins; the remote-config default applies only when none is
            // stored.
            return preferenceManager.getBoolean(PREFERENCE_OPE_KEY_IS_ENABLED, shouldDisableSdk)
        }
        set(value) {
            preferenceManager.saveBoolean(PREFERENCE_OPE_KEY_IS_ENABLED, value)
        }
}

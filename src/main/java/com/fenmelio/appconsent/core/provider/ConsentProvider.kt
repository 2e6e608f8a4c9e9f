package com.fenmelio.appconsent.core.provider

import android.content.Context
import androidx.preference.PreferenceManager
import com.fenmelio.appconsent.core.dao.StateDao
import com.fenmelio.appconsent.core.model.reducer.State
import com.fenmelio.appconsent.core.util.IabTcf
import org.json.JSONObject

/** What the SDK keeps of the consent it saved: whether one was given, on which notice (hash), ids and floating purposes. */
class ConsentProvider(context: Context, private val stateDao: StateDao) {
    private val preferences = context.getSharedPreferences("appconsent_consent", Context.MODE_PRIVATE)
    /**
     * The IABTCF_ keys live in the app's default preferences, where other SDKs read them.
     */
    private val iabPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    var needToUpdate: Boolean
        get() = preferences.getBoolean("need_to_update", false)
        set(value) = preferences.edit().putBoolean("need_to_update", value).apply()

    var consentGiven: Boolean
        get() = preferences.getBoolean("consent_given", false)
        set(value) = preferences.edit().putBoolean("consent_given", value).apply()

    /** The hash of the notice the server sends now. */
    var cmpHash: String
        get() = preferences.getString("cmp_hash", "") ?: ""
        set(value) = preferences.edit().putString("cmp_hash", value).apply()

    /** The hash of the notice the saved consent answered. */
    var lastCmpHash: String
        get() = preferences.getString("last_cmp_hash", "") ?: ""
        set(value) = preferences.edit().putString("last_cmp_hash", value).apply()

    /** When the saved consent was given (ms), 0 when none. */
    var givenAt: Long
        get() = preferences.getLong("given_at", 0L)
        set(value) = preferences.edit().putLong("given_at", value).apply()

    /**
     * Stored as one JSON object; reading casts each value back, so a value that is not a string
     * throws ClassCastException.
     */
    var externalIds: Map<String, String>
        get() = readMap("external_ids").mapValues { it.value as String }
        set(value) = preferences.edit().putString("external_ids", JSONObject(value).toString()).apply()

    /**
     * Setting purposes also stamps the time, which marks them unsent until clearSaveFloatingTime.
     */
    var floatingPurposes: Map<String, Boolean>
        get() = readMap("floating_purposes").mapValues { it.value as Boolean }
        set(value) = preferences.edit().putString("floating_purposes", JSONObject(value).toString())
            .putLong("save_floating_time", System.currentTimeMillis()).apply()

    /** When floating purposes were set and not yet sent (ms), 0 when all were sent. */
    val saveFloatingTime: Long
        get() = preferences.getLong("save_floating_time", 0L)

    /**
     * Removing the key makes saveFloatingTime read 0 again.
     */
    fun clearSaveFloatingTime() {
        preferences.edit().remove("save_floating_time").apply()
    }

    /** Forgets the consent given and the choices made, and the IAB keys told of them; the vendor list stays. */
    fun clearConsents() {
        // Only these keys go; cmp_hash, external ids and floating purposes stay.
        preferences.edit().remove("consent_given").remove("last_cmp_hash").remove("given_at").apply()
        IabTcf.clear(iabPreferences)
        // The state is rewritten with no choices but the same vendor list.
        stateDao.save(State(vendorList = stateDao.state.vendorList))
    }

    private fun readMap(key: String): Map<String, Any> {
        // A missing key reads as an empty map.
        val json = JSONObject(preferences.getString(key, null) ?: "{}")
        return json.keys().asSequence().associateWith { json.get(it) }
    }
}

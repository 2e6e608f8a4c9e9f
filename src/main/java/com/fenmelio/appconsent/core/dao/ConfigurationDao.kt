package com.fenmelio.appconsent.core.dao

import android.content.Context
import android.util.Base64
import com.fenmelio.appconsent.core.model.api.proto.Configuration

/** Keeps the last configuration the server sent. */
class ConfigurationDao(context: Context) {
    private val preferences = context.getSharedPreferences("appconsent_configuration", Context.MODE_PRIVATE)

    /**
     * Protobuf bytes are kept as base64 text because preferences hold only strings; NO_WRAP on
     * both sides keeps the value on one line.
     */
    fun get(): Configuration? = preferences.getString(KEY, null)?.let { Configuration.parseFrom(Base64.decode(it, Base64.NO_WRAP)) }

    fun save(configuration: Configuration) {
        preferences.edit().putString(KEY, Base64.encodeToString(configuration.toByteArray(), Base64.NO_WRAP)).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    private companion object {
        const val KEY = "configuration"
    }
}

package com.fenmelio.appconsent.core.provider

import android.content.Context

/** The user's id for the SDK: the advertising id when there is one, else an id of its own. */
class UserProvider(context: Context) {
    private val preferences = context.getSharedPreferences("appconsent_user", Context.MODE_PRIVATE)

    /**
     * Empty until set; userIdIsAdId tells whether it holds the advertising id.
     */
    var userId: String
        get() = preferences.getString("user_id", "") ?: ""
        set(value) = preferences.edit().putString("user_id", value).apply()

    var userIdIsAdId: Boolean
        get() = preferences.getBoolean("user_id_is_ad_id", false)
        set(value) = preferences.edit().putBoolean("user_id_is_ad_id", value).apply()
}

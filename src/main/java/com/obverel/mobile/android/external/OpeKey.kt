/*
 * Pairs each key constant with its string name, prefixed with ope_.
 */
package com.obverel.mobile.android.external

enum class OpeKey(val value: String) {
    ITEM_URI("ope_item_uri"),

    USER_AGENT("ope_user_agent")
}

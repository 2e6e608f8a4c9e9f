/*
 * Contract for storing custom key/value properties and merging them into outgoing payloads.
 */
package com.obverel.mobile.android.internal.utils.customproperties

interface CustomPropertiesProvider {
    fun setCustomProperty(propertyName: String, propertyValue: String?)

    fun clearAllCustomProperties()

    fun enrichPayload(payload: MutableMap<String, Any?>)
}

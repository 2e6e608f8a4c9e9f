/*
 * Keeps custom properties in an in-memory map that setCustomProperty and clearAllCustomProperties
 * change, and that enrichPayload copies into a caller's payload.
 */
package com.obverel.mobile.android.internal.utils.customproperties

class CustomPropertiesProviderImpl : CustomPropertiesProvider {

    private val customPropertiesMap = mutableMapOf<String, String?>()

    override fun setCustomProperty(propertyName: String, propertyValue: String?) {
        // Setting a name again replaces its earlier value. A null value keeps the key present, but
        // enrichPayload skips it.
        customPropertiesMap[propertyName] = propertyValue
    }

    override fun clearAllCustomProperties() {
        customPropertiesMap.clear()
    }

    override fun enrichPayload(payload: MutableMap<String, Any?>) {
        // Only non-null values are copied. They overwrite any payload entry with the same key.
        customPropertiesMap.forEach { (key, value) ->
            value?.let { v -> payload[key] = v }
        }
    }
}

/*
 * Holds a hotel address as strings and derives display text and a map position from them.
 */
package fr.fentefen.lefigarov3.data.model.graphql.hotel

import android.text.TextUtils
import com.google.android.gms.maps.model.LatLng

class Address(val longitude: String?, val latitude: String?, val fullText: String?, val street: String?,
              val zipCode: String?, val city: String?, val country: String?) {

    /**
     * Joins city and country as "Paris, France". If only one is non-empty, that one is returned
     * alone, and the result is null when neither is set.
     */
    fun getCityCountry(): String? {
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(country)) {
            return "$city, $country"
        } else if (!TextUtils.isEmpty(city)) {
            return city
        } else if (!TextUtils.isEmpty(country)) {
            return country
        }
        return null
    }

    fun getPosition(): LatLng? {
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            // Any parse failure, such as a NumberFormatException on "abc", is caught and gives
            // null. LatLng takes latitude first.
            try {
                val lng = (if (longitude != null) longitude.toDouble() else null)
                val lat = (if (latitude != null) latitude.toDouble() else null)
                if (lat != null && lng != null) {
                    return LatLng(lat, lng)
                }
            } catch (e: Exception) {
                // unparsable coordinates give no position
            }
        }
        return null
    }
}

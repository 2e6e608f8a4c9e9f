/*
 * Lists the hotel services the app can show. Each one ties a wire identifier to a label string
 * resource and a drawable.
 */
package fr.fentefen.lefigarov3.data.model.graphql.hotel

import com.google.gson.annotations.SerializedName
import fr.fentefen.base.R

/**
 * SerializedName lets Gson map JSON values such as "disabled-access" to constants. id repeats the
 * same string so that get can look a constant up by it.
 */
enum class HotelServiceType constructor(val id: String, val stringId: Int, val gfxId: Int) {
  @SerializedName("gym")
  SPORT("gym", R.string.graphql_hotel_service_sport, R.drawable.hotel_services_sport),
  @SerializedName("garden")
  GARDEN("garden", R.string.graphql_hotel_service_garden, R.drawable.hotel_services_garden),
  @SerializedName("pool")
  POOL("pool", R.string.graphql_hotel_service_pool, R.drawable.hotel_services_pool),
  @SerializedName("disabled-access")
  HANDICAP("disabled-access", R.string.graphql_hotel_service_handicap, R.drawable.hotel_services_handicap),
  @SerializedName("restaurant")
  RESTAURANT("restaurant", R.string.graphql_hotel_service_restaurant, R.drawable.hotel_services_restaurant),
  @SerializedName("bar")
  BAR("bar", R.string.graphql_hotel_service_bar, R.drawable.hotel_services_bar),
  @SerializedName("gourmet-table")
  TABLE("gourmet-table", R.string.graphql_hotel_service_table, R.drawable.hotel_services_table),
  @SerializedName("parking")
  PARKING("parking", R.string.graphql_hotel_service_parking, R.drawable.hotel_services_parking),
  @SerializedName("rooftop")
  ROOF("rooftop", R.string.graphql_hotel_service_roof, R.drawable.hotel_services_roof),
  @SerializedName("spa")
  SPA("spa", R.string.graphql_hotel_service_spa, R.drawable.hotel_services_spa);

  companion object {

    /**
     * Usable as HotelServiceType["spa"]. It scans every constant and compares exactly, so unknown
     * or differently cased ids such as "Spa" return null.
     */
    operator fun get(id: String): HotelServiceType? {
      for (type in HotelServiceType.values()) {
        if (type.id == id) {
          return type
        }
      }
      return null
    }
  }
}

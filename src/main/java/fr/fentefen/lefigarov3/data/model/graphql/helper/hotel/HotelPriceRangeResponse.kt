package fr.fentefen.lefigarov3.data.model.graphql.helper.hotel

/**
 * Holds the starting price text, which defaults to an empty string when not passed.
 */
class HotelPriceRangeResponse(val from: String = "")

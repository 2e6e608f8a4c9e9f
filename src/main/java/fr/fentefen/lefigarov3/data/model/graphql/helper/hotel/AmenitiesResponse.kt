package fr.fentefen.lefigarov3.data.model.graphql.helper.hotel

/**
 * Holds one amenity id from a hotel response.
 */
class AmenitiesResponse(val id: String)

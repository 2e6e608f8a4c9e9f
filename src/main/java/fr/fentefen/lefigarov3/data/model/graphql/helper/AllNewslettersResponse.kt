/*
 * Wraps a nested, all-nullable data, allNewsletters, newsletters response shape that ends in a
 * list of Newsletter objects.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Newsletter

class AllNewslettersResponse(val data: AllNewslettersDataResponse?) {
    inner class AllNewslettersDataResponse(val allNewsletters: AllNewslettersInnerResponse?)

    inner class AllNewslettersInnerResponse(val newsletters: List<Newsletter>?)
}

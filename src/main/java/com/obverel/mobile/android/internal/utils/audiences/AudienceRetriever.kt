/*
 * Contract for fetching targeting audiences for a given page URL.
 */
package com.obverel.mobile.android.internal.utils.audiences

interface AudienceRetriever {

    fun fetchAudiences(pageUrl: String, listener: AudiencesListener)
}

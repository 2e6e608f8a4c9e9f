/*
 * Maps a live-status string to a status carrying the drawable shown for it. getLiveStatus scans
 * the entries in declaration order and falls back to UNDEFINED.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import fr.fentefen.base.R

enum class LiveStatus(val type: String, val gfxId: Int) {
    LIVE("LIVE", R.drawable.live_status_live),
    COMPLETE("COMPLETE", R.drawable.live_status_complete),
    SCHEDULED("SCHEDULED", R.drawable.live_status_scheduled),
    UNDEFINED("", R.drawable.transparent_image);

    companion object {
        /**
         * Matching is exact and case-sensitive, so "live" or a null type returns UNDEFINED.
         */
        fun getLiveStatus(type: String?): LiveStatus {
            var liveStatus = UNDEFINED
            for (status in values()) {
                if (status.type == type) {
                    liveStatus = status
                    break
                }
            }
            return liveStatus
        }
    }
}

package fr.fentefen.lefigarov3.utils

import android.content.Context

/**
 * Criteo's bids, by slot (viewId): kept until the slot's next ad request takes them. The Criteo SDK that would
 * bring them is not in the app here, so none comes.
 */
object CriteoUtils {
    private val bids = HashMap<Int, Map<String, String>>()

    fun initialize(context: Context) {
        // Starts with no bids.
        bids.clear()
    }

    /** The slot's bid (`crt_displayUrl`, `crt_cpm`), once, or null. */
    fun getAdInfo(viewId: Int): Map<String, String>? = bids.remove(viewId)
}

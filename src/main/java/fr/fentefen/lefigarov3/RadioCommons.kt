/*
 * Holds fixed artist and title strings, and two process-wide mutable lists of media metadata and
 * browser items shared through this singleton.
 */
package fr.fentefen.lefigarov3

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat

object RadioCommons {
    const val ARTIST = "Le Fenbelix"
    const val TITLE = "Le Fenbelix Radio"

    val podcastCompatItems = ArrayList<MediaMetadataCompat>()
    val podcastMediaItems = ArrayList<MediaBrowserCompat.MediaItem>()
}

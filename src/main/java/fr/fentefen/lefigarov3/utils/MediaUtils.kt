package fr.fentefen.lefigarov3.utils

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat

import fr.fentefen.lefigarov3.RadioCommons

object MediaUtils {

    /** The radio or podcast at [url] becomes the item that MusicService plays (its media id is the url). */
    fun buildRadioItems(url: String) {
        val metadata = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, url)
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, url)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, RadioCommons.TITLE)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, RadioCommons.ARTIST)
            .build()
        // Both lists are cleared before the add, so each always holds exactly this one item, and
        // the compat entry and the browsable entry share the same metadata.
        RadioCommons.podcastCompatItems.clear()
        RadioCommons.podcastCompatItems.add(metadata)
        RadioCommons.podcastMediaItems.clear()
        RadioCommons.podcastMediaItems.add(MediaBrowserCompat.MediaItem(metadata.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE))
    }
}

package fr.fentefen.lefigarov3.music.media

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat

import fr.fentefen.lefigarov3.RadioCommons

/**
 * The radio and podcast service: its media session plays what [fr.fentefen.lefigarov3.utils.MediaUtils.buildRadioItems]
 * put in [RadioCommons]. The sound itself is the device's part and is not rendered here: the session keeps the item
 * and the playback state that the screens follow.
 */
class MusicService : MediaBrowserServiceCompat() {

    private lateinit var mediaSession: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSessionCompat(this, "MusicService").apply {
            setCallback(SessionCallback())
            isActive = true
        }
        // Clients can only connect once the session token is set, so it is set here in onCreate.
        sessionToken = mediaSession.sessionToken
    }

    override fun onDestroy() {
        // The session is released before the service's own teardown.
        mediaSession.release()
        super.onDestroy()
    }

    /**
     * Every client gets the same root "/". onLoadChildren ignores parentId, so any id lists the
     * same podcast items.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("/", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(RadioCommons.podcastMediaItems.toMutableList())
    }

    private fun setState(state: Int) {
        // Position is always 0 and speed 1. Only play-from-id and stop are advertised as actions.
        mediaSession.setPlaybackState(PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_STOP)
            .setState(state, 0, 1f).build())
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            // An unknown or null id returns here, leaving the metadata and state unchanged.
            val item = RadioCommons.podcastCompatItems.find { it.description.mediaId == mediaId } ?: return
            mediaSession.setMetadata(item)
            setState(PlaybackStateCompat.STATE_PLAYING)
        }

        override fun onStop() {
            setState(PlaybackStateCompat.STATE_STOPPED)
        }
    }
}

/*
 * Declares what a host must provide to report playback state and to start a podcast by id.
 */
package fr.fentefen.lefigarov3.ui.activities.helper

interface MusicServiceHost {
    fun isPlaying(): Boolean
    fun playPodcast(podcastId: String)
}

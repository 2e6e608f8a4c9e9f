/*
 * Bundles the optional caption, metadata and video size listeners into one mutable holder; each
 * starts null and can be reassigned later.
 */
package com.devbrackets.android.exomedia.nmp

import com.devbrackets.android.exomedia.core.listener.CaptionListener
import com.devbrackets.android.exomedia.core.listener.MetadataListener
import com.devbrackets.android.exomedia.core.listener.VideoSizeListener

data class CorePlayerListeners(
  var captionListener: CaptionListener? = null,
  var metadataListener: MetadataListener? = null,
  var videoSizeListener: VideoSizeListener? = null
)

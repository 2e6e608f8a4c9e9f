/*
 * Supplies the Cast framework's options: it names the receiver application, turns off the Cast
 * media session and its media notification, stops the receiver app when a session ends, and
 * registers no additional session providers.
 */
package fr.fentefen.lefigarov3.data.cast

import android.content.Context

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions

class UampCastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context?): CastOptions? {
        return CastOptions.Builder()
                .setReceiverApplicationId("CAST_RECEIVER_APP_ID")
                .setCastMediaOptions(CastMediaOptions.Builder()
                        .setMediaSessionEnabled(false)
                        .setNotificationOptions(null)
                        .build())
                .setStopReceiverApplicationWhenEndingSession(true).build()
    }

    override fun getAdditionalSessionProviders(context: Context?): List<SessionProvider>? {
        return null
    }
}

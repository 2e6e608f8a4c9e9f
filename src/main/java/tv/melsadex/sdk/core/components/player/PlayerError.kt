package tv.melsadex.sdk.core.components.player

import com.squareup.moshi.JsonClass

/**
 * Represent an error notified from the player.
 * @property id Code of the error.
 * @property message Message associated with the error.
 */

@JsonClass(generateAdapter = true)
internal data class PlayerError(
        val id: Int,
        val message: String
) {

    companion object {
        /**
         * Shared instance with id 900; data class equality makes any PlayerError with the same id
         * and message equal to it.
         */
        val undefinedError = PlayerError(900, "Undefined Error")
    }
}

/*
 * Signals video player failures as an exception that carries a PlayerCodeError. Both constructors
 * build the message from that code through toCodeString, and the second also appends the cause's
 * message.
 */
package tv.melsadex.sdk.utils.videoplayer

import tv.melsadex.sdk.utils.videoplayer.PlayerException.PlayerCodeError.*

class PlayerException : Exception {

    val codeError: PlayerCodeError

    companion object {
        /**
         * Three codes give their enum name and the rest give their number, e.g. FILE_NOT_FOUND
         * gives "401".
         */
        private fun toCodeString(codeError: PlayerCodeError) : String {
            return when(codeError) {
                GENERAL_PLAYER_ERROR -> "GENERAL_PLAYER_ERROR"
                FILE_NOT_FOUND -> codeError.value.toString()
                MEDIAFILE_TIMEOUT -> codeError.value.toString()
                UNSUPPORTED_MEDIAFILE -> codeError.value.toString()
                PB_DISPLAYING_MEDIAFILE -> "PB_DISPLAYING_MEDIAFILE"
                UNDEFINED -> codeError.value.toString()
                GENERAL_VPAID_ERROR -> "GENERAL_VPAID_ERROR"
            }
        }
    }

    constructor(codeError: PlayerCodeError) : super(toCodeString(codeError)) {
        this.codeError = codeError
    }
    // The message is the code text, a space and then the cause's message, which reads "null" if
    // the cause has none.
    constructor(codeError: PlayerCodeError, exception: Throwable) : super("${toCodeString(codeError)} ${exception.message}") {
        this.codeError = codeError
    }

    enum class PlayerCodeError(val value: Int) {
        GENERAL_PLAYER_ERROR(400),
        FILE_NOT_FOUND(401),
        MEDIAFILE_TIMEOUT(402),
        UNSUPPORTED_MEDIAFILE(403),
        PB_DISPLAYING_MEDIAFILE(405),
        UNDEFINED(900),
        GENERAL_VPAID_ERROR(901)
    }
}

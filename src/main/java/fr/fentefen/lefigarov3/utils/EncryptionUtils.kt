package fr.fentefen.lefigarov3.utils

import android.util.Base64

/** Keeps the GraphQL mutation clients' basic-auth credentials out of the plain strings of the app. */
object EncryptionUtils {

    private const val KEY = "fr.fentefen.lefigarov3"
    private const val SOMETHING_IMPORTANT = "Cx1MDwkLWQQWFVRACRIVRFVRQFk="

    /** The "user:password" of the GraphQL mutation clients. */
    fun getSomethingImportant(): String = decode(SOMETHING_IMPORTANT)

    private fun decode(value: String): String {
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        // Each decoded byte is XORed with the KEY character at the same index modulo the key
        // length, so the key repeats over values longer than itself.
        return String(ByteArray(bytes.size) { (bytes[it].toInt() xor KEY[it % KEY.length].code).toByte() })
    }
}

/*
 * Hashes a value with SHA-256 after wrapping it between two fixed strings whose character codes
 * are first shifted down by one; any failure is logged and yields an empty string.
 */
package com.obverel.mobile.android.internal.utils

import java.security.MessageDigest

internal object Encryptor {

    fun encrypt(value: String): String {
        return runCatching {
            sha256(encrypt("96bwEi", -1) + value + encrypt("JO4wQ*", -1))
        }.onFailure {
            Logger.e(it, "Fail encrypt string")
        }.getOrNull().orEmpty()
    }

    // Shifts every character code by the given amount
    private fun encrypt(input: String, key: Int): String {
        val stringBuilder = StringBuilder()
        input.forEach { stringBuilder.append((it.code + key).toChar()) }
        return stringBuilder.toString()
    }

    private fun sha256(input: String) = hashString(input, "SHA-256")

    /**
     * Each digest byte is formatted as two lowercase hex digits (10 becomes 0a), so SHA-256's 32
     * bytes give 64 characters.
     */
    private fun hashString(input: String, algorithm: String): String {
        return MessageDigest.getInstance(algorithm)
            .digest(input.toByteArray())
            .fold("") { str, it -> str + "%02x".format(it) }
    }
}

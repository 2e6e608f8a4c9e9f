/*
 * Converts between strings of uppercase hex digits and byte arrays, two characters per byte, high
 * nibble first.
 */
package com.obverel.mobile.android.internal.extensions

import okhttp3.internal.and

internal fun String.hexStringToByteArray(): ByteArray {
    val len = length
    val data = ByteArray(len / 2)
    var i = 0
    var j = 0

    while (i < len) {
        // Each pair maps through its digit indexes: A3 gives 10 shl 4 or 3 = 163, stored as -93.
        data[j++] = ("0123456789ABCDEF".indexOf(this[i]) shl 4 or "0123456789ABCDEF".indexOf(this[i + 1])).toByte()

        i += 2
    }

    return data
}

internal fun ByteArray.toHexString(): String {
    val result = StringBuilder()
    val arr = "0123456789ABCDEF".toCharArray()

    for (b in this) {
        // The masking widens the byte to an int first, so -93 splits into 10 and 3 and prints as
        // A3.
        val i = b.and(0xF0).ushr(4)
        val j = b.and(0xF)

        result.append(arr[i])
        result.append(arr[j])
    }

    return result.toString()
}

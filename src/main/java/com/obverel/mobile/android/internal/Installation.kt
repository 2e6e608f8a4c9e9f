/*
 * Gives the installation a random UUID stored in a file under the app's files directory and cached
 * in memory. getDeviceId writes the file only when it is missing, then reads it back, so restarts
 * return the same value.
 */
package com.obverel.mobile.android.internal

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.UUID

internal object Installation {
    private const val INSTALLATION = "INSTALLATION"
    private var sId: String? = null

    @Throws(IOException::class)
    private fun readInstallationFile(installation: File): String {
        val f = RandomAccessFile(installation, "r")
        val bytes = ByteArray(f.length().toInt())
        f.readFully(bytes)
        f.close()
        return String(bytes)
    }

    @Throws(IOException::class)
    private fun writeInstallationFile(installation: File) {
        val out = FileOutputStream(installation)
        val id = UUID.randomUUID().toString()
        out.write(id.toByteArray())
        out.close()
    }

    /**
     * Synchronized so concurrent first calls cannot both see a missing file and write different
     * UUIDs.
     */
    @Synchronized
    fun getDeviceId(context: Context): String? {
        if (sId == null) {
            try {
                val installation = File(context.filesDir, INSTALLATION)
                if (!installation.exists()) writeInstallationFile(installation)
                sId = readInstallationFile(installation)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return sId
    }
}

/*
 * Reads the X.509 certificate bundled as a raw resource and hashes its encoded public key with
 * SHA-256. It Base64-encodes the digest and returns it after a sha256/ prefix.
 */
package com.obverel.mobile.android.internal

import android.content.Context
import android.util.Base64
import com.obverel.mobile.android.R
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

internal class SHA256Extractor (private val context: Context) {
    fun extract(): String {
        var inputStream: InputStream? = null
        return try {
            inputStream = context.resources.openRawResource(R.raw.ope)
            val cf = CertificateFactory.getInstance("X509")
            val ca = cf.generateCertificate(inputStream) as X509Certificate
            val publicKey = ca.publicKey.encoded
            // Base64.DEFAULT adds line breaks, so they are stripped from the returned string.
            val publicKeySHA256 = Base64.encodeToString(
                MessageDigest.getInstance("SHA-256").digest(publicKey)
                , Base64.DEFAULT)
            "sha256/" + publicKeySHA256.replace("\n", "")
        } catch (e: Exception) {
            // Any failure returns the bare sha256/ prefix with no hash instead of throwing.
            e.printStackTrace()
            "sha256/"
        }
        finally {
            inputStream?.run {
                try {
                    close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

}

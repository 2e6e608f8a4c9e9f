/*
 * Callback delivering a custom native ad with a string id.
 */
package fr.fentefen.lefigarov3.data

import com.google.android.gms.ads.nativead.NativeCustomFormatAd

interface PleiadsAdListener {
    fun gotPleiads(id: String, nativeCustomFormatAd: NativeCustomFormatAd)
}

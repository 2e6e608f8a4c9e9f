/*
 * Purchase payload of a token, product and package ids, and optional inner data, turned into a
 * JSON request body.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

import fr.fentefen.lefigarov3.CommonsLowerBase

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class PurchaseData  (
    val token: String,
    val product_id: String,
    val package_name: String,
    val purchase_data: PurchaseInnerData?)
{
    /**
     * Rebuilt on each access with the shared Gson instance.
     */
    val requestBody: RequestBody?
        get() = CommonsLowerBase.sGson.toJson(this).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
}

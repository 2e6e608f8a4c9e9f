package fr.fentefen.lefigarov3.data.model.agora.helper

import fr.fentefen.lefigarov3.CommonsLowerBase

import okhttp3.MediaType
import okhttp3.RequestBody

class PurchaseData  (
    val token: String,
    val product_id: String,
    val package_name: String,
    val purchase_data: PurchaseInnerData?)
{
    val requestBody: RequestBody?
        get() = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), CommonsLowerBase.sGson.toJson(this))
}

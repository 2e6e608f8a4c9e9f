/*
 * Extra purchase context; the app name is read from AgoraCommons when the object is built.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper

import fr.fentefen.lefigarov3.AgoraCommons

class PurchaseInnerData(val url: String?, val source: String) {
    private val app: String = AgoraCommons.appName

}

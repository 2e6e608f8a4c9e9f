/*
 * Wraps the Ope SDK. initialization either starts or disables it and records the result in
 * isInitialized, which gates fetchAudience, sendStat and setGlobalProperties; each of these also
 * does nothing unless ads are enabled. setGlobalProperties pushes the user status properties and
 * sets FULL_DOMAIN, which sendStat later uses as the default domain. fetchAudience turns the SDK's
 * audience payload into a flat string map, keeps the last non-empty one and passes it to the
 * banner listener. Every public call swallows exceptions, so a failure ends the call silently.
 */
package fr.fentefen.lefigarov3.data.stats

import android.content.Context

import com.obverel.mobile.android.Ope
import com.obverel.mobile.android.external.OpeKey
import com.obverel.mobile.android.external.QueueDispatchConfig
import com.obverel.mobile.android.external.RemoteConfigDefaults
import com.obverel.mobile.android.internal.utils.audiences.AudiencesListener

import fr.fentefen.base.R
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener
import fr.fentefen.lefigarov3.utils.UtilsBase

/**
 * gère l'initialisation du service de mesure d'audience pour 1+X
 */
object OnePlusXStats {
    /**
     * Set only by initialization; while it is false, fetchAudience, sendStat and
     * setGlobalProperties return without calling the SDK.
     */
    private var isInitialized: Boolean = false
    /**
     * Holds the most recent non-empty converted payload; an empty conversion leaves the previous
     * value in place.
     */
    var lastPayload: Map<String, String>? = null

    // les propriétés possibles pour 1+X
    const val URL_CLEANED = "page_attr_url_cleaned"
    const val TITLE = "page_attr_page_title"
    const val CATEGORY = "page_attr_pagecategory"
    const val PRICE = "page_attr_montant"
    const val AUTHOR = "page_attr_author"
    const val LEVEL_1 = "page_attr_level1"
    const val LEVEL_2 = "page_attr_level2"
    const val LEVEL_3 = "page_attr_level3"
    const val SUBSCRIPTION_TYPE = "page_attr_subscriptioncontenttype"
    const val SUBSCRIPTION_STATE = "page_attr_subscriptioncontentstate"
    const val TAG_1 = "page_attr_tagname1"
    const val TAG_2 = "page_attr_tagname2"
    const val TAG_3 = "page_attr_tagname3"
    const val DOMAIN = "page_attr_domain"
    const val ARTICLE_ID = "page_attr_articleid"

    /**
     * Both are filled by setGlobalProperties; sendStat copies FULL_DOMAIN as it stands at call
     * time.
     */
    var APP_NAME = ""
    var FULL_DOMAIN = ""

    private const val AUDIENCE_KEYWORD = "1plusX"
    private const val TOPIC_KEYWORD = "ctx1plusx"
    private const val AUDIENCE_CODE = "s"
    private const val TOPIC_CODE = "t"

    /**
     * Traduit la réponse de l'API 1+X en une Map de String.
     * Seules les Audiences et Topics (des List<String>) sont conservés.
     *
     * Exmple de payload JSON de l'API 1+X :
     *     payload: Map<String, Any>? = [
     *        "s": ["s2","s3"],
     *        "t": ["t1","t2"],
     *        "u": UUID
     *     ]
     *
     * Payload JSON retourné :
     *     return [
     *         "1plusX": "s2,s3",
     *         "ctx1plusx": "t1,t2"
     *     ]
     *
     * @param payload : Payload JSON de l'API 1+X
     * @return [code-audience : String] + [code-topic : String]
     */
    @Suppress("UNCHECKED_CAST")
    fun convertPayload(payload: Map<String, Any>?): Map<String, String> {
        // Only list values under "s" and "t" are kept. Other keys such as "u", and non-list
        // values, are skipped, so a payload without those keys gives an empty map.
        var convertedMap = mutableMapOf<String, String>()

        payload?.let {
            it.keys.forEach { key ->
                if (it[key] != null && it[key] is List<*>) {
                    // For example, ["s2","s3"] becomes "s2,s3", and an empty list gives an entry
                    // with an empty string.
                    val value = (it[key] as List<String>).joinToString(separator = ",")
                    when (key) {
                        AUDIENCE_CODE -> convertedMap[AUDIENCE_KEYWORD] = value
                        TOPIC_CODE -> convertedMap[TOPIC_KEYWORD] = value
                    }
                }
            }
        }

        return convertedMap
    }

    // l'appel à 1+X
    fun fetchAudience(url: String, bannerHostListener: OnePlusXHostListener?) {
        try {
            if (CommonsBase.ADS_ENABLED) {
                if (isInitialized) {
                    Ope.fetchAudiences(url, object : AudiencesListener {
                        // A null payload is ignored entirely. Otherwise the listener gets the
                        // converted map even when it is empty, while lastPayload is replaced only
                        // by a non-empty one.
                        override fun onSuccess(payload: Map<String, Any>?) {
                            payload?.let {
                                val onePlusXAudience = convertPayload(it)
                                if (onePlusXAudience.isNotEmpty()) {
                                    lastPayload = convertPayload(payload)
                                }
                                bannerHostListener?.setOnePlusXAudience(onePlusXAudience)
                            }
                        }

                        // Errors are dropped, so neither lastPayload nor the listener is touched
                        // on failure.
                        override fun onError(error: Throwable) {
                        }
                    })
                }
            }
        } catch (e: Exception) {
        }
    }

    /** initialiser 1+X
     */
    fun initialization(context: Context) {
        try {
            if (CommonsBase.ADS_ENABLED) {
                val queueConfig = QueueDispatchConfig(2, 5)
                val config = RemoteConfigDefaults("tcf2", queueDispatchConfig = queueConfig)
                Ope.start(context,"lefigaro", false, config,false)
                isInitialized = true
            } else {
                // With ads disabled the SDK is disabled and the flag cleared, so a later call can
                // turn tracking off after it was started.
                Ope.disable()
                isInitialized = false
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Envoyer une page vue à 1+X
     */
    fun sendStat(eventName: String, arguments: HashMap<String, Any?>) {
        try {
            if (CommonsBase.ADS_ENABLED) {
                if (isInitialized) {
                    // arguments is the caller's own map and is changed in place: missing domain
                    // and cleaned-URL entries are filled in before the map goes to the SDK.
                    if (arguments[DOMAIN] == null) arguments[DOMAIN] = FULL_DOMAIN

                    val onePlusXArguments = HashMap<OpeKey, String>()
                    // ITEM_URI is taken from the cleaned URL through toString, so any non-null
                    // value is accepted.
                    if (arguments[URL_CLEANED] == null) arguments[URL_CLEANED] = UtilsBase.getOnePlusXDefaultUrl()
                    if (arguments[URL_CLEANED] != null) {
                        onePlusXArguments[OpeKey.ITEM_URI] = arguments[URL_CLEANED].toString()
                    }
                    Ope.trackPageView("default", onePlusXArguments, arguments, false)
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Définir les propriétés globales de l'utilisateur pour 1+X
     */
    fun setGlobalProperties(context: Context) {
        try {
            if (CommonsBase.ADS_ENABLED) {
                if (isInitialized) {
                    // Properties are cleared first so that values from a previous user state do
                    // not remain beside the new ones.
                    Ope.clearAllCustomProperties()
                    if (CommonsBase.sUser != null) {
                        Ope.login(CommonsBase.sUser!!.id, "visitor-id")
                        Ope.setCustomProperty("page_attr_visitor_id", CommonsBase.sUser!!.id)
                        Ope.setCustomProperty(
                            "page_attr_userstatus",
                            if (CommonsBase.sUser!!.isPremium) "abonne" else "inscrit"
                        )
                        Ope.setCustomProperty("page_attr_userstate", "connecte\u0301")
                    } else {
                        Ope.logout()
                        Ope.setCustomProperty("page_attr_visitor_id", null)
                        Ope.setCustomProperty(
                            "page_attr_userstatus",
                            if (UtilsBase.isPremium()) "inconnu" else "anonyme"
                        )
                        Ope.setCustomProperty("page_attr_userstate", "non-connecte\u0301")
                    }
                    Ope.setCustomProperty("page_attr_subscription", FirebaseStats.SUBSCRIPTION_STATUS)
                    // These assignments run only when ads are enabled and the SDK has started;
                    // otherwise APP_NAME and FULL_DOMAIN keep their previous values.
                    APP_NAME = context.getString(R.string.main_app_title)
                    FULL_DOMAIN =
                        if (CommonsBase.IS_MADAME_BUILD) "madame.lefigaro.fr" else "lefigaro.fr"

                    Ope.setCustomProperty("page_attr_full_domain", FULL_DOMAIN)
                }
            }

        } catch (e: Exception) {
        }
    }
}

/*
 * Holds compile-time constants for the SDK: API addresses, timeouts, cache limits, IAB consent
 * storage keys, preference keys, and the allowed event names and parameter keys. Nothing here is
 * computed at runtime. Callers read the values directly, and the URL templates keep a literal
 * customer placeholder that callers must replace with their client id.
 */
package com.obverel.mobile.android

object Config {
    object Hex {
        const val HEX = "0123456789ABCDEF"
    }

    object Api {
        /**
         * Endpoint url
         */
        const val CUSTOMER = "CUSTOMER"
        /**
         * Because CUSTOMER is a const, this template is resolved at compile time to a string that
         * still contains the literal CUSTOMER token twice, and that token must be swapped for a
         * client id before use.
         */
        const val ENDPOINT =
            "https://$CUSTOMER.analytics.example/$CUSTOMER/v2/native/event"

        /**
         * Remote config url
         */

        const val REMOTE_CONFIG_URL =
            "https://$CUSTOMER.analytics.example/mobile-sdk/config.json"
        /**
         * Ope.showPrivacyWebView replaces every case-sensitive CUSTOMER token here with
         * Ope.clientId; the host part contains no token, so only the path changes.
         */
        const val PRIVACY_PAGE_URL = "https://tagger.analytics.example/$CUSTOMER/privacy-policy.html"

        const val CONNECTION_TIMEOUT_SECONDS = 60L
        const val CONN_TIMEOUT_SECONDS = 60L
    }

    object Cache {
        const val MAX_EVENT_SIZE = 200L
    }

    object Consent {
        const val IABTCF_GDPR_APPLIES = "IABTCF_gdprApplies"
        const val IABTCF_PURPOSE_CONSENTS = "IABTCF_PurposeConsents"
        const val IABTCF_VENDOR_CONSENTS = "IABTCF_VendorConsents"
        const val IABUSP_PRIVACY_STRING = "IABUSPrivacy_String"
        const val IABTCF_PURPOSE_LEGITIMATE_INTERESTS = "IABTCF_PurposeLegitimateInterests"
        const val IABTCF_TC_STRING = "IABTCF_TCString"
    }

    object FirebaseFunction {
        const val NAME = "gdprAction"
    }

    object PreferenceKeys {
        const val LOGIN_ID = "ope_loginId"
    }

    const val onePlusXVendorID = 92

    const val TAG = "Ope"

    /**
     * Allowed event params
     */
    object Event {

        object Name {
            const val PAGE_VIEW = "pageview"
            const val INIT_SDK = "initSdk"
        }

        object Params {
            const val OPE_EVENT_TYPE = "ope_event_type"
            const val OPE_APP_VERSION = "ope_app_version"
            const val OPE_ITEM_URI = "ope_item_uri"
            const val OPE_USER_ID = "ope_user_id"
            const val OPE_ALT_USER_IDS = "ope_alt_user_ids"

            const val OPE_ANDROID_APP_ID = "ope_android_app_id"
            const val OPE_EVENT_TIME_MS = "ope_event_time_ms"
            const val CUSTOM_VIEW_DETAILS = "custom_view_details"

            const val GDPR = "gdpr"
            const val GDPR_CONSENT = "gdpr_consent"
            const val OPE_USP_STRING = "ope_usp_string"
        }
    }
}

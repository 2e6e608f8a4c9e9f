/*
 * Translates each GdprRequestType into the action string and extra fields that a GDPR request
 * carries, under the key constants declared here.
 */
package com.obverel.mobile.android.internal.extensions

import com.obverel.mobile.android.external.utils.appcheck.GdprRequestType

const val GDPR_REQUEST_ACTION_KEY = "action"

const val GDPR_REQUEST_ACTION_OPT_IN = "optin"
const val GDPR_REQUEST_ACTION_OPT_OUT = "optout"
const val GDPR_REQUEST_ACTION_DELETE = "delete"
const val GDPR_REQUEST_ACTION_ACCESS = "access"

const val GDPR_REQUEST_EMAIL_KEY = "email"
const val GDPR_REQUEST_EMAIL_LANGUAGE = "language"

internal val GdprRequestType.action get() = when (this) {
    is GdprRequestType.OptIn -> GDPR_REQUEST_ACTION_OPT_IN
    is GdprRequestType.OptOut -> GDPR_REQUEST_ACTION_OPT_OUT
    is GdprRequestType.Delete -> GDPR_REQUEST_ACTION_DELETE
    is GdprRequestType.Access -> GDPR_REQUEST_ACTION_ACCESS
}

/**
 * Only Access adds email and language, and either value may be null; every other type yields an
 * empty map, so the result can be merged without a type check.
 */
internal val GdprRequestType.additionalParams: Map<String, Any?> get() =
    if (this is GdprRequestType.Access) {
        mapOf(
            GDPR_REQUEST_EMAIL_KEY to this.email,
            GDPR_REQUEST_EMAIL_LANGUAGE to this.language
        )
    } else {
        emptyMap()
    }

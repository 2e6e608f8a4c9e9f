/*
 * OptIn, OptOut and Delete carry no data and share one instance each. Only Access carries fields:
 * an email and a language.
 */
package com.obverel.mobile.android.external.utils.appcheck

/**
 * GDPR compliance related user actions
 */
sealed class GdprRequestType {
    object OptIn : GdprRequestType()
    object OptOut : GdprRequestType()
    object Delete : GdprRequestType()
    class Access(val email: String, val language: String) : GdprRequestType()

}

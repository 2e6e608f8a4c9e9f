/*
 * A do-nothing callback usable wherever a () -> Unit is expected.
 */
package com.fenmelio.appconsent.core

/** No-op action. */
internal object AppConsentCommonClosure : () -> Unit {
    override fun invoke() = Unit
}

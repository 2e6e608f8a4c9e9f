/*
 * No-op success callback: invoking it has no effect and returns Unit.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCommonSetExtraConsentableConsentsClosure : () -> Unit {
    override fun invoke() = Unit
}

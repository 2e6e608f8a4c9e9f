/*
 * No-op error callback: the throwable it receives is dropped without being reported.
 */
package com.fenmelio.appconsent.core

internal object AppConsentCommonSetExtraConsentableConsentsClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = Unit
}

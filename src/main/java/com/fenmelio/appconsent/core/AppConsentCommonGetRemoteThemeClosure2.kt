/*
 * Supplies a handler that accepts a RemoteTheme and does nothing with it.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.RemoteTheme

internal object AppConsentCommonGetRemoteThemeClosure2 : (RemoteTheme) -> Unit {
    override fun invoke(it: RemoteTheme) = Unit
}

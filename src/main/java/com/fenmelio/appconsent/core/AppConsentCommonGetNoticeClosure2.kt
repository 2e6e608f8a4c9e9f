/*
 * Supplies a handler that accepts a Notice and does nothing with it.
 */
package com.fenmelio.appconsent.core

import com.fenmelio.appconsent.core.model.Notice

internal object AppConsentCommonGetNoticeClosure2 : (Notice) -> Unit {
    override fun invoke(it: Notice) = Unit
}

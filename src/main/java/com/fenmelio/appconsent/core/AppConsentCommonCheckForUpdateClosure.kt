package com.fenmelio.appconsent.core

/** No-op error callback used by `checkForUpdate`. */
internal object AppConsentCommonCheckForUpdateClosure : (Throwable) -> Unit {
    /**
     * Errors passed here are discarded, so callers are not notified.
     */
    override fun invoke(it: Throwable) = Unit
}

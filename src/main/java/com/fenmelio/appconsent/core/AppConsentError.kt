package com.fenmelio.appconsent.core

/** What went wrong, as the SDK reports it to its notice and location listeners. */
sealed class AppConsentError(val error: Throwable) {
    /**
     * Each kind only tags the step that failed; the cause stays in error.
     */
    class ConsentError(error: Throwable) : AppConsentError(error)
    class LoadingError(error: Throwable) : AppConsentError(error)
    class SaveExternalIdsCachedError(error: Throwable) : AppConsentError(error)
    class SaveFloatingPurposesCachedError(error: Throwable) : AppConsentError(error)
}

package com.fenmelio.appconsent.ui.model

/** The state of a request the screens wait for. */
sealed class Response<T> {
    /**
     * Not a data class: every Loading is its own instance and unequal to any other.
     */
    class Loading<T> : Response<T>()
    data class Success<T>(val data: T) : Response<T>()
    data class Error<T>(val error: Throwable) : Response<T>()
}

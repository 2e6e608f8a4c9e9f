/*
 * Carries an optional error code and a wrapped exception, but neither becomes Exception's message
 * or cause.
 */
package com.obverel.mobile.android.external.exception

class OpeException(val errorCode: Int?, val exception: Exception?) : Exception()

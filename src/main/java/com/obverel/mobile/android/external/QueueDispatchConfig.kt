/*
 * Holds two nullable queue dispatch settings: a maximum size and seconds.
 */
package com.obverel.mobile.android.external

data class QueueDispatchConfig(
    val maxSize: Long?,
    val seconds: Long?
)

/*
 * Describes a recipe timer that ends at endTime, in epoch milliseconds, and reports the seconds
 * left as a number and as hours:minutes:seconds.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import java.util.concurrent.TimeUnit

class RecipeTimer(
    val id: String,
    val title: String,
    val step: String?,
    val url: String,
    val endTime: Long,
    val timeSet: Int
) {
    fun getRemainingTimeString(): String {
        var time = getRemainingTime()
        // Expired timers show 00:00:00 rather than negative fields.
        if (time < 0)
            time = 0
        // For example, 3725 seconds gives 01:02:05.
        return String.format(
            "%02d:%02d:%02d",
            time / 3600,
            time / 60 % 60,
            time % 60
        )
    }

    /**
     * Truncates toward zero, so less than a second left reads 0, and the result goes negative once
     * endTime has passed.
     */
    fun getRemainingTime(): Long = TimeUnit.MILLISECONDS.toSeconds(endTime - System.currentTimeMillis())

}

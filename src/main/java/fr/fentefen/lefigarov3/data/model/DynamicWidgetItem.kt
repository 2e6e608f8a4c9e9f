/*
 * Models a dynamic widget with an optional call-to-action, optional embed code, a position and
 * start and end values. getFormattedTime renders lastDownloadTimestamp as hours and minutes.
 */
package fr.fentefen.lefigarov3.data.model

import java.util.Date

import org.apache.commons.lang3.time.FastDateFormat

class DynamicWidgetItem(
        val callToAction: CTA?,
        val embed: Embed?,
        val position: Int = 0,
        var startDate: Long = 0L,
        var endDate: Long = 0L
){
    companion object {
        private val DATE_FORMAT = FastDateFormat.getInstance("HH:mm")
    }

    inner class CTA(val link: String?, val label: String?)
    inner class Embed(val code: String?)

    var lastDownloadTimestamp: Long = 0

    fun getFormattedTime(): String{
        // FastDateFormat uses the default time zone, so the default 0 renders as the epoch's local
        // hour, for example 01:00 at UTC+1.
        return DATE_FORMAT.format(Date(lastDownloadTimestamp))
    }
}

package fr.fentefen.lefigarov3.data.model

import fr.fentefen.lefigarov3.utils.UtilsBase

/** An event of the configuration (an election, a cup…): the push topic it goes by, its title, and when it runs. */
class Event(val topic: String = "", val title: String = "", private val startDate: String? = null, private val endDate: String? = null) {
    private var start = 0L
    private var end = 0L

    /**
     * start and end stay 0 until this runs. Before that, isValid is false and isCurrentlyOngoing
     * never holds.
     */
    fun formatDate() {
        start = UtilsBase.getTimeMillisFromDateNew(startDate)
        end = UtilsBase.getTimeMillisFromDateNew(endDate)
    }

    val isValid: Boolean
        get() = topic.isNotEmpty() && end > System.currentTimeMillis()

    /**
     * Both ends are inclusive.
     */
    fun isCurrentlyOngoing(): Boolean = System.currentTimeMillis() in start..end
}

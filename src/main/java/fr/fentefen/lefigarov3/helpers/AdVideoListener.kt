package fr.fentefen.lefigarov3.helpers

/**
 * Host side of an ad video: one callback, adFinished.
 */
interface AdVideoListener {
    fun adFinished()
}

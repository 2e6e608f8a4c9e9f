/*
 * Declares one no-argument callback that any implementing host class must provide.
 */
package fr.fentefen.lefigarov3.helpers

interface PushPopUpHost {
    fun alertPressed()
}

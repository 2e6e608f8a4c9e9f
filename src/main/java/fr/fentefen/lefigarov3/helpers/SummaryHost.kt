/*
 * Declares one host callback whose text and View arguments may both be null.
 */
package fr.fentefen.lefigarov3.helpers

import android.view.View

interface SummaryHost {
    fun putSummaryHeader(text : String?, view : View?)
}

/*
 * Holds one JSON variables template whose quoted %s receives a single value.
 */
package fr.fentefen.lefigarov3

object MediaApiCommons {

    const val VIDEO_FENBELIX_CALL_VARIABLES = "{\n\"videoFenbelixId\": \"%s\"}"
}

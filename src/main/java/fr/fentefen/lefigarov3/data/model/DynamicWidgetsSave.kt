/*
 * Groups widget items with the timestamp of their last download. The timestamp is a mutable field
 * outside the constructor.
 */
package fr.fentefen.lefigarov3.data.model

class DynamicWidgetsSave (
    val items: List<DynamicWidgetItem>
) {
    var lastDownloadTimestamp: Long = 0
}

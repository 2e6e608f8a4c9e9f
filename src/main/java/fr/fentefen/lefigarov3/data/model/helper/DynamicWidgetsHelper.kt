package fr.fentefen.lefigarov3.data.model.helper

import fr.fentefen.lefigarov3.data.model.DynamicWidgetItem
import java.util.ArrayList

class DynamicWidgetsHelper(
    val data: List<DynamicWidgetItem?>?,
) {
    // the items, converted once (Gson builds this class without its constructor, so a delegate would stay null)
    @Transient
    private var convertedItems: List<DynamicWidgetItem>? = null

    // Keeps only items with embed code; dates arrive in seconds and are converted to milliseconds
    val items: List<DynamicWidgetItem>
        get() {
            // The cache makes the seconds-to-milliseconds step run once. Without it, every read
            // would multiply the same items by 1000 again.
            convertedItems?.let { return it }
            val list: MutableList<DynamicWidgetItem> = ArrayList()
            if (data != null) {
                for (item in data) {
                    val code = item?.embed?.code
                    if (item != null && code != null) {
                        // Changes the source items in place, for example 1700000000 becomes
                        // 1700000000000.
                        item.startDate = item.startDate * 1000
                        item.endDate = item.endDate * 1000
                        // Stamped at the first read of items, not when the response was parsed.
                        item.lastDownloadTimestamp = System.currentTimeMillis()
                        list.add(item)
                    }
                }
            }
            convertedItems = list
            return list
        }
}

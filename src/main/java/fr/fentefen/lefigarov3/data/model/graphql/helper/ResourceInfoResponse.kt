/*
 * Wraps a resource info query result and exposes its type name and its modification time as a
 * number.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import android.text.TextUtils
import fr.fentefen.lefigarov3.utils.UtilsBase

class ResourceInfoResponse(
        val data: DataResourceInfo?
) {

    /**
     * Yields 0 when modifiedAt is null or empty; otherwise the string goes to
     * UtilsBase.getTimeMillisFromDateNew.
     */
    val modifiedTimestamp get() =
            if (!TextUtils.isEmpty(data?.resourceInfo?.modifiedAt)) UtilsBase.getTimeMillisFromDateNew(data?.resourceInfo?.modifiedAt) else 0L

    fun getType() = data?.resourceInfo?.__typename
}

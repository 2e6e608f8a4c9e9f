/*
 * Builds display text for a partner from its prefix, notice, suffix and label, and exposes the
 * URLs of its photo and link. getTopText and getBottomText both start from the prefix and join
 * only the non-empty parts.
 */
package fr.fentefen.lefigarov3.data.model.graphql

import android.text.TextUtils

class Partner(
    val label: String?,
    private val link: Link?,
    private val photo: PhotoItem?,
    private val notice: String?,
    private val prefix: String?,
    private val noticeSuffix: String?
) {

    fun isSomethingForTop(): Boolean = !TextUtils.isEmpty(prefix) || !TextUtils.isEmpty(imageUrl)

    fun getBottomText(): String {
        var result = prefix ?: ""
        if (!TextUtils.isEmpty(notice)) {
            if (!TextUtils.isEmpty(result))
                result += " "
            result += notice
        }
        if (!TextUtils.isEmpty(noticeSuffix)) {
            if (!TextUtils.isEmpty(result))
                // A separator is added only when text already precedes it. For example, prefix
                // "A", notice "B" and suffix "C" give "A B. C", while a suffix alone is returned
                // as is.
                result += ". "
            result += noticeSuffix
        }
        return result
    }

    fun getTopText(): String {
        var result = prefix ?: ""
        // The label is shown only when there is no image URL. For example, prefix "A", label "L"
        // and no photo give "A L".
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(label)) {
            if (!TextUtils.isEmpty(result))
                result += " "
            result += label
        }
        return result
    }

    val imageUrl: String?
        get() = photo?.image?.url

    val linkUrl: String?
        get() = link?.url
}

/*
 * Describes a native ad slot whose type decides which identifier it must carry.
 */
package fr.fentefen.lefigarov3.data.model.helper;

import android.text.TextUtils;

public class NativeAdDescription {
    private String type;
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCorrect() {
        // The description is valid only as "pleiads" with a non-empty id, or as "gazette" with a
        // non-empty url; any other type fails.
        return !TextUtils.isEmpty(type) && (type.equals("pleiads") && !TextUtils.isEmpty(id) || type.equals("gazette") && !TextUtils.isEmpty(url));
    }
}

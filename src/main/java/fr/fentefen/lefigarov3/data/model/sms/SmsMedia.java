/*
 * Media attached to a conversation message. defineMediaType must run before getMediaType, which
 * otherwise returns null; it maps the raw type string onto a SmsMediaType. getMediaRatio gives
 * width over height for sizing.
 */
package fr.fentefen.lefigarov3.data.model.sms;

import android.text.TextUtils;

public class SmsMedia {

    /**
     * Used when either dimension is zero or negative, such as a size missing from the JSON.
     */
    private static final float DEFAULT_RATIO = 1.77f;

    private String data;

    private int height;

    private SmsMediaType mediaType;

    private String type;

    private String url;

    private int width;

    /**
     * Compares type with each enum name exactly and case-sensitively; a null, empty or unknown
     * type leaves NOT_DEFINED.
     */
    public void defineMediaType() {
        mediaType = SmsMediaType.NOT_DEFINED;

        if (!TextUtils.isEmpty(type)) {
            for (SmsMediaType mediaType : SmsMediaType.values()) {
                if (mediaType.getName().equals(type)) {
                    this.mediaType = mediaType;
                    return;
                }
            }
        }
    }

    public String getData() {
        return data;
    }

    public float getMediaRatio() {
        // For 1280 by 720 this gives 1280 / 720 = 1.777..., just above the default.
        return width > 0 && height > 0 ? ((float) width) / height : DEFAULT_RATIO;
    }

    public SmsMediaType getMediaType() {
        return mediaType;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}

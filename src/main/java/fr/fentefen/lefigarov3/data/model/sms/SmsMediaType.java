/*
 * Media kinds a message may carry, each tied to the type string that SmsMedia.defineMediaType
 * matches; NOT_DEFINED is the fallback for anything unmatched.
 */
package fr.fentefen.lefigarov3.data.model.sms;

public enum SmsMediaType {
    NOT_DEFINED (""),
    EMBED ("html"),
    GIF ("gif"),
    BRIGHTCOVE ("brightcove"),
    IMAGE ("image");

    private final String name;

    SmsMediaType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

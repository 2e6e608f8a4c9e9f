/*
 * One conversation message with optional author and media. The author is attached later by
 * SmsResponse through the person_id lookup, and formatMedia must be called before getMediaType
 * reports a resolved type.
 */
package fr.fentefen.lefigarov3.data.model.sms;

import com.google.gson.annotations.SerializedName;

public class SmsMessage {

    private SmsAuthor author;

    private SmsMedia media;

    @SerializedName("person_id")
    private int personId;

    private String text;

    public void formatMedia() {

        if (media != null) {
            media.defineMediaType();
        }
    }

    public SmsAuthor getAuthor() {
        return author;
    }

    public SmsMedia getMedia() {
        return media;
    }

    /**
     * A message with no media reports NOT_DEFINED, so callers need no null check on media.
     */
    public SmsMediaType getMediaType() {
        return media != null ? media.getMediaType() : SmsMediaType.NOT_DEFINED;
    }

    public int getPersonId() {
        return personId;
    }

    public String getText() {
        return text;
    }

    public boolean isLeft() {
        return author != null && author.isLeft();
    }

    public void setAuthor(SmsAuthor author) {
        this.author = author;
    }
}

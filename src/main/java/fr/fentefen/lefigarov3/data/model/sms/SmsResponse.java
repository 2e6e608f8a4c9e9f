/*
 * Turns a parsed conversation into the list of messages to display. Each message has its media
 * type resolved and its author linked by person id; only messages whose author is in the map and
 * that have either text or a recognised media type are kept, in their original order.
 */
package fr.fentefen.lefigarov3.data.model.sms;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmsResponse {

    @SerializedName("convo_people")
    private Map<Integer, SmsAuthor> authors;

    @SerializedName("convo_items")
    private List<SmsMessage> messages;

    public List<SmsMessage> getMessages() {
        List<SmsMessage> realMessages = new ArrayList<>();

        // Missing or empty messages or authors yield an empty list, never null.
        if (messages == null || authors == null || messages.size() <= 0 || authors.size() <= 0) {
            return realMessages;
        }

        for (SmsMessage message : messages) {
            if (message != null) {
                message.formatMedia();

                // A message whose person id is not in the map is dropped, as is one with empty
                // text and no recognised media.
                if (authors.containsKey(message.getPersonId()) && (!TextUtils.isEmpty(message.getText()) || message.getMediaType() != SmsMediaType.NOT_DEFINED)) {
                    message.setAuthor(authors.get(message.getPersonId()));
                    realMessages.add(message);
                }
            }
        }

        return realMessages;
    }
}

/*
 * Holds the last subscription end date read from JSON, stored in seconds and exposed in
 * milliseconds.
 */
package fr.fentefen.lefigarov3.data.model.agora.helper;

import com.google.gson.annotations.SerializedName;

public class LastSubscriptionResponse {

    /**
     * Unix timestamp in seconds
     */
    @SerializedName("last_subscription_end_date")
    private long lastSubscriptionTimestamp;

    public long getLastTimestamp() {
        // Seconds become milliseconds, so 90 is returned as 90000.
        return lastSubscriptionTimestamp * 1000;
    }

}

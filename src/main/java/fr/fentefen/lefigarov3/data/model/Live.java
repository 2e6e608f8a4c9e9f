/*
 * Describes a live stream parsed by Gson, with renamed stream and account fields. Lists of Live
 * entries sort by priority, and getStatMap gives a small key-value map of the entry's backtrack,
 * title and key.
 */
package fr.fentefen.lefigarov3.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Live implements Comparable<Live> {
    private String title;
    @SerializedName("bc_account_id")
    private String accountId;
    @SerializedName("bc_policyKey")
    private String policyKey;
    @SerializedName("stream_output_url")
    private String streamUrl;
    private String image;
    private String backtrack;
    private int priority;
    private String key;
    private FocusPoint focusPoint;

    /**
     * Builds a new map on each call, so callers may change it without touching this entry.
     */
    public Map<String, Object> getStatMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("video_url", backtrack);
        map.put("video_title", title);
        map.put("graphql_id", key);
        return map;
    }

    /**
     * Entries with a positive priority sort before those with zero, and the rest sort ascending by
     * priority. For example, priorities 3 and 0 order as 3, 0, and priorities 5 and 2 order as 2,
     * 5. A null argument returns 1, which places this entry after the null.
     */
    @Override
    public int compareTo(Live entry) {
        if(entry != null) {
            if(entry.priority == 0 && priority > 0)
                return -1;
            if(priority == 0 && entry.priority > 0)
                return 1;
            return priority - entry.priority;
        } else
            return 1;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getBacktrack() {
        return backtrack;
    }

    public FocusPoint getFocusPoint() {
        return focusPoint;
    }

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public String getPolicyKey() {
        return policyKey;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * A tag parsed from JSON with a name, topic and url. Equality compares topicName only: two tags
 * with different names but the same topic are equal, and a tag whose topicName is null equals
 * nothing, not even itself.
 */
package fr.fentefen.lefigarov3.data.model.tags;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class Tag {

    @SerializedName("tagvalue")
    private String name;

    @SerializedName("tagtopic")
    private String topicName;

    private String url;

    @Override
    public boolean equals(@Nullable Object o) {

        if ((o == null) || !(o instanceof Tag)) {
            return false;
        }

        String ao = ((Tag) o).topicName;

        return ao != null && ao.equals(topicName);

    }

    public String getName() {
        return name;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getUrl() {
        return url;
    }

}

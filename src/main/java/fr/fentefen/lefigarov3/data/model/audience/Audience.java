/*
 * Groups a titled list of per-channel broadcast entries, each a SingleChannel.
 */
package fr.fentefen.lefigarov3.data.model.audience;

import java.util.List;

public class Audience {

    private String title;
    private List<SingleChannel> broadcasts;

    public List<SingleChannel> getBroadcasts() {
        return broadcasts;
    }

    public String getTitle() {
        return title;
    }

}

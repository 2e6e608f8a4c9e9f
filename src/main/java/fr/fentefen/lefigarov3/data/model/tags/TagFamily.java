package fr.fentefen.lefigarov3.data.model.tags;

import java.util.ArrayList;
import java.util.List;

/** A family of hot tags (hottags.json); a search family's tags are offered in the search screen. */
public class TagFamily {

    private boolean search;
    /**
     * Tags start as an empty list. addTag appends in order and keeps duplicates.
     */
    private List<Tag> tags = new ArrayList<>();

    public List<Tag> getTags() {
        return tags;
    }

    public void addTag(Tag tag) {
        tags.add(tag);
    }

    public boolean isSearch() {
        return search;
    }
}

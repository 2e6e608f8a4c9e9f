package fr.fentefen.lefigarov3.ui.fragments.helpers;

public interface SearchSentence {
    /** The query, or null when there is none to search. */
    String isSearchValid();

    /**
     * Sets the query text.
     */
    void setSearchSentence(String sentence);
}

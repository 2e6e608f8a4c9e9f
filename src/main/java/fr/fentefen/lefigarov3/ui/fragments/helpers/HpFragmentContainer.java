package fr.fentefen.lefigarov3.ui.fragments.helpers;

/** A fragment that holds a home-page list (section, topic, search) and downloads its items. */
public interface HpFragmentContainer {
    /**
     * Starts the download of the list's items.
     */
    void makeDownload();

    void itemsRefreshed();

    String getLabel();

    String getSearchTag();
}

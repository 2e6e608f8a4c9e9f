package fr.fentefen.lefigarov3.data.model.helper;

import fr.fentefen.lefigarov3.data.model.graphql.HPItemType;

/*
 * Callback for updating a single home page section.
 */
public interface SectionUpdate {
    /**
     * Called with the item type and layout id of the one section to update.
     */
    void updateSection(HPItemType type, int layoutId);
}

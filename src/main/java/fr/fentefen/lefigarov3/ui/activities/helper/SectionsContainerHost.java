/*
 * Lets a screen ask its host to open a section by newsletter id.
 */
package fr.fentefen.lefigarov3.ui.activities.helper;

public interface SectionsContainerHost {
    void openSection(long newsletterId);
}

/*
 * Lets a component ask its host to show a short text message.
 */
package fr.fentefen.lefigarov3.ui.activities.helper;

public interface SnackMessageSimplified {
    void showSnack(String text);
}

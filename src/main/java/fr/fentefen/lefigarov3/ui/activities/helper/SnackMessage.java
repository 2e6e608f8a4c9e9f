/*
 * Lets a component ask its host to show a short message with an action label and its click
 * listener.
 */
package fr.fentefen.lefigarov3.ui.activities.helper;

import android.view.View;

public interface SnackMessage {
    void showSnack(String message, String actionText, View.OnClickListener actionListener);
}

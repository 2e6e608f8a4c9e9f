/*
 * Starts GazetteActivity with the gazette URL, push title and highlights flag as extras. The
 * is_from_push extra is always sent as false.
 */
package fr.fentefen.lefigarov3.utils;

import android.content.Context;
import android.content.Intent;

import fr.fentefen.lefigarov3.ui.activities.GazetteActivity;

public class GazetteActivityHelper {

    public static void openGazetteActivity(Context activity, String url, String push_title, boolean isFromHighlights) {
        Intent smsIntent = new Intent(activity, GazetteActivity.class);
        smsIntent.putExtra("gazette_url", url);
        smsIntent.putExtra("push_title", push_title);
        smsIntent.putExtra("is_from_push", false);
        smsIntent.putExtra("is_from_hp", isFromHighlights);
        activity.startActivity(smsIntent);
    }
}

/*
 * Starts SmsActivity, passing the conversation id and push title as the extras convo_id and
 * push_title.
 */
package fr.fentefen.lefigarov3.utils;

import android.content.Context;
import android.content.Intent;

import fr.fentefen.lefigarov3.ui.activities.SmsActivity;

public class ConvoActivityHelper {

    public static void openSmsActivity(Context activity, long idConvo, String push_title) {
        Intent smsIntent = new Intent(activity, SmsActivity.class);
        smsIntent.putExtra("convo_id", idConvo);
        smsIntent.putExtra("push_title", push_title);
        activity.startActivity(smsIntent);
    }

}

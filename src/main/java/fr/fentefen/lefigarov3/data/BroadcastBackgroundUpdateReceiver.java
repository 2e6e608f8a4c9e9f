/*
 * Receives intents carrying an action code in Intent.EXTRA_TEXT and passes valid ones to
 * BroadcastOtherService, either to set up an alarm from push data or to show an alarm.
 */
package fr.fentefen.lefigarov3.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class BroadcastBackgroundUpdateReceiver extends BroadcastReceiver {
    public static final int BROADCAST_SETUP_ALARM_FROM_PUSH = 1;
    public static final int BROADCAST_SHOW_ALARM = 2;

    public BroadcastBackgroundUpdateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing code reads -1 and, like any unknown code, does nothing.
        final int action = intent.getIntExtra(Intent.EXTRA_TEXT, -1);
        switch (action) {
            case BROADCAST_SETUP_ALARM_FROM_PUSH:
                // Needs a broadcast_id above 0 and non-empty data; otherwise the intent is
                // dropped.
                if (intent.getLongExtra("broadcast_id", 0) > 0 &&
                        !TextUtils.isEmpty(intent.getStringExtra("data"))) {
                    BroadcastOtherService.setupAlarmFromPush(context,
                            intent.getLongExtra("broadcast_id", 0),
                            intent.getStringExtra("data"));
                }
                break;
            case BROADCAST_SHOW_ALARM:
                if (intent.getLongExtra("broadcast_id", 0) > 0) {
                    BroadcastOtherService.showAlarm(context, intent.getLongExtra("broadcast_id", 0));
                }
                break;
        }
    }

}

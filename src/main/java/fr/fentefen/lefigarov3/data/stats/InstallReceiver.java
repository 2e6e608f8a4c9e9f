/*
 * Forwards each install broadcast it receives to Adjust's referrer receiver, but only while
 * StatsManager.sCanUseAdjust is true; otherwise the intent is ignored.
 */
package fr.fentefen.lefigarov3.data.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;

public class InstallReceiver extends BroadcastReceiver {
    public InstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (StatsManager.sCanUseAdjust) {
            AdjustReferrerReceiver receiver = new AdjustReferrerReceiver();
            receiver.onReceive(context, intent);
        }
    }
}

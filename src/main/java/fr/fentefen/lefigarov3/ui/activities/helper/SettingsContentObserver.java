/*
 * Content observer that reapplies an activity's screen orientation whenever the observed content
 * changes, including changes it caused itself. It holds the activity only through a weak
 * reference, so the observer does not keep the activity alive, and it skips the update once the
 * activity has been collected.
 */
package fr.fentefen.lefigarov3.ui.activities.helper;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;

import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.lang.ref.WeakReference;

public class SettingsContentObserver extends ContentObserver {
    WeakReference<Activity> mWeakActivity;

    public SettingsContentObserver(Handler handler) {
        super(handler);
    }


    public SettingsContentObserver(Handler handler, Activity activity) {
        super(handler);
        mWeakActivity = new WeakReference<>(activity);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        Activity activity = mWeakActivity.get();
        if (activity != null) {
            UtilsBase.defineOrientation(activity);
        }
    }
}

/*
 * Refreshes the article widget by scheduling section work for the widget's selected category, then
 * books the next run with a delay that depends on both the hour and the category. MAIN_HP gets 15
 * minutes from 08:00 to 19:00 and 30 minutes otherwise; other categories get 30 minutes and 4
 * hours. Low-rate waits that would cross 08:00 are cut to end at 08:00, and when the widget is not
 * activated pending jobs are cancelled and the chain ends.
 */
package fr.fentefen.lefigarov3.data.scheduler;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.data.work.GraphQLSectionWorker;
import fr.fentefen.lefigarov3.utils.Utils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.concurrent.TimeUnit;

public class UpdateWidgetSyncJob extends Job {

    public static final String TAG = "UpdateWidgetSyncJob";

    public static final int START_OF_HIGH_TIME = 8;
    public static final int END_OF_HIGH_TIME = 19;

    private void makeJob() {
        if (!Utils.isWidgetActivated(getContext())) {
            return;
        }

        Utils.startWidgetServicesIfNeeded(getContext());

        long currentCategory = Utils.getWidgetCategory(getContext());

        GraphQLSectionWorker.Companion.scheduleWork(currentCategory, null, null);
    }

    private void reScheduleJob() {
        if (!Utils.isWidgetActivated(getContext())) {
            JobManager.instance().cancelAllForTag(TAG);
            return;
        }

        // Read here as well as in makeJob, so the delay follows the category stored at reschedule
        // time.
        long currentCategory = Utils.getWidgetCategory(getContext());

        long time = System.currentTimeMillis();
        long startOfDay = UtilsBase.getTimeMillisOfStartDay(time, 0);
        long timeFromStart = time - startOfDay;

        // Truncated hours, so 18:59 still counts as high rate and 19:00 does not.
        long timeHoursFromStart = timeFromStart / TimeUnit.HOURS.toMillis(1);
        boolean highRatePeriod = timeHoursFromStart >= START_OF_HIGH_TIME && timeHoursFromStart < END_OF_HIGH_TIME;

        long delay;

        // Section 74088 is refreshed more often than the others
        if (highRatePeriod) {
            if (currentCategory == GraphQLCategories.MAIN_HP) {
                delay = TimeUnit.MINUTES.toMillis(15);
            } else {
                delay = TimeUnit.MINUTES.toMillis(30);
            }
        } else {
            if (currentCategory == GraphQLCategories.MAIN_HP) {
                delay = TimeUnit.MINUTES.toMillis(30);
            } else {
                delay = TimeUnit.HOURS.toMillis(4);
            }

            // For MAIN_HP the 30-minute wait clips only in the last half hour before 08:00: at
            // 07:45 it would end at 08:15, so delay becomes 15 minutes. For other categories at
            // 06:00 the delay becomes 2 hours instead of 4.
            if (timeHoursFromStart < START_OF_HIGH_TIME && (timeFromStart + delay) / TimeUnit.HOURS.toMillis(1) >= START_OF_HIGH_TIME) {
                delay = TimeUnit.HOURS.toMillis(START_OF_HIGH_TIME) - timeFromStart;
            }
        }

        // Five-minute window after the delay; setUpdateCurrent replaces the pending request for
        // this tag.
        new JobRequest.Builder(UpdateWidgetSyncJob.TAG)
                .setExecutionWindow(delay, delay + TimeUnit.MINUTES.toMillis(5))
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    /**
     * Immediate run when activated, otherwise cancels every pending request for this tag.
     */
    public static void scheduleJob(Context context) {
        if (Utils.isWidgetActivated(context)) {
            new JobRequest.Builder(TAG).startNow().setUpdateCurrent(true).build().schedule();
        } else {
            JobManager.instance().cancelAllForTag(TAG);
        }
    }

    @Override
    @NonNull
    protected Result onRunJob(Params params) {
        makeJob();

        reScheduleJob();

        return Result.SUCCESS;
    }
}

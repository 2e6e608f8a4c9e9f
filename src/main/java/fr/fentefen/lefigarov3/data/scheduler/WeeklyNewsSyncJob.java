/*
 * Triggers the weekly most-popular notification work once a week, on Saturday in a window that
 * opens at 11:00. Each run checks two notification settings, schedules the worker only when both
 * are on, stores the next occurrence in preferences and books itself for that time. scheduleJob
 * uses the stored time to decide on an immediate run: only on Saturday from 11:00 to before 17:00
 * and past the stored time, so a run already done this week is not repeated; otherwise it books
 * the next occurrence.
 */
package fr.fentefen.lefigarov3.data.scheduler;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import fr.fentefen.lefigarov3.data.work.GraphQLMostPopularWorker;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class WeeklyNewsSyncJob extends Job {

    public static final String TAG = "WeeklyNewsSyncJob";

    /**
     * The end hour is checked only in scheduleJob, bounding its immediate-run window to before
     * 17:00.
     */
    private static final int WEEKLY_NEWS_START_HOUR = 11;
    private static final int WEEKLY_NEWS_END_HOUR = 17;
    // Saturday in Calendar.DAY_OF_WEEK, where Sunday is 1
    private static final int WEEKLY_NEWS_DAY = 7;

    /**
     * Returns Saturday at 11:00, today's if still at or after now, else the next one. Example:
     * Saturday 12:00 has passed 11:00, so the candidate moves to Sunday 11:00 (DAY_OF_WEEK 1),
     * days = 7 - 1 = 6, giving next Saturday 11:00. On Thursday 09:00 the candidate stays Thursday
     * 11:00 (5), days = 2.
     */
    private static long getNextOccurrence() {
        long currentTime = System.currentTimeMillis();
        long currentDay = UtilsBase.getTimeMillisOfStartDay(currentTime, 0);

        long startTimeOnThatDay = currentDay + TimeUnit.HOURS.toMillis(WEEKLY_NEWS_START_HOUR);

        if (startTimeOnThatDay < currentTime) {
            startTimeOnThatDay = startTimeOnThatDay + TimeUnit.DAYS.toMillis(1);
        }

        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(startTimeOnThatDay);

        int timeDayOfWeek = timeCalendar.get(Calendar.DAY_OF_WEEK);

        int days = WEEKLY_NEWS_DAY - timeDayOfWeek;
        if (days < 0) {
            days = days + 7;
        }

        return startTimeOnThatDay + TimeUnit.DAYS.toMillis(days);
    }

    private void makeJob() {
        // Both flags default to true when never set.
        boolean notificationsActive = getContext().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Activity.MODE_PRIVATE)
                .getBoolean("com.fenbelix.tvmag.fr.settings.notifications", true);

        boolean weeklyNewsActive = getContext().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Activity.MODE_PRIVATE)
                .getBoolean("com.fenbelix.tvmag.fr.settings.notifications.weekly", true);

        if (notificationsActive && weeklyNewsActive) {
            GraphQLMostPopularWorker.Companion.scheduleWork();
        }

        // Stored even when notifications are off, so scheduleJob will not fire again before next
        // week's occurrence.
        getContext().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Activity.MODE_PRIVATE)
                .edit()
                .putLong("com.fenbelix.tvmag.fr.data.weekly_news", getNextOccurrence())
                .commit();

    }

    private static void reScheduleJob(Context context) {
        long currentTime = System.currentTimeMillis();
        long nextOccurrence = getNextOccurrence();

        // The window opens at the next occurrence and lasts six hours, so a run may start as late
        // as 17:00.
        new JobRequest.Builder(TAG)
                .setExecutionWindow(nextOccurrence - currentTime, nextOccurrence - currentTime + TimeUnit.HOURS.toMillis(6))
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    public static void scheduleJob(Context context) {
        // 0 when no run has stored a time yet, so the first check passes on any Saturday inside
        // the window.
        long nextWeeklyNewsTime = context.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Activity.MODE_PRIVATE).getLong("com.fenbelix.tvmag.fr.data.weekly_news", 0);

        long currentTime = System.currentTimeMillis();

        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(new Date(currentTime));

        int timeHoursOfDay = timeCalendar.get(Calendar.HOUR_OF_DAY);
        int timeDayOfWeek = timeCalendar.get(Calendar.DAY_OF_WEEK);

        // Example: Saturday 14:00, with last week's run having stored today 11:00, gives an
        // immediate run; Saturday 17:00 or any other day falls through to reScheduleJob.
        if (currentTime > nextWeeklyNewsTime && timeDayOfWeek == WEEKLY_NEWS_DAY && timeHoursOfDay >= WEEKLY_NEWS_START_HOUR && timeHoursOfDay < WEEKLY_NEWS_END_HOUR) {
            new JobRequest.Builder(TAG).startNow().setUpdateCurrent(true).build().schedule();
        } else {
            reScheduleJob(context);
        }
    }

    @Override
    @NonNull
    protected Result onRunJob(Params params) {
        // SUCCESS is returned whether or not the worker was scheduled; the next week is always
        // booked.
        makeJob();

        reScheduleJob(getContext());

        return Result.SUCCESS;
    }

}

/*
 * Maps a job tag back to a new instance of the matching job class when the job library runs a
 * scheduled request.
 */
package fr.fentefen.lefigarov3.data.scheduler;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class FenbelixJobCreator implements JobCreator {

    @Override
    public Job create( @NonNull String tag) {

        switch (tag) {
            case WeeklyNewsSyncJob.TAG:
                return new WeeklyNewsSyncJob();
            case HotTagsSyncJob.TAG:
                return new HotTagsSyncJob();
            case UpdateWidgetSyncJob.TAG:
                return new UpdateWidgetSyncJob();
            case UpdateBroadcastWidgetSyncJob.TAG:
                return new UpdateBroadcastWidgetSyncJob();

            // An unknown tag returns null, which the job library takes as this creator not
            // handling it.
            default:
                return null;
        }

    }
}

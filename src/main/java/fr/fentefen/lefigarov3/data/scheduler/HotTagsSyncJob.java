/*
 * Downloads the tag families about once a day and caches them both in a static field and as JSON
 * in shared preferences. onRunJob starts the asynchronous request through makeJob and at once
 * books the next run 23 to 25 hours later, returning success without waiting for the download.
 * scheduleJob asks for an immediate run. setUpdateCurrent makes each new request replace a pending
 * one with the same tag, so repeated scheduling does not stack runs.
 */
package fr.fentefen.lefigarov3.data.scheduler;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.communication.FenbelixRestClient;
import fr.fentefen.lefigarov3.data.model.tags.TagFamily;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotTagsSyncJob extends Job {

    public static final String TAG = "HotTagsSyncJob";

    public static void reScheduleJob() {
        JobRequest.Builder builder = new JobRequest.Builder(HotTagsSyncJob.TAG);

        builder.setExecutionWindow(TimeUnit.HOURS.toMillis(23), TimeUnit.HOURS.toMillis(25));
        builder.setUpdateCurrent(true);
        builder.build().schedule();
    }

    public static void scheduleJob() {
        new JobRequest.Builder(HotTagsSyncJob.TAG).startNow().setUpdateCurrent(true).build().schedule();
    }

    @Override
    @NonNull
    protected Result onRunJob(Params params) {
        makeJob(getContext());

        reScheduleJob();

        return Result.SUCCESS;
    }

    /**
     * Static, so it can run without a job instance; the callback fires after this returns, so the
     * cache is not yet updated when it returns.
     */
    public static void makeJob(final Context context) {
        FenbelixRestClient.getGazette().getTags().enqueue(new Callback<List<TagFamily>>() {
            @Override
            public void onResponse(Call<List<TagFamily>> call, Response<List<TagFamily>> response) {
                // A null response or empty body only logs a warning; the previous cache stays in
                // both places.
                if (response == null || response.body() == null) {
                    Log.w(TAG, "failure - downloadHotTags - empty body");
                    return;
                }

                // The same list goes to memory and to preferences, serialised with the shared Gson
                // instance; commit writes synchronously on the callback's thread.
                ArticleCommons.sTagsFamily = response.body();
                context.getSharedPreferences("com.fenbelix.tvmag.fr.settings", Activity.MODE_PRIVATE)
                        .edit()
                        .putString("com.fenbelix.tvmag.fr.settings.all_hot_tags", CommonsLowerBase.sGson.toJson(response.body()))
                        .commit();
            }

            @Override
            public void onFailure(Call<List<TagFamily>> call, Throwable t) {
                // Failures leave the cache unchanged and are not retried here; the next attempt is
                // the run onRunJob already booked.
                Log.w(TAG, "failure - downloadHotTags " + t.toString());
            }
        });
    }

}

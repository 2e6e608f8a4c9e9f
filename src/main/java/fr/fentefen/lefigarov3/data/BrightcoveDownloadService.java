/*
 * Sends one video statistics hit on a background service. The static sendBrightcoveStat packs the
 * video and pub ids with an action code into an intent and starts the service; onHandleIntent
 * reads them back on the worker thread and the private overload builds the request asynchronously.
 */
package fr.fentefen.lefigarov3.data;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.communication.BrightcoveRestClient;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrightcoveDownloadService extends IntentService {

    public static final int SEND_BRIGHTCOVE_STATS = 1;

    /**
     * A null context returns at once; a failure to start the service goes to the application's
     * handleException when it implements LeFenbelixApplicationInterface.
     */
    public static void sendBrightcoveStat(final Context context, final String videoId, final String pubId) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, BrightcoveDownloadService.class);
            intent.putExtra(Intent.EXTRA_TEXT, SEND_BRIGHTCOVE_STATS);
            intent.putExtra("video_id", videoId);
            intent.putExtra("pub_id", pubId);
            context.startService(intent);
        } catch (Exception e) {
            if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
            }
        }
    }

    private static final String TAG = BrightcoveDownloadService.class.getSimpleName();

    public BrightcoveDownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (intent == null) {
            return;
        }
        // A missing action extra reads 0 and falls into the throwing default.
        final int action = intent.getIntExtra(Intent.EXTRA_TEXT, 0);
        switch (action) {
            case SEND_BRIGHTCOVE_STATS:
                sendBrightcoveStat(intent.getStringExtra("video_id"),
                        intent.getStringExtra("pub_id"));
                break;
            default:
                throw new UnsupportedOperationException(
                        "Download Service hasn't recognized: " + action);
        }
    }

    /**
     * Sends the ids, "tablet" or "mobile" from CommonsBase.sIsTabletVersion, and the current time
     * in milliseconds; a failure is only logged and nothing is retried.
     */
    private void sendBrightcoveStat(final String videoId, final String pubId) {
        BrightcoveRestClient.getBrightcoveMetrics().sendStatsBrightcove(videoId, pubId,
                CommonsBase.sIsTabletVersion ? "tablet" : "mobile",
                System.currentTimeMillis()).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.w(TAG, "sendBrightcoveStat - failure " + t.toString());
            }
        });
    }

}

/*
 * Fetches TV listings data in the background and writes it into the local SQLite database. Static
 * helpers put an integer operation code under Intent.EXTRA_TEXT, plus the arguments, into an
 * intent and start the service. onHandleIntent reads the code and hands it to one private method
 * per operation. Each method enqueues an asynchronous Retrofit call, and its callback stores the
 * response through the shared database helper, then notifies content URIs so observers reload.
 * Sync times are kept in the in-memory channel maps of BroadcastCommons and also in database rows
 * or shared preferences.
 */
package fr.fentefen.lefigarov3.data;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.communication.BroadcastRestClient;
import fr.fentefen.lefigarov3.data.model.program.Broadcast;
import fr.fentefen.lefigarov3.data.model.program.Channel;
import fr.fentefen.lefigarov3.data.model.program.Operator;
import fr.fentefen.lefigarov3.data.model.program.OperatorChannel;
import fr.fentefen.lefigarov3.data.model.program.Program;
import fr.fentefen.lefigarov3.data.model.program.helper.OperatorsResponse;
import fr.fentefen.lefigarov3.data.model.program.helper.ProgramResponse;
import fr.fentefen.lefigarov3.data.model.program.helper.ScheduleResponse;
import fr.fentefen.lefigarov3.data.model.program.helper.SearchResponse;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.BroadcastUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BroadcastDownloadService extends IntentService {
    private static final String TAG = "BroadcastDownloadService";
    /**
     * Operation codes carried in Intent.EXTRA_TEXT. None of them is 0, so an intent without the
     * extra falls through to the default branch of onHandleIntent and throws.
     */
    private static final int CONFIGURATION = 1;
    private static final int DOWNLOAD_PRIME_TIME = 2;
    private static final int DOWNLOAD_SCHEDULE = 3;
    private static final int DOWNLOAD_PROGRAM = 4;
    private static final int SEARCH_PROGRAM = 5;
    private static final int DOWNLOAD_NOW_PLAYING = 6;

    /**
     * Overwritten by every intent handled, and only read by the switch in onHandleIntent.
     */
    private int mOperationId;
    /**
     * Assigned in onHandleIntent before any request is enqueued, because the response callbacks of
     * the instance methods write through it.
     */
    private BroadcastDatabaseHelper mOpenHelper;

    public BroadcastDownloadService() {
        super(TAG);
    }

    public static void downloadSchedule(Context context, long channelId, String date) {
        // Records the attempt in the in-memory channel before the request is sent, so the day
        // counts as tried even if the fetch later fails. Channels missing from the cache are not
        // marked.
        if (BroadcastCommons.sAllChannels.get(channelId) != null) {
            BroadcastCommons.sAllChannels.get(channelId).addLastTrySync(date);
        }
        Intent intent = new Intent(context, BroadcastDownloadService.class);
        intent.putExtra(Intent.EXTRA_TEXT, DOWNLOAD_SCHEDULE);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("date", date);
        context.startService(intent);
    }

    public static void downloadProgram(Context context, long programId) {
        Intent intent = new Intent(context, BroadcastDownloadService.class);
        intent.putExtra(Intent.EXTRA_TEXT, DOWNLOAD_PROGRAM);
        intent.putExtra("program_id", programId);
        context.startService(intent);
    }

    /**
     * startService can throw, for example when the app may not start a service from the
     * background; the error is swallowed and no fetch happens.
     */
    public static void downloadConfiguration(Context context) {
        try {
            Intent intent = new Intent(context, BroadcastDownloadService.class);
            intent.putExtra(Intent.EXTRA_TEXT, CONFIGURATION);
            context.startService(intent);
        } catch (Exception e) {
            // skip wrong trigger
        }
    }

    public static void searchProgram(Context context, String search) {
        Intent intent = new Intent(context, BroadcastDownloadService.class);
        intent.putExtra(Intent.EXTRA_TEXT, SEARCH_PROGRAM);
        intent.putExtra("search", search);
        context.startService(intent);
    }

    public static void downloadPrimeTime(Context context, String date) {
        try {
            Intent intent = new Intent(context, BroadcastDownloadService.class);
            intent.putExtra(Intent.EXTRA_TEXT, DOWNLOAD_PRIME_TIME);
            intent.putExtra("date", date);
            context.startService(intent);
        } catch (Exception e) {
            // skip wrong trigger
        }
    }

    public static void downloadNowPlaying(Context context) {
        try {
            Intent intent = new Intent(context, BroadcastDownloadService.class);
            intent.putExtra(Intent.EXTRA_TEXT, DOWNLOAD_NOW_PLAYING);
            context.startService(intent);
        } catch (Exception e) {
            // skip wrong trigger
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent carries no operation code, so there is nothing to dispatch.
        if (intent == null) {
            return;
        }
        // Lowers the priority of the worker thread that runs this intent, so the parsing and
        // dispatch here compete less with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Defaults to 0 when the extra is absent, which matches no case and reaches the exception
        // below.
        mOperationId = intent.getIntExtra(Intent.EXTRA_TEXT, 0);
        mOpenHelper = BroadcastDatabaseHelper.getInstance(this);
        switch (mOperationId) {
            case CONFIGURATION:
                downloadConfiguration();
                break;
            case DOWNLOAD_PRIME_TIME:
                downloadPrimeTime(intent.getStringExtra("date"));
                break;
            case DOWNLOAD_SCHEDULE:
                downloadSchedule(intent.getLongExtra("channel_id", 0),
                        intent.getStringExtra("date"));
                break;
            case DOWNLOAD_PROGRAM:
                // Both extras have defaults, 0 for the id and false for the favourite flag, so a
                // missing value is requested as program 0 and treated as not a favourite.
                downloadProgram(intent.getLongExtra("program_id", 0),
                        intent.getBooleanExtra("is_favourite", false));
                break;
            case SEARCH_PROGRAM:
                searchProgram(intent.getStringExtra("search"));
                break;
            case DOWNLOAD_NOW_PLAYING:
                downloadNowPlaying();
                break;
            default:
                throw new UnsupportedOperationException(
                        "Program Download Service hasn't recognized: " + mOperationId);
        }
    }

    private void downloadProgram(final long id, final boolean isFavourite) {
        // enqueue returns at once, so onHandleIntent finishes before the response arrives, and all
        // storage happens later inside onResponse.
        BroadcastRestClient.getBroadcast().getProgram(id).enqueue(new Callback<ProgramResponse>() {
            @Override
            public void onResponse(Call<ProgramResponse> call, Response<ProgramResponse> response) {
                ProgramResponse programResponse = response.body();
                // Retrofit gives a null body for unsuccessful HTTP responses, so error responses
                // are dropped silently, like a missing program.
                if (programResponse != null && programResponse.getProgram() != null) {
                    Program program = programResponse.getProgram();
                    // format() runs before getContentValues() so the stored row holds the
                    // formatted fields, and the timestamp marks when this copy was fetched.
                    program.format();
                    program.setUpdateTimestamp(System.currentTimeMillis());
                    try {
                        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                        ContentValues contentValues = program.getContentValues();
                        // The favourite key is added only for favourites. On an update, a key
                        // absent from ContentValues leaves that column unchanged, so a
                        // non-favourite refresh keeps any existing favourite timestamp.
                        if (isFavourite)
                            contentValues.put("favourite_timestamp", System.currentTimeMillis());
                        // Chooses between update and insert from the current row state; the id is
                        // bound as a string argument to the _id filter.
                        if (BroadcastDirectDatabase.isProgramExisting(BroadcastDownloadService.this, id)) {
                            db.update("program", contentValues,
                                    "_id = ?",
                                    new String[]{String.valueOf(id)});
                        } else {
                            db.insert("program", null, contentValues);
                        }
                        // Reached only when the write succeeded, so observers of this program's
                        // URI are not told about a failed write.
                        getContentResolver().notifyChange(BroadcastDatabaseContract.ProgramEntry.buildProgramUri(id), null);
                    } catch (Exception e) {
                        if (getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            ((LeFenbelixApplicationInterface) getApplicationContext()).handleException(e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProgramResponse> call, Throwable t) {
                Log.w(TAG, "downloadProgram" + t.toString());
            }
        });
    }

    private void searchProgram(String search) {
        BroadcastRestClient.getBroadcast().searchPrograms(search).enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                SearchResponse searchResponse = response.body();
                if (searchResponse != null) {
                    try {
                        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                        ContentValues tempValues = new ContentValues();
                        tempValues.put("search_position", 0);
                        // Every program's search_position is first reset to 0, so rows ranked by
                        // an earlier search drop out of the results. The new results are then
                        // numbered from 1; three results get 1, 2 and 3.
                        db.update("program",
                                tempValues,
                                null, null);
                        if (searchResponse.getPrograms() != null && searchResponse.getPrograms().size() > 0) {
                            int position = 1;
                            for (Program program : searchResponse.getPrograms()) {
                                // tempValues is reused across iterations, so it is cleared to stop
                                // the previous program's columns leaking into this row.
                                tempValues.clear();
                                tempValues.put("search_position", position++);
                                // Programs already stored keep their saved details and only get
                                // the new rank.
                                if (BroadcastDirectDatabase.isProgramExisting(BroadcastDownloadService.this, program.getId())) {
                                    db.update("program", tempValues,
                                            "_id = ?",
                                            new String[]{String.valueOf(program.getId())});
                                } else {
                                    // New programs are inserted with their full formatted values
                                    // plus the rank put above.
                                    program.format();
                                    tempValues.putAll(program.getContentValues());
                                    db.insert("program", null, tempValues);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            ((LeFenbelixApplicationInterface) getApplicationContext()).handleException(e);
                        }
                    }
                    // Sent even when the database work threw or the result list was empty. An
                    // empty list leaves every position at 0, which observers see as no results.
                    getContentResolver().notifyChange(BroadcastDatabaseContract.ProgramEntry.CONTENT_URI_SEARCH, null);
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                Log.w(TAG, "searchProgram" + t.toString());
            }
        });
    }

    private void downloadNowPlaying() {
        BroadcastRestClient.getBroadcast().getNowPlaying().enqueue(new Callback<ScheduleResponse>() {
            @Override
            public void onResponse(Call<ScheduleResponse> call, Response<ScheduleResponse> response) {
                ScheduleResponse scheduleResponse = response.body();
                if (scheduleResponse != null) {
                    // Now-playing entries carry no day of their own, so they are filed under
                    // today's date string in the program date format.
                    String currentDay = BroadcastCommons.PROGRAM_DATE_FORMAT.format(new Date());
                    proceedWithSchedule(scheduleResponse.getSchedule(), scheduleResponse.getPrograms(), currentDay);
                    SharedPreferences preferences = BroadcastDownloadService.this.getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE);
                    // commit() writes synchronously and records when now-playing data was last
                    // fetched successfully.
                    preferences.edit().putLong("com.fenbelix.tvmag.fr.now_playing_new", System.currentTimeMillis()).commit();
                }
            }

            @Override
            public void onFailure(Call<ScheduleResponse> call, Throwable t) {
                Log.w(TAG, "downloadNowPlaying" + t.toString());
            }
        });
    }

    private void downloadPrimeTime(String date) {
        downloadPrimeTimeDirectly(this, date);
    }

    /**
     * Static and driven only by the given context, so callers can fetch prime time without
     * starting the service. The instance method simply passes the service itself.
     */
    public static void downloadPrimeTimeDirectly(final Context context, final String date) {
        BroadcastRestClient.getBroadcast().getPrimeTime(date).enqueue(new Callback<ScheduleResponse>() {
            @Override
            public void onResponse(Call<ScheduleResponse> call, Response<ScheduleResponse> response) {
                ScheduleResponse scheduleResponse = response.body();
                if (scheduleResponse != null) {
                    proceedWithScheduleDirectly(context, scheduleResponse.getSchedule(), scheduleResponse.getPrograms(), date);
                    // Read-modify-write of a JSON map from date to fetch time. Only this date's
                    // entry is added or replaced before the whole map is stored again.
                    Map<String, Long> eveningSync = BroadcastUtils.getEveningSync(context);
                    eveningSync.put(date, System.currentTimeMillis());
                    context.getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit().putString("com.fenbelix.tvmag.fr.evening_schedule_new", CommonsLowerBase.sGson.toJson(eveningSync)).commit();
                }
            }

            @Override
            public void onFailure(Call<ScheduleResponse> call, Throwable t) {
                Log.w(TAG, "downloadPrimeTime" + t.toString());
            }
        });
    }

    private void downloadSchedule(final long channelId, final String day) {
        BroadcastRestClient.getBroadcast().getSchedule(channelId, day).enqueue(new Callback<ScheduleResponse>() {
            @Override
            public void onResponse(Call<ScheduleResponse> call, Response<ScheduleResponse> response) {
                ScheduleResponse scheduleResponse = response.body();
                if (scheduleResponse != null) {
                    proceedWithSchedule(scheduleResponse.getSchedule(), scheduleResponse.getPrograms(), day);
                    // Marks the day as synced in the cached channel, mirroring the attempt
                    // recorded in the static downloadSchedule helper.
                    if (BroadcastCommons.sAllChannels.get(channelId) != null)
                        BroadcastCommons.sAllChannels.get(channelId).addLastSync(day);
                    // The per-channel map from day to sync time is persisted as JSON in the
                    // channel row's last_sync column.
                    Map<String, Long> channelSync = BroadcastDirectDatabase.getChannelSync(BroadcastDownloadService.this, channelId);
                    channelSync.put(day, System.currentTimeMillis());
                    try {
                        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("last_sync", CommonsLowerBase.sGson.toJson(channelSync));
                        // Updates only the channel row with this id. If the channel has no row,
                        // nothing is written and no error is raised.
                        db.update("channel",
                                contentValues,
                                "_id = ?",
                                new String[]{String.valueOf(channelId)});
                    } catch (Exception e) {
                        if (getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            ((LeFenbelixApplicationInterface) getApplicationContext()).handleException(e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ScheduleResponse> call, Throwable t) {
                Log.w(TAG, "downloadSchedule" + t.toString());
            }
        });
    }

    private void downloadConfiguration() {
        BroadcastRestClient.getBroadcast().getOperators().enqueue(new Callback<OperatorsResponse>() {
            @Override
            public void onResponse(Call<OperatorsResponse> call, Response<OperatorsResponse> response) {
                // An empty operator list is ignored. Passing it on would let proceedWithOperators
                // delete every operator, link and channel as stale.
                if (response.body() != null && response.body().getOperators() != null &&
                        response.body().getOperators().size() > 0) {
                    proceedWithOperators(response.body().getOperators());
                }
            }

            @Override
            public void onFailure(Call<OperatorsResponse> call, Throwable t) {
                if (t != null)
                    Log.w(TAG, "downloadConfiguration - failure" + t.toString());
            }
        });
    }

    private void proceedWithSchedule(final List<Broadcast> listBroadcast, final Map<Long, Program> programsMap, final String currentDay) {
        proceedWithScheduleDirectly(this, listBroadcast, programsMap, currentDay);
    }

    private static void proceedWithScheduleDirectly(final Context context, final List<Broadcast> listBroadcast, final Map<Long, Program> programsMap, final String currentDay) {
        // With no broadcasts or no context nothing is written and no notification is sent.
        if (listBroadcast != null && context != null) {
            SQLiteDatabase db;
            try {
                db = BroadcastDatabaseHelper.getInstance(context).getWritableDatabase();
            } catch (Exception e) {
                if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
                }
                // If the database cannot be opened, observers are not notified.
                return;
            }
            try {
                db.beginTransaction();
                for (Broadcast broadcast : listBroadcast) {
                    // Each broadcast is stamped with the requested day before conversion, so
                    // queries by date find it.
                    broadcast.setDate(currentDay);
                    // Rows are replaced on an _id conflict, so fetching the same day again
                    // overwrites its broadcasts instead of failing.
                    db.insertWithOnConflict("broadcast", "_id", broadcast.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
                }
                // One query loads all cached program ids, so each program from the response is
                // checked against a set rather than queried one by one.
                Set<Long> programsCachedList = BroadcastDirectDatabase.getAllPrograms(context);
                // A null programs map throws here. The exception is caught below, and because the
                // transaction is never marked successful, the broadcast inserts above are rolled
                // back too.
                for (Long programId : programsMap.keySet()) {
                    if (programsCachedList.contains(programId)) {
                        db.update("program",
                                programsMap.get(programId).getContentValues(),
                                "_id = ?",
                                new String[]{String.valueOf(programId)});
                    } else {
                        db.insert("program", null, programsMap.get(programId).getContentValues());
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
                }
            } finally {
                if (db != null) {
                    // endTransaction commits only if setTransactionSuccessful was reached;
                    // otherwise every write in this batch is rolled back.
                    db.endTransaction();
                }
            }
            // Observers are notified after a rollback as well, so they reload whatever the table
            // holds.
            context.getContentResolver().notifyChange(BroadcastDatabaseContract.BroadcastEntry.CONTENT_URI, null);
        }
    }

    private void proceedWithOperators(List<Operator> operators) {
        // Maps operator id to a map from channel id to the id of the existing link row, so links
        // can be rewritten in place.
        Map<Long, Map<Long, Long>> mapOperatorsChannels = BroadcastDirectDatabase.getAllOperatorsChannels(this);
        Map<Long, Channel> channelsMap = new HashMap<>();
        List<OperatorChannel> listOperatorChannels = new ArrayList<>();
        // logos
        List<String> logosListToDownload = new ArrayList<>();
        // visible list
        Map<Long, Channel> visibleMap = new HashMap<>();
        // One timestamp is shared by all operators, links and channels written in this run.
        // Afterwards, any row holding a different timestamp was absent from this response and gets
        // deleted.
        long operatorUpdateTimestamp = System.currentTimeMillis();
        // Operators are numbered from 1 in response order. Channel positions restart at 1 within
        // each operator.
        int position = 1;
        for (Operator operator : operators) {
            // update timestamp
            operator.setUpdateTimestamp(operatorUpdateTimestamp);
            // set operator position for default output
            operator.setPosition(position++);
            // Parse and prepare data from channels
            if (operator.getChannels() != null && operator.getChannels().size() > 0) {
                int channelPosition = 1;
                for (Channel channel : operator.getChannels()) {
                    // links entity
                    OperatorChannel operatorChannel = new OperatorChannel(operator.getId(), channel.getId(), channelPosition++, operatorUpdateTimestamp);
                    // check cache for existing operator channel link for update action
                    if (mapOperatorsChannels.get(operator.getId()) != null && mapOperatorsChannels.get(operator.getId()).get(channel.getId()) != null) {
                        // Reusing the stored link id makes the later replace overwrite that row
                        // instead of adding a second link for the same pair.
                        operatorChannel.setId(mapOperatorsChannels.get(operator.getId()).get(channel.getId()));
                    }
                    listOperatorChannels.add(operatorChannel);
                    // getting current channel from the in-memory cache
                    Channel currentChannel = BroadcastCommons.sAllChannels.get(channel.getId());
                    // update isUserVisible based on old value
                    if (currentChannel != null) {
                        // if user changed the default visibility, keep the user's value
                        if (currentChannel.isDefaultVisible() != currentChannel.isUserVisible()) {
                            channel.setIsUserVisible(currentChannel.isUserVisible());
                        } else {
                            channel.setIsUserVisible(channel.isDefaultVisible());
                        }
                        // restore last sync information
                        channel.setLastSync(currentChannel.getLastSync());
                    } else {
                        channel.setIsUserVisible(channel.isDefaultVisible());
                    }
                    // A channel listed by several operators is added once, as its first visible
                    // instance.
                    if (channel.isUserVisible() && !visibleMap.containsKey(channel.getId())) {
                        visibleMap.put(channel.getId(), channel);
                    }
                    // Each distinct non-empty logo URL is queued once.
                    if (!TextUtils.isEmpty(channel.getLogoUrl()) && !logosListToDownload.contains(channel.getLogoUrl())) {
                        logosListToDownload.add(channel.getLogoUrl());
                    }
                    channel.setUpdateTimestamp(operatorUpdateTimestamp);
                    // The first instance of a channel shared by several operators is the one
                    // stored. Every instance carries the same run timestamp.
                    if (!channelsMap.containsKey(channel.getId())) {
                        channelsMap.put(channel.getId(), channel);
                    }
                }
            }
        }
        // The visible-channel map is replaced before the database write and stays replaced even if
        // that write fails.
        BroadcastCommons.sVisibleChannels = visibleMap;
        // let's start database operation
        SQLiteDatabase db = null;
        try {
            db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();
            // sync operators
            for (Operator operator : operators) {
                db.insertWithOnConflict("operator", "_id", operator.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
            }
            // operator channel links
            for (OperatorChannel operatorChannel : listOperatorChannels) {
                db.insertWithOnConflict("operator_channel", "_id", operatorChannel.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
            }
            // channels
            for (Long channelId : channelsMap.keySet()) {
                db.insertWithOnConflict("channel", "_id",
                        channelsMap.get(channelId).getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
            }
            // The in-memory channel map is swapped in only after every channel insert succeeded.
            // It stays swapped even if a later delete or the commit fails.
            BroadcastCommons.sAllChannels = channelsMap;
            // clear any old information
            db.delete("operator",
                    "update_timestamp != ?",
                    new String[]{String.valueOf(operatorUpdateTimestamp)});
            // These deletes, together with the operator delete above, remove every operator, link
            // and channel whose timestamp differs from this run's, so the tables end up holding
            // exactly what the response listed.
            db.delete("operator_channel",
                    "update_timestamp != ?",
                    new String[]{String.valueOf(operatorUpdateTimestamp)});
            db.delete("channel",
                    "update_timestamp != ?",
                    new String[]{String.valueOf(operatorUpdateTimestamp)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplicationContext()).handleException(e);
            }
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // Both URIs are notified, because visible channels decide which broadcasts are shown. This
        // happens even after a rollback.
        getContentResolver().notifyChange(BroadcastDatabaseContract.ChannelEntry.CONTENT_URI, null);
        getContentResolver().notifyChange(BroadcastDatabaseContract.BroadcastEntry.CONTENT_URI, null);
        // Logos are fetched only after the configuration has been written.
        this.downloadNeededIcons(logosListToDownload);
    }

    private void downloadNeededIcons(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        // getDir creates the private program_logos directory when it does not exist yet; mode 0 is
        // MODE_PRIVATE.
        File filesDir = getDir("program_logos", 0);
        for (String url : urls) {
            // The local file name is guessed from the URL alone. Two URLs that yield the same name
            // share one file, so the second one is skipped.
            File file = new File(filesDir, URLUtil.guessFileName(url, null, null));
            // Logos already on disk are never fetched again, even if the image behind the URL has
            // changed.
            if (!file.exists()) {
                // The requested image width comes from the program_download_logo_width dimension
                // resource, converted to pixels for the current screen.
                UtilsBase.downloadAndSaveImage(UtilsBase.buildImageUrl(url,
                        getResources().getDimensionPixelSize(R.dimen.program_download_logo_width),
                        0, false, true), file);
            }
        }
    }
}

/*
 * Serves TV listings from the SQLite tables operator, channel, operator_channel, broadcast and
 * program through content URIs. buildUriMatcher maps each URI shape to a code; getType, query and
 * delete switch on that code, and any URI without a case throws UnsupportedOperationException.
 * Most broadcast listings join broadcast with channel, keep only channels whose ids are keys of
 * BroadcastCommons.sVisibleChannels, and sort by channel.position. query registers each cursor for
 * change notices on its URI, and delete sends those notices when rows go or the selection is null.
 */
package fr.fentefen.lefigarov3.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.fentefen.lefigarov3.BroadcastCommons;

public class BroadcaseDatabaseProvider extends ContentProvider {

    /**
     * Match codes from buildUriMatcher; each value is distinct so the switches in getType, query
     * and delete can tell the URI shapes apart.
     */
    private static final int OPERATOR = 500;
    private static final int OPERATOR_ID = 501;

    private static final int CHANNEL = 600;
    private static final int CHANNEL_ID = 601;
    private static final int CHANNEL_WITH_OPERATOR = 602;

    private static final int OPERATOR_CHANNEL = 700;

    private static final int BROADCAST = 800;
    private static final int BROADCAST_ID = 801;
    private static final int BROADCAST_WITH_CHANNEL = 802;
    private static final int BROADCAST_WITH_CHANNEL_DATE = 803;
    private static final int BROADCAST_WITH_DATE_PERIOD = 804;
    private static final int BROADCAST_TODAY_WIDGET = 805;
    private static final int BROADCAST_NOW = 806;
    private static final int BROADCAST_SOON = 807;

    private static final int PROGRAM = 900;
    private static final int PROGRAM_SEARCH = 901;
    private static final int PROGRAM_FAVOURITES = 902;
    private static final int PROGRAM_ID = 903;

    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    /**
     * "#" in a pattern matches one numeric path segment and "*" any single segment, so
     * "program/search" and "program/favourites" never collide with "program/#", and
     * "channel/operator/#" differs from "channel/#" by its segment count.
     */
    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = "com.fenbelix.tvmag.fr.broadcast";

        matcher.addURI(authority, "operator", OPERATOR);
        matcher.addURI(authority, "operator/#", OPERATOR_ID);

        matcher.addURI(authority, "channel", CHANNEL);
        matcher.addURI(authority, "channel/#", CHANNEL_ID);
        matcher.addURI(authority, "channel/operator/#", CHANNEL_WITH_OPERATOR);

        matcher.addURI(authority, "operator_channel", OPERATOR_CHANNEL);

        matcher.addURI(authority, "broadcast", BROADCAST);
        matcher.addURI(authority, "broadcast/#", BROADCAST_ID);
        matcher.addURI(authority, "broadcast/channel/#", BROADCAST_WITH_CHANNEL);
        matcher.addURI(authority, "broadcast/channel/#/*", BROADCAST_WITH_CHANNEL_DATE);
        matcher.addURI(authority, "broadcast/evening/#/*", BROADCAST_WITH_DATE_PERIOD);
        matcher.addURI(authority, "broadcast/now", BROADCAST_NOW);
        matcher.addURI(authority, "broadcast/soon", BROADCAST_SOON);
        matcher.addURI(authority, "broadcast/today_widget", BROADCAST_TODAY_WIDGET);

        matcher.addURI(authority, "program", PROGRAM);
        matcher.addURI(authority, "program/search", PROGRAM_SEARCH);
        matcher.addURI(authority, "program/favourites", PROGRAM_FAVOURITES);
        matcher.addURI(authority, "program/#", PROGRAM_ID);
        return matcher;
    }

    /**
     * Database helper from BroadcastDatabaseHelper.getInstance, set in onCreate and used by every
     * query and delete.
     */
    private BroadcastDatabaseHelper mOpenHelper;

    /**
     * Builds an OR of channel_id tests over the visible channel ids, in the key set's iteration
     * order. With keys 3 and 7 it returns "(channel_id = '3' OR channel_id = '7')"; with no keys
     * it returns "0 = 1", so every query that uses it finds no rows.
     */
    private String buildVisibleChannels() {
        final StringBuilder sbChannelVisible = new StringBuilder();
        for (Long selectedChannelId : BroadcastCommons.sVisibleChannels.keySet()) {
            if (sbChannelVisible.length() > 0) {
                sbChannelVisible.append(" OR ");
            } else {
                sbChannelVisible.append("(");
            }
            sbChannelVisible.append("channel_id = '" + selectedChannelId + "'");
        }
        if (sbChannelVisible.length() > 0) {
            sbChannelVisible.append(")");
        } else {
            sbChannelVisible.append("0 = 1");
        }
        return sbChannelVisible.toString();
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = URI_MATCHER.match(uri);

        switch (match) {
            case BROADCAST:
                rowsDeleted = db.delete("broadcast", selection, selectionArgs);
                break;
            case PROGRAM:
                rowsDeleted = db.delete("program", selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Because null could delete all rows:
        if (selection == null || rowsDeleted != 0) {
            // A null observer means every registered observer, including cursors from query, is
            // told to reload.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Gets the shared helper without opening the database; the file is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        mOpenHelper = BroadcastDatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        final int match = URI_MATCHER.match(uri);

        switch (match) {
            case OPERATOR:
                return "vnd.android.cursor.dir/com.fenbelix.tvmag.fr.broadcast/operator";

            case OPERATOR_ID:
                return "vnd.android.cursor.item/com.fenbelix.tvmag.fr.broadcast/operator";

            case OPERATOR_CHANNEL:
                return "vnd.android.cursor.dir/com.fenbelix.tvmag.fr.broadcast/operator_channel";

            case CHANNEL:
                return "vnd.android.cursor.dir/com.fenbelix.tvmag.fr.broadcast/channel";

            case CHANNEL_ID:
                return "vnd.android.cursor.item/com.fenbelix.tvmag.fr.broadcast/channel";

            case CHANNEL_WITH_OPERATOR:
                return "vnd.android.cursor.dir/com.fenbelix.tvmag.fr.broadcast/channel";

            case BROADCAST:
                return "vnd.android.cursor.dir/com.fenbelix.tvmag.fr.broadcast/broadcast";
            case BROADCAST_ID:
                return "vnd.android.cursor.item/com.fenbelix.tvmag.fr.broadcast/broadcast";
            case BROADCAST_WITH_CHANNEL:
            case BROADCAST_WITH_CHANNEL_DATE:
            case BROADCAST_WITH_DATE_PERIOD:
            case BROADCAST_TODAY_WIDGET:
            case BROADCAST_NOW:
            case BROADCAST_SOON:
                return "vnd.android.cursor.dir/com.fenbelix.tvmag.fr.broadcast/broadcast";

            case PROGRAM:
            case PROGRAM_SEARCH:
            case PROGRAM_FAVOURITES:
                return "vnd.android.cursor.dir/com.fenbelix.tvmag.fr.broadcast/program";

            case PROGRAM_ID:
                return "vnd.android.cursor.item/com.fenbelix.tvmag.fr.broadcast/program";

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor ret;
        switch (URI_MATCHER.match(uri)) {
            case OPERATOR:
                ret = mOpenHelper.getReadableDatabase().query(
                        "operator",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case OPERATOR_ID:
                // The id is the URI's last numeric segment from ContentUris.parseId, quoted into
                // the WHERE clause.
                ret = mOpenHelper.getReadableDatabase().query(
                        "operator", projection,
                        "_id = '" + ContentUris.parseId(uri) + "'", null, null, null, sortOrder);
                break;
            case CHANNEL:
                ret = mOpenHelper.getReadableDatabase().query(
                        "channel",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CHANNEL_ID:
                ret = mOpenHelper.getReadableDatabase().query(
                        "channel", projection,
                        "_id = '" + ContentUris.parseId(uri) + "'", null, null, null, sortOrder);
                break;
            case CHANNEL_WITH_OPERATOR: {
                // Lists one operator's channels in that operator's own order from
                // operator_channel.position, with columns aliased so the cursor reads like a plain
                // channel cursor.
                final String rawQuery = "Select " +
                        "channel._id AS _id, " +
                        "channel.name AS name, " +
                        "channel.logo AS logo, " +
                        "channel.user_visible AS user_visible " +
                        "FROM operator_channel, channel " +
                        "WHERE operator_channel.operator_id = ? " +
                        "AND operator_channel.channel_id = " +
                        "channel._id " +
                        "ORDER BY operator_channel.position";
                final String[] args = new String[]{BroadcastDatabaseContract.ChannelEntry.getOperatorFromUri(uri)};
                ret = mOpenHelper.getReadableDatabase().rawQuery(rawQuery, args);
                break;
            }
            case OPERATOR_CHANNEL:
                ret = mOpenHelper.getReadableDatabase().query(
                        "operator_channel",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case BROADCAST:
                ret = mOpenHelper.getReadableDatabase().query(
                        "broadcast",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case BROADCAST_ID:
                ret = mOpenHelper.getReadableDatabase().query(
                        "broadcast", projection,
                        "_id = '" + ContentUris.parseId(uri) + "'", null, null, null, sortOrder);
                break;
            case BROADCAST_WITH_CHANNEL:
                ret = mOpenHelper.getReadableDatabase().query(
                        "broadcast", projection,
                        "channel_id = ?",
                        new String[]{BroadcastDatabaseContract.BroadcastEntry.getChannelFromUri(uri)}, null, null, sortOrder);
                break;
            case BROADCAST_WITH_CHANNEL_DATE:
                ret = mOpenHelper.getReadableDatabase().query(
                        "broadcast",
                        projection, "channel_id = ? AND date = ?",
                        new String[]{BroadcastDatabaseContract.BroadcastEntry.getChannelFromUri(uri), BroadcastDatabaseContract.BroadcastEntry.getDateFromUri(uri)}, null, null, sortOrder);
                break;
            case BROADCAST_NOW: {
                // Finds what is on air now: a broadcast counts when start_time <= now < end_time,
                // and both placeholders are bound to the same instant.
                final long now = System.currentTimeMillis();
                final String where = "start_time <= ? " +
                        "AND end_time > ? " +
                        "AND " + buildVisibleChannels();
                final String useSelection =
                        "SELECT DISTINCT broadcast.* " +
                                "FROM broadcast, channel WHERE " +
                                where +
                                " AND broadcast.channel_id = " +
                                "channel._id" +
                                " ORDER BY channel.position";
                final String[] args = new String[]{String.valueOf(now), String.valueOf(now)};
                ret = mOpenHelper.getReadableDatabase().rawQuery(useSelection, args);
                break;
            }
            case BROADCAST_SOON: {
                final long now = System.currentTimeMillis();
                // Keeps, for each visible channel, the broadcast whose start_time equals that
                // channel's earliest start after now; with shows at 20:00 and 21:00 and now at
                // 19:30, only the 20:00 one is returned, and two shows sharing that earliest start
                // both appear.
                final String where = "start_time > ? " +
                        "AND " + buildVisibleChannels();
                // Only the next broadcast of each channel
                final String useSelection =
                        "SELECT DISTINCT broadcast.* " +
                                "FROM broadcast, channel WHERE " +
                                where +
                                " AND broadcast.channel_id = " +
                                "channel._id " +
                                "AND start_time = (" +
                                "SELECT MIN(start_time) FROM broadcast AS b " +
                                "WHERE start_time > ? AND b.channel_id = " +
                                "broadcast.channel_id" +
                                ") " +
                                "ORDER BY channel.position";
                // The first value binds the outer start_time > ? and the second the subquery's, in
                // that order.
                final String[] args = new String[]{String.valueOf(now), String.valueOf(now)};
                ret = mOpenHelper.getReadableDatabase().rawQuery(useSelection, args);
                break;
            }
            case BROADCAST_TODAY_WIDGET: {
                final String where = "date = ? " +
                        "AND period_id = ? AND " + buildVisibleChannels();
                // Today's date formatted with BroadcastCommons.PROGRAM_DATE_FORMAT, matched
                // against the date column.
                final String date = BroadcastCommons.PROGRAM_DATE_FORMAT.format(System.currentTimeMillis());
                final SharedPreferences prefs = getContext().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
                // Period saved in settings, 1 when none has been saved.
                final int period = prefs.getInt("com.fenbelix.tvmag.fr.settings.notifications.widget_period", 1);
                final String useSelection =
                        "SELECT DISTINCT broadcast.* " +
                                "FROM broadcast, channel WHERE " +
                                where +
                                " AND broadcast.channel_id = " +
                                "channel._id" +
                                " ORDER BY channel.position";
                final String[] args = new String[]{date, String.valueOf(period)};
                ret = mOpenHelper.getReadableDatabase().rawQuery(useSelection, args);
                break;
            }
            case BROADCAST_WITH_DATE_PERIOD: {
                final String where = "date = ? " +
                        "AND period_id = ? AND " + buildVisibleChannels();
                final String useSelection =
                        "SELECT DISTINCT broadcast.* " +
                                "FROM broadcast, channel WHERE " +
                                where +
                                " AND broadcast.channel_id = " +
                                "channel._id" +
                                " ORDER BY channel.position";
                // Date and period come from the URI through the contract helpers, in the order of
                // the two placeholders.
                final String[] args = new String[]{BroadcastDatabaseContract.BroadcastEntry.getDateFromUri(uri),
                        BroadcastDatabaseContract.BroadcastEntry.getPeriodFromUri(uri)};
                ret = mOpenHelper.getReadableDatabase().rawQuery(useSelection, args);
                break;
            }
            case PROGRAM:
                ret = mOpenHelper.getReadableDatabase().query(
                        "program",
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case PROGRAM_SEARCH:
                // Search results are programs with search_position above 0, in ascending
                // search_position, with a fixed column set whatever the caller asked for.
                ret = mOpenHelper.getReadableDatabase().query(
                        "program",
                        new String[]{"_id", "title", "photos", "videos", "uri"},
                        "search_position > ?", new String[]{"0"}, null, null, "search_position");
                break;
            case PROGRAM_FAVOURITES:
                // Favourites are programs with a favourite_timestamp above 0, newest first.
                ret = mOpenHelper.getReadableDatabase().query(
                        "program",
                        new String[]{"_id", "title", "photos", "videos", "uri"},
                        "favourite_timestamp > ?", new String[]{"0"}, null, null, "favourite_timestamp DESC");
                break;
            case PROGRAM_ID:
                ret = mOpenHelper.getReadableDatabase().query(
                        "program", projection,
                        "_id = '" + ContentUris.parseId(uri) + "'", null, null, null, sortOrder);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Ties the cursor to the requested URI so that notifyChange on it makes open loaders query
        // again.
        ret.setNotificationUri(getContext().getContentResolver(), uri);
        return ret;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }
}

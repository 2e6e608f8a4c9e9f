/*
 * Defines the single content authority, the URI paths and, for each of five SQLite tables
 * (channels, broadcasts, programs, operators and operator-to-channel links), its table name, MIME
 * types, content URIs and column names. Each entry's CREATE_UPDATE_TABLE array lists column name
 * and SQL type pairs in order. BroadcastDatabaseHelper builds its CREATE TABLE and ALTER TABLE
 * statements from these arrays, so the schema is defined only here. The static URI builders pair
 * with getters that read path segments back by fixed index, so a builder and its getter must agree
 * on segment positions.
 */
package fr.fentefen.lefigarov3.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines table and column names for the broadcast database.
 */
public class BroadcastDatabaseContract {

    // The database and providers are for the broadcast table(s)
    public static final String CONTENT_AUTHORITY = "com.fenbelix.tvmag.fr.broadcast";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    /**
     * These constants serve both as URI path segments and, for broadcast, program, operator and
     * operator_channel, as table names. Renaming one of those four also renames the SQLite table
     * the helper creates.
     */
    public static final String PATH_NOW = "now";
    public static final String PATH_SOON = "soon";
    public static final String PATH_TODAY_WIDGET = "today_widget";
    public static final String PATH_SEARCH = "search";
    public static final String PATH_FAVOURITES = "favourites";
    public final static String PATH_CHANNEL = "channel";
    public final static String PATH_BROADCAST = "broadcast";
    public final static String PATH_PROGRAM = "program";
    public final static String PATH_OPERATOR = "operator";
    public final static String PATH_OPERATOR_CHANNEL = "operator_channel";
    public final static String PATH_EVENING = "evening";

    /**
     * Table containing list of channels
     */
    public static final class ChannelEntry implements BaseColumns {

        /**
         * A literal equal to PATH_CHANNEL but not tied to it. Changing PATH_CHANNEL changes the
         * URIs but not the table name.
         */
        public static final String TABLE_NAME = "channel";
        /**
         * ContentResolver.CURSOR_DIR_BASE_TYPE is "vnd.android.cursor.dir", so this yields
         * "vnd.android.cursor.dir/com.fenbelix.tvmag.fr.broadcast/channel". The item type below
         * uses "vnd.android.cursor.item" in the same way.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CHANNEL).build();
        public static final String COLUMN_LOGO = "logo";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_POSITION = "position";
        public static final String COLUMN_USER_VISIBLE = "user_visible";
        public static final String COLUMN_DEFAULT_VISIBLE = "default_visible";
        public static final String COLUMN_LAST_SYNC = "last_sync";
        public static final String COLUMN_UPDATE_TIMESTAMP = "update_timestamp";

        /**
         * Rows of {column name, SQL type and constraints}. The helper emits them in this order
         * after "_id INTEGER PRIMARY KEY", and on upgrade it adds any missing column with ALTER
         * TABLE, so a new column needs only a row here. Every NOT NULL column also has a DEFAULT,
         * which SQLite requires when ALTER TABLE adds a NOT NULL column.
         */
        public static final String[][] CREATE_UPDATE_TABLE = {
                {COLUMN_NAME, "TEXT NOT NULL DEFAULT ''"},
                {COLUMN_LOGO, "TEXT DEFAULT ''"},
                {COLUMN_USER_VISIBLE, "INTEGER NOT NULL DEFAULT 0"},
                {COLUMN_DEFAULT_VISIBLE, "INTEGER NOT NULL DEFAULT 0"},
                {COLUMN_LAST_SYNC, "TEXT DEFAULT ''"},
                {COLUMN_POSITION, "INTEGER NOT NULL DEFAULT 0"},
                {COLUMN_UPDATE_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"}
        };

        public static Uri buildChannelUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * operatorId 3 gives .../channel/operator/3, with path segments [channel, operator, 3].
         */
        public static Uri buildOperatorChannelUri(long operatorId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_OPERATOR).appendPath(String.valueOf(operatorId)).build();
        }

        /**
         * Index 2 is the operator id as text, e.g. "3" for the URI above. A URI with fewer than
         * three segments makes List.get throw IndexOutOfBoundsException.
         */
        public static String getOperatorFromUri(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * Table containing list of broadcasts
     */
    public static final class BroadcastEntry implements BaseColumns {

        /**
         * Bound to PATH_BROADCAST, so the table name and the URI path stay the same string.
         */
        public static final String TABLE_NAME = PATH_BROADCAST;
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BROADCAST).build();
        /**
         * The now, soon and today-widget URIs are fixed subpaths of the broadcast URI with no id
         * or date segment: .../broadcast/now, .../broadcast/soon, .../broadcast/today_widget.
         */
        public static final Uri CONTENT_URI_NOW = CONTENT_URI.buildUpon().appendPath(PATH_NOW).build();
        public static final Uri CONTENT_URI_SOON = CONTENT_URI.buildUpon().appendPath(PATH_SOON).build();
        public static final Uri CONTENT_URI_TODAY_WIDGET = CONTENT_URI.buildUpon().appendPath(PATH_TODAY_WIDGET).build();

        public static final String COLUMN_CHANNEL_ID = "channel_id";
        public static final String COLUMN_PROGRAM_ID = "program_id";
        public static final String COLUMN_PERIOD_ID = "period_id";
        public static final String COLUMN_START_TIME = "start_time";
        public static final String COLUMN_END_TIME = "end_time";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_DURATION = "duration";
        public static final String COLUMN_HAS_DETAILS = "has_details";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_PHOTO = "photo";
        public static final String COLUMN_VIDEO = "video";
        public static final String COLUMN_REVIEW_GRADE = "review_grade";
        public static final String COLUMN_IS_HD = "is_hd";
        public static final String COLUMN_IS_NEW = "is_new";
        public static final String COLUMN_TELETEXT_ID = "teletext_id";
        public static final String COLUMN_TITLE = "title";

        /**
         * Unlike the channel table, these columns are nullable: they carry defaults but no NOT
         * NULL. An explicit null insert is therefore stored as null.
         */
        public static final String[][] CREATE_UPDATE_TABLE = {
                {COLUMN_CHANNEL_ID, "INTEGER DEFAULT 0"},
                {COLUMN_PROGRAM_ID, "INTEGER DEFAULT 0"},
                {COLUMN_PERIOD_ID, "INTEGER DEFAULT 0"},
                {COLUMN_START_TIME, "INTEGER DEFAULT 0"},
                {COLUMN_END_TIME, "INTEGER DEFAULT 0"},
                {COLUMN_DATE, "TEXT DEFAULT ''"},
                {COLUMN_DURATION, "INTEGER DEFAULT 0"},
                {COLUMN_HAS_DETAILS, "INTEGER DEFAULT 0"},
                {COLUMN_TYPE, "INTEGER DEFAULT 0"},
                {COLUMN_PHOTO, "TEXT DEFAULT ''"},
                {COLUMN_VIDEO, "TEXT DEFAULT ''"},
                {COLUMN_REVIEW_GRADE, "INTEGER DEFAULT 0"},
                {COLUMN_IS_HD, "INTEGER DEFAULT 0"},
                {COLUMN_IS_NEW, "INTEGER DEFAULT 0"},
                {COLUMN_TELETEXT_ID, "INTEGER DEFAULT 0"},
                {COLUMN_TITLE, "TEXT DEFAULT ''"}
        };

        /**
         * channelId 12 with date d gives .../broadcast/channel/12/d, with segments [broadcast,
         * channel, 12, d]. appendPath encodes the date, so it stays a single segment even if it
         * contains a slash.
         */
        public static Uri buildChannelDateUri(long channelId, String date) {
            return CONTENT_URI.buildUpon().appendPath(PATH_CHANNEL).appendPath(String.valueOf(channelId)).appendPath(date).build();
        }

        /**
         * Index 2 is the channel id text, "12" in the example above. It reads the same index as
         * getPeriodFromUri, so the caller must already know which URI shape it holds.
         */
        public static String getChannelFromUri(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 3 holds the date both in buildChannelDateUri URIs and in buildDatePeriodUri URIs,
         * so this getter works on either shape.
         */
        public static String getDateFromUri(Uri uri) {
            return uri.getPathSegments().get(3);
        }

        /**
         * period 2 with date d gives .../broadcast/evening/2/d, with segments [broadcast, evening,
         * 2, d].
         */
        public static Uri buildDatePeriodUri(String date, int period) {
            return CONTENT_URI.buildUpon().appendPath(PATH_EVENING).appendPath(String.valueOf(period)).appendPath(date).build();
        }

        /**
         * Returns the period as text, e.g. "2". The caller must parse it back to an int.
         */
        public static String getPeriodFromUri(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }

    /**
     * Table containing list of broadcast programs
     */
    public static final class ProgramEntry implements BaseColumns {

        /**
         * Bound to PATH_PROGRAM, so the table name and the URI path are the same string.
         */
        public static final String TABLE_NAME = PATH_PROGRAM;
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PROGRAM).build();
        /**
         * The search and favourites URIs are fixed subpaths: .../program/search and
         * .../program/favourites.
         */
        public static final Uri CONTENT_URI_SEARCH = CONTENT_URI.buildUpon().appendPath(PATH_SEARCH).build();
        public static final Uri CONTENT_URI_FAVOURITES = CONTENT_URI.buildUpon().appendPath(PATH_FAVOURITES).build();

        public final static String COLUMN_TITLE = "title";
        public static final String COLUMN_DURATION = "duration";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_DISPLAY_TYPE = "display_type";
        public static final String COLUMN_YEAR = "year";
        public static final String COLUMN_SEASON = "season";
        public static final String COLUMN_EPISODE = "episode";
        public static final String COLUMN_PHOTOS = "photos";
        public static final String COLUMN_VIDEOS = "videos";
        public static final String COLUMN_CAST = "cast";
        public static final String COLUMN_BROADCASTS = "broadcasts";
        public static final String COLUMN_SUBTITLE = "subtitle";
        public static final String COLUMN_SUMMARY = "summary";
        public static final String COLUMN_REVIEW = "review";
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_HASH_TAGS = "hash_tags";
        public static final String COLUMN_AGE_INFO = "age_info";
        public static final String COLUMN_REVIEW_GRADE = "review_grade";
        public static final String COLUMN_USER_GRADE = "user_grade";
        public static final String COLUMN_USER_VOTES = "user_votes";
        public static final String COLUMN_FAVOURITE_TIMESTAMP = "favourite_timestamp";
        public static final String COLUMN_UPDATE_TIMESTAMP = "update_timestamp";
        public static final String COLUMN_SEARCH_POSITION = "search_position";

        /**
         * COLUMN_TITLE comes last, so in a freshly created table title is the final column. Column
         * order in a fresh table follows this array, not the order of the constants above.
         */
        public static final String[][] CREATE_UPDATE_TABLE = {
                {COLUMN_DURATION, "INTEGER DEFAULT 0"},
                {COLUMN_TYPE, "INTEGER DEFAULT 0"},
                {COLUMN_DISPLAY_TYPE, "TEXT DEFAULT ''"},
                {COLUMN_YEAR, "INTEGER DEFAULT 0"},
                {COLUMN_SEASON, "INTEGER DEFAULT 0"},
                {COLUMN_EPISODE, "INTEGER DEFAULT 0"},
                {COLUMN_PHOTOS, "TEXT DEFAULT ''"},
                {COLUMN_VIDEOS, "TEXT DEFAULT ''"},
                {COLUMN_CAST, "TEXT DEFAULT ''"},
                {COLUMN_BROADCASTS, "TEXT DEFAULT ''"},
                {COLUMN_SUBTITLE, "TEXT DEFAULT ''"},
                {COLUMN_SUMMARY, "TEXT DEFAULT ''"},
                {COLUMN_REVIEW, "TEXT DEFAULT ''"},
                {COLUMN_URI, "TEXT DEFAULT ''"},
                {COLUMN_HASH_TAGS, "TEXT DEFAULT ''"},
                {COLUMN_AGE_INFO, "INTEGER DEFAULT 0"},
                {COLUMN_REVIEW_GRADE, "INTEGER DEFAULT 0"},
                {COLUMN_USER_GRADE, "INTEGER DEFAULT 0"},
                {COLUMN_USER_VOTES, "INTEGER DEFAULT 0"},
                {COLUMN_FAVOURITE_TIMESTAMP, "INTEGER DEFAULT 0"},
                {COLUMN_UPDATE_TIMESTAMP, "INTEGER DEFAULT 0"},
                {COLUMN_SEARCH_POSITION, "INTEGER DEFAULT 0"},
                {COLUMN_TITLE, "TEXT DEFAULT ''"}
        };

        /**
         * id 42 gives .../program/42.
         */
        public static Uri buildProgramUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Table containing list of operators
     */
    public static final class OperatorEntry implements BaseColumns {
        /**
         * Bound to PATH_OPERATOR, the same string used by buildOperatorChannelUri's middle segment
         * in channel URIs.
         */
        public static final String TABLE_NAME = PATH_OPERATOR;
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_OPERATOR).build();
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_POSITION = "position";
        public static final String COLUMN_UPDATE_TIMESTAMP = "update_timestamp";

        /**
         * The same {name, type} layout the helper consumes. Here every column is NOT NULL with a
         * default.
         */
        public static final String[][] CREATE_UPDATE_TABLE = {
                {COLUMN_NAME, "TEXT NOT NULL DEFAULT ''"},
                {COLUMN_POSITION, "INTEGER NOT NULL DEFAULT 0"},
                {COLUMN_UPDATE_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"}
        };

        /**
         * id 5 gives .../operator/5.
         */
        public static Uri buildOperatorUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Table linking operators to their channels
     */
    public static final class OperatorChannelEntry implements BaseColumns {

        /**
         * Bound to PATH_OPERATOR_CHANNEL. This entry has no URI builder, only its base
         * CONTENT_URI.
         */
        public static final String TABLE_NAME = PATH_OPERATOR_CHANNEL;
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_OPERATOR_CHANNEL).build();
        public static final String COLUMN_OPERATOR_ID = "operator_id";
        public static final String COLUMN_CHANNEL_ID = "channel_id";
        public static final String COLUMN_POSITION = "position";
        public static final String COLUMN_UPDATE_TIMESTAMP = "update_timestamp";

        /**
         * Each row pairs an operator_id with a channel_id and a position. No foreign key or unique
         * constraint is declared, so the schema accepts duplicate or dangling pairs.
         */
        public static final String[][] CREATE_UPDATE_TABLE = {
                {COLUMN_OPERATOR_ID, "INTEGER NOT NULL DEFAULT 0"},
                {COLUMN_CHANNEL_ID, "INTEGER NOT NULL DEFAULT 0"},
                {COLUMN_POSITION, "INTEGER NOT NULL DEFAULT 0"},
                {COLUMN_UPDATE_TIMESTAMP, "INTEGER NOT NULL DEFAULT 0"}
        };

    }
}

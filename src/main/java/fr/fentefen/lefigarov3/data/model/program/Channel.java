/*
 * Models a TV channel along with its per-date sync bookkeeping. getContentValues stores lastSync
 * as JSON, and newInstance reads it back through formatSync, which keeps only dates from today to
 * 13 days ahead. lastTrySync lives only in memory. canTrySync checks both maps to limit fetches
 * per date, and addLastSync and addLastTrySync record the current time into them. Channels sort by
 * position.
 */
package fr.fentefen.lefigarov3.data.model.program;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Channel implements Comparable<Channel> {
    private long id;
    /**
     * Maps a date string in PROGRAM_DATE_FORMAT to the currentTimeMillis of the last recorded sync
     * for that date; it is persisted as JSON.
     */
    private Map<String, Long> lastSync = new HashMap<>();
    /**
     * Uses the same keys as lastSync but records attempt times. getContentValues does not write
     * it, so it starts empty on every reload.
     */
    private Map<String, Long> lastTrySync = new HashMap<>();
    private String name;
    private String logo;
    private int position;
    private boolean isUserVisible;
    @SerializedName("is_default")
    private boolean isDefaultVisible;
    private long updateTimestamp;

    /**
     * Builds a new map holding only the keys equal to the formatted dates for now through now plus
     * 13 days; for example, an entry for yesterday is dropped. A null input gives an empty map.
     */
    private static Map<String, Long> formatSync(Map<String, Long> lastSync) {
        Map<String, Long> map = new HashMap<>();
        long currentTime = System.currentTimeMillis();
        if(lastSync != null) {
            // keep only the entries of today and the next 13 days
            for (int i = 0; i < 14; i++) {
                // Each date is computed by adding i whole days in milliseconds to the current time
                // and then formatting it.
                String stringDate = BroadcastCommons.PROGRAM_DATE_FORMAT
                        .format(new Date(TimeUnit.DAYS.toMillis(i) + currentTime));
                if (lastSync.get(stringDate) != null) {
                    map.put(stringDate, lastSync.get(stringDate));
                }
            }
        }
        return map;
    }

    /**
     * Column parsing works as in Broadcast.newInstance. update_timestamp is not read, so it stays
     * 0, and lastSync stays an empty map when the column is empty.
     */
    public static Channel newInstance(Cursor cursor) {
        Hashtable<String, String> entries = UtilsLowerBase.getHashtable(cursor);
        Channel instance = new Channel();
        String temp;

        if (!TextUtils.isEmpty((temp = entries.get("_id")))) {
            instance.id = Long.parseLong(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("position")))) {
            instance.position = Integer.parseInt(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("user_visible")))) {
            instance.isUserVisible = UtilsLowerBase.getBooleanFromString(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("default_visible")))) {
            instance.isDefaultVisible = UtilsLowerBase.getBooleanFromString(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("last_sync")))) {
            Type type = new TypeToken<Map<String, Long>>() {}.getType();
            // The JSON is decoded into a map and then trimmed to the current date window by
            // formatSync.
            Map<String, Long> map = CommonsLowerBase.sGson.fromJson(temp, type);

            instance.lastSync = formatSync(map);
        }

        instance.name = entries.get("name");
        instance.logo = entries.get("logo");

        return instance;
    }

    /**
     * Returns true only for a non-empty date that has had no sync in the last 60 minutes and no
     * attempt in the last minute; exactly 60 minutes still gives false. For example, a sync 30
     * minutes ago gives false, while a sync 90 minutes ago with an attempt 2 minutes ago gives
     * true.
     */
    public boolean canTrySync(String date) {
        long currentTime = System.currentTimeMillis();
        return (!TextUtils.isEmpty(date))
                && (!lastSync.containsKey(date) || (currentTime - lastSync.get(date)) > TimeUnit.MINUTES.toMillis(60))
                && (!lastTrySync.containsKey(date) || (currentTime - lastTrySync.get(date)) > TimeUnit.MINUTES.toMillis(1));
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("name", name);
        values.put("logo", logo);
        values.put("user_visible", isUserVisible);
        values.put("default_visible", isDefaultVisible);
        values.put("last_sync", CommonsLowerBase.sGson.toJson(lastSync));
        values.put("position", position);
        values.put("update_timestamp", updateTimestamp);
        return values;
    }

    @Override
    public int compareTo(Channel channel) {
        // Channels sort ascending by position, using the int difference.
        return position - channel.getPosition();
    }

    /**
     * Records the current time as the successful sync time for the date, replacing any earlier
     * value.
     */
    public void addLastSync(String date) {
        lastSync.put(date, System.currentTimeMillis());
    }

    /**
     * Records the current time as the last attempt for the date.
     */
    public void addLastTrySync(String date) {
        lastTrySync.put(date, System.currentTimeMillis());
    }

    public long getId() {
        return id;
    }

    public Map<String, Long> getLastSync() {
        // Returns the internal map itself, so changes made by the caller show up in this channel.
        return lastSync;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoUrl() {
        // Unlike Broadcast.getPhoto, an empty logo gives null here rather than being passed
        // through.
        return !TextUtils.isEmpty(logo) ? "https://api.broadcast-guide.example" + logo : null;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public boolean isDefaultVisible() {
        return isDefaultVisible;
    }

    public boolean isUserVisible() {
        return isUserVisible;
    }

    public void setIsUserVisible(boolean isUserVisible) {
        this.isUserVisible = isUserVisible;
    }

    public void setLastSync(Map<String, Long> lastSync) {
        this.lastSync = lastSync;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }
}

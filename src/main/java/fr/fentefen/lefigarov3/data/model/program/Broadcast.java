/*
 * Models one scheduled TV broadcast and moves it between a database row and the app. newInstance
 * reads a column-name-to-string table built from the cursor and parses each column that is
 * present, leaving the default for any that is missing or empty. getContentValues writes the same
 * seventeen columns back, so a row it produces can be parsed again by newInstance. Display helpers
 * format the duration, build the photo URL, join the new and HD labels, and resolve the type label
 * for stats by scanning Program.TYPE. Two broadcasts are equal when their ids match.
 */
package fr.fentefen.lefigarov3.data.model.program;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class Broadcast {
    /**
     * Periods of the day.
     */
    public enum PERIOD {
        NIGHT(0, 0, R.string.program_night),
        MORNING(6, 0, R.string.program_morning),
        AFTERNOON(12, 0, R.string.program_afternoon),
        EVENING(20, 30, R.string.program_evening);

        private int startHour;
        private int startMinutes;
        private int stringId;

        PERIOD(int startHour, int startMinutes, int stringId) {
            this.startHour = startHour;
            this.startMinutes = startMinutes;
            this.stringId = stringId;
        }

        public int getStartHour() {
            return startHour;
        }

        public int getStartMinutes() {
            return startMinutes;
        }

        public int getStringId() {
            return stringId;
        }
    }

    private long id;
    private long channelId;
    private long programId;
    /**
     * The date is kept as the raw string from the row and is not parsed.
     */
    private String date;
    private long startTime;
    private long endTime;
    /**
     * The duration is read as minutes by getDurationFormatted.
     */
    private int duration;
    private int periodId;
    private boolean hasDetails;
    private String title;
    /**
     * The type is matched against Program.TYPE ids in getTypeString.
     */
    private int type;
    private int reviewGrade;
    /**
     * The photo is held as a path; getPhoto adds the API host in front of it.
     */
    private String photo;
    private String video;
    private boolean isHd;
    private boolean isNew;
    private int teletextId;

    /**
     * Numeric and boolean columns are parsed only when non-empty, so missing ones keep 0 or false.
     * A non-numeric value makes Long.parseLong or Integer.parseInt throw NumberFormatException.
     */
    public static Broadcast newInstance(Cursor cursor) {
        Hashtable<String, String> entries = UtilsLowerBase.getHashtable(cursor);
        Broadcast instance = new Broadcast();
        String temp;

        // The assignment inside the condition stores the looked-up value in temp, so each column
        // is fetched only once.
        if (!TextUtils.isEmpty((temp = entries.get("_id")))) {
            instance.id = Long.parseLong(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("channel_id")))) {
            instance.channelId = Long.parseLong(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("program_id")))) {
            instance.programId = Long.parseLong(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("has_details")))) {
            instance.hasDetails = UtilsLowerBase.getBooleanFromString(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("is_hd")))) {
            instance.isHd = UtilsLowerBase.getBooleanFromString(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("is_new")))) {
            instance.isNew = UtilsLowerBase.getBooleanFromString(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("start_time")))) {
            instance.startTime = Long.parseLong(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("end_time")))) {
            instance.endTime = Long.parseLong(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("period_id")))) {
            instance.periodId = Integer.parseInt(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("type")))) {
            instance.type = Integer.parseInt(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("review_grade")))) {
            instance.reviewGrade = Integer.parseInt(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("duration")))) {
            instance.duration = Integer.parseInt(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("teletext_id")))) {
            instance.teletextId = Integer.parseInt(temp);
        }

        // The string columns are copied as they are, so an absent column leaves the field null.
        instance.date = entries.get("date");
        instance.title = entries.get("title");
        instance.photo = entries.get("photo");
        instance.video = entries.get("video");

        return instance;
    }

    public Broadcast() {
    }

    /**
     * channelId and date are not parameters, so they stay 0 and null until setChannelId and
     * setDate are called.
     */
    public Broadcast(long id, long programId, long startTime, long endTime, int duration, int periodId, boolean hasDetails, String title, int reviewGrade, int type, String photo, String video, boolean isHd, boolean isNew, int teletextId) {
        this.id = id;
        this.programId = programId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.periodId = periodId;
        this.hasDetails = hasDetails;
        this.title = title;
        this.reviewGrade = reviewGrade;
        this.type = type;
        this.photo = photo;
        this.video = video;
        this.isHd = isHd;
        this.isNew = isNew;
        this.teletextId = teletextId;
    }

    /**
     * The column names match those read by newInstance. The three booleans are put as Boolean
     * values.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("program_id", programId);
        values.put("channel_id", channelId);
        values.put("date", date);
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        values.put("duration", duration);
        values.put("period_id", periodId);
        values.put("has_details", hasDetails);
        values.put("title", title);
        values.put("review_grade", reviewGrade);
        values.put("type", type);
        values.put("photo", photo);
        values.put("video", video);
        values.put("teletext_id", teletextId);
        values.put("is_new", isNew);
        values.put("is_hd", isHd);
        return values;
    }

    /**
     * Only the id is compared; every other field is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o == this)
            return true;
        if (!(o instanceof Broadcast))
            return false;

        return this.getId() == ((Broadcast) o).getId();
    }

    public long getChannelId() {
        return channelId;
    }

    public String getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The duration is treated as minutes. For example, 135 gives "2h15", 120 gives "2h", 45 gives
     * "45min", and zero or any negative value gives an empty string.
     */
    public String getDurationFormatted() {
        String durationFormatted = "";
        int hours = duration / 60;
        int minutes = duration % 60;


        if (hours > 0) {
            durationFormatted = hours + "h";
            if (minutes > 0) {
                // Minutes that follow hours are zero-padded to two digits, so 65 gives "1h05".
                durationFormatted += String.format("%02d", minutes);
            }
        } else if (minutes > 0) {
            durationFormatted = minutes + "min";
        }

        return durationFormatted;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public int getPeriodId() {
        return periodId;
    }

    public String getPhoto() {
        // A non-empty photo path gets the API host prefix, while null or empty values are returned
        // unchanged.
        return !TextUtils.isEmpty(photo) ? "https://api.broadcast-guide.example" + photo : photo;
    }

    public long getProgramId() {
        return programId;
    }

    public int getReviewGrade() {
        return reviewGrade;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVideo() {
        return video;
    }

    public boolean isHasDetails() {
        return hasDetails;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The channel id is stored as a String, but the program id goes in as a boxed long.
     */
    public Map<String, Object> getStatMap(Context context) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("program_title", this.getTitle());
        dataMap.put("program_id", this.getProgramId());
        dataMap.put("channel_id", String.valueOf(this.getChannelId()));
        dataMap.put("program_type", this.getTypeString(context));
        return dataMap;
    }

    /**
     * The method scans every Program.TYPE for a matching id and falls back to the literal
     * "Unknown" when none matches.
     */
    private String getTypeString(Context context) {
        for (Program.TYPE type : Program.TYPE.values()) {
            if (type.getId() == this.type) {
                return context.getString(type.getStringId());
            }
        }
        return "Unknown";
    }

    /**
     * The labels are joined with " - ": both flags set give the new label followed by the HD
     * label, and neither flag gives an empty string.
     */
    public String getInfoForGuideTablet(Context context) {
        StringBuilder infoStringBuilder = new StringBuilder();
        if (isNew) {
            if (infoStringBuilder.length() > 0)
                infoStringBuilder.append(" - ");
            infoStringBuilder.append(context.getString(R.string.program_new));
        }
        if (isHd) {
            // The separator is added only when the new label already precedes the HD label.
            if (infoStringBuilder.length() > 0)
                infoStringBuilder.append(" - ");
            infoStringBuilder.append(context.getString(R.string.program_hd));

        }
        return infoStringBuilder.toString();
    }
}

/*
 * Models a TV operator row. newInstance reads only _id and name, but getContentValues also writes
 * position and update_timestamp, so those two read back as 0. channels is filled neither by
 * newInstance nor by any setter in this class, so after newInstance getChannels returns null.
 */
package fr.fentefen.lefigarov3.data.model.program;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.util.Hashtable;
import java.util.List;

public class Operator {

    private long id;
    private String name;

    /**
     * getContentValues does not include this list.
     */
    private List<Channel> channels;


    private int position;
    private long updateTimestamp;

    public static Operator newInstance(Cursor cursor) {
        Hashtable<String, String> entries = UtilsLowerBase.getHashtable(cursor);
        Operator instance = new Operator();
        String temp;

        if (!TextUtils.isEmpty((temp = entries.get("_id")))) {
            instance.id = Long.parseLong(temp);
        }

        instance.name = entries.get("name");

        return instance;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("name", name);
        values.put("position", position);
        values.put("update_timestamp", updateTimestamp);
        return values;
    }


    public List<Channel> getChannels() {
        return channels;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }
}

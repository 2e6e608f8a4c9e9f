/*
 * Links one operator to one channel, with a position and an update timestamp. An id of 0 marks a
 * link with no stored id yet: getContentValues then leaves out _id, and setId can set the id
 * later.
 */
package fr.fentefen.lefigarov3.data.model.program;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.util.Hashtable;

public class OperatorChannel {
    private long id;
    private long operatorId;
    private long channelId;
    private int position;
    private long updateTimestamp;

    public OperatorChannel() {
        // Assigns the default value 0 explicitly, marking the instance as having no id.
        this.id = 0;
    }

    /**
     * Reads only _id, operator_id and channel_id, so position and update_timestamp stay 0.
     */
    public static OperatorChannel newInstance(Cursor cursor) {
        Hashtable<String, String> entries = UtilsLowerBase.getHashtable(cursor);
        OperatorChannel instance = new OperatorChannel();
        String temp;

        if (!TextUtils.isEmpty((temp = entries.get("_id")))) {
            instance.id = Long.parseLong(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("operator_id")))) {
            instance.operatorId = Long.parseLong(temp);
        }

        if (!TextUtils.isEmpty((temp = entries.get("channel_id")))) {
            instance.channelId = Long.parseLong(temp);
        }

        return instance;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Only a positive id is written; 0 or a negative id leaves the _id column out.
        if (id > 0) {
            values.put("_id", id);
        }
        values.put("operator_id", operatorId);
        values.put("channel_id", channelId);
        values.put("position", position);
        values.put("update_timestamp", updateTimestamp);
        return values;
    }

    /**
     * Meant for new links; id keeps its default value of 0.
     */
    public OperatorChannel(long operatorId, long channelId, int position, long updateTimestamp) {
        this.operatorId = operatorId;
        this.channelId = channelId;
        this.position = position;
        this.updateTimestamp = updateTimestamp;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getId() {
        return id;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }
}

/*
 * Models a news category that is loaded from GraphQL JSON and also stored as a local database row.
 * newInstance reads a cursor row through a column-name-to-string map, and getContentValues writes
 * the matching columns back. Two timestamps are transient, so Gson skips them, and they move only
 * through the database columns.
 */
package fr.fentefen.lefigarov3.data.model.graphql;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.util.Map;

public class Category {
	/**
	 * The JSON "databaseId" fills the numeric id, while the JSON "id" becomes the string serverId.
	 */
	@SerializedName("databaseId")
	private long id;
	@SerializedName("id")
	private String serverId;
	private String name;
	@SerializedName("pos")
	private long position;
	private String domain;
	private boolean isChosen;
	private boolean isMaUne;
	private boolean isTopic;
	private long userPosition;
	@SerializedName("visibleInMenu")
	private boolean isVisible;
	private boolean isPushSubscribe;
	private String url;
	private String rankingType;
	private transient long updateTimestamp;
	private transient long dateUpdated;

	/**
	 * A non-numeric _id or date_updated makes Long.valueOf throw NumberFormatException, which is
	 * an IllegalArgumentException as declared.
	 */
	public static Category newInstance(Cursor c) throws IllegalArgumentException {

		Category category = new Category();
		Map<String,String> data = UtilsLowerBase.getHashtable(c);

		// The id and the date are skipped only when the value is null, so both stay 0 when their
		// column is missing.
		String id = data.get("_id");
		if (null != id) {
			category.setId(Long.valueOf((String) id));
		}
		category.setServerId(data.get("server_id"));
		category.setName(data.get("name"));
		String time = data.get("date_updated");
		if (null != time) {
			category.setDateUpdated(Long.valueOf((String) time));
		}
		// The boolean columns are converted from their stored strings by
		// UtilsLowerBase.getBooleanFromString.
		category.setIsChosen(UtilsLowerBase.getBooleanFromString(data.get("chosen")));
		category.setIsMaUne(UtilsLowerBase.getBooleanFromString(data.get("is_ma_une")));
		category.setTopic(UtilsLowerBase.getBooleanFromString(data.get("is_topic")));
		category.setVisible(UtilsLowerBase.getBooleanFromString(data.get("is_visible")));
		category.setIsPushSubscribe(UtilsLowerBase.getBooleanFromString(data.get("push_subscribe")));

        // Null or empty position values are skipped and leave 0. update_timestamp is not read
        // here, so an instance built by newInstance holds 0 for it.
        String userPos = data.get("user_position");
        if (!TextUtils.isEmpty(userPos))
            category.setUserPosition(Long.parseLong(userPos));
		String pos = data.get("position");
		if (!TextUtils.isEmpty(pos))
			category.setPosition(Long.parseLong(pos));
		category.setRankingType(data.get("ranking_type"));
		category.setUrl(data.get("url"));
		category.setDomain(data.get("domain"));

		return category;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserPosition() {
		return userPosition;
	}

	public void setUserPosition(long userPosition) {
		this.userPosition = userPosition;
	}


	public long getDateUpdated() {
		return dateUpdated;
	}

	public void setDateUpdated(long dateUpdated) {
		this.dateUpdated = dateUpdated;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRankingType() {
		return rankingType;
	}

	public void setRankingType(String rankingType) {
		this.rankingType = rankingType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public boolean isChosen() {
		return isChosen;
	}

	public void setIsChosen(boolean isChosen) {
		this.isChosen = isChosen;
	}

	public boolean isMaUne() {
		return isMaUne;
	}

	public void setIsMaUne(boolean isMaUne) {
		this.isMaUne = isMaUne;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public boolean isTopic() {
		return isTopic;
	}

	public void setTopic(boolean isTopic) {
		this.isTopic = isTopic;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}


	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isPushSubscribe() {
		return isPushSubscribe;
	}

	public void setIsPushSubscribe(boolean isPushSubscribe) {
		this.isPushSubscribe = isPushSubscribe;
	}

	public long getUpdateTimestamp() {
		return updateTimestamp;
	}

	public void setUpdateTimestamp(long updateTimestamp) {
		this.updateTimestamp = updateTimestamp;
	}


	public ContentValues getContentValues() {
		final ContentValues values = new ContentValues();
		// An id of 0 means none was set, so _id is left out rather than written as 0.
		if (0 != getId()) {
			values.put("_id", getId());
		}
		values.put("server_id", getServerId());
		values.put("name", getName());
		values.put("position", getPosition());
		// Booleans go in as Boolean values, and newInstance reads the same columns back as
		// strings.
		values.put("chosen", isChosen());
		values.put("is_ma_une", isMaUne());
		values.put("is_topic", isTopic());
		values.put("is_visible", isVisible());
		values.put("push_subscribe", isPushSubscribe());
		values.put("user_position", getUserPosition());
		values.put("domain", getDomain());
		values.put("url", getUrl());
		values.put("ranking_type", getRankingType());
		// Both transient timestamps are written here even though Gson never fills them.
		values.put("update_timestamp", getUpdateTimestamp());
		values.put("date_updated", getDateUpdated());
		return values;
	}

    /**
     * Compares the database id, not serverId, with the constant below.
     */
    public boolean isPremium() {
        return id == CATEGORY_PREMIUM_ID;
    }

	public static final long CATEGORY_PREMIUM_ID = 74100;

}

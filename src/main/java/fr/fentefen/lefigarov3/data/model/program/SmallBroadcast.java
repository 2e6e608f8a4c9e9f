/*
 * One airing of a program on a channel; Gson reads its start and end times in seconds, and
 * formatTime converts them to milliseconds for Program.getBroadcasts.
 */
package fr.fentefen.lefigarov3.data.model.program;

import com.google.gson.annotations.SerializedName;

public class SmallBroadcast {

	private long id;
	@SerializedName("channel_id") private long channelId;
	@SerializedName("start_at") private long startTime;
	@SerializedName("end_at") private long endTime;

	/**
	 * Each call multiplies by 1000 again, so it must run once per parsed object.
	 */
	public void formatTime() {
		startTime = startTime * 1000;
		endTime = endTime * 1000;
	}

	public long getChannelId() {
		return channelId;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getId() {
		return id;
	}

	public long getStartTime() {
		return startTime;
	}

}

/*
 * Holds one media item of a PLEIADS model, with its content, the state of its playback and its
 * tracking flags. The raw type string is turned into a TYPE constant by getType(). isValid() uses
 * that constant to check that the field that type needs is filled in. Content fields have getters
 * only, while finalVideoUrl, statName, the watching times, visibility and the two "was sent" flags
 * have setters that callers use to record what has happened to this media on screen.
 */
package fr.fenbelix.pleiads.data.model;

import android.text.TextUtils;

import fr.fentefen.lefigarov3.data.model.FocusPoint;

import java.util.ArrayList;
import java.util.List;

public class PleiadsMedia {
	
	/**
	 * Each constant carries the exact string that the raw type field must equal; UNDEFINED is the
	 * fallback for anything else.
	 */
	public enum TYPE {
		IMAGE("image"), VIDEO("video"), TEXT("text"), UNDEFINED("");
		
		private String type;
		
		private TYPE(String type){
			this.type = type;
		}
		
		public String getType() { return type; }
	}
	
	/**
	 * Raw type string, read only through getType(), which converts it to a TYPE constant.
	 */
	private String type;
	private String url;
	private String videoId;
	private String iconUrl;
	private String finalVideoUrl;
	private String statName;
	
	private Text text;
	private CTA cta;
	
	private String pixelTracker;
	/**
	 * Both flags start false and are only changed through their setters, so callers can use them
	 * to send each tracking call once.
	 */
	private boolean wasPixelTracked;
	private boolean wasVideoStatSent;
	
	/**
	 * The two timing values are only stored here; no arithmetic is done on them in this class.
	 */
	private long startWatchingTime;
	private long watchingTime;
	
	/**
	 * When true the video automatically starts playing when the media appears in the viewport
	 */
	private boolean autoPlay;
	
	/**
	 * Whether or not the sound is turned ON at first, can be turned OFF instantly by the user
	 */
	private boolean hasSound;
	
	private FocusPoint focusPoint;
	
	/**
	 * Brick ID that should be paired with this media
	 */
	private List<Long> bricksAssociated;
	
	/**
	 * Actual Brick List
	 */
	private List<Brick> realBrickAssociated = new ArrayList<Brick>();
	
	private boolean isVisible;
	
	/**
	 * Scans the constants in order and returns the first whose string equals the raw type; the
	 * match is case-sensitive, so "video" gives VIDEO but "Video" gives UNDEFINED, and a null or
	 * empty raw type also gives UNDEFINED.
	 */
	public TYPE getType() {
		TYPE type = TYPE.UNDEFINED;
		
		if (!TextUtils.isEmpty(this.type)) {
			for (TYPE t : TYPE.values()) {
				if (t.getType().equals(this.type)) {
					type = t;
					break;
				}
			}
		}
		
		return type;
	}
	
	/**
	 * An item is valid only when its type is known and the field that type needs is set: IMAGE
	 * needs url, TEXT needs a Text whose own text is non-empty, and VIDEO needs videoId; for
	 * example, a "video" item with no videoId is invalid.
	 */
	public boolean isValid() {
		TYPE myType = getType();
		
		if (getType() == TYPE.UNDEFINED)
			return false;
		
		switch (myType) {
			case IMAGE:
				return !TextUtils.isEmpty(this.url);
			case TEXT:
				return this.text != null && !TextUtils.isEmpty(this.text.getText());
			case VIDEO:
				return !TextUtils.isEmpty(this.videoId);
		}
		
		return false;
	}

	/**
	 * Has no initializer, so this may return null when no ids were set.
	 */
	public List<Long> getBricksAssociated() {
		return bricksAssociated;
	}

	public CTA getCta() {
		return cta;
	}

	public String getFinalVideoUrl() {
		return finalVideoUrl;
	}

	public FocusPoint getFocusPoint() {
		return focusPoint;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getPixelTracker() {
		return pixelTracker;
	}

	/**
	 * Returns the list itself and not a copy, so adding to the result changes this media's bricks.
	 */
	public List<Brick> getRealBrickAssociated() {
		return realBrickAssociated;
	}

	public long getStartWatchingTime() {
		return startWatchingTime;
	}

	public String getStatName() {
		return statName;
	}

	public Text getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public String getVideoId() {
		return videoId;
	}

	public long getWatchingTime() {
		return watchingTime;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public boolean isHasSound() {
		return hasSound;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public boolean isWasPixelTracked() {
		return wasPixelTracked;
	}

	public boolean isWasVideoStatSent() {
		return wasVideoStatSent;
	}
	
	public void setFinalVideoUrl(String finalVideoUrl) {
		this.finalVideoUrl = finalVideoUrl;
	}
	
	public void setStartWatchingTime(long startWatchingTime) {
		this.startWatchingTime = startWatchingTime;
	}
	
	public void setStatName(String statName) {
		this.statName = statName;
	}
	
	/**
	 * Visibility is only recorded here; nothing in this class reads it apart from isVisible().
	 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}
	
	public void setWasPixelTracked(boolean wasPixelTracked) {
		this.wasPixelTracked = wasPixelTracked;
	}
	
	public void setWasVideoStatSent(boolean wasVideoStatSent) {
		this.wasVideoStatSent = wasVideoStatSent;
	}
	
	public void setWatchingTime(long watchingTime) {
		this.watchingTime = watchingTime;
	}
}

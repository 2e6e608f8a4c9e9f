package fr.fenbelix.pleiads.data.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** One block of a story; unknown types are laid out as text. */
public class Brick {

	public enum TYPE {
		TEXT("text"), BUTTON("button"), POOL("pool"), IMAGE("image"), CARROUSEL("carrousel"), CUBE("cube"), VIDEO("video"),
		GRID("grid"), PANORAMA("panorama"), FLIP("flip"), DIAPORAMA_ICONS("diaporama_icons"), MAGIC_BALL("magic_ball"),
		/**
		 * UNDEFINED is the fallback; its empty name is never matched, because getType skips empty
		 * types.
		 */
		DECISION_TREE("decision_tree"), UNDEFINED("");

		private String type;

		private TYPE(String type){
			this.type = type;
		}

		public String getType() { return type; }
	}

	private long id;
	private String type;
	private Height height;
	private Background background;
	private CTA cta;
	private Text text;
	private Button button;
	private List<PleiadsMedia> medias = new ArrayList<PleiadsMedia>();
	private List<Pool> pools = new ArrayList<Pool>();
	private PoolProperties poolProperties;
	private String pixelTracker;

	// state while the story is shown
	private transient boolean isVisible;
	/**
	 * These fields and isVisible are transient, so parsing leaves them at their defaults. They are
	 * set while the story is shown.
	 */
	private transient int activeNestedItem;
	private transient long watchingTime;
	private transient long startWatchingTime;
	private transient int brickNumber;
	private transient boolean wasPixelTracked;
	private transient boolean wasAnswerChosen;

	/**
	 * The match is exact and case-sensitive. A null, empty or unknown type gives UNDEFINED, which
	 * is laid out as text.
	 */
	public TYPE getType() {
		if (!TextUtils.isEmpty(this.type)) {
			for (TYPE t : TYPE.values()) {
				if (t.getType().equals(this.type)) {
					return t;
				}
			}
		}
		return TYPE.UNDEFINED;
	}

	public long getId() {
		return id;
	}

	public Height getHeight() {
		return height;
	}

	public Background getBackground() {
		return background;
	}

	public CTA getCta() {
		return cta;
	}

	public Text getText() {
		return text;
	}

	public Button getButton() {
		return button;
	}

	public List<PleiadsMedia> getMedias() {
		return medias;
	}

	public List<Pool> getPools() {
		return pools;
	}

	public PoolProperties getPoolProperties() {
		return poolProperties;
	}

	public String getPixelTracker() {
		return pixelTracker;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public int getActiveNestedItem() {
		return activeNestedItem;
	}

	public void setActiveNestedItem(int activeNestedItem) {
		this.activeNestedItem = activeNestedItem;
	}

	public long getWatchingTime() {
		return watchingTime;
	}

	public void setWatchingTime(long watchingTime) {
		this.watchingTime = watchingTime;
	}

	public long getStartWatchingTime() {
		return startWatchingTime;
	}

	public void setStartWatchingTime(long startWatchingTime) {
		this.startWatchingTime = startWatchingTime;
	}

	public int getBrickNumber() {
		return brickNumber;
	}

	public void setBrickNumber(int brickNumber) {
		this.brickNumber = brickNumber;
	}

	public boolean isWasPixelTracked() {
		return wasPixelTracked;
	}

	public void setWasPixelTracked(boolean wasPixelTracked) {
		this.wasPixelTracked = wasPixelTracked;
	}

	public boolean isWasAnswerChosen() {
		return wasAnswerChosen;
	}

	public void setWasAnswerChosen(boolean wasAnswerChosen) {
		this.wasAnswerChosen = wasAnswerChosen;
	}
}

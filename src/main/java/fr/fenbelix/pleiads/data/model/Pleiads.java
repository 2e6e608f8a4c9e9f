package fr.fenbelix.pleiads.data.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fr.fenbelix.pleiads.R;

/** A story: its header, background and bricks, and how long and how far it was read. */
public class Pleiads {

	public enum ARROW_ANIMATION {
		/**
		 * NO has no drawable; its id is 0.
		 */
		NO(0), DOWN(R.drawable.pleiads_arrow_down);

		private int gfxId;

		private ARROW_ANIMATION(int gfxId){
			this.gfxId = gfxId;
		}

		public int getGfxId() { return gfxId; }
	}

	public static class Header {
		private String colorIcons;
		private String colorBackground;
		private String logo;
		private Text text;
		private CTA cta;
		private boolean overContent;

		public String getColorIcons() {
			return colorIcons;
		}

		public String getColorBackground() {
			return colorBackground;
		}

		public String getLogo() {
			return logo;
		}

		public Text getText() {
			return text;
		}

		public CTA getCta() {
			return cta;
		}

		public boolean isOverContent() {
			return overContent;
		}
	}

	private long id;
	private String title;
	private String pixelTracker;
	private Background background;
	private Header header;
	private ARROW_ANIMATION arrowAnimation;
	private int maxWidth;
	private List<Brick> bricks = new ArrayList<Brick>();

	/**
	 * Transient, so parsing leaves them at 0. They are set while the story is read.
	 */
	private transient long startWatchingTime;
	private transient long watchingTime;
	private transient int sumOfBricksDisplayed;

	/**
	 * Moves the bricks a media reveals (a decision tree's answers) from the story into the media,
	 * and drops the medias that cannot be shown.
	 */
	public void formatBricks() {
		// Revealed bricks are gathered here and removed only after the loop, since removing them
		// from bricks while iterating it would fail. For example, a media listing ids 7 and 8
		// takes bricks 7 and 8, and both leave the story.
		List<Brick> revealed = new ArrayList<Brick>();
		for (Brick brick : bricks) {
			for (Iterator<PleiadsMedia> it = brick.getMedias().iterator(); it.hasNext(); ) {
				PleiadsMedia media = it.next();
				if (!media.isValid()) {
					// Removed through the iterator, the only way to drop from the list being
					// iterated.
					it.remove();
					continue;
				}
				if (media.getBricksAssociated() == null) continue;
				for (Long id : media.getBricksAssociated()) {
					for (Brick associated : bricks) {
						// The boxed id unboxes, so ids compare by value. An id matching no brick
						// is ignored. A brick named by two medias goes into both; removeAll drops
						// it once from the story.
						if (associated.getId() == id) {
							media.getRealBrickAssociated().add(associated);
							revealed.add(associated);
						}
					}
				}
			}
		}
		bricks.removeAll(revealed);
	}

	/** A mute icon is needed when a brick or one of its medias is a video. */
	public boolean isThereNeedForMuteIcon() {
		// Only bricks still in the story are scanned; bricks moved into a media by formatBricks
		// are not.
		for (Brick brick : bricks) {
			if (brick.getType() == Brick.TYPE.VIDEO) return true;
			for (PleiadsMedia media : brick.getMedias()) {
				if (media.getType() == PleiadsMedia.TYPE.VIDEO) return true;
			}
		}
		return false;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPixelTracker() {
		return pixelTracker;
	}

	public Background getBackground() {
		return background;
	}

	public Header getHeader() {
		return header;
	}

	public ARROW_ANIMATION getArrowAnimation() {
		// A missing animation reads as NO.
		return arrowAnimation == null ? ARROW_ANIMATION.NO : arrowAnimation;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public List<Brick> getBricks() {
		return bricks;
	}

	public long getStartWatchingTime() {
		return startWatchingTime;
	}

	public void setStartWatchingTime(long startWatchingTime) {
		this.startWatchingTime = startWatchingTime;
	}

	public long getWatchingTime() {
		return watchingTime;
	}

	public void setWatchingTime(long watchingTime) {
		this.watchingTime = watchingTime;
	}

	/**
	 * Counts every call, so a brick shown twice counts twice.
	 */
	public void increaseSumOfBricksDisplayed() {
		sumOfBricksDisplayed++;
	}

	public int getSumOfBricksDisplayed() {
		return sumOfBricksDisplayed;
	}

	/**
	 * After formatBricks, bricks moved into medias are no longer counted.
	 */
	public int getTotalNumberOfBricks() {
		return bricks.size();
	}
}

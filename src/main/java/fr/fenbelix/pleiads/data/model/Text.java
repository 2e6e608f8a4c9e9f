/*
 * Describes a styled block of text with its content, colour, alignment, spacing, size and an
 * optional animation. The raw animation string is turned into an ANIMATION constant that carries
 * an animator resource id. getFont() does not read the font field and always loads the same
 * bundled font.
 */
package fr.fenbelix.pleiads.data.model;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import fr.fenbelix.pleiads.R;

public class Text {
	/**
	 * NO_ANIMATION and TYPE_ON carry 0 in place of an animator resource, and 0 is never a valid
	 * Android resource id, so callers cannot inflate an animator for these two.
	 */
	public enum ANIMATION {
        NO_ANIMATION("", 0),
		FLIP("flip", R.animator.pleiads_flip),
		GROW("grow", R.animator.pleiads_grow),
		ZOOM_L2R("zooml2r", R.animator.pleiads_zoom_l2r),
		ZOOM_R2L("zoomr2l", R.animator.pleiads_zoom_r2l),
		BOUNCE("bounce", R.animator.pleiads_bounce),
        TYPE_ON("typedon", 0),
        FADE_IN("fadein", R.animator.pleiads_fade_in);
		
		private final String name;
		private final int animation;
		
		private ANIMATION(String name, int anim) {
			this.name = name;
			this.animation = anim;
		}
		
		public int getAnimation() {
			return animation;
		}
		
		public String getName() {
			return name;
		}
	}
	
	private String font;
	private String alignment;
	private String color;
	private String text;
	private float lineSpacing;
	private float size;
	
	private String animation;

    /**
     * A case-sensitive scan over the names: "fadein" gives FADE_IN, while a null, empty or unknown
     * name gives NO_ANIMATION.
     */
    public ANIMATION getAnimation() {
		ANIMATION anim = ANIMATION.NO_ANIMATION;
		
		if (!TextUtils.isEmpty(this.animation)) {
			for (ANIMATION a : ANIMATION.values()) {
				if (a.getName().equals(this.animation)) {
					anim = a;
                    break;
				}
			}
		}
		
		return anim;
	}

	public String getAlignment() {
		return alignment;
	}

	public String getColor() {
		return color;
	}

	/**
	 * Needs a Context to reach the app's resources, and returns the same bundled font whatever the
	 * font field holds.
	 */
	public Typeface getFont(Context context) {
        return ResourcesCompat.getFont(context, R.font.sourcesanspro_regular);
	}

	public float getLineSpacing() {
		return lineSpacing;
	}

	public float getSize() {
		return size;
	}

	public String getText() {
		return text;
	}
}

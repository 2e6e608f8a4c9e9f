/*
 * Lists animation kinds, each pairing a short name string with an animation resource id.
 * NO_ANIMATION and TYPE_ON carry 0, which is not a resource, and ViewAnimationItem plays TYPE_ON
 * with its own character-by-character runnable instead.
 */
package fr.fentefen.lefigarov3.data.model.gazette;

import fr.fentefen.gazette.R;

public enum AnimationType {
    NO_ANIMATION("", 0),
    FLIP("flip", R.anim.gazette_flip),
    GROW("grow", R.anim.gazette_grow),
    ZOOM_L2R("zooml2r", R.anim.gazette_zoom_l2r),
    ZOOM_R2L("zoomr2l", R.anim.gazette_zoom_r2l),
    BOUNCE("bounce", R.anim.gazette_bounce),
    TYPE_ON("typedon", 0),
    FADE_IN("fadein", R.anim.gazette_fade_in);

    private final String mName;

    /** Constante R.anim */
    private final int mAnimation;

    private AnimationType(String name, int animation) {
        mName = name;
        mAnimation = animation;
    }

    public int getAnimation() {
        return mAnimation;
    }

    /**
     * Returns the short key such as "zooml2r", not the enum constant's name.
     */
    public String getName() {
        return mName;
    }
}

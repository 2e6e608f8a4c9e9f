package fr.fenbelix.pleiads.ui.transform;

import android.view.View;

/**
 * Cube out transformation.
 */
public class CubeOutTransformer extends ABaseTransformer {

    private final int distanceMultiplier;

    /**
     * Instantiates a new cube out page transformer.
     *
     * @param distanceMultiplier
     *            the distance multiplier
     */
    public CubeOutTransformer(final int distanceMultiplier) {
        this.distanceMultiplier = distanceMultiplier;
    }

    /**
     * Instantiates a new cube out page transformer.
     */
    public CubeOutTransformer() {
        // The default multiplier of 20 sets the camera distance to 20 × width, e.g. 21600 for a
        // page 1080 px wide.
        this(20);
    }

    @Override
    protected void onTransform(final View view, final float position) {
        view.setCameraDistance(distanceMultiplier * view.getWidth());
        // The pivot sits on the edge shared with the neighbouring page: the right edge for pages
        // left of centre, the left edge otherwise, so both pages turn like faces of a cube.
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        // Rotation scales with the offset: position -0.5 gives -45°, and ±1 turns the face
        // edge-on.
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}

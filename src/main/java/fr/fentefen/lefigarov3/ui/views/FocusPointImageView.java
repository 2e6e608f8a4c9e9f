package fr.fentefen.lefigarov3.ui.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image that fills the view and keeps its focus point (x, y from 0 to 1) in sight. */
public class FocusPointImageView extends AppCompatImageView {

    private float mFocusX = 0.5f;
    private float mFocusY = 0.5f;

    public FocusPointImageView(Context context) {
        this(context, null);
    }

    public FocusPointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setFocusPoint(float x, float y) {
        // Values outside 0 to 1 are clamped.
        mFocusX = Math.max(0f, Math.min(1f, x));
        mFocusY = Math.max(0f, Math.min(1f, y));
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth(), height = getHeight();
        // Nothing to do until the view has a size and the drawable an intrinsic one (some
        // drawables report -1).
        if (drawable == null || width == 0 || height == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio makes the image cover both sides. A 1000x500 image in a 300x300 view
        // gives max(0.3, 0.6) = 0.6, so it is drawn 600x300.
        float scale = Math.max((float) width / drawable.getIntrinsicWidth(), (float) height / drawable.getIntrinsicHeight());
        // Centres the focus, then clamps. Focus 0.5 gives 150 - 300 = -150, inside [-300, 0].
        // Focus 0 gives 150, clamped to 0 so the left edge doesn't show.
        float dx = clamp(width / 2f - mFocusX * drawable.getIntrinsicWidth() * scale, width - drawable.getIntrinsicWidth() * scale);
        float dy = clamp(height / 2f - mFocusY * drawable.getIntrinsicHeight() * scale, height - drawable.getIntrinsicHeight() * scale);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /** Keeps the offset between the overflow (negative) and 0, so that no edge shows. */
    private static float clamp(float offset, float min) {
        return Math.max(min, Math.min(0f, offset));
    }
}

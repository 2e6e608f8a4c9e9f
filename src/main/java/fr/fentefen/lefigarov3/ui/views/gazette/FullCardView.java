/*
 * Card that shows a single image behind the shared text layer; it only reacts to new data, by
 * loading the slide image sized to the screen height, and it leaves the start, stop, init and
 * visibility hooks empty.
 */
package fr.fentefen.lefigarov3.ui.views.gazette;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import fr.fentefen.gazette.R;
import fr.fentefen.lefigarov3.utils.UtilsBase;

public class FullCardView extends DefaultCardView {

    @Override
    void dataChanged() {
        if (mSlide != null) {
            // The image URL is built from the slide URL and the screen height; with no image URL
            // the image view is set to GONE instead of being loaded.
            if (mSlide.getMedia() != null && !TextUtils.isEmpty(mSlide.getMedia().getImageUrl())) {
                UtilsBase.setImage((ImageView) findViewById(R.id.image), UtilsBase.buildImageUrl(mSlide.getMedia().getImageUrl(), 0, UtilsBase.getScreenHeight(getContext()), false, false), true);
            } else {
                findViewById(R.id.image).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }

    @Override
    int getLayoutId() {
        return R.layout.view_gazette_embedf;
    }

    @Override
    void init() {
    }

    @Override
    void visibilityChanged() {
    }

    public FullCardView(Context context) {
        super(context);
    }

    public FullCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

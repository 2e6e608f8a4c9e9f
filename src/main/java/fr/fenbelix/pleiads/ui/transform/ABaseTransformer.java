package fr.fenbelix.pleiads.ui.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Base of the story's page transformers: resets each page, then lets the subclass move it. */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        // The reset runs first, so nothing a previous frame left on the page carries over into the
        // subclass's transform.
        onPreTransform(page, position);
        onTransform(page, position);
    }

    /** When false, each page is held in place while the pager scrolls, so the transformer alone moves it. */
    protected boolean isPagingEnabled() {
        return false;
    }

    protected void onPreTransform(View page, float position) {
        float width = page.getWidth();
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        // Cancels the pager's own scroll: at position 0.5 on a 400 px page, translation -200 holds
        // the page in place.
        page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
        // A page a full width or more away is hidden; only pages between -1 and 1 are drawn.
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }
}

/*
 * ViewPager page transformer that shrinks pages as they move away from the centre, down to a floor
 * of 0.9 scale, then shifts them inward and upward by a quarter of the margin the shrink frees.
 */
package fr.fentefen.lefigarov3.ui.activities.helper;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import fr.fentefen.lefigarov3.utils.UtilsBase;

public class SimpleZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int screenWidth = UtilsBase.getScreenWidth(page.getContext());
        int pageHeight = page.getHeight();

        int[] location = new int[2];
        page.getLocationOnScreen(location);

        float scaleFactor = MIN_SCALE;
        if (pageWidth > 0) {
            // Example: a screen of 1080 and a page of 900 give an overlap of 0.2. A page at
            // position 0.1 then keeps scale 1, and one at position 0.6 gets max(0.9, 0.5) = 0.9.
            float overlap = (float) screenWidth / pageWidth - 1.0f;
            scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position - overlap / 2.0f));
        }
        float vertMargin = pageHeight * (1 - scaleFactor) / 2;
        float horzMargin = pageWidth * (1 - scaleFactor) / 2;

        if (position < 0) {
            page.setTranslationX(horzMargin / 2);
        } else {
            page.setTranslationX(-horzMargin / 2);
        }

        page.setTranslationY(-vertMargin / 2);

        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }
}

/*
 * Animates ViewPager pages on tablets by shrinking each page as it moves away from a centre offset
 * and dimming it with a black overlay. That offset depends on how wide the screen is compared with
 * the page. The same scale factor drives the size, the overlay alpha and a horizontal shift toward
 * the centre.
 */
package fr.fentefen.lefigarov3.ui.views.transformation;

import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import fr.fentefen.gazette.R;
import fr.fentefen.lefigarov3.utils.UtilsBase;

/**
 * Change scaling and alpha of the view where it is now
 */

public class GazetteTabletPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.82f;
    /**
     * Overlay alpha, out of 255, reached when the page is at MIN_SCALE.
     */
    private static final int MAX_ALPHA = 153;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int screenWidth = UtilsBase.getScreenWidth(page.getContext());

        int pageHeight = page.getHeight();

        final int[] pageLocation = new int[2];
        page.getLocationOnScreen(pageLocation);


        float scaleFactor = MIN_SCALE;
        // Before layout the width is 0, so the page keeps MIN_SCALE and the division below is
        // never done.
        if(pageWidth > 0){
            // Example: screen 1200 and page 800 give a centre of (1.5 - 1) / 2 = 0.25. Position
            // 0.25 then scales to 1, and position 0.43 scales to 0.82.
            scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position - ((float) screenWidth / pageWidth - 1) / 2));
        }




        float vMargin = pageHeight * (1 - scaleFactor) / 2;
        float hMargin = pageWidth * (1 - scaleFactor) / 2;



        // Maps scale linearly to alpha: scale 1 gives 0 and MIN_SCALE gives 153.
        int alpha = (int) (((1- scaleFactor) / ( 1- MIN_SCALE)) * MAX_ALPHA);
        if(page.findViewById(R.id.gradient_foreground) != null ){
            // At zero alpha the overlay is hidden.
            if(alpha != 0) {
                page.findViewById(R.id.gradient_foreground).setVisibility(View.VISIBLE);
                page.findViewById(R.id.gradient_foreground).setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            }else{
                page.findViewById(R.id.gradient_foreground).setVisibility(View.GONE);
            }

        }

        // Pages on either side are shifted in opposite directions.
        if (position < 0f) {
            page.setTranslationX(hMargin - vMargin/2);
        } else {
            page.setTranslationX(-hMargin + vMargin/2);
        }

        // Scale the page down (between MIN_SCALE and 1)
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);

    }
}

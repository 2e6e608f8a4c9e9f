/*
 * Pages at or left of center keep zero offset; pages between 0 and 1 slide left by half their
 * width times position.
 */
package fr.fenbelix.pleiads.ui.transform;

import android.view.View;

public class DrawerTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
        if (position <= 0f) {
            view.setTranslationX(0f);
        } else if (position > 0f && position <= 1f) {
            view.setTranslationX(-view.getWidth() / 2 * position);
        }
	}

}

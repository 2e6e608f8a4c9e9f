package fr.fentefen.lefigarov3.ui.views;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/** A span drawing its text in a given typeface (a font resource), whatever the family name. */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface mTypeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring with the same typeface as drawing keeps the widths in line with what is drawn.
        apply(paint);
    }

    private void apply(Paint paint) {
        // With no typeface the paint keeps its own.
        if (mTypeface != null) {
            paint.setTypeface(mTypeface);
        }
    }
}

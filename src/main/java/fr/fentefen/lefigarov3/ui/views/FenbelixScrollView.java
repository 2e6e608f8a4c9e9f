package fr.fentefen.lefigarov3.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports its scrolling to a listener. */
public class FenbelixScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(FenbelixScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private ScrollViewListener mScrollViewListener;

    public FenbelixScrollView(Context context) {
        super(context);
    }

    public FenbelixScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // Called first, so the listener sees the view already at its new position.
        super.onScrollChanged(x, y, oldX, oldY);
        // One listener at most; setting null stops the calls.
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}

package androidx.percentlayout.widget;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for androidx percentlayout (not served): sizes children by a width percent and an aspect ratio. */
public class PercentLayoutHelper {

    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float aspectRatio = -1f;
    }

    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /** Gives each child with a percent or a ratio its exact size from the parent's width, before the parent measures. */
    static void adjustChildren(ViewGroup parent, int widthMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - parent.getPaddingLeft() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!(child.getLayoutParams() instanceof PercentLayoutParams)) {
                continue;
            }
            PercentLayoutInfo info = ((PercentLayoutParams) child.getLayoutParams()).getPercentLayoutInfo();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int childWidth = info.widthPercent > 0 ? (int) (width * info.widthPercent) : params.width == ViewGroup.LayoutParams.MATCH_PARENT ? width : params.width;
            if (info.widthPercent > 0) {
                params.width = childWidth;
            }
            if (info.aspectRatio > 0 && childWidth > 0) {
                params.height = (int) (childWidth / info.aspectRatio);
            }
        }
    }
}

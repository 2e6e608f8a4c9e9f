package com.gjiazhe.panoramaimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for PanoramaImageView (com.gjiazhe:PanoramaImageView, not served): a plain ImageView that does not pan. */
public class PanoramaImageView extends ImageView {

    public PanoramaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGyroscopeObserver(GyroscopeObserver observer) {
    }
}

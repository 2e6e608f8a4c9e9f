package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Stand-in for PhotoView (not served): a tap beside the photo. */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}

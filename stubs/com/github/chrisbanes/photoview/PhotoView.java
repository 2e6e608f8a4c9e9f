package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** Stand-in for PhotoView (not served): an image that reports taps on it or beside it; it does not zoom. */
public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener photoTapListener;
    private OnOutsidePhotoTapListener outsidePhotoTapListener;

    public PhotoView(Context context) {
        super(context);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsidePhotoTapListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean onPhoto = getDrawable() != null && getDrawable().getBounds().contains((int) event.getX(), (int) event.getY());
            if (onPhoto && photoTapListener != null) {
                // Fractions of the view's size here; PhotoView gives fractions of the shown photo.
                photoTapListener.onPhotoTap(this, event.getX() / getWidth(), event.getY() / getHeight());
            } else if (!onPhoto && outsidePhotoTapListener != null) {
                outsidePhotoTapListener.onOutsidePhotoTap(this);
            }
        }
        return true;
    }
}

package com.devbrackets.android.exomedia.core.video.scale;

/** Stand-in for ExoMedia 4.x's ScaleType (ExoMedia 4 is not served). */
public enum ScaleType {
    CENTER, CENTER_CROP, CENTER_INSIDE, FIT_CENTER, FIT_XY, NONE
}

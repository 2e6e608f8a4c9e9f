package com.devbrackets.android.exomedia.listener;

/** Stand-in for ExoMedia 4.x's listener (ExoMedia 4 is not served). */
public interface OnErrorListener {
    boolean onError(Exception e);
}

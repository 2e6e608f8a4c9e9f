package com.devbrackets.android.exomedia.core.listener;

/** Stand-in for ExoMedia 4.x's VideoSizeListener (ExoMedia 4 is not served); nothing calls its methods. */
public interface VideoSizeListener {
}

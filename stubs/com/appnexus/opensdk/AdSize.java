package com.appnexus.opensdk;

/** Stand-in for the AppNexus SDK (an ad service, not rebuilt): a banner size. */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}

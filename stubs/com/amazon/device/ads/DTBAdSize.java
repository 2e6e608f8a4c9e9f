package com.amazon.device.ads;

/** Stand-in for Amazon Publisher Services (an ad service, not rebuilt): a slot and its size. */
public class DTBAdSize {
    public DTBAdSize(int width, int height, String slotUUID) {
    }
}

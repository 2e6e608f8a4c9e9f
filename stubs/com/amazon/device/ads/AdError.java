package com.amazon.device.ads;

/** Stand-in for Amazon Publisher Services (an ad service, not rebuilt): why no bid came. */
public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

package com.appnexus.opensdk;

/** Stand-in for the AppNexus SDK (an ad service, not rebuilt): why a request gave no ad. */
public class ResultCode {
    private final String message;

    public ResultCode(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

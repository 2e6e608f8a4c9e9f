package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (an ad service, not rebuilt): what an ad answer says of itself. */
public class ResponseInfo {
}

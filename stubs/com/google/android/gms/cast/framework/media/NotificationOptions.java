package com.google.android.gms.cast.framework.media;

/** Stand-in for the Cast framework (Play services, not served): the casting notification's options; the app gives none. */
public class NotificationOptions {
}

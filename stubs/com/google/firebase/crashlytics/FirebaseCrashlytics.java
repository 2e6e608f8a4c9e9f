package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Firebase Crashlytics (Google's crash backend, not served): it keeps the exceptions and custom keys it is handed and sends nothing. */
public class FirebaseCrashlytics {

    private static FirebaseCrashlytics sInstance;

    public final List<Throwable> exceptions = new ArrayList<>();
    public final Map<String, Object> customKeys = new HashMap<>();

    public static synchronized FirebaseCrashlytics getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseCrashlytics();
        }
        return sInstance;
    }

    public void recordException(Throwable throwable) {
        // A null is kept; Crashlytics ignores a null throwable.
        exceptions.add(throwable);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, long value) {
        customKeys.put(key, value);
    }
}

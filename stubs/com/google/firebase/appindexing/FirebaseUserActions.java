package com.google.firebase.appindexing;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Firebase App Indexing (Google's on-device index, not served): it keeps the actions going on, by url. */
public class FirebaseUserActions {

    private static FirebaseUserActions sInstance;

    public final Map<String, Action> started = new LinkedHashMap<>();

    public static synchronized FirebaseUserActions getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseUserActions();
        }
        return sInstance;
    }

    public void start(Action action) {
        started.put(action.url, action);
    }

    public void end(Action action) {
        started.remove(action.url);
    }
}

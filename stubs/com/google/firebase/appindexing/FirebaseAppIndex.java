package com.google.firebase.appindexing;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Firebase App Indexing (Google's on-device index, not served): it keeps the entries it is handed, by url. */
public class FirebaseAppIndex {

    private static FirebaseAppIndex sInstance;

    public final Map<String, Indexable> indexables = new LinkedHashMap<>();

    public static synchronized FirebaseAppIndex getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAppIndex();
        }
        return sInstance;
    }

    public void update(Indexable... entries) {
        for (Indexable entry : entries) {
            indexables.put(entry.url, entry);
        }
    }
}

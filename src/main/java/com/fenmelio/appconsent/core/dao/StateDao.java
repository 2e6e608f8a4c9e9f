package com.fenmelio.appconsent.core.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenmelio.appconsent.core.model.reducer.State;
import com.google.gson.Gson;

/** Keeps the user's choices ({@link State}) in the SDK's preferences. */
public class StateDao {
    private static final String PREFERENCES = "appconsent_state";
    private static final String KEY_STATE = "state";

    private final SharedPreferences preferences;
    /**
     * The whole State is written as JSON under a single key, so each save replaces all of it.
     */
    private final Gson gson = new Gson();

    public StateDao(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The saved state, or an empty one. */
    public State getState() {
        String json = preferences.getString(KEY_STATE, null);
        return json == null ? new State() : gson.fromJson(json, State.class);
    }

    public boolean save(State state) {
        // commit, not apply: the write is synchronous and returns whether it reached disk, so
        // callers can report a failure.
        return preferences.edit().putString(KEY_STATE, gson.toJson(state)).commit();
    }
}

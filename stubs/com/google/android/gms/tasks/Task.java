package com.google.android.gms.tasks;

/** Stand-in for Google Play services' tasks (not served): the result of a call that Play services already answered. */
public class Task<T> {
    private final T result;

    Task(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}

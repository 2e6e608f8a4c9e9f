package com.google.android.gms.tasks;

/** Stand-in for Google Play services' tasks (not served): makes and waits for Task results. */
public final class Tasks {

    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    public static <T> T await(Task<T> task) {
        // Returns at once, even on the main thread, where Play services throws.
        return task.getResult();
    }
}

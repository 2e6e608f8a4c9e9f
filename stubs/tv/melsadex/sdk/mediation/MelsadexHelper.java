package tv.melsadex.sdk.mediation;

import android.util.SparseArray;

/** Stand-in for the Melsadex video-ad SDK (an ad service, not rebuilt): keeps the listeners the app attaches, by key. */
public class MelsadexHelper {
    private static final SparseArray<MelsadexAdapterListener> sListeners = new SparseArray<>();
    private static int sNextKey;

    public static void initialize() {
    }

    public static synchronized int attachListener(MelsadexAdapterListener listener) {
        sListeners.put(sNextKey, listener);
        return sNextKey++;
    }
}

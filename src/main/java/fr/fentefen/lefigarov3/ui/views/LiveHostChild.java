package fr.fentefen.lefigarov3.ui.views;

public interface LiveHostChild {
    /**
     * true while the live is visible.
     */
    boolean isLiveVisible();
}

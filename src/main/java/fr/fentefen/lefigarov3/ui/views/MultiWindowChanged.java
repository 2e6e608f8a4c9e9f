package fr.fentefen.lefigarov3.ui.views;

public interface MultiWindowChanged {
    /**
     * Called when the multi-window state has changed.
     */
    void multiWindowHasChanged();
}

package fr.fentefen.lefigarov3.ui.fragments.helpers;

public interface FragmentVisibility {
    /**
     * true when the fragment is shown, false when hidden.
     */
    void setFragmentVisible(boolean visible);
}

package fr.fentefen.lefigarov3.ui.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** The fragments' common lifecycle: state comes from the saved bundle, else from the arguments. */
public abstract class BaseFragment extends Fragment {

    protected boolean mIsFragmentStarted;

    protected abstract void populateArguments(Bundle arguments);

    protected abstract void restoreState(Bundle savedState);

    protected abstract void saveState(Bundle outState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle wins over the arguments, which keep their first values and would undo
        // later changes. With neither, fields keep their defaults.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else if (getArguments() != null) {
            populateArguments(getArguments());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // True only between onStart and onStop.
        mIsFragmentStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsFragmentStarted = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }
}

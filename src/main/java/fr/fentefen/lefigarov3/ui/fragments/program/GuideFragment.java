/*
 * Hosts the program guide by choosing between a tablet and a smartphone child fragment at run time
 * and placing it inside its own fragment_guide view.
 */
package fr.fentefen.lefigarov3.ui.fragments.program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment;

public class GuideFragment extends BaseFragment {

    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

    @Override
    protected void populateArguments(Bundle args) {

    }

    @Override
    protected void restoreState(Bundle savedState) {

    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BaseFragment child;
        // The static tablet flag alone decides which child is used.
        if (CommonsBase.sIsTabletVersion) {
            child = GuideTabletFragment.newInstance();
        } else {
            child = GuideSmartphoneFragment.newInstance();
        }

        // replace swaps out any child already in the container, and commitAllowingStateLoss lets
        // the commit go through even after state has been saved, at the risk of it not being
        // restored.
        getChildFragmentManager().beginTransaction().replace(R.id.child_fragment, child).commitAllowingStateLoss();
    }
}

package fr.fentefen.lefigarov3.ui.fragments.helpers;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager of fragments, each added under the tag getTag(position) names, so that the pager finds the same
 * fragment again. instantiateItem with a null container returns the live fragment of a position.
 */
public abstract class FixedFragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private final SparseArray<Fragment> mFragments = new SparseArray<>();
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    public FixedFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public String getTag(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A position already instantiated returns its cached fragment, so a repeated call never
        // adds it twice.
        Fragment fragment = mFragments.get(position);
        if (fragment != null) {
            return fragment;
        }
        String tag = getTag(position);
        // A fragment the manager still holds under the tag is reused rather than created again.
        // Without a tag a new one is always made.
        fragment = tag == null ? null : mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            // With no container the new fragment is neither added nor cached, so each such call
            // creates another one.
            if (container == null) {
                return fragment;
            }
            transaction().add(container.getId(), fragment, tag);
        }
        // Pages other than the primary one keep their menu items hidden until setPrimaryItem shows
        // them.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
        }
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropped from the cache so the next instantiateItem for this position looks it up by tag
        // or creates it.
        mFragments.remove(position);
        transaction().remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
            }
            fragment.setMenuVisibility(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Run at once, so the added fragments' views exist before the pager matches them to
            // its children. Allowing state loss lets a commit after the state is saved go through
            // instead of throwing.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * One transaction gathers every add and remove of an update until finishUpdate commits it.
     */
    private FragmentTransaction transaction() {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }
}

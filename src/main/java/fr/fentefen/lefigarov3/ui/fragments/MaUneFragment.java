/*
 * Shows two home-feed pages, a grid and a list, in tabs on a ViewPager, taking both page fragments
 * from the Application through HPFragmentInterface. An empty state and a pop-up appear when
 * ArticleDirectDatabase reports no stored category. They are refreshed on start and on each local
 * broadcast with the CHANGED action received while started. The add control opens
 * ChooseCategoriesFragment in the activity's fragment container. The selected tab index is saved
 * with the state and picks the stat code sent on start and on each page change.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.ArticleHpCommons;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.work.GraphQLMaUneWorker;
import fr.fentefen.lefigarov3.ui.fragments.helpers.StatsSender;

public class MaUneFragment extends BaseFragment implements View.OnClickListener, StatsSender {
  /**
   * Bundle key for mMaUneCategory, used both for saved state and for the creation arguments read
   * in populateArguments.
   */
  private static final String MA_UNE_CATEGORY = "flash_category";
  /**
   * Local broadcast action; the feedback receiver ignores every other action.
   */
  private static final String CHANGED = "ma_une.category.changed";

  private BroadcastReceiver mFeedbackReceiver;

  /**
   * Index 0 holds the grid page and index 1 the list page; the array length fixes the adapter's
   * page count.
   */
  private HPFragment[] mFragments = new HPFragment[2];
  /**
   * Index of the selected tab: 0 means the grid page and any other value the list page.
   */
  private int mMaUneCategory = 0;
  /**
   * Pixel value read in onCreateView; the app bar offset listener adds the current offset to it to
   * get the pop-up's top margin.
   */
  private int mOriginalPopUpMargin = 0;

  private void setVisibility() {
    if (getView() != null) {
      // True when at least one category is stored; despite its name, true hides the pop-up and
      // empty views and makes the text label read "modify" rather than "add".
      boolean visible = ArticleDirectDatabase.isThereAnyMauUneCategory(getActivity());
      getView().findViewById(R.id.ma_une_pop_up_layout).setVisibility(visible ? View.GONE : View.VISIBLE);
      getView().findViewById(R.id.ma_une_empty).setVisibility(visible ? View.GONE : View.VISIBLE);
      // The label exists only in text mode; in graphic mode the image control is shown and the
      // label stays hidden.
      if (!ArticleHpCommons.MA_UNE_OPTION_AS_GFX) {
        ((TextView) getView().findViewById(R.id.hp_ma_une_add_text)).setText(visible ? R.string.ma_une_modify : R.string.ma_une_add);
      }
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Schedule ma une sync
    GraphQLMaUneWorker.Companion.scheduleWork();
    // Retrieve my fragments from de application
    mFragments[0] = ((HPFragment.HPFragmentInterface) getActivity().getApplication())
        .getHPFragment(GraphQLCategories.MA_UNE_GRID, false);
    mFragments[1] = ((HPFragment.HPFragmentInterface) getActivity().getApplication())
        .getHPFragment(GraphQLCategories.MA_UNE_LIST, false);
    // Setup Tabs
    TabLayout tabLayout = getView().findViewById(R.id.tab);
    ViewPager viewPager = getView().findViewById(R.id.pager);
    // Pages are nested inside this fragment, so they go through the child fragment manager.
    MaUnePagerAdapter pagerAdapter = new MaUnePagerAdapter(getChildFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        // Example: swiping to the second tab sets 1, so sendStat reports 13003.
        mMaUneCategory = i;
        sendStat();
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
    // Create the feedback receiver
    mFeedbackReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(CHANGED)) {
          setVisibility();
        }
      }
    };
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.hp_ma_une_add_text || id == R.id.hp_ma_une_add) {
      StatsManager.handleStat(getActivity(), 20015, null);
      // The container is made visible before the transaction puts the chooser into it.
      if (getActivity() != null && getActivity().findViewById(R.id.fragment_container) != null) {
        getActivity().findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
      }
      ChooseCategoriesFragment choose = ChooseCategoriesFragment.newInstance();
      FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.fragment_container, choose);
      // Back-stack entry, so pressing back removes the chooser again.
      ft.addToBackStack(null);
      // Allows committing after the activity saved its state; in that case the transaction may be
      // lost on recreation.
      ft.commitAllowingStateLoss();
    } else if (id == R.id.back) {
      getActivity().onBackPressed();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_ma_une, container, false);
    view.findViewById(R.id.hp_ma_une_add).setOnClickListener(this);
    view.findViewById(R.id.hp_ma_une_add_text).setOnClickListener(this);
    mOriginalPopUpMargin = getResources().getDimensionPixelSize(R.dimen.activity_double_and_half_margin);
    ((TextView) view.findViewById(R.id.pop_up_text)).setText(R.string.ma_une_pop_up);
    ((AppBarLayout) view.findViewById(R.id.app_bar_layout)).addOnOffsetChangedListener((appBarLayout1, i) -> {
      // Offset i is 0 when the app bar is expanded and negative as it collapses, so the pop-up
      // moves up with it: a 100 px margin and an offset of -40 give a 60 px top margin.
      if (getView() != null) {
        ((ViewGroup.MarginLayoutParams) getView().findViewById(R.id.ma_une_pop_up_layout)
            .getLayoutParams()).topMargin = mOriginalPopUpMargin + i;
        getView().findViewById(R.id.ma_une_pop_up_layout).requestLayout();
      }
    });
    if (ArticleHpCommons.MA_UNE_HAS_BACK_KEY) {
      view.findViewById(R.id.back).setVisibility(View.VISIBLE);
      view.findViewById(R.id.back).setOnClickListener(this);
    }
    // Exactly one of the two add controls, graphic or text, is visible and clickable.
    if (ArticleHpCommons.MA_UNE_OPTION_AS_GFX) {
      view.findViewById(R.id.hp_ma_une_add).setVisibility(View.VISIBLE);
      view.findViewById(R.id.hp_ma_une_add_text).setVisibility(View.GONE);
    } else {
      view.findViewById(R.id.hp_ma_une_add).setVisibility(View.GONE);
      view.findViewById(R.id.hp_ma_une_add_text).setVisibility(View.VISIBLE);
    }
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Adapt interface to feedback database
    setVisibility();
    // Register to category selection changes
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(CHANGED);
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mFeedbackReceiver, intentFilter);
    // Send the stat
    sendStat();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Pairs with the registration in onStart, so the receiver is active only between start and
    // stop.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mFeedbackReceiver);
  }

  @Override
  protected void restoreState(Bundle savedInstanceState) {
    // Defaults to 0, the grid tab, when the key is absent.
    mMaUneCategory = savedInstanceState.getInt(MA_UNE_CATEGORY, 0);
  }

  @Override
  protected void saveState(Bundle outState) {
    outState.putInt(MA_UNE_CATEGORY, mMaUneCategory);
  }

  private class MaUnePagerAdapter extends FragmentStatePagerAdapter {

    public MaUnePagerAdapter(FragmentManager fragmentManager) {
      // Only the currently displayed page is moved to the resumed state; the other page stays
      // started.
      super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Any position other than 0 gets the articles title.
      if (position == 0) {
        return getString(R.string.ma_une_sections);
      } else {
        return getString(R.string.ma_une_articles);
      }
    }

    @Override
    public int getCount() {
      return mFragments.length;
    }

    @Override
    public Fragment getItem(int position) {
      // Returns the shared instances held in mFragments; the position must be 0 or 1.
      return mFragments[position];
    }

    @Override
    public Parcelable saveState() {
      // Returning null stores no page state, so pages are not restored from this adapter after
      // recreation.
      return null;
    }
  }

  public static MaUneFragment newInstance() {
    return new MaUneFragment();
  }

  @Override
  protected void populateArguments(Bundle bundle) {
    // Creation arguments are read with the same key as the saved state.
    restoreState(bundle);
  }

  @Override
  public void sendStat() {
    // Tab 0 sends code 13004; any other index sends 13003.
    StatsManager.handleStat(getActivity(), mMaUneCategory == 0
        ? 13004
        : 13003, null);
  }
}

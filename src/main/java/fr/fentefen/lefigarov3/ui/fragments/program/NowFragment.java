/*
 * Presents the now-playing and coming-soon lists as two tabbed BroadcastFragment pages with a
 * shared filter panel. NowPagerAdapter builds both pages and forwards filter changes to them. It
 * is created in onActivityCreated, so filter callbacks depend on that step having run. Each start
 * and each page switch sends a statistic for the visible page. Each start also triggers a
 * now-playing download when the last one recorded in shared preferences is more than five minutes
 * old.
 */
package fr.fentefen.lefigarov3.ui.fragments.program;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.data.BroadcastDownloadService;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment;
import fr.fentefen.lefigarov3.ui.views.FilterView;

import java.util.concurrent.TimeUnit;

public class NowFragment extends BaseFragment implements FilterView.FilterChanged {

    private NowPagerAdapter mAdapter;

    public static NowFragment newInstance() {
        return new NowFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_now, container, false);

        FilterView filterView = contentView.findViewById(R.id.filter_view);
        filterView.setData(this, 2);

        View filterButton = contentView.findViewById(R.id.filter_button);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getView() != null) {
                    FilterView filterView = getView().findViewById(R.id.filter_view);
                    filterView.show();
                }
            }
        });

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager ties the pages to this fragment's lifecycle.
        mAdapter = new NowPagerAdapter(getChildFragmentManager());
        TabLayout tab = getView().findViewById(R.id.tab);
        ViewPager pager = getView().findViewById(R.id.pager);
        pager.setAdapter(mAdapter);
        tab.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                sendStat();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // sendStat reads the pager's current item, so it reports whichever page is showing when
        // the fragment starts.
        sendStat();
        checkIfNeedDownload();
    }

    private void checkIfNeedDownload() {
        SharedPreferences preferences = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE);
        // A missing timestamp reads as 0, so a first start always downloads.
        long lastDownload = preferences.getLong("com.fenbelix.tvmag.fr.now_playing_new", 0);
        long currentTime = System.currentTimeMillis();
        // Downloads are throttled to one per five minutes: a timestamp from 3 minutes ago is
        // skipped, one from 6 minutes ago leads to a new download.
        if (currentTime - lastDownload > TimeUnit.MINUTES.toMillis(5)) {
            BroadcastDownloadService.downloadNowPlaying(getActivity());
        }
    }

    private void sendStat() {
        if (getView() != null && getActivity() != null) {
            ViewPager pager = getView().findViewById(R.id.pager);
            // Page 0 and page 1 report different statistic ids, with no extra data.
            if (pager.getCurrentItem() == 0) {
                StatsManager.handleStat(getActivity(), 11019, null);
            } else {
                StatsManager.handleStat(getActivity(), 11020, null);
            }
        }
    }

    @Override
    public void onFilterChanged(int[] newFilter) {
        mAdapter.setFilter(newFilter);
    }

    /**
     * Pager adapter that keeps references to both pages so setFilter can reach them;
     * instantiateItem refreshes those references with whichever fragment the manager actually
     * attaches.
     */
    private class NowPagerAdapter extends FragmentPagerAdapter {

        private BroadcastFragment now;
        private BroadcastFragment soon;

        public NowPagerAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            int[] filter = BroadcastCommons.DEFAULT_FILTERS;
            now = BroadcastFragment.newInstance(2, 0, -1, null, 0, 1, filter);
            soon = BroadcastFragment.newInstance(2, 0, -1, null, 0, 2, filter);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return now;
            }
            return soon;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment it already holds, such as one restored after
            // recreation, instead of calling getItem; storing it keeps setFilter aimed at the
            // attached pages.
            BroadcastFragment fragment = (BroadcastFragment) super.instantiateItem(container, position);
            if (position == 0) {
                now = fragment;
            } else {
                soon = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getResources().getString(R.string.program_now);
            }
            return getResources().getString(R.string.program_soon);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called, so each page is removed and added again through
            // instantiateItem.
            return POSITION_NONE;
        }

        public void setFilter(int[] filter) {
            now.setFilters(filter);
            soon.setFilters(filter);
        }
    }
}

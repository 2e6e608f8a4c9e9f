/*
 * Shows the evening schedule as two tabbed BroadcastFragment pages, driven by a date spinner and a
 * filter panel. The chosen date is kept in mDate and pushed through EveningPagerAdapter to both
 * pages. checkIfNeedDownload asks BroadcastDownloadService for that date's prime-time data when
 * its recorded sync is missing or more than an hour old. On each start, checkIfDateChanged
 * realigns the spinner if the calendar day has rolled over, then the download check and a
 * statistics event follow, in that order. mAdapter is created in onActivityCreated, so the filter,
 * spinner and page callbacks rely on that step having run.
 */
package fr.fentefen.lefigarov3.ui.fragments.program;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.data.BroadcastDownloadService;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment;
import fr.fentefen.lefigarov3.ui.views.FilterView;
import fr.fentefen.lefigarov3.utils.BroadcastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EveningFragment extends BaseFragment implements FilterView.FilterChanged, View.OnClickListener {

    /**
     * Time of day (22:30) from which the second evening page is preselected when the pager is
     * built.
     */
    private static final int EVENING_2ND_PART_HOUR = 22;
    private static final int EVENING_2ND_PART_MINUTE = 30;

    private EveningPagerAdapter mAdapter;
    private Spinner mDateSpinner;
    /**
     * Date currently shown, formatted with PROGRAM_DATE_FORMAT; mCurrentDate holds the day on
     * which the spinner was last built, so a day rollover can be detected.
     */
    private String mDate;
    private String mCurrentDate;

    public static EveningFragment newInstance() {
        return new EveningFragment();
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

    @Override
    public void onFilterChanged(int[] newFilter) {
        // Forwards the new filter to both evening pages at once.
        mAdapter.setFilter(newFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_evening, container, false);

        FilterView filterView = contentView.findViewById(R.id.filter_view);
        filterView.setData(this, 1);

        View filterButton = contentView.findViewById(R.id.filter_button);
        filterButton.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDateSpinner = getView().findViewById(R.id.date_spinner);
        mDateSpinner.setAdapter(BroadcastUtils.createDateAdapter(getActivity()));

        // Both start at today, so the spinner's first selection at position 0 matches mDate and
        // triggers nothing.
        mDate = mCurrentDate = BroadcastCommons.PROGRAM_DATE_FORMAT.format(new Date());
        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A spinner position counts days from now: position 0 is today, position 3 is
                // three days ahead.
                String date = BroadcastCommons.PROGRAM_DATE_FORMAT.format(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(position));
                if (!mDate.equals(date)) {
                    mDate = date;
                    // The download check runs on the new date before the pages are told to switch
                    // to it.
                    checkIfNeedDownload();
                    mAdapter.setDate(mDate);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TabLayout tab = getView().findViewById(R.id.tab);
        ViewPager pager = getView().findViewById(R.id.pager);
        // The adapter builds its two pages for today; any other selected date reaches them only
        // through setDate.
        mAdapter = new EveningPagerAdapter(getChildFragmentManager());
        pager.setAdapter(mAdapter);
        Calendar currentCalendar = Calendar.getInstance();
        int currentTimeHours = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int currentTimeMinutes = currentCalendar.get(Calendar.MINUTE);
        // From 22:30 on, the second page opens first: at 22:45 or 23:05 item 1 is selected, while
        // at 22:10 or 21:50 item 0 stays.
        if (currentTimeHours > EVENING_2ND_PART_HOUR || (currentTimeHours == EVENING_2ND_PART_HOUR && currentTimeMinutes >= EVENING_2ND_PART_MINUTE)) {
            pager.setCurrentItem(1);
        }
        // Linking the tabs after choosing the page lets the tab row start on that page.
        tab.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change reports a statistic for the newly shown page.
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
        // The date is realigned first so that both the download check and the statistic use the
        // corrected mDate.
        checkIfDateChanged();
        checkIfNeedDownload();
        sendStat();
    }

    private void checkIfNeedDownload() {
        long currentTime = System.currentTimeMillis();
        Map<String, Long> eveningSync = BroadcastUtils.getEveningSync(getActivity());
        // Downloads when this date has no recorded sync or the last one is over 60 minutes old; a
        // sync 61 minutes ago triggers a fetch, one 30 minutes ago does not.
        if (eveningSync.get(mDate) == null || currentTime - eveningSync.get(mDate) > TimeUnit.MINUTES.toMillis(60)) {
            BroadcastDownloadService.downloadPrimeTime(getActivity(), mDate);
        }
    }

    private void checkIfDateChanged() {
        String currentCheckedDate = BroadcastCommons.PROGRAM_DATE_FORMAT.format(new Date());
        // Acts only when the day has changed since the spinner was built, because every spinner
        // position is relative to today and has shifted.
        if (!currentCheckedDate.equals(mCurrentDate)) {
            mCurrentDate = currentCheckedDate;
            // falls back to today when the selected date is no longer in range
            int position = 0;
            // Looks for the kept date among the next 14 days: if tomorrow was selected yesterday,
            // it is now found at position 0 and stays shown.
            for (int i = 0; i < 14; i++) {
                String datePosition = BroadcastCommons.PROGRAM_DATE_FORMAT.format(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(i));
                if (mDate.equals(datePosition)) {
                    position = i;
                    break;
                }
            }
            mDate = BroadcastCommons.PROGRAM_DATE_FORMAT.format(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(position));
            mAdapter.setDate(mDate);
            // Rebuilding the adapter refreshes the spinner's day labels for the new today before
            // the selection is restored.
            mDateSpinner.setAdapter(BroadcastUtils.createDateAdapter(getActivity()));
            mDateSpinner.setSelection(position);
        }
    }

    private void sendStat() {
        if (getView() != null) {
            Map<String, Object> stats = new HashMap<>();
            stats.put("date", mDate);
            ViewPager pager = getView().findViewById(R.id.pager);
            // The current page index picks which of two statistic ids is sent, with the shown date
            // attached.
            StatsManager.handleStat(getActivity(), pager.getCurrentItem() == 0 ? 11027 : 11028, stats);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filter_button && getView() != null) {
            FilterView filterView = getView().findViewById(R.id.filter_view);
            filterView.show();
        }
    }

    /**
     * Pager adapter holding the two evening pages, created once in its constructor; setDate and
     * setFilter update both so they stay in step.
     */
    private class EveningPagerAdapter extends FragmentStatePagerAdapter {

        private BroadcastFragment eveningPartOne;
        private BroadcastFragment eveningPartTwo;

        public EveningPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page is resumed, and the other page is held at a
            // lower lifecycle state.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            String date = BroadcastCommons.PROGRAM_DATE_FORMAT.format(new Date());
            int[] filter = BroadcastCommons.DEFAULT_FILTERS;
            eveningPartOne = BroadcastFragment.newInstance(1, 0, -1, date, 1, 0, filter);
            eveningPartTwo = BroadcastFragment.newInstance(1, 0, -1, date, 2, 0, filter);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return eveningPartOne;
            }
            return eveningPartTwo;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getResources().getString(R.string.program_evening_part_1);
            }
            return getResources().getString(R.string.program_evening_part_2);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        public void setDate(String date) {
            eveningPartOne.setDate(date);
            eveningPartTwo.setDate(date);
        }

        public void setFilter(int[] filter) {
            eveningPartOne.setFilters(filter);
            eveningPartTwo.setFilters(filter);
        }
    }
}

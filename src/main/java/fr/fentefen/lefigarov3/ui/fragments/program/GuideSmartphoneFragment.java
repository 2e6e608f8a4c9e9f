/*
 * Shows one channel's schedule for a chosen day and two-hour slot inside a single child
 * BroadcastFragment. Three spinners (date, channel, hour) and a filter panel each push their
 * choice straight to mFragment. For that reason the child is created in onCreateView before any
 * listener is attached. On each start, checkIfDateChanged realigns the date spinner if the day
 * rolled over, then a statistic with the channel and date is sent. Each hour selection sends its
 * own statistic.
 */
package fr.fentefen.lefigarov3.ui.fragments.program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment;
import fr.fentefen.lefigarov3.ui.views.FilterView;
import fr.fentefen.lefigarov3.utils.BroadcastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class GuideSmartphoneFragment extends BaseFragment implements FilterView.FilterChanged {

    /**
     * Id of the selected channel; stays 0 when no channel is visible.
     */
    private long mChannelId;
    private String mDate;
    private String mCurrentDate;
    private int mHour;
    private Spinner mDateSpinner;
    private BroadcastFragment mFragment;

    public static GuideSmartphoneFragment newInstance() {
        return new GuideSmartphoneFragment();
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
        mFragment.setFilters(newFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smartphone_guide, container, false);

        mDateSpinner = view.findViewById(R.id.date_spinner);
        mDateSpinner.setAdapter(BroadcastUtils.createDateAdapter(getActivity()));

        // Both start at today, so the date spinner's initial selection at position 0 changes
        // nothing.
        mDate = mCurrentDate = BroadcastCommons.PROGRAM_DATE_FORMAT.format(new Date());

        Spinner channelSpinner = view.findViewById(R.id.channel_spinner);
        // The TreeSet sorts the visible channel ids in ascending order, and channelsList keeps
        // that order so a spinner position maps back to its id.
        TreeSet<Long> channelsSet = new TreeSet<>(BroadcastCommons.sVisibleChannels.keySet());
        final Long[] channelsList = channelsSet.toArray(new Long[channelsSet.size()]);
        if (channelsSet.size() > 0) {
            // The smallest id becomes the default, matching the spinner's first entry.
            mChannelId = channelsSet.first();
        }
        List<String> content = new ArrayList<>();
        for (Long aChannelsList : channelsList) {
            content.add(BroadcastCommons.sVisibleChannels.get(aChannelsList).getName());
        }
        channelSpinner.setAdapter(BroadcastUtils.createCustomAdapter(getActivity(), content));

        Spinner hourSpinner = view.findViewById(R.id.hour_spinner);
        content = new ArrayList<>();
        // Builds twelve two-hour slots labelled 0h, 2h, up to 22h.
        for (int i = 0; i < 12; i++) {
            content.add(i * 2 + "h");
        }
        hourSpinner.setAdapter(BroadcastUtils.createCustomAdapter(getActivity(), content));
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Rounds the current hour down to its slot: at 17h the index is 8, which is selected and
        // then doubled back to 16 as the start hour.
        currentHour /= 2;
        hourSpinner.setSelection(currentHour);
        currentHour *= 2;

        mHour = currentHour;

        int[] filter = BroadcastCommons.DEFAULT_FILTERS;
        // The child is created with the default filters and the current channel, slot and date,
        // then placed in the container.
        mFragment = BroadcastFragment.newInstance(3, mChannelId, currentHour, mDate, 0, 0, filter);
        getChildFragmentManager().beginTransaction().replace(R.id.container, mFragment).commitAllowingStateLoss();
        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String date = BroadcastCommons.PROGRAM_DATE_FORMAT.format(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(position));
                // Only a real date change is passed to the child.
                if (!mDate.equals(date)) {
                    mDate = date;
                    mFragment.setDate(mDate);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions index channelsList, which was built in the same order as the spinner
                // labels.
                long chId = channelsList[position];
                if (chId != mChannelId) {
                    mChannelId = chId;
                    mFragment.setChannel(mChannelId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every hour selection updates the child and sends a statistic with the hour label
                // and the channel name, or "None" when the id is not in sAllChannels.
                mFragment.setHour(position * 2);
                mHour = position * 2;
                String channel = BroadcastCommons.sAllChannels.get(mChannelId) != null ? BroadcastCommons.sAllChannels.get(mChannelId).getName() : "None";
                Map<String, Object> stats = new HashMap<>();
                stats.put("hour", mHour + "h");
                stats.put("channel", channel);
                StatsManager.handleStat(getActivity(), 11024, stats);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        FilterView filterView = view.findViewById(R.id.filter_view);
        filterView.setData(this, 3);
        view.findViewById(R.id.filter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getView() != null) {
                    FilterView filterView = getView().findViewById(R.id.filter_view);
                    filterView.show();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The date is realigned before the statistic so that it reports the corrected mDate.
        checkIfDateChanged();
        sendStat();
    }

    private void checkIfDateChanged() {
        String currentCheckedDate = BroadcastCommons.PROGRAM_DATE_FORMAT.format(new Date());
        if (!currentCheckedDate.equals(mCurrentDate)) {
            mCurrentDate = currentCheckedDate;
            // falls back to today when the selected date is no longer in range
            int position = 0;
            // Searches the next 14 days for the kept date, so a choice such as tomorrow survives
            // midnight as today's position 0.
            for (int i = 0; i < 14; i++) {
                String datePosition = BroadcastCommons.PROGRAM_DATE_FORMAT.format(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(i));
                if (mDate.equals(datePosition)) {
                    position = i;
                    break;
                }
            }
            mDate = BroadcastCommons.PROGRAM_DATE_FORMAT.format(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(position));
            mFragment.setDate(mDate);
            // Rebuilding the date adapter refreshes the day labels relative to the new today
            // before the selection is set.
            mDateSpinner.setAdapter(BroadcastUtils.createDateAdapter(getActivity()));
            mDateSpinner.setSelection(position);
        }
    }

    private void sendStat() {
        if (getView() != null) {
            // Looks the name up in sAllChannels rather than the visible set, and reports "None" if
            // it is absent.
            String channel = BroadcastCommons.sAllChannels.get(mChannelId) != null ? BroadcastCommons.sAllChannels.get(mChannelId).getName() : "None";
            if (getActivity() != null) {
                Map<String, Object> stats = new HashMap<>();
                stats.put("channel", channel);
                stats.put("date", mDate);
                StatsManager.handleStat(getActivity(), 11021, stats);
            }
        }
    }
}

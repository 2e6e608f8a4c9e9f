/*
 * Shows a tablet TV guide: a horizontal row of visible channels, each column a vertical list of
 * that channel's broadcasts for the selected day. Rows are read from a content provider through
 * one cursor loader per channel and date. Data flows from the loaders into mData in
 * onLoadFinished, then to the per-column BroadcastsAdapter, which reads mData directly. A date
 * spinner, a type filter and period buttons all clear or rebind the columns. Binding a column
 * starts its loader and may trigger a schedule download, so loading is driven by what is on
 * screen. Broadcast alarms are kept in SharedPreferences keyed by broadcast id.
 */
package fr.fentefen.lefigarov3.ui.fragments.program;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract;
import fr.fentefen.lefigarov3.data.BroadcastDownloadService;
import fr.fentefen.lefigarov3.data.BroadcastOtherService;
import fr.fentefen.lefigarov3.data.model.program.Broadcast;
import fr.fentefen.lefigarov3.data.model.program.BroadcastAlarm;
import fr.fentefen.lefigarov3.data.model.program.Channel;
import fr.fentefen.lefigarov3.data.model.program.Program;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.PushPopUpHost;
import fr.fentefen.lefigarov3.ui.activities.helper.BroadcastHost;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.activities.helper.SnackMessage;
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment;
import fr.fentefen.lefigarov3.ui.managers.LinearLayoutManagerWithSmoothScroller;
import fr.fentefen.lefigarov3.ui.views.FilterView;
import fr.fentefen.lefigarov3.utils.BroadcastActivityHelper;
import fr.fentefen.lefigarov3.utils.BroadcastUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GuideTabletFragment extends BaseFragment implements
        FilterView.FilterChanged, LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Star views in display order; when a card is bound, the first getReviewGrade() of them are
     * marked selected.
     */
    private static final int[] STAR_IDS = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4};
    /**
     * PERIOD_IDS, PERIOD_TEXT_IDS and PERIOD_ENUMS are parallel: index i of each refers to the
     * same period, and onClick stores that index in mChoosenPeriod to look up PERIOD_ENUMS.
     */
    private static final int[] PERIOD_IDS = {R.id.morning_layout, R.id.afternoon_layout, R.id.evening_layout};
    private static final int[] PERIOD_TEXT_IDS = {R.id.morning, R.id.afternoon, R.id.evening};
    private static final Broadcast.PERIOD[] PERIOD_ENUMS = {Broadcast.PERIOD.MORNING, Broadcast.PERIOD.AFTERNOON, Broadcast.PERIOD.EVENING};

    /**
     * Hour in 24-hour format
     */
    private int mHour = 0;

    /**
     * Minute of the current hour
     */
    private int mMinute = 0;

    /**
     * -1 means no period is chosen and columns scroll to the current time; 0 to 2 index
     * PERIOD_ENUMS. It is reset to -1 whenever the selected date changes.
     */
    private int mChoosenPeriod = -1;

    /**
     * Alarm store: the key is the broadcast id as a string and the value is a BroadcastAlarm as
     * JSON; a non-empty value means an alarm is set.
     */
    private SharedPreferences mPrefs;
    /**
     * Program type ids to keep, applied in onLoadFinished; a null or empty array lets no broadcast
     * through.
     */
    private int[] mFilters = BroadcastCommons.DEFAULT_FILTERS;
    /**
     * Visible channels in sorted order; a ChannelsAdapter position is an index into this list and
     * into mWereAnyItems.
     */
    private List<Channel> mChannels = new ArrayList<>();
    /**
     * Channel id to filtered broadcasts for mDate. Lists are created on first bind and then
     * changed in place, so a BroadcastsAdapter reading through its channel id sees each update.
     * Loader callbacks only recognise channels whose key already exists here.
     */
    private Map<Long, List<Broadcast>> mData = new HashMap<>();

    /**
     * Per channel position, whether the last load returned any rows before filtering. It tells a
     * column whose filter left nothing (show the loading view) apart from one still waiting for
     * data (show the spinner).
     */
    private boolean[] mWereAnyItems;

    /**
     * Today's date string as last seen, compared in checkIfDateChanged to detect that the day has
     * rolled over.
     */
    private String mCurrentDate;

    /**
     * Selected day formatted with PROGRAM_DATE_FORMAT; getLoaderId parses its last two characters,
     * so it must be set before any column is bound.
     */
    private String mDate;

    private Spinner mDateSpinner;

    private ChannelsAdapter mChannelsAdapter;

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void restoreState(Bundle state) {

    }

    @Override
    protected void populateArguments(Bundle arguments) {

    }

    /**
     * Builds the channel column list from the visible channel map and attaches the outer adapter;
     * runs after onCreateView, so mDate is already set when columns bind.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPrefs = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.program_alarms", Context.MODE_PRIVATE);
        mChannels.clear();
        // Copies the map values and then sorts them, so column order comes from Channel's natural
        // ordering, not from map iteration order.
        for (Long id : BroadcastCommons.sVisibleChannels.keySet()) {
            mChannels.add(BroadcastCommons.sVisibleChannels.get(id));
        }
        // Sized from the same map as mChannels, so each column position has a flag.
        mWereAnyItems = new boolean[BroadcastCommons.sVisibleChannels.size()];
        Collections.sort(mChannels);
        RecyclerView recycler = getView().findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mChannelsAdapter = new ChannelsAdapter();
        // Stable ids come from channel ids, so a column keeps its identity across
        // notifyDataSetChanged.
        mChannelsAdapter.setHasStableIds(true);
        recycler.setAdapter(mChannelsAdapter);
        // With no visible channels the loading view stays up as a prompt. Tapping it opens
        // operator settings, but only if channels are still missing when tapped and the host
        // implements BroadcastHost.
        if (BroadcastCommons.sVisibleChannels.size() == 0) {
            getView().findViewById(R.id.loading).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.loading).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BroadcastCommons.sVisibleChannels.size() == 0) {
                        if (getActivity() instanceof BroadcastHost) {
                            ((BroadcastHost) getActivity()).openOperatorsSettings();
                        }
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets up the date spinner, filter view and period buttons. Spinner position n stands for
        // n days after today.
        View view = inflater.inflate(R.layout.fragment_guide_tablet, container, false);
        mDateSpinner = view.findViewById(R.id.date_spinner);
        mDateSpinner.setAdapter(BroadcastUtils.createDateAdapter(getActivity()));
        // Starts on today; mCurrentDate takes the same value so the first checkIfDateChanged sees
        // no change.
        mDate = BroadcastCommons.PROGRAM_DATE_FORMAT.format(new Date());
        mCurrentDate = mDate;
        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 2 formats the instant two days from now, which gives the day
                // after tomorrow.
                String newDate = BroadcastCommons.PROGRAM_DATE_FORMAT.format(
                        System.currentTimeMillis() + TimeUnit.DAYS.toMillis(position));
                // Picking the date already shown does nothing, so no reload happens.
                if (!mDate.equals(newDate)) {
                    mChoosenPeriod = -1;
                    // Clears lists without restarting loaders. The columns are rebound after this
                    // handler returns, when mDate already holds the new day, so binding builds new
                    // loader ids and destroys the previous day's loaders.
                    mainReset(false);
                    mDate = newDate;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        FilterView filterView = view.findViewById(R.id.filter_view);
        // Registers this fragment as the listener that receives filter changes.
        filterView.setData(this, 3);
        view.findViewById(R.id.filter_button).setOnClickListener(this);

        // All three period buttons go to onClick, which maps the view id back to its index.
        for (int id : PERIOD_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }

        return view;
    }

    /**
     * New filters only change how cursor rows are kept, so every existing loader is restarted to
     * refilter its rows.
     */
    @Override
    public void onFilterChanged(int[] filters) {
        mFilters = filters;
        mainReset(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filter_button) {
            if (getView() != null) {
                ((FilterView) getView().findViewById(R.id.filter_view)).show();
            }
        } else if (id == R.id.morning_layout || id == R.id.afternoon_layout || id == R.id.evening_layout) {
            for (int i = 0; i < PERIOD_IDS.length; i++) {
                if (PERIOD_IDS[i] == v.getId()) {
                    mChoosenPeriod = i;
                    break;
                }
            }
            mChannelsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears every channel's list and the "had rows" flags, so columns show spinners until new
     * data arrives. With restart true, existing loaders are requeried; otherwise reloading waits
     * for the next bind.
     */
    private void mainReset(boolean restart) {
        for (int i = 0; i < mWereAnyItems.length; i++) {
            mWereAnyItems[i] = false;
        }
        // The lists are cleared, not removed, so adapters holding channel ids still find an entry.
        for (Long channelId : mData.keySet()) {
            if (mData.get(channelId) != null) {
                mData.get(channelId).clear();
            }
            if (restart) {
                restartLoader(channelId);
            }
        }
        mChannelsAdapter.notifyDataSetChanged();
    }

    /**
     * One item per visible channel. Each item holds a nested RecyclerView of that channel's
     * broadcasts, plus a logo, a spinner and a loading view.
     */
    private class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }

        }

        /**
         * Initialised when the adapter is constructed in onActivityCreated, so the activity must
         * be attached by then.
         */
        private File mLogoDirectory = getActivity().getDir("program_logos", Context.MODE_PRIVATE);

        @Override
        public long getItemId(int position) {
            return mChannels.get(position).getId();
        }

        @Override
        public int getItemCount() {
            return mChannels.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each column view gets its own BroadcastsAdapter once. Later binds only switch which
            // channel it reads, so the same view can be reused for another channel.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_guide_tablet_main, parent, false);
            RecyclerView recycler = view.findViewById(R.id.recycler);
            recycler.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(getActivity()));
            BroadcastsAdapter adapter = new BroadcastsAdapter();
            adapter.setHasStableIds(true);
            recycler.setAdapter(adapter);
            ((ProgressBar)view.findViewById(R.id.spinner)).getIndeterminateDrawable()
                    .setColorFilter(new LightingColorFilter(Color.BLACK,
                            UtilsBase.getColor(getResources(), R.color.dark_red)));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            View itemView = holder.itemView;

            Channel channel = mChannels.get(position);

            // Uses a cached logo file named by URLUtil.guessFileName of the URL when it exists,
            // otherwise loads from the URL. With no URL the logo is cleared so a recycled view
            // does not keep another channel's logo.
            String imageUrl = channel.getLogoUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                File file = new File(mLogoDirectory, URLUtil.guessFileName(imageUrl, null, null));
                if (file.exists()) {
                    ImageView logo = itemView.findViewById(R.id.logo);
                    logo.setImageBitmap(BitmapFactory.decodeFile(file.toString(), new BitmapFactory.Options()));
                } else {
                    UtilsBase.setImage((ImageView) itemView.findViewById(R.id.logo),
                            UtilsBase.buildImageUrl(imageUrl, getResources().getDimensionPixelSize(R.dimen.program_download_logo_width), 0, false, true), false);
                }
            } else {
                ImageView logo = itemView.findViewById(R.id.logo);
                logo.setImageBitmap(null);
            }

            // Alternates column backgrounds: white for even positions.
            if (position % 2 == 0) {
                itemView.findViewById(R.id.main_view).setBackgroundColor(Color.WHITE);
            } else {
                itemView.findViewById(R.id.main_view).setBackgroundColor(UtilsBase.getColor(getResources(), R.color.program_guide_tablet_background));
            }

            // Creates the channel's list on first bind, which is what lets onCreateLoader and
            // onLoadFinished recognise this channel's loader.
            if (mData.get(channel.getId()) == null) {
                mData.put(channel.getId(), new ArrayList<Broadcast>());
            }
            // The old loader id is read before setData replaces it. If the view held another
            // channel, or the same channel on another date, that loader is destroyed so it stops
            // delivering to this column.
            int previousLoaderId = ((BroadcastsAdapter) ((RecyclerView) itemView.findViewById(R.id.recycler)).getAdapter()).getPreviousLoaderId();
            ((BroadcastsAdapter) ((RecyclerView) itemView.findViewById(R.id.recycler)).getAdapter()).setData(channel.getId());
            if (previousLoaderId != -1 && previousLoaderId != getLoaderId(channel.getId())) {
                destroyLoader(previousLoaderId);
            }
            // Creates the loader or restarts an existing one, so every bind requeries the
            // provider.
            initLoader(channel.getId());
            checkIfNeedDownload(channel.getId());

            // Scrolls the column only when it already has broadcasts. Period mode targets the
            // chosen period's start; otherwise it targets the time captured in onStart.
            if ((mHour >= 0 || mChoosenPeriod >= 0)
                    && mData.get(channel.getId()) != null && mData.get(channel.getId()).size() > 0) {
                int scrollPos = 0;
                // Finds the first broadcast starting at or after the period start; if none does,
                // it ends on the last index. Example: for a period starting at 18:30, starts of
                // 17:00, 18:00 and 18:45 give index 2.
                if (mChoosenPeriod >= 0) {
                    for (int i = 0; i < mData.get(channel.getId()).size(); i++) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date(mData.get(channel.getId()).get(i).getStartTime()));
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);
                        if (hour > PERIOD_ENUMS[mChoosenPeriod].getStartHour()
                                || (hour == PERIOD_ENUMS[mChoosenPeriod].getStartHour() && minute >= PERIOD_ENUMS[mChoosenPeriod].getStartMinutes())) {
                            scrollPos = i;
                            break;
                        }
                        scrollPos = i;
                    }
                } else {
                    // Keeps the last broadcast starting before the captured time, which is the one
                    // on air. Example: at 14:20, starts of 13:00, 14:00 and 15:00 give index 1.
                    // The test reads as (same hour and minute not earlier) or later hour.
                    for (int i = 0; i < mData.get(channel.getId()).size(); i++) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date(mData.get(channel.getId()).get(i).getStartTime()));
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);
                        if (hour == mHour && minute >= mMinute
                                || hour > mHour) {
                            break;
                        }
                        scrollPos = i;
                    }
                }
                // The first card has a top margin of the tab height (set in BroadcastsAdapter), so
                // position 0 needs no offset. Other targets are offset by that height so they sit
                // below the tab.
                int offset = scrollPos == 0 ? 0 :
                        getResources().getDimensionPixelOffset(R.dimen.guide_tablet_tab_height);
                ((LinearLayoutManager)(((RecyclerView)itemView.findViewById(R.id.recycler))
                        .getLayoutManager())).scrollToPositionWithOffset(scrollPos, offset);
            }
            // The recycler is shown when there are broadcasts. With none, the loading view shows
            // if the last load had rows but the filters removed them all, and the spinner shows
            // while nothing has arrived.
            if (mData.get(channel.getId()) != null && mData.get(channel.getId()).size() > 0) {
                itemView.findViewById(R.id.recycler).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.spinner).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.recycler).setVisibility(View.GONE);
                if (mWereAnyItems[position]) {
                    itemView.findViewById(R.id.spinner).setVisibility(View.GONE);
                    itemView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.spinner).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.loading).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Lists one channel's broadcasts straight from mData; it holds only the channel id and the
     * loader id derived from it.
     */
    private class BroadcastsAdapter extends RecyclerView.Adapter<BroadcastsAdapter.ViewHolder> {

        /**
         * Broadcasts with a period id above zero use the evening card, which adds a photo.
         */
        private static final int TYPE_NORMAL = 1;
        private static final int TYPE_EVENING = 2;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }

        }

        /**
         * -1 means the adapter is not yet bound to a channel and reports zero items.
         */
        private long mChannelId = -1;
        private int mLoaderId = -1;

        /**
         * Also records the loader id for the current mDate, so the next bind of the column can
         * tell whether the loader changed.
         */
        public void setData(long channelId) {
            mChannelId = channelId;
            mLoaderId = getLoaderId(channelId);
            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Stable ids are broadcast ids, which keep card identity when the list is replaced
            // after a reload.
            return mData.get(mChannelId).get(position).getId();
        }

        @Override
        public int getItemViewType(int position) {
            // The literals 2 and 1 match TYPE_EVENING and TYPE_NORMAL.
            return mData.get(mChannelId).get(position).getPeriodId() > 0 ? 2 : 1;
        }

        public int getPreviousLoaderId() {
            return mLoaderId;
        }

        @Override
        public int getItemCount() {
            return mChannelId != -1 ? mData.get(mChannelId).size() : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext()).inflate(viewType == TYPE_NORMAL ? R.layout.card_program_tablet :
                                    R.layout.card_program_tablet_evening,
                            parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            View itemView = holder.itemView;
            // Reads the live list, which onLoadFinished replaces in place before notifying the
            // column.
            final Broadcast item = mData.get(mChannelId).get(position);
            int type = getItemViewType(position);

            ((TextView) itemView.findViewById(R.id.title)).setText(item.getTitle());

            ((TextView) itemView.findViewById(R.id.tablet_info)).setText(item.getInfoForGuideTablet(getActivity()));

            ((TextView) itemView.findViewById(R.id.start_hour)).setText(BroadcastCommons.PROGRAM_HOUR_FORMAT.format(new Date(item.getStartTime())));
            ((TextView) itemView.findViewById(R.id.end_hour)).setText(BroadcastCommons.PROGRAM_HOUR_FORMAT.format(new Date(item.getEndTime())));
            // Only broadcasts with details are clickable. A tap opens the slides activity with the
            // channel's whole list and this item's program id.
            if (item.isHasDetails()) {
                itemView.findViewById(R.id.clickable).setClickable(true);
                if (type == TYPE_NORMAL) {
                    ((CardView) itemView.findViewById(R.id.card_view)).setCardBackgroundColor(
                            UtilsBase.getColor(getResources(), R.color.hp_card_background));
                } else {
                    ((CardView) itemView.findViewById(R.id.card_view)).setCardBackgroundColor(
                            Color.BLACK);
                }

                itemView.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BroadcastActivityHelper.openProgramSlidesActivityFromTablet(getActivity(), mData.get(mChannelId), item.getProgramId(), 3);
                    }
                });
            } else {
                ((CardView) itemView.findViewById(R.id.card_view)).setCardBackgroundColor(
                        UtilsBase.getColor(getResources(), R.color.program_inactive_card));
                itemView.findViewById(R.id.clickable).setClickable(false);
            }

            // Progress is elapsed minutes since start, full after the end and 0 before the start.
            // Example: started 30 minutes ago gives 30.
            ProgressBar progressBar = itemView.findViewById(R.id.progress_bar);
            progressBar.setMax(item.getDuration());
            long curTime = System.currentTimeMillis();
            if (curTime > item.getEndTime()) {
                progressBar.setProgress(item.getDuration());
            } else if (curTime < item.getStartTime()) {
                progressBar.setProgress(0);
            } else {
                progressBar.setProgress((int) TimeUnit.MILLISECONDS.toMinutes(curTime - item.getStartTime()));
            }

            // All stars are reset before selecting, so a recycled card shows only this grade.
            if (item.getReviewGrade() > 0) {
                itemView.findViewById(R.id.stars_layout).setVisibility(View.VISIBLE);
                for (int resId : STAR_IDS) {
                    itemView.findViewById(resId).setSelected(false);
                }
                for (int i = 0; i < item.getReviewGrade(); i++) {
                    itemView.findViewById(STAR_IDS[i]).setSelected(true);
                }
            } else {
                itemView.findViewById(R.id.stars_layout).setVisibility(View.INVISIBLE);
            }

            // The alarm button appears only more than 10 minutes before the start. Example: for a
            // 21:00 start it shows until 20:50.
            if (System.currentTimeMillis() < item.getStartTime() - TimeUnit.MINUTES.toMillis(10)) {
                itemView.findViewById(R.id.alarm).setVisibility(View.VISIBLE);
                // Selected state means an alarm entry exists for this broadcast id.
                itemView.findViewById(R.id.alarm).setSelected(!TextUtils.isEmpty(mPrefs.getString(String.valueOf(item.getId()), "")));

                itemView.findViewById(R.id.alarm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Time is checked again at tap, since the card may have been bound long
                        // before. Once the 10-minute limit has passed, the button is hidden
                        // instead.
                        if (System.currentTimeMillis() < item.getStartTime() - TimeUnit.MINUTES.toMillis(10)) {
                            v.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(mPrefs.getString(String.valueOf(item.getId()), ""))) {
                                // commit writes synchronously, so the preference change is done
                                // before setupAlarm runs below.
                                mPrefs.edit().remove(String.valueOf(item.getId())).commit();
                                v.setSelected(false);
                            } else {
                                // Program id 0 is stored when the broadcast has no details page.
                                mPrefs.edit().putString(String.valueOf(item.getId()), CommonsLowerBase.sGson.toJson(
                                        new BroadcastAlarm(item.getTitle(), item.getPhoto(), item.getStartTime(), item.getEndTime(),
                                                item.isHasDetails() ? item.getProgramId() : 0))).commit();
                                v.setSelected(true);
                            }
                            if (getActivity() != null && getActivity() instanceof SnackMessage) {
                                ((SnackMessage) getActivity()).showSnack(getString(v.isSelected() ? R.string.alarm_created : R.string.alarm_removed), null, null);
                            }
                            // If system notifications are off, the host is asked to prompt the
                            // user, whether the alarm was added or removed.
                            if (!UtilsBase.areSystemNotificationEnabled(requireContext()) && getActivity() != null && getActivity() instanceof PushPopUpHost) {
                                ((PushPopUpHost)getActivity()).alertPressed();
                            }
                            // Called for both adding and removing, with the broadcast id whose
                            // preference entry was just changed.
                            BroadcastOtherService.setupAlarm(getActivity(), item.getId());
                            // Reports the toggle with location and the new subscribed state.
                            Map<String, Object> stat = item.getStatMap(getActivity());
                            stat.put("location", "hps");
                            stat.put("is_subsribe", v.isSelected());
                            StatsManager.handleStat(getActivity(), 11025, stat);
                        } else {
                            v.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            } else {
                itemView.findViewById(R.id.alarm).setVisibility(View.INVISIBLE);
            }
            // Matches the broadcast's type id to a Program.TYPE to colour the separator and label
            // the type.
            for (Program.TYPE programType : Program.TYPE.values()) {
                if (programType.getId() == item.getType()) {
                    itemView.findViewById(R.id.separator).setBackgroundColor(UtilsBase.getColor(getResources(), programType.getColorId()));
                    ((TextView) itemView.findViewById(R.id.type)).setText(getString(programType.getStringId()));
                }
            }

            // Only the first card gets the tab-height top margin, which is the offset the column
            // scroll compensates for.
            if (position == 0) {
                ((ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.card_view).getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.guide_tablet_tab_height);
            } else {
                ((ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.card_view).getLayoutParams()).topMargin = 0;
            }
            // Evening cards show the photo at a fixed height when there is one, and otherwise
            // collapse the image area.
            if (type == TYPE_EVENING) {
                if (!TextUtils.isEmpty(item.getPhoto())) {
                    itemView.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
                    UtilsBase.setImage((ImageView) itemView.findViewById(R.id.image),
                            UtilsBase.buildImageUrl(item.getPhoto(), 0, getResources().getDimensionPixelSize(R.dimen.guide_tablet_image_height), false, false), true);
                } else {
                    itemView.findViewById(R.id.image_layout).setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Runs when the day has rolled over since mCurrentDate. It keeps the selected date if it is
     * still within the next 14 days, otherwise it falls back to today, then rebuilds the spinner
     * so its labels start from the new today.
     */
    private void checkIfDateChanged() {
        if (!BroadcastCommons.PROGRAM_DATE_FORMAT.format(new Date()).equals(mCurrentDate)) {
            mCurrentDate = BroadcastCommons.PROGRAM_DATE_FORMAT.format(new Date());
            int index = 0;
            boolean needChangeData = true;
            // The offset of the selected date from today becomes the new spinner position.
            // Example: tomorrow selected before midnight is found at index 0 after midnight.
            for (; index < 14; index++) {
                String newDate = BroadcastCommons.PROGRAM_DATE_FORMAT.format(
                        System.currentTimeMillis() + TimeUnit.DAYS.toMillis(index));
                if (mDate.equals(newDate)) {
                    needChangeData = false;
                    break;
                }
            }
            if (needChangeData) {
                // selected date is no longer in the spinner range, fall back to today
                index = 0;
                mainReset(false);
                mDate = BroadcastCommons.PROGRAM_DATE_FORMAT.format(
                        System.currentTimeMillis() + TimeUnit.DAYS.toMillis(index));
            }
            // A fresh adapter is needed because each position's label depends on today's date.
            mDateSpinner.setAdapter(BroadcastUtils.createDateAdapter(getActivity()));
            mDateSpinner.setSelection(index);
        }
    }

    /**
     * Reports the displayed date, only while the view exists and the application implements
     * LeFenbelixApplicationInterface.
     */
    private void sendStat() {
        if (getView() != null && getActivity() != null) {
            if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                Map<String, Object> map = new HashMap<>();
                map.put("date", mDate);
                StatsManager.handleStat(getActivity(), 11022, map);
            }
        }
    }

    /**
     * Captures the hour and minute used to scroll columns to the broadcast on air. The time is
     * taken only here, then date rollover is checked before the stat is sent.
     */
    @Override
    public void onStart() {
        super.onStart();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        mHour = cal.get(Calendar.HOUR_OF_DAY);
        mMinute = cal.get(Calendar.MINUTE);
        checkIfDateChanged();
        sendStat();
    }

    /**
     * Downloads the schedule only when the network is available and the channel, looked up among
     * all channels, allows a sync attempt for mDate.
     */
    private void checkIfNeedDownload(long channelId) {
        if (UtilsBase.isNetworkAvailable(getActivity())
                && BroadcastCommons.sAllChannels.get(channelId) != null && BroadcastCommons.sAllChannels.get(channelId).canTrySync(mDate)) {
            BroadcastDownloadService.downloadSchedule(getActivity(), channelId, mDate);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        for (Long channelId : mData.keySet()) {
            if (id == getLoaderId(channelId)) {
                return new CursorLoader(getActivity(), BroadcastDatabaseContract.BroadcastEntry.buildChannelDateUri(channelId, mDate), null, null, null, "start_time");
            }
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || data.isClosed()) {
            return;
        }
        for (Long channelId : mData.keySet()) {
            if (loader.getId() == getLoaderId(channelId)) {
                List<Broadcast> list = new ArrayList<>();
                // True when the cursor has any rows before filtering; it is stored as the
                // channel's "had rows" flag.
                boolean wereAtLeastOneItem = data.moveToFirst();
                if (wereAtLeastOneItem) {
                    while (!data.isAfterLast()) {
                        Broadcast item = Broadcast.newInstance(data);
                        // With no filters every row is skipped, so the list stays empty.
                        if (mFilters == null || mFilters.length == 0) {
                            data.moveToNext();
                            continue;
                        }
                        for (int type : mFilters) {
                            if (type == item.getType()) {
                                list.add(item);
                                break;
                            }
                        }
                        data.moveToNext();
                    }
                }
                // The update is skipped when the list has the same size and contents (by equals)
                // as before. An empty list still updates when the cursor had rows, so the column
                // can switch from spinner to loading view.
                if (list.size() == mData.get(channelId).size() && list.containsAll(mData.get(channelId))
                        && (!wereAtLeastOneItem || list.size() != 0)) {
                    break;
                }
                mData.get(channelId).clear();
                mData.get(channelId).addAll(list);
                // Finds the column position for this channel, stores its flag and rebinds only
                // that column.
                for (int i = 0; i < mChannels.size(); i++) {
                    if (mChannels.get(i).getId() == channelId) {
                        mWereAnyItems[i] = wereAtLeastOneItem;
                        mChannelsAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    // loader id built from the channel id and the day of month of the current date
    private int getLoaderId(long channelId) {
        return 400000 + (int)channelId * 1000 + 300 + Integer.parseInt(mDate.substring(mDate.length() - 2));
    }

    /**
     * Destroys the loader only while attached and only if it exists.
     */
    private void destroyLoader(int id) {
        if (isAdded() && LoaderManager.getInstance(this).getLoader(id) != null) {
            LoaderManager.getInstance(this).destroyLoader(id);
        }
    }

    /**
     * Does nothing for a loader that was never created, so mainReset(true) reloads only columns
     * that have been bound.
     */
    private void restartLoader(long channelId) {
        if (isAdded() && LoaderManager.getInstance(this).getLoader(getLoaderId(channelId)) != null) {
            LoaderManager.getInstance(this).restartLoader(getLoaderId(channelId), null, this);
        }
    }

    /**
     * Creates a missing loader, otherwise restarts it, so each call leads to a fresh query.
     * Nothing happens when the fragment is detached.
     */
    private void initLoader(long channelId) {
        if (isAdded()) {
            if (LoaderManager.getInstance(this).getLoader(getLoaderId(channelId)) == null) {
                LoaderManager.getInstance(this).initLoader(getLoaderId(channelId), null, this);
            } else {
                restartLoader(channelId);
            }
        }
    }

    public static GuideTabletFragment newInstance() {
        return new GuideTabletFragment();
    }

}

/*
 * Shows a list of TV broadcast cards read from a content provider through a cursor loader, in one
 * of three modes set by the type argument: a date and day-part listing (1), a now-or-soon listing
 * (2), or one channel's day sorted by start time (3). Arguments from newInstance are read into
 * fields by populateArguments, and setChannel, setDate and setFilters change those fields and then
 * rerun the loader under an id computed from them. onLoadFinished turns the cursor into Broadcast
 * objects that pass the type filters, adds day-period header strings in mode 3, switches the empty
 * or spinner views and scrolls to the chosen hour. The inner adapter binds the shared mItems list,
 * including an alarm toggle that stores alarms in shared preferences and schedules them.
 * onActivityCreated must run before onStart, because onStart uses the adapter it creates.
 */
package fr.fentefen.lefigarov3.ui.fragments.program;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract;
import fr.fentefen.lefigarov3.data.BroadcastDownloadService;
import fr.fentefen.lefigarov3.data.BroadcastOtherService;
import fr.fentefen.lefigarov3.data.model.program.Broadcast;
import fr.fentefen.lefigarov3.data.model.program.BroadcastAlarm;
import fr.fentefen.lefigarov3.data.model.program.Program;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.PushPopUpHost;
import fr.fentefen.lefigarov3.ui.activities.helper.BroadcastHost;
import fr.fentefen.lefigarov3.ui.activities.helper.SnackMessage;
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment;
import fr.fentefen.lefigarov3.ui.managers.LinearLayoutManagerWithSmoothScroller;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import fr.fentefen.lefigarov3.utils.BroadcastActivityHelper;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BroadcastFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Alarm store keyed by the broadcast id as a string; a non-empty value (the BroadcastAlarm as
     * JSON) means an alarm is set for that broadcast.
     */
    private SharedPreferences mPrefs;
    private RecyclerView mRecyclerView;
    /**
     * A GridLayoutManager on tablets outside mode 3, otherwise a linear manager; defineColumns
     * only changes the grid case.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private BroadcastAdapter mAdapter;
    /**
     * Mixes Broadcast objects with, in mode 3, header Strings; the adapter reads it directly, and
     * the slides activity receives the same list.
     */
    private List<Object> mItems = new ArrayList<>();
    private long mChannelId;
    /**
     * Selects the query in onCreateLoader: 1, 2 or 3; any other value makes onCreateLoader return
     * null.
     */
    private int mType;
    private int mEveningPart;
    /**
     * Hour of day to scroll to; a negative value turns scrolling off.
     */
    private int mHour;
    /**
     * getLoaderId parses its last two characters as an integer, so a non-null date must end in two
     * digits.
     */
    private String mDate;
    private int mNowPart;
    /**
     * Broadcast type ids to keep; when null or empty, onLoadFinished keeps no broadcast at all.
     */
    private int[] mFilters;

    /**
     * A review grade of n selects the first n of these star views.
     */
    public static final int[] STAR_IDS = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4};

    /**
     * Starts a schedule download only in channel mode, for a known channel whose sync for this
     * date is allowed, and only when the network is up; in the other modes nothing is fetched
     * here.
     */
    private void checkIfNeedDownload() {
        if ((mType == 3) && BroadcastCommons.sAllChannels.get(mChannelId) != null && BroadcastCommons.sAllChannels.get(mChannelId).canTrySync(mDate)) {
            if (UtilsBase.isNetworkAvailable(getActivity())) {
                BroadcastDownloadService.downloadSchedule(getActivity(), mChannelId, mDate);
            }
        }
    }

    /**
     * The grid is built with one column in onActivityCreated; this sets the real count, 3 in
     * landscape and 2 otherwise, and runs again from onStart and on configuration change.
     */
    private void defineColumns() {
        if (CommonsBase.sIsTabletVersion && (mType != 3) && (mLayoutManager instanceof GridLayoutManager)) {
            if (CommonsBase.sIsTabletVersion && UtilsBase.isLandscapeOrientation(getActivity())) {
                ((GridLayoutManager) mLayoutManager).setSpanCount(3);
            } else {
                ((GridLayoutManager) mLayoutManager).setSpanCount(2);
            }
        }
    }

    /**
     * Only runs while attached. The id depends on the current fields, so a new date or channel
     * usually gives a new id and initLoader; when the id already exists, as after setFilters,
     * restartLoader forces a new query so filtering runs again.
     */
    private void initLoader() {
        if (isAdded()) {
            Loader loader = LoaderManager.getInstance(this).getLoader(getLoaderId());
            if (loader != null) {
                LoaderManager.getInstance(this).restartLoader(getLoaderId(), null, this);
            } else {
                LoaderManager.getInstance(this).initLoader(getLoaderId(), null, this);
            }
        }
    }

    /**
     * The keys written here are the same ones populateArguments and saveState use, so all three
     * must change together.
     */
    public static BroadcastFragment newInstance(int type, long channelId, int hour, String date, int evening, int now, int[] filters) {
        BroadcastFragment fragment = new BroadcastFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("program_type", type);
        arguments.putLong("channel_id", channelId);
        arguments.putInt("hour", hour);
        arguments.putString("date", date);
        arguments.putInt("part_evening", evening);
        arguments.putInt("now_soon", now);
        arguments.putIntArray("filter", filters);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void scrollToHour() {
        // Example: with mHour 20, a broadcast ending at 20:00 is passed over, while one ending at
        // 20:30 or 21:00 stops the search. Header strings are not tested but still count as
        // positions.
        if (mHour >= 0) {
            // first broadcast still running at the chosen hour, else the last item
            int toPosition = 0;
            for (int i = 0; i < mItems.size(); i++) {
                toPosition = i;
                if (mItems.get(i) instanceof Broadcast) {
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(new Date(((Broadcast) mItems.get(i)).getEndTime()));
                    int hour = endTime.get(Calendar.HOUR_OF_DAY);
                    int min = endTime.get(Calendar.MINUTE);
                    // && binds tighter than ||, so this reads (same hour and minutes past it) or a
                    // later hour.
                    if (hour == mHour && min > 0 || hour > mHour) {
                        break;
                    }
                }
            }
            // After the loop toPosition is the matching index or the last index; an empty list
            // scrolls to 0.
            mRecyclerView.smoothScrollToPosition(toPosition);
        }
    }

    private void showSnackMessage(String message) {
        // A Snackbar needs a parent view, so nothing is shown before onCreateView or after the
        // view is gone.
        if (getView() != null) {
            Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(UtilsBase.getColor(getResources(), R.color.primary_grey_color0));
            snackbar.show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same preferences file the alarm toggle in the adapter reads and writes.
        mPrefs = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.program_alarms", Context.MODE_PRIVATE);
        if (mType != 3 && CommonsBase.sIsTabletVersion) {
            mLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else {
            mLayoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity());
        }
        // The adapter constructor calls getActivity(), so it is built here, where the activity
        // exists. initLoader comes last so that onLoadFinished finds the adapter and recycler
        // ready.
        mAdapter = new BroadcastAdapter();
        // getView() is the view returned by onCreateView, which runs before this callback.
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        initLoader();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape and portrait need different grid column counts.
        defineColumns();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the current id is served. Mode 1 queries by date and evening part, and mode 2 uses
        // the now or soon URI depending on mNowPart == 1.
        if (id == getLoaderId()) {
            switch (mType) {
                case 1:
                    return new CursorLoader(getActivity(), BroadcastDatabaseContract.BroadcastEntry
                            .buildDatePeriodUri(mDate, mEveningPart), null, null, null, null);
                case 2:
                    if (mNowPart == 1) {
                        return new CursorLoader(getActivity(), BroadcastDatabaseContract.BroadcastEntry
                                .CONTENT_URI_NOW, null, null, null, null);
                    } else {
                        return new CursorLoader(getActivity(), BroadcastDatabaseContract.BroadcastEntry
                                .CONTENT_URI_SOON, null, null, null, null);
                    }
                case 3:
                    // Sorting by start_time is what lets onLoadFinished place period headers by
                    // comparing each broadcast with the previous one.
                    return new CursorLoader(getActivity(), BroadcastDatabaseContract.BroadcastEntry
                            .buildChannelDateUri(mChannelId, mDate), null, null, null,
                            "start_time");
            }
        }
        // Reached for a foreign id or an unknown mode.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broadcast, container, false);
        // The loading text doubles as a link to operator settings when no channel is visible,
        // which is the message onLoadFinished sets in that case.
        view.findViewById(R.id.loading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BroadcastCommons.sVisibleChannels.size() == 0 && getActivity()
                        instanceof BroadcastHost) {
                    ((BroadcastHost) getActivity()).openOperatorsSettings();
                }
            }
        });
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.spinner);
        // Multiplying by black zeroes the RGB channels and the added color replaces them, so the
        // spinner is drawn in dark red.
        progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(0xFF000000,
                UtilsBase.getColor(getResources(), R.color.dark_red)));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds the visible cards, since progress bars and alarm visibility depend on the
        // current time.
        mAdapter.notifyDataSetChanged();
        checkIfNeedDownload();
        defineColumns();
    }

    @Override
    protected void populateArguments(Bundle arguments) {
        // Missing int keys read as 0, so a bundle without "hour" means hour 0, not "no scroll".
        mFilters = arguments.getIntArray("filter");
        mType = arguments.getInt("program_type");
        mChannelId = arguments.getLong("channel_id");
        mHour = arguments.getInt("hour");
        mEveningPart = arguments.getInt("part_evening");
        mNowPart = arguments.getInt("now_soon");
        mDate = arguments.getString("date");
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // State is saved under the argument keys, so restoring reuses the same parser.
        populateArguments(savedInstanceState);
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putIntArray("filter", mFilters);
        outState.putInt("program_type", mType);
        outState.putLong("channel_id", mChannelId);
        outState.putInt("hour", mHour);
        outState.putInt("part_evening", mEveningPart);
        outState.putInt("now_soon", mNowPart);
        outState.putString("date", mDate);
    }

    public void setChannel(long channelId) {
        // Changing the channel changes the loader id, so a fresh loader is created for it.
        mChannelId = channelId;
        checkIfNeedDownload();
        initLoader();
    }

    public void setDate(String date) {
        // The date's day number is part of the loader id, so a new day gets its own loader.
        mDate = date;
        checkIfNeedDownload();
        initLoader();
    }

    public void setFilters(int[] filters) {
        // Does not change the loader id; initLoader therefore restarts the existing loader to
        // refilter.
        mFilters = filters;
        initLoader();
    }

    public void setHour(int hour) {
        // Only scrolls the current list, with no reload.
        mHour = hour;
        scrollToHour();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A closed or null cursor is ignored and the previous list is kept.
        if (loader.getId() == getLoaderId() && cursor != null && !cursor.isClosed()) {
            // Tells "rows existed but none matched the filters" apart from "no rows yet" when the
            // spinner state is chosen below.
            boolean hadBroadcasts = false;
            mItems.clear();
            if (cursor.moveToFirst()) {
                hadBroadcasts = true;
                while (!cursor.isAfterLast()) {
                    Broadcast broadcast = Broadcast.newInstance(cursor);
                    // A broadcast is kept as soon as its type equals any filter id; the break
                    // prevents adding it twice when ids repeat.
                    if (mFilters != null) {
                        for (int i = 0; i < mFilters.length; i++) {
                            if (broadcast.getType() == mFilters[i]) {
                                mItems.add(broadcast);
                                break;
                            }
                        }
                    }
                    cursor.moveToNext();
                }
            }
            if (mType == 3) {
                // insert a period header before the first broadcast of each day period
                List<Object> items = new ArrayList<>();
                // Starting at -1 lets the first broadcast get the header of the latest period it
                // has reached.
                int lastHour = -1;
                int lastMin = -1;
                for (int i = 0; i < mItems.size(); i++) {
                    Broadcast broadcast = (Broadcast) mItems.get(i);
                    Calendar startTime = Calendar.getInstance();
                    startTime.setTime(new Date(broadcast.getStartTime()));
                    int hour = startTime.get(Calendar.HOUR_OF_DAY);
                    int min = startTime.get(Calendar.MINUTE);
                    // A start time earlier than the previous one (past midnight) resets the
                    // markers, so headers start again from the first period.
                    if ((hour < lastHour) || (hour == lastHour && min < lastMin)) {
                        lastHour = -1;
                        lastMin = -1;
                    }
                    int period = -1;
                    // A period qualifies if it starts after the previous broadcast's time and at
                    // or before this one's. For example, with the previous broadcast at 11:30 and
                    // this one at 12:10, a period starting at 12:00 qualifies and one at 11:00
                    // does not. When several qualify, the last in enum order wins.
                    for (Broadcast.PERIOD value : Broadcast.PERIOD.values()) {
                        if (((value.getStartHour() > lastHour) || (value.getStartHour() == lastHour &&
                                value.getStartMinutes() > lastMin)) && (hour > value.getStartHour()
                                || hour == value.getStartHour() && min >= value.getStartMinutes())) {
                            period = value.getStringId();
                        }
                    }
                    if (period != -1) {
                        // The header item is the localized string itself; the adapter shows it
                        // with toString().
                        items.add(getString(period));
                    }
                    items.add(broadcast);
                    lastHour = hour;
                    lastMin = min;
                }
                // Replaces the list wholesale with broadcasts and headers interleaved.
                mItems = items;
            }

            if (getView() != null) {
                // No visible channel wins over everything; otherwise a non-empty list hides both
                // the spinner and the message.
                if (BroadcastCommons.sVisibleChannels.size() == 0) {
                    getView().findViewById(R.id.loading).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.loading)).setText(R.string.program_no_visible_channels);
                    getView().findViewById(R.id.spinner).setVisibility(View.GONE);
                } else if (mItems.size() > 0) {
                    getView().findViewById(R.id.spinner).setVisibility(View.GONE);
                    getView().findViewById(R.id.loading).setVisibility(View.GONE);
                } else {
                    // Rows that were all filtered out show a "no match" message, and no rows at
                    // all keep the spinner up, waiting for a download.
                    if (hadBroadcasts) {
                        getView().findViewById(R.id.loading).setVisibility(View.VISIBLE);
                        ((TextView) getView().findViewById(R.id.loading)).setText(R.string.program_no_matching);
                        getView().findViewById(R.id.spinner).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.spinner).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.loading).setVisibility(View.GONE);
                    }
                }
            }
            // The adapter is refreshed before scrolling so the target position exists.
            mAdapter.notifyDataSetChanged();
            scrollToHour();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private class BroadcastAdapter extends RecyclerView.Adapter<BroadcastAdapter.ViewHolder> {
        private final static int TYPE_NORMAL = 1;
        private final static int TYPE_PERIOD = 2;

        /**
         * Private app directory looked up for logo files named after the logo URL; getDir creates
         * it if absent.
         */
        private File mLogoDirectory;

        public BroadcastAdapter() {
            mLogoDirectory = getActivity().getDir("program_logos", Context.MODE_PRIVATE);
        }

        @Override
        public BroadcastAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                              final int viewType) {
            View view;
            // TYPE_NORMAL inflates a program card; anything else inflates the period header row.
            if (viewType == TYPE_NORMAL) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_program, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_broadcast_period_item, parent, false);
            }
            return new BroadcastAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final BroadcastAdapter.ViewHolder holder, final int position) {
            final View itemView = holder.itemView;
            if (getItemViewType(position) == TYPE_NORMAL) {
                // Holders are recycled, so every branch below resets each view it touches in both
                // cases.
                final Broadcast item = ((Broadcast) mItems.get(position));
                ((TextView) itemView.findViewById(R.id.title)).setText(item.getTitle());
                ((TextView) itemView.findViewById(R.id.start_hour)).setText(
                        BroadcastCommons.PROGRAM_HOUR_FORMAT.format(new Date(item.getStartTime())));
                ((TextView) itemView.findViewById(R.id.end_hour)).setText(
                        BroadcastCommons.PROGRAM_HOUR_FORMAT.format(new Date(item.getEndTime())));
                if (!TextUtils.isEmpty(item.getPhoto())) {
                    itemView.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
                    // The image URL is built at the card's image size in pixels.
                    UtilsBase.setImage((ImageView) itemView.findViewById(R.id.image), UtilsBase.buildImageUrl(item.getPhoto(),
                            getResources().getDimensionPixelSize(R.dimen.program_card_image_width),
                            getResources().getDimensionPixelSize(R.dimen.program_card_image_height),
                            false, false), true);
                } else {
                    itemView.findViewById(R.id.image_layout).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getVideo())) {
                    itemView.findViewById(R.id.video_play).setVisibility(View.VISIBLE);
                    // Clicks on the image open the video player only when a video URL exists;
                    // otherwise the area is made non-clickable.
                    itemView.findViewById(R.id.image_clickable).setClickable(true);
                    itemView.findViewById(R.id.image_clickable).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MediaActivityHelper.openVideoFenbelixActivity(getActivity(), item.getVideo(),
                                    false, item.getTitle());
                        }
                    });
                } else {
                    itemView.findViewById(R.id.video_play).setVisibility(View.GONE);
                    itemView.findViewById(R.id.image_clickable).setClickable(false);
                }
                // Cards with details are tinted as active and open the slides activity on the full
                // item list, positioned by program id.
                if (item.isHasDetails()) {
                    itemView.findViewById(R.id.clickable).setClickable(true);
                    ((CardView) itemView.findViewById(R.id.card_view)).setCardBackgroundColor(UtilsBase.getColor(
                            getResources(), R.color.hp_card_background));
                    itemView.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BroadcastActivityHelper.openProgramSlidesActivity(getActivity(), mItems,
                                    item.getProgramId(), 0);
                        }
                    });
                } else {
                    ((CardView) itemView.findViewById(R.id.card_view)).setCardBackgroundColor(UtilsBase.getColor(
                            getResources(), R.color.program_inactive_card));
                    itemView.findViewById(R.id.clickable).setClickable(false);
                }

                ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
                // Progress is whole minutes since the start: 25 minutes 40 seconds into a show
                // gives 25. Ended shows read full, and future ones read 0.
                progressBar.setMax(item.getDuration());
                long time = System.currentTimeMillis();
                if (time > item.getEndTime()) {
                    progressBar.setProgress(item.getDuration());
                } else if (time < item.getStartTime()) {
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress((int) TimeUnit.MILLISECONDS.toMinutes(
                            time - item.getStartTime()));
                }

                if (item.getReviewGrade() > 0) {
                    itemView.findViewById(R.id.stars_layout).setVisibility(View.VISIBLE);
                    // Every star is cleared before the first getReviewGrade() stars are selected,
                    // so a recycled card keeps no old stars.
                    for (int starId : STAR_IDS) {
                        itemView.findViewById(starId).setSelected(false);
                    }
                    for (int i = 0; i < item.getReviewGrade(); i++) {
                        itemView.findViewById(STAR_IDS[i]).setSelected(true);
                    }
                } else {
                    itemView.findViewById(R.id.stars_layout).setVisibility(View.INVISIBLE);
                }
                // The alarm button appears only until 10 minutes before the start. The click
                // re-checks this, because time passes while the card stays on screen.
                if (System.currentTimeMillis() < (item.getStartTime() - TimeUnit.MINUTES.toMillis(10))) {
                    itemView.findViewById(R.id.alarm).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.alarm).setSelected(!TextUtils.isEmpty(mPrefs.getString(String.valueOf(item.getId()), "")));

                    itemView.findViewById(R.id.alarm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (System.currentTimeMillis() < (item.getStartTime() - TimeUnit.MINUTES.toMillis(10))) {
                                v.setVisibility(View.VISIBLE);
                                // The toggle removes an existing entry or stores a new one; the
                                // button's selected state mirrors what was written.
                                if (!TextUtils.isEmpty(mPrefs.getString(String.valueOf(item.getId()), ""))) {
                                    mPrefs.edit().remove(String.valueOf(item.getId())).commit();
                                    v.setSelected(false);
                                } else {
                                    // The program id is stored only for broadcasts with details,
                                    // and 0 otherwise.
                                    mPrefs.edit().putString(String.valueOf(item.getId()), CommonsLowerBase.sGson.toJson(new BroadcastAlarm(item.getTitle(), item.getPhoto(), item.getStartTime(), item.getEndTime(), item.isHasDetails() ? item.getProgramId() : 0))).commit();
                                    v.setSelected(true);
                                }
                                if (getActivity() != null && getActivity() instanceof SnackMessage) {
                                    ((SnackMessage) getActivity()).showSnack(getString(v.isSelected() ? R.string.alarm_created : R.string.alarm_removed), null, null);
                                }
                                // When system notifications are off, the host is asked to prompt
                                // the user, since the alarm could not be shown.
                                if (!UtilsBase.areSystemNotificationEnabled(requireContext()) && getActivity() != null && getActivity() instanceof PushPopUpHost) {
                                    ((PushPopUpHost) getActivity()).alertPressed();
                                }
                                // Called after both adding and removing, so the scheduled alarm
                                // follows the stored entry for this id.
                                BroadcastOtherService.setupAlarm(getActivity(), item.getId());
                                // The stat records where the toggle happened and whether it now
                                // subscribes, read from the button's new selected state.
                                Map<String, Object> params = item.getStatMap(getActivity());
                                params.put("location", "hps");
                                params.put("is_subsribe", v.isSelected());
                                StatsManager.handleStat(getActivity(), 11025, params);
                            } else {
                                v.setVisibility(View.INVISIBLE);
                            }
                        }
                    });

                } else {
                    itemView.findViewById(R.id.alarm).setVisibility(View.INVISIBLE);
                }
                // Sets the separator color and type label from the matching Program.TYPE; with no
                // match, the recycled card keeps its previous values.
                for (Program.TYPE t : Program.TYPE.values()) {
                    if (t.getId() == item.getType()) {
                        itemView.findViewById(R.id.separator).setBackgroundColor(UtilsBase.getColor(getResources(), t.getColorId()));
                        ((TextView) itemView.findViewById(R.id.type)).setText(getString(t.getStringId()));
                    }
                }
                // In channel mode every card is the same channel, so the logo is hidden.
                if (mType == 3) {
                    itemView.findViewById(R.id.logo).setVisibility(View.GONE);
                } else {
                    if (BroadcastCommons.sAllChannels.containsKey(item.getChannelId()) && !TextUtils.isEmpty(BroadcastCommons.sAllChannels.get(item.getChannelId()).getLogoUrl())) {
                        String url = BroadcastCommons.sAllChannels.get(item.getChannelId()).getLogoUrl();
                        // A logo file already in the directory is decoded directly; otherwise the
                        // logo is loaded from its URL at the logo width, with height 0.
                        File file = new File(mLogoDirectory, URLUtil.guessFileName(url, null, null));
                        if (file.exists()) {
                            ((ImageView) itemView.findViewById(R.id.logo)).setImageBitmap(BitmapFactory.decodeFile(file.toString(), new BitmapFactory.Options()));
                        } else {
                            UtilsBase.setImage((ImageView) itemView.findViewById(R.id.logo),
                                    UtilsBase.buildImageUrl(
                                            url,
                                            getResources().getDimensionPixelSize(R.dimen.program_channel_logo_width),
                                            0,
                                            false,
                                            false
                                    )
                                    , false);
                        }
                    } else {
                        ((ImageView) itemView.findViewById(R.id.logo)).setImageBitmap(null);
                    }
                }
            } else {
                ((TextView) itemView.findViewById(R.id.period)).setText(mItems.get(position).toString());
            }

            // In channel mode, for both view types, the first item hides its top line and the last
            // its bottom line, so the connecting line starts and ends with the list.
            if (mType == 3) {
                if (position == 0) {
                    itemView.findViewById(R.id.top_line).setVisibility(View.INVISIBLE);
                } else {
                    itemView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
                }
                if (position == mItems.size() - 1) {
                    itemView.findViewById(R.id.bottom_line).setVisibility(View.INVISIBLE);
                } else {
                    itemView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a Broadcast is treated as a period header string.
            if (mItems.get(position) instanceof Broadcast) {
                return TYPE_NORMAL;
            } else {
                return TYPE_PERIOD;
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(final View itemView) {
                super(itemView);
            }
        }
    }

    private int getLoaderId() {
        // combines channel, type, hour, parts and day of month into one id
        int id = 400000 + mType * 1000;
        id += (int) mChannelId * 10000;
        id += mHour;
        id += mEveningPart;
        id += mNowPart;
        if (mDate != null) {
            // Integer.parseInt throws NumberFormatException if the last two characters are not
            // digits.
            id += Integer.parseInt(mDate.substring(mDate.length() - 2)) * 10;
        }
        return id;
    }
}

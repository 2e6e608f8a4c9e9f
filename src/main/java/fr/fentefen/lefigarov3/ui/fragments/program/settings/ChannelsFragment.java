/*
 * Lets the user choose which of one operator's channels are visible, shown as a grid of toggleable
 * logos with a debounced name search. The operator id comes from newInstance or saved state.
 * Loader 700000 fills mItems with that operator's channels ordered by _id, while a search replaces
 * mItems with matches from the global BroadcastCommons.sAllChannels map. Each toggle writes the
 * new visibility through BroadcastDatabaseService at once and sets mWasAnyChange; onStop then
 * reloads the global visible-channel set and notifies observers of the broadcast URI. Statistics
 * events are sent on start, on each toggle, and when a search of at least three characters is
 * confirmed.
 */
package fr.fentefen.lefigarov3.ui.fragments.program.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseService;
import fr.fentefen.lefigarov3.data.BroadcastDirectDatabase;
import fr.fentefen.lefigarov3.data.model.program.Channel;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChannelsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Queries shorter than this are not run, and the same minimum gates the search statistic sent
     * on the Done key.
     */
    private static final int SEARCH_MINIMAL_CHARACTERS = 3;

    private EditText mSentenceEditText;

    private GridLayoutManager mLayoutManager;

    private List<Channel> mItems = new ArrayList<>();

    private ChannelsAdapter mAdapter;

    private long mOperatorId;
    private String mOperatorName;
    /**
     * Starting span. Phones keep 3 columns; tablets switch to 4 or 6 in defineColumns.
     */
    private int mNumColumns = 3;

    /**
     * Set by any toggle and reset in onStart, so onStop refreshes shared channel state only when
     * something changed since the last start.
     */
    private boolean mWasAnyChange;

    /**
     * True while mItems holds search results rather than the operator list. It tells the runnable
     * whether a too-short query must bring back the operator channels.
     */
    private boolean mIsSearchChannels = false;

    /**
     * Main-thread handler that debounces typing: each edit cancels the pending search and reposts
     * it 500 ms later.
     */
    private Handler mInputHandler = new Handler();
    private Runnable mInputRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only while the view exists, the fragment is attached and the query has at least
            // three characters.
            if ((getView() != null) &&
                    !isDetached() &&
                    isSearchValid()) {
                // Matching is a case-insensitive substring test. For example, the query "Spo"
                // becomes "spo" and matches a channel named "Sport One" because "sport one"
                // contains it.
                String sentence = mSentenceEditText.getText().toString().toLowerCase();

                mItems.clear();
                // Searches every channel in the global map, not only this operator's, and skips
                // entries that are null or have empty names.
                Iterator<Long> iterator = BroadcastCommons.sAllChannels.keySet().iterator();
                while (iterator.hasNext()) {
                    Channel channel = BroadcastCommons.sAllChannels.get(iterator.next());
                    if (channel != null &&
                            !TextUtils.isEmpty(channel.getName()) &&
                            channel.getName().toLowerCase().contains(sentence)) {
                        mItems.add(channel);
                    }
                }
                // The loading view doubles as the no-match indicator: it is shown when nothing
                // matched.
                if (mItems.size() > 0) {
                    getView().findViewById(R.id.loading).setVisibility(View.GONE);
                } else {
                    getView().findViewById(R.id.loading).setVisibility(View.VISIBLE);
                }

                mIsSearchChannels = true;

                mAdapter.notifyDataSetChanged();
            } else if (getView() != null &&
                    !isSearchValid() &&
                    mIsSearchChannels) {
                // When the query drops below three characters after a search, initLoader with the
                // existing id reuses loader 700000. The loader redelivers its last cursor to
                // onLoadFinished, which restores the operator list and clears mIsSearchChannels.
                LoaderManager.getInstance(ChannelsFragment.this).initLoader(700000, null, ChannelsFragment.this);
            }
        }
    };

    /**
     * On tablets, sets 6 columns in landscape and 4 in portrait and redraws the grid; on phones
     * the initial 3 columns remain. It uses mLayoutManager and mAdapter, which exist only after
     * onActivityCreated.
     */
    private void defineColumns() {
        if (CommonsBase.sIsTabletVersion) {
            if (CommonsBase.sIsTabletVersion && UtilsBase.isLandscapeOrientation(getActivity())) {
                mNumColumns = 6;
            } else {
                mNumColumns = 4;
            }
            mLayoutManager.setSpanCount(mNumColumns);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSentenceEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Stores the operator id under "operator_id", the key that populateArguments reads and
     * saveState writes.
     */
    public static ChannelsFragment newInstance(long operatorId) {
        ChannelsFragment frag = new ChannelsFragment();

        Bundle arguments = new Bundle();
        arguments.putLong("operator_id", operatorId);

        frag.setArguments(arguments);

        return frag;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new ChannelsAdapter();
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recycler);
        recyclerView.setAdapter(mAdapter);
        // The grid starts at mNumColumns, which is 3 unless defineColumns has already changed it.
        mLayoutManager = new GridLayoutManager(getActivity(), mNumColumns);
        recyclerView.setLayoutManager(mLayoutManager);

        // Fixed id 700000; clearing the search uses the same id to return to this loader.
        LoaderManager.getInstance(this).initLoader(700000, null, this);

        // The operator name is looked up once here and sent as the screen-open statistic in
        // onStart, which runs after this.
        mOperatorName = BroadcastDirectDatabase.getOperatorName(getActivity(), mOperatorId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        defineColumns();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the channels of mOperatorId sorted by _id, with no projection or selection.
        if (id == 700000) {
            CursorLoader loader = new CursorLoader(
                    getActivity(),
                    BroadcastDatabaseContract.ChannelEntry.buildOperatorChannelUri(mOperatorId),
                    null,
                    null,
                    null,
                    "_id"
            );
            return loader;
        } else {
            return null;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels, container, false);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so it does not stay open over the previous screen.
                hideKeyboard();
                getActivity().onBackPressed();
            }
        });

        mSentenceEditText = (EditText) view.findViewById(R.id.search_edit_text);
        mSentenceEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a Done action with at least three characters, while attached, records the
                // searched sentence. Returning false keeps the editor's default Done handling.
                if (actionId == EditorInfo.IME_ACTION_DONE &&
                        mSentenceEditText.getText().toString().length() >= SEARCH_MINIMAL_CHARACTERS &&
                        getActivity() != null) {
                    Map<String, Object> modifiedStats = new HashMap<String, Object>();
                    modifiedStats.put("search_sentence", mSentenceEditText.getText().toString());
                    StatsManager.handleStat(getActivity(), 11015, modifiedStats);
                }
                return false;
            }
        });
        mSentenceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because each edit cancels the pending search before reposting it, only the last
                // edit within 500 ms runs a search. For example, typing three letters quickly runs
                // one search 500 ms after the third.
                mInputHandler.removeCallbacks(mInputRunnable);
                mInputHandler.postDelayed(mInputRunnable, 500);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reset on each start so onStop sees only toggles made since this start.
        mWasAnyChange = false;

        defineColumns();

        // Stats.
        Map<String, Object> modifiedStats = new HashMap<String, Object>();
        modifiedStats.put("program_operator", mOperatorName);
        StatsManager.handleStat(getActivity(), 11016, modifiedStats);
    }

    @Override
    public void onStop() {
        super.onStop();

        hideKeyboard();

        // Only after a toggle: reloads the global visible-channel set from the database and
        // notifies observers of the broadcast URI so that their content reloads.
        if (mWasAnyChange) {
            BroadcastCommons.sVisibleChannels = BroadcastDirectDatabase.getVisibleChannels(getActivity());

            getActivity().getContentResolver().notifyChange(BroadcastDatabaseContract.BroadcastEntry.CONTENT_URI, null);
        }
    }

    /**
     * True only when the view and field exist and the raw text, spaces included, has at least
     * three characters.
     */
    public boolean isSearchValid(){
        return (getView() != null) &&
                mSentenceEditText != null &&
                mSentenceEditText.getText().toString().length() >= SEARCH_MINIMAL_CHARACTERS;
    }

    @Override
    protected void populateArguments(Bundle arguments) {
        // getLong returns 0 when the key is absent.
        mOperatorId = arguments.getLong("operator_id");
    }

    @Override
    protected void restoreState(Bundle state) {
        populateArguments(state);
    }


    @Override
    protected void saveState(Bundle state) {
        state.putLong("operator_id", mOperatorId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Accepts only loader 700000 with an open cursor, rebuilds mItems in place and marks the
        // list as operator results rather than search results.
        if (loader.getId() == 700000 && data != null && !data.isClosed()) {
            mItems.clear();
            if (data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    mItems.add(Channel.newInstance(data));
                    data.moveToNext();
                }
            }
            mIsSearchChannels = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {

        /**
         * App-private directory where channel logos may already be stored as files named after
         * their URLs.
         */
        private File mLogoDirectory;

        public ChannelsAdapter() {
            // The adapter is built in onActivityCreated, so getActivity() is available here.
            mLogoDirectory = getActivity().getDir("program_logos", Context.MODE_PRIVATE);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public ChannelsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_channel_item, parent, false);
            return new ChannelsAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final View view = holder.itemView;
            final Channel item = mItems.get(position);
            ((TextView) view.findViewById(R.id.name)).setText(item.getName());
            final View checkbox = view.findViewById(R.id.radio);
            // The radio and the whole item share one selected state that mirrors the channel's
            // user visibility. Both are set on every bind because holders are recycled.
            checkbox.setSelected(item.isUserVisible());
            view.findViewById(R.id.main_view).setSelected(item.isUserVisible());
            view.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWasAnyChange = true;

                    // Flips the state read from the radio, updates both views, and saves the new
                    // state for this single channel id at once.
                    item.setIsUserVisible(!checkbox.isSelected());
                    checkbox.setSelected(item.isUserVisible());
                    view.findViewById(R.id.main_view).setSelected(item.isUserVisible());
                    BroadcastDatabaseService.makeChannelsVisible(getActivity(), new long[]{item.getId()}, checkbox.isSelected());
                    item.setIsUserVisible(checkbox.isSelected());

                    if (getActivity() != null) {
                        Map<String, Object> modifiedStats = new HashMap<String, Object>();
                        // Records the change with the channel name; the prefix is chosen by the
                        // new selected state.
                        modifiedStats.put("channel_info", (checkbox.isSelected() ? "Ajout_" : "suppression_") + item.getName());
                        StatsManager.handleStat(getActivity(), 11017, modifiedStats);
                    }
                }
            });

            String logoUrl = item.getLogoUrl();
            // A channel without a logo URL gets its logo cleared so a recycled item does not show
            // another channel's logo.
            if (!TextUtils.isEmpty(logoUrl)) {
                // The file name comes from URLUtil.guessFileName on the logo URL, so the same URL
                // always maps to the same stored file.
                File archiveFile = new File(mLogoDirectory, URLUtil.guessFileName(logoUrl, null, null));
                // A stored file is decoded from disk on the spot. Otherwise the logo is loaded by
                // URL at the download logo width from resources.
                if (archiveFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(archiveFile.toString(), new BitmapFactory.Options());
                    ((ImageView) view.findViewById(R.id.logo)).setImageBitmap(bitmap);
                } else {
                    UtilsBase.setImage((ImageView) view.findViewById(R.id.logo), UtilsBase.buildImageUrl(logoUrl, getResources().getDimensionPixelSize(R.dimen.program_download_logo_width), 0, false, true), false);
                }
            } else {
                ((ImageView) view.findViewById(R.id.logo)).setImageBitmap(null);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}

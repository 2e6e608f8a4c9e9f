/*
 * Shows a grid of program cards loaded from the content provider, choosing the search or the
 * favourites URI by the integer type given to newInstance. The type is kept in the arguments and
 * saved state under one key, and it also sets the loader id, so fragments of different types keep
 * separate loaders. onActivityCreated builds the adapter and a one-column grid and starts the
 * loader. onLoadFinished rebuilds the shared mItems list from the cursor, and the adapter binds it
 * card by card. Tapping a card hands the whole list to the slides screen along with the tapped id
 * and the type.
 */
package fr.fentefen.lefigarov3.ui.fragments.program;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract;
import fr.fentefen.lefigarov3.data.model.program.Program;
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import fr.fentefen.lefigarov3.utils.BroadcastActivityHelper;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.List;

public class ProgramsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;

    /**
     * Backing list for the adapter, filled by onLoadFinished. The adapter and the slides launch
     * both read this same instance, so it is cleared and refilled rather than reassigned.
     */
    private List<Program> mItems = new ArrayList<>();

    private ProgramsAdapter mAdapter;

    /**
     * Program type read from the "program_type" argument. 4 selects the search URI, 5 turns on the
     * empty-list indicator, and any other value uses favourites.
     */
    private int mType;

    /**
     * Sets the grid span only on tablets: 3 columns in landscape, 2 in portrait. On phones the
     * span of 1 set in onActivityCreated stays. It relies on mLayoutManager, which is created in
     * onActivityCreated.
     */
    private void defineColumns() {
        if (CommonsBase.sIsTabletVersion) {
            if (UtilsBase.isLandscapeOrientation(getActivity())) {
                mLayoutManager.setSpanCount(3);
            } else {
                mLayoutManager.setSpanCount(2);
            }
        }
    }

    /**
     * Stores the type under "program_type", the same key that populateArguments reads and
     * saveState writes.
     */
    public static ProgramsFragment newInstance(int type) {
        ProgramsFragment frag = new ProgramsFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("program_type", type);

        frag.setArguments(arguments);

        return frag;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new ProgramsAdapter();
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler);
        mRecyclerView.setAdapter(mAdapter);
        // Starts with one column; defineColumns widens it on tablets when onStart runs.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The loader id depends on mType, so mType must already be populated here; with type 4 the
        // id is 500004.
        LoaderManager.getInstance(this).initLoader(getLoaderId(), null, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes the span so that rotating a tablet switches between 2 and 3 columns.
        defineColumns();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the id built from the current type gets a loader; any other id returns null.
        if (id == getLoaderId()) {
            CursorLoader loader;
            // Type 4 reads the search URI. Every other type, including 5, reads favourites, with
            // no projection, selection or sort order.
            if (mType == 4) {
                loader = new CursorLoader(getActivity(), BroadcastDatabaseContract.ProgramEntry.CONTENT_URI_SEARCH, null, null, null, null);
            } else {
                loader = new CursorLoader(getActivity(), BroadcastDatabaseContract.ProgramEntry.CONTENT_URI_FAVOURITES, null, null, null, null);
            }
            return loader;
        } else {
            return null;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_programs, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        defineColumns();
    }

    @Override
    protected void populateArguments(Bundle arguments) {
        // getInt yields 0 when the key is absent, which then selects favourites and loader id
        // 500000.
        mType = arguments.getInt("program_type");
    }

    @Override
    protected void restoreState(Bundle state) {
        // Saved state uses the same "program_type" key as the arguments, so the argument reader
        // also restores it.
        populateArguments(state);
    }

    @Override
    protected void saveState(Bundle state) {
        state.putInt("program_type", mType);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Ignores results for other loaders and null or closed cursors, which leaves the previous
        // list on screen.
        if (loader.getId() == getLoaderId() && data != null && !data.isClosed()) {
            // Clears before refilling so a reload replaces the list rather than appending to it;
            // an empty cursor leaves the list empty.
            mItems.clear();
            if (data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    mItems.add(Program.newInstance(data));
                    data.moveToNext();
                }
            }
            // Only type 5 toggles the loading view: it is hidden once at least one program exists
            // and shown while the list is empty.
            if (mType == 5) {
                if (mItems.size() > 0) {
                    getView().findViewById(R.id.loading).setVisibility(View.GONE);
                } else {
                    getView().findViewById(R.id.loading).setVisibility(View.VISIBLE);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Adds the type to a fixed base so each type gets its own loader id, e.g. type 5 gives 500005.
     */
    private int getLoaderId() {
        return 500000 + mType;
    }

    /**
     * Binds mItems into card_program_simple cards. It holds no data of its own and reads the
     * fragment's list and type directly.
     */
    private class ProgramsAdapter extends RecyclerView.Adapter<ProgramsAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public ProgramsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_program_simple, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            View view = holder.itemView;
            final Program item = mItems.get(position);
            ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
            // Both branches set the image area's visibility so a recycled card does not keep an
            // earlier program's image. The image shows only when a default image URL exists and
            // loads at the card image size from resources.
            if (!TextUtils.isEmpty(item.getDefaultImageUrl())) {
                view.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
                UtilsBase.setImage((ImageView) view.findViewById(R.id.image), UtilsBase.buildImageUrl(item.getDefaultImageUrl(),
                        getResources().getDimensionPixelSize(R.dimen.program_card_image_width), getResources().getDimensionPixelSize(R.dimen.program_card_image_height), false, false), true);
                // If a default video exists, the card shows the play overlay, and tapping the
                // image opens the video player with the program title.
                if (!TextUtils.isEmpty(item.getDefaultVideo())) {
                    view.findViewById(R.id.video_play).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.image_clickable).setClickable(true);
                    view.findViewById(R.id.image_clickable).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MediaActivityHelper.openVideoFenbelixActivity(getActivity(), item.getDefaultVideo(), false, item.getTitle());
                        }
                    });
                } else {
                    view.findViewById(R.id.video_play).setVisibility(View.GONE);
                    view.findViewById(R.id.image_clickable).setClickable(false);
                }
            } else {
                view.findViewById(R.id.image_layout).setVisibility(View.GONE);
            }

            // A non-empty URI makes the whole card tappable with the normal background. Without
            // one, the card gets the inactive colour and is set not clickable.
            if (!TextUtils.isEmpty(item.getUri())) {
                view.findViewById(R.id.clickable).setClickable(true);
                ((CardView) view.findViewById(R.id.card_view)).setCardBackgroundColor(UtilsBase.getColor(getResources(), R.color.hp_card_background));
                view.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the full list, the tapped program's id and the current type so
                        // the slides screen can page through the same programs.
                        BroadcastActivityHelper.openProgramSlidesActivityFromPrograms(getActivity(), mItems, item.getId(), mType);
                    }
                });
            } else {
                ((CardView) view.findViewById(R.id.card_view)).setCardBackgroundColor(UtilsBase.getColor(getResources(), R.color.program_inactive_card));
                view.findViewById(R.id.clickable).setClickable(false);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}

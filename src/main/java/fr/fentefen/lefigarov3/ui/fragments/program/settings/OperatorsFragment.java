/*
 * Shows the operator list from the operator content provider, ordered by position, and lets the
 * user pick one. onActivityCreated opens the settings preferences and starts a cursor loader.
 * onLoadFinished copies each row into mItems as an Operator and refreshes the adapter, which binds
 * names straight from mItems. onStart re-reads the stored chosen operator id into
 * mChosenOperatorId. Tapping a row stores that id when it differs and pushes a ChannelsFragment
 * for it onto the back stack. mPrefs is set only in onActivityCreated, so onStart and the click
 * handler depend on that call having run first.
 */
package fr.fentefen.lefigarov3.ui.fragments.program.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract;
import fr.fentefen.lefigarov3.data.model.program.Operator;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OperatorsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id used both to create the loader and to route its results; onCreateLoader and
     * onLoadFinished act on no other id.
     */
    private static final int LOADER_OPERATORS = 600000;

    private SharedPreferences mPrefs;

    private OperatorsAdapter mAdapter;

    /**
     * Backing list for the adapter; cleared and rebuilt in full on each load, never merged across
     * loads.
     */
    private List<Operator> mItems = new ArrayList<>();

    /**
     * Starts at 0, so the first onStart refreshes the list whenever the stored id (or the default
     * 1000) is not 0.
     */
    private long mChosenOperatorId;

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void populateArguments(Bundle arguments) {

    }

    @Override
    protected void restoreState(Bundle savedState) {

        populateArguments(savedState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs before onStart, so mPrefs is ready when onStart reads the chosen
        // operator.
        mPrefs = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);

        // initLoader reuses an existing loader with this id, such as after a configuration change,
        // and delivers its last cursor again instead of creating a new one.
        LoaderManager.getInstance(this).initLoader(LOADER_OPERATORS, null, this);
    }

    public static OperatorsFragment newInstance() {
        OperatorsFragment fragment = new OperatorsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_operators, container, false);

        contentView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The adapter starts empty; getItemCount returns 0 until onLoadFinished fills mItems.
        mAdapter = new OperatorsAdapter();

        RecyclerView recycler = (RecyclerView) contentView.findViewById(R.id.recycler);

        recycler.setAdapter(mAdapter);

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Falls back to 1000 when no operator has been stored yet.
        long chosenOperatorId = mPrefs.getLong("com.fenbelix.tvmag.fr.settings.chosen_operator", 1000l);

        // Refreshes only when the stored id changed, for example after a row was tapped, its id
        // written, and the user came back here.
        if (mChosenOperatorId != chosenOperatorId) {

            mChosenOperatorId = chosenOperatorId;

            mAdapter.notifyDataSetChanged();
        }

        // Records a stat each time the fragment becomes visible.
        StatsManager.handleStat(getActivity(), 11018, null);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle bundle) {

        switch (id) {

            case LOADER_OPERATORS:

                // Queries every column with no selection, sorted by the "position" column in
                // ascending order.
                return new CursorLoader(
                        getActivity(),
                        BroadcastDatabaseContract.OperatorEntry.CONTENT_URI,
                        null,
                        null,
                        null,
                        "position");
        }

        // Any id other than LOADER_OPERATORS gets a null loader.
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {

        switch (loader.getId()) {

            case LOADER_OPERATORS:

                // A null or closed cursor leaves the previous items and the adapter untouched.
                if (cursor != null && !cursor.isClosed()) {

                    mItems.clear();

                    // moveToFirst is false on an empty cursor; mItems then stays empty and the
                    // adapter is still told to redraw.
                    if (cursor.moveToFirst()) {

                        while (!cursor.isAfterLast()) {

                            // Operator.newInstance builds an item from the cursor's current row,
                            // so the cursor must be advanced after each call.
                            Operator operator = Operator.newInstance(cursor);

                            mItems.add(operator);

                            cursor.moveToNext();
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    /**
     * Binds rows straight from the outer mItems list and reads mChosenOperatorId and mPrefs when a
     * row is tapped.
     */
    private class OperatorsAdapter extends RecyclerView.Adapter<OperatorsAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View content = inflater.inflate(R.layout.view_operator_item, parent, false);

            return new ViewHolder(content);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            View view = holder.itemView;

            // Final so the click listener below captures this row's operator.
            final Operator item = mItems.get(position);

            ((TextView) view.findViewById(R.id.title)).setText(item.getName());

            // The listener is replaced on every bind, so a recycled row always opens the operator
            // it currently shows.
            view.findViewById(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Writes only when the id differs; commit is synchronous, so the value is
                    // stored before navigation and onStart sees it on return.
                    if (item.getId() != mChosenOperatorId) {

                        mPrefs.edit()
                                .putLong("com.fenbelix.tvmag.fr.settings.chosen_operator", item.getId())
                                .commit();
                    }

                    Fragment fragment = ChannelsFragment.newInstance(item.getId());

                    FragmentManager manager = getActivity().getSupportFragmentManager();

                    FragmentTransaction transaction = manager.beginTransaction();

                    // The four animations are used for enter, exit, pop-enter and pop-exit, in
                    // that order.
                    transaction.setCustomAnimations(
                            R.anim.enter_children,
                            R.anim.exit_parent,
                            R.anim.enter_parent,
                            R.anim.exit_children);

                    transaction.replace(R.id.fragment_container, fragment);

                    // Adding to the back stack lets back return here, where onStart re-reads the
                    // chosen operator.
                    transaction.addToBackStack(null);

                    // Runs the transaction even if the activity state has already been saved; the
                    // change may then not survive a state restore.
                    transaction.commitAllowingStateLoss();
                }
            });

            // Hides the separator under the last row only; with 3 items, position 2 hides it and
            // positions 0 and 1 show it.
            view.findViewById(R.id.separator).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View view) {
                super(view);
            }
        }
    }
}

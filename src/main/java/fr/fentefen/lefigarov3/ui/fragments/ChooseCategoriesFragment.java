/*
 * Lets the user pick which categories appear on their home page and reorder the chosen ones, over
 * two pages of a ViewPager. onActivityCreated wires the pager, the drag-and-drop list and a
 * one-shot CursorLoader. onLoadFinished fills the full category list and, with the same Category
 * objects, the chosen list, then builds the toggle rows of page one. Toggling a row, or tapping
 * the remove mark on page two, goes through changeCategoryVisibility, which keeps both lists and
 * both pages in step. Only the validate button writes the chosen order to the database; the back
 * button leaves without that call.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.database.Cursor;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.ArticleDatabaseService;
import fr.fentefen.lefigarov3.data.model.graphql.Category;
import fr.fentefen.lefigarov3.data.model.helper.CategoryComparator;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCategoriesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    // Constants
    private final static String[] PROJECTION = { "_id", "name", "chosen", "user_position" };
    /**
     * Id of the single loader; onCreateLoader and onLoadFinished throw on any other id.
     */
    private static final int        CATEGORY_LODER = 1;

    // Elements graphiques
    RecyclerView mChosenCategoriesRecycler;

    // Elements
    private ChosenCategoryAdapter mChosenCategoryAdapter;
    /**
     * Wrapper built by the drag manager around mChosenCategoryAdapter; this wrapper, not the raw
     * adapter, is set on the RecyclerView, and it is released in onDestroyView.
     */
    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    /**
     * The two pager pages, inflated once in onCreateView and reused by ChooseAdapter: index 0
     * holds the toggle rows, index 1 the reorder list.
     */
    private View[] mViews = new View[2];

    // Liste des objets
    private List<Category> mCategoryList = new ArrayList<>();

    // Variables
    private int mMaUneCategory = 0;
    /**
     * Set by the first toggle and never reset; it gates the summary stat in onDestroyView so that
     * stat is sent only once the user has changed a choice.
     */
    private boolean mCanSendStat = false;


    /**
     * Factory.
     * @return instance of ChooseCategoriesFragment.
     */
    public static ChooseCategoriesFragment newInstance() {
        return new ChooseCategoriesFragment();
    }


    @Override
    protected void restoreState(Bundle savedInstanceState) {
    }


    @Override
    protected void saveState(Bundle outState) {
    }


    @Override
    protected void populateArguments(Bundle arguments) {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Creation de la vue
        View view = inflater.inflate(R.layout.fragment_choose_categories, container, false);

        // Both pages are inflated against the pager only for layout params and are not attached;
        // ChooseAdapter adds them when the pager asks for a page.
        mViews[0] = inflater.inflate(R.layout.view_choose_categories_one, (ViewGroup) view.findViewById(R.id.pager), false);
        mViews[1] = inflater.inflate(R.layout.view_choose_categories_two, (ViewGroup) view.findViewById(R.id.pager), false);

        // Recupere les controls
        mChosenCategoriesRecycler = mViews[1].findViewById(R.id.settings_chosen_categories);

        // Leaves without calling saveState(), so the order in the reorder list is not written.
        view.findViewById(R.id.back).setOnClickListener(view1 -> getActivity().onBackPressed());

        // Listener pour valider
        view.findViewById(R.id.valider).setOnClickListener(view1 -> {

            // Enregistre le changement si changement il y a eu
            saveState();

            // Indique les conditions pour la bannière du "Rate Me"
            UtilsBase.setRateMeMinimumRequirement(getActivity());
            // After the order is saved and the rate-me requirement set, leaves the screen the same
            // way as the back button.
            getActivity().onBackPressed();
        });

        return view;
    }


    /* *****************************************************************************************************************************
     *
     *  Methodes
     *
     **************************************************************************************************************************** */

    @Override
    public void onDestroyView() {

        if(mCategoryList != null) {
            // Sends stat 106 with the chosen ids joined by "_" in mCategoryList order, which is
            // the query order and not the dragged order; chosen ids 3 and 7 give "3_7".
            if(mCanSendStat) {
                StringBuilder listeCategories = new StringBuilder();

                for(Category category : mCategoryList) {
                    if(category.isChosen()) {
                        if(listeCategories.length() > 0) {
                            listeCategories.append("_");
                        }
                        listeCategories.append(category.getId());
                    }
                }

                Map<String, Object> stats = new HashMap<>();
                stats.put("value", listeCategories.toString());
                StatsManager.handleStat(getActivity(), 106, stats);
            }
        }

        super.onDestroyView();

        // The drag manager and its wrapper adapter are freed after super.onDestroyView(), and the
        // fields are nulled so no object from the destroyed view is kept.
        if(mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager.release();
            mRecyclerViewDragDropManager = null;
        }

        if(mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reports the page currently shown, which mMaUneCategory tracks.
        sendStat();
    }


    @Override
    public void onStop() {
        super.onStop();

        // Cancels any drag still in progress; the manager created in onActivityCreated is only
        // released later, in onDestroyView.
        mRecyclerViewDragDropManager.cancelDrag();
    }

    // Enregistre l'ordre des rubriques choisies
    private void saveState() {

        // Collects the chosen ids in the order shown in the reorder list, drags included; a list
        // of C (id 9) then A (id 2) gives {9, 2}. This overload is separate from
        // saveState(Bundle), which does nothing here.
        long[] pos = new long[mChosenCategoryAdapter.getCategoryList().size()];
        for(int cpt = 0; cpt<mChosenCategoryAdapter.getCategoryList().size(); cpt++) {
            pos[cpt] = mChosenCategoryAdapter.getCategoryList().get(cpt).getId();
        }

        ArticleDatabaseService.setUserCategoryPosition(getActivity(), pos);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TabLayout tabLayout = getView().findViewById(R.id.tab);
        ViewPager viewPager = getView().findViewById(R.id.pager);
        // ChooseAdapter serves the two views already inflated in onCreateView, and the tab layout
        // takes its tab titles from it.
        viewPager.setAdapter(new ChooseAdapter());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Remembers the page so that sendStat, here and in onStart, sends 103 for page 0
                // and 104 for page 1.
                mMaUneCategory = position;
                sendStat();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // =============================================================

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChosenCategoriesRecycler.setLayoutManager(layoutManager);

        // setup dragging item effects
        // gestion des items animator
        ((SimpleItemAnimator) mChosenCategoriesRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        RefactoredDefaultItemAnimator itemAnimator = new RefactoredDefaultItemAnimator();
        mChosenCategoriesRecycler.setItemAnimator(itemAnimator);

        // les options d'animations objets
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // The cast requires the shadow drawable to be a nine-patch; any other drawable type throws
        // ClassCastException here.
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3));
        // Drags start only from a long press; moving a finger alone does not start one.
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mRecyclerViewDragDropManager.setInitiateOnMove(false);

        // Starts empty; onLoadFinished fills the very list this adapter holds.
        mChosenCategoryAdapter = new ChosenCategoryAdapter(new ArrayList<>());
        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mChosenCategoryAdapter);
        mChosenCategoriesRecycler.setAdapter(mWrappedAdapter);
        mRecyclerViewDragDropManager.attachRecyclerView(mChosenCategoriesRecycler);
        // =============================================================

        // Recupere les rubriques a afficher
        LoaderManager.getInstance(this).initLoader(CATEGORY_LODER, null, this);
    }


    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        switch(id) {
            case CATEGORY_LODER:
                // Selects only rows whose is_ma_une equals 1, sorted by the position column; this
                // order becomes the order of the page-one rows.
                return new CursorLoader(getActivity(), ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(), PROJECTION, "is_ma_une = ?", new String[] { String.valueOf(1) }, "position");

            default:
                throw new UnsupportedOperationException("Cannot create loader: " + id);
        }
    }


    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {

        // A null or closed cursor is ignored, and the lists stay as they were.
        if((cursor != null) && !cursor.isClosed()) {

            switch(loader.getId()) {
                case CATEGORY_LODER:

                    // Both lists are cleared first, so a repeated delivery does not duplicate
                    // categories.
                    mCategoryList.clear();
                    mChosenCategoryAdapter.getCategoryList().clear();

                    try {
                        if(cursor.moveToFirst()) {
                            while(!cursor.isAfterLast()) {

                                Category category = Category.newInstance(cursor);

                                // A chosen category goes into the reorder list as the same
                                // instance held in mCategoryList, so a later isChosen flip is seen
                                // through both lists.
                                if(category.isChosen()) {
                                    mChosenCategoryAdapter.getCategoryList().add(category);
                                }
                                mCategoryList.add(category);

                                cursor.moveToNext();
                            }
                        }

                    } catch(Exception ex) {
                        // A read error is handed to the application when it implements
                        // LeFenbelixApplicationInterface and is otherwise dropped. Rows read
                        // before the failure stay, and the sort, refresh and page build below
                        // still run.
                        if((getActivity() != null) && (getActivity().getApplication() instanceof LeFenbelixApplicationInterface)) {
                            ((LeFenbelixApplicationInterface) getActivity().getApplication()).handleException(ex);
                        }
                    }

                    // Only the reorder list is sorted, by CategoryComparator; page one keeps the
                    // query order.
                    Collections.sort(mChosenCategoryAdapter.getCategoryList(), new CategoryComparator());
                    mChosenCategoryAdapter.notifyDataSetChanged();
                    createChooseView();

                    // Fermeture du loader
                    LoaderManager.getInstance(this).destroyLoader(CATEGORY_LODER);
                    // The loader is destroyed just above, so no later delivery rebuilds the lists
                    // from the database and wipes toggles made on this screen.
                    break;

                default:
                    throw new UnsupportedOperationException("Problem with cursor: " + loader.getId());
            }
        }
    }


    private void createChooseView() {

        // Rows go into page one, so nothing is built while the fragment has no view.
        if(getView() != null) {
            ViewGroup parent = mViews[0].findViewById(R.id.choose_categories_layout);
            // Old rows are removed first, so a second call does not duplicate them.
            parent.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            int cpt = 0;

            for (Category category : mCategoryList) {

                // The id is captured per row, so each click listener toggles its own category.
                final long id = category.getId();
                final View view = inflater.inflate(R.layout.view_choose_ma_une_item, null);
                ((TextView) view.findViewById(R.id.title)).setText(category.getName());

                view.findViewById(R.id.image).setSelected(category.isChosen());
                view.findViewById(R.id.title).setSelected(category.isChosen());
                // The tag is the id as text; changeCategoryVisibility looks the row up by this tag
                // to update its selected state.
                view.setTag(String.valueOf(category.getId()));
                view.setOnClickListener(v -> {
                    changeCategoryVisibility(id);
                });

                // Only the last row hides its separator; with 4 categories that happens when cpt
                // is 3.
                if(cpt == mCategoryList.size() - 1) {
                    view.findViewById(R.id.separator).setVisibility(View.GONE);
                }

                parent.addView(view);
                cpt++;
            }
        }
    }


    private void changeCategoryVisibility(long categoryId) {

        // Any toggle enables the summary stat sent in onDestroyView.
        mCanSendStat = true;

        for(int cpt = 0; cpt<mCategoryList.size(); cpt++) {

            Category category = mCategoryList.get(cpt);

            if(category.getId() == categoryId) {

                // Inverse le visibilité "is chosen" pour cette rubrique
                category.setIsChosen(!category.isChosen());

                // On removal, the category is looked up by id in the reorder list and removed at
                // its index with notifyItemRemoved; if it is absent, that list is left unchanged.
                if(!category.isChosen()) {
                    for(int cpt2 = 0; cpt2<mChosenCategoryAdapter.getCategoryList().size(); cpt2++) {
                        if(mChosenCategoryAdapter.getCategoryList().get(cpt2).getId() == categoryId) {
                            mChosenCategoryAdapter.getCategoryList().remove(cpt2);
                            mChosenCategoryAdapter.notifyItemRemoved(cpt2);
                            break;
                        }
                    }
                }
                else {
                    // On selection, the category is appended at the end, so chosen A, B plus C
                    // gives A, B, C. The list scrolls to the top and fully refreshes, then stat
                    // 20016 records the category name.
                    mChosenCategoriesRecycler.scrollToPosition(0);
                    mChosenCategoryAdapter.getCategoryList().add(category);

                    mChosenCategoryAdapter.notifyDataSetChanged();

                    Map<String, Object> statsParam = new HashMap<>();
                    statsParam.put("page_name", category.getName());
                    statsParam.put("page_category", "parametres");

                    StatsManager.handleStat(getActivity(), 20016, statsParam);
                }

                // Modifie la vue au niveau "ma une"
                if((getView() != null) && (getView().findViewWithTag(String.valueOf(categoryId)) != null)) {
                    ((TextView) getView().findViewWithTag(String.valueOf(categoryId)).findViewById(R.id.title)).setSelected(category.isChosen());
                    // Title and image of the page-one row are updated only when findViewWithTag
                    // finds that row in the fragment view.
                    getView().findViewWithTag(String.valueOf(categoryId)).findViewById(R.id.image).setSelected(category.isChosen());
                }

                // Affiche le snack-popup
                int index = category.isChosen() ? 0 : 1;
                // Message index 0 is used when the category was added and 1 when it was removed;
                // the text is formatted with the category name.
                showSnackMessage(getString(CommonsBase.CATEGORY_POP_UP_BODY[index], category.getName()));

                Map<String, Object> param = new HashMap<>();
                param.put("main_category_name", category.getName());
                param.put("is_subsribe", category.isChosen());
                // Stat 105 is sent on every toggle, carrying the new subscription state.
                StatsManager.handleStat(getActivity(), 105, param);

                break;
            }
        }
    }


    // ================================================
    //  Snakbar
    // ================================================
    private void showSnackMessage(String message) {

        // No snackbar is shown once the fragment view is gone.
        if(getView() != null) {
            UtilsBase.showNewSnack(getActivity(), getView().findViewById(R.id.nested_container), -1, 0, message);
        }
    }


    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Both lists are cleared without notifying the adapter.
        mChosenCategoryAdapter.getCategoryList().clear();
        mCategoryList.clear();
    }


    private void sendStat() {
        // Stat 103 is sent for page 0 and 104 for any other page.
        StatsManager.handleStat(getActivity(), mMaUneCategory == 0 ? 103 : 104, null);
    }


    // ================================================
    //  Classes
    // ================================================

    /**
     * View Holder.
     */
    public class CategoryViewHolder extends AbstractDraggableItemViewHolder {

        private TextView mCategoryName;
        private ImageView mCloseMark;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            mCategoryName = itemView.findViewById(R.id.title);
            mCloseMark = itemView.findViewById(R.id.image_remove);
        }


        /**
         * The remove mark toggles this id; for a row of the chosen list, that unchooses the
         * category. The listener is replaced on every bind, so a recycled holder acts on its
         * current category.
         */
        public void setData(String category, long categoryId) {
            mCategoryName.setText(category);
            mCloseMark.setOnClickListener(view -> {
                changeCategoryVisibility(categoryId);
            });
        }
    }


    // ***********************************************************************************************************************
    // CLASSE DE DRAG
    // ***********************************************************************************************************************


    private class ChosenCategoryAdapter
            extends RecyclerView.Adapter<CategoryViewHolder>
            implements DraggableItemAdapter<CategoryViewHolder> {

        // Liste des categorie a montrer
        private List<Category> mCategoryList = new ArrayList<>();

        /**
         * Keeps the given list itself, and the fragment edits it through getCategoryList. Inside
         * this class mCategoryList means this chosen list, which hides the fragment's full list of
         * the same name.
         */
        public ChosenCategoryAdapter(List<Category> categories) {

            // spécifique a la classe
            mCategoryList = categories;

            // Generic...
            setHasStableIds(true);
        }


        // *****************************************************************************************
        // Inherited from RecyclerView.Adapter
        // *****************************************************************************************

        /**
         * Permet de spécifier une zone de drag and drop (optionnel).
         * @param holder      The ViewHolder for the view to check.
         * @param position    The adapter position.
         * @param x           The X position of the point you have touched, relative to the view's
         *                    top-left position.
         * @param y           The Y position of the point you have touched, relative to the view's
         *                    top-left position.
         * @return toujours vrai, tout l'item peut etre deplace.
         */
        @Override
        public boolean onCheckCanStartDrag(CategoryViewHolder holder, int position, int x, int y) {
            return true;
        }


        /**
         * Décalle l'item dans la nouvelle position
         * @param fromPosition
         * @param toPosition
         */
        @Override
        public void onMoveItem(int fromPosition, int toPosition) {

            // Moving to the same position is a no-op with no notification.
            if(fromPosition == toPosition) {
                return;
            }

            // Simule le drag - en deplacant l'item dans la liste
            Category category = mCategoryList.get(fromPosition);
            // Remove, then insert at the target: A, B, C moved from 0 to 2 gives B, C, then B, C,
            // A.
            mCategoryList.remove(fromPosition);
            mCategoryList.add(toPosition, category);
            notifyItemMoved(fromPosition, toPosition);
        }


        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {

            // A position past the end binds nothing.
            if(position < mCategoryList.size()) {
                final Category category = mCategoryList.get(position);
                holder.setData(category.getName(), category.getId());
            }
        }


        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.view_choose_modify_item, parent, false);

            return new CategoryViewHolder(view);
        }


        @Override
        public ItemDraggableRange onGetItemDraggableRange(CategoryViewHolder holder, int position) {
            // Every row may be dropped anywhere, from index 0 to the last index.
            return new ItemDraggableRange(0, mCategoryList.size() - 1);
        }

        // advrecyclerview 1.0 asks these too: any drop is allowed, the order is kept by onMoveItem
        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            return true;
        }

        @Override
        public void onItemDragStarted(int position) {
            // The whole list is refreshed at the start and end of each drag.
            notifyDataSetChanged();
        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
            notifyDataSetChanged();
        }


        // *****************************************************************************************
        // Obligatoire pour le "hasStableIds" - permet des animations specifiques
        // *****************************************************************************************

        /**
         * Return the stable ID for the item at <code>position</code>.
         *
         * @param position Adapter position to query
         * @return the stable ID of the item at position
         */
        @Override
        public long getItemId(int position) {
            // The category id serves as the stable id; a position out of range gets
            // Integer.MAX_VALUE.
            return position < mCategoryList.size() ? mCategoryList.get(position).getId() : Integer.MAX_VALUE;
        }

        // *****************************************************************************************
        // Specifique a la classe
        // *****************************************************************************************

        /**
         * Liste des categories que l'utilisateur a choisi.
         * @return Liste de rubriques choisies par l'utilisateur.
         */
        public List<Category> getCategoryList() {
            return mCategoryList;
        }

        // *****************************************************************************************
        // Inherited from abstract classes
        // *****************************************************************************************

        @Override
        public int getItemCount() {
            return mCategoryList.size();
        }

    }


    private class ChooseAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Two pages, one per view in mViews.
            return mViews.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same pre-inflated view is added each time and returned as the page key, which is
            // why isViewFromObject compares by identity.
            container.addView(mViews[position]);
            return mViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Page 0 is titled with ma_une_add and every other page with ma_une_modify.
            return getString(position == 0 ? R.string.ma_une_add : R.string.ma_une_modify);
        }
    }
}

/*
 * Hosts one category, search or topic page and the homepage fragment that lists its articles.
 * Arguments from newInstance are read in populateArguments. onCreateView sets the title and the ma
 * une button, fills the stat parameters and places an HPFragment from the application into the
 * category container. onActivityCreated then schedules the worker that fits the category id, and
 * onStart sends the page stat. mLabel, mCategory and mSubCategoryName are set in onCreateView and
 * read later by makeDownload, onClick and the stats calls, so they depend on the fragment
 * lifecycle running onCreateView first.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.ArticleHpCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.model.graphql.Category;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.work.GraphQLMaUneWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLSearchAuthorWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLSearchChiefWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLSectionWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLTagWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLTopicWorker;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.fragments.helpers.HpFragmentContainer;
import fr.fentefen.lefigarov3.utils.ArticleUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.Map;

public class SectionContainerFragment extends BaseFragment implements View.OnClickListener, HpFragmentContainer {

    /**
     * Either one of the special GraphQLCategories ids, which take their own path everywhere, or a
     * category row id that onCreateView looks up.
     */
    private long mCategoryId;
    private String mLabel;
    private String mDisplayLabel;
    private String mUrl;
    private String mTypeRanking;
    private String mSubCategoryName;
    /**
     * Null until onCreateView loads it for a non-special id. It stays null for special ids or when
     * the lookup fails, and then the last branch of makeDownload schedules nothing.
     */
    private Category mCategory;
    /**
     * Top margin of the ma une pop-up with the app bar fully expanded; the current app bar offset
     * is added to it.
     */
    private int mOriginalPopUpMargin = 0;
    /**
     * Parameters sent with stat 13006 in onStart, built up in onCreateView.
     */
    private Map<String, Object> mStatParams = new HashMap<>();
    private boolean mHideBackButton = false;

    public SectionContainerFragment() {
        // Required empty public constructor
    }

    /**
     * Stores all six values under the same keys that populateArguments and saveState use.
     */
    public static SectionContainerFragment newInstance(long categoryId, String label, String displayLabel, String url, String typeRanking, boolean hideBackButton) {
        SectionContainerFragment fragment = new SectionContainerFragment();
        Bundle args = new Bundle();
        args.putLong("category_id", categoryId);
        args.putString("label", label);
        args.putString("display_label", displayLabel);
        args.putString("url", url);
        args.putString("type_ranking", typeRanking);
        args.putBoolean("hide_back_button", hideBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    private void showSnackMessage(String message) {
        // Does nothing once the view is gone.
        if (getView() != null) {
            UtilsBase.showNewSnack(getActivity(), getView().findViewById(R.id.nested_container), -1, 0, message);
        }
    }

    /**
     * call when the homepage has been refreshed and article items possibly changed
     */
    @Override
    public void itemsRefreshed() {
        // Only fills in a missing label, for pages opened by url alone, and only once the section
        // name map has an entry for that url.
        if (getView() != null && TextUtils.isEmpty(mLabel) && !TextUtils.isEmpty(mUrl)) {
            if (ArticleCommons.sSectionsNames.get(mUrl) != null) {
                mLabel = ArticleCommons.sSectionsNames.get(mUrl);
                ((TextView) getView().findViewById(R.id.category_title)).setText(mLabel);
            }
        }
    }

    @Override
    public void makeDownload() {
        // Special ids are checked first, so each id reaches exactly one worker. The three search
        // ids use mLabel as the query, and TOPIC uses the url and ranking from the arguments.
        if (mCategoryId == GraphQLCategories.UNCATEGORIZED) {
            GraphQLSectionWorker.Companion.scheduleWork(GraphQLCategories.UNCATEGORIZED, mUrl, mTypeRanking);
        } else if (mCategoryId == GraphQLCategories.SEARCH_TAG) {
            GraphQLTagWorker.Companion.scheduleWork(mLabel, 0, GraphQLCategories.SEARCH_TAG);
        } else if (mCategoryId == GraphQLCategories.SEARCH_AUTHOR) {
            GraphQLSearchAuthorWorker.Companion.scheduleWork(mLabel, 0);
        } else if (mCategoryId == GraphQLCategories.SEARCH_CHIEF) {
            GraphQLSearchChiefWorker.Companion.scheduleWork(mLabel, 0);
        } else if (mCategoryId == GraphQLCategories.TOPIC) {
            GraphQLTopicWorker.Companion.scheduleWork(mCategoryId, mUrl, mTypeRanking);
        } else if (mCategory != null) {
            if (mCategory.isTopic()) {
                GraphQLTopicWorker.Companion.scheduleWork(mCategoryId, mCategory.getUrl(), mCategory.getRankingType());
            } else {
                GraphQLSectionWorker.Companion.scheduleWork(mCategoryId, mCategory.getUrl(), mCategory.getRankingType());
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mCategory is already loaded for regular categories.
        makeDownload();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hp_back) {
            // Goes back when the main activity is in the stack or the application lacks the
            // interface. Otherwise the application opens activity code 2.
            if (CommonsBase.isMainActivityInStack || !(getActivity().getApplication() instanceof LeFenbelixApplicationInterface)) {
                getActivity().onBackPressed();
            } else {
                ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 2, null);
            }
        } else if (id == R.id.hp_ma_une_add) {
            // The selection flips first; every later step reads the new state.
            v.setSelected(!v.isSelected());
            ContentValues values = new ContentValues();
            values.put("chosen", v.isSelected());
            // The current time is written on every toggle, whether the category is added or
            // removed.
            values.put("user_position", System.currentTimeMillis());
            getActivity().getContentResolver().update(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(), values, "_id = ?", new String[] { String.valueOf(mCategoryId) });

            // Index 0 picks the "added" message and 1 the "removed" one, each formatted with the
            // category name.
            int position = v.isSelected() ? 0 : 1;
            showSnackMessage(getString(CommonsBase.CATEGORY_POP_UP_BODY[position], mSubCategoryName));

            // For example, adding a category named Sport sends the value Ajout_Sport.
            String actionName = (v.isSelected() ? "Ajout_" : "Suppression_") + mSubCategoryName;
            Map<String, Object> statExtras = new HashMap<>();
            statExtras.put("value", actionName);
            StatsManager.handleStat(getActivity(), 13010, statExtras);

            // The second stat is sent only when adding.
            if (v.isSelected()) {
                statExtras = new HashMap<>();
                statExtras.put("page_name", mSubCategoryName);
                statExtras.put("page_category", "homepage");
                StatsManager.handleStat(getActivity(), 20014, statExtras);
            }

            // The broadcast carries no extras, so receivers must requery the categories
            // themselves.
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
            Intent intent = new Intent();
            intent.setAction("ma_une.category.changed");
            manager.sendBroadcast(intent);

            // Schedule the ma une worker
            GraphQLMaUneWorker.Companion.scheduleWork();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section_container, container, false);

        // Defaults taken from the arguments; both branches below overwrite some of them.
        mStatParams.put("source", "");
        mStatParams.put("ranking_type", "");
        mStatParams.put("page_category", "homepage");
        mStatParams.put("is_topic", false);
        mStatParams.put("url", mUrl);
        mStatParams.put("ranking_type", mTypeRanking);
        mStatParams.put("title", mLabel);

        // Special ids have no category row, so the title and stats come from the arguments.
        if (mCategoryId == GraphQLCategories.UNCATEGORIZED
                || mCategoryId == GraphQLCategories.SEARCH_TAG
                || mCategoryId == GraphQLCategories.SEARCH_AUTHOR
                || mCategoryId == GraphQLCategories.SEARCH_CHIEF
                || mCategoryId == GraphQLCategories.TOPIC
                || mCategoryId == GraphQLCategories.DAILY_NEWS) {

            // Daily news swaps mLabel for a string resource. That value also becomes
            // mSubCategoryName and the stat title.
            if (mCategoryId == GraphQLCategories.DAILY_NEWS) {
                // use the daily notifications label
                mLabel = getResources().getString(R.string.settings_notifications_option_daily);
            } else {
                // Deletes the section rows stored under this special id before the worker
                // scheduled in makeDownload fills them again.
                getActivity().getContentResolver().delete(ArticleDatabaseContract.SectionEntry.INSTANCE.getCONTENT_URI(), "category_id = ?", new String[] { String.valueOf(mCategoryId) });
            }

            if (mCategoryId == GraphQLCategories.TOPIC) {
                mStatParams.put("is_topic", true);
            }

            // Special pages cannot be added to ma une.
            view.findViewById(R.id.hp_ma_une_add).setVisibility(View.GONE);
            // The display label wins for the title, but mLabel is still used for stats and worker
            // queries.
            if (!TextUtils.isEmpty(mDisplayLabel)) {
                ((TextView) view.findViewById(R.id.category_title)).setText(mDisplayLabel);
            } else {
                ((TextView) view.findViewById(R.id.category_title)).setText(mLabel);
            }

            mSubCategoryName = mLabel;
            mStatParams.put("title", mSubCategoryName);
            // remote_id carries the label, such as the searched tag or author.
            mStatParams.put("remote_id", mLabel);
        } else {
            // If this returns null, the title and stats keep their defaults and the button stays
            // visible.
            mCategory = ArticleUtils.getGraphQLCategory(getActivity(), mCategoryId);
            if (mCategory != null) {
                ((TextView) view.findViewById(R.id.category_title)).setText(mCategory.getName());
                mSubCategoryName = mCategory.getName();
                mStatParams.put("title", mSubCategoryName);
                mStatParams.put("url", mCategory.getUrl());
                mStatParams.put("graphql_id", mCategory.getServerId());
                mStatParams.put("ranking_type", mCategory.getRankingType());
                if (mCategory.isTopic()) {
                    mStatParams.put("is_topic", true);
                }

                // The button is shown only when the category allows ma une, the feature is on and
                // the configuration does not hide it.
                if (mCategory.isMaUne() && ArticleHpCommons.HAS_MA_UNE && !CommonsBase.sConfiguration.isHideMaUne()) {
                    view.findViewById(R.id.hp_ma_une_add).setSelected(mCategory.isChosen());

                    // if this is the first time pop up is shown, show it
                    SharedPreferences sp = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
                    // The pop-up appears only while the shown flag is unset and the user has no ma
                    // une category yet.
                    if (!sp.getBoolean("com.fenbelix.tvmag.fr.settings.ma_une_pop_up_shown", false) && !ArticleDirectDatabase.isThereAnyMauUneCategory(getActivity())) {
                        view.findViewById(R.id.ma_une_pop_up_layout).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.pop_up_text)).setText(R.string.section_pop_up_add_ma_une);

                        mOriginalPopUpMargin = getResources().getDimensionPixelSize(R.dimen.activity_double_and_half_margin);
                        ((AppBarLayout) view.findViewById(R.id.app_bar_layout)).addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
                            // The listener can fire after the view is destroyed, so a null view is
                            // skipped.
                            if (getView() != null) {
                                // A negative offset means the app bar is collapsing, so the pop-up
                                // is hidden. Otherwise it follows the bar; an offset of 0 gives
                                // exactly mOriginalPopUpMargin.
                                if (i < 0) {
                                    getView().findViewById(R.id.ma_une_pop_up_layout).setVisibility(View.GONE);
                                } else {
                                    ((ViewGroup.MarginLayoutParams) getView().findViewById(R.id.ma_une_pop_up_layout).getLayoutParams()).topMargin = mOriginalPopUpMargin + i;
                                    getView().findViewById(R.id.ma_une_pop_up_layout).requestLayout();
                                }
                            }
                        });

                        // The flag is stored as soon as the pop-up is shown, so it appears once
                        // even if the user never touches it.
                        sp.edit().putBoolean("com.fenbelix.tvmag.fr.settings.ma_une_pop_up_shown", true).apply();
                    }
                } else {
                    view.findViewById(R.id.hp_ma_une_add).setVisibility(View.GONE);
                }
            }
        }

        // The listener is set even when the button is hidden.
        view.findViewById(R.id.hp_back).setOnClickListener(this);
        view.findViewById(R.id.hp_ma_une_add).setOnClickListener(this);
        if (mHideBackButton) {
            view.findViewById(R.id.hp_back).setVisibility(View.GONE);
        }

        // The application must implement HPFragmentInterface, or this cast throws a
        // ClassCastException.
        HPFragment hpFragment = ((HPFragment.HPFragmentInterface) getActivity().getApplication()).getHPFragment(mCategoryId, true);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.category_container, hpFragment);
        // Allowing state loss lets the commit run even after the state is saved; the child
        // fragment may then be missing after a restore.
        transaction.commitAllowingStateLoss();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Premium overrides the stat title on every start.
        if (mCategoryId == GraphQLCategories.PREMIUM) {
            mStatParams.put("title", "Abonnes_Premium");
        }

        // Author and chief search pages send stat 90023 with the displayed name and the query.
        // Every other page sends 13006 with mStatParams.
        if (mCategoryId == GraphQLCategories.SEARCH_CHIEF || mCategoryId == GraphQLCategories.SEARCH_AUTHOR) {
            Map<String, Object> statExtras = new HashMap<>();
            statExtras.put("page_name", mDisplayLabel);
            statExtras.put("graphql_id", mLabel);
            StatsManager.handleStat(getActivity(), 90023, statExtras);
        } else {
            StatsManager.handleStat(getActivity(), 13006, mStatParams);
        }
    }

    @Override
    protected void populateArguments(Bundle arguments) {
        // A missing id reads as 0.
        mCategoryId = arguments.getLong("category_id");
        mLabel = arguments.getString("label");
        mDisplayLabel = arguments.getString("display_label");
        mUrl = arguments.getString("url");
        mTypeRanking = arguments.getString("type_ranking");
        mHideBackButton = arguments.getBoolean("hide_back_button", false);
    }

    @Override
    protected void saveState(Bundle arguments) {
        arguments.putLong("category_id", mCategoryId);
        arguments.putString("label", mLabel);
        arguments.putString("display_label", mDisplayLabel);
        arguments.putString("url", mUrl);
        arguments.putString("type_ranking", mTypeRanking);
        arguments.putBoolean("hide_back_button", mHideBackButton);
    }

    @Override
    protected void restoreState(Bundle savedState) {
        // Saved state uses the same keys as the arguments, so the same parser reads both.
        populateArguments(savedState);
    }

    @Override
    public String getLabel() {
        // For search pages this is the query, not a display name.
        return mLabel;
    }

    @Override
    public String getSearchTag() {
        return mLabel;
    }
}

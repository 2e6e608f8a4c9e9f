package fr.fentefen.lefigarov3.ui.fragments;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.taboola.android.api.TBRecommendationRequestCallback;
import com.taboola.android.api.TaboolaApi;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.Author;
import fr.fentefen.lefigarov3.data.model.graphql.Category;
import fr.fentefen.lefigarov3.data.model.graphql.RecipeTimer;
import fr.fentefen.lefigarov3.data.model.graphql.SavedCategoriesComparator;
import fr.fentefen.lefigarov3.data.model.graphql.SavedCategory;
import fr.fentefen.lefigarov3.data.model.tags.Tag;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.work.GraphQLArticleWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLLivePostsWorker;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.helpers.SummaryHost;
import fr.fentefen.lefigarov3.ui.activities.helper.ArticleFragmentHostActivity;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;
import fr.fentefen.lefigarov3.ui.views.article.LivePostAdapter;
import fr.fentefen.lefigarov3.utils.ArticleUtils;
import fr.fentefen.lefigarov3.utils.BaseActivityHelper;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks, View.OnClickListener, FragmentVisibility,
        TBRecommendationRequestCallback, OnePlusXHostListener, SummaryHost {

    private String mId;
    private String mUrl;

    private Article mArticle;

    private long mOriginalCategory;
    private NestedScrollView mScrollView;

    private boolean mLivePostUpdateButtonWasPressed;
    private LivePostAdapter mLivePostAdapter;

    private Tag singleTagToProceed;
    private View singleTagViewToProceed;

    private View singlePopUpAuthorViewToProceed;
    private Author singlePopUpAuthorToProceed;

    private String authorLocationToProceed;
    private String chiefLocationToProceed;

    private void showRecipeSaveToCategory() {
        if (getView() != null && mArticle != null && mArticle.getRecipe() != null) {
            SavedCategory lSavedCategory;
            getView().findViewById(R.id.recipe_bookmark_layout).setVisibility(View.VISIBLE);
            List<SavedCategory> lSavedCategories = ArticleDirectDatabase.getSavedCategories(getActivity());
            String lStringToCompare = "";
            if (!TextUtils.isEmpty(mArticle.getRecipe().getCategory())) {
                lStringToCompare = mArticle.getRecipe().getCategory();
                boolean lIsForcedToCategoryBecauseReasonNotKnownButServerSaved = false;
                for (SavedCategory savedCategoryTmp : lSavedCategories) {
                    if (savedCategoryTmp.getId() != null && savedCategoryTmp.getId().equals(lStringToCompare)) {
                        lIsForcedToCategoryBecauseReasonNotKnownButServerSaved = true;
                        break;
                    }
                }
                if (!lIsForcedToCategoryBecauseReasonNotKnownButServerSaved) {
                    lSavedCategories.add(
                            new SavedCategory(
                                    lStringToCompare,
                                    ArticleCommons.RECIPE_SAVED_CATEGORY,
                                    mArticle.getMainMedia() != null && mArticle.getMainMedia().getImage() != null ?
                                            mArticle.getMainMedia().getImage().getUrl() :
                                            ""));
                }
            }
            Collections.sort(
                    lSavedCategories,
                    new SavedCategoriesComparator(lStringToCompare));
            ViewGroup lCategoriesLayout = (ViewGroup) getView().findViewById(R.id.recipe_bookmark_items);
            lCategoriesLayout.removeAllViews();
            if (lSavedCategories.size() > 0) {
                getView().findViewById(R.id.recipe_bookmark_header).setVisibility(View.VISIBLE);
                LayoutInflater lInflater = LayoutInflater.from(getActivity());
                for (final SavedCategory lCurrentSavedCategory : lSavedCategories) {
                    lSavedCategory = lCurrentSavedCategory;
                    View lView = lInflater.inflate(
                            R.layout.view_recipe_save_bookmark_single_item,
                            lCategoriesLayout,
                            false);
                    if (!TextUtils.isEmpty(lSavedCategory.getImage())) {
                        int lWidth = getResources().getDimensionPixelSize(R.dimen.recipe_save_bookmark_gfx_size);
                        int lHeight = lWidth;
                        UtilsBase.setImage((ImageView) lView.findViewById(R.id.recipe_single_category_gfx),
                                UtilsBase.buildImageUrl(
                                        lSavedCategory.getImage(),
                                        lWidth,
                                        lHeight,
                                        true,
                                        true),
                                true);
                    } else {
                        ((ImageView) lView.findViewById(R.id.recipe_single_category_gfx))
                                .setImageResource(R.drawable.placeholder);
                    }
                    ((TextView) lView.findViewById(R.id.recipe_single_category_title)).setText(lSavedCategory.getId());
                    if (lSavedCategory.getArticles().size() > 0) {
                        lView.findViewById(R.id.recipe_single_category_recipes).setVisibility(View.VISIBLE);
                        ((TextView) lView.findViewById(R.id.recipe_single_category_recipes))
                                .setText(getResources().getQuantityString(
                                        R.plurals.recipe_number_of_recipes,
                                        lSavedCategory.getArticles().size(),
                                        lSavedCategory.getArticles().size()));
                    } else {
                        lView.findViewById(R.id.recipe_single_category_recipes).setVisibility(View.GONE);
                    }
                    lView.findViewById(R.id.recipe_single_category_clickable)
                            .setOnClickListener(lClickedView -> onSavedCategoryClicked(lCurrentSavedCategory, lClickedView));
                    lCategoriesLayout.addView(lView);
                }
            } else {
                getView().findViewById(R.id.recipe_bookmark_header).setVisibility(View.GONE);
            }
        }
    }

    private void simpleShare() {
        if (mArticle != null) {
            CommonsBase.sStoppedActivitiesCounter = 0;
            final Category lCategory = ArticleUtils.getGraphQLCategory(getActivity(), mOriginalCategory);
            final String lCategoryFromCategory = lCategory != null ?
                    lCategory.getName() :
                    "Unknown";
            final Map<String, Object> lExtrasToSend = new HashMap<>();
            lExtrasToSend.put("article", mArticle);
            lExtrasToSend.put("category_name", lCategoryFromCategory);
            StatsManager.handleStat(getActivity(), 9008, lExtrasToSend);
            startActivity(Intent.createChooser(
                    UtilsBase.buildSimpleShareIntent(
                            mArticle.getShareTitle(),
                            mArticle.getFullShareText(getActivity())),
                    getString(R.string.share_other_text)));
        }
    }

    private void startIndexing() {
        Action lAction = getAction();
        if (lAction != null) {
            FirebaseUserActions.getInstance(getContext()).start(lAction);
        }
    }

    private void stopIndexing() {
        Action lAction = getAction();
        if (lAction != null) {
            FirebaseUserActions.getInstance(getContext()).end(lAction);
        }
    }

    public boolean checkIfCanSetRecipeTimer() {
        boolean lCanSetTimer = false;
        if (getActivity() != null) {
            lCanSetTimer = true;
            SharedPreferences lPreferences =
                    getActivity().getSharedPreferences(
                            "com.fenbelix.tvmag.fr.settings",
                            Context.MODE_PRIVATE);
            String lRecipeTimer =
                    lPreferences.getString(
                            "com.fenbelix.tvmag.fr.settings.recipe_timer",
                            "");
            if (!TextUtils.isEmpty(lRecipeTimer)) {
                try {
                    RecipeTimer lRecipeTimerTmp = CommonsLowerBase.sGson.fromJson(lRecipeTimer, RecipeTimer.class);
                    if (lRecipeTimerTmp != null) {
                        if (lRecipeTimerTmp.getRemainingTime() > 0) {
                            lCanSetTimer = false;
                        } else {
                            // the stored timer has already finished, so it is cleared
                            lPreferences.edit().putString("com.fenbelix.tvmag.fr.settings.recipe_timer", null).apply();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return lCanSetTimer;
    }

    public void handleReportMistakeClick(String pSelectedReportStatus) {

        if (mArticle != null) {

            if (CommonsBase.sUser == null) {

                BaseActivityHelper
                        .openLoginWebViewActivity(
                                getActivity(),
                                0,
                                7);

            } else {

                if (getActivity() != null && getActivity() instanceof ArticleFragmentHostActivity) {

                    ((ArticleFragmentHostActivity) getActivity())
                            .openReportMistake(
                                    mArticle,
                                    pSelectedReportStatus);
                }

            }
        }
    }

    // Resumes the subscription action that was waiting for the notification permission
    public void notificationPermissionGranted() {
        if (!TextUtils.isEmpty(authorLocationToProceed)) {
            View lProcessedView = getView();
            if (mLivePostAdapter != null && mLivePostAdapter.getTopView() != null) {
                lProcessedView = mLivePostAdapter.getTopView();
            }
            handleAuthor(lProcessedView, false, authorLocationToProceed);
        } else if (!TextUtils.isEmpty(chiefLocationToProceed)) {
            View lProcessedView = getView();
            if (mLivePostAdapter != null && mLivePostAdapter.getTopView() != null) {
                lProcessedView = mLivePostAdapter.getTopView();
            }
            handleChef(lProcessedView, false, chiefLocationToProceed);
        } else if (singleTagToProceed != null && singleTagViewToProceed != null) {
            handleHotTagClick(singleTagViewToProceed, singleTagToProceed);
        } else if (singlePopUpAuthorViewToProceed != null && singlePopUpAuthorToProceed != null) {
            handleAuthorSubscribeInPopUp(singlePopUpAuthorViewToProceed, singlePopUpAuthorToProceed, false);
        }
        authorLocationToProceed = null;
        chiefLocationToProceed = null;
        singleTagToProceed = null;
        singleTagViewToProceed = null;
        singlePopUpAuthorViewToProceed = null;
        singlePopUpAuthorToProceed = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null || !TextUtils.isEmpty(mId) || !TextUtils.isEmpty(mUrl)) {
            if (!TextUtils.isEmpty(mId)) {
                Loader<Object> lLoader = LoaderManager.getInstance(this).getLoader(getLoaderId());
                if (lLoader != null) {
                    LoaderManager.getInstance(this).restartLoader(getLoaderId(), null, this);
                } else {
                    LoaderManager.getInstance(this).initLoader(getLoaderId(), null, this);
                }
            } else {
                GraphQLArticleWorker.Companion.scheduleWork(mUrl, mId, false);
                Loader<Object> lLoader = LoaderManager.getInstance(this).getLoader(getUrlLoaderId());
                if (lLoader != null) {
                    LoaderManager.getInstance(this).restartLoader(getUrlLoaderId(), null, this);
                } else {
                    LoaderManager.getInstance(this).initLoader(getUrlLoaderId(), null, this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int lViewId = v.getId();
        if (getView() != null) {
            if (lViewId == R.id.article_button_topic) {
                openTopic();
            } else if (lViewId == R.id.article_button_lnk) {
                final Map<String, Object> lParams = new HashMap<>();
                lParams.put("url", mArticle.getUrl() + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr");
                lParams.put("type", "lnk");
                if (!TextUtils.isEmpty(mArticle.getUrl()) && getActivity() instanceof ArticleFragmentHostActivity) {
                    ((ArticleFragmentHostActivity) getActivity()).openUrl(
                            mArticle.getUrl() + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr",
                            null,
                            "externalLink");
                }
            } else if (lViewId == R.id.article_new_favourite) {
                if (ArticleCommons.SAVED_CATEGORIES_ENABLED &&
                    mArticle.getType() == ArticleType.RECIPE &&
                    mArticle.getRecipe() != null &&
                    !v.isSelected()) {

                    showRecipeSaveToCategory();

                } else {
                    handleRead("tabbar", null);
                }
            } else if (lViewId == R.id.article_new_share) {
                final Map<String, Object> lExtrasToSend = new HashMap<>();
                lExtrasToSend.put("article", mArticle);
                lExtrasToSend.put("is_share_button", v.getId() == R.id.article_new_share);
                StatsManager.handleStat(getActivity(), 9006, lExtrasToSend);
                UtilsBase.setRateMeMinimumRequirement(getActivity());
                simpleShare();
            } else if (lViewId == R.id.article_new_comment ||
                    lViewId == R.id.article_comment_button_text) {
                if (mArticle != null && mArticle.isCommentAllowed()) {
                    StatsManager.handleStat(getActivity(), 9007, null);
                    final Map<String, Object> lToSend = new HashMap<>();
                    lToSend.put("article", mArticle);
                    lToSend.put("location",
                            lViewId == R.id.article_new_comment ?
                                    "actionBar" :
                                    "article");
                    StatsManager.handleStat(getActivity(), 20008, lToSend);
                    ((ArticleFragmentHostActivity) getActivity()).openComments(
                            mArticle.getCommentCount(),
                            mArticle.getUrl(),
                            mArticle,
                            lViewId == R.id.article_new_comment ?
                                    "tabbar" :
                                    "article");
                }
            } else if (lViewId == R.id.author_subscribe_clickable ||
                    lViewId == R.id.article_more_author_layout) {
                if (mArticle != null) {
                    String lLocation = lViewId == R.id.author_subscribe_clickable ?
                            "article" :
                            "tabbar";
                    if (UtilsBase.areSystemNotificationEnabled(requireContext())) {
                        View lProcessedView = getView();
                        if (mLivePostAdapter != null && mLivePostAdapter.getTopView() != null) {
                            lProcessedView = mLivePostAdapter.getTopView();
                        }
                        handleAuthor(lProcessedView, false, lLocation);
                    } else {
                        authorLocationToProceed = lLocation;
                        singleTagViewToProceed = null;
                        singleTagToProceed = null;
                        chiefLocationToProceed = null;
                        singlePopUpAuthorViewToProceed = null;
                        singlePopUpAuthorToProceed = null;

                        if (UtilsBase.shouldShowNotificationPopUp(getActivity())) {
                            UtilsBase.showPushPopUp(getView());
                        } else {
                            UtilsBase.requestNotificationPermission(getActivity());
                        }
                    }
                }
            } else if (lViewId == R.id.chef_subscribe_clickable ||
                    lViewId == R.id.article_more_chef_layout) {
                if (mArticle != null) {
                    String lLocation = lViewId == R.id.chef_subscribe_clickable ?
                            "article" :
                            "tabbar";
                    if (UtilsBase.areSystemNotificationEnabled(requireContext())) {
                        View lProcessedView = getView();
                        if (mLivePostAdapter != null && mLivePostAdapter.getTopView() != null) {
                            lProcessedView = mLivePostAdapter.getTopView();
                        }
                        handleChef(lProcessedView, false, lLocation);
                    } else {
                        authorLocationToProceed = null;
                        singleTagViewToProceed = null;
                        singleTagToProceed = null;
                        chiefLocationToProceed = lLocation;
                        singlePopUpAuthorViewToProceed = null;
                        singlePopUpAuthorToProceed = null;

                        if (UtilsBase.shouldShowNotificationPopUp(getActivity())) {
                            UtilsBase.showPushPopUp(getView());
                        } else {
                            UtilsBase.requestNotificationPermission(getActivity());
                        }

                    }
                }
            } else if (lViewId == R.id.article_more_background ||
                    lViewId == R.id.article_more_close) {
                closeMore();
            } else if (lViewId == R.id.toolbar) {
                if (mLivePostAdapter != null) {
                    mLivePostAdapter.scrollToPositionWithOffset(0, 0);
                } else if (mScrollView != null) {
                    mScrollView.scrollTo(0, 0);
                }
            } else if (lViewId == R.id.taboola_logo) {
                TaboolaApi.getInstance().handleAttributionClick(getActivity());
            } else if (lViewId == R.id.article_button_open_webview) {
                if (!TextUtils.isEmpty(mUrl) && getActivity() instanceof ArticleFragmentHostActivity) {
                    ((ArticleFragmentHostActivity) getActivity()).openUrl(
                            mUrl + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr",
                            null,
                            "externalLink");
                }
            } else if (lViewId == R.id.article_button_refresh) {
                if (getView() != null &&
                        getActivity() != null &&
                        mOriginalCategory > 0 &&
                        (!TextUtils.isEmpty(mUrl) || !TextUtils.isEmpty(mId))) {
                    GraphQLArticleWorker.Companion.scheduleWork(mUrl, mId, false);
                    getView().findViewById(R.id.article_error_occured).setVisibility(View.GONE);
                }
            } else if (lViewId == R.id.article_live_post_update_clickable) {
                if (mArticle != null &&
                        !TextUtils.isEmpty(mArticle.getUrl())) {
                    mLivePostUpdateButtonWasPressed = true;
                    GraphQLLivePostsWorker.Companion.scheduleWork(mArticle.getUrl());
                    if (getView() != null) {
                        getView().findViewById(R.id.article_live_post_update_layout).setVisibility(View.GONE);
                    }
                }
            } else if (lViewId == R.id.article_button_report_issue ||
                    lViewId == R.id.article_more_report_layout) {
                handleReportMistakeClick(null);
            } else if (lViewId == R.id.article_back_button) {
                getActivity().onBackPressed();
            } else if (lViewId == R.id.article_new_more) {
                getView().findViewById(R.id.article_more_background).setVisibility(View.VISIBLE);
            } else if (lViewId == R.id.article_more_font_layout) {
                changeFont();
            } else if (lViewId == R.id.article_more_nigh_layout) {
                changeNight();
            } else if (lViewId == R.id.hotel_reservation_close) {
                getView().findViewById(R.id.hotel_reservation_layout).setVisibility(View.GONE);
            } else if (lViewId == R.id.hotel_bottom_booking) {
                Map<String, Object> lParams = new HashMap<>();
                lParams.put("article", mArticle);
                StatsManager.handleStat(getActivity(), 16001, lParams);
                getView().findViewById(R.id.hotel_reservation_layout).setVisibility(View.VISIBLE);
            } else if (lViewId == R.id.hotel_pop_up_close) {
                getView().findViewById(R.id.hotel_pop_up_layout).setVisibility(View.GONE);
            } else if (lViewId == R.id.hotel_grade_info) {
                getView().findViewById(R.id.hotel_pop_up_layout).setVisibility(View.VISIBLE);
            } else if (lViewId == R.id.article_details_summary_show_more_clickable) {
                Map<String, Object> lParams = new HashMap<>();
                lParams.put("article", mArticle);
                lParams.put("location", "article");
                StatsManager.handleStat(getActivity(), 90019, lParams);
                getView().findViewById(R.id.article_details_summary_show_more_clickable).setVisibility(View.GONE);
                getView().findViewById(R.id.article_details_summary_not_visible_items).setVisibility(View.VISIBLE);
            } else if (lViewId == R.id.recipe_bookmark_layout ||
                    lViewId == R.id.recipe_bookmark_close) {
                hideRecipeSaveToCategory();
            } else if (lViewId == R.id.recipe_set_timer_cancel) {
                hideRecipeTimerDialog();
            } else if (lViewId == R.id.recipe_set_timer_ok) {
                if (addRecipeTimer()) {
                    hideRecipeTimerDialog();
                }
            } else if (lViewId == R.id.recipe_create_collection_layout ||
                    lViewId == R.id.recipe_create_collection_close) {
                hideCreateNewRecipeCollection();
            } else if (lViewId == R.id.recipe_bookmark_add_new) {
                getView().findViewById(R.id.recipe_create_collection_layout).setVisibility(View.VISIBLE);
            } else if (lViewId == R.id.create_collection_clickable) {
                addRecipeCollection();
            } else if (lViewId == R.id.recipe_timer_top_close) {
                new AlertDialog.Builder(getActivity(), R.style.DefaultDialogTheme)
                        .setTitle(R.string.recipe_preparation_timer_cancel_header)
                        .setMessage(R.string.recipe_preparation_timer_cancel_text)
                        .setPositiveButton(R.string.recipe_preparation_timer_cancel_ok,
                                (dialog, which) -> onRecipeTimerCancelConfirmed(dialog, which))
                        .setNegativeButton(R.string.recipe_preparation_timer_cancel_cancel, null)
                        .show();
            } else if (lViewId == R.id.article_details_choose_author_background ||
                    lViewId == R.id.article_details_choose_author_close) {
                getView().findViewById(R.id.article_details_choose_author_background).setVisibility(View.GONE);
            }
        }
    }
}

package fr.fentefen.lefigarov3.ui.fragments;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.communication.GraphQLRestClient;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.CrossLink;
import fr.fentefen.lefigarov3.data.model.graphql.CrossLinkPosition;
import fr.fentefen.lefigarov3.data.model.graphql.LiveStatus;
import fr.fentefen.lefigarov3.data.model.graphql.RecipeTimer;
import fr.fentefen.lefigarov3.data.model.graphql.helper.CrossLinkResourceResponse;
import fr.fentefen.lefigarov3.data.model.tags.Tag;
import fr.fentefen.lefigarov3.data.model.tags.TagFamily;
import fr.fentefen.lefigarov3.data.work.GraphQLLivePostsWorker;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.helpers.SummaryHost;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;
import fr.fentefen.lefigarov3.ui.views.RowLayout;
import fr.fentefen.lefigarov3.ui.views.article.ArticleBodyBuilder;
import fr.fentefen.lefigarov3.ui.views.article.LivePostAdapter;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener,
        FragmentVisibility, TBRecommendationRequestCallback, OnePlusXHostListener, SummaryHost {

    Handler mTimerHandler = new Handler();
    Handler mLivePostHandler = new Handler();
    Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // keeps ticking every second while the fragment has a view
            if (getView() != null) {
                invokeSetCountDown(ArticleFragment.this);
                mTimerHandler.postDelayed(this, 1000);
            }
        }
    };

    Runnable mLivePostRunnable;
    Handler mRecipeTimerHandler;
    Runnable mRecipeTimerRunnable;

    private void possiblyAllowForUserToIncreaseTimer() {
        if (mRecipeTimer != null && mRecipeTimer.getRemainingTime() <= 0) {
            //can have 5 minutes to increase the timer
            if (System.currentTimeMillis() - mRecipeTimer.getEndTime() < TimeUnit.MINUTES.toMillis(5)) {
                final String step = mRecipeTimer.getStep();
                final int duration = mRecipeTimer.getTimeSet();

                new AlertDialog.Builder(getActivity(), R.style.DefaultDialogTheme)
                        .setTitle(R.string.recipe_preparation_timer_increase_header)
                        .setMessage(R.string.recipe_preparation_timer_increase_text)
                        .setPositiveButton(R.string.recipe_preparation_timer_increase_cancel, null)
                        .setNegativeButton(R.string.recipe_preparation_timer_increase_ok,
                                (dialog, which) -> _lambda$possiblyAllowForUserToIncreaseTimer$2(step, duration, dialog, which))
                        .show();
            }
            //unset the timer
            mRecipeTimer = null;
            // saved data in preferences
            if (getActivity() != null) {
                android.content.SharedPreferences preferences = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings",
                        android.content.SharedPreferences.MODE_PRIVATE);
                android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putString("com.fenbelix.tvmag.fr.settings.recipe_timer", null);
                editor.apply();
            }
        }
    }

    private Article mArticle;
    private String mSmartDiaporamaId;

    private int mArticleFrom;

    private LivePostAdapter mLivePostAdapter;
    private boolean mCanCallLivePosts;
    private RecipeTimer mRecipeTimer;
    private List<CrossLink> mCrossLinks;
    private List<CrossLink> mBottomCrossLinks;
    private boolean mLivePostUpdateButtonWasPressed;

    /** Starts or schedules the live post updates, toggles swipe to refresh and creates the LivePost Adapter if needed.
     *
     * @param firstBuilderArg passed to the ArticleBodyBuilder
     * @param secondBuilderArg passed to the ArticleBodyBuilder
     * @param thirdBuilderArg passed to the ArticleBodyBuilder
     */
    private void possiblySetupLivePostAdapter(String firstBuilderArg, String secondBuilderArg, String thirdBuilderArg) {
        if (getView() != null) {

            // possibly start the live post runnable
            if (mCanCallLivePosts) {
                mCanCallLivePosts = false;
                GraphQLLivePostsWorker.Companion.scheduleWork(mArticle.getUrl());
            } else {
                possiblyStartLivePostRunnable(false);
            }

            // enable swipe to live post.
            if ((mArticle.isLivePostEligible())
                    && !(LiveStatus.Companion.getLiveStatus(mArticle.getLiveStatus()) == LiveStatus.COMPLETE
                    && mArticle.getPostsData() != null
                    && mArticle.getPostsData().getLastDownloadLiveStatus() == LiveStatus.COMPLETE)) {
                ((SwipeRefreshLayout) getView().findViewById(R.id.srl_article_live_post)).setRefreshing(false);
                ((SwipeRefreshLayout) getView().findViewById(R.id.srl_article_live_post)).setProgressViewOffset(
                        false,
                        0,
                        getResources().getDimensionPixelSize(R.dimen.toolbar_default_height));
                getView().findViewById(R.id.srl_article_live_post).setEnabled(true);

                if (mLivePostUpdateButtonWasPressed) {
                    mLivePostUpdateButtonWasPressed = false;
                    getView().findViewById(R.id.container_article_body).postDelayed(this::_lambda$possiblySetupLivePostAdapter$5, 100);
                }
            } else {
                getView().findViewById(R.id.srl_article_live_post).setEnabled(false);
            }

            if (mLivePostAdapter == null) {
                mLivePostAdapter = new LivePostAdapter(this, new ArticleBodyBuilder(mArticle, mArticleFrom,
                        firstBuilderArg, secondBuilderArg, thirdBuilderArg, mSmartDiaporamaId, this, this));
                RecyclerView recyclerView = getView().findViewById(R.id.article_recycler);

                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    protected int getExtraLayoutSpace(RecyclerView.State state) {
                        return getScreenHeight(ArticleFragment.this) / 2;
                    }
                });

                recyclerView.setAdapter(mLivePostAdapter);
            }
            mLivePostAdapter.setData(mArticle);
        }
    }

    private void possiblyStartHalfSubscriptionFragment() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        if (mArticle != null
                && mArticle.isPremium()
                && UtilsBase.isHalfSubscriptionOfferEnable()) {
            mTimerHandler.postDelayed(mTimerRunnable, 1000);
        }
    }

    private void possiblyStartLivePostRunnable(boolean shouldExtendWaitTime) {
        if (mArticle != null && mArticle.isLivePostEligible() &&
                (LiveStatus.Companion.getLiveStatus(mArticle.getLiveStatus()) == LiveStatus.LIVE
                        || LiveStatus.Companion.getLiveStatus(mArticle.getLiveStatus()) == LiveStatus.SCHEDULED)) {
            mLivePostHandler.removeCallbacks(mLivePostRunnable);

            mLivePostHandler.postDelayed(mLivePostRunnable,
                    shouldExtendWaitTime
                            ? 1000    // 1 sec
                            : LiveStatus.Companion.getLiveStatus(mArticle.getLiveStatus()) == LiveStatus.SCHEDULED
                            ? 60000 // 1 minute
                            : 20000);
        }
    }

    private void possiblyStartRecipeTimer() {
        mRecipeTimerHandler.removeCallbacks(mRecipeTimerRunnable);
        if (mRecipeTimer != null) {
            if (mRecipeTimer.getRemainingTime() > 0) {
                setRecipeCounter();
                mRecipeTimerHandler.postDelayed(mRecipeTimerRunnable, 1000);
            }
        }
    }

    private void proceedWithCommentsBottomPart(View view) {
        if (view != null && mArticle != null) {
            if (!mArticle.isCommentAllowed()) {
                view.findViewById(R.id.article_comment_button).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.article_comment_button).setVisibility(View.VISIBLE);
            }
        }
    }

    private void proceedWithCommentsCommon(View view) {
        if (view != null && mArticle != null) {
            if (!mArticle.isCommentAllowed()) {
                view.findViewById(R.id.article_new_comment).setVisibility(View.GONE);
                view.findViewById(R.id.article_comment_button).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.article_new_comment).setVisibility(View.VISIBLE);
                view.findViewById(R.id.article_comment_button).setVisibility(View.VISIBLE);
            }
        }
    }

    private void proceedWithCrossLinkCall() {
        if (mArticle == null || getActivity() == null || getActivity().isDestroyed()
                || getView() == null || getView().findViewById(R.id.article_cross_link_placeholder) == null
                || !ArticleCommons.IS_CROSS_LINK_ENABLED) {
            return;
        }

        if (mCrossLinks.size() > 0 || mBottomCrossLinks.size() > 0) {
            proceedWithCrossLinkView();
            addBottomCrossLinks();
        } else {
            GraphQLRestClient.getRestGraphQL().getCrossLink(String.format("{\n\"url\": \"%s\"}", mArticle.getUrl()))
                    .enqueue(new Callback<CrossLinkResourceResponse>() {
                        @Override
                        public void onResponse(Call<CrossLinkResourceResponse> call, Response<CrossLinkResourceResponse> response) {
                            if (response.body() != null) {
                                List<CrossLink> crossLinks = response.body().getCrossLinks();
                                if (crossLinks.size() > 0) {
                                    getCrossLinks2(ArticleFragment.this).clear();
                                    getBottomCrossLinks(ArticleFragment.this).clear();
                                    for (CrossLink crossLink : crossLinks) {
                                        if (crossLink.getPosition() == CrossLinkPosition.AFTER_FIRST_PARAGRAPH) {
                                            getCrossLinks2(ArticleFragment.this).add(crossLink);
                                        } else if (crossLink.getPosition() == CrossLinkPosition.END_OF_RECOMMENDED_CONTENT) {
                                            getBottomCrossLinks(ArticleFragment.this).add(crossLink);
                                        }
                                    }
                                    invokeProceedWithCrossLinkView(ArticleFragment.this);
                                    invokeAddBottomCrossLinks(ArticleFragment.this);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CrossLinkResourceResponse> call, Throwable t) {
                            Log.d("", "");
                        }
                    });
        }
    }

    private void proceedWithCrossLinkView() {
        if (mArticle == null || getActivity() == null || getActivity().isDestroyed()
                || getView() == null || getView().findViewById(R.id.article_cross_link_placeholder) == null
                || mCrossLinks.size() <= 0) {
            return;
        }

        // clean up old links
        ((ViewGroup) getView().findViewById(R.id.article_cross_link_placeholder)).removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.view_article_cross_link_layout,
                (ViewGroup) getView().findViewById(R.id.article_cross_link_placeholder), false);
        final ViewGroup dotsContainer = view.findViewById(R.id.article_cross_link_more_items_dots);
        final ViewGroup itemsContainer;
        if (mCrossLinks.size() == 1) {
            itemsContainer = view.findViewById(R.id.article_cross_link_single_item);
            view.findViewById(R.id.article_cross_link_single_item).setVisibility(View.VISIBLE);
        } else {
            itemsContainer = view.findViewById(R.id.article_cross_link_more_items);
            view.findViewById(R.id.article_cross_link_more_items_layout).setVisibility(View.VISIBLE);
            final HorizontalScrollView hsv = view.findViewById(R.id.article_cross_link_more_items_scroll);
            hsv.getViewTreeObserver().addOnScrollChangedListener(() -> _lambda$proceedWithCrossLinkView$15(hsv, dotsContainer));
            // on tablets, no dots when there are fewer than 4 items
            if (CommonsBase.sIsTabletVersion && mCrossLinks.size() < 4) {
                dotsContainer.setVisibility(View.GONE);
            }
        }

        // show at most 5 cross links
        for (int i = 0; i < 5 && i < mCrossLinks.size(); i++) {
            CrossLink crossLink = mCrossLinks.get(i);
            View itemView = layoutInflater.inflate(R.layout.view_article_cross_link_item, view, false);
            // Handle multiple dots
            if (mCrossLinks.size() > 1) {
                itemView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.article_cross_link_item_width);
                View dotView = layoutInflater.inflate(R.layout.view_article_cross_link_dot, dotsContainer, false);
                dotView.setSelected(i == 0);
                dotsContainer.addView(dotView);
            }

            String title = crossLink.getTitle();
            if (crossLink.isPremium() && CommonsBase.sIsArticleRestricted) {
                title += CommonsBase.CHAR_FENBELIX_PREMIUM;
            }
            ((TextView) itemView.findViewById(R.id.article_cross_link_title)).setText(Html.fromHtml(title));

            if (!TextUtils.isEmpty(crossLink.getImageUrl())) {
                itemView.findViewById(R.id.article_cross_link_image).setVisibility(View.VISIBLE);
                UtilsBase.setImage((ImageView) itemView.findViewById(R.id.article_cross_link_image),
                        UtilsBase.buildImageUrl(crossLink.getImageUrl(),
                                getResources().getDimensionPixelSize(R.dimen.article_crosslink_image_width),
                                getResources().getDimensionPixelSize(R.dimen.article_crosslink_image_height), false, false),
                        true);
            } else {
                itemView.findViewById(R.id.article_cross_link_arrow).setVisibility(View.VISIBLE);
            }

            itemView.findViewById(R.id.article_cross_link_clickable).setOnClickListener(clickedView ->
                    _lambda$proceedWithCrossLinkView$16(crossLink, clickedView));

            itemsContainer.addView(itemView);
        }
        if ("cross_link_end".equals(getView().findViewById(R.id.article_cross_link_placeholder).getTag())) {
            itemsContainer.setPadding(0, 0, 0,
                    getResources().getDimensionPixelSize(R.dimen.activity_triple_margin));
        }
        ((ViewGroup) getView().findViewById(R.id.article_cross_link_placeholder)).addView(view);
    }

    private void proceedWithHotTags(View view) {
        if (view == null || mArticle == null || mArticle.getType() == ArticleType.RECIPE ||
                ArticleCommons.sTagsFamily == null || !(ArticleCommons.sTagsFamily.size() > 0) || !(mArticle.getTags().size() > 0)) {
            return;
        }

        List uniqueTags = new ArrayList<>();

        for (String s : mArticle.getTags()) {
            if (!TextUtils.isEmpty(s)) {
                uniqueTags.add(s.toLowerCase());
            }
        }
        TagFamily familyResult = null;
        for (TagFamily tagFamily : ArticleCommons.sTagsFamily) {
            for (Tag tag : tagFamily.getTags()) {
                if (tag != null
                        && !TextUtils.isEmpty(tag.getName())
                        && uniqueTags.contains(tag.getName().toLowerCase())) {
                    if (familyResult == null) {
                        familyResult = new TagFamily();
                    }
                    familyResult.addTag(tag);
                }
            }
        }
        if (familyResult != null) {
            view.findViewById(R.id.hot_tags_section).setVisibility(View.VISIBLE);
            final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            final View familyTagView = view.findViewById(R.id.hot_tags_layout);
            final RowLayout tagLayout = familyTagView.findViewById(R.id.family_tag_layout);
            tagLayout.removeAllViews();
            for (int index = 0; index < familyResult.getTags().size() && index < 4; index++) {
                handleSingleHotTag(layoutInflater, tagLayout, (Tag) familyResult.getTags().get(index));
            }
            if (familyResult.getTags().size() > 4) {
                familyTagView.findViewById(R.id.hot_tags_more).setVisibility(View.VISIBLE);
                final TagFamily tagFamily = familyResult;
                familyTagView.findViewById(R.id.hot_tags_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        familyTagView.findViewById(R.id.hot_tags_more).setVisibility(View.GONE);
                        tagLayout.removeAllViews();
                        LayoutInflater layoutInflaterMore = LayoutInflater.from(getActivity());
                        int indexLocal = 0;
                        while (indexLocal < tagFamily.getTags().size()) {
                            invokeHandleSingleHotTag(ArticleFragment.this, layoutInflaterMore, tagLayout, (Tag) tagFamily.getTags().get(indexLocal));
                            indexLocal++;
                        }
                    }
                });
            }
        } else {
            view.findViewById(R.id.hot_tags_section).setVisibility(View.GONE);
        }
    }
}

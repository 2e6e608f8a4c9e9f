package fr.fentefen.lefigarov3.ui.fragments;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.data.LifecycleAdHandler;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.Author;
import fr.fentefen.lefigarov3.data.model.graphql.CrossLink;
import fr.fentefen.lefigarov3.data.model.graphql.PhotoItem;
import fr.fentefen.lefigarov3.data.model.graphql.RecipeTimer;
import fr.fentefen.lefigarov3.data.model.graphql.SuggestedResource;
import fr.fentefen.lefigarov3.data.model.tags.Tag;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.helpers.SummaryHost;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import fr.fentefen.lefigarov3.ui.views.article.LivePostAdapter;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import java.util.List;
import java.util.Map;

public class ArticleFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks, View.OnClickListener,
        FragmentVisibility, TBRecommendationRequestCallback, OnePlusXHostListener, SummaryHost {

    private static final String EXTRA_POSITION = "position";
    private static final String ARTICLE_POSITION_TYPE = "article_position_type";
    private static final String ORIGINAL_CATEGORY = "original_category";
    private static final String EXTRA_ARTICLE_ID = "article_id";
    private static final String EXTRA_URL = "url";
    private static final String ARTICLE_FROM = "articles_from";
    //loader conf
    private static final int START_ARTICLE_LOADER_ID = 4000;

    // Header fields
    private NestedScrollView mScrollView;

    // Data
    private Article mArticle;
    private int mPosition;
    private long mOriginalCategory;
    private int mArticleFrom;
    private int mArticlePositionType;
    private String mId;
    private String mUrl;
    private String mMainMediaImageUrl;
    private int mScreenHeight;

    private SuggestedResource mSuggestedMagazineArticle;

    private boolean mIsFragmentVisible;
    private boolean mBottomStatWasSent;

    private boolean mCanSendStat;

    private String mSmartDiaporamaId;
    private String mRecipeStepTimer;
    private boolean mWasRecipeIngredientsExpanded;
    private boolean mWasRecipeIngredientsCopied;

    private RecipeTimer mRecipeTimer;

    private Map<String, String> mOnePlusXAudience;

    private LifecycleAdHandler mLifecycleAdHandler;

    private boolean mRestrictionBlockStatWasSend;

    // post items

    private LivePostAdapter mLivePostAdapter;

    private List<CrossLink> mCrossLinks;
    private List<CrossLink> mBottomCrossLinks;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putString(EXTRA_ARTICLE_ID, mId);
        outState.putString(EXTRA_URL, mUrl);
        outState.putLong(ORIGINAL_CATEGORY, mOriginalCategory);
        outState.putInt(ARTICLE_POSITION_TYPE, mArticlePositionType);
        outState.putInt(EXTRA_POSITION, mPosition);
        outState.putInt(ARTICLE_FROM, mArticleFrom);
    }//saveState

    @Override
    protected void restoreState(Bundle args) {
        populateArguments(args);
    }//restoreState

    public void scrollToView(View view) {
        if (view != null && mScrollView != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            mScrollView.smoothScrollBy(0, location[1] - UtilsBase.getScreenHeight(getActivity()) / 4);
        }
    }

    @Override
    public void setFragmentVisible(boolean value) {
        mIsFragmentVisible = value;
        if (value) {
            mBottomStatWasSent = false;
            startIndexing();
            loadTaboola();
            loadOnePlusXAudience();
            sendStat();
        } else {
            mCanSendStat = true;
            mRestrictionBlockStatWasSend = false;
            stopIndexing();
        }
    }

    public void setTopArticleClickListeners(View view) {
        if (view != null) {
            view.findViewById(R.id.author_subscribe_clickable).setOnClickListener(this);
            view.findViewById(R.id.chef_subscribe_clickable).setOnClickListener(this);
            view.findViewById(R.id.hotel_grade_info).setOnClickListener(this);
            view.findViewById(R.id.article_details_summary_show_more_clickable).setOnClickListener(this);
        }
    }

    public void showRecipeTimerDialog(String timerName, int duration) {
        if (getView() == null || getActivity() == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        if (UtilsBase.hasS() && !alarmManager.canScheduleExactAlarms()) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            getActivity().startActivity(intent);
        } else {
            View viewTimerSetDialog = getView().findViewById(R.id.recipe_set_timer_layout);
            viewTimerSetDialog.setVisibility(View.VISIBLE);
            mRecipeStepTimer = timerName;
            int minutes = (int) (duration / 60) % 60;
            int hours = (int) (duration / 3600);
            ((EditText) getView().findViewById(R.id.recipe_set_timer_hours)).setText(String.valueOf(hours));
            ((EditText) getView().findViewById(R.id.recipe_set_timer_minutes)).setText(String.valueOf(minutes));
        }
    }

    public void showSnackMessage(String message) {
        if (getView() != null) {
            UtilsBase.showNewSnack(getActivity(), getView().findViewById(R.id.container), R.id.view_article_bottom_bar, 0, message);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    private int getLoaderId() {
        return mPosition == -1 ? START_ARTICLE_LOADER_ID : START_ARTICLE_LOADER_ID + mPosition + 1;
    }

    static Article getArticle(ArticleFragment articleFragment) {
        return articleFragment.mArticle;
    }

    private void onHotTagClicked(View view, Tag tag, View view1) {
        handleHotTagClick(view, tag);
    }

    static List getBottomCrossLinks(ArticleFragment articleFragment) {
        return articleFragment.mBottomCrossLinks;
    }

    static List getCrossLinks(ArticleFragment articleFragment) {
        return articleFragment.mCrossLinks;
    }

    static boolean isFragmentVisible(ArticleFragment articleFragment) {
        return articleFragment.mIsFragmentVisible;
    }

    static LivePostAdapter getLivePostAdapter(ArticleFragment articleFragment) {
        return articleFragment.mLivePostAdapter;
    }

    static String readMainMediaImageUrl(ArticleFragment articleFragment) {
        return articleFragment.mMainMediaImageUrl;
    }

    static RecipeTimer getRecipeTimer(ArticleFragment articleFragment) {
        return articleFragment.mRecipeTimer;
    }

    static boolean isRestrictionBlockStatWasSend(ArticleFragment articleFragment) {
        return articleFragment.mRestrictionBlockStatWasSend;
    }

    static int getScreenHeight(ArticleFragment articleFragment) {
        return articleFragment.mScreenHeight;
    }

    private void onLivePostTick() {
        proceedWithLivePostRunnable();
    }

    static void setMainMediaImageUrl(ArticleFragment articleFragment, String mainMediaImageUrl) {
        articleFragment.mMainMediaImageUrl = mainMediaImageUrl;
    }

    static void setRestrictionBlockStatWasSend(ArticleFragment articleFragment, boolean restrictionBlockStatWasSend) {
        articleFragment.mRestrictionBlockStatWasSend = restrictionBlockStatWasSend;
    }

    static void setSuggestedMagazineArticle(ArticleFragment articleFragment, SuggestedResource suggestedMagazineArticle) {
        articleFragment.mSuggestedMagazineArticle = suggestedMagazineArticle;
    }

    static void invokeAddBottomCrossLinks(ArticleFragment articleFragment) {
        articleFragment.addBottomCrossLinks();
    }

    static void invokeHandleProgress(ArticleFragment articleFragment, int percent) {
        articleFragment.handleProgress(percent);
    }

    static void invokeHandleSingleHotTag(ArticleFragment articleFragment, LayoutInflater inflater, ViewGroup container, Tag tag) {
        articleFragment.handleSingleHotTag(inflater, container, tag);
    }

    static void invokePossiblyAllowForUserToIncreaseTimer(ArticleFragment articleFragment) {
        articleFragment.possiblyAllowForUserToIncreaseTimer();
    }

    static void invokeProceedWithCrossLinkView(ArticleFragment articleFragment) {
        articleFragment.proceedWithCrossLinkView();
    }

    static void invokeProceedWithSuggestedArticlesView(ArticleFragment articleFragment) {
        articleFragment.proceedWithSuggestedArticlesView();
    }

    static void invokeSetCountDown(ArticleFragment articleFragment) {
        articleFragment.setCountDown();
    }

    static void invokeSetCreateRecipeCollectionViews(ArticleFragment articleFragment) {
        articleFragment.setCreateRecipeCollectionViews();
    }

    static void invokeSetRecipeCounter(ArticleFragment articleFragment) {
        articleFragment.setRecipeCounter();
    }

    public String getMainMediaImageUrl() {
        return mMainMediaImageUrl;
    }

    private void onPartnerTopClicked(View view) {
        UtilsBase.openBrowser(getActivity(), mArticle.getPartnerNew().getMiddlePartner().getLink());
    }

    private void onAuthorClicked(View view) {
        openAuthor(mArticle.getAuthor(), "article");
    }

    private void onAuthorSubscribeClicked(View view, Author author, View view1) {
        handleAuthorSubscribeInPopUp(view, author, false);
    }

    private void onMainMediaClicked(View view) {
        MediaActivityHelper.openDiaporamaActivity(getActivity(), mArticle.getId(), mArticleFrom,
                mArticle.getMainMedia().getImage().getUrl(), mSmartDiaporamaId, false);
    }

    private void onSlideShowClicked(View view) {
        MediaActivityHelper.openDiaporamaActivity(getActivity(), mArticle.getId(), mArticleFrom,
                ((PhotoItem) mArticle.getMainMedia().getSlideShow().get(0)).getImage().getUrl(), mSmartDiaporamaId, false);
    }

    private void onMainMediaZoomClicked(View view) {
        MediaActivityHelper.openDiaporamaActivity(getActivity(), mArticle.getId(), mArticleFrom,
                mArticle.getMainMedia().getImage().getUrl(), mSmartDiaporamaId, true);
    }

    public LifecycleAdHandler getNativeAdHandler() {
        return mLifecycleAdHandler;
    }

    private void setBottomArticleCLickListeners(View bottomLayout) {
        if (bottomLayout != null) {
            bottomLayout.findViewById(R.id.article_comment_button_text)
                    .setOnClickListener(this);
        }
    }

    public Map<String, String> getOnePlusXAudience() {
        return mOnePlusXAudience;
    }

    @Override
    public void setOnePlusXAudience(Map<String, String> onePlusXAudience) {
        this.mOnePlusXAudience = onePlusXAudience;
    }

    public void setWasRecipeIngredientsCopied(boolean wasRecipeIngredientsCopied) {
        this.mWasRecipeIngredientsCopied = wasRecipeIngredientsCopied;
    }

    public void setWasRecipeIngredientsExpanded(boolean wasRecipeIngredientsExpanded) {
        this.mWasRecipeIngredientsExpanded = wasRecipeIngredientsExpanded;
    }

    public boolean wasRecipeIngredientsCopied() {
        return mWasRecipeIngredientsCopied;
    }

    public boolean wasRecipeIngredientsExpanded() {
        return mWasRecipeIngredientsExpanded;
    }
}

package fr.fentefen.lefigarov3.ui.fragments;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.taboola.android.api.TBRecommendationRequestCallback;
import com.taboola.android.api.TBRecommendationsResponse;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.ArticleDetailsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.LifecycleAdHandler;
import fr.fentefen.lefigarov3.data.model.TaboolaItem;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.helpers.SummaryHost;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;
import fr.fentefen.lefigarov3.ui.views.article.ArticleBodyBuilder;
import fr.fentefen.lefigarov3.ui.views.article.RecommendationsList;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.TaboolaUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, FragmentVisibility, TBRecommendationRequestCallback, OnePlusXHostListener, SummaryHost {
    private boolean mRestrictionBlockStatWasSend;
    private String mId;
    private String mUrl;
    private long mOriginalCategory;
    private NestedScrollView mScrollView;
    private View mBottomOfArticle;
    private String mSmartBannerId;
    private String mSmartDiaporamaId;
    private Article mArticle;

    private int mArticlePositionType;

    private int mArticleFrom;

    private int mPosition;
    private boolean mCanSendStat;

    private LifecycleAdHandler mLifecycleAdHandler;
    Runnable mLivePostRunnable;
    Handler mLivePostHandler = new Handler();

    Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                ArticleFragment.invokeSetCountDown(ArticleFragment.this);
                mTimerHandler.postDelayed(this, 1000L);
            }
        }
    };

    Handler mTimerHandler = new Handler();

    private View.OnClickListener mOnRecommendationClickListener;

    private List<TaboolaItem> mTaboolaItems;

    Runnable mRecipeTimerRunnable;
    Handler mRecipeTimerHandler;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDimensionsData();
        if (mArticle != null) {
            loadTaboola();
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (id == getLoaderId()) {
            return new CursorLoader(getActivity(), ArticleDatabaseContract.ArticleEntry.INSTANCE.buildArticleUri(mId), null, null, null, null);
        } else if (id == getUrlLoaderId()) {
            return new CursorLoader(getActivity(), ArticleDatabaseContract.ArticleEntry.INSTANCE.buildArticleUrl(mUrl), null, null, null, null);
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);

        view.findViewById(R.id.srl_article_live_post).setEnabled(false);

        view.findViewById(R.id.toolbar).setOnClickListener(this);

        view.findViewById(R.id.article_more_background).setOnClickListener(this);
        view.findViewById(R.id.article_more_close).setOnClickListener(this);

        view.findViewById(R.id.article_new_more).setOnClickListener(this);
        view.findViewById(R.id.article_more_report_layout).setOnClickListener(this);
        view.findViewById(R.id.article_more_font_layout).setOnClickListener(this);

        if (CommonsBase.HAS_NIGHT_MODE) {
            view.findViewById(R.id.article_more_nigh_layout).setOnClickListener(this);
        } else {
            view.findViewById(R.id.article_more_nigh_layout).setVisibility(View.GONE);
        }
        view.findViewById(R.id.article_new_share).setOnClickListener(this);
        view.findViewById(R.id.article_new_favourite).setOnClickListener(this);
        view.findViewById(R.id.article_new_comment).setOnClickListener(this);
        view.findViewById(R.id.article_more_author_layout).setOnClickListener(this);
        view.findViewById(R.id.article_more_chef_layout).setOnClickListener(this);

        view.findViewById(R.id.article_back_button).setOnClickListener(this);

        view.findViewById(R.id.hotel_reservation_close).setOnClickListener(this);
        view.findViewById(R.id.hotel_pop_up_close).setOnClickListener(this);
        view.findViewById(R.id.hotel_bottom_booking).setOnClickListener(this);

        view.findViewById(R.id.article_live_post_update_clickable).setOnClickListener(this);
        view.findViewById(R.id.article_button_refresh).setOnClickListener(this);
        view.findViewById(R.id.article_button_open_webview).setOnClickListener(this);

        // Recipe Header View
        view.findViewById(R.id.recipe_bookmark_layout).setOnClickListener(this);
        view.findViewById(R.id.recipe_bookmark_close).setOnClickListener(this);
        view.findViewById(R.id.recipe_bookmark_add_new).setOnClickListener(this);


        view.findViewById(R.id.recipe_timer_top_close).setOnClickListener(this);
        view.findViewById(R.id.recipe_create_collection_layout).setOnClickListener(this);
        view.findViewById(R.id.recipe_create_collection_close).setOnClickListener(this);
        view.findViewById(R.id.create_collection_clickable).setOnClickListener(this);
        view.findViewById(R.id.recipe_set_timer_cancel).setOnClickListener(this);
        view.findViewById(R.id.recipe_set_timer_ok).setOnClickListener(this);

        view.findViewById(R.id.article_details_choose_author_background).setOnClickListener(this);
        view.findViewById(R.id.article_details_choose_author_close).setOnClickListener(this);

        setTopArticleClickListeners(view);
        setBottomArticleCLickListeners(view);


        ((RecyclerView) view.findViewById(R.id.article_recycler)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (ArticleFragment.getLivePostAdapter(ArticleFragment.this) != null) {
                    int footerHeight = ArticleFragment.getLivePostAdapter(ArticleFragment.this).getBottomViewHeight();

                    if (footerHeight > 0) {
                        int offset = recyclerView.computeVerticalScrollOffset();
                        int extent = recyclerView.computeVerticalScrollExtent();
                        int range = recyclerView.computeVerticalScrollRange();
                        // progress in thousandths of the scrollable part above the bottom view
                        int percent = (1000 * offset / (range - extent - footerHeight));
                        if (percent < 0) {
                            percent = 0;
                        }
                        percent = percent > 1000 ? 1000 : percent;
                        ArticleFragment.invokeHandleProgress(ArticleFragment.this, percent);
                    }
                }
            }
        });

        mScrollView = view.findViewById(R.id.scroll_view);
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(this::onArticleScrollChanged);
        mBottomOfArticle = view.findViewById(R.id.layout_change_colour2);

        // The comment button is hidden for these special categories
        if (ArticleDetailsCommons.DIFFERENT_TREAT_FLASH) {
            if (mOriginalCategory == 1000002 || mOriginalCategory == 1000001 || mOriginalCategory == 1000003 || mOriginalCategory == 1000004 || mOriginalCategory == 1000005) {
                view.findViewById(R.id.article_new_comment).setVisibility(View.GONE);
            }
        }

        EditText createNewCollection = view.findViewById(R.id.create_collection_edit_text);
        createNewCollection.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ArticleFragment.invokeSetCreateRecipeCollectionViews(ArticleFragment.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        final EditText hours = view.findViewById(R.id.recipe_set_timer_hours);
        hours.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String inputValue = charSequence.toString();
                if (!TextUtils.isEmpty(inputValue)) {
                    if (TextUtils.isDigitsOnly(inputValue)) {
                        int numericValue = Integer.parseInt(inputValue);
                        if (numericValue > 99) {
                            ((EditText) view.findViewById(R.id.recipe_set_timer_hours)).setText(String.valueOf(99));
                        } else if (numericValue < 0) {
                            ((EditText) view.findViewById(R.id.recipe_set_timer_hours)).setText(String.valueOf(0));
                        }
                    } else {
                        ((EditText) view.findViewById(R.id.recipe_set_timer_hours)).setText(String.valueOf(0));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        final EditText minutes = view.findViewById(R.id.recipe_set_timer_minutes);
        minutes.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String inputValue = charSequence.toString();
                if (!TextUtils.isEmpty(inputValue)) {
                    if (TextUtils.isDigitsOnly(inputValue)) {
                        int numericValue = Integer.parseInt(inputValue);
                        if (numericValue > 59) {
                            ((EditText) view.findViewById(R.id.recipe_set_timer_minutes)).setText(String.valueOf(59));
                        } else if (numericValue < 0) {
                            ((EditText) view.findViewById(R.id.recipe_set_timer_minutes)).setText(String.valueOf(0));
                        }
                    } else {
                        ((EditText) view.findViewById(R.id.recipe_set_timer_minutes)).setText(String.valueOf(0));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        ((SwipeRefreshLayout) view.findViewById(R.id.srl_article_live_post)).setOnRefreshListener(this::onLivePostRefresh);

        UtilsBase.handlePushPopUp(view, getActivity());

        return view;
    }

    @Override
    public void onDestroyView() {
        setFragmentVisible(false);
        mScrollView = null;
        handleWebViewLifecycle(3);
        mLifecycleAdHandler.destroy();
        super.onDestroyView();
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == getLoaderId() || loader.getId() == getUrlLoaderId()) {
            if (data != null) {
                try {
                    Cursor cursor = (Cursor) data;
                    if (!cursor.isClosed() && cursor.moveToFirst()) {
                        Article article = Article.Companion.newInstance(cursor);
                        if (article != null && !article.equals(mArticle)) {
                            mArticle = article;
                            if (mArticle.getTitle() != null && !mArticle.getTitle().isEmpty() && getView() != null) {
                                String adsId = mArticle.getAdsId();
                                if (TextUtils.isEmpty(adsId)) {
                                    adsId = AdsUtils.getDefaultAdsId();
                                }
                                if (CommonsBase.IS_PREPROD) {
                                    adsId = "lefigaro_test-articles";
                                }
                                String intraArticleId = AdsUtils.getAdsBlocId(adsId, 2);
                                String endArticleId = AdsUtils.getAdsBlocId(adsId, 4);
                                String tinyEndArticleId = AdsUtils.getAdsBlocId(adsId, 2);
                                mSmartBannerId = AdsUtils.getAdsBlocId(adsId, 1);

                                mSmartDiaporamaId = "";
                                if (CommonsBase.sConfiguration.getInitialDiaporamaAdsCounter() > 0 && CommonsBase.sConfiguration.getDiaporamaAdsPeriod() > 1) {
                                    mSmartDiaporamaId = AdsUtils.getAdsBlocId(adsId, 6);
                                }

                                if (mOriginalCategory == 74100L) {
                                    mSmartBannerId = "";
                                    mSmartDiaporamaId = "";
                                    endArticleId = "";
                                    intraArticleId = "";
                                    tinyEndArticleId = "";
                                }

                                setToolbar();

                                if (mArticle.isLivePostEligible()) {
                                    getView().findViewById(R.id.scroll_view).setVisibility(View.GONE);
                                    getView().findViewById(R.id.article_recycler).setVisibility(View.VISIBLE);
                                    possiblySetupLivePostAdapter(intraArticleId, endArticleId, tinyEndArticleId);
                                } else {
                                    getView().findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
                                    getView().findViewById(R.id.article_recycler).setVisibility(View.GONE);
                                    getView().findViewById(R.id.fading_bottom).setVisibility(View.GONE);
                                    proceedWithTopPartOfArticle(getView(), getView());

                                    proceedWithBottomPartOfArticle(getView());

                                    if (mArticle.isPremium() || UtilsBase.isPremium()) {
                                        if (CommonsBase.sIsArticleRestricted) {
                                            ((ProgressBar) getView().findViewById(R.id.progress_article)).setProgressDrawable(getResources().getDrawable(R.drawable.article_progress_drawable_premium));
                                        }
                                    }

                                    mLifecycleAdHandler.destroyAllBanners((ViewGroup) getView().findViewById(R.id.layout_change_colour));
                                    handleWebViewLifecycle(3);
                                    if ((mArticle.getParts() != null && mArticle.getParts().size() > 0) || mArticle.getType() == ArticleType.RECIPE || mArticle.getType() == ArticleType.HOTEL || mArticle.getType() == ArticleType.LIVE) {
                                        final ArticleBodyBuilder articleBuilder = new ArticleBodyBuilder(mArticle, mArticleFrom, intraArticleId, endArticleId, tinyEndArticleId, mSmartDiaporamaId, this, this);
                                        int currentPaidPart = articleBuilder.build((ViewGroup) getView().findViewById(R.id.container_dynamic_content), mArticle.getParts(), true, false);


                                        if (currentPaidPart == 100 && mArticle.isPremium() && !UtilsBase.canShowRestrictedContent()) {
                                            getView().findViewById(R.id.container_dynamic_content).setVisibility(View.GONE);
                                        } else {
                                            getView().findViewById(R.id.container_dynamic_content).setVisibility(View.VISIBLE);
                                        }

                                        processRestrictionBlock();
                                    } else {
                                        getView().findViewById(R.id.container_dynamic_content).setVisibility(View.GONE);
                                    }
                                    proceedWithHotel();

                                    getView().findViewById(R.id.container_article_body).postDelayed(this::proceedWithPopUpAutoPosition, 50L);

                                    getView().findViewById(R.id.container_article_body).setVisibility(View.VISIBLE);
                                }

                                boolean isFavourite = ArticleDirectDatabase.isArticleFavourite(getActivity(), mArticle.getId());
                                getView().findViewById(R.id.article_new_favourite).setSelected(isFavourite);
                                ((TextView) getView().findViewById(R.id.article_new_share_text)).setText(mArticle.getShareCount() > 0 ? "+" + mArticle.getShareCount() : "");
                                ((TextView) getView().findViewById(R.id.article_new_comment_text)).setText(mArticle.getCommentCount() > 0 ? "+" + mArticle.getCommentCount() : "");
                                getView().findViewById(R.id.article_more_report_layout).setVisibility(mArticle.canShowReportMistakeInBodyOfArticle(getActivity()) ? View.VISIBLE : View.GONE);

                                if (((ArticleActivity) getActivity()).getCurrentPosition() == mPosition
                                        || (!TextUtils.isEmpty(getTag()) && getTag().equals("article"))) {
                                    setFragmentVisible(true);
                                }

                                proceedWithCommentsCommon(getView());
                                possiblyStartHalfSubscriptionFragment();

                                sendStat();
                            } else if (mArticle.getHadIssuesDuringDownloading()) {
                                getView().findViewById(R.id.article_error_occured).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                        ((LeFenbelixApplicationInterface) getActivity().getApplication()).handleException(e);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handleViewFlipperLifecycle(2);
    }

    /*
        Taboola
     */

    @Override
    public void onRecommendationsFailed(Throwable throwable) {
        if (getActivity() != null) {
            if (getActivity().getApplication() instanceof LeFenbelixApplicationInterface && throwable instanceof Exception) {
                ((LeFenbelixApplicationInterface) getActivity().getApplication()).handleException((Exception) throwable);
            }

            Map<String, Object> map = new HashMap<>();
            map.put("ad_provider", "Taboola");
            map.put("placement_id", "article");
            map.put("ad_error_code", throwable.toString());
            StatsManager.handleStat(getActivity(), 6, map);
        }
    }

    @Override
    public void onRecommendationsFetched(TBRecommendationsResponse response) {
        mTaboolaItems = TaboolaUtils.getTaboolaItems(response, "Below Article App Feed Thumbnails X");
        proceedWithTaboolaRecommendationsSuccess();
    }

    @Override
    public void onResume() {
        super.onResume();
        handleViewFlipperLifecycle(1);
    }

    @Override
    public void onStart() {
        super.onStart();

        mRestrictionBlockStatWasSend = false;
        mCanSendStat = true;
        setDimensionsData();
        setCreateRecipeCollectionViews();
        sendStat();
        mLifecycleAdHandler.resume();
        handleWebViewLifecycle(1);
        possiblyStartLivePostRunnable(true);
        possiblyStartHalfSubscriptionFragment();
        possiblyStartRecipeTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLifecycleAdHandler.pause();
        handleWebViewLifecycle(2);
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mRecipeTimerHandler.removeCallbacks(mRecipeTimerRunnable);
        mLivePostHandler.removeCallbacks(mLivePostRunnable);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RecommendationsList) view.findViewById(R.id.recommendations_list)).setOnRecommendationClickListener(mOnRecommendationClickListener);
    }

    @Override
    protected void populateArguments(Bundle bundle) {
        mPosition = bundle.getInt("position");
        mId = bundle.getString("article_id");
        mUrl = bundle.getString("url");
        mOriginalCategory = bundle.getLong("original_category", -1L);
        mArticlePositionType = bundle.getInt("article_position_type", 0);
        mArticleFrom = bundle.getInt("articles_from");
    }

    public void proceedWithBottomPartOfArticle(View view) {
        processRecommendedArticles(view);

        proceedWithPartnerBottom(view);

        proceedWithCommentsBottomPart(view);

        handleElectionWidget(view);

        proceedWithTags(view);

        proceedWithThm(view);

        ((TextView) view.findViewById(R.id.article_comment_button_text)).setText(mArticle.getCommentCount() > 0
                ? getString(R.string.article_comments, mArticle.getCommentCount())
                : getString(R.string.article_no_comments));

        if (mArticle.getCommentCount() > 0) {
            view.findViewById(R.id.article_no_comments_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.article_no_comments_layout).setVisibility(View.VISIBLE);
            int stringId;
            if (mArticle.getType() == ArticleType.RECIPE) {
                stringId = mArticle.isCommentAllowed() ? R.string.article_recipe_no_comments_info : R.string.article_recipe_no_comments_possible;
            } else {
                stringId = mArticle.isCommentAllowed() ? R.string.article_no_comments_info : R.string.article_no_comments_possible;
            }
            ((TextView) view.findViewById(R.id.article_no_comments_info)).setText(stringId);
        }

        if (ArticleCommons.SPECIAL_MADAME_CHANGES) {
            getView().findViewById(R.id.article_madame_bottom_line).setVisibility(View.VISIBLE);
        }

        ((ViewGroup) view.findViewById(R.id.report_issue_after_bottom_ads)).removeAllViews();
        ((ViewGroup) view.findViewById(R.id.report_issue_before_bottom_ads)).removeAllViews();
        if (mArticle.canShowReportMistakeInBodyOfArticle(getActivity())) {
            final ViewGroup container = CommonsBase.sConfiguration.isReportIssueAfterBottomAds() ? (ViewGroup) view.findViewById(R.id.report_issue_after_bottom_ads) : (ViewGroup) view.findViewById(R.id.report_issue_before_bottom_ads);
            final View reportIssueContainer = LayoutInflater.from(getActivity()).inflate(R.layout.view_new_article_report_issue, null);
            container.addView(reportIssueContainer);
            view.findViewById(R.id.article_button_report_issue).setOnClickListener(this);
        }
    }


}

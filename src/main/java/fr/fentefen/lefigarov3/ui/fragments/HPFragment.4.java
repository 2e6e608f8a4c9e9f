package fr.fentefen.lefigarov3.ui.fragments;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.taboola.android.api.TBRecommendationRequestCallback;
import com.taboola.android.api.TBTextView;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.ArticleHpCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.model.TaboolaItem;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType;
import fr.fentefen.lefigarov3.data.model.graphql.OtherHpItemObject;
import fr.fentefen.lefigarov3.data.model.helper.SectionUpdate;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.music.common.MusicServiceConnection;
import fr.fentefen.lefigarov3.ui.activities.helper.SnackMessageSimplified;
import fr.fentefen.lefigarov3.ui.fragments.helpers.HpFragmentContainer;
import fr.fentefen.lefigarov3.ui.fragments.helpers.SearchSentence;
import fr.fentefen.lefigarov3.utils.QCMUtils;
import fr.fentefen.lefigarov3.utils.RateMeUtils;
import fr.fentefen.lefigarov3.utils.TaboolaUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HPFragment extends BaseFragment implements TBRecommendationRequestCallback,
        LoaderManager.LoaderCallbacks<Cursor>, SectionUpdate, OnePlusXHostListener {

    private static final int[] PELLICULE_ARTICLES = {R.id.article_1, R.id.article_2, R.id.article_3, R.id.article_4};
    private static final int[] FLASH_ARTICLES = {R.id.flash_1, R.id.flash_2, R.id.flash_3};

    protected List<HPItem> mFavourites = new ArrayList<>();
    protected boolean mIsMoreFavourites = false;

    protected List<HPItem> mItems = new ArrayList<>();
    protected long mCategoryId;

    protected HPAdapter mAdapter;

    protected FavouritesAdapter mFavouriteAdapter;

    private boolean mIsLoading = false;

    private boolean mIsThereAnyHotTagsToShow = false;
    private int mCardsMargin = 0;

    private boolean mIsFragmentVisible;

    private List<TaboolaItem> mTaboolaItems = null;
    private TaboolaAdapter mTaboolaAdapter = null;

    private boolean mFlashesSection = false;
    private List<ArticleBase> mFlashes = new ArrayList<>();

    private String mOnStartTextToast = null;
    private PlaybackStateCompat playbackStateCompat = null;

    private VideoView videoView;
    private String videoViewUrl;
    private Map<String, String> mOnePlusXAudience;

    private MusicServiceConnection musicServiceConnection = null;

    private Map<String, Object> videoStats = new HashMap<>();

    protected SwipeRefreshLayout mSwipeRefreshLayout;


    public void fragmentShouldDisplayToastOnStart(String message) {
        mOnStartTextToast = message;
    }

    protected abstract int getViewId(int type);

    protected abstract void bindView(View view, int position, HPItem item, int option);

    protected abstract void fillView(View view, int position);

    protected abstract void handleMainLoaderItems();

    protected int getLoaderId() {
        return (int) mCategoryId + 3000;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        populateArguments(savedInstanceState);
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putLong("category_id", mCategoryId);
        outState.putBoolean("visible", mIsFragmentVisible);
    }

    @Override
    public void setOnePlusXAudience(Map<String, String> audience) {
        mOnePlusXAudience = audience;
    }

    private void changeRadioAnimationColor(LottieAnimationView animationView, int color) {
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                info -> new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    private boolean isPlaying() {
        return musicServiceConnection != null && musicServiceConnection.getTransportControls() != null
                && playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    protected void proceedWithArticleBaseLinkProfile(View view, ArticleBaseLinkProfile articleBaseLinkProfile) {
        if (view != null && articleBaseLinkProfile != null) {
            if (articleBaseLinkProfile.getArticleBase() != null) {
                proceedWithArticle(view, articleBaseLinkProfile.getArticleBase());
            } else if (articleBaseLinkProfile.getLinkProfile() != null) {
                proceedWithLink(view, articleBaseLinkProfile.getLinkProfile());
            }
        }
    }

    protected void proceedWithQCM(View view, ArticleBase article) {
        if (getActivity() != null) {
            if (view.findViewById(R.id.text) != null) {
                ((TextView) view.findViewById(R.id.text)).setText(article.getTitle());
                QCMUtils.proceedWithQCM(LayoutInflater.from(getActivity()), view, article.getPoll(), false, "HP");
            }
        }
    }

    protected void proceedWithTaboolaSingleItem(View view, final TaboolaItem taboolaItem) {
        ImageView imageView = view.findViewById(R.id.image);
        if (!TextUtils.isEmpty(taboolaItem.getImage())) {
            Picasso.get().load(taboolaItem.getImage()).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.placeholder);
        }

        ((TextView) view.findViewById(R.id.title)).setText(taboolaItem.getTitle());
        ((TextView) view.findViewById(R.id.partner_par)).setText("Par " + taboolaItem.getSource());

        TBTextView title = taboolaItem.getRecommendationItem().getTitleView(getContext());
        if (title.getParent() != null) {
            ((ViewGroup) title.getParent()).removeView(title);
        }
        title.setTextColor(Color.TRANSPARENT);
        title.setTextSize(0);
        ((ViewGroup) view.findViewById(R.id.taboola_fake_view)).addView(title);

        view.findViewById(fr.fentefen.ads.R.id.clickable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() != null) {
                    Map<String, Object> stats = new HashMap<>();
                    stats.put("ad_provider", "Taboola");
                    stats.put("ad_type", !taboolaItem.isOrganic() ? "Paid" : "Recommended");
                    StatsManager.handleStat(getContext(), 4, stats);
                }
                if (!taboolaItem.isOrganic()) {
                    taboolaItem.getRecommendationItem().handleClick(getContext());
                } else if (!TextUtils.isEmpty(taboolaItem.getUrl())) {
                    TaboolaUtils.openUrl(getActivity(), taboolaItem.getUrl()
                            + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr");
                }
            }
        });
    }

    public void resetView() {
        if (getView() != null) {
            getView().findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
            if (getParentFragment() != null && getParentFragment() instanceof SearchSentence) {
                if (((SearchSentence) getParentFragment()).isSearchValid() != null) {
                    getView().findViewById(R.id.hot_tags_view).setVisibility(View.GONE);
                    getView().findViewById(R.id.hot_tags_view_empty).setVisibility(View.GONE);
                    getView().findViewById(R.id.hp_placeholder).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.hp_placeholder).setVisibility(View.GONE);
                    if (mIsThereAnyHotTagsToShow) {
                        getView().findViewById(R.id.hot_tags_view).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.hot_tags_view_empty).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.hot_tags_view).setVisibility(View.GONE);
                        getView().findViewById(R.id.hot_tags_view_empty).setVisibility(View.VISIBLE);
                    }
                }
                getView().findViewById(R.id.search_no_result_layout).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.hp_placeholder).setVisibility(View.VISIBLE);
            }
        }
        handleShimmerAnimation();
    }

    public void setFragmentVisible(boolean isVisible) {
        mIsFragmentVisible = isVisible;
        if (isVisible) {
            startIndexing();
        } else {
            stopIndexing();
        }
    }

    protected void showSnack(String message) {
        if (getActivity() != null && getActivity() instanceof SnackMessageSimplified) {
            ((SnackMessageSimplified) getActivity()).showSnack(message);
        } else {
            View view = getView();
            if (getParentFragment() != null) {
                view = getParentFragment().getView();
            }
            if (view != null) {
                Snackbar snack = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
                UtilsBase.formatSnackBar(snack.getView());
                snack.show();
            }
        }
    }

    @Override
    public void updateSection(HPItemType itemType, int method) {
        if (mItems != null && itemType != null) {
            for (int i = 0; i < mItems.size(); i++) {
                if (itemType.equals(mItems.get(i).getType())) {
                    switch (method) {
                        case 1:
                            mAdapter.notifyItemChanged(i);
                            break;
                        case 2:
                            mItems.remove(i);
                            mAdapter.notifyItemRemoved(i);
                            break;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            if (mFlashesSection && loader.getId() == 11000 && cursor.moveToFirst()) {
                mFlashes.clear();
                while (!cursor.isAfterLast()) {
                    HPItem item = HPItem.Companion.newInstance(cursor);
                    if (item != null && item.getItem() != null && item.getItem().getArticleBase() != null) {
                        mFlashes.add(item.getItem().getArticleBase());
                    }
                    cursor.moveToNext();
                }
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).getType() == HPItemType.FLASH) {
                        mAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            } else if (loader.getId() == getLoaderId() && getActivity() != null) {

                mItems.clear();
                mIsLoading = false;
                if (cursor.moveToFirst()) {
                    if (getView() != null) {
                        getView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
                        getView().findViewById(R.id.hp_error_occured).setVisibility(View.GONE);
                        getView().findViewById(R.id.hp_placeholder).setVisibility(View.GONE);
                        getView().findViewById(R.id.hot_tags_view).setVisibility(View.GONE);
                        getView().findViewById(R.id.hot_tags_view_empty).setVisibility(View.GONE);
                    }
                    while (!cursor.isAfterLast()) {
                        mItems.add(HPItem.Companion.newInstance(cursor));
                        cursor.moveToNext();
                    }
                    if ((mCategoryId == 74091L || mCategoryId == 74093L)
                            && mItems.size() == 1 && mItems.get(0) != null && mItems.get(0).getType() == HPItemType.NO_SEARCH_RESULT) {
                        mItems.clear();
                        getView().findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.hot_tags_view).setVisibility(View.GONE);
                        getView().findViewById(R.id.hot_tags_view_empty).setVisibility(View.GONE);
                        getView().findViewById(R.id.hp_placeholder).setVisibility(View.GONE);
                        getView().findViewById(R.id.search_no_result_layout).setVisibility(View.VISIBLE);
                    }
                } else {
                    resetView();
                }
                handleShimmerAnimation();

                if (mCategoryId == 74090L || mCategoryId == 74089L) {
                    mSwipeRefreshLayout.setEnabled(ArticleDirectDatabase.isThereAnyMauUneCategory(getContext()));
                }

                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).getType() == HPItemType.FLASH) {
                        mFlashesSection = true;
                        if (LoaderManager.getInstance(this).getLoader(11000) != null) {
                            LoaderManager.getInstance(this).restartLoader(11000, null, this);
                        } else {
                            LoaderManager.getInstance(this).initLoader(11000, null, this);
                        }
                        break;
                    }
                }

                handleMainLoaderItems();

                addAds();

                formatEvents();

                addFavouriteBloc(false);

                if (mCategoryId == 74088L && RateMeUtils.INSTANCE.canShowRateMe(getContext())) {
                    int position = getPossibleItemPosition(ArticleHpCommons.RATE_ME_WIDGET_POSITION);
                    if (mItems.size() > position) {
                        mItems.add(position, new HPItem(HPItemType.RATE_ME, null, null, null, null, null, null));
                    }
                }

                if (mCategoryId == 74101L && CommonsBase.IS_NEMO_BUILD && !TextUtils.isEmpty(CommonsBase.sConfiguration.getFenbelixTvLiveUrl())) {
                    if (mItems.size() > 0) {
                        mItems.add(0, new HPItem(HPItemType.LIVE_TV_FENBELIX, null, null, null, null, null, new OtherHpItemObject(null, CommonsBase.sConfiguration.getFenbelixTvLiveUrl(), false, 0, null)));
                    }
                }

                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
                if (((mCategoryId == 74097L || mCategoryId == 74096L) && getParentFragment() != null && getParentFragment() instanceof HpFragmentContainer)) {
                    ((HpFragmentContainer) getParentFragment()).itemsRefreshed();
                }

            } else if (loader.getId() == 13000) {

                mFavourites.clear();
                mIsMoreFavourites = false;
                int i = 0;
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        if (i < 5) {
                            if (HPItem.Companion.newInstance(cursor) != null) {
                                mFavourites.add(HPItem.Companion.newInstance(cursor));
                            } else {
                                i--;
                            }
                        } else {
                            mIsMoreFavourites = true;
                        }
                        i++;
                        cursor.moveToNext();
                    }
                }
                if (mFavourites.size() >= 3) {
                    addFavouriteBloc(true);
                } else {
                    hideSection(HPItemType.FAVOURITE);
                }
                if (mFavouriteAdapter != null) {
                    mFavouriteAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

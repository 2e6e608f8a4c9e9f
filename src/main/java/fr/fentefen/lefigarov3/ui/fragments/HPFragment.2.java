package fr.fentefen.lefigarov3.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.taboola.android.api.TBPlacementRequest;
import com.taboola.android.api.TBRecommendationRequestCallback;
import com.taboola.android.api.TBRecommendationsRequest;
import com.taboola.android.api.TBRecommendationsResponse;
import com.taboola.android.api.TaboolaApi;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.AdsCommons;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.ArticleHpCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.LifecycleAdHandler;
import fr.fentefen.lefigarov3.data.model.TaboolaItem;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType;
import fr.fentefen.lefigarov3.data.model.graphql.OtherHpItemObject;
import fr.fentefen.lefigarov3.data.model.helper.SectionUpdate;
import fr.fentefen.lefigarov3.data.model.tags.Tag;
import fr.fentefen.lefigarov3.data.model.tags.TagFamily;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.music.common.MusicServiceConnection;
import fr.fentefen.lefigarov3.music.media.MusicService;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.fragments.helpers.SearchSentence;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.TaboolaUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public abstract class HPFragment extends BaseFragment implements TBRecommendationRequestCallback, LoaderManager.LoaderCallbacks<Cursor>, SectionUpdate, OnePlusXHostListener {

    protected static final List<HPItemType> ITEMS_BEFORE_NOT_DIVIDING = new ArrayList<>(Arrays.asList(HPItemType.ENSEMBLE_NORMAL_ITEM,
            HPItemType.ENSEMBLE_MORE_ITEMS, HPItemType.EVENT_NORMAL));

    protected List<HPItem> mItems = new ArrayList<>();
    private boolean mIsThereAnyHotTagsToShow = false;
    private List<TaboolaItem> mTaboolaItems = null;
    private long mTaboolaResponseTime = 0;
    protected RecyclerView mRecyclerView;
    protected HPAdapter mAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected long mCategoryId;
    protected int mImageWidth;

    private LifecycleAdHandler mLifecycleAdHandler = new LifecycleAdHandler();
    private boolean mFlashesSection = false;
    private boolean mIsFragmentVisible;

    private static final int[] FLASH_ARTICLES = new int[]{R.id.flash_1, R.id.flash_2, R.id.flash_3};

    private MusicServiceConnection musicServiceConnection = null;
    private Map<String, Object> videoStats = new HashMap<>();

    public void clearItems() {
        if (mAdapter != null) {
            mItems.clear();
            mAdapter.notifyDataSetChanged();
            resetView();
        }
    }

    protected void formatEvents(){
        if(getActivity() != null) {
            List<HPItem> hpItemsToRemove = new ArrayList<>();
            Set<String> eventsSubscribed = null;
            for (HPItem hpItem : mItems) {
                if (HPItemType.EVENT_PUSH.equals(hpItem.getType())) {
                    if(eventsSubscribed == null){
                        eventsSubscribed = new TreeSet<>(getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getStringSet("com.fenbelix.tvmag.fr.settings.events_subscribed", new TreeSet<String>()));
                    }
                    if (!(!TextUtils.isEmpty(hpItem.getRemoteId()) && ArticleCommons.sEvents.get(hpItem.getRemoteId()) != null && ArticleCommons.sEvents.get(hpItem.getRemoteId()).isCurrentlyOngoing() && !eventsSubscribed.contains(hpItem.getRemoteId()))) {
                        hpItemsToRemove.add(hpItem);
                    }
                }
            }

            for (HPItem hpItem : hpItemsToRemove) {
                mItems.remove(hpItem);
            }
        }
    }

    protected void addAds() {
        String contextRemoteId = AdsUtils.getCategoryAdsId(mCategoryId);

        if(CommonsBase.IS_PREPROD){
            contextRemoteId = "lefigaro_test-accueil";
        }

        String[] adsRemoteIds = new String[AdsCommons.sNumberOfHpAdsIds];
        int[] adsPositions = new int[AdsCommons.sNumberOfHpAdsIds];
        if(CommonsBase.sIsTabletVersion){
            adsRemoteIds[0] = AdsUtils.getAdsBlocId(contextRemoteId, 1);
            adsPositions[0] = 1;
            adsRemoteIds[1] = AdsUtils.getAdsBlocId(contextRemoteId, 1);
            adsPositions[1] = 1;
            if(AdsCommons.sNumberOfHpAdsIds > 2){
                adsRemoteIds[2] = AdsUtils.getAdsBlocId(contextRemoteId, 1);
                adsPositions[2] = 1;
            }
        } else {
            adsRemoteIds[0] = AdsUtils.getAdsBlocId(contextRemoteId, 2);
            adsPositions[0] = 2;
            adsRemoteIds[1] = AdsUtils.getAdsBlocId(contextRemoteId, 3);
            adsPositions[1] = 3;
            if(AdsCommons.sNumberOfHpAdsIds > 2){
                adsRemoteIds[2] = AdsUtils.getAdsBlocId(contextRemoteId, 4);
                adsPositions[2] = 4;
            }
        }

        if (mCategoryId != 74089L && mCategoryId != 74089L) {
            List<HPItem> hpItemsToRemove = new ArrayList<>();
            int nexusIndex = 0, nexusArraysIndex;
            for (HPItem hpItem : mItems) {
                /* Format Ads */
                if (hpItem.getType() == HPItemType.AD_SLOT) {
                    boolean doesWeActuallyNeedAds = AdsUtils.canShowAds() && (CommonsBase.sConfiguration.isNexusEnable());
                    if (doesWeActuallyNeedAds) {
                        nexusArraysIndex = nexusIndex % AdsCommons.sNumberOfHpAdsIds;
                        hpItem.setRemoteId(adsRemoteIds[nexusArraysIndex]);
                        hpItem.setOtherHpItemObject(new OtherHpItemObject(null, null, false, adsPositions[nexusArraysIndex], null));
                        nexusIndex++;
                    } else {
                        hpItemsToRemove.add(hpItem);
                    }
                }
                if(!(CommonsBase.ADS_ENABLED && !UtilsBase.isPremium()) && hpItem.getType() == HPItemType.TABOOLA_AD){
                    hpItemsToRemove.add(hpItem);
                }
            }

            mItems.removeAll(hpItemsToRemove);

        } else if (CommonsBase.sConfiguration.getAdHpPositionFirst() > 0 && CommonsBase.sConfiguration.getAdHpPositionPeriod() > 1 && (CommonsBase.sConfiguration.isNexusEnable()) && AdsUtils.canShowAds()) {
            /* Insert an ad slot periodically */
            int idx = CommonsBase.sConfiguration.getAdHpPositionFirst();
            int nexusIndex = 0;
            while (idx < mItems.size()) {
                int nexusArraysIndex = nexusIndex % AdsCommons.sNumberOfHpAdsIds;
                mItems.add(idx, new HPItem(HPItemType.AD_SLOT, null, null, null, null, adsRemoteIds[nexusArraysIndex], new OtherHpItemObject(null, null, false, adsPositions[nexusArraysIndex], null)));
                idx += CommonsBase.sConfiguration.getAdHpPositionPeriod();
                nexusIndex++;
            }

        }
    }

    protected int getPossibleItemPosition(int position) {
        int wishPosition = position;
        while (position < mItems.size() && (mItems.get(position) != null) && ITEMS_BEFORE_NOT_DIVIDING.contains(mItems.get(position).getType())) {
            position++;
            wishPosition++;
        }
        return wishPosition;
    }

    protected int getPositionOfHPItemType(HPItemType hpItemType) {
        if (hpItemType != null) {
            for (int i = 0; i < mItems.size(); i++) {
                if (hpItemType.equals(mItems.get(i).getType())) {
                    return i;
                }
            }
        }
        return -1;
    }

    protected void handleSwipeRefreshLayout(View rootView) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.srl_main);
        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        if (mCategoryId == 74091L || mCategoryId == 74093L || mCategoryId == 74095L) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            rootView.findViewById(R.id.hp_button_refresh).setOnClickListener(view -> onRefreshButtonClicked(view));
            mSwipeRefreshLayout.setEnabled(true);

            /*
             * Setup refresh listener which triggers new data loading.
             */
            mSwipeRefreshLayout.setOnRefreshListener(() -> onSwipeRefresh());
        }
    }

    protected void hideSection(HPItemType hpItemType) {
        if (hpItemType != null) {
            int position = getPositionOfHPItemType(hpItemType);
            if (position >= 0) {
                mItems.remove(position);
                mAdapter.notifyItemRemoved(position);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getView() != null) {
            mRecyclerView = getView().findViewById(R.id.recycler);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            mAdapter = new HPAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }

        if (mIsFragmentVisible) {
            startIndexing();
        }

        resetView();

        mFeedbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("hp_download_error")) {
                    long downloadCategoryId = intent.getLongExtra("category_id", -1);
                    if (downloadCategoryId == mCategoryId && getView() != null) {
                        getView().findViewById(R.id.hp_error_occured).setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        /* Subscribe to Media Session Service */
        musicServiceConnection = MusicServiceConnection.Companion.getInstance(getActivity().getApplicationContext(), new ComponentName(getActivity().getApplicationContext(), MusicService.class));
        musicServiceConnection.getNowPlaying().observeForever((mediaMetadataCompat) -> onNowPlayingChanged(mediaMetadataCompat));
        musicServiceConnection.getPlaybackState().observeForever((playbackStateCompat) -> onPlaybackStateChanged(playbackStateCompat));

        LoaderManager.getInstance(this).initLoader(getLoaderId(), null, this);
    }

    protected void onBindTaboola(final View rootView) {

        if ((mTaboolaItems != null && System.currentTimeMillis() - mTaboolaResponseTime <= TimeUnit.MINUTES.toMillis(30L)) || !AdsUtils.canShowAdsBasedOnConsent()) {
            proceedWithTaboolaItems();
        } else {
            String taboolaCategoryUrl = getCategoryUrl();
            TBPlacementRequest tbPlacementRequest = new TBPlacementRequest("Home Page App Thumbnails X", 4)
                    .setThumbnailSize(mImageWidth / 2, (int) (mImageWidth / 1.7f) / 2)
                    .setTargetType("mix");
            TBRecommendationsRequest tbRecommendationRequest = new TBRecommendationsRequest(taboolaCategoryUrl, "home");
            tbRecommendationRequest.addPlacementRequest(tbPlacementRequest);
            TaboolaApi.getInstance().fetchRecommendations(tbRecommendationRequest, this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        defineCardsMargin();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == getLoaderId()) {
            return new CursorLoader(getActivity(), ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(mCategoryId), null, null, null, "position");
        } else if (id == 11000 && mFlashesSection) {
            return new CursorLoader(getActivity(), ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(CommonsBase.MAIN_FLASH_CATEGORY_ID), null, null, null, "position LIMIT " + FLASH_ARTICLES.length);
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sections, container, false);

        handleSwipeRefreshLayout(rootView);

        if (mCategoryId != 74089L && mCategoryId != 74090L) {
            View newsLayout = rootView.findViewById(R.id.news_layout);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) newsLayout.getLayoutParams();
            int offset = getResources().getDimensionPixelSize(R.dimen.activity_margin);

            if (UtilsBase.hasKitKat() && ArticleHpCommons.HP_HAS_TRANSPARENT_STATUS_BAR) {
                offset = offset + UtilsBase.getStatusBarHeight(getActivity());
            }

            if (!ArticleHpCommons.HP_HAS_SOLID_TOP_BAR && !ArticleHpCommons.HP_CATEGORIES_WITHOUT_BAR.contains(mCategoryId)) {
                offset = offset + (int) getResources().getDimensionPixelSize(R.dimen.toolbar_default_height);
            }
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, offset);
            layoutParams.topMargin = offset;
        }

        if (mCategoryId == 74091L || mCategoryId == 74093L) {
            List<String> hotTags = new ArrayList<>();
            if (ArticleCommons.sTagsFamily != null) {
                for (TagFamily tagFamily : ArticleCommons.sTagsFamily) {
                    if (tagFamily.isSearch() && tagFamily.getTags() != null) {
                        for (Tag tag : tagFamily.getTags()) {
                            if (tag != null && !TextUtils.isEmpty(tag.getName()) && !hotTags.contains(tag.getName())) {
                                hotTags.add(tag.getName());
                            }
                        }
                    }
                }
            }
            if (hotTags.size() > 0 && getParentFragment() != null && getParentFragment() instanceof SearchSentence) {
                mIsThereAnyHotTagsToShow = true;
                rootView.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.hot_tags_view).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.hot_tags_view_empty).setVisibility(View.GONE);

                ViewGroup hotTagsLayout = rootView.findViewById(R.id.hot_tags_layout);
                hotTagsLayout.removeAllViews();

                int idx = 0;
                for (String stringTag : hotTags) {
                    if (idx < 15) {
                        View tagView = inflater.inflate(R.layout.view_single_search_tag, null);
                        TextView tagText = tagView.findViewById(R.id.text);
                        tagText.setText(stringTag);
                        tagView.findViewById(R.id.text).setOnClickListener((view) -> onHotTagClicked(stringTag, view));
                        if (idx == 14 || idx == (hotTags.size() - 1)) {
                            tagView.findViewById(R.id.separator).setVisibility(View.GONE);
                        }
                        hotTagsLayout.addView(tagView);
                        idx++;
                    }
                }

            } else {
                rootView.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.hot_tags_view).setVisibility(View.GONE);
                rootView.findViewById(R.id.hot_tags_view_empty).setVisibility(View.VISIBLE);
            }

            View searchNoResultView = inflater.inflate(R.layout.view_search_no_result, rootView.findViewById(R.id.search_no_result_layout), false);
            searchNoResultView.findViewById(R.id.reset_search).setOnClickListener((view) -> onResetSearchClicked(view));
            ((ViewGroup) rootView.findViewById(R.id.search_no_result_layout)).addView(searchNoResultView);
        }

        videoStats.clear();
        videoStats.put("video_type", "TNT");

        return rootView;
    }

    private BroadcastReceiver mFeedbackReceiver;

    @Override
    public void onDestroyView() {
        handleWebViewLifecycle(3);
        mLifecycleAdHandler.destroy();
        setFragmentVisible(false);
        releaseVideoView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        /* Stop the video */
        stopVideoView();

        /* Pause the view flippers */
        handleViewFlipperLifecycle(2);
    }

    /* TABOOLA CALLBACKS */

    @Override
    public void onRecommendationsFailed(Throwable error) {
        hideSection(HPItemType.TABOOLA_AD);

        if (error != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("ad_provider", "Taboola");
            params.put("placement_id", "List");
            params.put("ad_error_code", error.toString());
            StatsManager.handleStat(getActivity(), 6, params);

            if (error instanceof Exception && getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getActivity().getApplication()).handleException((Exception) error);
            }
        }
    }

    @Override
    public void onRecommendationsFetched(TBRecommendationsResponse tbRecommendationResponse) {
        mTaboolaItems = TaboolaUtils.getTaboolaItems(tbRecommendationResponse, "Home Page App Thumbnails X");

        if (mTaboolaItems != null && mTaboolaItems.size() > 0) {
            mTaboolaResponseTime = System.currentTimeMillis();
            proceedWithTaboolaItems();
        } else {
            hideSection(HPItemType.TABOOLA_AD);
        }
    }

    /* TABOOLA CALLBACKS */

    private void updateRadioWidgetState(boolean isPlaying) {
        if(getView() != null) {
            List<View> viewToUpdate = UtilsBase.getViewsByTag((ViewGroup) getView(), "radio_tag");
            for (View view: viewToUpdate) {
                handleSingleRadioView(view, isPlaying);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        prepareVideoView();

        /* Resume the view flippers */
        handleViewFlipperLifecycle(1);
    }
}

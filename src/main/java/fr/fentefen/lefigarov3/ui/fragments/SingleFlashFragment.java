/*
 * Shows a scrolling list of flash news items for a single category, grouped under day headers,
 * with an optional ad row on top and a loading row at the bottom. The category id and name come
 * from the arguments bundle. onActivityCreated sets up the list and the refresh controls,
 * schedules background work for page 0, and starts a CursorLoader over the category's section
 * rows. Each cursor delivery rebuilds mItems, which the adapter reads directly. Binding the last
 * row schedules the next page. A local broadcast receiver, registered between onStart and onStop,
 * shows the error view when a download for this category fails.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.ArticleHpCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.AdsManager;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.LifecycleAdHandler;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.work.GraphQLFlashesWorker;
import fr.fentefen.lefigarov3.helpers.BannerHostListener;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.FastDateFormat;

public class SingleFlashFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>  {

    /**
     * Statically shared formatters: HOUR_FORMAT gives a 24-hour time in the default locale, and
     * DATE_FORMAT gives a French weekday, day and month for day headers other than yesterday.
     */
    public final static FastDateFormat HOUR_FORMAT = FastDateFormat.getInstance("HH:mm");
    public final static FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("EEEE d MMMM", Locale.FRANCE);

    /**
     * Both arrays are indexed by article priority value in proceedWithFlashArticle, so that value
     * must stay within 0..2; only the highest priority uses the semibold font.
     */
    public static final int[] TITLE_COLOR = new int[] {R.color.flash_normal, R.color.flash_hot, R.color.flash_very_hot};
    public static final int[] TITLE_FONT = new int[] {R.font.sourcesanspro_regular, R.font.sourcesanspro_regular, R.font.sourcesanspro_semibold};

    /**
     * These marker strings share mItems with day header strings, and getItemViewType tells them
     * apart only by value.
     */
    private static final String LOADING_TAG = "LOADING";
    private static final String AD_TAG = "AD";

    /**
     * mIsLoading blocks repeated page requests; it is set when the last row binds and cleared only
     * when a non-empty cursor arrives. mCanLoadAd limits ad loading to one load per created ad
     * view.
     */
    private boolean mIsLoading = false;
    private boolean mCanLoadAd = true;
    /**
     * Holds ArticleBase objects, day header strings and the two marker strings, in display order.
     */
    private List<Object> mItems = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private FlashesAdapter mAdapter;

    private BroadcastReceiver mFeedbackReceiver;

    private long mFlashCategoryId;
    private String mFlashCategoryName;

    /**
     * Given to AdsManager; it is resumed in onStart, paused in onStop and destroyed with the view.
     */
    private LifecycleAdHandler mLifecycleAdHandler = new LifecycleAdHandler();

    /**
     * Sets the size in sp as the first entry of the user's FONT_SIZES row plus add; for example,
     * an entry of 20 with add -2 gives 18sp.
     */
    private static void changeFontSize(TextView textView, int add) {
        int fontSize = UtilsBase.getFontSizeIndex(textView.getContext());
        textView.setTextSize(CommonsBase.FONT_SIZES[fontSize][0] + add);
    }

    /**
     * The shimmer runs only while the fragment is started and the placeholder is visible, so
     * calling this from onStart and onStop keeps it in step with the lifecycle.
     */
    private void handleShimmerAnimation() {
        if (getView() != null) {
            if (mIsFragmentStarted && getView().findViewById(R.id.hp_placeholder).getVisibility() == View.VISIBLE) {
                ((ShimmerFrameLayout) getView().findViewById(R.id.hp_placeholder)).startShimmer();
            } else {
                ((ShimmerFrameLayout) getView().findViewById(R.id.hp_placeholder)).stopShimmer();
            }
        }
    }

    /**
     * Removes the ad row only from index 0, where onLoadFinished puts it, and re-arms mCanLoadAd
     * so a later ad row can load.
     */
    private void hideAd() {
        if (mItems.size() > 0 && mItems.get(0).equals(AD_TAG)) {
            mItems.remove(0);
            mAdapter.notifyItemRemoved(0);
            mCanLoadAd = true;
        }
    }

    /**
     * Only hides the error view and schedules work; the list itself changes only through the
     * loader callbacks.
     */
    private void makeDownload(int page) {
        if (getActivity() != null && getView() != null) {
            getView().findViewById(R.id.hp_error_occured).setVisibility(View.GONE);

            GraphQLFlashesWorker.Companion.scheduleWork(page, mFlashCategoryId);
        }
    }

    /**
     * Reads the fragment's mItems directly, so every change to that list must be followed by a
     * notify call on this adapter.
     */
    private class FlashesAdapter extends RecyclerView.Adapter<FlashesAdapter.ViewHolder> {

        private static final int CARD_TYPE_NORMAL = 1;
        private static final int CARD_TYPE_DAY = 2;
        private static final int CARD_TYPE_LOADING = 3;
        private static final int CARD_TYPE_AD = 4;

        @Override
        public FlashesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;

            // An unknown view type falls through to the normal flash card layout.
            switch (viewType) {
                default:
                case CARD_TYPE_NORMAL:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_new_flash, parent, false);
                    break;
                case CARD_TYPE_DAY:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_new_flash_date, parent, false);
                    break;
                case CARD_TYPE_AD:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_combined_ads_small, parent, false);
                    // A newly inflated ad view has no ad yet, so the next bind of this type is
                    // allowed to load one.
                    mCanLoadAd = true;
                    break;
                case CARD_TYPE_LOADING:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_spinner_view, parent, false);
                    ProgressBar progressSpinner = view.findViewById(R.id.spinner);
                    // Multiplying by black zeroes the drawable's own RGB, so the add term alone
                    // sets the grey tint.
                    progressSpinner.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(
                            0xFF000000, UtilsBase.getColor(getResources(), R.color.primary_grey_color3)));
                    break;
            }

            return new ViewHolder(view);

        }

        @Override
        public int getItemViewType(int position) {
            // ArticleBase is checked first; any other value that is not a marker is treated as a
            // day header.
            if (mItems.get(position) instanceof ArticleBase) {
                return CARD_TYPE_NORMAL;
            }
            else if (mItems.get(position).equals(AD_TAG)) {
                return CARD_TYPE_AD;
            }
            else if (mItems.get(position).equals(LOADING_TAG)) {
                return CARD_TYPE_LOADING;
            }

            return CARD_TYPE_DAY;
        }

        @Override
        public void onBindViewHolder(FlashesAdapter.ViewHolder holder, int position) {
            View view = holder.itemView;

            switch (getItemViewType(position)) {
                case CARD_TYPE_NORMAL:
                    proceedWithFlashArticle(getActivity(), view, (ArticleBase) mItems.get(position), mFlashCategoryId);

                    View innerView = view.findViewById(R.id.main_view);
                    // Recycled views keep their padding, so both branches set it. The first row,
                    // or row 1 when the ad marker holds row 0 for non-premium users, gets the
                    // larger top margin.
                    if (position == 0 || (position == 1 && !UtilsBase.isPremium())) {
                        view.findViewById(R.id.main_view).setPadding(innerView.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.activity_margin), innerView.getPaddingRight(), innerView.getPaddingBottom());
                    } else {
                        view.findViewById(R.id.main_view).setPadding(innerView.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.default_items_padding), innerView.getPaddingRight(), innerView.getPaddingBottom());
                    }
                    break;
                case CARD_TYPE_DAY:
                    ((TextView) view.findViewById(R.id.title)).setText((String) mItems.get(position));
                    // Day headers are drawn six sizes below the base size, and flash text two
                    // below.
                    changeFontSize((TextView) view.findViewById(R.id.title), -6);
                    break;
                case CARD_TYPE_AD:
                    // A rebind of the same ad holder, for example after notifyDataSetChanged, does
                    // not reload the ad until onCreateViewHolder or hideAd re-arms the flag.
                    if (mCanLoadAd) {
                        mCanLoadAd = false;
                        proceedWithAd(holder.itemView);
                    }
                    break;
                default:
                    break;
            }

            // Reaching the last row starts the next page unless the list counts as full or a
            // request is already pending.
            if (position == mItems.size() - 1 && !isFullyLoaded() && !mIsLoading) {

                mIsLoading = true;

                // Pages are counted as 20 rows, including headers and markers. For example, a last
                // position of 40 gives 41 / 20 = page 2, and position 19 gives page 1.
                int page = (position + 1) / 20;

                makeDownload(page);

                // Only pages after the first paginated one are reported, under event 6003 with the
                // value "flash_<page>".
                if (page > 1) {
                    Map<String, Object> stat = new HashMap<>();
                    stat.put("value", "flash_" + page);
                    StatsManager.handleStat(getActivity(), 6003, stat);

                }

            }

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

    /**
     * The argument keys match the ones restoreState reads back.
     */
    public static SingleFlashFragment newInstance(long categoryId, String categoryName) {

        SingleFlashFragment fragment = new SingleFlashFragment();

        Bundle args = new Bundle();

        args.putLong("category_id", categoryId);
        args.putString("name", categoryName);

        fragment.setArguments(args);

        return fragment;

    }

    @Override
    protected void populateArguments(Bundle args) {
        restoreState(args);
    }

    /**
     * This needs onCreateView to have set mRecyclerView. initLoader comes last because
     * onLoadFinished uses mAdapter and mSwipeRefreshLayout.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The retry button shows the placeholder again and reloads from page 0.
        getView().findViewById(R.id.hp_button_refresh).setOnClickListener(v -> {

            if (getView() != null) {
                getView().findViewById(R.id.hp_placeholder).setVisibility(View.VISIBLE);
            }

            makeDownload(0);

        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FlashesAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout = getView().findViewById(R.id.srl_main);

        makeDownload(0);

        // Pull-to-refresh reports event 23 with the category name and is_flash set, then reloads
        // page 0.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            Map<String, Object> stat = new HashMap<>();
            stat.put("graphql_id", "");
            stat.put("title", mFlashCategoryName);
            stat.put("url", "");
            stat.put("is_flash", true);
            StatsManager.handleStat(getActivity(), 23, stat);

            makeDownload(0);
        });

        mFeedbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // A missing category_id extra reads as -1, and errors for other categories are
                // ignored.
                if (intent.getAction().equals("hp_download_error")) {

                    long categoryId = intent.getLongExtra("category_id", -1);
                    if (categoryId == mFlashCategoryId && getView() != null) {
                        getView().findViewById(R.id.hp_error_occured).setVisibility(View.VISIBLE);
                    }

                }

            }
        };

        LoaderManager.getInstance(this).initLoader(getLoaderId(), null, this);

    }

    private int getLoaderId() {
        // Offsets the category id so each category gets its own loader id; for example, category
        // 12 uses 6012.
        return (int) mFlashCategoryId + 6000;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        if (id == getLoaderId()) {
            // There is no projection or selection, and rows are ordered by the "position" column,
            // which sets the display order.
            return new CursorLoader(getActivity(), ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(mFlashCategoryId), null, null, null, "position");
        }

        return null;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and finds the recycler; everything else waits for onActivityCreated, when
        // getView() is available.
        View view = inflater.inflate(R.layout.fragment_flash_single, container, false);
        mRecyclerView = view.findViewById(R.id.recycler);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The ad handler is torn down before the base class releases the view.
        mLifecycleAdHandler.destroy();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The receiver lives only from start to stop, so errors broadcast while the fragment is
        // stopped are not shown.
        IntentFilter filter = new IntentFilter();
        filter.addAction("hp_download_error");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mFeedbackReceiver, filter);

        mLifecycleAdHandler.resume();

        handleShimmerAnimation();

    }

    @Override
    public void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mFeedbackReceiver);

        mLifecycleAdHandler.pause();

        handleShimmerAnimation();

    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // A missing id reads as 0 and a missing name as null.
        mFlashCategoryId = savedInstanceState.getLong("category_id", 0);
        mFlashCategoryName = savedInstanceState.getString("name");
    }

    @Override
    protected void saveState(Bundle savedInstanceState) {
        savedInstanceState.putLong("category_id", mFlashCategoryId);
        savedInstanceState.putString("name", mFlashCategoryName);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Deliveries for other loaders and closed cursors are ignored.
        if (loader.getId() == getLoaderId() && data != null && !data.isClosed()) {

            // The list is cleared even for an empty cursor. In that case mIsLoading and the
            // placeholder stay as they were, and the adapter is still notified below.
            mItems.clear();

            if (data.moveToFirst()) {

                mIsLoading = false;
                getView().findViewById(R.id.hp_error_occured).setVisibility(View.GONE);
                getView().findViewById(R.id.hp_placeholder).setVisibility(View.GONE);

                if (!UtilsBase.isPremium()) {
                    mItems.add(AD_TAG);
                }

                // dateFor marks the start of the day whose articles need no new header. It starts
                // at today, so today's articles get no header.
                long dateFor = UtilsBase.getTimeMillisOfStartDay(System.currentTimeMillis(), 0);
                String lastArticleId = null;

                while (!data.isAfterLast()) {

                    HPItem item = HPItem.Companion.newInstance(data);
                    if (item != null && item.getItem() != null && item.getItem().getArticleBase() != null) {
                        ArticleBase article = item.getItem().getArticleBase();
                        // An article outside the current day window gets a header before it: the
                        // yesterday string if its day start matches the offset -1 day start,
                        // otherwise the formatted date. The window then moves to that article's
                        // day, so later articles from the same day get no further header.
                        if (article.getCreatedTimestamp() < dateFor || article.getCreatedTimestamp() > (dateFor + TimeUnit.DAYS.toMillis(1))) {
                            if (UtilsBase.getTimeMillisOfStartDay(article.getCreatedTimestamp(), 0) == UtilsBase.getTimeMillisOfStartDay(System.currentTimeMillis(), -1)) {
                                mItems.add(getString(R.string.flash_yesterday));
                            } else {
                                mItems.add(DATE_FORMAT.format(new Date(article.getCreatedTimestamp())));
                            }
                            dateFor = UtilsBase.getTimeMillisOfStartDay(article.getCreatedTimestamp(), 0);
                        }

                        // Only a duplicate id directly after the same id is skipped; non-adjacent
                        // duplicates are still listed.
                        if (!article.getId().equals(lastArticleId)) {
                            mItems.add(article);
                            lastArticleId = article.getId();
                        }

                    }
                    data.moveToNext();
                }

                // The loading row is what lets the adapter reach a last position that triggers the
                // next page.
                if (!isFullyLoaded()) {
                    mItems.add(LOADING_TAG);
                }

            }

            // Stops the pull-to-refresh spinner on every valid delivery, even an empty one.
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private boolean isFullyLoaded() {
        // This is true only when the size is 399 to 418: for example, 399 gives 400 / 20 = 20, and
        // 419 gives 21.
        return (((mItems.size() + 1) / 20) == 20);
    }

    /**
     * A public static method, so any view with the hour, title and main_view ids can be filled
     * from an article. For premium articles, when HP_CAN_HAVE_PREMIUM allows it, a non-breaking
     * space and a coloured character are added to the HTML title.
     */
    public static void proceedWithFlashArticle(Activity activity, View view, ArticleBase article, long categoryId) {

        ((TextView) view.findViewById(R.id.hour)).setText(HOUR_FORMAT.format(new Date(article.getCreatedTimestamp())));
        ((TextView) view.findViewById(R.id.title)).setText(Html.fromHtml(article.getTitle() + (((article.isPremium() && ArticleHpCommons.HP_CAN_HAVE_PREMIUM) ? "\u00A0<font color=#e9b528>\u0498</font>" : ""))));

        changeFontSize((TextView) view.findViewById(R.id.title), -2);
        changeFontSize((TextView) view.findViewById(R.id.hour), -2);

        // Read articles keep their priority colour at alpha 128, about half opacity, for both the
        // hour and the title.
        int colorToUse = UtilsBase.getColor(view.getContext().getResources(), TITLE_COLOR[article.getPriority().getValue()]);
        if (article.isRead()) {
            colorToUse = UtilsBase.getAlphaColour(128, colorToUse);
        }
        Typeface typefaceToUse = ResourcesCompat.getFont(view.getContext(), TITLE_FONT[article.getPriority().getValue()]);

        ((TextView) view.findViewById(R.id.hour)).setTextColor(colorToUse);
        ((TextView) view.findViewById(R.id.hour)).setTypeface(typefaceToUse);
        ((TextView) view.findViewById(R.id.title)).setTextColor(colorToUse);
        ((TextView) view.findViewById(R.id.title)).setTypeface(typefaceToUse);

        // The click handler is attached only when the application implements
        // LeFenbelixApplicationInterface. It opens activity 4 with the category, the article id
        // and the article list built from this section's rows.
        if (activity != null && activity.getApplication() instanceof LeFenbelixApplicationInterface) {
            view.findViewById(R.id.main_view).setOnClickListener(view1 -> {
                Map<String, Object> extras = new HashMap<>();
                extras.put("category_id", categoryId);
                extras.put("article_id", article.getId());
                extras.put("articles", ArticleDirectDatabase.getArticleToOpenFromSection(view.getContext(), categoryId));
                extras.put("article_from", 1);

                ((LeFenbelixApplicationInterface) activity.getApplication()).openActivity(view.getContext(), 4, extras);

            });
        }

    }

    /**
     * The ad width is the screen width minus two activity margins. For example, a 1080px screen
     * with 48px margins gives 984px; against 300dp at 3x density (900px), the backfill view scales
     * by about 1.09.
     */
    private void proceedWithAd(View view) {

        int adsWidth = UtilsBase.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.activity_margin) * 2;

        if (view.findViewById(R.id.premium_info) != null) {
            view.findViewById(R.id.premium_info).setVisibility(View.GONE);
            float scaleBackAd = (((float) adsWidth) / UtilsBase.dpToPx(getActivity(), CommonsBase.sIsTabletVersion ? 320.0F : 300.0F));
            view.findViewById(R.id.premium_info).setScaleX(scaleBackAd);
            view.findViewById(R.id.premium_info).setScaleY(scaleBackAd);
        }

        // The bloc id is derived from the default ads id with bloc index 1.
        String rubriqueId = AdsUtils.getAdsBlocId(AdsUtils.getDefaultAdsId(), 1);

        AdsManager.initializeAndLoadAd(getActivity(), view, rubriqueId, 1, null, "http://www.news.example/", new BannerHostListener() {
            @Override
            public void adFailed() {
                if (view.findViewById(R.id.premium_info) != null) {
                    view.findViewById(R.id.premium_info).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.combined_ads_banner).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.premium_backfill_clickable).setOnClickListener(v -> {
                        if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                            Map<String, Object> extras = new HashMap<>();
                            extras.put("location", 5);
                            extras.put("url", "https://www.news.example/flash-actu");
                            ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 15, extras);
                        }
                    });
                } else {
                    hideAd();
                }
            }

            @Override
            public Map<String, String> getOnePlusXAudience() {
                // No audience data is supplied for this banner.
                return null;
            }
        }, mLifecycleAdHandler, null, 1);

    }

}

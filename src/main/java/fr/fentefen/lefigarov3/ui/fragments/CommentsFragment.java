/*
 * Shows the threaded, paginated comments of one article resource, fetched from a GraphQL endpoint
 * ten at a time. onActivityCreated attaches the RecyclerView adapter and requests page 1; each
 * response merges into mComments, and buildItems flattens that tree into mItems (an optional ad or
 * restriction row, comments depth-first with their expanded replies, then a trailing loader row).
 * Binding the trailing loader row asks for the next page, and expanding a comment fetches its
 * replies through processReplies. mIsLoading and mCurrentPage are shared by every page request and
 * are rolled back on failure. proceedWithRestrictedBloc and a one-second countdown keep the
 * premium-only subscription block in step with the user's state.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;

import fr.fentefen.comments.R;
import fr.fentefen.lefigarov3.CommentsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.communication.CommentsGraphQLRestClient;
import fr.fentefen.lefigarov3.data.AdsManager;
import fr.fentefen.lefigarov3.data.LifecycleAdHandler;
import fr.fentefen.lefigarov3.data.model.Comment;
import fr.fentefen.lefigarov3.data.model.ReportCommentResponse;
import fr.fentefen.lefigarov3.data.model.helper.CommentsResponse;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.BannerHostListener;
import fr.fentefen.lefigarov3.ui.activities.helper.ArticleFragmentHostActivity;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.BaseActivityHelper;
import fr.fentefen.lefigarov3.utils.CommentsUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.time.FastDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles every click of the screen itself and of the in-list restriction row through one onClick,
 * dispatched by view id.
 */
public class CommentsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = CommentsFragment.class.getSimpleName();
    /**
     * Set as the view tag of every inflated comment row.
     */
    private static final String COMMENT_TAG = "COMMENT";
    /**
     * Marks both the trailing loader entry in mItems and its row view; the adapter maps it to
     * TYPE_LAST_LOADING only as the fallback for any String that is not one of the other markers.
     */
    private static final String LOADING_TAG = "LOADING";
    private static final String INNER_LOADING_TAG = "INNER_LOADING";
    private static final String ADS_TAG = "ADS";
    private static final String RESTRICTION_TAG = "RESTRICTION";

    /**
     * Quoted parts are literal text, so output reads "le", the day/month/year, "à", then hours and
     * minutes; FastDateFormat is thread-safe, so one shared static instance is enough.
     */
    public static final FastDateFormat COMMENTS_DATE = FastDateFormat.getInstance("'le' dd/MM/yyyy 'à' HH':'mm");

    /**
     * One-based number of the next page to request; processComments increments it before the call
     * and restores it when the call fails.
     */
    private int mCurrentPage = 1;
    private String mResourceId;
    private String mSource;
    private String mUrl;
    private String mTitle, mLocation;
    /**
     * Id of the comment whose report overlay is open; set by a row's report button and read when
     * the send button is pressed.
     */
    private String mSignalCommentId = null;
    /**
     * Starts from the argument count and is overwritten by the server's count on every page
     * response that reaches a live view.
     */
    private int mTotalComments;

    /**
     * Cleared once a page comes back empty; while set, buildItems appends the trailing loader that
     * triggers the next page.
     */
    private boolean mIsTherePossiblyMoreComments = true;

    /**
     * Turned off for good when an ad fails to load, so later rebuilds leave the ad row out.
     */
    private boolean mCanShowAds = true;
    /**
     * True between onStart and onStop; the shimmer placeholder only animates while it is set.
     */
    private boolean mIsStarted = false;

    /**
     * Top-level comments of all loaded pages; replies hang off each comment through getComments
     * and are not kept here directly.
     */
    private List<Comment> mComments = new ArrayList<>();
    /**
     * Flat list the adapter reads by position; holds Comment objects and String marker tags, and
     * is rebuilt from scratch by buildItems.
     */
    private List<Object> mItems = new ArrayList<>();

    /**
     * True while a page request is in flight, which stops processComments from starting a second
     * one.
     */
    private boolean mIsLoading;

    /**
     * Paused, resumed and destroyed with the fragment's lifecycle and handed to AdsManager for
     * each ad row.
     */
    private LifecycleAdHandler mLifecycleAdHandler = new LifecycleAdHandler();

    /**
     * First points at the block inside the fragment layout; onCreateViewHolder replaces it with
     * the in-list restriction row once that row is created.
     */
    private View mRestrictedLayout = null;
    private NewCommentsAdapter mCommentsAdapter;

    /**
     * Argument keys here match those read by restoreState and written by saveState, so either path
     * fills the same fields.
     */
    public static CommentsFragment newInstance(int commentsCount,
                                               String resourceId, String title, String url, String source, String location) {
        CommentsFragment frag = new CommentsFragment();
        Bundle args = new Bundle();
        args.putInt("article_total_comments", commentsCount);
        args.putString("resource_id", resourceId);
        args.putString("title", title);
        args.putString("url", url);
        args.putString("source", source);
        args.putString("location", location);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Arguments and saved state use the same keys, so restoring is reused for both.
     */
    @Override
    protected void populateArguments(Bundle args) {
        restoreState(args);
    }

    /**
     * The adapter must be assigned before buildItems runs from onStart or from a response, because
     * buildItems calls notifyDataSetChanged on it without a null check.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView mRelatedArticleList = (RecyclerView) getView().findViewById(R.id.comments_layout);
        mRelatedArticleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCommentsAdapter = new NewCommentsAdapter();
        mRelatedArticleList.setAdapter(mCommentsAdapter);
        setHeader();
        processComments();
    }

    /**
     * Ids come from both the fragment layout and the restriction row, which also registers this
     * fragment as its listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.comment_signal_cancel || v.getId() == R.id.comment_signal_background) {
            getView().findViewById(R.id.comment_signal_background).setVisibility(View.GONE);
        } else if (v.getId() == R.id.comment_signal_send) {
            // The mutation body is JSON with the stored comment id formatted in; the overlay is
            // hidden right after enqueueing, without waiting for the answer.
            CommentsGraphQLRestClient.getRestGraphQL().reportComment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    String.format("{\"variables\":{\"id\":\"%s\"},\"query\":\"mutation ReportComment($id: ID!) {reportComment(id: $id) {id}}\"}", mSignalCommentId))).enqueue(new Callback<ReportCommentResponse>() {
                @Override
                public void onResponse(Call<ReportCommentResponse> call, Response<ReportCommentResponse> response) {
                    // The response can arrive after the fragment has been detached, and getString
                    // needs an attached context, so both are checked first.
                    if (getActivity() != null && isAdded()) {
                        // Success needs a non-null body that reports itself valid; an HTTP error
                        // leaves body null and falls to the failure message.
                        if (response.body() != null && response.body().isValid()) {
                            StatsManager.handleStat(getActivity(), 20012, getBaseMap());
                            showSnackMessage(getString(R.string.article_comments_alert_successful));
                        } else {
                            showSnackMessage(getString(R.string.article_comments_alert_failure));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReportCommentResponse> call, Throwable t) {
                    if (getActivity() != null && isAdded()) {
                        showSnackMessage(getString(R.string.article_comments_alert_failure));
                    }
                }
            });
            getView().findViewById(R.id.comment_signal_background).setVisibility(View.GONE);
        } else if (v.getId() == R.id.comment_write) {
            // Only a host of type ArticleFragmentHostActivity can open the writing screen; in any
            // other host this click does nothing.
            if (getActivity() instanceof ArticleFragmentHostActivity) {
                // An empty token sends the user to login; with a token the writing screen opens
                // with a null comment, whereas a row's reply button passes the comment being
                // answered.
                if (TextUtils.isEmpty(CommonsBase.sAgoraToken)) {
                    if (getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                        StatsManager.handleStat(getActivity(), 11009, null);
                        BaseActivityHelper.openLoginWebViewActivity(getActivity(), 3, 2);
                    }
                } else {
                    StatsManager.handleStat(getActivity(), 20009, getBaseMap());
                    ((ArticleFragmentHostActivity) getActivity()).openPostComments(null, mResourceId, mTitle, mSource, mUrl);
                }
            }
        } else if (v.getId() == R.id.login_button_connect || v.getId() == R.id.login_button_connect_simple_subscribe
                || v.getId() == R.id.restriction_block_half_price_login) {
            // All three login buttons, in either layout, log the same stat with location "comment"
            // before opening the login web view.
            Map<String, Object> paramGroup = new HashMap<>();
            paramGroup.put("location", "comment");
            StatsManager.handleStat(getActivity(), 43, paramGroup);
            BaseActivityHelper.openLoginWebViewActivity(getActivity(), 3, 2);
        } else if (v.getId() == R.id.premium_create_account || v.getId() == R.id.premium_create_account_simple_subscribe
                || v.getId() == R.id.restriction_block_half_price_subscribe) {
            // The stat map gets a churn_offer only outside simple-subscription mode, preferring
            // the UtilsBase churn offer over the promo id of the special subscription offer.
            if (getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                Map<String, Object> map = getBaseMap();
                if (!CommentsCommons.SIMPLE_SUBSCRIPTION) {
                    if (UtilsBase.getChurnOffer() != null) {
                        map.put("churn_offer", UtilsBase.getChurnOffer());
                    } else if (CommonsBase.sSpecialSubscriptionOffer != null) {
                        map.put("churn_offer", CommonsBase.sSpecialSubscriptionOffer.getPromoId());
                    }
                }
                StatsManager.handleStat(getActivity(), 6004, map);
                // These parameters go to the application's openActivity, so the opened screen
                // knows which article started the subscription flow.
                Map<String, Object> paramGroup = new HashMap<>();
                paramGroup.put("location", 12);
                paramGroup.put("article_title", mTitle);
                paramGroup.put("url", mUrl);
                ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 15, paramGroup);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity's inflater is used rather than the one passed in.
        LayoutInflater mInflater = getActivity().getLayoutInflater();

        View view = mInflater.inflate(R.layout.fragment_comments, container, false);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.comment_signal_cancel).setOnClickListener(this);
        view.findViewById(R.id.comment_signal_background).setOnClickListener(this);
        view.findViewById(R.id.comment_signal_send).setOnClickListener(this);

        view.findViewById(R.id.comment_write).setOnClickListener(this);
        view.findViewById(R.id.login_button_connect).setOnClickListener(this);
        view.findViewById(R.id.login_button_connect_simple_subscribe).setOnClickListener(this);
        view.findViewById(R.id.premium_create_account).setOnClickListener(this);
        view.findViewById(R.id.premium_create_account_simple_subscribe).setOnClickListener(this);
        view.findViewById(R.id.restriction_block_half_price_subscribe).setOnClickListener(this);
        view.findViewById(R.id.restriction_block_half_price_login).setOnClickListener(this);
        mRestrictedLayout = view.findViewById(R.id.view_comments_restricted_layout);
        // In premium-only mode a non-premium user gets no write bar from the start;
        // proceedWithRestrictedBloc may show it again later.
        if (CommonsBase.sConfiguration.isCommentPremiumOnly() && !UtilsBase.isPremium()) {
            view.findViewById(R.id.comment_write_layout).setVisibility(View.GONE);
        }
        // Applied to the block in the fragment layout; the in-list row gets the same call when it
        // is created.
        CommentsUtils.setColorsAndTextInRestrictedLayout(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Ads are released before the view hierarchy they live in is torn down.
        mLifecycleAdHandler.destroy();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set before handleShimmerAnimation so the placeholder starts shimmering if it is still
        // visible.
        mIsStarted = true;
        mLifecycleAdHandler.resume();

        Map<String, Object> paramGroup = getBaseMap();
        paramGroup.put("location", mLocation);
        paramGroup.put("source", mSource);
        paramGroup.put("graphql_id", mResourceId);
        paramGroup.put("url", mUrl);
        paramGroup.put("title", mTitle);

        StatsManager.handleStat(getActivity(), 6002, paramGroup);
        handleShimmerAnimation();

        // Re-run on every start so premium, login and offer state changed while stopped is shown
        // again, and the item list is rebuilt for the same reason.
        proceedWithRestrictedBloc();
        buildItems();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared first so handleShimmerAnimation stops the shimmer.
        mIsStarted = false;
        mLifecycleAdHandler.pause();
        handleShimmerAnimation();
        // Stops the countdown runnable, which would otherwise reschedule itself every second while
        // the view exists.
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Only the argument fields are kept; loaded comments, page number and flags are not, so a
        // recreated fragment loads again from page 1.
        mTotalComments = savedInstanceState.getInt("article_total_comments");
        mResourceId = savedInstanceState.getString("resource_id");
        mTitle = savedInstanceState.getString("title");
        mUrl = savedInstanceState.getString("url");
        mSource = savedInstanceState.getString("source");
        mLocation = savedInstanceState.getString("location");
    }

    @Override
    protected void saveState(Bundle savedInstanceState) {
        savedInstanceState.putInt("article_total_comments", mTotalComments);
        savedInstanceState.putString("resource_id", mResourceId);
        savedInstanceState.putString("title", mTitle);
        savedInstanceState.putString("url", mUrl);
        savedInstanceState.putString("source", mSource);
        savedInstanceState.putString("location", mLocation);
    }

    /**
     * Returns a new map on each call, so callers can add keys without affecting other stats.
     */
    private Map<String, Object> getBaseMap() {
        Map<String, Object> paramGroup = new HashMap<>();
        paramGroup.put("graphql_id", mResourceId);
        paramGroup.put("article_title", mTitle);
        paramGroup.put("source", mSource);
        paramGroup.put("url", mUrl);
        return paramGroup;
    }

    public void showPostMessage() {
        // Does nothing once the view is gone.
        if (getView() != null) {
            getView().findViewById(R.id.comments_info_layout).setVisibility(View.VISIBLE);
        }
    }

    public void showSnackMessage(String message) {
        if (getView() != null) {
            Snackbar snackBar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
            UtilsBase.formatSnackBar(snackBar.getView());
            snackBar.show();
        }
    }

    /**
     * Walks down the chain of last children: while the last comment is expanded and has replies,
     * it is marked as not last and the walk goes into its replies; otherwise it is marked as last.
     * For example, if the last reply R is expanded with replies a and b, R gets false and b gets
     * true, so the flag ends on the bottom-most visible row of the subtree. firstLevel picks which
     * of the two flags is written.
     */
    private void setLastLevelInComments(List<Comment> comments, boolean firstLevel) {
        if (comments != null && comments.size() > 0) {
            if (comments.get(comments.size() - 1).isExpanded() && comments.get(comments.size() - 1).getComments() != null &&
                    comments.get(comments.size() - 1).getComments().size() != 0) {
                if (firstLevel) {
                    comments.get(comments.size() - 1).setLastLevel1(false);
                } else {
                    comments.get(comments.size() - 1).setLastLevel2(false);
                }
                setLastLevelInComments(comments.get(comments.size() - 1).getComments(), firstLevel);
            } else {
                if (firstLevel) {
                    comments.get(comments.size() - 1).setLastLevel1(true);
                } else {
                    comments.get(comments.size() - 1).setLastLevel2(true);
                }
            }
        }
    }

    /**
     * Reads mItems directly, so positions map one-to-one onto that list and every change has to go
     * through buildItems.
     */
    private class NewCommentsAdapter extends RecyclerView.Adapter<NewCommentsAdapter.ViewHolder> {
        private static final int TYPE_COMMENT = 1;
        private static final int TYPE_INNER_LOADING = 2;
        private static final int TYPE_AD = 3;
        private static final int TYPE_LAST_LOADING = 4;
        private static final int TYPE_RESTRICTION = 5;

        NewCommentsAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // Only String entries are markers; every other entry is treated as a Comment.
            if (mItems.get(position) instanceof String) {
                if (mItems.get(position).equals(INNER_LOADING_TAG)) {
                    return TYPE_INNER_LOADING;
                } else if (mItems.get(position).equals(ADS_TAG)) {
                    return TYPE_AD;
                } else if (mItems.get(position).equals(RESTRICTION_TAG)) {
                    return TYPE_RESTRICTION;
                } else {
                    return TYPE_LAST_LOADING;
                }
            } else {
                return TYPE_COMMENT;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case TYPE_AD:
                    // The ad is requested each time the row is bound; on failure ads are disabled
                    // and the list rebuilt, which removes this row.
                    AdsManager.initializeAndLoadAd(getActivity(), holder.itemView, AdsUtils.getAdsBlocId(AdsUtils.getDefaultAdsId(),
                            1), 1, null, mUrl, new BannerHostListener() {
                        @Override
                        public Map<String, String> getOnePlusXAudience() {
                            return null;
                        }

                        @Override
                        public void adFailed() {
                            mCanShowAds = false;
                            buildItems();
                        }
                    }, mLifecycleAdHandler, null, 1);
                    break;
                case TYPE_COMMENT:
                    final Comment comment = (Comment) mItems.get(position);
                    final View view = holder.itemView;
                    // Views of recycled holders are reset or overwritten below for each field,
                    // since a holder may have shown another comment.
                    CommentsFragment.fillBaseCommentInfo(view, comment);
                    // isFirst is set on the first comment of page 1 and the first reply of each
                    // fetched reply list, so those rows get no separator.
                    view.findViewById(R.id.separator).setVisibility(comment.isFirst() ? View.GONE : View.VISIBLE);
                    final ViewGroup.MarginLayoutParams viewMargin = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.margin_view).getLayoutParams();

                    // Only the very last row of the list gets the extra bottom space; every other
                    // row is set back to zero because holders are reused.
                    if (position == mItems.size() - 1) {
                        viewMargin.bottomMargin = getResources().getDimensionPixelSize(R.dimen.article_empty_space_bottom);
                    } else {
                        viewMargin.bottomMargin = 0;
                    }
                    // Top margin only for the first top-level comment, right below the header
                    // area.
                    if (comment.isFirst() && comment.getLevel() == 0) {
                        viewMargin.topMargin = getResources().getDimensionPixelSize(R.dimen.activity_one_and_half_margin);
                    } else {
                        viewMargin.topMargin = 0;
                    }
                    // Level 1 rows draw the main connector line and level 2 or deeper also draw
                    // the second; a row flagged as last gets a triple bottom margin so its line
                    // stops short of the row's bottom edge.
                    if (comment.getLevel() > 0) {
                        view.findViewById(R.id.main_line).setVisibility(View.VISIBLE);
                        final ViewGroup.MarginLayoutParams linePosition = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.main_line).getLayoutParams();
                        if (comment.isLastLevel1()) {
                            linePosition.bottomMargin = getResources().getDimensionPixelSize(R.dimen.activity_triple_margin);
                        } else {
                            linePosition.bottomMargin = 0;
                        }
                        if (comment.getLevel() > 1) {
                            view.findViewById(R.id.second_line).setVisibility(View.VISIBLE);
                            if (comment.isLastLevel2()) {
                                final ViewGroup.MarginLayoutParams linePosition2 = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.second_line).getLayoutParams();
                                linePosition2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.activity_triple_margin);
                            } else {
                                final ViewGroup.MarginLayoutParams linePosition2 = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.second_line).getLayoutParams();
                                linePosition2.bottomMargin = 0;
                            }
                        } else {
                            view.findViewById(R.id.second_line).setVisibility(View.GONE);
                        }
                    } else {
                        view.findViewById(R.id.main_line).setVisibility(View.GONE);
                        view.findViewById(R.id.second_line).setVisibility(View.GONE);
                    }

                    // The reply button is shown only on levels 0 and 1.
                    view.findViewById(R.id.comments_reply_full_layout).setVisibility(comment.getLevel() > 1 ? View.GONE : View.VISIBLE);
                    if (comment.getRepliedCount() > 0) {
                        // The expand control appears at any level when the server reports replies;
                        // its arrow state follows isExpanded.
                        view.findViewById(R.id.comments_more_full_layout).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.more_gfx).setSelected(comment.isExpanded());
                        ((TextView) view.findViewById(R.id.more)).setText(getResources().getQuantityString(R.plurals.comments_responses, comment.getRepliedCount(), comment.getRepliedCount()));
                        // A new listener is set on every bind so it captures the comment now shown
                        // in this recycled row.
                        view.findViewById(R.id.more_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stat is only logged when opening, not when closing.
                                if (!comment.isExpanded()) {
                                    StatsManager.handleStat(getActivity(), 20010, getBaseMap());
                                }

                                comment.setExpanded(!comment.isExpanded());
                                // Replies are fetched once; collapsing and reopening reuses the
                                // replies already stored on the comment.
                                if (comment.isExpanded() && (comment.getComments() == null || comment.getComments().size() == 0)) {
                                    processReplies(comment);
                                }

                                // While the fetch is pending, the rebuild shows an inner spinner
                                // under the comment (or collapses it again when offline).
                                buildItems();
                            }
                        });
                    } else {
                        view.findViewById(R.id.comments_more_full_layout).setVisibility(View.GONE);
                    }
                    view.findViewById(R.id.comment_reply).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() instanceof ArticleFragmentHostActivity) {
                                // Login opens only when there is no token and commenting is open
                                // to this user (not premium-only, or premium); every other case
                                // opens the writing screen with this comment as the target.
                                if (TextUtils.isEmpty(CommonsBase.sAgoraToken) &&
                                        (!CommonsBase.sConfiguration.isCommentPremiumOnly() || UtilsBase.isPremium())) {
                                    BaseActivityHelper.openLoginWebViewActivity(getActivity(), 3, 2);
                                } else {
                                    ((ArticleFragmentHostActivity) getActivity()).openPostComments(comment, mResourceId, mTitle, mSource, mUrl);
                                }
                            }
                        }
                    });
                    view.findViewById(R.id.comment_report).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatsManager.handleStat(getActivity(), 20011, getBaseMap());
                            // The id is stored before the overlay is shown so the send button
                            // reports this comment.
                            mSignalCommentId = comment.getId();
                            if (getView() != null) {
                                getView().findViewById(R.id.comment_signal_background).setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    break;
                case TYPE_LAST_LOADING:
                    // Binding the trailing loader row is what loads the next page as the user
                    // scrolls; processComments ignores the call while a request is running or
                    // without a network.
                    CommentsFragment.this.processComments();
                    break;
                case TYPE_RESTRICTION:
                    // The bound row is the current mRestrictedLayout, so this refreshes its
                    // buttons and offer block.
                    CommentsFragment.this.proceedWithRestrictedBloc();
                    break;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case TYPE_INNER_LOADING:
                case TYPE_LAST_LOADING:
                    // LightingColorFilter computes color * mul / 255 + add per channel; with a
                    // black multiplier the first term is 0, so the spinner is drawn entirely in
                    // the grey add color.
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.view_comment_spinner, parent, false);
                    ((ProgressBar) view.findViewById(R.id.spinner)).getIndeterminateDrawable()
                            .setColorFilter(new LightingColorFilter(Color.BLACK,
                                    UtilsBase.getColor(getResources(), R.color.primary_grey_color3)));
                    // Inner spinners share the layout but get no tag.
                    if (viewType == TYPE_LAST_LOADING) {
                        view.setTag(LOADING_TAG);
                    }
                    break;
                case TYPE_RESTRICTION:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.view_comments_restricted_full, parent, false);
                    view.findViewById(R.id.login_button_connect).setOnClickListener(CommentsFragment.this);
                    view.findViewById(R.id.login_button_connect_simple_subscribe).setOnClickListener(CommentsFragment.this);
                    view.findViewById(R.id.premium_create_account).setOnClickListener(CommentsFragment.this);
                    view.findViewById(R.id.premium_create_account_simple_subscribe).setOnClickListener(CommentsFragment.this);
                    view.findViewById(R.id.restriction_block_half_price_subscribe).setOnClickListener(CommentsFragment.this);
                    view.findViewById(R.id.restriction_block_half_price_login).setOnClickListener(CommentsFragment.this);
                    CommentsUtils.setColorsAndTextInRestrictedLayout(view);
                    // From now on proceedWithRestrictedBloc and the countdown update this in-list
                    // row instead of the block in the fragment layout.
                    CommentsFragment.this.mRestrictedLayout = view;
                    break;
                case TYPE_AD:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.view_combined_ads_small, parent, false);
                    break;
                default:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.view_single_comment, parent, false);
                    // setTextSize without a unit uses sp, so comment text is two sp smaller than
                    // the size chosen in the user's font setting.
                    CommentsFragment.changeFontSize((TextView) view.findViewById(R.id.comment), -2);
                    view.setTag(COMMENT_TAG);
                    break;
            }

            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * A bare holder; binding looks up child views on itemView each time.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Rebuilds the whole flat list. For example, with ads allowed, two top-level comments, the
     * first expanded with three loaded replies, and more pages possible, mItems becomes ADS, c1,
     * r1, r2, r3, c2, LOADING: seven rows.
     */
    private void buildItems() {
        mItems.clear();
        // The top row is an ad outside premium-only mode and a restriction row inside it, and only
        // for a non-premium user once at least one comment is loaded.
        if (!CommonsBase.sConfiguration.isCommentPremiumOnly()) {
            if (!UtilsBase.isPremium() && mCanShowAds && mComments.size() > 0 && CommonsBase.ADS_ENABLED) {
                mItems.add(ADS_TAG);
            }
        } else {
            if (!UtilsBase.isPremium() && mComments.size() > 0) {
                mItems.add(RESTRICTION_TAG);
            }
        }
        // Last-row flags must be recomputed before flattening because binding reads them to size
        // the connector lines.
        setLastLevelInComments();
        addComments(mComments);
        if (mIsTherePossiblyMoreComments) {
            mItems.add(LOADING_TAG);
        }
        // A full refresh is used because the list is rebuilt rather than edited in place.
        mCommentsAdapter.notifyDataSetChanged();
    }

    /**
     * Only the replies of expanded top-level comments are visited. Each expanded reply has its own
     * subtree marked with the level-2 flag; the last reply gets the level-1 flag itself when
     * collapsed, or passes it down its last-child chain when expanded, so the main line ends at
     * the bottom row of the last reply's subtree.
     */
    private void setLastLevelInComments() {
        if (mComments != null && mComments.size() > 0) {
            for (Comment comment : mComments) {
                if (comment.isExpanded() && comment.getComments() != null && comment.getComments().size() > 0) {
                    for (int i = 0; i < comment.getComments().size(); i++) {
                        Comment comment1 = comment.getComments().get(i);
                        if (comment1.isExpanded()) {
                            setLastLevelInComments(comment1.getComments(), false);
                        }
                        if (i == comment.getComments().size() - 1) {
                            if (comment1.isExpanded()) {
                                comment1.setLastLevel1(false);
                                setLastLevelInComments(comment1.getComments(), true);
                            } else {
                                comment1.setLastLevel1(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Depth-first pre-order: each comment is followed by its expanded replies, then by the next
     * sibling.
     */
    private void addComments(List<Comment> comments) {
        if (comments != null && comments.size() > 0) {
            for (Comment comment : comments) {
                mItems.add(comment);
                if (comment.isExpanded()) {
                    if (comment.getComments() != null && comment.getComments().size() > 0) {
                        addComments(comment.getComments());
                    } else if (UtilsBase.isNetworkAvailable(getActivity())) {
                        mItems.add(INNER_LOADING_TAG);
                    } else {
                        comment.setExpanded(false);
                    }
                }
            }
        }
    }

    /**
     * Called from onStart and onStop; the shimmer runs only while the fragment is started and the
     * placeholder is still visible.
     */
    private void handleShimmerAnimation() {
        if (getView() != null) {
            if (mIsStarted && getView().findViewById(R.id.comments_placeholder).getVisibility() == View.VISIBLE) {
                ((ShimmerFrameLayout) getView().findViewById(R.id.comments_placeholder)).startShimmer();
            } else {
                ((ShimmerFrameLayout) getView().findViewById(R.id.comments_placeholder)).stopShimmer();
            }
        }
    }

    private void proceedWithRestrictedBloc() {
        // Nothing to show yet while the first page is still loading
        if (getView() == null || mRestrictedLayout == null || (mIsLoading && mComments.size() == 0 && mIsTherePossiblyMoreComments)) {
            return;
        }
        // In premium-only mode the block and write bar swap depending on premium state; outside it
        // this method changes nothing.
        if (CommonsBase.sConfiguration.isCommentPremiumOnly()) {
            getView().findViewById(R.id.comments_premium_info_layout).setVisibility(View.GONE);
            if (UtilsBase.isPremium()) {
                mRestrictedLayout.setVisibility(View.GONE);
                getView().findViewById(R.id.comment_write_layout).setVisibility(View.VISIBLE);
                // A premium user without a loaded user object sees the login label on the write
                // bar plus the premium info layout.
                if (CommonsBase.sUser != null) {
                    ((TextView) getView().findViewById(R.id.comment_write)).setText(R.string.comments_write_comment);
                } else {
                    ((TextView) getView().findViewById(R.id.comment_write)).setText(R.string.comments_write_login);
                    getView().findViewById(R.id.comments_premium_info_layout).setVisibility(View.VISIBLE);
                }
            } else {
                mRestrictedLayout.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.comment_write_layout).setVisibility(View.GONE);
                // A logged-in user has no use for the login buttons, so all three are hidden.
                if (CommonsBase.sUser != null) {
                    mRestrictedLayout.findViewById(R.id.login_button_connect_layout).setVisibility(View.GONE);
                    mRestrictedLayout.findViewById(R.id.login_button_connect_simple_subscribe_layout).setVisibility(View.GONE);
                    mRestrictedLayout.findViewById(R.id.restriction_block_half_price_login).setVisibility(View.GONE);
                } else {
                    ((TextView) mRestrictedLayout.findViewById(R.id.restriction_block_half_price_login))
                            .setText(Html.fromHtml(getString(R.string.article_restriction_half_login)));
                    mRestrictedLayout.findViewById(R.id.login_button_connect_layout).setVisibility(View.VISIBLE);
                    mRestrictedLayout.findViewById(R.id.login_button_connect_simple_subscribe_layout).setVisibility(View.VISIBLE);
                    mRestrictedLayout.findViewById(R.id.restriction_block_half_price_login).setVisibility(View.VISIBLE);
                }
                // Exactly one of three subscription blocks is shown: simple subscription first,
                // then the half-price offer, else the default block.
                if (CommentsCommons.SIMPLE_SUBSCRIPTION) {
                    mRestrictedLayout.findViewById(R.id.restriction_block_simple_subscribe).setVisibility(View.VISIBLE);
                    mRestrictedLayout.findViewById(R.id.restriction_block_half_price).setVisibility(View.GONE);
                    mRestrictedLayout.findViewById(R.id.restriction_block).setVisibility(View.GONE);
                } else if (UtilsBase.isHalfSubscriptionOfferEnable()) {
                    mRestrictedLayout.findViewById(R.id.restriction_block_half_price).setVisibility(View.VISIBLE);
                    mRestrictedLayout.findViewById(R.id.restriction_block_simple_subscribe).setVisibility(View.GONE);
                    mRestrictedLayout.findViewById(R.id.restriction_block).setVisibility(View.GONE);
                } else {
                    mRestrictedLayout.findViewById(R.id.restriction_block_half_price).setVisibility(View.GONE);
                    mRestrictedLayout.findViewById(R.id.restriction_block_simple_subscribe).setVisibility(View.GONE);
                    mRestrictedLayout.findViewById(R.id.restriction_block).setVisibility(View.VISIBLE);
                }
            }
            // Still inside the premium-only branch. Any pending tick is removed before a new one
            // is posted, so repeated calls (from onStart, each response, each bind of the
            // restriction row) leave one countdown running.
            mTimerHandler.removeCallbacks(mTimerRunnable);
            if (UtilsBase.isHalfSubscriptionOfferEnable()) {
                // The time is written once now so the text is correct before the first one-second
                // tick.
                updateTimeInChurnOffer();
                mTimerHandler.postDelayed(mTimerRunnable, 1000);
            }

            // The empty state is shown only after the server has returned an empty page with
            // nothing loaded before.
            if (mComments.size() == 0 && !mIsTherePossiblyMoreComments) {
                if (CommonsBase.sConfiguration.isCommentPremiumOnly() && !UtilsBase.isPremium()) {
                    getView().findViewById(R.id.comment_no_comment_restricted_layout).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.comment_no_comment_layout).setVisibility(View.GONE);
                } else {
                    getView().findViewById(R.id.comment_no_comment_restricted_layout).setVisibility(View.GONE);
                    getView().findViewById(R.id.comment_no_comment_layout).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Requests the next page of ten top-level comments. The page number is captured before
     * incrementing, so the callbacks know which page they answer: the first call sends page 1 and
     * leaves mCurrentPage at 2; on failure it is set back to 1 for the next try.
     */
    private void processComments() {
        if (mIsLoading || !UtilsBase.isNetworkAvailable(getActivity())) {
            return;
        }

        mIsLoading = true;
        final int page = mCurrentPage;
        mCurrentPage++;
        CommentsGraphQLRestClient.getRestGraphQL().getComments(String.format("{\n" +
                "\"id\": \"%s\",\n" +
                "\"limit\": %d\n" +
                ",\"page\": %d\n" +
                "}", mResourceId, 10, page)).enqueue(new Callback<CommentsResponse>() {
            @Override
            public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse> response) {
                CommentsResponse commentsResponse = response.body();
                if (commentsResponse != null) {
                    if (getView() != null && getActivity() != null) {
                        // The server count replaces the argument count each time, keeping the
                        // header current.
                        mTotalComments = commentsResponse.getCommentsCount();
                        setHeader();
                        List<Comment> comments = commentsResponse.getComments();

                        if (comments != null && comments.size() > 0) {
                            // Page 1 replaces the list outright and marks its first comment; later
                            // pages are appended.
                            if (page == 1) {
                                comments.get(0).setFirst(true);
                                mComments = comments;
                            } else {
                                mComments.addAll(comments);
                            }
                            mIsLoading = false;

                            // Logged only for pages after the first, with a value such as
                            // "comments_2".
                            if (page > 1) {
                                Map<String, Object> paramGroup = new HashMap<>();
                                paramGroup.put("value", "comments_" + page);
                                StatsManager.handleStat(getActivity(), 6003, paramGroup);
                            }
                            // The shimmer placeholder is swapped for the list once any comments
                            // arrive.
                            getView().findViewById(R.id.comments_placeholder).setVisibility(View.GONE);
                            getView().findViewById(R.id.comments_layout).setVisibility(View.VISIBLE);
                        } else {
                            // mIsLoading is left set on an empty page, so together with the
                            // cleared flag no further page is requested.
                            mIsTherePossiblyMoreComments = false;
                            if (page == 1) {
                                if (CommonsBase.sConfiguration.isCommentPremiumOnly() && !UtilsBase.isPremium()) {
                                    getView().findViewById(R.id.comment_no_comment_restricted_layout).setVisibility(View.VISIBLE);
                                } else {
                                    getView().findViewById(R.id.comment_no_comment_layout).setVisibility(View.VISIBLE);
                                }
                                getView().findViewById(R.id.comments_placeholder).setVisibility(View.GONE);
                            }
                        }
                        buildItems();
                    } else {
                        // The view is gone, so the page is handed back for a later attempt.
                        mIsLoading = false;
                        mCurrentPage = page;
                    }
                } else {
                    // A null body with an error body is an HTTP error: the empty state replaces
                    // the placeholder and the page is handed back.
                    if (response.errorBody() != null) {
                        showErrorSnackMessage();
                        if (getView() != null) {
                            if (CommonsBase.sConfiguration.isCommentPremiumOnly() && !UtilsBase.isPremium()) {
                                getView().findViewById(R.id.comment_no_comment_restricted_layout).setVisibility(View.VISIBLE);
                            } else {
                                getView().findViewById(R.id.comment_no_comment_layout).setVisibility(View.VISIBLE);
                            }
                            getView().findViewById(R.id.comments_placeholder).setVisibility(View.GONE);
                        }
                        Log.w(TAG, "failure - processComments " + response.errorBody().toString());
                    }
                    mIsLoading = false;
                    mCurrentPage = page;
                }
                // Runs after every response, whether it succeeded or not, so the restricted block
                // leaves its early return once the first page has been handled.
                proceedWithRestrictedBloc();
            }

            @Override
            public void onFailure(Call<CommentsResponse> call, Throwable t) {
                // A network failure only shows the error and hands the page back; the placeholder
                // stays as it is.
                showErrorSnackMessage();
                Log.w(TAG, "failure - processComments " + t.toString());
                mIsLoading = false;
                mCurrentPage = page;
            }
        });
    }

    /**
     * Fetches all replies of one comment in a single request by using the reply count as the limit
     * on page 1; for example seven replies send limit 7.
     */
    private void processReplies(final Comment comment) {
        if (!UtilsBase.isNetworkAvailable(getActivity())) {
            // Offline, the toggle just made by the user is undone before any request is made.
            comment.setExpanded(false);
            showErrorSnackMessage();
            return;
        }

        CommentsGraphQLRestClient.getRestGraphQL().getCommentsReplies(String.format("{\n" +
                "\"id\": \"%s\",\n" +
                "\"limit\": %d\n" +
                ",\"page\": %d\n" +
                "}", comment.getId(), comment.getRepliedCount(), 1)).enqueue(new Callback<CommentsResponse>() {
            @Override
            public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse> response) {
                CommentsResponse commentsResponse = response.body();
                if (commentsResponse != null) {
                    if (getView() == null || getActivity() == null) {
                        return;
                    }

                    List<Comment> comments = commentsResponse.getComments();
                    if (comments != null && comments.size() > 0) {
                        // Replies sit one level below their parent, and the first is marked so it
                        // gets no separator.
                        comments.get(0).setFirst(true);
                        for (Comment subComment : comments) {
                            subComment.setLevel(comment.getLevel() + 1);
                        }
                        comment.setComments(comments);
                    } else {
                        // An empty answer collapses the comment again, so addComments does not
                        // keep an inner spinner for it.
                        comment.setExpanded(false);
                    }
                    buildItems();
                } else if (response.errorBody() != null) {
                    comment.setExpanded(false);
                    buildItems();
                    Log.w(TAG, "failure - processReplies " + response.errorBody().toString());
                    showErrorSnackMessage();
                }
            }

            @Override
            public void onFailure(Call<CommentsResponse> call, Throwable t) {
                // onFailure leaves the comment's expanded state and the list untouched.
                showErrorSnackMessage();
                Log.w(TAG, "failure - processComments " + t.toString());
            }
        });
    }

    private void setHeader() {
        if (getView() != null) {
            // Zero uses its own string; any other count is both the plural quantity and the format
            // argument.
            if (mTotalComments == 0) {
                ((TextView) getView().findViewById(R.id.comments_header)).setText(R.string.article_comments_zero);
            } else {
                ((TextView) getView().findViewById(R.id.comments_header)).setText(getResources().getQuantityString(R.plurals.article_comments, mTotalComments, mTotalComments));
            }
        }
    }

    private static void changeFontSize(TextView view, int addition) {
        // Column 0 of the row picked by the user's font-size index is the base size that the
        // addition shifts.
        int indexFontSize = UtilsBase.getFontSizeIndex(view.getContext());
        view.setTextSize(CommonsBase.FONT_SIZES[indexFontSize][0] + addition);
    }

    private void showErrorSnackMessage() {
        if (getView() != null) {
            // Same snackbar styling as showSnackMessage, with a fixed error text.
            Snackbar snackBar = Snackbar.make(getView(), getString(R.string.article_comments_error), Snackbar.LENGTH_LONG);
            UtilsBase.formatSnackBar(snackBar.getView());
            snackBar.show();
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    Handler mTimerHandler = new Handler();
    /**
     * Refreshes the countdown every second and reschedules itself only while the view exists;
     * onStop and proceedWithRestrictedBloc remove it.
     */
    Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                updateTimeInChurnOffer();
                mTimerHandler.postDelayed(this, 1000);
            }
        }
    };

    private void updateTimeInChurnOffer() {
        // Writes into whichever restricted layout is current, the in-list row once it has been
        // created.
        if (mRestrictedLayout != null) {
            ((TextView) mRestrictedLayout.findViewById(R.id.restriction_block_half_price_count_down)).setText(UtilsBase.getTimeRemainingOfSpecialOffer());
        }
    }

    /**
     * Shared, static helper that fills the name, date, badge and text of a comment row.
     */
    public static final void fillBaseCommentInfo(View view, Comment comment) {
        ((TextView) view.findViewById(R.id.user_name)).setText(comment.getName());
        ((TextView) view.findViewById(R.id.date)).setText(COMMENTS_DATE.format(new Date(comment.getTimestamp())));
        // User type 1 shows comments_premium, 2 shows comments_journalist, and any other value the
        // transparent image, which also clears a badge left over from a recycled row.
        switch (comment.getUserType()) {
            case 1:
                ((ImageView) view.findViewById(R.id.user_gfx)).setImageResource(R.drawable.comments_premium);
                break;
            case 2:
                ((ImageView) view.findViewById(R.id.user_gfx)).setImageResource(R.drawable.comments_journalist);
                break;
            default:
                ((ImageView) view.findViewById(R.id.user_gfx)).setImageResource(R.drawable.transparent_image);
                break;
        }
        ((TextView) view.findViewById(R.id.comment)).setText(Html.fromHtml(comment.getComment()).toString().replaceAll("\\n", ""));
    }
}

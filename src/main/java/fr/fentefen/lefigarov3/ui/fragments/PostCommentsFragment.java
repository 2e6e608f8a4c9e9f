/*
 * Lets the user write a new comment, or a reply to an existing one, and sends it as a GraphQL
 * AddComment mutation. newInstance packs the reply target and article data into arguments, which
 * restoreState reads back into fields; onCreateView builds the form, caps its length and wires the
 * send button. onStart registers a login broadcast receiver and runs proceedWithRestrictionBlock,
 * which leaves the screen, shows the writing area, or shows a login/subscribe block with a
 * one-second countdown; onStop undoes the receiver and the countdown. A valid response logs a
 * stat, tells the host activity and closes the screen, while any failure shows a styled Snackbar.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;

import fr.fentefen.comments.R;
import fr.fentefen.lefigarov3.CommentsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.communication.CommentsGraphQLRestClient;
import fr.fentefen.lefigarov3.data.model.Comment;
import fr.fentefen.lefigarov3.data.model.PostCommentResponse;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.workers.AgoraLoginFromTokenWorker;
import fr.fentefen.lefigarov3.data.workers.AgoraRefreshTokenWorker;
import fr.fentefen.lefigarov3.ui.activities.helper.ArticleFragmentHostActivity;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.BaseActivityHelper;
import fr.fentefen.lefigarov3.utils.CommentsUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the six login and subscribe buttons of the restricted block,
 * handled in onClick.
 */
public class PostCommentsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "PostCommentsFragment";
    /**
     * Compared by exact string equality with the server's error message; a match triggers the
     * login-from-token worker and replaces the text with a retry message.
     */
    private final static String ERROR_TOKEN_MESSAGE = "Permissions is required";
    /**
     * Null means a top-level comment; non-null switches the header, shows the parent comment and
     * adds parentId to the request.
     */
    private Comment mReplyComment;
    private String mResourceId;
    private String mTitle;
    private String mSource;
    private String mUrl;
    /**
     * Created in onCreateView, registered in onStart and unregistered in onStop, so it only reacts
     * while the fragment is started.
     */
    private BroadcastReceiver mFeedbackReceiver;

    /**
     * Posts mTimerRunnable; its callbacks are cleared in onStop and before each restart in
     * proceedWithRestrictionBlock, so at most one tick chain runs.
     */
    Handler mTimerHandler = new Handler();
    // Refreshes the special offer countdown every second while the view exists.
    Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the view is gone the runnable stops rescheduling itself, which ends the chain
            // even without removeCallbacks.
            if (getView() != null) {
                updateTimeInChurnOffer();
                mTimerHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Builds a fresh map on each call, so callers such as onClick can add keys like churn_offer
     * without affecting other stats.
     */
    private Map<String, Object> getBaseMap() {
        Map<String, Object> itemMap = new HashMap<>();
        itemMap.put("graphql_id", mResourceId);
        itemMap.put("article_title", mTitle);
        itemMap.put("source", mSource);
        itemMap.put("url", mUrl);
        return itemMap;
    }

    @Override
    protected void populateArguments(Bundle arguments) {
        // Arguments use the same keys as saveState, so a single parser serves both the first
        // creation and a restore.
        restoreState(arguments);
    }

    private void hideKeyboard() {
        if (getView() != null) {
            // The soft keyboard is closed using the window token of the comment field, and only
            // while the view exists.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().findViewById(R.id.user_text).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The reply comment is stored as Gson JSON; a null reply serialises to JSON null and comes
     * back as null in restoreState, which marks a top-level comment.
     */
    public static PostCommentsFragment newInstance(Comment replyComment, String resourceId, String title, String source, String url) {
        PostCommentsFragment postCommentsFragment = new PostCommentsFragment();
        Bundle args = new Bundle();
        args.putString("reply_to", CommonsLowerBase.sGson.toJson(replyComment));
        args.putString("resource_id", resourceId);
        args.putString("title", title);
        args.putString("url", url);
        args.putString("source", source);
        postCommentsFragment.setArguments(args);
        return postCommentsFragment;
    }

    private void proceedWithRestrictionBlock() {
        // No user and either open comments or a premium account means leaving the screen; the
        // toast only shows when comments are not premium-only. Example: logged out and not
        // premium-only gives back navigation plus toast, while logged out on a premium-only setup
        // without premium falls through to the restricted block.
        if(CommonsBase.sUser == null && (!CommonsBase.sConfiguration.isCommentPremiumOnly() || UtilsBase.isPremium())){
            // Posting the back press defers navigation until the current call, such as onStart,
            // has returned.
            new Handler().post(() -> getActivity().onBackPressed());
            if (!CommonsBase.sConfiguration.isCommentPremiumOnly()) {
                UtilsBase.showToast(getActivity(), 3);
            }
        } else {
            // When comments are not premium-only this branch changes nothing, so a logged-in user
            // keeps the layout as inflated.
            if (CommonsBase.sConfiguration.isCommentPremiumOnly() && getView() != null) {
                if (UtilsBase.isPremium()) {
                    getView().findViewById(R.id.view_comments_restricted_layout).setVisibility(View.GONE);
                    getView().findViewById(R.id.post_comment_write_layout).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.view_comments_restricted_layout).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.post_comment_write_layout).setVisibility(View.GONE);
                    // Logged-in users without premium see only subscribe options; the login
                    // buttons and login link are shown only to logged-out users.
                    if (CommonsBase.sUser != null) {
                        getView().findViewById(R.id.login_button_connect_layout).setVisibility(View.GONE);
                        getView().findViewById(R.id.login_button_connect_simple_subscribe_layout).setVisibility(View.GONE);
                        getView().findViewById(R.id.restriction_block_half_price_login).setVisibility(View.GONE);
                    } else {
                        ((TextView) getView().findViewById(R.id.restriction_block_half_price_login)).setText(Html.fromHtml(getString(R.string.article_restriction_half_login)));
                        getView().findViewById(R.id.login_button_connect_layout).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.login_button_connect_simple_subscribe_layout).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.restriction_block_half_price_login).setVisibility(View.VISIBLE);
                    }
                    // Exactly one of the three offer blocks is made visible, and
                    // SIMPLE_SUBSCRIPTION takes precedence over the half-price offer.
                    if (CommentsCommons.SIMPLE_SUBSCRIPTION) {
                        getView().findViewById(R.id.restriction_block_simple_subscribe).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.restriction_block_half_price).setVisibility(View.GONE);
                        getView().findViewById(R.id.restriction_block).setVisibility(View.GONE);
                    } else if (UtilsBase.isHalfSubscriptionOfferEnable()) {
                        getView().findViewById(R.id.restriction_block_half_price).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.restriction_block).setVisibility(View.GONE);
                        getView().findViewById(R.id.restriction_block_simple_subscribe).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.restriction_block_half_price).setVisibility(View.GONE);
                        getView().findViewById(R.id.restriction_block_simple_subscribe).setVisibility(View.GONE);
                        getView().findViewById(R.id.restriction_block).setVisibility(View.VISIBLE);
                    }
                    // Removing first keeps repeated calls, from onStart and every login broadcast,
                    // from stacking tick chains; the timer depends only on the half-price flag,
                    // not on which block is shown.
                    mTimerHandler.removeCallbacks(mTimerRunnable);
                    if (UtilsBase.isHalfSubscriptionOfferEnable()) {
                        // The immediate update fills the countdown at once instead of leaving it
                        // blank for the first second.
                        updateTimeInChurnOffer();
                        mTimerHandler.postDelayed(mTimerRunnable, 1000);
                    }
                }
            }
        }
    }

    /**
     * Error display helper; it does nothing once the view is gone, for example when a network
     * callback arrives after leaving the screen.
     */
    private void showSnackMessage(String message) {
        if (getView() != null) {
            Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(UtilsBase.getColor(snackBarView.getResources(), R.color.comment_snack_error_background));
            ((TextView) snackBarView.findViewById(fr.fentefen.base.R.id.snackbar_text)).setTextColor(UtilsBase.getColor(snackBarView.getResources(), R.color.comment_snack_error_text));
            ((TextView) snackBarView.findViewById(fr.fentefen.base.R.id.snackbar_text)).setTypeface(ResourcesCompat.getFont(getActivity(), R.font.sourcesanspro_regular));
            snackbar.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated against the container for layout parameters but not attached, as
        // the fragment machinery attaches it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_post_comment, container, false);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.comment_post_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> itemMap = new HashMap<>();
                itemMap.put("url", "http://mentions-legales.example/page/charte-de-moderation");
                itemMap.put("type", "externalLink");
                ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), 3, itemMap);
            }
        });
        // In reply mode the header text changes and the parent comment is rendered above the input
        // using the shared CommentsFragment helper.
        if (mReplyComment != null) {
            ((TextView) view.findViewById(R.id.comments_header)).setText(R.string.comment_post_reply);
            view.findViewById(R.id.comment_post_comment).setVisibility(View.VISIBLE);
            CommentsFragment.fillBaseCommentInfo(view.findViewById(R.id.comment_post_comment), mReplyComment);
        } else {
            ((TextView) view.findViewById(R.id.comments_header)).setText(R.string.comment_post_write);
        }
        // The username is shown only for a logged-in user and when the
        // HIDE_USER_NAME_IN_POST_COMMENTS flag is off.
        if (CommonsBase.sUser != null && !CommentsCommons.HIDE_USER_NAME_IN_POST_COMMENTS) {
            ((TextView) view.findViewById(R.id.user_user_name)).setText(CommonsBase.sUser.getUsername());
        } else {
            view.findViewById(R.id.user_user_name).setVisibility(View.GONE);
        }
        // Sending starts disabled; the text watcher enables it whenever the field holds at least
        // one character.
        view.findViewById(R.id.comments_send_layout).setEnabled(false);
        EditText userText = (EditText) view.findViewById(R.id.user_text);

        ((TextView) view.findViewById(R.id.text_limit)).setText(getString(R.string.article_comments_limit, userText.getText().length(), getResources().getInteger(R.integer.max_characters_comment)));
        userText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getView() != null) {
                    getView().findViewById(R.id.comments_send_layout).setEnabled(userText.getText().length() > 0);
                    // Over the cap, the text is cut to the maximum and a dialog explains the
                    // limit. Example: with a cap of 1000, pasting to 1005 characters leaves the
                    // first 1000 and shows 1000 of 1000; setText fires this watcher again, which
                    // then takes the else branch because the length equals the cap.
                    if (userText.getText().length() > getResources().getInteger(R.integer.max_characters_comment)) {
                        ((TextView) getView().findViewById(R.id.text_limit)).setText(getString(R.string.article_comments_limit, getResources().getInteger(R.integer.max_characters_comment), getResources().getInteger(R.integer.max_characters_comment)));
                        userText.setText(userText.getText().toString().substring(0, getResources().getInteger(R.integer.max_characters_comment)));
                        new AlertDialog.Builder(getActivity())
                                .setMessage(getString(R.string.article_comments_limit_info, getResources().getInteger(R.integer.max_characters_comment)))
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    } else {
                        ((TextView) getView().findViewById(R.id.text_limit)).setText(getString(R.string.article_comments_limit, userText.getText().length(), getResources().getInteger(R.integer.max_characters_comment)));
                    }
                }
            }
        });

        view.findViewById(R.id.comments_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getView() != null) {
                    // JSONObject.quote returns an escaped string literal with its own quotes,
                    // which is why the text placeholder in the templates below has no surrounding
                    // quotes, unlike the other values.
                    final String textComment = JSONObject.quote(userText.getText().toString());
                    // Empty text sends nothing, independently of the button's enabled state.
                    if (userText.getText().length() > 0) {
                        hideKeyboard();
                        String requestParams;
                        if (mReplyComment != null) {
                            // The reply variant differs only by the parentId field taken from the
                            // parent comment; both variants carry the current token inside the
                            // variables.
                            requestParams = String.format("{\"variables\":{\"addCommentInput\":{\"text\":%s,\"id\":\"%s\",\"parentId\":\"%s\"},\"token\":\"%s\"},\"query\":\"mutation AddComment($token: String!, $addCommentInput: AddCommentInput!) {addComment(token: $token, input: $addCommentInput)}\"}", textComment, mResourceId, mReplyComment.getId(), CommonsBase.sAgoraToken);
                        } else {
                            requestParams = String.format("{\"variables\":{\"addCommentInput\":{\"text\":%s,\"id\":\"%s\"},\"token\":\"%s\"},\"query\":\"mutation AddComment($token: String!, $addCommentInput: AddCommentInput!) {addComment(token: $token, input: $addCommentInput)}\"}", textComment, mResourceId, CommonsBase.sAgoraToken);
                        }

                        // The call is enqueued asynchronously; Retrofit on Android delivers these
                        // callbacks on the main thread, where the views are touched.
                        CommentsGraphQLRestClient.getRestGraphQL().postComment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestParams)).enqueue(new Callback<PostCommentResponse>() {
                            @Override
                            public void onResponse(Call<PostCommentResponse> call, Response<PostCommentResponse> response) {
                                // Success needs both a parsed body and isValid(); Retrofit leaves
                                // body() null on non-success HTTP codes, so those fall to the
                                // error branch.
                                if (response.body() != null && response.body().isValid()) {
                                    Map<String, Object> itemMap = getBaseMap();
                                    StatsManager.handleStat(getActivity(), 20013, itemMap);
                                    // Only a host of type ArticleFragmentHostActivity receives the
                                    // server message; other hosts just get the back navigation.
                                    if (getActivity() instanceof ArticleFragmentHostActivity) {
                                        ((ArticleFragmentHostActivity) getActivity()).informComments(response.body().getMessage(), true);
                                    }
                                    // The isAdded check skips navigation if the fragment was
                                    // detached while the request was in flight.
                                    if (isAdded()) {
                                        getActivity().onBackPressed();
                                    }
                                } else {
                                    if (response.body() != null && !TextUtils.isEmpty(response.body().getMessage())) {
                                        String errorMessage = response.body().getMessage();
                                        // Only this exact permission message schedules the
                                        // login-from-token work and is swapped for the retry text;
                                        // any other non-empty server message is shown verbatim.
                                        if(ERROR_TOKEN_MESSAGE.equals(errorMessage)){
                                            AgoraLoginFromTokenWorker.Companion.scheduleWork(0);
                                            errorMessage = v.getContext().getString(R.string.comment_post_error_try_again);
                                        }
                                        showSnackMessage(errorMessage);
                                    } else {
                                        showSnackMessage(v.getContext().getString(R.string.comment_post_error));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<PostCommentResponse> call, Throwable t) {
                                // Transport failures append the throwable's own message to the
                                // localised network error prefix.
                                showSnackMessage(v.getContext().getString(R.string.comment_post_error_network) + t.getMessage());
                            }
                        });
                    }
                }
            }
        });
        // These six buttons share onClick, which splits them into a login group and a subscribe
        // group.
        view.findViewById(R.id.login_button_connect).setOnClickListener(this);
        view.findViewById(R.id.login_button_connect_simple_subscribe).setOnClickListener(this);
        view.findViewById(R.id.premium_create_account).setOnClickListener(this);
        view.findViewById(R.id.premium_create_account_simple_subscribe).setOnClickListener(this);
        view.findViewById(R.id.restriction_block_half_price_subscribe).setOnClickListener(this);
        view.findViewById(R.id.restriction_block_half_price_login).setOnClickListener(this);

        // On a login broadcast the restriction logic reruns, so the form or offer blocks update
        // while the screen stays open.
        mFeedbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("fenbelix.action.LOGIN")) {
                    proceedWithRestrictionBlock();
                }
            }
        };
        // Applies shared colours and texts to the restricted layout before the view is returned.
        CommentsUtils.setColorsAndTextInRestrictedLayout(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The token refresh work is scheduled on every start, before the receiver is registered
        // and the restriction check runs.
        AgoraRefreshTokenWorker.Companion.scheduleWork();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fenbelix.action.LOGIN");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mFeedbackReceiver,
                intentFilter);
        // Runs after registration, so a login broadcast sent from here on reaches the receiver.
        proceedWithRestrictionBlock();
        StatsManager.handleStat(getActivity(), 6005, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart; the timer must be removed here because the view still exists while
        // stopped and the runnable would otherwise keep ticking.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mFeedbackReceiver);
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }

    @Override
    public void onClick(View view) {
        // Login buttons log a stat and open the login web view; subscribe buttons log a stat and
        // open the subscription screen.
        int viewId = view.getId();
        if (viewId == R.id.login_button_connect
                || viewId == R.id.login_button_connect_simple_subscribe
                || viewId == R.id.restriction_block_half_price_login) {
            Map<String, Object> itemMap = new HashMap<>();
            itemMap.put("location", "comment");
            StatsManager.handleStat(getActivity(), 43, itemMap);
            BaseActivityHelper.openLoginWebViewActivity(getActivity(), 3, 2);
        } else if (viewId == R.id.premium_create_account
                || viewId == R.id.premium_create_account_simple_subscribe
                || viewId == R.id.restriction_block_half_price_subscribe) {
            // The subscribe path only acts when the application implements
            // LeFenbelixApplicationInterface; otherwise the click does nothing.
            if (getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                Map<String, Object> itemMap2 = getBaseMap();
                // churn_offer is never added in simple-subscription mode; otherwise the churn
                // offer is preferred, then the special offer's promo id, and the key is omitted
                // when both are null.
                if (!CommentsCommons.SIMPLE_SUBSCRIPTION) {
                    if (UtilsBase.getChurnOffer() != null) {
                        itemMap2.put("churn_offer", UtilsBase.getChurnOffer());
                    } else if (CommonsBase.sSpecialSubscriptionOffer != null) {
                        itemMap2.put("churn_offer", CommonsBase.sSpecialSubscriptionOffer.getPromoId());
                    }
                }
                StatsManager.handleStat(getActivity(), 6004, itemMap2);
                // A separate map is passed to openActivity with its own keys; the resource id and
                // source from getBaseMap are not included.
                Map<String, Object> itemMap3 = new HashMap<>();
                itemMap3.put("location", 12);
                itemMap3.put("article_title", mTitle);
                itemMap3.put("url", mUrl);

                ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 15, itemMap3);
            }
        }
    }

    /**
     * Writes the remaining time of the special offer into the countdown view; it is a no-op
     * without a view.
     */
    private void updateTimeInChurnOffer() {
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.restriction_block_half_price_count_down)).setText(UtilsBase.getTimeRemainingOfSpecialOffer());
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Reads the keys written by newInstance and saveState; populateArguments calls it with the
        // fragment arguments.
        mReplyComment = CommonsLowerBase.sGson.fromJson(savedInstanceState.getString("reply_to"), Comment.class);
        mResourceId = savedInstanceState.getString("resource_id");
        mTitle = savedInstanceState.getString("title");
        mSource = savedInstanceState.getString("source");
        mUrl = savedInstanceState.getString("url");
    }

    @Override
    protected void saveState(Bundle outState) {
        // Writes the same five keys that restoreState reads, keeping the two methods symmetric.
        outState.putString("reply_to", CommonsLowerBase.sGson.toJson(mReplyComment));
        outState.putString("resource_id", mResourceId);
        outState.putString("title", mTitle);
        outState.putString("source", mSource);
        outState.putString("url", mUrl);
    }
}

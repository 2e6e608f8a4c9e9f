/*
 * Displays one article, read from the local content provider by a cursor loader keyed by article
 * id or by url, and rebuilds the screen whenever onLoadFinished receives an Article that differs
 * from the current one. Live-post articles go to a LivePostAdapter inside a RecyclerView. Every
 * other article is laid out in the scroll view by proceedWithTopPartOfArticle, ArticleBodyBuilder,
 * processRestrictionBlock and proceedWithBottomPartOfArticle. Cross links, suggestions, related
 * recipes, video thumbnails and recommendations arrive later through callbacks that check getView
 * again before touching any view. Three Handlers tick the offer countdown, the recipe timer and
 * live-post polling between onStart and onStop, and setFragmentVisible controls stats, indexing
 * and recommendation requests.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;

import com.google.firebase.appindexing.Action;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.ArticleDetailsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.BaseDownloadService;
import fr.fentefen.lefigarov3.data.LifecycleAdHandler;
import fr.fentefen.lefigarov3.data.RecipeBackgroundUpdateReceiver;
import fr.fentefen.lefigarov3.data.model.TaboolaItem;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.Author;
import fr.fentefen.lefigarov3.data.model.graphql.CrossLink;
import fr.fentefen.lefigarov3.data.model.graphql.Link;
import fr.fentefen.lefigarov3.data.model.graphql.RecipeTimer;
import fr.fentefen.lefigarov3.data.model.graphql.SuggestedResource;
import fr.fentefen.lefigarov3.data.model.tags.Tag;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.helpers.SummaryHost;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;
import fr.fentefen.lefigarov3.ui.views.article.LivePostAdapter;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.FastDateFormat;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.communication.BrightcoveRestClient;
import fr.fentefen.lefigarov3.data.ArticleDatabaseService;
import fr.fentefen.lefigarov3.data.model.FenbelixVideo;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.Image;
import fr.fentefen.lefigarov3.data.model.graphql.Media;
import fr.fentefen.lefigarov3.data.model.graphql.MediaType;
import fr.fentefen.lefigarov3.data.work.GraphQLLivePostsWorker;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.utils.MediaUtils;
import fr.fentefen.lefigarov3.ui.views.video.DailyMotionPreView;
import fr.fentefen.lefigarov3.ui.views.video.YouTubePreView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.util.Log;
import android.widget.HorizontalScrollView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import fr.fentefen.lefigarov3.communication.GraphQLRestClient;
import fr.fentefen.lefigarov3.data.model.graphql.CrossLinkPosition;
import fr.fentefen.lefigarov3.data.model.graphql.LiveStatus;
import fr.fentefen.lefigarov3.data.model.graphql.helper.CrossLinkResourceResponse;
import fr.fentefen.lefigarov3.data.model.tags.TagFamily;
import fr.fentefen.lefigarov3.ui.views.RowLayout;
import fr.fentefen.lefigarov3.ui.views.article.ArticleBodyBuilder;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import androidx.core.content.res.ResourcesCompat;
import fr.fentefen.lefigarov3.data.model.OtherApps;
import fr.fentefen.lefigarov3.data.model.graphql.helper.UpdateLiveResponse;
import fr.fentefen.lefigarov3.data.model.graphql.hotel.Hotel;
import fr.fentefen.lefigarov3.ui.views.CustomTypefaceSpan;
import fr.fentefen.lefigarov3.utils.QCMUtils;
import fr.fentefen.lefigarov3.data.model.graphql.RecipeThematic;
import fr.fentefen.lefigarov3.data.model.graphql.helper.SuggestedResourceResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.recipe.RecipeThematicsResponse;
import fr.fentefen.lefigarov3.data.model.graphql.recipe.RelatedRecipeInfo;
import fr.fentefen.lefigarov3.utils.ArticleUtils;
import fr.fentefen.lefigarov3.utils.TaboolaUtils;
import fr.fentefen.lefigarov3.data.stats.OnePlusXStats;
import android.view.ViewTreeObserver;
import androidx.percentlayout.widget.PercentFrameLayout;
import fr.fentefen.lefigarov3.CommentsCommons;
import fr.fentefen.lefigarov3.ui.views.article.RecommendationsList;
import fr.fentefen.lefigarov3.utils.CommentsUtils;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.taboola.android.api.TaboolaApi;
import com.taboola.android.api.TBRecommendationsRequest;
import com.taboola.android.api.TBPlacementRequest;
import fr.fentefen.lefigarov3.data.model.graphql.Category;
import fr.fentefen.lefigarov3.data.model.graphql.SavedCategoriesComparator;
import fr.fentefen.lefigarov3.data.model.graphql.SavedCategory;
import fr.fentefen.lefigarov3.data.work.GraphQLArticleWorker;
import fr.fentefen.lefigarov3.ui.activities.helper.ArticleFragmentHostActivity;
import fr.fentefen.lefigarov3.utils.BaseActivityHelper;
import java.util.Collections;
import android.content.res.Configuration;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;
import com.taboola.android.api.TBRecommendationsResponse;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ViewFlipper;
import androidx.core.content.ContextCompat;
import fr.fentefen.lefigarov3.data.model.graphql.AuthorType;
import android.provider.Settings;
import fr.fentefen.lefigarov3.data.model.graphql.PhotoItem;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;

public class ArticleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, FragmentVisibility, TBRecommendationRequestCallback, OnePlusXHostListener, SummaryHost
{
    /**
     * 20 * 1000 = 20 000 ms, the same period that possiblyStartLivePostRunnable and
     * proceedWithLivePostRunnable write as a literal for a LIVE article.
     */
    private static final int LIVE_POST_UPDATE_INTERVAL_LIVE = 20 * 1000;
    /**
     * 60 * 1000 = 60 000 ms, the period written as a literal for a SCHEDULED live article.
     */
    private static final int LIVE_POST_UPDATE_INTERVAL_SCHEDULED = 60 * 1000;
    /**
     * Five, the same number of minutes after a timer ends during which
     * possiblyAllowForUserToIncreaseTimer still offers to set it again.
     */
    private static final int MAX_RECIPE_TIMER_DELAY = 5;
    /**
     * Gives the length of mScrollProgress: with three flags, handleProgress reports the 25, 50 and
     * 75 percent marks, and 100 percent is reported separately as the bottom stat.
     */
    private static final int SUMMARY_VISIBLE_ITMES = 3;

    /**
     * Time-only format for dates that fall today. kk is the 1–24 hour field and the quoted part is
     * literal text. FastDateFormat is thread-safe, so one static instance serves every fragment.
     */
    private static final FastDateFormat BASIC_FORMAT = FastDateFormat.getInstance("'à' kk:mm");
    /**
     * Day/month/year followed by the time; getFormattedDate uses it for any date other than today.
     */
    private static final FastDateFormat FULL_FORMAT = FastDateFormat.getInstance("'le' dd/MM/yyyy '" + "à" + "' kk:mm");

    /**
     * The article on screen. onLoadFinished replaces it only with a row that differs by equals,
     * and most methods return early while it is null.
     */
    private Article mArticle;
    /**
     * Value of the articles_from argument, passed on to ArticleBodyBuilder and to the diaporama
     * screens.
     */
    private int mArticleFrom;

    /**
     * Type of a Position
     */
    private int mArticlePositionType;
    /**
     * Article id from the arguments. When it is set, onActivityCreated uses the position-based
     * loader; when it is empty, the url loader is used.
     */
    private String mId;

    /**
     * Article url from the arguments. It drives getUrlLoaderId, the article download worker and
     * the open-in-browser button.
     */
    private String mUrl;

    /**
     * Marker inside the scroll view. The top of its parent is taken as the end of the readable
     * text when the reading percentage is computed.
     */
    private View mBottomOfArticle;

    /**
     * Position in the pager. It selects the loader id (-1 gives 4000), and onLoadFinished compares
     * it with the activity's current position to decide whether the fragment is visible.
     */
    private int mPosition;

    /**
     * Set in onCreateView and set to null in onDestroyView, so scroll handling and scrollToView do
     * nothing once the view is gone.
     */
    private NestedScrollView mScrollView;

    /**
     * Kept in a field so that onDestroyView removes the same listener instance that onCreateView
     * added.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = this::updateBottomBarVisibility;

    /**
     * Whether this fragment is visible to the user.
     */
    private boolean mIsFragmentVisible;
    /**
     * Allows one 9003 view stat. onStart and hiding the fragment set it, and sendStat clears it
     * before sending.
     */
    private boolean mCanSendStat;

    /**
     * Thumbnail width in pixels for the recommendation request, computed in setDimensionsData from
     * the screen width and column count.
     */
    private int mTaboolaImageWidth;
    /**
     * Sends recommendation-list clicks to onLinkClick. Set in the constructor and attached in
     * onViewCreated and processRecommendedArticles.
     */
    private View.OnClickListener mOnRecommendationClickListener;
    /**
     * Pending actions saved while notification permission is requested.
     * notificationPermissionGranted replays the first one found, and every path that sets one of
     * them clears the others first.
     */
    private String authorLocationToProceed;
    private String chiefLocationToProceed;
    private Tag singleTagToProceed;
    private View singleTagViewToProceed;
    private View singlePopUpAuthorViewToProceed;
    private Author singlePopUpAuthorToProceed;

    /**
     * Handlers for one per-second time updates
     */
    Handler mTimerHandler = new Handler();
    /**
     * Handler() without arguments binds to the looper of the thread that builds the fragment, so
     * these runnables run on that thread. This runnable reposts itself every second while a view
     * exists, refreshing the half-price offer countdown. possiblyStartHalfSubscriptionFragment
     * starts it and onStop removes it.
     */
    Runnable mTimerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // After the view is destroyed nothing is reposted, so the chain stops on its own.
            if (getView() != null)
            {
                // Update UI
                invokeSetCountDown(ArticleFragment.this);

                mTimerHandler.postDelayed(this, 1000);
            }
        }

    };

    /**
     * Schedules onLivePostTick. possiblyStartLivePostRunnable posts it, and
     * proceedWithLivePostRunnable posts it again after each check.
     */
    Handler mLivePostHandler = new Handler();
    Runnable mLivePostRunnable = () -> {
        onLivePostTick();
    };

    /**
     * Maps a summary header's text to the view its summary entry scrolls to. It is cleared at the
     * start of each top-part build.
     */
    private Map<String, View> mSummaryClickable = new HashMap<>();

    /**
     * Drives the one-second recipe countdown banner; onStop removes its pending runnable.
     */
    Handler mRecipeTimerHandler = new Handler();

    /**
     * While the timer has time left, each tick redraws the banner and reposts. On the first tick
     * with no time left it offers the increase dialog and hides the banner, which ends the chain.
     */
    Runnable mRecipeTimerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (getView() != null)
            {
                invokeSetRecipeCounter(ArticleFragment.this);
                // getRemainingTime is derived from the stored end time, so this check becomes
                // false by itself once the end time passes.
                if (getRecipeTimer(ArticleFragment.this) != null && getRecipeTimer(ArticleFragment.this).getRemainingTime() > 0)
                {
                    mRecipeTimerHandler.postDelayed(this, 1000);
                }
                else
                {
                    if (getRecipeTimer(ArticleFragment.this) != null)
                    {
                        invokePossiblyAllowForUserToIncreaseTimer(ArticleFragment.this);
                    }
                    if (getView() != null)
                    {
                        getView().findViewById(R.id.recipe_timer_top_layout).setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Whether the automatic web view was already opened.
     */
    private boolean mAutoWebViewWasOpened;

    /**
     * Stays null until onRecommendationsFetched fills it, so
     * proceedWithTaboolaRecommendationsSuccess shows nothing before then.
     */
    private List<TaboolaItem> mTaboolaItems = null;
    /**
     * Cross links placed after the first paragraph, drawn by proceedWithCrossLinkView.
     */
    private List<CrossLink> mCrossLinks = new ArrayList<>();
    /**
     * Cross links placed at the end of the recommended content, merged into the article's
     * recommended links by addBottomCrossLinks.
     */
    private List<CrossLink> mBottomCrossLinks = new ArrayList<>();
    /**
     * Set by the first loadTaboola call, so recommendations are requested at most once per
     * fragment instance, across rotations and visibility changes.
     */
    private boolean mTaboolaWasCalled;
    private boolean mWasRecipeIngredientsCopied;
    private boolean mWasRecipeIngredientsExpanded;
    /**
     * Step name stored by showRecipeTimerDialog and read by addRecipeTimer when the user confirms
     * the timer.
     */
    private String mRecipeStepTimer;
    /**
     * The running timer of this article. It is also saved as JSON in the settings preferences, so
     * it outlives the fragment and can be restored by proceedWithRecipe.
     */
    private RecipeTimer mRecipeTimer;
    private LifecycleAdHandler mLifecycleAdHandler = new LifecycleAdHandler();

    /**
     * Makes the paywall-seen stat fire only once. It is reset in onStart and when the fragment is
     * hidden.
     */
    private boolean mRestrictionBlockStatWasSend;

    /**
     * One flag per quarter reached. Nothing in this class resets it, so each mark is reported once
     * per fragment instance.
     */
    private boolean[] mScrollProgress = new boolean[SUMMARY_VISIBLE_ITMES];

    /**
     * True until the first live-post setup, which schedules the download worker. Later setups only
     * restart the polling runnable.
     */
    private boolean mCanCallLivePosts = true;
    /**
     * Set by the update button. The next adapter setup scrolls to the first post and clears it.
     */
    private boolean mLivePostUpdateButtonWasPressed;
    /**
     * Created only for live-post articles. While it exists, its top and bottom views hold the
     * author, recommendation and bottom-ad sections that otherwise live in the fragment's own
     * view.
     */
    private LivePostAdapter mLivePostAdapter;

    /**
     * Audience map that arrives through setOnePlusXAudience after loadOnePlusXAudience requests
     * it.
     */
    private Map<String, String> mOnePlusXAudience;

    /**
     * Ad bloc id for the top banner, from index 1 of AdsUtils.getAdsBlocId. It is emptied for the
     * PREMIUM category, which prevents the banner from being shown.
     */
    private String mSmartBannerId;

    /**
     * Ad bloc id at index 6 for diaporamas. It is set only when the configuration enables
     * diaporama ads and is empty otherwise.
     */
    private String mSmartDiaporamaId;

    /**
     * Screen height cached by setDimensionsData. The live-post layout manager lays out half of
     * this height beyond the visible area.
     */
    private int mScreenHeight;

    /**
     * Category the article was opened from, -1 when absent. It decides ad suppression, whether
     * comments are hidden, and whether refresh is allowed.
     */
    private long mOriginalCategory;
    /**
     * Cached suggestion, so a rebuild reuses it instead of asking the server again.
     */
    private SuggestedResource mSuggestedMagazineArticle;
    /**
     * Set once the reader reaches the end. Until the fragment becomes visible again it stops the
     * progress stats and the magazine bottom-bar toggling.
     */
    private boolean mBottomStatWasSent;
    /**
     * Thumbnail url of the main media. It is stored for the subscription flow and exposed by
     * getMainMediaImageUrl.
     */
    private String mMainMediaImageUrl;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; all other
     * state comes from the arguments.
     */
    public ArticleFragment()
    {
        // The lambda calls onLinkClick at click time, so it always works on the current mArticle.
        mOnRecommendationClickListener = v -> onLinkClick(v);
    }

    /**
     * Merges the bottom cross links into the article's recommended links and redraws the list when
     * something was added. A duplicate is a link with the same title and the same url. Example: 3
     * recommended links and 2 bottom cross links, one already present, give 4 links; since
     * previousSize is 3, the list is redrawn.
     */
    private void addBottomCrossLinks()
    {
        if (mArticle != null && mBottomCrossLinks.size() > 0)
        {
            // A missing list is created so the merge can always append to it.
            if (mArticle.getRecommendedArticles() == null)
            {
                mArticle.setRecommendedArticles(new ArrayList<>());
            }
            int previousSize = mArticle.getRecommendedArticles().size();
            for (CrossLink crossLink : mBottomCrossLinks)
            {
                // Skip cross links already present among the recommended articles
                boolean alreadyAdded = false;
                for (Link link : mArticle.getRecommendedArticles())
                {
                    if (link.getTitle().equals(crossLink.getTitle()) && link.getUrl().equals(crossLink.getUrl()))
                    {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (!alreadyAdded)
                {
                    mArticle.getRecommendedArticles().add(crossLink.getLink());
                }
            }
            // Redrawing only when the list grew avoids a rebuild when every cross link was a
            // duplicate.
            if (previousSize != mArticle.getRecommendedArticles().size())
            {
                View view = getView();
                // In live-post mode the recommendations list is inside the adapter's bottom view,
                // not the fragment's view.
                if (mLivePostAdapter != null && mLivePostAdapter.getBottomView() != null)
                {
                    view = mLivePostAdapter.getBottomView();
                }
                processRecommendedArticles(view);
            }
        }
    }

    /**
     * Creates a new recipe collection by saving the recipe into it. An empty name does nothing,
     * and a name that already exists only shows a toast.
     */
    private void addRecipeCollection()
    {
        if (getView() != null && getActivity() != null)
        {
            String collectionName = ((EditText) getView().findViewById(R.id.create_collection_edit_text)).getText().toString();
            if (!TextUtils.isEmpty(collectionName))
            {
                // Collection names are unique: if getSavedCategory finds one, the collection
                // already exists.
                if (ArticleDirectDatabase.getSavedCategory(getActivity(), collectionName) != null)
                {
                    Toast.makeText(getActivity(), getString(R.string.recipe_add_collection_exists, collectionName), Toast.LENGTH_LONG).show();
                }
                else
                {
                    Map<String, Object> params = new HashMap<>();
                    params.put("booklet_name", collectionName);
                    params.put("location", "receipePage");
                    StatsManager.handleStat(getActivity(), 22012, params);

                    // handleRead toggles the favourite button, so the recipe is saved with the new
                    // name as its category. The sheet only opens while the recipe is not yet a
                    // favourite, so this toggle adds it.
                    handleRead("tabbar", collectionName);
                    hideCreateNewRecipeCollection();
                    hideRecipeSaveToCategory();
                }
            }
        }
    }

    /**
     * Reads the hours and minutes fields. When the total is positive it starts a timer for this
     * article: it sends a stat, saves the JSON, starts the on-screen countdown and sets an exact
     * wake-up alarm for the end. It returns true only in that case, so onClick closes the dialog
     * only when a timer was set.
     */
    private boolean addRecipeTimer()
    {
        if (getActivity() != null && getView() != null && mArticle != null)
        {
            String minuteString = ((EditText) getView().findViewById(R.id.recipe_set_timer_minutes)).getText().toString();
            String hourString = ((EditText) getView().findViewById(R.id.recipe_set_timer_hours)).getText().toString();

            int minutes = 0;
            int hours = 0;

            // Empty or non-digit text counts as zero. The text watchers in onCreateView already
            // limit minutes to 59 and hours to 99.
            if (!TextUtils.isEmpty(minuteString) && TextUtils.isDigitsOnly(minuteString))
            {
                minutes = Integer.parseInt(minuteString);
            }

            if (!TextUtils.isEmpty(hourString) && TextUtils.isDigitsOnly(hourString))
            {
                hours = Integer.parseInt(hourString);
            }

            if (minutes > 0 || hours > 0)
            {
                Map<String, Object> params = new HashMap<>();
                params.put("recipe_name", mArticle.getShareTitle());
                params.put("recipe_step_name", mRecipeStepTimer);
                StatsManager.handleStat(getActivity(), 22008, params);

                // Example: 1 hour and 30 minutes give 3600 + 1800 = 5400 seconds, so the end time
                // is now plus 5 400 000 ms.
                int intervalSeconds = (int) (TimeUnit.MINUTES.toSeconds(minutes) + TimeUnit.HOURS.toSeconds(hours));
                mRecipeTimer = new RecipeTimer(mArticle.getId(), mArticle.getShareTitle(), mRecipeStepTimer, mArticle.getUrl(), System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(intervalSeconds), intervalSeconds);
                // Mode 0 is MODE_PRIVATE. The concatenated names equal the settings file and
                // recipe_timer key that proceedWithRecipe, clearRecipeTimer and
                // checkIfCanSetRecipeTimer read.
                SharedPreferences applicationSavedPref = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr" + "." + "settings", 0);
                applicationSavedPref.edit().putString("com.fenbelix.tvmag.fr" + "." + "settings" + "." + "recipe_timer", CommonsLowerBase.sGson.toJson(mRecipeTimer)).apply();
                possiblyStartRecipeTimer();

                Intent intent = new Intent(getActivity(), RecipeBackgroundUpdateReceiver.class);
                intent.putExtra(Intent.EXTRA_TEXT, 1);
                intent.putExtra("article_id", mArticle.getId());
                // The request code comes from the article id, so each article has a single alarm
                // slot. Flipping the sign makes the usual negative hash positive.
                int requestCode = mArticle.getId().hashCode();
                requestCode = requestCode < 0 ? requestCode * -1 : requestCode;
                // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent.
                // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                // Cancelling first replaces any earlier alarm for the same article before the new
                // end time is set.
                alarmManager.cancel(pendingIntent);
                // RTC_WAKEUP uses wall-clock time, which matches the end time based on
                // System.currentTimeMillis, and wakes the device when the timer ends.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, mRecipeTimer.getEndTime(), pendingIntent);
                return true;
            }
        }
        return false;
    }

    /**
     * True only when all of these hold: the IS_NEMO_BUILD flag, a reader allowed to see the
     * content, a non-negative widget setting, a configured election equal to CURRENT_ELECTION, and
     * a main section id equal to one fixed id.
     */
    private boolean canShowElectionWidget()
    {
        boolean showElection = false;
        if (mArticle != null)
        {
            // Free articles are always readable; premium articles only when restricted content may
            // be shown.
            boolean userCanReadContent = !mArticle.isPremium() || UtilsBase.canShowRestrictedContent();

            if (CommonsBase.IS_NEMO_BUILD)
            {

                if (userCanReadContent)
                {
                    if (CommonsBase.sConfiguration.getElectionsWidgetSubscribe() >= 0)
                    {
                        if (mArticle.getMainSection() != null)
                        {
                            if (CommonsBase.CURRENT_ELECTION.equals(CommonsBase.sConfiguration.getCurrentElections()))
                            {
                                showElection = "bGVmaWdhcm8uZnJfXzM4MDAxX19TZWN0aW9u".equals(mArticle.getMainSection().getId());
                            }
                        }
                    }
                }
            }
        }
        return showElection;
    }

    /**
     * Moves to the next font size and wraps around at the end. It saves the new size with
     * automatic sizing turned off, reports it, and notifies the articles content URI. Example:
     * with four sizes, index 3 becomes (3 + 1) % 4 = 0.
     */
    private void changeFont()
    {
        if (getActivity() != null)
        {
            SharedPreferences applicationSavedPref = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr" + "." + "settings", 0);
            int newIndex = (UtilsBase.getFontSizeIndex(getActivity()) + 1) % getResources().getStringArray(R.array.article_more_font).length;
            // commit writes synchronously, so the new size is stored before the change
            // notification below reaches observers.
            applicationSavedPref.edit().putInt("com.fenbelix.tvmag.fr" + "." + "settings" + "." + "new_size", newIndex).putBoolean("com.fenbelix.tvmag.fr" + "." + "settings" + "." + "auto_font_size", false).commit();

            Map<String, Object> params = new HashMap<>();
            params.put("value", getResources().getStringArray(R.array.article_more_font)[newIndex]);
            params.put("location", "article");
            StatsManager.handleStat(getActivity(), 111, params);

            // Loaders that observe this URI are told its content changed, which is how open
            // articles can pick up the new size.
            getActivity().getContentResolver().notifyChange(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(), null);

        }
    }

    /**
     * Flips night mode based on the current resources: night resources write 0 and day resources
     * write 2. UtilsBase.setNightMode then applies the stored value.
     */
    private void changeNight()
    {
        if (getActivity() != null)
        {
            int newMode = getResources().getBoolean(R.bool.is_night) ? 0 : 2;
            getActivity().getSharedPreferences("com.fenbelix.tvmag.fr" + "." + "settings", 0).edit().putInt("com.fenbelix.tvmag.fr" + "." + "settings" + "." + "night_mode", newMode).commit();
            Map<String, Object> params = new HashMap<>();
            // The stat label follows the mode just written: 0 is reported as never and 2 as
            // always.
            params.put("value", newMode == 0 ? "Jamais" : "Tout le temps");
            params.put("location", "article");
            StatsManager.handleStat(getActivity(), 115, params);

            UtilsBase.setNightMode(getActivity());
        }
    }

    /**
     * Hides the more-options sheet, which the more button opens.
     */
    private void closeMore()
    {
        if (getView() != null && getActivity() != null)
        {
            getView().findViewById(R.id.article_more_background).setVisibility(View.GONE);
        }
    }


    /**
     * Builds the indexing action for this article, or returns null when the title or url is empty.
     * In that case startIndexing and stopIndexing do nothing.
     */
    private Action getAction()
    {
        // Use the Builder.build method to generate an Action instance
        if (mArticle != null && !TextUtils.isEmpty(mArticle.getTitle()) && !TextUtils.isEmpty(mArticle.getUrl()))
        {
            // The title can contain HTML; Html.fromHtml strips the markup so the indexed name is
            // plain text.
            String titleString = Html.fromHtml(mArticle.getTitle()).toString();
            return new Action.Builder("ViewAction").setObject(titleString, mArticle.getUrl()).build();
        }
        else
        {
            return null;
        }
    }

    /**
     * Formats a millisecond timestamp: the short form when it is today, the full form otherwise.
     */
    private String getFormattedDate(long fullDate)
    {
        if (UtilsBase.isTodayDate(fullDate))
        {
            return BASIC_FORMAT.format(new Date(fullDate));
        }

        return FULL_FORMAT.format(new Date(fullDate));
    }

    /**
     * Loader id derived from the article url, offset by 4000.
     */
    private int getUrlLoaderId()
    {
        if (!TextUtils.isEmpty(mUrl))
        {
            // Example: a url hash of 12345 gives loader id 16345. An empty url falls back to the
            // base id 4000.
            int hash = mUrl.hashCode();
            hash = hash < 0 ? hash + Integer.MAX_VALUE : hash;
            return hash + 4000;
        }
        else
        {
            return 4000;
        }
    }

    /**
     * Shows or changes the subscription to the article's author, keeping the inline button in view
     * and the more-menu switch in the same state. With likeStateChanged true it only reads the
     * stored state for display. With false it toggles the state, then saves it, reports it, shows
     * a message and updates the push topic. Without an author, or with the feature off, both
     * controls are hidden.
     */
    private void handleAuthor(View view, boolean likeStateChanged, String location)
    {
        if (view != null && getView() != null)
        {
            Author author = null;
            if (mArticle != null)
            {
                if (mArticle.getAuthor() != null)
                {
                    author = mArticle.getAuthor();
                }
            }

            if (author != null && ArticleDetailsCommons.SHOW_SUBSCRIBE_AUTHOR)
            {
                boolean subscribed;
                if (likeStateChanged)
                {
                    // The author counts as subscribed when the author id is a key in the author
                    // preferences file.
                    subscribed = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new", 0).contains(author.getId());
                }
                else
                {
                    // At this point the switch still shows the old state, so its inverse is the
                    // new state.
                    subscribed = !((Switch) getView().findViewById(R.id.article_more_author_switch)).isChecked();
                }

                view.findViewById(R.id.author_subscribe_layout).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.article_more_author_layout).setVisibility(View.VISIBLE);

                ((Switch) getView().findViewById(R.id.article_more_author_switch)).setChecked(subscribed);
                view.findViewById(R.id.author_subscribe_clickable).setSelected(subscribed);
                view.findViewById(R.id.author_subscribe_layout).setSelected(subscribed);
                view.findViewById(R.id.author_subscribe_gfx).setSelected(subscribed);
                view.findViewById(R.id.author_subscribe_gfx).requestLayout();
                view.findViewById(R.id.author_subscribe_text).setSelected(subscribed);
                if (subscribed)
                {
                    ((TextView) view.findViewById(R.id.author_subscribe_text)).setText(R.string.author_button_remove);
                    ((TextView) getView().findViewById(R.id.article_more_author_text)).setText(R.string.author_button_remove);
                }
                else
                {
                    ((TextView) view.findViewById(R.id.author_subscribe_text)).setText(R.string.author_button_add);
                    ((TextView) getView().findViewById(R.id.article_more_author_text)).setText(R.string.author_button_add);
                }

                // Only a user toggle writes anything; the display path leaves storage and push
                // untouched.
                if (!likeStateChanged)
                {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("author_name", author.getName());
                    params.put("is_subsribe", subscribed);
                    params.put("location", location);
                    StatsManager.handleStat(getActivity(), 9005, params);

                    SharedPreferences applicationSavedPref = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new", 0);
                    SharedPreferences.Editor edit = applicationSavedPref.edit();
                    if (subscribed)
                    {
                        edit.putString(author.getId(), author.getName()).commit();
                        showSnackMessage(getString(R.string.authour_added_info, author.getName()));
                    }
                    else
                    {
                        edit.remove(author.getId()).commit();
                        showSnackMessage(getString(R.string.authour_removed_info, author.getName()));
                    }
                    // The push topic is the authors prefix plus the author id, the same id used as
                    // the preferences key.
                    BaseDownloadService.subscribePush(getActivity(), CommonsBase.GCM_PREFIX_AUTHORS + author.getId(), subscribed);
                }
            }
            else
            {
                view.findViewById(R.id.author_subscribe_layout).setVisibility(View.GONE);
                getView().findViewById(R.id.article_more_author_layout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The author pop-up version of handleAuthor, with notification permission taken into account.
     * When reading, a stored subscription counts only if system notifications are on. A toggle is
     * applied only when notifications are enabled. Otherwise the pop-up and author are saved and
     * permission is requested, and notificationPermissionGranted replays the toggle later.
     */
    private void handleAuthorSubscribeInPopUp(View view, Author authorToProceed, boolean likeStateChanged) {
        if (authorToProceed != null && ArticleDetailsCommons.SHOW_SUBSCRIBE_AUTHOR) {
            boolean subscribed;
            if (likeStateChanged) {
                subscribed = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new", 0).contains(authorToProceed.getId()) &&
                        UtilsBase.areSystemNotificationEnabled(requireContext());
            } else {
                // The selected state of the pop-up icon is the current state, so its inverse is
                // the target state.
                subscribed = !view.findViewById(R.id.article_details_author_choose_subscribe_gfx).isSelected();
            }

            // The display path always updates the pop-up, even when notifications are off.
            if (likeStateChanged || UtilsBase.areSystemNotificationEnabled(requireContext())) {
                view.findViewById(R.id.article_details_author_choose_subscribe_layout).setSelected(subscribed);
                view.findViewById(R.id.article_details_author_choose_subscribe_gfx).setSelected(subscribed);
                view.findViewById(R.id.article_details_author_choose_subscribe_gfx).requestLayout();
                view.findViewById(R.id.article_details_author_choose_subscribe_text).setSelected(subscribed);
                if (subscribed) {
                    ((TextView) view.findViewById(R.id.article_details_author_choose_subscribe_text)).setText(R.string.author_button_remove);
                } else {
                    ((TextView) view.findViewById(R.id.article_details_author_choose_subscribe_text)).setText(R.string.author_button_add_simple);
                }

                if (!likeStateChanged) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("author_name", authorToProceed.getName());
                    params.put("is_subsribe", subscribed);
                    params.put("location", "popInAuthor");
                    StatsManager.handleStat(getActivity(), 9005, params);

                    SharedPreferences applicationSavedPref = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new", 0);
                    SharedPreferences.Editor edit = applicationSavedPref.edit();
                    if (subscribed) {
                        edit.putString(authorToProceed.getId(), authorToProceed.getName()).commit();
                        showSnackMessage(getString(R.string.authour_added_info, authorToProceed.getName()));
                    } else {
                        edit.remove(authorToProceed.getId()).commit();
                        showSnackMessage(getString(R.string.authour_removed_info, authorToProceed.getName()));
                    }
                    BaseDownloadService.subscribePush(getActivity(), CommonsBase.GCM_PREFIX_AUTHORS + authorToProceed.getId(), subscribed);
                }
            }
            else {
                // Notifications are off: remember the pending subscription and ask for permission
                this.singlePopUpAuthorViewToProceed = view;
                this.singlePopUpAuthorToProceed = authorToProceed;
                this.singleTagViewToProceed = null;
                this.singleTagToProceed = null;
                authorLocationToProceed = null;
                chiefLocationToProceed = null;
                // Shows either the app's own push pop-up or the system permission request,
                // depending on UtilsBase.shouldShowNotificationPopUp.
                if (UtilsBase.shouldShowNotificationPopUp(getActivity()))
                    UtilsBase.showPushPopUp(getView());
                else
                    UtilsBase.requestNotificationPermission(getActivity());
            }
        }
    }

    /**
     * The chef version of handleAuthor, for recipe articles. It shows the inline chef button and
     * the more-menu chef entry only when the feature is on and the recipe has both a chef name and
     * a chef id. With the flag true it reads the chef preferences file for display. With false it
     * toggles from the switch, then saves, reports and updates the push topic.
     */
    private void handleChef(View root, boolean shouldUseSubscribeStatFromLocalStorage, String location) {
        if (root == null || getView() == null) {
            return;
        }

        String chef = null;
        String chefId = null;

        if (mArticle != null && mArticle.getRecipe() != null) {
            chef = mArticle.getRecipe().getChef();
            chefId = mArticle.getRecipe().getChefId();
        }

        if (ArticleDetailsCommons.SHOW_SUBSCRIBE_CHEF && !TextUtils.isEmpty(chef) && !TextUtils.isEmpty(chefId)) {
            boolean isSubscribe = false;
            if (shouldUseSubscribeStatFromLocalStorage) {
                SharedPreferences preferences = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.chef_save", Context.MODE_PRIVATE);
                isSubscribe = preferences.contains(chefId);

            } else {
                Switch chefSwitch = getView().findViewById(R.id.article_more_chef_switch);
                // The switch still holds the old state here, so the new state is its inverse.
                isSubscribe = !chefSwitch.isChecked();
            }

            root.findViewById(R.id.chef_subscribe_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.article_more_chef_layout).setVisibility(View.VISIBLE);

            ((Switch) getView().findViewById(R.id.article_more_chef_switch)).setChecked(isSubscribe);

            root.findViewById(R.id.chef_subscribe_clickable).setSelected(isSubscribe);
            root.findViewById(R.id.chef_subscribe_layout).setSelected(isSubscribe);

            root.findViewById(R.id.chef_subscribe_gfx).setSelected(isSubscribe);
            root.findViewById(R.id.chef_subscribe_gfx).requestLayout();
            root.findViewById(R.id.chef_subscribe_text).setSelected(isSubscribe);

            if (isSubscribe) {
                ((TextView) root.findViewById(R.id.chef_subscribe_text)).setText(R.string.chef_button_remove);
                ((TextView) getView().findViewById(R.id.article_more_chef_text)).setText(R.string.chef_more_remove);

            } else {
                ((TextView) root.findViewById(R.id.chef_subscribe_text)).setText(R.string.chef_button_add);
                ((TextView) getView().findViewById(R.id.article_more_chef_text)).setText(R.string.chef_more_add);
            }

            // Writes happen only on a user toggle, keyed by the chef id with the chef name as the
            // value.
            if (!shouldUseSubscribeStatFromLocalStorage) {
                HashMap<String, Object> statsParams = new HashMap<>();
                statsParams.put("chef_name", chef);
                statsParams.put("is_subsribe", isSubscribe);
                statsParams.put("location", location);
                StatsManager.handleStat(getActivity(), 22001, statsParams);

                // change store and subscribe update for push
                SharedPreferences.Editor prefEditor = getActivity()
                        .getSharedPreferences("com.fenbelix.tvmag.fr.chef_save", Context.MODE_PRIVATE).edit();
                if (isSubscribe) {

                    prefEditor.putString(chefId, chef).commit();
                    showSnackMessage(getString(R.string.chef_added_info, chef));

                } else {
                    prefEditor.remove(chefId).commit();
                    showSnackMessage(getString(R.string.chef_removed_info, chef));
                }
                BaseDownloadService.subscribePush(getActivity(),
                        CommonsBase.GCM_PREFIX_CHEFS + chefId, isSubscribe);
            }

        } else {
            root.findViewById(R.id.chef_subscribe_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.article_more_chef_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Binds the election widget through the application when canShowElectionWidget allows it, and
     * hides the container otherwise. Nothing happens when the application does not implement
     * LeFenbelixApplicationInterface.
     */
    private void handleElectionWidget(View v) {
        if (getView() == null || getActivity() == null || !(getActivity().getApplication() instanceof LeFenbelixApplicationInterface)) {
            return;
        }
        ViewGroup electionContainer = getView().findViewById(R.id.election_widget_layout);
        if (!canShowElectionWidget()) {
            electionContainer.setVisibility(View.GONE);
            return;
        }
        LeFenbelixApplicationInterface app = (LeFenbelixApplicationInterface) getActivity().getApplication();
        app.bindElectionViewInArticle(electionContainer);
    }

    /**
     * Passes a favourite change to the host, which must be an ArticleActivity here, and reports
     * it. With saved categories enabled, recipes send a category (the recipe's own by default) and
     * the main image url, while other articles send neither. With saved categories disabled, the
     * category is always dropped. Articles without an id or title are ignored.
     */
    private void handleFavourite(boolean isFavourite, String location, String category) {
        if (mArticle != null && !TextUtils.isEmpty(mArticle.getId()) && !TextUtils.isEmpty(mArticle.getTitle())) {
            String imageUrl = null;
            if (ArticleCommons.SAVED_CATEGORIES_ENABLED) {
                if (mArticle.getType() == ArticleType.RECIPE && mArticle.getRecipe() != null) {
                    if (TextUtils.isEmpty(category)) {
                        category = mArticle.getRecipe().getCategory();
                    }
                    if (mArticle.getMainMedia() != null && mArticle.getMainMedia().getImage() != null) {
                        imageUrl = mArticle.getMainMedia().getImage().getUrl();
                    }
                    // Only adding a favourite, not removing one, can start the rate-me flow.
                    if (isFavourite) {
                        UtilsBase.possiblyLaunchRateMeFlow(getActivity());
                    }
                }
            } else {
                category = null;
                if (isFavourite) {
                    UtilsBase.possiblyLaunchRateMeFlow(getActivity());
                }
            }
            if (isFavourite) {
                // Every new favourite counts toward the rate-me minimum.
                UtilsBase.setRateMeMinimumRequirement(getActivity());
            }
            ((ArticleActivity) getActivity()).handleFavourite(isFavourite, mArticle.getId(), category, imageUrl);
            HashMap<String, Object> statsParams = new HashMap<>();
            statsParams.put("article", mArticle);
            statsParams.put("is_subsribe", isFavourite);
            statsParams.put("location", location);
            StatsManager.handleStat(getActivity(), 9009, statsParams);
        }

    }

    /**
     * Toggles a hot-tag subscription from its checker, but only while system notifications are on.
     * The new state is the inverse of the checkbox background. It is stored under the tag's topic
     * name, used for the push topic and reported twice. Without notifications, the view and the
     * tag are saved and permission is requested.
     */
    private void handleHotTagClick(View view, Tag tag) {
        if (UtilsBase.areSystemNotificationEnabled(requireContext())) {
            // update UI
            boolean isSubscribe = !view.findViewById(R.id.checkbox_background).isSelected();

            view.findViewById(R.id.checkbox_background).setSelected(isSubscribe);
            view.findViewById(R.id.mark).setSelected(isSubscribe);
            view.findViewById(R.id.name).setSelected(isSubscribe);

            // update store and subscribe for push
            SharedPreferences.Editor prefEditor = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.user_hot_tag_save", Context.MODE_PRIVATE).edit();
            if (isSubscribe) {
                prefEditor.putString(tag.getTopicName(), tag.getName()).commit();
            } else {
                prefEditor.remove(tag.getTopicName()).commit();
            }
            BaseDownloadService.subscribePush(getActivity(), CommonsBase.GCM_PREFIX_HOT_TAGS + tag.getTopicName(), isSubscribe);

            // show message
            showSnackMessage(getString(isSubscribe ? R.string.hot_tag_added : R.string.hot_tag_removed, tag.getName()));

            HashMap<String, Object> statsParams = new HashMap<>();
            statsParams.put("article", mArticle);
            statsParams.put("tag", tag.getName());
            statsParams.put("is_subsribe", isSubscribe);
            StatsManager.handleStat(getActivity(), 9004, statsParams);

            // The second stat carries the full push topic rather than the tag name.
            HashMap<String, Object> statsAirshipParams = new HashMap<>();
            statsAirshipParams.put("value", CommonsBase.GCM_PREFIX_HOT_TAGS + tag.getTopicName());
            statsAirshipParams.put("is_subsribe", isSubscribe);
            StatsManager.handleStat(getActivity(), 14, statsAirshipParams);

        } else {
            singleTagViewToProceed = view;
            singleTagToProceed = tag;
            authorLocationToProceed = null;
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

    /**
     * Loads a thumbnail for any media type into image. When isMain is true it also records the url
     * in mMainMediaImageUrl for the subscription flow. A null image or media, an UNDEFINED type,
     * or no article leaves the view unchanged.
     */
    private void handleImageFromMedia(ImageView image, Media media, boolean isMain) {
        if (image == null || media == null) {
            return;
        }

        if (media.getType() == MediaType.UNDEFINED) {
            return;
        }

        if (mArticle == null) {
            return;
        }

        switch (media.getType()) {
            case SLIDE_SHOW:
            case PHOTO:
            case VIDEO_FENBELIX: {
                Image mediaImage = media.getImage();

                // A slide show without its own image falls back to the image of its first slide.
                if (mediaImage == null && media.getSlideShow() != null && media.getSlideShow().size() > 0 && media.getSlideShow().get(0) != null) {
                    mediaImage = media.getSlideShow().get(0).getImage();
                }
                // If there is still no image, only a video gets the placeholder; photos and slide
                // shows are left unchanged.
                if (mediaImage != null) {
                    if (isMain) {
                        mMainMediaImageUrl = mediaImage.getUrl();
                    }
                    // The url is built for the view's current size so the server can resize the
                    // image.
                    Size size = UtilsBase.getImageViewSize(image);
                    String buildImageUrl = UtilsBase.buildImageUrl(
                            mediaImage.getUrl(),
                            size.getWidth(),  size.getHeight(),
                            false, false);

                    UtilsBase.setImage(image, buildImageUrl, true);

                } else if (media.getType() == MediaType.VIDEO_FENBELIX) {
                    // get default image

                    image.setImageResource(R.drawable.placeholder);
                }
                break;
            }
            case BRIGHTCOVE: {
                // When offline, the remote lookup is skipped and the view keeps what it had.
                if (!UtilsBase.isNetworkAvailable(getActivity())) {
                    return;
                }

                // The thumbnail of this media type comes from a remote lookup, so it is set
                // asynchronously.
                BrightcoveRestClient.getBrightcove().getVideo(MediaUtils.getPolicyKeyByMediaOrAccountId(getActivity(), media), media.getId(), media.getAccountId()).enqueue(new Callback<FenbelixVideo>() {
                    @Override
                    public void onResponse(Call<FenbelixVideo> call, Response<FenbelixVideo> response) {
                        FenbelixVideo result = response.body();

                        // The fragment may have lost its view before the answer arrives.
                        if (result != null && getView() != null) {
                            if (isMain) {
                                mMainMediaImageUrl = result.getImage();
                            }
                            UtilsBase.setImage(image, result.getImage(), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<FenbelixVideo> call, Throwable t) {

                    }
                });

                break;
            }
            case YOUTUBE:
            case DAILYMOTION: {
                // Preview urls are built from the video id alone, without any request.
                String url = media.getType() == MediaType.YOUTUBE
                        ? YouTubePreView.buildVideoUrl(media.getId()) :
                        DailyMotionPreView.buildVideoUrl(media.getId());

                if (isMain) {
                    mMainMediaImageUrl = url;
                }
                if (!TextUtils.isEmpty(url)) {
                    UtilsBase.setImage(image, url, true);
                } else {
                    image.setImageResource(R.drawable.placeholder);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Applies a reading progress in thousandths (0–1000) to the progress bar and reports each
     * milestone once. intProgress is the percentage: 512 gives 51, which sends the 25 and 50 stats
     * if they were not sent yet. Reaching 100 sends the bottom stat, marks the article as fully
     * read, counts it in the data preferences and tells the activity when the article is a
     * favourite.
     */
    private void handleProgress(int progress) {
        if (getView() == null) {
            return;
        }

        ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress_article);
        progressBar.setProgress(progress);

        int intProgress = progress / 10;

        if (!mBottomStatWasSent) {

            // send a stat for each reached quarter (25, 50, 75, 100)
            for (int i = 0; i < mScrollProgress.length; i++) {
                // With mScrollProgress of length 3 the thresholds are 25, 50 and 75; reaching 100
                // is handled just below.
                if (!mScrollProgress[i] && intProgress >= ((i + 1) * 25)) {
                    mScrollProgress[i] = true;

                    HashMap<String, Object> statsParams = new HashMap<>();
                    statsParams.put("article", mArticle);
                    statsParams.put("value", (i + 1) * 25);

                    StatsManager.handleStat(getActivity(), 90014, statsParams);
                }
            }

            if (intProgress >= 100) {
                // Set first, so repeated progress events of 1000 do not count the same article
                // twice.
                mBottomStatWasSent = true;

                HashMap<String, Object> statsParams = new HashMap<>();
                statsParams.put("article", mArticle);
                StatsManager.handleStat(getActivity(), 9002, statsParams);

                ArticleDatabaseService.makeFullyReadArticle(getActivity(), mId);

                // count fully read articles
                SharedPreferences preferences = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE);
                int numberOfArticleRead = preferences.getInt("com.fenbelix.tvmag.fr.data.subscribe_article_number_of_article_read", 0);
                numberOfArticleRead++;
                preferences.edit().putInt("com.fenbelix.tvmag.fr.data.subscribe_article_number_of_article_read", numberOfArticleRead)
                        .apply();

                // The selected state of the favourite button tells whether the fully read article
                // is a favourite.
                if (getView() != null && getView().findViewById(R.id.article_new_favourite).isSelected() && getActivity() != null && (getActivity() instanceof ArticleActivity)) {
                    ((ArticleActivity) getActivity()).favouriteArticleWasFullyRead();
                }
            }
        }
    }

    /**
     * Flips the favourite button, passes the new state to handleFavourite and shows the added or
     * removed message. Index 0 of FAVOURITES_POP_UP_BODY is the added text and index 1 the removed
     * text.
     */
    private void handleRead(String location, String category) {
        if (getView() == null || mArticle == null) {
            return;
        }
        boolean isFavourite = !getView().findViewById(R.id.article_new_favourite).isSelected();
        getView().findViewById(R.id.article_new_favourite).setSelected(isFavourite);

        handleFavourite(isFavourite, location, category);

        showSnackMessage(getString(ArticleDetailsCommons.FAVOURITES_POP_UP_BODY[isFavourite ? 0 : 1], mArticle.getShareTitle()));
    }

    /**
     * Adds one hot-tag checker row to parent. The row shows the stored subscription and toggles it
     * through onHotTagClicked.
     */
    private void handleSingleHotTag(LayoutInflater inflater, ViewGroup parent, Tag tag) {
        // Inflated without a parent, so the row gets the default layout params that parent.addView
        // supplies.
        View v = inflater.inflate(R.layout.view_notification_checker, null);

        boolean isSubscribed = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.user_hot_tag_save", Context.MODE_PRIVATE).contains(tag.getTopicName());

        v.findViewById(R.id.checkbox_background).setSelected(isSubscribed);
        v.findViewById(R.id.mark).setSelected(isSubscribed);
        v.findViewById(R.id.name).setSelected(isSubscribed);

        ((TextView) v.findViewById(R.id.name)).setText(tag.getName());

        v.findViewById(R.id.checkbox_clickable).setOnClickListener((view)
                -> onHotTagClicked(v, tag, view));

        parent.addView(v);
    }

    /**
     * Passes a state code to the view flippers in the dynamic content: 1 from onResume and 2 from
     * onPause.
     */
    private void handleViewFlipperLifecycle(int state) {
        if (getView() == null) {
            return;
        }
        UtilsBase.handleViewFlipperLifecycle((ViewGroup) getView().findViewById(R.id.container_dynamic_content), state);
    }

    /**
     * Passes a state code to the web views in the dynamic content: 1 from onStart, 2 from onStop,
     * and 3 before a rebuild and in onDestroyView.
     */
    private void handleWebViewLifecycle(int state) {
        if (getView() == null) {
            return;
        }
        UtilsBase.handleWebviewLifecycle((ViewGroup) getView().findViewById(R.id.container_dynamic_content), state);
    }

    private void hideCreateNewRecipeCollection() {
        if (getView() != null) {
            getView().findViewById(R.id.recipe_create_collection_layout).setVisibility(View.GONE);
            hideKeyboard();
        }
    }

    /**
     * The window token of the collection name field identifies the window whose keyboard is
     * closed.
     */
    private void hideKeyboard() {
        if (getView() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().findViewById(R.id.create_collection_edit_text).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideRecipeSaveToCategory() {
        if (getView() != null) {
            getView().findViewById(R.id.recipe_bookmark_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Closes the timer sheet and hides its keyboard.
     */
    private void hideRecipeTimerDialog() {
        if (getView() != null) {
            getView().findViewById(R.id.recipe_set_timer_layout).setVisibility(View.GONE);
            hideKeyboard();
        }
    }

    /**
     * Opens a recommended link; the clicked view's tag must hold the Link. The click is reported
     * with the plain-text title, and the url is passed to the application's opener.
     */
    private void onLinkClick(View v) {
        Link link = (Link) v.getTag();

        if (mArticle == null || getActivity() == null
                || !(getActivity().getApplicationContext() instanceof LeFenbelixApplicationInterface)) {

            return;
        }

        HashMap<String, Object> statsParams = new HashMap<>();
        statsParams.put("article_title", mArticle.getShareTitle());
        statsParams.put("graphql_id", mArticle.getId());
        statsParams.put("value", Html.fromHtml(link.getTitle()).toString());
        StatsManager.handleStat(getActivity(), 90015, statsParams);

        statsParams = new HashMap<>();
        statsParams.put("url", link.getUrl());
        ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), 17, statsParams);
    }

    /**
     * Cancels the running timer after the user confirms. It reports the cancellation, hides the
     * banner, forgets the timer and clears it from preferences. A tick already queued then finds
     * no timer and only hides the banner again.
     */
    private void clearRecipeTimer(DialogInterface dialog, int which) {
        if (mRecipeTimer != null) {
            HashMap<String, Object> statsParams = new HashMap<>();
            statsParams.put("recipe_name", mRecipeTimer.getTitle());
            statsParams.put("recipe_step_name", mRecipeTimer.getStep());
            StatsManager.handleStat(getActivity(), 22009, statsParams);
        }
        getView().findViewById(R.id.recipe_timer_top_layout).setVisibility(View.GONE);
        mRecipeTimer = null;

        if (getActivity() != null) {
            getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).edit()
                    .putString("com.fenbelix.tvmag.fr.settings.recipe_timer", null).apply();
        }
    }

    /**
     * Scroll callback of the classic layout. It computes reading progress in thousandths and, for
     * magazine or SPECIAL_MADAME_CHANGES articles, shows the bottom bar once the page is scrolled
     * past the toolbar height and hides it again above that. Live-post articles are skipped
     * because their progress comes from the recycler listener.
     */
    private void updateBottomBarVisibility() {
        if (mScrollView == null || mBottomOfArticle == null || mArticle == null || !mIsFragmentVisible || mArticle.isLivePostEligible()) {
            return;
        }
        final Rect scrollBounds = new Rect();
        mScrollView.getHitRect(scrollBounds);

        int screenHeight = UtilsBase.getScreenHeight(getActivity());
        // Example: text ending at 5000 px on a 2000 px screen, scrolled by 1500 px, gives 1500 *
        // 1000 / 3000 = 500. When the end already fits on the screen, the whole text counts as
        // read (1000).
        int readingPercent = ((View) mBottomOfArticle.getParent()).getTop() > screenHeight ?
                mScrollView.getScrollY() * 1000 / (((View) mBottomOfArticle.getParent()).getTop() - screenHeight) : 1000;

        // Overscroll can push the value outside 0–1000, so it is clamped.
        if (readingPercent < 0) {
            readingPercent = 0;
        }
        if (readingPercent > 1000) {
            readingPercent = 1000;
        }

        if (!mBottomStatWasSent && (mArticle.isMagazine() || ArticleCommons.SPECIAL_MADAME_CHANGES)) {
            if (mScrollView.getScrollY() > getResources().getDimensionPixelSize(R.dimen.toolbar_default_height)
                    && (getView().findViewById(R.id.view_article_bottom_bar).getVisibility() == View.GONE
                    || getView().findViewById(R.id.view_article_bottom_bar).getVisibility() == View.INVISIBLE)) {
                getView().findViewById(R.id.view_article_bottom_bar).setVisibility(View.VISIBLE);

            } else if (mScrollView.getScrollY() < getResources().getDimensionPixelSize(R.dimen.toolbar_default_height)
                    && getView().findViewById(R.id.view_article_bottom_bar).getVisibility() == View.VISIBLE) {
                getView().findViewById(R.id.view_article_bottom_bar).setVisibility(View.GONE);
            }
        }

        handleProgress(readingPercent);
    }

    /**
     * Asks the live-posts worker to download this article's posts again.
     */
    private void scheduleLivePostsWork()
    {
        if (mArticle!=null && !TextUtils.isEmpty(mArticle.getUrl()))
            GraphQLLivePostsWorker.Companion.scheduleWork(mArticle.getUrl());
    }

    /**
     * Hides the loading container once content is shown.
     */
    private void hideProgressContainer()
    {
        if (getView()!=null)
            getView().findViewById(R.id.progressContainer).setVisibility(View.GONE);
    }

    /**
     * Reports the increase, then reopens the timer sheet prefilled with the previous duration in
     * seconds.
     */
    private void onIncreaseTimerConfirmed(final String recipeStepTimerTitle, final int recipeStepTimerInMinutes, DialogInterface dialog, int which) {
        HashMap<String, Object> statsParams = new HashMap<String, Object>();
        statsParams.put("recipe_name", mArticle.getShareTitle());
        statsParams.put("recipe_step_name", recipeStepTimerTitle);
        StatsManager.handleStat(getActivity(), 22010, statsParams);

        showRecipeTimerDialog(recipeStepTimerTitle, recipeStepTimerInMinutes);
    }

    private void scrollLivePostsToFirst()
    {
        if (mLivePostAdapter!=null)
            mLivePostAdapter.scrollToFirstPost();
    }

    /**
     * Runs once a timer has ended. Within five minutes of the end it offers to set the timer again
     * for the same step and duration. In every case it drops the timer and clears the stored JSON,
     * so the offer is made at most once.
     */
    private void possiblyAllowForUserToIncreaseTimer() {
        if (mRecipeTimer != null && mRecipeTimer.getRemainingTime() <= 0) {
            //can have 5 minutes to increase the timer
            if (System.currentTimeMillis() - mRecipeTimer.getEndTime() < TimeUnit.MINUTES.toMillis(5)) {
                final String step = mRecipeTimer.getStep();
                final int duration = mRecipeTimer.getTimeSet();

                // The negative button carries the increase action; the positive button only closes
                // the dialog.
                new AlertDialog.Builder(getActivity(), R.style.DefaultDialogTheme)
                        .setTitle(R.string.recipe_preparation_timer_increase_header)
                        .setMessage(R.string.recipe_preparation_timer_increase_text)
                        .setPositiveButton(R.string.recipe_preparation_timer_increase_cancel, null)
                        .setNegativeButton(R.string.recipe_preparation_timer_increase_ok,
                                (dialog, which) -> onIncreaseTimerConfirmed(step, duration, dialog, which))
                        .show();
            }
            //unset the timer
            mRecipeTimer = null;
            // saved data in preferences
            if (getActivity() != null) {
                android.content.SharedPreferences preferences = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings",
                        android.content.Context.MODE_PRIVATE);
                android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putString("com.fenbelix.tvmag.fr.settings.recipe_timer", null);
                editor.apply();
            }
        }
    }

    /** Starts or schedules the live post updates, toggles swipe to refresh and creates the LivePost Adapter if needed.
     *
     * @param firstBuilderArg passed to the ArticleBodyBuilder
     * @param secondBuilderArg passed to the ArticleBodyBuilder
     * @param thirdBuilderArg passed to the ArticleBodyBuilder
     */
    private void possiblySetupLivePostAdapter(String firstBuilderArg, String secondBuilderArg, String thirdBuilderArg) {
        // Needs a view and a non-null mArticle, which onLoadFinished guarantees before calling
        // this.
        if (getView() != null) {

            // possibly start the live post runnable
            if (mCanCallLivePosts) {
                // The first setup schedules the download, whose result reaches this fragment
                // through the loader. Later setups start the polling runnable instead.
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
                // Pull-to-refresh is enabled unless both the article and its last download report
                // COMPLETE.
                getView().findViewById(R.id.srl_article_live_post).setEnabled(true);

                if (mLivePostUpdateButtonWasPressed) {
                    mLivePostUpdateButtonWasPressed = false;
                    // The 100 ms delay lets the adapter bind the new data before scrolling to the
                    // first post.
                    getView().findViewById(R.id.container_article_body).postDelayed(this::scrollLivePostsToFirst, 100);
                }
            } else {
                getView().findViewById(R.id.srl_article_live_post).setEnabled(false);
            }

            // The adapter is created once and reused; setData below passes each new Article to it.
            if (mLivePostAdapter == null) {
                mLivePostAdapter = new LivePostAdapter(this, new ArticleBodyBuilder(mArticle, mArticleFrom,
                        firstBuilderArg, secondBuilderArg, thirdBuilderArg, mSmartDiaporamaId, this, this));
                RecyclerView recyclerView = getView().findViewById(R.id.article_recycler);

                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    protected int getExtraLayoutSpace(RecyclerView.State state) {
                        // Extra layout space of half the cached screen height binds rows just
                        // outside the screen in advance.
                        return getScreenHeight(ArticleFragment.this) / 2;
                    }
                });

                recyclerView.setAdapter(mLivePostAdapter);
            }
            mLivePostAdapter.setData(mArticle);
        }
    }

    /**
     * Restarts the one-second offer countdown, but only for premium articles while the half-price
     * offer is on. Removing the callback first keeps a single chain running.
     */
    private void possiblyStartHalfSubscriptionFragment() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        if (mArticle != null
                && mArticle.isPremium()
                && UtilsBase.isHalfSubscriptionOfferEnable()) {
            mTimerHandler.postDelayed(mTimerRunnable, 1000);
        }
    }

    /**
     * Schedules the next live-post check for LIVE or SCHEDULED live-post articles, replacing any
     * pending one. With shouldExtendWaitTime true, as from onStart, the check runs after 1 s.
     * Otherwise it runs after 60 s when scheduled and 20 s when live.
     */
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

    /**
     * Restarts the recipe countdown if a timer with time left exists, drawing it at once and then
     * ticking every second.
     */
    private void possiblyStartRecipeTimer() {
        mRecipeTimerHandler.removeCallbacks(mRecipeTimerRunnable);
        if (mRecipeTimer != null) {
            if (mRecipeTimer.getRemainingTime() > 0) {
                setRecipeCounter();
                mRecipeTimerHandler.postDelayed(mRecipeTimerRunnable, 1000);
            }
        }
    }

    /**
     * Shows or hides the comment button in the bottom part, depending on whether comments are
     * allowed.
     */
    private void proceedWithCommentsBottomPart(View view) {
        if (view != null && mArticle != null) {
            if (!mArticle.isCommentAllowed()) {
                view.findViewById(R.id.article_comment_button).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.article_comment_button).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides both comment entry points together, depending on whether comments are
     * allowed.
     */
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

    /**
     * Fills the cross-link views, fetching the links only once. With cached lists it redraws at
     * once, which also merges the bottom links again into a newly loaded Article. Otherwise it
     * asks the GraphQL service for this url, sorts the answer by position and draws both groups.
     * Nothing happens without an article, a live activity, a view holding the placeholder, or the
     * feature flag.
     */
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
            // The query variables are a JSON object built by string formatting around the article
            // url.
            GraphQLRestClient.getRestGraphQL().getCrossLink(String.format("{\n\"url\": \"%s\"}", mArticle.getUrl()))
                    .enqueue(new Callback<CrossLinkResourceResponse>() {
                        @Override
                        public void onResponse(Call<CrossLinkResourceResponse> call, Response<CrossLinkResourceResponse> response) {
                            if (response.body() != null) {
                                List<CrossLink> crossLinks = response.body().getCrossLinks();
                                // An empty answer keeps whatever lists were already there.
                                if (crossLinks.size() > 0) {
                                    getCrossLinks(ArticleFragment.this).clear();
                                    getBottomCrossLinks(ArticleFragment.this).clear();
                                    for (CrossLink crossLink : crossLinks) {
                                        // Links with any other position are dropped.
                                        if (crossLink.getPosition() == CrossLinkPosition.AFTER_FIRST_PARAGRAPH) {
                                            getCrossLinks(ArticleFragment.this).add(crossLink);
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

    /**
     * Draws up to five after-first-paragraph cross links into the placeholder. A single link uses
     * the single-item layout. Several links use a horizontal scroller with one dot per item, the
     * first dot selected. The placeholder is emptied first so redraws do not stack up.
     */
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
            // Scrolling moves the selected dot; see updateCrossLinkDots.
            hsv.getViewTreeObserver().addOnScrollChangedListener(() -> updateCrossLinkDots(hsv, dotsContainer));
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
                // In the scroller each item gets a fixed width instead of matching the parent.
                itemView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.article_cross_link_item_width);
                View dotView = layoutInflater.inflate(R.layout.view_article_cross_link_dot, dotsContainer, false);
                dotView.setSelected(i == 0);
                dotsContainer.addView(dotView);
            }

            String title = crossLink.getTitle();
            // Premium links get the premium marker appended when articles are restricted.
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
                // Links without an image show an arrow instead.
                itemView.findViewById(R.id.article_cross_link_arrow).setVisibility(View.VISIBLE);
            }

            itemView.findViewById(R.id.article_cross_link_clickable).setOnClickListener(clickedView ->
                    onCrossLinkClick(crossLink, clickedView));

            itemsContainer.addView(itemView);
        }
        // A placeholder tagged cross_link_end sits at the end of the text and gets extra bottom
        // padding.
        if ("cross_link_end".equals(getView().findViewById(R.id.article_cross_link_placeholder).getTag())) {
            itemsContainer.setPadding(0, 0, 0,
                    getResources().getDimensionPixelSize(R.dimen.activity_triple_margin));
        }
        ((ViewGroup) getView().findViewById(R.id.article_cross_link_placeholder)).addView(view);
    }

    /**
     * Lists, as checkers, the hot tags of the configured tag families that match the article's
     * tags, ignoring case. The first four are drawn; when there are more, a more button redraws
     * all of them. Recipes, missing families and articles without tags show nothing.
     */
    private void proceedWithHotTags(View view) {
        if (view == null || mArticle == null || mArticle.getType() == ArticleType.RECIPE ||
                ArticleCommons.sTagsFamily == null || !(ArticleCommons.sTagsFamily.size() > 0) || !(mArticle.getTags().size() > 0)) {
            return;
        }

        List uniqueTags = new ArrayList<>();

        for (String s : mArticle.getTags()) {
            if (!TextUtils.isEmpty(s)) {
                // Article tags are lowercased once, so each family tag needs only one lowercase
                // comparison.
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
            // Example: six matches draw four checkers and show the button, which then redraws all
            // six.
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

    /**
     * Fills the hotel-specific parts: name, score, booking bar with phone and link, recommended
     * hotels and the info pop-up. A booking bar replaces the more button. Articles that are not
     * hotels hide these parts and show the more button.
     */
    private void proceedWithHotel() {
        if (getActivity() == null || getView() == null || mArticle == null) {
            return;
        }

        if (mArticle.getType() == ArticleType.HOTEL && mArticle.getHotel() != null) {
            final Hotel h = mArticle.getHotel();

            // Hotel Name
            if (!TextUtils.isEmpty(h.getName())) {
                getView().findViewById(R.id.hotel_name).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.hotel_name)).setText(h.getName());
            } else {
                getView().findViewById(R.id.hotel_name).setVisibility(View.GONE);
            }
            final String score = h.getScore();
            if (!TextUtils.isEmpty(score)) {
                getView().findViewById(R.id.hotel_top_score_part).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.hotel_top_score)).setText(score);
            } else {
                getView().findViewById(R.id.hotel_top_score_part).setVisibility(View.GONE);
            }

            // The booking bar needs either a link url or a phone number.
            if ((h.getBookingLink() != null && !TextUtils.isEmpty(h.getBookingLink().getUrl())) || !TextUtils.isEmpty(h.getBookingPhone())) {
                getView().findViewById(R.id.hotel_bottom_booking_layout).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.article_new_more).setVisibility(View.GONE);
                // Phone
                if (!TextUtils.isEmpty(h.getBookingPhone())) {
                    getView().findViewById(R.id.hotel_reservation_phone_layout).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.hotel_reservation_phone)).setText(h.getBookingPhone());
                    getView().findViewById(R.id.hotel_reservation_phone_layout).setOnClickListener(v -> onHotelPhoneClick(h, v));
                } else {
                    getView().findViewById(R.id.hotel_reservation_phone_layout).setVisibility(View.GONE);
                }
                // Info text
                getView().findViewById(R.id.hotel_reservation_info).setVisibility(View.GONE);
                // The reservation info quotes the top partner text when there is one.
                if (mArticle.getPartnerNew() != null && mArticle.getPartnerNew().getTopPartner() != null) {
                    getView().findViewById(R.id.hotel_reservation_info).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.hotel_reservation_info)).setText(getResources().getString(R.string.hotel_reservation_info, mArticle.getPartnerNew().getTopPartner().getText()));
                } else {
                    getView().findViewById(R.id.hotel_reservation_info).setVisibility(View.GONE);
                }
                if (h.getBookingLink() != null && !TextUtils.isEmpty(h.getBookingLink().getUrl())) {
                    getView().findViewById(R.id.hotel_reservation_button_layout).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.hotel_reservation_button_clickable).setOnClickListener(v -> onHotelBookingClick(h, v));
                    // Without a link title, the button keeps the text from its layout.
                    if (!TextUtils.isEmpty(h.getBookingLink().getTitle())) {
                        ((TextView) getView().findViewById(R.id.hotel_reservation_button)).setText(h.getBookingLink().getTitle());
                    }
                } else {
                    getView().findViewById(R.id.hotel_reservation_button_layout).setVisibility(View.GONE);
                }
            } else {
                getView().findViewById(R.id.hotel_bottom_booking_layout).setVisibility(View.GONE);
                getView().findViewById(R.id.article_new_more).setVisibility(View.VISIBLE);
            }

            // Recommended articles
            if (mArticle.getRecommendedArticles() != null && mArticle.getRecommendedArticles().size() > 0) {
                getView().findViewById(R.id.hotel_recommended_layout).setVisibility(View.VISIBLE);
                final LayoutInflater li = LayoutInflater.from(getActivity());
                ViewGroup vg = getView().findViewById(R.id.hotel_recommended_items);
                vg.removeAllViews();
                // The first row hides its separator so the list starts without a line.
                boolean isFirst = true;
                for (final Link l : mArticle.getRecommendedArticles()) {
                    if (l != null && !TextUtils.isEmpty(l.getTitle()) && !TextUtils.isEmpty(l.getUrl())) {
                        final View v = li.inflate(R.layout.view_hotel_recommended_single, vg, false);
                        if (!TextUtils.isEmpty(l.getImageUrl())) {
                            String imageUrl = UtilsBase.buildImageUrl(l.getImageUrl(), getResources().getDimensionPixelSize(R.dimen.hotel_recommended_image_width),
                                    getResources().getDimensionPixelSize(R.dimen.hotel_recommended_image_height), false, false);
                            UtilsBase.setImage((ImageView) v.findViewById(R.id.hotel_recommended_image), imageUrl, true);
                        } else {
                            v.findViewById(R.id.hotel_recommended_image).setVisibility(View.GONE);
                        }
                        v.findViewById(R.id.hotel_recommended_clickable).setOnClickListener(v1 -> onHotelRecommendedClick(l, v1));
                        CharSequence title = new SpannableString(Html.fromHtml(l.getTitle()));
                        // Score
                        if (!TextUtils.isEmpty(l.getHotelScore())) {
                            // The score, with its fixed prefix, becomes one styled run appended to
                            // the title.
                            String start = "\u00a0\u266a\u00a0" + l.getHotelScore();
                            SpannableStringBuilder ssb = new SpannableStringBuilder(start);
                            ssb.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(), R.font.sourcesanspro_semibold)), 0, start.length(), 0);
                            ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.default_text_medium_size)), 0, start.length(), 0);
                            ssb.setSpan(new ForegroundColorSpan(UtilsBase.getColor(getResources(), R.color.hotel_review_score)), 0, start.length(), 0);
                            title = TextUtils.concat(title, ssb);
                        }
                        ((TextView) v.findViewById(R.id.hotel_recommended_title)).setText(title);
                        if (isFirst) {
                            v.findViewById(R.id.hotel_recommended_separator).setVisibility(View.GONE);
                            isFirst = false;
                        }
                        vg.addView(v);
                    }
                }
            } else {
                getView().findViewById(R.id.hotel_recommended_layout).setVisibility(View.GONE);
            }
            // Info popup
            ((TextView) getView().findViewById(R.id.hotel_pop_up_info)).setLinksClickable(true);
            ((TextView) getView().findViewById(R.id.hotel_pop_up_info)).setText(ArticleBodyBuilder.applyStyleForLinks(getActivity(), getString(R.string.hotel_pop_up_info), false));
            ((TextView) getView().findViewById(R.id.hotel_pop_up_info)).setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            getView().findViewById(R.id.hotel_top_score_part).setVisibility(View.GONE);
            getView().findViewById(R.id.hotel_bottom_booking_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.hotel_recommended_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.article_new_more).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Counts article views per other app, matched by the article's domain, and offers that app on
     * the first view and every fifth view after it while the app is not installed. The counter is
     * read before it is incremented, so stored values 0, 5 and 10 correspond to views 1, 6 and 11.
     * When the configuration turns the feature off, nothing changes.
     */
    private void proceedWithOtherApps(View v) {
        if (v == null || mArticle == null || getActivity() == null || !CommonsBase.sConfiguration.isOtherAppButtonEnabled()) {
            return;
        }

        OtherApps otherApps = null;
        for (OtherApps app : OtherApps.values()) {
            if (app.getDomain().equals(mArticle.getDomain())) {
                otherApps = app;
                break;
            }
        }
        int value = 0;

        if (otherApps != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
            value = prefs.getInt(otherApps.getPrefName(), 0);
            prefs.edit().putInt(otherApps.getPrefName(), value + 1).apply();
        }

        if (otherApps != null && !UtilsBase.isAppInstalled(getActivity(), otherApps.getPackageName()) && (value % 5 == 0)) {
            v.findViewById(R.id.other_app_layout).setVisibility(View.VISIBLE);
            ((ImageView) v.findViewById(R.id.other_app_gfx)).setImageResource(otherApps.getIconId());
            ((TextView) v.findViewById(R.id.other_app_text)).setText(getString(R.string.article_other_apps, otherApps.getAppName()));

            final OtherApps finalOtherApps = otherApps;
            v.findViewById(R.id.other_app_clickable).setOnClickListener(v1 -> onOtherAppClick(finalOtherApps, v1));
        } else {
            v.findViewById(R.id.other_app_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bottom partner text when there is one. Hotels and articles without partner data
     * hide it.
     */
    private void proceedWithPartnerBottom(View v) {
        if (v == null || getView() == null || mArticle == null || mArticle.getPartnerNew() == null || mArticle.getType() == ArticleType.HOTEL) {
            if (v != null) {
                v.findViewById(R.id.partner_bottom_layout).setVisibility(View.GONE);
            }
            return;
        }
        if (mArticle.getPartnerNew().getBottomPartner() != null) {
            v.findViewById(R.id.partner_bottom_layout).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.partner_bottom)).setText(mArticle.getPartnerNew().getBottomPartner().getText());
        } else {
            v.findViewById(R.id.partner_bottom_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the middle partner text and logo and the above-title partner text independently of
     * each other. Hotels and articles without partner data hide both. The logo opens a link only
     * when one is set.
     */
    private void proceedWithPartnerTop(View v) {
        if (v == null || mArticle == null || mArticle.getPartnerNew() == null || mArticle.getType() == ArticleType.HOTEL) {
            if (v != null) {
                v.findViewById(R.id.partner_above_title_layout).setVisibility(View.GONE);
                v.findViewById(R.id.partner_top_layout).setVisibility(View.GONE);
            }
            return;
        }
        if (mArticle.getPartnerNew().getMiddlePartner() != null) {
            v.findViewById(R.id.partner_top_layout).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.partner_top)).setText(mArticle.getPartnerNew().getMiddlePartner().getText());
            if (!TextUtils.isEmpty(mArticle.getPartnerNew().getMiddlePartner().getImage())) {
                UtilsBase.setImage((ImageView) v.findViewById(R.id.partner_image), UtilsBase.buildImageUrl(mArticle.getPartnerNew().getMiddlePartner().getImage(), 0,
                                getResources().getDimensionPixelSize(R.dimen.article_partner_logo_height), false, true),
                        false);
                if (!TextUtils.isEmpty(mArticle.getPartnerNew().getMiddlePartner().getLink())) {
                    v.findViewById(R.id.partner_image).setOnClickListener(v1 -> onPartnerTopClicked(v1));
                }
            }
        } else {
            v.findViewById(R.id.partner_top_layout).setVisibility(View.GONE);
        }
        if (mArticle.getPartnerNew().getTopPartner() != null) {
            v.findViewById(R.id.partner_above_title_layout).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.partner_above_title)).setText(mArticle.getPartnerNew().getTopPartner().getText());
        } else {
            v.findViewById(R.id.partner_above_title_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the article's poll through QCMUtils, or hides the section when there is none.
     */
    private void proceedWithPoll(View v) {
        if (v == null || mArticle == null || mArticle.getPoll() == null) {
            if (v != null) {
                v.findViewById(R.id.poll_section).setVisibility(View.GONE);
            }
            return;
        }
        v.findViewById(R.id.poll_section).setVisibility(View.VISIBLE);
        QCMUtils.proceedWithQCM(LayoutInflater.from(getActivity()), v.findViewById(R.id.poll_section), mArticle.getPoll(), false, "Article");
    }

    /**
     * One live-post check, run by mLivePostRunnable and by pull-to-refresh. For LIVE or SCHEDULED
     * articles with a posts external id and version, it asks how many posts are new and shows the
     * update banner with that count. It then schedules itself again, 60 s later when scheduled and
     * 20 s later when live. Without the adapter's top view nothing is scheduled and polling stops.
     */
    private void proceedWithLivePostRunnable() {
        if (getView() == null || mArticle == null || !mArticle.isLivePostEligible()) {
            return;
        }
        if ((LiveStatus.Companion.getLiveStatus(mArticle.getLiveStatus()) == LiveStatus.LIVE ||
                LiveStatus.Companion.getLiveStatus(mArticle.getLiveStatus()) == LiveStatus.SCHEDULED) &&
                mArticle.getPostsData() != null &&
                !TextUtils.isEmpty(mArticle.getPostsData().getExternalId()) &&
                !TextUtils.isEmpty(mArticle.getPostsData().getVersion())) {
            if (mLivePostAdapter != null && mLivePostAdapter.getTopView() != null) {
                // Look for updates if necessary
                if (mLivePostAdapter.getTopView().findViewById(R.id.article_live_post_reminder_tab) == null ||
                        !mLivePostAdapter.getTopView().findViewById(R.id.article_live_post_reminder_tab).isSelected() ||
                        mArticle.getPostsData().getPosts() == null || mArticle.getPostsData().getPosts().size() == 0) {
                    // The request is skipped while the reminder tab is selected and posts exist,
                    // but polling continues.
                    GraphQLRestClient.getRestGraphQL().getGraphQLUpdateLive(String.format("{\"externalId\": \"%s\",\"version\": \"%s\"}", mArticle.getPostsData().getExternalId(), mArticle.getPostsData().getVersion()))
                            .enqueue(new Callback<UpdateLiveResponse>() {
                                @Override
                                public void onResponse(Call<UpdateLiveResponse> call, Response<UpdateLiveResponse> response) {
                                    if (getView() != null) {
                                        if (response.body() != null && ArticleFragment.getArticle(ArticleFragment.this) != null) {
                                            // getNumberOfNewPosts compares the returned ids with
                                            // the posts already held; zero leaves the banner as it
                                            // was.
                                            int numberOfUpdates = ArticleFragment.getArticle(ArticleFragment.this).getNumberOfNewPosts(response.body().getPossibleNewPostsIds());
                                            if (numberOfUpdates > 0) {
                                                ((TextView) getView().findViewById(R.id.article_live_post_update_text)).setText(getResources().getQuantityString(R.plurals.article_live_post_new_update, numberOfUpdates, numberOfUpdates));
                                                getView().findViewById(R.id.article_live_post_update_layout).setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            // Error
                                            getView().findViewById(R.id.article_live_post_update_layout).setVisibility(View.GONE);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<UpdateLiveResponse> call, Throwable t) {
                                    if (getView() != null) {
                                        // Error
                                        getView().findViewById(R.id.article_live_post_update_layout).setVisibility(View.GONE);
                                    }
                                }
                            });
                }

                // Poll again later: every minute while scheduled, every 20 seconds while live
                mLivePostHandler.postDelayed(mLivePostRunnable, LiveStatus.Companion.getLiveStatus(mArticle.getLiveStatus()) == LiveStatus.SCHEDULED ? 60000L : 20000L);
            }
        }
    }

    /**
     * Builds the summary from the article's headers: three entries are visible and the rest go
     * into a hidden group that show more reveals. Each header defaults to scrolling to the paywall
     * layout, and putSummaryHeader can later store the real header view. Example: five headers
     * give three visible entries, two hidden ones and the show-more control.
     */
    private void proceedWithSummary(View rootView, View content) {
        if (rootView == null || content == null || mArticle == null || getActivity() == null) return;
        List<String> headers = mArticle.getAllHeaders();
        if (headers.size() > 0) {
            rootView.findViewById(R.id.article_details_summary_layout).setVisibility(View.VISIBLE);
            View paywallLayout = content.findViewById(R.id.view_article_new_restricted_layout);
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            ViewGroup visibleItems = rootView.findViewById(R.id.article_details_summary_visible_items);
            ViewGroup noVisibleItems = rootView.findViewById(R.id.article_details_summary_not_visible_items);
            noVisibleItems.setVisibility(View.GONE);
            visibleItems.removeAllViews();
            noVisibleItems.removeAllViews();
            int position = 0;
            for (String header : headers) {
                View item = layoutInflater.inflate(R.layout.view_article_details_summary_item, visibleItems, false);
                TextView textView = item.findViewById(R.id.article_details_summary_item_text);
                textView.setText(Html.fromHtml(header));
                item.findViewById(R.id.article_details_summary_item_clickable).setOnClickListener(v -> onSummaryItemClicked(header, v));
                visibleItems.addView(item);
                position++;
                // After the third entry, the remaining entries go into the hidden group.
                if (position == 3) {
                    visibleItems = noVisibleItems;
                }
                // An entry already in the map is kept rather than replaced by the paywall default.
                if (mSummaryClickable.get(header) == null) {
                    mSummaryClickable.put(header, paywallLayout);
                }
            }
            if (headers.size() > 3) {
                rootView.findViewById(R.id.article_details_summary_show_more_clickable).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.article_details_summary_show_more_clickable).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.article_details_summary_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Draws the fetched recommendations into the bottom ad (inside the adapter's bottom view in
     * live-post mode), then measures that view again so the recycler accounts for its new height.
     */
    private void proceedWithTaboolaRecommendationsSuccess() {
        View rootView = getView();
        if (mLivePostAdapter != null && mLivePostAdapter.getBottomView() != null) {
            rootView = mLivePostAdapter.getBottomView();
        }
        if (rootView == null) {
            return;
        }
        if (mTaboolaItems != null && mTaboolaItems.size() > 0) {
            rootView.findViewById(R.id.bottom_ad).setVisibility(View.VISIBLE);
            TaboolaUtils.proceedWithTaboolaItems(getActivity(), rootView.findViewById(R.id.bottom_ad), TaboolaUtils.getDetailsColumnsIds(), mTaboolaItems);
            if (mLivePostAdapter != null) {
                mLivePostAdapter.measureBottomView();
            }
        }
    }

    /**
     * Proceeds with the article tags and, where shown, its main label.
     */
    private void proceedWithTags(View rootView) {
        if (rootView == null || mArticle == null || !ArticleDetailsCommons.SHOW_TAGS) {
            return;
        }
        // The configuration picks the container placed before or after the bottom ads.
        ViewGroup tagsContainer = rootView.findViewById(CommonsBase.sConfiguration.isArticleTagsAfterBottomAds() ? R.id.tags_after_bottom_ads : R.id.tags_before_bottom_ads);
        RowLayout tagsLayout = tagsContainer.findViewById(R.id.row_layout);
        tagsLayout.removeAllViews();
        tagsContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        List<String> articleTags = mArticle.getTags();
        // SPECIAL_MADAME_CHANGES hides the header and adds a main item first, which is why a
        // single child below means there is no real tag.
        if (ArticleCommons.SPECIAL_MADAME_CHANGES) {
            tagsContainer.findViewById(R.id.tags_header).setVisibility(View.GONE);
            tagsLayout.addView(inflater.inflate(R.layout.view_all_tags_main_item, tagsLayout, false));
        }
        // Under SPECIAL_CUISINE_CHANGES, recipes show no article tags.
        if (mArticle.getType() == ArticleType.RECIPE && ArticleCommons.SPECIAL_CUISINE_CHANGES) {
            articleTags = null;
        }
        if (articleTags != null) {
            for (String tag : articleTags) {
                View tagItem = inflater.inflate(R.layout.view_tag_single, null);
                ((TextView) tagItem.findViewById(R.id.tag)).setText(tag);
                tagItem.findViewById(R.id.tag).setOnClickListener(v -> onTagClicked(tag, v));
                tagsLayout.addView(tagItem);
            }
        }

        // For articles that are not recipes, the main label is added as an extra tag.
        if (!TextUtils.isEmpty(mArticle.getMainLabel()) && mArticle.getType() != ArticleType.RECIPE) {
            View mainLabelTagItem = inflater.inflate(R.layout.view_tag_single, null);
            ((TextView) mainLabelTagItem.findViewById(R.id.tag)).setText(mArticle.getMainLabel());
            mainLabelTagItem.findViewById(R.id.tag).setOnClickListener(this::onMainLabelTagClicked);
            tagsLayout.addView(mainLabelTagItem);
        }

        if (tagsLayout.getChildCount() == 0 || ArticleCommons.SPECIAL_MADAME_CHANGES && tagsLayout.getChildCount() == 1) {
            tagsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the topic link only when the article has both a topic url and a topic name.
     */
    private void proceedWithThm(View rootView) {
        if (rootView == null || mArticle == null || TextUtils.isEmpty(mArticle.getTopicUrl()) || TextUtils.isEmpty(mArticle.getTopicName())) {
            if (rootView != null) {
                rootView.findViewById(R.id.article_details_thm_layout).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.article_details_thm_layout).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.article_details_thm_title)).setText(mArticle.getTopicName());
            rootView.findViewById(R.id.article_details_thm_title).setOnClickListener(this::onThmClicked);
        }
    }

    /**
     * The magazine counterpart of the cross-link call. It reuses the cached suggestion, or
     * requests one for the main section with the MAGAZINE layout, passing the article url when
     * reading the answer, then draws it.
     */
    private void proceedWithSuggestedArticlesCall() {
        if (mArticle == null || getActivity() == null || getActivity().isDestroyed() || getView() == null || mArticle.getMainSection() == null || TextUtils.isEmpty(mArticle.getMainSection().getId())) {
            return;
        }
        if (mSuggestedMagazineArticle != null) {
            proceedWithSuggestedArticlesView();
            return;
        }
        GraphQLRestClient.getRestGraphQL().getSuggestedResources(String.format("{\n\"id\": \"%s\", \"layout\": \"%s\"}", mArticle.getMainSection().getId(), "MAGAZINE")).enqueue(new Callback<SuggestedResourceResponse>() {
            @Override
            public void onResponse(Call<SuggestedResourceResponse> call, Response<SuggestedResourceResponse> response) {
                if (response.body() != null) {
                    setSuggestedMagazineArticle(ArticleFragment.this, response.body().getSuggestedResource(getArticle(ArticleFragment.this).getUrl()));
                    invokeProceedWithSuggestedArticlesView(ArticleFragment.this);
                }
            }

            @Override
            public void onFailure(Call<SuggestedResourceResponse> call, Throwable t) {
                Log.d("", "");
            }
        });
    }

    /**
     * Draws the suggested magazine article at full screen height minus the toolbar and status bar,
     * or hides it when there is none.
     */
    private void proceedWithSuggestedArticlesView() {
        View rootView = getView();
        if (mLivePostAdapter != null && mLivePostAdapter.getBottomView() != null) {
            rootView = mLivePostAdapter.getBottomView();
        }
        if (rootView != null) {
            if (mSuggestedMagazineArticle != null) {
                rootView.findViewById(R.id.suggested_article_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.suggested_article_image).getLayoutParams().height = UtilsBase.getScreenHeight(getContext()) - getResources().getDimensionPixelSize(R.dimen.toolbar_default_height) - UtilsBase.getStatusBarHeight(getContext());
                if (!ArticleCommons.SPECIAL_MADAME_CHANGES && mSuggestedMagazineArticle.isPremium()) {
                    // The premium marker is shown for premium suggestions unless
                    // SPECIAL_MADAME_CHANGES is set.
                    rootView.findViewById(R.id.suggested_article_gfx).setVisibility(View.VISIBLE);
                }
                ((TextView) rootView.findViewById(R.id.suggested_article_title)).setText(Html.fromHtml(mSuggestedMagazineArticle.getTitle()));
                handleImageFromMedia((ImageView) rootView.findViewById(R.id.suggested_article_image), mSuggestedMagazineArticle.getMainMedia(), false);
                rootView.findViewById(R.id.suggested_article_clickable).setOnClickListener(this::onSuggestedArticleClicked);
                if (mLivePostAdapter != null) {
                    mLivePostAdapter.measureBottomView();
                }
            } else {
                rootView.findViewById(R.id.suggested_article_layout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the recipe-only parts: star rating with vote count, chef line and image, this recipe's
     * stored timer, and the related recipe rows. Does nothing for articles that are not recipes.
     */
    private void proceedWithRecipe(View rootView, View content) {
        if (mArticle == null || mArticle.getRecipe() == null || mArticle.getType() != ArticleType.RECIPE || rootView == null || getActivity() == null) {
            return;
        }
        rootView.findViewById(R.id.recipe_top).setVisibility(View.VISIBLE);
        int[] starsIds = new int[]{R.id.recipe_star_top_1, R.id.recipe_star_top_2, R.id.recipe_star_top_3, R.id.recipe_star_top_4, R.id.recipe_star_top_5};
        if (mArticle.getRecipe().getVoteCount() > 0) {
            rootView.findViewById(R.id.recipe_star_top_layout).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.recipe_votes)).setText(getString(R.string.recipe_votes, mArticle.getRecipe().getVoteCount()));
            // The first rating stars are selected: a rating of 3 selects stars one to three.
            for (int i = 0; i < mArticle.getRecipe().getRating(); i++) {
                rootView.findViewById(starsIds[i]).setSelected(true);
            }
        } else {
            rootView.findViewById(R.id.recipe_star_top_layout).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mArticle.getRecipe().getChef())) {
            rootView.findViewById(R.id.article_authors).setVisibility(View.VISIBLE);
            String chef = mArticle.getRecipe().getChef();
            // The chef is underlined and clickable only when there is a chef id and the option is
            // enabled.
            if (!TextUtils.isEmpty(mArticle.getRecipe().getChefId()) && CommonsBase.sConfiguration.isMoreAuthorChiefActivated()) {
                chef = "<u>".concat(chef).concat("</u>");
            }
            ((TextView) rootView.findViewById(R.id.article_authors)).setText(Html.fromHtml(getString(R.string.author_single, getString(R.string.author_color), chef)));
            rootView.findViewById(R.id.recipe_chef_gfx).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mArticle.getRecipe().getChefImage()) && ArticleCommons.SPECIAL_CUISINE_CHANGES) {
                int imageSize = getResources().getDimensionPixelSize(R.dimen.recipe_chef_gfx);
                UtilsBase.setImageRounded((ImageView) rootView.findViewById(R.id.recipe_chef_gfx), UtilsBase.buildImageUrl(mArticle.getRecipe().getChefImage(), imageSize, imageSize, true, true), false);
            } else {
                ((ImageView) rootView.findViewById(R.id.recipe_chef_gfx)).setImageResource(R.drawable.recipe_details_empty_chef);
            }
            if (!TextUtils.isEmpty(mArticle.getRecipe().getChefId()) && CommonsBase.sConfiguration.isMoreAuthorChiefActivated()) {
                rootView.findViewById(R.id.article_authors).setOnClickListener(this::onRecipeChefClicked);
            }
        } else {
            rootView.findViewById(R.id.recipe_chef_gfx).setVisibility(View.GONE);
        }

        // A stored timer is used only if it belongs to this article. A running timer resumes
        // ticking; an ended one gets the increase offer.
        String timerJson = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getString("com.fenbelix.tvmag.fr.settings.recipe_timer", "");
        if (!TextUtils.isEmpty(timerJson)) {
            try {
                RecipeTimer recipeTimer = CommonsLowerBase.sGson.fromJson(timerJson, RecipeTimer.class);
                if (recipeTimer != null && mArticle.getId().equals(recipeTimer.getId())) {
                    mRecipeTimer = recipeTimer;
                    if (mRecipeTimer.getRemainingTime() > 0) {
                        possiblyStartRecipeTimer();
                    } else {
                        possiblyAllowForUserToIncreaseTimer();
                    }
                }
            } catch (Exception e) {

            }
        }

        // Each related theme gets its own row, fetched with a separate request.
        if (mArticle.getRecipe().getRelatedRecipes() != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewGroup thematicsLayout = content.findViewById(R.id.recipe_thematics_full_layout);
            for (RelatedRecipeInfo relatedRecipeInfo : mArticle.getRecipe().getRelatedRecipes()) {
                // The tag set to the slug keeps a rebuild from adding the same row twice.
                if (thematicsLayout.findViewWithTag(relatedRecipeInfo.getSlug()) != null) continue;
                View relatedRecipeLayout = inflater.inflate(R.layout.view_recipe_thematic_layout, thematicsLayout, false);
                thematicsLayout.addView(relatedRecipeLayout);
                relatedRecipeLayout.setTag(relatedRecipeInfo.getSlug());
                TextView header = relatedRecipeLayout.findViewById(R.id.recipe_thematic_header);
                header.setText(relatedRecipeInfo.getTitle());
                // Requests the theme's first page of five recipes; getRecipeThematics is then
                // given the current url and a limit of 4.
                GraphQLRestClient.getRestGraphQL().getGraphQLRecipes(String.format("{\"recipeThemeSlugs\":[\"%s\"],\"page\":1,\"limit\":5}", relatedRecipeInfo.getSlug())).enqueue(new Callback<RecipeThematicsResponse>() {
                    @Override
                    public void onResponse(Call<RecipeThematicsResponse> call, Response<RecipeThematicsResponse> response) {
                        // Stops if the view or activity is gone by the time the answer arrives.
                        if (response == null || response.body() == null | getView() == null || getActivity() == null) {
                            return;
                        }
                        List<RecipeThematic> thematics = response.body().getRecipeThematics(getArticle(ArticleFragment.this).getUrl(), 4);
                        if (thematics.size() > 0) {
                            try {
                                for (int i = 0; i < thematics.size(); i++) {
                                    RecipeThematic recipeThematic = thematics.get(i);
                                    View item = inflater.inflate(R.layout.recipe_thematic_single_layout, relatedRecipeLayout.findViewById(R.id.recipe_thematic_items), false);
                                    ((ViewGroup) relatedRecipeLayout.findViewById(R.id.recipe_thematic_items)).addView(item);
                                    String title = recipeThematic.getTitle();
                                    if (recipeThematic.isPremium() && !UtilsBase.canShowRestrictedContent()) {
                                        title = title.concat(CommonsBase.CHAR_FENBELIX_PREMIUM);
                                    }
                                    ((TextView) item.findViewById(R.id.title)).setText(Html.fromHtml(title));
                                    ImageView image = item.findViewById(R.id.image);
                                    if (!TextUtils.isEmpty(recipeThematic.getImage())) {
                                        UtilsBase.setImage(image, UtilsBase.buildImageUrl(recipeThematic.getImage(), getResources().getDimensionPixelSize(R.dimen.recipe_thematic_image_size), getResources().getDimensionPixelSize(R.dimen.recipe_thematic_image_size), false, false), true);
                                    } else {
                                        image.setImageResource(R.drawable.placeholder);
                                    }
                                    if (item.findViewById(R.id.recipe_layout) != null) {
                                        if (ArticleCommons.SPECIAL_CUISINE_CHANGES) {
                                            item.findViewById(R.id.recipe_layout).setVisibility(View.VISIBLE);
                                            if (recipeThematic.getTime() > 0 && !TextUtils.isEmpty(recipeThematic.getDifficulty())) {
                                                item.findViewById(R.id.recipe_dot).setVisibility(View.VISIBLE);
                                            } else {
                                                item.findViewById(R.id.recipe_dot).setVisibility(View.GONE);
                                            }
                                            if (recipeThematic.getTime() > 0) {
                                                item.findViewById(R.id.recipe_preparation).setVisibility(View.VISIBLE);
                                                ((TextView) item.findViewById(R.id.recipe_preparation)).setText(ArticleUtils.getRecipeTimeFormatted(recipeThematic.getTime()));
                                            } else {
                                                item.findViewById(R.id.recipe_preparation).setVisibility(View.GONE);
                                            }
                                            if (!TextUtils.isEmpty(recipeThematic.getDifficulty())) {
                                                item.findViewById(R.id.recipe_difficulty).setVisibility(View.VISIBLE);
                                                ((TextView) item.findViewById(R.id.recipe_difficulty)).setText(recipeThematic.getDifficulty());
                                            } else {
                                                item.findViewById(R.id.recipe_difficulty).setVisibility(View.GONE);
                                            }
                                        } else {
                                            item.findViewById(R.id.recipe_layout).setVisibility(View.GONE);
                                        }
                                    }
                                    item.findViewById(R.id.clickable).setOnClickListener(v -> onRelatedRecipeClicked(relatedRecipeInfo, recipeThematic, v));
                                    // The first and last items get the outer padding as margins,
                                    // so the row lines up with the content.
                                    if (i == 0) {
                                        ((ViewGroup.MarginLayoutParams) item.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.default_items_padding);
                                    }
                                    if (i == thematics.size() - 1) {
                                        ((ViewGroup.MarginLayoutParams) item.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.default_items_padding);
                                    }
                                }
                                thematicsLayout.setVisibility(View.VISIBLE);
                                relatedRecipeLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RecipeThematicsResponse> call, Throwable t) {

                    }

                    // Reports the related recipe with its theme and plain-text title, then opens
                    // its url.
                    private void onRelatedRecipeClicked(RelatedRecipeInfo relatedRecipeInfo, RecipeThematic recipeThematic, View v) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("content_type", relatedRecipeInfo.getTitle());
                        params.put("content_name", Html.fromHtml(recipeThematic.getTitle()).toString());
                        StatsManager.handleStat(v.getContext(), 22005, params);
                        params = new HashMap<>();
                        params.put("url", recipeThematic.getUrl());
                        ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), 17, params);
                    }
                });
            }
        }
    }

  /**
   * Sets the click action on the main media area. Readers allowed to see the content get video,
   * photo or slide-show viewing; other readers only get zoom on a photo. Magazine articles use the
   * magazine top layout as the clickable area.
   */
  private void processArticleType(View view) {

    if (mArticle.getMainMedia() != null && mArticle.getMainMedia().getType() != MediaType.UNDEFINED) {

      View mTopClickable = view.findViewById(mArticle.isMagazine()
          ? R.id.main_media_legend_magazine_top_layout : R.id.clickable);

      if (!mArticle.isPremium() || UtilsBase.canShowRestrictedContent()) {
        switch (mArticle.getMainMedia().getType()) {
          case VIDEO_FENBELIX:
          case BRIGHTCOVE:
          case DAILYMOTION:
          case YOUTUBE:
            mTopClickable.setOnClickListener(this::onVideoMainMediaClicked);
            break;
          case PHOTO:
            mTopClickable.setOnClickListener(this::onMainMediaClicked);
            break;
          case SLIDE_SHOW:
            mTopClickable.setOnClickListener(this::onSlideShowClicked);
            break;
        }
      } else {
        if (mArticle.getMainMedia().getType() == MediaType.PHOTO) {
          mTopClickable.setOnClickListener(this::onMainMediaZoomClicked);
        }
      }
    }
  }

  /**
   * Fills the recommendations list in view, or hides it when there are no recommendations or the
   * article is a hotel, which shows its own list.
   */
  private void processRecommendedArticles(View view) {

    if (view == null) {

      return;
    }

    if (mArticle.getRecommendedArticles() != null && mArticle.getRecommendedArticles().size() > 0
        && mArticle.getType() != ArticleType.HOTEL) {

      RecommendationsList mRecommendationsList = (RecommendationsList) view.findViewById(R.id.recommendations_list);

      mRecommendationsList.setOnRecommendationClickListener(mOnRecommendationClickListener);

      mRecommendationsList.addArticles(mArticle);

      mRecommendationsList.setVisibility(View.VISIBLE);

    } else {
      view.findViewById(R.id.recommendations_list).setVisibility(View.GONE);
    }
  }

  /**
   * Chooses the paywall form: none for readers allowed to see the content, the simple-subscription
   * block, the half-price block with its countdown, or the regular block with optional dynamic
   * labels. The simple and regular forms send a 14009 stat once, when the middle of the block
   * enters the screen.
   */
  private void processRestrictionBlock() {

    if (getView() == null) {
      return;
    }

    if (!mArticle.isPremium() || UtilsBase.canShowRestrictedContent()) {
      getView().findViewById(R.id.restriction_block).setVisibility(View.GONE);
      getView().findViewById(R.id.restriction_block_simple_subscribe).setVisibility(View.GONE);
      getView().findViewById(R.id.restriction_block_half_price).setVisibility(View.GONE);
      getView().findViewById(R.id.fading_bottom).setVisibility(View.GONE);

    } else if (CommentsCommons.SIMPLE_SUBSCRIPTION) {
      getView().findViewById(R.id.fading_bottom).setVisibility(View.VISIBLE);
      getView().findViewById(R.id.restriction_block_simple_subscribe).setVisibility(View.VISIBLE);
      // Recipes use their own header and no fade.
      if (mArticle.getType() == ArticleType.RECIPE) {
          ((TextView) getView().findViewById(R.id.restriction_block_simple_subscribe_header)).setText(R.string.article_simple_subscription_header_recipe);
          getView().findViewById(R.id.fading_bottom).setVisibility(View.GONE);
      }
      // Logged-in users do not see the login button.
      if (CommonsBase.sUser != null) {
        getView().findViewById(R.id.login_button_connect_simple_subscribe_layout).setVisibility(View.GONE);
      } else {
        getView().findViewById(R.id.login_button_connect_simple_subscribe_layout).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.login_button_connect_simple_subscribe).setOnClickListener(this::onSimpleSubscribeLoginClicked);
      }
      getView().findViewById(R.id.premium_create_account_simple_subscribe).setOnClickListener(this::onSimpleSubscribeCreateAccountClicked);
      getView().findViewById(R.id.restriction_block_simple_subscribe).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

        private int screenHeight = 0;
        private int viewHeight = 0;

        @Override
        public void onScrollChanged() {

          if (!mRestrictionBlockStatWasSend && mIsFragmentVisible) {

            // Sizes are read at the first scroll event because they are zero before layout.
            if (screenHeight == 0 || viewHeight == 0) {
              screenHeight = UtilsBase.getScreenHeight(getContext());
              viewHeight = getView().findViewById(R.id.restriction_block_simple_subscribe).getHeight();
            }

            int[] location = new int[2];

            getView().findViewById(R.id.restriction_block_simple_subscribe).getLocationOnScreen(location);

            // The block counts as seen once its middle is on screen
            if (location[1] + viewHeight / 2 < screenHeight && location[1] + viewHeight / 2 > 0) {

              // Example: a 400 px block on a 2000 px screen counts as seen once its top is above
              // 1800 px, which puts its middle at 1999 px or less.
              mRestrictionBlockStatWasSend = true;

              //Stat
              Map<String, Object> p = new HashMap<>();
              String paywall_height = mArticle.getPaywallHeightStatParam();
              if (!TextUtils.isEmpty(paywall_height)) {
                p.put("paywall_height", paywall_height);
              }
              StatsManager.handleStat(getActivity(), 14009, p);
            }
          }
        }
      });
    } else if (UtilsBase.isHalfSubscriptionOfferEnable()) {

      getView().findViewById(R.id.restriction_block).setVisibility(View.GONE);
      getView().findViewById(R.id.restriction_block_simple_subscribe).setVisibility(View.GONE);
      getView().findViewById(R.id.restriction_block_half_price).setVisibility(View.VISIBLE);

      // Draws the countdown at once; possiblyStartHalfSubscriptionFragment keeps it ticking.
      setCountDown();

      if (CommonsBase.sUser != null) {
        getView().findViewById(R.id.restriction_block_half_price_login).setVisibility(View.GONE);
      } else {
        getView().findViewById(R.id.restriction_block_half_price_login).setVisibility(View.VISIBLE);
        ((TextView) getView().findViewById(R.id.restriction_block_half_price_login)).setText(Html.fromHtml(getString(R.string.article_restriction_half_login)));
        getView().findViewById(R.id.restriction_block_half_price_login).setOnClickListener(this::onHalfPriceLoginClicked);
      }
      getView().findViewById(R.id.restriction_block_half_price_subscribe).setOnClickListener(this::onHalfPriceSubscribeClicked);
    } else {

      CommentsUtils.setColorsAndTextInRestrictedLayout(getView().findViewById(R.id.view_article_new_restricted_layout));

      getView().findViewById(R.id.restriction_block).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

        private int screenHeight = 0;
        private int viewHeight = 0;

        @Override
        public void onScrollChanged() {

          if (!mRestrictionBlockStatWasSend && mIsFragmentVisible) {

            if (screenHeight == 0 || viewHeight == 0) {
              screenHeight = UtilsBase.getScreenHeight(getContext());
              viewHeight = getView().findViewById(R.id.restriction_block).getHeight();
            }

            int[] location = new int[2];

            getView().findViewById(R.id.restriction_block).getLocationOnScreen(location);

            // The block counts as seen once its middle is on screen
            if (location[1] + viewHeight / 2 < screenHeight && location[1] + viewHeight / 2 > 0) {

              mRestrictionBlockStatWasSend = true;

              //Stat
              Map<String, Object> p = new HashMap<>();
              String paywall_height = mArticle.getPaywallHeightStatParam();
              if (!TextUtils.isEmpty(paywall_height)) {
                p.put("paywall_height", paywall_height);
              }
              StatsManager.handleStat(getActivity(), 14009, p);
            }
          }
        }
      });

      // Dynamic labels apply only when there is no special subscription offer, and each label only
      // when it is not empty.
      if (CommonsBase.sSpecialSubscriptionOffer == null && CommonsBase.sConfiguration.getDynamicPaywall() != null && CommonsBase.sConfiguration.getDynamicPaywall().getLabels() != null) {
        if (!TextUtils.isEmpty(CommonsBase.sConfiguration.getDynamicPaywall().getLabels().getPaywallTitle())) {
          ((TextView) getView().findViewById(R.id.restricted_title)).setText(CommonsBase.sConfiguration.getDynamicPaywall().getLabels().getPaywallTitle());
        }
        if (!TextUtils.isEmpty(CommonsBase.sConfiguration.getDynamicPaywall().getLabels().getPaywallSubtitle())) {
          ((TextView) getView().findViewById(R.id.restricted_subtitle)).setText(CommonsBase.sConfiguration.getDynamicPaywall().getLabels().getPaywallSubtitle());
        }
        if (!TextUtils.isEmpty(CommonsBase.sConfiguration.getDynamicPaywall().getLabels().getPaywallSubCta())) {
          ((TextView) getView().findViewById(R.id.premium_create_account)).setText(CommonsBase.sConfiguration.getDynamicPaywall().getLabels().getPaywallSubCta());
        }
        if (!TextUtils.isEmpty(CommonsBase.sConfiguration.getDynamicPaywall().getLabels().getPaywallLoginCta())) {
          ((TextView) getView().findViewById(R.id.login_button_connect)).setText(CommonsBase.sConfiguration.getDynamicPaywall().getLabels().getPaywallLoginCta());
        }
      }

      getView().findViewById(R.id.restriction_block).setVisibility(View.VISIBLE);
      getView().findViewById(R.id.restriction_block_simple_subscribe).setVisibility(View.GONE);
      getView().findViewById(R.id.restriction_block_half_price).setVisibility(View.GONE);

      if (CommonsBase.sUser != null) {
        getView().findViewById(R.id.login_button_connect_layout).setVisibility(View.GONE);
      } else {
        getView().findViewById(R.id.login_button_connect_layout).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.login_button_connect).setOnClickListener(this::onLoginButtonClicked);
      }

      getView().findViewById(R.id.premium_create_account).setOnClickListener(this::onCreateAccountClicked);
    }
  }

  /**
   * Sends the 9003 stat at most once per permission, only when the fragment is visible and the
   * article has a creation time. The permission flag is cleared before sending.
   */
  private void sendStat() {

    if (!mIsFragmentVisible || !mCanSendStat) {

      return;
    }

    if (mArticle == null || mArticle.getCreatedTimestamp() <= 0) {

      return;
    }

    mCanSendStat = false;

    Map<String, Object> parameters = new HashMap<>();
    parameters.put("article", mArticle);

    StatsManager.handleStat(getActivity(), 9003, parameters);
  }

  /**
   * Shows the time left on the special offer.
   */
  private void setCountDown() {
    if (getView() != null) {
      ((TextView) getView().findViewById(R.id.restriction_block_half_price_count_down)).setText(UtilsBase.getTimeRemainingOfSpecialOffer());
    }
  }

  /**
   * Recomputes sizes after start or rotation. Example: a 1080 px screen with 32 px margins, 16 px
   * padding and two columns gives width 1080 - 64 + 16 = 1032, then (1032 / 2 - 16) / 2 = 250 px
   * thumbnails. The main image gets aspect ratio 3 in landscape and the configured ratio
   * otherwise.
   */
  private void setDimensionsData() {

    float width = UtilsBase.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.activity_margin) * 2
        + getResources().getDimension(R.dimen.default_items_padding);

    mScreenHeight = UtilsBase.getScreenHeight(getActivity());

    mTaboolaImageWidth = (int) (width / TaboolaUtils.getDetailItemsRowCount() - getResources()
        .getDimension(R.dimen.default_items_padding)) / 2;

    if (getView() != null) {
      View mainImage = getView().findViewById(R.id.container_top_photo).findViewById(R.id.image);
      // Articles with a slide show size the flipper instead of the single image.
      if (mArticle != null && mArticle.getMainMedia() != null && mArticle.getMainMedia().getSlideShow() != null
          && mArticle.getMainMedia().getSlideShow().size() > 0) {
        mainImage = getView().findViewById(R.id.container_top_photo).findViewById(R.id.image_flipper);
      }

      if (UtilsBase.isLandscapeOrientation(getActivity())) {
        ((PercentFrameLayout.LayoutParams) mainImage.getLayoutParams()).getPercentLayoutInfo().aspectRatio = 3f;
      } else {
        ((PercentFrameLayout.LayoutParams) mainImage.getLayoutParams()).getPercentLayoutInfo().aspectRatio = ArticleDetailsCommons.ARTICLE_DETAILS_MAIN_IMAGE_ASPECT_RATIO;
      }
    }
  }

  /**
   * Shows the remaining time of a running timer, or hides the banner when there is none.
   */
  private void setRecipeCounter() {
    if (getView() != null) {
      if (mRecipeTimer != null && mRecipeTimer.getRemainingTime() > 0) {
        getView().findViewById(R.id.recipe_timer_top_layout).setVisibility(View.VISIBLE);
        ((TextView) getView().findViewById(R.id.recipe_timer_top_text)).setText(mRecipeTimer.getRemainingTimeString());
      } else {
        getView().findViewById(R.id.recipe_timer_top_layout).setVisibility(View.GONE);
      }
    }
  }


  /**
   * Enables the create button only while the name field is not empty.
   */
  private void setCreateRecipeCollectionViews() {

    if (getView() == null) {

      return;
    }

    boolean mIsNewCollectionValid = !TextUtils.isEmpty(((EditText) getView().findViewById(R.id.create_collection_edit_text))
        .getText().toString());

    getView().findViewById(R.id.create_collection_background).setEnabled(mIsNewCollectionValid);

    getView().findViewById(R.id.create_collection_clickable).setEnabled(mIsNewCollectionValid);
  }

  /**
   * Sets up the toolbar parts that depend on the article and the reader: subscribe button,
   * download-issue placeholder, subscriber badge, font and night values in the more menu, and the
   * bottom bar.
   */
  private void setToolbar() {

    if (getView() == null || mArticle == null) {
      return;
    }

    // Hidden when the setting is -1. Otherwise shown for premium articles, or for every article
    // when the setting is 1, and only to readers who cannot see restricted content.
    if (CommonsBase.sConfiguration.getDisplaySubscribeTop() != -1 && (
        mArticle.isPremium() || CommonsBase.sConfiguration.getDisplaySubscribeTop() == 1) &&
        !UtilsBase.canShowRestrictedContent()) {

      getView().findViewById(R.id.article_subscribe_top_layout).setVisibility(View.VISIBLE);
      ((TextView) getView().findViewById(R.id.article_subscribe_top)).setText(UtilsBase.isHalfSubscriptionOfferEnable() ? R.string.article_restriction_half_top_button : R.string.article_subscribe_top_button);

      getView().findViewById(R.id.article_subscribe_top).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          Map<String, Object> p = new HashMap<>();
          p.put("article", mArticle);

          // A churn offer takes precedence over the special offer as the reported promo.
          if(UtilsBase.getChurnOffer() != null) {
            p.put("churn_offer", UtilsBase.getChurnOffer());
          }else if(CommonsBase.sSpecialSubscriptionOffer != null) {
            p.put("churn_offer", CommonsBase.sSpecialSubscriptionOffer.getPromoId());
          }
          StatsManager.handleStat(getActivity(), 20006, p);
          // Title, image and url are stored for the subscription flow before it opens.
          getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit()
              .putString("com.fenbelix.tvmag.fr.data.subscribe_article_tmp_title", mArticle.getShareTitle())
              .putString("com.fenbelix.tvmag.fr.data.subscribe_article_tmp_image", readMainMediaImageUrl(ArticleFragment.this))
              .putString("com.fenbelix.tvmag.fr.data.subscribe_article_tmp_url", mArticle.getUrl()).apply();

          Map<String, Object> parameters = new HashMap<>();
          parameters.put("location", 9);
          parameters.put("article_title", mArticle.getTitle());
          parameters.put("url", mArticle.getUrl());
          ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), 15, parameters);
        }
      });

    } else {
      getView().findViewById(R.id.article_subscribe_top_layout).setVisibility(View.GONE);
    }

    if (!mArticle.getHadIssuesDuringDownloading()) {
      getView().findViewById(R.id.article_subscribe_top_placeholder).setVisibility(View.GONE);
    } else {
      getView().findViewById(R.id.article_subscribe_top_placeholder).setVisibility(View.VISIBLE);
    }

    if (CommonsBase.sIsArticleRestricted && UtilsBase.isPremium()) {
      getView().findViewById(R.id.article_subscriber_top_layout).setVisibility(View.VISIBLE);
    } else {
      getView().findViewById(R.id.article_subscriber_top_layout).setVisibility(View.GONE);
    }

    ((TextView) getView().findViewById(R.id.article_more_font_option)).setText(getResources().getStringArray(R.array.article_more_font)[UtilsBase.getFontSizeIndex(getActivity())]);

    ((Switch) getView().findViewById(R.id.article_more_nigh_switch)).setChecked(getResources().getBoolean(R.bool.is_night));

    // Magazine and SPECIAL_MADAME_CHANGES articles reveal the bar on scroll in
    // updateBottomBarVisibility instead.
    if (!mArticle.isMagazine() && !ArticleCommons.SPECIAL_MADAME_CHANGES) {
      getView().findViewById(R.id.view_article_bottom_bar).setVisibility(View.VISIBLE);
    }

    getView().findViewById(R.id.view_article_bottom_bar_placeholder).setVisibility(View.GONE);
  }

    /**
     * Opens the save-to-collection sheet for a recipe. It lists the saved collections, plus the
     * recipe's own category when that one is not saved yet, sorted by SavedCategoriesComparator
     * given that category. Each row shows its image, name and recipe count.
     */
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
                    // The recipe's category is offered as a new entry with the main image url, or
                    // an empty url when there is no main image.
                    lSavedCategories.add(
                            new SavedCategory(
                                    lStringToCompare,
                                    ArticleCommons.RECIPE_SAVED_CATEGORY,
                                    mArticle.getMainMedia() != null && mArticle.getMainMedia().getImage() != null ?
                                            mArticle.getMainMedia().getImage().getUrl() :
                                            ""));
                }
            }
            // The comparator receives the recipe's category, or an empty string when it has none.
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

    /**
     * Reports the share with the name of the originating category (Unknown when the category is
     * not found), then shares the title and text through the system chooser.
     */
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

    /**
     * Starts the indexing action when the fragment becomes visible; stopIndexing ends the same
     * action when it is hidden.
     */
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

    /**
     * Returns true when a new timer may be set. Without an activity it returns false, and a stored
     * timer with time left also gives false. An ended stored timer is cleared along the way, and
     * unreadable JSON is ignored, leaving the result true.
     */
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

    /**
     * Without a logged-in user the login screen opens. Otherwise a host implementing
     * ArticleFragmentHostActivity opens the report form with the given status.
     */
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
        // Only the first pending action found is replayed, checked in this order: author, chef,
        // hot tag, author pop-up.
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
        // All pending fields are cleared whether or not an action was replayed.
        authorLocationToProceed = null;
        chiefLocationToProceed = null;
        singleTagToProceed = null;
        singleTagViewToProceed = null;
        singlePopUpAuthorViewToProceed = null;
        singlePopUpAuthorToProceed = null;
    }

    /**
     * Starts loading. With an article id, the position loader watches that row. With only a url,
     * the article worker is scheduled to fetch it and the url loader watches for it. An existing
     * loader is restarted so it queries again and reports to this instance.
     */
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
        // Single click dispatch for every view wired to this listener; nothing happens without a
        // view.
        final int lViewId = v.getId();
        if (getView() != null) {
            if (lViewId == R.id.article_button_topic) {
                openTopic();
            } else if (lViewId == R.id.article_button_lnk) {
                final Map<String, Object> lParams = new HashMap<>();
                lParams.put("url", mArticle.getUrl() + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr");
                lParams.put("type", "lnk");
                // The url gets query parameters that ask for a page without header and tag the
                // visit.
                if (!TextUtils.isEmpty(mArticle.getUrl()) && getActivity() instanceof ArticleFragmentHostActivity) {
                    ((ArticleFragmentHostActivity) getActivity()).openUrl(
                            mArticle.getUrl() + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr",
                            null,
                            "externalLink");
                }
            } else if (lViewId == R.id.article_new_favourite) {
                // A recipe that is not yet saved opens the collection sheet when collections are
                // enabled; every other case toggles the favourite directly.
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
                // Always true inside this branch.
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
                    // With notifications off, the location is saved and permission is requested;
                    // notificationPermissionGranted replays the toggle.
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
                // Tapping the toolbar scrolls to the top of whichever layout is in use.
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
                // Refresh needs a known originating category and an id or url; the worker's result
                // comes back through the loader.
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
                    // The flag makes the next adapter setup scroll to the first post.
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
                // The dialog stays open when no time was entered.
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
                // Cancelling asks for confirmation first; the positive button clears the timer.
                new AlertDialog.Builder(getActivity(), R.style.DefaultDialogTheme)
                        .setTitle(R.string.recipe_preparation_timer_cancel_header)
                        .setMessage(R.string.recipe_preparation_timer_cancel_text)
                        .setPositiveButton(R.string.recipe_preparation_timer_cancel_ok,
                                (dialog, which) -> clearRecipeTimer(dialog, which))
                        .setNegativeButton(R.string.recipe_preparation_timer_cancel_cancel, null)
                        .show();
            } else if (lViewId == R.id.article_details_choose_author_background ||
                    lViewId == R.id.article_details_choose_author_close) {
                getView().findViewById(R.id.article_details_choose_author_background).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recomputes sizes. loadTaboola only sends a request if none was made yet.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDimensionsData();
        if (mArticle != null) {
            loadTaboola();
        }
    }

    /**
     * Two loaders, both on the article content provider: one by id and one by url. Any other id
     * gets null.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (id == getLoaderId()) {
            return new CursorLoader(getActivity(), ArticleDatabaseContract.ArticleEntry.INSTANCE.buildArticleUri(mId), null, null, null, null);
        } else if (id == getUrlLoaderId()) {
            return new CursorLoader(getActivity(), ArticleDatabaseContract.ArticleEntry.INSTANCE.buildArticleUrl(mUrl), null, null, null, null);
        }
        return null;
    }

    /**
     * Inflates the article layout and wires every static control to onClick. It then adds progress
     * tracking for the recycler, scroll tracking for the scroll view, input clamping for the timer
     * and collection fields, and the pull-to-refresh. Pull-to-refresh starts disabled until a
     * live-post article enables it.
     */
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

        // Without night mode, the option is hidden.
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

                // Progress is tracked only once the live-post adapter and its bottom view exist.
                if (ArticleFragment.getLivePostAdapter(ArticleFragment.this) != null) {
                    int footerHeight = ArticleFragment.getLivePostAdapter(ArticleFragment.this).getBottomViewHeight();

                    if (footerHeight > 0) {
                        // Example: offset 600, range 5000, extent 2000 and a 1000 px footer give
                        // 1000 * 600 / 2000 = 300, which is 30 percent.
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
        // Reading progress in the classic layout comes from this listener.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        mBottomOfArticle = view.findViewById(R.id.layout_change_colour2);

        // The comment button is hidden for these special categories
        if (ArticleDetailsCommons.DIFFERENT_TREAT_FLASH) {
            // When DIFFERENT_TREAT_FLASH is on, these five originating categories hide the comment
            // button.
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
                // Each keystroke checks again whether the create button should be enabled.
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
                        // More than 99 hours becomes 99 and non-digit text becomes 0. setText
                        // triggers this watcher again with a valid value, so it settles.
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
                        // Minutes are limited to 59 in the same way.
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

        // Sets up the app's push pop-up inside this view.
        UtilsBase.handlePushPopUp(view, getActivity());

        return view;
    }

    /**
     * Tears down in this order: the fragment is marked hidden so stats and indexing stop, the
     * scroll listener is removed while its observer is still alive, the scroll view is set to null
     * so later callbacks return early, then web views and ads are released.
     */
    @Override
    public void onDestroyView() {
        setFragmentVisible(false);
        if (mScrollView != null && mScrollView.getViewTreeObserver().isAlive()) {
            mScrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        }
        mScrollView = null;
        handleWebViewLifecycle(3);
        mLifecycleAdHandler.destroy();
        super.onDestroyView();
    }

    /**
     * Turns the loaded row into an Article and, when it differs from the current one, rebuilds the
     * screen: ad ids, toolbar, live-post or classic layout, favourite state and counts, visibility
     * and the view stat. An article without a title shows the error view when its download had
     * issues. Exceptions are passed to the application's handler.
     */
    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (loader.getId() == getLoaderId() || loader.getId() == getUrlLoaderId()) {
            if (data != null) {
                try {
                    Cursor cursor = (Cursor) data;
                    if (!cursor.isClosed() && cursor.moveToFirst()) {
                        Article article = Article.Companion.newInstance(cursor);
                        // An equal Article is ignored, so repeated cursor deliveries do not
                        // rebuild the screen.
                        if (article != null && !article.equals(mArticle)) {
                            mArticle = article;
                            if (mArticle.getTitle() != null && !mArticle.getTitle().isEmpty() && getView() != null) {
                                String adsId = mArticle.getAdsId();
                                if (TextUtils.isEmpty(adsId)) {
                                    adsId = AdsUtils.getDefaultAdsId();
                                }
                                // Pre-production builds use one fixed test ad id.
                                if (CommonsBase.IS_PREPROD) {
                                    adsId = "lefigaro_test-articles";
                                }
                                // Ad bloc ids come from the article's ad id with fixed indexes;
                                // the intra and tiny-end ids use the same index.
                                String intraArticleId = AdsUtils.getAdsBlocId(adsId, 2);
                                String endArticleId = AdsUtils.getAdsBlocId(adsId, 4);
                                String tinyEndArticleId = AdsUtils.getAdsBlocId(adsId, 2);
                                mSmartBannerId = AdsUtils.getAdsBlocId(adsId, 1);

                                mSmartDiaporamaId = "";
                                if (CommonsBase.sConfiguration.getInitialDiaporamaAdsCounter() > 0 && CommonsBase.sConfiguration.getDiaporamaAdsPeriod() > 1) {
                                    mSmartDiaporamaId = AdsUtils.getAdsBlocId(adsId, 6);
                                }

                                // The PREMIUM category removes every ad slot.
                                if (mOriginalCategory == GraphQLCategories.PREMIUM) {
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

                                    // Banners and web views from the previous build are released
                                    // before the body is rebuilt.
                                    mLifecycleAdHandler.destroyAllBanners((ViewGroup) getView().findViewById(R.id.layout_change_colour));
                                    handleWebViewLifecycle(3);
                                    if ((mArticle.getParts() != null && mArticle.getParts().size() > 0) || mArticle.getType() == ArticleType.RECIPE || mArticle.getType() == ArticleType.HOTEL || mArticle.getType() == ArticleType.LIVE) {
                                        final ArticleBodyBuilder articleBuilder = new ArticleBodyBuilder(mArticle, mArticleFrom, intraArticleId, endArticleId, tinyEndArticleId, mSmartDiaporamaId, this, this);
                                        // build draws the parts into the dynamic container and
                                        // returns a paid-part value.
                                        int currentPaidPart = articleBuilder.build((ViewGroup) getView().findViewById(R.id.container_dynamic_content), mArticle.getParts(), true, false);


                                        // A return value of 100 hides the body from readers who
                                        // may not see this premium article.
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

                                    // The topic auto-open waits 50 ms for the body to be laid out.
                                    getView().findViewById(R.id.container_article_body).postDelayed(this::proceedWithPopUpAutoPosition, 50L);

                                    getView().findViewById(R.id.container_article_body).setVisibility(View.VISIBLE);
                                }

                                boolean isFavourite = ArticleDirectDatabase.isArticleFavourite(getActivity(), mArticle.getId());
                                getView().findViewById(R.id.article_new_favourite).setSelected(isFavourite);
                                ((TextView) getView().findViewById(R.id.article_new_share_text)).setText(mArticle.getShareCount() > 0 ? "+" + mArticle.getShareCount() : "");
                                ((TextView) getView().findViewById(R.id.article_new_comment_text)).setText(mArticle.getCommentCount() > 0 ? "+" + mArticle.getCommentCount() : "");
                                getView().findViewById(R.id.article_more_report_layout).setVisibility(mArticle.canShowReportMistakeInBodyOfArticle(getActivity()) ? View.VISIBLE : View.GONE);

                                // The fragment counts as visible when it is the activity's current
                                // page or was added with the article tag.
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
        // Reports the failure through the application's exception handler and a stat.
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
        // The placement name must match the one requested in loadTaboola.
        mTaboolaItems = TaboolaUtils.getTaboolaItems(response, "Below Article App Feed Thumbnails X");
        proceedWithTaboolaRecommendationsSuccess();
    }

    @Override
    public void onResume() {
        super.onResume();
        handleViewFlipperLifecycle(1);
    }

    /**
     * Per-start reset: stats may fire again, sizes are recomputed, ads and web views resume, and
     * the three tickers restart, with the live check after 1 s.
     */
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

    /**
     * All three handler chains stop, so nothing ticks while the fragment is stopped.
     */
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

    /**
     * The keys match newInstance and saveState; original_category defaults to -1.
     */
    @Override
    protected void populateArguments(Bundle bundle) {
        mPosition = bundle.getInt("position");
        mId = bundle.getString("article_id");
        mUrl = bundle.getString("url");
        mOriginalCategory = bundle.getLong("original_category", -1L);
        mArticlePositionType = bundle.getInt("article_position_type", 0);
        mArticleFrom = bundle.getInt("articles_from");
    }

    /**
     * Fills the bottom sections in view, which is either the fragment root or the live-post
     * adapter's bottom view: recommendations, partner, comments, election widget, tags, topic,
     * comment count text and the report-issue block.
     */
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
                // Four possible texts, depending on whether the article is a recipe and whether
                // comments are allowed.
                stringId = mArticle.isCommentAllowed() ? R.string.article_recipe_no_comments_info : R.string.article_recipe_no_comments_possible;
            } else {
                stringId = mArticle.isCommentAllowed() ? R.string.article_no_comments_info : R.string.article_no_comments_possible;
            }
            ((TextView) view.findViewById(R.id.article_no_comments_info)).setText(stringId);
        }

        if (ArticleCommons.SPECIAL_MADAME_CHANGES) {
            // This line lives in the fragment's own view, even in live-post mode.
            getView().findViewById(R.id.article_madame_bottom_line).setVisibility(View.VISIBLE);
        }

        ((ViewGroup) view.findViewById(R.id.report_issue_after_bottom_ads)).removeAllViews();
        ((ViewGroup) view.findViewById(R.id.report_issue_before_bottom_ads)).removeAllViews();
        // Both report containers were emptied above, so only the configured one holds the block.
        if (mArticle.canShowReportMistakeInBodyOfArticle(getActivity())) {
            final ViewGroup container = CommonsBase.sConfiguration.isReportIssueAfterBottomAds() ? (ViewGroup) view.findViewById(R.id.report_issue_after_bottom_ads) : (ViewGroup) view.findViewById(R.id.report_issue_before_bottom_ads);
            final View reportIssueContainer = LayoutInflater.from(getActivity()).inflate(R.layout.view_new_article_report_issue, null);
            container.addView(reportIssueContainer);
            view.findViewById(R.id.article_button_report_issue).setOnClickListener(this);
        }
    }

  /**
   * Fills the top of an article into currentView; parentContainer holds the paywall layout used by
   * the summary and the recipe rows. Steps: main media sizing and content, premium badge, title,
   * subtitle, buttons, banner ad, click targets, partner, summary, hot tags, other apps, poll,
   * authors, recipe, source, dates, then cross links or suggestions, the live button and the topic
   * button.
   */
  public void proceedWithTopPartOfArticle(View currentView, View parentContainer) {
    if (null == currentView || null == mArticle) {
      return;
    }
    // Old summary targets are dropped before the summary and the body register new ones.
    mSummaryClickable.clear();
    View container = currentView.findViewById(R.id.container_top_photo).findViewById(R.id.image);
    // A slide show shows the flipper in place of the single image.
    if (mArticle != null && mArticle.getMainMedia() != null && mArticle.getMainMedia().getSlideShow() != null && mArticle.getMainMedia().getSlideShow().size() > 0) {
      container.setVisibility(View.GONE);
      container = currentView.findViewById(R.id.container_top_photo).findViewById(R.id.image_flipper);
      container.setVisibility(View.VISIBLE);
    }
    // aspectRatio -1 turns off the percent ratio so the explicit height applies. Magazine media
    // fill the screen below the toolbar and status bar, with the title at half that height; videos
    // and recipes get the screen width divided by their ratio.
    if (mArticle.isMagazine()) {
      ((PercentFrameLayout.LayoutParams) container.getLayoutParams()).getPercentLayoutInfo().aspectRatio = -1;
      int height = UtilsBase.getScreenHeight(getContext()) - getResources().getDimensionPixelSize(R.dimen.toolbar_default_height) - UtilsBase.getStatusBarHeight(getContext());
      container.getLayoutParams().height = height;
      currentView.findViewById(R.id.article_magazine_title_layout).getLayoutParams().height = height / 2;
    } else if (mArticle.getMainMedia() != null && mArticle.getMainMedia().getType() != null && mArticle.getMainMedia().getType().isVideo()) {
      ((PercentFrameLayout.LayoutParams) container.getLayoutParams()).getPercentLayoutInfo().aspectRatio = -1;
      container.getLayoutParams().height = (int) (UtilsBase.getScreenWidth(getContext()) / ArticleDetailsCommons.ARTICLE_DETAILS_VIDEO_MAIN_IMAGE_ASPECT_RATIO);
    } else if (mArticle.getType() == ArticleType.RECIPE) {
      ((PercentFrameLayout.LayoutParams) container.getLayoutParams()).getPercentLayoutInfo().aspectRatio = -1;
      container.getLayoutParams().height = (int) (UtilsBase.getScreenWidth(getContext()) / ArticleDetailsCommons.ARTICLE_DETAILS_RECIPE_MAIN_IMAGE_ASPECT_RATIO);
    }
    if (null == mArticle.getMainMedia() || mArticle.getMainMedia().getType() == MediaType.UNDEFINED) {
      currentView.findViewById(R.id.container_top_photo).setVisibility(View.GONE);
    } else {
      switch (mArticle.getMainMedia().getType()) {
        case VIDEO_FENBELIX:
        case BRIGHTCOVE:
          if (mArticle.isMagazine()) {
            currentView.findViewById(R.id.main_media_legend_magazine_top_layout).setVisibility(View.VISIBLE);
            currentView.findViewById(R.id.view_video_info_magazine_layout).setVisibility(View.VISIBLE);
            currentView.findViewById(R.id.main_video_info).setVisibility(View.GONE);
          } else {
            currentView.findViewById(R.id.main_media_legend_magazine_top_layout).setVisibility(View.GONE);
            currentView.findViewById(R.id.main_video_info).setVisibility(View.VISIBLE);
            String duration = UtilsBase.getDurationString(mArticle.getMainMedia().getDuration());
            if (!TextUtils.isEmpty(duration)) {
              currentView.findViewById(R.id.main_video_info).findViewById(R.id.article_video_time).setVisibility(View.VISIBLE);
              TextView article_video_time = getView().findViewById(R.id.main_video_info).findViewById(R.id.article_video_time);
              article_video_time.setText(duration);
            } else {
              currentView.findViewById(R.id.main_video_info).findViewById(R.id.article_video_time).setVisibility(View.GONE);
            }
          }
          break;
        case YOUTUBE:
        case DAILYMOTION:
          if (mArticle.isMagazine()) {
            currentView.findViewById(R.id.main_media_legend_magazine_top_layout).setVisibility(View.VISIBLE);
            currentView.findViewById(R.id.view_video_info_magazine_layout).setVisibility(View.VISIBLE);
            currentView.findViewById(R.id.main_video_info).setVisibility(View.GONE);
          } else {
            currentView.findViewById(R.id.main_media_legend_magazine_top_layout).setVisibility(View.GONE);
            currentView.findViewById(R.id.main_video_info).setVisibility(View.VISIBLE);
          }
          currentView.findViewById(R.id.main_video_info).setVisibility(View.VISIBLE);
          break;
        case PHOTO:
        case SLIDE_SHOW:
          Image imageMain = mArticle.getMainMedia().getImage();
          String mediaCaption = mArticle.getMainMedia().getCaption();
          String mediaCredit = mArticle.getMainMedia().getCredit();
          // falls back to the first slide show image when the media has no image of its own
          if (null != imageMain || (mArticle.getMainMedia().getSlideShow() != null && mArticle.getMainMedia().getSlideShow().size() > 0 && mArticle.getMainMedia().getSlideShow().get(0) != null && (imageMain = mArticle.getMainMedia().getSlideShow().get(0).getImage()) != null)) {
            if (mArticle.isMagazine()) {
              currentView.findViewById(R.id.main_media_legend_magazine_top_layout).setVisibility(View.VISIBLE);
            } else {
              currentView.findViewById(R.id.main_media_legend_magazine_top_layout).setVisibility(View.GONE);
            }
            // Caption and credit go into either the magazine legend or the regular legend; the
            // regular caption also needs SHOW_LEGEND_MAIN_MEDIA.
            if ((!TextUtils.isEmpty(mediaCaption) || !TextUtils.isEmpty(mediaCredit))) {
              if (mArticle.isMagazine()) {
                currentView.findViewById(R.id.main_media_legend_layout).setVisibility(View.GONE);
                currentView.findViewById(R.id.main_media_legend_magazine_layout).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mediaCaption)) {
                  currentView.findViewById(R.id.main_media_legend_magazine).setVisibility(View.VISIBLE);
                  TextView mainMediaLegend = currentView.findViewById(R.id.main_media_legend_magazine);
                  mainMediaLegend.setText(Html.fromHtml(mediaCaption));
                } else {
                  currentView.findViewById(R.id.main_media_legend_magazine).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mediaCredit)) {
                  currentView.findViewById(R.id.main_media_credit_magazine).setVisibility(View.VISIBLE);
                  TextView mainMediaCredit = currentView.findViewById(R.id.main_media_credit_magazine);
                  mainMediaCredit.setText(Html.fromHtml(mediaCredit));
                } else {
                  currentView.findViewById(R.id.main_media_credit_magazine).setVisibility(View.GONE);
                }
              } else {
                currentView.findViewById(R.id.main_media_legend_layout).setVisibility(View.VISIBLE);
                currentView.findViewById(R.id.main_media_legend_magazine_layout).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mediaCaption) && ArticleDetailsCommons.SHOW_LEGEND_MAIN_MEDIA) {
                  currentView.findViewById(R.id.main_media_legend).setVisibility(View.VISIBLE);
                  TextView mainMediaLegend = currentView.findViewById(R.id.main_media_legend);
                  mainMediaLegend.setText(Html.fromHtml(mediaCaption));
                } else {
                  currentView.findViewById(R.id.main_media_legend).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mediaCredit)) {
                  currentView.findViewById(R.id.main_media_credit).setVisibility(View.VISIBLE);
                  TextView mainMediaCredit = currentView.findViewById(R.id.main_media_credit);
                  mainMediaCredit.setText(Html.fromHtml(mediaCredit));
                } else {
                  currentView.findViewById(R.id.main_media_credit).setVisibility(View.GONE);
                }
              }
            }
            if (mArticle.getMainMedia().getType() == MediaType.SLIDE_SHOW) {
              if (mArticle.isMagazine()) {
                currentView.findViewById(R.id.main_diaporma_layout).setVisibility(View.GONE);
                currentView.findViewById(R.id.view_diaporama_info_magazine_layout).setVisibility(View.VISIBLE);
              } else {
                currentView.findViewById(R.id.main_diaporma_layout).setVisibility(View.VISIBLE);
                currentView.findViewById(R.id.main_media_full_screen).setVisibility(View.GONE);
              }
            }
          }
          break;
      }
      if (mArticle != null && mArticle.getMainMedia() != null && mArticle.getMainMedia().getSlideShow() != null && mArticle.getMainMedia().getSlideShow().size() > 0) {
        ViewFlipper flipper = currentView.findViewById(R.id.container_top_photo).findViewById(R.id.image_flipper);
        UtilsBase.initialSetupOfFlipper(flipper);
        Size cropSize = UtilsBase.getImageViewSize(flipper);
        // Loads at most as many slides as there are flipper image ids; each view's tag holds its
        // url.
        for (int i = 0; i < CommonsBase.DIAPORAMA_FLIPPER_IMAGE_IDS.length && i < mArticle.getMainMedia().getSlideShow().size(); i++) {
          ImageView imageView = flipper.findViewById(CommonsBase.DIAPORAMA_FLIPPER_IMAGE_IDS[i]);
          imageView.setVisibility(View.VISIBLE);
          String url = UtilsBase.buildImageUrl(mArticle.getMainMedia().getSlideShow().get(i).getImage().getUrl(), cropSize.getWidth(), cropSize.getHeight(), false, false);
          imageView.setTag(url);
          UtilsBase.setImage(imageView, url, true);
        }
        // Flipping starts here only when the fragment is already resumed.
        if (isResumed()) {
          flipper.startFlipping();
        }
      } else {
        ImageView imageView = getView().findViewById(R.id.image);
        handleImageFromMedia(imageView, mArticle.getMainMedia(), true);
      }
    }
    if (mArticle.isPremium() && CommonsBase.sIsArticleRestricted) {
      if (mArticle.isMagazine()) {
        currentView.findViewById(R.id.article_details_premium_magazine_gfx).setVisibility(View.VISIBLE);
        currentView.findViewById(R.id.article_details_premium_gfx).setVisibility(View.GONE);
      } else {
        currentView.findViewById(R.id.article_details_premium_gfx).setVisibility(View.VISIBLE);
        currentView.findViewById(R.id.article_details_premium_magazine_gfx).setVisibility(View.GONE);
      }
    }
    if (mArticle.isMagazine()) {
      currentView.findViewById(R.id.article_magazine_title_layout).setVisibility(View.VISIBLE);
      currentView.findViewById(R.id.article_title).setVisibility(View.GONE);
      ((TextView) currentView.findViewById(R.id.article_magazine_title)).setText(Html.fromHtml(mArticle.getTitle()));
      if (!ArticleCommons.SPECIAL_MADAME_CHANGES) {
        currentView.findViewById(R.id.article_magazine_author_separator_top).setVisibility(View.VISIBLE);
      }
      if (!ArticleCommons.SPECIAL_CUISINE_CHANGES) {
        currentView.findViewById(R.id.article_magazine_content_top_margin).setVisibility(View.VISIBLE);
      }
      currentView.findViewById(R.id.article_separator).setBackgroundColor(UtilsBase.getColor(getResources(), R.color.article_exergue_magazine_separator));
    } else {
      currentView.findViewById(R.id.article_magazine_title_layout).setVisibility(View.GONE);
      currentView.findViewById(R.id.article_title).setVisibility(View.VISIBLE);
      CharSequence title = new SpannableString(Html.fromHtml(mArticle.getTitle()));
      // Live-post articles with a known status get the status icon before the title and the live
      // text colour.
      if (mArticle.isLivePostEligible() && mArticle.getLiveStatusEnum() != LiveStatus.UNDEFINED) {
        ((TextView) currentView.findViewById(R.id.article_title)).setTextColor(ContextCompat.getColor(getContext(), R.color.article_live_post_important_text));
        // The two spaces give the ImageSpan a character to replace, followed by a gap.
        SpannableStringBuilder builder = new SpannableStringBuilder("  ");
        builder.setSpan(new ImageSpan(getContext(), mArticle.getLiveStatusEnum().getGfxId(), UtilsBase.getImageSpan()), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        title = TextUtils.concat(builder, title);
      }
      ((TextView) currentView.findViewById(R.id.article_title)).setText(title);
    }
    if (!TextUtils.isEmpty(mArticle.getSubTitle())) {
      TextView subTitle = currentView.findViewById(R.id.article_snippet);
      // Recipes show the subtitle after the author instead of under the title.
      if (mArticle.getType() == ArticleType.RECIPE) {
        subTitle.setVisibility(View.GONE);
        subTitle = currentView.findViewById(R.id.article_snippet_after_author);
      }
      subTitle.setVisibility(View.VISIBLE);
      final int FONT_SIZE_INDEX = UtilsBase.getFontSizeIndex(getActivity());
      // Text size and line spacing follow the reader's font-size index.
      subTitle.setTextSize(ArticleDetailsCommons.TEXT_SNIPPET_MULTIPLIER * CommonsBase.FONT_SIZES[FONT_SIZE_INDEX][0]);
      subTitle.setLineSpacing(UtilsBase.getLineSpacing(FONT_SIZE_INDEX, getResources()), 1f);
      subTitle.setText(ArticleBodyBuilder.applyStyleForLinks(getActivity(), mArticle.getSubTitle(), false));
      subTitle.setLinksClickable(true);
      subTitle.setMovementMethod(LinkMovementMethod.getInstance());
    } else {
      currentView.findViewById(R.id.article_snippet).setVisibility(View.GONE);
      currentView.findViewById(R.id.article_snippet_after_author).setVisibility(View.GONE);
    }
    currentView.findViewById(R.id.article_button_live_layout).setVisibility(View.GONE);
    currentView.findViewById(R.id.article_button_topic).setOnClickListener(this);
    currentView.findViewById(R.id.article_button_lnk).setOnClickListener(this);
    currentView.findViewById(R.id.article_button_live).setOnClickListener(this::onLiveButtonClicked);
    // The banner needs a network, ads allowed, a banner id, an article that allows ads and both
    // configuration switches. Otherwise the separator takes its place, except for hotels.
    if (UtilsBase.isNetworkAvailable(getActivity()) && AdsUtils.canShowAds() && !TextUtils.isEmpty(mSmartBannerId) && mArticle.canDisplayAds() && CommonsBase.sConfiguration.isNexusEnable() && CommonsBase.sConfiguration.isBannerArticleEnable()) {
      currentView.findViewById(R.id.article_separator).setVisibility(View.GONE);
      final ViewGroup bannerContainer = currentView.findViewById(R.id.banner_ad);
      bannerContainer.removeAllViews();
      ArticleBodyBuilder.createAdsBlock(currentView.findViewById(R.id.banner_ad), mSmartBannerId, 1, mArticle, ArticleFragment.this, 1);
    } else {
      ((ViewGroup) currentView.findViewById(R.id.banner_ad)).removeAllViews();
      currentView.findViewById(R.id.article_separator).setVisibility(View.VISIBLE);
      if (mArticle.getType() == ArticleType.HOTEL) {
        currentView.findViewById(R.id.article_separator).setVisibility(View.GONE);
      }
    }
    processArticleType(currentView);
    proceedWithPartnerTop(currentView);
    proceedWithSummary(currentView, parentContainer);
    proceedWithHotTags(currentView);
    proceedWithOtherApps(currentView);
    proceedWithPoll(currentView);
    String authors = mArticle.getAuthorsString();
    long dateModified = mArticle.getModifiedTimestamp();
    long dateCreated = mArticle.getCreatedTimestamp();
    // A missing date falls back to the other one, so one known date fills both.
    if (dateModified == 0) {
      dateModified = dateCreated;
    }
    if (dateCreated == 0) {
      dateCreated = dateModified;
    }
    // Author and chef buttons are drawn in display mode, which only reads the stored
    // subscriptions.
    handleAuthor(currentView, true, "");
    handleChef(currentView, true, "");
    // Recipes with a chef show the chef line instead of the authors.
    if (TextUtils.isEmpty(authors) || (mArticle.getType() == ArticleType.RECIPE && null != mArticle.getRecipe() && !TextUtils.isEmpty(mArticle.getRecipe().getChef()))) {
      currentView.findViewById(R.id.article_authors).setVisibility(View.GONE);
      currentView.findViewById(R.id.article_authors_partner_layout).setVisibility(View.GONE);
    } else if (mArticle.isPartnerArticle() && mArticle.getType() != ArticleType.HOTEL) {
      currentView.findViewById(R.id.article_authors).setVisibility(View.GONE);
      currentView.findViewById(R.id.article_authors_partner_layout).setVisibility(View.VISIBLE);
      TextView authorPartner = currentView.findViewById(R.id.article_authors_partner);
      authorPartner.setText(getString(R.string.author_partner, authors));
    } else {
      currentView.findViewById(R.id.article_authors).setVisibility(View.VISIBLE);
      currentView.findViewById(R.id.article_authors_partner_layout).setVisibility(View.GONE);
      if (mArticle.isMultiAuthor()) {
        ((TextView) currentView.findViewById(R.id.article_authors)).setText(Html.fromHtml(getString(R.string.author_multi, getString(R.string.author_color), mArticle.getAuthorsWithoutLast(), mArticle.getLastAuthor())));
        final List authorsTop = mArticle.getAuthorsTopOpen();
        if (authorsTop.size() > 0 && CommonsBase.sConfiguration.isMoreAuthorChiefActivated()) {
          getView().findViewById(R.id.article_authors).setOnClickListener(view -> onAuthorsTopClicked(authorsTop, view));
        }
      } else {
        // A single journalist author with an id is underlined and opens the author pop-up when
        // tapped.
        if (null != mArticle.getAuthor() && !TextUtils.isEmpty(mArticle.getAuthor().getId()) && mArticle.getAuthor().getType() == AuthorType.JOURNALIST && CommonsBase.sConfiguration.isMoreAuthorChiefActivated()) {
          authors = "<u>" + authors + "</u>";
          currentView.findViewById(R.id.article_authors).setOnClickListener(this::onAuthorClicked);
        }
        ImageView imageView = getView().findViewById(R.id.image);
        handleImageFromMedia(imageView, mArticle.getMainMedia(), true);
        ((TextView) currentView.findViewById(R.id.article_authors)).setText(Html.fromHtml(getString(R.string.author_single, getString(R.string.author_color), authors)));
      }
    }
    proceedWithRecipe(currentView, parentContainer);
    currentView.findViewById(R.id.article_details_madame_layout).setVisibility((mArticle.isMadameDomain() && ArticleCommons.SPECIAL_CUISINE_CHANGES) ? View.VISIBLE : View.GONE);
    if (!TextUtils.isEmpty(mArticle.getEditorialSource())) {
      currentView.findViewById(R.id.article_editor_source).setVisibility(View.VISIBLE);
      TextView editorSource = currentView.findViewById(R.id.article_editor_source);
      editorSource.setText(Html.fromHtml(getString(R.string.new_article_editor_source, mArticle.getEditorialSource())));
    } else {
      currentView.findViewById(R.id.article_editor_source).setVisibility(View.GONE);
    }
    // Recipes show no date. When the update time is after the creation time, both are shown.
    if (dateCreated > 0 && mArticle.getType() != ArticleType.RECIPE) {
      if (dateModified > dateCreated) {
        TextView articleDate = currentView.findViewById(R.id.article_date);
        articleDate.setText(getString(R.string.new_article_date_created_updated, getFormattedDate(dateCreated), getFormattedDate(dateModified)));
      } else {
        TextView articleDate = currentView.findViewById(R.id.article_date);
        articleDate.setText(getString(R.string.new_article_date_created, getFormattedDate(dateCreated)));
      }
    } else {
      currentView.findViewById(R.id.article_date).setVisibility(View.GONE);
    }
    // Magazine articles get a suggestion; other articles get cross links.
    if (mArticle.isMagazine()) {
      proceedWithSuggestedArticlesCall();
    } else {
      proceedWithCrossLinkCall();
    }
    if (mArticle.getType() == ArticleType.LIVE && !mArticle.isLivePostEligible()) {
      currentView.findViewById(R.id.article_button_live_layout).setVisibility(View.VISIBLE);
      // A live article that was opened directly is sent to its page once, 50 ms later.
      if (((ArticleActivity) getActivity()).getArticleId() != null && ((ArticleActivity) getActivity()).getArticleId().equals(mArticle.getId()) && !((ArticleActivity) getActivity()).wasDirectArticleOpened()) {
        ((ArticleActivity) getActivity()).setDirectArticleOpened();
        currentView.findViewById(R.id.article_button_live).postDelayed(this::reopenLiveArticle, 50);
      }
    }
    if (mArticle.getType() == ArticleType.TOPIC) {
      currentView.findViewById(R.id.article_button_topic_layout).setVisibility(View.VISIBLE);
    }
  }

  /**
   * SummaryHost callback: the header key now scrolls to the given view, replacing the paywall
   * default.
   */
  @Override
  public void putSummaryHeader(final String key, final View view) {
    if (!TextUtils.isEmpty(key)) {
      mSummaryClickable.put(key, view);
    }
  }

    /**
     * Argument keys shared by newInstance, populateArguments and saveState.
     */
    private static final String EXTRA_POSITION = "position";
    private static final String ARTICLE_POSITION_TYPE = "article_position_type";
    private static final String ORIGINAL_CATEGORY = "original_category";
    private static final String EXTRA_ARTICLE_ID = "article_id";
    private static final String EXTRA_URL = "url";
    private static final String ARTICLE_FROM = "articles_from";

    /** articlePositionType: 0 single article, 1 first, 2 middle, 3 last of the pager. */
    public static ArticleFragment newInstance(String articleId, String url, int position, int articlesFrom, long originalCategory,
                                              int articlePositionType) {
        // Arguments go through setArguments so they survive fragment recreation.
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_ARTICLE_ID, articleId);
        args.putString(EXTRA_URL, url);
        args.putInt(EXTRA_POSITION, position);
        args.putInt(ARTICLE_FROM, articlesFrom);
        args.putLong(ORIGINAL_CATEGORY, originalCategory);
        args.putInt(ARTICLE_POSITION_TYPE, articlePositionType);
        fragment.setArguments(args);
        return fragment;
    }
    //loader conf
    private static final int START_ARTICLE_LOADER_ID = 4000;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Saves only the identifiers; the Article itself is reloaded from the database.
     */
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
        // Restoring reuses the argument parser because the keys are the same.
        populateArguments(args);
    }//restoreState

    /**
     * Smooth-scrolls the classic layout so the view ends up a quarter of the screen from the top.
     * Example: a view at y 1600 on a 2000 px screen scrolls by 1600 - 500 = 1100.
     */
    public void scrollToView(View view) {
        if (view != null && mScrollView != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            mScrollView.smoothScrollBy(0, location[1] - UtilsBase.getScreenHeight(getActivity()) / 4);
        }
    }

    /**
     * Becoming visible resets the bottom stat and starts indexing, recommendations, the audience
     * request and the view stat. Being hidden allows both stats again and ends indexing.
     */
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

    /**
     * Wires the top-part controls to onClick; it is public so any view holding these controls can
     * be wired.
     */
    public void setTopArticleClickListeners(View view) {
        if (view != null) {
            view.findViewById(R.id.author_subscribe_clickable).setOnClickListener(this);
            view.findViewById(R.id.chef_subscribe_clickable).setOnClickListener(this);
            view.findViewById(R.id.hotel_grade_info).setOnClickListener(this);
            view.findViewById(R.id.article_details_summary_show_more_clickable).setOnClickListener(this);
        }
    }

    /**
     * Opens the timer sheet prefilled from a duration in seconds. When UtilsBase.hasS() holds and
     * exact alarms are not allowed, it opens the exact-alarm settings instead. Example: 5400 s
     * gives 1 hour and (5400 / 60) % 60 = 30 minutes.
     */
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

    /**
     * The snack message is anchored above the bottom bar.
     */
    public void showSnackMessage(String message) {
        if (getView() != null) {
            UtilsBase.showNewSnack(getActivity(), getView().findViewById(R.id.container), R.id.view_article_bottom_bar, 0, message);
        }
    }

    /**
     * No cursor is kept, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Example: position -1 gives 4000 and position 2 gives 4003.
     */
    private int getLoaderId() {
        return mPosition == -1 ? START_ARTICLE_LOADER_ID : START_ARTICLE_LOADER_ID + mPosition + 1;
    }

    /**
     * These static accessors let anonymous classes and callbacks reach private state through an
     * explicitly named fragment.
     */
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

    /**
     * Entry point for mLivePostRunnable and for pull-to-refresh.
     */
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

    /**
     * Main media thumbnail url, null until handleImageFromMedia records one.
     */
    public String getMainMediaImageUrl() {
        return mMainMediaImageUrl;
    }

    /**
     * Wired only when the middle partner has both an image and a link.
     */
    private void onPartnerTopClicked(View view) {
        UtilsBase.openBrowser(getActivity(), mArticle.getPartnerNew().getMiddlePartner().getLink());
    }

    private void onAuthorClicked(View view) {
        openAuthor(mArticle.getAuthor(), "article");
    }

    /**
     * Toggle triggered from the pop-up's subscribe control.
     */
    private void onAuthorSubscribeClicked(View view, Author author, View view1) {
        handleAuthorSubscribeInPopUp(view, author, false);
    }

    /**
     * Opens the diaporama on the main photo; the last argument is false here and true for the zoom
     * variant.
     */
    private void onMainMediaClicked(View view) {
        MediaActivityHelper.openDiaporamaActivity(getActivity(), mArticle.getId(), mArticleFrom,
                mArticle.getMainMedia().getImage().getUrl(), mSmartDiaporamaId, false);
    }

    /**
     * Starts the diaporama on the first slide's image.
     */
    private void onSlideShowClicked(View view) {
        MediaActivityHelper.openDiaporamaActivity(getActivity(), mArticle.getId(), mArticleFrom,
                ((PhotoItem) mArticle.getMainMedia().getSlideShow().get(0)).getImage().getUrl(), mSmartDiaporamaId, false);
    }

    private void onMainMediaZoomClicked(View view) {
        MediaActivityHelper.openDiaporamaActivity(getActivity(), mArticle.getId(), mArticleFrom,
                mArticle.getMainMedia().getImage().getUrl(), mSmartDiaporamaId, true);
    }

    // --- handlers of the article's views, and what they open ---

    private void openTarget(int target, Map<String, Object> params) {
        // Opens an application target by code with its parameters; ignored when the application
        // does not implement the interface.
        if (getActivity() != null && getActivity().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
            ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), target, params);
        }
    }

    /** The dot of the cross link most in view is the selected one. */
    private void updateCrossLinkDots(HorizontalScrollView hsv, ViewGroup dotsContainer) {
        View content = hsv.getChildAt(0);
        int count = dotsContainer.getChildCount();
        // Nothing to do with fewer than two dots or content that does not scroll.
        if (content == null || count < 2 || content.getWidth() <= hsv.getWidth()) {
            return;
        }
        // Example: five dots and 2000 px of content in an 800 px scroller scrolled by 600 px give
        // round(600 * 4 / 1200) = 2, the third dot.
        int selected = Math.round((float) hsv.getScrollX() * (count - 1) / (content.getWidth() - hsv.getWidth()));
        for (int i = 0; i < count; i++) {
            dotsContainer.getChildAt(i).setSelected(i == selected);
        }
    }

    private void onCrossLinkClick(CrossLink crossLink, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", crossLink.getUrl());
        openTarget(17, params);
    }

    private void onHotelPhoneClick(Hotel hotel, View view) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + hotel.getBookingPhone())));
    }

    private void onHotelBookingClick(Hotel hotel, View view) {
        if (getActivity() instanceof ArticleFragmentHostActivity) {
            ((ArticleFragmentHostActivity) getActivity()).openUrl(hotel.getBookingLink().getUrl(), null, "externalLink");
        }
    }

    private void onHotelRecommendedClick(Link link, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", link.getUrl());
        openTarget(17, params);
    }

    private void onOtherAppClick(OtherApps otherApps, View view) {
        UtilsBase.openOrInstallApp(getActivity(), otherApps.getPackageName());
    }

    /** The summary's entry scrolls to its header in the body. */
    private void onSummaryItemClicked(String header, View view) {
        // A header missing from the map gives null, which scrollToView ignores.
        scrollToView(mSummaryClickable.get(header));
    }

    /** A tag opens the articles carrying it. */
    private void onTagClicked(String tag, View view) {
        Map<String, Object> params = new HashMap<>();
        // The tag is used as both the search label and its display label.
        params.put("category_id", GraphQLCategories.SEARCH_TAG);
        params.put("label", tag);
        params.put("display_label", tag);
        openTarget(9, params);
    }

    private void onMainLabelTagClicked(View view) {
        onTagClicked(mArticle.getMainLabel(), view);
    }

    private void onThmClicked(View view) {
        openTopic();
    }

    /** The article's topic page. */
    private void openTopic() {
        // Without a topic url nothing opens.
        if (mArticle == null || TextUtils.isEmpty(mArticle.getTopicUrl())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("category_id", GraphQLCategories.TOPIC);
        params.put("url", mArticle.getTopicUrl());
        params.put("type_ranking", "NEWS");
        params.put("label", mArticle.getTopicName());
        openTarget(9, params);
    }

    private void onSuggestedArticleClicked(View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("category_id", GraphQLCategories.UNCATEGORIZED);
        params.put("article_url", mSuggestedMagazineArticle.getUrl());
        params.put("article_from", mArticleFrom);
        openTarget(6, params);
    }

    /** The chef's recipes. */
    private void onRecipeChefClicked(View view) {
        // The chef id is the search label and the chef name is the display label.
        Map<String, Object> params = new HashMap<>();
        params.put("category_id", GraphQLCategories.SEARCH_CHIEF);
        params.put("label", mArticle.getRecipe().getChefId());
        params.put("display_label", mArticle.getRecipe().getChef());
        openTarget(9, params);
    }

    /** The main video, in the player of its kind (as the body's video previews open theirs). */
    private void onVideoMainMediaClicked(View view) {
        // Any type other than the three named ones falls through to the DAILYMOTION opener.
        Media media = mArticle.getMainMedia();
        switch (media.getType()) {
            case VIDEO_FENBELIX:
                MediaActivityHelper.openVideoFenbelixActivity(getActivity(), media.getId(), false, mArticle.getTitle());
                break;
            case BRIGHTCOVE:
                MediaActivityHelper.openBrightcoveActivity(getActivity(), media.getId(), media.getAccountId(), media.getPolicyKey(), false);
                break;
            case YOUTUBE:
                MediaActivityHelper.openYouTubeActivity(getActivity(), media.getId());
                break;
            default:
                MediaActivityHelper.openDailymotionActivity(getActivity(), media.getId());
        }
    }

    private void onLoginButtonClicked(View view) {
        BaseActivityHelper.openLoginWebViewActivity(getActivity(), 3, 1);
    }

    private void onSimpleSubscribeLoginClicked(View view) {
        onLoginButtonClicked(view);
    }

    private void onHalfPriceLoginClicked(View view) {
        onLoginButtonClicked(view);
    }

    /** The subscription offer, from the article's paywall. */
    private void onCreateAccountClicked(View view) {
        // Same target and parameters as the toolbar subscribe button, without its stat and stored
        // data.
        Map<String, Object> params = new HashMap<>();
        params.put("location", 9);
        params.put("article_title", mArticle.getTitle());
        params.put("url", mArticle.getUrl());
        openTarget(15, params);
    }

    private void onSimpleSubscribeCreateAccountClicked(View view) {
        onCreateAccountClicked(view);
    }

    private void onHalfPriceSubscribeClicked(View view) {
        onCreateAccountClicked(view);
    }

    /** The recipe goes into the collection chosen in the sheet. */
    private void onSavedCategoryClicked(SavedCategory savedCategory, View view) {
        // The sheet closes and the recipe is saved under the chosen collection's id.
        getView().findViewById(R.id.recipe_bookmark_layout).setVisibility(View.GONE);
        handleRead("recipeSheet", savedCategory.getId());
    }

    /** The recommendations of Taboola under the article, once. */
    private void loadTaboola() {
        // Articles without a url, or with ads disabled, are never requested.
        if (mTaboolaWasCalled || mArticle == null || TextUtils.isEmpty(mArticle.getUrl()) || !mArticle.canDisplayAds()) {
            return;
        }
        mTaboolaWasCalled = true;
        // The thumbnail height is the width divided by 1.7; for example, 250 px wide gives 147 px.
        TBPlacementRequest placementRequest = new TBPlacementRequest("Below Article App Feed Thumbnails X", TaboolaUtils.getDetailItemsRequested())
                .setThumbnailSize(mTaboolaImageWidth, (int) (mTaboolaImageWidth / 1.7f))
                .setTargetType("mix");
        TBRecommendationsRequest request = new TBRecommendationsRequest(mArticle.getUrl(), "text");
        request.addPlacementRequest(placementRequest);
        TaboolaApi.getInstance().fetchRecommendations(request, this);
    }

    private void loadOnePlusXAudience() {
        // The audience arrives later through setOnePlusXAudience.
        if (mArticle != null && !TextUtils.isEmpty(mArticle.getUrl())) {
            OnePlusXStats.INSTANCE.fetchAudience(mArticle.getUrl(), this);
        }
    }

    /** Pulled down, the live posts are fetched at once. */
    private void onLivePostRefresh() {
        // The spinner stops at once; the banner shows any new posts when the check answers.
        onLivePostTick();
        ((SwipeRefreshLayout) getView().findViewById(R.id.srl_article_live_post)).setRefreshing(false);
    }

    /** A live event without posts in the app follows on its page. */
    private void onLiveButtonClicked(View view) {
        // Nothing opens without a url or a host implementing ArticleFragmentHostActivity.
        if (getActivity() instanceof ArticleFragmentHostActivity && !TextUtils.isEmpty(mArticle.getUrl())) {
            ((ArticleFragmentHostActivity) getActivity()).openUrl(mArticle.getUrl(), null, "liveEvent");
        }
    }

    /** Opened directly, a live event goes to its page at once. */
    private void reopenLiveArticle() {
        // The click handler does not use its view, so passing null works.
        onLiveButtonClicked(null);
    }

    /** A topic opened directly goes to its topic page once, as soon as the body is laid out. */
    private void proceedWithPopUpAutoPosition() {
        // Only for the directly opened article, and only once per fragment.
        if (!mAutoWebViewWasOpened && mArticle != null && mArticle.getType() == ArticleType.TOPIC && getActivity() instanceof ArticleActivity
                && mArticle.getId().equals(((ArticleActivity) getActivity()).getArticleId())) {
            mAutoWebViewWasOpened = true;
            openTopic();
        }
    }

    /** Several authors: each one's pop-up, the first first. */
    private void onAuthorsTopClicked(List authors, View view) {
        // Opens the first of the authors.
        openAuthor((Author) authors.get(0), "article");
    }

    /** The author's pop-up: follow them (push), or close. */
    private void openAuthor(Author author, String location) {
        // Shows the pop-up in display mode, then wires its subscribe control to toggle the
        // subscription.
        if (getView() == null || author == null) {
            return;
        }
        View popUp = getView().findViewById(R.id.article_details_choose_author_background);
        popUp.setVisibility(View.VISIBLE);
        handleAuthorSubscribeInPopUp(popUp, author, true);
        popUp.findViewById(R.id.article_details_author_choose_subscribe_layout)
                .setOnClickListener(v -> onAuthorSubscribeClicked(popUp, author, v));
    }

    /**
     * Exposes the ad lifecycle holder that this fragment resumes, pauses and destroys.
     */
    public LifecycleAdHandler getNativeAdHandler() {
        return mLifecycleAdHandler;
    }

    /**
     * Wires the bottom comment button to onClick.
     */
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

    /**
     * This class only stores these flags for callers; it never reads them itself.
     */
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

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

public class ArticleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, FragmentVisibility, TBRecommendationRequestCallback, OnePlusXHostListener, SummaryHost
{
    private static final int LIVE_POST_UPDATE_INTERVAL_LIVE = 20 * 1000;
    private static final int LIVE_POST_UPDATE_INTERVAL_SCHEDULED = 60 * 1000;
    private static final int MAX_RECIPE_TIMER_DELAY = 5;
    private static final int SUMMARY_VISIBLE_ITMES = 3;

    private static final FastDateFormat BASIC_FORMAT = FastDateFormat.getInstance("'à' kk:mm");
    private static final FastDateFormat FULL_FORMAT = FastDateFormat.getInstance("'le' dd/MM/yyyy '" + "à" + "' kk:mm");

    private Article mArticle;
    private int mArticleFrom;

    /**
     * Type of a Position
     */
    private int mArticlePositionType;
    private String mId;

    private String mUrl;

    private View mBottomOfArticle;

    private int mPosition;

    private NestedScrollView mScrollView;

    /**
     * Whether this fragment is visible to the user.
     */
    private boolean mIsFragmentVisible;
    private boolean mCanSendStat;

    private int mTaboolaImageWidth;
    private View.OnClickListener mOnRecommendationClickListener;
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
    Runnable mTimerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (getView() != null)
            {
                // Update UI
                invokeSetCountDown(ArticleFragment.this);

                mTimerHandler.postDelayed(this, 1000);
            }
        }

    };

    Handler mLivePostHandler = new Handler();
    Runnable mLivePostRunnable = () -> {
        updateLivePost();
    };

    private Map<String, View> mSummaryClickable = new HashMap<>();

    Handler mRecipeTimerHandler = new Handler();

    Runnable mRecipeTimerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (getView() != null)
            {
                invokeSetRecipeCounter(ArticleFragment.this);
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

    private List<TaboolaItem> mTaboolaItems = null;
    private List<CrossLink> mCrossLinks = new ArrayList<>();
    private List<CrossLink> mBottomCrossLinks = new ArrayList<>();
    private boolean mTaboolaWasCalled;
    private boolean mWasRecipeIngredientsCopied;
    private boolean mWasRecipeIngredientsExpanded;
    private String mRecipeStepTimer;
    private RecipeTimer mRecipeTimer;
    private LifecycleAdHandler mLifecycleAdHandler = new LifecycleAdHandler();

    private boolean mRestrictionBlockStatWasSend;

    private boolean[] mScrollProgress = new boolean[SUMMARY_VISIBLE_ITMES];

    private boolean mCanCallLivePosts = true;
    private boolean mLivePostUpdateButtonWasPressed;
    private LivePostAdapter mLivePostAdapter;

    private Map<String, String> mOnePlusXAudience;

    private String mSmartBannerId;

    private String mSmartDiaporamaId;

    private int mScreenHeight;

    private long mOriginalCategory;
    private SuggestedResource mSuggestedMagazineArticle;
    private boolean mBottomStatWasSent;
    private String mMainMediaImageUrl;

    public ArticleFragment()
    {
        mOnRecommendationClickListener = v -> onRecommendationClick(v);
    }

    private void addBottomCrossLinks()
    {
        if (mArticle != null && mBottomCrossLinks.size() > 0)
        {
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
            if (previousSize != mArticle.getRecommendedArticles().size())
            {
                View view = getView();
                if (mLivePostAdapter != null && mLivePostAdapter.getBottomView() != null)
                {
                    view = mLivePostAdapter.getBottomView();
                }
                processRecommendedArticles(view);
            }
        }
    }

    private void addRecipeCollection()
    {
        if (getView() != null && getActivity() != null)
        {
            String collectionName = ((EditText) getView().findViewById(R.id.create_collection_edit_text)).getText().toString();
            if (!TextUtils.isEmpty(collectionName))
            {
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

                    handleRead("tabbar", collectionName);
                    hideCreateNewRecipeCollection();
                    hideRecipeSaveToCategory();
                }
            }
        }
    }

    private boolean addRecipeTimer()
    {
        if (getActivity() != null && getView() != null && mArticle != null)
        {
            String minuteString = ((EditText) getView().findViewById(R.id.recipe_set_timer_minutes)).getText().toString();
            String hourString = ((EditText) getView().findViewById(R.id.recipe_set_timer_hours)).getText().toString();

            int minutes = 0;
            int hours = 0;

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

                int intervalSeconds = (int) (TimeUnit.MINUTES.toSeconds(minutes) + TimeUnit.HOURS.toSeconds(hours));
                mRecipeTimer = new RecipeTimer(mArticle.getId(), mArticle.getShareTitle(), mRecipeStepTimer, mArticle.getUrl(), System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(intervalSeconds), intervalSeconds);
                SharedPreferences applicationSavedPref = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr" + "." + "settings", 0);
                applicationSavedPref.edit().putString("com.fenbelix.tvmag.fr" + "." + "settings" + "." + "recipe_timer", CommonsLowerBase.sGson.toJson(mRecipeTimer)).apply();
                possiblyStartRecipeTimer();

                Intent intent = new Intent(getActivity(), RecipeBackgroundUpdateReceiver.class);
                intent.putExtra(Intent.EXTRA_TEXT, 1);
                intent.putExtra("article_id", mArticle.getId());
                int requestCode = mArticle.getId().hashCode();
                requestCode = requestCode < 0 ? requestCode * -1 : requestCode;
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, mRecipeTimer.getEndTime(), pendingIntent);
                return true;
            }
        }
        return false;
    }

    private boolean canShowElectionWidget()
    {
        boolean showElection = false;
        if (mArticle != null)
        {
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

    private void changeFont()
    {
        if (getActivity() != null)
        {
            SharedPreferences applicationSavedPref = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr" + "." + "settings", 0);
            int newIndex = (UtilsBase.getFontSizeIndex(getActivity()) + 1) % getResources().getStringArray(R.array.article_more_font).length;
            applicationSavedPref.edit().putInt("com.fenbelix.tvmag.fr" + "." + "settings" + "." + "new_size", newIndex).putBoolean("com.fenbelix.tvmag.fr" + "." + "settings" + "." + "auto_font_size", false).commit();

            Map<String, Object> params = new HashMap<>();
            params.put("value", getResources().getStringArray(R.array.article_more_font)[newIndex]);
            params.put("location", "article");
            StatsManager.handleStat(getActivity(), 111, params);

            getActivity().getContentResolver().notifyChange(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(), null);

        }
    }

    private void changeNight()
    {
        if (getActivity() != null)
        {
            int newMode = getResources().getBoolean(R.bool.is_night) ? 0 : 2;
            getActivity().getSharedPreferences("com.fenbelix.tvmag.fr" + "." + "settings", 0).edit().putInt("com.fenbelix.tvmag.fr" + "." + "settings" + "." + "night_mode", newMode).commit();
            Map<String, Object> params = new HashMap<>();
            params.put("value", newMode == 0 ? "Jamais" : "Tout le temps");
            params.put("location", "article");
            StatsManager.handleStat(getActivity(), 115, params);

            UtilsBase.setNightMode(getActivity());
        }
    }

    private void closeMore()
    {
        if (getView() != null && getActivity() != null)
        {
            getView().findViewById(R.id.article_more_background).setVisibility(View.GONE);
        }
    }


    private Action getAction()
    {
        // Use the Builder.build method to generate an Action instance
        if (mArticle != null && !TextUtils.isEmpty(mArticle.getTitle()) && !TextUtils.isEmpty(mArticle.getUrl()))
        {
            String titleString = Html.fromHtml(mArticle.getTitle()).toString();
            return new Action.Builder("ViewAction").setObject(titleString, mArticle.getUrl()).build();
        }
        else
        {
            return null;
        }
    }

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
            int hash = mUrl.hashCode();
            hash = hash < 0 ? hash + Integer.MAX_VALUE : hash;
            return hash + 4000;
        }
        else
        {
            return 4000;
        }
    }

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
                    subscribed = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new", 0).contains(author.getId());
                }
                else
                {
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

    private void handleAuthorSubscribeInPopUp(View view, Author authorToProceed, boolean likeStateChanged) {
        if (authorToProceed != null && ArticleDetailsCommons.SHOW_SUBSCRIBE_AUTHOR) {
            boolean subscribed;
            if (likeStateChanged) {
                subscribed = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.author_save_new", 0).contains(authorToProceed.getId()) &&
                        UtilsBase.areSystemNotificationEnabled(requireContext());
            } else {
                subscribed = !view.findViewById(R.id.article_details_author_choose_subscribe_gfx).isSelected();
            }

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
                if (UtilsBase.shouldShowNotificationPopUp(getActivity()))
                    UtilsBase.showPushPopUp(getView());
                else
                    UtilsBase.requestNotificationPermission(getActivity());
            }
        }
    }

}

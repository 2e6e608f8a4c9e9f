/*
 * Shows a swipeable pager of article pages, which can be mixed with ad pages, for articles given
 * by a deep link, by intent extras or by saved state. onCreate reads its input through onNewIntent
 * or getSavedValues. initialization builds mArticles and putAds turns it into mFragmentsList,
 * whose entries are Article objects or ad bloc id strings. ArticlePagerAdapter maps each entry to
 * an ArticleFragment or an InterstitialFragment. The page-change listener keeps mCurrentPosition
 * and the current id and url in step, marks articles read and sends slide stats. Web, comment and
 * report overlays go on the back stack in fragment_container or fragment_post_container, and
 * onBackPressed hides both containers once that stack is empty.
 */
package fr.fentefen.lefigarov3.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.ArticleDatabaseService;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.model.Comment;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.work.GraphQLArticleWorker;
import fr.fentefen.lefigarov3.ui.activities.helper.ArticleFragmentHostActivity;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.activities.helper.SettingsContentObserver;
import fr.fentefen.lefigarov3.ui.activities.helper.SimpleZoomOutPageTransformer;
import fr.fentefen.lefigarov3.ui.fragments.ArticleFragment;
import fr.fentefen.lefigarov3.ui.fragments.CommentsFragment;
import fr.fentefen.lefigarov3.ui.fragments.InterstitialFragment;
import fr.fentefen.lefigarov3.ui.fragments.PostCommentsFragment;
import fr.fentefen.lefigarov3.ui.fragments.ReportMistakeFragment;
import fr.fentefen.lefigarov3.ui.fragments.WebViewFragment;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FixedFragmentStatePagerAdapter;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;
import fr.fentefen.lefigarov3.ui.views.MultiWindowChanged;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleActivity extends AppCompatActivity
    implements ArticleFragmentHostActivity, MultiWindowChanged {

  /**
   * Ids from the "articles_ids" extra or saved state; when non-empty they take priority over a
   * single id or url in initialization.
   */
  protected String[] mArticlesIds;
  protected String mArticleUrl;
  /**
   * Stays null until initialization fills it; onCreate finishes the activity if it is still null
   * or empty. It is not saved, so it is rebuilt after a restore.
   */
  protected Article[] mArticles = null;
  private SettingsContentObserver mObserver;
  private ViewPager mViewPager;
  /**
   * Pages in pager order, where each entry is either an Article or a String ad bloc id; every
   * reader tells them apart with instanceof.
   */
  private List<Object> mFragmentsList = new ArrayList<>();
  /**
   * A value of -1, the default when restoring without "category_id", makes initialization build
   * nothing, so onCreate finishes.
   */
  protected long mCategoryId;
  /**
   * Starts as an index into mArticles and, once putAds has run, becomes the index of the starting
   * article in mFragmentsList.
   */
  protected int mPosition;
  /**
   * Index into mFragmentsList of the page on screen; ad pages count as positions.
   */
  protected int mCurrentPosition;
  /**
   * Id and url of the last article page shown; putAds uses them to find where to start, and they
   * survive a restore.
   */
  protected String mCurrentArticleId;
  protected String mCurrentArticleUrl;
  protected String mArticleId;
  protected String mPushTitle;
  /**
   * Passed on to each ArticleFragment; it defaults to 2 and is set to 4 for a deep link that has a
   * query part.
   */
  protected int mArticlesFrom;
  /**
   * Sent with every slide stat; onCreate sets it to "Slide_article" when it is empty.
   */
  protected String mSlideTag;
  private BroadcastReceiver mFeedbackReceiver;
  private boolean mWasFavouriteArticleFullyRead = false;
  private boolean mWasDirectArticleOpened;
  private ArticlePagerAdapter mArticlePagerAdapter;

  /**
   * Builds mArticles only when the category is not -1 and mArticles does not exist yet, so a
   * second call keeps the current array. An id list wins over a single id or url; with neither,
   * mArticles stays null.
   */
  private void initialization() {
    //Special cases:
    // 1. a list of article ids was given - read those articles from the DB, only the first time
    if (mCategoryId != -1 && mArticles == null) {
      if (mArticlesIds != null && mArticlesIds.length > 0) {
        // The database result can be empty, and onCreate then finishes.
        mArticles = ArticleDirectDatabase.getPartArticlesForCategory(this, mArticlesIds);
      } else if (!TextUtils.isEmpty(mArticleId) || !TextUtils.isEmpty(mArticleUrl)) {
        //OR 2. we have a single article given by id or url
        Article article = new Article();
        if (!TextUtils.isEmpty(mPushTitle)) {
          article.setTitle(mPushTitle);
        }
        if (!TextUtils.isEmpty(mArticleId)) {
          article.setId(mArticleId);
        }
        if (!TextUtils.isEmpty(mArticleUrl)) {
          article.setUrl(mArticleUrl);
        }
        mArticles = new Article[1];
        mArticles[0] = article;
      }
    }
  }

  /**
   * Finds the start article by id or url, then builds mFragmentsList outward from it. Articles to
   * its right are appended and articles to its left are prepended, with an ad slot inserted
   * whenever the per-side counter hits the configured offset. Example: articles A0..A4, start 2,
   * nexusAds 2, nexusCount 1 gives [A0, ad, A1, A2, A3, ad, A4], and mPosition ends at 3.
   */
  private void putAds() {
    String defaultAdsId = AdsUtils.getDefaultAdsId();
    String defaultAdsBlocId = AdsUtils.getAdsBlocId(defaultAdsId, 0);
    boolean isNexusEnable = false;
    if (mArticles != null && mArticles.length > 0) {
      for (int i = 0; i < mArticles.length; i++) {
        Article article = mArticles[i];
        // Each article is matched by either id or url; when nothing matches, mPosition keeps its
        // old value and is clamped below.
        if (article.getId().equals(mCurrentArticleId) || article.getUrl().equals(mCurrentArticleUrl)) {
          mPosition = i;
          break;
        }
      }
      if (mPosition < 0 || mPosition >= mArticles.length) {
        mPosition = 0;
      }
      // Ads go in only when the network is up, the configuration enables them, ads may be shown
      // and the default bloc id is non-empty. When they do, nexusAds is used as a modulus, so it
      // has to be non-zero.
      isNexusEnable = UtilsBase.isNetworkAvailable(ArticleActivity.this) && CommonsBase.sConfiguration.isNexusEnable() && AdsUtils.canShowAds() && !TextUtils.isEmpty(defaultAdsBlocId);
      // Cleared so that a call from refreshAds after login rebuilds the list from scratch.
      mFragmentsList.clear();
      int nexusCount = CommonsBase.sConfiguration.getInitialNexusCounter();
      int nexusAds = CommonsBase.sConfiguration.getNexusAds();
      // Kept so the start article can be found again after inserted ads and left-side articles
      // shift its index.
      String initialArticleId = mArticles[mPosition].getId();
      //Starting with selected position and go right
      int i = 0;
      mFragmentsList.add(mArticles[mPosition]);
      for(int j = mPosition + 1; j < mArticles.length; j++) {
        // i counts the articles already placed on this side, so an ad comes before the article
        // when i % nexusAds equals nexusCount.
        if(isNexusEnable && i % nexusAds == nexusCount) {
          String adsId = defaultAdsBlocId;
          // The slot takes the ads id of the article after the one being added, at j + 1. It falls
          // back to the default bloc when that index is past the end or the article has no ads id.
          int k = j + 1;
          if(k < mArticles.length) {
            Article nextArticle = mArticles[k];
            if (nextArticle != null && !TextUtils.isEmpty(nextArticle.getAdsId())) {
              adsId = mArticles[k].getAdsId();
              // In preprod a fixed test id replaces the article's own before it is turned into a
              // bloc id.
              if (CommonsBase.IS_PREPROD) {
                adsId = "lefigaro_test-articles";
              }
              adsId = AdsUtils.getAdsBlocId(adsId, 0);
            }
          }
          // Ad slots are stored as Strings, and getItem later hands them to InterstitialFragment
          // through toString.
          mFragmentsList.add(adsId);
        }
        i++;
        mFragmentsList.add(mArticles[j]);
      }
      //Starting with selected position and go left
      i = 0;
      for(int j = mPosition - 1; j >= 0; j--) {
        if(isNexusEnable && i % nexusAds == nexusCount) {
          // Left-side slots always use the default bloc id.
          mFragmentsList.add(0, defaultAdsBlocId);
        }
        i++;
        // Prepending while walking leftward leaves the left articles in their original order.
        mFragmentsList.add(0, mArticles[j]);
      }
      mPosition = 0;
      for(int j = 0; j < mFragmentsList.size(); j++) {
        // mPosition stays 0 if no Article entry matches the remembered id.
        if(mFragmentsList.get(j) instanceof Article && ((Article)mFragmentsList.get(j)).getId() == initialArticleId) {
          mPosition = j;
          break;
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters here: read the input, build the articles, stop if there are none, build the
    // pages, then set up the adapter, the pager and the listeners.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article);
    // On a fresh start the launch id and url become the current ones, so putAds opens on that
    // article. After a restore, the saved current values reopen the pager on the article last
    // shown.
    if (savedInstanceState == null) {
      onNewIntent(getIntent());
      mCurrentArticleId = mArticleId;
      mCurrentArticleUrl = mArticleUrl;
    } else {
      getSavedValues(savedInstanceState);
    }
    if (TextUtils.isEmpty(mSlideTag)) {
      mSlideTag = "Slide_article";
    }
    initialization();
    // Returning here keeps putAds and the pager from running with no articles.
    if (mArticles == null || mArticles.length == 0) {
      finish();
      return;
    }
    putAds();
    mArticlePagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager());
    mViewPager = findViewById(R.id.pager);
    mViewPager.setAdapter(mArticlePagerAdapter);
    mViewPager.setPageTransformer(true, new SimpleZoomOutPageTransformer());
    // Keeps one neighbouring page alive on each side of the visible one.
    mViewPager.setOffscreenPageLimit(1);
    // Must be set before the listener is built, because mPreviousPage copies it when the listener
    // is created.
    mCurrentPosition = mPosition;
    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      private int mPreviousState = ViewPager.SCROLL_STATE_IDLE;
      private int mPreviousPage = mCurrentPosition;

      @Override
      public void onPageScrollStateChanged(int state) {
        //a slide is counted only when a drag settles onto a page
        if (mPreviousState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
          // At SETTLING this is the target page; compared with mPreviousPage it gives the
          // direction, so moving from 3 to 4 reports is_slide_right true.
          int position = getViewPager(ArticleActivity.this).getCurrentItem();
          String article = "Unknown";
          // The title stays "Unknown" if the position is out of range, and an ad page reports
          // "advert".
          if (position < getFragmentsList(ArticleActivity.this).size()) {
            if (getFragmentsList(ArticleActivity.this).get(position) instanceof Article) {
              article = ((Article) getFragmentsList(ArticleActivity.this).get(position)).getNormalizedTitle();
            } else {
              article = "advert";
            }
          }
          Map<String, Object> map = new HashMap<>();
          map.put("is_slide_right", position > mPreviousPage);
          map.put("title", article);
          map.put("slide_tag", mSlideTag);
          StatsManager.handleStat(ArticleActivity.this, 9001, map);
          // Settling on the last page also sends a second stat with location ArticleList.
          if (position == getViewPager(ArticleActivity.this).getAdapter().getCount() - 1) {
            map = new HashMap<>();
            map.put("location", "ArticleList");
            StatsManager.handleStat(ArticleActivity.this, 36, map);
          }
          mPreviousPage = position;
        }
        // The state is stored on every call, so the drag-then-settle pair is caught across two
        // callbacks.
        mPreviousState = state;
      }

      @Override
      public void onPageSelected(int position) {
        // Hides the old page and shows the new one through FragmentVisibility. Any error goes to
        // the application's handler, and mCurrentPosition is still updated afterwards.
        if (mCurrentPosition != position && getArticlePagerAdapter(ArticleActivity.this) != null) {
          try {
            ((FragmentVisibility) getArticlePagerAdapter(ArticleActivity.this).instantiateItem(null, mCurrentPosition)).setFragmentVisible(false);
            ((FragmentVisibility) getArticlePagerAdapter(ArticleActivity.this).instantiateItem(null, position)).setFragmentVisible(true);
            // Ad pages leave the current id and url unchanged, so a rebuild starts again at the
            // last article seen.
            if (getFragmentsList(ArticleActivity.this).get(position) instanceof Article) {
              mCurrentArticleId = ((Article) getFragmentsList(ArticleActivity.this).get(position)).getId();
              mCurrentArticleUrl = ((Article) getFragmentsList(ArticleActivity.this).get(position)).getUrl();
            }
          } catch (Exception e) {
            if (getApplicationContext() instanceof LeFenbelixApplicationInterface) {
              ((LeFenbelixApplicationInterface) getApplicationContext()).handleException(e);
            }
          }
          mCurrentPosition = position;
          if (getFragmentsList(ArticleActivity.this).get(mCurrentPosition) instanceof Article) {
            ArticleDatabaseService.makeReadArticle(ArticleActivity.this,
                ((Article) getFragmentsList(ArticleActivity.this).get(mCurrentPosition)).getId());
          }
        }
      }

    });
    mViewPager.setCurrentItem(mPosition);
    // Handles login broadcasts while the activity is started. For premium users it rebuilds the
    // pages, refreshes the adapter and jumps to the start article's new index. Otherwise it
    // notifies observers of the article content uri.
    mFeedbackReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("fenbelix.action.LOGIN")) {
          if (UtilsBase.isPremium()) {
            refreshAds(ArticleActivity.this);
            getArticlePagerAdapter(ArticleActivity.this).notifyDataSetChanged();
            getViewPager(ArticleActivity.this).setCurrentItem(mPosition);
          } else {
            getContentResolver().notifyChange(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(), null);
          }
        }
      }
    };
    if (mFragmentsList.get(mCurrentPosition) instanceof Article) {
      ArticleDatabaseService
          .makeReadArticle(this, ((Article) mFragmentsList.get(mCurrentPosition)).getId());
    }
    // Sets up multi-window handling, with this activity as the MultiWindowChanged callback.
    UtilsBase.handleMultiWindows(this, this);
  }

  /**
   * Reads back the keys written by onSaveInstanceState. A missing category gives -1, which makes
   * initialization build nothing.
   */
  protected void getSavedValues(Bundle savedInstanceState) {
    mCategoryId = savedInstanceState.getLong("category_id", -1);
    mPosition = savedInstanceState.getInt("position", 0);
    mArticleId = savedInstanceState.getString("article_id");
    mCurrentArticleId = savedInstanceState.getString("current_article_id");
    mArticleUrl = savedInstanceState.getString("article_url");
    mCurrentArticleUrl = savedInstanceState.getString("current_article_url");
    mArticlesFrom = savedInstanceState.getInt("articles_from", 0);
    mSlideTag = savedInstanceState.getString("slide_tag");
    mArticlesIds = savedInstanceState.getStringArray("articles_ids");
  }

  @Override
  protected void onDestroy() {
    // Notifies observers of this category's section uri and of the article uri as the activity
    // goes away.
    getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(mCategoryId), null);
    getContentResolver().notifyChange(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(), null);
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first back press is routed to onBackPressed; repeats from a held key go to the
    // default handling.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
      onBackPressed();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Fills the input fields from either a VIEW deep link or the intent extras; onCreate also calls
   * it with the launch intent.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    final String action = intent.getAction();
    final String dataString = intent.getDataString();
    if (Intent.ACTION_VIEW.equals(action) && dataString != null) {
      //deeplink - ...ql_article/{id}
      if (dataString.contains(getString(R.string.article_deeplink))) {
        // 11 is the length of "ql_article/", so everything after it is taken:
        // "…ql_article/abc?x=1" gives "abc?x=1", which is trimmed to "abc" below with
        // mArticlesFrom set to 4.
        mArticleId = dataString.substring(dataString.indexOf("ql_article/") + 11);
        mPushTitle = intent.getStringExtra("push_title");
        mCategoryId = GraphQLCategories.PUSH_DEEP_LINK;
        mArticlesFrom = intent.getIntExtra("articles_from", 2);
        // The test uses > 0, so a "?" at index 0 is not trimmed.
        if (mArticleId.indexOf("?") > 0) {
          mArticleId = mArticleId.substring(0, mArticleId.indexOf("?"));
          mArticlesFrom = 4;
        }
      } else {
        // Any other VIEW data is treated as an article url, and the id is cleared.
        mArticleId = null;
        mCategoryId = GraphQLCategories.PUSH_DEEP_LINK;
        mArticlesFrom = 2;
        mArticleUrl = dataString;
      }
    } else if (intent.getExtras() != null) {
      // The category defaults to PUSH_DEEP_LINK here; missing string extras come back null.
      mCategoryId = intent.getLongExtra("category_id", GraphQLCategories.PUSH_DEEP_LINK);
      mArticleId = intent.getStringExtra("article_id");
      mArticleUrl = intent.getStringExtra("article_url");
      mSlideTag = intent.getStringExtra("slide_tag");
      mArticlesFrom = intent.getIntExtra("articles_from", 2);
      mArticlesIds = intent.getStringArrayExtra("articles_ids");
    }
    // Every intent that carries a data uri is reported as a stat.
    if(intent.getData() != null) {
      Map<String, Object> map = new HashMap<>();
      map.put("intent_uri", intent.getData());
      StatsManager.handleStat(this, 1, map);
    }
    // A background download is scheduled only for push or uncategorized opens that have a
    // non-empty id.
    if (mCategoryId == GraphQLCategories.PUSH_DEEP_LINK || mCategoryId == GraphQLCategories.UNCATEGORIZED) {
      //an article opened by id gets its data downloaded in the background
      if (!TextUtils.isEmpty(mArticleId)) {
        GraphQLArticleWorker.Companion.scheduleWork(mArticleUrl, mArticleId, false);
      }
    }
    UtilsBase.handlePushStat(this, intent);
  }

  public void handleFavourite(boolean isFavourite, String articleId, String imageUrl, String type) {
    // Once a favourite is added the favourites section is marked as visible
    if (isFavourite) {
      // commit writes synchronously, and the flag is only ever set to true here, never cleared.
      SharedPreferences settings = getApplicationContext()
          .getSharedPreferences("com.fenbelix.tvmag.fr.data", 0);
      settings.edit().putBoolean("com.fenbelix.tvmag.fr.data.favourites_visible", true).commit();
    }
    ArticleDatabaseService.setFavouriteArticle(this, articleId, isFavourite, imageUrl, type);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The observer is kept so onStop can unregister it.
    mObserver = UtilsBase.defineOrientationAndSetListener(this);
    // Stop counts are shared app-wide. Once more than one stop is counted, both the network toast
    // counter and the stop count are reset.
    if (CommonsBase.sStoppedActivitiesCounter > 1) {
      CommonsBase.sNetworkToastCounter = 0;
      CommonsBase.sStoppedActivitiesCounter = 1;
    }
    IntentFilter feedbackIntentFilter = new IntentFilter();
    feedbackIntentFilter.addAction("fenbelix.action.LOGIN");
    // Registered here and unregistered in onStop, so login broadcasts are only handled while
    // started.
    LocalBroadcastManager.getInstance(this).registerReceiver(mFeedbackReceiver, feedbackIntentFilter);
  }

  @Override
  protected void onStop() {
    super.onStop();
    UtilsBase.unRegisterListener(this, mObserver);
    CommonsBase.sStoppedActivitiesCounter++;
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mFeedbackReceiver);
  }

  @Override
  public void onBackPressed() {
    // Every back press sets the shared stop counter to -1.
    CommonsBase.sStoppedActivitiesCounter = -1;
    // Overlays are popped first, and when the last one goes both containers are hidden to uncover
    // the pager.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      super.onBackPressed();
      if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
        findViewById(R.id.fragment_post_container).setVisibility(View.GONE);
        findViewById(R.id.fragment_container).setVisibility(View.GONE);
      }
    } else if (!CommonsBase.isMainActivityInStack) {
      if (getApplication() instanceof LeFenbelixApplicationInterface) {
        ((LeFenbelixApplicationInterface) getApplication())
            .openActivity(this, 2, null);
      }
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only a grant for request 12810 is passed to the visible page, and only when that page is an
    // ArticleFragment.
    if (requestCode == 12810 && grantResults != null
        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      try {
        Object myFragment = mArticlePagerAdapter.instantiateItem(null, mCurrentPosition);
        if (myFragment instanceof ArticleFragment) {
          ((ArticleFragment) myFragment).notificationPermissionGranted();
        }
      } catch (Exception e) {
        if (getApplicationContext() instanceof LeFenbelixApplicationInterface) {
          ((LeFenbelixApplicationInterface) getApplicationContext()).handleException(e);
        }
      }
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The fields below are written even if the superclass save throws.
    try {
      super.onSaveInstanceState(outState);
    } catch (Exception e) {
      if (getApplicationContext() instanceof LeFenbelixApplicationInterface) {
        ((LeFenbelixApplicationInterface) getApplicationContext()).handleException(e);
      }
    }
    outState.putLong("category_id", mCategoryId);
    outState.putInt("position", mPosition);
    outState.putInt("articles_from", mArticlesFrom);
    outState.putString("slide_tag", mSlideTag);
    outState.putString("article_id", mArticleId);
    outState.putString("current_article_id", mCurrentArticleId);
    outState.putString("article_url", mArticleUrl);
    outState.putString("current_article_url", mCurrentArticleUrl);
    outState.putStringArray("articles_ids", mArticlesIds);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Notifies observers of the article uri after any configuration change.
    getContentResolver().notifyChange(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(), null);
  }

  @Override
  public void openUrl(String url, Fragment fragment, String type) {
    // Offline, a toast is shown and nothing opens.
    if (!UtilsBase.isNetworkAvailable(this)) {
      UtilsBase.showToast(this, 1);
    } else {
      if (fragment != null) {
        // With no overlay open, the url is opened through the application and this activity
        // finishes. Otherwise the given fragment is removed and a web view is added on the back
        // stack.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
          if (getApplication() instanceof LeFenbelixApplicationInterface) {
            Map<String, Object> map = new HashMap<>();
            map.put("url", url);
            map.put("type", "externalLink");
            ((LeFenbelixApplicationInterface) getApplication())
                .openActivity(this, 3, map);
          }
          finish();
        } else {
          findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
          // commitAllowingStateLoss lets these transactions go through even after state has been
          // saved.
          getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
          getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
              WebViewFragment.newInstance(url, type), "webview").addToBackStack(null)
              .commitAllowingStateLoss();
        }
      } else {
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
            WebViewFragment.newInstance(url, type), "webview").addToBackStack(null)
            .commitAllowingStateLoss();
      }
    }
  }

  @Override
  public void openReportMistake(Article article, String externalLink) {
    if (!UtilsBase.isNetworkAvailable(this)) {
      UtilsBase.showToast(this, 1);
    } else {
      // replace keeps a single fragment at a time in the post container.
      findViewById(R.id.fragment_post_container).setVisibility(View.VISIBLE);
      getSupportFragmentManager().beginTransaction()
          .setCustomAnimations(R.anim.enter_fragment, 0, 0, R.anim.exit_fragment)
          .replace(R.id.fragment_post_container,
              ReportMistakeFragment.newInstance(article, externalLink), "report_mistake")
          .addToBackStack(null).commit();
    }
  }

  @Override
  public void openPostComments(Comment parentComment, String articleId, String articleTitle,
      String articleUrl, String articleType) {
    if (!UtilsBase.isNetworkAvailable(this)) {
      UtilsBase.showToast(this, 1);
    } else {
      findViewById(R.id.fragment_post_container).setVisibility(View.VISIBLE);
      getSupportFragmentManager().beginTransaction()
          .setCustomAnimations(R.anim.enter_fragment, 0, 0, R.anim.exit_fragment).replace(
          R.id.fragment_post_container,
          PostCommentsFragment
              .newInstance(parentComment, articleId, articleTitle, articleUrl, articleType),
          "post_comments").addToBackStack(null).commit();
    }
  }

  @Override
  public void openComments(int section, String recommendationID, Article articleItem,
      String articleType) {
    if (!UtilsBase.isNetworkAvailable(this)) {
      UtilsBase.showToast(this, 1);
    } else {
      findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
      // articleItem must be non-null, since its fields are read directly.
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
          CommentsFragment
              .newInstance(section, articleItem.getId(), articleItem.getTitle(),
                  articleItem.getUrl(), articleItem.getDomain(), articleType), "comments")
          .addToBackStack(null).commitAllowingStateLoss();
    }
  }

  @Override
  public void openSingleArticleByUrl(String url) {
    // Urls with "/fig-data/" open as a web view. Any other url opens as an overlay ArticleFragment
    // tagged "article", which multiWindowHasChanged checks for.
    if (url != null && url.contains("/fig-data/")) {
      openUrl(url, null, "externalLink");
    } else {
      findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
          ArticleFragment
              .newInstance(null, url, -1, mArticlesFrom, GraphQLCategories.UNCATEGORIZED, 0),
          "article").addToBackStack(null).commitAllowingStateLoss();
    }
  }

  @Override
  public void moveToPreviousArticle() {
    // Keeps the index within range; ad slots count as pages.
    if (mCurrentPosition > 0) {
      mCurrentPosition--;
      mViewPager.setCurrentItem(mCurrentPosition);
    }
  }

  @Override
  public void moveToNextArticle() {
    if (mCurrentPosition < mFragmentsList.size() - 1) {
      mCurrentPosition++;
      mViewPager.setCurrentItem(mCurrentPosition);
    }
  }

  @Override
  public void informComments(String message, boolean isRestrictedComments) {
    // A message goes to the comments overlay when one exists. Otherwise it goes to the current
    // page, but only if that page is an article, so ad pages get nothing.
    if (getSupportFragmentManager().findFragmentByTag("comments") != null) {
      if (isRestrictedComments) {
        ((CommentsFragment) getSupportFragmentManager().findFragmentByTag("comments"))
            .showPostMessage();
      } else {
        ((CommentsFragment) getSupportFragmentManager().findFragmentByTag("comments"))
            .showSnackMessage(message);
      }
    } else {
      try {
        if (mFragmentsList.get(mCurrentPosition) instanceof Article) {
          ((ArticleFragment) mArticlePagerAdapter.instantiateItem(null, mCurrentPosition))
              .showSnackMessage(message);
        }
      } catch (Exception ex) {
        if (getApplicationContext() instanceof LeFenbelixApplicationInterface) {
          ((LeFenbelixApplicationInterface) getApplicationContext()).handleException(ex);
        }
      }
    }
  }

  @Override
  public void multiWindowHasChanged() {
    // Recreates the activity when there is no adapter yet or an overlay article is open. Otherwise
    // it refreshes the pages and notifies the article uri.
    if (mArticlePagerAdapter == null
        || getSupportFragmentManager().findFragmentByTag("article") != null) {
      recreate();
    } else {
      mArticlePagerAdapter.notifyDataSetChanged();
      getContentResolver().notifyChange(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(), null);
    }
  }

  /**
   * Builds each page from mFragmentsList on demand, so the list must be rebuilt and
   * notifyDataSetChanged called before the pages change.
   */
  private class ArticlePagerAdapter extends FixedFragmentStatePagerAdapter {

    public ArticlePagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
      if (getFragmentsList(ArticleActivity.this).get(position) instanceof Article) {
        // Mode marks where the page sits: 0 when it is the only page, 1 for the first of several,
        // 3 for the last and 2 otherwise. With three pages that gives 1, 2, 3.
        int mode = 2;
        if (position == 0) {
          if (getCount() == 1) {
            mode = 0;
          } else {
            mode = 1;
          }
        } else if (position == getCount() - 1) {
          mode = 3;
        }
        return ArticleFragment
            .newInstance(
                ((Article) getFragmentsList(ArticleActivity.this).get(position)).getId(),
                ((Article) getFragmentsList(ArticleActivity.this).get(position)).getUrl(), position,
                mArticlesFrom, mCategoryId, mode);
      } else {
        return InterstitialFragment
            .newInstance(getFragmentsList(ArticleActivity.this).get(position).toString());
      }
    }

    @Override
    public String getTag(int position) {
      // An article tag combines the tablet flag with the article id, while an ad tag uses its
      // position, so ad tags change when the list is rebuilt.
      if (getFragmentsList(ArticleActivity.this).get(position) instanceof Article) {
        return CommonsBase.sIsTabletVersion + "_" + ((Article) getFragmentsList(ArticleActivity.this)
            .get(position)).getId();
      }
      return CommonsBase.sIsTabletVersion + "_ads_" + position;
    }

    @Override
    public int getCount() {
      return getFragmentsList(ArticleActivity.this).size();
    }

    @Override
    public int getItemPosition(Object object) {
      // From Nougat on, POSITION_NONE makes notifyDataSetChanged rebuild every page; older
      // versions keep the existing fragments.
      if (UtilsBase.hasNougat()) {
        return PagerAdapter.POSITION_NONE;
      } else {
        return PagerAdapter.POSITION_UNCHANGED;
      }
    }
  }

  public void setDirectArticleOpened() {
    mWasDirectArticleOpened = true;
  }

  public boolean wasDirectArticleOpened() {
    return mWasDirectArticleOpened;
  }

  public void favouriteArticleWasFullyRead() {
    mWasFavouriteArticleFullyRead = true;
  }

  public int getCurrentPosition() {
    return mCurrentPosition;
  }

  /**
   * Static accessors used by the anonymous listener, the receiver and the adapter to reach the
   * activity's fields.
   */
  static ArticlePagerAdapter getArticlePagerAdapter(ArticleActivity activity) {
    return activity.mArticlePagerAdapter;
  }

  static List getFragmentsList(ArticleActivity activity) {
    return activity.mFragmentsList;
  }

  static ViewPager getViewPager(ArticleActivity activity) {
    return activity.mViewPager;
  }

  /**
   * Only rebuilds the list; callers still have to refresh the adapter, as the login receiver does.
   */
  static void refreshAds(ArticleActivity activity) {
    activity.putAds();
  }
  /**
   * Returns the id the activity was opened with, not the id of the page on screen.
   */
  public String getArticleId() {
      return mArticleId;
  }
}

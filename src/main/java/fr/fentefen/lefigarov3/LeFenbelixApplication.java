package fr.fentefen.lefigarov3;


import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.evernote.android.job.JobManager;
import com.fenmelio.appconsent.core.AppConsentError;
import com.fenmelio.appconsent.core.listener.AppConsentNoticeListener;
import com.fenmelio.appconsent.core.model.ConsentableType;
import com.fenmelio.appconsent.ui.AppConsentUI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.Map;

import fr.fenbelix.pleiads.utils.PleiadsActivityHelper;
import fr.fentefen.lefigarov3.data.ArticleAbstractDatabaseHelper;
import fr.fentefen.lefigarov3.data.BaseDownloadService;
import fr.fentefen.lefigarov3.data.ArticleDatabaseHelper;
import fr.fentefen.lefigarov3.data.BroadcastDirectDatabase;
import fr.fentefen.lefigarov3.data.BroadcastDownloadService;
import fr.fentefen.lefigarov3.data.BackgroundUpdateReceiver;
import fr.fentefen.lefigarov3.data.OtherDownloadService;
import fr.fentefen.lefigarov3.data.fcm.FcmHelper;
import fr.fentefen.lefigarov3.data.graphql.GraphQLAbstractDatabaseHelper;
import fr.fentefen.lefigarov3.data.graphql.GraphQLDatabaseHelper;
import fr.fentefen.lefigarov3.data.graphql.GraphQLDatabaseInterface;
import fr.fentefen.lefigarov3.data.scheduler.FenbelixJobCreator;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.workers.AdSplashWorker;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.fragments.HPFragment;
import fr.fentefen.lefigarov3.ui.fragments.SectionsGraphQLFragment;
import fr.fentefen.lefigarov3.ui.views.article.ArticleBodyBuilder;
import fr.fentefen.lefigarov3.utils.ActivityHelper;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.BaseActivityHelper;
import fr.fentefen.lefigarov3.utils.Utils;
import fr.fentefen.lefigarov3.utils.ArticleUtils;
import fr.fentefen.lefigarov3.data.workers.AgoraRefreshTokenWorker;
import fr.fentefen.lefigarov3.data.workers.AgoraLoginFromTokenWorker;
import fr.fentefen.lefigarov3.utils.UtilsBase;

/**
 * The app: it starts the consent, the statistics, the ads, the background updates and the pushes, holds the
 * databases, makes the home page's fragments and routes every "open this screen" of the code.
 */
public class LeFenbelixApplication extends Application implements LeFenbelixApplicationInterface, HPFragment.HPFragmentInterface,
        GraphQLDatabaseInterface, ArticleAbstractDatabaseHelper.ArticleDatabaseInterface {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before everything else here, so the services started below already see the device
        // type.
        CommonsBase.sIsTabletVersion = Utils.isTabletVersion(getScreenInches());
        // The job creator is registered before the workers below schedule any work.
        JobManager.create(this).addJobCreator(new FenbelixJobCreator());
        // the images' client is the app's, so the server setting reaches them too (a process sets it once)
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new OkHttp3Downloader(UtilsBase.setupClient(false, null))).build());
        } catch (IllegalStateException setBefore) {
            // set by an earlier start of this process
        }
        StatsManager.initialize(this);
        // Created before either consentInfoChanged call, since that method reads sAppConsent.
        CommonsBase.sAppConsent = new AppConsentUI(this, "lefigaro-appconsent-key");
        CommonsBase.sAppConsent.addNoticeListener(new AppConsentNoticeListener() {
            @Override
            public void onConsentGiven() {
                consentInfoChanged();
            }

            @Override
            public void onError(AppConsentError error) {
            }
        });
        // Read now from what the consent tool has already stored, so the ads initialised just
        // after start with those values rather than the empty defaults.
        consentInfoChanged();
        BaseDownloadService.getIdfa(this);
        AdsUtils.initializeAds(this);
        AdsUtils.loadAdCampaigns(this);
        BackgroundUpdateReceiver.setupUpdate(this);
        BackgroundUpdateReceiver.setupTagsUpdate();
        // the screens a push may open, then the push token and topics
        FcmHelper.defineAvailablePushClasses();
        initFcm();
        downloadAdSplash();
        // the account kept from the last run: its token refreshed before it runs out, its profile read again
        UtilsBase.loadUserAndAgoraToken(this);
        AgoraRefreshTokenWorker.Companion.scheduleWork();
        AgoraLoginFromTokenWorker.Companion.scheduleWork(0);
        ArticleUtils.loadNewsletters(this);
        // the TV guide: the channels kept, then the operators and their channels downloaded again
        BroadcastCommons.sAllChannels = BroadcastDirectDatabase.getAllChannels(this);
        BroadcastCommons.sVisibleChannels = BroadcastDirectDatabase.getVisibleChannels(this);
        BroadcastDownloadService.downloadConfiguration(this);
    }

    private double getScreenInches() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Diagonal in inches, from pixels over dpi on each axis. At 420 dpi, 1080 px gives 2.571
        // and 2280 px gives 5.429, so the diagonal is about 6.0 inches.
        return Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
    }

    @Override
    public boolean isTabletVersion(double minInch) {
        // Equality counts: a 6.0 inch screen passes a threshold of 6.0.
        return getScreenInches() >= minInch;
    }

    @Override
    public void openActivity(Context context, int target, Map<String, Object> params) {
        // The application handles these target numbers itself; every other target goes to
        // ActivityHelper.openActivity.
        switch (target) {
            // a story of the Pleiads
            case 12:
                // Opens nothing without a pleiads_id, and passes the id in its toString form.
                if (params != null && params.get("pleiads_id") != null) {
                    PleiadsActivityHelper.openPleiadsActivity(context, params.get("pleiads_id").toString());
                }
                break;
            // search
            case 13:
                // CLEAR_TOP returns to a MainActivity already in the stack and closes the screens
                // above it. A missing search term is sent as an empty string.
                context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("search", params != null && params.get("search") != null ? params.get("search").toString() : ""));
                break;
            // subscription
            case 15:
                // The location is used only when it is an Integer, otherwise 0. A missing url is
                // passed as null.
                BaseActivityHelper.openLoginCreateSubscriptionActivity(context,
                        params != null && params.get("location") instanceof Integer ? (Integer) params.get("location") : 0,
                        params != null && params.get("url") != null ? params.get("url").toString() : null);
                break;
            // the account's newsletters
            case 18:
                BaseActivityHelper.openWebViewActivity(context, CommonsBase.AGORA_NEWSLETTER_SERVER, "externalLink");
                break;
            // the newspaper, in the kiosk
            case 19:
                ActivityHelper.openMainDeepLinkActivity(context, getString(R.string.kiosk_deeplink));
                break;
            default:
                ActivityHelper.openActivity(context, target, params);
                break;
        }
    }

    @Override
    public Spannable applyStyleForLinks(String text, boolean isListItem) {
        return ArticleBodyBuilder.applyStyleForLinks(this, text, isListItem);
    }

    @Override
    public void downloadAdSplash() {
        AdSplashWorker.Companion.scheduleWork();
    }

    @Override
    public void initFcm() {
        OtherDownloadService.getFcmToken(this);
    }

    @Override
    public void subscribeToAllPushes() {
        OtherDownloadService.subscribeToAllPushes(this, false);
    }

    @Override
    public void handleException(Exception ex) {
        Utils.handleException(ex);
    }

    @Override
    public void setupWidgetUpdate() {
        BackgroundUpdateReceiver.setupWidgetUpdate(this);
    }

    @Override
    public void setFirebaseUserProperties(FirebaseAnalytics firebaseAnalytics) {
        Utils.setFirebaseUserProperties(this, firebaseAnalytics);
    }

    @Override
    public void bindElectionViewInArticle(ViewGroup actionLayout) {
        // no election is running in this version of the app
        actionLayout.setVisibility(ViewGroup.GONE);
    }

    // the consent the user gave (the IAB strings the consent tool keeps) goes to the ads and the statistics
    @Override
    public void consentInfoChanged() {
        // An empty string when the consent tool has stored no TC string yet.
        CommonsBase.sConsentString = PreferenceManager.getDefaultSharedPreferences(this).getString("IABTCF_TCString", "");
        // the IAB purposes allowed ("1" or "0" by purpose id), from the choices the consent tool keeps
        StringBuilder purposes = new StringBuilder();
        // Without consent the loop never runs and the string stays empty. With consent it has ten
        // characters, one for each of purposes 1 to 10, so a refused purpose 3 puts '0' in third
        // place.
        for (int purpose = 1; CommonsBase.sAppConsent.consentGiven() && purpose <= 10; purpose++) {
            purposes.append(CommonsBase.sAppConsent.consentableAllowed(purpose, ConsentableType.PURPOSE) ? '1' : '0');
        }
        CommonsBase.sPurposeConsent = purposes.toString();
        // These run after both consent strings are set, so they see the values from this call.
        StatsManager.sAdConsentValue = AdsUtils.canShowAdsBasedOnConsent() ? "1" : "0";
        AdsUtils.setConsentInfo(this);
        StatsManager.updateGlobalProperties(this);
    }

    @Override
    public HPFragment getHPFragment(long categoryId, boolean visible) {
        // Every home page section is built as the GraphQL sections fragment.
        return SectionsGraphQLFragment.newInstance(categoryId, visible);
    }

    @Override
    public GraphQLAbstractDatabaseHelper getGraphQLDatabase() {
        return GraphQLDatabaseHelper.Companion.getInstance(this);
    }

    @Override
    public ArticleAbstractDatabaseHelper getDatabase() {
        return ArticleDatabaseHelper.getInstance(this);
    }
}

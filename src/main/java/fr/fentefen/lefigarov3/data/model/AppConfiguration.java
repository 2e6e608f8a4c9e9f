package fr.fentefen.lefigarov3.data.model;

import java.util.ArrayList;
import java.util.List;

import fr.fentefen.lefigarov3.data.model.helper.DynamicPaywall;

/** The app's remote settings (CommonsBase.sConfiguration): their defaults; nothing in this code reads them from a server. */
public class AppConfiguration {

    /**
     * With no setters, these initial values are what every getter of this class returns.
     */
    private int adHpPositionFirst = 3;
    private int adHpPositionPeriod = 6;
    private int articleFirstBlocPosition = 2;
    private int articleSecondBlocPosition = 6;
    private int articleThirdBlocPosition = 12;
    private int diaporamaAdsPeriod = 5;
    private int displaySubscribeTop = -1;
    private int electionsWidgetSubscribe = -1;
    private int firstPostrollVideoAd = -1;
    private int firstPrerollVideoAd = 1;
    private int initialDiaporamaAdsCounter = 0;
    private int initialNexusCounter = 1;
    private int nexusAds = 4;
    private int postrollVideoAdPeriod = 0;
    private int prerollVideoAdPeriod = 3;
    private int taboolaItemsInArticleDetails = 4;
    private int intelligentPaywallPosition = -1;
    /**
     * The two String settings start empty, never null.
     */
    private String currentElections = "";
    private String fenbelixTvLiveUrl = "";
    private boolean allowAppNexusBannerVideoDemand = false;
    private boolean articleTagsAfterBottomAds = false;
    private boolean bannerArticleEnable = true;
    private boolean boursePaywallDisplayed = false;
    private boolean commentPremiumOnly = false;
    private boolean enableReportIssueAlsoForArticles = false;
    private boolean firstBlocProgramDetail = true;
    private boolean hideMaUne = false;
    private boolean livePostsEnabled = true;
    private boolean moreAuthorChiefActivated = false;
    private boolean nexusEnable = true;
    private boolean otherAppButtonEnabled = false;
    private boolean reportIssueAfterBottomAds = false;
    private boolean secondBlocProgramDetail = true;
    private boolean taboolaEnable = false;
    /**
     * dynamicPaywall has no initial value, so getDynamicPaywall returns null. Callers must check
     * for it.
     */
    private DynamicPaywall dynamicPaywall;
    /**
     * This list starts empty, never null.
     */
    private List<Integer> premiumAdsInArticlesPosition = new ArrayList<>();

    public int getAdHpPositionFirst() {
        return adHpPositionFirst;
    }

    public int getAdHpPositionPeriod() {
        return adHpPositionPeriod;
    }

    public int getArticleFirstBlocPosition() {
        return articleFirstBlocPosition;
    }

    public int getArticleSecondBlocPosition() {
        return articleSecondBlocPosition;
    }

    public int getArticleThirdBlocPosition() {
        return articleThirdBlocPosition;
    }

    public int getDiaporamaAdsPeriod() {
        return diaporamaAdsPeriod;
    }

    public int getDisplaySubscribeTop() {
        return displaySubscribeTop;
    }

    public int getElectionsWidgetSubscribe() {
        return electionsWidgetSubscribe;
    }

    public int getFirstPostrollVideoAd() {
        return firstPostrollVideoAd;
    }

    public int getFirstPrerollVideoAd() {
        return firstPrerollVideoAd;
    }

    public int getInitialDiaporamaAdsCounter() {
        return initialDiaporamaAdsCounter;
    }

    public int getInitialNexusCounter() {
        return initialNexusCounter;
    }

    public int getNexusAds() {
        return nexusAds;
    }

    public int getPostrollVideoAdPeriod() {
        return postrollVideoAdPeriod;
    }

    public int getPrerollVideoAdPeriod() {
        return prerollVideoAdPeriod;
    }

    public int getTaboolaItemsInArticleDetails() {
        return taboolaItemsInArticleDetails;
    }

    public int getIntelligentPaywallPosition() {
        return intelligentPaywallPosition;
    }

    public String getCurrentElections() {
        return currentElections;
    }

    public String getFenbelixTvLiveUrl() {
        return fenbelixTvLiveUrl;
    }

    public boolean isAllowAppNexusBannerVideoDemand() {
        return allowAppNexusBannerVideoDemand;
    }

    public boolean isArticleTagsAfterBottomAds() {
        return articleTagsAfterBottomAds;
    }

    public boolean isBannerArticleEnable() {
        return bannerArticleEnable;
    }

    public boolean isBoursePaywallDisplayed() {
        return boursePaywallDisplayed;
    }

    public boolean isCommentPremiumOnly() {
        return commentPremiumOnly;
    }

    public boolean isEnableReportIssueAlsoForArticles() {
        return enableReportIssueAlsoForArticles;
    }

    public boolean isFirstBlocProgramDetail() {
        return firstBlocProgramDetail;
    }

    public boolean isHideMaUne() {
        return hideMaUne;
    }

    public boolean isLivePostsEnabled() {
        return livePostsEnabled;
    }

    public boolean isMoreAuthorChiefActivated() {
        return moreAuthorChiefActivated;
    }

    public boolean isNexusEnable() {
        return nexusEnable;
    }

    public boolean isOtherAppButtonEnabled() {
        return otherAppButtonEnabled;
    }

    public boolean isReportIssueAfterBottomAds() {
        return reportIssueAfterBottomAds;
    }

    public boolean isSecondBlocProgramDetail() {
        return secondBlocProgramDetail;
    }

    public boolean isTaboolaEnable() {
        return taboolaEnable;
    }

    public DynamicPaywall getDynamicPaywall() {
        return dynamicPaywall;
    }

    public List<Integer> getPremiumAdsInArticlesPosition() {
        // Returns the list itself, so a caller's changes stay in this configuration.
        return premiumAdsInArticlesPosition;
    }
}

/*
 * Builds the Android views for an article body. build walks a list of BodyItem records, picks a
 * factory method for each item type and appends the resulting views to a container. Recipe and
 * hotel articles, when likeBefore is set, are drawn by the proceedWith… methods instead, and those
 * call build again for nested content. Premium and paywall rules decide which items appear and
 * where paragraph text is cut, and build returns a percentage of text left unread. createParagraph
 * places up to three inline ad blocks using the shared mParagraphsCounter, and links tapped in any
 * styled text go through handleClickUrl, which opens an in-app article, an external page or a
 * system intent.
 */
package fr.fentefen.lefigarov3.ui.views.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.ArticleDetailsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.communication.GraphQLRestClient;
import fr.fentefen.lefigarov3.data.AdsManager;
import fr.fentefen.lefigarov3.data.LifecycleAdHandler;
import fr.fentefen.lefigarov3.data.model.RecipeAllergenEnum;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.BodyItem;
import fr.fentefen.lefigarov3.data.model.graphql.BodyItemType;
import fr.fentefen.lefigarov3.data.model.graphql.BroadcastAudience;
import fr.fentefen.lefigarov3.data.model.graphql.FileDisplayType;
import fr.fentefen.lefigarov3.data.model.graphql.Image;
import fr.fentefen.lefigarov3.data.model.graphql.hotel.Hotel;
import fr.fentefen.lefigarov3.data.model.graphql.hotel.HotelServiceType;
import fr.fentefen.lefigarov3.data.model.graphql.hotel.Review;
import fr.fentefen.lefigarov3.data.model.graphql.recipe.Ingredient;
import fr.fentefen.lefigarov3.data.model.graphql.recipe.RelatedRecipeInfo;
import fr.fentefen.lefigarov3.data.model.graphql.recipe.Step;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.BannerHostListener;
import fr.fentefen.lefigarov3.helpers.SummaryHost;
import fr.fentefen.lefigarov3.ui.activities.helper.ArticleFragmentHostActivity;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.fragments.ArticleFragment;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import fr.fentefen.lefigarov3.ui.views.CustomTypefaceSpan;
import fr.fentefen.lefigarov3.ui.views.video.BrightcovePreView;
import fr.fentefen.lefigarov3.ui.views.video.DailyMotionPreView;
import fr.fentefen.lefigarov3.ui.views.video.VideoFenbelixPreView;
import fr.fentefen.lefigarov3.ui.views.video.VideoPreView;
import fr.fentefen.lefigarov3.ui.views.video.YouTubePreView;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.BaseActivityHelper;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleBodyBuilder {

    /**
     * Hosts that are always opened as external pages. A URL whose host contains one of these
     * strings goes to the external-link route, even though it also passes the general
     * "jnl.example" host test in handleClickUrl.
     */
    private static final String[] DIRECT_OPEN_WEBVIEW = new String[]{"etudiant.jnl.example", "scope.jnl.example"};
    /**
     * Header levels used by createParagraph. Item levels 1 and 2 both map to MAIN_HEADER_TEXT,
     * level 3 maps to SIMPLE_HEADER_TEXT, and any other level stays NORMAL_TEXT. Only NORMAL_TEXT
     * paragraphs advance the ad position counter.
     */
    private static final int NORMAL_TEXT = 0;
    private static final int MAIN_HEADER_TEXT = 1;
    private static final int SIMPLE_HEADER_TEXT = 2;
    /**
     * View ids of the five star icons in the hotel header. proceedWithHotel selects the first N of
     * them, where N is the hotel's star count.
     */
    private static final int[] HOTEL_STARS = {R.id.hotel_star_1, R.id.hotel_star_2, R.id.hotel_star_3, R.id.hotel_star_4, R.id.hotel_star_5};

    /**
     * Running count used to place ad blocks. createParagraph adds one for each normal paragraph
     * and each ad it inserts, and proceedWithHotel adds one for each ad it inserts. build resets
     * it to zero on every call, including the nested calls made for recipe steps, advices and
     * hotel media, so a nested call restarts the count for the whole builder.
     */
    int mParagraphsCounter = 0;
    private Article mArticle;
    /**
     * Origin value passed through unchanged to video previews and to the diaporama screen.
     */
    private int mArticleFrom;
    /**
     * Passed to MediaActivityHelper.openDiaporamaActivity whenever an image or slide show is
     * tapped.
     */
    private String mDiaporamaId;
    /**
     * Ad block ids for the first, second and third inline slots. An empty id disables that slot in
     * createParagraph, proceedWithHotel and the recipe ad check.
     */
    private String mBlockPageId;
    private String mBlockPage2Id;
    private String mBlockPage3Id;
    /**
     * Host fragment, which may be null, so every use is guarded. It supplies the native ad
     * handler, the activity, the child fragment manager for maps, and flags that persist across
     * rebuilds, such as whether ingredients were expanded or copied.
     */
    private ArticleFragment mArticleFragment;

    /**
     * Receives each header paragraph together with its TextView. Null disables this.
     */
    private SummaryHost mSummaryHost;

    /**
     * Set only in the constructor. In build it switches CTALINK and CTADEEPLINK items to the
     * welcome-pack variant.
     */
    private boolean mIsWelcomePack;

    /**
     * Only stores references; no view is created until build is called. The three nexus ids become
     * the three ad block ids. A null article passes the welcome-pack check, but build dereferences
     * mArticle without a check, so a non-null article is needed before building.
     */
    public ArticleBodyBuilder(Article article, int articleFrom, String nexusId, String nexus2Id, String nexus3Id,
                              String diaporamaId, ArticleFragment articleFragment, SummaryHost summaryHost) {
        mArticle = article;
        mArticleFrom = articleFrom;
        mBlockPageId = nexusId;
        mBlockPage2Id = nexus2Id;
        mBlockPage3Id = nexus3Id;
        mDiaporamaId = diaporamaId;

        mArticleFragment = articleFragment;

        mSummaryHost = summaryHost;

        if (article != null && article.isFromWelcomePack()) {
            mIsWelcomePack = true;
        }
    }

    /**
     * Opens a tapped link. Nothing happens for an empty URL or when the application does not
     * implement LeFenbelixApplicationInterface. Strings starting with "http" are routed inside the
     * app: tag search, single article or external page. Any other scheme is handed to the system
     * as an ACTION_VIEW intent.
     */
    private static void handleClickUrl(final View clickableView, String url) {
        if (!TextUtils.isEmpty(url) && clickableView.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
            if (url.startsWith("http")) {
                //hardcode to handle topic page from article
                if (url.startsWith("http://plus.jnl.example/tag/")) {
                    // Tag links open the search screen (target 9) with articles_type 0 and the
                    // SEARCH_TAG category, with the tag text as the search value.
                    Map<String, Object> optionsMap = new HashMap<>();
                    optionsMap.put("articles_type", 0);
                    optionsMap.put("category_id", GraphQLCategories.SEARCH_TAG);
                    optionsMap.put("search", url.substring(28));
                    ((LeFenbelixApplicationInterface) clickableView.getContext().getApplicationContext()).openActivity(clickableView.getContext().getApplicationContext(), 9, optionsMap);
                } else {
                    try {
                        // new URL throws for text it cannot parse. The catch below then opens the
                        // raw string as an external link.
                        URL url1 = new URL(url);
                        boolean isLeFenbelixArticle = false;

                        //HARDCODE to go to single article
                        if (url1.getHost().contains("jnl.example")) {
                            // When the protocol is empty, the URL is rebuilt as http while keeping
                            // host, port and file (path plus query).
                            if (TextUtils.isEmpty(url1.getProtocol())) {
                                url1 = new URL("http", url1.getHost(), url1.getPort(), url1.getFile());
                            }
                            if ("premium.jnl.example".equals(url1.getHost())) {
                                url1 = new URL(url1.getProtocol(), "www.jnl.example", url1.getPort(), url1.getFile());
                            }

                            // Every host containing "jnl.example" starts as an in-app article. The
                            // exclusion list below and the home-page test can then send it back to
                            // the external route.
                            isLeFenbelixArticle = true;
                            for (String item : DIRECT_OPEN_WEBVIEW) {
                                if (url1.getHost().contains(item)) {
                                    isLeFenbelixArticle = false;
                                    break;
                                }
                            }

                            // the home page (no path, no query) is not opened as a single article
                            if ((TextUtils.isEmpty(url1.getPath()) || "/".equals(url1.getPath())) && TextUtils.isEmpty(url1.getQuery())) {
                                isLeFenbelixArticle = false;
                            }
                        }

                        // There are two routing paths. An ArticleFragmentHostActivity context
                        // handles the URL itself. Any other context goes through the application's
                        // openActivity with a numbered target and an options map.
                        if (clickableView.getContext() instanceof ArticleFragmentHostActivity) {
                            if (isLeFenbelixArticle) {
                                ((ArticleFragmentHostActivity) clickableView.getContext()).openSingleArticleByUrl(url1.toString());
                            } else {
                                ((ArticleFragmentHostActivity) clickableView.getContext()).openUrl(url + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr", null, "externalLink");
                            }
                        } else {
                            // Same choice as above for contexts that are not article hosts: target
                            // 6 with the normalized URL for an article, or target 3 with the
                            // externalLink type otherwise.
                            if (isLeFenbelixArticle) {
                                Map<String, Object> optionsMap = new HashMap<>();
                                optionsMap.put("article_url", url1.toString());
                                optionsMap.put("category_id", GraphQLCategories.UNCATEGORIZED);
                                optionsMap.put("article_from", 0);
                                ((LeFenbelixApplicationInterface) clickableView.getContext().getApplicationContext()).openActivity(clickableView.getContext(), 6, optionsMap);
                            } else {
                                Map<String, Object> optionsMap = new HashMap<>();
                                // The external-link form uses the raw url argument, not the
                                // normalized url1, with the fixed no-header and tracking suffix
                                // appended.
                                optionsMap.put("url", url + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr");
                                optionsMap.put("type", "externalLink");
                                ((LeFenbelixApplicationInterface) clickableView.getContext().getApplicationContext()).openActivity(clickableView.getContext(), 3, optionsMap);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or routing falls back to the external-link
                        // route, through whichever of the two host paths applies.
                        if (clickableView.getContext() instanceof ArticleFragmentHostActivity) {
                            ((ArticleFragmentHostActivity) clickableView.getContext()).openUrl(url + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr", null, "externalLink");
                        } else {
                            Map<String, Object> optionsMap = new HashMap<>();
                            optionsMap.put("url", url + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr");
                            optionsMap.put("type", "externalLink");
                            ((LeFenbelixApplicationInterface) clickableView.getContext().getApplicationContext()).openActivity(clickableView.getContext(), 3, optionsMap);
                        }
                    }
                }
            } else {
                try {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                    // application context rather than from an Activity. If no installed app
                    // handles the URI, startActivity throws and the exception goes to
                    // handleException.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    clickableView.getContext().getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    if (clickableView.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                        ((LeFenbelixApplicationInterface) clickableView.getContext().getApplicationContext()).handleException(e);
                    }
                }
            }
        }
    }

    /**
     * Parses HTML text and replaces each URLSpan with a ClickableSpan over the same range and with
     * the same flags, so taps go through handleClickUrl instead of the platform's default URL
     * handling. The TextView must also use LinkMovementMethod, as every caller in this class sets,
     * or the spans receive no touches. isDiaporamaLegend only affects the link color.
     */
    public static Spannable applyStyleForLinks(final Context context, String text, boolean isDiaporamaLegend) {
        // load URLSpans
        Spannable htmlTxt = (Spannable) Html.fromHtml(text);

        final boolean finalIsDiaporamaLegend = isDiaporamaLegend;

        int lengthOfTextView = htmlTxt.length();
        // getSpans returns an array taken before the loop, so the ClickableSpans added inside the
        // loop are never visited again.
        for (final URLSpan urlSpan : htmlTxt.getSpans(0, lengthOfTextView, URLSpan.class)) {
            ClickableSpan clickable = new ClickableSpan() {
                public void onClick(View view) {
                    handleClickUrl(view, urlSpan.getURL());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Underlining follows a global flag. The color is forced to main_color only
                    // for diaporama legends or when the global link-color flag is set; otherwise
                    // the paint's color is left as it is.
                    ds.setUnderlineText(ArticleDetailsCommons.LINKS_UNDERLINED);
                    if (finalIsDiaporamaLegend || ArticleDetailsCommons.CHANGE_LINKS_COLOR) {
                        ds.setColor(UtilsBase.getColor(context.getResources(), R.color.main_color));
                    }
                }
            };

            // set the new ClickableSpan instead of URLSpan
            htmlTxt.setSpan(clickable,
                    htmlTxt.getSpanStart(urlSpan),
                    htmlTxt.getSpanEnd(urlSpan),
                    htmlTxt.getSpanFlags(urlSpan));
            // Removing the URLSpan after adding its replacement leaves one clickable span per
            // link. If both stayed, the same range would have two click handlers.
            htmlTxt.removeSpan(urlSpan);
        }
        return htmlTxt;
    }

    /**
     * Inflates the small ad layout for adType 1 and the big one otherwise, sizes its fallback
     * subscription block to the usable width, starts the ad load through AdsManager, and adds the
     * view to group at once, before any ad arrives. Preconditions: group's layout params must be
     * MarginLayoutParams, because its right margin may be cleared, and article must be non-null,
     * because its URL is read here. order is forwarded unchanged; this class passes 2, 3 and 4 for
     * the three slots.
     */
    public static void createAdsBlock(final ViewGroup group, final String adsBlockId, final int adType, final Article article, final ArticleFragment mArticleFragment, int order) {
        LayoutInflater inflater = (LayoutInflater) group.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View adsView = inflater.inflate(adType == 1 ? R.layout.view_combined_ads_small : R.layout.view_combined_ads_big, null);

        int additionalMargin = group.getContext().getResources().getDimensionPixelSize(R.dimen.big_activity_margin);
        // Usable width is the screen width minus the big margin on both sides. For example, a
        // 1080px screen with a 48px margin gives 984px.
        int realWidth = UtilsBase.getScreenWidth(group.getContext()) - additionalMargin * 2;
        // If the usable width in dp is narrower than the banner width, the margins are dropped:
        // the block takes the full screen width and group's right margin is set to 0.
        if (UtilsBase.dpFromPx(group.getContext(), realWidth) < AdsUtils.getBannerSize().getWidth()) {
            // adjust padding for big blocks
            realWidth = UtilsBase.getScreenWidth(group.getContext());
            ((ViewGroup.MarginLayoutParams) group.getLayoutParams()).rightMargin = 0;
        }

        if (adsView.findViewById(R.id.premium_info) != null) {
            // resize the sweet words block to the available width
            View vSweetBlock = adsView.findViewById(R.id.premium_info);
            vSweetBlock.setVisibility(View.GONE);
            // The scale maps a fixed design width to the usable width: 320dp for small ads on
            // tablets, 300dp in every other case. For example, 984px over 300dp at density 3
            // (900px) gives about 1.09. The block stays hidden until an ad fails.
            float scaleFactor = (float) (realWidth) / UtilsBase.dpToPx(group.getContext(), CommonsBase.sIsTabletVersion && adType == 1 ? 320f : 300f);
            vSweetBlock.setScaleX(scaleFactor);
            vSweetBlock.setScaleY(scaleFactor);
        }

        // Without a fragment, AdsManager receives a null activity and a null lifecycle handler.
        FragmentActivity activity = null;
        LifecycleAdHandler adLifeCycleHandler = null;
        if (mArticleFragment != null) {
            adLifeCycleHandler = mArticleFragment.getNativeAdHandler();
            activity = mArticleFragment.getActivity();
        }

        AdsManager.initializeAndLoadAd(activity, adsView, adsBlockId, adType, article, article.getUrl(), new BannerHostListener() {
            @Override
            public void adFailed() {
                // On failure, the subscription backfill is shown only if the layout contains it
                // and premium ads are off. Otherwise the whole ad view is hidden, so no empty slot
                // stays on screen.
                if (adsView.findViewById(R.id.premium_info) != null && !AdsUtils.isPremiumAds()) {
                    adsView.findViewById(R.id.premium_info).setVisibility(View.VISIBLE);
                    adsView.findViewById(R.id.combined_ads_banner).setVisibility(View.VISIBLE);

                    // The click handler first clears the three saved subscribe-block entries, then
                    // opens target 15 with location 5 and the article's title and URL. It does
                    // nothing once the fragment is detached from its activity.
                    View.OnClickListener listener = v -> {
                        if (mArticleFragment != null && mArticleFragment.getActivity() != null) {
                            if (mArticleFragment.getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                                SharedPreferences prefs = mArticleFragment.getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE);
                                // clear the saved data of the subscribe block
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.remove("com.fenbelix.tvmag.fr.data.subscribe_article_tmp_title");
                                editor.remove("com.fenbelix.tvmag.fr.data.subscribe_article_tmp_image");
                                editor.remove("com.fenbelix.tvmag.fr.data.subscribe_article_tmp_url");
                                editor.apply();

                                Map<String, Object> optionsMap = new HashMap<>();
                                optionsMap.put("location", 5);
                                optionsMap.put("article_title", article.getTitle());
                                optionsMap.put("url", article.getUrl());
                                ((LeFenbelixApplicationInterface) mArticleFragment.getActivity().getApplication()).openActivity(mArticleFragment.getActivity(), 15, optionsMap);
                            }
                        }
                    };
                    // One of two backfill variants is shown, and the listener is attached only to
                    // the clickable area of the visible variant.
                    if (UtilsBase.isHalfSubscriptionOfferEnable()) {
                        adsView.findViewById(R.id.premium_backfill_standard).setVisibility(View.GONE);
                        adsView.findViewById(R.id.premium_backfill_half_price).setVisibility(View.VISIBLE);
                        adsView.findViewById(R.id.premium_backfill_clickable_half_price).setOnClickListener(listener);
                    } else {
                        adsView.findViewById(R.id.premium_backfill_standard).setVisibility(View.VISIBLE);
                        adsView.findViewById(R.id.premium_backfill_half_price).setVisibility(View.GONE);
                        adsView.findViewById(R.id.premium_backfill_clickable).setOnClickListener(listener);
                    }
                } else {
                    adsView.setVisibility(View.GONE);
                }
            }

            @Override
            public Map<String, String> getOnePlusXAudience() {
                if (mArticleFragment != null) {
                    return mArticleFragment.getOnePlusXAudience();
                }
                return null;
            }
        }, adLifeCycleHandler, null, order);

        // The view is added before the ad load completes. adFailed may later change its
        // visibility.
        group.addView(adsView);
    }

    /**
     * Builds the audience block: a title and one row per BroadcastAudience with channel logo,
     * program name, percentage, viewer count and a bar. Any exception, including a null audience
     * list, is reported and null is returned, so build simply leaves the item out.
     */
    private View createATV(final ViewGroup viewGroup, BodyItem tvItem) {
        View tvView = null;
        try {
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            tvView = inflater.inflate(R.layout.view_article_tvmag_media, viewGroup, false);
            ((TextView) tvView.findViewById(R.id.artcile_tvmag_title)).setText(tvItem.getTitle());

            ViewGroup itemLayout = tvView.findViewById(R.id.artcile_tvmag_items);
            for (int i = 0; i < tvItem.getBroadcastAudiences().size(); i++) {
                BroadcastAudience item = tvItem.getBroadcastAudiences().get(i);
                // Rows are inflated without a parent and then added to the items layout. The bar
                // has a maximum of 1000 and progress set to ten times the percentage, which keeps
                // one decimal: 12.5 percent gives 125 of 1000.
                View tvItemView = inflater.inflate(R.layout.view_article_tvmag_item, null);

                UtilsBase.setImage((ImageView) tvItemView.findViewById(R.id.article_tvmag_logo),
                        UtilsBase.buildImageUrl(item.getChannelLogoUrl(),
                                viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.article_tvmag_logo_size),
                                0, false, true), false);
                ((TextView) tvItemView.findViewById(R.id.article_tvmag_program)).setText(item.getProgramName());
                ((TextView) tvItemView.findViewById(R.id.article_tvmag_percentages)).setText(String.format("%s", item.getPercentage()) + "%");
                // The pt-BR locale groups thousands with periods, so 1234567 viewers is formatted
                // as "1.234.567" and then inserted into the watchers string.
                Locale ptBR = new Locale("pt", "BR");
                ((TextView) tvItemView.findViewById(R.id.article_tvmag_watchers)).setText(viewGroup.getContext().getString(R.string.new_article_tvmag_watchers, String.format(ptBR, "%,d", item.getViewers())));
                ((ProgressBar) tvItemView.findViewById(R.id.article_tvmag_progressbar)).setMax(1000);
                ((ProgressBar) tvItemView.findViewById(R.id.article_tvmag_progressbar)).setProgress((int) (10 * item.getPercentage()));

                itemLayout.addView(tvItemView);
            }
        } catch (Exception e) {
            if (viewGroup.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) viewGroup.getContext().getApplicationContext()).handleException(e);
            }
            return null;
        }
        return tvView;
    }

    /**
     * Builds a call-to-action button labelled with the link title. It returns null when the item,
     * its link, URL or title is missing, and also on any exception. The click handler reads the
     * link again when tapped.
     */
    private View createCtaLink(final View mItemsLayout, BodyItem link) {
        View linkView = null;
        try {
            if (link != null && link.getLink() != null && !TextUtils.isEmpty(link.getLink().getUrl()) && !TextUtils.isEmpty(link.getLink().getTitle())) {
                LayoutInflater inflater = (LayoutInflater) mItemsLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                linkView = inflater.inflate(R.layout.view_article_ctalink, null);
                ((TextView) linkView.findViewById(R.id.cta_button)).setText(link.getLink().getTitle());
                linkView.findViewById(R.id.cta_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemsLayout.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            Map<String, Object> optionsMap = new HashMap<>();
                            optionsMap.put("url", link.getLink().getUrl());
                            optionsMap.put("type", "externalLink");
                            // Three cases go to the system as an ACTION_VIEW intent: a URL not
                            // starting with "http", a URL ending in ".pdf", or any item whose type
                            // is not CTALINK (in build that means CTADEEPLINK). Other links open
                            // target 17 when the link has a domain and target 3 otherwise, both
                            // with the externalLink options map.
                            if (!link.getLink().getUrl().startsWith("http") || link.getLink().getUrl().endsWith(".pdf") || link.getType() != BodyItemType.CTALINK) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(link.getLink().getUrl()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // NEW_TASK is required because the start goes through the
                                    // application context. A missing handler throws, and the
                                    // exception is reported.
                                    mItemsLayout.getContext().getApplicationContext().startActivity(intent);
                                } catch (Exception e) {
                                    if (mItemsLayout.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                                        ((LeFenbelixApplicationInterface) mItemsLayout.getContext().getApplicationContext()).handleException(e);
                                    }
                                }
                            } else if (!TextUtils.isEmpty(link.getLink().getDomain())) {
                                ((LeFenbelixApplicationInterface) mItemsLayout.getContext().getApplicationContext()).openActivity(mItemsLayout.getContext(), 17, optionsMap);
                            } else {
                                ((LeFenbelixApplicationInterface) mItemsLayout.getContext().getApplicationContext()).openActivity(mItemsLayout.getContext(), 3, optionsMap);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (mItemsLayout.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) mItemsLayout.getContext().getApplicationContext()).handleException(e);
            }
            return null;
        }
        return linkView;
    }

    /**
     * Inflates the divider layout. It returns null only if inflation fails.
     */
    private View createDivider(View view) {
        View dividerView = null;
        try {
            LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dividerView = inflater.inflate(R.layout.view_new_article_divider, null);
        } catch (Exception e) {
            if (view.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) view.getContext().getApplicationContext()).handleException(e);
            }
        }
        return dividerView;
    }

    /**
     * Framed block: the title is parsed as HTML and the body goes through applyStyleForLinks, so
     * its links open through handleClickUrl. It returns null on any failure, including a null
     * title or text.
     */
    private View createEnc(View view, BodyItem linkView) {
        View encView = null;
        try {
            LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            encView = inflater.inflate(R.layout.view_new_article_enc, null);
            ((TextView) encView.findViewById(R.id.enc_title)).setText(Html.fromHtml(linkView.getTitle()));
            ((TextView) encView.findViewById(R.id.enc_legend)).setText((applyStyleForLinks(view.getContext(), linkView.getText(), false)));
            ((TextView) encView.findViewById(R.id.enc_legend)).setLinksClickable(true);
            ((TextView) encView.findViewById(R.id.enc_legend)).setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            if (view.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) view.getContext().getApplicationContext()).handleException(e);
            }
            return null;
        }
        return encView;
    }

    /**
     * Quote block. Magazine articles, unless the special Madame flag is set, use the magazine
     * layouts with a scroll-driven quote-mark fade and return early. Other articles use the plain
     * layouts. In both cases the layout with an author line is chosen only when a credit exists,
     * and sizes follow the user's font size index scaled by the quote multipliers.
     */
    private View createExergue(ViewGroup viewGroup, BodyItem quote) {
        View quoteView = null;
        try {
            int res;

            //for magazine
            if (mArticle.isMagazine() && !ArticleCommons.SPECIAL_MADAME_CHANGES) {
                res = !TextUtils.isEmpty(quote.getCredit()) ? R.layout.view_article_exergue_magazine : R.layout.view_article_exergue_no_author_magazine;
                quoteView = LayoutInflater.from(viewGroup.getContext()).inflate(res, viewGroup, false);

                final View quoteViewFinal = quoteView;

                TextView textText = quoteView.findViewById(R.id.legend);
                int fontSize = UtilsBase.getFontSizeIndex(viewGroup.getContext());
                textText.setTextSize(CommonsBase.FONT_SIZES[fontSize][0] * ArticleDetailsCommons.TEXT_QUOTE_LEGEND_MULTIPLIER);
                textText.setLineSpacing(UtilsBase.getLineSpacing(fontSize, viewGroup.getResources()), 1.0f);
                // Html.fromHtml(...).toString() drops all formatting and links, so the quote is
                // shown as plain text.
                textText.setText(Html.fromHtml(quote.getText().trim()).toString());

                if (!TextUtils.isEmpty(quote.getCredit())) {
                    TextView textAuthor = quoteView.findViewById(R.id.author);
                    textAuthor.setTextSize(CommonsBase.FONT_SIZES[fontSize][0] * ArticleDetailsCommons.TEXT_QUOTE_AUTHOR_MULTIPLIER);
                    textAuthor.setLineSpacing(UtilsBase.getLineSpacing(fontSize, viewGroup.getResources()) * ArticleDetailsCommons.TEXT_QUOTE_AUTHOR_MULTIPLIER, 1.0f);
                    textAuthor.setText(Html.fromHtml(quote.getCredit()));
                }

                //quote mark fades in and out while scrolling
                if (quoteView.findViewById(R.id.article_quote_mark_magazine_layout) != null) {
                    // The listener is on the view tree observer, so it runs on any scroll change
                    // in the window, not only on changes to this view. The alpha is recomputed
                    // from the view's screen position each time.
                    quoteView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                        int yPosition[] = new int[2];
                        quoteViewFinal.getLocationOnScreen(yPosition);

                        int myViewHeight = quoteViewFinal.getHeight();
                        int screenHeight = UtilsBase.getScreenHeight(quoteViewFinal.getContext());
                        // Example: screen height 1800 and view height 600 give middlePart 2400.
                        // Alpha stays 0.1 when the view's bottom is above 400 or below 2000, rises
                        // to its peak near 1200, then falls again.
                        int middlePart = screenHeight + myViewHeight;

                        float alpha = 0.1f;
                        int alphaValue = yPosition[1] + myViewHeight;
                        if (alphaValue < middlePart / 6 || alphaValue > middlePart * 5 / 6) {
                            //do nothing alpha is 0.1f
                        } else if (alphaValue < middlePart / 2) {
                            // Rising ramp. With middlePart 2400 and bottom at 800: 0.1 + (800 −
                            // 400) / 800 = 0.6. At 1200 the value is 1.1, which the clamp below
                            // lowers to 1.
                            alpha = alpha + (alphaValue - middlePart / 6) / (middlePart / 3f);
                        } else {
                            // Falling ramp, mirrored around the middle. With bottom at 1600: 0.1 +
                            // (2400 − 1600 − 400) / 800 = 0.6.
                            alpha = alpha + (middlePart - alphaValue - middlePart / 6) / (middlePart / 3f);
                        }
                        if (alpha > 1f) {
                            alpha = 1f;
                        }
                        quoteViewFinal.findViewById(R.id.article_quote_mark_magazine_layout).setAlpha(alpha);
                    });
                }
                return quoteView;
            }

            // Non-magazine path: the same text setup as above, without the fade listener.
            res = !TextUtils.isEmpty(quote.getCredit()) ? R.layout.view_article_exergue : R.layout.view_article_exergue_no_author;
            quoteView = LayoutInflater.from(viewGroup.getContext()).inflate(res, viewGroup, false);

            TextView textText = quoteView.findViewById(R.id.legend);
            int fontSize = UtilsBase.getFontSizeIndex(viewGroup.getContext());
            textText.setTextSize(CommonsBase.FONT_SIZES[fontSize][0] * ArticleDetailsCommons.TEXT_QUOTE_LEGEND_MULTIPLIER);
            textText.setLineSpacing(UtilsBase.getLineSpacing(fontSize, viewGroup.getResources()), 1.0f);
            textText.setText(Html.fromHtml(quote.getText().trim()).toString());

            if (!TextUtils.isEmpty(quote.getCredit())) {
                TextView textAuthor = quoteView.findViewById(R.id.author);
                textAuthor.setTextSize(CommonsBase.FONT_SIZES[fontSize][0] * ArticleDetailsCommons.TEXT_QUOTE_AUTHOR_MULTIPLIER);
                textAuthor.setLineSpacing(UtilsBase.getLineSpacing(fontSize, viewGroup.getResources()) * ArticleDetailsCommons.TEXT_QUOTE_AUTHOR_MULTIPLIER, 1.0f);
                textAuthor.setText(Html.fromHtml(quote.getCredit()));
            }

        } catch (Exception e) {
            if (viewGroup.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) viewGroup.getContext().getApplicationContext()).handleException(e);
            }
            return null;
        }
        return quoteView;
    }

    /**
     * Builds either a slide show (SLIDE_SHOW) or a single image (any other type, in build only
     * PHOTO), then fills the shared caption and credit area. The layout is inflated with the
     * container as parent but not attached; build attaches it. It returns null on any failure.
     */
    private View createImageDiaporama(ViewGroup viewGroup, BodyItem imageDiaporama) {
        View imageView = null;

        try {
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            boolean added = false;
            if (imageDiaporama.getType() == BodyItemType.SLIDE_SHOW) {
                imageView = inflater.inflate(R.layout.view_article_diaporama, viewGroup, false);
                final ViewFlipper imageFlipper = imageView.findViewById(R.id.image_flipper);

                UtilsBase.initialSetupOfFlipper(imageFlipper);
                // The measured container width is used once layout has run; before that it is 0,
                // and the screen width is used instead.
                int picWidth = UtilsBase.getScreenWidth(viewGroup.getContext());
                if (viewGroup.getMeasuredWidth() > 0) {
                    picWidth = viewGroup.getMeasuredWidth();
                }

                // At most as many slides as the flipper has image ids are shown; further slides
                // are ignored. Each slide's requested height is width / 1.28, so 1080px gives
                // 843px.
                for (int i = 0; i < CommonsBase.DIAPORAMA_FLIPPER_IMAGE_IDS.length && i < imageDiaporama.getSlides().size(); i++) {
                    ImageView view = imageView.findViewById(CommonsBase.DIAPORAMA_FLIPPER_IMAGE_IDS[i]);
                    view.setVisibility(View.VISIBLE);
                    String imageDiaporamaUrl = UtilsBase.buildImageUrl(imageDiaporama.getSlides().get(i).getImage().getUrl(), picWidth, (int) (picWidth / 1.28f), true, false);
                    // The URL is stored as the view's tag before the image is set.
                    view.setTag(imageDiaporamaUrl);
                    UtilsBase.setImage(view, imageDiaporamaUrl, true);
                }

                // Flipping starts only if the fragment is already resumed. Otherwise the flipper
                // stays on its first image here.
                if (mArticleFragment != null && mArticleFragment.isResumed()) {
                    imageFlipper.startFlipping();
                }

                // The tap opens the diaporama at the slide currently displayed by the flipper,
                // taken by index from the slide list.
                imageView.findViewById(R.id.image_clickable).setOnClickListener(v -> MediaActivityHelper.openDiaporamaActivity(viewGroup.getContext(), mArticle.getId(), mArticleFrom, imageDiaporama.getSlides().get(imageFlipper.getDisplayedChild()).getImage().getUrl(), mDiaporamaId, false));
                added = true;
            }

            if (!added) {
                imageView = inflater.inflate(R.layout.view_new_article_image, viewGroup, false);

                // The single image is sized from the container's measured width, which
                // handleImageViewInDiaporamaAndImage replaces with the screen width when it is 0.
                handleImageViewInDiaporamaAndImage((ViewGroup) imageView.findViewById(R.id.image_layout), imageDiaporama.getImage(), viewGroup.getMeasuredWidth());
            }

            // The legend area is hidden only when both caption and credit are null or blank after
            // trimming. When only one is present, the other's view is hidden.
            if ((imageDiaporama.getCaption() == null || TextUtils.isEmpty(imageDiaporama.getCaption().trim())) &&
                    (imageDiaporama.getCredit() == null || TextUtils.isEmpty(imageDiaporama.getCredit().trim()))) {
                imageView.findViewById(R.id.legend_layout).setVisibility(View.GONE);
            } else {
                imageView.findViewById(R.id.legend_layout).setVisibility(View.VISIBLE);
                if (imageDiaporama.getCaption() != null && !TextUtils.isEmpty(imageDiaporama.getCaption().trim())) {
                    TextView text = imageView.findViewById(R.id.legend);
                    text.setLinksClickable(true);
                    // Captions go through applyStyleForLinks, so links in them open through
                    // handleClickUrl.
                    text.setText(applyStyleForLinks(viewGroup.getContext(), imageDiaporama.getCaption().trim(), false));
                    text.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    imageView.findViewById(R.id.legend).setVisibility(View.GONE);
                }

                if (imageDiaporama.getCredit() != null && !TextUtils.isEmpty(imageDiaporama.getCredit().trim())) {
                    TextView text = imageView.findViewById(R.id.credits);
                    text.setText(viewGroup.getContext().getString(R.string.diaporama_author, imageDiaporama.getCredit().trim()));
                } else {
                    imageView.findViewById(R.id.credits).setVisibility(View.GONE);
                }
            }

            return imageView;
        } catch (Exception e) {
            if (viewGroup.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) viewGroup.getContext().getApplicationContext()).handleException(e);
            }
        }
        return null;
    }

    /**
     * Builds a link row that records a stat with id 90015 and then opens the URL through
     * handleClickUrl. Magazine articles, unless the special Madame flag is set, get the magazine
     * row with plain HTML text. Other articles get a spannable row whose layout depends on that
     * flag. A row with empty text or URL is returned without text or click handler.
     */
    private View createLink(ViewGroup viewGroup, BodyItem link) {
        //for magazine magazine link instead of view link
        if (mArticle.isMagazine() && !ArticleCommons.SPECIAL_MADAME_CHANGES) {
            // The magazine row shows only the link text; the link title is not used here.
            View linkView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_magazine_link_item, viewGroup, false);
            if (!TextUtils.isEmpty(link.getText()) && !TextUtils.isEmpty(link.getUrl())) {
                ((TextView) linkView.findViewById(R.id.text)).setText(Html.fromHtml(link.getText()));
                linkView.findViewById(R.id.text).setOnClickListener(view -> {
                    Map<String, Object> articlePropertiesToSend = new HashMap<>();
                    articlePropertiesToSend.put("article_title", mArticle.getShareTitle());
                    articlePropertiesToSend.put("graphql_id", mArticle.getId());
                    articlePropertiesToSend.put("value", Html.fromHtml(link.getText()).toString());
                    StatsManager.handleStat(viewGroup.getContext(), 90015, articlePropertiesToSend);
                    handleClickUrl(view, link.getUrl());
                });
            }

            return linkView;
        }

        View linkView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_link_item, viewGroup, false);
        if (!TextUtils.isEmpty(link.getText()) && !TextUtils.isEmpty(link.getUrl())) {
            SpannableStringBuilder span = null;
            // The Madame style renders "title • text", or only the text when there is no title,
            // with separate fonts, sizes and colors for each part.
            if (ArticleCommons.SPECIAL_MADAME_CHANGES) {
                if (mArticle.isMagazine() || ArticleCommons.SPECIAL_CUISINE_CHANGES) {
                    linkView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                }

                int start = 0;
                if (!TextUtils.isEmpty(link.getTitle())) {
                    span = new SpannableStringBuilder(link.getTitle() + " \u2022 " + link.getText());
                    span.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(viewGroup.getContext(), ArticleDetailsCommons.ARTICLE_DETAILS_LINK_TITLE_FONT)), start, start + link.getTitle().length() + 3, 0);
                    span.setSpan(new AbsoluteSizeSpan(viewGroup.getResources().getDimensionPixelSize(R.dimen.article_link_title)), start, start + link.getTitle().length() + 3, 0);
                    span.setSpan(new ForegroundColorSpan(UtilsBase.getColor(viewGroup.getResources(), R.color.article_link_title)), start, start + link.getTitle().length(), 0);
                    span.setSpan(new ForegroundColorSpan(UtilsBase.getColor(viewGroup.getResources(), R.color.article_link_dot)), start + link.getTitle().length(), start + link.getTitle().length() + 3, 0);
                    // start moves past the title and the separator, so the text spans below begin
                    // where the text begins.
                    start = start + link.getTitle().length() + 3;
                } else {
                    span = new SpannableStringBuilder(link.getText());
                }

                span.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(viewGroup.getContext(), ArticleDetailsCommons.ARTICLE_DETAILS_LINK_TEXT_FONT)), start, start + link.getText().length(), 0);
                span.setSpan(new AbsoluteSizeSpan(viewGroup.getResources().getDimensionPixelSize(R.dimen.article_link_text)), start, start + link.getText().length(), 0);
                span.setSpan(new ForegroundColorSpan(UtilsBase.getColor(viewGroup.getResources(), R.color.article_link_text)), start, start + link.getText().length(), 0);
            } else {
                int start = 0;
                if (!TextUtils.isEmpty(link.getTitle())) {
                    // The default style prefixes two spaces, so the title sits at 2 to 2+length, "
                    // : " takes three characters, and the text follows. For the title "Lire", the
                    // text starts at 9; without a title it starts at 2.
                    span = new SpannableStringBuilder("  " + link.getTitle() + " : " + link.getText());
                    span.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(viewGroup.getContext(), R.font.sourcesanspro_semibold)), start + 2, start + 2 + link.getTitle().length(), 0);
                    span.setSpan(new AbsoluteSizeSpan(viewGroup.getResources().getDimensionPixelSize(R.dimen.article_link_title)), start + 2, start + 2 + link.getTitle().length(), 0);
                    span.setSpan(new ForegroundColorSpan(UtilsBase.getColor(viewGroup.getResources(), R.color.article_link_title)), start + 2, start + 2 + link.getTitle().length(), 0);
                    start = start + 2 + link.getTitle().length() + 3;
                } else {
                    span = new SpannableStringBuilder("  " + link.getText());
                    start = start + 2;
                }

                span.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(viewGroup.getContext(), R.font.notoserif_bold)), start, start + link.getText().length(), 0);
                span.setSpan(new AbsoluteSizeSpan(viewGroup.getResources().getDimensionPixelSize(R.dimen.article_link_text)), start, start + link.getText().length(), 0);
                span.setSpan(new ForegroundColorSpan(UtilsBase.getColor(viewGroup.getResources(), R.color.article_link_text)), start, start + link.getText().length(), 0);

                // The arrow image replaces the first of the two leading spaces (range 0–1), which
                // is why both branches reserve that prefix.
                span.setSpan(new ImageSpan(viewGroup.getContext(), R.drawable.article_link_arrow), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            ((TextView) linkView.findViewById(R.id.text)).setText(span, TextView.BufferType.SPANNABLE);
            // The stat value is the link text with HTML removed.
            linkView.findViewById(R.id.text).setOnClickListener(view -> {
                Map<String, Object> articlePropertiesToSend = new HashMap<>();
                articlePropertiesToSend.put("article_title", mArticle.getShareTitle());
                articlePropertiesToSend.put("graphql_id", mArticle.getId());
                articlePropertiesToSend.put("value", Html.fromHtml(link.getText()).toString());
                StatsManager.handleStat(viewGroup.getContext(), 90015, articlePropertiesToSend);
                handleClickUrl(view, link.getUrl());
            });
        }
        return linkView;
    }

    /**
     * Builds a bulleted or numbered list from the item's strings, with each entry styled through
     * applyStyleForLinks and the user's font size. It returns null for a null or empty list and on
     * any failure.
     */
    private View createList(ViewGroup viewGroup, BodyItem list) {
        View listLayout = null;
        if (list.getList() != null && list.getList().size() > 0) {
            try {
                LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listLayout = inflater.inflate(R.layout.view_new_article_list, viewGroup, false);

                ViewGroup list_layout = listLayout.findViewById(R.id.list_layout);
                boolean isNumerical = list.isListOrdered();
                int counter = 1;

                int fontSize = UtilsBase.getFontSizeIndex(viewGroup.getContext());

                // Blank entries are skipped and do not consume a number. For example, ["a", " ",
                // "b"] is numbered "1." and "2.".
                for (String item : list.getList()) {
                    if (!TextUtils.isEmpty(item.trim())) {
                        View viewItem = inflater.inflate(R.layout.view_single_list, null);
                        ((TextView) viewItem.findViewById(R.id.text)).setText(applyStyleForLinks(viewGroup.getContext(), item.trim(), false));
                        ((TextView) viewItem.findViewById(R.id.text)).setLinksClickable(true);
                        ((TextView) viewItem.findViewById(R.id.text)).setMovementMethod(LinkMovementMethod.getInstance());
                        ((TextView) viewItem.findViewById(R.id.text)).setTextSize(CommonsBase.FONT_SIZES[fontSize][0]);
                        ((TextView) viewItem.findViewById(R.id.text)).setLineSpacing(UtilsBase.getLineSpacing(fontSize, viewGroup.getResources()), 1.0f);

                        // Ordered lists hide the bullet and show the number; unordered lists hide
                        // the number.
                        if (isNumerical) {
                            viewItem.findViewById(R.id.oval).setVisibility(View.GONE);
                            ((TextView) viewItem.findViewById(R.id.number)).setText((counter++) + ".");
                        } else {
                            viewItem.findViewById(R.id.number).setVisibility(View.GONE);
                        }
                        list_layout.addView(viewItem);
                    }
                }
            } catch (Exception e) {
                if (viewGroup.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface) viewGroup.getContext().getApplicationContext()).handleException(e);
                }
                return null;
            }
        }
        return listLayout;
    }

    /**
     * Returns the inflated product view at once and fills it later: the product lookup by EAN is
     * enqueued, and its callback receives this builder, the item, the view, the container and the
     * inflater. It returns null when the title or id is missing or when the call setup throws.
     */
    private View createProductBlock(View itemsLayout, BodyItem product) {
        View productView = null;

        try {
            if (product == null || TextUtils.isEmpty(product.getTitle()) || TextUtils.isEmpty(product.getId())) {
                return null;
            }

            LayoutInflater inflater = (LayoutInflater) itemsLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            productView = inflater.inflate(CommonsBase.sIsTabletVersion ? R.layout.view_article_product_block_tablet : R.layout.view_article_product_block, null);
            // The item's id is placed as the ean value in a small JSON variables string.
            GraphQLRestClient.getRestGraphQL().getProductByEan(String.format("{\"ean\": \"%s\"}", product.getId()))
                    .enqueue(new ArticleBodyBuilderClosure7(this, product, productView, itemsLayout, inflater));

        } catch (Exception e) {
            if (itemsLayout.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) itemsLayout.getContext().getApplicationContext()).handleException(e);
            }
            return null;
        }
        return productView;
    }

    /**
     * Builds a quiz button that opens the item's URL as an external link (target 3). It returns
     * null when the URL is empty or on failure.
     */
    private View createQuz(View mItemsLayout, BodyItem quz) {
        View quizView = null;
        try {
            if (quz == null || TextUtils.isEmpty(quz.getUrl())) {
                return null;
            }

            LayoutInflater inflater = (LayoutInflater) mItemsLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            quizView = inflater.inflate(R.layout.view_new_article_quz, null);

            quizView.findViewById(R.id.quiz_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemsLayout.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                        Map<String, Object> optionsMap = new HashMap<>();
                        optionsMap.put("url", quz.getUrl());
                        optionsMap.put("type", "externalLink");
                        ((LeFenbelixApplicationInterface) mItemsLayout.getContext().getApplicationContext()).openActivity(mItemsLayout.getContext(), 3, optionsMap);
                    }
                }
            });

        } catch (Exception e) {
            if (mItemsLayout.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) mItemsLayout.getContext().getApplicationContext()).handleException(e);
            }
            return null;
        }

        return quizView;
    }

    /**
     * Advice text with HTML removed and trimmed. It returns null for empty text or a null context.
     */
    private View createRecipeAdviceParagraph(Context context, String textOfParagraph) {
        View recipeParagraphView = null;

        if (!TextUtils.isEmpty(textOfParagraph) && context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            recipeParagraphView = inflater.inflate(R.layout.view_recipe_advice_single_paragraph, null);
            ((TextView) recipeParagraphView.findViewById(R.id.recipe_advice_text)).setText(Html.fromHtml(textOfParagraph).toString().trim());
        }

        return recipeParagraphView;
    }

    /**
     * Same as the advice paragraph, but with the preparation layout.
     */
    private View createRecipeStepParagraph(Context context, String textOfParagraph) {
        View recipeParagraphView = null;

        if (!TextUtils.isEmpty(textOfParagraph) && context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            recipeParagraphView = inflater.inflate(R.layout.view_recipe_preparation_single_paragraph, null);
            ((TextView) recipeParagraphView.findViewById(R.id.recipe_preparation_text)).setText(Html.fromHtml(textOfParagraph).toString().trim());
        }

        return recipeParagraphView;
    }

    /**
     * Creates the preview view matching the four video item types and passes the item, the article
     * and the origin to it. Any other type leaves videoView null and returns null without an
     * exception.
     */
    private RelativeLayout createVideo(View viewGroup, BodyItem video) {
        VideoPreView videoView = null;
        try {
            switch (video.getType()) {
                case YOUTUBE:
                    videoView = new YouTubePreView(viewGroup.getContext());
                    break;
                case VIDEO_FENBELIX:
                    videoView = new VideoFenbelixPreView(viewGroup.getContext());
                    break;
                case DAILYMOTION:
                    videoView = new DailyMotionPreView(viewGroup.getContext());
                    break;
                case BRIGHTCOVE:
                    videoView = new BrightcovePreView(viewGroup.getContext());
                    break;
            }
            if (videoView != null)
                videoView.setData(video, mArticle, mArticleFrom);
        } catch (Exception e) {
            if (viewGroup.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) viewGroup.getContext().getApplicationContext()).handleException(e);
            }
            return null;
        }

        return videoView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView createWebView(View viewGroup, BodyItem freeHtml, boolean clickable) {
        WebView webView = null;
        if (freeHtml == null || TextUtils.isEmpty(freeHtml.getSourceCode()))
            return null;
        else {
            try {
                String url = null;
                // Only tweets get a base URL; all other embeds load with a null base.
                if (freeHtml.getType() == BodyItemType.TWEET)
                    url = "https://www.twitter.com";
                webView = new WebView(viewGroup.getContext());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = viewGroup.getResources().getDimensionPixelSize(R.dimen.small_activity_margin);
                layoutParams.topMargin = viewGroup.getResources().getDimensionPixelSize(R.dimen.small_activity_margin);
                layoutParams.leftMargin = viewGroup.getResources().getDimensionPixelSize(R.dimen.activity_margin);
                layoutParams.rightMargin = viewGroup.getResources().getDimensionPixelSize(R.dimen.activity_margin);
                webView.setLayoutParams(layoutParams);
                webView.setTag("webview");

                // Force-dark is applied only to social embeds, on Q or later, while the night
                // resource flag is set. A failure there is reported but does not cancel the
                // WebView.
                if (clickable && UtilsBase.hasQ() && viewGroup.getResources().getBoolean(R.bool.is_night)) {
                    //means facebook,instagram,twitter  and darkmode.
                    try {
                        WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    } catch (Exception e) {
                        if (viewGroup.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            ((LeFenbelixApplicationInterface) viewGroup.getContext().getApplicationContext()).handleException(e);
                        }
                    }
                }

                // The whole document is unescaped before loading, so entity-encoded markup in the
                // source becomes real tags. The body has zero margin and padding so the embed
                // fills the row.
                webView.loadDataWithBaseURL(url, StringEscapeUtils.unescapeHtml4("<html><body style=\"margin:0px; padding:0px\">" + freeHtml.getSourceCode() + "</body></html>"), "text/html", "utf-8", null);
            } catch (Exception e) {
                if (viewGroup.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface) viewGroup.getContext().getApplicationContext()).handleException(e);
                }
                return null;
            }
        }

        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView createWebViewUrl(View viewGroup, BodyItem video) {
        WebView webView = null;
        if (video == null || TextUtils.isEmpty(video.getUrl()))
            return null;
        else {
            try {
                webView = new WebView(viewGroup.getContext());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = viewGroup.getResources().getDimensionPixelSize(R.dimen.small_activity_margin);
                layoutParams.topMargin = viewGroup.getResources().getDimensionPixelSize(R.dimen.small_activity_margin);
                layoutParams.leftMargin = viewGroup.getResources().getDimensionPixelSize(R.dimen.activity_margin);
                layoutParams.rightMargin = viewGroup.getResources().getDimensionPixelSize(R.dimen.activity_margin);
                webView.setLayoutParams(layoutParams);
                webView.setTag("webview");
                webView.loadUrl(video.getUrl());

                // When the WebView supports FORCE_DARK, it is explicitly turned on or off from the
                // night resource flag, so the page follows the app theme.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webView.getSettings(),
                            viewGroup.getResources().getBoolean(R.bool.is_night) ? WebSettingsCompat.FORCE_DARK_ON : WebSettingsCompat.FORCE_DARK_OFF);
                }
            } catch (Exception e) {
                if (viewGroup.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface) viewGroup.getContext().getApplicationContext()).handleException(e);
                }
                return null;
            }
        }

        return webView;
    }

    /**
     * Welcome-pack variant of the call-to-action. It returns null when the link, URL or title is
     * missing and on failure. Logged-out users see a login label and are sent to login; logged-in
     * users are routed by URL.
     */
    private View createWelcomePackCtaLink(View view, BodyItem link) {
        View linkView = null;
        try {
            if (link != null && link.getLink() != null && !TextUtils.isEmpty(link.getLink().getUrl()) && !TextUtils.isEmpty(link.getLink().getTitle())) {
                LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                linkView = inflater.inflate(R.layout.view_article_ctalink_welcome_pack, null);
                // CommonsBase.sUser is read both here and again at click time, so a login that
                // happens between the two is taken into account when the button is tapped.
                if (CommonsBase.sUser == null) {
                    ((TextView) linkView.findViewById(R.id.cta_button)).setText(R.string.welcome_pack_login);
                } else {
                    ((TextView) linkView.findViewById(R.id.cta_button)).setText(link.getLink().getTitle());
                }
                linkView.findViewById(R.id.cta_button).setOnClickListener(v -> {
                    Map<String, Object> mapProp = new HashMap<>();
                    mapProp.put("location", "Mes Avantages");
                    // The stat with id 24005 is recorded on every tap, before the login check.
                    StatsManager.handleStat(view.getContext(), 24005, mapProp);

                    if (CommonsBase.sUser == null) {
                        // a user who is not connected has to log in first
                        BaseActivityHelper.openLoginCreateSubscriptionActivity(view.getContext(), 6, null);
                    } else {
                        if (view.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            try {
                                // Two fixed URLs open in-app targets 18 and 19, reusing the stat
                                // map as options. Any other URL goes to the system as an
                                // ACTION_VIEW intent.
                                if (link.getLink().getUrl().equals("android-app://fr.fentefen.lefigarov3/http/jnl.example/newsletter")) {
                                    // navigate to Account newsletter
                                    ((LeFenbelixApplicationInterface) view.getContext().getApplicationContext()).openActivity(view.getContext(), 18, mapProp);
                                } else if (link.getLink().getUrl().equals("jnlapp://lejournal")) {
                                    // open Journal
                                    ((LeFenbelixApplicationInterface) view.getContext().getApplicationContext()).openActivity(view.getContext(), 19, mapProp);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(link.getLink().getUrl()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    view.getContext().getApplicationContext().startActivity(intent);
                                }
                            } catch (Exception e) {
                                if (view.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                                    ((LeFenbelixApplicationInterface) view.getContext().getApplicationContext()).handleException(e);
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (view.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) view.getContext().getApplicationContext()).handleException(e);
            }
            return null;
        }
        return linkView;
    }

    /**
     * Formats seconds as hours and minutes. 5400 s → 90 min → "1h" plus "30" = "1h30". 3600 s →
     * "1h". 1800 s → "30min". "min" is added only when the total is under an hour, and values
     * under a minute give an empty string.
     */
    private String getRecipeTimeFormatted(int seconds) {
        String value = "";

        long minutes = TimeUnit.SECONDS.toMinutes(seconds);
        if (minutes >= 60L) {
            value = value + (minutes / 60L) + "h";
        }
        minutes = minutes % 60L;
        if (minutes != 0) {
            value = value + String.valueOf(minutes);
            if (TimeUnit.SECONDS.toMinutes(seconds) < 60L) {
                value = value + "min";
            }
        }

        return value;
    }

    /**
     * Returns the trimmed selection, or an empty string when the view is not focused. Start and
     * end are ordered and clamped at 0, because TextView reports -1 without a selection. A start
     * of 10 and an end of 4 gives the text from 4 to 10.
     */
    private String getSelectedText(TextView mPresentedText) {
        String temp = "";
        if (mPresentedText.isFocused()) {
            final int start = mPresentedText.getSelectionStart();
            final int end = mPresentedText.getSelectionEnd();

            final int min = Math.max(0, Math.min(start, end));
            final int max = Math.max(0, Math.max(start, end));
            temp = mPresentedText.getText().subSequence(min, max).toString().trim();
        }
        return temp;
    }

    /**
     * Sizes a single image inside a PercentRelativeLayout, builds its URL, adds a parallax effect
     * for wide magazine images, and makes it open the diaporama. layout's params must be
     * PercentRelativeLayout.LayoutParams, because they are cast without a check.
     */
    private void handleImageViewInDiaporamaAndImage(ViewGroup layout, Image image, int measuredWidth) {
        ImageView imageView = layout.findViewById(R.id.image);
        int picWidth = UtilsBase.getScreenWidth(imageView.getContext());
        if (measuredWidth > 0) {
            picWidth = measuredWidth;
        }

        // Default ratio 1.28. A positive image ratio replaces both this ratio and the layout's
        // aspect ratio, so the requested height and the shown height agree.
        float ratio = 1.28f;
        //Adapt picture inside view_article_image to any ratio.
        if (image.getImageRatio() > 0) {
            ((PercentRelativeLayout.LayoutParams) layout.getLayoutParams()).getPercentLayoutInfo().aspectRatio = image.getImageRatio();
            ratio = image.getImageRatio();
        }
        // Example: width 1080 with ratio 1.28 passes height 843 to buildImageUrl.
        String url = UtilsBase.buildImageUrl(image.getUrl(), picWidth, (int) (picWidth / ratio), true, false);

        // A known width smaller than the available width (after dp conversion) fixes the layout to
        // that width, drops the percent width, and uses the plain image URL instead of a resized
        // one.
        if (image.getWidth() > 0) {
            int width = UtilsBase.dpToPx(imageView.getContext(), image.getWidth());
            if (width < picWidth) {
                //correction of width with percents
                ((PercentRelativeLayout.LayoutParams) layout.getLayoutParams()).getPercentLayoutInfo().widthPercent = -1f;
                layout.getLayoutParams().width = width;
                url = image.getUrl();
            } else if (mArticle.isMagazine()) {
                //other type work only for full screen width images
                int pictureHeight = (int) (picWidth / ((PercentRelativeLayout.LayoutParams) layout.getLayoutParams()).getPercentLayoutInfo().aspectRatio);
                //picture will be bigger for magazine changes
                int imageHeight = (int) (pictureHeight * 1.05f);
                // Parallax setup. The image is 5% taller than its frame, and the extra height is
                // the maximum shift. With a 600px frame on an 1800px screen: image 630,
                // deltaHeight 30, delta 2400.
                int delta = UtilsBase.getScreenHeight(imageView.getContext()) + pictureHeight;
                final float deltaHeight = imageHeight - pictureHeight;

                imageView.getLayoutParams().height = imageHeight;
                layout.findViewById(R.id.image_layout).getLayoutParams().height = pictureHeight;

                // parallax: the bigger image moves up while scrolling
                layout.findViewById(R.id.image_layout).getViewTreeObserver().addOnScrollChangedListener(() -> {
                    int yPosition[] = new int[2];
                    layout.findViewById(R.id.image_layout).getLocationOnScreen(yPosition);
                    int positionOfRealImage = pictureHeight + yPosition[1];
                    float deltaMoveY = deltaHeight;
                    // With delta 2400, the shift is 0 while the frame's bottom is above 600 and
                    // reaches the full 30 once it is below 1800. At 1200 the shift is 30 × 600 /
                    // 1200 = 15, so the image moves up by 15px.
                    if (positionOfRealImage < delta / 4) {
                        deltaMoveY = 0f;
                    } else if (positionOfRealImage <= delta * 3 / 4) {
                        deltaMoveY = deltaHeight * ((positionOfRealImage - delta / 4) / (delta / 2f));
                    }
                    imageView.setTranslationY(-deltaMoveY);
                });
            }
        }

        // The tag holds the URL actually loaded, either resized or plain, while the tap always
        // opens the diaporama with the image's own URL.
        imageView.setTag(url);
        layout.findViewById(R.id.image_clickable).setOnClickListener(v -> MediaActivityHelper.openDiaporamaActivity(imageView.getContext(), mArticle.getId(), mArticleFrom, image.getUrl(), mDiaporamaId, false));
        UtilsBase.setImage(imageView, url, true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private View proceedWithFile(ViewGroup mItemsLayout, BodyItem file) {
        if (file == null || TextUtils.isEmpty(file.getUrl()))
            return null;
        else {
            try {
                View fileView = LayoutInflater.from(mItemsLayout.getContext()).inflate(R.layout.view_article_file, mItemsLayout, false);
                if (file.getFileDisplayType() == FileDisplayType.LINK) {
                    TextView text = (TextView) fileView.findViewById(R.id.cta_link);
                    text.setVisibility(View.VISIBLE);
                    int fontSize = UtilsBase.getFontSizeIndex(mItemsLayout.getContext());
                    text.setTextSize(CommonsBase.FONT_SIZES[fontSize][0]);
                    text.setLineSpacing(UtilsBase.getLineSpacing(fontSize, text.getResources()), 1.0f);

                    String defaultTitle = mItemsLayout.getResources().getString(R.string.article_download_file);
                    // The title, or a default string when it is empty, is wrapped in <u> and
                    // parsed, so the link is underlined.
                    text.setText(Html.fromHtml("<u>" + (!TextUtils.isEmpty(file.getTitle()) ? file.getTitle() : defaultTitle) + "</u>"));

                    text.setOnClickListener(view -> {
                        Map<String, Object> articlePropertiesToSend = new HashMap<>();
                        articlePropertiesToSend.put("article_title", mArticle.getShareTitle());
                        articlePropertiesToSend.put("source", "link");
                        StatsManager.handleStat(view.getContext(), 90020, articlePropertiesToSend);

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(file.getUrl()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // NEW_TASK is needed because the start goes through the application
                            // context.
                            mItemsLayout.getContext().getApplicationContext().startActivity(intent);
                        } catch (Exception e) {
                            if (mItemsLayout.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                                ((LeFenbelixApplicationInterface) mItemsLayout.getContext().getApplicationContext()).handleException(e);
                            }
                        }
                    });

                } else {
                    fileView.findViewById(R.id.cta_button_layout).setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(file.getTitle())) {
                        ((TextView) fileView.findViewById(R.id.cta_button)).setText(file.getTitle());
                    } else {
                        ((TextView) fileView.findViewById(R.id.cta_button)).setText(R.string.article_download_file);
                    }
                    fileView.findViewById(R.id.cta_button).setOnClickListener(view -> {
                        Map<String, Object> articlePropertiesToSend = new HashMap<>();
                        articlePropertiesToSend.put("article_title", mArticle.getShareTitle());
                        articlePropertiesToSend.put("source", "button");
                        StatsManager.handleStat(view.getContext(), 90020, articlePropertiesToSend);

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(file.getUrl()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mItemsLayout.getContext().getApplicationContext().startActivity(intent);
                        } catch (Exception e) {
                            if (mItemsLayout.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                                ((LeFenbelixApplicationInterface) mItemsLayout.getContext().getApplicationContext()).handleException(e);
                            }
                        }
                    });
                }
                return fileView;
            } catch (Exception e) {
                if (mItemsLayout.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface) mItemsLayout.getContext().getApplicationContext()).handleException(e);
                }
                return null;
            }
        }
    }

    private void proceedWithHotel(ViewGroup viewItemsLayout) {
        // Replaces the container's content with the hotel header, the main Review, an optional
        // first ad, then the other Review entries, with the second and third ads placed by count.
        // It does nothing for a null container or an article without a hotel.
        if (viewItemsLayout == null || mArticle.getHotel() == null)
            return;
        else {
            viewItemsLayout.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(viewItemsLayout.getContext());
            Hotel hotel = mArticle.getHotel();
            View hotelView = inflater.inflate(R.layout.view_hotel_main_part, viewItemsLayout, false);

            // Star i is selected when stars > i, so 3 stars select the first three icons. The
            // palace badge is evaluated only for rated hotels; with 0 stars the whole star row is
            // hidden.
            if (hotel.getStars() > 0) {
                for (int i = 0; i < HOTEL_STARS.length; i++) {
                    hotelView.findViewById(HOTEL_STARS[i]).setSelected(hotel.getStars() > i);
                }
                hotelView.findViewById(R.id.hotel_palace).setVisibility(hotel.isPalace() ? View.VISIBLE : View.GONE);
            } else {
                hotelView.findViewById(R.id.hotel_stars_layout).setVisibility(View.GONE);
            }
            // The address block shows when either text is present, and each line hides on its own
            // when empty.
            if (hotel.getAddress() != null && (!TextUtils.isEmpty(hotel.getAddress().getFullText()) || !TextUtils.isEmpty(hotel.getAddress().getCityCountry()))) {
                if (!TextUtils.isEmpty(hotel.getAddress().getCityCountry())) {
                    ((TextView) hotelView.findViewById(R.id.hotel_address_city)).setText(hotel.getAddress().getCityCountry());
                } else {
                    hotelView.findViewById(R.id.hotel_address_city_layout).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(hotel.getAddress().getFullText())) {
                    ((TextView) hotelView.findViewById(R.id.hotel_address_full)).setText(hotel.getAddress().getFullText());
                } else {
                    hotelView.findViewById(R.id.hotel_address_full).setVisibility(View.GONE);
                }
            } else {
                hotelView.findViewById(R.id.hotel_address_layout).setVisibility(View.GONE);
            }
            // An empty price or the string "0" hides the price row.
            if (TextUtils.isEmpty(hotel.getStartPrice()) || hotel.getStartPrice().equals("0")) {
                hotelView.findViewById(R.id.hotel_price_layout).setVisibility(View.GONE);
            } else {
                ((TextView) hotelView.findViewById(R.id.hotel_price_top)).setText(viewItemsLayout.getResources().getString(R.string.hotel_price_info, hotel.getStartPrice()));
            }

            putHotelSingleReview(inflater, ((ViewGroup) hotelView.findViewById(R.id.view_hotel_single_review_top_layout)), hotel.getMainReview(), hotel);

            viewItemsLayout.addView(hotelView);

            // The first hotel ad follows the main Review whenever its configured position is
            // positive, whatever that number is.
            if (CommonsBase.sConfiguration.getArticleFirstBlocPosition() > 0 && !TextUtils.isEmpty(mBlockPageId)) {
                createAdsBlock(viewItemsLayout, mBlockPageId, 2, mArticle, mArticleFragment, 2);
            }

            // counter starts at 1 and is raised after each other Review, so the second or third ad
            // appears when counter equals its configured position. With a second position of 3,
            // the ad follows the second of the other entries.
            int counter = 1;
            for (Review item : hotel.getOtherReviews()) {
                putHotelSingleReview(inflater, viewItemsLayout, item, hotel);

                counter++;
                if (counter == CommonsBase.sConfiguration.getArticleSecondBlocPosition() && !TextUtils.isEmpty(mBlockPage2Id)) {
                    createAdsBlock(viewItemsLayout, mBlockPage2Id, 2, mArticle, mArticleFragment, 3);
                    mParagraphsCounter++;
                }
                if (counter == CommonsBase.sConfiguration.getArticleThirdBlocPosition() && !TextUtils.isEmpty(mBlockPage3Id)) {
                    createAdsBlock(viewItemsLayout, mBlockPage3Id, 2, mArticle, mArticleFragment, 4);
                    mParagraphsCounter++;
                }
            }
        }
    }

    /**
     * Builds the recipe: the realization section is always shown, while ingredients, preparation,
     * advices and voting appear only when isRestricted is false. The ad block inside the recipe
     * view appears only when the network is up, ads are allowed for the app and the article, nexus
     * is on, and the content is not restricted.
     */
    private void proceedWithRecipe(ViewGroup mItemsLayout, boolean isRestricted) {
        if (mArticle == null || mArticle.getRecipe() == null)
            return;
        else {
            View recipeView = LayoutInflater.from(mItemsLayout.getContext()).inflate(R.layout.view_recipe_all, null);

            proceedWithRecipeRealization(recipeView.findViewById(R.id.recipe_realization));
            if (!isRestricted) {
                proceedWithRecipeIngredients(recipeView.findViewById(R.id.recipe_ingredients));
                proceedWithRecipePreparation(recipeView.findViewById(R.id.recipe_preparation));
                proceedWithRecipeAdvices(recipeView.findViewById(R.id.recipe_advices));
                proceedWithRecipeVote(recipeView.findViewById(R.id.recipe_vote_layout));
            } else {
                recipeView.findViewById(R.id.recipe_ingredients).setVisibility(View.GONE);
                recipeView.findViewById(R.id.recipe_preparation).setVisibility(View.GONE);
                recipeView.findViewById(R.id.recipe_advices).setVisibility(View.GONE);
                recipeView.findViewById(R.id.recipe_vote_layout).setVisibility(View.GONE);
            }

            mItemsLayout.addView(recipeView);

            if (UtilsBase.isNetworkAvailable(mItemsLayout.getContext()) && AdsUtils.canShowAds() && mArticle.canDisplayAds()
                    && CommonsBase.sConfiguration.isNexusEnable() && !isRestricted) {
                recipeView.findViewById(R.id.recipe_ads_bloc).setVisibility(View.VISIBLE);
                ViewGroup recepiceAdsLayout = recipeView.findViewById(R.id.recipe_ads_bloc);
                // This uses the first ad slot id without checking that it is non-empty, unlike the
                // body ads in createParagraph.
                createAdsBlock(recepiceAdsLayout, mBlockPageId, 2, mArticle, mArticleFragment, 2);
            } else {
                recipeView.findViewById(R.id.recipe_ads_bloc).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Advices are drawn by a nested build call with likeBefore false and isAdvices true, so their
     * paragraphs use the advice layout. That call resets mParagraphsCounter.
     */
    private void proceedWithRecipeAdvices(final ViewGroup view) {
        if (mArticle.getRecipe().getAdvice() == null || mArticle.getRecipe().getAdvice().size() <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            build(((ViewGroup) view.findViewById(R.id.recipe_advices_items)), mArticle.getRecipe().getAdvice(), false, true);
        }
    }

    /**
     * Lists ingredient groups, each with an optional title and its lines. After six lines in
     * total, the rest are hidden until the user expands them, and the expanded state is kept in
     * the fragment so a rebuild shows everything. It also sets up the single copy-to-clipboard
     * action.
     */
    private void proceedWithRecipeIngredients(View view) {
        if (mArticle.getRecipe().getIngredients() == null || mArticle.getRecipe().getIngredients().size() <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mArticle.getRecipe().getServings())) {
                ((TextView) view.findViewById(R.id.recipe_ingredients_header_persons)).setText(view.getContext().getString(R.string.recipe_ingredients_header_persons, mArticle.getRecipe().getServings()));
            }
            LayoutInflater inflater = LayoutInflater.from(view.getContext());

            ViewGroup layout = view.findViewById(R.id.recipe_ingredients_layout);

            ViewGroup hiddenLayout = view.findViewById(R.id.recipe_hidden_ingredients_layout);
            hiddenLayout.setVisibility(View.GONE);
            boolean isHiddenExpanded = false;
            boolean isHiddenSetVisible = false;

            // Expanded state survives rebuilds through the fragment; without one, the list always
            // starts collapsed.
            if (mArticleFragment != null) {
                isHiddenExpanded = mArticleFragment.wasRecipeIngredientsExpanded();
            }

            int currentIngredient = 0;
            ViewGroup hiddenInners = null;

            for (Ingredient item : this.mArticle.getRecipe().getIngredients()) {
                if (item != null) {
                    View ingredientView = inflater.inflate(R.layout.view_recipe_ingredients_single, null);

                    if (!TextUtils.isEmpty(item.getTitle())) {
                        ingredientView.findViewById(R.id.recipe_ingredients_small_header).setVisibility(View.VISIBLE);
                        ((TextView) ingredientView.findViewById(R.id.recipe_ingredients_small_header)).setText(item.getTitle() + " :");
                    } else {
                        ingredientView.findViewById(R.id.recipe_ingredients_small_header).setVisibility(View.GONE);
                    }

                    // getIngredients() of each group is used without a null check.
                    List<String> ingredients = item.getIngredients();

                    if (ingredients.size() <= 0) {
                        ingredientView.findViewById(R.id.recipe_ingredients_text).setVisibility(View.GONE);
                    } else {
                        ingredientView.findViewById(R.id.recipe_ingredients_text).setVisibility(View.VISIBLE);

                        ViewGroup ingrText = ingredientView.findViewById(R.id.recipe_ingredients_text);
                        for (String ingredientTextIt : ingredients) {
                            View textToParagraph = inflater.inflate(R.layout.view_recipe_single_ingredient, null);
                            ((TextView) textToParagraph.findViewById(R.id.text)).setText(ingredientTextIt);
                            if (currentIngredient < 6 || isHiddenSetVisible || isHiddenExpanded) {
                                ingrText.addView(textToParagraph);
                            } else {
                                // ingredients after the sixth are hidden until expanded
                                if (hiddenInners == null) {
                                    // Only the inner list of the one group that crosses the limit
                                    // is kept; the expand handler makes that list visible.
                                    hiddenInners = ingredientView.findViewById(R.id.recipe_ingredients_inner_hidden);
                                }
                                hiddenInners.addView(textToParagraph);
                            }
                            currentIngredient++;
                        }
                    }

                    if (!isHiddenSetVisible) {
                        layout.addView(ingredientView);
                        // Example: groups of 4 and 5 lines. The first group shows 4 lines. The
                        // second shows 2 and hides 3, and after it the flag is set, so any third
                        // group goes into hiddenLayout.
                        if (currentIngredient >= 6 && !isHiddenExpanded) {
                            isHiddenSetVisible = true;
                        }
                    } else {
                        hiddenLayout.addView(ingredientView);
                    }
                }
            }
            // The fade and expand control appear only with more than six lines. With exactly six,
            // nothing was hidden, so no control is needed.
            if (currentIngredient > 6 && !isHiddenExpanded) {
                view.findViewById(R.id.recipe_ingredients_fading_layout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.recipe_ingredients_fading_clickable).setVisibility(View.VISIBLE);
                ViewGroup finalHiddenInners = hiddenInners;
                // Expanding records a stat with id 22002, remembers the state in the fragment,
                // removes the fade, and shows both the hidden groups and the hidden inner lines.
                view.findViewById(R.id.recipe_ingredients_fading_clickable).setOnClickListener(v -> {
                    Map<String, Object> articlePropertiesToSend = new HashMap<>();
                    articlePropertiesToSend.put("recipe_name", mArticle.getShareTitle());
                    StatsManager.handleStat(view.getContext(), 22002, articlePropertiesToSend);

                    if (mArticleFragment != null) {
                        mArticleFragment.setWasRecipeIngredientsExpanded(true);
                    }
                    view.findViewById(R.id.recipe_ingredients_fading_layout).setVisibility(View.GONE);
                    view.findViewById(R.id.recipe_ingredients_fading_clickable).setVisibility(View.GONE);
                    view.findViewById(R.id.recipe_hidden_ingredients_layout).setVisibility(View.VISIBLE);

                    if (finalHiddenInners != null) {
                        finalHiddenInners.setVisibility(View.VISIBLE);
                    }
                });
            }

            //Ingredients can be copied once
            if (mArticleFragment == null || !mArticleFragment.wasRecipeIngredientsCopied()) {
                // Copying records a stat with id 22003, copies getIngredientsList() from the
                // article, marks the state in the fragment and switches the control to its
                // disabled look. Without a fragment, the copy state is not remembered across
                // rebuilds.
                view.findViewById(R.id.recipe_copy_ingredients_clickable).setOnClickListener(v -> {
                    Map<String, Object> articlePropertiesToSend = new HashMap<>();
                    articlePropertiesToSend.put("recipe_name", mArticle.getShareTitle());
                    StatsManager.handleStat(view.getContext(), 22003, articlePropertiesToSend);

                    if (mArticleFragment != null) {
                        mArticleFragment.showSnackMessage(view.getContext().getString(R.string.recipe_ingredients_copied));
                        mArticleFragment.setWasRecipeIngredientsCopied(true);
                    }
                    UtilsBase.copyToClipboard(view.getContext(), mArticle.getIngredientsList());
                    view.findViewById(R.id.recipe_copy_ingredients_clickable).setClickable(false);
                    view.findViewById(R.id.recipe_copy_ingredients_layout).setSelected(true);
                    view.findViewById(R.id.recipe_copy_ingredients_text).setSelected(true);
                    view.findViewById(R.id.recipe_copy_ingredients_gfx_enable).setVisibility(View.GONE);
                    view.findViewById(R.id.recipe_copy_ingredients_gfx_disable).setVisibility(View.VISIBLE);
                });
            } else {
                //put inactive items. Already copied!
                view.findViewById(R.id.recipe_copy_ingredients_clickable).setClickable(false);
                view.findViewById(R.id.recipe_copy_ingredients_layout).setSelected(true);
                view.findViewById(R.id.recipe_copy_ingredients_text).setSelected(true);
                view.findViewById(R.id.recipe_copy_ingredients_gfx_enable).setVisibility(View.GONE);
                view.findViewById(R.id.recipe_copy_ingredients_gfx_disable).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one view per non-null step with a number, an optional title, its paragraphs and its
     * media, and a timer button when the step has a positive time and the cuisine flag is set.
     * Step numbers are written as "%02d" of the position plus one, so the first step shows "01". A
     * recipe with a single step hides the number.
     */
    private void proceedWithRecipePreparation(View view) {
        if (mArticle.getRecipe().getInstruction() == null || mArticle.getRecipe().getInstruction().size() <= 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(view.getContext());

            ViewGroup layout = view.findViewById(R.id.recipe_preparation_layout);

            for (int i = 0; i < mArticle.getRecipe().getInstruction().size(); i++) {
                Step item = mArticle.getRecipe().getInstruction().get(i);
                if (item != null) {
                    View oneStep = inflater.inflate(R.layout.view_recipe_preparation_single, null);
                    // The separator above a step is hidden for the first step, and for every step
                    // when the cuisine flag is off.
                    if ((i == 0 || !ArticleCommons.SPECIAL_CUISINE_CHANGES) && oneStep.findViewById(R.id.recipe_preparation_separator) != null) {
                        oneStep.findViewById(R.id.recipe_preparation_separator).setVisibility(View.GONE);
                    }

                    //add number to steps
                    ((TextView) oneStep.findViewById(R.id.recipe_preparation_number)).setText(String.format("%02d", i + 1));

                    if (!TextUtils.isEmpty(item.getTitle())) {
                        //remove control tags from title
                        ((TextView) oneStep.findViewById(R.id.recipe_preparation_small_header)).setText(Html.fromHtml(item.getTitle()).toString().trim());
                    } else {
                        oneStep.findViewById(R.id.recipe_preparation_small_header).setVisibility(View.GONE);
                    }

                    // Two nested build calls put paragraphs and other media in separate
                    // containers. With likeBefore false, recipe paragraphs use the step layout,
                    // and each call resets mParagraphsCounter.
                    build((ViewGroup) oneStep.findViewById(R.id.preparation_step_paragraph_items), item.getParagraphItems(), false, false);
                    build((ViewGroup) oneStep.findViewById(R.id.preparation_step_media_items), item.getNotParagraphItems(), false, false);

                    if (item.getTime() == null || item.getTime() <= 0 || !ArticleCommons.SPECIAL_CUISINE_CHANGES) {
                        oneStep.findViewById(R.id.recipe_step_paragraph_timer_layout).setVisibility(View.GONE);
                    } else {
                        oneStep.findViewById(R.id.recipe_step_paragraph_timer_clickable).setOnClickListener(v -> {
                            if (view != null && view.getContext() != null) {
                                // The timer opens only when the fragment allows a new timer.
                                // Otherwise a toast says one is already running; this also happens
                                // when there is no fragment.
                                if (mArticleFragment != null && mArticleFragment.checkIfCanSetRecipeTimer() && mArticle != null) {
                                    String stepName = null;
                                    if (!TextUtils.isEmpty(item.getTitle())) {
                                        stepName = Html.fromHtml(item.getTitle()).toString().trim();
                                    }
                                    Map<String, Object> articlePropertiesToSend = new HashMap<>();
                                    articlePropertiesToSend.put("recipe_name", mArticle.getShareTitle());
                                    articlePropertiesToSend.put("recipe_step_name", stepName);
                                    StatsManager.handleStat(view.getContext(), 22007, articlePropertiesToSend);

                                    mArticleFragment.showRecipeTimerDialog(stepName, item.getTime());
                                } else {
                                    Toast.makeText(view.getContext(), view.getResources().getString(R.string.recipe_preparation_timer_already_ongoing), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    if (mArticle.getRecipe().getInstruction().size() == 1) {
                        oneStep.findViewById(R.id.recipe_preparation_number_layout).setVisibility(View.GONE);
                    }
                    layout.addView(oneStep);
                }
            }
        }
    }

    /**
     * Fills the recipe header: category and difficulty, allergens (cuisine flag only), and total
     * time with optional cook, preparation and rest times. A total time of 0 or less hides the
     * whole time block, including the partial times.
     */
    private void proceedWithRecipeRealization(View view) {
        view.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(mArticle.getRecipe().getCategory()) && TextUtils.isEmpty(mArticle.getRecipe().getDifficulty())) {
            view.findViewById(R.id.recipe_realization_difficulty_type_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.recipe_realization_difficulty_type_layout).setVisibility(View.VISIBLE);
            // Category and difficulty strings are formatted into resources and then parsed as
            // HTML.
            if (!TextUtils.isEmpty(mArticle.getRecipe().getCategory())) {
                view.findViewById(R.id.recipe_realization_type).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.recipe_realization_type)).setText(Html.fromHtml(view.getContext().getString(R.string.recipe_realization_type, mArticle.getRecipe().getCategory())));
            } else {
                view.findViewById(R.id.recipe_realization_type).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mArticle.getRecipe().getDifficulty())) {
                view.findViewById(R.id.recipe_realization_difficulty).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.recipe_realization_difficulty)).setText(Html.fromHtml(view.getContext().getString(R.string.recipe_realization_difficulty, mArticle.getRecipe().getDifficulty())));
            } else {
                view.findViewById(R.id.recipe_realization_difficulty).setVisibility(View.GONE);
            }
        }

        ViewGroup allergenLayout = view.findViewById(R.id.recipe_realization_allergen_layout);
        if (mArticle.getRecipe().getAllergens() == null || mArticle.getRecipe().getAllergens().size() <= 0 || !ArticleCommons.SPECIAL_CUISINE_CHANGES) {
            allergenLayout.setVisibility(View.GONE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            allergenLayout.setVisibility(View.VISIBLE);
            allergenLayout.removeAllViews();
            // Each allergen's icon is looked up from its slug through RecipeAllergenEnum, and the
            // title comes from the item. The layout is cleared first, so a rebuild does not
            // duplicate entries.
            for (RelatedRecipeInfo simpleAllergen : mArticle.getRecipe().getAllergens()) {
                View allergenLayoutSingleView = inflater.inflate(R.layout.view_recipe_single_allergen, allergenLayout, false);
                ((ImageView) allergenLayoutSingleView.findViewById(R.id.recipe_allergen_gfx)).setImageResource(RecipeAllergenEnum.Companion.getEnum(simpleAllergen.getSlug()).getGfxId());
                ((TextView) allergenLayoutSingleView.findViewById(R.id.recipe_allergen_name)).setText(simpleAllergen.getTitle());
                allergenLayout.addView(allergenLayoutSingleView);
            }
        }

        if (mArticle.getRecipe().getTotalTime() <= 0) {
            view.findViewById(R.id.recipe_realization_time_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.recipe_realization_time_layout).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.recipe_realization_total_time)).setText(getRecipeTimeFormatted(mArticle.getRecipe().getTotalTime()));
            // The cook, preparation and rest bars each have a maximum of 3600 and progress set in
            // seconds, so a bar is full at one hour: 1800 s fills half.
            if (mArticle.getRecipe().getCookTime() > 0) {
                view.findViewById(R.id.recipe_realization_time_cook_layout).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.recipe_realization_time_cook)).setText(getRecipeTimeFormatted(mArticle.getRecipe().getCookTime()));
                ((ProgressBar) view.findViewById(R.id.recipe_realization_time_cook_progress)).setMax(3600);
                ((ProgressBar) view.findViewById(R.id.recipe_realization_time_cook_progress)).setProgress(mArticle.getRecipe().getCookTime());
            } else {
                view.findViewById(R.id.recipe_realization_time_cook_layout).setVisibility(View.GONE);
            }
            if (mArticle.getRecipe().getPrepTime() > 0) {
                view.findViewById(R.id.recipe_realization_time_preparation_layout).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.recipe_realization_time_preparation)).setText(getRecipeTimeFormatted(mArticle.getRecipe().getPrepTime()));
                ((ProgressBar) view.findViewById(R.id.recipe_realization_time_preparation_progress)).setMax(3600);
                ((ProgressBar) view.findViewById(R.id.recipe_realization_time_preparation_progress)).setProgress(mArticle.getRecipe().getPrepTime());
            } else {
                view.findViewById(R.id.recipe_realization_time_preparation_layout).setVisibility(View.GONE);
            }

            if (mArticle.getRecipe().getRestTime() > 0) {
                view.findViewById(R.id.recipe_realization_time_rest_layout).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.recipe_realization_time_rest)).setText(getRecipeTimeFormatted(mArticle.getRecipe().getRestTime()));
                ((ProgressBar) view.findViewById(R.id.recipe_realization_time_rest_progress)).setMax(3600);
                ((ProgressBar) view.findViewById(R.id.recipe_realization_time_rest_progress)).setProgress(mArticle.getRecipe().getRestTime());
            } else {
                view.findViewById(R.id.recipe_realization_time_rest_layout).setVisibility(View.GONE);
            }
        }


    }

    /**
     * Star voting for a recipe, one vote per article id on this device. With no stored vote,
     * tapping a star selects it and every star before it and enables the send button. Sending
     * records a stat and posts the rating, then saves it on success. With a stored vote, the stars
     * show that rating and the button is hidden.
     */
    private void proceedWithRecipeVote(ViewGroup viewGroup) {
        if (mArticle == null) {
            viewGroup.setVisibility(View.GONE);
        } else {
            viewGroup.setVisibility(View.VISIBLE);
            final int[] stars = new int[]{R.id.recipe_star_vote_1, R.id.recipe_star_vote_2, R.id.recipe_star_vote_3, R.id.recipe_star_vote_4, R.id.recipe_star_vote_5};

            // recipe votes are stored per article id
            SharedPreferences prefs = viewGroup.getContext().getSharedPreferences("com.fenbelix.tvmag.fr.recipe_voted", Context.MODE_PRIVATE);
            // The stored value is the rating from 1 to 5; 0 (the default) means not voted yet.
            int isVoted = prefs.getInt(mArticle.getId(), 0);

            if (isVoted == 0) {
                ((TextView) viewGroup.findViewById(R.id.recipe_vote_header)).setText(R.string.recipe_vote_normal_header);
                viewGroup.findViewById(R.id.recipe_vote_button_layout).setEnabled(false);
                for (int i = 0; i < 5; i++) {
                    final int selectedStar = i;
                    // Tapping star i selects stars 0 to i and clears the ones after it, so the
                    // selection is always a prefix; this is what the counting loop in the send
                    // handler relies on.
                    viewGroup.findViewById(stars[i]).setOnClickListener(v -> {
                        for (int j = 0; j < stars.length; j++) {
                            viewGroup.findViewById(stars[j]).setSelected(j <= selectedStar);
                        }
                        viewGroup.findViewById(R.id.recipe_vote_button_layout).setEnabled(true);
                        viewGroup.findViewById(R.id.recipe_vote_button_clickable).setClickable(true);
                    });
                }
                viewGroup.findViewById(R.id.recipe_vote_button_clickable).setOnClickListener(v -> {
                    int finalNote = 0;
                    // The rating is the length of the selected prefix. Selected stars become
                    // unclickable, and the loop stops at the first unselected one.
                    for (int j = 0; j < stars.length; j++) {
                        if (viewGroup.findViewById(stars[j]).isSelected()) {
                            finalNote = j + 1;
                            viewGroup.findViewById(stars[j]).setClickable(false);
                        } else {
                            break;
                        }
                    }
                    // The button is disabled before the request so it cannot be sent twice;
                    // onFailure enables it again.
                    viewGroup.findViewById(R.id.recipe_vote_button_layout).setEnabled(false);
                    viewGroup.findViewById(R.id.recipe_vote_button_clickable).setClickable(false);

                    Map<String, Object> articlePropertiesToSend = new HashMap<>();
                    articlePropertiesToSend.put("recipe_name", mArticle.getShareTitle());
                    articlePropertiesToSend.put("note_value", finalNote);
                    StatsManager.handleStat(viewGroup.getContext(), 22004, articlePropertiesToSend);

                    final int finalNote1 = finalNote;
                    // The body is a GraphQL mutation built with String.format, with the rating as
                    // %d and the article id inside quotes.
                    GraphQLRestClient.getRestGraphQL().voteRecipe(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.format("{\"variables\":{\"addVoteForRecipeInput\":{\"rating\":%d,\"id\":\"%s\"}},\"query\":\"mutation AddVoteForRecipe($addVoteForRecipeInput: AddVoteForRecipeInput!) {addVoteForRecipe(input: $addVoteForRecipeInput){voteCount}}\"}", finalNote1, mArticle.getId()))).enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            // The rating is saved only after a response, so a later rebuild takes
                            // the already-voted branch. onResponse runs for any HTTP response, not
                            // only success codes.
                            SharedPreferences prefs = viewGroup.getContext().getSharedPreferences("com.fenbelix.tvmag.fr.recipe_voted", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt(mArticle.getId(), finalNote1).apply();

                            ((TextView) viewGroup.findViewById(R.id.recipe_vote_header)).setText(R.string.recipe_just_voted_header);
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            if (mArticleFragment != null) {
                                mArticleFragment.showSnackMessage(viewGroup.getContext().getString(R.string.recipe_vote_error));
                            }

                            viewGroup.findViewById(R.id.recipe_vote_button_layout).setEnabled(true);
                            viewGroup.findViewById(R.id.recipe_vote_button_clickable).setClickable(true);
                        }
                    });

                });
                // The send button starts unclickable and becomes clickable only after a star is
                // tapped.
                viewGroup.findViewById(R.id.recipe_vote_button_clickable).setClickable(false);
            } else {
                // already voted for this recipe from this device
                ((TextView) viewGroup.findViewById(R.id.recipe_vote_header)).setText(R.string.recipe_voted_header);
                // Already voted: the button row is hidden and stars below the stored rating are
                // selected, so a rating of 4 lights four stars.
                viewGroup.findViewById(R.id.recipe_vote_button_layout).setVisibility(View.GONE);
                for (int j = 0; j < stars.length; j++) {
                    viewGroup.findViewById(stars[j]).setSelected(j < isVoted);
                }
            }
        }
    }

    /**
     * Adds a map for the hotel's position. It does nothing when any input, the address or its
     * position, the fragment or its activity is missing.
     */
    private void putHotelMap(LayoutInflater inflater, ViewGroup viewGroup, Hotel hotel) {
        if (inflater == null || viewGroup == null || hotel == null || hotel.getAddress() == null || hotel.getAddress().getPosition() == null
                || mArticleFragment == null || mArticleFragment.getActivity() == null)
            return;
        else {
            View mapLayout = inflater.inflate(R.layout.view_hotel_google_maps, viewGroup, false);
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            // commit only schedules the transaction, so the fragment is attached to map_container
            // later, after mapLayout has been added to the view tree below. The container must
            // then be reachable from the fragment's view.
            mArticleFragment.getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // The map is static apart from the zoom buttons: all gestures are disabled,
                    // and the camera is centred on the hotel at zoom 15 with a marker titled with
                    // the hotel name, or "Hotel" when there is none.
                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                    googleMap.getUiSettings().setAllGesturesEnabled(false);
                    googleMap.getUiSettings().setScrollGesturesEnabled(false);

                    String hotelTitle = "Hotel";
                    if (!TextUtils.isEmpty(hotel.getName()))
                        hotelTitle = hotel.getName();
                    googleMap.addMarker(new MarkerOptions().position(hotel.getAddress().getPosition())).setTitle(hotelTitle);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(hotel.getAddress().getPosition(), 15f));
                }
            });

            viewGroup.addView(mapLayout);
        }
    }

    /**
     * Adds a horizontal row of services, each with its icon and label resources. It does nothing
     * for null or empty input.
     */
    private void putHotelServices(LayoutInflater inflater, ViewGroup viewGroup, List<HotelServiceType> services) {
        if (inflater == null || viewGroup == null || services == null || services.size() <= 0)
            return;
        else {
            //Hotels Services info put in scrollable view.
            ViewGroup mainLayout = (ViewGroup) inflater.inflate(R.layout.view_hotel_services, viewGroup, false);
            for (HotelServiceType item : services) {
                View singleService = inflater.inflate(R.layout.view_hotel_service_single, mainLayout, false);
                ((ImageView) singleService.findViewById(R.id.hotel_service_gfx)).setImageResource(item.getGfxId());
                ((TextView) singleService.findViewById(R.id.hotel_service_text)).setText(item.getStringId());

                mainLayout.addView(singleService);
            }
            viewGroup.addView(mainLayout);
        }
    }

    /**
     * Builds one Review block: score, optional title and text, nested body items through build,
     * then services and the map when the item asks for them. All three go into the same media
     * layout in that order, and the block is appended to viewGroup.
     */
    private void putHotelSingleReview(LayoutInflater inflater, ViewGroup viewGroup, Review review, Hotel hotel) {
        if (viewGroup == null || review == null)
            return;
        else {
            View reviewLayout = inflater.inflate(R.layout.view_hotel_single_review, viewGroup, false);
            ((TextView) reviewLayout.findViewById(R.id.hotel_single_review_grade)).setText(review.getScore());
            if (!TextUtils.isEmpty(review.getTitle()))
                ((TextView) reviewLayout.findViewById(R.id.hotel_single_review_header)).setText(Html.fromHtml(review.getTitle()));
            if (!TextUtils.isEmpty(review.getText())) {
                ((TextView) reviewLayout.findViewById(R.id.hotel_single_review_text)).setLinksClickable(true);
                ((TextView) reviewLayout.findViewById(R.id.hotel_single_review_text)).setText((applyStyleForLinks(viewGroup.getContext(), review.getText(), false)));
                ((TextView) reviewLayout.findViewById(R.id.hotel_single_review_text)).setMovementMethod(LinkMovementMethod.getInstance());
            }

            // The nested build call clears the media layout and resets mParagraphsCounter before
            // the services and map are appended.
            if (review.getBodyItems() != null)
                build((ViewGroup) reviewLayout.findViewById(R.id.hotel_single_review_media_layout), review.getBodyItems(), false, false);

            //putting service info
            if (review.isServices()) {
                putHotelServices(inflater, (ViewGroup) reviewLayout.findViewById(R.id.hotel_single_review_media_layout), hotel.getServices());
            }

            //maps
            if (review.isLocation()) {
                putHotelMap(inflater, (ViewGroup) reviewLayout.findViewById(R.id.hotel_single_review_media_layout), hotel);
            }

            viewGroup.addView(reviewLayout);
        }
    }

    /**
     * Shows the "new" tab content or the "used" tab content, one at a time. It does nothing for a
     * null view.
     */
    private void setProductBlockTabVisibility(View productView, boolean isNew) {
        if (productView == null)
            return;
        else {
            if (isNew) {
                productView.findViewById(R.id.product_block_new_layout).setVisibility(View.VISIBLE);
                productView.findViewById(R.id.product_block_used_layout).setVisibility(View.GONE);
            } else {
                productView.findViewById(R.id.product_block_new_layout).setVisibility(View.GONE);
                productView.findViewById(R.id.product_block_used_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the body into itemsLayout and returns a percentage. 99 means no body list was
     * processed, readPercent applies when a paywall item exists, and otherwise the value is the
     * share of text not shown. likeBefore is true for the main body; nested recipe and hotel calls
     * pass false, which disables ads, character gating and paywall cutting. isAdvices only selects
     * the recipe advice layout.
     */
    public int build(ViewGroup itemsLayout, List<BodyItem> mBodyItems, boolean likeBefore, boolean isAdvices) {
        // Returns early without clearing anything when there are no items and the article is
        // neither a recipe nor a hotel.
        if (mBodyItems == null && mArticle.getType() != ArticleType.RECIPE && mArticle.getType() != ArticleType.HOTEL) {
            return 99;
        } else {
            // Every call clears the container and resets the shared ad counter, so nested calls
            // from recipe and hotel sections start from zero too.
            itemsLayout.removeAllViews();
            int likesLimit = 500;
            mParagraphsCounter = 0;
            boolean mIsPremiumBlocked = false;
            // Blocked means a premium article the user may not read in full. It drives every
            // show-or-hide test below.
            if (mArticle.isPremium() && !UtilsBase.canShowRestrictedContent()) {
                mIsPremiumBlocked = true;
            }
            // When the article contains a paywall body item, hiding follows that item's position
            // instead of a character limit.
            boolean paywallBlock = mArticle.isTherePaywallBodyItem();

            //recipes and hotels articles support
            if (mArticle != null && (mArticle.getType() == ArticleType.RECIPE || (mArticle.getType() == ArticleType.HOTEL && !mIsPremiumBlocked)) && likeBefore) {
                if (mArticle.getType() == ArticleType.RECIPE) {
                    proceedWithRecipe(itemsLayout, mIsPremiumBlocked);
                } else {
                    proceedWithHotel(itemsLayout);
                }
                return 99;
            }

            if (mBodyItems != null) {
                int realNumberOfChars = 0;
                // the lengths are evaluated but not used
                for (int i = 0; i < mBodyItems.size(); i++) {
                    if (mBodyItems.get(i).getType() == BodyItemType.PARAGRAPH) {
                        mBodyItems.get(i).getText().replace(" ", "").length();
                    }
                }
                int numberOfChars = 0;
                // A paywall item lifts the character limit, so only the paywall counter cuts
                // content. Otherwise the limit comes from remote config or defaults to 500
                // characters.
                if (paywallBlock) {
                    likesLimit = Integer.MAX_VALUE;
                } else if (mArticle.isPaywallHeightControlByRemoteConfig()) {
                    likesLimit = mArticle.newPossibleLimitOfRestrictedArticle();
                } else {
                    likesLimit = 500;
                }
                // readPercent keeps 100 unless a PARAGRAPH_WITH_PAYWALL supplies its own remaining
                // percentage.
                int readPercent = 100;
                int paywall = 0;
                boolean isCrossLinkAdded = false;
                // Items are handled in order. numberOfChars is the running count of paragraph
                // characters without spaces, shown or not, and paywall counts handled paywall
                // paragraphs. Both gate later items.
                for (BodyItem item : mBodyItems) {
                    View viewToAdd = null;
                    switch (item.getType()) {
                        case PARAGRAPH:
                        case PARAGRAPH_WITH_PAYWALL:
                        case HEADING:
                            if (likeBefore) {
                                if (item.getType() == BodyItemType.PARAGRAPH_WITH_PAYWALL) {
                                    // The paywall paragraph sets the cut length for itself and the
                                    // percentage build returns.
                                    likesLimit = item.getCharsBefore();
                                    readPercent = item.getRemainingToReadPercent();
                                }

                                // Spaces are not counted, so "Le chat dort" counts 10 characters.
                                int currentNumberOfChars = item.getText().replace(" ", "").length();
                                // A paragraph is created when the user is not blocked, or, without
                                // a paywall item, while the characters before it are under the
                                // limit, or, with one, until the first paywall paragraph has been
                                // handled. With limit 500 and 480 counted, a 300-character
                                // paragraph is still created and then cut below.
                                if (!mIsPremiumBlocked || (!paywallBlock && numberOfChars < likesLimit) || (paywallBlock && paywall == 0)) {
                                    realNumberOfChars = realNumberOfChars + currentNumberOfChars;
                                    viewToAdd = createParagraph(itemsLayout, item, item.getLevel(), likeBefore);
                                }
                                numberOfChars = numberOfChars + currentNumberOfChars;

                                // Cutting and the end-of-preview placeholder apply only when the
                                // user is not premium.
                                if (!UtilsBase.isPremium()) {
                                    if (paywallBlock) {
                                        if (item.getType() == BodyItemType.PARAGRAPH_WITH_PAYWALL) {
                                            CharSequence charSequence = item.getText();
                                            // The paywall paragraph is cut to its charsBefore
                                            // value, given an ellipsis, recreated and added at
                                            // once. viewToAdd then points at the attached view,
                                            // which the final add step skips because it already
                                            // has a parent.
                                            if (charSequence.length() > likesLimit) {
                                                charSequence = charSequence.subSequence(0, likesLimit);
                                            }
                                            item.setText(charSequence + "...");
                                            viewToAdd = createParagraph(itemsLayout, item, item.getLevel(), likeBefore);
                                            itemsLayout.addView(viewToAdd);

                                            if ((mArticle.getType() == ArticleType.ARTICLE || mArticle.getType() == ArticleType.FLASH) && item.getType() == BodyItemType.PARAGRAPH_WITH_PAYWALL && !isCrossLinkAdded) {
                                                View crosslink = LayoutInflater.from(itemsLayout.getContext()).inflate(R.layout.view_article_cross_link_placeholder, itemsLayout, false);
                                                // Only the placeholder added at the cut point gets
                                                // the "cross_link_end" tag; the one added after the
                                                // first paragraph has none.
                                                crosslink.findViewById(R.id.article_cross_link_placeholder).setTag("cross_link_end");
                                                itemsLayout.addView(crosslink);
                                                isCrossLinkAdded = true;
                                            }

                                            // After this, paywall is above 0, so a blocked user
                                            // gets no further items that need paywall == 0.
                                            paywall++;
                                        }
                                    } else {
                                        //premium for article without bodyItem but with premium title
                                        if (viewToAdd != null && mIsPremiumBlocked && numberOfChars > likesLimit) {
                                            //end minus start
                                            int possibleBodyItemChars = currentNumberOfChars - (numberOfChars - likesLimit);
                                            // The paragraph keeps only the part that fits under
                                            // the limit. With limit 500, 480 counted before and a
                                            // 300-character paragraph, the total is 780, so 300 −
                                            // (780 − 500) = 20 characters are kept, followed by an
                                            // ellipsis.
                                            realNumberOfChars = realNumberOfChars + possibleBodyItemChars;
                                            item.setText(item.getText().subSequence(0, possibleBodyItemChars) + "...");
                                            viewToAdd = createParagraph(itemsLayout, item, item.getLevel(), likeBefore);
                                            itemsLayout.addView(viewToAdd);

                                            if ((mArticle.getType() == ArticleType.ARTICLE || mArticle.getType() == ArticleType.FLASH) && item.getType() == BodyItemType.PARAGRAPH && !isCrossLinkAdded) {
                                                View crosslink = LayoutInflater.from(itemsLayout.getContext()).inflate(R.layout.view_article_cross_link_placeholder, itemsLayout, false);
                                                crosslink.findViewById(R.id.article_cross_link_placeholder).setTag("cross_link_end");
                                                itemsLayout.addView(crosslink);
                                                isCrossLinkAdded = true;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Without likeBefore, recipe paragraphs use the advice or step
                                // layout and skip ad placement; other article types still use
                                // createParagraph.
                                if (mArticle.getType() == ArticleType.RECIPE) {
                                    if (isAdvices) {
                                        viewToAdd = createRecipeAdviceParagraph(itemsLayout.getContext(), item.getText());
                                    } else {
                                        viewToAdd = createRecipeStepParagraph(itemsLayout.getContext(), item.getText());
                                    }
                                } else {
                                    viewToAdd = createParagraph(itemsLayout, item, item.getLevel(), likeBefore);
                                }
                            }

                            break;
                        case YOUTUBE:
                        case VIDEO_FENBELIX:
                        case DAILYMOTION:
                        case BRIGHTCOVE:
                            // Media items are shown when the user is not blocked, or while the
                            // paywall has not been reached. Under character gating, a blocked user
                            // gets none of them.
                            if (!mIsPremiumBlocked || (paywallBlock && paywall == 0))
                                viewToAdd = createVideo(itemsLayout, item);
                            break;
                        case FREE_HTML:
                        case IDALGO:
                        case OPTA:
                        case TABLE:
                        case TWEET:
                        case FACEBOOK:
                        case INSTAGRAM:
                            // Each of these embed types goes through createWebView; tweet,
                            // Facebook and Instagram are flagged for dark mode.
                            if (!mIsPremiumBlocked || (paywallBlock && paywall == 0))
                                viewToAdd = createWebView(itemsLayout, item, item.getType() == BodyItemType.TWEET || item.getType() == BodyItemType.FACEBOOK || item.getType() == BodyItemType.INSTAGRAM);
                            break;
                        case QUOTE:
                            if (!mIsPremiumBlocked || (paywallBlock && paywall == 0))
                                viewToAdd = createExergue(itemsLayout, item);
                            break;
                        case LINK:
                            // Links, like CTAs, also pass while the character count is under the
                            // limit, so a blocked reader still sees links placed inside the free
                            // part.
                            if (!mIsPremiumBlocked || (!paywallBlock && numberOfChars < likesLimit) || (paywallBlock && paywall == 0))
                                viewToAdd = createLink(itemsLayout, item);
                            break;
                        case LIST:
                            if (!mIsPremiumBlocked || (paywallBlock && paywall == 0))
                                viewToAdd = createList(itemsLayout, item);
                            break;
                        case DIVIDER:
                            if (!mIsPremiumBlocked || (paywallBlock && paywall == 0))
                                viewToAdd = createDivider(itemsLayout);
                            break;
                        case FRAME:
                            if (!mIsPremiumBlocked || (paywallBlock && paywall == 0))
                                viewToAdd = createEnc(itemsLayout, item);
                            break;
                        case FILE:
                            if (!mIsPremiumBlocked || (paywallBlock && paywall == 0))
                                viewToAdd = proceedWithFile(itemsLayout, item);
                            break;
                        case PRODUCT_BLOCK:
                            if (!mIsPremiumBlocked || (paywallBlock && paywall == 0))
                                viewToAdd = createProductBlock(itemsLayout, item);
                            break;
                        case QUIZ:
                            if (!mIsPremiumBlocked || (paywallBlock && paywall == 0))
                                viewToAdd = createQuz(itemsLayout, item);
                            break;
                        case VIDEO_WEBVIEW:
                            if (!mIsPremiumBlocked || (paywallBlock && paywall == 0))
                                viewToAdd = createWebViewUrl(itemsLayout, item);
                            break;
                        case SLIDE_SHOW:
                        case PHOTO:
                            if (!mIsPremiumBlocked || (paywallBlock && paywall == 0))
                                viewToAdd = createImageDiaporama(itemsLayout, item);
                            break;
                        case CTALINK:
                        case CTADEEPLINK:
                            // This if has no braces, so it governs the whole if/else that follows.
                            if (!mIsPremiumBlocked || (!paywallBlock && numberOfChars < likesLimit) || (paywallBlock && paywall == 0))
                                if (mIsWelcomePack) {
                                    viewToAdd = createWelcomePackCtaLink(itemsLayout, item);
                                } else {
                                    viewToAdd = createCtaLink(itemsLayout, item);
                                }
                            break;
                        case TV_AUDIENCE:
                            if (!mIsPremiumBlocked || (paywallBlock && paywall == 0))
                                viewToAdd = createATV(itemsLayout, item);
                            break;
                    }

                    // The final gate adds the view unless a blocked user is already past the
                    // character limit and past the paywall. Views that already have a parent, such
                    // as cut paragraphs, are not added twice.
                    if (viewToAdd != null && (!mIsPremiumBlocked || numberOfChars < likesLimit || (paywallBlock && paywall == 0)) && viewToAdd.getParent() == null) {
                        itemsLayout.addView(viewToAdd);

                        // At most one placeholder is added per build call, for ARTICLE or FLASH
                        // only. After the first shown PARAGRAPH it is untagged, unless the
                        // cut-point branch added the tagged one first.
                        if ((mArticle.getType() == ArticleType.ARTICLE || mArticle.getType() == ArticleType.FLASH) && item.getType() == BodyItemType.PARAGRAPH && !isCrossLinkAdded) {
                            // placeholder for crosslinks after the first paragraph
                            View crosslink = LayoutInflater.from(itemsLayout.getContext()).inflate(R.layout.view_article_cross_link_placeholder, itemsLayout, false);
                            itemsLayout.addView(crosslink);
                            isCrossLinkAdded = true;
                        }
                    }
                }
                // Paywall articles return the item's remaining percentage, or 100 when no paywall
                // paragraph came through with likeBefore.
                if (paywallBlock) {
                    //paywall controlled by bodyItem type PARAGRAPH_WITH_PAYWALL.
                    return readPercent;
                } else {
                    // Example: 500 of 2000 characters shown gives 100 − 25 = 75. A fully shown
                    // body gives 0. With no paragraph characters, 0f / 0f is NaN, the cast gives
                    // 0, and the result is 100.
                    return 100 - (int) (((float) realNumberOfChars / (float) numberOfChars) * 100f);
                }
            }
            return 99;
        }
    }

    /**
     * Creates a selectable paragraph or header TextView and returns it without attaching it. When
     * likeBefore is set, it may first add ad blocks straight to viewGroup, so each ad lands above
     * this paragraph. It returns null on any failure, and build then skips the item.
     */
    public TextView createParagraph(final ViewGroup viewGroup, BodyItem mParagraph, int mParagraphType, boolean likeBefore) {
        try {
            if (UtilsBase.isNetworkAvailable(viewGroup.getContext()) && CommonsBase.sConfiguration.isNexusEnable() && likeBefore) {
                // The first ad appears when the counter equals its configured position. Unlike the
                // second and third, it is also allowed for premium-ad users when the article
                // permits ads for premium users.
                if ((AdsUtils.canShowAds() && mArticle.canDisplayAds() || AdsUtils.isPremiumAds() && mArticle.canDisplayAdsForPremiumUsers()) && mParagraphsCounter == CommonsBase.sConfiguration.getArticleFirstBlocPosition() && !TextUtils.isEmpty(mBlockPageId)) {
                    createAdsBlock(viewGroup, mBlockPageId, 2, mArticle, mArticleFragment, 2);
                    mParagraphsCounter++;
                }
                // The second and third ads need regular ads to be allowed. Each inserted ad raises
                // the counter, so a later slot compares against a count that includes earlier ads.
                if (AdsUtils.canShowAds() && mArticle.canDisplayAds()) {
                    if (mParagraphsCounter == CommonsBase.sConfiguration.getArticleSecondBlocPosition() && !TextUtils.isEmpty(mBlockPage2Id)) {
                        createAdsBlock(viewGroup, mBlockPage2Id, 2, mArticle, mArticleFragment, 3);
                        mParagraphsCounter++;
                    }
                    if (mParagraphsCounter == CommonsBase.sConfiguration.getArticleThirdBlocPosition() && !TextUtils.isEmpty(mBlockPage3Id)) {
                        createAdsBlock(viewGroup, mBlockPage3Id, 2, mArticle, mArticleFragment, 4);
                        mParagraphsCounter++;
                    }
                }
            }

            String mParagraphText = mParagraph.getText();

            int headerLevel = NORMAL_TEXT;
            // Levels 1 and 2 both give MAIN_HEADER_TEXT. All non-normal levels share the header
            // layout and differ only in the multiplier test below.
            switch (mParagraphType) {
                case 1:
                    headerLevel = MAIN_HEADER_TEXT;
                    break;
                case 2:
                    headerLevel = MAIN_HEADER_TEXT;
                    break;
                case 3:
                    headerLevel = SIMPLE_HEADER_TEXT;
                    break;
            }

            // Only normal text counts. With a first position of 2, the ad goes in when the third
            // normal paragraph is created, after two were counted.
            if (headerLevel == NORMAL_TEXT) {
                mParagraphsCounter++;
            }

            final TextView paragraphText = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate((headerLevel != NORMAL_TEXT) ? R.layout.view_article_header : R.layout.view_article_paragraph, viewGroup, false);
            // Selection is enabled so that the custom action mode below can act on the selected
            // text.
            paragraphText.setTextIsSelectable(true);

            // Replaces the selection menu with a search entry and, when the article allows it, an
            // entry to report a mistake. Both act on the selected text and close the mode.
            paragraphText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                // Called when the action mode is created; startActionMode() was called
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Inflate a menu resource providing context menu items
                    menu.add(viewGroup.getResources().getString(R.string.article_menu_search));
                    if (mArticle != null && mArticle.canShowReportMistake(viewGroup.getContext())) {
                        menu.add(viewGroup.getResources().getString(R.string.article_signal_error_label_short));
                    }

                    return true;
                }

                // Called each time the action mode is shown. Always called after onCreateActionMode, but
                // may be called multiple times if the mode is invalidated.
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false; // Return false if nothing is done
                }

                // Called when the user selects a contextual menu item
                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // Menu items are matched by comparing their titles with the resource strings,
                    // because they were added without ids.
                    if (item.getTitle().toString().equals(viewGroup.getResources().getString(R.string.article_menu_search))) {
                        String temp = getSelectedText(paragraphText);

                        // An empty selection or a missing application interface closes the mode
                        // without opening search (target 13).
                        if (!TextUtils.isEmpty(temp) && viewGroup.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            Map<String, Object> optionsMap = new HashMap<>();
                            optionsMap.put("search", temp);
                            ((LeFenbelixApplicationInterface) viewGroup.getContext().getApplicationContext()).openActivity(viewGroup.getContext(), 13, optionsMap);
                        }
                        mode.finish(); // Action picked, so close the CAB
                        return true;
                    } else if (item.getTitle().toString().equals(viewGroup.getResources().getString(R.string.article_signal_error_label_short))) {
                        final String temp = getSelectedText(paragraphText);
                        if (!TextUtils.isEmpty(temp) && viewGroup.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            // Mistake reports need a fragment; without one, the mode simply
                            // closes.
                            if (!TextUtils.isEmpty(temp) && mArticleFragment != null) {
                                mArticleFragment.handleReportMistakeClick(temp);
                            }

                        }
                        mode.finish(); // Action picked, so close the CAB
                        return true;
                    } else {
                        return false;
                    }
                }

                // Called when the user exits the action mode
                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });

            int fontSize = UtilsBase.getFontSizeIndex(viewGroup.getContext());
            //if is Header we need add multiplier for it
            float headerMultiplied = 1f;
            if (headerLevel != NORMAL_TEXT) {
                headerMultiplied = ArticleDetailsCommons.TEXT_HEADER_MULTIPLIER;
            }
            // Size is the base size for the user's font index; headers are multiplied by
            // TEXT_HEADER_MULTIPLIER and normal paragraphs are not.
            paragraphText.setTextSize(CommonsBase.FONT_SIZES[fontSize][0] * headerMultiplied);
            paragraphText.setLineSpacing(UtilsBase.getLineSpacing(fontSize, paragraphText.getResources()), 1.0f);

            paragraphText.setLinksClickable(true);
            // Links are turned into ClickableSpans by applyStyleForLinks, and LinkMovementMethod
            // below makes them respond to taps.
            paragraphText.setText((applyStyleForLinks(viewGroup.getContext(), mParagraphText, false)), TextView.BufferType.SPANNABLE);
            paragraphText.setMovementMethod(LinkMovementMethod.getInstance());

            //for header
            if (headerLevel != NORMAL_TEXT) {
                // Headers are passed to the summary host with their raw text, which may still
                // contain HTML, together with the view.
                if (mSummaryHost != null) {
                    mSummaryHost.putSummaryHeader(mParagraphText, paragraphText);
                }
            }

            return paragraphText;
        } catch (Exception e) {
            if (viewGroup.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) viewGroup.getContext().getApplicationContext()).handleException(e);
            }
            return null;
        }
    }

    /**
     * Package-private static accessor that lets other classes in this package read the builder's
     * article without access to the private field.
     */
    static Article getArticle(ArticleBodyBuilder builder) {
        return builder.mArticle;
    }

    /**
     * Package-private static bridge to the private tab toggle, for code in this package that fills
     * the product block.
     */
    static void showProductBlockTab(ArticleBodyBuilder builder, View productView, boolean isNew) {
        builder.setProductBlockTabVisibility(productView, isNew);
    }

    /**
     * Accessors for the three ad block ids passed to the constructor.
     */
    public String getmBlockPage2Id() {
        return mBlockPage2Id;
    }

    public String getmBlockPage3Id() {
        return mBlockPage3Id;
    }

    public String getmBlockPageId() {
        return mBlockPageId;
    }
}

/*
 * Shows one section's home feed as cards in a RecyclerView, filled from a cursor loader that reads
 * the section's stored rows by category id. onLoadFinished rebuilds mItems from the rows, runs the
 * subclass hook, fills or inserts ad slots, drops event prompts that should not be offered, and
 * adds the favourites, rate-me and live TV cards before notifying the adapter. HPAdapter maps each
 * item type to a card id, picks a layout for it and binds it. Subclasses supply the layouts and
 * binding for a fixed set of card ids through getViewId, fillView and bindView. Nested adapters
 * draw the horizontal strips and reach fragment state through static accessors, while the
 * lifecycle methods run a one-second radio refresh, the error receiver, web view and ad
 * lifecycles, a single live-video player and indexing while visible.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import com.facebook.shimmer.ShimmerFrameLayout;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.data.BaseDownloadService;
import fr.fentefen.lefigarov3.data.model.Event;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import androidx.loader.app.LoaderManager;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.LinkProfile;
import fr.fentefen.lefigarov3.data.model.graphql.TopicFirstItem;
import fr.fentefen.lefigarov3.data.model.helper.SectionUpdate;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.work.GraphQLSectionWorker;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.music.common.MusicServiceConnection;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.fragments.helpers.HpFragmentContainer;
import fr.fentefen.lefigarov3.utils.MediaUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import java.util.HashMap;
import java.util.Map;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.taboola.android.api.TBPlacementRequest;
import com.taboola.android.api.TBRecommendationsRequest;
import com.taboola.android.api.TBRecommendationsResponse;
import com.taboola.android.api.TaboolaApi;
import fr.fentefen.lefigarov3.AdsCommons;
import fr.fentefen.lefigarov3.ArticleHpCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.LifecycleAdHandler;
import fr.fentefen.lefigarov3.data.model.TaboolaItem;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType;
import fr.fentefen.lefigarov3.data.model.graphql.OtherHpItemObject;
import fr.fentefen.lefigarov3.data.model.tags.Tag;
import fr.fentefen.lefigarov3.data.model.tags.TagFamily;
import fr.fentefen.lefigarov3.music.media.MusicService;
import fr.fentefen.lefigarov3.ui.fragments.helpers.SearchSentence;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.TaboolaUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import android.content.IntentFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Size;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import fr.fentefen.lefigarov3.data.AdsManager;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.model.SectionInfo;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleInternalType;
import fr.fentefen.lefigarov3.data.model.graphql.Category;
import fr.fentefen.lefigarov3.data.stats.OnePlusXStats;
import fr.fentefen.lefigarov3.helpers.BannerHostListener;
import fr.fentefen.lefigarov3.ui.views.CustomTypefaceSpan;
import fr.fentefen.lefigarov3.utils.ArticleUtils;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import androidx.annotation.NonNull;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.taboola.android.api.TBTextView;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile;
import fr.fentefen.lefigarov3.ui.activities.helper.SnackMessageSimplified;
import fr.fentefen.lefigarov3.utils.QCMUtils;
import fr.fentefen.lefigarov3.utils.RateMeUtils;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import android.widget.Switch;
import fr.fentefen.lefigarov3.data.work.GraphQLSearchAuthorWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLSearchChiefWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLSearchWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLTagWorker;
import fr.fentefen.lefigarov3.ui.views.LiveHostChild;
import com.airbnb.lottie.LottieComposition;
import fr.fentefen.lefigarov3.ui.activities.helper.FlashHost;
import fr.fentefen.lefigarov3.ui.activities.helper.MainActivityInterface;
import fr.fentefen.lefigarov3.ui.views.transformation.CircleTransform;

/**
 * One loader-callback implementation serves three loaders: the section's own id (category id plus
 * 3000), 11000 for flashes and 13000 for favourites. The Taboola callback stores or hides
 * recommendations, SectionUpdate lets other code redraw or remove one card type, and
 * OnePlusXHostListener receives the audience that every ad load reads.
 */
public abstract class HPFragment
        extends BaseFragment
        implements TBRecommendationRequestCallback,
        LoaderManager.LoaderCallbacks<Cursor>,
        SectionUpdate,
        OnePlusXHostListener
{
    /**
     * Section id read from the arguments or saved state. It sets the loader id and content URI,
     * the ad context and the screen parameters, and it chooses many per-section branches: search,
     * 'Ma une', main home page, video, topic and others.
     */
    protected long mCategoryId;
    /**
     * Card width in pixels: screen width minus a side margin on each side, set by
     * defineCardsMargin. Link images, Taboola thumbnails and the ad backfill scale are all sized
     * from it. Stays 0 until defineCardsMargin first runs with an activity attached.
     */
    protected int mImageWidth;

    /**
     * Hides the error banner and asks for fresh data. A HpFragmentContainer parent is asked to
     * download; otherwise the section worker is scheduled for this category. New rows reach the
     * screen only through the loader callback, not through this method.
     */
    private void makeDownload()
    {
        // The banner lives in the view, and the container path also needs the fragment to be
        // attached, so both must exist.
        if (getActivity() == null || getView() == null)
        {
            return;
        }
        getView().findViewById(R.id.hp_error_occured).setVisibility(View.GONE);
        // When the fragment sits inside a container, the container's makeDownload is called
        // instead of scheduling the worker for this category alone.
        if (getParentFragment() != null && getParentFragment() instanceof HpFragmentContainer)
        {
            ((HpFragmentContainer)getParentFragment()).makeDownload();
        }
        else
        {
            GraphQLSectionWorker.Companion.scheduleWork(mCategoryId, null, null);
        }
    }

    /**
     * The single live-video player. It is created when a live TV card attaches to the window, and
     * it is released when that card detaches or the view is destroyed. It is null at other times,
     * and every helper checks for that.
     */
    private VideoView videoView;
    /**
     * Stream URL stored by playVideo when a live TV card binds. prepareVideoView returns without
     * work while it is empty.
     */
    private String videoViewUrl;
    /**
     * Adapter of the Taboola strip. It is replaced each time a Taboola card view is created, and
     * it is notified when recommendations arrive or are reused from the cache.
     */
    private TaboolaAdapter mTaboolaAdapter = null;

    /**
     * Last playback state reported by the music service observer. It stays null until the first
     * state arrives.
     */
    private PlaybackStateCompat playbackStateCompat = null;
    /**
     * Connection to the music service, obtained in onActivityCreated. The podcast and radio
     * helpers treat it as absent while it or its transport controls are null.
     */
    private MusicServiceConnection musicServiceConnection = null;
    /**
     * Handler on the thread that created the fragment. The one-second radio tick is posted to it.
     */
    private final Handler handler = new Handler();
    /**
     * Posted by updateAndPost once a second while the fragment is started. onStop removes it,
     * which ends the chain.
     */
    private final Runnable runnable = this::updateAndPost;

    /**
     * Toggles podcast playback for the radio card. When the service reports playing, it stops.
     * Otherwise it registers the URL as a radio item and plays with the URL itself as the media
     * id. Nothing happens until the service connection and its transport controls exist.
     */
    private void playPodcast(String url)
    {
        if (musicServiceConnection == null || musicServiceConnection.getTransportControls() == null)
        {
            return;
        }
        if (playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING)
        {
            musicServiceConnection.getTransportControls().stop();
        }
        else
        {
            // The radio items are built for this URL first, and the play request below then uses
            // the same URL as its media id.
            MediaUtils.INSTANCE.buildRadioItems(url);
            musicServiceConnection.getTransportControls().playFromMediaId(url, null);
        }
    }

    /**
     * Points the live player at the stored stream URL. It returns quietly when there is no player
     * or no URL. Errors thrown while setting the URI go to the application's exception handler
     * instead of reaching the caller. It is called on resume, when a live card attaches, when a
     * URL arrives and when playback is toggled back on.
     */
    private void prepareVideoView()
    {
        if (videoView == null)
        {
            return;
        }
        if (TextUtils.isEmpty(videoViewUrl))
        {
            return;
        }
        // setVideoURI may throw for a bad URI or player state, so the call is wrapped to keep the
        // feed alive.
        try
        {
            videoView.setVideoURI(Uri.parse(videoViewUrl));
        }
        catch (Exception e)
        {
            // The exception is dropped when the application does not implement
            // LeFenbelixApplicationInterface.
            if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface)
            {
                ((LeFenbelixApplicationInterface) getActivity().getApplication()).handleException(e);
            }
        }
    }

    /**
     * Only pauses: the player stays attached, and onResume prepares it again with the same URL.
     */
    private void stopVideoView()
    {
        if (videoView != null)
        {
            videoView.pause();
        }
    }

    /**
     * Releases the player and clears the field, so later stop and prepare calls do nothing until
     * createAndAttachVideoView builds a new one.
     */
    private void releaseVideoView()
    {
        if (videoView != null)
        {
            videoView.release();
            videoView = null;
        }
    }

    /**
     * Opens a tapped article according to its type. Stories, topics, lives and every other type
     * each go to their own screen code with their own parameter map. The partner stat is sent
     * before anything opens. Nothing happens when there is no activity or when the application
     * does not implement LeFenbelixApplicationInterface.
     */
    private void proceedWithArticleClick(ArticleBase article)
    {
        if (getActivity() == null || !(getActivity().getApplication() instanceof LeFenbelixApplicationInterface))
        {
            return;
        }
        // Sent first, so the stat is recorded whichever screen opens.
        sendPartnerActionEvent(article);

        switch (article.getType())
        {
            // Stories open screen code 10 with the story URL and title.
            case STORY:
                Map<String, Object> storyParams = new HashMap<>();
                storyParams.put("gazette_url", article.getUrl());
                storyParams.put("gazette_title", article.getTitle());
                ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 10, storyParams);
                break;

            // Topics open screen code 9 on the TOPIC category, carrying the article URL, a NEWS
            // ranking and the title as label.
            case TOPIC:
                Map<String, Object> topicParams = new HashMap<>();
                topicParams.put("category_id", GraphQLCategories.TOPIC);
                topicParams.put("url", article.getUrl());
                topicParams.put("type_ranking", "NEWS");
                topicParams.put("label", article.getTitle());
                ((LeFenbelixApplicationInterface) getContext().getApplicationContext()).openActivity(getContext(), 9, topicParams);
                return;
            // Lives that are eligible for live posts open like ordinary articles. The other lives
            // open their URL with tracking query parameters appended, as a 'liveEvent'.
            case LIVE:
                if (article.isLivePostEligible())
                {
                    // Same parameters as the default branch: this section's id, the article id,
                    // the section's article id list read from the database, and a start index of
                    // 0.
                    Map<String, Object> articleParams = new HashMap<>();
                    articleParams.put("category_id", mCategoryId);
                    articleParams.put("article_id", article.getId());
                    articleParams.put("articles", getArticlesToOpen());
                    articleParams.put("article_from", 0);
                    ((LeFenbelixApplicationInterface) getContext().getApplicationContext()).openActivity(getContext(), 4, articleParams);
                }
                else
                {
                    Map<String, Object> liveParams = new HashMap<>();
                    liveParams.put("url", article.getUrl() + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr");
                    liveParams.put("type", "liveEvent");
                    ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 3, liveParams);
                }
                break;

            default:
                // Every other type opens screen code 4. The article list comes from
                // ArticleDirectDatabase for this section, so the list follows the database, not
                // mItems.
                Map<String, Object> defaultParams = new HashMap<>();
                defaultParams.put("category_id", mCategoryId);
                defaultParams.put("article_id", article.getId());
                defaultParams.put("articles", getArticlesToOpen());
                defaultParams.put("article_from", 0);
                ((LeFenbelixApplicationInterface) getContext().getApplicationContext()).openActivity(getContext(), 4, defaultParams);
                return;
        }
    }

    /**
     * Redraws the radio cards now and posts itself again one second later. The tick continues
     * until onStop removes the runnable. Each call to this method starts its own chain.
     */
    private void updateAndPost() {
        handleProgress();
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Sends a partner stat only for articles and topics that have partner text and only while an
     * activity is attached. The type is recorded as 'dossier' for topics and 'article' otherwise.
     * The location is 'selection' in the premium section and 'HP' everywhere else.
     */
    private void sendPartnerActionEvent(ArticleBase article)
    {
        if (article == null || TextUtils.isEmpty(article.getPartnerText()) || (article.getType() != ArticleType.ARTICLE && article.getType() != ArticleType.TOPIC) || getActivity() == null)
        {
            return;
        }
        String what = article.getType() == ArticleType.TOPIC ? "dossier" : "article";

        Map<String, Object> stat = new HashMap<>();
        stat.put("article_title", article.getShareTitle());
        stat.put("location", mCategoryId == GraphQLCategories.PREMIUM ? "selection" : "HP");
        stat.put("type", what);
        stat.put("graphql_id", article.getId());
        StatsManager.handleStat(getActivity(), 90024, stat);
    }

    /**
     * Binds one favourite card: the HTML title, then an image sized from the root's layout params
     * when the article has an image URL. Tapping the card opens screen code 6 on the FAVOURITES
     * category by the article URL, with a start index of 0.
     */
    private void proceedWithFavouriteArticle(View root, ArticleBase article)
    {
        if (root == null || article == null)
        {
            return;
        }
        ((TextView) root.findViewById(R.id.title)).setText(Html.fromHtml(article.getTitle()));
        if (article != null && article.getImage() != null && !TextUtils.isEmpty(article.getImage().getUrl()))
        {
            // The card's layout width and height set the requested image size, so fixed-size
            // favourite layouts get an image at their exact size.
            String imageUrl = UtilsBase.buildImageUrl(article.getImage().getUrl(), root.getLayoutParams().width, root.getLayoutParams().height, false, false);
            UtilsBase.setImage(root.findViewById(R.id.image), imageUrl, true);
        }
        root.findViewById(R.id.clickable).setOnClickListener(view ->
        {
            if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface)
            {
                Map<String, Object> extras = new HashMap<>();
                extras.put("category_id", GraphQLCategories.FAVOURITES);
                extras.put("article_url", article.getUrl());
                extras.put("article_from", 0);
                ((LeFenbelixApplicationInterface) getContext().getApplicationContext()).openActivity(getContext(), 6, extras);
            }
        });
    }

    /**
     * Binds the topic header card: the title, an optional main image with credit and caption, a
     * subtitle with clickable links, and optional top and middle partner blocks. The info text and
     * the background change when any partner block is shown. Layout variants differ, so most views
     * are looked up and null-checked before use.
     */
    private void proceedWithFirstTopic(View root, TopicFirstItem article)
    {
        if (root == null || article == null)
        {
            return;
        }
        ((TextView) root.findViewById(R.id.title)).setText(Html.fromHtml(article.getTitle()));
        // Set when a top or middle partner block is shown; switches the info text, size and background.
        boolean hasPartner = false;
        if (article != null && article.getMedia() != null && article.getMedia().getImage() != null && !TextUtils.isEmpty(article.getMedia().getImage().getUrl()))
        {
            root.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
            // Requested at screen width and a 1.78 ratio. For example, a 1080 px screen asks for
            // 1080 by 606, since 1080 / 1.78 is truncated to 606.
            UtilsBase.setImage(root.findViewById(R.id.image), UtilsBase.buildImageUrl(article.getMedia().getImage().getUrl(), UtilsBase.getScreenWidth(getActivity()), (int) (UtilsBase.getScreenWidth(getActivity()) / 1.78F), false, false), true);
            // Tapping the image opens screen code 16 with the image URL, caption and credit.
            root.findViewById(R.id.image_clickable).setOnClickListener(view ->
            {
                if (getActivity() != null && getActivity().getApplicationContext() instanceof LeFenbelixApplicationInterface)
                {
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("url", article.getMedia().getImage().getUrl());
                    extras.put("legend", article.getMedia().getCaption());
                    extras.put("copyright", article.getMedia().getCredit());
                    ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), 16, extras);
                }
            });
            // A layout has either a single credit view or a credit layout holding credit and
            // legend. The single view is checked first, and only one of the two is filled.
            if (root.findViewById(R.id.credit) != null)
            {
                // The credit is shown only when it is non-empty and SPECIAL_MADAME_CHANGES is off;
                // otherwise it is hidden.
                if (!TextUtils.isEmpty(article.getMedia().getCredit()) && !ArticleCommons.SPECIAL_MADAME_CHANGES)
                {
                    root.findViewById(R.id.credit).setVisibility(View.VISIBLE);
                    ((TextView) root.findViewById(R.id.credit)).setText(article.getMedia().getCredit());
                }
                else
                {
                    root.findViewById(R.id.credit).setVisibility(View.GONE);
                }
            }
            else if (root.findViewById(R.id.main_media_credit_layout) != null)
            {
                // The whole credit layout hides only when there is no credit and also no caption
                // or no legend view to show one in. For example, a caption with no legend view and
                // no credit hides it.
                if (TextUtils.isEmpty(article.getMedia().getCredit()) && (TextUtils.isEmpty(article.getMedia().getCaption()) || root.findViewById(R.id.main_media_legend) == null))
                {
                    root.findViewById(R.id.main_media_credit_layout).setVisibility(View.GONE);
                }
                else
                {
                    root.findViewById(R.id.main_media_credit_layout).setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(article.getMedia().getCredit()))
                    {
                        root.findViewById(R.id.main_media_credit).setVisibility(View.VISIBLE);
                        ((TextView) root.findViewById(R.id.main_media_credit)).setText(article.getMedia().getCredit());
                    }
                    else
                    {
                        root.findViewById(R.id.main_media_credit).setVisibility(View.GONE);
                    }

                    if (root.findViewById(R.id.main_media_legend) != null)
                    {
                        if (!TextUtils.isEmpty(article.getMedia().getCaption()))
                        {
                            root.findViewById(R.id.main_media_legend).setVisibility(View.VISIBLE);
                            ((TextView) root.findViewById(R.id.main_media_legend)).setText(article.getMedia().getCaption());
                        }
                        else
                        {
                            root.findViewById(R.id.main_media_legend).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        else
        {
            root.findViewById(R.id.image_layout).setVisibility(View.GONE);
        }

        // The subtitle goes through the application's link styling and a LinkMovementMethod, so
        // its links can be tapped. When the application does not implement the interface, the view
        // is made visible but keeps its old text.
        if (!TextUtils.isEmpty(article.getSubTitle()))
        {
            root.findViewById(R.id.subTitle).setVisibility(View.VISIBLE);
            if (getActivity().getApplicationContext() instanceof LeFenbelixApplicationInterface)
            {
                ((TextView) root.findViewById(R.id.subTitle)).setText(((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).applyStyleForLinks(article.getSubTitle(), false));
                ((TextView) root.findViewById(R.id.subTitle)).setLinksClickable(true);
                ((TextView) root.findViewById(R.id.subTitle)).setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        else
        {
            root.findViewById(R.id.subTitle).setVisibility(View.GONE);
        }
        // Each partner block is optional in the layout. A block shows only when its partner object
        // has text, and either block sets hasPartner.
        if (root.findViewById(R.id.topic_partner_top) != null)
        {
            if (article.getPartnerTop() != null && !TextUtils.isEmpty(article.getPartnerTop().getText()))
            {
                hasPartner = true;
                root.findViewById(R.id.topic_partner_top).setVisibility(View.VISIBLE);
                ((TextView) root.findViewById(R.id.topic_partner_top)).setText(article.getPartnerTop().getText());
            }
            else
            {
                root.findViewById(R.id.topic_partner_top).setVisibility(View.GONE);
            }
        }

        if (root.findViewById(R.id.topic_partner_middle_layout) != null)
        {
            if (article.getPartnerMiddle() != null && !TextUtils.isEmpty(article.getPartnerMiddle().getText()))
            {
                hasPartner = true;
                root.findViewById(R.id.topic_partner_middle_layout).setVisibility(View.VISIBLE);
                ((TextView) root.findViewById(R.id.topic_partner_middle)).setText(article.getPartnerMiddle().getText());
                // The partner image is requested at the partner-image height with width 0 and is
                // loaded without placeholder handling. It is tappable only when the partner has a
                // link.
                if (!TextUtils.isEmpty(article.getPartnerMiddle().getImage()))
                {
                    UtilsBase.setImage(root.findViewById(R.id.topic_partner_middle_image), UtilsBase.buildImageUrl(article.getPartnerMiddle().getImage(), 0, getResources().getDimensionPixelSize(R.dimen.hp_topic_partner_image_height), true, true), false);
                    if (!TextUtils.isEmpty(article.getPartnerMiddle().getLink()))
                    {
                        root.findViewById(R.id.topic_partner_middle_image).setOnClickListener(view -> openPartnerLink(article, view));
                    }
                }
            }
            else
            {
                root.findViewById(R.id.topic_partner_middle_layout).setVisibility(View.GONE);
            }
        }

        // Partner presence picks both the text and its size. A non-empty header then replaces the
        // text but keeps the size chosen from the partner check.
        if (root.findViewById(R.id.topic_info) != null)
        {
            ((TextView) root.findViewById(R.id.topic_info)).setText(hasPartner ? R.string.topic_partner_info : R.string.topic_info);
            ((TextView) root.findViewById(R.id.topic_info)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(hasPartner ? R.dimen.default_text_big_size : R.dimen.text_small_medium_size));
            if (!TextUtils.isEmpty(article.getHeader()))
            {
                ((TextView) root.findViewById(R.id.topic_info)).setText(Html.fromHtml(article.getHeader()));
            }
        }
        // Partner presence also picks the background color when the layout has a background view.
        if (root.findViewById(R.id.topic_background) != null)
        {
            root.findViewById(R.id.topic_background).setBackgroundColor(UtilsBase.getColor(getResources(), hasPartner ? R.color.topic_first_partner_background : R.color.topic_first_background));
        }
    }

    /**
     * Binds a plain link card into the same layouts that articles use. It fills the title, an
     * optional subtitle and an optional image, and sets a click that hands the URL to any app that
     * handles a view intent. Every article-only decoration the layout may hold is then hidden,
     * because a recycled card may still show an article's badges.
     */
    private void proceedWithLink(View root, LinkProfile link)
    {
        if (root == null || link == null)
        {
            return;
        }
        // Always GONE here; it is applied to every article-only view below.
        int visibility = View.GONE;
        if (root.findViewById(R.id.title) != null)
        {
            root.findViewById(R.id.title).setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(R.id.title)).setText(Html.fromHtml(link.getTitle()));
        }
        if (root.findViewById(R.id.subTitle) != null)
        {
            if (!TextUtils.isEmpty(link.getSubTitle()))
            {
                root.findViewById(R.id.subTitle).setVisibility(View.VISIBLE);
                ((TextView) root.findViewById(R.id.subTitle)).setText(Html.fromHtml(link.getSubTitle()));
            }
            else
            {
                root.findViewById(R.id.subTitle).setVisibility(View.GONE);
            }
        }
        // The image is handled only when the layout has one; the image layout around it follows
        // its visibility.
        if (root.findViewById(R.id.image) != null)
        {
            if (!TextUtils.isEmpty(link.getImageUrl()))
            {
                if (root.findViewById(R.id.image_layout) != null)
                {
                    root.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
                }
                root.findViewById(R.id.image).setVisibility(View.VISIBLE);

                String imageUrl = link.getImageUrl();
                // The size comes from the first fixed dimension found. With a fixed root height,
                // that height is used, and the width is the image view's height times 1.78. With a
                // fixed image width, that width is used, and the height is the width / 1.78.
                // Otherwise mImageWidth is used the same way. For example, mImageWidth 1000 asks
                // for 1000 by 561.
                if (root.getLayoutParams().height > 0)
                {
                    imageUrl = UtilsBase.buildImageUrl(link.getImageUrl(), (int) (root.findViewById(R.id.image).getLayoutParams().height * 1.78F), root.getLayoutParams().height, false, false);
                }
                else if (root.findViewById(R.id.image).getLayoutParams().width > 0)
                {
                    imageUrl = UtilsBase.buildImageUrl(link.getImageUrl(), root.findViewById(R.id.image).getLayoutParams().width, (int) (root.findViewById(R.id.image).getLayoutParams().width / 1.78F), false, false);
                }
                else
                {
                    imageUrl = UtilsBase.buildImageUrl(link.getImageUrl(), mImageWidth, (int) (mImageWidth / 1.78F), false, false);
                }
                UtilsBase.setImage(root.findViewById(R.id.image), imageUrl, true);
            }
            else
            {
                if (root.findViewById(R.id.image_layout) != null)
                {
                    root.findViewById(R.id.image_layout).setVisibility(View.GONE);
                }
                root.findViewById(R.id.image).setVisibility(View.GONE);
            }
        }

        // Tapping opens the link URL through Intent.ACTION_VIEW with FLAG_ACTIVITY_MULTIPLE_TASK,
        // whichever app handles it. Nothing happens when the application does not implement
        // LeFenbelixApplicationInterface.
        root.findViewById(R.id.clickable).setOnClickListener(view ->
        {
            if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface)
            {
                Intent targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl()));
                targetIntent.setAction(Intent.ACTION_VIEW);
                int flags = 0;
                flags |= Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
                targetIntent.setFlags(flags);
                getActivity().startActivity(targetIntent);
            }
        });

        // Each of these views exists only in some layouts, so each is null-checked before being
        // hidden.
        if (root.findViewById(R.id.section) != null)
        {
            root.findViewById(R.id.section).setVisibility(visibility);
        }

        if (root.findViewById(R.id.video_length) != null)
        {
            root.findViewById(R.id.video_length).setVisibility(visibility);
        }

        if (root.findViewById(R.id.partner_header) != null)
        {
            root.findViewById(R.id.partner_header).setVisibility(visibility);
        }

        if (root.findViewById(R.id.image_recipe) != null)
        {
            root.findViewById(R.id.image_recipe).setVisibility(visibility);
        }

        if (root.findViewById(R.id.image_flipper) != null)
        {
            root.findViewById(R.id.image_flipper).setVisibility(visibility);
        }

        if (root.findViewById(R.id.media) != null)
        {
            root.findViewById(R.id.media).setVisibility(visibility);
        }

        if (root.findViewById(R.id.section_layout) != null)
        {
            root.findViewById(R.id.section_layout).setVisibility(visibility);
        }

        if (root.findViewById(R.id.partner) != null)
        {
            root.findViewById(R.id.partner).setVisibility(visibility);
        }

        if (root.findViewById(R.id.hot) != null)
        {
            root.findViewById(R.id.hot).setVisibility(visibility);
        }

        if (root.findViewById(R.id.read_frame) != null)
        {
            root.findViewById(R.id.read_frame).setVisibility(visibility);
        }

        if (root.findViewById(R.id.article_type_layout) != null)
        {
            root.findViewById(R.id.article_type_layout).setVisibility(visibility);
        }

        if (root.findViewById(R.id.recipe_layout) != null)
        {
            root.findViewById(R.id.recipe_layout).setVisibility(visibility);
        }
    }

    /**
     * Redraws the Taboola strip from mTaboolaItems. It does nothing until a Taboola card view has
     * created the adapter.
     */
    private void proceedWithTaboolaItems()
    {
        if (mTaboolaAdapter != null)
        {
            mTaboolaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a Firebase App Indexing view action for this section. When getAction returns null,
     * nothing is started.
     */
    private void startIndexing()
    {
        Action action = getAction();
        if (action != null)
        {
            FirebaseUserActions.getInstance(getContext()).start(action);
        }
    }

    /**
     * Ends an action rebuilt from the same category name and URL as the one startIndexing began.
     */
    private void stopIndexing()
    {
        Action action = getAction();
        if (action != null)
        {
            FirebaseUserActions.getInstance(getContext()).end(action);
        }
    }

    /**
     * Item types that an inserted card must not land in front of. getPossibleItemPosition moves an
     * insertion point past any run of these types, so ensemble runs and event items are not split
     * by a favourites or rate-me card.
     */
    protected static final List<HPItemType> ITEMS_BEFORE_NOT_DIVIDING = new ArrayList<>(Arrays.asList(HPItemType.ENSEMBLE_NORMAL_ITEM,
            HPItemType.ENSEMBLE_MORE_ITEMS, HPItemType.EVENT_NORMAL));

    /**
     * The feed as the adapter sees it. It is rebuilt from the main cursor on every load, then
     * edited in place by the insert and remove steps and by ensemble expansion. Every change must
     * be followed by an adapter notification, because the adapter reads this list directly.
     */
    protected List<HPItem> mItems = new ArrayList<>();
    /**
     * Set in onCreateView when search tags were drawn. resetView uses it to choose between the tag
     * list and its empty state.
     */
    private boolean mIsThereAnyHotTagsToShow = false;
    /**
     * Recommendations for the named placement, set by onRecommendationsFetched. onBindTaboola
     * reuses them while they are younger than 30 minutes.
     */
    private List<TaboolaItem> mTaboolaItems = null;
    /**
     * Time of the last non-empty Taboola response, in milliseconds since the epoch. It stays 0
     * until one arrives.
     */
    private long mTaboolaResponseTime = 0;
    /**
     * Set in onActivityCreated from the shared layout; null before that.
     */
    protected RecyclerView mRecyclerView;
    /**
     * Created in onActivityCreated. Several methods use it without a null check, so they must run
     * after that call.
     */
    protected HPAdapter mAdapter;
    /**
     * Found in handleSwipeRefreshLayout during onCreateView; the main loader stops its spinner on
     * each load.
     */
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Passed to every ad load, resumed in onStart, paused in onStop and destroyed in
     * onDestroyView.
     */
    private LifecycleAdHandler mLifecycleAdHandler = new LifecycleAdHandler();
    /**
     * Set once a loaded feed holds a FLASH item. Only after that does onCreateLoader build loader
     * 11000 and onLoadFinished accept its cursor.
     */
    private boolean mFlashesSection = false;
    /**
     * Whether the fragment is on screen. It comes from the arguments, the saved state or
     * setFragmentVisible, and it decides whether indexing starts in onActivityCreated.
     */
    private boolean mIsFragmentVisible;

    /**
     * View ids of the three slots in the flash card. Their count is also the row limit of the
     * flash query.
     */
    private static final int[] FLASH_ARTICLES = new int[]{R.id.flash_1, R.id.flash_2, R.id.flash_3};
    /**
     * Parameters sent with every live-video stat. onCreateView resets them to a fixed video type,
     * and playVideo adds the stream URL.
     */
    private Map<String, Object> videoStats = new HashMap<>();

    /**
     * Empties the feed, redraws it and shows the loading state. It does nothing at all before the
     * adapter exists, so mItems is left unchanged in that case.
     */
    public void clearItems() {
        if (mAdapter != null) {
            mItems.clear();
            mAdapter.notifyDataSetChanged();
            resetView();
        }
    }

    /**
     * Removes event-prompt items that should not be offered. An EVENT_PUSH item stays only when it
     * has a remote id, the event is known in ArticleCommons.sEvents, the event is ongoing now, and
     * the user has not yet subscribed to it. Other item types are never touched, and nothing
     * changes without an activity.
     */
    protected void formatEvents(){
        if(getActivity() != null) {
            List<HPItem> hpItemsToRemove = new ArrayList<>();
            Set<String> eventsSubscribed = null;
            for (HPItem hpItem : mItems) {
                if (HPItemType.EVENT_PUSH.equals(hpItem.getType())) {
                    if(eventsSubscribed == null){
                        // Read at most once per call, on the first EVENT_PUSH item, so a feed
                        // without event prompts never opens the preferences.
                        eventsSubscribed = new TreeSet<>(getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getStringSet("com.fenbelix.tvmag.fr.settings.events_subscribed", new TreeSet<String>()));
                    }
                    if (!(!TextUtils.isEmpty(hpItem.getRemoteId()) && ArticleCommons.sEvents.get(hpItem.getRemoteId()) != null && ArticleCommons.sEvents.get(hpItem.getRemoteId()).isCurrentlyOngoing() && !eventsSubscribed.contains(hpItem.getRemoteId()))) {
                        hpItemsToRemove.add(hpItem);
                    }
                }
            }

            // Removal waits until the scan is done, because removing inside the for-each loop
            // would throw ConcurrentModificationException.
            for (HPItem hpItem : hpItemsToRemove) {
                mItems.remove(hpItem);
            }
        }
    }

    /**
     * Prepares the ad slots. In normal sections, the server's AD_SLOT items get block ids and
     * formats in turn, or are removed when ads cannot show, and TABOOLA_AD items are dropped
     * unless ads are enabled and the user is not premium. The two 'Ma une' sections have no server
     * slots, so slots are inserted at a configured first index and then every period.
     */
    protected void addAds() {
        String contextRemoteId = AdsUtils.getCategoryAdsId(mCategoryId);

        if(CommonsBase.IS_PREPROD){
            contextRemoteId = "lefigaro_test-accueil";
        }

        // Each configured ad id has one block id and one format. Tablets use value 1 for every
        // entry, and phones use 2, 3 and 4 in order. The third entry is filled only when there are
        // more than two ids. Each value from the second array is stored in its slot's
        // OtherHpItemObject, and proceedWithAd reads it back as the ad format.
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

        // Normal sections only adjust slots that the server already placed in the feed.
        if (mCategoryId != GraphQLCategories.MA_UNE_GRID && mCategoryId != GraphQLCategories.MA_UNE_LIST) {
            List<HPItem> hpItemsToRemove = new ArrayList<>();
            int nexusIndex = 0, nexusArraysIndex;
            for (HPItem hpItem : mItems) {
                /* Format Ads */
                if (hpItem.getType() == HPItemType.AD_SLOT) {
                    // Checked for every slot. When ads cannot show or the ad provider is off in
                    // the configuration, each slot goes to the removal list instead.
                    boolean doesWeActuallyNeedAds = AdsUtils.canShowAds() && (CommonsBase.sConfiguration.isNexusEnable());
                    if (doesWeActuallyNeedAds) {
                        // Slots take ids in turn. With 3 ids, slots 0, 1 and 2 use entries 0, 1
                        // and 2, and the fourth slot wraps to entry 0 because 3 % 3 is 0.
                        nexusArraysIndex = nexusIndex % AdsCommons.sNumberOfHpAdsIds;
                        hpItem.setRemoteId(adsRemoteIds[nexusArraysIndex]);
                        hpItem.setOtherHpItemObject(new OtherHpItemObject(null, null, false, adsPositions[nexusArraysIndex], null));
                        nexusIndex++;
                    } else {
                        hpItemsToRemove.add(hpItem);
                    }
                }
                // Taboola items stay only when ads are enabled and the user is not premium; in any
                // other case they are removed.
                if(!(CommonsBase.ADS_ENABLED && !UtilsBase.isPremium()) && hpItem.getType() == HPItemType.TABOOLA_AD){
                    hpItemsToRemove.add(hpItem);
                }
            }

            // Removed after the loop, which avoids modifying the list while the for-each walks it.
            mItems.removeAll(hpItemsToRemove);

        } else if (CommonsBase.sConfiguration.getAdHpPositionFirst() > 0 && CommonsBase.sConfiguration.getAdHpPositionPeriod() > 1 && (CommonsBase.sConfiguration.isNexusEnable()) && AdsUtils.canShowAds()) {
            /* Insert an ad slot periodically */
            int idx = CommonsBase.sConfiguration.getAdHpPositionFirst();
            // Counts inserted slots, so each new slot takes the next ad id in turn. The period
            // must be above 1: with 1, each insertion would grow the list as fast as idx advances,
            // and the loop below would not end.
            int nexusIndex = 0;
            // Indexes are measured in the growing list. For example, first index 3 and period 5 on
            // 10 items puts slots at 3 and 8. The list is then 12 long, so the next index, 13,
            // stops the loop.
            while (idx < mItems.size()) {
                int nexusArraysIndex = nexusIndex % AdsCommons.sNumberOfHpAdsIds;
                mItems.add(idx, new HPItem(HPItemType.AD_SLOT, null, null, null, null, adsRemoteIds[nexusArraysIndex], new OtherHpItemObject(null, null, false, adsPositions[nexusArraysIndex], null)));
                idx += CommonsBase.sConfiguration.getAdHpPositionPeriod();
                nexusIndex++;
            }

        }
    }

    /**
     * Returns the first index at or after position whose item is not in ITEMS_BEFORE_NOT_DIVIDING;
     * a null item or the end of the list also stops the scan. Both counters move together, so the
     * result is the final index. For example, types [FIRST, ENSEMBLE_NORMAL_ITEM,
     * ENSEMBLE_MORE_ITEMS, NORMAL] scanned from 1 give 3. The result can equal the list size.
     */
    protected int getPossibleItemPosition(int position) {
        int wishPosition = position;
        while (position < mItems.size() && (mItems.get(position) != null) && ITEMS_BEFORE_NOT_DIVIDING.contains(mItems.get(position).getType())) {
            position++;
            wishPosition++;
        }
        return wishPosition;
    }

    /**
     * Index of the first item of that type. It returns -1 when no item has the type or when the
     * type is null.
     */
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

    /**
     * Search, recipe search and daily news get no pull-to-refresh and no refresh-button listener.
     * Every other section refreshes through makeDownload, both from the gesture and from the error
     * banner's button.
     */
    protected void handleSwipeRefreshLayout(View rootView) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.srl_main);
        // Both the field and the local name point to the same layout, so disabling through the
        // local disables the field's layout too.
        SwipeRefreshLayout swipeRefreshLayout = mSwipeRefreshLayout;
        if (mCategoryId == GraphQLCategories.SEARCH || mCategoryId == GraphQLCategories.SEARCH_RECIPE || mCategoryId == GraphQLCategories.DAILY_NEWS) {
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

    /**
     * Removes only the first item of that type, with an animated removal notification. mAdapter
     * must already exist when a matching item is found.
     */
    protected void hideSection(HPItemType hpItemType) {
        if (hpItemType != null) {
            int position = getPositionOfHPItemType(hpItemType);
            if (position >= 0) {
                mItems.remove(position);
                mAdapter.notifyItemRemoved(position);
            }
        }
    }

    /**
     * Builds the list and its adapter, starts indexing when the fragment is visible, and shows the
     * loading state. It also creates the error receiver, subscribes to the music service's
     * now-playing and playback state, and starts the section loader. onStart registers the
     * receiver created here, so this call must come first.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a view, the adapter stays null, and later notifications in onLoadFinished would
        // fail.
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

        // Registered in onStart and unregistered in onStop, so errors are shown only while the
        // fragment is started.
        mFeedbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only errors for this section's category show the banner; other sections'
                // broadcasts are ignored.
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
        // Both observers are bound to the view lifecycle owner, so they stop with the view. Each
        // new state redraws the radio cards.
        musicServiceConnection.getNowPlaying().observe(getViewLifecycleOwner(), (mediaMetadataCompat) -> onNowPlayingChanged(mediaMetadataCompat));
        musicServiceConnection.getPlaybackState().observe(getViewLifecycleOwner(), (playbackStateCompat) -> onPlaybackStateChanged(playbackStateCompat));

        // initLoader reuses a loader that already has this id and delivers its last cursor again,
        // so a recreated view is refilled without a new query.
        LoaderManager.getInstance(this).initLoader(getLoaderId(), null, this);
    }

    /**
     * Reuses recommendations younger than 30 minutes. When consent does not allow ads, it also
     * only redraws whatever it holds. Otherwise it requests 4 'mix' thumbnails for this section's
     * URL, and the callbacks below store or hide the result. Each thumbnail is half the card width
     * by half of width / 1.7; for example, 1000 px cards ask for 500 by 294.
     */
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

    /**
     * A rotation changes the screen width, so the margins and mImageWidth are recomputed before
     * every card is redrawn with them.
     */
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
        // Loader ids: the section's own id reads this category's rows sorted by position. 11000
        // reads the first main-flash rows, but only after mFlashesSection is set. 13000 reads
        // favourites. Any other id, and 11000 before flashes are known, yields null.
        if (id == getLoaderId()) {
            return new CursorLoader(getActivity(), ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(mCategoryId), null, null, null, "position");
        } else if (id == 11000 && mFlashesSection) {
            // The row limit is appended to the sort-order string and equals the number of flash
            // slots, so at most three flashes are read.
            return new CursorLoader(getActivity(), ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(CommonsBase.MAIN_FLASH_CATEGORY_ID), null, null, null, "position LIMIT " + FLASH_ARTICLES.length);
        } else if (id == 13000) {
            // the favourites, newest first, each as a home page item (json_data) around its article
            return new CursorLoader(getActivity(), ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                    new String[]{"'{\"type\":\"FAVOURITE\",\"item\":{\"articleBase\":' || article_base || '}}' AS json_data"},
                    "favourite_timestamp > ? AND article_base != ''", new String[]{"0"}, "favourite_timestamp DESC");
        }
        // Reached for unknown ids and for 11000 before a FLASH item has been loaded.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every section uses the same layout; the differences between sections come from the
        // branches below and from the adapter.
        View rootView = inflater.inflate(R.layout.fragment_sections, container, false);

        // Runs before the offset below, which uses the refresh layout found here.
        handleSwipeRefreshLayout(rootView);

        // The two 'Ma une' sections keep the layout's own top margin; all others push the content
        // below the bars.
        if (mCategoryId != GraphQLCategories.MA_UNE_GRID && mCategoryId != GraphQLCategories.MA_UNE_LIST) {
            View newsLayout = rootView.findViewById(R.id.news_layout);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) newsLayout.getLayoutParams();
            // The offset is the activity margin, plus the status bar height when that bar is
            // transparent on KitKat and later, plus the toolbar height unless the top bar is solid
            // or the section has no bar. For example, 16 + 24 + 56 gives 96 px.
            int offset = getResources().getDimensionPixelSize(R.dimen.activity_margin);

            if (UtilsBase.hasKitKat() && ArticleHpCommons.HP_HAS_TRANSPARENT_STATUS_BAR) {
                offset = offset + UtilsBase.getStatusBarHeight(getActivity());
            }

            if (!ArticleHpCommons.HP_HAS_SOLID_TOP_BAR && !ArticleHpCommons.HP_CATEGORIES_WITHOUT_BAR.contains(mCategoryId)) {
                offset = offset + (int) getResources().getDimensionPixelSize(R.dimen.toolbar_default_height);
            }
            // The refresh spinner and the content use the same offset, so the spinner starts where
            // the list starts.
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, offset);
            layoutParams.topMargin = offset;
        }

        // Collects distinct tag names from every search tag family, keeping the families' order.
        if (mCategoryId == GraphQLCategories.SEARCH || mCategoryId == GraphQLCategories.SEARCH_RECIPE) {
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
            // Tags are drawn only inside a SearchSentence parent, which receives the tapped tag.
            // Otherwise the empty-tags view is shown.
            if (hotTags.size() > 0 && getParentFragment() != null && getParentFragment() instanceof SearchSentence) {
                mIsThereAnyHotTagsToShow = true;
                rootView.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.hot_tags_view).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.hot_tags_view_empty).setVisibility(View.GONE);

                ViewGroup hotTagsLayout = rootView.findViewById(R.id.hot_tags_layout);
                // Cleared first, so a recreated view does not stack a second set of tags.
                hotTagsLayout.removeAllViews();

                int idx = 0;
                for (String stringTag : hotTags) {
                    // At most 15 tags are inflated. The last tag drawn hides its separator: the
                    // 15th tag when there are more, otherwise the final one. For example, 4 tags
                    // hide the separator on the fourth, and 20 tags hide it on the fifteenth.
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

            // Inflated against the placeholder to get its layout params, then added by hand, since
            // attachToRoot is false.
            View searchNoResultView = inflater.inflate(R.layout.view_search_no_result, rootView.findViewById(R.id.search_no_result_layout), false);
            searchNoResultView.findViewById(R.id.reset_search).setOnClickListener((view) -> onResetSearchClicked(view));
            ((ViewGroup) rootView.findViewById(R.id.search_no_result_layout)).addView(searchNoResultView);
        }

        // Reset on each new view, so a URL from the previous view is dropped until the live card
        // binds again.
        videoStats.clear();
        videoStats.put("video_type", "TNT");

        return rootView;
    }

    /**
     * Created in onActivityCreated, registered in onStart and unregistered in onStop, for local
     * 'hp_download_error' broadcasts.
     */
    private BroadcastReceiver mFeedbackReceiver;

    /**
     * Tears down in order: web views receive state 3, ads are destroyed, indexing ends, and the
     * video player is released before the view goes away.
     */
    @Override
    public void onDestroyView() {
        handleWebViewLifecycle(3);
        mLifecycleAdHandler.destroy();
        setFragmentVisible(false);
        releaseVideoView();
        super.onDestroyView();
    }

    /**
     * Pauses the live player and passes state 2 to the flippers, so nothing animates or plays
     * while the fragment is paused.
     */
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
        // A failure removes the Taboola card from the feed. When there is an error object, a stat
        // with its text is sent, and Exception instances go to the application's exception
        // handler.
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
        // Keeps only this placement's items. A non-empty result is time-stamped and drawn; an
        // empty or missing result removes the card from the feed.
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
        // Finds every view tagged 'radio_tag' under the fragment view and redraws it. The flag is
        // passed on as handleSingleRadioView's stopped argument: onStop passes true to freeze the
        // cards, and every other caller passes false.
        if(getView() != null) {
            List<View> viewToUpdate = UtilsBase.getViewsByTag((ViewGroup) getView(), "radio_tag");
            for (View view: viewToUpdate) {
                handleSingleRadioView(view, isPlaying);
            }
        }
    }

    @Override
    public void onResume() {
        // Prepares the live player again with its stored URL and passes state 1 to the flippers,
        // undoing onPause.
        super.onResume();

        prepareVideoView();

        /* Resume the view flippers */
        handleViewFlipperLifecycle(1);
    }

    /**
     * True between onStart and onStop. The shimmer runs only while it is set.
     */
    private boolean mIsStarted = false;
    /**
     * Message queued by fragmentShouldDisplayToastOnStart. It is shown as a snack at the next
     * onStart and then cleared, so each message appears once.
     */
    private String mOnStartTextToast = null;

    /**
     * Audience received through setOnePlusXAudience. It is fetched at onStart while still null,
     * and each ad load reads it.
     */
    private Map<String, String> mOnePlusXAudience;

    @Override
    public void onStart() {
        // Starts the radio tick, wakes web views and ads, and recomputes margins. It then
        // downloads self-downloading sections whose data is older than 15 minutes, registers the
        // error receiver, syncs the shimmer, shows any queued message, and fetches the audience if
        // it is still missing.
        super.onStart();
        // Set before handleShimmerAnimation runs below, so the shimmer can start.
        mIsStarted = true;
        updateAndPost();
        updateRadioWidgetState(false);
        handleWebViewLifecycle(1);
        mLifecycleAdHandler.resume();
        defineCardsMargin();
        // Only sections listed as self-downloading check their age here. The age comes from the
        // in-memory section info when present, otherwise from the database. For example, an update
        // 16 minutes ago schedules a download, but 15 minutes 59 seconds does not, since toMinutes
        // truncates and the test is strictly greater than 15.
        if (ArticleHpCommons.HP_CATEGORIES_SELF_DOWNLOAD.contains(mCategoryId)) {
            SectionInfo sectionInfo = ArticleCommons.sSectionInfo.get(mCategoryId);
            long lastUpdateTimeStamp = sectionInfo != null ?
                    sectionInfo.getLastSectionDownloadTime() : ArticleDirectDatabase.getCategoryUpdated(getActivity(), mCategoryId);
            if (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastUpdateTimeStamp) > 15) {
                if (UtilsBase.isNetworkAvailable(getActivity())) {
                    GraphQLSectionWorker.Companion.scheduleWork(mCategoryId, null, null);
                } else {
                    // Offline, a toast with code 1 is shown and nothing is scheduled.
                    UtilsBase.showToast(getActivity(), 1);
                }
            }
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hp_download_error");
        // The receiver built in onActivityCreated listens only for 'hp_download_error'.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mFeedbackReceiver, intentFilter);
        handleShimmerAnimation();
        if (!TextUtils.isEmpty(mOnStartTextToast)) {
            showSnack(mOnStartTextToast);
            mOnStartTextToast = null;
        }
        // Fetched once per fragment instance; a later onStart skips it after the audience has
        // arrived.
        if (mOnePlusXAudience == null) {
            OnePlusXStats.INSTANCE.fetchAudience(getCategoryUrl(), this);
        }
    }

    @Override
    public void onStop() {
        // Mirrors onStart: clears the started flag, ends the radio tick, freezes radio cards,
        // unregisters the receiver, passes state 2 to web views, pauses ads and stops the shimmer.
        super.onStop();
        mIsStarted = false;
        handler.removeCallbacks(runnable);
        updateRadioWidgetState(true);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mFeedbackReceiver);
        handleWebViewLifecycle(2);
        mLifecycleAdHandler.pause();
        handleShimmerAnimation();
    }

    @Override
    protected void populateArguments(Bundle arguments) {
        // Reads the same two keys that saveState writes, so restoreState can reuse this method for
        // saved state.
        mCategoryId = arguments.getLong("category_id");
        mIsFragmentVisible = arguments.getBoolean("visible");
    }

    /**
     * Loads an ad into an AD_SLOT card. The backfill view is hidden and scaled so that a 300 dp
     * block on phones, or 320 dp on tablets, fills the card width minus both margins. For example,
     * 1080 - 2 × 48 = 984 px over 900 px gives a scale of about 1.09. When the ad fails, that view
     * shows a subscription offer; without a backfill view, the whole card disappears.
     */
    protected void proceedWithAd(View view, HPItem hpItem) {
        final int width = mImageWidth;
        final int widthMargins = CommonsBase.sIsTabletVersion ?
                getResources().getDimensionPixelSize(R.dimen.default_items_padding) :
                getResources().getDimensionPixelSize(R.dimen.activity_margin);
        // Card width less the side margin on each side; the margin is default padding on tablets
        // and the activity margin on phones.
        final int finalWidth = width - widthMargins * 2;
        if (hpItem.getType() == HPItemType.AD_SLOT) {
            if (view.findViewById(R.id.premium_info) != null) {
                View premium_info = view.findViewById(R.id.premium_info);
                premium_info.setVisibility(View.GONE);
                final float scale = (float) finalWidth / UtilsBase.dpToPx(getActivity(), CommonsBase.sIsTabletVersion ? 320.0F : 300.0F);
                premium_info.setScaleX(scale);
                premium_info.setScaleY(scale);
            }
            String categoryUrl = getCategoryUrl();
            // The slot's stored format is used when present; otherwise it defaults to 2.
            final int adsFormat = (
                    hpItem.getOtherHpItemObject() != null
                            && hpItem.getOtherHpItemObject().getAdsFormat() != null
            ) ? hpItem.getOtherHpItemObject().getAdsFormat() : 2;
            // Tablets request ad type 1 and phones type 2. The listener exposes the current
            // audience when the ad asks for it, so an audience that arrives late is still used.
            AdsManager.initializeAndLoadAd(getActivity(), view, hpItem.getRemoteId(), CommonsBase.sIsTabletVersion ? 1 : 2, null, categoryUrl, new BannerHostListener() {
                @Override
                public void adFailed() {
                    // The half-price offer is shown when that offer is enabled, otherwise the
                    // standard one. Both buttons open screen code 15 with location 5 and this
                    // section's URL when it is known.
                    if (view.findViewById(R.id.premium_info) != null) {
                        view.findViewById(R.id.premium_info).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.combined_ads_banner).setVisibility(View.VISIBLE);
                        View.OnClickListener clickable = clickedView -> {
                            if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("location", 5);
                                Category category = ArticleUtils.getGraphQLCategory(getActivity(), mCategoryId);
                                if (category != null) {
                                    params.put("url", category.getUrl());
                                }
                                ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 15, params);
                            }
                        };
                        if (UtilsBase.isHalfSubscriptionOfferEnable()) {
                            view.findViewById(R.id.premium_backfill_standard).setVisibility(View.GONE);
                            view.findViewById(R.id.premium_backfill_half_price).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.premium_backfill_clickable_half_price).setOnClickListener(clickable);
                        } else {
                            view.findViewById(R.id.premium_backfill_standard).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.premium_backfill_half_price).setVisibility(View.GONE);
                            view.findViewById(R.id.premium_backfill_clickable).setOnClickListener(clickable);
                        }
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public Map<String, String> getOnePlusXAudience() {
                    return mOnePlusXAudience;
                }
            }, mLifecycleAdHandler, null, adsFormat);
        }
    }

    /**
     * Binds an article into whatever views the layout holds. It fills the title with an optional
     * live badge and hotel-review suffix, the subtitle, the video duration and the partner header.
     * It then sets the image or slideshow, the media icon, the subhead, the section label, the
     * partner mark, the recency badge, the read mark, the type badge and the recipe details. Each
     * optional view is null-checked, and each shown view is hidden in the other branch, since
     * recycled cards keep their previous state.
     */
    protected void proceedWithArticle(View view, ArticleBase article) {
        if (view == null || article == null) {
            return;
        }
        // The premium marker is appended before HTML parsing, so it ends up inside the styled
        // title.
        String textTitle = article.getTitle() + ((article.isPremium() && ArticleHpCommons.HP_CAN_HAVE_PREMIUM) ? CommonsBase.CHAR_FENBELIX_PREMIUM : "");
        CharSequence title = new SpannableString(Html.fromHtml(textTitle));
        SpannableStringBuilder prefix = null;
        if (article.isLiveHp() && ArticleHpCommons.HP_HAS_LIVE_CARDS) {
            // Two spaces, with the first one covered by the live image span. Flag 18 is
            // SPAN_INCLUSIVE_INCLUSIVE.
            prefix = new SpannableStringBuilder("  ");
            prefix.setSpan(new ImageSpan(getContext(), CommonsBase.sIsTabletVersion ? R.drawable.hp_live_gfx_tablet : R.drawable.hp_live_gfx, UtilsBase.getImageSpan()), 0, 1, 18);
        }
        SpannableStringBuilder hotelReview = null;
        if (!TextUtils.isEmpty(article.getHotelReview())) {
            // A note sign between non-breaking spaces is put before the review, and the whole run
            // is styled in semibold, medium size and the review color.
            String reviewHotel = "\u00a0\u266a\u00a0" + article.getHotelReview();
            hotelReview = new SpannableStringBuilder(reviewHotel);
            hotelReview.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(), R.font.sourcesanspro_semibold)), 0, reviewHotel.length(), 0);
            hotelReview.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.default_text_medium_size)), 0, reviewHotel.length(), 0);
            hotelReview.setSpan(new ForegroundColorSpan(UtilsBase.getColor(getResources(), R.color.hp_hotel_review)), 0, reviewHotel.length(), 0);
        }
        if (prefix != null) {
            title = TextUtils.concat(prefix, title);
        }
        if (hotelReview != null) {
            title = TextUtils.concat(title, hotelReview);
        }
        ((TextView) view.findViewById(R.id.title)).setText(title);
        if (view.findViewById(R.id.subTitle) != null) {
            // Subtitles holding a link go through the application's link styling and become
            // tappable. Others are parsed as plain HTML. The text is left unchanged when the
            // application does not implement the interface.
            if (!TextUtils.isEmpty(article.getSubTitle())) {
                view.findViewById(R.id.subTitle).setVisibility(View.VISIBLE);
                if (getActivity().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                    if (article.getSubTitle().contains("<a href")) {
                        ((TextView) view.findViewById(R.id.subTitle)).setText(((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).applyStyleForLinks(article.getSubTitle(), false));
                        ((TextView) view.findViewById(R.id.subTitle)).setLinksClickable(true);
                        ((TextView) view.findViewById(R.id.subTitle)).setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        ((TextView) view.findViewById(R.id.subTitle)).setText(Html.fromHtml(article.getSubTitle()));
                    }
                }
            } else {
                view.findViewById(R.id.subTitle).setVisibility(View.GONE);
            }
        }
        if (view.findViewById(R.id.video_length) != null) {
            // An empty duration string hides the duration view.
            String duration = UtilsBase.getDurationString(article.getVideoDuration());
            if (!TextUtils.isEmpty(duration)) {
                view.findViewById(R.id.video_length).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.video_length)).setText(duration);
            } else {
                view.findViewById(R.id.video_length).setVisibility(View.GONE);
            }
        }
        if (view.findViewById(R.id.partner_header) != null) {
            if (!TextUtils.isEmpty(article.getPartnerText())) {
                view.findViewById(R.id.partner_header).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.partner_header)).setText(Html.fromHtml(article.getPartnerText()));
            } else {
                view.findViewById(R.id.partner_header).setVisibility(View.GONE);
            }
        }
        // Set when the card shows the video overlay; the type badge below is then left as it was.
        boolean processVideo = false;
        if (view.findViewById(R.id.image) != null) {
            // Every image view and slide starts hidden and the flipper stops, so a recycled card
            // cannot keep the previous article's picture or slideshow.
            view.findViewById(R.id.image).setVisibility(View.GONE);
            if (view.findViewById(R.id.image_recipe) != null) {
                view.findViewById(R.id.image_recipe).setVisibility(View.GONE);
            }
            if (view.findViewById(R.id.image_flipper) != null) {
                ((ViewFlipper) view.findViewById(R.id.image_flipper)).stopFlipping();
                view.findViewById(R.id.image_flipper).setVisibility(View.GONE);
                for (int id : CommonsBase.DIAPORAMA_FLIPPER_IMAGE_IDS) {
                    view.findViewById(id).setVisibility(View.GONE);
                }
            }
            if (article.getImage() != null && !TextUtils.isEmpty(article.getImage().getUrl())) {
                if (view.findViewById(R.id.image_layout) != null) {
                    view.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
                }
                ImageView imageView = view.findViewById(R.id.image);
                // Recipe articles use the dedicated recipe image view when the layout has one.
                if (view.findViewById(R.id.image_recipe) != null && article.getInternalType() == ArticleInternalType.RECIPE) {
                    imageView = view.findViewById(R.id.image_recipe);
                }
                // Images are requested at the measured size of the chosen view, for the slides as
                // well as the single image.
                Size size = UtilsBase.getImageViewSize(imageView);
                // Fills one flipper slot per slide, up to the number of slot ids, and stops early
                // when there are fewer slides. For example, 2 slides in 4 slots leave slots 3 and
                // 4 hidden. Flipping starts now only when the fragment is resumed; otherwise
                // onViewAttachedToWindow starts it later.
                if (view.findViewById(R.id.image_flipper) != null && article.getSlideImages() != null && !article.getSlideImages().isEmpty()) {
                    view.findViewById(R.id.image_flipper).setVisibility(View.VISIBLE);
                    for (int i=0; i<CommonsBase.DIAPORAMA_FLIPPER_IMAGE_IDS.length; i++) {
                        if (i >= article.getSlideImages().size()) {
                            break;
                        }
                        ImageView subImageView = (ImageView) view.findViewById(CommonsBase.DIAPORAMA_FLIPPER_IMAGE_IDS[i]);
                        subImageView.setVisibility(View.VISIBLE);
                        String url = UtilsBase.buildImageUrl(article.getSlideImages().get(i), size.getWidth(), size.getHeight(),false, false);
                        subImageView.setTag(url);
                        UtilsBase.setImage(subImageView, url, true);
                    }
                    if (isResumed()) {
                        ((ViewFlipper) view.findViewById(R.id.image_flipper)).startFlipping();
                    }
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    UtilsBase.setImage(imageView, UtilsBase.buildImageUrl(article.getImage().getUrl(), size.getWidth(), size.getHeight(),false, false), true);
                }
                if (view.findViewById(R.id.media) != null) {
                    // A transparent placeholder icon means the article has no media icon, so the
                    // view is hidden.
                    if (article.getHpIcon() != R.drawable.transparent_image) {
                        ((ImageView) view.findViewById(R.id.media)).setImageResource(article.getHpIcon());
                        view.findViewById(R.id.media).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.media).setVisibility(View.GONE);
                    }
                }
                if (view.findViewById(R.id.hp_video_standard_layout) != null) {
                    // The video overlay shows for video main media and sets processVideo.
                    if (article.getMainMediaType() != null && article.getMainMediaType().isVideo()) {
                        view.findViewById(R.id.hp_video_standard_layout).setVisibility(View.VISIBLE);
                        processVideo = true;
                    } else {
                        view.findViewById(R.id.hp_video_standard_layout).setVisibility(View.GONE);
                    }
                }

            } else {
                if (view.findViewById(R.id.image_layout) != null) {
                    view.findViewById(R.id.image_layout).setVisibility(View.GONE);
                }
                if (view.findViewById(R.id.media) != null) {
                    view.findViewById(R.id.media).setVisibility(View.GONE);
                }
            }
        }
        if (view.findViewById(R.id.subhead) != null) {
            if (!TextUtils.isEmpty(article.getSubHead())) {
                view.findViewById(R.id.subhead).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.subhead)).setText(article.getSubHead());
            } else {
                view.findViewById(R.id.subhead).setVisibility(View.GONE);
            }
        }
        String label = article.getLabel();
        // The section label shows only when the article has one and the home page is set up to
        // show section info.
        if (!TextUtils.isEmpty(label) && ArticleHpCommons.HP_HAS_SECTION_INFO) {
            if (view.findViewById(R.id.section_layout) != null) {
                view.findViewById(R.id.section_layout).setVisibility(View.VISIBLE);
            }
            if (view.findViewById(R.id.section) != null) {
                view.findViewById(R.id.section).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.section)).setText(label);
            }
        } else {
            if (view.findViewById(R.id.section_layout) != null) {
                view.findViewById(R.id.section_layout).setVisibility(View.GONE);
            }
            if (view.findViewById(R.id.section) != null) {
                view.findViewById(R.id.section).setVisibility(View.GONE);
            }
        }
        // The partner mark is changed only when SPECIAL_MADAME_CHANGES is on; otherwise the view
        // keeps whatever it showed before.
        if (view.findViewById(R.id.partner) != null && ArticleCommons.SPECIAL_MADAME_CHANGES) {
            view.findViewById(R.id.partner).setVisibility(article.isPartnerArticle() ? View.VISIBLE : View.GONE);
        }

        // Hidden first, so a card that is now older than two hours loses a badge left by
        // recycling.
        if (view.findViewById(R.id.hot) != null) {
            view.findViewById(R.id.hot).setVisibility(View.GONE);
        }

        if (view.findViewById(R.id.hot) != null) {
            // An article created less than two hours ago gets a badge. Under 60 minutes the badge
            // shows the minute count, otherwise a fixed text. For example, 45 minutes shows 45,
            // and 90 minutes shows the fixed text. A future timestamp makes the difference
            // negative, so no badge shows.
            long difference = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - article.getCreatedTimestamp());
            if (difference >= 0 && difference < 120) {
                view.findViewById(R.id.hot).setVisibility(View.VISIBLE);
                if (difference < 60) {
                    ((TextView) view.findViewById(R.id.hot)).setText(getString(R.string.section_super_hot_time, difference));
                } else {
                    ((TextView) view.findViewById(R.id.hot)).setText(getString(R.string.section_hot_time));
                }
            }
        }

        if (view.findViewById(R.id.read_frame) != null) {
            view.findViewById(R.id.read_frame).setVisibility(article.isRead() ? View.VISIBLE : View.GONE);
        }

        // The type badge shows when the internal type has a graphic id other than -1. Video cards
        // skip this step entirely.
        if (view.findViewById(R.id.article_type_layout) != null && !processVideo) {
            if (article.getInternalType() != null &&
                    article.getInternalType().getGfxId() != -1) {
                view.findViewById(R.id.article_type_layout).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.article_type_gfx)).setImageResource(article.getInternalType().getGfxId());
                ((TextView) view.findViewById(R.id.article_type_title)).setText(article.getInternalType().getStringId());
            } else {
                view.findViewById(R.id.article_type_layout).setVisibility(View.GONE);
            }
        }

        // The dot between preparation time and difficulty shows only when both are present. For
        // example, 20 minutes with no difficulty shows only the time.
        if (view.findViewById(R.id.recipe_layout) != null) {
            if (article.getRecipe() != null) {
                view.findViewById(R.id.recipe_layout).setVisibility(View.VISIBLE);
                if (article.getRecipe().getPreparationTime() > 0 && !TextUtils.isEmpty(article.getRecipe().getDifficultyName())) {
                    view.findViewById(R.id.recipe_dot).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.recipe_dot).setVisibility(View.GONE);
                }
                if (article.getRecipe().getPreparationTime() > 0) {
                    view.findViewById(R.id.recipe_preparation).setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.recipe_preparation)).setText(ArticleUtils.getRecipeTimeFormatted(article.getRecipe().getPreparationTime()));
                } else {
                    view.findViewById(R.id.recipe_preparation).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(article.getRecipe().getDifficultyName())) {
                    view.findViewById(R.id.recipe_difficulty).setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.recipe_difficulty)).setText(article.getRecipe().getDifficultyName());
                } else {
                    view.findViewById(R.id.recipe_difficulty).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.recipe_layout).setVisibility(View.GONE);
            }
        }

        // Set on every bind, so the listener always holds the article that is currently bound.
        view.findViewById(R.id.clickable).setOnClickListener((v) -> proceedWithArticleClick(article));
    }

    /**
     * Slot ids of the multi-article strip card; at most four of its items are drawn.
     */
    private static final int[] PELLICULE_ARTICLES = {R.id.article_1, R.id.article_2, R.id.article_3, R.id.article_4};

    /**
     * Up to five parsed favourites from loader 13000. mIsMoreFavourites is set when the cursor
     * held more rows, which adds a see-more card to the strip.
     */
    protected List<HPItem> mFavourites = new ArrayList<>();
    protected boolean mIsMoreFavourites = false;

    /**
     * Created on the first favourites card view and then kept, so the loader callback can notify
     * it directly.
     */
    protected FavouritesAdapter mFavouriteAdapter;

    /**
     * Set when the loading card asks for the next page and cleared by the next main load. While
     * set, binding that card schedules nothing more.
     */
    private boolean mIsLoading = false;
    /**
     * Side margin of each card on tablets, set by defineCardsMargin. On phones it stays 0.
     */
    private int mCardsMargin = 0;
    /**
     * Articles from the flash loader, refilled on each of its loads; the flash card shows up to
     * three of them.
     */
    private List<ArticleBase> mFlashes = new ArrayList<>();


    /**
     * Stores the message for the next onStart rather than showing it now, so it appears once the
     * fragment is started.
     */
    public void fragmentShouldDisplayToastOnStart(String message) {
        mOnStartTextToast = message;
    }

    /* Members the pieces call and no piece held */

    protected static final List<HPItemType> ITEMS_AFTER_NO_SEPARATOR = new ArrayList<>(Arrays.asList(HPItemType.AD_SLOT,
            HPItemType.FLASH, HPItemType.TABOOLA_AD, HPItemType.FAVOURITE, HPItemType.LIVE_TV_FENBELIX));

    // one tick a second while started: the radio cards follow the player
    private void handleProgress() {
        updateRadioWidgetState(false);
    }

    /**
     * Builds a view action from the section's category name and URL. It returns null when there is
     * no activity, no category, or an empty name or URL, and both indexing calls then do nothing.
     */
    private Action getAction() {
        Category category = getActivity() != null ? ArticleUtils.getGraphQLCategory(getActivity(), mCategoryId) : null;
        if (category == null || TextUtils.isEmpty(category.getName()) || TextUtils.isEmpty(category.getUrl())) {
            return null;
        }
        return new Action.Builder("ViewAction").setObject(category.getName(), category.getUrl()).build();
    }

    private String[] getArticlesToOpen() {
        // Reads the section's article list from the database; the article screen receives it as
        // the 'articles' parameter.
        return ArticleDirectDatabase.getArticleToOpenFromSection(getContext(), mCategoryId);
    }

    private String getCategoryUrl() {
        // Falls back to the OnePlusX default URL when the category or its URL is missing. Taboola
        // requests, ad loads and the audience fetch all use this URL.
        Category category = getActivity() != null ? ArticleUtils.getGraphQLCategory(getActivity(), mCategoryId) : null;
        return category != null && !TextUtils.isEmpty(category.getUrl()) ? category.getUrl() : UtilsBase.getOnePlusXDefaultUrl();
    }

    // tablets centre the cards: a margin on each side
    private void defineCardsMargin() {
        // Landscape tablets leave a sixth of the screen on each side, and portrait tablets use the
        // default padding. For example, an 1800 px landscape screen gives 300 px margins and 1200
        // px cards.
        if (getActivity() != null && CommonsBase.sIsTabletVersion) {
            mCardsMargin = UtilsBase.isLandscapeOrientation(getActivity()) ? UtilsBase.getScreenWidth(getActivity()) / 6
                    : getResources().getDimensionPixelSize(R.dimen.default_items_padding);
        }
        if (getActivity() != null) {
            mImageWidth = UtilsBase.getScreenWidth(getActivity()) - 2 * mCardsMargin; // the cards' width: their images, the ad slot's block
        }
    }

    private void handleShimmerAnimation() {
        // The shimmer runs only while the fragment is started and the placeholder is visible;
        // every other case stops it. That is why it is re-run after each placeholder change and on
        // start and stop.
        if (getView() != null) {
            if (mIsStarted && getView().findViewById(R.id.hp_placeholder).getVisibility() == View.VISIBLE) {
                ((ShimmerFrameLayout) getView().findViewById(R.id.hp_placeholder)).startShimmer();
            } else {
                ((ShimmerFrameLayout) getView().findViewById(R.id.hp_placeholder)).stopShimmer();
            }
        }
    }

    // the radio card shows pause and animates while the podcast plays, unless it is stopped (off screen)
    private void handleSingleRadioView(View view, boolean stopped) {
        // The play button's selected state draws pause. The animation pauses rather than resets,
        // so it keeps its current frame.
        boolean playing = !stopped && isPlaying();
        view.findViewById(R.id.play_pause).setSelected(playing);
        LottieAnimationView animation = view.findViewById(R.id.animation);
        if (playing) {
            animation.playAnimation();
        } else {
            animation.pauseAnimation();
        }
    }

    /**
     * The state code is passed on to the helper for every web view under the list: 1 on start, 2
     * on stop, 3 on view destruction.
     */
    private void handleWebViewLifecycle(int state) {
        if (getView() != null) {
            UtilsBase.handleWebviewLifecycle((ViewGroup) getView().findViewById(R.id.recycler), state);
        }
    }

    /**
     * The state code is passed on to the helper for every flipper under the list: 1 on resume, 2
     * on pause.
     */
    private void handleViewFlipperLifecycle(int state) {
        if (getView() != null) {
            UtilsBase.handleViewFlipperLifecycle((ViewGroup) getView().findViewById(R.id.recycler), state);
        }
    }

    // the home page's favourites block (loader 13000), once there are enough favourites and the user did not close it
    private void addFavouriteBloc(boolean notify) {
        // Only the main home page with the favourites preference on takes part. The favourites
        // loader is started here on every call. The block is inserted only once at least three
        // favourites are known and no block exists yet. The loader callback calls this again with
        // notify true when its data arrives.
        if (getActivity() == null || mCategoryId != GraphQLCategories.MAIN_HP
                || !getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).getBoolean("com.fenbelix.tvmag.fr.data.favourites_visible", false)) {
            return;
        }
        LoaderManager.getInstance(this).initLoader(13000, null, this);
        if (mFavourites.size() < 3 || getPositionOfHPItemType(HPItemType.FAVOURITE) >= 0) {
            return;
        }
        // Inserted at the first index from 1 that is not inside a protected run, capped at the
        // list size, so the index is always valid.
        int position = Math.min(getPossibleItemPosition(1), mItems.size());
        mItems.add(position, new HPItem(HPItemType.FAVOURITE, null, null, null, null, null, null));
        // onLoadFinished passes false because it notifies the whole list afterwards; the
        // favourites callback passes true.
        if (notify && mAdapter != null) {
            mAdapter.notifyItemInserted(position);
        }
    }

    private void openPartnerLink(TopicFirstItem article, View view) {
        // Opens the middle partner's link as an 'externalLink' through screen code 3.
        Map<String, Object> params = new HashMap<>();
        params.put("url", article.getPartnerMiddle().getLink());
        params.put("type", "externalLink");
        ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 3, params);
    }

    private int[] getFlashViewIds() {
        return FLASH_ARTICLES;
    }

    private int[] getArticle34Ids() {
        return PELLICULE_ARTICLES;
    }

    /**
     * Both the refresh button and the pull gesture lead to makeDownload. The spinner stops on the
     * next main load.
     */
    private void onRefreshButtonClicked(View view) {
        makeDownload();
    }

    private void onSwipeRefresh() {
        makeDownload();
    }

    private void onHotTagClicked(String tag, View view) {
        // The tapped tag becomes the parent's search sentence; without a SearchSentence parent the
        // tap does nothing.
        if (getParentFragment() instanceof SearchSentence) {
            ((SearchSentence) getParentFragment()).setSearchSentence(tag);
        }
    }

    private void onResetSearchClicked(View view) {
        // An empty sentence clears the parent's search, and resetView then shows the hot tags
        // again.
        if (getParentFragment() instanceof SearchSentence) {
            ((SearchSentence) getParentFragment()).setSearchSentence("");
        }
    }

    private void onNowPlayingChanged(MediaMetadataCompat mediaMetadataCompat) {
        // A new track redraws every radio card.
        updateRadioWidgetState(false);
    }

    private void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
        // Stored before the redraw, since isPlaying reads this field.
        this.playbackStateCompat = playbackStateCompat;
        updateRadioWidgetState(false);
    }

    // the live TV card plays in a video view of its own
    private void createAndAttachVideoView(ViewGroup container) {
        // Any earlier player is released first, so at most one player exists even if several live
        // cards attach. The new player fills the container and is prepared with the stored URL.
        releaseVideoView();
        container.removeAllViews();
        videoView = new VideoView(container.getContext());
        container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        prepareVideoView();
    }

    /**
     * Binds the event-prompt card to a known event. Tapping it adds the id to the stored
     * subscription set, subscribes to the push topic (prefix plus id), sends a stat and removes
     * the card. An id that is not in sEvents leaves the card unbound.
     */
    private void bindEvent(View view, String remoteId) {
        Event event = ArticleCommons.sEvents.get(remoteId);
        if (event == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.title)).setText(event.getTitle());
        view.findViewById(R.id.clickable).setOnClickListener(v -> {
            SharedPreferences preferences = v.getContext().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
            // A new set is stored, because the set returned by getStringSet must not be changed in
            // place.
            Set<String> subscribed = new TreeSet<>(preferences.getStringSet("com.fenbelix.tvmag.fr.settings.events_subscribed", new TreeSet<>()));
            subscribed.add(remoteId);
            // commit writes synchronously, so formatEvents sees the subscription on the next load.
            preferences.edit().putStringSet("com.fenbelix.tvmag.fr.settings.events_subscribed", subscribed).commit();
            BaseDownloadService.subscribePush(v.getContext(), CommonsBase.GCM_PREFIX_EVENTS + remoteId, true);
            Map<String, Object> params = new HashMap<>();
            params.put("event_name", event.getTitle());
            params.put("topic_value", CommonsBase.GCM_PREFIX_EVENTS + remoteId);
            params.put("is_subsribe", true);
            StatsManager.handleStat(v.getContext(), 35, params);
            hideSection(HPItemType.EVENT_PUSH);
        });
    }

    /**
     * Static accessors: the inner adapters pass HPFragment.this to reach this fragment's private
     * fields and methods.
     */
    static List<TaboolaItem> getTaboolaItems(HPFragment fragment) { return fragment.mTaboolaItems; }
    static int getItemPosition(HPFragment fragment, HPItem item) { return fragment.mItems.indexOf(item); }
    static boolean isPodcastPlaying(HPFragment fragment) { return fragment.isPlaying(); }
    static void playPodcast(HPFragment fragment, String url) { fragment.playPodcast(url); }
    static VideoView getVideoView(HPFragment fragment) { return fragment.videoView; }
    static void stopVideoView(HPFragment fragment) { fragment.stopVideoView(); }
    static void prepareVideoView(HPFragment fragment) { fragment.prepareVideoView(); }
    static Map<String, Object> getVideoStats(HPFragment fragment) { return fragment.videoStats; }
    static String getVideoViewUrl(HPFragment fragment) { return fragment.videoViewUrl; }
    static int getCardsMargin(HPFragment fragment) { return fragment.mCardsMargin; }
    static void setTaboolaAdapter(HPFragment fragment, TaboolaAdapter adapter) { fragment.mTaboolaAdapter = adapter; }
    static TaboolaAdapter getTaboolaAdapter(HPFragment fragment) { return fragment.mTaboolaAdapter; }
    static void invokeCreateAndAttachVideoView(HPFragment fragment, ViewGroup container) { fragment.createAndAttachVideoView(container); }
    static void invokeHandleSingleRadioView(HPFragment fragment, View view, boolean stopped) { fragment.handleSingleRadioView(view, stopped); }
    static void invokeReleaseVideoView(HPFragment fragment) { fragment.releaseVideoView(); }
    static void invokeProceedWithFavouriteArticle(HPFragment fragment, View view, ArticleBase article) { fragment.proceedWithFavouriteArticle(view, article); }
    static void invokeProceedWithArticleClick(HPFragment fragment, ArticleBase article) { fragment.proceedWithArticleClick(article); }
    static List<ArticleBase> getFlashArticles(HPFragment fragment) { return fragment.mFlashes; }
    static void invokeBindEvent(HPFragment fragment, View view, String remoteId) { fragment.bindEvent(view, remoteId); }
    // true while a page is loading: the loading card then asks for no other
    static boolean canLoadMore(HPFragment fragment) { return fragment.mIsLoading; }
    /**
     * Only the loading card sets the flag, always to true; onLoadFinished clears it.
     */
    static void setIsLoading(HPFragment fragment, boolean isLoading) { fragment.mIsLoading = isLoading; }
    static void bindTopicFirstItem(HPFragment fragment, View view, TopicFirstItem item) { fragment.proceedWithFirstTopic(view, item); }
    /**
     * Stores the stream URL, adds it to the stats map and prepares the player. During a bind, the
     * player may not exist yet; onViewAttachedToWindow then creates it and prepares it with this
     * URL.
     */
    static void playVideo(HPFragment fragment, String url) {
        fragment.videoViewUrl = url;
        fragment.videoStats.put("url", url);
        fragment.prepareVideoView();
    }

    /**
     * Layout for a subclass-owned card id, or -1 to keep the default normal card layout.
     */
    protected abstract int getViewId(int type);

    /**
     * Binds subclass-owned cards. HPAdapter passes the card id as position and the adapter
     * position as option.
     */
    protected abstract void bindView(View view, int position, HPItem item, int option);

    /**
     * One-time setup of a newly inflated subclass-owned view; it receives the card id.
     */
    protected abstract void fillView(View view, int position);

    /**
     * Subclass hook run on each main load, after mItems is rebuilt and before ads, events,
     * favourites and the extra cards are added.
     */
    protected abstract void handleMainLoaderItems();

    protected int getLoaderId() {
        // Category id plus 3000, cast to int. For example, category 12 uses loader 3012.
        return (int) mCategoryId + 3000;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Saved state uses the same keys as the arguments.
        populateArguments(savedInstanceState);
    }

    @Override
    protected void saveState(Bundle outState) {
        // Written under the argument keys, so the fragment restores to the same section and
        // visibility.
        outState.putLong("category_id", mCategoryId);
        outState.putBoolean("visible", mIsFragmentVisible);
    }

    @Override
    public void setOnePlusXAudience(Map<String, String> audience) {
        // Later ad loads read it through their listener's getOnePlusXAudience, and the next
        // onStart skips the fetch.
        mOnePlusXAudience = audience;
    }

    private void changeRadioAnimationColor(LottieAnimationView animationView, int color) {
        // The '**' key path matches every layer, so the whole animation is tinted with SRC_ATOP in
        // the given color.
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                info -> new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    private boolean isPlaying() {
        // True only with connected transport controls and a last reported state of playing.
        return musicServiceConnection != null && musicServiceConnection.getTransportControls() != null
                && playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    protected void proceedWithArticleBaseLinkProfile(View view, ArticleBaseLinkProfile articleBaseLinkProfile) {
        // The article wins when both are set. When neither is set, the view is left untouched.
        if (view != null && articleBaseLinkProfile != null) {
            if (articleBaseLinkProfile.getArticleBase() != null) {
                proceedWithArticle(view, articleBaseLinkProfile.getArticleBase());
            } else if (articleBaseLinkProfile.getLinkProfile() != null) {
                proceedWithLink(view, articleBaseLinkProfile.getLinkProfile());
            }
        }
    }

    protected void proceedWithQCM(View view, ArticleBase article) {
        // Fills the question text and hands the poll to QCMUtils with the 'HP' location. Nothing
        // is drawn without an activity or a text view.
        if (getActivity() != null) {
            if (view.findViewById(R.id.text) != null) {
                ((TextView) view.findViewById(R.id.text)).setText(article.getTitle());
                QCMUtils.proceedWithQCM(LayoutInflater.from(getActivity()), view, article.getPoll(), false, "HP");
            }
        }
    }

    /**
     * Draws one recommendation from the item's own fields and adds the SDK's title view inside the
     * fake-view holder. That title view is made transparent at size 0, so only the app's own text
     * shows. A tap sends a stat, then lets the SDK handle paid items, or opens organic URLs with
     * tracking parameters.
     */
    protected void proceedWithTaboolaSingleItem(View view, final TaboolaItem taboolaItem) {
        ImageView imageView = view.findViewById(R.id.image);
        if (!TextUtils.isEmpty(taboolaItem.getImage())) {
            Picasso.get().load(taboolaItem.getImage()).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.placeholder);
        }

        ((TextView) view.findViewById(R.id.title)).setText(taboolaItem.getTitle());
        ((TextView) view.findViewById(R.id.partner_par)).setText("Par " + taboolaItem.getSource());

        TBTextView title = taboolaItem.getRecommendationItem().getTitleView(getContext());
        // The SDK may hand back a title view that still sits in a recycled card, and adding a view
        // that already has a parent throws IllegalStateException.
        if (title.getParent() != null) {
            ((ViewGroup) title.getParent()).removeView(title);
        }
        title.setTextColor(Color.TRANSPARENT);
        title.setTextSize(0);
        ((ViewGroup) view.findViewById(R.id.taboola_fake_view)).addView(title);

        view.findViewById(fr.fentefen.ads.R.id.clickable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() != null) {
                    Map<String, Object> stats = new HashMap<>();
                    stats.put("ad_provider", "Taboola");
                    // Non-organic items are counted as 'Paid' and organic ones as 'Recommended'.
                    stats.put("ad_type", !taboolaItem.isOrganic() ? "Paid" : "Recommended");
                    StatsManager.handleStat(getContext(), 4, stats);
                }
                if (!taboolaItem.isOrganic()) {
                    taboolaItem.getRecommendationItem().handleClick(getContext());
                } else if (!TextUtils.isEmpty(taboolaItem.getUrl())) {
                    TaboolaUtils.openUrl(getActivity(), taboolaItem.getUrl()
                            + "?noheader&utm_source=app&utm_medium=sms&utm_campaign=com.fenbelix.tvmag.fr");
                }
            }
        });
    }

    /**
     * Shows the loading state. Inside a search parent, a search text shows the placeholder;
     * otherwise the hot tags or their empty state show. In either case the no-result view is
     * hidden. Outside search, only the placeholder is shown. The shimmer is synced afterwards even
     * when there is no view.
     */
    public void resetView() {
        if (getView() != null) {
            getView().findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
            if (getParentFragment() != null && getParentFragment() instanceof SearchSentence) {
                // A non-null text from isSearchValid means a query is in progress, so the
                // placeholder replaces the tags.
                if (((SearchSentence) getParentFragment()).isSearchValid() != null) {
                    getView().findViewById(R.id.hot_tags_view).setVisibility(View.GONE);
                    getView().findViewById(R.id.hot_tags_view_empty).setVisibility(View.GONE);
                    getView().findViewById(R.id.hp_placeholder).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.hp_placeholder).setVisibility(View.GONE);
                    if (mIsThereAnyHotTagsToShow) {
                        getView().findViewById(R.id.hot_tags_view).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.hot_tags_view_empty).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.hot_tags_view).setVisibility(View.GONE);
                        getView().findViewById(R.id.hot_tags_view_empty).setVisibility(View.VISIBLE);
                    }
                }
                getView().findViewById(R.id.search_no_result_layout).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.hp_placeholder).setVisibility(View.VISIBLE);
            }
        }
        handleShimmerAnimation();
    }

    public void setFragmentVisible(boolean isVisible) {
        // Indexing follows visibility: on screen starts the action, off screen ends it.
        mIsFragmentVisible = isVisible;
        if (isVisible) {
            startIndexing();
        } else {
            stopIndexing();
        }
    }

    protected void showSnack(String message) {
        // The activity's own snack is preferred. Otherwise a Snackbar is shown on the parent
        // fragment's view when there is a parent, else on this view. When no view is available,
        // nothing is shown.
        if (getActivity() != null && getActivity() instanceof SnackMessageSimplified) {
            ((SnackMessageSimplified) getActivity()).showSnack(message);
        } else {
            View view = getView();
            if (getParentFragment() != null) {
                view = getParentFragment().getView();
            }
            if (view != null) {
                Snackbar snack = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
                UtilsBase.formatSnackBar(snack.getView());
                snack.show();
            }
        }
    }

    @Override
    public void updateSection(HPItemType itemType, int method) {
        // Acts on the first item of the given type only. Method 1 redraws it, method 2 removes it
        // with a removal notification, and any other value does nothing.
        if (mItems != null && itemType != null) {
            for (int i = 0; i < mItems.size(); i++) {
                if (itemType.equals(mItems.get(i).getType())) {
                    switch (method) {
                        case 1:
                            mAdapter.notifyItemChanged(i);
                            break;
                        case 2:
                            mItems.remove(i);
                            mAdapter.notifyItemRemoved(i);
                            break;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Cursors that are null or already closed are ignored. Otherwise the loader id chooses the
        // branch.
        if (cursor != null && !cursor.isClosed()) {
            // Flash rows are accepted only once mFlashesSection is set. They refill mFlashes in
            // row order, skipping rows that do not parse into an article, and then redraw the
            // first FLASH card only.
            if (mFlashesSection && loader.getId() == 11000 && cursor.moveToFirst()) {
                mFlashes.clear();
                while (!cursor.isAfterLast()) {
                    HPItem item = HPItem.Companion.newInstance(cursor);
                    if (item != null && item.getItem() != null && item.getItem().getArticleBase() != null) {
                        mFlashes.add(item.getItem().getArticleBase());
                    }
                    cursor.moveToNext();
                }
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).getType() == HPItemType.FLASH) {
                        mAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            } else if (loader.getId() == getLoaderId() && getActivity() != null) {

                // The list is cleared even for an empty cursor, and the loading flag is reset so
                // the loading card can ask for the next page.
                mItems.clear();
                mIsLoading = false;
                if (cursor.moveToFirst()) {
                    if (getView() != null) {
                        getView().findViewById(R.id.loading_layout).setVisibility(View.GONE);
                        getView().findViewById(R.id.hp_error_occured).setVisibility(View.GONE);
                        getView().findViewById(R.id.hp_placeholder).setVisibility(View.GONE);
                        getView().findViewById(R.id.hot_tags_view).setVisibility(View.GONE);
                        getView().findViewById(R.id.hot_tags_view_empty).setVisibility(View.GONE);
                    }
                    // Rows arrive sorted by position, and mItems keeps that order.
                    while (!cursor.isAfterLast()) {
                        mItems.add(HPItem.Companion.newInstance(cursor));
                        cursor.moveToNext();
                    }
                    // A search whose only row is NO_SEARCH_RESULT shows the no-result view instead
                    // of a one-card list.
                    if ((mCategoryId == GraphQLCategories.SEARCH || mCategoryId == GraphQLCategories.SEARCH_RECIPE)
                            && mItems.size() == 1 && mItems.get(0) != null && mItems.get(0).getType() == HPItemType.NO_SEARCH_RESULT) {
                        mItems.clear();
                        getView().findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.hot_tags_view).setVisibility(View.GONE);
                        getView().findViewById(R.id.hot_tags_view_empty).setVisibility(View.GONE);
                        getView().findViewById(R.id.hp_placeholder).setVisibility(View.GONE);
                        getView().findViewById(R.id.search_no_result_layout).setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no rows, the fragment goes back to the loading or tag state.
                    resetView();
                }
                handleShimmerAnimation();

                if (mCategoryId == GraphQLCategories.MA_UNE_LIST || mCategoryId == GraphQLCategories.MA_UNE_GRID) {
                    // Pull-to-refresh is allowed in 'Ma une' only when the database holds at least
                    // one 'Ma une' category.
                    mSwipeRefreshLayout.setEnabled(ArticleDirectDatabase.isThereAnyMauUneCategory(getContext()));
                }

                // The first FLASH item turns on the flash loader. It is restarted when it already
                // exists, so it queries again, and created otherwise.
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).getType() == HPItemType.FLASH) {
                        mFlashesSection = true;
                        if (LoaderManager.getInstance(this).getLoader(11000) != null) {
                            LoaderManager.getInstance(this).restartLoader(11000, null, this);
                        } else {
                            LoaderManager.getInstance(this).initLoader(11000, null, this);
                        }
                        break;
                    }
                }

                // Runs after the rows are read and before any inserts, so the subclass sees the
                // raw feed.
                handleMainLoaderItems();

                // Ads come next: round-robin slot ids depend on the list the hook left.
                addAds();

                // Event prompts are filtered after ads, so formatEvents checks the list after the
                // ad step.
                formatEvents();

                // No notification here, because the whole list is notified below.
                addFavouriteBloc(false);

                // The rate-me card goes at the chosen index moved past any protected run, and only
                // when the list is longer than that index. For example, index 6 needs at least 7
                // items.
                if (mCategoryId == GraphQLCategories.MAIN_HP && RateMeUtils.INSTANCE.canShowRateMe(getContext())) {
                    int position = getPossibleItemPosition(ArticleHpCommons.RATE_ME_WIDGET_POSITION);
                    if (mItems.size() > position) {
                        mItems.add(position, new HPItem(HPItemType.RATE_ME, null, null, null, null, null, null));
                    }
                }

                // Video sections in the nemo build put the live TV card first when a live URL is
                // configured and the feed is not empty.
                if (mCategoryId == GraphQLCategories.VIDEO && CommonsBase.IS_NEMO_BUILD && !TextUtils.isEmpty(CommonsBase.sConfiguration.getFenbelixTvLiveUrl())) {
                    if (mItems.size() > 0) {
                        mItems.add(0, new HPItem(HPItemType.LIVE_TV_FENBELIX, null, null, null, null, null, new OtherHpItemObject(null, CommonsBase.sConfiguration.getFenbelixTvLiveUrl(), false, 0, null)));
                    }
                }

                // Stops the refresh spinner and redraws everything after all inserts are done.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
                // Uncategorized and topic sections inside a container tell it that the items were
                // refreshed.
                if (((mCategoryId == GraphQLCategories.UNCATEGORIZED || mCategoryId == GraphQLCategories.TOPIC) && getParentFragment() != null && getParentFragment() instanceof HpFragmentContainer)) {
                    ((HpFragmentContainer) getParentFragment()).itemsRefreshed();
                }

            } else if (loader.getId() == 13000) {

                // Keeps the first five rows that parse. A row that fails to parse does not count
                // toward the five. Any row after the fifth only sets mIsMoreFavourites. For
                // example, 7 good rows give 5 items plus a see-more card.
                mFavourites.clear();
                mIsMoreFavourites = false;
                int i = 0;
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        if (i < 5) {
                            if (HPItem.Companion.newInstance(cursor) != null) {
                                mFavourites.add(HPItem.Companion.newInstance(cursor));
                            } else {
                                i--;
                            }
                        } else {
                            mIsMoreFavourites = true;
                        }
                        i++;
                        cursor.moveToNext();
                    }
                }
                // Three or more favourites add the block with a notification; fewer remove it.
                if (mFavourites.size() >= 3) {
                    addFavouriteBloc(true);
                } else {
                    hideSection(HPItemType.FAVOURITE);
                }
                // The strip's own adapter is refreshed separately, since the block card itself may
                // not change.
                if (mFavouriteAdapter != null) {
                    mFavouriteAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Horizontal strip over mTaboolaItems. The first and last cards get the wider activity margin
     * on their outer edge, and inner edges get the small margin.
     */
    private class TaboolaAdapter extends RecyclerView.Adapter<TaboolaAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Items are read from the fragment on each bind, so the strip shows the newest
            // response after notifyDataSetChanged.
            if (HPFragment.getTaboolaItems(HPFragment.this) != null) {
                proceedWithTaboolaSingleItem(holder.itemView, (TaboolaItem) HPFragment.getTaboolaItems(HPFragment.this).get(position));
                if (position == 0) {
                    ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.activity_margin);
                } else {
                    ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.small_activity_margin);
                }
                if (position == HPFragment.getTaboolaItems(HPFragment.this).size() - 1) {
                    ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.activity_margin);
                } else {
                    ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.small_activity_margin);
                }
            }
        }

        @Override
        public TaboolaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout depends only on the device, phone or tablet.
            View v = LayoutInflater.from(parent.getContext()).inflate(CommonsBase.sIsTabletVersion ? R.layout.graphql_hp_taboola_single_item_tablet : R.layout.graphql_hp_taboola_single_item, parent, false);
            return new TaboolaAdapter.ViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // Zero until recommendations arrive, so the strip starts empty.
            return HPFragment.getTaboolaItems(HPFragment.this) != null ? HPFragment.getTaboolaItems(HPFragment.this).size() : 0;
        }
    }

    /**
     * Main feed adapter over mItems. getItemViewType maps item types to card ids,
     * onCreateViewHolder picks a layout and wires listeners once per view, and onBindViewHolder
     * fills the content on each bind. The subclass ids are routed to getViewId, fillView and
     * bindView.
     */
    protected class HPAdapter extends RecyclerView.Adapter<HPAdapter.ViewHolder> {
        /**
         * Card ids. Both switches below use the literal numbers, so changing a value here means
         * changing it in both switches as well.
         */
        static final int CARD_TYPE_FIRST = 0;
        static final int CARD_TYPE_EMPHASIS = 1;
        static final int CARD_TYPE_NORMAL = 2;
        static final int CARD_TYPE_NO_IMAGE = 3;
        static final int CARD_TYPE_ZOOM = 4;
        static final int CARD_TYPE_ADS = 11;
        static final int CARD_TYPE_RATE_ME = 15;
        static final int CARD_TYPE_TABOOLA = 16;
        static final int CARD_TYPE_FAVOURITE_BLOC = 26;
        static final int CARD_TYPE_EVENT_PUSH = 27;
        static final int CARD_TYPE_ASTRO_IN_HP = 28;
        static final int CARD_TYPE_ASTRO = 29;
        protected static final int CARD_TYPE_FLASH = 9;
        protected static final int CARD_TYPE_GAME_APP = 30;
        protected static final int CARD_TYPE_WEATHER_SETUP = 17;
        protected static final int CARD_TYPE_WEATHER_DATA = 18;
        static final int CARD_TYPE_SEARCH_LOADING = 32;
        static final int CARD_TYPE_TOPIC_FIRST = 33;
        static final int CARD_TYPE_TOPIC_FIRST_MAGAZINE = 42;
        static final int CARD_TYPE_EVENT_FIRST = 34;
        static final int CARD_TYPE_EVENT_NORMAL = 35;
        static final int CARD_TYPE_EVENT_MAGAZINE = 58;
        static final int CARD_TYPE_ENSEMBLE_FIRST = 36;
        static final int CARD_TYPE_ENSEMBLE_MAIN = 37;
        static final int CARD_TYPE_ENSEMBLE_NORMAL = 38;
        static final int CARD_TYPE_ENSEMBLE_MORE_ITEMS = 41;
        static final int CARD_TYPE_ZOOM_SINGLE = 39;
        static final int CARD_TYPE_GALLERY_SINGLE = 45;
        static final int CARD_TYPE_PELLICULE_SINGLE = 43;
        static final int CARD_TYPE_PELLICULE_MULTI = 44;
        static final int CARD_TYPE_GALLERY = 49;
        static final int CARD_TYPE_SUBSCRIBE_HALF_PRICE = 46;
        static final int CARD_TYPE_SUBSCRIBE_CUISINE = 51;
        static final int CARD_TYPE_SUBSCRIBE_NEMO_TOP = 56;
        static final int CARD_TYPE_KIOSK = 50;
        static final int CARD_TYPE_ESSENTIEL = 52;
        static final int CARD_TYPE_OPEN_WEBVIEW = 48;
        static final int CARD_TYPE_DYNAMIC_WIDGET = 47;
        static final int CARD_TYPE_ELECTION_SUBSCRIBE = 53;
        static final int CARD_TYPE_ELECTION_RESULT = 54;
        static final int CARD_TYPE_LAST_PARTNER_TOPIC = 55;
        static final int CARD_TYPE_MAGAZINE = 57;
        static final int CARD_TYPE_RADIO = 59;
        static final int CARD_TYPE_EMPHASIS_DIAPORMA = 60;
        static final int CARD_TYPE_PARTNER_EMPHASIS = 61;
        static final int CARD_TYPE_PARTNER_NORMAL = 62;
        static final int CARD_TYPE_PARTNER_NO_IMAGE = 63;
        static final int CARD_TYPE_PARTNER_FIRST = 64;
        static final int CARD_TYPE_LIVE_TV_FENBELIX = 65;
        static final int CARD_TYPE_ZOOM_PARTNER = 40;
        static final int CARD_TYPE_QCM = 22;
        static final int CARD_TYPE_SUBSCRIBE_TOP_ARTICLE = 66;
        static final int CARD_TYPE_SUBSCRIBE_ABANDON_ARTICLE = 67;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Types that are not listed fall back to the normal card.
            switch (mItems.get(position).getType()) {
                case FIRST:
                    return CARD_TYPE_FIRST;
                case EMPHASIS:
                    return CARD_TYPE_EMPHASIS;
                case EMPHASIS_DIAPORAMA:
                    return CARD_TYPE_EMPHASIS_DIAPORMA;
                case ZOOM:
                    return CARD_TYPE_ZOOM;
                case GALLERY:
                    return CARD_TYPE_GALLERY;
                case TOPIC_FIRST_ITEM:
                    return CARD_TYPE_TOPIC_FIRST;
                case EVENT_FIRST_ITEM:
                    return CARD_TYPE_EVENT_FIRST;
                case EVENT_NORMAL:
                    return CARD_TYPE_EVENT_NORMAL;
                case EVENT_MAGAZINE:
                    return CARD_TYPE_EVENT_MAGAZINE;
                case ENSEMBLE_FIRST_ITEM:
                    return CARD_TYPE_ENSEMBLE_FIRST;
                case ENSEMBLE_NORMAL_ITEM:
                    return CARD_TYPE_ENSEMBLE_NORMAL;
                case ENSEMBLE_MORE_ITEMS:
                    return CARD_TYPE_ENSEMBLE_MORE_ITEMS;
                case ENSEMBLE_MAIN_ITEM:
                    return CARD_TYPE_ENSEMBLE_MAIN;
                case ZOOM_SINGLE_ITEM:
                    return CARD_TYPE_ZOOM_SINGLE;
                case GALLERY_SINGLE_ITEM:
                    return CARD_TYPE_GALLERY_SINGLE;
                case ZOOM_PARTNER:
                    return CARD_TYPE_ZOOM_PARTNER;
                case NORMAL_WITHOUT_PHOTO:
                    return CARD_TYPE_NO_IMAGE;

                case FLASH:
                    return CARD_TYPE_FLASH;
                case EVENT_PUSH:
                    return CARD_TYPE_EVENT_PUSH;
                case TABOOLA_AD:
                    return CARD_TYPE_TABOOLA;
                case WEATHER:
                    // A stored zip code picks the weather data card; without one, the setup card
                    // is used.
                    if (!TextUtils.isEmpty(getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getString("com.fenbelix.tvmag.fr.settings.weather_zip_code", ""))) {
                        return CARD_TYPE_WEATHER_DATA;
                    }
                    return CARD_TYPE_WEATHER_SETUP;
                case AD_SLOT:
                    return CARD_TYPE_ADS;
                case RATE_ME:
                    return CARD_TYPE_RATE_ME;

                case FAVOURITE:
                    return CARD_TYPE_FAVOURITE_BLOC;

                case GAME_APP:
                    // Same value as CARD_TYPE_GAME_APP.
                    return 30;
                case SUBSCRIBE_SPECIAL_OFFER:
                    return CARD_TYPE_SUBSCRIBE_HALF_PRICE;

                case TOPIC_FIRST_ITEM_MAGAZINE:
                    return CARD_TYPE_TOPIC_FIRST_MAGAZINE;
                case PELLICULE_SINGLE:
                    return CARD_TYPE_PELLICULE_SINGLE;
                case PELLICULE_MULTI:
                    return CARD_TYPE_PELLICULE_MULTI;

                case DYNAMIC_WIDGET:
                    return CARD_TYPE_DYNAMIC_WIDGET;

                case SUBSCRIBE_CUISINE:
                    return CARD_TYPE_SUBSCRIBE_CUISINE;

                case SUBSCRIBE_NEMO_TOP:
                    return CARD_TYPE_SUBSCRIBE_NEMO_TOP;

                case KIOSK:
                    return CARD_TYPE_KIOSK;
                case ESSENTIEL:
                    return CARD_TYPE_ESSENTIEL;
                case SEARCH_LOADING:
                    return CARD_TYPE_SEARCH_LOADING;
                case OPEN_WEBVIEW:
                    return CARD_TYPE_OPEN_WEBVIEW;
                case ELECTION_NOTIFICATION:
                    return CARD_TYPE_ELECTION_SUBSCRIBE;
                case ELECTION_SUBSCRIBE:
                    return CARD_TYPE_ELECTION_RESULT;
                case PARTNER_TOPIC_LAST_ITEM:
                    return CARD_TYPE_LAST_PARTNER_TOPIC;

                case MAGAZINE:
                    return CARD_TYPE_MAGAZINE;
                case RADIO:
                    return CARD_TYPE_RADIO;

                case PARTNER_EMPHASIS:
                    return CARD_TYPE_PARTNER_EMPHASIS;
                case PARTNER_NORMAL:
                    return CARD_TYPE_PARTNER_NORMAL;
                case PARTNER_NORMAL_WITHOUT_PHOTO:
                    return CARD_TYPE_PARTNER_NO_IMAGE;
                case PARTNER_FIRST:
                    return CARD_TYPE_PARTNER_FIRST;
                case LIVE_TV_FENBELIX:
                    return CARD_TYPE_LIVE_TV_FENBELIX;
                case SUBSCRIBE_TOP_ARTICLE:
                    return CARD_TYPE_SUBSCRIBE_TOP_ARTICLE;
                case SUBSCRIBE_ABANDON_ARTICLE:
                    return CARD_TYPE_SUBSCRIBE_ABANDON_ARTICLE;
                case POLL:
                    return CARD_TYPE_QCM;

                default:
                    return CARD_TYPE_NORMAL;
            }
        }

        // Replaces the collapsed ensemble item with one normal item per article it holds
        private void expandEnsembleClick(HPItem item, View view) {
            // The collapsed item is replaced in place. Each article becomes an
            // ENSEMBLE_NORMAL_ITEM, and only the last one is marked last, which gives it the
            // bottom padding when bound. The replaced row is reported as changed and the rest as
            // inserted. For example, 3 articles at position 8 give a change at 8 and inserts at 9
            // and 10.
            int position = HPFragment.getItemPosition(HPFragment.this, item);
            mItems.remove(position);
            for (int i = 0; i < item.getItems().size(); i++) {
                mItems.add(position + i,
                        new HPItem(HPItemType.ENSEMBLE_NORMAL_ITEM,
                                (ArticleBaseLinkProfile) item.getItems().get(i), null, null, null, null,
                                new OtherHpItemObject(null, null, i == item.getItems().size() - 1, null, null)));
            }
            mAdapter.notifyItemChanged(position);
            if (item.getItems().size() > 1) {
                mAdapter.notifyItemRangeInserted(position + 1, item.getItems().size() - 1);
            }
        }

        /**
         * Sends a stat with the churn offer id, or else the special offer's promo id, or no offer
         * at all. It then opens screen code 15 with location 10 and the section URL when known.
         */
        private void openGraphQLCategoryClick(View view) {
            if (getActivity() == null || !(getActivity().getApplication() instanceof LeFenbelixApplicationInterface)) {
                return;
            }
            Map<String, Object> datas = new HashMap<>();
            if (UtilsBase.getChurnOffer() != null) {
                datas.put("churn_offer", UtilsBase.getChurnOffer());
            } else if (CommonsBase.sSpecialSubscriptionOffer != null) {
                datas.put("churn_offer", CommonsBase.sSpecialSubscriptionOffer.getPromoId());
            }
            StatsManager.handleStat(getActivity(), 14006, datas);
            Map<String, Object> locationMap = new HashMap<>();
            locationMap.put("location", 10);
            Category cat = ArticleUtils.getGraphQLCategory(getActivity(), mCategoryId);
            if (cat != null) {
                locationMap.put("url", cat.getUrl());
            }
            ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 15, locationMap);
        }

        /**
         * Any change of the switch stores notifications as on, whatever isChecked is. It then
         * subscribes to all pushes and hides the prompt on this card.
         */
        private void onNotificationsSwitchChanged(SharedPreferences preferences, View layout, CompoundButton switchEnable, boolean isChecked) {
            StatsManager.handleStat(getActivity(), 40, null);
            preferences.edit().putBoolean("com.fenbelix.tvmag.fr.settings.notifications", true).commit();
            if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getActivity().getApplication()).subscribeToAllPushes();
            }
            layout.findViewById(R.id.flash_enable_layout).setVisibility(View.GONE);
        }

        /**
         * The stat is picked from the state before the toggle: one id while playing, another
         * otherwise. With a URL, picture-in-picture is closed first, then playPodcast toggles
         * playback.
         */
        private void openPodcastClick(HPItem item, View view) {
            HashMap<String, Object> stats = new HashMap<>();
            stats.put("location", "HP");
            if (HPFragment.isPodcastPlaying(HPFragment.this)) {
                StatsManager.handleStat(getContext(), 25003, stats);
            } else {
                StatsManager.handleStat(getContext(), 25002, stats);
            }
            if (item != null && item.getOtherHpItemObject() != null && !TextUtils.isEmpty(item.getOtherHpItemObject().getUrl())) {
                // Close PiP and play the podcast here
                UtilsBase.sendBroadcast(getActivity(), "fenbelix.close.pip");
                HPFragment.playPodcast(HPFragment.this, item.getOtherHpItemObject().getUrl());
            }
        }

        /**
         * Opens the item's URL as a 'topic' through screen code 3.
         */
        private void openTopicClick(HPItem item, View view) {
            Map<String, Object> map = new HashMap<>();
            map.put("url", item.getOtherHpItemObject().getUrl());
            map.put("type", "topic");
            ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 3, map);
        }

        /**
         * Opens the block title's URL through screen code 17; the title is tappable only when the
         * item has a URL.
         */
        private void openItemUrlClick(HPItem item, View view) {
            if (getActivity() == null || !(getActivity().getApplicationContext() instanceof LeFenbelixApplicationInterface)) {
                return;
            }
            Map<String, Object> datas = new HashMap<>();
            datas.put("url", item.getUrl());
            ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), 17, datas);
        }

        /**
         * Same as openItemUrlClick but with the URL stored in OtherHpItemObject.
         */
        private void openUrlFromOtherObjectClick(HPItem item, View view) {
            if (getActivity() == null || !(getActivity().getApplicationContext() instanceof LeFenbelixApplicationInterface)) {
                return;
            }
            Map<String, Object> datas = new HashMap<>();
            datas.put("url", item.getOtherHpItemObject().getUrl());
            ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), 17, datas);
        }

        /**
         * The button's selected state means paused. Selecting pauses the player; unselecting sends
         * a stat and prepares the player again. The state toggles even when there is no player.
         */
        private void togglePlaybackClick(View view) {
            view.setSelected(!view.isSelected());
            if (HPFragment.getVideoView(HPFragment.this) != null) {
                if (view.isSelected()) {
                    HPFragment.stopVideoView(HPFragment.this);
                } else {
                    StatsManager.handleStat(getActivity(), 20023, HPFragment.getVideoStats(HPFragment.this));
                    HPFragment.prepareVideoView(HPFragment.this);
                }
            }
        }

        /**
         * Selected means sound on, at volume 1; unselected mutes at 0. The stat id follows the new
         * state.
         */
        private void toggleVolumeClick(View view) {
            view.setSelected(!view.isSelected());
            if (HPFragment.getVideoView(HPFragment.this) != null) {
                StatsManager.handleStat(getActivity(), view.isSelected() ? 20019 : 20020, HPFragment.getVideoStats(HPFragment.this));
                HPFragment.getVideoView(HPFragment.this).setVolume(view.isSelected() ? 1F : 0F);
            }
        }

        /**
         * Sends a stat and, when there is a stream URL, opens it in the picture-in-picture-capable
         * video screen.
         */
        private void openVideoClick(View view) {
            StatsManager.handleStat(getActivity(), 20021, HPFragment.getVideoStats(HPFragment.this));
            if (!TextUtils.isEmpty(HPFragment.getVideoViewUrl(HPFragment.this))) {
                if (!TextUtils.isEmpty(HPFragment.getVideoViewUrl(HPFragment.this))) {
                    MediaActivityHelper.openVideoStreamUrlPipActivity(getActivity(), HPFragment.getVideoViewUrl(HPFragment.this), true, false);
                } else {
                    MediaActivityHelper.openVideoStreamUrlActivity(getActivity(), HPFragment.getVideoViewUrl(HPFragment.this), true, null, null, "TNT");
                }
            }
        }

        /**
         * Opens the stream in picture-in-picture, marks this card's play button as paused, and
         * pauses the in-feed player.
         */
        private void openVideoPipClick(View pipVideoLayout, View view) {
            StatsManager.handleStat(getActivity(), 20025, HPFragment.getVideoStats(HPFragment.this));
            if (!TextUtils.isEmpty(HPFragment.getVideoViewUrl(HPFragment.this))) {
                MediaActivityHelper.openVideoStreamUrlPipActivity(getActivity(), HPFragment.getVideoViewUrl(HPFragment.this), true, true);
                pipVideoLayout.findViewById(R.id.live_video_play).setSelected(true);
                HPFragment.stopVideoView(HPFragment.this);
            }
        }

        /**
         * Counts items that are not ads, Taboola or the loading card, and passes that count to the
         * next-page workers as their offset. For example, 20 articles, 2 ad slots and a loading
         * card give 20.
         */
        public int getOffset() {
            int offset = 0;
            for (HPItem item : mItems) {
                if (item != null && item.getType() != HPItemType.TABOOLA_AD && item.getType() != HPItemType.AD_SLOT && item.getType() != HPItemType.SEARCH_LOADING) {
                    offset++;
                }
            }
            return offset;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Common decorations run first: the separator, the live-box padding and the bottom-bar
            // margin on the last card, and the block title with its optional link. The
            // type-specific binding follows.
            View itemView = holder.itemView;
            final int type = getItemViewType(position);
            final HPItem item = mItems.get(position);

            if (itemView.findViewById(R.id.separator) != null) {
                itemView.findViewById(R.id.separator).setVisibility(separatorVisible(position) ? View.VISIBLE : View.GONE);
            }

            // The last card inside a live host gets padding for the live box and its margin while
            // the box shows, and zero otherwise, so a recycled card loses stale padding.
            if (itemView.findViewById(R.id.layout_margin) != null && getParentFragment() != null && getParentFragment() instanceof LiveHostChild
                    && position == getItemCount() - 1) {
                int bottompadding = 0;
                if (((LiveHostChild) getParentFragment()).isLiveVisible()) {
                    bottompadding += getResources().getDimensionPixelSize(R.dimen.live_box_height);
                    bottompadding += getResources().getDimensionPixelSize(R.dimen.activity_quadruple_margin);
                }
                itemView.findViewById(R.id.layout_margin).setPadding(0, 0, 0, bottompadding);
            }

            if (itemView.findViewById(R.id.layout_margin) != null
                    && itemView.findViewById(R.id.layout_margin).getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                int bottommargin = 0;
                // Only the last card gets room for the bottom bar; every other card is reset to 0
                // because views are recycled.
                if (position == getItemCount() - 1) {
                    bottommargin += getResources().getDimensionPixelSize(R.dimen.bottom_bar_default_height);
                    bottommargin += getResources().getDimensionPixelSize(R.dimen.half_items_padding);
                }
                ((ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.layout_margin).getLayoutParams()).bottomMargin = bottommargin;
            }

            if (itemView.findViewById(R.id.block_title_layout) != null) {
                // The block title shows when the item has a title. Its arrow and click exist only
                // with a URL; otherwise the layout is made not clickable.
                if (!TextUtils.isEmpty(item.getTitle())) {
                    itemView.findViewById(R.id.block_title_layout).setVisibility(View.VISIBLE);
                    ((TextView) itemView.findViewById(R.id.block_title)).setText(item.getTitle());
                    if (itemView.findViewById(R.id.block_title_arrow) != null) {
                        if (!TextUtils.isEmpty(item.getUrl())) {
                            itemView.findViewById(R.id.block_title_arrow).setVisibility(View.VISIBLE);
                            itemView.findViewById(R.id.block_title_layout).setOnClickListener(v -> openItemUrlClick(item, v));
                        } else {
                            itemView.findViewById(R.id.block_title_arrow).setVisibility(View.GONE);
                            itemView.findViewById(R.id.block_title_layout).setClickable(false);
                        }
                    }
                } else {
                    itemView.findViewById(R.id.block_title_layout).setVisibility(View.GONE);
                }
            }

            // Article-like cards share one binder, while strips, flashes, ads and subclass cards
            // get their own branches.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 34:
                case 36:
                case 37:
                case 43:
                case 57:
                case 58:
                case 60:
                case 61:
                case 62:
                case 63:
                case 64:
                    proceedWithArticleBaseLinkProfile(itemView, item.getItem());
                    break;
                // The height is fixed before the horizontal list binds. Strips with any recipe get
                // the recipe height; otherwise zoom or gallery heights apply, each with a tablet
                // variant. The nested adapter receives the see-more URL and whether this is a
                // zoom.
                case 4:
                case 49:
                    ((TextView) itemView.findViewById(R.id.main_title)).setText(item.getTitle());
                    if (!TextUtils.isEmpty(item.getImageUrl())) {
                        itemView.findViewById(R.id.main_title_gfx).setVisibility(View.VISIBLE);
                        UtilsBase.setImage(((ImageView) itemView.findViewById(R.id.main_title_gfx)), item.getImageUrl(), false);
                    } else {
                        itemView.findViewById(R.id.main_title_gfx).setVisibility(View.GONE);
                    }

                    RecyclerView zoomrecycler = (RecyclerView) itemView.findViewById(R.id.recycler);
                    int height;
                    if (item.isThereAnyRecipe()) {
                        if (CommonsBase.sIsTabletVersion) {
                            height = getResources().getDimensionPixelSize(R.dimen.graphql_zoom_recipe_height_tablet);
                        } else {
                            height = getResources().getDimensionPixelSize(R.dimen.graphql_zoom_recipe_height);
                        }
                    } else {
                        if (CommonsBase.sIsTabletVersion) {
                            if (type == 4) {
                                height = getResources().getDimensionPixelSize(R.dimen.graphql_zoom_height_tablet);
                            } else {
                                height = getResources().getDimensionPixelSize(R.dimen.graphql_gallery_height_tablet);
                            }
                        } else {
                            if (type == 4) {
                                height = getResources().getDimensionPixelSize(R.dimen.graphql_zoom_height);
                            } else {
                                height = getResources().getDimensionPixelSize(R.dimen.graphql_gallery_height);
                            }
                        }
                    }
                    zoomrecycler.getLayoutParams().height = height;
                    zoomrecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    zoomrecycler.setAdapter(new ZoomAdapter(item.getItems(), item.getUrl(), type == 4));
                    break;
                // The notification prompt shows only when notifications are off. Then up to three
                // slots fill from mFlashes, and slots without a flash are hidden. For example, 2
                // flashes hide the third slot.
                case 9:
                    if (getActivity() != null) {
                        SharedPreferences preferences = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
                        if (preferences.getBoolean("com.fenbelix.tvmag.fr.settings.notifications", true)) {
                            itemView.findViewById(R.id.flash_enable_layout).setVisibility(View.GONE);
                        } else {
                            itemView.findViewById(R.id.flash_enable_layout).setVisibility(View.VISIBLE);
                            ((Switch) itemView.findViewById(R.id.flash_enable_switch)).setChecked(false);
                            ((Switch) itemView.findViewById(R.id.flash_enable_switch)).setOnCheckedChangeListener((buttonView, isChecked) ->
                                    onNotificationsSwitchChanged(preferences, itemView, buttonView, isChecked));
                        }

                        int i = 0;
                        while (i < getFlashViewIds().length) {
                            if (itemView.findViewById(getFlashViewIds()[i]) != null) {
                                if (getFlashArticles(HPFragment.this).size() > i) {
                                    itemView.findViewById(getFlashViewIds()[i]).setVisibility(View.VISIBLE);
                                    SingleFlashFragment.proceedWithFlashArticle(getActivity(), itemView.findViewById(getFlashViewIds()[i]), (ArticleBase) getFlashArticles(HPFragment.this).get(i), CommonsBase.MAIN_FLASH_CATEGORY_ID);
                                } else {
                                    itemView.findViewById(getFlashViewIds()[i]).setVisibility(View.GONE);
                                }
                            }
                            i++;
                        }
                    }
                    break;
                case 11:
                    proceedWithAd(itemView, item);
                    break;
                case 15:
                    // Records the rate-me card as seen each time it binds.
                    RateMeUtils.INSTANCE.userHasSeenWidget(getActivity());
                    break;
                case 16:
                    // Binding the Taboola card reuses or fetches recommendations; rootView itself
                    // is not read.
                    onBindTaboola(itemView);
                    break;
                // Subclass cards receive the card id and the position in the order described at
                // bindView.
                case 18:
                case 28:
                case 29:
                case 30:
                case 47:
                case 50:
                case 53:
                case 54:
                case 66:
                case 67:
                    bindView(itemView, type, item, position);
                    break;
                case 22:
                    if (item.getItem() != null && item.getItem().getArticleBase() != null) {
                        proceedWithQCM(itemView, item.getItem().getArticleBase());
                    }
                    break;
                case 27:
                    invokeBindEvent(HPFragment.this, holder.itemView, item.getRemoteId());
                    break;
                case 32:
                    // load the next page of search or section results
                    if (!canLoadMore(HPFragment.this)) {
                        // Next pages are requested only by a search parent for the search
                        // sections, or by a section container for the tag, author and chief
                        // sections. The flag is set before scheduling, so rebinding this card
                        // cannot ask twice, and onLoadFinished clears it.
                        boolean searchPage = (mCategoryId == GraphQLCategories.SEARCH || mCategoryId == GraphQLCategories.SEARCH_RECIPE)
                                && getParentFragment() != null && getParentFragment() instanceof SearchSentence;
                        boolean sectionPage = (mCategoryId == GraphQLCategories.SEARCH_TAG || mCategoryId == GraphQLCategories.SEARCH_AUTHOR || mCategoryId == GraphQLCategories.SEARCH_CHIEF)
                                && getParentFragment() != null && getParentFragment() instanceof SectionContainerFragment;
                        if (!searchPage && !sectionPage) {
                            break;
                        }
                        setIsLoading(HPFragment.this, true);
                        // Counted before the request, so only items already shown count toward the
                        // offset.
                        int offset = getOffset();
                        if (mCategoryId == GraphQLCategories.SEARCH || mCategoryId == GraphQLCategories.SEARCH_RECIPE) {
                            String searchText = ((SearchSentence) getParentFragment()).isSearchValid();
                            if (!TextUtils.isEmpty(searchText)) {
                                GraphQLSearchWorker.Companion.scheduleWork(searchText, offset, mCategoryId);
                            }
                        } else if (getParentFragment() != null) {
                            if (mCategoryId == GraphQLCategories.SEARCH_AUTHOR) {
                                GraphQLSearchAuthorWorker.Companion.scheduleWork(((SectionContainerFragment) getParentFragment()).getSearchTag(), offset);
                            } else if (mCategoryId == GraphQLCategories.SEARCH_CHIEF) {
                                GraphQLSearchChiefWorker.Companion.scheduleWork(((SectionContainerFragment) getParentFragment()).getSearchTag(), offset);
                            } else if (mCategoryId == GraphQLCategories.SEARCH_TAG) {
                                GraphQLTagWorker.Companion.scheduleWork(((SectionContainerFragment) getParentFragment()).getSearchTag(), offset, GraphQLCategories.SEARCH_TAG);
                            }
                        }
                    }
                    break;
                case 33:
                case 42:
                    // Topic header cards bind only when the item carries its topic data.
                    if (item.getOtherHpItemObject() != null) {
                        bindTopicFirstItem(HPFragment.this, itemView, item.getOtherHpItemObject().getTopicFirstItem());
                    }
                    break;
                // Event and ensemble rows add bottom padding only under the last row of their run.
                case 35:
                case 38:
                    proceedWithArticleBaseLinkProfile(itemView, item.getItem());
                    ((ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.main_view).getLayoutParams()).bottomMargin = item.isLast() ? getResources()
                            .getDimensionPixelSize(R.dimen.default_items_padding) : 0;
                    break;
                case 39:
                case 45:
                    proceedWithArticleBaseLinkProfile(itemView, item.getItem());
                    // An optional title graphic sits above single zoom and gallery cards.
                    if (itemView.findViewById(R.id.title_gfx) != null) {
                        if (!TextUtils.isEmpty(item.getImageUrl())) {
                            itemView.findViewById(R.id.title_gfx).setVisibility(View.VISIBLE);
                            UtilsBase.setImage(((ImageView) itemView.findViewById(R.id.title_gfx)), item.getImageUrl(), false);
                        } else {
                            itemView.findViewById(R.id.title_gfx).setVisibility(View.GONE);
                        }
                    }
                    break;
                // Partner zoom cards show the partner logo only when the item has an image URL.
                case 40:
                    ((TextView) itemView.findViewById(R.id.main_title)).setText(item.getTitle());
                    if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getUrl())) {
                        itemView.findViewById(R.id.partner_layout).setVisibility(View.VISIBLE);
                        UtilsBase.setImage(((ImageView) itemView.findViewById(R.id.partner_gfx)), item.getImage().getUrl(), true);
                    } else {
                        itemView.findViewById(R.id.partner_layout).setVisibility(View.GONE);
                    }
                    RecyclerView zoompartnerrecyler = (RecyclerView) itemView.findViewById(R.id.recycler);
                    zoompartnerrecyler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    zoompartnerrecyler.setAdapter(new ZoomPartnerAdapter(item.getItems()));
                    break;
                case 41:
                    // Shows the count of hidden articles in a plural string, for example '3
                    // articles', and expands the ensemble on tap.
                    if (item.getItems() != null && item.getItems().size() > 0) {
                        ((TextView) itemView.findViewById(R.id.ensemble_more)).setText(getResources()
                                .getQuantityString(R.plurals.graphql_hp_ensemble_more_articles, item.getItems().size(),
                                        item.getItems().size()));
                        itemView.findViewById(R.id.clickable).setOnClickListener(v -> expandEnsembleClick(item, v));
                    }
                    break;
                case 44:
                    if (item.getItems() != null && item.getItems().size() > 0) {
                        // The second row shows for more than two items. All four slots hide, then
                        // up to four fill in order. For example, 3 items show the row, fill slots
                        // 1 to 3 and hide slot 4.
                        if (item.getItems().size() > 2) {
                            itemView.findViewById(R.id.article_3_4).setVisibility(View.VISIBLE);
                        } else {
                            itemView.findViewById(R.id.article_3_4).setVisibility(View.GONE);
                        }
                        for (int id : getArticle34Ids()) {
                            itemView.findViewById(id).setVisibility(View.GONE);
                        }
                        for (int i = 0; i < item.getItems().size() && i < getArticle34Ids().length; i++) {
                            itemView.findViewById(getArticle34Ids()[i]).setVisibility(View.VISIBLE);
                            proceedWithArticleBaseLinkProfile(itemView.findViewById(getArticle34Ids()[i]), (ArticleBaseLinkProfile) item.getItems().get(i));
                        }
                    }
                    break;
                case 48:
                    // The button opens the topic URL only when one is present; otherwise the
                    // button stays without a listener.
                    if (item.getOtherHpItemObject() != null && !TextUtils.isEmpty(item.getOtherHpItemObject().getUrl())) {
                        itemView.findViewById(R.id.webview_button).setOnClickListener(v -> openTopicClick(item, v));
                    }
                    break;
                case 52:
                    // The Essentiel title row shows only with a title. Its arrow and click exist
                    // only with a URL, and the strip binds whenever the item has a list.
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        itemView.findViewById(R.id.title_full_view).setVisibility(View.VISIBLE);
                        ((TextView) itemView.findViewById(R.id.title)).setText(item.getTitle());
                        if (item.getOtherHpItemObject() != null && !TextUtils.isEmpty(item.getOtherHpItemObject().getUrl())) {
                            itemView.findViewById(R.id.title_arrow).setVisibility(View.VISIBLE);
                            itemView.findViewById(R.id.title_clickable).setClickable(true);
                            itemView.findViewById(R.id.title_clickable).setOnClickListener(v -> openUrlFromOtherObjectClick(item, v));
                        } else {
                            itemView.findViewById(R.id.title_arrow).setVisibility(View.GONE);
                            itemView.findViewById(R.id.title_clickable).setClickable(false);
                        }
                    } else {
                        itemView.findViewById(R.id.title_full_view).setVisibility(View.GONE);
                    }
                    if (item.getItems() != null) {
                        RecyclerView essentielrecycler = (RecyclerView) itemView.findViewById(R.id.recycler);
                        essentielrecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        essentielrecycler.setAdapter(new EssentielAdapter(item.getItems()));
                    }
                    break;
                case 55:
                    // An empty title leaves the text view as it was.
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        ((TextView) itemView.findViewById(R.id.topic_partner_bottom)).setText(item.getTitle());
                    }
                    break;
                case 59:
                    // Draws the radio card from the current playback state on every bind.
                    invokeHandleSingleRadioView(HPFragment.this, itemView, false);
                    itemView.findViewById(R.id.play_pause).setOnClickListener(v -> openPodcastClick(item, v));
                    break;
                case 65:
                    // Binding only stores the URL; the player itself is created when the card
                    // attaches.
                    if (item.getOtherHpItemObject() != null && !TextUtils.isEmpty(item.getOtherHpItemObject().getUrl())) {
                        playVideo(HPFragment.this, item.getOtherHpItemObject().getUrl());
                    }
                    break;
                default:
                    break;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            boolean isTablet = CommonsBase.sIsTabletVersion;

            // The normal card is the default for ids not listed below.
            int viewId = isTablet ? R.layout.graphql_hp_normal_tablet : R.layout.graphql_hp_normal;
            switch (viewType) {
                case 0:
                    viewId = isTablet ? R.layout.graphql_hp_first_item_tablet : R.layout.graphql_hp_first_item;
                    break;
                case 1:
                case 3:
                    viewId = isTablet ? R.layout.graphql_hp_emphasis_tablet : R.layout.graphql_hp_emphasis;
                    break;
                case 4:
                    viewId = isTablet ? R.layout.graphql_hp_zoom_main_tablet : R.layout.graphql_hp_zoom_main;
                    break;
                case 9:
                    viewId = R.layout.card_new_flash_hp;
                    break;
                case 11:
                    viewId = isTablet ? R.layout.view_combined_ads_small : R.layout.view_combined_ads_big;
                    break;
                case 15:
                    viewId = R.layout.graphql_hp_rate_me;
                    break;
                case 16:
                    viewId = isTablet ? R.layout.graphql_hp_taboola_main_tablet : R.layout.graphql_hp_taboola_main;
                    break;
                case 22:
                    viewId = R.layout.card_new_article_qcm;
                    break;
                case 26:
                    viewId = R.layout.card_favourite_bloc;
                    break;
                case 27:
                    viewId = R.layout.card_event_push_susbcribe;
                    break;
                case 32:
                    viewId = R.layout.view_spinner_view;
                    break;
                case 33:
                    viewId = R.layout.graphql_hp_first_topic;
                    break;
                case 34:
                    viewId = isTablet ? R.layout.graphql_hp_event_main_tablet : R.layout.graphql_hp_event_main;
                    break;
                case 35:
                    viewId = isTablet ? R.layout.graphql_hp_event_normal_tablet : R.layout.graphql_hp_event_normal;
                    break;
                case 36:
                    viewId = isTablet ? R.layout.graphql_hp_ensemble_main_first_tablet : R.layout.graphql_hp_ensemble_main_first;
                    break;
                case 37:
                    viewId = isTablet ? R.layout.graphql_hp_ensemble_main_tablet : R.layout.graphql_hp_ensemble_main;
                    break;
                case 38:
                    viewId = R.layout.graphql_hp_ensemble_normal;
                    break;
                case 39:
                    viewId = isTablet ? R.layout.graphql_hp_zoom_single_tablet : R.layout.graphql_hp_zoom_single;
                    break;
                case 40:
                    viewId = isTablet ? R.layout.graphql_hp_zoom_main_partner_tablet : R.layout.graphql_hp_zoom_main_partner;
                    break;
                case 41:
                    viewId = R.layout.graphql_hp_ensemble_more;
                    break;
                case 42:
                    viewId = R.layout.graphql_hp_first_topic_magazine;
                    break;
                case 43:
                    viewId = isTablet ? R.layout.graphql_hp_pellicule_single_tablet : R.layout.graphql_hp_pellicule_single;
                    break;
                case 44:
                    viewId = isTablet ? R.layout.graphql_hp_pellicule_multi_tablet : R.layout.graphql_hp_pellicule_multi;
                    break;
                case 45:
                    viewId = isTablet ? R.layout.graphql_hp_gallery_single_tablet : R.layout.graphql_hp_gallery_single;
                    break;
                case 46:
                    viewId = R.layout.graphql_hp_subscribe_special_offer;
                    break;
                case 48:
                    viewId = R.layout.graphql_hp_webview_button;
                    break;
                case 49:
                    viewId = isTablet ? R.layout.graphql_hp_gallery_main_tablet : R.layout.graphql_hp_gallery_main;
                    break;
                case 52:
                    viewId = R.layout.graphql_hp_essentiel_main;
                    break;
                case 55:
                    viewId = R.layout.graphql_hp_last_topic_partner;
                    break;
                case 57:
                    viewId = R.layout.graphql_hp_magazine;
                    break;
                case 58:
                    viewId = R.layout.graphql_hp_magazine_event;
                    break;
                case 59:
                    viewId = R.layout.graphql_hp_radio;
                    break;
                case 60:
                    viewId = isTablet ? R.layout.graphql_hp_emphasis_diaporama_tablet : R.layout.graphql_hp_emphasis_diaporama;
                    break;
                case 61:
                    viewId = R.layout.graphql_hp_partner_emphasis;
                    break;
                case 62:
                    viewId = R.layout.graphql_hp_partner_normal;
                    break;
                case 63:
                    viewId = R.layout.graphql_hp_partner_normal;
                    break;
                case 64:
                    viewId = R.layout.graphql_hp_partner_first_item;
                    break;
                case 65:
                    viewId = R.layout.graphql_hp_live_tv_fenbelix;
                    break;
                // view types whose layout is provided by the concrete fragment
                case 17:
                case 18:
                case 28:
                case 29:
                case 30:
                case 47:
                case 50:
                case 51:
                case 53:
                case 54:
                case 56:
                case 66:
                case 67:
                    // A subclass returning -1 keeps the normal card layout.
                    int newViewId = getViewId(viewType);
                    if (newViewId != -1) {
                        viewId = newViewId;
                    }
                    break;
                default:
                    break;
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(viewId, parent, false);

            // Setup done once per created view: fixed listeners and nested adapters that do not
            // depend on the bound item.
            switch (viewType) {
                case 2:
                    // On phones in 'Ma une' list and search sections, a larger title dimension is
                    // used when SPECIAL_MADAME_CHANGES is on.
                    if (ArticleCommons.SPECIAL_MADAME_CHANGES) {
                        if (mCategoryId == GraphQLCategories.MA_UNE_LIST || mCategoryId == GraphQLCategories.SEARCH_RECIPE || mCategoryId == GraphQLCategories.SEARCH) {
                            if (view.findViewById(R.id.title) != null && !CommonsBase.sIsTabletVersion) {
                                ((TextView)view.findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)getResources().getDimensionPixelSize(R.dimen.hp_madame_ma_une_title));
                            }
                        }
                    }
                    break;
                case 9:
                    // The go-to-flash button works only when the activity is a FlashHost;
                    // otherwise it is hidden.
                    if (getActivity() != null && getActivity() instanceof FlashHost) {
                        view.findViewById(R.id.flash_go_to).setOnClickListener(v -> {
                            invokeMoveToFlashTab(v);
                        });
                    } else {
                        view.findViewById(R.id.flash_go_to).setVisibility(View.GONE);
                    }
                    break;
                case 15:
                    // The rate-me view is given the fragment's pop-up background, so it needs the
                    // fragment view.
                    if (getView() != null) {
                        RateMeUtils.INSTANCE.formatView(view, getView().findViewById(R.id.rate_me_pop_up_background), HPFragment.this);
                    }
                    break;
                case 16:
                    // Each new Taboola card replaces the fragment's adapter, so later
                    // notifications reach the newest strip.
                    HPFragment.setTaboolaAdapter(HPFragment.this, new TaboolaAdapter());
                    RecyclerView recycler = view.findViewById(R.id.recycler);
                    recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    recycler.setAdapter(HPFragment.getTaboolaAdapter(HPFragment.this));

                    view.findViewById(R.id.taboola_clickable).setOnClickListener(v -> {
                        invokeTaboolaAttributionClick(v);
                    });
                    break;
                case 26:
                    // One favourites adapter is shared by every favourites card view.
                    if (mFavouriteAdapter == null) {
                        mFavouriteAdapter = new FavouritesAdapter();
                    }
                    ((RecyclerView) view.findViewById(R.id.recycler)).setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    ((RecyclerView) view.findViewById(R.id.recycler)).setAdapter(mFavouriteAdapter);
                    view.findViewById(R.id.favourite_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing stores the preference as off, so addFavouriteBloc stops
                            // adding the block, and the card is removed now.
                            v.getContext().getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit()
                                    .putBoolean("com.fenbelix.tvmag.fr.data.favourites_visible", false).commit();
                            hideSection(HPItemType.FAVOURITE);
                        }
                    });
                    break;
                case 46:
                    view.findViewById(R.id.hp_subscribe_half_price_subscribe).setOnClickListener(v -> {
                        openGraphQLCategoryClick(v);
                    });
                    break;
                case 59:
                    // The tag is how updateRadioWidgetState and the attach hooks find radio cards.
                    // Once the animation loads, it is parked at 17 % progress.
                    view.setTag("radio_tag");
                    ((LottieAnimationView)view.findViewById(R.id.animation)).addLottieOnCompositionLoadedListener(composition -> {
                        invokeRadioCompositionLoaded(view, composition);
                    });
                    break;
                case 65:
                    view.findViewById(R.id.live_video_volume).setOnClickListener(v -> {
                        toggleVolumeClick(v);
                    });
                    view.findViewById(R.id.live_video_play).setOnClickListener(v -> {
                        togglePlaybackClick(v);
                    });
                    view.findViewById(R.id.live_video_full_screen).setOnClickListener(v -> {
                        openVideoClick(v);
                    });
                    // The picture-in-picture button exists only on Nougat and later; on older
                    // versions it keeps its layout visibility.
                    if (UtilsBase.hasNougat()) {
                        view.findViewById(R.id.live_video_pip).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.live_video_pip).setOnClickListener(v -> {
                            openVideoPipClick(view, v);
                        });
                    }
                    break;
                case 17:
                case 18:
                case 28:
                case 29:
                case 30:
                case 47:
                case 50:
                case 51:
                case 56:
                case 66:
                case 67:
                    fillView(view, viewType);
                    break;
                default:
                    break;
            }

            // Any card with a flipper gets its initial setup here, before binding fills the
            // slides.
            if (view.findViewById(R.id.image_flipper) != null) {
                UtilsBase.initialSetupOfFlipper((ViewFlipper) view.findViewById(R.id.image_flipper));
            }

            return new ViewHolder(view);
        }



        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            // Runs each time a card enters the window. It applies tablet side margins, counts a
            // radio impression and redraws that card, restarts a visible flipper when resumed, and
            // builds a fresh player for a live card.
            super.onViewAttachedToWindow(holder);
            if (CommonsBase.sIsTabletVersion) {
                if (holder.itemView.findViewById(R.id.layout_margin) != null) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.itemView.findViewById(R.id.layout_margin).getLayoutParams();
                    mlp.leftMargin = HPFragment.getCardsMargin(HPFragment.this);
                    mlp.rightMargin = HPFragment.getCardsMargin(HPFragment.this);
                }
            }
            if ("radio_tag".equals(holder.itemView.getTag())) {
                StatsManager.handleStat(getContext(), 25001, null);
                HPFragment.invokeHandleSingleRadioView(HPFragment.this, holder.itemView, false);
            }
            if (holder.itemView.findViewById(R.id.image_flipper) != null && holder.itemView.findViewById(R.id.image_flipper).getVisibility() == View.VISIBLE && isResumed()) {
                ((ViewFlipper) holder.itemView.findViewById(R.id.image_flipper)).startFlipping();
            }
            if (holder.itemView.findViewById(R.id.live_video_full_layout) != null) {
                // The player lives only while its card is attached, and each attach builds a new
                // one.
                HPFragment.invokeCreateAndAttachVideoView(HPFragment.this, (ViewGroup) holder.itemView.findViewById(R.id.live_video_full_layout));
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            // Freezes radio cards, stops visible flippers and releases the player when a live card
            // leaves the window.
            super.onViewDetachedFromWindow(holder);
            if ("radio_tag".equals(holder.itemView.getTag())) {
                HPFragment.invokeHandleSingleRadioView(HPFragment.this, holder.itemView, true);
            }
            if (holder.itemView.findViewById(R.id.image_flipper) != null && holder.itemView.findViewById(R.id.image_flipper).getVisibility() == View.VISIBLE) {
                ((ViewFlipper) holder.itemView.findViewById(R.id.image_flipper)).stopFlipping();
            }
            if (holder.itemView.findViewById(R.id.live_video_full_layout) != null) {
                HPFragment.invokeReleaseVideoView(HPFragment.this);
            }
        }

        private void invokeTaboolaAttributionClick(View view) {
            // Hands the attribution tap to the Taboola SDK.
            TaboolaApi.getInstance().handleAttributionClick(getActivity());
        }

        private void invokeMoveToFlashTab(View view) {
            ((FlashHost) getActivity()).moveToFlashTab();
        }

        private void invokeRadioCompositionLoaded(View view, LottieComposition composition) {
            ((LottieAnimationView)view.findViewById(R.id.animation)).setProgress(0.17f);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        protected boolean separatorVisible(int position) {

            // No separator above the first card, nor below any card whose type is in
            // ITEMS_AFTER_NO_SEPARATOR. For example, a card right after an AD_SLOT draws none.
            if (position == 0) {
                return false;
            }

            if (position < mItems.size()) {
                if (mItems.get(position - 1) != null && mItems.get(position - 1).getType() != null &&
                        ITEMS_AFTER_NO_SEPARATOR.contains(mItems.get(position - 1).getType())) {
                    return false;
                }
            }

            return true;
        }
    }
    /**
     * Lets a host obtain a HPFragment from a timestamp and a flag.
     */
    public interface HPFragmentInterface {
        HPFragment getHPFragment(long timestamp, boolean hasGalaxyMessage);
    }


    /**
     * Strip over mFavourites, plus a trailing see-more card when mIsMoreFavourites is set. A card
     * counts as an image card only when its item has a non-empty image URL.
     */
    protected class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.ViewHolder> {
        private static final int CARD_TYPE_IMAGE = 1;
        private static final int CARD_TYPE_NO_IMAGE = 2;
        private static final int CARD_TYPE_SEE_MORE = 3;

        @Override
        public int getItemViewType(int position) {
            // Any position past the favourites is the see-more card.
            if (position < mFavourites.size()) {
                if (mFavourites.get(position) != null && mFavourites.get(position).getImage() != null && !TextUtils.isEmpty(mFavourites.get(position).getImage().getUrl())) {
                    return CARD_TYPE_IMAGE;
                } else {
                    return CARD_TYPE_NO_IMAGE;
                }
            } else {
                return CARD_TYPE_SEE_MORE;
            }
        }

        @Override
        public FavouritesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout;
            switch (viewType) {
                case CARD_TYPE_IMAGE:
                    layout = R.layout.card_new_article_topic_single_image;
                    break;
                case CARD_TYPE_SEE_MORE:
                    layout = R.layout.card_favourite_bloc_see_more;
                    break;
                case CARD_TYPE_NO_IMAGE:
                default:
                    layout = R.layout.card_new_article_topic_single_no_image;
                    break;
            }

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layout, parent, false);
            // The see-more card opens the favourites screen only when the activity implements
            // MainActivityInterface.
            if (viewType == CARD_TYPE_SEE_MORE && getActivity() != null) {
                if (getActivity() instanceof MainActivityInterface) {
                    itemView.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null) {
                                ((MainActivityInterface) getActivity()).openFavourites();
                            }
                        }
                    });

                }
            }
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            View itemView = holder.itemView;
            View cardView = itemView.findViewById(R.id.card_view);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            // Only the last card gets right padding; the others are reset to 0 because views are
            // recycled.
            if (position == getItemCount() - 1) {
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.card_items_padding);
            } else {
                layoutParams.rightMargin = 0;
            }

            // The see-more card has no content to bind.
            if (position < mFavourites.size()) {

                if (mFavourites.get(position).getItem() != null) {
                    HPFragment fragment = HPFragment.this;
                    HPFragment.invokeProceedWithFavouriteArticle(fragment, itemView, fragment.mFavourites.get(position).getItem().getArticleBase());
                }

            }
        }

        @Override
        public int getItemCount() {
            // One extra position for the see-more card when there were more than five favourites.
            return mIsMoreFavourites ? mFavourites.size() + 1 : mFavourites.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View v) {
                super(v);
            }
        }
    }

    /**
     * Horizontal strip of small round-image items. Article entries open through
     * proceedWithArticleClick, and link entries open through a view intent.
     */
    private class EssentielAdapter extends RecyclerView.Adapter<EssentielAdapter.ViewHolder> {
        private List<ArticleBaseLinkProfile> mItems;

        public EssentielAdapter(List<ArticleBaseLinkProfile> items) {
            mItems = items;
        }

        @Override
        public EssentielAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.graphql_hp_essentiel_item, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(EssentielAdapter.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            // An entry with an article is drawn from it; otherwise the link is used, and an entry
            // with neither stays unbound.
            if (mItems.get(position).getArticleBase() != null) {
                final ArticleBase item = mItems.get(position).getArticleBase();

                ((TextView) itemView.findViewById(R.id.item_title)).setText(Html.fromHtml(item.getTitle()));
                if (!TextUtils.isEmpty(item.getSubTitle())) {
                    // The premium marker goes on the subtitle here, not the title.
                    String subTitle = item.getSubTitle() + (item.isPremium() && ArticleHpCommons.HP_CAN_HAVE_PREMIUM ? CommonsBase.CHAR_FENBELIX_PREMIUM : "");
                    itemView.findViewById(R.id.item_subtitle).setVisibility(View.VISIBLE);
                    ((TextView) itemView.findViewById(R.id.item_subtitle)).setText(Html.fromHtml(subTitle));
                } else {
                    itemView.findViewById(R.id.item_subtitle).setVisibility(View.GONE);
                }
                if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getUrl())) {
                    // Square, circle-cropped image at the Essentiel image size, with a placeholder
                    // while it loads.
                    int imageDimension = getResources().getDimensionPixelSize(R.dimen.graphql_essentiel_gfx_size);

                    Picasso.get()
                            .load(UtilsBase.buildImageUrl(item.getImage().getUrl(), imageDimension, imageDimension, true, true))
                            .placeholder(R.drawable.essentiel_image_placeholder)
                            .transform(new CircleTransform())
                            .into(((ImageView) itemView.findViewById(R.id.item_gfx)));
                } else {
                    ((ImageView) itemView.findViewById(R.id.item_gfx)).setImageResource(R.drawable.essentiel_image_placeholder);
                }
                itemView.findViewById(R.id.main_view).setOnClickListener(v -> {
                        HPFragment.invokeProceedWithArticleClick(HPFragment.this, item);
                });

            } else if (mItems.get(position).getLinkProfile() != null) {
                final LinkProfile linkProfile = mItems.get(position).getLinkProfile();

                ((TextView) itemView.findViewById(R.id.item_title)).setText(linkProfile.getTitle());
                if (!TextUtils.isEmpty(linkProfile.getSubTitle())) {
                    itemView.findViewById(R.id.item_subtitle).setVisibility(View.VISIBLE);
                    ((TextView) itemView.findViewById(R.id.item_subtitle)).setText(linkProfile.getSubTitle());
                } else {
                    itemView.findViewById(R.id.item_subtitle).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(linkProfile.getImageUrl())) {
                    int imageDimension = getResources().getDimensionPixelSize(R.dimen.graphql_essentiel_gfx_size);
                    Picasso.get()
                            .load(UtilsBase.buildImageUrl(linkProfile.getImageUrl(), imageDimension, imageDimension, true, true))
                            .transform(new CircleTransform())
                            .into(((ImageView) itemView.findViewById(R.id.item_gfx)));


                } else {
                    Picasso.get()
                            .load("")
                            .placeholder(R.drawable.placeholder)
                            .transform(new CircleTransform())
                            .into((ImageView) itemView.findViewById(R.id.item_gfx));
                }
                itemView.findViewById(R.id.main_view).setOnClickListener(v -> {
                    if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                        // Opens the link URL with a view intent in whatever app handles it.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkProfile.getUrl()));

                        i.setAction(Intent.ACTION_VIEW);
                        i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        getActivity().startActivity(i);
                    }
                });


            }

            // The first and last items get outer padding; the others are reset to 0 because views
            // are recycled.
            if (position == 0) {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.default_items_padding);
            } else {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).leftMargin = 0;
            }

            if (position == mItems.size() - 1) {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.default_items_padding);
            } else {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).rightMargin = 0;
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View v) {
                super(v);
            }

        }
    }

    /**
     * Horizontal strip of partner zoom items. Each one binds through
     * proceedWithArticleBaseLinkProfile, and the outer edges get the wider margin.
     */
    private class ZoomPartnerAdapter extends RecyclerView.Adapter<ZoomPartnerAdapter.ViewHolder> {
        private List<ArticleBaseLinkProfile> mItems;

        public ZoomPartnerAdapter(List<ArticleBaseLinkProfile> items) {
            mItems = items;
        }

        @Override
        public ZoomPartnerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(((CommonsBase.sIsTabletVersion) ? R.layout.graphql_hp_zoom_single_item_partner_tablet : R.layout.graphql_hp_zoom_single_item_partner), parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ZoomPartnerAdapter.ViewHolder holder, int position) {
            // Links and articles share the same binder as the main feed.
            proceedWithArticleBaseLinkProfile(holder.itemView, mItems.get(position));

            if (position == 0) {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.activity_margin);
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.small_activity_margin);
            }

            if (position == mItems.size() - 1) {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.activity_margin);
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.small_activity_margin);
            }


        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View v) {
                super(v);
            }
        }
    }

    /**
     * Horizontal strip of zoom or gallery items. A non-empty URL adds a trailing more card that
     * opens the URL with screen code 17. isZoom picks the zoom or the gallery layouts.
     */
    private class ZoomAdapter extends RecyclerView.Adapter<ZoomAdapter.ViewHolder> {
        private static final int CARD_TYPE_IMAGE = 1;
        private static final int CARD_TYPE_NO_IMAGE = 2;
        private static final int CARD_TYPE_MORE = 3;


        private List<ArticleBaseLinkProfile> mItems;
        private String url;
        private boolean isZoom;

        public ZoomAdapter(List<ArticleBaseLinkProfile> items, String url, boolean isZoom) {
            mItems = items;
            this.url = url;
            this.isZoom = isZoom;
        }

        /**
         * True when any entry is a recipe article; the more card then matches the recipe image
         * size.
         */
        private boolean isThereAnyRecipe() {
            for (ArticleBaseLinkProfile item : mItems) {
                if (item != null && item.getArticleBase() != null && item.getArticleBase().getType() == ArticleType.RECIPE)
                    return true;
            }

            return false;
        }

        @Override
        public int getItemCount() {
            // One extra position for the more card when there is a URL.
            return (!TextUtils.isEmpty(url) ? mItems.size() + 1 : mItems.size());
        }

        @Override
        public int getItemViewType(int position) {
            if (!TextUtils.isEmpty(url) && position == getItemCount() - 1) {
                return CARD_TYPE_MORE;
            } else {
                // An entry is an image card when its article has an image object, even one with an
                // empty URL, or when its link has an image URL.
                if ((mItems.get(position) != null) && (((mItems.get(position).getArticleBase() != null && mItems.get(position).getArticleBase().getImage() != null) || (mItems.get(position).getLinkProfile() != null && !TextUtils.isEmpty(mItems.get(position).getLinkProfile().getImageUrl()))))) {
                    return CARD_TYPE_IMAGE;
                } else {
                    return CARD_TYPE_NO_IMAGE;
                }
            }
        }

        @Override
        public ZoomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout;
            switch (viewType) {
                case CARD_TYPE_IMAGE:
                    layout = (CommonsBase.sIsTabletVersion) ? ((isZoom) ? R.layout.graphql_hp_zoom_single_item_tablet : R.layout.graphql_hp_gallery_single_item_tablet) : ((isZoom) ? R.layout.graphql_hp_zoom_single_item : R.layout.graphql_hp_gallery_single_item);
                    break;
                case CARD_TYPE_MORE:
                    layout = (CommonsBase.sIsTabletVersion) ? R.layout.graphql_hp_zoom_more_tablet : R.layout.graphql_hp_zoom_more;
                    break;
                case CARD_TYPE_NO_IMAGE:
                default:
                    layout = (CommonsBase.sIsTabletVersion) ? ((isZoom) ? R.layout.graphql_hp_zoom_single_no_image_item_tablet : R.layout.graphql_hp_gallery_single_no_image_item_tablet) : ((isZoom) ? R.layout.graphql_hp_zoom_single_no_image_item : R.layout.graphql_hp_gallery_single_no_image_item);
                    break;
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ZoomAdapter.ViewHolder holder, int position) {
            int itemType = getItemViewType(position);
            if (itemType != CARD_TYPE_MORE) {
                proceedWithArticleBaseLinkProfile(holder.itemView, mItems.get(position));
            } else {
                if (holder.itemView.findViewById(R.id.zoom_more_background) != null) {
                    // The more card's background matches the item images: it uses the image-width
                    // dimension when any recipe is present, else the image-height dimension, each
                    // with a tablet variant.
                    int height = isThereAnyRecipe() ? ((CommonsBase.sIsTabletVersion) ? getResources().getDimensionPixelSize(R.dimen.graphql_zoom_image_width_tablet) : getResources().getDimensionPixelSize(R.dimen.graphql_zoom_image_width)) : ((CommonsBase.sIsTabletVersion) ? getResources().getDimensionPixelSize(R.dimen.graphql_zoom_image_height_tablet) : getResources().getDimensionPixelSize(R.dimen.graphql_zoom_image_height));
                    holder.itemView.findViewById(R.id.zoom_more_background).getLayoutParams().height = height;
                }
                holder.itemView.findViewById(R.id.clickable).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null && getActivity().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("url", url);
                            ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), 17, params);
                        }
                    }
                });
            }

            // The first and last positions, counting the more card, get outer padding; others are
            // reset to 0 because views are recycled.
            if (position == 0) {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.default_items_padding);
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = 0;
            }
            if (position == getItemCount() - 1) {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.default_items_padding);
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin = 0;
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View v) {
                super(v);
            }
        }
    }
}

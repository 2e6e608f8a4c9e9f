package fr.fentefen.lefigarov3.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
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

public abstract class HPFragment
        extends BaseFragment
        implements TBRecommendationRequestCallback,
        LoaderManager.LoaderCallbacks<Cursor>,
        SectionUpdate,
        OnePlusXHostListener
{
    protected long mCategoryId;
    protected int mImageWidth;

    private void makeDownload()
    {
        if (getActivity() == null || getView() == null)
        {
            return;
        }
        getView().findViewById(R.id.hp_error_occured).setVisibility(View.GONE);
        if (getParentFragment() != null && getParentFragment() instanceof HpFragmentContainer)
        {
            ((HpFragmentContainer)getParentFragment()).makeDownload();
        }
        else
        {
            GraphQLSectionWorker.Companion.scheduleWork(mCategoryId, null, null);
        }
    }

    private VideoView videoView;
    private String videoViewUrl;
    private TaboolaAdapter mTaboolaAdapter = null;

    private PlaybackStateCompat playbackStateCompat = null;
    private MusicServiceConnection musicServiceConnection = null;
    private final Handler handler = new Handler();
    private final Runnable runnable;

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
            MediaUtils.INSTANCE.buildRadioItems(url);
            musicServiceConnection.getTransportControls().playFromMediaId(url, null);
        }
    }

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
        try
        {
            videoView.setVideoURI(Uri.parse(videoViewUrl));
        }
        catch (Exception e)
        {
            if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface)
            {
                ((LeFenbelixApplicationInterface) getActivity().getApplication()).handleException(e);
            }
        }
    }

    private void stopVideoView()
    {
        if (videoView != null)
        {
            videoView.pause();
        }
    }

    private void releaseVideoView()
    {
        if (videoView != null)
        {
            videoView.release();
            videoView = null;
        }
    }

    private void proceedWithArticleClick(ArticleBase article)
    {
        if (getActivity() == null || !(getActivity().getApplication() instanceof LeFenbelixApplicationInterface))
        {
            return;
        }
        sendPartnerActionEvent(article);

        switch (article.getType())
        {
            case STORY:
                Map<String, Object> storyParams = new HashMap<>();
                storyParams.put("gazette_url", article.getUrl());
                storyParams.put("gazette_title", article.getTitle());
                ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 10, storyParams);
                break;

            case TOPIC:
                Map<String, Object> topicParams = new HashMap<>();
                topicParams.put("category_id", 74096L);
                topicParams.put("url", article.getUrl());
                topicParams.put("type_ranking", "NEWS");
                topicParams.put("label", article.getTitle());
                ((LeFenbelixApplicationInterface) getContext().getApplicationContext()).openActivity(getContext(), 9, topicParams);
                return;
            case LIVE:
                if (article.isLivePostEligible())
                {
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
                Map<String, Object> defaultParams = new HashMap<>();
                defaultParams.put("category_id", mCategoryId);
                defaultParams.put("article_id", article.getId());
                defaultParams.put("articles", getArticlesToOpen());
                defaultParams.put("article_from", 0);
                ((LeFenbelixApplicationInterface) getContext().getApplicationContext()).openActivity(getContext(), 4, defaultParams);
                return;
        }
    }

    private void updateAndPost() {
        handleProgress();
        handler.postDelayed(runnable, 1000);
    }

    private void sendPartnerActionEvent(ArticleBase article)
    {
        if (article == null || TextUtils.isEmpty(article.getPartnerText()) || (article.getType() != ArticleType.ARTICLE && article.getType() != ArticleType.TOPIC) || getActivity() == null)
        {
            return;
        }
        String what = article.getType() == ArticleType.TOPIC ? "dossier" : "article";

        Map<String, Object> stat = new HashMap<>();
        stat.put("article_title", article.getShareTitle());
        stat.put("location", mCategoryId == 74100L ? "selection" : "HP");
        stat.put("type", what);
        stat.put("graphql_id", article.getId());
        StatsManager.handleStat(getActivity(), 90024, stat);
    }

    private void proceedWithFavouriteArticle(View root, ArticleBase article)
    {
        if (root == null || article == null)
        {
            return;
        }
        ((TextView) root.findViewById(R.id.title)).setText(Html.fromHtml(article.getTitle()));
        if (article != null && article.getImage() != null && !TextUtils.isEmpty(article.getImage().getUrl()))
        {
            String imageUrl = UtilsBase.buildImageUrl(article.getImage().getUrl(), root.getLayoutParams().width, root.getLayoutParams().height, false, false);
            UtilsBase.setImage(root.findViewById(R.id.image), imageUrl, true);
        }
        root.findViewById(R.id.clickable).setOnClickListener(view ->
        {
            if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface)
            {
                Map<String, Object> extras = new HashMap<>();
                extras.put("category_id", 74092L);
                extras.put("article_url", article.getUrl());
                extras.put("article_from", 0);
                ((LeFenbelixApplicationInterface) getContext().getApplicationContext()).openActivity(getContext(), 6, extras);
            }
        });
    }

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
            UtilsBase.setImage(root.findViewById(R.id.image), UtilsBase.buildImageUrl(article.getMedia().getImage().getUrl(), UtilsBase.getScreenWidth(getActivity()), (int) (UtilsBase.getScreenWidth(getActivity()) / 1.78F), false, false), true);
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
            if (root.findViewById(R.id.credit) != null)
            {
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

        if (root.findViewById(R.id.topic_info) != null)
        {
            ((TextView) root.findViewById(R.id.topic_info)).setText(hasPartner ? R.string.topic_partner_info : R.string.topic_info);
            ((TextView) root.findViewById(R.id.topic_info)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(hasPartner ? R.dimen.default_text_big_size : R.dimen.text_small_medium_size));
            if (!TextUtils.isEmpty(article.getHeader()))
            {
                ((TextView) root.findViewById(R.id.topic_info)).setText(Html.fromHtml(article.getHeader()));
            }
        }
        if (root.findViewById(R.id.topic_background) != null)
        {
            root.findViewById(R.id.topic_background).setBackgroundColor(UtilsBase.getColor(getResources(), hasPartner ? R.color.topic_first_partner_background : R.color.topic_first_background));
        }
    }

    private void proceedWithLink(View root, LinkProfile link)
    {
        if (root == null || link == null)
        {
            return;
        }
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

    private void proceedWithTaboolaItems()
    {
        if (mTaboolaAdapter != null)
        {
            mTaboolaAdapter.notifyDataSetChanged();
        }
    }

    private void startIndexing()
    {
        Action action = getAction();
        if (action != null)
        {
            FirebaseUserActions.getInstance(getContext()).start(action);
        }
    }

    private void stopIndexing()
    {
        Action action = getAction();
        if (action != null)
        {
            FirebaseUserActions.getInstance(getContext()).end(action);
        }
    }
}

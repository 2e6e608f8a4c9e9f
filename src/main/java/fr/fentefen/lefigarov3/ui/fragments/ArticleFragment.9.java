package fr.fentefen.lefigarov3.ui.fragments;

import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.percentlayout.widget.PercentFrameLayout;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.ArticleDetailsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.AuthorType;
import fr.fentefen.lefigarov3.data.model.graphql.Image;
import fr.fentefen.lefigarov3.data.model.graphql.LiveStatus;
import fr.fentefen.lefigarov3.data.model.graphql.MediaType;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.helpers.SummaryHost;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;
import fr.fentefen.lefigarov3.ui.views.article.ArticleBodyBuilder;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import java.util.List;
import java.util.Map;

public class ArticleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, FragmentVisibility, TBRecommendationRequestCallback, OnePlusXHostListener, SummaryHost {
  private Article mArticle;
  private String mSmartBannerId;
  private Map<String, View> mSummaryClickable;

  public void proceedWithTopPartOfArticle(View currentView, View parentContainer) {
    if (null == currentView || null == mArticle) {
      return;
    }
    mSummaryClickable.clear();
    View container = currentView.findViewById(R.id.container_top_photo).findViewById(R.id.image);
    if (mArticle != null && mArticle.getMainMedia() != null && mArticle.getMainMedia().getSlideShow() != null && mArticle.getMainMedia().getSlideShow().size() > 0) {
      container.setVisibility(View.GONE);
      container = currentView.findViewById(R.id.container_top_photo).findViewById(R.id.image_flipper);
      container.setVisibility(View.VISIBLE);
    }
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
        for (int i = 0; i < CommonsBase.DIAPORAMA_FLIPPER_IMAGE_IDS.length && i < mArticle.getMainMedia().getSlideShow().size(); i++) {
          ImageView imageView = flipper.findViewById(CommonsBase.DIAPORAMA_FLIPPER_IMAGE_IDS[i]);
          imageView.setVisibility(View.VISIBLE);
          String url = UtilsBase.buildImageUrl(mArticle.getMainMedia().getSlideShow().get(i).getImage().getUrl(), cropSize.getWidth(), cropSize.getHeight(), false, false);
          imageView.setTag(url);
          UtilsBase.setImage(imageView, url, true);
        }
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
      if (mArticle.isLivePostEligible() && mArticle.getLiveStatusEnum() != LiveStatus.UNDEFINED) {
        ((TextView) currentView.findViewById(R.id.article_title)).setTextColor(ContextCompat.getColor(getContext(), R.color.article_live_post_important_text));
        SpannableStringBuilder builder = new SpannableStringBuilder("  ");
        builder.setSpan(new ImageSpan(getContext(), mArticle.getLiveStatusEnum().getGfxId(), UtilsBase.getImageSpan()), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        title = TextUtils.concat(builder, title);
      }
      ((TextView) currentView.findViewById(R.id.article_title)).setText(title);
    }
    if (!TextUtils.isEmpty(mArticle.getSubTitle())) {
      TextView subTitle = currentView.findViewById(R.id.article_snippet);
      if (mArticle.getType() == ArticleType.RECIPE) {
        subTitle.setVisibility(View.GONE);
        subTitle = currentView.findViewById(R.id.article_snippet_after_author);
      }
      subTitle.setVisibility(View.VISIBLE);
      final int FONT_SIZE_INDEX = UtilsBase.getFontSizeIndex(getActivity());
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
    if (dateModified == 0) {
      dateModified = dateCreated;
    }
    if (dateCreated == 0) {
      dateCreated = dateModified;
    }
    handleAuthor(currentView, true, "");
    handleChef(currentView, true, "");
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
        if (null != mArticle.getAuthor() && !TextUtils.isEmpty(mArticle.getAuthor().getId()) && mArticle.getAuthor().getType() == AuthorType.JOURNALIST && CommonsBase.sConfiguration.isMoreAuthorChiefActivated()) {
          authors = "<u>" + authors + "</u>";
          currentView.findViewById(R.id.article_authors).setOnClickListener(this::onJournalistClicked);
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
    if (mArticle.isMagazine()) {
      proceedWithSuggestedArticlesCall();
    } else {
      proceedWithCrossLinkCall();
    }
    if (mArticle.getType() == ArticleType.LIVE && !mArticle.isLivePostEligible()) {
      currentView.findViewById(R.id.article_button_live_layout).setVisibility(View.VISIBLE);
      if (((ArticleActivity) getActivity()).getArticleId() != null && ((ArticleActivity) getActivity()).getArticleId().equals(mArticle.getId()) && !((ArticleActivity) getActivity()).wasDirectArticleOpened()) {
        ((ArticleActivity) getActivity()).setDirectArticleOpened();
        currentView.findViewById(R.id.article_button_live).postDelayed(this::reopenLiveArticle, 50);
      }
    }
    if (mArticle.getType() == ArticleType.TOPIC) {
      currentView.findViewById(R.id.article_button_topic_layout).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void putSummaryHeader(final String key, final View view) {
    if (!TextUtils.isEmpty(key)) {
      mSummaryClickable.put(key, view);
    }
  }
}

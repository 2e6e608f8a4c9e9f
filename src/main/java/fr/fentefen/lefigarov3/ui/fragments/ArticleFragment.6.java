package fr.fentefen.lefigarov3.ui.fragments;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import androidx.loader.app.LoaderManager;
import androidx.percentlayout.widget.PercentFrameLayout;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.ArticleDetailsCommons;
import fr.fentefen.lefigarov3.CommentsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.MediaType;
import fr.fentefen.lefigarov3.data.model.graphql.RecipeTimer;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.helpers.SummaryHost;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;
import fr.fentefen.lefigarov3.ui.views.article.RecommendationsList;
import fr.fentefen.lefigarov3.utils.CommentsUtils;
import fr.fentefen.lefigarov3.utils.TaboolaUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import java.util.HashMap;
import java.util.Map;

public class ArticleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks,
    View.OnClickListener, FragmentVisibility, TBRecommendationRequestCallback,
    OnePlusXHostListener, SummaryHost  {

  private Article mArticle;

  private boolean mIsFragmentVisible;
  private boolean mCanSendStat;

  private int mTaboolaImageWidth;

  private RecipeTimer mRecipeTimer;

  private int mScreenHeight;

  private View.OnClickListener mOnRecommendationClickListener;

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
            mTopClickable.setOnClickListener(this::onPhotoMainMediaClicked);
            break;
          case SLIDE_SHOW:
            mTopClickable.setOnClickListener(this::onSlideShowMainMediaClicked);
            break;
        }
      } else {
        if (mArticle.getMainMedia().getType() == MediaType.PHOTO) {
          mTopClickable.setOnClickListener(this::onRestrictedPhotoMediaClicked);
        }
      }
    }
  }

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
      if (mArticle.getType() == ArticleType.RECIPE) {
          ((TextView) getView().findViewById(R.id.restriction_block_simple_subscribe_header)).setText(R.string.article_simple_subscription_header_recipe);
          getView().findViewById(R.id.fading_bottom).setVisibility(View.GONE);
      }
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

            if (screenHeight == 0 || viewHeight == 0) {
              screenHeight = UtilsBase.getScreenHeight(getContext());
              viewHeight = getView().findViewById(R.id.restriction_block_simple_subscribe).getHeight();
            }

            int[] location = new int[2];

            getView().findViewById(R.id.restriction_block_simple_subscribe).getLocationOnScreen(location);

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
    } else if (UtilsBase.isHalfSubscriptionOfferEnable()) {

      getView().findViewById(R.id.restriction_block).setVisibility(View.GONE);
      getView().findViewById(R.id.restriction_block_simple_subscribe).setVisibility(View.GONE);
      getView().findViewById(R.id.restriction_block_half_price).setVisibility(View.VISIBLE);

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

  private void setCountDown() {
    if (getView() != null) {
      ((TextView) getView().findViewById(R.id.restriction_block_half_price_count_down)).setText(UtilsBase.getTimeRemainingOfSpecialOffer());
    }
  }

  private void setDimensionsData() {

    float width = UtilsBase.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.activity_margin) * 2
        + getResources().getDimension(R.dimen.default_items_padding);

    mScreenHeight = UtilsBase.getScreenHeight(getActivity());

    mTaboolaImageWidth = (int) (width / TaboolaUtils.getDetailItemsRowCount() - getResources()
        .getDimension(R.dimen.default_items_padding)) / 2;

    if (getView() != null) {
      View mainImage = getView().findViewById(R.id.container_top_photo).findViewById(R.id.image);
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


  private void setCreateRecipeCollectionViews() {

    if (getView() == null) {

      return;
    }

    boolean mIsNewCollectionValid = !TextUtils.isEmpty(((EditText) getView().findViewById(R.id.create_collection_edit_text))
        .getText().toString());

    getView().findViewById(R.id.create_collection_background).setEnabled(mIsNewCollectionValid);

    getView().findViewById(R.id.create_collection_clickable).setEnabled(mIsNewCollectionValid);
  }

  private void setToolbar() {

    if (getView() == null || mArticle == null) {
      return;
    }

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

          if(UtilsBase.getChurnOffer() != null) {
            p.put("churn_offer", UtilsBase.getChurnOffer());
          }else if(CommonsBase.sSpecialSubscriptionOffer != null) {
            p.put("churn_offer", CommonsBase.sSpecialSubscriptionOffer.getPromoId());
          }
          StatsManager.handleStat(getActivity(), 20006, p);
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

    if (!mArticle.isMagazine() && !ArticleCommons.SPECIAL_MADAME_CHANGES) {
      getView().findViewById(R.id.view_article_bottom_bar).setVisibility(View.VISIBLE);
    }

    getView().findViewById(R.id.view_article_bottom_bar_placeholder).setVisibility(View.GONE);
  }
}

package fr.fentefen.lefigarov3.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.ArticleHpCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.AdsManager;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.LifecycleAdHandler;
import fr.fentefen.lefigarov3.data.model.SectionInfo;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleInternalType;
import fr.fentefen.lefigarov3.data.model.graphql.Category;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType;
import fr.fentefen.lefigarov3.data.model.helper.SectionUpdate;
import fr.fentefen.lefigarov3.data.stats.OnePlusXStats;
import fr.fentefen.lefigarov3.data.work.GraphQLSectionWorker;
import fr.fentefen.lefigarov3.helpers.BannerHostListener;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.views.CustomTypefaceSpan;
import fr.fentefen.lefigarov3.utils.ArticleUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class HPFragment extends BaseFragment implements TBRecommendationRequestCallback, LoaderManager.LoaderCallbacks<Cursor>, SectionUpdate, OnePlusXHostListener {

    private LifecycleAdHandler mLifecycleAdHandler = new LifecycleAdHandler();

    protected long mCategoryId;
    private boolean mIsFragmentVisible;
    protected int mImageWidth;

    private boolean mIsStarted = false;
    private String mOnStartTextToast = null;

    private Map<String, String> mOnePlusXAudience;

    private BroadcastReceiver mFeedbackReceiver;

    private final Handler handler = new Handler();
    private final Runnable runnable;

    @Override
    public void onStart() {
        super.onStart();
        mIsStarted = true;
        updateAndPost();
        updateRadioWidgetState(false);
        handleWebViewLifecycle(1);
        mLifecycleAdHandler.resume();
        defineCardsMargin();
        if (ArticleHpCommons.HP_CATEGORIES_SELF_DOWNLOAD.contains(mCategoryId)) {
            SectionInfo sectionInfo = ArticleCommons.sSectionInfo.get(mCategoryId);
            long lastUpdateTimeStamp = sectionInfo != null ?
                    sectionInfo.getLastSectionDownloadTime() : ArticleDirectDatabase.getCategoryUpdated(getActivity(), mCategoryId);
            if (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastUpdateTimeStamp) > 15) {
                if (UtilsBase.isNetworkAvailable(getActivity())) {
                    GraphQLSectionWorker.Companion.scheduleWork(mCategoryId, null, null);
                } else {
                    UtilsBase.showToast(getActivity(), 1);
                }
            }
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hp_download_error");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mFeedbackReceiver, intentFilter);
        handleShimmerAnimation();
        if (!TextUtils.isEmpty(mOnStartTextToast)) {
            showSnack(mOnStartTextToast);
            mOnStartTextToast = null;
        }
        if (mOnePlusXAudience == null) {
            OnePlusXStats.INSTANCE.fetchAudience(getOnePlusCategoryUrl(), this);
        }
    }

    @Override
    public void onStop() {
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
        mCategoryId = arguments.getLong("category_id");
        mIsFragmentVisible = arguments.getBoolean("visible");
    }

    protected void proceedWithAd(View view, HPItem hpItem) {
        final int width = mImageWidth;
        final int widthMargins = CommonsBase.sIsTabletVersion ?
                getResources().getDimensionPixelSize(R.dimen.default_items_padding) :
                getResources().getDimensionPixelSize(R.dimen.activity_margin);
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
            final int adsFormat = (
                    hpItem.getOtherHpItemObject() != null
                            && hpItem.getOtherHpItemObject().getAdsFormat() != null
            ) ? hpItem.getOtherHpItemObject().getAdsFormat() : 2;
            AdsManager.initializeAndLoadAd(getActivity(), view, hpItem.getRemoteId(), CommonsBase.sIsTabletVersion ? 1 : 2, null, categoryUrl, new BannerHostListener() {
                @Override
                public void adFailed() {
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

    protected void proceedWithArticle(View view, ArticleBase article) {
        if (view == null || article == null) {
            return;
        }
        String textTitle = article.getTitle() + ((article.isPremium() && ArticleHpCommons.HP_CAN_HAVE_PREMIUM) ? CommonsBase.CHAR_FENBELIX_PREMIUM : "");
        CharSequence title = new SpannableString(Html.fromHtml(textTitle));
        SpannableStringBuilder prefix = null;
        if (article.isLiveHp() && ArticleHpCommons.HP_HAS_LIVE_CARDS) {
            prefix = new SpannableStringBuilder("  ");
            prefix.setSpan(new ImageSpan(getContext(), CommonsBase.sIsTabletVersion ? R.drawable.hp_live_gfx_tablet : R.drawable.hp_live_gfx, UtilsBase.getImageSpan()), 0, 1, 18);
        }
        SpannableStringBuilder hotelReview = null;
        if (!TextUtils.isEmpty(article.getHotelReview())) {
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
        boolean processVideo = false;
        if (view.findViewById(R.id.image) != null) {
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
                if (view.findViewById(R.id.image_recipe) != null && article.getInternalType() == ArticleInternalType.RECIPE) {
                    imageView = view.findViewById(R.id.image_recipe);
                }
                Size size = UtilsBase.getImageViewSize(imageView);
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
                    if (article.getHpIcon() != R.drawable.transparent_image) {
                        ((ImageView) view.findViewById(R.id.media)).setImageResource(article.getHpIcon());
                        view.findViewById(R.id.media).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.media).setVisibility(View.GONE);
                    }
                }
                if (view.findViewById(R.id.hp_video_standard_layout) != null) {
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
        if (view.findViewById(R.id.partner) != null && ArticleCommons.SPECIAL_MADAME_CHANGES) {
            view.findViewById(R.id.partner).setVisibility(article.isPartnerArticle() ? View.VISIBLE : View.GONE);
        }

        if (view.findViewById(R.id.hot) != null) {
            view.findViewById(R.id.hot).setVisibility(View.GONE);
        }

        if (view.findViewById(R.id.hot) != null) {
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

        view.findViewById(R.id.clickable).setOnClickListener((v) -> onArticleClick(article, v));
    }
}

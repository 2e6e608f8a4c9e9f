package fr.fentefen.lefigarov3.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.communication.GraphQLRestClient;
import fr.fentefen.lefigarov3.data.model.OtherApps;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.Link;
import fr.fentefen.lefigarov3.data.model.graphql.LiveStatus;
import fr.fentefen.lefigarov3.data.model.graphql.helper.UpdateLiveResponse;
import fr.fentefen.lefigarov3.data.model.graphql.hotel.Hotel;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.helpers.SummaryHost;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;
import fr.fentefen.lefigarov3.ui.views.CustomTypefaceSpan;
import fr.fentefen.lefigarov3.ui.views.article.ArticleBodyBuilder;
import fr.fentefen.lefigarov3.ui.views.article.LivePostAdapter;
import fr.fentefen.lefigarov3.utils.QCMUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, FragmentVisibility, TBRecommendationRequestCallback, OnePlusXHostListener, SummaryHost {

    private Article mArticle;

    Handler mLivePostHandler = new Handler();
    Runnable mLivePostRunnable;
    private LivePostAdapter mLivePostAdapter;

    private void proceedWithHotel() {
        if (getActivity() == null || getView() == null || mArticle == null) {
            return;
        }

        if (mArticle.getType() == ArticleType.HOTEL && mArticle.getHotel() != null) {
            final Hotel h = mArticle.getHotel();

            // Hotel Name
            if (!TextUtils.isEmpty(h.getName())) {
                getView().findViewById(R.id.hotel_name).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.hotel_name)).setText(h.getName());
            } else {
                getView().findViewById(R.id.hotel_name).setVisibility(View.GONE);
            }
            final String score = h.getScore();
            if (!TextUtils.isEmpty(score)) {
                getView().findViewById(R.id.hotel_top_score_part).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.hotel_top_score)).setText(score);
            } else {
                getView().findViewById(R.id.hotel_top_score_part).setVisibility(View.GONE);
            }

            if ((h.getBookingLink() != null && !TextUtils.isEmpty(h.getBookingLink().getUrl())) || !TextUtils.isEmpty(h.getBookingPhone())) {
                getView().findViewById(R.id.hotel_bottom_booking_layout).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.article_new_more).setVisibility(View.GONE);
                // Phone
                if (!TextUtils.isEmpty(h.getBookingPhone())) {
                    getView().findViewById(R.id.hotel_reservation_phone_layout).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.hotel_reservation_phone)).setText(h.getBookingPhone());
                    getView().findViewById(R.id.hotel_reservation_phone_layout).setOnClickListener(v -> onHotelPhoneClick(h, v));
                } else {
                    getView().findViewById(R.id.hotel_reservation_phone_layout).setVisibility(View.GONE);
                }
                // Info text
                getView().findViewById(R.id.hotel_reservation_info).setVisibility(View.GONE);
                if (mArticle.getPartnerNew() != null && mArticle.getPartnerNew().getTopPartner() != null) {
                    getView().findViewById(R.id.hotel_reservation_info).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.hotel_reservation_info)).setText(getResources().getString(R.string.hotel_reservation_info, mArticle.getPartnerNew().getTopPartner().getText()));
                } else {
                    getView().findViewById(R.id.hotel_reservation_info).setVisibility(View.GONE);
                }
                if (h.getBookingLink() != null && !TextUtils.isEmpty(h.getBookingLink().getUrl())) {
                    getView().findViewById(R.id.hotel_reservation_button_layout).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.hotel_reservation_button_clickable).setOnClickListener(v -> onHotelBookingClick(h, v));
                    if (!TextUtils.isEmpty(h.getBookingLink().getTitle())) {
                        ((TextView) getView().findViewById(R.id.hotel_reservation_button)).setText(h.getBookingLink().getTitle());
                    }
                } else {
                    getView().findViewById(R.id.hotel_reservation_button_layout).setVisibility(View.GONE);
                }
            } else {
                getView().findViewById(R.id.hotel_bottom_booking_layout).setVisibility(View.GONE);
                getView().findViewById(R.id.article_new_more).setVisibility(View.VISIBLE);
            }

            // Recommended articles
            if (mArticle.getRecommendedArticles() != null && mArticle.getRecommendedArticles().size() > 0) {
                getView().findViewById(R.id.hotel_recommended_layout).setVisibility(View.VISIBLE);
                final LayoutInflater li = LayoutInflater.from(getActivity());
                ViewGroup vg = getView().findViewById(R.id.hotel_recommended_items);
                vg.removeAllViews();
                boolean isFirst = true;
                for (final Link l : mArticle.getRecommendedArticles()) {
                    if (l != null && !TextUtils.isEmpty(l.getTitle()) && !TextUtils.isEmpty(l.getUrl())) {
                        final View v = li.inflate(R.layout.view_hotel_recommended_single, vg, false);
                        if (!TextUtils.isEmpty(l.getImageUrl())) {
                            String imageUrl = UtilsBase.buildImageUrl(l.getImageUrl(), getResources().getDimensionPixelSize(R.dimen.hotel_recommended_image_width),
                                    getResources().getDimensionPixelSize(R.dimen.hotel_recommended_image_height), false, false);
                            UtilsBase.setImage((ImageView) v.findViewById(R.id.hotel_recommended_image), imageUrl, true);
                        } else {
                            v.findViewById(R.id.hotel_recommended_image).setVisibility(View.GONE);
                        }
                        v.findViewById(R.id.hotel_recommended_clickable).setOnClickListener(v1 -> onHotelRecommendedClick(l, v1));
                        CharSequence title = new SpannableString(Html.fromHtml(l.getTitle()));
                        // Score
                        if (!TextUtils.isEmpty(l.getHotelScore())) {
                            String start = "\u00a0\u266a\u00a0" + l.getHotelScore();
                            SpannableStringBuilder ssb = new SpannableStringBuilder(start);
                            ssb.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(), R.font.sourcesanspro_semibold)), 0, start.length(), 0);
                            ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.default_text_medium_size)), 0, start.length(), 0);
                            ssb.setSpan(new ForegroundColorSpan(UtilsBase.getColor(getResources(), R.color.hotel_review_score)), 0, start.length(), 0);
                            title = TextUtils.concat(title, ssb);
                        }
                        ((TextView) v.findViewById(R.id.hotel_recommended_title)).setText(title);
                        if (isFirst) {
                            v.findViewById(R.id.hotel_recommended_separator).setVisibility(View.GONE);
                            isFirst = false;
                        }
                        vg.addView(v);
                    }
                }
            } else {
                getView().findViewById(R.id.hotel_recommended_layout).setVisibility(View.GONE);
            }
            // Info popup
            ((TextView) getView().findViewById(R.id.hotel_pop_up_info)).setLinksClickable(true);
            ((TextView) getView().findViewById(R.id.hotel_pop_up_info)).setText(ArticleBodyBuilder.applyStyleForLinks(getActivity(), getString(R.string.hotel_pop_up_info), false));
            ((TextView) getView().findViewById(R.id.hotel_pop_up_info)).setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            getView().findViewById(R.id.hotel_top_score_part).setVisibility(View.GONE);
            getView().findViewById(R.id.hotel_bottom_booking_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.hotel_recommended_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.article_new_more).setVisibility(View.VISIBLE);
        }

    }

    private void proceedWithOtherApps(View v) {
        if (v == null || mArticle == null || getActivity() == null || !CommonsBase.sConfiguration.isOtherAppButtonEnabled()) {
            return;
        }

        OtherApps otherApps = null;
        for (OtherApps app : OtherApps.values()) {
            if (app.getDomain().equals(mArticle.getDomain())) {
                otherApps = app;
                break;
            }
        }
        int value = 0;

        if (otherApps != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
            value = prefs.getInt(otherApps.getPrefName(), 0);
            prefs.edit().putInt(otherApps.getPrefName(), value + 1).apply();
        }

        if (otherApps != null && !UtilsBase.isAppInstalled(getActivity(), otherApps.getPackageName()) && (value % 5 == 0)) {
            v.findViewById(R.id.other_app_layout).setVisibility(View.VISIBLE);
            ((ImageView) v.findViewById(R.id.other_app_gfx)).setImageResource(otherApps.getIconId());
            ((TextView) v.findViewById(R.id.other_app_text)).setText(getString(R.string.article_other_apps, otherApps.getAppName()));

            final OtherApps finalOtherApps = otherApps;
            v.findViewById(R.id.other_app_clickable).setOnClickListener(v1 -> onOtherAppClick(finalOtherApps, v1));
        } else {
            v.findViewById(R.id.other_app_layout).setVisibility(View.GONE);
        }
    }

    private void proceedWithPartnerBottom(View v) {
        if (v == null || getView() == null || mArticle == null || mArticle.getPartnerNew() == null || mArticle.getType() == ArticleType.HOTEL) {
            if (v != null) {
                v.findViewById(R.id.partner_bottom_layout).setVisibility(View.GONE);
            }
            return;
        }
        if (mArticle.getPartnerNew().getBottomPartner() != null) {
            v.findViewById(R.id.partner_bottom_layout).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.partner_bottom)).setText(mArticle.getPartnerNew().getBottomPartner().getText());
        } else {
            v.findViewById(R.id.partner_bottom_layout).setVisibility(View.GONE);
        }
    }

    private void proceedWithPartnerTop(View v) {
        if (v == null || mArticle == null || mArticle.getPartnerNew() == null || mArticle.getType() == ArticleType.HOTEL) {
            if (v != null) {
                v.findViewById(R.id.partner_above_title_layout).setVisibility(View.GONE);
                v.findViewById(R.id.partner_top_layout).setVisibility(View.GONE);
            }
            return;
        }
        if (mArticle.getPartnerNew().getMiddlePartner() != null) {
            v.findViewById(R.id.partner_top_layout).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.partner_top)).setText(mArticle.getPartnerNew().getMiddlePartner().getText());
            if (!TextUtils.isEmpty(mArticle.getPartnerNew().getMiddlePartner().getImage())) {
                UtilsBase.setImage((ImageView) v.findViewById(R.id.partner_image), UtilsBase.buildImageUrl(mArticle.getPartnerNew().getMiddlePartner().getImage(), 0,
                                getResources().getDimensionPixelSize(R.dimen.article_partner_logo_height), false, true),
                        false);
                if (!TextUtils.isEmpty(mArticle.getPartnerNew().getMiddlePartner().getLink())) {
                    v.findViewById(R.id.partner_image).setOnClickListener(v1 -> onPartnerTopImageClick(v1));
                }
            }
        } else {
            v.findViewById(R.id.partner_top_layout).setVisibility(View.GONE);
        }
        if (mArticle.getPartnerNew().getTopPartner() != null) {
            v.findViewById(R.id.partner_above_title_layout).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.partner_above_title)).setText(mArticle.getPartnerNew().getTopPartner().getText());
        } else {
            v.findViewById(R.id.partner_above_title_layout).setVisibility(View.GONE);
        }
    }

    private void proceedWithPoll(View v) {
        if (v == null || mArticle == null || mArticle.getPoll() == null) {
            if (v != null) {
                v.findViewById(R.id.poll_section).setVisibility(View.GONE);
            }
            return;
        }
        v.findViewById(R.id.poll_section).setVisibility(View.VISIBLE);
        QCMUtils.proceedWithQCM(LayoutInflater.from(getActivity()), v.findViewById(R.id.poll_section), mArticle.getPoll(), false, "Article");
    }

    private void proceedWithLivePostRunnable() {
        if (getView() == null || mArticle == null || !mArticle.isLivePostEligible()) {
            return;
        }
        if ((LiveStatus.Companion.getLiveStatus(mArticle.getLiveStatus()) == LiveStatus.LIVE ||
                LiveStatus.Companion.getLiveStatus(mArticle.getLiveStatus()) == LiveStatus.SCHEDULED) &&
                mArticle.getPostsData() != null &&
                !TextUtils.isEmpty(mArticle.getPostsData().getExternalId()) &&
                !TextUtils.isEmpty(mArticle.getPostsData().getVersion())) {
            if (mLivePostAdapter != null && mLivePostAdapter.getTopView() != null) {
                // Look for updates if necessary
                if (mLivePostAdapter.getTopView().findViewById(R.id.article_live_post_reminder_tab) == null ||
                        !mLivePostAdapter.getTopView().findViewById(R.id.article_live_post_reminder_tab).isSelected() ||
                        mArticle.getPostsData().getPosts() == null || mArticle.getPostsData().getPosts().size() == 0) {
                    GraphQLRestClient.getRestGraphQL().getGraphQLUpdateLive(String.format("{\"externalId\": \"%s\",\"version\": \"%s\"}", mArticle.getPostsData().getExternalId(), mArticle.getPostsData().getVersion()))
                            .enqueue(new Callback<UpdateLiveResponse>() {
                                @Override
                                public void onResponse(Call<UpdateLiveResponse> call, Response<UpdateLiveResponse> response) {
                                    if (getView() != null) {
                                        if (response.body() != null && ArticleFragment.articleOf(ArticleFragment.this) != null) {
                                            int numberOfUpdates = ArticleFragment.articleOf(ArticleFragment.this).getNumberOfNewPosts(response.body().getPossibleNewPostsIds());
                                            if (numberOfUpdates > 0) {
                                                ((TextView) getView().findViewById(R.id.article_live_post_update_text)).setText(getResources().getQuantityString(R.plurals.article_live_post_new_update, numberOfUpdates, numberOfUpdates));
                                                getView().findViewById(R.id.article_live_post_update_layout).setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            // Error
                                            getView().findViewById(R.id.article_live_post_update_layout).setVisibility(View.GONE);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<UpdateLiveResponse> call, Throwable t) {
                                    if (getView() != null) {
                                        // Error
                                        getView().findViewById(R.id.article_live_post_update_layout).setVisibility(View.GONE);
                                    }
                                }
                            });
                }

                // Poll again later: every minute while scheduled, every 20 seconds while live
                mLivePostHandler.postDelayed(mLivePostRunnable, LiveStatus.Companion.getLiveStatus(mArticle.getLiveStatus()) == LiveStatus.SCHEDULED ? 60000L : 20000L);
            }
        }
    }
}

package fr.fentefen.lefigarov3.ui.fragments;
import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.taboola.android.api.TBRecommendationRequestCallback;
import com.taboola.android.api.TaboolaApi;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType;
import fr.fentefen.lefigarov3.data.model.helper.SectionUpdate;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.ui.activities.helper.FlashHost;
import fr.fentefen.lefigarov3.utils.RateMeUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.List;

// fr.fentefen.lefigarov3.ui.fragments.HPFragment
abstract public class HPFragment extends BaseFragment
        implements TBRecommendationRequestCallback, LoaderManager.LoaderCallbacks<Cursor>, SectionUpdate, OnePlusXHostListener {

    protected long mCategoryId;

    protected FavouritesAdapter mFavouriteAdapter;
    protected List<HPItem> mItems = new ArrayList<>();

    // fr.fentefen.lefigarov3.ui.fragments.HPFragment.HPAdapter
    protected class HPAdapter extends RecyclerView.Adapter<HPAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View view) {
                super(view);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            boolean isTablet = CommonsBase.sIsTabletVersion;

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
                    int newViewId = getViewId(viewType);
                    if (newViewId != -1) {
                        viewId = newViewId;
                    }
                    break;
                default:
                    break;
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(viewId, parent, false);

            switch (viewType) {
                case 2:
                    if (ArticleCommons.SPECIAL_MADAME_CHANGES) {
                        if (mCategoryId == 74090 || mCategoryId == 74093 || mCategoryId == 74091) {
                            if (view.findViewById(R.id.title) != null && !CommonsBase.sIsTabletVersion) {
                                ((TextView)view.findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)getResources().getDimensionPixelSize(R.dimen.hp_madame_ma_une_title));
                            }
                        }
                    }
                    break;
                case 9:
                    if (getActivity() != null && getActivity() instanceof FlashHost) {
                        view.findViewById(R.id.flash_go_to).setOnClickListener(v -> {
                            invokeMoveToFlashTab(v);
                        });
                    } else {
                        view.findViewById(R.id.flash_go_to).setVisibility(View.GONE);
                    }
                    break;
                case 15:
                    if (getView() != null) {
                        RateMeUtils.INSTANCE.formatView(view, getView().findViewById(R.id.rate_me_pop_up_background), HPFragment.this);
                    }
                    break;
                case 16:
                    HPFragment.setTaboolaAdapter(HPFragment.this, new TaboolaAdapter());
                    RecyclerView recycler = view.findViewById(R.id.recycler);
                    recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    recycler.setAdapter(HPFragment.getTaboolaAdapter(HPFragment.this));

                    view.findViewById(R.id.taboola_clickable).setOnClickListener(v -> {
                        invokeTaboolaAttributionClick(v);
                    });
                    break;
                case 26:
                    if (mFavouriteAdapter == null) {
                        mFavouriteAdapter = new FavouritesAdapter();
                    }
                    ((RecyclerView) view.findViewById(R.id.recycler)).setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    ((RecyclerView) view.findViewById(R.id.recycler)).setAdapter(mFavouriteAdapter);
                    view.findViewById(R.id.favourite_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.getContext().getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE).edit()
                                    .putBoolean("com.fenbelix.tvmag.fr.data.favourites_visible", false).commit();
                            hideSection(HPItemType.FAVOURITE);
                        }
                    });
                    break;
                case 46:
                    view.findViewById(R.id.hp_subscribe_half_price_subscribe).setOnClickListener(v -> {
                        invokePushClick(v);
                    });
                    break;
                case 59:
                    view.setTag("radio_tag");
                    ((LottieAnimationView)view.findViewById(R.id.animation)).addLottieOnCompositionLoadedListener(composition -> {
                        invokeRadioCompositionLoaded(view, composition);
                    });
                    break;
                case 65:
                    view.findViewById(R.id.live_video_volume).setOnClickListener(v -> {
                        invokeOnLiveVolumeClicked(v);
                    });
                    view.findViewById(R.id.live_video_play).setOnClickListener(v -> {
                        invokeOnLivePlayClicked(v);
                    });
                    view.findViewById(R.id.live_video_full_screen).setOnClickListener(v -> {
                        invokeOnLiveFullScreenClicked(v);
                    });
                    if (UtilsBase.hasNougat()) {
                        view.findViewById(R.id.live_video_pip).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.live_video_pip).setOnClickListener(v -> {
                            invokeOnLivePiPClicked(view, v);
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

            if (view.findViewById(R.id.image_flipper) != null) {
                UtilsBase.initialSetupOfFlipper((ViewFlipper) view.findViewById(R.id.image_flipper));
            }

            return new ViewHolder(view);
        }



        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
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
                HPFragment.invokeCreateAndAttachVideoView(HPFragment.this, (ViewGroup) holder.itemView.findViewById(R.id.live_video_full_layout));
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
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
}

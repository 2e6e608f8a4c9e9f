package fr.fentefen.lefigarov3.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.data.model.helper.SectionUpdate;
import fr.fentefen.lefigarov3.data.work.GraphQLSearchAuthorWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLSearchChiefWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLSearchWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLTagWorker;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.ui.fragments.helpers.SearchSentence;
import fr.fentefen.lefigarov3.ui.views.LiveHostChild;
import fr.fentefen.lefigarov3.utils.RateMeUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.List;

public abstract class HPFragment extends BaseFragment implements TBRecommendationRequestCallback,
        LoaderManager.LoaderCallbacks<Cursor>, SectionUpdate, OnePlusXHostListener {

    protected List<HPItem> mItems = new ArrayList<>();
    protected long mCategoryId;

    /**
     * Adapter for the home page articles
     */
    protected class HPAdapter extends RecyclerView.Adapter<HPAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            View itemView = holder.itemView;
            final int type = getItemViewType(position);
            final HPItem item = mItems.get(position);

            if (itemView.findViewById(R.id.separator) != null) {
                itemView.findViewById(R.id.separator).setVisibility(separatorVisible(position) ? View.VISIBLE : View.GONE);
            }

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
                if (position == getItemCount() - 1) {
                    bottommargin += getResources().getDimensionPixelSize(R.dimen.bottom_bar_default_height);
                    bottommargin += getResources().getDimensionPixelSize(R.dimen.half_items_padding);
                }
                ((ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.layout_margin).getLayoutParams()).bottomMargin = bottommargin;
            }

            if (itemView.findViewById(R.id.block_title_layout) != null) {
                if (!TextUtils.isEmpty(item.getTitle())) {
                    itemView.findViewById(R.id.block_title_layout).setVisibility(View.VISIBLE);
                    ((TextView) itemView.findViewById(R.id.block_title)).setText(item.getTitle());
                    if (itemView.findViewById(R.id.block_title_arrow) != null) {
                        if (!TextUtils.isEmpty(item.getUrl())) {
                            itemView.findViewById(R.id.block_title_arrow).setVisibility(View.VISIBLE);
                            itemView.findViewById(R.id.block_title_layout).setOnClickListener(v -> onBlockTitleClick(item, v));
                        } else {
                            itemView.findViewById(R.id.block_title_arrow).setVisibility(View.GONE);
                            itemView.findViewById(R.id.block_title_layout).setClickable(false);
                        }
                    }
                } else {
                    itemView.findViewById(R.id.block_title_layout).setVisibility(View.GONE);
                }
            }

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
                case 9:
                    if (getActivity() != null) {
                        SharedPreferences preferences = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE);
                        if (preferences.getBoolean("com.fenbelix.tvmag.fr.settings.notifications", true)) {
                            itemView.findViewById(R.id.flash_enable_layout).setVisibility(View.GONE);
                        } else {
                            itemView.findViewById(R.id.flash_enable_layout).setVisibility(View.VISIBLE);
                            ((Switch) itemView.findViewById(R.id.flash_enable_switch)).setChecked(false);
                            ((Switch) itemView.findViewById(R.id.flash_enable_switch)).setOnCheckedChangeListener((buttonView, isChecked) ->
                                    onFlashNotificationToggled(preferences, itemView, buttonView, isChecked));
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
                    RateMeUtils.INSTANCE.userHasSeenWidget(getActivity());
                    break;
                case 16:
                    onBindTaboola(itemView);
                    break;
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
                        boolean searchPage = (mCategoryId == 74091L || mCategoryId == 74093L)
                                && getParentFragment() != null && getParentFragment() instanceof SearchSentence;
                        boolean sectionPage = (mCategoryId == 74094L || mCategoryId == 74107L || mCategoryId == 74108L)
                                && getParentFragment() != null && getParentFragment() instanceof SectionContainerFragment;
                        if (!searchPage && !sectionPage) {
                            break;
                        }
                        setIsLoading(HPFragment.this, true);
                        int offset = getOffset();
                        if (mCategoryId == 74091L || mCategoryId == 74093L) {
                            String searchText = ((SearchSentence) getParentFragment()).isSearchValid();
                            if (!TextUtils.isEmpty(searchText)) {
                                GraphQLSearchWorker.Companion.scheduleWork(searchText, offset, mCategoryId);
                            }
                        } else if (getParentFragment() != null) {
                            if (mCategoryId == 74107L) {
                                GraphQLSearchAuthorWorker.Companion.scheduleWork(((SectionContainerFragment) getParentFragment()).getSearchTag(), offset);
                            } else if (mCategoryId == 74108L) {
                                GraphQLSearchChiefWorker.Companion.scheduleWork(((SectionContainerFragment) getParentFragment()).getSearchTag(), offset);
                            } else if (mCategoryId == 74094L) {
                                GraphQLTagWorker.Companion.scheduleWork(((SectionContainerFragment) getParentFragment()).getSearchTag(), offset, 74094L);
                            }
                        }
                    }
                    break;
                case 33:
                case 42:
                    if (item.getOtherHpItemObject() != null) {
                        bindTopicFirstItem(HPFragment.this, itemView, item.getOtherHpItemObject().getTopicFirstItem());
                    }
                    break;
                case 35:
                case 38:
                    proceedWithArticleBaseLinkProfile(itemView, item.getItem());
                    ((ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.main_view).getLayoutParams()).bottomMargin = item.isLast() ? getResources()
                            .getDimensionPixelSize(R.dimen.default_items_padding) : 0;
                    break;
                case 39:
                case 45:
                    proceedWithArticleBaseLinkProfile(itemView, item.getItem());
                    if (itemView.findViewById(R.id.title_gfx) != null) {
                        if (!TextUtils.isEmpty(item.getImageUrl())) {
                            itemView.findViewById(R.id.title_gfx).setVisibility(View.VISIBLE);
                            UtilsBase.setImage(((ImageView) itemView.findViewById(R.id.title_gfx)), item.getImageUrl(), false);
                        } else {
                            itemView.findViewById(R.id.title_gfx).setVisibility(View.GONE);
                        }
                    }
                    break;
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
                    if (item.getItems() != null && item.getItems().size() > 0) {
                        ((TextView) itemView.findViewById(R.id.ensemble_more)).setText(getResources()
                                .getQuantityString(R.plurals.graphql_hp_ensemble_more_articles, item.getItems().size(),
                                        item.getItems().size()));
                        itemView.findViewById(R.id.clickable).setOnClickListener(v -> onEnsembleMoreClick(item, v));
                    }
                    break;
                case 44:
                    if (item.getItems() != null && item.getItems().size() > 0) {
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
                    if (item.getOtherHpItemObject() != null && !TextUtils.isEmpty(item.getOtherHpItemObject().getUrl())) {
                        itemView.findViewById(R.id.webview_button).setOnClickListener(v -> onWebviewButtonClick(item, v));
                    }
                    break;
                case 52:
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        itemView.findViewById(R.id.title_full_view).setVisibility(View.VISIBLE);
                        ((TextView) itemView.findViewById(R.id.title)).setText(item.getTitle());
                        if (item.getOtherHpItemObject() != null && !TextUtils.isEmpty(item.getOtherHpItemObject().getUrl())) {
                            itemView.findViewById(R.id.title_arrow).setVisibility(View.VISIBLE);
                            itemView.findViewById(R.id.title_clickable).setClickable(true);
                            itemView.findViewById(R.id.title_clickable).setOnClickListener(v -> onTitleClick(item, v));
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
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        ((TextView) itemView.findViewById(R.id.topic_partner_bottom)).setText(item.getTitle());
                    }
                    break;
                case 59:
                    invokeHandleSingleRadioView(HPFragment.this, itemView, false);
                    itemView.findViewById(R.id.play_pause).setOnClickListener(v -> onPlayPauseClick(item, v));
                    break;
                case 65:
                    if (item.getOtherHpItemObject() != null && !TextUtils.isEmpty(item.getOtherHpItemObject().getUrl())) {
                        playVideo(HPFragment.this, item.getOtherHpItemObject().getUrl());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

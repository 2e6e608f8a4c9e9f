package fr.fentefen.lefigarov3.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.Picasso;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.ArticleHpCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.data.model.graphql.LinkProfile;
import fr.fentefen.lefigarov3.data.model.helper.SectionUpdate;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.activities.helper.MainActivityInterface;
import fr.fentefen.lefigarov3.ui.views.transformation.CircleTransform;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HPFragment extends BaseFragment implements TBRecommendationRequestCallback, LoaderManager.LoaderCallbacks<Cursor>, SectionUpdate, OnePlusXHostListener {
    public interface HPFragmentInterface {
        HPFragment getHPFragment(long timestamp, boolean hasGalaxyMessage);
    }


    protected List<HPItem> mFavourites = new ArrayList<>();
    protected boolean mIsMoreFavourites = false;
    protected List<HPItem> mItems = new ArrayList<>();


    protected class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.ViewHolder> {
        private static final int CARD_TYPE_IMAGE = 1;
        private static final int CARD_TYPE_NO_IMAGE = 2;
        private static final int CARD_TYPE_SEE_MORE = 3;

        @Override
        public int getItemViewType(int position) {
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
            if (position == getItemCount() - 1) {
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.card_items_padding);
            } else {
                layoutParams.rightMargin = 0;
            }

            if (position < mFavourites.size()) {

                if (mFavourites.get(position).getItem() != null) {
                    HPFragment fragment = HPFragment.this;
                    HPFragment.invokeProceedWithFavouriteArticle(fragment, itemView, fragment.mFavourites.get(position).getItem().getArticleBase());
                }

            }
        }

        @Override
        public int getItemCount() {
            return mIsMoreFavourites ? mFavourites.size() + 1 : mFavourites.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View v) {
                super(v);
            }
        }
    }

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
            if (mItems.get(position).getArticleBase() != null) {
                final ArticleBase item = mItems.get(position).getArticleBase();

                ((TextView) itemView.findViewById(R.id.item_title)).setText(Html.fromHtml(item.getTitle()));
                if (!TextUtils.isEmpty(item.getSubTitle())) {
                    String subTitle = item.getSubTitle() + (item.isPremium() && ArticleHpCommons.HP_CAN_HAVE_PREMIUM ? CommonsBase.CHAR_FENBELIX_PREMIUM : "");
                    itemView.findViewById(R.id.item_subtitle).setVisibility(View.VISIBLE);
                    ((TextView) itemView.findViewById(R.id.item_subtitle)).setText(Html.fromHtml(subTitle));
                } else {
                    itemView.findViewById(R.id.item_subtitle).setVisibility(View.GONE);
                }
                if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getUrl())) {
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
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkProfile.getUrl()));

                        i.setAction(Intent.ACTION_VIEW);
                        i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        getActivity().startActivity(i);
                    }
                });


            }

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

        private boolean isThereAnyRecipe() {
            for (ArticleBaseLinkProfile item : mItems) {
                if (item != null && item.getArticleBase() != null && item.getArticleBase().getType() == ArticleType.RECIPE)
                    return true;
            }

            return false;
        }

        @Override
        public int getItemCount() {
            return (!TextUtils.isEmpty(url) ? mItems.size() + 1 : mItems.size());
        }

        @Override
        public int getItemViewType(int position) {
            if (!TextUtils.isEmpty(url) && position == getItemCount() - 1) {
                return CARD_TYPE_MORE;
            } else {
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

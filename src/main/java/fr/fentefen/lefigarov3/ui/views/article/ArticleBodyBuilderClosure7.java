/*
 * Fills a product block view once the product-by-EAN request returns. It picks the block that
 * matches the body item, sets its title, cover and service dialog, and builds a New/Used tab bar.
 * It then inflates one row per offer into a visible list of three and a hidden overflow list. The
 * builder supplies the article, which must still be non-null when the response arrives, and it
 * also switches tabs through showProductBlockTab. Every click handler installed here also reports
 * a stat event, but only when the application context implements LeFenbelixApplicationInterface.
 */
package fr.fentefen.lefigarov3.ui.views.article;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.graphql.BodyItem;
import fr.fentefen.lefigarov3.data.model.graphql.ProductBlock;
import fr.fentefen.lefigarov3.data.model.graphql.ProductBlockOffer;
import fr.fentefen.lefigarov3.data.model.graphql.helper.ProductByEanResourceResponse;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback whose fields are captured by every listener created in onResponse, so those
 * listeners keep reading them on later clicks.
 */
class ArticleBodyBuilderClosure7 implements Callback<ProductByEanResourceResponse> {
    /**
     * Source of the article and of showProductBlockTab; the article is fetched again on each click
     * rather than cached.
     */
    final ArticleBodyBuilder builder;

    /**
     * Its id and title select which product block of the response is shown.
     */
    final BodyItem item;

    /**
     * Inflates one row per offer into the lists.
     */
    final LayoutInflater inflater;

    /**
     * Root of the product block layout; every block-level findViewById goes through it.
     */
    final View view;

    /**
     * Used only for its context, to decide whether stats are sent and to send them.
     */
    final View holderView;

    ArticleBodyBuilderClosure7(ArticleBodyBuilder builder, BodyItem item, View view, View holderView, LayoutInflater inflater) {
        this.builder = builder;
        this.item = item;
        this.view = view;
        this.holderView = holderView;
        this.inflater = inflater;
    }

    @Override
    public void onResponse(Call<ProductByEanResourceResponse> call, Response<ProductByEanResourceResponse> response) {
        // Both a body and a still-present article are needed; otherwise the response is dropped
        // and the block keeps its previous visibility.
        if ((response.body() != null) && (ArticleBodyBuilder.getArticle(builder) != null)) {
            // Null when the response holds no block for this item, in which case nothing is shown.
            final ProductBlock productBlock = (response.body()).getProductBlock(item.getId(), item.getTitle());
            if (productBlock != null) {
                // The full layout is only made visible once a matching block exists.
                view.findViewById(R.id.product_block_full_layout).setVisibility(View.VISIBLE);

                ((TextView) view.findViewById(R.id.product_block_title)).setText(Html.fromHtml(productBlock.getTitle()));
                // The dialog text is chosen at click time from the article's partner flag, so it
                // follows the article held when tapped.
                view.findViewById(R.id.product_block_service).setOnClickListener(v -> {
                    new AlertDialog.Builder(view.getContext(), R.style.DefaultDialogTheme)
                            .setMessage(ArticleBodyBuilder.getArticle(builder).isPartnerArticle() ? R.string.article_product_block_service_info_partner : R.string.article_product_block_service_info)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                });
                UtilsBase.setImage((ImageView) view.findViewById(R.id.product_block_cover), productBlock.getImage(), false);

                TabLayout tabBar = view.findViewById(R.id.product_block_tab);
                // Tabs and listeners are cleared first so a rebound view does not collect
                // duplicate tabs or fire listeners bound to an older block; adding the first tab
                // selects it while no listener is attached, so no stat fires.
                tabBar.removeAllTabs();
                tabBar.clearOnTabSelectedListeners();
                TabLayout.Tab tabNew = tabBar.newTab();
                tabNew.setText(R.string.article_product_block_new);
                tabBar.addTab(tabNew);
                TabLayout.Tab tabUsed = tabBar.newTab();
                tabUsed.setText(R.string.article_product_block_used);
                tabBar.addTab(tabUsed);

                // With no new offers the Used tab is selected before the listener below is
                // attached, so no tab stat is sent for this automatic switch, and
                // showProductBlockTab is called directly to show the used list.
                if (productBlock.getNewOffers().size() == 0) {
                    view.findViewById(R.id.product_block_new_no_items).setVisibility(View.VISIBLE);
                    tabBar.selectTab(tabUsed);
                    ArticleBodyBuilder.showProductBlockTab(builder, view, false);
                } else {
                    view.findViewById(R.id.product_block_new_no_items).setVisibility(View.GONE);
                }
                if (productBlock.getUsedOffers().size() == 0) {
                    view.findViewById(R.id.product_block_used_no_items).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.product_block_used_no_items).setVisibility(View.GONE);
                }
                // Switches lists through the builder and logs event 90027, with the tab name taken
                // from the same string resource the tab displays.
                tabBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        ArticleBodyBuilder.showProductBlockTab(builder, view, tab == tabNew);
                        if (holderView.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            Map<String, Object> statParams = new HashMap<>();
                            statParams.put("tab_name", view.getResources().getString(tab == tabNew ? R.string.article_product_block_new : R.string.article_product_block_used));
                            statParams.put("product_title", productBlock.getTitle());
                            statParams.put("ean", productBlock.getEan());
                            statParams.put("graphql_id", ArticleBodyBuilder.getArticle(builder).getId());
                            StatsManager.handleStat(holderView.getContext(), 90027, statParams);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

                int count;
                View.OnClickListener buyClickListener;
                View childView;

                // the first three offers are shown, the others go to the hidden list
                count = 0;
                buyClickListener = null;
                // Rows with count 0 to 2 go to the visible list and later rows to the hidden one;
                // for example, five offers put three visible and two hidden.
                for (final ProductBlockOffer offer : productBlock.getNewOffers()) {
                    ViewGroup rootList = (ViewGroup) view.findViewById(count < 3 ? R.id.product_block_new_visible_items : R.id.product_block_new_not_visible_items);
                    // New-offer rows pick the tablet layout when CommonsBase.sIsTabletVersion is
                    // set.
                    childView = inflater.inflate((CommonsBase.sIsTabletVersion ? R.layout.view_product_block_single_item_tablet : R.layout.view_product_block_single_item), rootList, false);
                    // Only the very first row drops its separator; the first hidden row, count 3,
                    // keeps it.
                    if (count == 0) {
                        childView.findViewById(R.id.product_block_separator).setVisibility(View.GONE);
                    }
                    // Rows without a logo hide the logo view; with one, the square dimension size
                    // is passed as both width and height to build the image URL.
                    if (!TextUtils.isEmpty(offer.getLogo())) {
                        int size = childView.getResources().getDimensionPixelSize(R.dimen.article_product_block_logo_size);
                        childView.findViewById(R.id.product_block_logo).setVisibility(View.VISIBLE);
                        UtilsBase.setImage((ImageView) childView.findViewById(R.id.product_block_logo), UtilsBase.buildImageUrl(offer.getLogo(), size, size, true, true), false);
                    } else {
                        childView.findViewById(R.id.product_block_logo).setVisibility(View.GONE);
                    }
                    ((TextView) childView.findViewById(R.id.product_block_merchant)).setText(offer.getMerchantName());
                    ((TextView) childView.findViewById(R.id.product_block_price)).setText(offer.getFormattedPrice());

                    // The listener captures this iteration's offer, so each Buy button opens its
                    // own offer link and reports event 90028 with that merchant.
                    buyClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UtilsBase.openBrowser(view.getContext(), offer.getLink());
                            if (holderView.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                                Map<String, Object> statParams = new HashMap<>();
                                statParams.put("merchant_branding", offer.getMerchantName());
                                statParams.put("product_title", productBlock.getTitle());
                                statParams.put("ean", productBlock.getEan());
                                statParams.put("graphql_id", ArticleBodyBuilder.getArticle(builder).getId());
                                StatsManager.handleStat(holderView.getContext(), 90028, statParams);
                            }
                        }
                    };

                    childView.findViewById(R.id.product_block_buy).setOnClickListener(buyClickListener);
                    // Inflated with attachToRoot false, so the row is attached only here.
                    rootList.addView(childView);
                    count++;
                }
                // count now equals the number of new offers, so the More button and fade appear
                // only with four or more; with exactly three nothing is hidden.
                if (count > 3) {
                    view.findViewById(R.id.product_block_new_more).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.product_block_new_fade).setVisibility(View.VISIBLE);
                    // Tapping More hides itself and the fade, reveals the hidden list and logs
                    // event 90029; the list stays expanded afterwards.
                    view.findViewById(R.id.product_block_new_more).setOnClickListener(v -> {
                        view.findViewById(R.id.product_block_new_more).setVisibility(View.GONE);
                        view.findViewById(R.id.product_block_new_fade).setVisibility(View.GONE);
                        view.findViewById(R.id.product_block_new_not_visible_items).setVisibility(View.VISIBLE);
                        if (holderView.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            Map<String, Object> statParams = new HashMap<>();
                            statParams.put("product_title", productBlock.getTitle());
                            statParams.put("ean", productBlock.getEan());
                            statParams.put("graphql_id", ArticleBodyBuilder.getArticle(builder).getId());
                            StatsManager.handleStat(holderView.getContext(), 90029, statParams);
                        }
                    });
                }

                // Same placement rules for used offers, with the counter reset so the first used
                // row again drops its separator.
                count = 0;
                for (final ProductBlockOffer offer : productBlock.getUsedOffers()) {
                    ViewGroup rootList = (ViewGroup) view.findViewById(count < 3 ? R.id.product_block_used_visible_items : R.id.product_block_used_not_visible_items);
                    childView = inflater.inflate(R.layout.view_product_block_single_item, rootList, false);
                    if (count == 0) {
                        childView.findViewById(R.id.product_block_separator).setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(offer.getLogo())) {
                        int size = childView.getResources().getDimensionPixelSize(R.dimen.article_product_block_logo_size);
                        childView.findViewById(R.id.product_block_logo).setVisibility(View.VISIBLE);
                        UtilsBase.setImage((ImageView) childView.findViewById(R.id.product_block_logo), UtilsBase.buildImageUrl(offer.getLogo(), size, size, true, true), false);
                    } else {
                        childView.findViewById(R.id.product_block_logo).setVisibility(View.GONE);
                    }
                    ((TextView) childView.findViewById(R.id.product_block_merchant)).setText(offer.getMerchantName());
                    ((TextView) childView.findViewById(R.id.product_block_price)).setText(offer.getFormattedPrice());

                    // Same link and stat as a new-offer Buy click, with event 90028 shared by both
                    // lists.
                    childView.findViewById(R.id.product_block_buy).setOnClickListener(v -> {
                        UtilsBase.openBrowser(view.getContext(), offer.getLink());
                        if (holderView.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            Map<String, Object> statParams = new HashMap<>();
                            statParams.put("merchant_branding", offer.getMerchantName());
                            statParams.put("product_title", productBlock.getTitle());
                            statParams.put("ean", productBlock.getEan());
                            statParams.put("graphql_id", ArticleBodyBuilder.getArticle(builder).getId());
                            StatsManager.handleStat(holderView.getContext(), 90028, statParams);
                        }
                    });

                    rootList.addView(childView);
                    count++;
                }
                // Mirrors the new-offer More handling for the used list, logging the same event
                // 90029.
                if (count > 3) {
                    view.findViewById(R.id.product_block_used_more).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.product_block_used_fade).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.product_block_used_more).setOnClickListener(v -> {
                        view.findViewById(R.id.product_block_used_more).setVisibility(View.GONE);
                        view.findViewById(R.id.product_block_used_fade).setVisibility(View.GONE);
                        view.findViewById(R.id.product_block_used_not_visible_items).setVisibility(View.VISIBLE);
                        if (holderView.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                            Map<String, Object> statParams = new HashMap<>();
                            statParams.put("product_title", productBlock.getTitle());
                            statParams.put("ean", productBlock.getEan());
                            statParams.put("graphql_id", ArticleBodyBuilder.getArticle(builder).getId());
                            StatsManager.handleStat(holderView.getContext(), 90029, statParams);
                        }
                    });
                }

            }
        }
    }

    /**
     * Failures are ignored, so the product block layout keeps the visibility it already had.
     */
    @Override
    public void onFailure(Call<ProductByEanResourceResponse> call, Throwable error) {
    }

}

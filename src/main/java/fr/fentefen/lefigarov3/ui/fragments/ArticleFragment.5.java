package fr.fentefen.lefigarov3.ui.fragments;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.loader.app.LoaderManager;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.ArticleDetailsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.communication.GraphQLRestClient;
import fr.fentefen.lefigarov3.data.model.TaboolaItem;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.RecipeThematic;
import fr.fentefen.lefigarov3.data.model.graphql.RecipeTimer;
import fr.fentefen.lefigarov3.data.model.graphql.SuggestedResource;
import fr.fentefen.lefigarov3.data.model.graphql.helper.SuggestedResourceResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.recipe.RecipeThematicsResponse;
import fr.fentefen.lefigarov3.data.model.graphql.recipe.RelatedRecipeInfo;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.helpers.SummaryHost;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;
import fr.fentefen.lefigarov3.ui.views.RowLayout;
import fr.fentefen.lefigarov3.ui.views.article.LivePostAdapter;
import fr.fentefen.lefigarov3.utils.ArticleUtils;
import fr.fentefen.lefigarov3.utils.TaboolaUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, FragmentVisibility, TBRecommendationRequestCallback, OnePlusXHostListener, SummaryHost {
    private Article mArticle;
    private RecipeTimer mRecipeTimer;

    /////////// For summary
    private Map<String, View> mSummaryClickable;

    private List<TaboolaItem> mTaboolaItems;

    private SuggestedResource mSuggestedMagazineArticle;

    private LivePostAdapter mLivePostAdapter;

    private void proceedWithSummary(View rootView, View content) {
        if (rootView == null || content == null || mArticle == null || getActivity() == null) return;
        List<String> headers = mArticle.getAllHeaders();
        if (headers.size() > 0) {
            rootView.findViewById(R.id.article_details_summary_layout).setVisibility(View.VISIBLE);
            View paywallLayout = content.findViewById(R.id.view_article_new_restricted_layout);
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            ViewGroup visibleItems = rootView.findViewById(R.id.article_details_summary_visible_items);
            ViewGroup noVisibleItems = rootView.findViewById(R.id.article_details_summary_not_visible_items);
            noVisibleItems.setVisibility(View.GONE);
            visibleItems.removeAllViews();
            noVisibleItems.removeAllViews();
            int position = 0;
            for (String header : headers) {
                View item = layoutInflater.inflate(R.layout.view_article_details_summary_item, visibleItems, false);
                TextView textView = item.findViewById(R.id.article_details_summary_item_text);
                textView.setText(Html.fromHtml(header));
                item.findViewById(R.id.article_details_summary_item_clickable).setOnClickListener(v -> onSummaryItemClicked(header, v));
                visibleItems.addView(item);
                position++;
                if (position == 3) {
                    visibleItems = noVisibleItems;
                }
                if (mSummaryClickable.get(header) == null) {
                    mSummaryClickable.put(header, paywallLayout);
                }
            }
            if (headers.size() > 3) {
                rootView.findViewById(R.id.article_details_summary_show_more_clickable).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.article_details_summary_show_more_clickable).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.article_details_summary_layout).setVisibility(View.GONE);
        }
    }

    private void proceedWithTaboolaRecommendationsSuccess() {
        View rootView = getView();
        if (mLivePostAdapter != null && mLivePostAdapter.getBottomView() != null) {
            rootView = mLivePostAdapter.getBottomView();
        }
        if (rootView == null) {
            return;
        }
        if (mTaboolaItems != null && mTaboolaItems.size() > 0) {
            rootView.findViewById(R.id.bottom_ad).setVisibility(View.VISIBLE);
            TaboolaUtils.proceedWithTaboolaItems(getActivity(), rootView.findViewById(R.id.bottom_ad), TaboolaUtils.getDetailsColumnsIds(), mTaboolaItems);
            if (mLivePostAdapter != null) {
                mLivePostAdapter.measureBottomView();
            }
        }
    }

    /**
     * Proceeds with the article tags and, where shown, its main label.
     */
    private void proceedWithTags(View rootView) {
        if (rootView == null || mArticle == null || !ArticleDetailsCommons.SHOW_TAGS) {
            return;
        }
        ViewGroup tagsContainer = rootView.findViewById(CommonsBase.sConfiguration.isArticleTagsAfterBottomAds() ? R.id.tags_after_bottom_ads : R.id.tags_before_bottom_ads);
        RowLayout tagsLayout = tagsContainer.findViewById(R.id.row_layout);
        tagsLayout.removeAllViews();
        tagsContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        List<String> articleTags = mArticle.getTags();
        if (ArticleCommons.SPECIAL_MADAME_CHANGES) {
            tagsContainer.findViewById(R.id.tags_header).setVisibility(View.GONE);
            tagsLayout.addView(inflater.inflate(R.layout.view_all_tags_main_item, tagsLayout, false));
        }
        if (mArticle.getType() == ArticleType.RECIPE && ArticleCommons.SPECIAL_CUISINE_CHANGES) {
            articleTags = null;
        }
        if (articleTags != null) {
            for (String tag : articleTags) {
                View tagItem = inflater.inflate(R.layout.view_tag_single, null);
                ((TextView) tagItem.findViewById(R.id.tag)).setText(tag);
                tagItem.findViewById(R.id.tag).setOnClickListener(v -> onTagClicked(tag, v));
                tagsLayout.addView(tagItem);
            }
        }

        if (!TextUtils.isEmpty(mArticle.getMainLabel()) && mArticle.getType() != ArticleType.RECIPE) {
            View mainLabelTagItem = inflater.inflate(R.layout.view_tag_single, null);
            ((TextView) mainLabelTagItem.findViewById(R.id.tag)).setText(mArticle.getMainLabel());
            mainLabelTagItem.findViewById(R.id.tag).setOnClickListener(this::onMainLabelTagClicked);
            tagsLayout.addView(mainLabelTagItem);
        }

        if (tagsLayout.getChildCount() == 0 || ArticleCommons.SPECIAL_MADAME_CHANGES && tagsLayout.getChildCount() == 1) {
            tagsContainer.setVisibility(View.GONE);
        }
    }

    private void proceedWithThm(View rootView) {
        if (rootView == null || mArticle == null || TextUtils.isEmpty(mArticle.getTopicUrl()) || TextUtils.isEmpty(mArticle.getTopicName())) {
            if (rootView != null) {
                rootView.findViewById(R.id.article_details_thm_layout).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.article_details_thm_layout).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.article_details_thm_title)).setText(mArticle.getTopicName());
            rootView.findViewById(R.id.article_details_thm_title).setOnClickListener(this::onThmClicked);
        }
    }

    private void proceedWithSuggestedArticlesCall() {
        if (mArticle == null || getActivity() == null || getActivity().isDestroyed() || getView() == null || mArticle.getMainSection() == null || TextUtils.isEmpty(mArticle.getMainSection().getId())) {
            return;
        }
        if (mSuggestedMagazineArticle != null) {
            proceedWithSuggestedArticlesView();
            return;
        }
        GraphQLRestClient.getRestGraphQL().getSuggestedResources(String.format("{\n\"id\": \"%s\", \"layout\": \"%s\"}", mArticle.getMainSection().getId(), "MAGAZINE")).enqueue(new Callback<SuggestedResourceResponse>() {
            @Override
            public void onResponse(Call<SuggestedResourceResponse> call, Response<SuggestedResourceResponse> response) {
                if (response.body() != null) {
                    setSuggestedMagazineArticle(ArticleFragment.this, response.body().getSuggestedResource(getArticle(ArticleFragment.this).getUrl()));
                    invokeProceedWithSuggestedArticlesView(ArticleFragment.this);
                }
            }

            @Override
            public void onFailure(Call<SuggestedResourceResponse> call, Throwable t) {
                Log.d("", "");
            }
        });
    }

    private void proceedWithSuggestedArticlesView() {
        View rootView = getView();
        if (mLivePostAdapter != null && mLivePostAdapter.getBottomView() != null) {
            rootView = mLivePostAdapter.getBottomView();
        }
        if (rootView != null) {
            if (mSuggestedMagazineArticle != null) {
                rootView.findViewById(R.id.suggested_article_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.suggested_article_image).getLayoutParams().height = UtilsBase.getScreenHeight(getContext()) - getResources().getDimensionPixelSize(R.dimen.toolbar_default_height) - UtilsBase.getStatusBarHeight(getContext());
                if (!ArticleCommons.SPECIAL_MADAME_CHANGES && mSuggestedMagazineArticle.isPremium()) {
                    rootView.findViewById(R.id.suggested_article_gfx).setVisibility(View.VISIBLE);
                }
                ((TextView) rootView.findViewById(R.id.suggested_article_title)).setText(Html.fromHtml(mSuggestedMagazineArticle.getTitle()));
                handleImageFromMedia((ImageView) rootView.findViewById(R.id.suggested_article_image), mSuggestedMagazineArticle.getMainMedia(), false);
                rootView.findViewById(R.id.suggested_article_clickable).setOnClickListener(this::onSuggestedArticleClicked);
                if (mLivePostAdapter != null) {
                    mLivePostAdapter.measureBottomView();
                }
            } else {
                rootView.findViewById(R.id.suggested_article_layout).setVisibility(View.GONE);
            }
        }
    }

    private void proceedWithRecipe(View rootView, View content) {
        if (mArticle == null || mArticle.getRecipe() == null || mArticle.getType() != ArticleType.RECIPE || rootView == null || getActivity() == null) {
            return;
        }
        rootView.findViewById(R.id.recipe_top).setVisibility(View.VISIBLE);
        int[] starsIds = new int[]{R.id.recipe_star_top_1, R.id.recipe_star_top_2, R.id.recipe_star_top_3, R.id.recipe_star_top_4, R.id.recipe_star_top_5};
        if (mArticle.getRecipe().getVoteCount() > 0) {
            rootView.findViewById(R.id.recipe_star_top_layout).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.recipe_votes)).setText(getString(R.string.recipe_votes, mArticle.getRecipe().getVoteCount()));
            for (int i = 0; i < mArticle.getRecipe().getRating(); i++) {
                rootView.findViewById(starsIds[i]).setSelected(true);
            }
        } else {
            rootView.findViewById(R.id.recipe_star_top_layout).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mArticle.getRecipe().getChef())) {
            rootView.findViewById(R.id.article_authors).setVisibility(View.VISIBLE);
            String chef = mArticle.getRecipe().getChef();
            if (!TextUtils.isEmpty(mArticle.getRecipe().getChefId()) && CommonsBase.sConfiguration.isMoreAuthorChiefActivated()) {
                chef = "<u>".concat(chef).concat("</u>");
            }
            ((TextView) rootView.findViewById(R.id.article_authors)).setText(Html.fromHtml(getString(R.string.author_single, getString(R.string.author_color), chef)));
            rootView.findViewById(R.id.recipe_chef_gfx).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mArticle.getRecipe().getChefImage()) && ArticleCommons.SPECIAL_CUISINE_CHANGES) {
                int imageSize = getResources().getDimensionPixelSize(R.dimen.recipe_chef_gfx);
                UtilsBase.setImageRounded((ImageView) rootView.findViewById(R.id.recipe_chef_gfx), UtilsBase.buildImageUrl(mArticle.getRecipe().getChefImage(), imageSize, imageSize, true, true), false);
            } else {
                ((ImageView) rootView.findViewById(R.id.recipe_chef_gfx)).setImageResource(R.drawable.recipe_details_empty_chef);
            }
            if (!TextUtils.isEmpty(mArticle.getRecipe().getChefId()) && CommonsBase.sConfiguration.isMoreAuthorChiefActivated()) {
                rootView.findViewById(R.id.article_authors).setOnClickListener(this::onRecipeChefClicked);
            }
        } else {
            rootView.findViewById(R.id.recipe_chef_gfx).setVisibility(View.GONE);
        }

        String timerJson = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).getString("com.fenbelix.tvmag.fr.settings.recipe_timer", "");
        if (!TextUtils.isEmpty(timerJson)) {
            try {
                RecipeTimer recipeTimer = CommonsLowerBase.sGson.fromJson(timerJson, RecipeTimer.class);
                if (recipeTimer != null && mArticle.getId().equals(recipeTimer.getId())) {
                    mRecipeTimer = recipeTimer;
                    if (mRecipeTimer.getRemainingTime() > 0) {
                        possiblyStartRecipeTimer();
                    } else {
                        possiblyAllowForUserToIncreaseTimer();
                    }
                }
            } catch (Exception e) {

            }
        }

        if (mArticle.getRecipe().getRelatedRecipes() != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewGroup thematicsLayout = content.findViewById(R.id.recipe_thematics_full_layout);
            for (RelatedRecipeInfo relatedRecipeInfo : mArticle.getRecipe().getRelatedRecipes()) {
                if (thematicsLayout.findViewWithTag(relatedRecipeInfo.getSlug()) != null) continue;
                View relatedRecipeLayout = inflater.inflate(R.layout.view_recipe_thematic_layout, thematicsLayout, false);
                thematicsLayout.addView(relatedRecipeLayout);
                relatedRecipeLayout.setTag(relatedRecipeInfo.getSlug());
                TextView header = relatedRecipeLayout.findViewById(R.id.recipe_thematic_header);
                header.setText(relatedRecipeInfo.getTitle());
                GraphQLRestClient.getRestGraphQL().getGraphQLRecipes(String.format("{\"recipeThemeSlugs\":[\"%s\"],\"page\":1,\"limit\":5}", relatedRecipeInfo.getSlug())).enqueue(new Callback<RecipeThematicsResponse>() {
                    @Override
                    public void onResponse(Call<RecipeThematicsResponse> call, Response<RecipeThematicsResponse> response) {
                        if (response == null || response.body() == null | getView() == null || getActivity() == null) {
                            return;
                        }
                        List<RecipeThematic> thematics = response.body().getRecipeThematics(getArticle(ArticleFragment.this).getUrl(), 4);
                        if (thematics.size() > 0) {
                            try {
                                for (int i = 0; i < thematics.size(); i++) {
                                    RecipeThematic recipeThematic = thematics.get(i);
                                    View item = inflater.inflate(R.layout.recipe_thematic_single_layout, relatedRecipeLayout.findViewById(R.id.recipe_thematic_items), false);
                                    ((ViewGroup) relatedRecipeLayout.findViewById(R.id.recipe_thematic_items)).addView(item);
                                    String title = recipeThematic.getTitle();
                                    if (recipeThematic.isPremium() && !UtilsBase.canShowRestrictedContent()) {
                                        title = title.concat(CommonsBase.CHAR_FENBELIX_PREMIUM);
                                    }
                                    ((TextView) item.findViewById(R.id.title)).setText(Html.fromHtml(title));
                                    ImageView image = item.findViewById(R.id.image);
                                    if (!TextUtils.isEmpty(recipeThematic.getImage())) {
                                        UtilsBase.setImage(image, UtilsBase.buildImageUrl(recipeThematic.getImage(), getResources().getDimensionPixelSize(R.dimen.recipe_thematic_image_size), getResources().getDimensionPixelSize(R.dimen.recipe_thematic_image_size), false, false), true);
                                    } else {
                                        image.setImageResource(R.drawable.placeholder);
                                    }
                                    if (item.findViewById(R.id.recipe_layout) != null) {
                                        if (ArticleCommons.SPECIAL_CUISINE_CHANGES) {
                                            item.findViewById(R.id.recipe_layout).setVisibility(View.VISIBLE);
                                            if (recipeThematic.getTime() > 0 && !TextUtils.isEmpty(recipeThematic.getDifficulty())) {
                                                item.findViewById(R.id.recipe_dot).setVisibility(View.VISIBLE);
                                            } else {
                                                item.findViewById(R.id.recipe_dot).setVisibility(View.GONE);
                                            }
                                            if (recipeThematic.getTime() > 0) {
                                                item.findViewById(R.id.recipe_preparation).setVisibility(View.VISIBLE);
                                                ((TextView) item.findViewById(R.id.recipe_preparation)).setText(ArticleUtils.getRecipeTimeFormatted(recipeThematic.getTime()));
                                            } else {
                                                item.findViewById(R.id.recipe_preparation).setVisibility(View.GONE);
                                            }
                                            if (!TextUtils.isEmpty(recipeThematic.getDifficulty())) {
                                                item.findViewById(R.id.recipe_difficulty).setVisibility(View.VISIBLE);
                                                ((TextView) item.findViewById(R.id.recipe_difficulty)).setText(recipeThematic.getDifficulty());
                                            } else {
                                                item.findViewById(R.id.recipe_difficulty).setVisibility(View.GONE);
                                            }
                                        } else {
                                            item.findViewById(R.id.recipe_layout).setVisibility(View.GONE);
                                        }
                                    }
                                    item.findViewById(R.id.clickable).setOnClickListener(v -> onRelatedRecipeClicked(relatedRecipeInfo, recipeThematic, v));
                                    if (i == 0) {
                                        ((ViewGroup.MarginLayoutParams) item.getLayoutParams()).leftMargin = getResources().getDimensionPixelSize(R.dimen.default_items_padding);
                                    }
                                    if (i == thematics.size() - 1) {
                                        ((ViewGroup.MarginLayoutParams) item.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.default_items_padding);
                                    }
                                }
                                thematicsLayout.setVisibility(View.VISIBLE);
                                relatedRecipeLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RecipeThematicsResponse> call, Throwable t) {

                    }

                    private void onRelatedRecipeClicked(RelatedRecipeInfo relatedRecipeInfo, RecipeThematic recipeThematic, View v) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("content_type", relatedRecipeInfo.getTitle());
                        params.put("content_name", Html.fromHtml(recipeThematic.getTitle()).toString());
                        StatsManager.handleStat(v.getContext(), 22005, params);
                        params = new HashMap<>();
                        params.put("url", recipeThematic.getUrl());
                        ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), 17, params);
                    }
                });
            }
        }
    }
}

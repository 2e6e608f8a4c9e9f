package fr.fentefen.lefigarov3.ui.fragments;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;
import com.taboola.android.api.TBRecommendationRequestCallback;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.ArticleDetailsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.communication.BrightcoveRestClient;
import fr.fentefen.lefigarov3.data.ArticleDatabaseService;
import fr.fentefen.lefigarov3.data.BaseDownloadService;
import fr.fentefen.lefigarov3.data.model.FenbelixVideo;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.Author;
import fr.fentefen.lefigarov3.data.model.graphql.Image;
import fr.fentefen.lefigarov3.data.model.graphql.Link;
import fr.fentefen.lefigarov3.data.model.graphql.Media;
import fr.fentefen.lefigarov3.data.model.graphql.MediaType;
import fr.fentefen.lefigarov3.data.model.graphql.RecipeTimer;
import fr.fentefen.lefigarov3.data.model.tags.Tag;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.work.GraphQLLivePostsWorker;
import fr.fentefen.lefigarov3.helpers.OnePlusXHostListener;
import fr.fentefen.lefigarov3.helpers.SummaryHost;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;
import fr.fentefen.lefigarov3.ui.utils.MediaUtils;
import fr.fentefen.lefigarov3.ui.views.article.LivePostAdapter;
import fr.fentefen.lefigarov3.ui.views.video.DailyMotionPreView;
import fr.fentefen.lefigarov3.ui.views.video.YouTubePreView;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener,
        FragmentVisibility, TBRecommendationRequestCallback, OnePlusXHostListener, SummaryHost {

    // STATE

    private NestedScrollView mScrollView;
    private View mBottomOfArticle;
    private boolean[] mScrollProgress;
    private boolean mBottomStatWasSent;
    private boolean mIsFragmentVisible;
    private String mMainMediaImageUrl;
    // TOUCH HANDLING
    private View singleTagViewToProceed;
    private View singlePopUpAuthorViewToProceed; // this view should not proceed simultaneously with the singleTagViewToProceed view
    private Tag singleTagToProceed;
    private Author singlePopUpAuthorToProceed; // this should not proceed simultaneously with the singleTagToProceed
    private String authorLocationToProceed;
    private String chiefLocationToProceed;
    // RECIPE TIMER
    private RecipeTimer mRecipeTimer;
    private Article mArticle;
    private String mId;
    private LivePostAdapter mLivePostAdapter;

    private void handleChef(View root, boolean shouldUseSubscribeStatFromLocalStorage, String location) {
        if (root == null || getView() == null) {
            return;
        }

        String chef = null;
        String chefId = null;

        if (mArticle != null && mArticle.getRecipe() != null) {
            chef = mArticle.getRecipe().getChef();
            chefId = mArticle.getRecipe().getChefId();
        }

        if (ArticleDetailsCommons.SHOW_SUBSCRIBE_CHEF && !TextUtils.isEmpty(chef) && !TextUtils.isEmpty(chefId)) {
            boolean isSubscribe = false;
            if (shouldUseSubscribeStatFromLocalStorage) {
                SharedPreferences preferences = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.chef_save", Context.MODE_PRIVATE);
                isSubscribe = preferences.contains(chefId);

            } else {
                Switch chefSwitch = getView().findViewById(R.id.article_more_chef_switch);
                isSubscribe = !chefSwitch.isChecked();
            }

            root.findViewById(R.id.chef_subscribe_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.article_more_chef_layout).setVisibility(View.VISIBLE);

            ((Switch) getView().findViewById(R.id.article_more_chef_switch)).setChecked(isSubscribe);

            root.findViewById(R.id.chef_subscribe_clickable).setSelected(isSubscribe);
            root.findViewById(R.id.chef_subscribe_layout).setSelected(isSubscribe);

            root.findViewById(R.id.chef_subscribe_gfx).setSelected(isSubscribe);
            root.findViewById(R.id.chef_subscribe_gfx).requestLayout();
            root.findViewById(R.id.chef_subscribe_text).setSelected(isSubscribe);

            if (isSubscribe) {
                ((TextView) root.findViewById(R.id.chef_subscribe_text)).setText(R.string.chef_button_remove);
                ((TextView) getView().findViewById(R.id.article_more_chef_text)).setText(R.string.chef_more_remove);

            } else {
                ((TextView) root.findViewById(R.id.chef_subscribe_text)).setText(R.string.chef_button_add);
                ((TextView) getView().findViewById(R.id.article_more_chef_text)).setText(R.string.chef_more_add);
            }

            if (!shouldUseSubscribeStatFromLocalStorage) {
                HashMap<String, Object> statsParams = new HashMap<>();
                statsParams.put("chef_name", chef);
                statsParams.put("is_subsribe", isSubscribe);
                statsParams.put("location", location);
                StatsManager.handleStat(getActivity(), 22001, statsParams);

                // change store and subscribe update for push
                SharedPreferences.Editor prefEditor = getActivity()
                        .getSharedPreferences("com.fenbelix.tvmag.fr.chef_save", Context.MODE_PRIVATE).edit();
                if (isSubscribe) {

                    prefEditor.putString(chefId, chef).commit();
                    showSnackMessage(getString(R.string.chef_added_info, chef));

                } else {
                    prefEditor.remove(chefId).commit();
                    showSnackMessage(getString(R.string.chef_removed_info, chef));
                }
                BaseDownloadService.subscribePush(getActivity(),
                        CommonsBase.GCM_PREFIX_CHEFS + chefId, isSubscribe);
            }

        } else {
            root.findViewById(R.id.chef_subscribe_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.article_more_chef_layout).setVisibility(View.GONE);
        }
    }

    private void handleElectionWidget(View v) {
        if (getView() == null || getActivity() == null || !(getActivity().getApplication() instanceof LeFenbelixApplicationInterface)) {
            return;
        }
        ViewGroup electionContainer = getView().findViewById(R.id.election_widget_layout);
        if (!canShowElectionWidget()) {
            electionContainer.setVisibility(View.GONE);
            return;
        }
        LeFenbelixApplicationInterface app = (LeFenbelixApplicationInterface) getActivity().getApplication();
        app.bindElectionViewInArticle(electionContainer);
    }

    private void handleFavourite(boolean isFavourite, String location, String category) {
        if (mArticle != null && !TextUtils.isEmpty(mArticle.getId()) && !TextUtils.isEmpty(mArticle.getTitle())) {
            String imageUrl = null;
            if (ArticleCommons.SAVED_CATEGORIES_ENABLED) {
                if (mArticle.getType() == ArticleType.RECIPE && mArticle.getRecipe() != null) {
                    if (TextUtils.isEmpty(category)) {
                        category = mArticle.getRecipe().getCategory();
                    }
                    if (mArticle.getMainMedia() != null && mArticle.getMainMedia().getImage() != null) {
                        imageUrl = mArticle.getMainMedia().getImage().getUrl();
                    }
                    if (isFavourite) {
                        UtilsBase.possiblyLaunchRateMeFlow(getActivity());
                    }
                }
            } else {
                category = null;
                if (isFavourite) {
                    UtilsBase.possiblyLaunchRateMeFlow(getActivity());
                }
            }
            if (isFavourite) {
                UtilsBase.setRateMeMinimumRequirement(getActivity());
            }
            ((ArticleActivity) getActivity()).handleFavourite(isFavourite, mArticle.getId(), category, imageUrl);
            HashMap<String, Object> statsParams = new HashMap<>();
            statsParams.put("article", mArticle);
            statsParams.put("is_subsribe", isFavourite);
            statsParams.put("location", location);
            StatsManager.handleStat(getActivity(), 9009, statsParams);
        }

    }

    private void handleHotTagClick(View view, Tag tag) {
        if (UtilsBase.areSystemNotificationEnabled(requireContext())) {
            // update UI
            boolean isSubscribe = !view.findViewById(R.id.checkbox_background).isSelected();

            view.findViewById(R.id.checkbox_background).setSelected(isSubscribe);
            view.findViewById(R.id.mark).setSelected(isSubscribe);
            view.findViewById(R.id.name).setSelected(isSubscribe);

            // update store and subscribe for push
            SharedPreferences.Editor prefEditor = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.user_hot_tag_save", Context.MODE_PRIVATE).edit();
            if (isSubscribe) {
                prefEditor.putString(tag.getTopicName(), tag.getName()).commit();
            } else {
                prefEditor.remove(tag.getTopicName()).commit();
            }
            BaseDownloadService.subscribePush(getActivity(), CommonsBase.GCM_PREFIX_HOT_TAGS + tag.getTopicName(), isSubscribe);

            // show message
            showSnackMessage(getString(isSubscribe ? R.string.hot_tag_added : R.string.hot_tag_removed, tag.getName()));

            HashMap<String, Object> statsParams = new HashMap<>();
            statsParams.put("article", mArticle);
            statsParams.put("tag", tag.getName());
            statsParams.put("is_subsribe", isSubscribe);
            StatsManager.handleStat(getActivity(), 9004, statsParams);

            HashMap<String, Object> statsAirshipParams = new HashMap<>();
            statsAirshipParams.put("value", CommonsBase.GCM_PREFIX_HOT_TAGS + tag.getTopicName());
            statsAirshipParams.put("is_subsribe", isSubscribe);
            StatsManager.handleStat(getActivity(), 14, statsAirshipParams);

        } else {
            singleTagViewToProceed = view;
            singleTagToProceed = tag;
            authorLocationToProceed = null;
            chiefLocationToProceed = null;
            singlePopUpAuthorViewToProceed = null;
            singlePopUpAuthorToProceed = null;
            if (UtilsBase.shouldShowNotificationPopUp(getActivity())) {
                UtilsBase.showPushPopUp(getView());
            } else {
                UtilsBase.requestNotificationPermission(getActivity());
            }
        }
    }

    private void handleImageFromMedia(ImageView image, Media media, boolean isMain) {
        if (image == null || media == null) {
            return;
        }

        if (media.getType() == MediaType.UNDEFINED) {
            return;
        }

        if (mArticle == null) {
            return;
        }

        switch (media.getType()) {
            case SLIDE_SHOW:
            case PHOTO:
            case VIDEO_FENBELIX: {
                Image mediaImage = media.getImage();

                if (mediaImage == null && media.getSlideShow() != null && media.getSlideShow().size() > 0 && media.getSlideShow().get(0) != null) {
                    mediaImage = media.getSlideShow().get(0).getImage();
                }
                if (mediaImage != null) {
                    if (isMain) {
                        mMainMediaImageUrl = mediaImage.getUrl();
                    }
                    Size size = UtilsBase.getImageViewSize(image);
                    String buildImageUrl = UtilsBase.buildImageUrl(
                            mediaImage.getUrl(),
                            size.getWidth(),  size.getHeight(),
                            false, false);

                    UtilsBase.setImage(image, buildImageUrl, true);

                } else if (media.getType() == MediaType.VIDEO_FENBELIX) {
                    // get default image

                    image.setImageResource(R.drawable.placeholder);
                }
                break;
            }
            case BRIGHTCOVE: {
                if (!UtilsBase.isNetworkAvailable(getActivity())) {
                    return;
                }

                BrightcoveRestClient.getBrightcove().getVideo(MediaUtils.getPolicyKeyByMediaOrAccountId(getActivity(), media), media.getId(), media.getAccountId()).enqueue(new Callback<FenbelixVideo>() {
                    @Override
                    public void onResponse(Call<FenbelixVideo> call, Response<FenbelixVideo> response) {
                        FenbelixVideo result = response.body();

                        if (result != null && getView() != null) {
                            if (isMain) {
                                mMainMediaImageUrl = result.getImage();
                            }
                            UtilsBase.setImage(image, result.getImage(), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<FenbelixVideo> call, Throwable t) {

                    }
                });

                break;
            }
            case YOUTUBE:
            case DAILYMOTION: {
                String url = media.getType() == MediaType.YOUTUBE
                        ? YouTubePreView.buildVideoUrl(media.getId()) :
                        DailyMotionPreView.buildVideoUrl(media.getId());

                if (isMain) {
                    mMainMediaImageUrl = url;
                }
                if (!TextUtils.isEmpty(url)) {
                    UtilsBase.setImage(image, url, true);
                } else {
                    image.setImageResource(R.drawable.placeholder);
                }
                break;
            }
            default:
                break;
        }
    }

    private void handleProgress(int progress) {
        if (getView() == null) {
            return;
        }

        ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress_article);
        progressBar.setProgress(progress);

        int intProgress = progress / 10;

        if (!mBottomStatWasSent) {

            // send a stat for each reached quarter (25, 50, 75, 100)
            for (int i = 0; i < mScrollProgress.length; i++) {
                if (!mScrollProgress[i] && intProgress >= ((i + 1) * 25)) {
                    mScrollProgress[i] = true;

                    HashMap<String, Object> statsParams = new HashMap<>();
                    statsParams.put("article", mArticle);
                    statsParams.put("value", (i + 1) * 25);

                    StatsManager.handleStat(getActivity(), 90014, statsParams);
                }
            }

            if (intProgress >= 100) {
                mBottomStatWasSent = true;

                HashMap<String, Object> statsParams = new HashMap<>();
                statsParams.put("article", mArticle);
                StatsManager.handleStat(getActivity(), 9002, statsParams);

                ArticleDatabaseService.makeFullyReadArticle(getActivity(), mId);

                // count fully read articles
                SharedPreferences preferences = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE);
                int numberOfArticleRead = preferences.getInt("com.fenbelix.tvmag.fr.data.subscribe_article_number_of_article_read", 0);
                numberOfArticleRead++;
                preferences.edit().putInt("com.fenbelix.tvmag.fr.data.subscribe_article_number_of_article_read", numberOfArticleRead)
                        .apply();

                if (getView() != null && getView().findViewById(R.id.article_new_favourite).isSelected() && getActivity() != null && (getActivity() instanceof ArticleActivity)) {
                    ((ArticleActivity) getActivity()).favouriteArticleWasFullyRead();
                }
            }
        }
    }

    private void handleRead(String location, String category) {
        if (getView() == null || mArticle == null) {
            return;
        }
        boolean isFavourite = !getView().findViewById(R.id.article_new_favourite).isSelected();
        getView().findViewById(R.id.article_new_favourite).setSelected(isFavourite);

        handleFavourite(isFavourite, location, category);

        showSnackMessage(getString(ArticleDetailsCommons.FAVOURITES_POP_UP_BODY[isFavourite ? 0 : 1], mArticle.getShareTitle()));
    }

    private void handleSingleHotTag(LayoutInflater inflater, ViewGroup parent, Tag tag) {
        View v = inflater.inflate(R.layout.view_notification_checker, null);

        boolean isSubscribed = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.user_hot_tag_save", Context.MODE_PRIVATE).contains(tag.getTopicName());

        v.findViewById(R.id.checkbox_background).setSelected(isSubscribed);
        v.findViewById(R.id.mark).setSelected(isSubscribed);
        v.findViewById(R.id.name).setSelected(isSubscribed);

        ((TextView) v.findViewById(R.id.name)).setText(tag.getName());

        v.findViewById(R.id.checkbox_clickable).setOnClickListener((view)
                -> onHotTagCheckerClick(v, tag, view));

        parent.addView(v);
    }

    private void handleViewFlipperLifecycle(int state) {
        if (getView() == null) {
            return;
        }
        UtilsBase.handleViewFlipperLifecycle((ViewGroup) getView().findViewById(R.id.container_dynamic_content), state);
    }

    private void handleWebViewLifecycle(int state) {
        if (getView() == null) {
            return;
        }
        UtilsBase.handleWebviewLifecycle((ViewGroup) getView().findViewById(R.id.container_dynamic_content), state);
    }

    private void hideCreateNewRecipeCollection() {
        if (getView() != null) {
            getView().findViewById(R.id.recipe_create_collection_layout).setVisibility(View.GONE);
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        if (getView() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().findViewById(R.id.create_collection_edit_text).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideRecipeSaveToCategory() {
        if (getView() != null) {
            getView().findViewById(R.id.recipe_bookmark_layout).setVisibility(View.GONE);
        }
    }

    private void hideRecipeTimerDialog() {
        if (getView() != null) {
            getView().findViewById(R.id.recipe_set_timer_layout).setVisibility(View.GONE);
            hideKeyboard();
        }
    }

    private void onLinkClick(View v) {
        Link link = (Link) v.getTag();

        if (mArticle == null || getActivity() == null
                || !(getActivity().getApplicationContext() instanceof LeFenbelixApplicationInterface)) {

            return;
        }

        HashMap<String, Object> statsParams = new HashMap<>();
        statsParams.put("article_title", mArticle.getShareTitle());
        statsParams.put("graphql_id", mArticle.getId());
        statsParams.put("value", Html.fromHtml(link.getTitle()).toString());
        StatsManager.handleStat(getActivity(), 90015, statsParams);

        statsParams = new HashMap<>();
        statsParams.put("url", link.getUrl());
        ((LeFenbelixApplicationInterface) getActivity().getApplicationContext()).openActivity(getActivity(), 17, statsParams);
    }

    private void clearRecipeTimer(DialogInterface dialog, int which) {
        if (mRecipeTimer != null) {
            HashMap<String, Object> statsParams = new HashMap<>();
            statsParams.put("recipe_name", mRecipeTimer.getTitle());
            statsParams.put("recipe_step_name", mRecipeTimer.getStep());
            StatsManager.handleStat(getActivity(), 22009, statsParams);
        }
        getView().findViewById(R.id.recipe_timer_top_layout).setVisibility(View.GONE);
        mRecipeTimer = null;

        if (getActivity() != null) {
            getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).edit()
                    .putString("com.fenbelix.tvmag.fr.settings.recipe_timer", null).apply();
        }
    }

    private void updateBottomBarVisibility() {
        if (mScrollView == null || mBottomOfArticle == null || mArticle == null || !mIsFragmentVisible || mArticle.isLivePostEligible()) {
            return;
        }
        final Rect scrollBounds = new Rect();
        mScrollView.getHitRect(scrollBounds);

        int screenHeight = UtilsBase.getScreenHeight(getActivity());
        int readingPercent = ((View) mBottomOfArticle.getParent()).getTop() > screenHeight ?
                mScrollView.getScrollY() * 1000 / (((View) mBottomOfArticle.getParent()).getTop() - screenHeight) : 1000;

        if (readingPercent < 0) {
            readingPercent = 0;
        }
        if (readingPercent > 1000) {
            readingPercent = 1000;
        }

        if (!mBottomStatWasSent && (mArticle.isMagazine() || ArticleCommons.SPECIAL_MADAME_CHANGES)) {
            if (mScrollView.getScrollY() > getResources().getDimensionPixelSize(R.dimen.toolbar_default_height)
                    && (getView().findViewById(R.id.view_article_bottom_bar).getVisibility() == View.GONE
                    || getView().findViewById(R.id.view_article_bottom_bar).getVisibility() == View.INVISIBLE)) {
                getView().findViewById(R.id.view_article_bottom_bar).setVisibility(View.VISIBLE);

            } else if (mScrollView.getScrollY() < getResources().getDimensionPixelSize(R.dimen.toolbar_default_height)
                    && getView().findViewById(R.id.view_article_bottom_bar).getVisibility() == View.VISIBLE) {
                getView().findViewById(R.id.view_article_bottom_bar).setVisibility(View.GONE);
            }
        }

        handleProgress(readingPercent);
    }

    private void scheduleLivePostsWork()
    {
        if (mArticle!=null && !TextUtils.isEmpty(mArticle.getUrl()))
            GraphQLLivePostsWorker.Companion.scheduleWork(mArticle.getUrl());
    }

    private void hideProgressContainer()
    {
        if (getView()!=null)
            getView().findViewById(R.id.progressContainer).setVisibility(View.GONE);
    }

    private void onIncreaseTimerConfirmed(final String recipeStepTimerTitle, final int recipeStepTimerInMinutes, DialogInterface dialog, int which) {
        HashMap<String, Object> statsParams = new HashMap<String, Object>();
        statsParams.put("recipe_name", mArticle.getShareTitle());
        statsParams.put("recipe_step_name", recipeStepTimerTitle);
        StatsManager.handleStat(getActivity(), 22010, statsParams);

        showRecipeTimerDialog(recipeStepTimerTitle, recipeStepTimerInMinutes);
    }

    private void scrollLivePostsToFirst()
    {
        if (mLivePostAdapter!=null)
            mLivePostAdapter.scrollToFirstPost();
    }
}

/*
 * Base for gazette slide cards. Each constructor inflates the subclass layout, binds title and
 * subtitle, and then calls the subclass init hook. setData fills the text, credits, text position
 * and gradient from a GazetteSlide, queues animated text views as hidden, sets up the
 * related-article row, and calls dataChanged last. setViewVisibility later reveals and animates
 * the queued views, or hides them again, and refreshes the article row before calling
 * visibilityChanged. Both paths share mIsViewVisible. A card that is already visible when setData
 * runs shows its article row at once, but its queued text stays hidden until setViewVisibility
 * runs.
 */
package fr.fentefen.lefigarov3.ui.views.gazette;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.fentefen.gazette.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.data.model.gazette.AnimationType;
import fr.fentefen.lefigarov3.data.model.gazette.PositionType;
import fr.fentefen.lefigarov3.data.model.gazette.ViewAnimationItem;
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteSlide;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DefaultCardView extends FrameLayout {

    protected TextView mSubtitle;
    protected TextView mTitle;
    protected GazetteSlide mSlide;
    protected String mPushTitle;
    /**
     * Holds the views whose text must stay hidden until the card becomes visible, each paired with
     * its animation type; it is rebuilt on each setData call.
     */
    protected List<ViewAnimationItem> mAnimationList = new ArrayList<>();
    /**
     * Written by setViewVisibility and false until then, so a card that was never shown keeps its
     * queued text hidden and, on tablets, its related-article row too.
     */
    protected boolean mIsViewVisible;

    public DefaultCardView(Context context) {
        super(context);
        initViews();
    }

    public DefaultCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DefaultCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public DefaultCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * This runs from every constructor, before the subclass field initializers run, so a subclass
     * field that has an initializer would overwrite whatever init assigned to it.
     */
    protected void initViews() {
        // Inflates the subclass layout into this view, so the lookups below search that layout;
        // title or subtitle can be null when the layout lacks them, and setData checks for that.
        inflate(getContext(), getLayoutId(), this);

        mTitle = findViewById(R.id.title);
        mSubtitle = findViewById(R.id.subtitle);
        if (CommonsBase.sIsTabletVersion) {
            if (findViewById(R.id.title_layout) != null) {
                ((MarginLayoutParams) findViewById(R.id.title_layout).getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.activity_margin);
            }
        }

        init();
    }

    abstract int getLayoutId();

    abstract void dataChanged();

    abstract void visibilityChanged();

    abstract void init();

    /**
     * A null slide skips all text and layout setup, but the article steps and dataChanged still
     * run and guard against null themselves.
     */
    public void setData(GazetteSlide slide, String pushTitle) {
        mSlide = slide;
        mPushTitle = pushTitle;
        // Cleared first so that a reused card does not replay animations from a previous slide.
        mAnimationList.clear();

        if (mSlide != null) {
            if (mTitle != null) {
                if (mSlide.getTextLayer() != null && mSlide.getTextLayer().getTitle() != null && !TextUtils.isEmpty(mSlide.getTextLayer().getTitle().getText())) {
                    mTitle.setText(Html.fromHtml(mSlide.getTextLayer().getTitle().getText()));
                    mTitle.setVisibility(View.VISIBLE);
                    // An animated title starts INVISIBLE and is queued for setViewVisibility; with
                    // NO_ANIMATION it stays VISIBLE and is not queued.
                    if (mSlide.getTextLayer().getTitle().getAnimationType() != AnimationType.NO_ANIMATION) {
                        mTitle.setVisibility(View.INVISIBLE);
                        mAnimationList.add(new ViewAnimationItem(mTitle, mSlide.getTextLayer().getTitle().getAnimationType()));
                    }
                } else {
                    mTitle.setVisibility(View.GONE);
                }
            }

            // Credits are made visible when present; with no credit the view keeps whatever
            // visibility it already had.
            if (mSlide.getMedia() != null && !TextUtils.isEmpty(mSlide.getMedia().getCredit())) {
                if (findViewById(R.id.credits) != null) {
                    findViewById(R.id.credits).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.credits)).setText(Html.fromHtml(mSlide.getMedia().getCredit()));
                }
            }

            if (mSubtitle != null) {
                if (mSlide.getTextLayer() != null && mSlide.getTextLayer().getSubtitle() != null && !TextUtils.isEmpty(mSlide.getTextLayer().getSubtitle().getText())) {
                    mSubtitle.setText(Html.fromHtml(mSlide.getTextLayer().getSubtitle().getText()));
                    mSubtitle.setVisibility(View.VISIBLE);
                    if (mSlide.getTextLayer().getSubtitle().getAnimationType() != AnimationType.NO_ANIMATION) {
                        mSubtitle.setVisibility(View.INVISIBLE);
                        mAnimationList.add(new ViewAnimationItem(mSubtitle, mSlide.getTextLayer().getSubtitle().getAnimationType()));
                    }
                } else {
                    mSubtitle.setVisibility(View.GONE);
                }
            }

            // The PositionType supplies the gravity for the text block; for TOP the credits move
            // to the bottom right, and the gradient moves to the top with its top-oriented
            // drawable.
            if (mSlide.getTextLayer() != null && mSlide.getTextLayer().getPositionType() != PositionType.NOT_DEFINED) {
                if (findViewById(R.id.title_layout) != null) {
                    ((FrameLayout.LayoutParams) findViewById(R.id.title_layout).getLayoutParams()).gravity = mSlide.getTextLayer().getPositionType().getPosition();
                    if (mSlide.getTextLayer().getPositionType() == PositionType.TOP) {
                        ((FrameLayout.LayoutParams) findViewById(R.id.credits).getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        ((FrameLayout.LayoutParams) findViewById(R.id.gradient).getLayoutParams()).gravity = Gravity.TOP;
                        findViewById(R.id.gradient).setBackgroundResource(R.drawable.black_gradient_gazette_full_top);
                    }
                }
            }
            if (findViewById(R.id.gradient) != null) {
                // Hides the gradient when there is no text layer, or when neither a title object
                // nor a subtitle object exists; empty text alone does not hide it.
                if (mSlide.getTextLayer() == null || (mSlide.getTextLayer().getTitle() == null && mSlide.getTextLayer().getSubtitle() == null)) {
                    findViewById(R.id.gradient).setVisibility(View.GONE);
                }
                // Without subtitle text, the gradient is cut to the reduced shadow height.
                if (mSlide.getTextLayer() == null || mSlide.getTextLayer().getSubtitle() == null || TextUtils.isEmpty(mSlide.getTextLayer().getSubtitle().getText())) {
                    ((FrameLayout.LayoutParams) findViewById(R.id.gradient).getLayoutParams()).height = getResources().getDimensionPixelSize(R.dimen.gazette_shadow_reduced_height);
                }
            }
        }

        // The article steps follow the text setup, and dataChanged comes last so that subclasses
        // see a fully bound slide.
        handleLinkedArticleAnimation();
        fillLinkedArticle();
        dataChanged();
    }

    /**
     * Binds the row only when the slide has a non-empty article URL; the title is set only when it
     * is non-empty, and the visibility rule is applied in every case.
     */
    private void fillLinkedArticle() {
        if (mSlide != null && findViewById(R.id.article_detail) != null) {
            if (mSlide.getRelatedArticle() != null && !TextUtils.isEmpty(mSlide.getRelatedArticle().getUrl())) {
                if (!TextUtils.isEmpty(mSlide.getRelatedArticle().getTitle())) {
                    ((TextView) findViewById(R.id.article_detail_text)).setText(Html.fromHtml(mSlide.getRelatedArticle().getTitle()));
                }

                findViewById(R.id.article_detail_clickable).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads mSlide at click time, so the click acts on the current slide;
                        // handleClick checks the URL again, so a listener left from an earlier
                        // slide does nothing when the current slide has no URL.
                        handleClick(mSlide);
                    }
                });
            }
            setLinkedArticleVisibility();
        }
    }

    /**
     * Starts the arrow animation while the card is visible and clears it otherwise; both setData
     * and setViewVisibility call this, so the arrow follows the current state.
     */
    private void handleLinkedArticleAnimation() {
        if (findViewById(R.id.article_detail) != null && mSlide != null && mSlide.getRelatedArticle() != null && !TextUtils.isEmpty(mSlide.getRelatedArticle().getUrl())) {
            if (mIsViewVisible) {
                Animation startAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.hearth_beat);
                findViewById(R.id.article_detail_arrow).startAnimation(startAnimation);
            } else {
                findViewById(R.id.article_detail_arrow).clearAnimation();
            }
        }
    }

    /**
     * Opens the related article through the application object, but only when that object
     * implements LeFenbelixApplicationInterface and the slide has a URL; otherwise the click is
     * ignored.
     */
    protected void handleClick(GazetteSlide slide) {
        if (slide != null && getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface &&
                slide.getRelatedArticle() != null && !TextUtils.isEmpty(slide.getRelatedArticle().getUrl())) {
            final Map<String, Object> mapParams = new HashMap<>();
            mapParams.put("article_url", slide.getRelatedArticle().getUrl());
            mapParams.put("category_id", GraphQLCategories.UNCATEGORIZED);
            mapParams.put("article_from", 0);
            ((LeFenbelixApplicationInterface) getContext().getApplicationContext()).openActivity(getContext(), 6, mapParams);
        }
    }

    /**
     * On phones the row shows whenever the slide has an article URL; on tablets the card must also
     * be visible. For example, a tablet card with a URL that is not visible gives INVISIBLE.
     */
    private void setLinkedArticleVisibility() {
        if (mSlide != null && findViewById(R.id.article_detail) != null) {
            if (mSlide.getRelatedArticle() != null && !TextUtils.isEmpty(mSlide.getRelatedArticle().getUrl()) && (mIsViewVisible || !CommonsBase.sIsTabletVersion)) {
                findViewById(R.id.article_detail).setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, so the row keeps its space in the layout.
                findViewById(R.id.article_detail).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Call this when the card enters or leaves the screen; it drives the queued animations, the
     * arrow and the article row, and then calls the subclass hook.
     */
    public void setViewVisibility(boolean visible) {
        mIsViewVisible = visible;
        ViewAnimationItem animItem;
        for (int i = 0; i < mAnimationList.size(); i++) {
            animItem = mAnimationList.get(i);
            if (mIsViewVisible) {
                animItem.getView().setVisibility(View.VISIBLE);
                // TYPE_ON uses the item's startTyping; any other type inflates its animator
                // resource and runs it on the view.
                if (animItem.getType() != AnimationType.TYPE_ON) {
                    // A fresh AnimatorSet is loaded on each reveal, so showing the card again
                    // replays the animation.
                    AnimatorSet titleAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), animItem.getType().getAnimation());
                    titleAnim.setTarget(animItem.getView());
                    titleAnim.start();
                } else {
                    animItem.startTyping();
                }
            } else {
                // Hiding again lets the next reveal start from invisible.
                animItem.getView().setVisibility(View.INVISIBLE);
            }
        }

        handleLinkedArticleAnimation();
        setLinkedArticleVisibility();

        visibilityChanged();
    }

    public abstract void onStart();

    public abstract void onStop();
}

/*
 * Lists an article's recommended links under a header, one clickable row per Link, rebuilding all
 * children each time addArticles is called.
 */
package fr.fentefen.lefigarov3.ui.views.article;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.Link;

public class RecommendationsList extends LinearLayout {

    @SuppressWarnings("unused")
    private static final String TAG = "RecommendationsList";

    /**
     * Attached to rows when they are built, so it must be set before addArticles; rows already
     * added keep the listener they got.
     */
    private OnClickListener mOnRecommendationClickListener;

    public RecommendationsList(Context context) {
        super(context);
    }

    public RecommendationsList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public RecommendationsList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructors never call this, so the header exists only after addArticles runs.
     */
    private void init() {
        addView(View.inflate(getContext(), R.layout.view_recommendation_header, null));
    }

    public void addArticles(Article article) {
        // Clean-up the view
        removeAllViews();
        // Re-inflate header
        init();

        // A non-null partner field swaps the header text for the partner title.
        if (article.getPartnerNew() != null) {
            ((TextView)findViewById(R.id.recommendation_header)).setText(R.string.article_recomndations_title_partner);
        }

        for (Link link : article.getRecommendedArticles()) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.view_linked_article_item, this, false);
            // The Link is stored as the row's tag so the shared listener can tell which
            // recommendation was tapped.
            v.setTag(link);
            ((TextView)v.findViewById(R.id.title)).setText(Html.fromHtml(link.getTitle()).toString().replaceAll("\\<[^>]*>","").trim());
            v.setOnClickListener(mOnRecommendationClickListener);
            addView(v);
        }
    }

    public void setOnRecommendationClickListener(OnClickListener onRecommendationClickListener) {
        this.mOnRecommendationClickListener = onRecommendationClickListener;
    }
}

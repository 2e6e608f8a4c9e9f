/*
 * Shows a preview for a video whose thumbnail address and duration come directly from the
 * BodyItem, with no network lookup. The duration label is shown only when the formatted duration
 * is non-empty. A click records a stat with that duration and opens the player, passing the
 * article's share title when an article is present.
 */
package fr.fentefen.lefigarov3.ui.views.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.BodyItem;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import fr.fentefen.media.R;

public class VideoFenbelixPreView extends VideoPreView {

    public VideoFenbelixPreView(Context context) {
        super(context);
    }

    @Override
    public void setData(final BodyItem bodyItem, final Article article, int position) {
        // A null item leaves the view unchanged.
        if(bodyItem != null){
            final ImageView imageView = (ImageView) findViewById(R.id.video_image);
            imageView.setImageResource(R.drawable.placeholder);
            // Loads an image only when the item carries an image object with a non-empty URL;
            // otherwise the placeholder stays.
            if(bodyItem.getImage() != null && !TextUtils.isEmpty(bodyItem.getImage().getUrl())){
                UtilsBase.setImage(imageView, bodyItem.getImage().getUrl(), true);
            }
            // Computed once here and captured by the click lambda, so the stat and the label
            // agree.
            final String videoDurationString = UtilsBase.getDurationString(bodyItem.getDuration());
            if(!TextUtils.isEmpty(videoDurationString)){
                findViewById(R.id.article_video_time).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.article_video_time)).setText(videoDurationString);
            }else{
                findViewById(R.id.article_video_time).setVisibility(View.GONE);
            }
            setOnClickListener((v) -> {
                // An empty duration is reported as null in the stat.
                String videoLengthString = TextUtils.isEmpty(videoDurationString) ? null : videoDurationString;
                sendStat(article, videoLengthString);
                // The title is null when there is no article.
                String articleTitile = article != null ? article.getShareTitle() : null;
                MediaActivityHelper.openVideoFenbelixActivity(getContext(), bodyItem.getId(), false, articleTitile);
            });
        }
    }

    public VideoFenbelixPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoFenbelixPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoFenbelixPreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

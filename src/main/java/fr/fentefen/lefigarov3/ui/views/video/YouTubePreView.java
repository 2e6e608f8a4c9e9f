/*
 * Shows a YouTube video preview. The thumbnail address is built by putting the video id into a URL
 * template, and the image is loaded over a placeholder. A click records a stat without a duration
 * and opens the YouTube player for that id.
 */
package fr.fentefen.lefigarov3.ui.views.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.BodyItem;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import fr.fentefen.media.R;

public class YouTubePreView extends VideoPreView {

    /**
     * Template whose %s is replaced with the video id.
     */
    public static final String YOUTUBE_IMAGE_URL = "http://img.youtube.com/vi/%s/0.jpg";

    public YouTubePreView(Context context) {
        super(context);
    }

    public static String buildVideoUrl(final String videoId) {
        // A null id is formatted as the text "null" rather than failing, and an empty id leaves
        // the slot blank.
        return String.format(YouTubePreView.YOUTUBE_IMAGE_URL, videoId);
    }

    @Override
    public void setData(final BodyItem bodyItem, final Article article, int position) {
        // A null item leaves the view unchanged.
        if(bodyItem != null){
            final ImageView imageView = (ImageView) findViewById(R.id.video_image);
            imageView.setImageResource(R.drawable.placeholder);
            // Unlike the Dailymotion preview, the load is attempted even for an empty id.
            UtilsBase.setImage(imageView, buildVideoUrl(bodyItem.getId()), true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendStat(article, null);
                    // Opens the player for the id captured from the bound item.
                    MediaActivityHelper.openYouTubeActivity(getContext(), bodyItem.getId());
                }
            });
        }
    }

    public YouTubePreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YouTubePreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

/*
 * Shows a Dailymotion video preview. It builds a thumbnail address by appending the video id to a
 * fixed prefix and loads it over a placeholder. A click records a stat without a duration and
 * opens the Dailymotion player for that id.
 */
package fr.fentefen.lefigarov3.ui.views.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.BodyItem;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import fr.fentefen.media.R;

public class DailyMotionPreView extends VideoPreView {

    private static final String DAILYMOTION_PREVIEW_PREFIX = "http://www.dailymotion.com/thumbnail/video/";
    public DailyMotionPreView(Context context) {
        super(context);
    }

    @Override
    public void setData(final BodyItem bodyItem, final Article article, int position) {
        // A null item leaves the view unchanged, with no image or click handler.
        if(bodyItem != null){
            final ImageView imageView = (ImageView) findViewById(R.id.video_image);
            imageView.setImageResource(R.drawable.placeholder);
            String videoUrl = buildVideoUrl(bodyItem.getId());
            // An empty id makes buildVideoUrl return "", so the image load is skipped.
            if(!TextUtils.isEmpty(videoUrl)){
                UtilsBase.setImage(imageView, videoUrl, true);
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendStat(article, null);
                    MediaActivityHelper.openDailymotionActivity(getContext(), bodyItem.getId());
                }
            });
        }
    }

    public DailyMotionPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyMotionPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DailyMotionPreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the prefix followed by the id, or "" when the id is null or empty, never a bare
     * prefix.
     */
    public static String buildVideoUrl(final String videoID) {
        return !TextUtils.isEmpty(videoID) ? DAILYMOTION_PREVIEW_PREFIX + videoID : "";
    }

}

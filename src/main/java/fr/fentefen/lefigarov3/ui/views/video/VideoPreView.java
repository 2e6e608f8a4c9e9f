/*
 * Abstract base for the video preview tiles. Every constructor inflates the shared preview layout
 * into this RelativeLayout. That lets subclasses look up the image and duration views in their
 * setData. sendStat gives them a common way to report a play tap with the article and duration.
 */
package fr.fentefen.lefigarov3.ui.views.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.BodyItem;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.media.R;

import java.util.HashMap;
import java.util.Map;

public abstract class VideoPreView extends RelativeLayout {

    public VideoPreView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Binds one body item; subclasses load the thumbnail and set the click action.
     */
    public abstract void setData(final BodyItem bodyItem, final Article article, int position);

    /**
     * Stores both values under fixed keys, null values included, and passes them with event code
     * 4004.
     */
    protected void sendStat(Article article, String videoLengthString){
        Map<String, Object> stat = new HashMap<>();
        stat.put("article", article);
        stat.put("video_play_length", videoLengthString);
        StatsManager.handleStat(getContext(), 4004, stat);
    }

    public VideoPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VideoPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * This constructor relies on the four-argument RelativeLayout constructor added in API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoPreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    /**
     * Attaches the layout's views as children of this view, which is why findViewById works right
     * after construction.
     */
    private void initialize(final Context context){
        View.inflate(context, R.layout.view_video_preview, this);
    }
}

/*
 * Shows a preview for a video played in a web view. It fetches no thumbnail and shows only the
 * placeholder. A click records a stat without a duration and opens the web view activity with the
 * body item's URL.
 */
package fr.fentefen.lefigarov3.ui.views.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.BodyItem;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import fr.fentefen.media.R;

public class WebviewVideoView extends VideoPreView {

    public WebviewVideoView(Context context) {
        super(context);
    }

    @Override
    public void setData(final BodyItem bodyItem, final Article article, int position) {
        // A null item leaves the view unchanged, with no click handler.
        if(bodyItem != null){
            final ImageView imageView = (ImageView) findViewById(R.id.video_image);
            // No thumbnail address exists for this kind, so the placeholder is the final image.
            imageView.setImageResource(R.drawable.placeholder);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendStat(article, null);
                    // Uses the item's URL rather than its id, unlike the other previews.
                    MediaActivityHelper.openVideoWebViewActivity(getContext(), bodyItem.getUrl());
                }
            });
        }
    }

    public WebviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebviewVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebviewVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

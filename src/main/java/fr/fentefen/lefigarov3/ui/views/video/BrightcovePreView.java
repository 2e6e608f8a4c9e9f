/*
 * Shows a thumbnail and duration for a Brightcove video and opens the player when tapped. The
 * BodyItem overload resolves the policy key and formats the duration, then defers to the full
 * setData. That method shows a placeholder and, only when the video id, policy key and account id
 * are all non-empty, fetches the video metadata asynchronously to load its image. It also installs
 * the click handler that records a stat and starts the player activity.
 */
package fr.fentefen.lefigarov3.ui.views.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.fentefen.lefigarov3.communication.BrightcoveRestClient;
import fr.fentefen.lefigarov3.data.model.FenbelixVideo;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.BodyItem;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import fr.fentefen.lefigarov3.ui.utils.MediaUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import fr.fentefen.media.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrightcovePreView extends VideoPreView {

    private static final String TAG = "BrightcovePreView";

    public BrightcovePreView(Context context) {
        super(context);
    }

    @Override
    public void setData(BodyItem bodyItem, final Article article, int position) {
        // The key is resolved from the body item or its account id before any network call.
        final String policyKey = MediaUtils.getPolicyKeyByBodyItemOrAccountId(getContext(), bodyItem);
        setData(bodyItem.getId(), bodyItem.getAccountId(), policyKey, article, position, UtilsBase.getDurationString(bodyItem.getDuration()));
    }

    public BrightcovePreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightcovePreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrightcovePreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Convenience form with no article or duration: the label is hidden and no stat is sent on
     * click.
     */
    public void setData(final String videoId, final String accountId, final String policyKey) {
        setData(videoId, accountId, policyKey, null, 0, null);
    }

    public void setData(final String videoId, final String accountId, final String policyKey, final Article article, final int position, final String duration) {
        final ImageView imageView = (ImageView) findViewById(R.id.video_image);
        // The placeholder stays visible until the request returns, and stays for good if it fails
        // or is never made.
        imageView.setImageResource(R.drawable.placeholder);

        if(!TextUtils.isEmpty(duration)){
            findViewById(R.id.article_video_time).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.article_video_time)).setText(duration);
        }else{
            findViewById(R.id.article_video_time).setVisibility(View.GONE);
        }

        // If any identifier is empty, no request is made and no click listener is set here.
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(policyKey)  && !TextUtils.isEmpty(accountId)) {
            requestImage(videoId, imageView, policyKey, accountId);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(article != null){
                        // Blank durations are sent as null rather than an empty string.
                        String videoLengthString = !TextUtils.isEmpty(duration) ? duration : null;
                        sendStat(article, videoLengthString);
                    }
                    MediaActivityHelper.openBrightcoveActivity(getContext(), videoId, accountId, policyKey, false);
                }
            });
        }
    }

    /**
     * Static, so the callbacks inside the static requestImage can use it.
     */
    static String getLogTag() {
        return TAG;
    }

    /**
     * Static and independent of any view instance, so it can be reused for any ImageView given the
     * three identifiers.
     */
    public static void requestImage(final String videoId, final ImageView imageView,
                                    final String policyKey, String accountId) {
        // enqueue runs the call off the calling thread; Retrofit on Android delivers these
        // callbacks on the main thread, where setting the image is allowed.
        BrightcoveRestClient.getBrightcove().getVideo(policyKey, videoId, accountId).enqueue(new Callback<FenbelixVideo>() {
            @Override
            public void onResponse(Call<FenbelixVideo> call, Response<FenbelixVideo> response) {
                // The body is null for unsuccessful HTTP responses, which leads to the error-body
                // branch instead.
                FenbelixVideo mv = response.body();
                if (mv != null) {
                    UtilsBase.setImage(imageView, mv.getImage(), true);
                } else if (response.errorBody() != null) {
                    Log.w(getLogTag(), "requestImage " + videoId + " " + response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<FenbelixVideo> call, Throwable t) {
                // Network or parsing failures are only logged, leaving the placeholder in place.
                Log.w(getLogTag(), "requestImage " + videoId + " " + t.toString());
            }
        });
    }
}

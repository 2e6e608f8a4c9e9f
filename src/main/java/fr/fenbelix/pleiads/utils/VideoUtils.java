/*
 * Binds a video media to a brick's item view and controls playback. handleVideoMedia shows the
 * poster image, wires the CTA, then asks Brightcove for the mp4 URL; only when that URL arrives
 * does it show the play button. Clicking play calls playVideo, which stops every video of the
 * fragment, shows the spinner and sets the URI. The prepared listener then hides the poster and
 * spinner, sets the volume and starts playback. On completion the video restarts if the media is
 * autoplay, otherwise handleStopVideo returns it to the poster state. Each method finds image,
 * spinner and play_video as siblings in the VideoView's parent.
 */
package fr.fenbelix.pleiads.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import fr.fenbelix.pleiads.R;
import fr.fenbelix.pleiads.data.model.Pleiads;
import fr.fenbelix.pleiads.data.model.PleiadsMedia;
import fr.fenbelix.pleiads.ui.fragments.PleiadsFragment;
import fr.fentefen.lefigarov3.communication.BrightcoveRestClient;
import fr.fentefen.lefigarov3.data.BrightcoveDownloadService;
import fr.fentefen.lefigarov3.data.model.FenbelixVideo;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.views.FocusPointImageView;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Utils class for videos.
 */
public class VideoUtils {

    /**
     * Handle stop video from play.
     *
     * @param aVideoView the a video view
     */
    public static void handleStopVideo(VideoView aVideoView) {
        // Stops playback and restores the poster and play button. The spinner animation is paused,
        // but its visibility is not changed here.
        aVideoView.stopPlayback();
        aVideoView.setVisibility(View.GONE);
        ((View) aVideoView.getParent()).findViewById(R.id.image).setVisibility(View.VISIBLE);
        ((LottieAnimationView) ((View) aVideoView.getParent()).findViewById(R.id.spinner)).pauseAnimation();
        ((View) aVideoView.getParent()).findViewById(R.id.play_video).setVisibility(View.VISIBLE);
    }

    /**
     * Handle video media.
     *
     * @param aPleiadsFragment the a pleiads fragment
     * @param aBrickType       the a brick type
     * @param aItemView        the a item view
     * @param aMedia           the a media
     * @param aForHalfWidth    whether the image takes half of the width
     */
    public static void handleVideoMedia(final PleiadsFragment aPleiadsFragment, final String aBrickType, View aItemView, final PleiadsMedia aMedia, boolean aForHalfWidth) {

        // aMedia and aItemView must be non-null; the image part is skipped when the media URL is
        // empty.
        aItemView.findViewById(R.id.media_layout).setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(aMedia.getUrl())) {
            FocusPointImageView lImage = (FocusPointImageView) aItemView.findViewById(R.id.media_layout).findViewById(R.id.image);

            // The requested image width is half the fragment width for half-width layouts, e.g.
            // 1080 gives 540, and the full width otherwise. The height is passed as 0.
            UtilsBase.setImage(lImage, UtilsBase.buildImageUrl(aMedia.getUrl(), aForHalfWidth ? (int) (aPleiadsFragment.getWidth() * 0.5) : aPleiadsFragment.getWidth(), 0, false, false), false);

            // The focus point is applied only when an image URL was set.
            if (aMedia.getFocusPoint() != null) {
                lImage.setFocusPoint(aMedia.getFocusPoint().getX(), aMedia.getFocusPoint().getY());
            }
        }

        ViewUtils.handleCTA(aPleiadsFragment, aItemView.findViewById(R.id.clickable_media), aMedia.getCta());

        // initialize video info
        final VideoView lVideoView = (VideoView) aItemView.findViewById(R.id.video_view);
        // The view starts in the poster state with no play button. The button appears only after
        // the URL lookup below succeeds.
        lVideoView.setVisibility(View.GONE);
        aItemView.findViewById(R.id.media_layout).findViewById(R.id.image).setVisibility(View.VISIBLE);
        aItemView.findViewById(R.id.play_video).setVisibility(View.GONE);

        // Both listeners are attached before any URI is set, so they are in place when playVideo
        // starts loading.
        lVideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {

                // Sound is on only when the fragment's sound option is set, otherwise the video
                // plays muted.
                float lSoundOption = aPleiadsFragment.isSoundOption() ? 1f : 0f;
                lVideoView.setVolume(lSoundOption);
                ((View) lVideoView.getParent()).findViewById(R.id.image).setVisibility(View.GONE);
                ((View) lVideoView.getParent()).findViewById(R.id.spinner).setVisibility(View.GONE);
                ((LottieAnimationView) ((View) lVideoView.getParent()).findViewById(R.id.spinner)).pauseAnimation();
                // Playback starts only after the poster and spinner are hidden.
                lVideoView.start();
            }

        });

        lVideoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Autoplay media loop; others go back to the poster with the play button.
                if (aMedia.isAutoPlay()) {

                    lVideoView.restart();
                }
                else {

                    handleStopVideo(lVideoView);
                }
            }
        });

        aItemView.findViewById(R.id.play_video).setVisibility(View.GONE);

        // The video record is fetched asynchronously by video id, so the play button can appear
        // well after binding.
        BrightcoveRestClient.getBrightcove().getVideo("YOUR_BRIGHTCOVE_POLICY_KEY", aMedia.getVideoId(), "YOUR_BRIGHTCOVE_ACCOUNT_ID").enqueue(new Callback<FenbelixVideo>() {
            @Override
            public void onResponse(Call<FenbelixVideo> call, Response<FenbelixVideo> response) {
                FenbelixVideo lVideo = response.body();

                // A null body or an empty mp4 URL leaves the play button hidden, and the media
                // cannot be played.
                if (lVideo != null && !TextUtils.isEmpty(lVideo.getMp4VideoUrl())) {

                    // The resolved URL is stored on the media because playVideo checks for it and
                    // plays from it.
                    aMedia.setFinalVideoUrl(lVideo.getMp4VideoUrl());

                    aItemView.findViewById(R.id.play_video).setVisibility(View.VISIBLE);

                    ViewUtils.calculateViews(aPleiadsFragment);

                    aItemView.findViewById(R.id.play_video).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View aV) {
                            // The fragment's full list of video views is passed so that every
                            // other video stops before this one starts.
                            VideoUtils.playVideo(aPleiadsFragment.getActivity(), aPleiadsFragment.getPleiads(), aBrickType, aPleiadsFragment.getVideos(), lVideoView, aMedia);
                        }
                    });
                }
            }

            // On failure nothing changes, and the play button stays hidden.
            @Override
            public void onFailure(Call<FenbelixVideo> call, Throwable t) {

            }
        });
    }

    /**
     * Play video.
     *
     * @param aContext      the a context
     * @param aPleiads      the a pleiads
     * @param aBlockType    the a block type
     * @param aVideos       the a videos
     * @param aVideoToPlay  the a video to play
     * @param aMediaToPlay  the a media to play
     */
    public static void playVideo(final Context aContext, final Pleiads aPleiads, final String aBlockType, final List<VideoView> aVideos, final VideoView aVideoToPlay, final PleiadsMedia aMediaToPlay) {
        // Does nothing until the Brightcove lookup has stored a final URL.
        if (!TextUtils.isEmpty(aMediaToPlay.getFinalVideoUrl())) {
            // Stopping every video also resets this one to the poster state. The next lines then
            // hide its play button and show the spinner, while the poster stays until onPrepared.
            stopAllVideos(aVideos);

            ((View) aVideoToPlay.getParent()).findViewById(R.id.play_video).setVisibility(View.GONE);
            ((View) aVideoToPlay.getParent()).findViewById(R.id.spinner).setVisibility(View.VISIBLE);
            ((LottieAnimationView) ((View) aVideoToPlay.getParent()).findViewById(R.id.spinner)).playAnimation();

            aVideoToPlay.setVisibility(View.VISIBLE);
            // Setting the URI begins loading. The prepared listener from handleVideoMedia then
            // hides the poster and starts playback.
            aVideoToPlay.setVideoURI(Uri.parse(aMediaToPlay.getFinalVideoUrl()));

            // The play stat and the Brightcove stat are sent once per media, not on every replay.
            if (!aMediaToPlay.isWasVideoStatSent()) {

                Map<String, Object> lParams = new HashMap<>();
                lParams.put("video_id", aMediaToPlay.getVideoId());
                lParams.put("video_action", "play");
                lParams.put("block_type", aBlockType);

                StatsManager.handleStat(aContext, 12005, lParams);

                aMediaToPlay.setWasVideoStatSent(true);

                BrightcoveDownloadService.sendBrightcoveStat(aContext, aMediaToPlay.getVideoId(), "YOUR_BRIGHTCOVE_ACCOUNT_ID");
            }
        }
    }

    /**
     * Stop all videos.
     *
     * @param aVideos the a video views
     */
    public static void stopAllVideos(final List<VideoView> aVideos) {
        // aVideos must be non-null; every view in it is reset to the poster state, including one
        // that is not playing.
        for (VideoView lVideo : aVideos) {
            handleStopVideo(lVideo);
        }
    }

}

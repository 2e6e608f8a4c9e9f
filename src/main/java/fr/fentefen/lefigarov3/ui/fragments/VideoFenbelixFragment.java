/*
 * Fetches a video's stream URL from a GraphQL REST endpoint for the id in the fragment arguments,
 * then plays it in an ExoMedia VideoView with its own play/pause button, seek bar and
 * tap-to-toggle controls. Playback can be wrapped by a preroll and a postroll ad, each chosen from
 * a global video counter and configured first/period values. mPhase records whether the preroll,
 * the main video or the postroll is active, so onStart, stop and adFinished send each lifecycle
 * event to the right player. The flow is onCreateView wiring views, onActivityCreated calling
 * loadData, the response calling startVideo, then onPrepared starting playback and onCompletion
 * either starting the postroll or closing the activity.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.communication.MediaGraphQLRestClient;
import fr.fentefen.lefigarov3.data.AdVideo;
import fr.fentefen.lefigarov3.data.model.helpers.VideoFenbelixAssetsResponse;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.AdVideoListener;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.activities.videos.VideoFenbelixActivity;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.media.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own listener for VideoView completion, preparation and errors, and for
 * adFinished from both AdVideo instances.
 */
public class VideoFenbelixFragment extends BaseFragment implements OnCompletionListener, OnPreparedListener, OnErrorListener, AdVideoListener {
    private static final String TAG = VideoFenbelixFragment.class.getSimpleName();

    /**
     * These keys are used both for the arguments bundle and for saved state, which is why
     * populateArguments can reuse restoreState.
     */
    private static final String EXTRA_VIDEO_ID = "video_id";
    private static final String EXTRA_VIDEO_TITLE = "video_title";
    private static final String EXTRA_VIDEO_SKIP_ADS = "skip_ads";
    private String mVideoId;
    private String mVideoTitle;
    private boolean mSkipAds = false;

    /**
     * True until onStart and again after stop; onPrepared only starts playback while this is
     * false, and user seeks are ignored while it is true.
     */
    private boolean mIsPausedState = true;
    /**
     * Shared by every StatsManager.handleStat call and filled in step by step: title, type and id
     * at view creation, then URL, duration in seconds and current time in seconds.
     */
    private Map<String, Object> statParams = new HashMap<>();
    private ImageView mPlayPauseButton;
    private SeekBar mSeekBar;
    private VideoView mVideoView;
    private View mMediaController;
    private View mToolbar;
    private Handler mHandler;
    /**
     * Position in milliseconds saved by stop during the main video and reapplied by onPrepared, so
     * a restart resumes where playback left off.
     */
    private long mPlayerPosition = 0;
    private Runnable mRunnable;
    /**
     * Delay in milliseconds between seek bar refreshes.
     */
    private static final int DEFAULT_UPDATE_PERIOD = 1000;

    private static final int PHASE_UNKNOWN = 0;
    private static final int PHASE_PREROLL_VIDEO = 1;
    private static final int PHASE_VIDEO = 2;
    private static final int PHASE_POSTROLL_VIDEO = 3;
    private int mPhase = PHASE_UNKNOWN;
    private AdVideo mPrerollVideo;
    private AdVideo mPostrollVideo;

    private Uri mUri = null;
    /**
     * Copied from mSkipAds only once a URL arrives; when true, startVideo skips the counter and
     * the preroll, and onCompletion skips the postroll.
     */
    private boolean mIsFree = false;

    public static VideoFenbelixFragment newInstance(String videoId, boolean skipAds, String videoTitle) {
        final VideoFenbelixFragment fragment = new VideoFenbelixFragment();
        final Bundle args = new Bundle();
        args.putString(EXTRA_VIDEO_ID, videoId);
        args.putBoolean(EXTRA_VIDEO_SKIP_ADS, skipAds);
        args.putString(EXTRA_VIDEO_TITLE, videoTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        mVideoId = savedInstanceState.getString(EXTRA_VIDEO_ID);
        mVideoTitle = savedInstanceState.getString(EXTRA_VIDEO_TITLE);
        mSkipAds = savedInstanceState.getBoolean(EXTRA_VIDEO_SKIP_ADS);
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putString(EXTRA_VIDEO_ID, mVideoId);
        outState.putString(EXTRA_VIDEO_TITLE, mVideoTitle);
        outState.putBoolean(EXTRA_VIDEO_SKIP_ADS, mSkipAds);
    }

    @Override
    protected void populateArguments(Bundle arguments) {
        restoreState(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_video_fenbelix, container, false);
        mPlayPauseButton = view.findViewById(R.id.video_play_pause);
        mSeekBar = view.findViewById(R.id.video_progress);
        mVideoView = view.findViewById(R.id.video_view);
        mVideoView.isPlaying();

        mMediaController = view.findViewById(R.id.video_player);
        // Both ads are built on the same ad view with this fragment as listener, so their
        // adFinished callbacks return here and mPhase tells them apart.
        mPrerollVideo = new AdVideo(this, view.findViewById(R.id.video_ad), true);
        mPostrollVideo = new AdVideo(this, view.findViewById(R.id.video_ad), false);
        mToolbar = view.findViewById(R.id.toolbar);
        // Must run after the views above are found, since it attaches listeners to them.
        setupPlayer();
        mHandler = new Handler();

        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Clearing drops URL, duration and time entries left from an earlier view of the same
        // fragment instance.
        statParams.clear();
        statParams.put("video_title", mVideoTitle);
        statParams.put("video_type", "VOD");
        statParams.put("graphql_id", mVideoId);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned, so the getView check in loadData passes.
        loadData();
    }

    private void loadData() {
        if (getView() != null) {
            try {
                // The variables argument is a JSON object built with String.format; an id of abc
                // gives {"videoFenbelixId": "abc"}. The call is asynchronous and its result
                // arrives in the callbacks below.
                MediaGraphQLRestClient.getRestGraphQL().getVideoFenbelixAssets(String.format("{\n" +
                        "\"videoFenbelixId\": \"%s\"}",mVideoId)).enqueue(new Callback<VideoFenbelixAssetsResponse>() {
                    @Override
                    public void onResponse(Call<VideoFenbelixAssetsResponse> call, Response<VideoFenbelixAssetsResponse> response) {
                        String videoUrl = null;
                        if (response.body() != null) videoUrl = response.body().getVideo();
                        // A null body or an empty URL closes the player activity instead of
                        // playing.
                        if (!TextUtils.isEmpty(videoUrl)) {
                            statParams.put("video_url",videoUrl);
                            mUri = Uri.parse(videoUrl);
                            // Setting mIsFree here, before startVideo, is what lets skip_ads
                            // bypass both ads.
                            mIsFree = mSkipAds;
                            startVideo();
                        } else {
                            if (getActivity() instanceof VideoFenbelixActivity) {
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoFenbelixAssetsResponse> call, Throwable t) {
                        Log.w(TAG, "loadVideoData - failure " + t.toString());
                        // Closing the activity on failure mirrors the empty-URL case, so the user
                        // is never left on a blank player.
                        if (getActivity() instanceof VideoFenbelixActivity) {
                            getActivity().finish();
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building or enqueuing the call go to the application's
                // handler when it implements the interface, and are otherwise dropped.
                if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface) getActivity().getApplication()).handleException(e);

                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsPausedState = false;
        // PHASE_UNKNOWN means no URL has arrived yet, so startVideo will pick the phase later. For
        // the main video, playVideo sets the URI again because stop called stopPlayback, and
        // onPrepared then seeks to mPlayerPosition.
        switch (mPhase) {
            case PHASE_UNKNOWN:
                break;
            case PHASE_PREROLL_VIDEO:
                if (mPrerollVideo != null) {
                    mPrerollVideo.onStart();
                }
                break;
            case PHASE_VIDEO:
                playVideo();
                break;
            case PHASE_POSTROLL_VIDEO:
                if (mPostrollVideo != null) {
                    mPostrollVideo.onStart();
                }
                break;
        }
    }

    public void stop() {
        mIsPausedState = true;
        switch (mPhase) {
            case PHASE_UNKNOWN:
                break;
            case PHASE_PREROLL_VIDEO:
                if (mPrerollVideo != null) {
                    mPrerollVideo.onStop();
                }
                break;
            case PHASE_VIDEO:
                // The position must be read before stopPlayback, which ends the current playback.
                mPlayerPosition = mVideoView.getCurrentPosition();
                mVideoView.stopPlayback();
                stopProgressAutomation();
                break;
            case PHASE_POSTROLL_VIDEO:
                if (mPostrollVideo != null) {
                    mPostrollVideo.onStop();
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player from the latest onCreateView; the progress ticker is also removed so
        // it stops touching the released view.
        mVideoView.release();
        stopProgressAutomation();
    }

    /**
     * Setting the URI only starts preparation; playback and the progress ticker begin in
     * onPrepared. With no URI, any host activity is closed.
     */
    private void playVideo() {
        mMediaController.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.VISIBLE);
        if (mUri != null) {
            mVideoView.setVideoURI(mUri);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Shows the preroll ad when one is due, otherwise plays the video directly.
     */
    public void startVideo() {
        // The counter rises only for videos that may carry ads. With first preroll 3 and period 2,
        // counts 3 and 5 give (0 % 2) and (2 % 2) equal to 0 and show a preroll, while 4 does not.
        // Both settings must be at least 1, which also keeps the modulo from dividing by zero.
        if (!mIsFree && AdsUtils.canShowAds()) {
            CommonsBase.sBrightcoveVideoCounter++;
            if (CommonsBase.sConfiguration.getFirstPrerollVideoAd() >= 1 && CommonsBase.sConfiguration.getPrerollVideoAdPeriod() >= 1 &&
                    CommonsBase.sBrightcoveVideoCounter >= CommonsBase.sConfiguration.getFirstPrerollVideoAd() &&
                    ((CommonsBase.sBrightcoveVideoCounter - CommonsBase.sConfiguration.getFirstPrerollVideoAd()) % CommonsBase.sConfiguration.getPrerollVideoAdPeriod() == 0)) {
                mPhase = PHASE_PREROLL_VIDEO;
                mPrerollVideo.startVideo();
            } else {
                mPhase = PHASE_VIDEO;
                playVideo();
            }
        } else {
            mPhase = PHASE_VIDEO;
            playVideo();
        }
    }

    /**
     * Each resume by the button sends stat 20023, while the first start is reported by onPrepared
     * as 20022.
     */
    private void startPausePlayer() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            stopProgressAutomation();
            mPlayPauseButton.setImageResource(R.drawable.ic_media_play);
        } else {
            mVideoView.start();
            startProgressAutomation();
            mPlayPauseButton.setImageResource(R.drawable.ic_media_pause);
            StatsManager.handleStat(getActivity(), 20023, statParams);
        }
    }

    private void setupPlayer() {
        mPlayPauseButton.setOnClickListener(view -> startPausePlayer());
        // Returning true from setTouchListener consumes every touch on the video.
        mVideoView.setOnTouchListener((view, motionEvent) -> setTouchListener(motionEvent));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar progress is in milliseconds because onPrepared sets its max to the
                // duration; seeks wait until the duration is known and playback is not paused.
                if (fromUser && !mIsPausedState && mVideoView != null && mVideoView.getDuration() > 0) {
                    mVideoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The ticker is paused during a drag so it does not move the thumb under the
                // user's finger, and restarted on release.
                stopProgressAutomation();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                startProgressAutomation();
            }
        });
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
    }

    private boolean setTouchListener(MotionEvent event) {
        // Only ACTION_DOWN toggles, so one tap flips the controls once rather than on every move
        // or up event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // when view is visible we make it invisible. When it is invisible, we make it visible
            if (mMediaController.getVisibility() == View.VISIBLE) {
                mMediaController.setVisibility(View.INVISIBLE);
                mToolbar.setVisibility(View.INVISIBLE);
            } else {
                mMediaController.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    private void startProgressAutomation() {
        // The runnable reposts itself every DEFAULT_UPDATE_PERIOD until stopProgressAutomation
        // removes the one held in mRunnable.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mSeekBar.setProgress((int) mVideoView.getCurrentPosition());
                // Integer division stores whole seconds; 65432 ms is recorded as 65.
                statParams.put("video_current_time", (int) mVideoView.getCurrentPosition() / 1000);
                mHandler.postDelayed(this, DEFAULT_UPDATE_PERIOD);
            }
        };

        mHandler.postDelayed(mRunnable, DEFAULT_UPDATE_PERIOD);
    }

    private void stopProgressAutomation() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onCompletion() {
        StatsManager.handleStat(getActivity(), 20024, statParams);
        // Same schedule as the preroll but with the postroll settings and the counter already
        // raised in startVideo. With first postroll 2 and period 3, counts 2, 5 and 8 end with a
        // postroll; other counts close the activity.
        if (CommonsBase.sConfiguration.getFirstPostrollVideoAd() >= 1 && CommonsBase.sConfiguration.getPostrollVideoAdPeriod() >= 1 &&
                CommonsBase.sBrightcoveVideoCounter >= CommonsBase.sConfiguration.getFirstPostrollVideoAd() &&
                ((CommonsBase.sBrightcoveVideoCounter - CommonsBase.sConfiguration.getFirstPostrollVideoAd()) % CommonsBase.sConfiguration.getPostrollVideoAdPeriod() == 0) &&
                AdsUtils.canShowAds() && !mIsFree) {
            // The controls and the video are hidden so the ad view is the only thing shown.
            mMediaController.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
            mPhase = PHASE_POSTROLL_VIDEO;
            mPostrollVideo.startVideo();
        } else {
            if (getActivity() instanceof VideoFenbelixActivity) {
                getActivity().finish();
            }
        }
    }

    @Override
    public boolean onError(Exception e) {
        // Any playback error closes the activity, and returning true reports the error as handled.
        getActivity().finish();
        return true;
    }

    @Override
    public void onPrepared() {
        // The seek bar range is the duration in milliseconds, while the stat stores it in seconds.
        mSeekBar.setMax((int) mVideoView.getDuration());
        statParams.put("video_duration",(int) mVideoView.getDuration()/ 1000);
        // When preparation ends after stop, playback stays idle; the next onStart calls playVideo
        // again, which leads back here.
        if (!mIsPausedState) {
            mVideoView.seekTo(mPlayerPosition);
            mVideoView.start();
            mPlayPauseButton.setImageResource(R.drawable.ic_media_pause);
            startProgressAutomation();
            StatsManager.handleStat(getActivity(), 20022, statParams);
        }
    }

    @Override
    public void adFinished() {
        // After a preroll the main video is prepared; after a postroll the player activity is
        // closed.
        if (mPhase == PHASE_PREROLL_VIDEO) {
            mPhase = PHASE_VIDEO;
            playVideo();
        } else if (mPhase == PHASE_POSTROLL_VIDEO) {
            if (getActivity() instanceof VideoFenbelixActivity) {
                getActivity().finish();
            }
        }
    }
}

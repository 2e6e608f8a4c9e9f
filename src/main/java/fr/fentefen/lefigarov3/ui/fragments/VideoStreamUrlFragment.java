/*
 * Plays a video from a stream URL in a fragment with its own play/pause button, seek bar and
 * tap-to-toggle controls, and can show a preroll or postroll ad around it. Arguments from
 * newInstance or saved state supply the URL, the stats metadata and the skip-ads flag.
 * onCreateView wires the views, then onActivityCreated parses the URL and startVideo picks the
 * first phase. The phase field records whether the preroll, the main video or the postroll is
 * active, so onStart and onStop resume or halt the right player, and adFinished and onCompletion
 * move on or close the host activity. A global counter and the global configuration decide which
 * plays get ads.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import fr.fentefen.lefigarov3.data.AdVideo;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.AdVideoListener;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.activities.videos.VideoStreamUrlActivity;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.media.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the main player's completion, prepared and error listener, and is passed to
 * both AdVideo players as their listener.
 */
public class VideoStreamUrlFragment extends BaseFragment implements OnCompletionListener, OnPreparedListener, OnErrorListener, AdVideoListener {
    private static final String TAG = "VideoStreamUrlFragment";

    private String mVideoUrl;
    private String mVideoTitle;
    private String mVideoType;
    private String mGraphqlId;
    private ImageView mPlayPauseButton;
    private SeekBar mSeekBar;
    private VideoView mVideoView;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Starts true, is cleared in onStart and set again in stop(); onPrepared starts playback only
     * when it is false, so a video prepared while the fragment is stopped stays paused.
     */
    private boolean mIsPausedState = true;
    private AdVideo mPrerollVideo;
    private AdVideo mPostrollVideo;
    private View mToolbar;
    private View mMediaController;
    private Map<String, Object> statParams = new HashMap<>();
    /**
     * Saved by stop() during the main video and restored by seekTo in onPrepared, after onStart
     * calls playVideo and the URI is set again.
     */
    private long mPlayerPosition = 0;
    /**
     * Starts as PHASE_UNKNOWN, so the switches in onStart and stop do nothing until startVideo has
     * chosen a phase.
     */
    private int mPhase = PHASE_UNKNOWN;
    private Uri mUri = null;
    private boolean mSkipAds = false;
    /**
     * Copied from mSkipAds in loadData; when true, startVideo skips the preroll without touching
     * the counter, and onCompletion skips the postroll.
     */
    private boolean mIsFree = false;

    private static final int PHASE_UNKNOWN = 0;
    private static final int PHASE_PREROLL_VIDEO = 1;
    private static final int PHASE_VIDEO = 2;
    private static final int PHASE_POSTROLL_VIDEO = 3;

    /**
     * Milliseconds between seek bar refreshes.
     */
    private static final int DEFAULT_UPDATE_PERIOD = 1000;

    /**
     * Returns early without a view because playVideo uses the inflated views; a failure while
     * parsing or starting goes to the application's handler only when the application implements
     * the interface, and is dropped otherwise.
     */
    private void loadData() {
        if (getView() == null) {
            return;
        }

        try {
            mUri = Uri.parse(mVideoUrl);
            mIsFree = mSkipAds;

            startVideo();
        } catch (Exception e) {
            if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                LeFenbelixApplicationInterface app = (LeFenbelixApplicationInterface) getActivity().getApplication();
                app.handleException(e);
            }
        }
    }

    /**
     * These keys must match the ones read in restoreState and written in saveState.
     */
    public static VideoStreamUrlFragment newInstance(String videoUrl, boolean skipAds, String title, String type, String graphqlId) {
        VideoStreamUrlFragment videoFragment = new VideoStreamUrlFragment();
        Bundle args = new Bundle();
        args.putString("stream_video_url", videoUrl);
        args.putString("video_title", title);
        args.putString("video_type", type);
        args.putString("graphql_id", graphqlId);
        args.putBoolean("skip_ads", skipAds);
        videoFragment.setArguments(args);
        return videoFragment;
    }

    /**
     * Setting the URI makes the player prepare and then call onPrepared, which does the actual
     * start; a null URI closes the host activity instead.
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
     * Toggles the controls and toolbar only on ACTION_DOWN, but returns true for every event, so
     * the video view consumes the whole gesture.
     */
    private boolean setTouchListener(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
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

    private void setupPlayer() {
        mPlayPauseButton.setOnClickListener(view -> {
            startPausePlayer();
        });
        mVideoView.setOnTouchListener((view, motionEvent) -> {
            return setTouchListener(motionEvent);
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds because onPrepared sets the maximum to the duration;
                // seeks happen only for user drags, while not paused, once a duration is known.
                if (fromUser && !mIsPausedState && mVideoView != null && mVideoView.getDuration() > 0) {
                    mVideoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Halts the periodic refresh during a drag so it does not move the thumb out from
                // under the finger.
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

    private void startPausePlayer() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            stopProgressAutomation();
            mPlayPauseButton.setImageResource(R.drawable.ic_media_play);
        } else {
            mVideoView.start();
            startProgressAutomation();
            mPlayPauseButton.setImageResource(R.drawable.ic_media_pause);
            // Stat 20023 is sent each time the button resumes playback, while onPrepared sends
            // 20022 for the automatic start.
            StatsManager.handleStat(getActivity(), 20023, statParams);
        }
    }

    /**
     * Cancels any earlier runnable first so only one refresh loop runs; the new runnable reposts
     * itself every period until stopProgressAutomation removes it.
     */
    private void startProgressAutomation() {
        stopProgressAutomation();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mSeekBar.setProgress((int) mVideoView.getCurrentPosition());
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
    public void adFinished() {
        // After the preroll the main video starts; after the postroll the activity is closed, but
        // only when the host is a VideoStreamUrlActivity.
        if (mPhase == PHASE_PREROLL_VIDEO) {
            mPhase = PHASE_VIDEO;
            playVideo();
        } else if (mPhase == PHASE_POSTROLL_VIDEO && getActivity() instanceof VideoStreamUrlActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onCompletion() {
        // A postroll plays when both settings are at least 1 (which also keeps the modulo divisor
        // nonzero), the counter has reached the first slot and lies a whole number of periods past
        // it. With first 2 and period 3, counter values 2, 5 and 8 get a postroll; 3 and 4 do not.
        if (CommonsBase.sConfiguration.getFirstPostrollVideoAd() >= 1 &&
                CommonsBase.sConfiguration.getPostrollVideoAdPeriod() >= 1 &&
                CommonsBase.sBrightcoveVideoCounter >= CommonsBase.sConfiguration.getFirstPostrollVideoAd() &&
                (CommonsBase.sBrightcoveVideoCounter - CommonsBase.sConfiguration.getFirstPostrollVideoAd()) %
                        CommonsBase.sConfiguration.getPostrollVideoAdPeriod() == 0 && AdsUtils.canShowAds() &&
                !mIsFree) {
            // Hides the main player and its controls so the ad container can take over; the
            // toolbar stays as it is.
            mMediaController.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
            mPhase = PHASE_POSTROLL_VIDEO;
            mPostrollVideo.startVideo();
        } else if (getActivity() instanceof VideoStreamUrlActivity) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_stream_url, container, false);

        mPlayPauseButton = (ImageView) v.findViewById(R.id.video_play_pause);
        mSeekBar = (SeekBar) v.findViewById(R.id.video_progress);
        mVideoView = (VideoView) v.findViewById(R.id.video_view);
        mMediaController = v.findViewById(R.id.video_player);
        // Both ad players share one container view and differ only by the boolean flag.
        mPrerollVideo = new AdVideo(this, (ViewGroup) v.findViewById(R.id.video_ad), true);
        mPostrollVideo = new AdVideo(this, (ViewGroup) v.findViewById(R.id.video_ad), false);
        mToolbar = v.findViewById(R.id.toolbar);
        setupPlayer();

        // A Handler built without a looper attaches to the calling thread, here the main thread,
        // so the refresh runnable updates the seek bar on the UI thread.
        mHandler = new Handler();

        View backView = v.findViewById(R.id.back_button);
        backView.setOnClickListener(v1 -> {
            getActivity().onBackPressed();
        });

        // The stats map is rebuilt from the fields read by restoreState each time the view is
        // created.
        statParams.clear();
        statParams.put("video_title", mVideoTitle);
        statParams.put("video_type", mVideoType);
        statParams.put("graphql_id", mGraphqlId);
        statParams.put("video_url", mVideoUrl);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the fragment is destroyed, then cancels any pending refresh.
        mVideoView.release();
        stopProgressAutomation();
    }

    @Override
    public void onPrepared() {
        // The duration is in milliseconds and is cast to int for the seek bar.
        mSeekBar.setMax((int) mVideoView.getDuration());
        if (!mIsPausedState) {
            mVideoView.seekTo(mPlayerPosition);
            mVideoView.start();
            mPlayPauseButton.setImageResource(R.drawable.ic_media_pause);
            startProgressAutomation();
            StatsManager.handleStat(getActivity(), 20022, statParams);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsPausedState = false;
        // stop() ends playback of the main video, so PHASE_VIDEO calls playVideo again; the player
        // then prepares and onPrepared seeks back to the saved position.
        switch (mPhase) {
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

    @Override
    public void onStop() {
        super.onStop();
        stop();
    }

    @Override
    protected void populateArguments(Bundle arguments) {
        // Arguments and saved state use the same keys, so both are read the same way.
        restoreState(arguments);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        mVideoUrl = savedInstanceState.getString("stream_video_url");
        mVideoTitle = savedInstanceState.getString("video_title");
        mVideoType = savedInstanceState.getString("video_type");
        mGraphqlId = savedInstanceState.getString("graphql_id");
        mSkipAds = savedInstanceState.getBoolean("skip_ads");
    }

    @Override
    protected void saveState(Bundle bundle) {
        bundle.putString("stream_video_url", mVideoUrl);
        bundle.putString("video_title", mVideoTitle);
        bundle.putString("video_type", mVideoType);
        bundle.putString("graphql_id", mGraphqlId);
        bundle.putBoolean("skip_ads", mSkipAds);
    }

    public void startVideo() {
        // Free videos, or cases where ads cannot be shown, go straight to the main video and do
        // not advance the counter. Otherwise the counter is raised first and the preroll rule is
        // checked: with first 1 and period 2, plays 1, 3 and 5 get a preroll.
        if (mIsFree || !AdsUtils.canShowAds()) {
            mPhase = PHASE_VIDEO;
            playVideo();
        } else {
            CommonsBase.sBrightcoveVideoCounter++;
            if (CommonsBase.sConfiguration.getFirstPrerollVideoAd() >= 1 &&
                    CommonsBase.sConfiguration.getPrerollVideoAdPeriod() >= 1 &&
                    CommonsBase.sBrightcoveVideoCounter >= CommonsBase.sConfiguration.getFirstPrerollVideoAd() &&
                    (CommonsBase.sBrightcoveVideoCounter - CommonsBase.sConfiguration.getFirstPrerollVideoAd()) %
                            CommonsBase.sConfiguration.getPrerollVideoAdPeriod() == 0) {
                mPhase = PHASE_PREROLL_VIDEO;
                mPrerollVideo.startVideo();
            } else {
                mPhase = PHASE_VIDEO;
                playVideo();
            }
        }
    }

    public void stop() {
        mIsPausedState = true;
        switch (mPhase) {
            case PHASE_PREROLL_VIDEO:
                if (mPrerollVideo != null) {
                    mPrerollVideo.onStop();
                }
                break;
            case PHASE_VIDEO:
                stopProgressAutomation();
                // The position must be read before stopPlayback, which ends the current playback.
                mPlayerPosition = mVideoView.getCurrentPosition();
                mVideoView.stopPlayback();
                break;
            case PHASE_POSTROLL_VIDEO:
                if (mPostrollVideo != null) {
                    mPostrollVideo.onStop();
                }
                break;
        }
    }

    @Override
    public boolean onError(Exception e) {
        // Any playback error closes the host activity; returning true reports the error as
        // handled.
        getActivity().finish();
        return true;
    }
}

/*
 * Plays one Brightcove video in a fragment, optionally wrapped by preroll and postroll ads. Once
 * the activity exists it fetches video metadata over REST and picks an HLS URL, falling back to an
 * MP4 URL. startVideo then uses a shared counter and configuration values to decide whether a
 * preroll ad plays before the main video. mPhase records which of preroll, main video or postroll
 * is active, and onStart/stop route lifecycle events to the matching player. A playback error in
 * HLS mode triggers a second fetch in MP4 mode, and a second error, a rejected fetch or the end of
 * the last phase closes the activity.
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
import fr.fentefen.lefigarov3.communication.BrightcoveRestClient;
import fr.fentefen.lefigarov3.data.AdVideo;
import fr.fentefen.lefigarov3.data.BrightcoveDownloadService;
import fr.fentefen.lefigarov3.data.model.FenbelixVideo;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.AdVideoListener;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.activities.videos.BrightcoveActivity;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.media.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrightcoveFragment extends BaseFragment implements OnCompletionListener, OnPreparedListener, OnErrorListener, AdVideoListener {
    /**
     * Milliseconds between seek bar refreshes, used as the postDelayed interval by the progress
     * runnable.
     */
    private final static int DEFAULT_UPDATE_PERIOD = 1000;
    private static final String TAG = "BrightcoveFragment";
    /**
     * PHASE_UNKNOWN holds until the metadata load reaches startVideo, and onStart and stop do
     * nothing in that phase.
     */
    private static final int PHASE_UNKNOWN = 0;
    private static final int PHASE_PREROLL_VIDEO = 1;
    private static final int PHASE_VIDEO = 2;
    private static final int PHASE_POSTROLL_VIDEO = 3;

    private VideoView mVideoView;
    private ImageView mPlayPauseButton;
    private SeekBar mSeekBar;
    private View mMediaController, mToolbar;
    /**
     * False only between onStart and stop; onPrepared starts playback and seek bar drags take
     * effect only while it is false.
     */
    private boolean mIsPausedState = true;
    private String mVideoId;
    private String mPubId;
    private String mPolicyKey;
    private String mAccountId;
    private boolean mSkipAds = false;
    private Handler mHandler;
    private Runnable mRunnable;
    private AdVideo mPrerollVideo, mPostrollVideo;
    /**
     * Main-video position in milliseconds saved by stop, so onPrepared can resume there after
     * onStart sets the URI again.
     */
    private long mPlayerPosition = 0;
    private int mPhase = PHASE_UNKNOWN;
    /**
     * False while HLS is being tried; becomes true once MP4 is chosen or after a playback error,
     * so a second error closes the activity instead of fetching again.
     */
    private boolean mIsMp4Phase;
    private Uri mUri = null;
    /**
     * True when the video is marked free or ads were skipped by argument; it suppresses both the
     * preroll and the postroll check.
     */
    private boolean mIsFree = false;

    /**
     * Get video data from brightcove RestAPI.
     */
    private void loadBrightcoveData() {
        // The request is skipped when the fragment has no view, since both callbacks work with the
        // player views.
        if (getView() != null) {
            try {
                Call<FenbelixVideo> call = BrightcoveRestClient.getBrightcove().getVideo(mPolicyKey, mVideoId, mAccountId);
                call.enqueue(new Callback<FenbelixVideo>() {
                    @Override
                    public void onFailure(Call<FenbelixVideo> call, Throwable t) {
                        Log.w(TAG, "loadBrightcoveData - failure " + t.toString());
                        // A failed request closes the host only when it is a BrightcoveActivity;
                        // any other host keeps the empty fragment.
                        if (getActivity() instanceof BrightcoveActivity) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onResponse(Call<FenbelixVideo> call, Response<FenbelixVideo> response) {
                        FenbelixVideo fenbelixVideo = response.body();
                        // Accepts the response if it has an MP4 URL, or an HLS URL while MP4 mode
                        // is off; on the MP4 retry a response with only an HLS URL is rejected and
                        // the activity closes.
                        if (fenbelixVideo != null && (!TextUtils.isEmpty(fenbelixVideo.getMp4VideoUrl()) || (!TextUtils.isEmpty(fenbelixVideo.getHLSVideoUrl()) && !mIsMp4Phase))) {
                            if (!mIsMp4Phase && !TextUtils.isEmpty(fenbelixVideo.getHLSVideoUrl())) {
                                mUri = Uri.parse(fenbelixVideo.getHLSVideoUrl());
                            } else {
                                mUri = Uri.parse(fenbelixVideo.getMp4VideoUrl());
                                if (mIsMp4Phase) {
                                    mVideoView.setVideoURI(mUri);
                                }
                                // Reaching this branch on the first load, with no HLS URL, also
                                // switches to MP4 mode, so a later playback error finishes rather
                                // than fetching again.
                                mIsMp4Phase = true;
                            }
                            mIsFree = fenbelixVideo.isFree() || mSkipAds;
                            // Each accepted load, the MP4 retry included, goes through startVideo
                            // and its ad counting.
                            startVideo();
                        } else {
                            if (getActivity() instanceof BrightcoveActivity) {
                                getActivity().finish();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions raised while building or queuing the request go to the application's
                // handler when it implements the interface; otherwise they are dropped.
                if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                    LeFenbelixApplicationInterface application = (LeFenbelixApplicationInterface) getActivity().getApplication();
                    application.handleException(e);
                }
            }
        }
    }

    public BrightcoveFragment() {
    }

    /**
     * The argument keys must match those read in populateArguments and written in saveState, or
     * the values come back null or false.
     */
    public static BrightcoveFragment newInstance(String brightcoveId, String accountId, String pubId, String policyKey, boolean skipAds) {
        BrightcoveFragment fragment = new BrightcoveFragment();
        Bundle args = new Bundle();
        args.putString("video_id", brightcoveId);
        args.putString("pub_id", pubId);
        args.putString("policy_key", policyKey);
        args.putString("account_id", accountId);
        args.putBoolean("skip_ads", skipAds);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only shows the controls and hands the URI to the player; playback starts later in onPrepared
     * once the player is ready. Without a URI the activity finishes.
     */
    private void playBrightcoveVideo() {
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
     * Toggles the controls and toolbar on each touch-down and always returns true, so the video
     * view consumes every touch event.
     */
    private boolean setTouchListener(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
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
        // Records a stat with the playing state as it was before the toggle.
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVideoView != null && getActivity() != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("is_playing", mVideoView.isPlaying());
                    StatsManager.handleStat(getActivity(), 4001, data);
                }
                startPausePlayer();
            }
        });
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return setTouchListener(motionEvent);
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user drags seek, and only while started and with a positive duration;
                // progress is in milliseconds because onPrepared sets the maximum to the duration.
                if (fromUser) {
                    if (!mIsPausedState) {
                        if (mVideoView != null) {
                            long duration = mVideoView.getDuration();

                            if (duration > 0) {
                                mVideoView.seekTo(progress);
                            }
                        }
                    }
                }
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The timer is paused during a drag so its updates do not move the thumb under the
                // user's finger.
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

    /**
     * Branches on the player's actual state; the icon shows the action the next tap will perform.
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
        }
    }

    private void startProgressAutomation() {
        // Cancelling first keeps a single runnable chain alive; the runnable re-posts itself every
        // second until removed.
        stopProgressAutomation();
        mRunnable = new Runnable() {

            @Override
            public void run() {
                mSeekBar.setProgress((int) mVideoView
                        .getCurrentPosition());
                mHandler.postDelayed(this, DEFAULT_UPDATE_PERIOD);
            }
        };
        mHandler.postDelayed(mRunnable, DEFAULT_UPDATE_PERIOD);
    }

    private void stopProgressAutomation() {
        // mRunnable stays null until the first start, so the check covers calls made before any
        // progress tracking.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void adFinished() {
        if (mPhase == PHASE_PREROLL_VIDEO) {
            mPhase = PHASE_VIDEO;
            playBrightcoveVideo();
        } else if (mPhase == PHASE_POSTROLL_VIDEO) {
            if (getActivity() instanceof BrightcoveActivity) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBrightcoveData();
    }

    @Override
    public void onCompletion() {
        // Postrolls need both configuration values to be at least 1, which also keeps the modulo
        // from dividing by zero. With first 2 and period 3, counter values 2, 5, 8 get a postroll.
        if (CommonsBase.sConfiguration.getFirstPostrollVideoAd() >= 1 &&
                CommonsBase.sConfiguration.getPostrollVideoAdPeriod() >= 1) {
            if ((CommonsBase.sBrightcoveVideoCounter >= CommonsBase.sConfiguration.getFirstPostrollVideoAd()) &&
                    ((CommonsBase.sBrightcoveVideoCounter - CommonsBase.sConfiguration.getFirstPostrollVideoAd()) %
                            CommonsBase.sConfiguration.getPostrollVideoAdPeriod() == 0) &&
                    AdsUtils.canShowAds() && !mIsFree) {
                // Player and controls are hidden so the ad can play in its own container.
                mMediaController.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                mPhase = PHASE_POSTROLL_VIDEO;
                mPostrollVideo.startVideo();
            } else {
                if (getActivity() instanceof BrightcoveActivity) {
                    getActivity().finish();
                }
            }
        } else {
            if (getActivity() instanceof BrightcoveActivity) {
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        View v = inflater.inflate(R.layout.fragment_brightcove, container, false);
        mPlayPauseButton = (ImageView) v.findViewById(R.id.brightcove_play_pause);
        mSeekBar = (SeekBar) v.findViewById(R.id.brightcove_progress);
        mVideoView = (VideoView) v.findViewById(R.id.video_view);
        mVideoView.isPlaying();
        mMediaController = v.findViewById(R.id.brightcove_player);
        // Both ad players are built on the same container view.
        mPrerollVideo = new AdVideo(this, (ViewGroup) v.findViewById(R.id.video_ad), true);
        mPostrollVideo = new AdVideo(this, (ViewGroup) v.findViewById(R.id.video_ad), false);
        mToolbar = v.findViewById(R.id.toolbar);
        setupPlayer();
        // Handler bound to the thread running onCreateView, which is where the progress runnable
        // runs.
        mHandler = new Handler();
        v.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button delegates to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, then cancels any pending progress update.
        mVideoView.release();
        stopProgressAutomation();
    }

    @Override
    public boolean onError(Exception e) {
        if (mIsMp4Phase) {
            getActivity().finish();
        } else {
            mIsMp4Phase = true;
            loadBrightcoveData();
        }
        return true;
    }

    @Override
    public void onPrepared() {
        // Duration in milliseconds, cast to int, becomes the seek bar range so progress and seekTo
        // share units.
        mSeekBar.setMax((int) mVideoView.getDuration());
        // Playback starts only while the fragment is started, resuming at the saved position,
        // which is 0 on the first run; the stat is sent on every such preparation, resumes
        // included.
        if (!mIsPausedState) {
            mVideoView.seekTo(mPlayerPosition);
            mVideoView.start();
            mPlayPauseButton.setImageResource(R.drawable.ic_media_pause);
            startProgressAutomation();
            BrightcoveDownloadService.sendBrightcoveStat(getActivity(), mVideoId, mPubId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the paused flag before replaying the current phase; for the main video setting
        // the URI again prepares the player, and onPrepared seeks back to mPlayerPosition.
        mIsPausedState = false;
        switch (mPhase) {
            case PHASE_PREROLL_VIDEO:
                if (mPrerollVideo != null) {
                    mPrerollVideo.onStart();
                }
                break;
            case PHASE_VIDEO:
                playBrightcoveVideo();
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
        // Passing true makes a stop during the main video log its position.
        stop(true);
    }

    @Override
    protected void populateArguments(Bundle args) {
        mVideoId = args.getString("video_id");
        mPubId = args.getString("pub_id");
        mPolicyKey = args.getString("policy_key");
        mAccountId = args.getString("account_id");
        mSkipAds = args.getBoolean("skip_ads");
    }

    @Override
    protected void restoreState(Bundle savedState) {
        mVideoId = savedState.getString("video_id");
        mPubId = savedState.getString("pub_id");
        mPolicyKey = savedState.getString("policy_key");
        mAccountId = savedState.getString("account_id");
        mSkipAds = savedState.getBoolean("skip_ads");
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putString("video_id", mVideoId);
        outState.putString("pub_id", mPubId);
        outState.putString("policy_key", mPolicyKey);
        outState.putString("account_id", mAccountId);
        outState.putBoolean("skip_ads", mSkipAds);
    }

    public void startVideo() {
        // The shared counter advances only when ads are allowed for this video. With first 1 and
        // period 2, counter values 1, 3, 5 get a preroll and the others go straight to the main
        // video.
        if (!mIsFree && AdsUtils.canShowAds()) {
            CommonsBase.sBrightcoveVideoCounter++;
            if (CommonsBase.sConfiguration.getFirstPrerollVideoAd() >= 1 &&
                    CommonsBase.sConfiguration.getPrerollVideoAdPeriod() >= 1) {
                // Values below 1 for either setting disable prerolls and avoid a modulo by zero.
                if ((CommonsBase.sBrightcoveVideoCounter >= CommonsBase.sConfiguration.getFirstPrerollVideoAd()) &&
                        ((CommonsBase.sBrightcoveVideoCounter - CommonsBase.sConfiguration.getFirstPrerollVideoAd()) %
                                CommonsBase.sConfiguration.getPrerollVideoAdPeriod() == 0)) {
                    mPhase = PHASE_PREROLL_VIDEO;
                    mPrerollVideo.startVideo();
                } else {
                    mPhase = PHASE_VIDEO;
                    playBrightcoveVideo();
                }
            } else {
                mPhase = PHASE_VIDEO;
                playBrightcoveVideo();
            }
        } else {
            mPhase = PHASE_VIDEO;
            playBrightcoveVideo();
        }
    }

    /**
     * Sets the paused flag so onPrepared will not start playback, then stops whichever phase is
     * active.
     */
    public void stop(boolean sendLogs) {
        mIsPausedState = true;
        switch (mPhase) {
            case PHASE_PREROLL_VIDEO:
                if (mPrerollVideo != null) {
                    mPrerollVideo.onStop();
                }
                break;
            case PHASE_VIDEO:
                // Saved before stopPlayback so the restart in onStart can resume at this point.
                mPlayerPosition = mVideoView.getCurrentPosition();
                if (getActivity() != null && sendLogs) {
                    Map<String, Object> data = new HashMap<>();
                    // Position is logged in whole seconds: 83500 ms is sent as "83".
                    data.put("player_position", String.valueOf(mPlayerPosition / 1000));
                    StatsManager.handleStat(getActivity(), 4002, data);
                }
                mVideoView.stopPlayback();
                break;
            case PHASE_POSTROLL_VIDEO:
                if (mPostrollVideo != null) {
                    mPostrollVideo.onStop();
                }
                break;
        }
    }
}

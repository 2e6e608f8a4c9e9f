/*
 * Plays one video stream from a URL in a fragment that can run in picture-in-picture, optionally
 * wrapped by a preroll and a postroll ad. The URL and skip-ads flag travel through the arguments
 * bundle and saved state. onActivityCreated parses the URL, and startVideo picks the phase;
 * adFinished and onCompletion then move between ad, main video and closing the activity. mPhase is
 * the shared state that onStart, stop and adFinished branch on, and mIsPausedState gates
 * onPrepared so playback starts only between onStart and onStop. A broadcast receiver registered
 * in onStart and removed in onStop turns picture-in-picture action taps into the same toggles the
 * on-screen buttons use.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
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
import fr.fentefen.lefigarov3.utils.UtilsBase;
import fr.fentefen.media.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoStreamUrlPipFragment extends BaseFragment implements OnCompletionListener, OnPreparedListener, OnErrorListener, AdVideoListener {

    private static final String TAG = "VideoStreamUrlPipFragment";

    /**
     * Broadcast actions carried by the picture-in-picture PendingIntents and matched by the
     * receiver built in onCreateView; the IntentFilter in onStart lists the same four.
     */
    private static final String ACTION_VOLUME_ON = "com.fenbelix.tvmag.fr.ACTION_VOLUME_ON";
    private static final String ACTION_VOLUME_OFF = "com.fenbelix.tvmag.fr.ACTION_VOLUME_OFF";
    private static final String ACTION_PAUSE = "com.fenbelix.tvmag.fr.ACTION_PAUSE";
    private static final String ACTION_PLAY = "com.fenbelix.tvmag.fr.ACTION_PLAY";

    private ImageView mPlayPauseButton;
    private SeekBar mSeekBar;
    private VideoView mVideoView;
    private View mMediaController;
    private String mVideoUrl;
    /**
     * True while the fragment is stopped; it starts true so nothing plays before onStart, and
     * onPrepared returns early while it is set.
     */
    private boolean mIsPausedState = true;

    private Handler mHandler;
    private Runnable mRunnable;
    private static final int DEFAULT_UPDATE_PERIOD = 1000;

    /**
     * Shared parameters sent with every stat event from this fragment; refilled with the video
     * type in onCreateView.
     */
    private Map<String, Object> statsParams = new HashMap<>();
    /**
     * Playback position saved by stop() in the main-video phase and sought to in onPrepared, so
     * returning to the fragment resumes where it left off; 0 on first play.
     */
    private long mPlayerPosition = 0;
    private static final String PARAM_URL = "stream_video_url";
    private static final String PARAM_SKIP_ADS = "skip_ads";
    private AdVideo mPrerollVideo;
    private AdVideo mPostrollVideo;
    private static final int PHASE_UNKNOWN = 0;
    private static final int PHASE_PREROLL_VIDEO = 1;
    private static final int PHASE_VIDEO = 2;
    private static final int PHASE_POSTROLL_VIDEO = 3;
    /**
     * Which stage is on screen; onStart, stop, adFinished and onCompletion branch on it, and while
     * it is PHASE_UNKNOWN onStart and stop skip the player entirely.
     */
    private int mPhase = PHASE_UNKNOWN;
    private Uri mUri = null;
    private boolean mSkipAds = false;

    /**
     * Copied from mSkipAds in loadData; when true, startVideo neither counts the video nor shows a
     * preroll, and onCompletion shows no postroll.
     */
    private boolean mIsFree = false;
    private BroadcastReceiver mFeedbackReceiver;

    /**
     * Builds one picture-in-picture action, or returns null before Oreo or without an activity.
     * isSelected is the current selected state of the matching on-screen button: a selected
     * play/pause button means paused, so the action shows the play icon and sends ACTION_PLAY; a
     * selected volume button means sound is on, so it shows the volume-on icon. Each of the four
     * combinations has its own request code, and FLAG_UPDATE_CURRENT refreshes an existing
     * PendingIntent rather than keeping the old one.
     */
    private RemoteAction buildAction(boolean playPause, boolean isSelected) {
        if (getActivity() == null || !UtilsBase.hasOreo()) {
            return null;
        }
        int resId;
        String action;
        int requestCode;
        if (playPause) {
            if (isSelected) {
                resId = R.drawable.live_tv_fenbelix_play;
                action = ACTION_PLAY;
                requestCode = 2000;
            } else {
                resId = R.drawable.live_tv_fenbelix_pause;
                action = ACTION_PAUSE;
                requestCode = 2001;
            }
        } else {
            if (isSelected) {
                resId = R.drawable.live_tv_fenbelix_volume_on;
                action = ACTION_VOLUME_ON;
                requestCode = 2002;
            } else {
                resId = R.drawable.live_tv_fenbelix_volume_off;
                action = ACTION_VOLUME_OFF;
                requestCode = 2003;
            }
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent intent = PendingIntent.getBroadcast(getActivity(), requestCode, new Intent(action), flags);
        final Icon icon = Icon.createWithResource(getActivity(), resId);
        // Title and content description are both passed as empty strings.
        return new RemoteAction(icon, "", "", intent);
    }

    /**
     * Toggles the control overlay, except that in picture-in-picture mode it always hides it:
     * visible becomes invisible, and invisible becomes visible only outside picture-in-picture.
     */
    private void changeControlsVisibility() {
        if (mMediaController.getVisibility() == View.VISIBLE
                || (UtilsBase.hasNougat() && getActivity().isInPictureInPictureMode())) {
            mMediaController.setVisibility(View.INVISIBLE);
        } else {
            mMediaController.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only once a view exists, since startVideo reaches into views built in onCreateView. Any
     * failure while parsing or starting goes to the application's handleException when the
     * application implements LeFenbelixApplicationInterface, and is otherwise dropped.
     */
    private void loadData() {
        if (getView() != null) {
            try {
                mUri = Uri.parse(mVideoUrl);
                mIsFree = mSkipAds;
                startVideo();
            } catch (Exception e) {
                if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface)getActivity().getApplication()).handleException(e);
                }
            }
        }
    }

    /**
     * Packs the stream URL and skip-ads flag under the same keys that populateArguments and
     * restoreState read back.
     */
    public static VideoStreamUrlPipFragment newInstance(String url, boolean skipAds) {
        VideoStreamUrlPipFragment fragment = new VideoStreamUrlPipFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_URL, url);
        args.putBoolean(PARAM_SKIP_ADS, skipAds);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the video surface and hands it the parsed URI; playback itself begins in onPrepared.
     * Without a URI there is nothing to play, so the hosting activity is closed.
     */
    private void playVideo() {
        mVideoView.setVisibility(View.VISIBLE);
        if (mUri != null) {
            mVideoView.setVideoURI(mUri);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Publishes the two picture-in-picture actions from the buttons' current selected states,
     * play/pause first and volume second. This guard matches buildAction's own checks, so neither
     * list entry is null.
     */
    private void setActions() {
        if (!UtilsBase.hasOreo() || getActivity() == null || getView() == null) {
            return;
        }
        List<RemoteAction> actions = new ArrayList<RemoteAction>();
        actions.add(
                buildAction(true, getView().findViewById(R.id.video_play_pause).isSelected()));
        actions.add(
                buildAction(false, getView().findViewById(R.id.live_video_volume).isSelected()));
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
        PictureInPictureParams params = builder.setActions(actions).build();
        getActivity().setPictureInPictureParams(params);
    }

    /**
     * Toggles the controls on each finger-down and returns true so the video view consumes the
     * whole gesture.
     */
    private boolean setTouchListener(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            changeControlsVisibility();
        }
        return true;
    }

    /**
     * Routes button taps and touches to the toggles below and registers this fragment for
     * completion, prepared and error callbacks.
     */
    private void setupPlayer() {
        mPlayPauseButton.setOnClickListener(v -> startPausePlayer());
        mVideoView.setOnTouchListener((v, event) -> setTouchListener(event));
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
    }

    /**
     * Toggles playback by asking the player whether it is playing, not by reading the button, so
     * the play and pause broadcasts both land here. The button's selected state means paused,
     * which buildAction reads through setActions to choose the icon.
     */
    private void startPausePlayer() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            stopProgressAutomation();
            mPlayPauseButton.setSelected(true);
        } else {
            StatsManager.handleStat(getActivity(), 20023, statsParams);
            mVideoView.start();
            startProgressAutomation();
            mPlayPauseButton.setSelected(false);
        }
        setActions();
    }

    /**
     * Each call stores a new runnable that only reposts itself every 1000 ms;
     * stopProgressAutomation removes only the one stored last in mRunnable.
     */
    private void startProgressAutomation() {
        mRunnable = new Runnable() {
            public void run() {
                mHandler.postDelayed(this, DEFAULT_UPDATE_PERIOD);
            }
        };
        mHandler.postDelayed(mRunnable, DEFAULT_UPDATE_PERIOD);
    }

    /**
     * The null checks cover a stop before the handler or any runnable exists, such as onDestroy
     * without any playback.
     */
    private void stopProgressAutomation() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Flips the volume button's selected state and sets the volume from it: selected means full
     * volume 1.0, unselected means muted 0.0. Starting from the selected state set in
     * onCreateView, the first press mutes.
     */
    private void volumePressed() {
        if (getView() != null) {
            final View v = getView().findViewById(R.id.live_video_volume);
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                mVideoView.setVolume(1.0f);
                StatsManager.handleStat(getActivity(), 20019, statsParams);
            } else {
                mVideoView.setVolume(0.0f);
                StatsManager.handleStat(getActivity(), 20020, statsParams);
            }
            setActions();
        }
    }

    //////////////////// Actions /////////////////////////////

    @Override
    public void adFinished() {
        // The end of the preroll hands over to the main video, and the end of the postroll closes
        // the activity only when it is a VideoStreamUrlActivity; in any other phase nothing
        // happens.
        if (mPhase == PHASE_PREROLL_VIDEO) {
            mPhase = PHASE_VIDEO;
            playVideo();
        } else if (mPhase == PHASE_POSTROLL_VIDEO) {
            if (getActivity() instanceof VideoStreamUrlActivity) {
                getActivity().finish();
            }
        }
    }

    // ///////////////////// Events //////////////////////////////////////

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts loading here, after onCreateView has built the views and ad players that
        // startVideo and playVideo use.
        loadData();
    }

    @Override
    public void onCompletion() {
        // Shows a postroll only when both config values are at least 1, which also keeps the
        // modulo divisor non-zero, and the counter bumped by startVideo falls on the schedule.
        // Example: first ad 1 and period 2 give postrolls at counter 1, 3, 5; at counter 4, (4 -
        // 1) % 2 = 1, so the activity is closed instead.
        if (CommonsBase.sConfiguration.getFirstPostrollVideoAd() >= 1
                && CommonsBase.sConfiguration.getPostrollVideoAdPeriod() >= 1
                && CommonsBase.sBrightcoveVideoCounter >= CommonsBase.sConfiguration.getFirstPostrollVideoAd()
                && (CommonsBase.sBrightcoveVideoCounter - CommonsBase.sConfiguration.getFirstPostrollVideoAd())
                % CommonsBase.sConfiguration.getPostrollVideoAdPeriod() == 0
                && AdsUtils.canShowAds()
                && !mIsFree) {
                 // Hides the controls and the main video so the ad container is what remains on
                 // screen.
                 mMediaController.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                mPhase = PHASE_POSTROLL_VIDEO;
                mPostrollVideo.startVideo();
        } else {
            // Without a postroll, completion ends the screen when it is hosted by
            // VideoStreamUrlActivity.
            if (getActivity() instanceof VideoStreamUrlActivity) {
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_video_stream_url_pip, container, false);

        mPlayPauseButton = (ImageView) rootView.findViewById(R.id.video_play_pause);
        mVideoView = (VideoView) rootView.findViewById(R.id.video_view);
        mVideoView.isPlaying();
        // Starts with the volume button selected, which volumePressed treats as sound on.
        rootView.findViewById(R.id.live_video_volume).setSelected(true);
        rootView.findViewById(R.id.live_video_volume).setOnClickListener(v -> volumePressed());

        // Picture-in-picture needs Nougat, so the button is only shown and wired on Nougat and
        // later.
        if (UtilsBase.hasNougat()) {
            rootView.findViewById(R.id.live_video_pip).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.live_video_pip).setOnClickListener(v -> {
                StatsManager.handleStat(getActivity(), 20025, statsParams);
                if (getActivity() != null && UtilsBase.hasNougat()) {
                    getActivity().enterPictureInPictureMode();
                }
            });
        }

        mMediaController = rootView.findViewById(R.id.video_player);
        // Both ad players share the video_ad container and differ only in the boolean flag; each
        // is given this fragment, whose adFinished advances mPhase.
        mPrerollVideo = new AdVideo(this, (ViewGroup) rootView.findViewById(R.id.video_ad), true);
        mPostrollVideo = new AdVideo(this, (ViewGroup) rootView.findViewById(R.id.video_ad), false);

        setupPlayer();

        // Handler bound to the thread running onCreateView, used by the progress runnable.
        mHandler = new Handler();

        rootView.findViewById(R.id.back_button).setOnClickListener(v -> {
            StatsManager.handleStat(getActivity(), 20026, statsParams);
            getActivity().onBackPressed();
        });

        // Created here but registered only between onStart and onStop. Play and pause both call
        // the same toggle, as do the two volume actions, so a tap always flips the current state
        // whatever action it carries.
        mFeedbackReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() != null) {
                    final String action = intent.getAction();
                    switch (action) {
                        case ACTION_PLAY:
                        case ACTION_PAUSE:
                            startPausePlayer();
                            break;
                        case ACTION_VOLUME_ON:
                        case ACTION_VOLUME_OFF:
                            volumePressed();
                            break;
                    }
                    setActions();
                }
            }
        };

        // Reset on every view creation so only the video type is sent with each stat.
        statsParams.clear();
        statsParams.put("video_type", "TNT");

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and stops the ticking runnable once the fragment is gone.
        mVideoView.release();
        stopProgressAutomation();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // Entering picture-in-picture always hides the controls; on leaving, the toggle shows them
        // again because they were left invisible.
        changeControlsVisibility();
    }

    @Override
    public void onPrepared() {
        // A preparation that completes while stopped is ignored; onStart calls playVideo again,
        // and that preparation then starts playback.
        if (mIsPausedState) {
            return;
        }
        // Resumes from the position stop() saved, 0 on first play, and clears the button's paused
        // state.
        mVideoView.seekTo(mPlayerPosition);
        mVideoView.start();
        mPlayPauseButton.setSelected(false);

        startProgressAutomation();

        setActions();

        StatsManager.handleStat(getActivity(), 20022, statsParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared before resuming so the onPrepared that follows playVideo is allowed to start
        // playback.
        mIsPausedState = false;
        switch (mPhase) {
            case PHASE_PREROLL_VIDEO:
                if (mPrerollVideo != null) {
                    mPrerollVideo.onStart();
                }
                break;
            case PHASE_VIDEO:
                // stop() called stopPlayback, so the URI is set again and onPrepared seeks back to
                // the saved position.
                playVideo();
                changeControlsVisibility();
                break;
            case PHASE_POSTROLL_VIDEO:
                if (mPostrollVideo != null) {
                    mPostrollVideo.onStart();
                }
                break;
        }

        // Listens for the same four actions the picture-in-picture PendingIntents broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VOLUME_ON);
        filter.addAction(ACTION_VOLUME_OFF);
        filter.addAction(ACTION_PAUSE);
        filter.addAction(ACTION_PLAY);

        if (getActivity() != null && UtilsBase.hasOreo()) {
            // only this app's picture-in-picture actions reach it (Android 14 wants that said)
            getActivity().registerReceiver(mFeedbackReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else if (getActivity() != null) {
            // Before Oreo the receiver is registered without a flag.
            getActivity().registerReceiver(mFeedbackReceiver, filter);
        }

        setActions();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the position and stops the current stage before dropping the receiver, so
        // picture-in-picture taps no longer reach a stopped player.
        stop();

        if (getActivity() != null) {
            getActivity().unregisterReceiver(mFeedbackReceiver);
        }
    }

    @Override
    protected void populateArguments(Bundle args) {
        // Reads the two values newInstance stored; restoreState and saveState use the same keys.
        mVideoUrl = args.getString(PARAM_URL);
        mSkipAds = args.getBoolean(PARAM_SKIP_ADS);
    }

    @Override
    protected void restoreState(Bundle savedState) {
        mVideoUrl = savedState.getString(PARAM_URL);
        mSkipAds = savedState.getBoolean(PARAM_SKIP_ADS);
    }

    @Override
    protected void saveState(Bundle outState) {
        outState.putString(PARAM_URL, mVideoUrl);
        outState.putBoolean(PARAM_SKIP_ADS, mSkipAds);
    }

    /**
     * Counts this video only when ads may show and the video is not free, then plays a preroll
     * when the counter falls on the schedule. Both config values must be at least 1, which keeps
     * the modulo divisor non-zero. Example: first ad 2 and period 3 give prerolls at counter 2, 5,
     * 8; at counter 6, (6 - 2) % 3 = 1, so the main video plays directly.
     */
    public void startVideo() {
        if (!mIsFree && AdsUtils.canShowAds()) {
            CommonsBase.sBrightcoveVideoCounter++;
            if (CommonsBase.sConfiguration.getFirstPrerollVideoAd() >= 1
                    && CommonsBase.sConfiguration.getPrerollVideoAdPeriod() >= 1
                    && CommonsBase.sBrightcoveVideoCounter >= CommonsBase.sConfiguration.getFirstPrerollVideoAd()
                    && (CommonsBase.sBrightcoveVideoCounter - CommonsBase.sConfiguration.getFirstPrerollVideoAd())
                    % CommonsBase.sConfiguration.getPrerollVideoAdPeriod() == 0) {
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
     * Marks the fragment paused and stops whichever stage is active; in the main-video phase it
     * records the position first so onPrepared can seek back to it. In PHASE_UNKNOWN only the flag
     * changes.
     */
    public void stop() {
        mIsPausedState = true;
        switch (mPhase) {
            case  PHASE_PREROLL_VIDEO:
                if (mPrerollVideo != null) {
                    mPrerollVideo.onStop();
                }
                break;
            case PHASE_VIDEO:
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

    // Errors management
    @Override
    public boolean onError(Exception e) {
        // Any playback error closes the hosting activity, and the callback returns true to the
        // player library.
        getActivity().finish();
        return true;
    }

}

/*
 * Plays a slide's video full-bleed inside a gazette card and keeps its controls in sync. Playback
 * runs only while the card is both started (onStart and onStop set mIsStarted) and visible
 * (mIsViewVisible from the base class). handleVideo is the switch that the lifecycle, visibility
 * and data hooks all go through: it loads the URI when both hold, and otherwise saves the position
 * and stops. When the player reports prepared, onPrepared restores the saved position, applies the
 * volume and starts playback. A Handler-driven runnable then refreshes a countdown bar and a seek
 * bar once per second, and a static sound flag is shared by every instance.
 */
package fr.fentefen.lefigarov3.ui.views.gazette;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.airbnb.lottie.LottieAnimationView;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import fr.fentefen.gazette.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteSlide;

public class FullVideoCardView extends DefaultCardView implements OnPreparedListener, OnCompletionListener
{
    /**
     * Delay in milliseconds between timer runnable ticks, so the bars move once per second.
     */
    private static final int DEFAULT_UPDATE_PERIOD = 1000;

    /**
     * Because this flag is static, it is shared by every card: toggling it on one card changes the
     * volume others choose the next time they are prepared, and the mute icon they show the next
     * time they refresh it.
     */
    public static boolean sSoundOption = false;

    private ImageView mPlayPauseButton;
    private VideoView mVideoView;
    private LottieAnimationView mSpinner;
    /**
     * True between onStart and onStop; together with mIsViewVisible it decides whether the video
     * loads and the spinner shows, and on its own it keeps the timer runnable rescheduling.
     */
    private boolean mIsStarted;

    /**
     * Position in milliseconds captured when playback stops, then passed to seekTo in onPrepared
     * so a card that goes away and comes back resumes where it was; it is 0 before any stop.
     */
    private long mPosition;


    public FullVideoCardView(final Context context)
    {
        super(context);
    }

    public FullVideoCardView(
            final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FullVideoCardView(
            final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public FullVideoCardView(
            final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    int getLayoutId()
    {
        return R.layout.view_gazette_videof;
    }

    @Override
    void init()
    {
        mPlayPauseButton = findViewById(R.id.brightcove_play_pause);
        mVideoView = findViewById(R.id.normal_video_view);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        // CENTER_CROP fills the card and crops the overflow instead of letterboxing.
        mVideoView.setScaleType(ScaleType.CENTER_CROP);
        mSpinner = findViewById(R.id.spinner);

        // Phone layouts get a black quote area; tablets keep the layout's own background.
        if (!CommonsBase.sIsTabletVersion)
        {
            findViewById(R.id.quote_layout).setBackgroundColor(0xFF000000);
        }

        if (!CommonsBase.sIsTabletVersion)
        {
            // On phones the sound toggle is moved down, and in from the right by the sum of two
            // dimensions.
            int margin = getResources().getDimensionPixelSize(R.dimen.activity_one_and_half_margin);
            ((ViewGroup.MarginLayoutParams) findViewById(R.id.sound_layout).getLayoutParams()).topMargin = margin;
            margin = getResources().getDimensionPixelSize(R.dimen.gazette_special_sound_margin);
            ((ViewGroup.MarginLayoutParams) findViewById(R.id.sound_layout).getLayoutParams()).rightMargin = margin + getResources()
                    .getDimensionPixelSize(R.dimen.activity_triple_margin);
        }

        mVideoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Taps on the video toggle the player controls only once onPrepared has shown the
                // timer bar, so taps during loading do nothing.
                if (findViewById(R.id.timer_bar).getVisibility() == View.VISIBLE)
                {
                    if (findViewById(R.id.brightcove_player).getVisibility() == View.VISIBLE)
                    {
                        findViewById(R.id.brightcove_player).setVisibility(View.GONE);
                    }
                    else
                    {
                        findViewById(R.id.brightcove_player).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        findViewById(R.id.brightcove_play_pause).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Same view as mPlayPauseButton; replaced by its listener below
            }
        });
        ((SeekBar) findViewById(R.id.brightcove_progress)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
            {
                // The listener also fires when the timer runnable calls setProgress; fromUser
                // filters those calls out so only drags seek. A positive duration ensures the
                // player has a known length to seek within.
                if (fromUser && mIsStarted && mVideoView != null && mVideoView.getDuration() > 0)
                {
                    mVideoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar)
            {
                // Halts the periodic updates while the thumb is held, so the runnable does not
                // pull the thumb back to the playing position.
                stopProgressAutomation();
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar)
            {
                startProgressAutomation();
            }
        });
        mPlayPauseButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                startPausePlayer();
            }
        });
    }

    @Override
    public void onCompletion()
    {
        // Restarts from the beginning only when the slide's media is marked as looping.
        if (mSlide != null && mSlide.getMedia() != null && mSlide.getMedia().isLoop())
        {
            mVideoView.restart();
        }
    }

    @Override
    public void onPrepared()
    {
        // Restores the position saved by handleVideo, which is 0 on a first load.
        mVideoView.seekTo(mPosition);
        // Volume stays 0 while the shared flag is off, whatever the media says. With the flag on
        // it is 0 for media flagged without sound and 1 otherwise, including when the slide or
        // media is null.
        float volume = 0;

        if (sSoundOption)
        {
            if (mSlide != null && mSlide.getMedia() != null && !mSlide.getMedia().isSound())
            {
                volume = 0;
            }
            else
            {
                volume = 1;
            }
        }

        mVideoView.setVolume(volume);
        mVideoView.setVisibility(View.VISIBLE);
        handleLoadingAnimation(false);
        // The timer bar counts down: its max and starting progress are both the duration, and the
        // runnable later sets the remaining time. The seek bar shares that max but follows the
        // position.
        findViewById(R.id.timer_bar).setVisibility(View.VISIBLE);
        ((ProgressBar) findViewById(R.id.timer_bar)).setMax((int) mVideoView.getDuration());
        ((ProgressBar) findViewById(R.id.timer_bar)).setProgress((int) mVideoView.getDuration());
        ((SeekBar) findViewById(R.id.brightcove_progress)).setMax((int) mVideoView.getDuration());

        // startPausePlayer toggles; the player is not playing yet at this point, so this call
        // takes the start branch, shows the pause icon and starts the timer.
        startPausePlayer();
    }

    @Override
    public void onStart()
    {
        mIsStarted = true;
        handleVideo();
    }

    @Override
    public void onStop()
    {
        mIsStarted = false;
        handleVideo();
    }

    @Override
    void dataChanged()
    {
        // Without a video URL nothing is wired and handleVideo is not called, so the card stays
        // idle.
        if (mSlide == null || mSlide.getMedia() == null || TextUtils.isEmpty(mSlide.getMedia().getVideoUrl()))
        {
            return;
        }

        handleMuteOptionView();
        handlePlayIcon();

        // The sound toggle gets its listener only for media with sound, and the credits get a
        // larger top margin for that layout.
        if (mSlide.getMedia().isSound())
        {
            findViewById(R.id.sound).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // Flips the shared flag and applies it at once: volume 1 when on, 0 when off.
                    sSoundOption = !sSoundOption;
                    handleMuteOptionView();

                    if (mVideoView != null)
                    {
                        float volume = 1;

                        if (!sSoundOption)
                        {
                            volume = 0;
                        }

                        mVideoView.setVolume(volume);
                    }
                }
            });

            ((ViewGroup.MarginLayoutParams) findViewById(R.id.credits).getLayoutParams()).topMargin = getResources()
                    .getDimensionPixelSize(R.dimen.activity_quadruple_margin);
        }

        handleVideo();
    }

    @Override
    void visibilityChanged()
    {
        handleVideo();
        handleMuteOptionView();
        handlePlayIcon();
    }

    private void handlePlayIcon()
    {
        boolean show = false;

        // The large play icon appears only on tablets while the card is not visible; on phones it
        // is always hidden.
        if (mIsViewVisible || !CommonsBase.sIsTabletVersion)
        {
            show = false;
        }
        else
        {
            show = true;
        }

        findViewById(R.id.gazette_video_play).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void handleMuteOptionView()
    {
        if (mSlide != null && mSlide.getMedia() != null)
        {
            // && binds before ||, so the toggle is hidden when the media has no sound, or on a
            // tablet while the card is not visible; phones show it for any media with sound.
            if (CommonsBase.sIsTabletVersion && !mIsViewVisible || !mSlide.getMedia().isSound())
            {
                findViewById(R.id.sound).setVisibility(View.GONE);
            }
            else
            {
                findViewById(R.id.sound).setVisibility(View.VISIBLE);
                findViewById(R.id.sound).setSelected(sSoundOption);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void handleVideo()
    {
        // Each call with both flags true sets the URI again, which makes the player prepare and
        // then call onPrepared; the spinner covers the wait.
        if (mIsStarted && mIsViewVisible)
        {
            loadVideo();

            handleLoadingAnimation(true);
        }
        else
        {
            mVideoView.setVisibility(View.GONE);
            handleLoadingAnimation(false);

            try
            {
                if (mVideoView != null)
                {
                    // The position is read before stopPlayback so that onPrepared can seek back to
                    // it. Any exception from the player is swallowed here and leaves mPosition as
                    // it was.
                    mPosition = mVideoView.getCurrentPosition();
                    mVideoView.stopPlayback();
                }
            }
            catch (Exception ignore)
            {
            }
        }

        // Brings the timer in line with the new started and visible state.
        handleProgressBar();
    }

    private void loadVideo()
    {
        if (mSlide.getMedia() != null && !TextUtils.isEmpty(mSlide.getMedia().getVideoUrl()))
        {
            // Rechecks the flags that handleVideo tested, so a call made while the card is stopped
            // or hidden sets no URI.
            if (mIsStarted && mIsViewVisible)
            {
                Uri videoUri = Uri.parse(mSlide.getMedia().getVideoUrl());
                mVideoView.setVideoURI(videoUri);
            }
        }
    }

    private void startPausePlayer()
    {
        // The player's own state drives the toggle, so the icon always shows the action the next
        // tap takes: play while paused, pause while playing.
        if (mVideoView.isPlaying())
        {
            mVideoView.pause();
            stopProgressAutomation();
            mPlayPauseButton.setImageResource(R.drawable.ic_media_play);
        }
        else
        {
            mVideoView.start();
            startProgressAutomation();
            mPlayPauseButton.setImageResource(R.drawable.ic_media_pause);
        }
    }

    @SuppressWarnings("deprecation")
    private void handleLoadingAnimation(boolean isShow)
    {
        if (isShow)
        {
            mSpinner.setVisibility(View.VISIBLE);
            mSpinner.playAnimation();
        }
        else
        {
            mSpinner.setVisibility(View.GONE);
            mSpinner.pauseAnimation();
        }
    }

    private Activity getActivity()
    {
        Context context = getContext();
        // Walks the wrapper chain through getBaseContext until it reaches an Activity. It returns
        // null if the chain ends in a context that is not a wrapper.
        while (context instanceof ContextWrapper)
        {
            if (context instanceof Activity)
            {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void handleProgressBar()
    {
        // removeCallbacks drops every pending tick first, so at most one update chain is pending
        // after this method.
        stopProgressAutomation();

        if (mIsStarted && mIsViewVisible)
        {
            startProgressAutomation();
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, normally
     * the main thread, so the runnable may touch views.
     */
    Handler mTimerHandler = new Handler();

    Runnable mTimerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // For example, a duration of 30000 ms and a position of 12000 ms give the timer bar
            // 18000 and the seek bar 12000. A duration of 0 or less skips the update but still
            // lets the runnable reschedule.
            if (mVideoView != null && mVideoView.getDuration() > 0)
            {
                ((ProgressBar) findViewById(R.id.timer_bar)).setProgress(
                        (int) (mVideoView.getDuration() - mVideoView.getCurrentPosition()));
                ((SeekBar) findViewById(R.id.brightcove_progress)).setProgress((int) mVideoView.getCurrentPosition());
            }

            // Reschedules itself every period while started, regardless of visibility;
            // handleProgressBar and the pause and seek paths remove it.
            if (mIsStarted)
            {
                startProgressAutomation();
            }
        }
    };


    private void startProgressAutomation()
    {
        // Posts a single tick after the period; the runnable itself posts the next one.
        mTimerHandler.postDelayed(mTimerRunnable, DEFAULT_UPDATE_PERIOD);
    }

    private void stopProgressAutomation()
    {
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }
}

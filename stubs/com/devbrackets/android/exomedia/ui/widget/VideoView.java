package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * Stand-in for ExoMedia 4.x's VideoView (ExoMedia 4 is not served, and a video renderer is not rebuilt):
 * it keeps the player's state (source, playing, position) and reports a source as prepared, but
 * decodes and draws nothing; the duration of what it plays is unknown (0) and it never completes.
 */
public class VideoView extends FrameLayout {

    private Uri uri;
    private boolean playing;
    private long position;
    private long playingSince;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        position = 0;
        playing = false;
        if (uri != null && onPreparedListener != null) {
            post(() -> {
                if (uri.equals(this.uri) && onPreparedListener != null) onPreparedListener.onPrepared();
            });
        }
    }

    public void start() {
        if (uri != null && !playing) {
            playing = true;
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stopPlayback() {
        pause();
        position = 0;
    }

    public boolean restart() {
        if (uri == null) return false;
        position = 0;
        playingSince = SystemClock.elapsedRealtime();
        playing = true;
        return true;
    }

    public void release() {
        stopPlayback();
        uri = null;
    }

    public void seekTo(long milliseconds) {
        position = milliseconds;
        playingSince = SystemClock.elapsedRealtime();
    }

    public long getCurrentPosition() {
        // Grows with elapsed time without bound, since nothing here ends playback; the real view
        // reads the player.
        return playing ? position + SystemClock.elapsedRealtime() - playingSince : position;
    }

    public long getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean setVolume(float volume) {
        return uri != null;
    }

    public void setScaleType(ScaleType scaleType) {
    }

    public void setReleaseOnDetachFromWindow(boolean release) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}

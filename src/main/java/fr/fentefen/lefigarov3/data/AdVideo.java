package fr.fentefen.lefigarov3.data;

import android.view.View;
import android.view.ViewGroup;

import fr.fentefen.lefigarov3.helpers.AdVideoListener;

/**
 * The preroll or postroll ad of a video, played in its container before or after it. The video-ad network is an ad
 * service, not rebuilt here (its stand-ins never fill): the ad ends as an unfilled one does, its container hidden
 * and the video's player told at once.
 */
public class AdVideo {
    private final AdVideoListener mListener;
    private final ViewGroup mContainer;

    public AdVideo(AdVideoListener listener, ViewGroup container, boolean isPreroll) {
        mListener = listener;
        mContainer = container;
    }

    /**
     * The ad ends at once. Its container is hidden before the listener is told, so the video goes
     * on with no empty ad area left showing.
     */
    public void startVideo() {
        mContainer.setVisibility(View.GONE);
        mListener.adFinished();
    }

    // an ad playing pauses with its screen and plays on when it comes back: none ever plays here
    public void onStart() {
    }

    /**
     * Nothing to stop, for the same reason as onStart.
     */
    public void onStop() {
    }
}

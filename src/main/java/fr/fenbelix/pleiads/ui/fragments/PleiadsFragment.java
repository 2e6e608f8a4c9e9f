/*
 * Shows one pleiad, fetched by id or URL through a Retrofit callback, as a RecyclerView of bricks,
 * with an optional scroll-hint arrow, a mute toggle and a shake gesture that swaps magic-ball
 * media. Lifecycle callbacks and setFragmentVisible together start and stop the gyroscope, the
 * shake detector, the videos and the watch-time counters, so time is only counted while the
 * fragment is both started and visible. The view holders, videos and text views are gathered in
 * lists owned here and exposed through getters, so the adapter and helper classes fill them while
 * this class reads and clears them.
 */
package fr.fenbelix.pleiads.ui.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.gjiazhe.panoramaimageview.GyroscopeObserver;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.seismic.ShakeDetector;

import fr.fenbelix.pleiads.R;
import fr.fenbelix.pleiads.communication.PleiadsRestClient;
import fr.fenbelix.pleiads.data.adapters.BricksAdapter;
import fr.fenbelix.pleiads.data.model.Brick;
import fr.fenbelix.pleiads.data.model.Pleiads;
import fr.fenbelix.pleiads.data.model.PleiadsMedia;
import fr.fenbelix.pleiads.data.model.Text;
import fr.fenbelix.pleiads.ui.activities.PleiadsActivity;
import fr.fenbelix.pleiads.utils.StatsUtils;
import fr.fenbelix.pleiads.utils.VideoUtils;
import fr.fenbelix.pleiads.utils.ViewUtils;
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FragmentVisibility;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holders, videos and texts are filled through the getters below by code outside this class, and
 * are emptied again in onDestroyView.
 */
public class PleiadsFragment extends BaseFragment implements ShakeDetector.Listener, FragmentVisibility {
    private static final String TAG = "PleiadsFragment";

    private String mUrl;
    private String mId;
    private int mWidth;
    private int mHeight;
    private GyroscopeObserver mGyroscopeObserver;
    private ShakeDetector mShakeDetector;
    /**
     * True means sound on; it mirrors the selected state of the mute button after each toggle.
     */
    private boolean mSoundOption = false;

    private Pleiads mPleiads;
    private RecyclerView mRecyclerView;

    private List<BricksAdapter.ViewHolder> mViewHolders = new ArrayList<>();
    private Map<TextView, Text> mTexts = new HashMap<>();
    private List<VideoView> mVideos = new ArrayList<>();

    private boolean mIsFragmentVisible = false;
    private boolean mIsStarted = false;
    /**
     * Makes sure the start stat is sent at most once, whichever comes first: the pleiad loading or
     * the fragment becoming visible.
     */
    private boolean mWasStatsInitiliazed = false;

    /**
     * The argument keys here must match the ones read in restoreState, so a fresh instance and a
     * restored one go through the same path.
     */
    public static PleiadsFragment newInstance(String id, String url, boolean isVisible) {
        Bundle args = new Bundle();
        args.putString("pleiads_id", id);
        args.putString("url", url);
        args.putBoolean("visible", isVisible);
        PleiadsFragment fragment = new PleiadsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the recycler and header views exist before the asynchronous
        // load can fill them.
        loadPleiad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pleiads_fragment_pleiads, container, false);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.mute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMute();
            }
        });
        BricksAdapter adapter = new BricksAdapter(this);
        mRecyclerView = view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the user scrolled down, so the hint arrow is hidden for
                // good; animateArrow then sees it is not visible and clears its pulse.
                if (getView() != null && dy > 0) {
                    getView().findViewById(R.id.pleiads_arrow_animation).setVisibility(View.GONE);
                    animateArrow();
                }
                // Runs on every scroll event in either direction, so visibility tracking follows
                // the content as it moves.
                ViewUtils.calculateViews(PleiadsFragment.this);
            }
        });
        mGyroscopeObserver = new GyroscopeObserver();
        // Caps the tilt the observer reacts to at a quarter turn, PI / 2 radians.
        mGyroscopeObserver.setMaxRotateRadian(Math.PI / 2);
        mShakeDetector = new ShakeDetector(this);
        if (!(getActivity() instanceof PleiadsActivity)) {
            view.findViewById(R.id.back).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The timing is logged first, while the pleiad and its counters are still set, and only
        // then are the players released and the shared lists emptied.
        StatsUtils.logGATiming(getActivity(), mPleiads);
        for (VideoView videoView: mVideos) {
            videoView.release();
        }
        mVideos.clear();
        mViewHolders.clear();
        mTexts.clear();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the pleiad is not loaded yet, this only sets the screen size; the max-width clamp
        // is applied again once the response arrives.
        setDimensions();
        if (mIsFragmentVisible) {
            startMeasuringTime();
            ViewUtils.calculateViews(this);
        }
        mGyroscopeObserver.register(getActivity());
        // Must be set before animateArrow, which only starts the pulse while the fragment is
        // started.
        mIsStarted = true;
        animateArrow();
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        mShakeDetector.start(sensorManager);
    }

    @Override
    public void onStop() {
        super.onStop();
        VideoUtils.stopAllVideos(mVideos);
        if (mIsFragmentVisible) {
            stopMeasuringTime();
        }
        mIsStarted = false;
        // With mIsStarted now false, this call clears any running arrow pulse.
        animateArrow();
        mGyroscopeObserver.unregister();
        mShakeDetector.stop();
    }

    @Override
    protected void populateArguments(Bundle bundle) {
        // Arguments and saved state use the same three keys, so both go through restoreState.
        restoreState(bundle);
    }

    @Override
    protected void restoreState(Bundle bundle) {
        mUrl = bundle.getString("url");
        mId = bundle.getString("pleiads_id");
        mIsFragmentVisible = bundle.getBoolean("visible", false);
    }

    @Override
    protected void saveState(Bundle bundle) {
        bundle.putString("url", mUrl);
        bundle.putString("pleiads_id", mId);
        bundle.putBoolean("visible", mIsFragmentVisible);
    }

    @Override
    public void setFragmentVisible(boolean isFragmentVisible) {
        mIsFragmentVisible = isFragmentVisible;
        if (isFragmentVisible) {
            startMeasuringTime();
            ViewUtils.calculateViews(this);
            // stats are initialized once the pleiad is loaded if it is not yet available
            if (!mWasStatsInitiliazed && mPleiads != null) {
                initializedStats();
            }
        } else {
            stopMeasuringTime();
            VideoUtils.stopAllVideos(mVideos);
        }
    }

    /**
     * Shows the message for 10000 ms with no line limit, so long messages are not cut off; it does
     * nothing once the view is gone.
     */
    public void showSnack(String message) {
        if (getView() == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(getView().findViewById(R.id.main_view),
                message,
                10000);
        ((TextView)snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setMaxLines(Integer.MAX_VALUE);
        snackbar.show();
    }

    public void handleMute() {
        if (getView() == null) {
            return;
        }
        // Flips the button state: a selected button means sound on, and mSoundOption takes the new
        // state.
        mSoundOption = !getView().findViewById(R.id.mute).isSelected();
        getView().findViewById(R.id.mute).setSelected(mSoundOption);
        // Only videos that are playing get the new volume and a start call; paused videos keep
        // their volume as it was.
        for (VideoView videoView : mVideos) {
            if (videoView.isPlaying()) {
                videoView.setVolume(mSoundOption? 1f: 0f);
                videoView.start();
            }
        }
    }

    /**
     * The device has detected a shake event; trigger the magic ball.
     */
    @Override
    public void hearShake() {
        if (mViewHolders == null) {
            return;
        }
        long timeNow = System.currentTimeMillis();
        for (BricksAdapter.ViewHolder viewHolder : mViewHolders) {
            if (viewHolder != null && viewHolder.getBrick() != null && viewHolder.itemView != null) {
                if (viewHolder.getBrick().getType() == Brick.TYPE.MAGIC_BALL) {
                    if (viewHolder.getBrick().getMedias() != null && viewHolder.getBrick().getMedias().size() > 1) {
                        // Picks an index from 1 to size - 1, so the first media is never chosen by
                        // a shake; with three medias, nextInt(2) gives 0 or 1, which makes
                        // position 1 or 2.
                        int position = new Random().nextInt(viewHolder.getBrick().getMedias().size() - 1) + 1;
                        Brick brick = viewHolder.getBrick();
                        // If the draw lands on the media already shown, the shake does nothing for
                        // this brick.
                        if (position != brick.getActiveNestedItem()) {
                            // Watch time is only moved between medias while the brick is on
                            // screen: the old media gains now minus its start time, and the new
                            // one starts counting from now.
                            if (brick.isVisible()) {
                                brick.getMedias().get(brick.getActiveNestedItem()).setWatchingTime(brick.getMedias().get(brick.getActiveNestedItem()).getWatchingTime() + (timeNow - brick.getMedias().get(brick.getActiveNestedItem()).getStartWatchingTime()));
                                brick.getMedias().get(brick.getActiveNestedItem()).setVisible(false);
                                brick.getMedias().get(position).setStartWatchingTime(timeNow);
                                brick.getMedias().get(position).setVisible(true);
                            }
                            // The active index, image, fade-in and call-to-action are updated even
                            // for bricks that are off screen, so they show the new media once
                            // scrolled back.
                            brick.setActiveNestedItem(position);
                            ViewUtils.handleImageMedia(mWidth, viewHolder.itemView.findViewById(R.id.media_layout), brick.getMedias().get(position), false);
                            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.pleiads_fade_in);
                            set.setTarget(viewHolder.itemView.findViewById(R.id.media_layout).findViewById(R.id.image));
                            set.start();
                            ViewUtils.handleCTA(PleiadsFragment.this, viewHolder.itemView.findViewById(R.id.clickable_media), brick.getMedias().get(position).getCta());
                            // The pixel is sent only for media not yet tracked.
                            if (!brick.getMedias().get(position).isWasPixelTracked()) {
                                StatsUtils.sendPixelTracker(getActivity(), brick.getMedias().get(position));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the pleiad's start time to now and sends the opening stat, marking it as done so
     * setFragmentVisible does not send it again.
     */
    private void initializedStats() {
        mWasStatsInitiliazed = true;
        mPleiads.setStartWatchingTime(System.currentTimeMillis());
        StatsUtils.sendStat(getActivity(), mPleiads);
    }

    private void loadPleiad() {
        // Nothing is fetched when neither an id nor a URL was given.
        if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(mId)) {
            return;
        }
        Callback<Pleiads> callback = new Callback<Pleiads>() {
            @Override
            public void onResponse(Call<Pleiads> call, Response<Pleiads> response) {
                if (response != null && response.body() != null) {
                    mPleiads = response.body();
                    // The bricks are formatted before stats, sizing or views use them; then the
                    // clamped width is computed before loadView refreshes the list and setArrow
                    // shows the arrow.
                    mPleiads.formatBricks();
                    if (mIsFragmentVisible) {
                        initializedStats();
                    }
                    setDimensions();
                    // The response can arrive after the view is gone, so loadView and setArrow
                    // both return early when getView is null.
                    loadView();
                    setArrow();
                } else if (response.errorBody() != null) {
                    Log.w(TAG, "failure - downloadPleiadsByUrl " + response.errorBody().toString());
                } else {
                    Log.w(TAG, "failure - downloadPleiadsByUrl");
                }
            }

            @Override
            public void onFailure(Call<Pleiads> call, Throwable t) {
                Log.w(TAG, "failure - downloadPleiadsByUrl " + t.toString());
            }
        };
        // The id is used first; the URL is only used when no id was given.
        if (!TextUtils.isEmpty(mId)) {
            PleiadsRestClient.get().getPlaiadsById(mId).enqueue(callback);
        } else {
            PleiadsRestClient.get().getPlaiadsByUrl(mUrl).enqueue(callback);
        }
    }

    private void loadView() {
        if (mPleiads == null || getView() == null) {
            return;
        }
        ViewUtils.handleBackground(this, (ViewGroup) getView().findViewById(R.id.main_background), mPleiads.getBackground(), true);
        ViewUtils.loadHeader(this);
        // Rebuilds every row, since the adapter's data comes from the newly loaded pleiad.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void setArrow() {
        if (getView() == null || mPleiads == null) {
            return;
        }
        // The arrow type NO hides the arrow; any other type shows that type's image and starts the
        // pulse.
        if (mPleiads.getArrowAnimation() == Pleiads.ARROW_ANIMATION.NO) {
            getView().findViewById(R.id.pleiads_arrow_animation).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.pleiads_arrow_animation).setVisibility(View.VISIBLE);
            ((ImageView)getView().findViewById(R.id.pleiads_arrow_animation)).setImageResource(mPleiads.getArrowAnimation().getGfxId());
            animateArrow();
        }
    }

    private void animateArrow() {
        if (getView() == null) {
            return;
        }
        // The pulse runs only while the fragment is started and the arrow is visible; otherwise
        // any running animation is cleared.
        if ((mIsStarted) && getView().findViewById(R.id.pleiads_arrow_animation).getVisibility() == View.VISIBLE) {
            Animation pulse = AnimationUtils.loadAnimation(getContext(), R.anim.hearth_beat);
            getView().findViewById(R.id.pleiads_arrow_animation).startAnimation(pulse);
        } else {
            getView().findViewById(R.id.pleiads_arrow_animation).clearAnimation();
        }
    }

    private void setDimensions() {
        if (getView() == null) {
            return;
        }
        mHeight = UtilsBase.getScreenHeight(getActivity());
        mWidth = UtilsBase.getScreenWidth(getActivity());
        // When the pleiad sets a max width below the screen width, the content is narrowed and
        // centred with side padding; for example a 1080 px screen with a 787 px max gives 146 px
        // of padding on each side and mWidth 787.
        if (mPleiads != null && mPleiads.getMaxWidth() > 0) {
            int maxWidthFromPleiads = UtilsBase.dpToPx(getActivity(), mPleiads.getMaxWidth());
            if (maxWidthFromPleiads < mWidth) {
                int padding = (mWidth - maxWidthFromPleiads) / 2;
                mWidth = maxWidthFromPleiads;
                getView().findViewById(R.id.recycler).setPadding(padding, 0, padding, 0);
            } else {
                // A max width at or above the screen width removes any earlier padding, so the
                // content fills the screen again.
                getView().findViewById(R.id.recycler).setPadding(0, 0, 0, 0);
            }
        }
    }

    private void startMeasuringTime() {
        if (mPleiads != null) {
            // Resets the start point, so each visible period is counted from now.
            mPleiads.setStartWatchingTime(System.currentTimeMillis());
        }
        StatsUtils.startMeasureTime(mHeight, mPleiads, mViewHolders);
    }

    private void stopMeasuringTime() {
        if (mPleiads != null) {
            // Adds the time since the last start to the running total; a start at 1000 and a stop
            // at 4000 add 3000 ms.
            mPleiads.setWatchingTime(mPleiads.getWatchingTime() + (System.currentTimeMillis() - mPleiads.getStartWatchingTime()));
        }
        StatsUtils.stopMeasureTime(mPleiads);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public Pleiads getPleiads() {
        return mPleiads;
    }

    public boolean isSoundOption() {
        return mSoundOption;
    }

    /**
     * Returns the fragment's own list rather than a copy, so callers that add players here have
     * them stopped and released by this fragment.
     */
    public List<VideoView> getVideos() {
        return mVideos;
    }

    public List<BricksAdapter.ViewHolder> getViewHolders() {
        return mViewHolders;
    }

    public GyroscopeObserver getGyroscopeObserver() {
        return mGyroscopeObserver;
    }

    public Map<TextView, Text> getTexts() {
        return mTexts;
    }

    /**
     * A margin is needed unless the pleiad has a header drawn over the content.
     */
    public boolean isFirstBrickWithMargin() {
        return !(mPleiads != null && mPleiads.getHeader() != null && mPleiads.getHeader().isOverContent());
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}

/*
 * Shows a gazette story as a swipeable row of cards with a segmented progress bar above it.
 * onCreate and onNewIntent take the story URL and title from a deep link, intent extras or saved
 * state. downloadGazette posts that URL and hands the result to onGazetteDownloaded, which fills
 * mItems, builds one progress segment per item and refreshes the pager. The page-change listener
 * keeps mCurrentPosition, which setTopPart, sendStat, the arrow buttons and fragment visibility
 * all read. On phones a delayed runnable fakes drags on the first card to hint at swiping;
 * cancelAnimation stops it once the user leaves the first page or the activity stops.
 */
package fr.fentefen.lefigarov3.ui.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import fr.fentefen.gazette.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.communication.GazetteRestClient;
import fr.fentefen.lefigarov3.data.model.gazette.graphql.Gazette;
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteSlide;
import fr.fentefen.lefigarov3.data.model.gazette.graphql.GazetteSlideType;
import fr.fentefen.lefigarov3.data.model.gazette.graphql.helper.GazetteResponse;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.activities.helper.SettingsContentObserver;
import fr.fentefen.lefigarov3.ui.fragments.GazetteFragment;
import fr.fentefen.lefigarov3.ui.fragments.StoryAdFragment;
import fr.fentefen.lefigarov3.ui.fragments.helpers.FixedFragmentStatePagerAdapter;
import fr.fentefen.lefigarov3.ui.views.gazette.FullVideoCardView;
import fr.fentefen.lefigarov3.ui.views.transformation.GazetteTabletPageTransformer;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("deprecation")
public class GazetteActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Width-to-height proportion of a tablet card, used by setTabletDimensions to turn the
     * available height into side padding.
     */
    private static final float TABLET_CARD_RATIO = 1.68f;
    /**
     * Holds GazetteSlide objects plus the String marker "Ad"; the adapter, sendStat and getCard
     * tell them apart with instanceof.
     */
    private List<Object> mItems = new ArrayList<>();
    private ViewPager mViewPager;
    private CardsPagerAdapter mAdapter;
    private String mGazetteUrl;
    private String mPushTitle;
    private String mGazetteId = null;
    /**
     * Last stat string sent; sendStat compares against it so the same card is not reported twice
     * in a row.
     */
    private String mLastStat = "";
    /**
     * Index into mItems of the shown page; kept across recreation and reapplied to the pager once
     * data arrives.
     */
    private int mCurrentPosition = 0;
    private ViewGroup mProgressbarHolder;
    /**
     * Makes sure the swipe hint is scheduled only after the first successful download, not after a
     * retry.
     */
    private boolean mWasAlreadyLoaded = false;
    private ObjectAnimator mObjectAnimator;
    /**
     * Hint animation: progress runs from -1 to 1 in 500 ms and repeats 5 times in reverse, six
     * passes or about 3 seconds, each frame dragging the pager through PagerHintMovement.
     */
    private Runnable mAnimationRunnable = new Runnable() {

        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public void run() {
            mObjectAnimator = ObjectAnimator.ofFloat(new PagerHintMovement(-10f), "progress", -1f, 1f);
            mObjectAnimator.setInterpolator(new AccelerateInterpolator());
            mObjectAnimator.setDuration(500);
            mObjectAnimator.setRepeatCount(5);
            mObjectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mObjectAnimator.addListener(new Animator.AnimatorListener() {

                // Tracks which interpolator is active; each repeat swaps it, so the passes
                // alternate between accelerating and decelerating.
                private boolean wasLastAcceleration = true;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (mViewPager != null) {
                        // The fake drag must be open before the animation runs, because
                        // PagerHintMovement.setProgress only drags while isFakeDragging is true.
                        mViewPager.beginFakeDrag();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (wasLastAcceleration) {
                        animation.setInterpolator(new DecelerateInterpolator());
                    } else {
                        animation.setInterpolator(new AccelerateInterpolator());
                    }
                    wasLastAcceleration = !wasLastAcceleration;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        // Closes the fake drag so the pager settles on a page; the check skips
                        // endFakeDrag when no drag is open.
                        if (mViewPager != null && mViewPager.isFakeDragging()) {
                            mViewPager.endFakeDrag();
                        }
                    } catch (Exception e) {
                    }
                }

                // ObjectAnimator.cancel also triggers onAnimationEnd after this callback, so the
                // fake drag is still closed when cancelAnimation runs.
                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            mObjectAnimator.start();
        }
    };
    private SettingsContentObserver mObserver;

    /**
     * Target of the "progress" property of the hint animator, which calls setProgress on every
     * frame.
     */
    class PagerHintMovement {

        float goal, progress = 0f;

        PagerHintMovement(float goal) {
            this.goal = goal;
        }

        public void setProgress(float progress) {
            this.progress = progress;
            try {
                if (mViewPager != null && mViewPager.isFakeDragging()) {
                    // Each frame drags by goal times progress pixels, so with goal -10 a progress
                    // of 0.5 moves the pager by -5 px, and the sign flips as progress crosses
                    // zero.
                    mViewPager.fakeDragBy(goal * progress);
                }
            } catch (Exception e) {
                // Errors go to the application's handler only when the application implements
                // LeFenbelixApplicationInterface.
                if (GazetteActivity.this.getApplication() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface) GazetteActivity.this.getApplication()).handleException(e);
                }
            }
        }

        public float getProgress() {
            return progress;
        }
    }

    /**
     * Pager adapter backed directly by mItems, so notifyDataSetChanged must follow any change to
     * that list.
     */
    private class CardsPagerAdapter extends FixedFragmentStatePagerAdapter {

        public CardsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (mItems.get(position) instanceof GazetteSlide) {
                // Slides get a GazetteFragment told its index, whether it is the page shown now
                // and the story title; the "Ad" marker gets a StoryAdFragment.
                return GazetteFragment.newInstance(position, mViewPager.getCurrentItem() == position, mPushTitle);
            } else {
                return StoryAdFragment.Companion.newInstance();
            }
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public float getPageWidth(int position) {
            return 1f;
        }

        @Override
        public String getTag(int position) {
            return String.valueOf(position);
        }

    }

    /**
     * Removes the pending hint runnable and cancels a running animator; both are nulled, so
     * repeated calls do nothing.
     */
    private void cancelAnimation() {
        if (mAnimationHandler != null) {
            mAnimationHandler.removeCallbacks(mAnimationRunnable);
            mAnimationHandler = null;
        }
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
            mObjectAnimator = null;
        }
    }

    private void onGazetteDownloaded(Gazette gazette) {
        // A null gazette or one without slides is ignored, leaving the current screen as it is.
        if (gazette != null && gazette.getSlides().size() > 0) {
            mItems.clear();
            mItems.addAll(gazette.getSlides());
            mPushTitle = gazette.getTitle();
            mGazetteId = gazette.getId();
            // For non-premium users with two or more slides an ad goes just before the last slide:
            // 5 slides become indexes 0–3 slides, 4 "Ad", 5 the last slide.
            if (!UtilsBase.isPremium() && mItems.size() > 1) {
                mItems.add(mItems.size() - 1, "Ad");
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            mProgressbarHolder.removeAllViews();
            // One progress segment per item, ads included, so segment indexes match pager
            // positions; tapping a segment jumps to that page.
            for (int i = 0; i < mItems.size(); i++) {
                View progress = inflater.inflate(R.layout.view_single_progress, mProgressbarHolder, false);
                final int position = i;
                progress.setOnClickListener(view -> mViewPager.setCurrentItem(position));
                mProgressbarHolder.addView(progress);
            }
            mAdapter.notifyDataSetChanged();
            // Restores the position saved before recreation now that the adapter has items to
            // show.
            mViewPager.setCurrentItem(mCurrentPosition);
            // Runs after the current message, once the pager has taken in the data change; a
            // zero-pixel fake drag is opened and closed without moving the page.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    if (mViewPager.beginFakeDrag()) {
                        try {
                            mViewPager.fakeDragBy(0f);
                            mViewPager.endFakeDrag();
                        } catch (Exception e) {
                            if (GazetteActivity.this != null && GazetteActivity.this.getApplication() instanceof LeFenbelixApplicationInterface) {
                                ((LeFenbelixApplicationInterface) GazetteActivity.this.getApplication()).handleException(e);
                            }
                        }
                    }
                }
            });
            // The hint runs only on phones and only once per activity instance, five seconds after
            // the cards appear.
            if (!mWasAlreadyLoaded && !CommonsBase.sIsTabletVersion) {
                mWasAlreadyLoaded = true;
                //Animation cards
                mAnimationHandler = new Handler();
                mAnimationHandler.postDelayed(mAnimationRunnable, 5000);
            }
            setTopPart();
            sendStat();
            // Share stays hidden unless both the title and the URL are non-empty, matching the
            // check in onClick.
            findViewById(R.id.share).setVisibility(TextUtils.isEmpty(mPushTitle) || TextUtils.isEmpty(mGazetteUrl) ? View.GONE : View.VISIBLE);
        }
    }

    private Handler mAnimationHandler;

    /**
     * Only slide pages are reported; an ad page sends nothing. For position 2, title "Morning",
     * slide type "video" and card title "X" the string is "Gazette::Morning::3_video_video::X"; an
     * UNDEFINED slide type gives "other" in the second type field and a missing card title gives
     * "none".
     */
    private void sendStat() {
        if (mCurrentPosition >= 0 && mCurrentPosition < mItems.size() && mItems.get(mCurrentPosition) != null && mItems.get(mCurrentPosition) instanceof GazetteSlide) {
            GazetteSlide slide = (GazetteSlide) mItems.get(mCurrentPosition);
            String type = "other";
            String content_title = "none";
            if (slide.getSlideType() != GazetteSlideType.UNDEFINED) {
                type = slide.getSlideType().getType();
            }
            if (slide.getTextLayer() != null && slide.getTextLayer().getTitle() != null && !TextUtils.isEmpty(slide.getTextLayer().getTitle().getText())) {
                content_title = slide.getTextLayer().getTitle().getText();
            }
            String stat_string = "Gazette::" + mPushTitle + "::" + (mCurrentPosition + 1) + "_" + slide.getSlideType().getType() + "_" + type + "::" + content_title;
            if (!stat_string.equals(mLastStat)) {
                mLastStat = stat_string;
                Map<String, Object> params = new HashMap<>();
                params.put("xiti_stat", mLastStat);
                params.put("title", mPushTitle);
                params.put("position", String.valueOf(mCurrentPosition + 1));
                params.put("story_id", mGazetteId);
                StatsManager.handleStat(this, 3001, params);
            }
        }

    }

    /**
     * Centers a card on tablets: the screen height minus the top and bottom margins gives the card
     * height, dividing by 1.68 gives its width, and half of the remaining width becomes padding on
     * each side. A 1600 px wide screen with 1344 px left gives 800 px cards and 400 px padding,
     * stored in topMargin and used as left and right padding.
     */
    private void setTabletDimensions() {
        if (CommonsBase.sIsTabletVersion) {
            int width = UtilsBase.getScreenWidth(this);
            int height = UtilsBase.getScreenHeight(this);
            height -= getResources().getDimensionPixelSize(R.dimen.activity_quadruple_margin);
            height -= getResources().getDimensionPixelSize(R.dimen.gazette_tablet_bottom_margin);
            int topMargin = (int) ((width - ((float) height) / TABLET_CARD_RATIO) / 2f);
            ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.activity_quadruple_margin);
            ((ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams()).bottomMargin = getResources().getDimensionPixelSize(R.dimen.gazette_tablet_bottom_margin);
            mViewPager.setPadding(topMargin, 0, topMargin, 0);
        }
    }

    /**
     * Returns early when the position is outside the items or the segments are not built yet, as
     * before the first download.
     */
    private void setTopPart() {
        if (mItems == null || mCurrentPosition < 0 || mCurrentPosition >= mItems.size() || mProgressbarHolder.getChildCount() <= mCurrentPosition) {
            return;
        }
        for (int i = 0; i < mProgressbarHolder.getChildCount(); i++) {
            // Segments up to and including the current page take the fill color; later ones take
            // the background color.
            if (i <= mCurrentPosition) {
                mProgressbarHolder.getChildAt(i).findViewById(R.id.filler).setBackgroundColor(UtilsBase.getColor(getResources(),
                        R.color.gazette_progressbar_fill));
            } else {
                mProgressbarHolder.getChildAt(i).findViewById(R.id.filler).setBackgroundColor(UtilsBase.getColor(getResources(),
                        R.color.gazette_progressbar_background));
            }
        }
    }

    /**
     * Returns null for an index out of range or for an ad page, so callers get only real slides.
     */
    public GazetteSlide getCard(int position) {
        return mItems != null && mItems.size() > position && position >= 0 && mItems.get(position) != null && mItems.get(position) instanceof GazetteSlide
                ? (GazetteSlide) mItems.get(position) : null;
    }

    @Override
    public void onBackPressed() {
        // When the main activity is not in the back stack, the application is asked to open an
        // activity with code 2 before this one finishes.
        if (CommonsBase.isMainActivityInStack) {
            super.onBackPressed();
        } else {
            if (getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplication()).openActivity(this, 2, null);
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.gazette_arrow_left) {
            // Arrows move one page and stop at either end of the list.
            if (mCurrentPosition > 0 && mViewPager != null) {
                mViewPager.setCurrentItem(mCurrentPosition - 1);
            }
        } else if (view.getId() == R.id.gazette_arrow_right) {
            if (mItems != null && mCurrentPosition < (mItems.size() - 1)) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(mCurrentPosition + 1);
                }
            }
        } else if (view.getId() == R.id.error_message) {
            // Tapping the error message hides it and retries the download.
            view.setVisibility(View.GONE);
            downloadGazette();
        } else if (view.getId() == R.id.share) {
            if (TextUtils.isEmpty(mPushTitle) || TextUtils.isEmpty(mGazetteUrl)) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("title", mPushTitle);
            params.put("story_id", String.valueOf(mGazetteId));
            params.put("url", mGazetteUrl);
            StatsManager.handleStat(this, 3006, params);
            // The title is run through Html.fromHtml so markup does not appear in the shared text.
            startActivity(Intent.createChooser(UtilsBase.buildSimpleShareIntent(Html.fromHtml(mPushTitle).toString(), mGazetteUrl),
                    getString(R.string.share_gazette_text)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets a static flag shared with FullVideoCardView each time this screen is created.
        FullVideoCardView.sSoundOption = false;
        CommonsBase.sStoppedActivitiesCounter--;
        // A fresh launch reads its data from the intent; after recreation it reads the saved state
        // written by onSaveInstanceState.
        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        } else {
            mGazetteUrl = savedInstanceState.getString("gazette_url");
            mPushTitle = savedInstanceState.getString("push_title");
            mCurrentPosition = savedInstanceState.getInt("position");
            mIsFromHp = savedInstanceState.getBoolean("is_from_hp");
        }
        if (TextUtils.isEmpty(mPushTitle)) {
            // Gives stats and the share stat a non-empty title.
            mPushTitle = "Unknown";
        }
        if (TextUtils.isEmpty(mGazetteUrl)) {
            // Without a URL there is nothing to load, so the activity closes before inflating its
            // layout.
            finish();
            return;
        }
        setContentView(R.layout.activity_gazette);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.gazette_arrow_left).setOnClickListener(this);
        findViewById(R.id.gazette_arrow_right).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.error_message).setOnClickListener(this);
        // The download answers later through a callback, by which time the pager and adapter below
        // are set up.
        downloadGazette();
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mProgressbarHolder = (ViewGroup) findViewById(R.id.progress_holder);
        // On tablets the padding lets neighbouring cards show beside the centered one, and two
        // pages are kept alive on each side.
        if (CommonsBase.sIsTabletVersion) {
            setTabletDimensions();
            mViewPager.setPageTransformer(true, new GazetteTabletPageTransformer());
            mViewPager.setClipToPadding(false);
            mViewPager.setOffscreenPageLimit(2);
        }
        mAdapter = new CardsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Listener-local state for swipe stats: the previous scroll state and the page where
            // the last swipe ended.
            private int mPreviousState = 0;
            private int mPreviousPage = 0;

            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPix) {
            }

            @Override
            public void onPageSelected(int pos) {
                try {
                    // The fragment of the page being left is told it is hidden before
                    // mCurrentPosition moves; instantiateItem returns the fragment already held
                    // for that position.
                    if (mAdapter.instantiateItem(mViewPager, mCurrentPosition) instanceof GazetteFragment) {
                        ((GazetteFragment) mAdapter.instantiateItem(mViewPager, mCurrentPosition)).setFragmentVisible(false);
                    }
                    mCurrentPosition = pos;
                    if (mAdapter.instantiateItem(mViewPager, mCurrentPosition) instanceof GazetteFragment) {
                        ((GazetteFragment) mAdapter.instantiateItem(mViewPager, mCurrentPosition)).setFragmentVisible(true);
                    }
                    // Leaving the first page stops the swipe hint for good.
                    if (pos > 0) {
                        //Remove animation now
                        cancelAnimation();
                    }
                    setTopPart();
                    sendStat();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {
                // A drag followed by settling marks a completed swipe: stat 3002 records its
                // direction, and stat 36 is also sent when it lands on the last page.
                if (mPreviousState == ViewPager.SCROLL_STATE_DRAGGING && scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    int currentPage = mViewPager.getCurrentItem();
                    {
                        Map<String, Object> params = new HashMap<>();
                        params.put("is_slide_right", currentPage > mPreviousPage);
                        StatsManager.handleStat(GazetteActivity.this, 3002, params);
                    }
                    if (currentPage == mViewPager.getAdapter().getCount() - 1) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("location", "Gazette");
                        StatsManager.handleStat(GazetteActivity.this, 36, params);
                    }
                    mPreviousPage = currentPage;
                }
                mPreviousState = scrollState;
            }
        });
    }

    private boolean mIsFromHp;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A VIEW intent with data is a deep link and uses its data as the URL with title
        // "DeepLink"; otherwise the URL and title come from extras. A later intent only updates
        // these fields and does not start a new download.
        if (intent != null) {
            String action = intent.getAction();
            String data = intent.getDataString();
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                try {
                    mGazetteUrl = data;
                    mPushTitle = "DeepLink";
                } catch (Exception e) {
                    if (getApplication() instanceof LeFenbelixApplicationInterface) {
                        ((LeFenbelixApplicationInterface) getApplication()).handleException(e);
                    }
                }
            } else if (intent.getExtras() != null) {
                mGazetteUrl = intent.getStringExtra("gazette_url");
                mPushTitle = intent.getStringExtra("push_title");
                mIsFromHp = intent.getBooleanExtra("is_from_hp", false);
                UtilsBase.handlePushStat(this, intent);
            }
        }
    }

    /**
     * Keys match those read in onCreate; items and the gazette id are not saved, so a recreated
     * activity downloads the story again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("gazette_url", mGazetteUrl);
        outState.putString("push_title", mPushTitle);
        outState.putInt("position", mCurrentPosition);
        outState.putBoolean("is_from_hp", mIsFromHp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The observer is registered on start and released in onStop.
        mObserver = UtilsBase.defineOrientationAndSetListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UtilsBase.unRegisterListener(this, mObserver);
        // Stopping also cancels the hint so it does not run while the screen is hidden.
        cancelAnimation();
    }

    private void downloadGazette() {
        // escape the url so it stays a single JSON string value
        String escapedUrl = mGazetteUrl == null ? null : mGazetteUrl.replace("\\", "\\\\").replace("\"", "\\\"");
        String body = String.format("{\n" +
                "\"url\": \"%s\"" +
                "}", escapedUrl);
        Call<GazetteResponse> call = GazetteRestClient.getGazette().getStory(body);
        call.enqueue(new Callback<GazetteResponse>() {
            @Override
            public void onResponse(Call<GazetteResponse> call, Response<GazetteResponse> response) {
                // Retrofit returns a null body for unsuccessful responses, so those show the error
                // message just like network failures.
                if (response.body() != null) {
                    onGazetteDownloaded(response.body().getGazette());
                } else {
                    onGazetteDownloadError();
                }
            }

            @Override
            public void onFailure(Call<GazetteResponse> call, Throwable t) {
                onGazetteDownloadError();
            }
        });
    }

    private void onGazetteDownloadError() {
        // The visible error message doubles as a retry button through onClick.
        findViewById(R.id.error_message).setVisibility(View.VISIBLE);
    }

    public String getGazetteUrl() {
        return mGazetteUrl;
    }

    /**
     * Reports the state set in onGazetteDownloaded, so it is false until a story with a title and
     * URL has loaded.
     */
    public boolean isShareVisible() {
        return findViewById(R.id.share).getVisibility() == View.VISIBLE;
    }
}

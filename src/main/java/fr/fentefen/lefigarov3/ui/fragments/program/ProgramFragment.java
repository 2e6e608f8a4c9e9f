/*
 * Shows the detail page of one TV program, read by id from a local content provider through a
 * cursor loader, and builds every section from the resulting Program: header image, title, season
 * info, broadcasts with alarm toggles, summary, photo gallery, casting, review, ad blocks, user
 * rating stars and recommendation thumbnails. The id and pager position come from the arguments or
 * saved state; onActivityCreated asks for a fresh download when the stored copy is older than
 * three hours and starts the loader, and onLoadFinished hands a titled program to
 * proceedWithProgram, which fills the sections in order. A visibility flag, set through
 * setFragmentVisible, gates favourites, view stats, recommendation fetching and app indexing. On
 * tablets a left column is repositioned from the scroll offset and global layout passes so its
 * author block and title image follow the right column.
 */
package fr.fentefen.lefigarov3.ui.fragments.program;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.taboola.android.api.TBPlacementRequest;
import com.taboola.android.api.TBRecommendationRequestCallback;
import com.taboola.android.api.TBRecommendationsRequest;
import com.taboola.android.api.TBRecommendationsResponse;
import com.taboola.android.api.TaboolaApi;

import fr.fentefen.broadcast.R;
import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.communication.BroadcastRestClient;
import fr.fentefen.lefigarov3.data.AdsManager;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseService;
import fr.fentefen.lefigarov3.data.BroadcastDirectDatabase;
import fr.fentefen.lefigarov3.data.BroadcastDownloadService;
import fr.fentefen.lefigarov3.data.BroadcastOtherService;
import fr.fentefen.lefigarov3.data.LifecycleAdHandler;
import fr.fentefen.lefigarov3.data.model.TaboolaItem;
import fr.fentefen.lefigarov3.data.model.program.BroadcastAlarm;
import fr.fentefen.lefigarov3.data.model.program.Program;
import fr.fentefen.lefigarov3.data.model.program.SmallBroadcast;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.helpers.BannerHostListener;
import fr.fentefen.lefigarov3.helpers.PushPopUpHost;
import fr.fentefen.lefigarov3.ui.activities.ProgramSlidesActivity;
import fr.fentefen.lefigarov3.ui.activities.SingleProgramActivity;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.activities.helper.MaterialScroll;
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment;
import fr.fentefen.lefigarov3.ui.utils.MediaActivityHelper;
import fr.fentefen.lefigarov3.ui.views.FenbelixScrollView;
import fr.fentefen.lefigarov3.utils.AdsUtils;
import fr.fentefen.lefigarov3.utils.BroadcastActivityHelper;
import fr.fentefen.lefigarov3.utils.TaboolaUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, OnClickListener, FloatingActionsMenu.OnFloatingActionsMenuUpdateListener, TBRecommendationRequestCallback {

    /**
     * Star view ids in display order; index i stands for grade i + 1, so a grade of 3 selects
     * indexes 0 to 2. Each array holds four ids, and the phone and tablet arrays of the same kind
     * are walked with the same index.
     */
    private static final int[] STAR_REDACTION_IDS = new int[] {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4};
    private static final int[] STAR_REDACTION_IDS_TABLET = new int[] {R.id.star_1_tablet, R.id.star_2_tablet, R.id.star_3_tablet, R.id.star_4_tablet};
    private static final int[] STAR_USER_IDS = new int[] {R.id.star_big_1, R.id.star_big_2, R.id.star_big_3, R.id.star_big_4};
    private static final int[] STAR_USER_IDS_TABLET = new int[] {R.id.star_big_1_tablet, R.id.star_big_2_tablet, R.id.star_big_3_tablet, R.id.star_big_4_tablet};
    /**
     * Clickable stars for the user's own vote; their clicks are handled in onClick and the chosen
     * grade is kept in the user_vote preferences keyed by program id.
     */
    private static final int[] STAR_USER_NOTE_IDS = new int[] {R.id.star_huge_1, R.id.star_huge_2, R.id.star_huge_3, R.id.star_huge_4};
    private static final int[] STAR_USER_NOTE_IDS_TABLET = new int[] {R.id.star_huge_1_tablet, R.id.star_huge_2_tablet, R.id.star_huge_3_tablet, R.id.star_huge_4_tablet};
    private static final int[] STAR_REVIEW_REDACTION_IDS = new int[] {R.id.review_star_1, R.id.review_star_2, R.id.review_star_3, R.id.review_star_4};

    /**
     * Read from the arguments and from saved state and written back to saved state together with
     * the id and position.
     */
    private int mProgramFrom;
    private long mProgramId;
    /**
     * Page index of this fragment; it makes the loader id unique and is compared with the slides
     * activity's current position to decide visibility.
     */
    private int mPosition;

    private Program mProgram;

    /**
     * True while this page is the one on screen; favourites, view stats and recommendation loading
     * do nothing while it is false.
     */
    private boolean mIsFragmentVisible;
    /**
     * Set before the first recommendation request, so one fragment instance fetches at most once
     * and later calls reuse mTaboolaItems.
     */
    private boolean mTaboolaWasCalled = false;
    /**
     * Stays null until a fetch succeeds, so a call made while the first request is still pending
     * renders nothing.
     */
    private List<TaboolaItem> mTaboolaItems = null;
    /**
     * Lets at most one view stat go out per start or visibility cycle; onStart and
     * setFragmentVisible(false) set it, sendStat clears it.
     */
    private boolean mCanSendStat;
    /**
     * Set while a vote request is in flight, so further star clicks show the in-progress message
     * instead of sending a second request.
     */
    private boolean mIsVoting;

    /**
     * Thumbnail width in pixels requested for recommendations, computed in setDimensionsData.
     */
    private int mTaboolaImageWidth;

    /**
     * Width of the tablet left column plus one special margin; it stays 0 on phones, so every
     * width formula that subtracts it is unaffected there.
     */
    private int mLandscapeWidth = 0;

    /**
     * Ad lifecycle: resumed in onStart, paused in onStop, destroyed in onDestroyView, and asked to
     * drop old banners before new ones are added.
     */
    private LifecycleAdHandler mLifecycleAdHandler = new LifecycleAdHandler();

    private ScrollView mScrollView;
    private View mAuthorPartLeft;
    private View mRightTabletLayout;
    /**
     * Vertical offset below the left title image (its height plus top margin), measured on each
     * layout pass of the left title; the left author block is kept at least this low.
     */
    private int mAuthorPosition;
    private View mImageTitleLeft;

    private int mScreenHeight;
    private boolean mIsLandscape;

    /**
     * Turns scroll deltas into fling callbacks for a host activity that exposes a listener, then
     * re-places the tablet left column.
     */
    private FenbelixScrollView.ScrollViewListener mScrollViewListener = new FenbelixScrollView.ScrollViewListener() {

        private static final int MIN_SCROLL_DOWN_Y_DISTANCE = 3;
        private static final int MIN_SCROLL_UP_Y_DISTANCE = -5;

        @Override
        public void onScrollChanged(FenbelixScrollView scrollView, int x, int y, int oldX, int oldY) {
            if (getActivity() != null &&
                    getActivity() instanceof MaterialScroll.FenbelixScrollListenerHolder &&
                    ((MaterialScroll.FenbelixScrollListenerHolder) getActivity()).getListener() != null) {
                // Back at the top always counts as a downward fling, whatever the last delta was.
                if (y == 0) {
                    ((MaterialScroll.FenbelixScrollListenerHolder) getActivity()).getListener().onFlingDown(scrollView);
                } else {
                    // Deltas from -5 to 3 trigger nothing, which filters jitter; for example y 120
                    // after oldY 110 gives 10 and onFlingUp, while y 118 after 120 gives -2 and no
                    // call.
                    int difference = y - oldY;
                    if (difference > MIN_SCROLL_DOWN_Y_DISTANCE) {
                        ((MaterialScroll.FenbelixScrollListenerHolder) getActivity()).getListener().onFlingUp(scrollView);
                    } else if (difference < MIN_SCROLL_UP_Y_DISTANCE) {
                        ((MaterialScroll.FenbelixScrollListenerHolder) getActivity()).getListener().onFlingDown(scrollView);
                    }
                }
                // Runs only when the host has a listener; the method itself does nothing on phones
                // or once the views are released.
                refreshLandscapeLeftView();
            }
        }
    };

    /**
     * Builds the fragment with its id, pager position and origin value stored under the same keys
     * that populateArguments reads back.
     */
    public static ProgramFragment newInstance(long programId, int position, int programsFrom) {
        ProgramFragment fragment = new ProgramFragment();

        Bundle arguments = new Bundle();
        arguments.putLong("program_id", programId);
        arguments.putInt("position", position);
        arguments.putInt("programs_from", programsFrom);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * The snackbar is anchored to the share menu view, so nothing is shown once the view is gone.
     */
    public void showSnackMessage(String message) {
        if (getView() != null) {
            Snackbar snack = Snackbar.make(getView().findViewById(R.id.full_sharing), message, Snackbar.LENGTH_LONG);

            snack.getView().setBackgroundColor(UtilsBase.getColor(getResources(), R.color.primary_grey_color0));
            snack.show();
        }
    }

    /**
     * Flips the read button's selected state and passes the new state on; the button flips even
     * when addToFavourites skips the save because the page is hidden or the program has no title.
     */
    private void handleRead() {
        if (getView() != null && mProgram != null) {
            boolean read = !getView().findViewById(R.id.read_fab).isSelected();
            getView().findViewById(R.id.read_fab).setSelected(read);
            addToFavourites(read);
        }
    }

    /**
     * Saves the favourite flag in the database, sends a stat with the program's stat map plus the
     * new flag, and confirms with a snackbar; it acts only for a visible page with a titled
     * program.
     */
    public void addToFavourites(boolean addToFavourite) {
        if (mIsFragmentVisible && mProgram != null && !TextUtils.isEmpty(mProgram.getTitle())) {
            BroadcastDatabaseService.makeProgramFavourite(getActivity(), mProgramId, addToFavourite);

            Map<String, Object> params = null;

            if (getActivity() != null) {
                params = mProgram.getStatMap(getActivity());
                params.put("is_subsribe", addToFavourite);
                StatsManager.handleStat(getActivity(), 11005, params);
            }

            showSnackMessage(getString(addToFavourite ? R.string.program_favourite_on :
                    R.string.program_favourite_off));
        }
    }

    /**
     * Collapses the floating share menu, which makes onMenuCollapsed hide the dimmed background.
     */
    private void closeShare() {
        if (getView() != null) {
            ((FloatingActionsMenu) getView().findViewById(R.id.full_sharing)).collapse();
        }
    }

    /**
     * Recomputes screen size, orientation and the recommendation thumbnail width, and on tablets
     * sizes the left column, its title text and the right column's left padding; onStart and
     * configuration changes call it.
     */
    private void setDimensionsData() {
        mScreenHeight = UtilsBase.getScreenHeight(getActivity());
        mIsLandscape = UtilsBase.isLandscapeOrientation(getActivity());
        // Reads mLandscapeWidth as it stands before this call updates it below, so on the first
        // call it is 0; phones subtract only two activity margins.
        int otherItemsWidth = CommonsBase.sIsTabletVersion ? mLandscapeWidth +
                getResources().getDimensionPixelSize(R.dimen.special_tablet_margin) * 2 +
                getResources().getDimensionPixelSize(R.dimen.activity_margin) :
                getResources().getDimensionPixelSize(R.dimen.activity_margin) * 2;

        // Adds one item padding so that, after each column takes off one padding below, the row
        // fits the free width.
        float articlesWidth = (float) (UtilsBase.getScreenWidth(getActivity()) - otherItemsWidth +
                getResources().getDimension(R.dimen.default_items_padding));

        // Divides the width per column minus its padding by two; for example 1000 px and 2 columns
        // with 20 px padding give (500 - 20) / 2 = 240 px.
        mTaboolaImageWidth = (int) (articlesWidth / TaboolaUtils.getDetailItemsRowCount() -
                getResources().getDimension(R.dimen.default_items_padding)) / 2;

        // Needs the view to exist, so this part only applies once onCreateView has run.
        if (getView() != null && CommonsBase.sIsTabletVersion) {
            if (mIsLandscape) {
                mLandscapeWidth = getResources().getDimensionPixelSize(R.dimen.article_tablet_left_width_landscape);
                ((TextView) getView().findViewById(R.id.article_title_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.default_text_very_big_size));
            } else {
                mLandscapeWidth = getResources().getDimensionPixelSize(R.dimen.article_tablet_left_width_portrait);
                ((TextView) getView().findViewById(R.id.article_title_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_medium_big_size));
            }
            // The column width stored here includes one special margin, and the right column's
            // padding adds a second, so the two columns stay apart.
            mLandscapeWidth += getResources().getDimensionPixelSize(R.dimen.special_tablet_margin);
            View mainDisplayView = getView().findViewById(R.id.main_display_view);
            // Only the left padding changes; top, right and bottom keep their inflated values.
            mainDisplayView.setPadding(getResources().getDimensionPixelSize(R.dimen.special_tablet_margin) + mLandscapeWidth,
                    mainDisplayView.getPaddingTop(), mainDisplayView.getPaddingRight(),
                    mainDisplayView.getPaddingBottom());
            getView().findViewById(R.id.header_left).getLayoutParams().width = mLandscapeWidth;
            setLandscapeLeftView();
        }
    }

    // We use this format to avoid loaders conflicts
    private int getLoaderId() {
        // Position 3 gives 500004, so each page in a pager gets its own loader id.
        return mPosition + 500000 + 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tablet layout holds the left column views and the _tablet star ids used elsewhere;
        // the phone layout holds the plain ids.
        View rootView = inflater.inflate(CommonsBase.sIsTabletVersion ? R.layout.fragment_program_tablet :
                R.layout.fragment_program, container, false);

        FloatingActionsMenu floatingActionsMenu = rootView.findViewById(R.id.full_sharing);

        floatingActionsMenu.setOnFloatingActionsMenuUpdateListener(this);
        rootView.findViewById(R.id.share_background).setOnClickListener(this);
        rootView.findViewById(R.id.share_fab).setOnClickListener(this);

        rootView.findViewById(R.id.read_fab).setOnClickListener(this);

        ((FenbelixScrollView)rootView.findViewById(R.id.scroll_view)).setScrollViewListener(mScrollViewListener);

        mImageTitleLeft = rootView.findViewById(R.id.image_title_left);
        mScrollView = rootView.findViewById(R.id.scroll_view);
        mAuthorPartLeft = rootView.findViewById(R.id.author_part_left);
        mRightTabletLayout = rootView.findViewById(R.id.main_display_view);

        // Both listeners fire on every layout pass, so the left column follows size changes as
        // well as scrolling.
        if (CommonsBase.sIsTabletVersion) {
            rootView.findViewById(R.id.header_top).getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            refreshLandscapeLeftView();
                        }
                    });

            rootView.findViewById(R.id.article_title_left).getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            if (getView() != null) {
                                // Image height plus its top margin gives the lowest point the left
                                // author block may sit at; it is measured only once layout has
                                // sizes.
                                mAuthorPosition = getView().findViewById(R.id.image_title_left).getHeight() +
                                        ((ViewGroup.MarginLayoutParams) getView().findViewById(R.id.image_title_left)
                                        .getLayoutParams()).topMargin;
                                refreshLandscapeLeftView();
                            }
                        }
                    });
        }

        // Only the user's own rating stars take clicks; the average-grade stars are display only.
        int[] stars = CommonsBase.sIsTabletVersion ? STAR_USER_NOTE_IDS_TABLET : STAR_USER_NOTE_IDS;
        for (int starId : stars) {
            rootView.findViewById(starId).setOnClickListener(this);
        }

        formatTextViews(rootView);

        return rootView;
    }

    /**
     * Scales body text by the size setting: setting 2 keeps the size and each step adds or removes
     * 4 sp, so 16 sp at setting 4 becomes 24 sp.
     */
    private void formatTextViews(View fragmentView) {
        int[] views = new int[] {
                R.id.article_authors,
                R.id.summary,
                R.id.casting,
                R.id.review
        };

        // Missing setting defaults to 2, the step that leaves sizes unchanged.
        int newSize = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).
                getInt("com.fenbelix.tvmag.fr.settings.new_size", 2);

        for (int view : views) {
            // Converts the pixel size back to sp so the 4 sp step is independent of screen
            // density.
            float currentSize = (((TextView)fragmentView.findViewById(view)).getTextSize()) /
                    (float) getResources().getDisplayMetrics().scaledDensity;

            // Views are freshly inflated on each onCreateView, so the change does not add up
            // across recreations.
            currentSize = currentSize + (newSize - 2) * 4;

            ((TextView)fragmentView.findViewById(view)).setTextSize(currentSize);
            ((TextView)fragmentView.findViewById(view)).setLineSpacing(currentSize * 0.75f, 1f);
        }
    }

    /**
     * Loading needs the arguments or restored state to have set the id; with no saved state and an
     * id of -1 nothing is loaded.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Neither a refresh download nor the loader starts in this case, so the page keeps its
        // progress view.
        if (savedInstanceState == null && mProgramId == -1) {
            return;
        }
        // Asks for a fresh copy when the last download is more than three hours old; for example
        // one made four hours ago triggers a download while the loader shows the stored data.
        if (System.currentTimeMillis() - BroadcastDirectDatabase.getLastProgramDownload(getActivity(), mProgramId) >
                TimeUnit.HOURS.toMillis(3)) {
            BroadcastDownloadService.downloadProgram(getActivity(), mProgramId);
        }
        // An existing loader with this id is restarted so the query runs again; otherwise a new
        // one is created.
        if (LoaderManager.getInstance(this).getLoader(getLoaderId()) != null) {
            LoaderManager.getInstance(this).restartLoader(getLoaderId(), null, this);
        } else {
            LoaderManager.getInstance(this).initLoader(getLoaderId(), null, this);
        }
    }

    /**
     * Resets the stat gate so a returning page can log one view; setDimensionsData runs here
     * because the view exists by now.
     */
    @Override
    public void onStart() {
        super.onStart();
        mCanSendStat = true;
        setDimensionsData();
        sendStat();
        mLifecycleAdHandler.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLifecycleAdHandler.pause();
    }

    /**
     * Thumbnail width depends on screen width, so dimensions are recomputed first; after the first
     * fetch loadTaboola only re-renders the stored items.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDimensionsData();

        if (mProgram != null) {
            loadTaboola();
        }
    }

    /**
     * Saves the same three values that newInstance puts in the arguments, under the same keys, so
     * both restore paths fill the same fields.
     */
    @Override
    protected void saveState(Bundle outState) {
        outState.putLong("program_id", mProgramId);
        outState.putInt("programs_from", mProgramFrom);
        outState.putInt("position", mPosition);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        mProgramId = savedInstanceState.getLong("program_id");
        mProgramFrom = savedInstanceState.getInt("programs_from");
        mPosition = savedInstanceState.getInt("position");
    }

    /**
     * Reads the arguments written by newInstance; a missing key reads as 0.
     */
    @Override
    protected void populateArguments(Bundle arguments) {
        mProgramId = arguments.getLong("program_id");
        mProgramFrom = arguments.getInt("programs_from");
        mPosition = arguments.getInt("position");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Clearing these makes setLandscapeLeftView return early if a scroll or layout callback
     * arrives after the view is gone.
     */
    @Override
    public void onDestroyView() {
        mScrollView = null;
        mRightTabletLayout = null;
        mLifecycleAdHandler.destroy();
        super.onDestroyView();
    }

    /**
     * Only this fragment's loader id gets a loader, a query on the program URI for mProgramId; any
     * other id gets null.
     */
    @Override
    public Loader onCreateLoader(int arg0, Bundle arg1) {
        if (arg0 == getLoaderId()) {
            return new CursorLoader(getActivity(),
                    BroadcastDatabaseContract.ProgramEntry.buildProgramUri(mProgramId), null, null, null, null);
        }
        return null;
    }

    /**
     * Builds the program from the first cursor row and renders it only when it has a title; an
     * empty or closed cursor leaves the page as it was.
     */
    @Override
    public void onLoadFinished(Loader arg0, Object arg1) {
        if (arg1 != null) {
            try {
                Cursor data = (Cursor) arg1;
                // moveToFirst returns false for an empty cursor, so a program not yet downloaded
                // shows nothing until the loader reports new data.
                if (!data.isClosed() && data.moveToFirst()) {

                    mProgram = Program.newInstance(data);

                    // A program without a title is stored in mProgram but not rendered.
                    if (mProgram != null && !TextUtils.isEmpty(mProgram.getTitle())) {
                        proceedWithProgram();
                    }
                }
            } catch (Exception e) {
                // Exceptions from parsing or rendering go to the application handler when it
                // offers one and are dropped otherwise.
                if (getActivity() != null &&
                        getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface) getActivity().getApplication()).handleException(e);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader arg0) {
    }

    /**
     * Decides what a tap on the header does: play the default video when there is one and show the
     * media badge, otherwise open the photo gallery when a default image exists.
     */
    private void processArticleType() {
        if (getView() != null && mProgram != null) {
            // The video case wins even when an image also exists.
            if (!TextUtils.isEmpty(mProgram.getDefaultVideo())) {
                getView().findViewById(R.id.media).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.clickable).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaActivityHelper.openVideoFenbelixActivity(getActivity(),
                                mProgram.getDefaultVideo(), false, mProgram.getTitle());
                    }
                });
            } else {
                getView().findViewById(R.id.media).setVisibility(View.GONE);
                // With neither video nor image no listener is set here.
                if (!TextUtils.isEmpty(mProgram.getDefaultImage())) {
                    getView().findViewById(R.id.clickable).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BroadcastActivityHelper.openProgramDiaporamaActivity(getActivity(),
                                    mProgram.getPhotoUrls(), mProgram.getDefaultImage());
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills two broadcast lists from the program's broadcasts, each row showing date, hour,
     * channel logo and, for broadcasts more than ten minutes away, an alarm toggle stored in
     * preferences keyed by broadcast id.
     */
    private void proceedWithBroadcasts() {
        if (getView() != null) {
            int[] textViewsIds = new int[] {
                    R.id.hour,
                    R.id.date
            };
            int newSize = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).
                    getInt("com.fenbelix.tvmag.fr.settings.new_size", 2);

            List<SmallBroadcast> broadcasts = mProgram.getBroadcasts();
            SharedPreferences alarms = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.program_alarms", Context.MODE_PRIVATE);

            // A null or empty list hides the whole section.
            if (broadcasts != null && broadcasts.size() > 0) {
                getView().findViewById(R.id.broadcast_layout).setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(getActivity());

                ViewGroup list1 = getView().findViewById(R.id.broadcast_list_1);
                ViewGroup list2 = getView().findViewById(R.id.broadcast_list_2);

                // Channel logos kept in this private directory are shown from disk; others are
                // fetched by URL.
                File logosDir = getActivity().getDir("program_logos", Context.MODE_PRIVATE);

                // Both lists are cleared first because this runs every time the loader delivers
                // data.
                list1.removeAllViews();
                list2.removeAllViews();

                // Rows 0 to 2 go to the first list and the rest to the second; for 5 broadcasts
                // rows 3 and 4 land in the collapsible second list.
                for (int j = 0; j < broadcasts.size(); j++) {
                    final SmallBroadcast broadcast = broadcasts.get(j);

                    // No parent is given, so the row gets its layout params from the list it is
                    // added to.
                    View child = inflater.inflate(R.layout.view_broadcast_item, null);

                    ((TextView) child.findViewById(R.id.date)).setText(BroadcastCommons.PROGRAM_DETAILS_DATE_FORMAT.format(new Date(broadcast.getStartTime())));
                    ((TextView) child.findViewById(R.id.hour)).setText(BroadcastCommons.PROGRAM_HOUR_FORMAT.format(new Date(broadcast.getStartTime())));

                    // Same scaling as formatTextViews: setting 2 keeps the size, each step changes
                    // it by 4 sp.
                    for (int textViewId : textViewsIds) {
                        float currentSize = ((TextView) child.findViewById(textViewId)).getTextSize()
                                / (float) getResources().getDisplayMetrics().scaledDensity;
                        currentSize += (newSize - 2) * 4;

                        ((TextView) child.findViewById(textViewId)).setTextSize(currentSize);
                    }

                    // A channel missing from the table, or with an empty logo URL, keeps the
                    // layout's default logo.
                    if (BroadcastCommons.sAllChannels.containsKey(broadcast.getChannelId()) &&
                            !TextUtils.isEmpty(BroadcastCommons.sAllChannels.get(broadcast.getChannelId()).getLogoUrl())) {
                        String logoUrl = BroadcastCommons.sAllChannels.get(broadcast.getChannelId()).getLogoUrl();
                        File logo = new File(logosDir, URLUtil.guessFileName(logoUrl, null, null));

                        // The file name is derived from the logo URL the same way it was saved, so
                        // the lookup matches the cached file.
                        if (logo.exists()) {
                            ((ImageView) child.findViewById(R.id.logo)).setImageBitmap(BitmapFactory.decodeFile(logo.toString(), new BitmapFactory.Options()));
                        } else {
                            UtilsBase.setImage(((ImageView) child.findViewById(R.id.logo)),
                                    UtilsBase.buildImageUrl(logoUrl, getResources().getDimensionPixelSize(R.dimen.program_channel_logo_width), 0, false, true), false);
                        }
                    }

                    // The toggle is offered only up to ten minutes before the start; for a 21:00
                    // start it disappears from 20:50 on.
                    if (System.currentTimeMillis() < broadcast.getStartTime() - TimeUnit.MINUTES.toMillis(10)) {
                        child.findViewById(R.id.alarm).setVisibility(View.VISIBLE);
                        // A non-empty stored value means an alarm exists for this broadcast, so
                        // the toggle shows selected.
                        child.findViewById(R.id.alarm).setSelected(!TextUtils.isEmpty(alarms.getString(String.valueOf(broadcast.getId()), "")));
                        child.findViewById(R.id.alarm).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checked again at click time because the page may stay open past
                                // the ten-minute limit; a late click hides the toggle.
                                if (System.currentTimeMillis() < broadcast.getStartTime() - TimeUnit.MINUTES.toMillis(10)) {
                                    v.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(alarms.getString(String.valueOf(broadcast.getId()), ""))) {
                                        // commit writes synchronously, so the preferences already
                                        // hold the change when setupAlarm runs below.
                                        alarms.edit().remove(String.valueOf(broadcast.getId())).commit();
                                        v.setSelected(false);
                                    } else {
                                        // The stored JSON keeps title, image, start and end times
                                        // and program id, so an alarm can be described without
                                        // reloading the program.
                                        alarms.edit().putString(String.valueOf(broadcast.getId()), CommonsLowerBase.sGson.toJson(
                                                new BroadcastAlarm(mProgram.getTitle(), mProgram.getDefaultImageUrl(),
                                                        broadcast.getStartTime(), broadcast.getEndTime(), mProgramId))).commit();
                                        v.setSelected(true);
                                    }

                                    showSnackMessage(getString(v.isSelected() ? R.string.alarm_created :
                                            R.string.alarm_removed));

                                    if (!UtilsBase.areSystemNotificationEnabled(requireContext())
                                            && getActivity() != null
                                            && getActivity() instanceof PushPopUpHost) {
                                        ((PushPopUpHost) getActivity()).alertPressed();
                                    }

                                    // Called after both adding and removing, with the broadcast id
                                    // as the key into the same preferences.
                                    BroadcastOtherService.setupAlarm(getActivity(), broadcast.getId());

                                    Map<String, Object> param = mProgram.getStatMap(getActivity());
                                    param.put("location", "programView");
                                    param.put("is_subsribe", v.isSelected());
                                    param.put("channel_id", String.valueOf(broadcast.getChannelId()));
                                    StatsManager.handleStat(getActivity(), 11025, param);
                                } else {
                                    // INVISIBLE rather than GONE keeps the row layout unchanged.
                                    v.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    } else {
                        child.findViewById(R.id.alarm).setVisibility(View.INVISIBLE);
                    }

                    // The first three rows always stay in the visible list.
                    if (j < 3) {
                        list1.addView(child);
                    } else {
                        list2.addView(child);
                    }
                }
                // The expand control shows only when the second list has rows and starts
                // collapsed; onClick toggles the second list from its selected state.
                if (broadcasts.size() > 3) {
                    getView().findViewById(R.id.broadcast_expand).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.broadcast_expand).setSelected(false);
                    getView().findViewById(R.id.broadcast_expand).setOnClickListener(this);
                } else {
                    getView().findViewById(R.id.broadcast_expand).setVisibility(View.GONE);
                }
            } else {
                getView().findViewById(R.id.broadcast_layout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the second program image as a gallery preview when there is one, full screen width on
     * phones and the right column width on tablets.
     */
    private void proceedWithDiaporama() {
        if (getView() != null && mProgram != null) {
            // Index 1 is the image shown here and passed to the gallery as the start image.
            if (!TextUtils.isEmpty(mProgram.getImageUrl(1))) {
                getView().findViewById(R.id.diaporama_layout).setVisibility(View.VISIBLE);

                int imageWidth = UtilsBase.getScreenWidth(getActivity());

                // Subtracts the left column and two special margins, matching the right column's
                // padding set in setDimensionsData.
                if (CommonsBase.sIsTabletVersion) {
                    imageWidth -= mLandscapeWidth +
                        getResources().getDimensionPixelSize(R.dimen.special_tablet_margin) * 2;
                }

                ImageView imageView = (ImageView) getView().findViewById(R.id.diaporama_layout).findViewById(R.id.image);

                String imageUrl = UtilsBase.buildImageUrl(mProgram.getImageUrl(1),
                        imageWidth, 0, true, false);

                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BroadcastActivityHelper.openProgramDiaporamaActivity(getActivity(),
                                mProgram.getPhotoUrls(), mProgram.getImageUrl(1));
                    }
                });

                UtilsBase.setImage(imageView, imageUrl, true);
            } else {
                getView().findViewById(R.id.diaporama_layout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills every section from mProgram in a fixed order, then hides the progress view and shows
     * the content; it runs each time the loader delivers a titled program.
     */
    private void proceedWithProgram() {
        if (getView() != null && mProgram != null) {

            // Without an image the header collapses to a fixed height and uses the reduced
            // background.
            if (TextUtils.isEmpty(mProgram.getDefaultImageUrl())) {
                getView().findViewById(R.id.image_top_margin).setVisibility(View.GONE);
                getView().findViewById(R.id.image).setVisibility(View.GONE);

                ((ViewGroup.MarginLayoutParams) getView().findViewById(R.id.clickable).getLayoutParams()).height =
                    getResources().getDimensionPixelSize(R.dimen.new_article_clickable_without_image);

                ((ViewGroup.MarginLayoutParams) getView().findViewById(R.id.container_top_photo).getLayoutParams()).height =
                        getResources().getDimensionPixelSize(R.dimen.new_article_clickable_without_image);

                getView().findViewById(R.id.main_view).setBackgroundResource(R.drawable.new_article_background_reduced);
            } else {
                UtilsBase.setImage((ImageView) getView().findViewById(R.id.image),
                        UtilsBase.buildImageUrl(mProgram.getDefaultImageUrl(), 0, getResources().getDimensionPixelSize(
                                CommonsBase.sIsTabletVersion ? R.dimen.new_article_main_image_height_tablet :
                                        R.dimen.new_article_main_image_height), false, false), true);
            }

            // Runs after the image choice so the tap action matches what the header shows.
            processArticleType();

            ((TextView) getView().findViewById(R.id.article_title)).setText(mProgram.getTitle());

            // The block hides only when there is no subtitle, no grade and no complete season and
            // episode pair; season 2 with episode 0 counts as no season info.
            if (TextUtils.isEmpty(mProgram.getSubTitle()) && mProgram.getReviewGrade() <= 0 &&
                    (mProgram.getSeason() <= 0 || mProgram.getEpisode() <= 0)) {
                getView().findViewById(R.id.season_info_layout).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.season_info_layout).setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(mProgram.getSubTitle())) {
                    getView().findViewById(R.id.subTitle).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.subTitle)).setText(mProgram.getSubTitle());
                } else {
                    getView().findViewById(R.id.subTitle).setVisibility(View.GONE);
                }

                if (mProgram.getSeason() > 0 && mProgram.getEpisode() > 0) {
                    getView().findViewById(R.id.season_info).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.season_info)).setText(getString(R.string.program_season_info,
                            mProgram.getSeason(), mProgram.getEpisode()));
                } else {
                    getView().findViewById(R.id.season_info).setVisibility(View.GONE);
                }

                if (!CommonsBase.sIsTabletVersion) {
                    // Phones show the editorial grade here; tablets show it in the left column
                    // further down.
                    if (mProgram.getReviewGrade() > 0) {
                        getView().findViewById(R.id.redaction_grade_layout).setVisibility(View.VISIBLE);
                        for (int starId : STAR_REDACTION_IDS) {
                            getView().findViewById(starId).setSelected(false);
                        }

                        // Stars were cleared just above, so only the first getReviewGrade stars
                        // end up selected.
                        for (int i = 0; i < mProgram.getReviewGrade(); i++) {
                            getView().findViewById(STAR_REDACTION_IDS[i]).setSelected(true);
                        }
                    } else {
                        getView().findViewById(R.id.redaction_grade_layout).setVisibility(View.GONE);
                    }
                }
            }

            // Author and label views also exist when the summary or casting is hidden, so they are
            // always set.
            String authorString = mProgram.getDefaultAuthor(getActivity());

            ((TextView) getView().findViewById(R.id.article_authors)).setText(authorString);
            ((TextView) getView().findViewById(R.id.label)).setText(mProgram.getTypeString(getActivity(), false));

            // Broadcast rows are rebuilt here, which is why proceedWithBroadcasts clears both
            // lists first.
            proceedWithBroadcasts();

            if (!TextUtils.isEmpty(mProgram.getSummary())) {
                getView().findViewById(R.id.summary_layout).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.summary)).setText(mProgram.getSummary());
            } else {
                getView().findViewById(R.id.summary_layout).setVisibility(View.GONE);
            }

            proceedWithDiaporama();

            // Casting
            String casting = mProgram.getCasting(getActivity());

            if (!TextUtils.isEmpty(casting)) {
                getView().findViewById(R.id.casting_layout).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.casting)).setText(Html.fromHtml(casting));
            } else {
                getView().findViewById(R.id.casting_layout).setVisibility(View.GONE);
            }

            // Review
            proceedWithReview();

            // Advertisement only if device is online
            proceedWithAds();

            proceedWithUserReview();

            if (CommonsBase.sIsTabletVersion) {
                ((TextView) getView().findViewById(R.id.article_title_left)).setText(mProgram.getTitle());

                if (mProgram.getReviewGrade() > 0) {
                    getView().findViewById(R.id.review_left_layout).setVisibility(View.VISIBLE);
                    for (int starId : STAR_REDACTION_IDS_TABLET) {
                        getView().findViewById(starId).setSelected(false);
                    }

                    for (int i = 0; i < mProgram.getReviewGrade(); i++) {
                        getView().findViewById(STAR_REDACTION_IDS_TABLET[i]).setSelected(true);
                    }
                } else {
                    getView().findViewById(R.id.review_left_layout).setVisibility(View.GONE);
                }
            }

            // Read now
            getView().findViewById(R.id.read_fab).setSelected(BroadcastDirectDatabase.isProgramFavourite(getActivity(), mProgramId));

            // Progress and share menu switch after a 50 ms delay posted on the content view; the
            // content itself is made visible at once, and the delayed step also re-places the
            // tablet left column.
            getView().findViewById(R.id.container_article_body).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        getView().findViewById(R.id.progressContainer).setVisibility(View.GONE);
                        getView().findViewById(R.id.full_sharing).setVisibility(View.VISIBLE);

                        if (CommonsBase.sIsTabletVersion) {
                            refreshLandscapeLeftView();
                        }
                    }
                }
            }, 50);
            // Runs before the delayed task, so the content is shown while the progress view is
            // still on top.
            getView().findViewById(R.id.container_article_body).setVisibility(View.VISIBLE);

            // Parses as (slides activity and this page is current) or single program activity; any
            // other host leaves visibility unchanged.
            if (getActivity() instanceof ProgramSlidesActivity &&
                    ((ProgramSlidesActivity) getActivity()).getCurrentPosition() == mPosition ||
                    getActivity() instanceof SingleProgramActivity) {
                setFragmentVisible(true);
            }

            // Calling again here is harmless: sendStat sends at most once per gate opening.
            sendStat();
        }

    }

    /**
     * Shows the editorial review text, and its stars when the grade is positive; without review
     * text the grade is not shown in this section.
     */
    private void proceedWithReview() {
        if (getView() != null && mProgram != null) {
            if (!TextUtils.isEmpty(mProgram.getReview())) {
                getView().findViewById(R.id.review_layout).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.review)).setText(mProgram.getReview());
                // Clear all four stars, then select the first getReviewGrade of them.
                if (mProgram.getReviewGrade() > 0) {
                    getView().findViewById(R.id.review_stars_layout).setVisibility(View.VISIBLE);
                    for (int starId : STAR_REVIEW_REDACTION_IDS) {
                        getView().findViewById(starId).setSelected(false);
                    }

                    for (int i = 0; i < mProgram.getReviewGrade(); i++) {
                        getView().findViewById(STAR_REVIEW_REDACTION_IDS[i]).setSelected(true);
                    }
                } else {
                    getView().findViewById(R.id.review_stars_layout).setVisibility(View.GONE);
                }
            } else {
                getView().findViewById(R.id.review_layout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds both inline ad blocks: old banners are destroyed through the handler, then each
     * enabled container is emptied and gets a new block, and offline devices get no blocks.
     */
    private void proceedWithAds() {
        if (getView() != null) {
            // Runs before the network check, so going offline also removes the previous banners.
            mLifecycleAdHandler.destroyAllBanners((ViewGroup) getView().findViewById(R.id.main_display_view));

            if (UtilsBase.isNetworkAvailable(getActivity())) {

                // Block ids are derived from the default ad id with positions 2 and 4, the same
                // numbers passed as the block position.
                if (CommonsBase.sConfiguration.isFirstBlocProgramDetail()) {

                    ((ViewGroup) getView().findViewById(R.id.ads_layout_1)).removeAllViews();

                    addAdsBlock((ViewGroup) getView().findViewById(R.id.ads_layout_1), AdsUtils.getAdsBlocId(AdsUtils.getDefaultAdsId(),
                            2), 2);
                }


                if (CommonsBase.sConfiguration.isSecondBlocProgramDetail()) {
                    ((ViewGroup) getView().findViewById(R.id.ads_layout_2)).removeAllViews();

                    addAdsBlock((ViewGroup) getView().findViewById(R.id.ads_layout_2), AdsUtils.getAdsBlocId(AdsUtils.getDefaultAdsId(),
                            4), 4);
                }
            }
        }
    }

    /**
     * Inflates an ad view sized for the device, starts loading into it through the lifecycle
     * handler and adds it to the container at once; a failed load hides it.
     */
    private void addAdsBlock(ViewGroup container, String adsId, int adsPosition) {
        final View adsView = ((LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(CommonsBase.sIsTabletVersion ? R.layout.view_combined_ads_small :
                        R.layout.view_combined_ads_big, null);

        // Needs mProgram to be set; proceedWithAds is only reached from proceedWithProgram after
        // its null check.
        AdsManager.initializeAndLoadAd(getActivity(), adsView, adsId, CommonsBase.sIsTabletVersion ? 1 : 2, null,
                mProgram.getUrl(), new BannerHostListener() {
                    @Override
                    public void adFailed() {
                        // The view stays in the container but takes no space once hidden.
                        adsView.setVisibility(View.GONE);
                    }

                    @Override
                    public Map<String, String> getOnePlusXAudience() {
                        return null;
                    }
                }, mLifecycleAdHandler, null, adsPosition);

        container.addView(adsView);
    }

    /**
     * Shows the vote count and two star rows: the user's own stored vote (0 when never voted) and
     * the average grade of all users.
     */
    private void proceedWithUserReview() {
        if (getView() != null && mProgram != null) {
            // The same preferences are written by a successful vote in onClick.
            int userVote = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.user_vote", Context.MODE_PRIVATE).getInt(String.valueOf(mProgramId), 0);
            if (CommonsBase.sIsTabletVersion) {
                ((TextView) getView().findViewById(R.id.user_review_number_tablet)).setText(
                        getResources().getQuantityString(R.plurals.program_user_review_number, mProgram.getUserVotes(), mProgram.getUserVotes()));

                for (int starId : STAR_USER_IDS_TABLET) {
                    getView().findViewById(starId).setSelected(false);
                }

                for (int starId : STAR_USER_NOTE_IDS_TABLET) {
                    getView().findViewById(starId).setSelected(false);
                }

                // Clear then select, so a vote of 2 selects exactly the first two stars.
                for (int i = 0; i < userVote; i++) {
                    getView().findViewById(STAR_USER_NOTE_IDS_TABLET[i]).setSelected(true);
                }

                // getUserGrade is used as a count of selected average stars.
                for (int i = 0; i < mProgram.getUserGrade(); i++) {
                    getView().findViewById(STAR_USER_IDS_TABLET[i]).setSelected(true);
                }
            } else {
                ((TextView) getView().findViewById(R.id.user_review_number)).setText(
                        getResources().getQuantityString(R.plurals.program_user_review_number, mProgram.getUserVotes(), mProgram.getUserVotes()));

                for (int starId : STAR_USER_IDS) {
                    getView().findViewById(starId).setSelected(false);
                }

                for (int starId : STAR_USER_NOTE_IDS) {
                    getView().findViewById(starId).setSelected(false);
                }

                for (int i = 0; i < userVote; i++) {
                    getView().findViewById(STAR_USER_NOTE_IDS[i]).setSelected(true);
                }

                for (int i = 0; i < mProgram.getUserGrade(); i++) {
                    getView().findViewById(STAR_USER_IDS[i]).setSelected(true);
                }
            }
        }
    }

    /**
     * Public switch for whether this page is on screen: becoming visible starts indexing, loads
     * recommendations and tries the view stat, while hiding reopens the stat gate and ends
     * indexing.
     */
    public void setFragmentVisible(boolean fragmentVisible) {
        mIsFragmentVisible = fragmentVisible;

        // Before the program loads, indexing and recommendations do nothing; proceedWithProgram
        // calls this again once data exists.
        if (fragmentVisible) {
            startIndexing();
            loadTaboola();

            sendStat();
        } else {
            // Opening the gate here lets the next time the page becomes visible count as a new
            // view.
            mCanSendStat = true;
            stopIndexing();
        }
    }

    /**
     * Sends a share-menu stat with the location and shows the dimmed background, whose click
     * collapses the menu.
     */
    @Override
    public void onMenuExpanded() {
        if (getView() != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("location", "program");
            StatsManager.handleStat(getActivity(), 24, params);
            getView().findViewById(R.id.share_background).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMenuCollapsed() {
        if (getView() != null) {
            getView().findViewById(R.id.share_background).setVisibility(View.GONE);
        }
    }

    /**
     * Handles the read and share buttons, the background behind the share menu, the broadcast
     * expand control, the rating stars and the recommendation logo; nothing reacts until the
     * program has loaded.
     */
    @Override
    public void onClick(View v) {
        // The checks cover every branch, so clicks before loading are ignored.
        if (getView() != null && mProgram != null) {
            final int id = v.getId();
            if (id == R.id.read_fab) {
                closeShare();

                handleRead();
            } else if (id == R.id.share_fab) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("program", mProgram);
                paramsMap.put("is_share_button", true);
                StatsManager.handleStat(getActivity(), 9006, paramsMap);

                // Reset to 0 before the chooser activity starts.
                CommonsBase.sStoppedActivitiesCounter = 0;

                sendShareStat();
                closeShare();
                startActivity(Intent.createChooser(UtilsBase.buildSimpleShareIntent(mProgram.getTitle(),
                        mProgram.getUrl()), getString(R.string.share_other_text)));
            } else if (id == R.id.share_background) {
                closeShare();
            } else if (id == R.id.broadcast_expand) {
                // Selected means expanded: a selected control hides the second list, then flips to
                // unselected.
                getView().findViewById(R.id.broadcast_list_2).setVisibility(v.isSelected() ? View.GONE : View.VISIBLE);
                v.setSelected(!v.isSelected());
            } else if (id == R.id.star_huge_1 || id == R.id.star_huge_2 ||
                    id == R.id.star_huge_3 || id == R.id.star_huge_4 ||
                    id == R.id.star_huge_1_tablet || id == R.id.star_huge_2_tablet ||
                    id == R.id.star_huge_3_tablet || id == R.id.star_huge_4_tablet) {

                // A stored vote for this program blocks any new vote; only a successful server
                // response writes one.
                SharedPreferences preferences = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.user_vote",
                        Context.MODE_PRIVATE);
                // Stars are redrawn before sending, so the grade shows at once even if the request
                // later fails.
                if (!preferences.contains(String.valueOf(mProgramId))) {

                    // Both phone and tablet arrays hold four ids, so this length fits either.
                    for (int i = 0; i < STAR_USER_NOTE_IDS.length; i++) {

                        if (CommonsBase.sIsTabletVersion) {
                            getView().findViewById(STAR_USER_NOTE_IDS_TABLET[i]).setSelected(false);
                        } else {
                            getView().findViewById(STAR_USER_NOTE_IDS[i]).setSelected(false);
                        }
                    }

                    int grade = 0;

                    // Phone ids are matched here; on tablets this loop runs only for a phone id.
                    // Clicking the third phone star selects stars 1 to 3 and gives grade 3.
                    if (!CommonsBase.sIsTabletVersion || (v.getId() == R.id.star_huge_1 || v.getId() == R.id.star_huge_2 ||
                            v.getId() == R.id.star_huge_3 || v.getId() == R.id.star_huge_4)) {
                        for (int i = 0; i < STAR_USER_NOTE_IDS.length; i++) {

                            if (CommonsBase.sIsTabletVersion) {
                                getView().findViewById(STAR_USER_NOTE_IDS_TABLET[i]).setSelected(true);
                            } else {
                                getView().findViewById(STAR_USER_NOTE_IDS[i]).setSelected(true);
                            }

                            // The clicked star is selected before the break, so it is included in
                            // the selection.
                            if (v.getId() == STAR_USER_NOTE_IDS[i]) {
                                grade = i + 1;
                                break;
                            }
                        }
                    }

                    // Same selection and grade for the tablet ids; only one of the two loops can
                    // match the clicked id.
                    if (CommonsBase.sIsTabletVersion) {
                        if (v.getId() == R.id.star_huge_1_tablet || v.getId() == R.id.star_huge_2_tablet ||
                                v.getId() == R.id.star_huge_3_tablet || v.getId() == R.id.star_huge_4_tablet) {
                            for (int i = 0; i < STAR_USER_NOTE_IDS_TABLET.length; i++) {

                                getView().findViewById(STAR_USER_NOTE_IDS_TABLET[i]).setSelected(true);

                                if (v.getId() == STAR_USER_NOTE_IDS_TABLET[i]) {
                                    grade = i + 1;
                                    break;
                                }
                            }
                        }
                    }

                    // Without a device id no request or message is sent, though the stars stay
                    // selected.
                    if (!TextUtils.isEmpty(CommonsBase.sIdfa)) {
                        // One request at a time, and only with a network; otherwise a message
                        // tells which of the two cases applies.
                        if (!mIsVoting && UtilsBase.isNetworkAvailable(getActivity())) {

                            if (getActivity() != null) {
                                Map<String, Object> params = mProgram.getStatMap(getActivity());
                                params.put("program_vote", String.valueOf(grade));
                                StatsManager.handleStat(getActivity(), 11007, params);
                            }

                            // Copied into a final local so the callback can store the grade that
                            // was sent.
                            final int finalGrade = grade;
                            // Set before enqueue and cleared in both callbacks, so the guard lasts
                            // exactly one round trip.
                            mIsVoting = true;
                            Map<String, String> postParams = new HashMap<String, String>();
                            postParams.put("grade", String.valueOf(grade));
                            postParams.put("uid", CommonsBase.sIdfa);
                            BroadcastRestClient.getBroadcast().vote(mProgramId, postParams).enqueue(new Callback<Object>() {
                                @Override
                                public void onFailure(Call<Object> call, Throwable t) {
                                    // The flag is cleared even when the view is gone, so a later
                                    // click can retry.
                                    mIsVoting = false;
                                    if (t != null) {
                                        showSnackMessage(t.toString());
                                    }
                                }

                                @Override
                                public void onResponse(Call<Object> call, Response<Object> response) {
                                    // The vote is stored only while the view and activity exist;
                                    // later star clicks then get the already-voted message.
                                    mIsVoting = false;
                                    if (getView() != null && getActivity() != null) {
                                        getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.user_vote", Context.MODE_PRIVATE).
                                                edit().putInt(String.valueOf(mProgramId), finalGrade).commit();
                                        showSnackMessage(getString(R.string.program_vote_thank_you));
                                    }
                                }
                            });
                        } else {
                            if (mIsVoting) {
                                showSnackMessage(getString(R.string.program_vote_in_progress));
                            } else {
                                showSnackMessage(getString(R.string.program_vote_no_network));
                            }
                        }
                    }
                } else {
                    showSnackMessage(getString(R.string.program_vote_voted));
                }
            } else if (id == R.id.taboola_logo) {
                TaboolaApi.getInstance().handleAttributionClick(getActivity());
            }
        }

    }

    /**
     * Fetches recommendations once per fragment instance when the page is visible, online, not
     * premium, allowed by configuration and consent, and the program has a URI; later calls only
     * re-render the stored items.
     */
    private void loadTaboola() {
        if (mProgram != null && !UtilsBase.isPremium() && !TextUtils.isEmpty(mProgram.getUri()) &&
                mIsFragmentVisible && getView() != null && UtilsBase.isNetworkAvailable(getActivity()) &&
                CommonsBase.sConfiguration.isTaboolaEnable() &&
                AdsUtils.canShowAdsBasedOnConsent()) {

            // Set before the request, so a second call during a slow fetch renders nothing instead
            // of sending again.
            if (!mTaboolaWasCalled) {
                mTaboolaWasCalled = true;

                // Height is width / 1.7, so a 240 px thumbnail asks for 141 px; the placement name
                // must match the one read back in onRecommendationsFetched.
                TBPlacementRequest placementRequest = new TBPlacementRequest("Below Article App Feed Thumbnails X", TaboolaUtils.getDetailItemsRequested())
                    .setThumbnailSize(mTaboolaImageWidth, (int) (mTaboolaImageWidth / 1.7f))
                    .setTargetType("mix");

                // Recommendations are requested for the program's URL, while the guard above
                // checks its URI.
                TBRecommendationsRequest request = new TBRecommendationsRequest(mProgram.getUrl(), "text");

                request.addPlacementRequest(placementRequest);

                TaboolaApi.getInstance().fetchRecommendations(request, this);
                getView().findViewById(R.id.taboola_logo).setOnClickListener(this);
            } else {
                // Reuses the items from the first successful fetch, for example after a rotation.
                proceedWithTaboolaRecommendationsSuccess();
            }
        }
    }

    /**
     * Reports the failure to the application handler when it is an Exception and logs an ad error
     * stat; nothing is shown or retried, and mTaboolaWasCalled stays set.
     */
    @Override
    public void onRecommendationsFailed(Throwable throwable) {
        if (getActivity() != null) {
            if (getActivity().getApplication() instanceof LeFenbelixApplicationInterface &&
                    throwable instanceof Exception) {
                ((LeFenbelixApplicationInterface) getActivity().getApplication()).handleException(
                        (Exception) throwable);
            }

            Map<String, Object> params = new HashMap<>();
            params.put("ad_provider", "Taboola");
            params.put("placement_id", "Horoscope");
            params.put("ad_error_code", throwable.toString());

            StatsManager.handleStat(getActivity(), 6, params);
        }
    }

    /**
     * Keeps only the items for the placement requested in loadTaboola, then renders them.
     */
    @Override
    public void onRecommendationsFetched(TBRecommendationsResponse tbRecommendationsResponse) {
        // Kept in a field so later loadTaboola calls can re-render without a new fetch.
        mTaboolaItems = TaboolaUtils.getTaboolaItems(tbRecommendationsResponse,
                "Below Article App Feed Thumbnails X");
        proceedWithTaboolaRecommendationsSuccess();
    }

    /**
     * Shows the bottom block only when there is at least one item; an empty or missing list leaves
     * it as it was.
     */
    private void proceedWithTaboolaRecommendationsSuccess() {
        if (getView() != null && mTaboolaItems != null && mTaboolaItems.size() > 0) {
            getView().findViewById(R.id.bottom_ad).setVisibility(View.VISIBLE);
            TaboolaUtils.proceedWithTaboolaItems(getActivity(), getView().findViewById(R.id.bottom_ad),
                    TaboolaUtils.getDetailsColumnsIds(), mTaboolaItems);
        }
    }

    /**
     * The Action is rebuilt from the program on each call, so start and end describe the same
     * object as long as the program does not change.
     */
    private void startIndexing() {
        Action action = getAction();

        if (action != null) {
            FirebaseUserActions.getInstance(getContext()).start(action);
        }
    }

    /**
     * Ends the action started by startIndexing; nothing happens when no titled program exists.
     */
    private void stopIndexing() {
        Action action = getAction();

        if (action != null) {
            FirebaseUserActions.getInstance(getContext()).end(action);
        }
    }

    /**
     * Builds a view action from the title with HTML stripped and a URL ending in the program id,
     * or null when the program is missing or untitled.
     */
    private Action getAction() {
        if (mProgram != null && !TextUtils.isEmpty(mProgram.getTitle())) {
            return new Action.Builder(Action.Builder.VIEW_ACTION)
                    .setObject(Html.fromHtml(mProgram.getTitle()).toString(), "http://tvguide.example/program/" + mProgramId)
                    .build();
        } else {
            return null;
        }
    }

    public Program getArticle() {
        return mProgram;
    }

    /**
     * Sends one view stat per gate opening, only for a visible page with a titled program; the
     * gate is closed before sending so repeated calls do nothing.
     */
    public void sendStat() {
        if (mIsFragmentVisible && mProgram != null && !TextUtils.isEmpty(mProgram.getTitle()) &&
                getActivity() != null && mCanSendStat) {
            // Cleared first so the calls from onStart, proceedWithProgram and setFragmentVisible
            // together send a single stat.
            mCanSendStat = false;
            StatsManager.handleStat(getActivity(), 11002, mProgram.getStatMap(getActivity()));
        }
    }

    /**
     * Not gated by visibility or mCanSendStat, so every share click sends one.
     */
    private void sendShareStat() {
        if (mProgram != null && getActivity() != null) {
            StatsManager.handleStat(getActivity(), 11011, mProgram.getStatMap(getActivity()));
        }
    }

    /**
     * Single entry point used by the scroll listener, layout listeners and the delayed task after
     * rendering.
     */
    private void refreshLandscapeLeftView() {
        setLandscapeLeftView();
    }

    /**
     * On tablets moves the left author block down to follow the top of the right column and slides
     * the left title image in from the left as that top scrolls past, both from the current scroll
     * offset.
     */
    private void setLandscapeLeftView() {
        if (CommonsBase.sIsTabletVersion && mScrollView != null && mAuthorPartLeft != null) {
            int scrolledY = mScrollView.getScrollY();
            // Sums the right column's Y, its top padding and the Y of two ancestors, minus the
            // toolbar height, to get its top in scroll content coordinates.
            int rightViewPosition = (int) ((mRightTabletLayout.getY() + mRightTabletLayout.getPaddingTop() +
                    ((View) mRightTabletLayout.getParent()).getY() +
                    ((View) mRightTabletLayout.getParent().getParent()).getY())) -
                    getResources().getDimensionPixelSize(R.dimen.toolbar_default_height);

            // Positive while the right column's top is still below the toolbar and shrinking as
            // the user scrolls down.
            int differenceToAuthorPosition = rightViewPosition - scrolledY;
            int startViewOriginalPosition = (int) ((View)mAuthorPartLeft.getParent()).getY();
            // Converts mAuthorPosition into the author block's parent coordinates; the block never
            // sits above that point.
            int defaultMargin = mAuthorPosition - startViewOriginalPosition;

            // While the right column's top is lower than mAuthorPosition the block follows it down
            // by the extra distance; for 700 against 400 it moves 300 px lower.
            if (differenceToAuthorPosition > mAuthorPosition) {
                defaultMargin += differenceToAuthorPosition - mAuthorPosition;
            }

            mAuthorPartLeft.setY(defaultMargin);

            // A ratio of 1 moves the image pixel for pixel with the scroll.
            float ratio = 1;

            // Scroll distance left after the right column's top reaches the toolbar; when it is
            // shorter than the column width, the ratio grows so the image still slides fully in.
            int backSpace = mScrollView.getChildAt(0).getHeight() - mScreenHeight - rightViewPosition;
            // For a 400 px column and 200 px left the ratio is 2, so each scrolled pixel moves the
            // image two.
            if (backSpace > 0 && backSpace < mLandscapeWidth) {
                ratio = (float) mLandscapeWidth/(float) backSpace;
            }

            // The image starts one column width to the left; for width 400, ratio 1 and a
            // difference of -200 it sits at -200.
            int marginImageX = -mLandscapeWidth - (int)(ratio * differenceToAuthorPosition);

            // Clamped at 0 so the image stops flush with the column edge; a difference of -500
            // would otherwise give +100.
            if (marginImageX > 0) {
                marginImageX = 0;
            }

            mImageTitleLeft.setX(marginImageX);
        }
    }
}

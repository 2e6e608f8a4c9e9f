/*
 * Tracks analytics for a Pleiads feed: one display stat and pixel per brick or media, one open
 * stat per feed, accumulated on-screen time per brick and per nested media, and a timing stat per
 * brick that has any time. startMeasureTime is called with the holders currently bound and opens
 * or closes a visibility interval for each brick and media from the vertical center of its view.
 * stopMeasureBrick and stopMeasureTime close every interval still open. Brick and PleiadsMedia
 * objects hold the shared state: visible flag, start time, accumulated watching time and tracked
 * flags. logGATiming reads only accumulated time, so intervals still open are left out unless
 * stopMeasureTime runs first.
 */
package fr.fenbelix.pleiads.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import fr.fenbelix.pleiads.R;
import fr.fenbelix.pleiads.data.adapters.BricksAdapter;
import fr.fenbelix.pleiads.data.model.Brick;
import fr.fenbelix.pleiads.data.model.Pleiads;
import fr.fenbelix.pleiads.data.model.PleiadsMedia;
import fr.fenbelix.pleiads.ui.activities.PleiadsActivity;
import fr.fentefen.lefigarov3.data.BaseDownloadService;
import fr.fentefen.lefigarov3.data.stats.StatsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utils for stats and timings.
 */
public class StatsUtils {

    /**
     * Send G analytics timing.
     *
     * @param aContext
     *            the a context
     * @param aPleiads
     *            the a pleiads
     */
    public static void logGATiming(final Context aContext, final Pleiads aPleiads) {

        // A null feed or brick list sends nothing. A brick is reported only when its accumulated
        // time is positive, so a brick that was never seen on screen produces no timing stat.
        if (aPleiads != null && aPleiads.getBricks() != null) {
            for (final Brick lBrick : aPleiads.getBricks()) {
                if (lBrick != null && lBrick.getWatchingTime() > 0) {
                    final Map<String, Object> lParams = new HashMap<>();
                    lParams.put("block_type", lBrick.getType().getType());
                    lParams.put("content_id", String.valueOf(lBrick.getId()));
                    lParams.put("time_spent", lBrick.getWatchingTime());
                    // brick_number is the display order that sendPixelTracker assigned when the
                    // brick was first shown.
                    lParams.put("brick_number", lBrick.getBrickNumber());

                    // Code 12003 is used here for per-brick timing, one stat per brick.
                    StatsManager.handleStat(aContext, 12003, lParams);
                }
            }
        }

    }

    /**
     * Log pixel tracker.
     *
     * @param aContext
     *            the a context
     * @param aPleiads
     *            the a pleiads
     * @param aBrick
     *            the a brick
     */
    public static void sendPixelTracker(final Context aContext, final Pleiads aPleiads, final Brick aBrick) {

        // wasPixelTracked makes this run at most once per brick, because the flag is set at the
        // end. aPleiads must be non-null whenever aBrick is.
        if (aBrick != null && !aBrick.isWasPixelTracked()) {
            if (!TextUtils.isEmpty(aBrick.getPixelTracker())) {
                BaseDownloadService.makePixelTracking(aContext, aBrick.getPixelTracker());
            }

            // The counter is increased before it is read, so bricks are numbered from 1 in the
            // order they are first shown, not in list order. For example, the third distinct brick
            // displayed gets 3 whatever its index.
            aPleiads.increaseSumOfBricksDisplayed();
            aBrick.setBrickNumber(aPleiads.getSumOfBricksDisplayed());

            final Map<String, Object> lParams = new HashMap<>();
            lParams.put("block_type", aBrick.getType().getType());
            lParams.put("content_id", String.valueOf(aBrick.getId()));
            lParams.put("brick_number", aPleiads.getSumOfBricksDisplayed());
            // sum_of_bricks is the feed's total brick count, while brick_number is this brick's
            // display rank.
            lParams.put("sum_of_bricks", aPleiads.getTotalNumberOfBricks());

            StatsManager.handleStat(aContext, 12002, lParams);

            // The flag is set even when the brick has no pixel URL, so the 12002 stat is still
            // sent only once.
            aBrick.setWasPixelTracked(true);
        }

    }

    /**
     * Send stat.
     *
     * @param aActivity
     *            the a activity
     * @param aPleiads
     *            the a pleiads
     */
    public static void sendStat(final Activity aActivity, final Pleiads aPleiads) {

        // A null feed sends neither the pixel nor the 12001 stat.
        if (aPleiads != null) {

            if (!TextUtils.isEmpty(aPleiads.getPixelTracker())) {
                BaseDownloadService.makePixelTracking(aActivity, aPleiads.getPixelTracker());
            }

            final Map<String, Object> lParams = new HashMap<>();
            lParams.put("id", String.valueOf(aPleiads.getId()));
            lParams.put("name", aPleiads.getTitle());
            // The source is nativeAd when the caller is a PleiadsActivity and swipe for any other
            // activity.
            lParams.put("source", aActivity instanceof PleiadsActivity ? "nativeAd" : "swipe");

            StatsManager.handleStat(aActivity, 12001, lParams);
        }
    }

    /**
     * Start to measure time.
     *
     * @param aTotalCalculatedHeight
     *            the total calculated height
     * @param aPleiads
     *            the a pleiads
     * @param aActiveHolders
     *            the active holders list
     */
    public static void startMeasureTime(final int aTotalCalculatedHeight, final Pleiads aPleiads, final List<BricksAdapter.ViewHolder> aActiveHolders) {

        // aActiveHolders must be non-null whenever aPleiads is, because it is iterated without a
        // check.
        if (aPleiads != null) {

            // One timestamp is shared by every brick and media in this pass, so intervals opened
            // and closed together line up exactly.
            long lActualTime = System.currentTimeMillis();

            for (BricksAdapter.ViewHolder lViewHolder : aActiveHolders) {

                if (lViewHolder.getBrick() != null) {

                    int[] lAbsolutePosition = new int[2];

                    lViewHolder.itemView.getLocationOnScreen(lAbsolutePosition);

                    // The visibility test uses the vertical center of the item on screen, not its
                    // edges.
                    int lFinalY = lAbsolutePosition[1] + (lViewHolder.itemView.getHeight() / 2);

                    // The clamps map the center into the range 0 to aTotalCalculatedHeight. The
                    // strict test below then treats both bounds as off-screen.
                    if (lFinalY < 0) {
                        lFinalY = 0;
                    }

                    if (lFinalY > aTotalCalculatedHeight) {
                        lFinalY = aTotalCalculatedHeight;
                    }

                    // Worked example with height 1000: a center at -50 becomes 0 and is hidden; a
                    // center at 500 is visible; a center at 1200 becomes 1000 and is hidden. A
                    // center at exactly 0 also counts as hidden.
                    if (lFinalY > 0 && lFinalY < aTotalCalculatedHeight) {
                        // An interval starts only on the change from hidden to visible, so calling
                        // this on every scroll does not reset the start time of a brick that stays
                        // visible.
                        if (!lViewHolder.getBrick().isVisible()) {

                            lViewHolder.getBrick().setStartWatchingTime(lActualTime);
                            lViewHolder.getBrick().setVisible(true);
                        }
                    } else {
                        if (lViewHolder.getBrick().isVisible()) {

                            // Closing an interval adds the elapsed time to the total. For example,
                            // a previous total of 2000, a start of 1000 and a current time of 4000
                            // give 2000 + 3000 = 5000 ms.
                            lViewHolder.getBrick().setWatchingTime(lViewHolder.getBrick().getWatchingTime() + (lActualTime - lViewHolder.getBrick().getStartWatchingTime()));
                            lViewHolder.getBrick().setVisible(false);
                        }
                    }

                    /************ ITERATION FOR NESTED ITEMS **********/

                    if (lViewHolder.getBrick().getMedias() != null && lViewHolder.getBrick().getMedias().size() > 0) {
                        // The switch tracks nested media only for the types listed. Other brick
                        // types get brick-level time only.
                        switch (lViewHolder.getBrick().getType()) {
                            case VIDEO:
                            case IMAGE:
                            case PANORAMA:

                                // For single-media types the first media follows the brick's own
                                // visibility, not a position of its own.
                                if (lViewHolder.getBrick().getMedias().get(0) != null) {

                                    if (lViewHolder.getBrick().isVisible()) {

                                        if (!lViewHolder.getBrick().getMedias().get(0).isVisible()) {

                                            lViewHolder.getBrick().getMedias().get(0).setStartWatchingTime(lActualTime);
                                            lViewHolder.getBrick().getMedias().get(0).setVisible(true);
                                        }
                                    }
                                    else {
                                        if (lViewHolder.getBrick().getMedias().get(0).isVisible()) {

                                            lViewHolder.getBrick().getMedias().get(0).setWatchingTime(lViewHolder.getBrick().getMedias().get(0).getWatchingTime() + (lActualTime - lViewHolder.getBrick().getMedias().get(0).getStartWatchingTime()));
                                            lViewHolder.getBrick().getMedias().get(0).setVisible(false);
                                        }
                                    }
                                }

                                break;
                            case DECISION_TREE:
                            case GRID:

                                // In grid-like bricks each media is tracked from the screen
                                // position of the child view at the same index inside R.id.items.
                                for (int lCounter = 0; lCounter < lViewHolder.getBrick().getMedias().size(); lCounter++) {

                                    // protect the index on list
                                    if (lCounter >= BricksAdapter.GRID_IDS.length) {
                                        // Media past the length of GRID_IDS are never measured.
                                        break;
                                    }

                                    if (lViewHolder.getBrick().getMedias().get(lCounter) != null) {

                                        // The child index inside R.id.items is assumed to match
                                        // the media index. A missing child skips that media.
                                        View lMedia = ((ViewGroup) lViewHolder.itemView.findViewById(R.id.items)).getChildAt(lCounter);
                                        if (lMedia != null) {

                                            lAbsolutePosition = new int[2];
                                            lMedia.getLocationOnScreen(lAbsolutePosition);

                                            lFinalY = lAbsolutePosition[1] + (lMedia.getHeight() / 2);

                                            if (lFinalY < 0) {
                                                lFinalY = 0;
                                            }

                                            if (lFinalY > aTotalCalculatedHeight) {
                                                lFinalY = aTotalCalculatedHeight;
                                            }

                                            if (lFinalY > 0 && lFinalY < aTotalCalculatedHeight) {

                                                if (!lViewHolder.getBrick().getMedias().get(lCounter).isVisible()) {

                                                    lViewHolder.getBrick().getMedias().get(lCounter).setStartWatchingTime(lActualTime);
                                                    lViewHolder.getBrick().getMedias().get(lCounter).setVisible(true);
                                                }
                                            } else {

                                                if (lViewHolder.getBrick().getMedias().get(lCounter).isVisible()) {

                                                    lViewHolder.getBrick().getMedias().get(lCounter).setWatchingTime(lViewHolder.getBrick().getMedias().get(lCounter).getWatchingTime() + (lActualTime - lViewHolder.getBrick().getMedias().get(lCounter).getStartWatchingTime()));
                                                    lViewHolder.getBrick().getMedias().get(lCounter).setVisible(false);
                                                }
                                            }
                                        }
                                    }
                                }

                                break;
                            case FLIP:
                            case CUBE:
                            case DIAPORAMA_ICONS:
                            case CARROUSEL:

                                // In paged bricks only the active nested item is opened or closed
                                // here, following the brick's visibility. Other items keep
                                // whatever state they had. The size check keeps the active index
                                // inside the list.
                                if (lViewHolder.getBrick().getMedias().size() > lViewHolder.getBrick().getActiveNestedItem()) {
                                    if (lViewHolder.getBrick().getMedias().get(lViewHolder.getBrick().getActiveNestedItem()) != null) {

                                        if (lViewHolder.getBrick().isVisible()) {

                                            if (!lViewHolder.getBrick().getMedias().get(lViewHolder.getBrick().getActiveNestedItem()).isVisible()) {

                                                lViewHolder.getBrick().getMedias().get(lViewHolder.getBrick().getActiveNestedItem()).setStartWatchingTime(lActualTime);
                                                lViewHolder.getBrick().getMedias().get(lViewHolder.getBrick().getActiveNestedItem()).setVisible(true);
                                            }
                                        }
                                        else {
                                            if (lViewHolder.getBrick().getMedias().get(lViewHolder.getBrick().getActiveNestedItem()).isVisible()) {

                                                lViewHolder.getBrick().getMedias().get(lViewHolder.getBrick().getActiveNestedItem()).setWatchingTime(lViewHolder.getBrick().getMedias().get(lViewHolder.getBrick().getActiveNestedItem()).getWatchingTime() + (lActualTime - lViewHolder.getBrick().getMedias().get(lViewHolder.getBrick().getActiveNestedItem()).getStartWatchingTime()));
                                                lViewHolder.getBrick().getMedias().get(lViewHolder.getBrick().getActiveNestedItem()).setVisible(false);
                                            }
                                        }
                                    }
                                }

                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stop to measure brick.
     *
     * @param aBrick
     *            the a brick
     */
    public static void stopMeasureBrick(Brick aBrick) {

        // The brick and all its media are closed with one shared timestamp. A null brick is
        // ignored.
        if (aBrick != null) {

            long lActualTime = System.currentTimeMillis();

            // Only an open interval is added to the total, so calling this twice adds nothing the
            // second time.
            if (aBrick.isVisible()) {
                aBrick.setWatchingTime(aBrick.getWatchingTime() + (lActualTime - aBrick.getStartWatchingTime()));
                aBrick.setVisible(false);
            }
            if (aBrick.getMedias() != null) {

                for (PleiadsMedia lPleiadsMedia : aBrick.getMedias()) {
                    // Every visible media is closed here, whatever the brick type, including grid
                    // items that were tracked by their own position.
                    if (lPleiadsMedia.isVisible()) {

                        lPleiadsMedia.setWatchingTime(lPleiadsMedia.getWatchingTime() + (lActualTime - lPleiadsMedia.getStartWatchingTime()));
                        lPleiadsMedia.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Stop to measure time.
     *
     * @param aPleiads
     *            the a pleiads
     */
    public static void stopMeasureTime(Pleiads aPleiads) {

        // Closes the open intervals of every brick in the feed. This should run before logGATiming
        // so that time still on screen is counted.
        if (aPleiads != null && aPleiads.getBricks() != null) {

            for (Brick lBrick : aPleiads.getBricks()) {

                stopMeasureBrick(lBrick);
            }
        }
    }

    /**
     * Send pixel tracker.
     *
     * @param aContext the a context
     * @param aPleiadsMedia the a pleiads media
     */
    public static void sendPixelTracker(Context aContext, PleiadsMedia aPleiadsMedia) {

        // Each media gets its pixel at most once. The flag is set even when the URL is empty, so
        // later calls do nothing.
        if (aPleiadsMedia != null && !aPleiadsMedia.isWasPixelTracked()) {
            if (!TextUtils.isEmpty(aPleiadsMedia.getPixelTracker())) {
                BaseDownloadService.makePixelTracking(aContext, aPleiadsMedia.getPixelTracker());
            }

            aPleiadsMedia.setWasPixelTracked(true);
        }
    }
}

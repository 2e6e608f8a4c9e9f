/*
 * Static helpers that bind Pleiads brick data (backgrounds, text styles, sizes, buttons, calls to
 * action, media and the header) onto Android views, plus a scroll pass that reacts to where each
 * brick sits on screen. calculateViews is that pass: for each view holder with a brick it measures
 * the vertical centre on screen and clamps it to the fragment height. It uses that centre to move
 * parallax focus points, start or stop videos, send pixel trackers and start view-time
 * measurement, then runs handleTextAnimation over the fragment's text map. handleButton combines
 * handleBrickSize, handleText, handleCTA and handleBackground, and loadHeader reuses handleText
 * and handleCTA for the header bar.
 */
package fr.fenbelix.pleiads.utils;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import fr.fenbelix.pleiads.R;
import fr.fenbelix.pleiads.data.adapters.BricksAdapter;
import fr.fenbelix.pleiads.data.model.Background;
import fr.fenbelix.pleiads.data.model.Brick;
import fr.fenbelix.pleiads.data.model.Button;
import fr.fenbelix.pleiads.data.model.CTA;
import fr.fenbelix.pleiads.data.model.Height;
import fr.fenbelix.pleiads.data.model.PleiadsMedia;
import fr.fenbelix.pleiads.data.model.Text;
import fr.fenbelix.pleiads.ui.fragments.PleiadsFragment;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.views.FocusPointImageView;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewUtils {

    /**
     * Delay in milliseconds between two revealed characters of the typing animation, so 50 gives
     * about 20 characters per second.
     */
    private static final int TYPE_DELAY = 50;

    /**
     * Scroll pass over every holder returned by the fragment. Visibility always means the centre
     * lies strictly between 0 and the fragment height. A centre clamped to exactly 0 or to the
     * height counts as off screen.
     */
    public static void calculateViews(PleiadsFragment pleiadsFragment) {
        // One counter shared by the grid video loop and the grid pixel-tracker loop; each loop
        // resets it.
        int i;

        for (BricksAdapter.ViewHolder holder : pleiadsFragment.getViewHolders()) {
            if (holder.getBrick() != null) {
                final int[] location = new int[2];
                holder.itemView.getLocationOnScreen(location);
                // Centre of the item on screen. Example: a top at -100 and a height of 300 give
                // 50, which counts as visible although most of the item is above the screen.
                int y = location[1] + holder.itemView.getHeight() / 2;
                if (y < 0) {
                    y = 0;
                }
                if (y > pleiadsFragment.getHeight()) {
                    y = pleiadsFragment.getHeight();
                }
                // change focus point for parallax background
                if (holder.getBrick().getBackground() != null && holder.getBrick().getBackground().isParallax()) {
                    // Focus y is the clamped centre divided by the fragment height, so it stays
                    // between 0 and 1. Example: a centre at 400 in an 800-tall fragment gives 0.5,
                    // and the focus moves toward the top as the brick scrolls up.
                    final FocusPointImageView background = holder.itemView.findViewById(R.id.view_background).findViewById(R.id.image);
                    background.setFocusPoint(0.5f, (float) y / pleiadsFragment.getHeight());
                }
                // play / pause video
                if (holder.getBrick().getMedias() != null && (holder.getBrick().getType() == Brick.TYPE.VIDEO || holder.getBrick().getType() == Brick.TYPE.GRID)) {
                    // The enclosing test admits only VIDEO and GRID, so this branch handles GRID
                    // bricks.
                    if (holder.getBrick().getType() != Brick.TYPE.VIDEO) {
                        // Media are paired with GRID_IDS by index, so media beyond the number of
                        // grid slots are ignored.
                        for (i = 0; i < holder.getBrick().getMedias().size() && i < BricksAdapter.GRID_IDS.length; i++) {
                            // Only video media with an inflated slot view are handled; image cells
                            // and missing slots are skipped.
                            if (holder.getBrick().getMedias().get(i) != null && holder.getBrick().getMedias().get(i).getType() == PleiadsMedia.TYPE.VIDEO && holder.itemView.findViewById(BricksAdapter.GRID_IDS[i]) != null) {
                                final VideoView video = holder.itemView.findViewById(BricksAdapter.GRID_IDS[i]).findViewById(R.id.video_view);
                                final int[] locationV = new int[2];
                                video.getLocationOnScreen(locationV);
                                // Each grid cell is judged by its own centre, not the brick's, so
                                // cells of one grid can play and stop independently.
                                int yV = locationV[1] + video.getHeight() / 2;
                                if (yV < 0) {
                                    yV = 0;
                                }
                                if (yV > pleiadsFragment.getHeight()) {
                                    yV = pleiadsFragment.getHeight();
                                }
                                // Plays only when autoplay is set and the video is not already
                                // playing. When the cell is off screen, a playing video is stopped
                                // whatever its autoplay flag.
                                if (yV > 0 && yV < pleiadsFragment.getHeight()) {
                                    if (!video.isPlaying() && holder.getBrick().getMedias().get(i).isAutoPlay()) {
                                        VideoUtils.playVideo(pleiadsFragment.getActivity(), pleiadsFragment.getPleiads(), holder.getBrick().getType().getType(), pleiadsFragment.getVideos(), video, holder.getBrick().getMedias().get(i));
                                    }
                                } else {
                                    if (video.isPlaying()) {
                                        VideoUtils.handleStopVideo(video);
                                    }
                                }
                            }
                        }
                    } else {
                        // A VIDEO brick uses only its first media and the brick's own centre y
                        // computed above.
                        if (holder.getBrick().getMedias().get(0) != null) {
                            final VideoView video = holder.itemView.findViewById(R.id.video_view);
                            if (y > 0 && y < pleiadsFragment.getHeight()) {
                                if (!video.isPlaying() && holder.getBrick().getMedias().get(0).isAutoPlay()) {
                                    VideoUtils.playVideo(pleiadsFragment.getActivity(), pleiadsFragment.getPleiads(), holder.getBrick().getType().getType(), pleiadsFragment.getVideos(), video, holder.getBrick().getMedias().get(0));
                                }
                            } else {
                                if (video.isPlaying()) {
                                    VideoUtils.handleStopVideo(video);
                                }
                            }
                        }
                    }
                }
                // send pixel tracker
                if (y > 0 && y < pleiadsFragment.getHeight()) {
                    if (!holder.getBrick().isWasPixelTracked()) {
                        StatsUtils.sendPixelTracker(pleiadsFragment.getActivity(), pleiadsFragment.getPleiads(), holder.getBrick());
                        // GRID and DECISION_TREE bricks also track each child item separately.
                        // Child trackers are only attempted on passes where the brick itself still
                        // reports untracked.
                        if (holder.getBrick().getMedias() != null && (holder.getBrick().getType() == Brick.TYPE.GRID || holder.getBrick().getType() == Brick.TYPE.DECISION_TREE)) {
                            // Bounded by the media count, the GRID_IDS length and the number of
                            // children in R.id.items, so whichever is smallest decides how many
                            // items are checked.
                            for (i = 0; i < holder.getBrick().getMedias().size() && i < BricksAdapter.GRID_IDS.length && i < ((ViewGroup) holder.itemView.findViewById(R.id.items)).getChildCount(); i++) {
                                if (holder.getBrick().getMedias().get(i) != null && !holder.getBrick().getMedias().get(i).isWasPixelTracked()) {
                                    // Child i of R.id.items is paired with media i purely by
                                    // position.
                                    final View child = ((ViewGroup) holder.itemView.findViewById(R.id.items)).getChildAt(i);
                                    final int[] locationP = new int[2];
                                    child.getLocationOnScreen(locationP);
                                    int yP = locationP[1] + child.getHeight() / 2;
                                    if (yP < 0) {
                                        yP = 0;
                                    }
                                    if (yP > pleiadsFragment.getHeight()) {
                                        yP = pleiadsFragment.getHeight();
                                    }
                                    if (yP > 0 && yP < pleiadsFragment.getHeight()) {
                                        StatsUtils.sendPixelTracker(pleiadsFragment.getActivity(), holder.getBrick().getMedias().get(i));
                                    }
                                }
                            }
                        } else {
                            // Other brick types track only the media at the active nested index,
                            // after checking that the index is below the media count.
                            if (holder.getBrick().getMedias() != null && holder.getBrick().getMedias().size() > holder.getBrick().getActiveNestedItem() && holder.getBrick().getMedias().get(holder.getBrick().getActiveNestedItem()) != null && !holder.getBrick().getMedias().get(holder.getBrick().getActiveNestedItem()).isWasPixelTracked()) {
                                StatsUtils.sendPixelTracker(pleiadsFragment.getActivity(), holder.getBrick().getMedias().get(holder.getBrick().getActiveNestedItem()));
                            }
                        }
                    }
                }
                // start measuring viewing time
                StatsUtils.startMeasureTime(pleiadsFragment.getHeight(), pleiadsFragment.getPleiads(), pleiadsFragment.getViewHolders());
            }
        }
        // handle text animation
        handleTextAnimation(pleiadsFragment);
    }

    /**
     * Sets up three layers under parent: a colour fill, a border and an image. Each layer is shown
     * when its data is present and hidden otherwise. A null background leaves all three as they
     * were. An unparsable colour is swallowed. Because visibility is set before parsing, a bad
     * fill colour leaves the layer visible with its previous colour.
     */
    public static void handleBackground(PleiadsFragment pleiadsFragment, ViewGroup parent, Background background, boolean cropFullWidth) {
        if (background != null) {
            if (!TextUtils.isEmpty(background.getColor())) {
                try {
                    parent.findViewById(R.id.background).setVisibility(View.VISIBLE);
                    parent.findViewById(R.id.background).setBackgroundColor(Color.parseColor(background.getColor()));
                } catch (Exception e) {
                }
            } else {
                parent.findViewById(R.id.background).setVisibility(View.GONE);
            }
            if (background.getBorder() != null && !TextUtils.isEmpty(background.getBorder().getColor()) && background.getBorder().getWidth() > 0) {
                try {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setShape(GradientDrawable.RECTANGLE);
                    // The stroke width is rounded to whole pixels, so 1.5 becomes 2. A transparent
                    // fill keeps only the outline over the layers below.
                    shape.setStroke(Math.round(background.getBorder().getWidth()), Color.parseColor(background.getBorder().getColor()));
                    shape.setColor(Color.TRANSPARENT);
                    parent.findViewById(R.id.border).setVisibility(View.VISIBLE);
                    parent.findViewById(R.id.border).setBackgroundDrawable(shape);
                } catch (Exception e) {
                }
            } else {
                parent.findViewById(R.id.border).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(background.getImage())) {
                parent.findViewById(R.id.image).setVisibility(View.VISIBLE);
                final FocusPointImageView image = parent.findViewById(R.id.image);
                // The image is requested at the screen width when cropFullWidth is set, otherwise
                // at the fragment width. The height is passed as 0.
                UtilsBase.setImage(image, UtilsBase.buildImageUrl(background.getImage(), cropFullWidth ? UtilsBase.getScreenWidth(pleiadsFragment.getActivity()) : pleiadsFragment.getWidth(), 0, false, false), false);
                if (background.getFocusPoint() != null) {
                    image.setFocusPoint(background.getFocusPoint().getX(), background.getFocusPoint().getY());
                }

            } else {
                parent.findViewById(R.id.image).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies colour, size, line spacing, alignment and typeface, falling back to grey, 16, no
     * extra spacing, centre and the default typeface. Every property is reset, so a view styled
     * earlier does not keep old values. A null text changes nothing, and an unparsable colour
     * keeps the current one.
     */
    public static void handleBaseTextOption(PleiadsFragment pleiadsFragment, TextView textView, Text text) {
        if (text != null) {
            if (!TextUtils.isEmpty(text.getColor())) {
                try {
                    textView.setTextColor(Color.parseColor(text.getColor()));
                } catch (Exception e) {
                }
            } else {
                textView.setTextColor(pleiadsFragment.getResources().getColor(R.color.pleiads_color_grey));
            }
            if (text.getSize() > 0) {
                textView.setTextSize(text.getSize());
            } else {
                textView.setTextSize(16);
            }
            if (text.getLineSpacing() != 0) {
                // The extra spacing is added in pixels with a multiplier of 1, so the default font
                // line height is kept.
                textView.setLineSpacing(text.getLineSpacing(), 1);
            } else {
                textView.setLineSpacing(0, 1);
            }
            // The cast requires the TextView's parent to use FrameLayout params, or a
            // ClassCastException is thrown.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            if (!TextUtils.isEmpty(text.getAlignment())) {
                final int alignment = UtilsBase.getAlignment(text.getAlignment());
                // Alignment sets both the text gravity inside the view and the view's own gravity
                // in its parent.
                textView.setGravity(alignment);
                layoutParams.gravity = alignment;
            } else {
                textView.setGravity(Gravity.CENTER);
                layoutParams.gravity = Gravity.CENTER;
            }
            if (text.getFont(textView.getContext()) != null) {
                textView.setTypeface(text.getFont(textView.getContext()));
            } else {
                textView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Resets the view to wrap content with no minimum height, then applies the Height rule. Ratio
     * types set an explicit height for any brick. MIN_HEIGHT sets the view's minimum height only
     * for a null brick or a brick that is not a BUTTON or TEXT. BUTTON and TEXT bricks instead put
     * a minimum height on align_layout and pin the background to it.
     */
    public static void handleBrickSize(PleiadsFragment pleiadsFragment, View view, Height height, Brick brick) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        view.setMinimumHeight(0);
        if (brick != null && (brick.getType() == Brick.TYPE.BUTTON || brick.getType() == Brick.TYPE.TEXT)) {
            view.findViewById(R.id.align_layout).setMinimumHeight(0);
        }
        if (height != null) {
            // A value of 0 or less sends ratio types to the else branch, leaving wrap content.
            // Types other than the three cases below also keep wrap content.
            if (height.getValue() > 0 && (height.getType() == Height.TYPE.RATIO_WIDTH || height.getType() == Height.TYPE.RATIO_HEIGHT || brick == null || (brick.getType() != Brick.TYPE.BUTTON && brick.getType() != Brick.TYPE.TEXT))) {
                switch (height.getType()) {
                    case RATIO_HEIGHT:
                        // Example: a 1600-pixel fragment and a value of 0.25 give 400. The cast
                        // truncates fractions.
                        layoutParams.height = (int) ((float) pleiadsFragment.getHeight() * height.getValue());
                        break;
                    case RATIO_WIDTH:
                        // Margins come off the width first. Example: a width of 1080, margins of
                        // 20 and 20 and a value of 0.5 give 1040 × 0.5 = 520.
                        layoutParams.height = (int) ((float) (pleiadsFragment.getWidth() - layoutParams.leftMargin - layoutParams.rightMargin) * height.getValue());
                        break;
                    case MIN_HEIGHT:
                        view.setMinimumHeight(UtilsBase.dpToPx(pleiadsFragment.getActivity(), height.getValue()));
                        break;
                }
            } else {
                if (brick != null && (brick.getType() == Brick.TYPE.BUTTON || brick.getType() == Brick.TYPE.TEXT)) {
                    if (height.getType() == Height.TYPE.MIN_HEIGHT) {
                        view.findViewById(R.id.align_layout).setMinimumHeight(UtilsBase.dpToPx(pleiadsFragment.getActivity(), height.getValue()));
                    }
                    RelativeLayout.LayoutParams layoutBackgroundParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.view_background).getLayoutParams();
                    // WRAP_CONTENT and MIN_HEIGHT pin the background to align_layout. Any other
                    // type passes 0, which leaves the four rules without an anchor.
                    final int align = height.getType() == Height.TYPE.WRAP_CONTENT || height.getType() == Height.TYPE.MIN_HEIGHT ? R.id.align_layout : 0;
                    layoutBackgroundParams.addRule(RelativeLayout.ALIGN_LEFT, align);
                    layoutBackgroundParams.addRule(RelativeLayout.ALIGN_RIGHT, align);
                    layoutBackgroundParams.addRule(RelativeLayout.ALIGN_TOP, align);
                    layoutBackgroundParams.addRule(RelativeLayout.ALIGN_BOTTOM, align);
                }
            }
        }
    }

    /**
     * Passes a null brick so the button height applies to text_layout itself; MIN_HEIGHT therefore
     * sets that view's minimum height. Does nothing when the brick has no button.
     */
    public static void handleButton(PleiadsFragment pleiadsFragment, Brick brick, View view) {
        if (brick.getButton() != null) {
            handleBrickSize(pleiadsFragment, view.findViewById(R.id.text_layout), brick.getButton().getHeight(), null);
            final View textLayout = view.findViewById(R.id.text_layout);
            // WRAP sizes the button to its text; any other width type makes it fill its parent.
            textLayout.getLayoutParams().width = brick.getButton().getWidth() == Button.WIDTH_TYPE.WRAP ? FrameLayout.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            final FrameLayout.LayoutParams paramsButton = (FrameLayout.LayoutParams) view.findViewById(R.id.button).getLayoutParams();
            paramsButton.gravity = UtilsBase.getAlignment(brick.getButton().getAlignment());
            handleText(pleiadsFragment, view.findViewById(R.id.text), brick.getButton().getText());
            handleCTA(pleiadsFragment, view.findViewById(R.id.clickable_button), brick.getButton().getCta());
            // Passes false for cropFullWidth, so a background image is requested at the fragment
            // width.
            handleBackground(pleiadsFragment, view.findViewById(R.id.button), brick.getButton().getBackground(), false);
        }
    }

    /**
     * Shows the clickable view and binds navigation when the CTA is present and valid, otherwise
     * hides it. Each click first logs a stat with the link type and URL, then acts on the CTA
     * type. Types other than those in the switch only log the stat.
     */
    public static void handleCTA(final PleiadsFragment pleiadsFragment, final View clickable, final CTA cta) {
        if (cta != null && cta.isValid()) {
            clickable.setVisibility(View.VISIBLE);
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("link_type", cta.getStatType());
                    params.put("link_value", cta.getUrl());
                    StatsManager.handleStat(view.getContext(), 12004, params);

                    // For INTERNAL, the URL holds a brick id. Unparsable text leaves id at -1, so
                    // no brick matches and no scroll happens. Example: "42" scrolls to the first
                    // brick whose id is 42. Its list index is used as the recycler position.
                    int index = -1;
                    switch (cta.getType()) {
                        case INTERNAL:
                            long id = -1;
                            try {
                                id = Long.parseLong(cta.getUrl());
                            } catch (Exception e) {
                            }
                            if (id >= 0 && pleiadsFragment.getPleiads() != null && pleiadsFragment.getPleiads().getBricks() != null) {
                                for (int i = 0; i < pleiadsFragment.getPleiads().getBricks().size(); i++) {
                                    if (pleiadsFragment.getPleiads().getBricks().get(i).getId() == id) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                            if (index >= 0) {
                                pleiadsFragment.getRecyclerView().smoothScrollToPosition(index);
                            }
                            break;
                        case DEEPLINK:
                        case URL:
                            // DEEPLINK and URL both open an ACTION_VIEW intent. When no activity
                            // can handle it, the error is swallowed and nothing happens.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cta.getUrl()));
                            try {
                                pleiadsFragment.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                            }
                            break;
                    }
                }
            });
        } else {
            clickable.setVisibility(View.GONE);
        }
    }

    /**
     * Marks only the child at selected as selected. An out-of-range index such as -1 deselects all
     * of them.
     */
    public static void handleDots(ViewGroup parent, int selected) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setSelected(i == selected);
        }
    }

    /**
     * Grid cells request half the given width. Example: 1081 × 0.5 = 540.5, truncated to 540. The
     * view found under media_layout must be a FocusPointImageView, or the casts fail.
     */
    public static void handleImageMedia(int width, View view, PleiadsMedia media, boolean isGrid) {
        view.findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
        final ImageView image = view.findViewById(R.id.media_layout).findViewById(R.id.image);

        UtilsBase.setImage((FocusPointImageView) image, UtilsBase.buildImageUrl(media.getUrl(), isGrid ? (int) (width * 0.5) : width, 0, false, false), false);

        if (media.getFocusPoint() != null) {
            ((FocusPointImageView) image).setFocusPoint(media.getFocusPoint().getX(), media.getFocusPoint().getY());
        }
    }

    /**
     * Each child must contain an icon_selected view. Only the child at selected shows it.
     */
    public static void handleSelectedIcon(ViewGroup parent, int selected) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).findViewById(R.id.icon_selected).setVisibility(i == selected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Renders the text as HTML; empty text clears the view. The tag is set to "Animation" for any
     * animation type and cleared otherwise, so a rebound view does not keep a stale tag. A null
     * text changes nothing.
     */
    public static void handleText(PleiadsFragment pleiadsFragment, TextView textView, Text text) {
        if (text != null) {
            handleBaseTextOption(pleiadsFragment, textView, text);
            if (!TextUtils.isEmpty(text.getText())) {
                textView.setText(Html.fromHtml(text.getText()));
            } else {
                textView.setText("");
            }
            if (text.getAnimation() != Text.ANIMATION.NO_ANIMATION) {
                textView.setTag("Animation");
            } else {
                textView.setTag(null);
            }
        }
    }

    /**
     * Hides a text only once it is entirely off screen. It replays the animation when the text's
     * centre comes back into view, so a text that starts VISIBLE animates only after it has left
     * the screen once.
     */
    private static void handleTextAnimation(PleiadsFragment pleiadsFragment) {
        Iterator<TextView> it = pleiadsFragment.getTexts().keySet().iterator();
        while (it.hasNext()) {
            final TextView textView = it.next();
            final String text = pleiadsFragment.getTexts().get(textView).getText();
            final int[] locationI = new int[2];
            textView.getLocationOnScreen(locationI);
            int y = locationI[1] + textView.getHeight() / 2;
            if (y < 0) {
                y = 0;
            }
            if (y > pleiadsFragment.getHeight()) {
                y = pleiadsFragment.getHeight();
            }
            if (y <= 0 || y >= pleiadsFragment.getHeight()) {
                // Example: a fragment 800 tall and a text 100 tall. A top at 850 or at -150 hides
                // the text. A top at -60 gives a centre clamped to 0, so the text is off screen by
                // centre but stays visible because part of it still shows.
                if (locationI[1] > pleiadsFragment.getHeight() || locationI[1] < (-textView.getHeight())) {
                    textView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (textView.getVisibility() == View.INVISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                    if (pleiadsFragment.getTexts().get(textView).getAnimation() != Text.ANIMATION.TYPE_ON) {
                        // Non-typing animations load the animator resource for the type, which
                        // must be an AnimatorSet, and run it on the text.
                        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(pleiadsFragment.getActivity(), pleiadsFragment.getTexts().get(textView).getAnimation().getAnimation());
                        set.setTarget(textView);
                        set.start();
                    } else {
                        // Typing effect: the text is cleared, then every TYPE_DELAY one more
                        // character is shown. Handler() binds to the calling thread's looper.
                        final Handler handler = new Handler();
                        // A one-element array lets the anonymous Runnable update a counter it can
                        // only capture as final.
                        final int[] position = {0};
                        textView.setText("");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If the text has been hidden again, the loop stops and posts
                                // nothing further.
                                if (textView.getVisibility() == View.VISIBLE) {
                                    position[0] = position[0] + 1;
                                    Spannable span = new SpannableString(Html.fromHtml(text));
                                    // The full text is always set and only its tail is made
                                    // transparent, so line wrapping stays fixed while it types.
                                    // Example with 3 characters: after 50 ms one shows, after 100
                                    // ms two, and after 150 ms all three, and posting stops.
                                    span.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), Math.min(position[0], span.length()), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    textView.setText(span);

                                    if (position[0] < span.length()) {
                                        handler.postDelayed(this, TYPE_DELAY);
                                    }
                                }
                            }
                        }, TYPE_DELAY);
                    }
                }
            }
        }
    }

    /**
     * Builds the header bar only when both the Pleiads data and the fragment view exist. It tints
     * the back and mute icons, sets the mute icon's visibility, then applies the header
     * background, then the logo or the text, and finally the CTA.
     */
    public static void loadHeader(PleiadsFragment pleiadsFragment) {
        if (pleiadsFragment.getPleiads() != null && pleiadsFragment.getView() != null) {

            Drawable backDrawable = pleiadsFragment.getResources().getDrawable(R.drawable.pleiads_back);
            Drawable muteActiveDrawable = pleiadsFragment.getResources().getDrawable(R.drawable.pleiads_volume_mute);
            Drawable muteInactiveDrawable = pleiadsFragment.getResources().getDrawable(R.drawable.pleiads_volume_up);
            if (pleiadsFragment.getPleiads().getHeader() != null && !TextUtils.isEmpty(pleiadsFragment.getPleiads().getHeader().getColorIcons())) {
                try {
                    final int color = Color.parseColor(pleiadsFragment.getPleiads().getHeader().getColorIcons());
                    // mutate() keeps the tint on these drawables, because drawables loaded from
                    // one resource share state and would otherwise pass the tint to other users. A
                    // bad colour leaves the icons untinted.
                    backDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    muteActiveDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    muteInactiveDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                }
            }

            StateListDrawable muteStates = new StateListDrawable();
            // The selected state shows the mute drawable. The first matching state wins, so the
            // catch-all empty state must be added last.
            muteStates.addState(new int[]{android.R.attr.state_selected}, muteActiveDrawable);
            muteStates.addState(new int[]{}, muteInactiveDrawable);

            ((ImageView) pleiadsFragment.getView().findViewById(R.id.back)).setImageDrawable(backDrawable);
            ((ImageView) pleiadsFragment.getView().findViewById(R.id.mute)).setImageDrawable(muteStates);
            pleiadsFragment.getView().findViewById(R.id.mute).setVisibility(pleiadsFragment.getPleiads().isThereNeedForMuteIcon() ? View.VISIBLE : View.GONE);

            // Repeats the view check from the outer test. It only adds the header null check.
            if (pleiadsFragment.getPleiads().getHeader() != null && pleiadsFragment.getView() != null) {
                if (!TextUtils.isEmpty(pleiadsFragment.getPleiads().getHeader().getColorBackground())) {
                    try {
                        pleiadsFragment.getView().findViewById(R.id.header).setBackgroundColor(Color.parseColor(pleiadsFragment.getPleiads().getHeader().getColorBackground()));
                    } catch (Exception e) {
                    }
                }
                // A logo takes precedence; the header text is bound only when there is no logo.
                // This method does not hide either view.
                if (!TextUtils.isEmpty(pleiadsFragment.getPleiads().getHeader().getLogo())) {
                    UtilsBase.setImage((ImageView) pleiadsFragment.getView().findViewById(R.id.logo), UtilsBase.buildImageUrl(pleiadsFragment.getPleiads().getHeader().getLogo(), 0, 0, false, false), false);
                } else {
                    if (pleiadsFragment.getPleiads().getHeader().getText() != null) {
                        handleText(pleiadsFragment, (TextView) pleiadsFragment.getView().findViewById(R.id.main_text), pleiadsFragment.getPleiads().getHeader().getText());
                    }
                }
                // Runs whether or not a logo or text was set. A missing or invalid CTA hides
                // main_clickable.
                handleCTA(pleiadsFragment, pleiadsFragment.getView().findViewById(R.id.main_clickable), pleiadsFragment.getPleiads().getHeader().getCta());
            }
        }
    }
}

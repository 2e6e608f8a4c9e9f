/*
 * Renders the fragment's list of bricks as RecyclerView rows, one row per brick. getItemViewType
 * maps each brick's type to a card constant, and onCreateViewHolder uses that constant to pick a
 * layout and do setup that only has to happen once per holder. onBindViewHolder then fills the
 * shared parts of the row and the type-specific content, and it wires listeners that change the
 * brick (active nested item, watching times, form answers) or the fragment's brick list
 * (decision-tree inserts, removal after a form is sent). Attach and detach keep the fragment's
 * holder list and animated-text map in step with what is on screen, and call
 * ViewUtils.calculateViews after each change. All shared state lives in the fragment and its
 * bricks, and the adapter keeps only the fragment reference.
 */
package fr.fenbelix.pleiads.data.adapters;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.gjiazhe.panoramaimageview.PanoramaImageView;
import com.google.gson.Gson;

import fr.fenbelix.pleiads.R;
import fr.fenbelix.pleiads.communication.PleiadsRestClient;
import fr.fenbelix.pleiads.data.model.Brick;
import fr.fenbelix.pleiads.data.model.Option;
import fr.fenbelix.pleiads.data.model.PleiadsMedia;
import fr.fenbelix.pleiads.data.model.Pool;
import fr.fenbelix.pleiads.data.model.ServerAnswers;
import fr.fenbelix.pleiads.ui.fragments.PleiadsFragment;
import fr.fenbelix.pleiads.ui.transform.CubeOutTransformer;
import fr.fenbelix.pleiads.ui.transform.DrawerTransformer;
import fr.fenbelix.pleiads.utils.StatsUtils;
import fr.fenbelix.pleiads.utils.VideoUtils;
import fr.fenbelix.pleiads.utils.ViewUtils;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no data of its own: getItemCount, getItemViewType and onBindViewHolder all read the same
 * pleiadFragment.getPleiads().getBricks() list, so any change to that list must be followed by a
 * notify call for positions to stay consistent.
 */
public class BricksAdapter extends RecyclerView.Adapter<BricksAdapter.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; each id must stay distinct, and any id not matched falls back to the text
     * layout and text binding.
     */
    private static final int CARD_TYPE_TEXT = 1;
    private static final int CARD_TYPE_BUTTON = 2;
    private static final int CARD_TYPE_IMAGE = 3;
    private static final int CARD_TYPE_CARROUSEL = 4;
    private static final int CARD_TYPE_VIDEO = 5;
    private static final int CARD_TYPE_GRID = 6;
    private static final int CARD_TYPE_PANORAMA = 9;
    private static final int CARD_TYPE_FLIP = 10;
    private static final int CARD_TYPE_CUBE = 11;
    private static final int CARD_TYPE_DIAPORAMA_ICONS = 12;
    private static final int CARD_TYPE_POOL = 13;
    private static final int CARD_TYPE_MAGIC_BALL = 14;
    private static final int CARD_TYPE_DECISION_TREE = 15;

    /**
     * Multiplier for the cube pager's starting page: a cube with N medias starts at page N * 5,
     * and that page maps back to media 0 through the modulo in onPageSelected.
     */
    public static final int CUBE_MAX_LOOP = 5;

    /**
     * Ids of the two cells of a grid card; the grid loops use its length, so a grid shows at most
     * two medias even when the brick holds more.
     */
    public static final int[] GRID_IDS = new int[]{R.id.grid_1, R.id.grid_2};
    /**
     * Front and back faces of a flip card, in media order: media 0 goes on card_front and media 1
     * on card_back, and a flip brick needs at least this many medias to be bound.
     */
    private static final int[] FLIP_IDS = new int[]{R.id.card_front, R.id.card_back};

    /**
     * Source of every brick, size and shared collection this adapter uses, and the target of the
     * holders and texts registered on attach.
     */
    private PleiadsFragment pleiadFragment;

    /**
     * The fragment must already be usable when the adapter starts asking for items, because
     * getItemCount and every bind read its pleiads object.
     */
    public BricksAdapter(PleiadsFragment pleiadFragment) {
        this.pleiadFragment = pleiadFragment;
    }

    /**
     * Inflates the layout for one view type and does the setup that is kept across rebinds: pager
     * adapters and transformers, video scale and release settings, and the gyroscope link.
     * onBindViewHolder later only feeds data into this structure, for example by calling setData
     * on the pager adapter created here.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case CARD_TYPE_BUTTON:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_button, parent, false);
                break;
            case CARD_TYPE_IMAGE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_image, parent, false);
                break;
            // The carrousel pager gets an empty CarrouselAdapter now, with false as its second
            // argument; its medias are supplied at bind time through setData.
            case CARD_TYPE_CARROUSEL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_carrousel, parent, false);
                ((ViewPager) v.findViewById(R.id.pager)).setAdapter(new CarrouselAdapter(pleiadFragment.getActivity(),false));
                ((ViewPager) v.findViewById(R.id.pager)).setPageTransformer(true, new DrawerTransformer());
                break;
            // Same structure as the carrousel, but with true as the adapter's second argument and
            // the cube transformer; bind starts this pager at a page past zero.
            case CARD_TYPE_CUBE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_cube, parent, false);
                ((ViewPager) v.findViewById(R.id.pager)).setAdapter(new CarrouselAdapter(pleiadFragment.getContext(),true));
                ((ViewPager) v.findViewById(R.id.pager)).setPageTransformer(true, new CubeOutTransformer());
                break;
            // Release on detach is turned off so the player is not released when the row scrolls
            // off screen and is later reused.
            case CARD_TYPE_VIDEO:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_video, parent, false);
                ((VideoView) v.findViewById(R.id.video_view)).setReleaseOnDetachFromWindow(false);
                ((VideoView) v.findViewById(R.id.video_view)).setScaleType(ScaleType.CENTER_CROP);
                // Registered with the fragment once at creation, so the fragment's video list
                // holds this player for as long as the holder exists, whichever brick it shows.
                pleiadFragment.getVideos().add(((VideoView) v.findViewById(R.id.video_view)));
                break;
            // Both grid cells hold a video view that gets the same settings as the single video
            // card; the fragment registration for grid cells happens at bind time, per cell, only
            // when the cell shows a video.
            case CARD_TYPE_GRID:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_grid, parent, false);
                for (int i = 0; i < GRID_IDS.length; i++) {
                    ((VideoView) v.findViewById(GRID_IDS[i]).findViewById(R.id.video_view)).setReleaseOnDetachFromWindow(false);
                    ((VideoView) v.findViewById(GRID_IDS[i]).findViewById(R.id.video_view)).setScaleType(ScaleType.CENTER_CROP);
                }
                break;
            // The panorama image is tied to the fragment's gyroscope observer once here, so
            // rebinding only has to load a new image.
            case CARD_TYPE_PANORAMA:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_panorama, parent, false);
                PanoramaImageView panoramaImageView = v.findViewById(R.id.media_layout).findViewById(R.id.image);
                panoramaImageView.setGyroscopeObserver(pleiadFragment.getGyroscopeObserver());
                break;
            case CARD_TYPE_FLIP:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_flip, parent, false);
                break;
            case CARD_TYPE_DIAPORAMA_ICONS:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_diaporama_icons, parent, false);
                break;
            case CARD_TYPE_POOL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_pool, parent, false);
                break;
            case CARD_TYPE_MAGIC_BALL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_magic_ball, parent, false);
                break;
            case CARD_TYPE_DECISION_TREE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_decision_tree, parent, false);
                break;
            // CARD_TYPE_TEXT and any unknown id end up here, matching the default branch in
            // onBindViewHolder.
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pleiads_view_text, parent, false);
                break;
        }
        return new ViewHolder(v);
    }

    /**
     * Runs the same three shared handlers for every row, then a type-specific branch, then fixes
     * the top margin. Holders are reused, so each branch either rebuilds its dynamic children from
     * scratch or hides media_layout when the brick has nothing to show; otherwise content from an
     * earlier brick would remain visible.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final View view = holder.itemView;

        // Taken again from the brick list rather than from the holder, so it matches the layout
        // chosen at creation as long as the list has not changed since.
        int type = getItemViewType(position);
        final Brick brick = pleiadFragment.getPleiads().getBricks().get(position);
        // Stored so that onViewAttachedToWindow and onViewDetachedFromWindow can reach the brick
        // without knowing its position.
        holder.setBrick(brick);

        // Size, background and call-to-action are applied through the same view ids for every
        // type; each layout is expected to provide main_view, view_background and clickable, or
        // the handlers receive whatever findViewById returns.
        ViewUtils.handleBrickSize(pleiadFragment, view.findViewById(R.id.main_view), brick.getHeight(), brick);
        ViewUtils.handleBackground(pleiadFragment, view.findViewById(R.id.view_background), brick.getBackground(), false);
        ViewUtils.handleCTA(pleiadFragment, view.findViewById(R.id.clickable), brick.getCta());

        switch (type) {
            case CARD_TYPE_BUTTON:
                ViewUtils.handleButton(pleiadFragment, brick, view);
                break;
            case CARD_TYPE_CARROUSEL:
            case CARD_TYPE_CUBE:
                // An empty or missing media list hides the whole media area instead of showing an
                // empty pager.
                if (brick.getMedias() != null && brick.getMedias().size() > 0) {
                    view.findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
                    // Dots are rebuilt on every bind, one ImageView per media, because the holder
                    // may still hold the dots of a brick with a different media count.
                    final ViewGroup dotsLayout = (ViewGroup) view.findViewById(R.id.dots_layout);
                    dotsLayout.removeAllViews();
                    for (int i = 0; i < brick.getMedias().size(); i++) {
                        ImageView imageDots = new ImageView(pleiadFragment.getActivity());
                        imageDots.setImageResource(R.drawable.pleiads_sel_dot);
                        dotsLayout.addView(imageDots);
                    }
                    // The adapter created in onCreateViewHolder is reused and only given new data,
                    // along with the fragment width.
                    ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
                    CarrouselAdapter carrouselAdapter = (CarrouselAdapter) viewPager.getAdapter();
                    carrouselAdapter.setData(pleiadFragment.getWidth(), brick.getMedias());

                    // Old listeners are cleared first, because each one captures the brick and
                    // views of an earlier bind and would otherwise keep changing that brick's
                    // state when this pager moves.
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Page indexes can run past the media count (the cube starts at count
                            // * 5), so the modulo maps a page back to a media: with 3 medias, page
                            // 16 gives media 1.
                            int posFix = position % brick.getMedias().size();
                            ViewUtils.handleDots(dotsLayout, posFix);
                            ViewUtils.handleCTA(pleiadFragment, view.findViewById(R.id.clickable_media), brick.getMedias().get(posFix).getCta());
                            // Watching time is only counted while the brick is visible: the
                            // outgoing media gets now minus its start time added to its total, and
                            // the incoming one starts its clock now. For example, a media started
                            // at 1000 ms and left at 4000 ms gains 3000 ms.
                            if (brick.isVisible()) {
                                long time = System.currentTimeMillis();
                                brick.getMedias().get(brick.getActiveNestedItem()).setWatchingTime(brick.getMedias().get(brick.getActiveNestedItem()).getWatchingTime() + (time - brick.getMedias().get(brick.getActiveNestedItem()).getStartWatchingTime()));
                                brick.getMedias().get(brick.getActiveNestedItem()).setVisible(false);
                                brick.getMedias().get(posFix).setStartWatchingTime(time);
                                brick.getMedias().get(posFix).setVisible(true);
                            }
                            // Set after the time accounting above, which still needs the previous
                            // active index to know which media to close.
                            brick.setActiveNestedItem(posFix);
                            // The pixel tracker is sent the first time a media becomes the
                            // selected page, as long as its tracked flag is still false; the flag
                            // itself is only read here.
                            if (!brick.getMedias().get(posFix).isWasPixelTracked()) {
                                StatsUtils.sendPixelTracker(getPleiadFragment().getActivity(), brick.getMedias().get(posFix));
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

                    // With 4 medias a cube starts on page 20 and a carrousel on page 0; both pages
                    // map to media 0, which matches the active item, CTA and dot set just below.
                    viewPager.setCurrentItem(type == CARD_TYPE_CUBE ? (brick.getMedias().size() * CUBE_MAX_LOOP) : 0);
                    // Reset on every bind so the watching-time code in the listener closes out
                    // media 0 first, whatever index the brick held before.
                    brick.setActiveNestedItem(0);
                    ViewUtils.handleCTA(pleiadFragment, view.findViewById(R.id.clickable_media), brick.getMedias().get(0).getCta());
                    ViewUtils.handleDots(dotsLayout, 0);
                } else {
                    view.findViewById(R.id.media_layout).setVisibility(View.GONE);
                }
                break;
            case CARD_TYPE_IMAGE:
                // The first media must exist and carry a URL; otherwise the media area is hidden
                // rather than bound to an empty image.
                if (brick.getMedias() != null && brick.getMedias().size() > 0 && brick.getMedias().get(0) != null && !TextUtils.isEmpty(brick.getMedias().get(0).getUrl())) {
                    ViewUtils.handleImageMedia(pleiadFragment.getWidth(), view.findViewById(R.id.media_layout), brick.getMedias().get(0), false);
                    ViewUtils.handleCTA(pleiadFragment, view.findViewById(R.id.clickable_media), brick.getMedias().get(0).getCta());
                } else {
                    view.findViewById(R.id.media_layout).setVisibility(View.GONE);
                }
                break;
            case CARD_TYPE_PANORAMA:
                if (brick.getMedias() != null && brick.getMedias().size() > 0 && brick.getMedias().get(0) != null && !TextUtils.isEmpty(brick.getMedias().get(0).getUrl())) {
                    view.findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
                    ImageView imageView = ((ImageView) view.findViewById(R.id.media_layout).findViewById(R.id.image));
                    // The image URL is built with 0 as the first size argument and the row's
                    // layout height as the second, so the image request follows the row height set
                    // by handleBrickSize above.
                    UtilsBase.setImage(imageView, UtilsBase.buildImageUrl(brick.getMedias().get(0).getUrl(), 0, view.getLayoutParams().height, false, false), false);
                    ViewUtils.handleCTA(pleiadFragment, view.findViewById(R.id.clickable_media), brick.getMedias().get(0).getCta());
                } else {
                    view.findViewById(R.id.media_layout).setVisibility(View.GONE);
                }
                break;
            case CARD_TYPE_FLIP:
                // Nothing is bound unless there are at least two medias, one per face; with fewer,
                // the faces keep whatever they showed for an earlier brick.
                if (brick.getMedias() != null && brick.getMedias().size() >= FLIP_IDS.length) {
                    for (int i = 0; i < FLIP_IDS.length; i++) {
                        // A face whose media is null or has no URL is skipped, and its alpha is
                        // left unchanged.
                        if (brick.getMedias().get(i) != null && !TextUtils.isEmpty(brick.getMedias().get(i).getUrl())) {
                            view.findViewById(FLIP_IDS[i]).setAlpha(1f);
                            ViewUtils.handleImageMedia(pleiadFragment.getWidth(), view.findViewById(FLIP_IDS[i]), brick.getMedias().get(i), false);
                        }
                    }
                    // Every bind starts on the front face, which matches the front face's CTA
                    // bound below.
                    brick.setActiveNestedItem(0);
                    final View viewBack = view.findViewById(R.id.card_back);
                    final View viewFront = view.findViewById(R.id.card_front);
                    final AnimatorSet setRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(pleiadFragment.getActivity(),
                            R.animator.pleiads_out_animation);
                    final AnimatorSet setLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(pleiadFragment.getActivity(),
                            R.animator.pleiads_in_animation);
                    // The camera distance grows with screen density (density 2 gives 16000), which
                    // keeps the faces from being distorted or clipped by perspective while they
                    // rotate.
                    final float scale = pleiadFragment.getResources().getDisplayMetrics().density * 8000;
                    viewFront.setCameraDistance(scale);
                    viewBack.setCameraDistance(scale);

                    ViewUtils.handleCTA(pleiadFragment, view.findViewById(R.id.clickable_media), brick.getMedias().get(0).getCta());

                    // The click listener is replaced on every bind, and it captures this bind's
                    // animators and views.
                    view.findViewById(R.id.media_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Clicks that arrive while a flip is still animating are ignored, so
                            // one tap means exactly one change of face and the active index always
                            // matches the face in front.
                            if (!setLeftIn.isRunning() && !setRightOut.isRunning()) {
                                if (brick.isVisible()) {
                                    long time = System.currentTimeMillis();
                                    brick.getMedias().get(brick.getActiveNestedItem()).setWatchingTime(brick.getMedias().get(brick.getActiveNestedItem()).getWatchingTime() + (time - brick.getMedias().get(brick.getActiveNestedItem()).getStartWatchingTime()));
                                    brick.getMedias().get(brick.getActiveNestedItem()).setVisible(false);
                                    // (active + 1) % 2 gives the other face: 0 becomes 1 and 1
                                    // becomes 0, which makes it the media whose watching clock
                                    // starts.
                                    brick.getMedias().get((brick.getActiveNestedItem() + 1) % FLIP_IDS.length).setStartWatchingTime(time);
                                    brick.getMedias().get((brick.getActiveNestedItem() + 1) % FLIP_IDS.length).setVisible(true);
                                }
                                // Face 0 showing means the front turns out and the back turns in;
                                // otherwise the roles are swapped. The active index is updated to
                                // the face that is now shown.
                                if (brick.getActiveNestedItem() == 0) {
                                    setRightOut.setTarget(viewFront);
                                    setLeftIn.setTarget(viewBack);
                                    setRightOut.start();
                                    setLeftIn.start();
                                    brick.setActiveNestedItem(1);
                                } else {
                                    setRightOut.setTarget(viewBack);
                                    setLeftIn.setTarget(viewFront);
                                    setRightOut.start();
                                    setLeftIn.start();
                                    brick.setActiveNestedItem(0);
                                }
                                // The CTA is looked up from the clicked view (media_layout) and
                                // set to the media of the face that is now in front.
                                ViewUtils.handleCTA(pleiadFragment, v.findViewById(R.id.clickable_media), brick.getMedias().get(brick.getActiveNestedItem()).getCta());
                            }
                        }
                    });
                }
                break;
            case CARD_TYPE_DIAPORAMA_ICONS:
                // Builds one icon per media that has an icon URL, and shows media 0 in the main
                // area. Medias without an icon get no button.
                if (brick.getMedias() != null && brick.getMedias().size() > 0) {
                    view.findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
                    final ViewGroup iconsLayout = (ViewGroup) view.findViewById(R.id.icons_layout);
                    iconsLayout.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(pleiadFragment.getActivity());
                    for (int i = 0; i < brick.getMedias().size(); i++) {
                        // Icons are inflated without a parent and added at the end of the loop,
                        // after their click listener is attached.
                        if (brick.getMedias().get(i) != null && !TextUtils.isEmpty(brick.getMedias().get(i).getIconUrl())) {
                            View singleIcon = inflater.inflate(R.layout.pleiads_view_single_icon, null);
                            ImageView iconView = ((ImageView) singleIcon.findViewById(R.id.icon));
                            String imageUrl = UtilsBase.buildImageUrl(brick.getMedias().get(i).getIconUrl(), pleiadFragment.getResources().getDimensionPixelSize(R.dimen.pleiads_diapoarama_icon_size), 0, false, false);
                            UtilsBase.setImage(iconView, imageUrl, false);
                            // A final copy of the loop index, so each icon's listener knows which
                            // media it selects.
                            final int finalI1 = i;
                            singleIcon.findViewById(R.id.icon_clickable).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A click on the icon that is already active does nothing, so
                                    // its watching time is not split and the media is not
                                    // reloaded.
                                    if (finalI1 != brick.getActiveNestedItem()) {
                                        if (brick.isVisible()) {
                                            long time = System.currentTimeMillis();
                                            brick.getMedias().get(brick.getActiveNestedItem()).setWatchingTime(brick.getMedias().get(brick.getActiveNestedItem()).getWatchingTime() + (time - brick.getMedias().get(brick.getActiveNestedItem()).getStartWatchingTime()));
                                            brick.getMedias().get(brick.getActiveNestedItem()).setVisible(false);
                                            brick.getMedias().get(finalI1).setStartWatchingTime(time);
                                            brick.getMedias().get(finalI1).setVisible(true);
                                        }
                                        brick.setActiveNestedItem(finalI1);
                                        ViewUtils.handleImageMedia(getPleiadFragment().getWidth(), view.findViewById(R.id.media_layout), brick.getMedias().get(finalI1), false);
                                        ViewUtils.handleCTA(pleiadFragment, view.findViewById(R.id.clickable_media), brick.getMedias().get(finalI1).getCta());
                                        ViewUtils.handleSelectedIcon(iconsLayout, finalI1);
                                        if (!brick.getMedias().get(finalI1).isWasPixelTracked()) {
                                            StatsUtils.sendPixelTracker(getPleiadFragment().getActivity(), brick.getMedias().get(finalI1));
                                        }
                                    }
                                }
                            });
                            iconsLayout.addView(singleIcon);
                        }
                    }
                    // The main area, CTA and selected icon all start at media 0 on every bind,
                    // matching the reset active index.
                    brick.setActiveNestedItem(0);
                    ViewUtils.handleImageMedia(pleiadFragment.getWidth(), view.findViewById(R.id.media_layout), brick.getMedias().get(0), false);
                    ViewUtils.handleCTA(pleiadFragment, view.findViewById(R.id.clickable_media), brick.getMedias().get(0).getCta());
                    ViewUtils.handleSelectedIcon(iconsLayout, 0);
                } else {
                    view.findViewById(R.id.media_layout).setVisibility(View.GONE);
                }
                break;
            case CARD_TYPE_POOL: {
                // The pool card reuses the shared text and button handlers for its heading and its
                // send button, then rebuilds its question views from scratch further down.
                ViewUtils.handleText(pleiadFragment, (TextView) view.findViewById(R.id.text_pool_layout).findViewById(R.id.text), brick.getText());
                ViewUtils.handleButton(pleiadFragment, brick, view.findViewById(R.id.button_layout));
                view.findViewById(R.id.clickable_button).setVisibility(View.VISIBLE);
                view.findViewById(R.id.clickable_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Validation runs over every pool and marks every error before deciding;
                        // it does not stop at the first one, so the user sees all missing fields
                        // at once.
                        if (brick.getPools() != null) {
                            boolean error = false;
                            for (final Pool pool : brick.getPools()) {
                                // Only mandatory pools whose error view was registered during bind
                                // are checked; the error view's parent is what gets shown or
                                // hidden.
                                if (pool.isMandatory() && pool.getErrorView() != null) {
                                    int status = pool.getStatus();
                                    // The status numbers are matched to messages: 0 hides the
                                    // error, 1 shows the type's "not filled" or "not checked"
                                    // message, 2 shows the too-short message with the minimum
                                    // length, and 3 shows the not-an-email message. Any other
                                    // non-zero status shows the error row with an empty message
                                    // but still blocks sending.
                                    if (status == 0) {
                                        ((View) pool.getErrorView().getParent()).setVisibility(View.GONE);
                                    } else {
                                        ((View) pool.getErrorView().getParent()).setVisibility(View.VISIBLE);
                                        String errorString = "";
                                        // For status 1, a pool type outside TEXT, TICKER and
                                        // CHECKBOX leaves the message empty.
                                        if (status == 1) {
                                            switch (pool.getType()) {
                                                case TEXT:
                                                    errorString = getPleiadFragment().getString(R.string.pleiads_error_no_filled);
                                                    break;
                                                case TICKER:
                                                    errorString = getPleiadFragment().getString(R.string.pleiads_error_no_checked_ticker);
                                                    break;
                                                case CHECKBOX:
                                                    errorString = getPleiadFragment().getString(R.string.pleiads_error_no_checked_any_checkbox);
                                                    break;
                                            }
                                        } else if (status == 2) {
                                            // The too-short message needs the answer's size
                                            // settings for its minimum; without them the message
                                            // stays empty, but the error still counts.
                                            if (pool.getAnswer() != null && pool.getAnswer().getSize() != null) {
                                                errorString = getPleiadFragment().getString(R.string.pleiads_error_too_short, pool.getAnswer().getSize().getMinCharacters());
                                            }
                                        } else if (status == 3) {
                                            errorString = getPleiadFragment().getString(R.string.pleiads_error_not_mail);
                                        }
                                        ((TextView) pool.getErrorView()).setText(errorString);
                                        error = true;
                                    }
                                }
                                // Checkbox pools are also checked option by option: a mandatory
                                // option that is not set shows its own error row and blocks
                                // sending.
                                if (pool.getType() == Pool.TYPE.CHECKBOX && pool.getOptions() != null) {
                                    for (final Option option : pool.getOptions()) {
                                        if (option.isMandatory() && option.getErrorView() != null) {
                                            if (option.isDefaultSet()) {
                                                ((View) option.getErrorView().getParent()).setVisibility(View.GONE);
                                            } else {
                                                ((View) option.getErrorView().getParent()).setVisibility(View.VISIBLE);
                                                error = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // Sending happens only when no pool and no option reported an error;
                            // otherwise a single snack asks the user to complete the form.
                            if (error) {
                                getPleiadFragment().showSnack(getPleiadFragment().getString(R.string.pleiads_error_full_form));
                            } else {
                                // A stat with code 12006 is sent, carrying the brick id as
                                // content_id, before the answers go out.
                                Map<String, Object> param = new HashMap<>();
                                param.put("content_id", String.valueOf(brick.getId()));
                                StatsManager.handleStat(v.getContext(), 12006, param);
                                // The payload carries the pleiads id, the brick id and
                                // CommonsBase.sIdfa as the user id, with ids turned into strings.
                                ServerAnswers serverAnswers = new ServerAnswers();
                                serverAnswers.setId(String.valueOf(getPleiadFragment().getPleiads().getId()));
                                serverAnswers.setBrickId(String.valueOf(brick.getId()));
                                serverAnswers.setUserId(CommonsBase.sIdfa);
                                // Only pools with a non-empty server answer are added, keyed by
                                // pool id; unanswered optional pools are left out of the map.
                                if (brick.getPools() != null) {
                                    for (Pool pool : brick.getPools()) {
                                        String answer = pool.getServerAnswer();
                                        if (!TextUtils.isEmpty(answer)) {
                                            serverAnswers.getAnswers().put(pool.getId(), answer);
                                        }
                                    }
                                }
                                // The answers are serialised with Gson and sent as a JSON body
                                // with a UTF-8 charset.
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new Gson()).toJson(serverAnswers));

                                // enqueue runs the call off the main thread, and Retrofit delivers
                                // onResponse and onFailure back on the main thread on Android, so
                                // both can touch views and the brick list.
                                Call<Object> call = PleiadsRestClient.getPool().sentPool(body);
                                call.enqueue(new Callback<Object>() {
                                    @Override
                                    public void onResponse(Call<Object> call, Response<Object> response) {
                                        // An HTTP error keeps the brick in the list and shows the
                                        // status code and message, so the user can send again.
                                        if (!response.isSuccessful()) {
                                            getPleiadFragment().showSnack(response.code() + " " + response.message());
                                            return;
                                        }
                                        // The brick is found again by id, not by the position of
                                        // this bind, because rows may have been inserted or
                                        // removed while the request was running. For example, if a
                                        // decision tree added two bricks above it, the brick has
                                        // moved down two places.
                                        int toRemove = -1;
                                        for (int i = 0; i < getPleiadFragment().getPleiads().getBricks().size(); i++) {
                                            if (getPleiadFragment().getPleiads().getBricks().get(i).getId() == brick.getId()) {
                                                toRemove = i;
                                                break;
                                            }
                                        }

                                        // If the brick is no longer in the list, nothing is
                                        // removed, but a confirmation snack is still shown.
                                        if (toRemove >= 0) {
                                            getPleiadFragment().getPleiads().getBricks().remove(toRemove);
                                            getPleiadFragment().getRecyclerView().getAdapter().notifyItemRemoved(toRemove);
                                        }

                                        // A non-empty custom response text from the pool
                                        // properties takes priority over the default "form sent"
                                        // message.
                                        if (brick.getPoolProperties() != null && !TextUtils.isEmpty(brick.getPoolProperties().getPoolResponse())) {
                                            getPleiadFragment().showSnack(brick.getPoolProperties().getPoolResponse());
                                        } else {
                                            getPleiadFragment().showSnack(getPleiadFragment().getString(R.string.pleiads_form_sent));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Object> call, Throwable t) {
                                        // A network or parsing failure shows the throwable's text
                                        // and leaves the brick in place.
                                        getPleiadFragment().showSnack(t.toString());
                                    }
                                });
                            }
                        }
                    }
                });
                // Question views are rebuilt on every bind; the new views register themselves as
                // error views, replacing any that belonged to an earlier bind.
                final ViewGroup items = (ViewGroup) view.findViewById(R.id.items);
                items.removeAllViews();
                if (brick.getPools() != null) {
                    LayoutInflater inflater = LayoutInflater.from(pleiadFragment.getActivity());
                    for (final Pool pool : brick.getPools()) {
                        // Null pools and pools of type UNDEFINED get no view at all.
                        if (pool != null && pool.getType() != Pool.TYPE.UNDEFINED) {
                            View singleItem = null;
                            switch (pool.getType()) {
                                // Checkbox and ticker pools share one layout with a list of option
                                // rows; they differ only in their drawables and in how a click
                                // changes the options.
                                case CHECKBOX:
                                case TICKER:
                                    singleItem = inflater.inflate(R.layout.pleiads_view_pool_checkbox, null);
                                    final ViewGroup checkboxItems = (ViewGroup) singleItem.findViewById(R.id.checkbox_items);
                                    if (pool.getOptions() != null) {
                                        for (final Option option : pool.getOptions()) {
                                            if (option != null) {
                                                View checkboxItemView = inflater.inflate(R.layout.pleiads_view_pool_checkbox_single, null);
                                                // Shared style settings for option text and error
                                                // text come from the brick's pool properties when
                                                // present.
                                                if (brick.getPoolProperties() != null) {
                                                    ViewUtils.handleBaseTextOption(pleiadFragment, (TextView) checkboxItemView.findViewById(R.id.text), brick.getPoolProperties().getCheckboxAnswer());
                                                    ViewUtils.handleBaseTextOption(pleiadFragment, (TextView) checkboxItemView.findViewById(R.id.error_checkbox), brick.getPoolProperties().getErrorInfo());
                                                }
                                                // Option text is read as HTML, and it becomes
                                                // clickable only when the option also has a URL.
                                                if (!TextUtils.isEmpty(option.getText())) {
                                                    ((TextView) checkboxItemView.findViewById(R.id.text)).setText(Html.fromHtml(option.getText()));
                                                    if (!TextUtils.isEmpty(option.getUrl())) {
                                                        checkboxItemView.findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // The URL is opened with ACTION_VIEW; when no app
                                                                // can handle it, the exception is swallowed and the
                                                                // tap does nothing.
                                                                try {
                                                                    getPleiadFragment().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(option.getUrl())));
                                                                } catch (ActivityNotFoundException e) {
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                                // The icon's selected state starts from the option's
                                                // stored flag, so a rebind shows the choices made
                                                // earlier.
                                                checkboxItemView.findViewById(R.id.icon).setSelected(option.isDefaultSet());
                                                // Checkbox icons toggle on their own, so any number
                                                // of options can be set.
                                                if (pool.getType() == Pool.TYPE.CHECKBOX) {
                                                    Drawable drawableSelected = getPleiadFragment().getResources().getDrawable(R.drawable.pleiads_checkbox_on);
                                                    Drawable drawableUnselected = getPleiadFragment().getResources().getDrawable(R.drawable.pleiads_checkbox_off);
                                                    // An optional colour tints both icon states;
                                                    // Color.parseColor throws IllegalArgumentException
                                                    // for an unreadable string, and the catch then keeps
                                                    // the untinted drawables.
                                                    if (brick.getPoolProperties() != null && !TextUtils.isEmpty(brick.getPoolProperties().getCheckboxColor())) {
                                                        try {
                                                            int colorInt = Color.parseColor(brick.getPoolProperties().getCheckboxColor());
                                                            // mutate() gives each drawable its own state, so the
                                                            // tint does not spread to other users of the same
                                                            // drawable resource.
                                                            drawableSelected = drawableSelected.mutate();
                                                            drawableSelected.setColorFilter(colorInt, android.graphics.PorterDuff.Mode.SRC_IN);
                                                            drawableUnselected = drawableUnselected.mutate();
                                                            drawableUnselected.setColorFilter(colorInt, android.graphics.PorterDuff.Mode.SRC_IN);
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                    // A StateListDrawable uses the first state that
                                                    // matches, and an empty state set matches every
                                                    // state, so the selected entry has to be added
                                                    // before the default one.
                                                    StateListDrawable stateListDrawable = new StateListDrawable();
                                                    stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawableSelected);
                                                    stateListDrawable.addState(new int[]{}, drawableUnselected);
                                                    ((ImageView) checkboxItemView.findViewById(R.id.icon)).setImageDrawable(stateListDrawable);
                                                    // Each tap flips the option's flag and mirrors it on
                                                    // the icon; the flag is what validation and the
                                                    // server answer read later.
                                                    checkboxItemView.findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            option.setDefaultSet(!option.isDefaultSet());
                                                            v.setSelected(option.isDefaultSet());
                                                        }
                                                    });
                                                    // Only mandatory options register an error view,
                                                    // which makes them the only options the submit
                                                    // validation checks.
                                                    if (option.isMandatory()) {
                                                        option.setErrorView(checkboxItemView.findViewById(R.id.error_checkbox));
                                                    }
                                                } else if (pool.getType() == Pool.TYPE.TICKER) {
                                                    Drawable drawableSelected = getPleiadFragment().getResources().getDrawable(R.drawable.pleiads_ticker_on);
                                                    Drawable drawableUnselected = getPleiadFragment().getResources().getDrawable(R.drawable.pleiads_ticker_off);
                                                    if (brick.getPoolProperties() != null && !TextUtils.isEmpty(brick.getPoolProperties().getCheckboxColor())) {
                                                        try {
                                                            int colorInt = Color.parseColor(brick.getPoolProperties().getCheckboxColor());
                                                            drawableSelected = drawableSelected.mutate();
                                                            drawableSelected.setColorFilter(colorInt, android.graphics.PorterDuff.Mode.SRC_IN);
                                                            drawableUnselected = drawableUnselected.mutate();
                                                            drawableUnselected.setColorFilter(colorInt, android.graphics.PorterDuff.Mode.SRC_IN);
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                    StateListDrawable stateListDrawable = new StateListDrawable();
                                                    stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawableSelected);
                                                    stateListDrawable.addState(new int[]{}, drawableUnselected);
                                                    ((ImageView) checkboxItemView.findViewById(R.id.icon)).setImageDrawable(stateListDrawable);
                                                    checkboxItemView.findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // A tap makes this the only chosen option: every
                                                            // option flag is cleared, every icon in this pool's
                                                            // list is unselected, and then the tapped option and
                                                            // its icon are set. Tapping the chosen option again
                                                            // keeps it selected.
                                                            for (Option o : pool.getOptions()) {
                                                                o.setDefaultSet(false);
                                                            }
                                                            for (int i = 0; i < checkboxItems.getChildCount(); i++) {
                                                                checkboxItems.getChildAt(i).findViewById(R.id.icon).setSelected(false);
                                                            }
                                                            option.setDefaultSet(true);
                                                            v.setSelected(true);
                                                        }
                                                    });
                                                }
                                                checkboxItems.addView(checkboxItemView);
                                            }
                                        }
                                    }
                                    break;
                                // Every other pool type gets a single text field.
                                default:
                                    singleItem = inflater.inflate(R.layout.pleiads_view_pool_text, null);
                                    if (brick.getPoolProperties() != null) {
                                        ViewUtils.handleBaseTextOption(pleiadFragment, (TextView) singleItem.findViewById(R.id.answer), brick.getPoolProperties().getEditAnswer());
                                        EditText editText = (EditText) singleItem.findViewById(R.id.answer);
                                        if (!TextUtils.isEmpty(brick.getPoolProperties().getHintColor())) {
                                            try {
                                                editText.setHintTextColor(Color.parseColor(brick.getPoolProperties().getHintColor()));
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        // All settings below, including the text watcher, are
                                        // applied only when the pool has an answer object.
                                        if (pool.getAnswer() != null) {
                                            if (pool.getAnswer().getSize() != null) {
                                                // A positive maximum limits input with a
                                                // LengthFilter; zero or a negative value leaves the
                                                // length unlimited.
                                                if (pool.getAnswer().getSize().getMaxCharacters() > 0) {
                                                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int) pool.getAnswer().getSize().getMaxCharacters())});
                                                }
                                                // Line limits default to one line when they are
                                                // missing or not positive, so a plain field stays
                                                // single-line.
                                                if (pool.getAnswer().getSize().getMinLines() > 0) {
                                                    editText.setMinLines((int) pool.getAnswer().getSize().getMinLines());
                                                } else {
                                                    editText.setMinLines(1);
                                                }
                                                if (pool.getAnswer().getSize().getMaxLines() > 0) {
                                                    editText.setMaxLines((int) pool.getAnswer().getSize().getMaxLines());
                                                } else {
                                                    editText.setMaxLines(1);
                                                }
                                            }
                                            if (!TextUtils.isEmpty(pool.getAnswer().getHint())) {
                                                editText.setHint(pool.getAnswer().getHint());
                                            }
                                            // A stored default answer is restored into the field;
                                            // this is also how text typed before a rebind comes
                                            // back, because the watcher below writes into it.
                                            if (!TextUtils.isEmpty(pool.getAnswer().getDefaultAnswer())) {
                                                editText.setText(pool.getAnswer().getDefaultAnswer());
                                            }


                                            // Added after setText above, so restoring the stored
                                            // answer does not fire the watcher.
                                            editText.addTextChangedListener(new TextWatcher() {
                                                public void afterTextChanged(Editable s) {
                                                }

                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                }

                                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                    // Every keystroke is written back into the answer's
                                                    // default-answer field, so the typed text lives in
                                                    // the model and not only in this EditText.
                                                    pool.getAnswer().setDefaultAnswer(s.toString());
                                                }
                                            });

                                            // The answer type picks the keyboard; MAIL adds the
                                            // email variation to the text class. Any other type
                                            // keeps the field's existing input type.
                                            switch (pool.getAnswer().getType()) {
                                                case TEXT:
                                                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                                                    break;
                                                case NUMBER:
                                                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                                    break;
                                                case MAIL:
                                                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                                    break;
                                            }
                                        }
                                    }
                                    break;
                            }
                            // The question text and the error styling are applied only when pool
                            // properties exist; without them the question view keeps its layout
                            // default.
                            if (singleItem != null) {
                                if (brick.getPoolProperties() != null) {
                                    ViewUtils.handleBaseTextOption(pleiadFragment, (TextView) singleItem.findViewById(R.id.question), brick.getPoolProperties().getQuestion());
                                    ViewUtils.handleBaseTextOption(pleiadFragment, (TextView) singleItem.findViewById(R.id.error), brick.getPoolProperties().getErrorInfo());
                                    if (!TextUtils.isEmpty(pool.getQuestion())) {
                                        ((TextView) singleItem.findViewById(R.id.question)).setText(Html.fromHtml(pool.getQuestion()));
                                    } else {
                                        singleItem.findViewById(R.id.question).setVisibility(View.GONE);
                                    }
                                }
                                items.addView(singleItem);
                                // Mandatory pools keep a reference to this bind's error view,
                                // which the submit click toggles.
                                if (pool.isMandatory()) {
                                    pool.setErrorView(singleItem.findViewById(R.id.error));
                                }
                            }
                        }
                    }
                }
                break;
            }
            case CARD_TYPE_VIDEO:
                // A video card needs a first media with a video id; the brick type's string is
                // passed along with the view and that media.
                if (brick.getMedias() != null && brick.getMedias().size() > 0 && brick.getMedias().get(0) != null && !TextUtils.isEmpty(brick.getMedias().get(0).getVideoId())) {
                    VideoUtils.handleVideoMedia(pleiadFragment, brick.getType().getType(), view, brick.getMedias().get(0), false);
                } else {
                    view.findViewById(R.id.media_layout).setVisibility(View.GONE);
                }
                break;
            case CARD_TYPE_GRID:
                if (brick.getMedias() != null) {
                    // Binds at most two cells, and only as many as there are medias; with one
                    // media, the second cell is left untouched.
                    for (int i = 0; i < GRID_IDS.length && i < brick.getMedias().size(); i++) {
                        // Every part of the cell is hidden first, so a reused cell does not keep
                        // the text, image or video of the brick it showed before.
                        view.findViewById(GRID_IDS[i]).findViewById(R.id.text).setVisibility(View.GONE);
                        view.findViewById(GRID_IDS[i]).findViewById(R.id.media_layout).setVisibility(View.GONE);
                        view.findViewById(GRID_IDS[i]).findViewById(R.id.image).setVisibility(View.GONE);
                        view.findViewById(GRID_IDS[i]).findViewById(R.id.play_video).setVisibility(View.GONE);
                        view.findViewById(GRID_IDS[i]).findViewById(R.id.video_view).setVisibility(View.GONE);
                        // The cell's player is taken out of the fragment's list and added back
                        // below only when the cell shows a video, so the list holds only players
                        // that show a video.
                        pleiadFragment.getVideos().remove(view.findViewById(GRID_IDS[i]).findViewById(R.id.video_view));
                        // Media types other than TEXT, IMAGE and VIDEO leave the cell fully
                        // hidden, but still get their CTA.
                        switch (brick.getMedias().get(i).getType()) {
                            case TEXT:
                                if (brick.getMedias().get(i).getText() != null) {
                                    view.findViewById(GRID_IDS[i]).findViewById(R.id.text).setVisibility(View.VISIBLE);
                                    ViewUtils.handleText(pleiadFragment, (TextView) view.findViewById(GRID_IDS[i]).findViewById(R.id.text), brick.getMedias().get(i).getText());
                                }
                                break;
                            case IMAGE:
                                if (!TextUtils.isEmpty(brick.getMedias().get(i).getUrl())) {
                                    view.findViewById(GRID_IDS[i]).findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
                                    view.findViewById(GRID_IDS[i]).findViewById(R.id.image).setVisibility(View.VISIBLE);
                                    ViewUtils.handleImageMedia(pleiadFragment.getWidth(), view.findViewById(GRID_IDS[i]).findViewById(R.id.media_layout), brick.getMedias().get(i), true);
                                }
                                break;
                            case VIDEO:
                                if (!TextUtils.isEmpty(brick.getMedias().get(i).getVideoId())) {
                                    view.findViewById(GRID_IDS[i]).findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
                                    view.findViewById(GRID_IDS[i]).findViewById(R.id.play_video).setVisibility(View.VISIBLE);
                                    VideoUtils.handleVideoMedia(pleiadFragment, brick.getType().getType(), view.findViewById(GRID_IDS[i]), brick.getMedias().get(i), true);
                                    pleiadFragment.getVideos().add(((VideoView) view.findViewById(GRID_IDS[i]).findViewById(R.id.video_view)));
                                }
                                break;
                        }
                        ViewUtils.handleCTA(pleiadFragment,
                                view.findViewById(GRID_IDS[i]).findViewById(R.id.clickable_media),
                                brick.getMedias().get(i).getCta());
                    }
                }
                break;
            // Shows only the first media and resets the active index to 0; no handler that changes
            // the media is attached here.
            case CARD_TYPE_MAGIC_BALL:
                if (brick.getMedias() != null && brick.getMedias().size() > 0) {
                    view.findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
                    brick.setActiveNestedItem(0);
                    ViewUtils.handleImageMedia(pleiadFragment.getWidth(), view.findViewById(R.id.media_layout), brick.getMedias().get(0), false);
                    ViewUtils.handleCTA(pleiadFragment, view.findViewById(R.id.clickable_media), brick.getMedias().get(0).getCta());
                } else {
                    view.findViewById(R.id.media_layout).setVisibility(View.GONE);
                }
                break;
            case CARD_TYPE_DECISION_TREE:
                // Builds one equal-weight column per media; each column shows its text or image
                // and an answer button.
                if (brick.getMedias() != null && brick.getMedias().size() > 0) {
                    LayoutInflater inflater = LayoutInflater.from(pleiadFragment.getActivity());
                    final ViewGroup items = (ViewGroup) view.findViewById(R.id.items);
                    items.removeAllViews();
                    for (int i = 0; i < brick.getMedias().size(); i++) {
                        final PleiadsMedia media = brick.getMedias().get(i);
                        View singleTree = inflater.inflate(R.layout.pleiads_view_single_decision_tree, null);
                        // Weight 1 with MATCH_PARENT splits the items container evenly: three
                        // medias give three equal columns when the container is a horizontal
                        // LinearLayout.
                        singleTree.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                        switch (media.getType()) {
                            case TEXT:
                                if (media.getText() != null) {
                                    singleTree.findViewById(R.id.text).setVisibility(View.VISIBLE);
                                    ViewUtils.handleText(pleiadFragment, (TextView) singleTree.findViewById(R.id.text), media.getText());
                                }
                                break;
                            case IMAGE:
                                if (!TextUtils.isEmpty(media.getUrl())) {
                                    singleTree.findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
                                    singleTree.findViewById(R.id.image).setVisibility(View.VISIBLE);
                                    ViewUtils.handleImageMedia(pleiadFragment.getWidth(), singleTree.findViewById(R.id.media_layout), media, true);
                                }
                                break;
                        }
                        ViewUtils.handleCTA(pleiadFragment, singleTree.findViewById(R.id.clickable_media), media.getCta());
                        singleTree.findViewById(R.id.clickable_answer).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the first answer chosen on a brick counts; the flag is kept
                                // on the brick, so later taps on any column, even after rebinding,
                                // do nothing.
                                if (!brick.isWasAnswerChosen()) {
                                    brick.setWasAnswerChosen(true);
                                    // The brick's position is looked up at click time, because
                                    // inserts or removals since binding may have moved it.
                                    int position = getPleiadFragment().getPleiads().getBricks().indexOf(brick);
                                    if (position >= 0) {
                                        // The media's associated bricks are inserted right after
                                        // the decision brick, followed by a matching range notify.
                                        // For example, a brick at 3 with two associated bricks
                                        // adds rows 4 and 5 through notifyItemRangeInserted(4, 2).
                                        getPleiadFragment().getPleiads().getBricks().addAll(position + 1, media.getRealBrickAssociated());
                                        getPleiadFragment().getRecyclerView().getAdapter().notifyItemRangeInserted(position + 1, media.getRealBrickAssociated().size());
                                    }
                                }
                            }
                        });
                        items.addView(singleTree);
                    }
                }
                break;
            default:
                // Text bricks and any unknown type are drawn with the shared text handler.
                ViewUtils.handleText(pleiadFragment, (TextView) view.findViewById(R.id.text), brick.getText());
                break;
        }

        // The first brick gets a top margin matching the toolbar height when the fragment asks for it
        if (view.findViewById(R.id.main_view) != null) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.main_view).getLayoutParams();
            // The margin is set on every bind, so a holder reused away from position 0 goes back
            // to 0 instead of keeping the toolbar margin.
            margin.topMargin = (position == 0 && pleiadFragment != null && pleiadFragment.isFirstBrickWithMargin())
                    ? pleiadFragment.getResources().getDimensionPixelSize(R.dimen.pleiads_toolbar_default_height)
                    : 0;
        }
    }

    /**
     * Registers the holder with the fragment and sorts its text views into animated and plain ones
     * before recalculating the visible views.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        pleiadFragment.getViewHolders().add(holder);

        // Every TextView inside the row is visited, however deeply it is nested.
        for (final TextView textView : UtilsBase.getAllTextViews((ViewGroup) holder.itemView)) {
            // A view tagged "Animation" starts out visible; for TEXT bricks, and for BUTTON bricks
            // with a button, it is hidden and put in the fragment's text map with the brick's
            // text, where the fragment's code can read it.
            if (textView.getTag() != null && textView.getTag().equals("Animation")) {
                textView.setVisibility(View.VISIBLE);
                Brick brick = holder.getBrick();
                if (brick != null) {
                    switch (brick.getType()) {
                        case TEXT:
                            // INVISIBLE rather than GONE keeps the text's space in the layout
                            // while it is hidden.
                            textView.setVisibility(View.INVISIBLE);
                            pleiadFragment.getTexts().put(textView, brick.getText());
                            break;
                        case BUTTON:
                            if (brick.getButton() != null) {
                                textView.setVisibility(View.INVISIBLE);
                                pleiadFragment.getTexts().put(textView, brick.getButton().getText());
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // A plain text view is forced visible and taken out of the map, so a view that an
                // earlier brick had registered is not handled as animated anymore.
                textView.setVisibility(View.VISIBLE);
                pleiadFragment.getTexts().remove(textView);
            }
        }
        // Runs after the holder list and text map are updated, so the calculation sees this row.
        ViewUtils.calculateViews(pleiadFragment);
    }

    /**
     * Undoes what attach did: the holder leaves the fragment's list, measuring for its brick
     * stops, and all of its text views leave the map.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        pleiadFragment.getViewHolders().remove(holder);
        StatsUtils.stopMeasureBrick(holder.getBrick());
        // Every text view is removed whether it was registered or not, so no entry from this row
        // stays in the map after it leaves the screen.
        for (TextView textView : UtilsBase.getAllTextViews((ViewGroup) holder.itemView)) {
            pleiadFragment.getTexts().remove(textView);
        }
        ViewUtils.calculateViews(pleiadFragment);
    }

    @Override
    public int getItemCount() {
        // A missing pleiads object or brick list counts as an empty list, so the RecyclerView asks
        // for no rows and the other methods, which do not check for null, are never called.
        return pleiadFragment.getPleiads() != null && pleiadFragment.getPleiads().getBricks() != null ? pleiadFragment.getPleiads().getBricks().size() : 0;
    }

    /**
     * Maps the brick's type to a card constant; the same list position must be used for inflating
     * and binding.
     */
    @Override
    public int getItemViewType(int position) {
        switch (pleiadFragment.getPleiads().getBricks().get(position).getType()) {
            case BUTTON:
                return CARD_TYPE_BUTTON;
            case POOL:
                return CARD_TYPE_POOL;
            case IMAGE:
                return CARD_TYPE_IMAGE;
            case CARROUSEL:
                return CARD_TYPE_CARROUSEL;
            case CUBE:
                return CARD_TYPE_CUBE;
            case VIDEO:
                return CARD_TYPE_VIDEO;
            case GRID:
                return CARD_TYPE_GRID;
            case PANORAMA:
                return CARD_TYPE_PANORAMA;
            case FLIP:
                return CARD_TYPE_FLIP;
            case DIAPORAMA_ICONS:
                return CARD_TYPE_DIAPORAMA_ICONS;
            case MAGIC_BALL:
                return CARD_TYPE_MAGIC_BALL;
            case DECISION_TREE:
                return CARD_TYPE_DECISION_TREE;
            // TEXT and any type without a case of its own fall back to the text card.
            default:
                return CARD_TYPE_TEXT;
        }
    }

    /**
     * Holds the brick of the last bind; before the first bind it is null, which the attach code
     * checks for.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private Brick brick;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public Brick getBrick() {
            return brick;
        }

        public void setBrick(Brick brick) {
            this.brick = brick;
        }
    }

    /**
     * Package-private accessor that the anonymous listeners above use to reach the fragment when a
     * click or network callback arrives.
     */
    PleiadsFragment getPleiadFragment() {
        return pleiadFragment;
    }
}

/*
 * Shows the user's favourite articles as a searchable list grouped under day headers, lets them be
 * removed by swipe with undo or by checkbox selection, and opens an article with its neighbours
 * for paging. A cursor loader reads every row with a positive favourite timestamp, onLoadFinished
 * parses each one into mArticles and sorts it newest first, and formatArticles then flattens that
 * list into mItems, which the inner adapter renders. Row 0 of mItems is the search box, and its
 * text filters the list again on each edit. Swiped articles are only queued in mListToRemove and
 * are written to the database in onStop, so undo works until the fragment stops. Checkbox removals
 * go to the database when the remove button is pressed.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.snackbar.Snackbar;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.ArticleHpCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.ArticleDatabaseService;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.views.CustomTypefaceSpan;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.FastDateFormat;

public class FavouritesFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Columns read back by name in onLoadFinished: the serialized article and the moment it was
     * favourited.
     */
    public static final String[] PROJECTION = {"article_base", "favourite_timestamp"};
    /**
     * The search text must have at least this many characters before it filters anything; shorter
     * text shows every favourite.
     */
    private static final int SEARCH_MINIMAL_CHARACTERS = 3;
    /**
     * Formats day headers as weekday, day, month and year in French. FastDateFormat is
     * thread-safe, so one shared static instance is enough.
     */
    private static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("EEEE d MMMM yyyy", Locale.FRANCE);
    /**
     * How many article ids on each side of the tapped one are passed to the reader once the list
     * is long.
     */
    private static final int MAX_ARTICLES_TO_OPEN_LEFT_RIGHT = 25;

    /**
     * The flattened adapter data. Index 0 holds an empty String that stands for the search row,
     * other Strings are day headers and ArticleBase entries are article cards. The adapter's view
     * types and ids all depend on this layout.
     */
    private List<Object> mItems = new ArrayList<>();
    /**
     * Every loaded favourite, sorted newest first and not filtered by the search, minus any
     * article swiped away but not yet undone.
     */
    private List<ArticleBase> mArticles = new ArrayList<>();
    /**
     * Index of the last swiped article in mArticles, or -1 when there is nothing to undo.
     */
    private int mLastPositionInArticles = -1;
    /**
     * Adapter position the last swiped article had in mItems, or -1 when there is nothing to undo.
     */
    private int mLastPositionInItems = -1;
    /**
     * The last swiped article, kept so the snackbar undo can put it back; each new swipe
     * overwrites it.
     */
    private ArticleBase mLastArticle = null;
    /**
     * True when the last swipe also removed that article's day header because it was the only
     * article under it, so undo must reinsert two rows.
     */
    private boolean mWasDateRemoved = false;
    /**
     * Ids swiped away and not restored. They are sent to the database in onStop, or together with
     * the checkbox removals, and undo pops the last one.
     */
    private List<String> mListToRemove = new ArrayList<>();
    /**
     * True while checkboxes are shown instead of trash icons; swiping is disabled in this mode.
     */
    private boolean mIsRemoveMode = false;
    /**
     * Ids ticked with the checkbox in remove mode. Binding reads it to restore each checkbox's
     * state.
     */
    private List<String> mListToRemoveDirectly = new ArrayList<>();

    // Swipe
    private RecyclerViewSwipeManager mRecyclerViewSwipeManager;
    /**
     * Blocks vertical scrolling while a swipe-dismiss animation runs.
     */
    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;
    /**
     * The swipe manager's wrapper around mAdapter. The RecyclerView must hold this wrapper, not
     * mAdapter itself.
     */
    private RecyclerView.Adapter mWrappedAdapter;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FavouritesAdapter mAdapter;
    private EditText mSentenceEditText;

    public FavouritesFragment() {

    }

    /**
     * Takes no arguments; all state comes from the loader once the activity exists.
     */
    public static FavouritesFragment newInstance() {
        FavouritesFragment fragment = new FavouritesFragment();
        return fragment;
    }

    /**
     * Rebuilds mItems from mArticles using the current search text and then refreshes the whole
     * adapter. Because mArticles is sorted newest first, a header is added only when the
     * start-of-day key changes. For example, two articles favourited today and one yesterday give
     * [search, today header, A, B, yesterday header, C]. mAdapter must already exist, so this only
     * works after onActivityCreated.
     */
    private void formatArticles() {
        String text = "";
        if (mSentenceEditText != null) {
            text = mSentenceEditText.getText().toString();
        }

        // Cleared first so a rebuild never keeps stale headers or filtered-out rows.
        mItems.clear();
        // 0 never matches a real start-of-day key, so the first article kept always gets a header.
        long lastDate = 0;
        // The search row placeholder is added only when there is at least one favourite; with
        // none, mItems stays empty and the empty-state views take over.
        if (mArticles.size() > 0) {
            mItems.add("");
        }

        boolean addArticle;
        for (ArticleBase article: mArticles) {

            addArticle = true;
            // Typing "pa" (2 characters) keeps every article; "par" keeps only articles whose
            // HTML-stripped title contains it, ignoring case.
            if (text.length() >= SEARCH_MINIMAL_CHARACTERS) {
                addArticle = false;
                if (!TextUtils.isEmpty(Html.fromHtml(article.getTitle()).toString()) &&
                        (Html.fromHtml(article.getTitle()).toString().toLowerCase().contains(text.toLowerCase()))) {
                    addArticle = true;
                }
            }

            if (addArticle) {
                // Compares by day, not by exact time, so all articles favourited on the same day
                // share one header.
                long articleDate = getLastDate(article);
                if (lastDate != articleDate) {
                    lastDate = articleDate;
                    mItems.add(formatDate(lastDate));
                }
                mItems.add(article);
            }
        }

        // Empty search case (if we have another search for "" we remove the close button)
        if ((getView() != null) && (getView().findViewById(R.id.favourites_close) != null)) {
            // The search row may not be laid out yet, hence the null checks; the clear button only
            // shows while there is text.
            getView().findViewById(R.id.favourites_close).setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        }

        handleOtherVisibility();

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Turns a start-of-day timestamp into an upper-case header, or the localized "today" label
     * when it equals the start of the current day.
     */
    private String formatDate(long date) {
        String stringDate = DATE_FORMAT.format(date);
        stringDate = stringDate.toUpperCase();

        // An exact equality test works because both sides come from getTimeMillisOfStartDay with
        // the same offset argument.
        if (UtilsBase.getTimeMillisOfStartDay(System.currentTimeMillis(), 0) == date) {
            stringDate = getString(R.string.favourites_today);
        }
        return stringDate;
    }

    /**
     * Collects the ids of the articles currently shown, so the search filter applies, in display
     * order. This gives the reader a list to page through. Short lists are returned whole; long
     * ones are cut to a window of MAX_ARTICLES_TO_OPEN_LEFT_RIGHT ids on each side of currentId.
     */
    private String[] getArticlesToOpen(String currentId) {
        List<String> ids = new ArrayList<>();
        int currentIndex = -1;
        for(Object object: mItems) {
            if (object instanceof ArticleBase) {
                ArticleBase articleBase = (ArticleBase) object;
                ids.add(articleBase.getId());
                // Only the first match is kept, so a duplicated id centres the window on its first
                // occurrence.
                if ((currentIndex == -1) && (currentId != null) && currentId.equals(articleBase.getId())) {
                    currentIndex = ids.size()-1;
                }
            }
        }

        // Part 1: if we don't have many articles, just return the list we have
        if (ids.size() < 50) {
            // With fewer than 50 ids, all of them are returned, so the tapped article is always
            // inside the list.
            return ids.toArray(new String[ids.size()]);
        }

        // Part 2: we have a lot of articles, so calculate the few ids we need
        int start = 0;
        // When currentId is not found, the window falls back to indices 0 to 25, which is 26 ids.
        int end = MAX_ARTICLES_TO_OPEN_LEFT_RIGHT;
        if (currentIndex != -1) {
            start = 0;
            // Examples with 80 ids: index 40 gives indices 15 to 65 (51 ids); index 10 gives 0 to
            // 35 (36 ids); index 70 gives 45 to 95, which is then clamped to 79 (35 ids).
            if (currentIndex > MAX_ARTICLES_TO_OPEN_LEFT_RIGHT) {
                start = currentIndex - MAX_ARTICLES_TO_OPEN_LEFT_RIGHT;
            }

            end = currentIndex + MAX_ARTICLES_TO_OPEN_LEFT_RIGHT;

            if (end >= ids.size()) {
                end = ids.size() - 1;
            }
        }
        // Both ends are inclusive, hence the +1 in the array size.
        String[] newIds = new String[end-start+1];
        int counter = 0;
        while (counter < newIds.length) {
            newIds[counter] = ids.get(start+counter);
            counter++;
        }
        return newIds;
    }

    /**
     * This method will handle visibility in the view for a few cases:
     * (A) If we have no articles at all (we should show the "no articles at all" view and our header).
     * (B) If we have no search results (we should show the "no search results" at all view and our header).
     * (C) If we have a search result (we should not show the empty "no match" view)
     * (D) If we are in remove mode or not.
     */
    private void handleOtherVisibility() {
        // Does nothing before the view exists or after it is destroyed, because every branch looks
        // views up through getView().
        if (getView() != null) {
            // Handle header at the top of the RecyclerView + empty page on null results
            if (mArticles.size() == 0) {
                // You have no article at all.
                getView().findViewById(R.id.favourites_no_articles_info).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(R.id.favourites_no_articles_header)).setText(R.string.favourites_no_articles_header);
            } else {
                // Your search is empty, so remove the no articles view + set correct text above.
                getView().findViewById(R.id.favourites_no_articles_info).setVisibility(View.GONE);
                ((TextView) getView().findViewById(R.id.favourites_no_articles_header)).setText(R.string.favourites_no_articles_search_header);
            }

            // We have no result at all OR only the search barre => do not show the search view:
            if ((mItems.size() == 0) || (mItems.size() == 1)) {
                // A size of 1 means only the search row is left, so the current search matched
                // nothing.
                getView().findViewById(R.id.favourites_no_match_layout).setVisibility(View.VISIBLE);
                // Both action buttons are hidden because there is no card to modify.
                getView().findViewById(R.id.modify).setVisibility(View.GONE);
                getView().findViewById(R.id.remove).setVisibility(View.GONE);
            } else {
                // Handle modifications only if we have something to modify
                getView().findViewById(R.id.favourites_no_match_layout).setVisibility(View.GONE);

                // Handle Remove/Modify buttons
                if (mIsRemoveMode) {
                    // The remove button confirms a checkbox selection, and modify enters that
                    // mode, so only one of the two is shown at a time.
                    getView().findViewById(R.id.remove).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.modify).setVisibility(View.GONE);
                } else {
                    getView().findViewById(R.id.remove).setVisibility(View.GONE);
                    getView().findViewById(R.id.modify).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Needs an attached activity to get the input method service; it is a no-op before the search
     * row has been created.
     */
    private void hideKeyboard() {
        if (mSentenceEditText != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mSentenceEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Binds one article card. It sets the title with optional premium mark and hotel review, the
     * resized image, the recency label, the article type badge, and a click handler that opens the
     * reader. Both arguments must be non-null; otherwise the card is left as it was.
     */
    private void proceedWithArticle(View view, final ArticleBase article) {
        if ((view == null) || (article == null)) {
            return;
        }

        // String.valueOf turns a null title into the text "null" rather than failing.
        String title = String.valueOf(article.getTitle());
        if (article.isPremium() && ArticleHpCommons.HP_CAN_HAVE_PREMIUM) {
            title += CommonsBase.CHAR_FENBELIX_PREMIUM;
        }
        // The title is parsed as HTML, so entities and tags in it are rendered rather than shown
        // raw.
        CharSequence fullText = new SpannableString(Html.fromHtml(title));

        if(!TextUtils.isEmpty(article.getHotelReview())){
            // The review is separated from the title by non-breaking spaces around a symbol, so
            // the line does not wrap between them.
            String hotelReview = "\u00A0\u266A\u00A0";
            hotelReview = hotelReview + article.getHotelReview();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(hotelReview);

            // The three spans cover the whole review, including the separator, and give it its own
            // font, size and colour; the title text keeps its default style.
            stringBuilder.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(),R.font.sourcesanspro_semibold)), 0, hotelReview.length(), 0);
            stringBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.default_text_medium_size)), 0, hotelReview.length(), 0);
            stringBuilder.setSpan(new ForegroundColorSpan(UtilsBase.getColor(getResources(), R.color.hp_hotel_review)), 0, hotelReview.length(), 0);

            // TextUtils.concat keeps the spans of both parts in the combined text.
            fullText = TextUtils.concat(fullText, stringBuilder);
        }


        ((TextView) view.findViewById(R.id.title)).setText(fullText);

        // Cards without an image hide the image view, so the title gets the space.
        String imageUrl = article.getFavouriteImage();

        if (!TextUtils.isEmpty(imageUrl)) {
            view.findViewById(R.id.image).setVisibility(View.VISIBLE);

            // Measured sizes are used when available so the requested image fits the view actually
            // drawn.
            int imageHeight = view.findViewById(R.id.image).getHeight();
            int imageWidth = view.findViewById(R.id.image).getWidth();

            // getHeight() will be 0 at the beginning.
            if (imageHeight == 0) {
                // Before the first layout pass the view reports 0, so the size declared in the
                // layout params is used instead; this can still be a special constant such as
                // MATCH_PARENT.
                imageHeight = view.findViewById(R.id.image).getLayoutParams().height;
            }
            if (imageWidth == 0) {
                imageWidth = view.findViewById(R.id.image).getLayoutParams().width;
            }

            // The URL is rewritten to ask for an image of that width and height.
            imageUrl = UtilsBase.buildImageUrl(imageUrl, imageWidth, imageHeight, false, false);
            UtilsBase.setImage((ImageView) view.findViewById(R.id.image), imageUrl, true);
        } else {
            view.findViewById(R.id.image).setVisibility(View.GONE);
        }

        // HOT, SUPER HOT
        // We display the information only if the article is less than 2 hours old.
        view.findViewById(R.id.hot).setVisibility(View.GONE);
        // Age is measured from creation, not from favouriting. A future creation time gives a
        // negative age, and the label stays hidden.
        long minutesSinceArticleCreated = TimeUnit.MILLISECONDS.toMinutes((System.currentTimeMillis() - article.getCreatedTimestamp()));
        // For example, 45 minutes shows the "super hot" text with 45 inserted, 90 minutes shows
        // the plain "hot" text, and 120 minutes or more shows nothing.
        if ((minutesSinceArticleCreated >= 0) && (minutesSinceArticleCreated < 120)) {
            // Made visible again here because the view was hidden just above; this matters for
            // recycled cards.
            view.findViewById(R.id.hot).setVisibility(View.VISIBLE);
            if (minutesSinceArticleCreated < 60) {
                ((TextView) view.findViewById(R.id.hot)).setText(getString(R.string.section_super_hot_time, minutesSinceArticleCreated));
            } else {
                ((TextView) view.findViewById(R.id.hot)).setText(getString(R.string.section_hot_time));
            }
        }

        // ARTICLE TYPE
        if ((article.getInternalType() == null) || (article.getInternalType().getGfxId() == -1)) {
            // A missing type, or a graphic id of -1, hides the whole badge rather than showing an
            // empty one.
            view.findViewById(R.id.article_type_layout).setVisibility(View.GONE);
        } else {
            // The layout is shown again explicitly so a recycled card that was hidden for an
            // earlier article shows its badge.
            view.findViewById(R.id.article_type_layout).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.article_type_gfx)).setImageResource(article.getInternalType().getGfxId());
            ((TextView) view.findViewById(R.id.article_type_title)).setText(article.getInternalType().getStringId());
        }

        // Open article on click
        view.findViewById(R.id.clickable).setOnClickListener(view1 -> {
            // Opening requires the application to implement LeFenbelixApplicationInterface;
            // otherwise the tap does nothing.
            if ((getActivity() != null) && (getActivity().getApplication() instanceof LeFenbelixApplicationInterface)) {
                // The reader gets the favourites category, the tapped id, and the id window
                // computed from the rows visible at click time.
                Map<String, Object> params = new HashMap<>();
                params.put("category_id", GraphQLCategories.FAVOURITES);
                params.put("article_id", article.getId());
                // Computed at click time, not at bind time, so it reflects the current search and
                // any removals.
                params.put("articles", getArticlesToOpen(article.getId()));
                // Passed along with the ids; the receiving activity decides what it means.
                params.put("article_from", 0);
                ((LeFenbelixApplicationInterface) getContext().getApplicationContext()).openActivity(getContext(), 4, params);
            }
        });
    }

    /**
     * Shows the removal snackbar with an undo action. Undo only acts while the mLast* fields still
     * describe a swipe and mListToRemove is not empty, so it restores only the most recent swipe.
     */
    private void showSnackMessage() {
        if (getView() != null) {
            // Built on the fragment's root view, so it does nothing once the view is gone.
            Snackbar snackbar = Snackbar
                    .make(getView(), Html.fromHtml(getString(R.string.favourite_article_remove_body)), 0);
            // Applies the app's shared snackbar styling to the snackbar view before it is shown.
            UtilsBase.formatSnackBar(snackbar.getView());
            snackbar.setAction(R.string.snack_action_undo, view -> {
                // All four conditions guard against an undo after the state was reset, for example
                // a second tap, or after onStart cleared the pending list.
                if ((mLastArticle != null) && (mLastPositionInArticles != -1) && (mLastPositionInItems != -1) && (mListToRemove.size() > 0)) {
                    Map<String, Object> params = new HashMap<>();
                    // The undo is reported with is_subsribe set to true, the opposite of the
                    // report sent when the article was swiped.
                    params.put("article_base", mLastArticle);
                    params.put("is_subsribe", true);
                    params.put("location", "favoriteView_snack");
                    // Reported before the article is reinserted, and only if every guard above
                    // passed.
                    StatsManager.handleStat(getActivity(), 9009, params);
                    // Add back the article and remove the id from the to-remove list.
                    mArticles.add(mLastPositionInArticles, mLastArticle);
                    // If this is now the only favourite, the list had been emptied and
                    // formatArticles had dropped even the search row, so the stored positions no
                    // longer match mItems and everything is rebuilt instead.
                    if (mArticles.size() == 1) {
                        // The last entry is the id of this swipe, because each swipe appends and
                        // each undo pops.
                        mListToRemove.remove(mListToRemove.size() - 1);
                        mLastArticle = null;
                        mLastPositionInItems = -1;
                        mLastPositionInArticles = -1;
                        mWasDateRemoved = false;
                        // The full rebuild also applies the current search text to the restored
                        // article.
                        formatArticles();
                    } else {
                        // We had at least 2 favs, so this code in fine:

                        if (mWasDateRemoved) {
                            // Add back the date before the article
                            mItems.add(mLastPositionInItems - 1, formatDate(getLastDate(mLastArticle)));
                        }

                        // Add back the article
                        mItems.add(mLastPositionInItems, mLastArticle);
                        // Dropping the id means onStop will no longer delete this article.
                        mListToRemove.remove(mListToRemove.size() - 1);
                        if (mWasDateRemoved) {
                            // Two rows come back: the header at position-1 and the article at
                            // position.
                            mAdapter.notifyItemRangeInserted(mLastPositionInItems - 1, 2);
                            // Scrolls to the header only if it lies above the last fully visible
                            // row, so that the restored group comes into view.
                            if (mLayoutManager.findLastCompletelyVisibleItemPosition() > (mLastPositionInItems - 1)) {
                                mRecyclerView.smoothScrollToPosition(mLastPositionInItems - 1);
                            } else {
                                mRecyclerView.smoothScrollToPosition(mLastPositionInItems);
                            }
                        } else {
                            mAdapter.notifyItemInserted(mLastPositionInItems);
                            mRecyclerView.smoothScrollToPosition(mLastPositionInItems);
                        }

                        // Resetting these fields makes a second undo tap a no-op.
                        mLastArticle = null;
                        mLastPositionInItems = -1;
                        mLastPositionInArticles = -1;
                        mWasDateRemoved = false;
                        // Refreshes the empty-state views and buttons without a full rebuild, so
                        // the insert animation is not lost.
                        handleOtherVisibility();
                    }
                }
            });
            snackbar.show();
        }
    }

    // Lifecycle

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Everything below needs the view from onCreateView, which already exists at this point.
        super.onActivityCreated(savedInstanceState);

        mRecyclerView = getView().findViewById(R.id.recycler);

        // Setup swipe feature and RecyclerView
        mLayoutManager = new LinearLayoutManager(getActivity());
        // A vertical list, using the activity as context.
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new FavouritesAdapter();

        // touch guard manager  (this class is required to suppress scrolling while swipe-dismiss animation is running)
        mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        // Stops the list from scrolling while a dismiss animation runs, so a swipe cannot act on a
        // row that has shifted under the finger.
        mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        // The guard is enabled before it is attached to the RecyclerView below.
        mRecyclerViewTouchActionGuardManager.setEnabled(true);

        // swipe manager
        mRecyclerViewSwipeManager = new RecyclerViewSwipeManager();
        // The wrapper adds swipe handling around mAdapter, which still holds the data and view
        // logic.
        mWrappedAdapter = mRecyclerViewSwipeManager.createWrappedAdapter(mAdapter);

        // This animator runs the dismiss animation for swiped rows.
        final SimpleItemAnimator animator = new SwipeDismissItemAnimator();
        // Change animations are off, so rebinding a row does not cross-fade it.
        animator.setSupportsChangeAnimations(false);

        mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
        // The animator is set after the wrapped adapter, and before the managers are attached.
        mRecyclerView.setItemAnimator(animator);

        // The guard is attached before the swipe manager; the two share the same RecyclerView.
        mRecyclerViewTouchActionGuardManager.attachRecyclerView(mRecyclerView);
        mRecyclerViewSwipeManager.attachRecyclerView(mRecyclerView);

        // Hides any keyboard left open, so the list opens without the input method over it.
        hideKeyboard();

        // Starts or reconnects the favourites query; results arrive in onLoadFinished, which calls
        // formatArticles.
        LoaderManager.getInstance(this).initLoader(getLoaderId(), null, this);
    }

    @Override
    public void onClick(View view) {
        // Enters remove mode: every card is rebound so it shows a checkbox instead of the trash
        // icon.
        if (view.getId() == R.id.modify) {
            // Setting this flag also makes onGetSwipeReactionType refuse swipes while checkboxes
            // are shown.
            mIsRemoveMode = true;
            // A full refresh is needed because every visible card changes its icon, not just one
            // row.
            mAdapter.notifyDataSetChanged();

            // Change layout of recyclerview so that all fits the screen.
            if (getView() != null) {
                // The buttons are toggled by hand here rather than through handleOtherVisibility.
                getView().findViewById(R.id.modify).setVisibility(View.GONE);
                // Shows the remove button, which confirms the selection and leaves the mode.
                getView().findViewById(R.id.remove).setVisibility(View.VISIBLE);
                // Widens the list by the padding plus the checkbox size so the checkbox column
                // fits; onConfigurationChanged recomputes this when the screen width changes.
                getView().findViewById(R.id.recycler).getLayoutParams().width = UtilsBase.getScreenWidth(getActivity()) + getResources().getDimensionPixelSize(R.dimen.default_items_padding) + getResources().getDimensionPixelSize(R.dimen.favourite_checkbox_size);
            }
        } else if (view.getId() == R.id.remove) {
            // Leaves remove mode before anything else, so the rebind and button logic below see
            // normal mode.
            mIsRemoveMode = false;
            //remove items
            if (mListToRemoveDirectly.size() > 0) {
                // We removed some articles and they are not in the array to be removed (mArticles)
                // => update mListToRemoveDirectly first, then call the service:
                ArticleDatabaseService.removeFavouriteArticles(getActivity(), mListToRemoveDirectly);
                // Pending swipe removals are sent in the same step, then both lists are cleared so
                // onStop does not send them again.
                ArticleDatabaseService.removeFavouriteArticles(getActivity(), mListToRemove);
                // Cleared right after the service calls, so later binds and the onStop flush start
                // empty.
                mListToRemove.clear();
                // Also clears the checkbox state, so no card shows a tick next time remove mode
                // starts.
                mListToRemoveDirectly.clear();
            } else {
                // Normal case, we handle this array and not the manually removed articles
                mAdapter.notifyDataSetChanged();
            }

            // Puts the buttons back and restores the full list width.
            if (getView() != null) {
                // Shows modify again so remove mode can be re-entered.
                getView().findViewById(R.id.modify).setVisibility(View.VISIBLE);
                // Hides remove, because there is no selection to confirm any more.
                getView().findViewById(R.id.remove).setVisibility(View.GONE);
                // Restores the list to the width of its parent.
                getView().findViewById(R.id.recycler).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            // Reruns the empty-state and button rules, which also depend on the new value of
            // mIsRemoveMode.
            handleOtherVisibility();
        } else if (view.getId() == R.id.favourites_close) {
            // Clearing the text fires the search TextWatcher, which rebuilds the unfiltered list
            // and hides this button.
            if (mSentenceEditText != null) {
                mSentenceEditText.getText().clear();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Let the framework handle the configuration change first.
        super.onConfigurationChanged(newConfig);

        // In remove mode the list width depends on screen width, so it is recomputed after
        // rotation; outside that mode it is MATCH_PARENT and needs nothing.
        if (mIsRemoveMode) {
            // Same width formula as when remove mode is entered in onClick.
            getView().findViewById(R.id.recycler).getLayoutParams().width = UtilsBase.getScreenWidth(getActivity()) + getResources().getDimensionPixelSize(R.dimen.default_items_padding) + getResources().getDimensionPixelSize(R.dimen.favourite_checkbox_size);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the favourites loader id is handled; any other id gets null.
        if (id == getLoaderId()) {
            // Selects rows with a positive favourite timestamp. The SQL ordering by last access is
            // replaced in onLoadFinished by a sort on favourite time.
            return new CursorLoader(getActivity(), ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                    PROJECTION, "favourite_timestamp > ?", new String[]{String.valueOf(0)}, "last_access_timestamp DESC");
        }
        // Unknown loader ids get no loader.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated from the activity's inflater, not the one passed in, and not attached to the
        // container.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_favourites, container, false);

        // Both buttons go through onClick, which tells them apart by view id.
        view.findViewById(R.id.modify).setOnClickListener(this);
        // The remove button shares that handler.
        view.findViewById(R.id.remove).setOnClickListener(this);

        // Closes the keyboard before going back, so it does not stay open over the previous
        // screen.
        view.findViewById(R.id.back).setOnClickListener(view1 -> {
            hideKeyboard();
            getActivity().onBackPressed();
        });

        // Make spannable the string
        String string = getString(R.string.favourites_no_articles_info);
        // Made spannable so one character of the empty-state text can be replaced by an icon.
        Spannable spannable = new SpannableStringBuilder(string);
        // Replaces the single character at length-3 with the favourite icon. The text must have at
        // least three characters, or the span range is invalid.
        spannable.setSpan(new ImageSpan(getActivity(), R.drawable.article_new_favourite_off), string.length()-3, string.length()-2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) view.findViewById(R.id.favourites_no_articles_info)).setText(spannable, TextView.BufferType.SPANNABLE);

        // The RecyclerView and adapter are set up later, in onActivityCreated.
        return view;
    }

    @Override
    public void onDestroyView() {
        // The swipe manager is released first, before the adapter it wraps.
        if (mRecyclerViewSwipeManager != null) {
            mRecyclerViewSwipeManager.release();
            // Nulled so a second call to onDestroyView skips this block.
            mRecyclerViewSwipeManager = null;
        }

        // The touch guard is released next.
        if (mRecyclerViewTouchActionGuardManager != null) {
            mRecyclerViewTouchActionGuardManager.release();
            // Nulled for the same reason as the swipe manager.
            mRecyclerViewTouchActionGuardManager = null;
        }

        // Detaching the animator and adapter frees the RecyclerView's references to them before
        // the wrapper is released.
        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            // The next view creation gets a fresh RecyclerView reference in onActivityCreated.
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            // releaseAll releases every wrapper layer around mAdapter.
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            // Nulled once released.
            mWrappedAdapter = null;
        }

        // After this, anything that calls formatArticles needs a new adapter from
        // onActivityCreated.
        mAdapter = null;

        // The base class runs last, after all the list objects have been released.
        super.onDestroyView();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Nothing to do
    }

    @Override
    public void onStart() {
        // Starts the fragment through the framework first.
        super.onStart();

        // Starts each visible period with no pending removals; onStop has already flushed the
        // previous ones.
        mListToRemove.clear();

        // The favourite count is read straight from the database, not from mArticles, which may
        // not be loaded yet.
        int numberOfFavourites = ArticleDirectDatabase.getNumberOFavouriteArticles(getActivity());
        // The counter lives in a private preferences file under these fixed keys.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.data", Context.MODE_PRIVATE);
        // Missing key starts from 0, so the first visit stores 1.
        int numberOfViews = sharedPreferences.getInt("com.fenbelix.tvmag.fr.data.number_of_favourites_view", 0) + 1;
        // apply() writes in the background without blocking the start.
        sharedPreferences.edit().putInt("com.fenbelix.tvmag.fr.data.number_of_favourites_view", numberOfViews).apply();

        // The updated view count and the favourite count are sent together in one stats event.
        Map<String, Object> params = new HashMap<>();
        params.put("favourite_views", numberOfViews);
        // The favourite count comes from the direct database read above.
        params.put("favourite_articles", numberOfFavourites);
        // The same counts go to the stats manager on every start, including after rotation.
        StatsManager.handleStat(getActivity(), 21, params);
    }

    @Override
    public void onStop() {
        // Stops the fragment through the framework first.
        super.onStop();
        // Commits swipe removals that were not undone; after this they can no longer be restored.
        ArticleDatabaseService.removeFavouriteArticles(getActivity(), mListToRemove);
        // Cleared so a later remove-button press or the next onStop does not send the same ids
        // again.
        mListToRemove.clear();
        // Hides the keyboard when the screen is left.
        hideKeyboard();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Ignores other loaders and closed or null cursors; mArticles is only replaced when the
        // data is valid.
        if ((loader.getId() == getLoaderId()) && (data != null) && !data.isClosed()) {
            // The whole list is rebuilt from the cursor on every load.
            mArticles.clear();
            // An empty cursor leaves mArticles empty, and formatArticles then shows the empty
            // state.
            if (data.moveToFirst()) {
                // Walks the rows until the cursor moves past the last one.
                while (!data.isAfterLast()) {
                    // Each row is copied into a Hashtable keyed by column name before being read.
                    Hashtable item = UtilsLowerBase.getHashtable(data);

                    // Rows without serialized article data are skipped.
                    if (!TextUtils.isEmpty((CharSequence) item.get("article_base"))) {
                        // The JSON column is turned back into an ArticleBase with the shared Gson
                        // instance.
                        ArticleBase articleBase = CommonsLowerBase.sGson.fromJson((String) item.get("article_base"), ArticleBase.class);
                        // The favourite timestamp is stored as text in the row map and parsed as a
                        // long.
                        if (!TextUtils.isEmpty((CharSequence) item.get("favourite_timestamp"))) {
                            // The favourite time is stored as the update timestamp, which drives
                            // sorting, day grouping and the date headers.
                            articleBase.setUpdateTimestamp(Long.parseLong((String) item.get("favourite_timestamp")));
                        } else {
                            // Without a favourite time, creation time is used, so the article
                            // still lands under some day.
                            articleBase.setUpdateTimestamp(articleBase.getCreatedTimestamp());
                        }
                        // Only rows with article data reach the list.
                        mArticles.add(articleBase);
                    }

                    // Moves to the next row; the loop ends once the cursor is past the last row.
                    data.moveToNext();
                }
            }

            // Sorted after all rows are read, so the cursor's order does not matter.
            Collections.sort(mArticles, new FavouriteComparator());
            // Rebuilds the visible rows from the freshly loaded list.
            formatArticles();
        }
    }

    /**
     * Orders articles newest first by update timestamp, which is the favourite time after loading.
     * Equal timestamps compare as 0.
     */
    private class FavouriteComparator implements Comparator<ArticleBase> {

        @Override
        public int compare(ArticleBase object1, ArticleBase object2) {
            // Compares with < and > instead of subtracting, since the difference of two long
            // timestamps cannot be narrowed to an int result.
            if (object1.getUpdateTimestamp() > object2.getUpdateTimestamp()) {
                // A later timestamp sorts first.
                return -1;
            } else if (object1.getUpdateTimestamp() < object2.getUpdateTimestamp()) {
                // An earlier timestamp sorts after.
                return 1;
            } else {
                // Equal timestamps return 0, so the sort keeps their relative order.
                return 0;
            }
        }
    }

    /**
     * Start-of-day millis of the update timestamp. It is the grouping key in formatArticles and
     * the header text for undo.
     */
    private long getLastDate(ArticleBase article) {
        // The second argument is 0 here and in formatDate, so the two results are comparable.
        return UtilsBase.getTimeMillisOfStartDay(article.getUpdateTimestamp(), 0);
    }

    /**
     * Fixed id that links initLoader, onCreateLoader and onLoadFinished to the same loader.
     */
    private int getLoaderId() {
        // Must not clash with another loader in this fragment's LoaderManager.
        return 86092;
    }

    /**
     * Renders mItems as three row types and implements the swipe callbacks. Removals change mItems
     * directly and notify precise ranges, so the rows animate.
     */
    private class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.ViewHolder>
            implements SwipeableItemAdapter<FavouritesAdapter.ViewHolder> {

        /**
         * Article card row.
         */
        private static final int TYPE_NORMAL = 1;
        /**
         * Day header row, holding a String.
         */
        private static final int TYPE_DATE = 2;
        /**
         * Search row, always at position 0.
         */
        private static final int TYPE_SEARCH = 3;

        /**
         * All three row types use this holder; only article cards have swipe behaviour.
         */
        public class ViewHolder extends AbstractSwipeableItemViewHolder {

            /**
             * Wraps the inflated row view; the adapter finds child views on it when binding.
             */
            public ViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * The swipe manager slides this card_view child rather than the whole row.
             */
            @Override
            public View getSwipeableContainerView() {
                // Looked up on every call rather than cached in a field.
                return itemView.findViewById(R.id.card_view);
            }
        }

        /**
         * Stable ids let the RecyclerView match rows across notifyDataSetChanged.
         */
        public FavouritesAdapter() {
            // Must be set before an adapter is attached to a RecyclerView.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // The search row always has id 0.
            if (position == 0) {
                return 0;
            } else {
                // Article ids are derived from the article id string, so a card keeps its id when
                // headers around it change.
                if (mItems.get(position) instanceof ArticleBase) {
                    // The int hash is widened to a long, so it can be negative.
                    return ((ArticleBase) mItems.get(position)).getId().hashCode();
                } else {
                    // Header ids come from the header text's hash.
                    long hash = mItems.get(position).hashCode();
                    // A negative hash is shifted up by Integer.MAX_VALUE; for example -5 becomes
                    // 2147483642.
                    return hash >= 0 ? hash : hash + Integer.MAX_VALUE;
                }
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The same view is reused for whichever row type this holder has.
            final View view = holder.itemView;
            // Read once and reused by every branch below.
            final Object object = mItems.get(position);

            // Undoes the GONE set in onSwipeItem, since that holder may be recycled for another
            // row.
            view.setVisibility(View.VISIBLE);

            // Each row type fills only its own views.
            if (getItemViewType(position) == TYPE_SEARCH) {
                // mSentenceEditText is set when the search holder is created, which happens before
                // the search row is bound.
                view.findViewById(R.id.favourites_close).setVisibility(mSentenceEditText.getText().toString().length() == 0 ? View.GONE : View.VISIBLE);
            } else if (getItemViewType(position) == TYPE_DATE) {
                ((TextView) view.findViewById(R.id.date)).setText(object.toString());
            } else {
                // Remove / Modify mode
                if (mIsRemoveMode) {
                    // In remove mode the checkbox replaces the trash icon.
                    view.findViewById(R.id.trash).setVisibility(View.GONE);
                    // Shows the checkbox so the card can be ticked.
                    view.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
                    // The tick state comes from mListToRemoveDirectly, so a recycled card shows
                    // the right state for its article.
                    view.findViewById(R.id.checkbox).setSelected(mListToRemoveDirectly.contains(((ArticleBase) object).getId()));
                    // A new listener is set on every bind, so the captured object always matches
                    // the row currently bound.
                    view.findViewById(R.id.checkbox).setOnClickListener(v -> {
                        // Toggles the tick, then mirrors it into the id list.
                        v.setSelected(!v.isSelected());
                        if (v.isSelected()) {
                            // Ticked ids are removed from the database when the remove button is
                            // pressed.
                            mListToRemoveDirectly.add(((ArticleBase) object).getId());
                        } else {
                            // Unticking takes the id back out of the list.
                            mListToRemoveDirectly.remove(((ArticleBase) object).getId());
                        }

                        // Each toggle sends one stats event for this article.
                        Map<String, Object> params = new HashMap<>();
                        params.put("article_base", (ArticleBase) object);
                        // is_subsribe is false when ticked, since ticking marks the article for
                        // removal.
                        params.put("is_subsribe", !v.isSelected());
                        // The location tells this report apart from the snackbar undo.
                        params.put("location", "favoriteView");
                        // Sent through the shared stats manager with the same event number as
                        // swipe and undo.
                        StatsManager.handleStat(getActivity(), 9009, params);
                    });
                } else {
                    // Normal mode hides the checkbox.
                    view.findViewById(R.id.checkbox).setVisibility(View.GONE);
                    // Normal mode shows the trash icon.
                    view.findViewById(R.id.trash).setVisibility(View.VISIBLE);
                }
                // Checkbox visibility is set again from the mode flag, matching the branch above.
                view.findViewById(R.id.checkbox).setVisibility(mIsRemoveMode ? View.VISIBLE : View.GONE);

                // Fills the card's content: title, image, labels and click handler.
                proceedWithArticle(view, ((ArticleBase) object));
            }

            // Resets any leftover slide offset from a swipe before the row is shown again.
            holder.setSwipeItemHorizontalSlideAmount(0);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Article cards use a tablet or phone layout, chosen by a global flag.
            if (viewType == TYPE_NORMAL) {
                // Create a new view.
                int cardViewResId = CommonsBase.sIsTabletVersion ? R.layout.card_new_article_favourite_tablet : R.layout.card_new_article_favourite;
                // Inflated without attaching to the parent; the RecyclerView attaches it.
                View cardView = LayoutInflater.from(parent.getContext()).inflate(cardViewResId, parent, false);
                // Article card holder.
                return new ViewHolder(cardView);
            } else if (viewType == TYPE_SEARCH) {
                // The search row is inflated only when a search holder is created.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_favourites_search, parent, false);
                // The clear button goes through the fragment's onClick, which clears the search
                // text.
                view.findViewById(R.id.favourites_close).setOnClickListener(FavouritesFragment.this::onClick);
                // The field is replaced each time a search row is created, so it points at the
                // current row.
                mSentenceEditText = view.findViewById(R.id.search_edit_text);
                // Each edit rebuilds the list through formatArticles.
                mSentenceEditText.addTextChangedListener(new TextWatcher() {
                    // Not needed; the rebuild runs after the change.
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    // Not needed; the rebuild runs after the change.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    // Runs after every change, including a clear from the close button.
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Rebuilds and refreshes the whole list from the new search text.
                        formatArticles();
                    }
                });

                // Search row holder.
                return new ViewHolder(view);
            } else {
                // Create a new view.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_favourites_date, parent, false);
                // Day header holder.
                return new ViewHolder(view);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the search row and the headers, not just articles.
            return mItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the search row; article and header rows are told apart by type.
            if (position == 0) {
                return TYPE_SEARCH;
            } else if (mItems.get(position) instanceof ArticleBase) {
                // ArticleBase entries are cards.
                return TYPE_NORMAL;
            } else {
                // Any other non-zero entry is a header String.
                return TYPE_DATE; // Date
            }
        }

        @Override
        public int onGetSwipeReactionType(ViewHolder holder, int position, int x, int y) {
            // Only article cards can be swiped, only to the left, and not in remove mode.
            if ((mItems.get(position) instanceof ArticleBase) && !mIsRemoveMode) {
                // Left swipe is the single allowed direction.
                return RecyclerViewSwipeManager.REACTION_CAN_SWIPE_LEFT;
            } else {
                // Headers, the search row and every row in remove mode cannot be swiped.
                return RecyclerViewSwipeManager.REACTION_CAN_NOT_SWIPE_ANY;
            }

        }

        // advrecyclerview 1.0 tells when a swipe starts: nothing to do before its result
        @Override
        public void onSwipeItemStarted(ViewHolder holder, int position) {
        }

        /**
         * No background is drawn behind a swiped card.
         */
        @Override
        public void onSetSwipeBackground(ViewHolder holder, int position, int type) {
            // Nothing to do
        }

        /**
         * Handles a completed swipe by removing the row at once, instead of returning an action
         * for the manager.
         */
        @Override
        public SwipeResultAction onSwipeItem(ViewHolder holder, int position, int result) {
            // Only a left swipe removes; other results fall through to the final return.
            if ((result == RecyclerViewSwipeManager.RESULT_SWIPED_LEFT)) {
                // Hides the view at once so it does not flash back before the removal animation.
                holder.itemView.setVisibility(View.GONE);

                // Remove item from the screen immediately.
                if (mItems.get(position) instanceof ArticleBase) {
                    // Saved with its positions so the snackbar undo can put it back.
                    mLastArticle = ((ArticleBase) mItems.get(position));
                    // The swipe is reported as an unsubscribe from the favourites view.
                    Map<String, Object> params = new HashMap<>();
                    params.put("article_base", mLastArticle);
                    params.put("is_subsribe", false);
                    params.put("location", "favoriteView");
                    // Sent before the article is removed from the lists.
                    StatsManager.handleStat(getActivity(), 9009, params);
                    // The adapter position is saved for undo.
                    mLastPositionInItems = position;
                    // Finds the article in the unfiltered list by id, since the search filter
                    // makes adapter positions differ from mArticles indices.
                    for (int counter = 0; counter < mArticles.size(); counter++) {
                        // Compared by id, so the first article with this id is the one removed.
                        if (mLastArticle.getId().equals(mArticles.get(counter).getId())) {
                            // The index in mArticles is saved for undo.
                            mLastPositionInArticles = counter;
                            // Only the first match is removed.
                            mArticles.remove(counter);
                            // Stops after the first match.
                            break;
                        }
                    }

                    // Add to list to remove from the database
                    mListToRemove.add(mLastArticle.getId());
                }

                // Check if the item to remove is the last item of a section

                mWasDateRemoved = ((position > 0) && !(mItems.get(position - 1) instanceof ArticleBase)) &&
                        ((position >= mItems.size() - 1) || !(mItems.get(position + 1) instanceof ArticleBase));
                // The article row is removed before its header, so position-1 still points at the
                // header.
                mItems.remove(position);

                // Then notify adapter
                if (mWasDateRemoved) {
                    // Example: [search, header, A, header, B] with A swiped at 2: position 1 holds
                    // a header and position 3 holds a header, so both rows 1 and 2 are removed.
                    mItems.remove(position - 1);
                    // Notifies the two removed rows as one range, starting at the header.
                    mAdapter.notifyItemRangeRemoved(position - 1, 2);
                } else {
                    // Only the article row is removed.
                    mAdapter.notifyItemRemoved(position);
                }

                // If favourites remain, only the buttons and empty-state views are refreshed.
                if (mArticles.size() > 0) {
                    // Adapter rows are left as they are, so the removal animation still plays.
                    handleOtherVisibility();
                } else {
                    // With none left, formatArticles also drops the search row and shows the empty
                    // view.
                    formatArticles();
                }

                // Show snackbar
                showSnackMessage();

                // Returns null because the removal has already been done above.
                return null;
            }

            // Any other result leaves the list unchanged.
            return null;

        }

    }
}

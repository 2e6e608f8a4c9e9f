/*
 * Shows a live article as one scrolling list: a shared header row, one row per post, ad rows
 * placed between posts, and a shared footer row. setData turns the article's posts into a flat
 * list of LivePostItem rows and records which posts start a new day. It keeps a full copy of that
 * list, has the fragment fill the header and footer views, and builds the header's tabs, reminder
 * and list of important posts. The header and footer views are inflated once in init and added
 * into placeholder rows. hideAllPosts and showAllPosts switch the visible rows between header and
 * footer only and the full list. Summary taps scroll the RecyclerView captured in
 * onAttachedToRecyclerView.
 */
package fr.fentefen.lefigarov3.ui.views.article

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import fr.fentefen.articledetails.R
import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.data.model.graphql.Article
import fr.fentefen.lefigarov3.data.model.graphql.BodyItem
import fr.fentefen.lefigarov3.data.model.graphql.post.Post
import fr.fentefen.lefigarov3.data.model.graphql.post.PostImportance
import fr.fentefen.lefigarov3.data.stats.StatsManager
import fr.fentefen.lefigarov3.ui.fragments.ArticleFragment
import fr.fentefen.lefigarov3.utils.AdsUtils
import fr.fentefen.lefigarov3.utils.UtilsBase
import java.util.Locale

/**
 * articleFragment supplies the context, the activity for sharing, the header click handlers and
 * the filling of the header and footer views. articleBodyBuilder renders post bodies and the
 * reminder paragraph, and supplies the three ad page ids.
 */
class LivePostAdapter(
    private val articleFragment: ArticleFragment,
    private val articleBodyBuilder: ArticleBodyBuilder
) :
    RecyclerView.Adapter<LivePostAdapter.ViewHolder>() {

    /**
     * Only setData assigns this. addSummaryPart and the summary click listeners read it with !!,
     * so they depend on setData having run first.
     */
    private var article: Article? = null
        set(article) {
            field = article
        }

    /**
     * Inflated once without a parent and reused for the adapter's lifetime; the tabs, the reminder
     * and the important-post summary all live inside it. It stays null if the fragment had no
     * context when the adapter was built.
     */
    var topView: View? = null
        private set

    /**
     * Footer counterpart of topView. Its measured height is exposed through getBottomViewHeight
     * once measureBottomView has run.
     */
    var bottomView: View? = null
        private set
    /**
     * Set in onAttachedToRecyclerView; the scroll helpers do nothing while it is null.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * The rows on screen now. getItemCount, getItemViewType and the binders all index this list,
     * so adapter positions are positions in it.
     */
    private val items: MutableList<LivePostItem> = mutableListOf()
    /**
     * Full row list built by setData, kept so that showAllPosts can restore it after hideAllPosts
     * has cut items down.
     */
    private val allItems: MutableList<LivePostItem> = mutableListOf()
    /**
     * Ids of posts whose day differs from the post before them; for the first post the comparison
     * is with today. bindPost shows a date header above these posts.
     */
    private val dateSeparatorsIds: MutableList<String> = mutableListOf()
    /**
     * Distance in pixels from the top when scrolling to a post. init replaces it with a quarter of
     * the screen height, for example 2400 / 4 = 600 on a 2400 px tall screen.
     */
    private var scrollOffset = 300

    init {
        // Without a context nothing is inflated, topView and bottomView stay null, and the header
        // and footer placeholder rows stay empty.
        articleFragment.context?.also { context ->
            LayoutInflater.from(context).let { inflater ->
                topView = inflater.inflate(R.layout.view_live_post_top_part, null)
                bottomView = inflater.inflate(R.layout.view_live_post_bottom_part, null)
                // Wired only here, since the same topView is reused for every later setData.
                articleFragment.setTopArticleClickListeners(topView)
            }

            scrollOffset = UtilsBase.getScreenHeight(context) / 4
        }
    }

    /**
     * Builds the Live and Reminder tabs, the reminder paragraph and the shortcuts to important
     * posts inside the header. The first three important posts go into the visible container and
     * the rest into the collapsible one. It returns with nothing changed when there is no view or
     * article, or when the article has neither posts nor a reminder.
     */
    private fun addSummaryPart(
        view: View?
    ) {
        if (view == null || article == null) {
            return
        }

        val postData = article!!.postsData
        val hasPosts = postData?.posts?.isNotEmpty() ?: false

        // For example, with an empty post list and a null reminder it returns here, and any tabs
        // and summary from an earlier call stay as they were.
        if (!hasPosts && TextUtils.isEmpty(postData?.reminder)) {
            return
        }

        val inflater = LayoutInflater.from(view.context)
        val summaryContainer = view.findViewById<ViewGroup>(R.id.live_summary_visible)
        // Both containers are emptied because setData can run again on the same topView; without
        // this the summary entries would pile up.
        summaryContainer.removeAllViews()
        val summaryMoreContainer = view.findViewById<ViewGroup>(R.id.live_summary_not_visible)
        summaryMoreContainer.removeAllViews()

        // Starts from today so that the first important post only gets a date separator if it was
        // posted on another day.
        var currentDateStr = CommonsBase.DAY_OF_WEEK_WITH_MONTH_FORMAT
            .format(System.currentTimeMillis())

        val tabLayout = view.findViewById<TabLayout>(R.id.live_posts_tab)
        tabLayout.removeAllTabs()
        // Clears old listeners so repeated calls don't stack several SummaryTabSelectedListener
        // instances on the same TabLayout.
        tabLayout.clearOnTabSelectedListeners()
        val tabLive = tabLayout.newTab()
        tabLive.setText(R.string.article_live_post_live)
        tabLayout.addTab(tabLive)
        val tabReminder = tabLayout.newTab()
        tabReminder.setText(R.string.article_live_post_reminder)
        tabReminder.view.id = R.id.article_live_post_reminder_tab
        tabLayout.addTab(tabReminder)

        val reminderPart = view.findViewById<ViewGroup>(R.id.reminder_part)
        reminderPart.removeAllViews()
        if (postData?.reminder?.isNotEmpty() == true) {
            val bodyItem = BodyItem()
            bodyItem.text = postData.reminder
            reminderPart
                .addView(articleBodyBuilder.createParagraph(reminderPart, bodyItem, 0, false))
        }

        // With both a reminder and posts, both tabs stay active and SummaryTabSelectedListener
        // handles switching. Otherwise one tab is disabled: with no reminder the Reminder tab is
        // disabled; with only a reminder the Live tab is disabled, Reminder is selected and the
        // post rows are removed.
        if (!TextUtils.isEmpty(postData?.reminder) && hasPosts) {
            tabLayout.addOnTabSelectedListener(
                SummaryTabSelectedListener(
                    tabLive,
                    this,
                    view
                )
            )
        } else {
            if (TextUtils.isEmpty(postData?.reminder)) {
                tabReminder.view.isEnabled = false
            } else {
                tabLive.view.isEnabled = false
                tabLayout.selectTab(tabReminder)
                // This runs inside setData before notifyDataSetChanged, so the list first appears
                // with only the header and footer rows.
                hideAllPosts()
            }

            // These colors are set only when one tab is disabled: the disabled color for the
            // unselected tab and the selected color for the active one.
            tabLayout.setTabTextColors(
                ContextCompat.getColor(
                    view.context,
                    R.color.article_live_post_tab_disabled
                ),
                ContextCompat.getColor(view.context, R.color.article_live_post_tab_selected)
            )
        }

        // Only IMPORTANT posts are counted. From the fourth one on they go into the collapsible
        // container: with 5 important posts, 3 are visible and 2 sit behind "show more".
        var importantPostCount = 0
        if (hasPosts) {
            postData?.posts?.forEach { post ->
                if (post.postImportance == PostImportance.IMPORTANT) {
                    importantPostCount++
                    val postsContainer = if (importantPostCount > 3) {
                        summaryMoreContainer
                    } else {
                        summaryContainer
                    }
                    val singlePost = inflater
                        .inflate(R.layout.view_live_post_summary_single, postsContainer, false)

                    val newDateStr = CommonsBase.DAY_OF_WEEK_WITH_MONTH_FORMAT
                        .format(post.timestamp)
                    // Same day-change rule as in setData, but applied only among important posts,
                    // so these separators can fall on different posts than the separators in the
                    // list.
                    if (currentDateStr != newDateStr) {
                        singlePost.findViewById<View>(R.id.live_post_summary_separator)
                            .visibility = View.VISIBLE
                        singlePost.findViewById<TextView>(R.id.live_post_summary_date_separator)
                            .text = newDateStr.uppercase(Locale.getDefault())
                        currentDateStr = newDateStr
                    }

                    singlePost.findViewById<TextView>(R.id.live_post_summary_hour).text =
                        CommonsBase.HOUR_FORMAT.format(post.timestamp)
                    singlePost.findViewById<TextView>(R.id.live_post_summary_title).text =
                        Html.fromHtml(post.title)

                    // The tap reports a stat event, then scrolls to the post's current position in
                    // items. While posts are hidden the post is not in items, getPositionOfPost
                    // returns null and nothing scrolls.
                    singlePost.findViewById<View>(R.id.live_post_summary_clickable)
                        .setOnClickListener {
                            val masterPackage = HashMap<String, Any>()
                            masterPackage["article"] = article!!
                            masterPackage["location"] = "live"
                            StatsManager.handleStat(
                                view.context,
                                90018,
                                masterPackage
                            )

                            getPositionOfPost(post.id)?.also {
                                (recyclerView?.layoutManager as LinearLayoutManager?)
                                    ?.scrollToPositionWithOffset(it, scrollOffset)
                            }
                        }

                    postsContainer.addView(singlePost)
                }
            }
        }

        // The summary block appears only when at least one important post exists, and the "more"
        // toggle only when there are more than three.
        if (importantPostCount > 0) {
            view.findViewById<View>(R.id.live_summary).visibility = View.VISIBLE
            if (importantPostCount > 3) {
                view.findViewById<View>(R.id.live_summary_more).visibility = View.VISIBLE
                view.findViewById<View>(R.id.live_summary_more).setOnClickListener {
                    val masterPackage = HashMap<String, Any>()
                    masterPackage["article"] = article!!
                    masterPackage["location"] = "live"
                    StatsManager.handleStat(
                        view.context,
                        90019,
                        masterPackage
                    )

                    // The arrow's selected state records whether the list is expanded. The old
                    // value decides the new label and visibility: the first tap selects the arrow,
                    // shows the hide label and reveals the extra container.
                    val isArrowSelected =
                        view.findViewById<View>(R.id.live_summary_more_arrow).isSelected
                    view.findViewById<View>(R.id.live_summary_more_arrow).isSelected =
                        !isArrowSelected
                    view.findViewById<TextView>(R.id.live_summary_more_text).setText(
                        if (!isArrowSelected)
                            R.string.article_live_post_summary_hide
                        else
                            R.string.article_live_post_summary_show_more
                    )
                    summaryMoreContainer.visibility =
                        if (!isArrowSelected) View.VISIBLE
                        else View.GONE
                }
            } else {
                view.findViewById<View>(R.id.live_summary_more).visibility = View.GONE
            }
        } else {
            view.findViewById<View>(R.id.live_summary).visibility = View.GONE
        }
    }

    /**
     * Row views are recycled, so every state the row can carry is reset first. Then the date
     * header, importance colors, time, title, body, pictograms, share action and end separator are
     * applied for this post.
     */
    private fun bindPost(
        singlePost: ViewGroup,
        position: Int
    ) {
        // Safe to unwrap for CARD_TYPE_POST rows, because setData always gives a post to that row
        // type.
        val post = items[position].post!!

        UtilsBase.handleWebviewLifecycle(singlePost, 3)
        // Resets the body, date header and separators so a recycled row keeps nothing from the
        // post it showed before.
        singlePost.findViewById<ViewGroup>(R.id.live_post_items).removeAllViews()
        singlePost.findViewById<View>(R.id.live_post_date_separator_layout).visibility = View.GONE
        singlePost.findViewById<View>(R.id.live_post_separator).visibility = View.VISIBLE
        singlePost.findViewById<View>(R.id.live_post_separator_margin).visibility = View.GONE

        if (dateSeparatorsIds.contains(post.id)) {
            singlePost.findViewById<View>(R.id.live_post_date_separator_layout).visibility =
                View.VISIBLE
            singlePost.findViewById<View>(R.id.live_post_separator).visibility = View.GONE
            singlePost.findViewById<TextView>(R.id.live_post_date_separator).text =
                CommonsBase.DAY_OF_WEEK_WITH_MONTH_FORMAT
                    .format(post.timestamp).uppercase(Locale.getDefault())

            // index is the post's position in the article's post list, not in items, so the extra
            // margin goes only above the very first post.
            if (items[position].index == 0) {
                singlePost.findViewById<View>(R.id.live_post_separator_margin).visibility =
                    View.VISIBLE
            }
        }

        var backgroundColor = ContextCompat.getColor(singlePost.context, R.color.article_background)
        var textColor =
            ContextCompat.getColor(
                singlePost.context,
                R.color.article_text
            )
        // Important posts override both the background and the text color; other posts use the
        // article defaults.
        if (post.postImportance == PostImportance.IMPORTANT) {
            backgroundColor = ContextCompat.getColor(
                singlePost.context,
                R.color.article_live_post_important_background
            )
            textColor = ContextCompat.getColor(
                singlePost.context,
                R.color.article_live_post_important_text
            )
        }

        singlePost.findViewById<View>(R.id.live_post_background).setBackgroundColor(backgroundColor)
        singlePost.findViewById<TextView>(R.id.live_post_time).setTextColor(textColor)
        singlePost.findViewById<TextView>(R.id.live_post_title).setTextColor(textColor)

        singlePost.findViewById<TextView>(R.id.live_post_time).text = CommonsBase.HOUR_FORMAT
            .format(post.timestamp)
        singlePost.findViewById<TextView>(R.id.live_post_title).text = Html.fromHtml(post.title)

        // The body is rendered into live_post_items; a null or empty body leaves that container
        // empty.
        if (!post.body.isNullOrEmpty()) {
            articleBodyBuilder.build(
                singlePost.findViewById(R.id.live_post_items),
                post.body,
                false,
                false
            )
        } else {
            singlePost.findViewById<ViewGroup>(R.id.live_post_items).removeAllViews()
        }

        // At most two pictograms are shown, as square images sized from a dimension resource; any
        // pictogram after the second is ignored.
        if (post.pictograms.isNotEmpty()) {
            val pictogramSize =
                singlePost.context.resources.getDimensionPixelSize(R.dimen.article_live_post_pictogram_size)
            singlePost.findViewById<View>(R.id.pictogram_1).visibility = View.VISIBLE
            UtilsBase.setImage(
                singlePost.findViewById<ImageView>(R.id.pictogram_1),
                UtilsBase.buildImageUrl(
                    post.pictograms[0],
                    pictogramSize,
                    pictogramSize,
                    true,
                    true
                ),
                true
            )
            if (post.pictograms.size > 1) {
                singlePost.findViewById<View>(R.id.pictogram_2).visibility = View.VISIBLE
                UtilsBase.setImage(
                    singlePost.findViewById<ImageView>(R.id.pictogram_2),
                    UtilsBase.buildImageUrl(
                        post.pictograms[1],
                        pictogramSize,
                        pictogramSize,
                        true,
                        true
                    ),
                    true
                )
            } else {
                singlePost.findViewById<View>(R.id.pictogram_2).visibility = View.GONE
            }
        } else {
            singlePost.findViewById<View>(R.id.pictogram_1).visibility = View.GONE
            singlePost.findViewById<View>(R.id.pictogram_2).visibility = View.GONE
        }

        // The shared text is the share title, a newline and the article URL with "#" and the post
        // id appended.
        singlePost.findViewById<View>(R.id.live_post_share).setOnClickListener { view ->
            articleFragment.activity?.also { activity ->
                activity.startActivity(
                    Intent.createChooser(
                        UtilsBase.buildSimpleShareIntent(
                            article?.getShareTitle(),
                            article?.getShareTitle() + "\n" + article?.url + "#" + post.id
                        ),
                        view.context.getString(R.string.share_other_text)
                    )
                )
            }
        }

        // The footer is always the last row and an ad row always comes before a post, so
        // items.size - 2 is the last post. With 3 posts, items is [top, p0, p1, p2, bottom] and
        // position 3 (p2) gets the end separator.
        if (position == items.size - 2) {
            singlePost.findViewById<View>(R.id.live_post_separator_end).visibility = View.VISIBLE
        } else {
            singlePost.findViewById<View>(R.id.live_post_separator_end).visibility = View.GONE
        }
    }

    /**
     * Linear search of the visible rows; it returns the first row whose post id matches, or null
     * when none matches.
     */
    private fun getPositionOfPost(postId: String?): Int? {
        items.forEachIndexed { index, post ->
            if (post.post?.id == postId) {
                return index
            }
        }
        return null
    }

    /**
     * Keeps only the header and footer rows from allItems, so ad rows are dropped too, and shows
     * the reminder in place of the summary. It does not notify the adapter itself.
     */
    fun hideAllPosts() {
        items.clear()
        allItems.forEach {
            if (it.type == CARD_TYPE_TOP || it.type == CARD_TYPE_BOTTOM) {
                items.add(it)
            }
        }
        topView?.findViewById<View>(R.id.live_summary)?.visibility = View.GONE
        topView?.findViewById<View>(R.id.reminder_part)?.visibility = View.VISIBLE
    }

    /**
     * Restores every row saved by setData and swaps the summary back in for the reminder; like
     * hideAllPosts, it does not notify.
     */
    fun showAllPosts() {
        items.clear()
        items.addAll(allItems)
        topView?.findViewById<View>(R.id.live_summary)?.visibility = View.VISIBLE
        topView?.findViewById<View>(R.id.reminder_part)?.visibility = View.GONE
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Rebuilds everything. The lists are cleared, posts and ad slots are flattened into items, the
     * footer is appended, the header is inserted at 0 and the result is copied to allItems. After
     * that the fragment fills the header and footer, the summary is built, which may call
     * hideAllPosts, the footer is measured and the list is refreshed.
     */
    fun setData(article: Article) {
        this.article = article

        items.clear()
        allItems.clear()
        dateSeparatorsIds.clear()

        var currentDateStr = CommonsBase.DAY_OF_WEEK_WITH_MONTH_FORMAT
            .format(System.currentTimeMillis())
        article.postsData?.also { postData ->
            postData.posts?.forEachIndexed { index, post ->
                if ((index == 5 || index == 10 || index == 15) && AdsUtils.canShowAds() && article.canDisplayAds()) {
                    if (index == 5 && !TextUtils.isEmpty(articleBodyBuilder.getmBlockPageId())
                    ) {
                        items.add(LivePostItem(CARD_TYPE_AD, null, 0))
                    }
                    if (index == 10 && !TextUtils.isEmpty(articleBodyBuilder.getmBlockPage2Id())
                    ) {
                        items.add(LivePostItem(CARD_TYPE_AD, null, 1))
                    }
                    if (index == 15 && !TextUtils.isEmpty(articleBodyBuilder.getmBlockPage3Id())
                    ) {
                        items.add(LivePostItem(CARD_TYPE_AD, null, 2))
                    }
                }

                items.add(LivePostItem(CARD_TYPE_POST, post, index))

                val newDateStr = CommonsBase.DAY_OF_WEEK_WITH_MONTH_FORMAT
                    .format(post.timestamp)
                // Records the first post of each new day, comparing with today for the first post,
                // so bindPost can draw a date header above it.
                if (currentDateStr != newDateStr) {
                    dateSeparatorsIds.add(post.id)
                    currentDateStr = newDateStr
                }
            }
        }

        // The footer is appended before the header is inserted at 0, so the header ends up first
        // and the footer last.
        items.add(LivePostItem(CARD_TYPE_BOTTOM, null, 0))
        items.add(0, LivePostItem(CARD_TYPE_TOP, null, 0))

        // The copy is taken after the header and footer are added, so hideAllPosts can find them
        // in allItems.
        allItems.addAll(items)

        articleFragment.proceedWithTopPartOfArticle(topView, bottomView)
        articleFragment.proceedWithBottomPartOfArticle(bottomView)
        addSummaryPart(topView)
        // Measured after the fragment has filled the footer, so getBottomViewHeight reflects its
        // content.
        measureBottomView()

        notifyDataSetChanged()
    }

    /**
     * post is set only for CARD_TYPE_POST rows. index is the post's position for post rows, the ad
     * slot 0 to 2 for ad rows, and 0 for the header and footer.
     */
    inner class LivePostItem(val type: Int, val post: Post?, val index: Int)

    /**
     * Holds no cached child views; binding looks them up through itemView.
     */
    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Header and footer rows need no binding, because their content is the shared view added when
     * the holder was created.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val singlePost = holder.itemView as ViewGroup
        when (getItemViewType(position)) {
            CARD_TYPE_POST -> bindPost(singlePost, position)
            CARD_TYPE_AD -> {
                // Cleared first so a recycled ad row does not gather several ad blocks.
                singlePost.removeAllViews()
                var pageId: String? = null
                // Slot 0 uses the first page id and block number 2, slot 1 the second id and 3,
                // slot 2 the third id and 4.
                var blockNumber: Int = 2
                when (items[position].index) {
                    1 -> {
                        pageId = articleBodyBuilder.getmBlockPage2Id()
                        blockNumber = 3
                    }
                    2 -> {
                        pageId = articleBodyBuilder.getmBlockPage3Id()
                        blockNumber = 4
                    }

                    else -> pageId = articleBodyBuilder.getmBlockPageId()
                }
                ArticleBodyBuilder.createAdsBlock(
                    singlePost,
                    pageId,
                    2,
                    article,
                    articleFragment,
                    blockNumber
                )
            }
        }
    }

    /**
     * Each row type has its own layout; any type other than header, footer or ad gets the
     * single-post layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        @LayoutRes
        val layoutId = when (viewType) {
            CARD_TYPE_TOP -> R.layout.view_live_post_top_placeholder
            CARD_TYPE_BOTTOM -> R.layout.view_live_post_bottom_placeholder
            CARD_TYPE_AD -> R.layout.view_live_posts_ad_container
            else -> R.layout.view_live_posts_single_post
        }

        val view =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        // The shared header and footer views are added into their placeholder only here, when the
        // holder is created; binding never adds them again.
        when (viewType) {
            CARD_TYPE_BOTTOM -> view.findViewById<ViewGroup>(R.id.live_post_placeholder)
                .addView(bottomView)
            CARD_TYPE_TOP -> view.findViewById<ViewGroup>(R.id.live_post_placeholder)
                .addView(topView)
        }

        return ViewHolder(view)
    }

    /**
     * Returns 0 when there is no footer view or it has not been measured yet.
     */
    fun getBottomViewHeight(): Int {
        return bottomView?.measuredHeight ?: 0
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Must run again after the footer's content changes for getBottomViewHeight to report the new
     * height.
     */
    fun measureBottomView() {
        bottomView?.measure(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Position 1 is the row right after the header. That is the first post when posts are shown,
     * since no ad comes before index 5; when posts are hidden it is the footer.
     */
    fun scrollToFirstPost() {
        (recyclerView?.layoutManager as LinearLayoutManager?)
            ?.scrollToPositionWithOffset(1, scrollOffset)
    }

    /**
     * Does nothing while the adapter is not attached to a RecyclerView.
     */
    fun scrollToPositionWithOffset(position: Int, offset: Int) {
        (recyclerView?.layoutManager as LinearLayoutManager?)
            ?.scrollToPositionWithOffset(position, offset)
    }

    /**
     * Row type values returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        private const val CARD_TYPE_POST = 1
        private const val CARD_TYPE_TOP = 2
        private const val CARD_TYPE_BOTTOM = 3
        private const val CARD_TYPE_AD = 4
    }
}

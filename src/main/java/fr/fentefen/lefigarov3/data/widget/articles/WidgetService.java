/*
 * Remote views service that supplies the rows of each article list widget. Each factory loads the
 * section rows for the stored widget category through a CursorLoader. It flattens them into a list
 * of articles, leaving out STORY and LIVE types, and asks the widget host to refresh. On refresh,
 * onDataSetChanged deletes cached thumbnails no longer referenced and requests downloads for
 * missing ones. getViewAt binds titles, cached images, read markers and click extras. A
 * "widget.category.changed" local broadcast rebuilds the loader for the new category.
 */
package fr.fentefen.lefigarov3.data.widget.articles;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.ArticleDatabaseContract;
import fr.fentefen.lefigarov3.data.OtherDownloadService;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.utils.Utils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetViewsFactory(intent);
    }

    /**
     * One factory per widget id, because the provider's service intent carries the id in its data
     * URI.
     */
    private class WidgetViewsFactory implements RemoteViewsFactory,
            Loader.OnLoadCompleteListener<Cursor> {
        /**
         * Volatile and always replaced as a whole list, so binder threads reading it see either
         * the old or the new list.
         */
        private volatile List<ArticleBase> mWidgetItems = new ArrayList<>();
        private CursorLoader mCursorLoader;
        private int mAppWidgetId, mWidgetType, mLayoutType;
        private int mImageWidth, mImageHeight;
        private File mDirectory;
        private long mCategoryId;
        private BroadcastReceiver mChangeReceiver;

        /**
         * The widget id falls back to INVALID_APPWIDGET_ID and the type to 1 when the intent lacks
         * them; getDimension gives pixels, truncated to int.
         */
        public WidgetViewsFactory(Intent intent) {
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            mWidgetType = intent.getIntExtra("widget_type", 1);
            mLayoutType = R.layout.widget_list_item;
            mDirectory = getApplicationContext().getDir("widget_list", Context.MODE_PRIVATE);

            mImageWidth = (int) getResources().getDimension(R.dimen.widget_list_image_width);
            mImageHeight = (int) getResources().getDimension(R.dimen.widget_list_image_height);
        }

        /**
         * The listener is removed first, so a load that finishes after cancellation cannot
         * overwrite mWidgetItems.
         */
        private void releaseCursorLoader() {
            if (mCursorLoader != null) {
                mCursorLoader.unregisterListener(this);
                mCursorLoader.cancelLoad();
                mCursorLoader.stopLoading();
            }
        }

        /**
         * Reads the category each time, so a rebuild after a category change queries the new
         * section, ordered by its position column.
         */
        private void setupCursorLoader() {
            mCategoryId = Utils.getWidgetCategory(getApplicationContext());
            mCursorLoader = new CursorLoader(getApplicationContext(),
                    ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(mCategoryId), null, null, null, "position");
            // The loader id is derived from the category; onLoadComplete ignores results whose id
            // no longer matches the current category.
            mCursorLoader.registerListener(getLoaderId(), this);
            mCursorLoader.startLoading();
        }

        /**
         * Binds row index, or returns the bare item layout when index is past the current list.
         */
        @Override
        public RemoteViews getViewAt(int index) {
            RemoteViews views = new RemoteViews("com.fenbelix.tvmag.fr", mLayoutType);
            // Reading the field once keeps the size check and the get on the same list even if a
            // load swaps it meanwhile.
            List<ArticleBase> widgetItems = mWidgetItems;
            if (widgetItems.size() > index) {
                ArticleBase item = widgetItems.get(index);
                views.setTextViewText(R.id.widget_title, Html.fromHtml(item.getTitle()));

                String imageUrl = null;
                if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getUrl())) {
                    imageUrl = item.getImage().getUrl();
                }
                // For type 1, the image shows only when a file named after the URL is already
                // cached; otherwise the view is hidden rather than left showing stale content.
                if (mWidgetType == 1) {
                    views.setViewVisibility(R.id.widget_image, View.VISIBLE);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        File file = new File(mDirectory, URLUtil.guessFileName(imageUrl, null, null));
                        if (file.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            views.setImageViewBitmap(R.id.widget_image, bitmap);
                        } else {
                            views.setViewVisibility(R.id.widget_image, View.GONE);
                        }
                    } else {
                        views.setViewVisibility(R.id.widget_image, View.GONE);
                    }
                }

                if (item.isRead()) {
                    views.setViewVisibility(R.id.read_frame, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.read_frame, View.GONE);
                }

                // Merged into the provider's ArticleActivity template on click; for example
                // category 12 and article "a1" arrive with articles_from set to 5.
                Intent fillInIntent = new Intent();
                fillInIntent.putExtra("category_id", mCategoryId);
                fillInIntent.putExtra("articles_from", 5);
                fillInIntent.putExtra("article_id", item.getId());
                views.setOnClickFillInIntent(R.id.widget_item, fillInIntent);
            }
            return views;
        }

        @Override
        public int getCount() {
            return mWidgetItems.size();
        }

        /**
         * The position doubles as the id, which hasStableIds reports as stable.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Starts the first load and listens for category changes, tearing down the old loader
         * before building one for the new category.
         */
        @Override
        public void onCreate() {
            setupCursorLoader();
            mChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("widget.category.changed")) {
                        releaseCursorLoader();
                        setupCursorLoader();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("widget.category.changed");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mChangeReceiver, intentFilter);
        }

        /**
         * Keeps the image cache in line with the current list: files start as delete candidates,
         * referenced names are crossed off, and absent ones are queued for download.
         */
        @Override
        public void onDataSetChanged() {
            List<ArticleBase> widgetItems = new ArrayList<>();
            // Starts with every cached file name; any name still in this list after the loop gets
            // deleted.
            List<String> files = new ArrayList<>(Arrays.asList(mDirectory.list()));
            List<String> imageUrls = new ArrayList<>();
            widgetItems.addAll(mWidgetItems);
            // Iterates a copy, so a concurrent swap of mWidgetItems does not disturb the loop.
            for (ArticleBase item : widgetItems) {
                if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getUrl())) {
                    // Builds the sized image URL from mImageWidth and mImageHeight, then maps it
                    // to a cache file name.
                    String imageUrl = UtilsBase.buildImageUrl(item.getImage().getUrl(), mImageWidth, mImageHeight, true, false);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        files.remove(URLUtil.guessFileName(imageUrl, null, null));
                        File file = new File(mDirectory, URLUtil.guessFileName(imageUrl, null, null));
                        if (!file.exists()) {
                            imageUrls.add(imageUrl);
                        }
                    }
                }
            }

            // With no items yet, for example before the first load completes, nothing is deleted,
            // so the cache survives an empty list.
            if (widgetItems.size() > 0) {
                UtilsBase.removeFiles(mDirectory, files);
            }
            // Passes the widget id with the URL list, which may be empty, to the download service.
            OtherDownloadService.downloadWidgetImages(getApplicationContext(), mDirectory.getAbsolutePath(),
                    imageUrls.toArray(new String[imageUrls.size()]), mAppWidgetId);
            imageUrls.clear();
            files.clear();
            widgetItems.clear();
        }

        /**
         * Clears the list, stops the loader and unregisters the category receiver registered in
         * onCreate.
         */
        @Override
        public void onDestroy() {
            mWidgetItems = new ArrayList<>();
            releaseCursorLoader();
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mChangeReceiver);
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Turns the loaded cursor into the article list, then triggers onDataSetChanged and
         * getViewAt through the host.
         */
        @Override
        public void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null && !cursor.isClosed()) {
                // An empty cursor or a result from a loader for another category leaves the
                // current list unchanged.
                if (cursor.moveToFirst() && loader.getId() == getLoaderId()) {
                    List<ArticleBase> widgetItems = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        HPItem profile = HPItem.Companion.newInstance(cursor);
                        // Each row contributes its main article and then its nested articles, in
                        // that order, skipping nulls and STORY or LIVE types.
                        if (profile.getItem() != null &&
                                profile.getItem().getArticleBase() != null &&
                                profile.getItem().getArticleBase().getType() != ArticleType.STORY &&
                                profile.getItem().getArticleBase().getType() != ArticleType.LIVE) {
                            widgetItems.add(profile.getItem().getArticleBase());
                        }
                        if (profile.getItems() != null) {
                            List<ArticleBaseLinkProfile> profiles = profile.getItems();
                            for (ArticleBaseLinkProfile item : profiles) {
                                if (item != null &&
                                        item.getArticleBase() != null &&
                                        item.getArticleBase().getType() != ArticleType.STORY &&
                                        item.getArticleBase().getType() != ArticleType.LIVE) {
                                    widgetItems.add(item.getArticleBase());
                                }
                            }
                        }
                        cursor.moveToNext();
                    }
                    // Publishing the new list in one assignment keeps readers from ever seeing it
                    // half filled.
                    mWidgetItems = widgetItems;

                    AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());
                    widgetManager.notifyAppWidgetViewDataChanged(mAppWidgetId, R.id.widget_view);
                }
            }
        }

        /**
         * Offsets the category id by 3000, so category 12 gives loader id 3012.
         */
        private int getLoaderId() {
            return ((int) mCategoryId) + 3000;
        }
    }
}

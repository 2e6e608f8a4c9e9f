/*
 * Feeds the program widget's list. The service gives each widget a factory that loads today's
 * widget broadcasts through a CursorLoader and renders one row per broadcast. onCreate starts the
 * loader, and onLoadComplete replaces the whole list and asks the widget manager to refresh; the
 * host then calls onDataSetChanged, getCount and getViewAt. onDataSetChanged queues downloads of
 * missing photos into a private directory and prunes stale cached files. getViewAt only reads
 * images already on disk and shows a placeholder until a download lands. onDestroy empties the
 * list and detaches the loader.
 */
package fr.fentefen.lefigarov3.data.widget.programs;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.annotation.NonNull;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract;
import fr.fentefen.lefigarov3.data.OtherDownloadService;
import fr.fentefen.lefigarov3.data.model.program.Broadcast;
import fr.fentefen.lefigarov3.data.model.program.Program;
import fr.fentefen.lefigarov3.ui.fragments.program.BroadcastFragment;
import fr.fentefen.lefigarov3.utils.BroadcastActivityHelper;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WidgetProgramsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetViewsFactory(intent);
    }


    private class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory,
            Loader.OnLoadCompleteListener<Cursor> {
        /**
         * The list is volatile and is replaced as a whole, never changed in place, so a reader
         * always sees one complete list even if the loader callback swaps it during rendering.
         */
        private volatile List<Broadcast> mWidgetItems = new ArrayList<>();
        private int mAppWidgetId;
        private int mLayoutType;
        private int mWidgetType;
        private CursorLoader mCursorLoader;
        /**
         * Photo cache: downloads are directed here in onDataSetChanged, getViewAt reads from it,
         * and old unused files are pruned.
         */
        private File mDirectory;
        private int mImageWidth;
        private int mImageHeight;
        private File mLogoDirectory;

        public WidgetViewsFactory(Intent intent) {
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            mWidgetType = intent.getIntExtra("widget_type", 1);
            mLayoutType = R.layout.widget_programs_list_item;
            mDirectory = WidgetProgramsService.this.getApplicationContext()
                    .getDir("widget_programs_list", Context.MODE_PRIVATE);
            // getDimension returns pixels, and the cast truncates them, so 120.7 becomes 120.
            // These sizes shape the photo URLs built in onDataSetChanged.
            mImageWidth = (int) getResources().getDimension(R.dimen.program_card_image_width);
            mImageHeight = (int) getResources().getDimension(R.dimen.program_card_image_height);
            mLogoDirectory = getDir("program_logos", Context.MODE_PRIVATE);
        }

        private void releaseCursorLoader() {
            if (mCursorLoader != null) {
                // Unregistering first keeps a late result from reaching a factory that is being
                // destroyed.
                mCursorLoader.unregisterListener(this);
                mCursorLoader.cancelLoad();
                mCursorLoader.stopLoading();
            }
        }

        private void setupCursorLoader() {
            mCursorLoader = new CursorLoader(WidgetProgramsService.this.getApplicationContext(),
                    BroadcastDatabaseContract.BroadcastEntry.CONTENT_URI_TODAY_WIDGET,
                    null,
                    null,
                    null,
                    null);
            // onLoadComplete checks this id again and accepts only this loader's results.
            mCursorLoader.registerListener(450000, this);
            // Loading is asynchronous, so getCount reports 0 until onLoadComplete publishes rows.
            mCursorLoader.startLoading();
        }

        @Override
        public void onCreate() {
            setupCursorLoader();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews rv = new RemoteViews("com.fenbelix.tvmag.fr", mLayoutType);
            // A local copy makes the size check and get use the same list, even if onLoadComplete
            // swaps the field in the meantime.
            List<Broadcast> widgetItems = mWidgetItems;
            // A position past the current list, which can happen right after a swap to a shorter
            // list, returns the row layout with no data bound.
            if (widgetItems.size() > position) {
                Broadcast currentItem = widgetItems.get(position);
                rv.setTextViewText(R.id.title, Html.fromHtml(currentItem.getTitle()));
                rv.setTextViewText(R.id.start_hour,
                        BroadcastCommons.PROGRAM_HOUR_FORMAT.format(new Date(currentItem.getStartTime())));
                rv.setTextViewText(R.id.duration, currentItem.getDurationFormatted());

                String photoUrl = currentItem.getPhoto();
                rv.setViewVisibility(R.id.image, View.VISIBLE);
                if (!TextUtils.isEmpty(photoUrl)) {
                    File image = new File(mDirectory, URLUtil.guessFileName(photoUrl, null, null));
                    if (image.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                        rv.setImageViewBitmap(R.id.image, bitmap);
                    } else {
                        rv.setImageViewResource(R.id.image, R.drawable.placeholder);
                    }
                    // The play badge is set only when a photo exists.
                    if (!TextUtils.isEmpty(currentItem.getVideo())) {
                        rv.setViewVisibility(R.id.video_play, View.VISIBLE);
                    } else {
                        rv.setViewVisibility(R.id.video_play, View.GONE);
                    }
                } else {
                    rv.setViewVisibility(R.id.image, View.GONE);
                }

                // All stars are hidden first so that only the first grade-many show. A grade of 3
                // makes STAR_IDS[0] to STAR_IDS[2] visible and the rest stay hidden.
                if (currentItem.getReviewGrade() > 0) {
                    rv.setViewVisibility(R.id.stars_layout, View.VISIBLE);
                    for (int id : BroadcastFragment.STAR_IDS) {
                        rv.setViewVisibility(id, View.GONE);
                    }
                    for (int i = 0; i < currentItem.getReviewGrade(); i++) {
                        rv.setViewVisibility(BroadcastFragment.STAR_IDS[i], View.VISIBLE);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the space the stars take in the layout.
                    rv.setViewVisibility(R.id.stars_layout, View.INVISIBLE);
                }

                // The separator colour and type label come from the enum entry whose id matches.
                // With no match, both keep the layout defaults.
                for (Program.TYPE type : Program.TYPE.values()) {
                    if (type.getId() == currentItem.getType()) {
                        rv.setInt(R.id.separator, "setBackgroundColor", UtilsBase.getColor(getResources(), type.getColorId()));
                        rv.setTextViewText(R.id.type, getString(type.getStringId()));
                    }
                }

                // The logo shows only when the channel is known, has a logo URL and that logo is
                // already cached in the logo directory; in every other case the view is invisible.
                if (BroadcastCommons.sAllChannels.containsKey(currentItem.getChannelId()) &&
                        !TextUtils.isEmpty(BroadcastCommons.sAllChannels.get(currentItem.getChannelId()).getLogoUrl())) {
                    String logoUrl = BroadcastCommons.sAllChannels.get(currentItem.getChannelId()).getLogoUrl();
                    File logo = new File(mLogoDirectory, URLUtil.guessFileName(logoUrl, null, null));
                    if (logo.exists()) {
                        rv.setViewVisibility(R.id.logo, View.VISIBLE);
                        rv.setImageViewBitmap(R.id.logo,
                                BitmapFactory.decodeFile(logo.toString(), new BitmapFactory.Options()));
                    } else {
                        rv.setViewVisibility(R.id.logo, View.INVISIBLE);
                    }
                } else {
                    rv.setViewVisibility(R.id.logo, View.INVISIBLE);
                }

                Intent not_favourite_intent = new Intent();
                // These extras are merged into the template set by WidgetProgramsProvider, which
                // opens ProgramSlidesActivity. program_id is -1 for broadcasts without details,
                // and programs_id carries the ids of the whole list.
                not_favourite_intent.putExtra("program_id", currentItem.isHasDetails() ? currentItem.getProgramId() : -1L);
                not_favourite_intent.putExtra("programs_from", 5);
                not_favourite_intent.putExtra("programs_id", BroadcastActivityHelper.getProgramsIdsFromBroadcasts(widgetItems));
                rv.setOnClickFillInIntent(R.id.widget_item, not_favourite_intent);
            }

            return rv;
        }

        @Override
        public int getCount() {
            return mWidgetItems.size();
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public void onDataSetChanged() {
            List<Broadcast> items = new ArrayList<>();
            // This starts as every file in the cache. Names still in use are removed below, so
            // only unused files remain as deletion candidates.
            List<String> files = new ArrayList<>(Arrays.asList(mDirectory.list()));
            List<String> photos = new ArrayList<>();

            // The loop works on a copy, so a concurrent swap of mWidgetItems cannot change the
            // list during the loop.
            items.addAll(mWidgetItems);
            for (Broadcast broadcast : items) {
                String photoUrl = UtilsBase.buildImageUrl(broadcast.getPhoto(), mImageWidth, mImageHeight, true, false);
                if (!TextUtils.isEmpty(photoUrl)) {
                    files.remove(URLUtil.guessFileName(photoUrl, null, null));
                    File toDownload = new File(mDirectory, URLUtil.guessFileName(photoUrl, null, null));
                    if (!toDownload.exists()) {
                        // Only photos not yet on disk are queued for download.
                        photos.add(photoUrl);
                    }
                }
            }
            // remove cached images no longer used and older than two days
            if (items.size() > 0) {
                // This is reached only with a non-empty list. With none loaded, no name would be
                // marked as in use, and every older cached file would qualify for deletion.
                List<String> filesToDelete = new ArrayList<>();
                // The cutoff is now minus two days. A file is deleted only if it is unused and was
                // last modified before that time.
                long minuteOld = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2L);
                for (String file : files) {
                    File fullFile = new File(mDirectory, file);
                    if (fullFile.exists() && fullFile.isFile() && fullFile.lastModified() < minuteOld) {
                        filesToDelete.add(file);
                    }
                }
                UtilsBase.removeFiles(mDirectory, filesToDelete);
            }

            // This is called even when nothing is missing, in which case it gets an empty array
            // together with the widget id.
            OtherDownloadService.downloadWidgetImages(WidgetProgramsService.this.getApplicationContext(),
                    mDirectory.getAbsolutePath(), photos.toArray(new String[photos.size()]), mAppWidgetId);

            photos.clear();
            files.clear();
            items.clear();
        }

        @Override
        public void onDestroy() {
            // The list is replaced rather than cleared, so a row being rendered from the old list
            // is not emptied underneath it.
            mWidgetItems = new ArrayList<>();
            releaseCursorLoader();
        }

        @Override
        public void onLoadComplete(@NonNull Loader<Cursor> loader, Cursor cursor) {
            // An empty or closed cursor leaves the previous list in place, so the widget keeps
            // showing its last rows.
            if ((loader.getId() == 450000) && (cursor != null) && (!cursor.isClosed()) && cursor.moveToFirst()) {
                List<Broadcast> widgetItems = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    widgetItems.add(Broadcast.newInstance(cursor));
                    cursor.moveToNext();
                }
                // The list is published in one assignment, and only after it is fully built.
                mWidgetItems = widgetItems;
                // This makes the host call onDataSetChanged and then redraw the rows from the new
                // list.
                AppWidgetManager.getInstance(getApplicationContext()).notifyAppWidgetViewDataChanged(mAppWidgetId, R.id.widget_view);
            }
        }
    }

}

/*
 * Performs the app's local database writes for article read state, favourites, saved recipe
 * categories, search results, the user's category order, news sections and event push
 * subscriptions. Callers use the public static methods, which put an integer action code under
 * Intent.EXTRA_TEXT and named extras into an Intent and start this IntentService. onHandleIntent
 * then reads the code on the service's worker thread and calls the matching private method against
 * the database helper taken from the application. The methods ending in Directly skip the queue
 * and write on the caller's thread, and the handler reuses them for some actions. Most writes end
 * with ContentResolver notifications or local broadcasts so that observers reload.
 */
package fr.fentefen.lefigarov3.data;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;

import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.data.graphql.GraphQLAbstractDatabaseHelper;
import fr.fentefen.lefigarov3.data.graphql.GraphQLDatabaseInterface;
import fr.fentefen.lefigarov3.data.model.Event;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType;
import fr.fentefen.lefigarov3.data.model.graphql.SavedCategory;
import fr.fentefen.lefigarov3.data.work.GraphQLArticleWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLMaUneWorker;
import fr.fentefen.lefigarov3.data.work.SectionUtils;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * IntentService passes queued intents to onHandleIntent one at a time on a background thread, so
 * queued actions never overlap each other. The static Directly methods can still run at the same
 * time from other threads.
 */
public class ArticleDatabaseService extends IntentService {

    private static final String TAG = "ArticleDatabaseService";
    /**
     * Code read when an intent carries no action. It matches no case, so the handler throws for
     * it.
     */
    public static final int DEFAULT_ACTION = 0;

    /**
     * Action codes carried under Intent.EXTRA_TEXT. They only have to differ from each other. The
     * switch in onHandleIntent also accepts a literal 30, which has no constant here.
     */
    private static final int MAKE_READ_ARTICLE = 1;
    private static final int MAKE_FULLY_READ_ARTICLE = 2;
    private static final int SET_FAVOURITE_ARTICLE = 3;
    private static final int REMOVE_FAVOURITE_ARTICLES = 4;
    private static final int SEARCH_ARTICLES = 5;
    private static final int REMOVE_SEARCH_ARTICLES = 6;

    private static final int SET_USER_CATEGORIES_POSITION = 8;
    private static final int CLOSE_NEWS = 9;
    private static final int REPLACE_NEWS = 10;
    private static final int CLOSE_ALL_NEWS = 11;

    private static final int SET_FAVOURITE_ARTICLE_BY_URL = 17;
    private static final int SEARCH_RECIPES = 18;

    private static final int SUBSCRIBE_PUSH_CATEGORY = 14;
    private static final int RESET_DATA_IN_DATABASE = 15;

    private static final int LOAD_EVENTS = 19;
    private static final int CLEAR_EVENTS = 20;

    private static final int REMOVE_SAVED_CATEGORIES = 21;

    /**
     * Helper taken from the application at the start of every handled intent. It stays null when
     * the application does not implement GraphQLDatabaseInterface, and the handler then drops the
     * intent.
     */
    private GraphQLAbstractDatabaseHelper mGraphQLOpenHelper;

    /**
     * Queues marking one article as read. Any exception while building or starting the intent is
     * swallowed, so the request is then lost without notice. The worker also updates the read
     * state kept inside sections that list the article.
     */
    public static void makeReadArticle(Context ctx, String idArticle) {
        try {
            Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
            intentService.putExtra(Intent.EXTRA_TEXT, MAKE_READ_ARTICLE);

            intentService.putExtra("article_id", idArticle);
            ctx.startService(intentService);
        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * Queues setting only is_fully_read. is_read and the section rows are handled by
     * makeReadArticle instead. Start failures are swallowed.
     */
    public static void makeFullyReadArticle(Context ctx, String idArticle) {
        try {
            Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
            intentService.putExtra(Intent.EXTRA_TEXT, MAKE_FULLY_READ_ARTICLE);

            intentService.putExtra("article_id", idArticle);
            ctx.startService(intentService);
        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * Unlike the starters wrapped in try, this one lets exceptions from startService reach the
     * caller. The worker passes the flag to setFavouriteArticleByUrlDirectly, and a missing flag
     * reads as false.
     */
    public static void setFavouriteArticleByUrl(Context ctx, String url, boolean isFavourite) {
        Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
        intentService.putExtra(Intent.EXTRA_TEXT, SET_FAVOURITE_ARTICLE_BY_URL);
        intentService.putExtra("article_url", url);
        intentService.putExtra("article_favourite", isFavourite);
        ctx.startService(intentService);
    }

    /**
     * Queues a favourite change by article id. A non-empty savedCategory also links or unlinks the
     * article in saved categories. savedCategoryImage may be null. Exceptions from startService
     * propagate to the caller.
     */
    public static void setFavouriteArticle(Context ctx, String idArticle, boolean isFavourite, String savedCategory, String savedCategoryImage) {
        Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
        intentService.putExtra(Intent.EXTRA_TEXT, SET_FAVOURITE_ARTICLE);
        intentService.putExtra("article_id", idArticle);
        intentService.putExtra("article_favourite", isFavourite);
        intentService.putExtra("saved_category", savedCategory);
        intentService.putExtra("saved_category_image", savedCategoryImage);
        ctx.startService(intentService);
    }

    /**
     * Sends nothing for a null or empty list. The ids are copied into a String[], which the
     * handler reads back with getStringArrayExtra.
     */
    public static void removeFavouriteArticles(Context ctx, List<String> articlesIds) {
        if (articlesIds != null && articlesIds.size() > 0) {
            try {
                Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
                intentService.putExtra(Intent.EXTRA_TEXT, REMOVE_FAVOURITE_ARTICLES);
                intentService.putExtra("articles_ids", articlesIds.toArray(new String[articlesIds.size()]));
                ctx.startService(intentService);
            } catch (Exception e) {
                // NOP
            }
        }
    }

    /**
     * Sends nothing for null or empty input. Each entry is a saved category _id, and the worker
     * also clears the favourite timestamp of every article linked to it.
     */
    public static void removeSavedCategories(Context ctx, String[] savedCategories) {
        try {
            if (savedCategories != null && savedCategories.length > 0) {
                Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
                intentService.putExtra(Intent.EXTRA_TEXT, REMOVE_SAVED_CATEGORIES);
                intentService.putExtra("saved_categories", savedCategories);
                ctx.startService(intentService);
            }
        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * Queues deletion of the active news sections of one category. The worker sends no change
     * notification for this action.
     */
    public static void closeNews(Context ctx, long categoryId) {
        try {
            Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
            intentService.putExtra(Intent.EXTRA_TEXT, CLOSE_NEWS);
            intentService.putExtra("category_id", categoryId);
            ctx.startService(intentService);
        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * Queued form of replaceNewsDirectly; the handler passes itself as the context. Start failures
     * propagate to the caller.
     */
    public static void replaceNews(Context ctx, long categoryId) {
        Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
        intentService.putExtra(Intent.EXTRA_TEXT, REPLACE_NEWS);
        intentService.putExtra("category_id", categoryId);
        ctx.startService(intentService);
    }

    /**
     * Runs synchronously on the caller's thread and does nothing unless the application implements
     * GraphQLDatabaseInterface. News sections are either active (is_not_active 0) or pending (1).
     * The active rows are deleted first and the pending rows are then promoted; in the reverse
     * order the newly promoted rows would be deleted too. The cached news count for the category
     * in ArticleCommons.sSectionInfo is then reset to 0 when an entry exists.
     */
    public static void replaceNewsDirectly(Context ctx, long categoryId) {
        if (ctx.getApplicationContext() instanceof GraphQLDatabaseInterface) {
            SQLiteDatabase db = ((GraphQLDatabaseInterface) ctx.getApplicationContext()).getGraphQLDatabase().getWritableDatabase();
            try {
                db.delete("section", "category_id = ? AND is_news = ? AND is_not_active = ?", new String[]{String.valueOf(categoryId), String.valueOf(1), String.valueOf(0)});
                ContentValues cv = new ContentValues();
                cv.put("is_not_active", String.valueOf(0));
                db.update("section", cv, "category_id = ? AND is_news = ? AND is_not_active = ?", new String[]{String.valueOf(categoryId), String.valueOf(1), String.valueOf(1)});
                if (ArticleCommons.sSectionInfo.get(categoryId) != null) {
                    ArticleCommons.sSectionInfo.get(categoryId).setNumberOfNews(0);
                }
            } catch (Exception e) {
                // Exceptions reach the application's handler only when it implements
                // LeFenbelixApplicationInterface; otherwise they are dropped. The same pattern
                // repeats in every writer below.
                if (ctx.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface) ctx.getApplicationContext()).handleException(e);
                }
            }
        }
    }

    /**
     * The array order becomes the user's category order, with the first id at user_position 1.
     * Categories not in the array end up unchosen.
     */
    public static void setUserCategoryPosition(Context ctx, long[] list) {
        Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
        intentService.putExtra(Intent.EXTRA_TEXT, SET_USER_CATEGORIES_POSITION);
        intentService.putExtra("category_ids", list);
        ctx.startService(intentService);
    }

    /**
     * The worker replaces the SEARCH section with the matches. searchRecipes uses the same path
     * with the recipe filter inverted.
     */
    public static void searchArticles(Context ctx, String searchString) {
        try {
            Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
            intentService.putExtra(Intent.EXTRA_TEXT, SEARCH_ARTICLES);
            intentService.putExtra("search", searchString);
            ctx.startService(intentService);
        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * Same as searchArticles but keeps only recipes. The results are still stored under the SEARCH
     * category. Start failures propagate to the caller.
     */
    public static void searchRecipes(Context ctx, String searchString) {
        Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
        intentService.putExtra(Intent.EXTRA_TEXT, SEARCH_RECIPES);
        intentService.putExtra("search", searchString);
        ctx.startService(intentService);
    }

    /**
     * Queues clearing of every search result category: plain, tag, recipe, author and chief
     * searches.
     */
    public static void removeSearchArticles(Context ctx) {
        try {
            Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
            intentService.putExtra(Intent.EXTRA_TEXT, REMOVE_SEARCH_ARTICLES);
            ctx.startService(intentService);
        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * Queues a reset that clears user choices and per-article state but keeps the article rows
     * themselves.
     */
    public static void resetDataInDatabase(Context ctx) {
        Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
        intentService.putExtra(Intent.EXTRA_TEXT, RESET_DATA_IN_DATABASE);
        ctx.startService(intentService);
    }

    /**
     * Queues deletion of active news sections across all categories.
     */
    public static void closeAllNews(Context ctx) {
        try {
            Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
            intentService.putExtra(Intent.EXTRA_TEXT, CLOSE_ALL_NEWS);
            ctx.startService(intentService);
        } catch (Exception e) {
            // NOP
        }
    }

    public static void subscribePushCategory(Context ctx, long categoryId, boolean subscribe) {
        Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
        intentService.putExtra(Intent.EXTRA_TEXT, SUBSCRIBE_PUSH_CATEGORY);
        intentService.putExtra("category_id", categoryId);
        intentService.putExtra("subscribe", subscribe);
        ctx.startService(intentService);
    }

    /**
     * Queues reloading the events from shared preferences, followed by pruning of push
     * subscriptions to events that are gone.
     */
    public static void loadEvents(Context ctx) {
        try {
            Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
            intentService.putExtra(Intent.EXTRA_TEXT, LOAD_EVENTS);
            ctx.startService(intentService);
        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * Reads the stored events JSON as a map from key to Event. With no stored JSON nothing
     * changes, not even ArticleCommons.sEvents or the subscriptions. Otherwise sEvents is cleared
     * and refilled with the entries whose isValid() returns true. clearEvents then unsubscribes
     * from events that were dropped, so it has to run after the refill.
     */
    private void loadEvents() {
        String json = getSharedPreferences("com.fenbelix.tvmag.fr.settings", 0).getString("com.fenbelix.tvmag.fr.settings.events_data", "");
        if (!TextUtils.isEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic Map<String, Event> type available
            // to Gson.
            Map<String, Event> eventsMap = CommonsLowerBase.sGson.fromJson(json, new TypeToken<Map<String, Event>>() {
            }.getType());
            ArticleCommons.sEvents.clear();
            for (String key : eventsMap.keySet()) {
                if (eventsMap.get(key).isValid()) {
                    ArticleCommons.sEvents.put(key, eventsMap.get(key));
                }
            }
            clearEvents();
        }
    }

    /**
     * Queues only the subscription pruning, based on the events currently held in
     * ArticleCommons.sEvents.
     */
    public static void clearEvents(Context ctx) {
        try {
            Intent intentService = new Intent(ctx, ArticleDatabaseService.class);
            intentService.putExtra(Intent.EXTRA_TEXT, CLEAR_EVENTS);
            ctx.startService(intentService);
        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * Runs the pruning on the service's worker thread with the application context.
     */
    private void clearEvents() {
        ArticleDatabaseService.clearEventsDirectly(getApplicationContext());
    }

    /**
     * Unsubscribes from each stored event subscription whose key is missing from
     * ArticleCommons.sEvents, then writes back the smaller set. For example, stored {a, b} with
     * only a in sEvents unsubscribes from GCM_PREFIX_EVENTS + b and stores {a}. A null context
     * does nothing.
     */
    public static void clearEventsDirectly(Context context) {
        if (context != null) {
            Set<String> eventsSubscribed = new TreeSet<>();
            // Stale keys are collected first so that no element is removed from eventsSubscribed
            // while it is being iterated.
            Set<String> eventsToUnsubscribeFrom = new TreeSet<>();
            // The set returned by getStringSet is copied into a new TreeSet because
            // SharedPreferences forbids changing the returned instance, and entries are removed
            // below.
            eventsSubscribed.addAll(context.getSharedPreferences("com.fenbelix.tvmag.fr.settings", 0).getStringSet("com.fenbelix.tvmag.fr.settings.events_subscribed", new TreeSet<String>()));
            for (String subscribedEvent : eventsSubscribed) {
                if (!ArticleCommons.sEvents.containsKey(subscribedEvent)) {
                    eventsToUnsubscribeFrom.add(subscribedEvent);
                }
            }
            for (String eventToUnsubscribeFrom : eventsToUnsubscribeFrom) {
                BaseDownloadService.subscribeToPushDirectly(context, CommonsBase.GCM_PREFIX_EVENTS + eventToUnsubscribeFrom, false);
                eventsSubscribed.remove(eventToUnsubscribeFrom);
            }
            // commit writes synchronously, so the saved set is persisted by the time this returns.
            context.getSharedPreferences("com.fenbelix.tvmag.fr.settings", 0).edit().putStringSet("com.fenbelix.tvmag.fr.settings.events_subscribed", eventsSubscribed).commit();
        }
    }

    /**
     * Synchronous. Does nothing when the context is null or its application lacks
     * GraphQLDatabaseInterface. Sets favourite_timestamp to the current time, or to 0, on every
     * article row with this url.
     */
    public static void setFavouriteArticleByUrlDirectly(Context ctx, String url, boolean isEnabled) {
        SQLiteDatabase db = null;
        if (ctx != null) {
            if (ctx.getApplicationContext() instanceof GraphQLDatabaseInterface) {
                db = ((GraphQLDatabaseInterface) ctx.getApplicationContext()).getGraphQLDatabase().getWritableDatabase();
            }
        }

        if (db != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("favourite_timestamp", isEnabled ? System.currentTimeMillis() : 0);

                db.update("article", values, "url = ?", new String[]{url});

                // When saved categories are enabled and a recipe is favourited that is not yet in
                // any saved category, it is filed under its recipe category name with its main
                // image, if any. That filing goes through the queued setFavouriteArticle. It
                // therefore happens later on the service thread, after the notifications below
                // have fired, and it sends its own notifications.
                if (ArticleCommons.SAVED_CATEGORIES_ENABLED) {

                    if (isEnabled) {
                        // if article is recipe - add it to new saved category
                        Article article = ArticleDirectDatabase.getFullArticleByUrl(ctx, url);
                        if (article != null && article.getType() == ArticleType.RECIPE && article.getRecipe() != null) {
                            if (!ArticleDirectDatabase.isArticleInAnySavedCategory(ctx, article.getId())) {
                                String savedCategory = article.getRecipe().getCategory();
                                String imageUrl = article.getMainMedia() != null && article.getMainMedia().getImage() != null ? article.getMainMedia().getImage().getUrl() : null;
                                if (!TextUtils.isEmpty(savedCategory)) {
                                    setFavouriteArticle(ctx, article.getId(), true, savedCategory, imageUrl);
                                }
                            }
                        }
                    }
                }

                // Observers of the favourites section and of the saved category list are told to
                // reload.
                ctx.getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(GraphQLCategories.FAVOURITES), null);
                ctx.getContentResolver().notifyChange(ArticleDatabaseContract.SavedCategoryEntry.INSTANCE.getCONTENT_URI(), null);
            } catch (Exception e) {
                if (ctx != null && ctx.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface) ctx.getApplicationContext()).handleException(e);
                }
            }
        }

    }

    /**
     * Synchronous favourite toggle by article id, with the same context requirements as the url
     * variant. The saved category work runs only when savedCategory is non-empty. The article's
     * favourite_timestamp is updated in every case afterwards.
     */
    public static void setFavouriteArticleDirectly(Context ctx, String idArticle, boolean isFavourite, String savedCategory, String savedCategoryImage) {
        SQLiteDatabase db = null;
        if (ctx != null) {
            if (ctx.getApplicationContext() instanceof GraphQLDatabaseInterface) {
                db = ((GraphQLDatabaseInterface) ctx.getApplicationContext()).getGraphQLDatabase().getWritableDatabase();
            }
        }

        if (db != null) {
            try {
                if (!TextUtils.isEmpty(savedCategory)) {
                    if (isFavourite) {
                        ContentValues values = new ContentValues();
                        values.put("saved_category_id", savedCategory);
                        values.put("article_id", idArticle);
                        // Favouriting links the article to the category. If the category exists,
                        // its image is updated only when a non-empty one is given. Otherwise the
                        // category is created with RECIPE_SAVED_CATEGORY and the given image,
                        // which may be null.
                        db.insert("saved_category_relation", null, values);


                        SavedCategory savedCategoryObj = ArticleDirectDatabase.getSavedCategory(ctx, savedCategory);
                        if (savedCategoryObj != null) {
                            if (!TextUtils.isEmpty(savedCategoryImage)) {
                                savedCategoryObj.setImage(savedCategoryImage);
                                db.update("saved_category", savedCategoryObj.getContentValues(), "_id = ? ", new String[]{savedCategory});
                            }
                        } else {
                            db.insert("saved_category", null, new SavedCategory(savedCategory, ArticleCommons.RECIPE_SAVED_CATEGORY, savedCategoryImage).getContentValues());
                        }

                    } else {
                        // Unfavouriting unlinks the article from every saved category that holds
                        // it, not only the named one. The image recalculation runs before that
                        // delete, while the links are still in place. When no other article
                        // remains, or that article has no main image, the category image becomes
                        // null.
                        List<String> savedCategoriesContainingArticle = ArticleDirectDatabase.getSavedCategoriesWithArticleId(ctx, idArticle);
                        // change saved category image to the picture of the last remaining article
                        for (String savedCategoryContainingArticle : savedCategoriesContainingArticle) {
                            String lastArticleIdFromSavedCategory = ArticleDirectDatabase.getLastArticleIdFromSavedCategoryDifferentThan(ctx, savedCategoryContainingArticle, idArticle);
                            String newSavedCategoryImage = null;
                            if (!TextUtils.isEmpty(lastArticleIdFromSavedCategory)) {
                                Article article = ArticleDirectDatabase.getArticleById(ctx, lastArticleIdFromSavedCategory, null);
                                if (article != null && article.getMainMedia() != null && article.getMainMedia().getImage() != null) {
                                    newSavedCategoryImage = article.getMainMedia().getImage().getUrl();
                                }
                            }

                            ArticleDirectDatabase.changeSavedCategoryImage(ctx, savedCategoryContainingArticle, newSavedCategoryImage);
                        }
                        db.delete("saved_category_relation", "article_id = ?", new String[]{idArticle});
                    }
                }

                ContentValues values = new ContentValues();
                values.put("favourite_timestamp", isFavourite ? System.currentTimeMillis() : 0);

                db.update("article", values, "_id = ?", new String[]{idArticle});

                ctx.getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(GraphQLCategories.FAVOURITES), null);
                ctx.getContentResolver().notifyChange(ArticleDatabaseContract.SavedCategoryEntry.INSTANCE.getCONTENT_URI(), null);


            } catch (Exception e) {
                if (ctx != null && ctx.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface) ctx.getApplicationContext()).handleException(e);
                }
            }
        }

    }

    /**
     * IntentService needs a no-argument constructor; the name passed to super names its worker
     * thread.
     */
    public ArticleDatabaseService() {
        super(TAG);
    }

    /**
     * Called on the worker thread once per queued intent. The helper is refreshed from the
     * application before the action is dispatched, and without a helper the intent is ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if (getApplication() instanceof GraphQLDatabaseInterface) {
            mGraphQLOpenHelper = ((GraphQLDatabaseInterface) getApplication()).getGraphQLDatabase();
        }

        // A missing code yields DEFAULT_ACTION, which falls through to the default branch.
        int number = intent.getIntExtra(Intent.EXTRA_TEXT, DEFAULT_ACTION);

        if (mGraphQLOpenHelper == null) {
            return;
        }


        switch (number) {
            case MAKE_READ_ARTICLE:
                makeReadArticle(intent.getStringExtra("article_id"));
                break;
            case MAKE_FULLY_READ_ARTICLE:
                makeFullyReadArticle(intent.getStringExtra("article_id"));
                break;
            case SET_FAVOURITE_ARTICLE:
                String articleId = intent.getStringExtra("article_id");
                String categoryName = intent.getStringExtra("saved_category");
                String imageUrl = intent.getStringExtra("saved_category_image");
                boolean favourite = intent.getBooleanExtra("article_favourite", false);
                setFavouriteArticleDirectly(this, articleId, favourite, categoryName, imageUrl);
                break;
            case SET_FAVOURITE_ARTICLE_BY_URL:
                String articleUrl = intent.getStringExtra("article_url");
                boolean isFavourite = intent.getBooleanExtra("article_favourite", false);
                setFavouriteArticleByUrlDirectly(this, articleUrl, isFavourite);
                break;
            case REMOVE_FAVOURITE_ARTICLES:
                removeFavouriteArticles(intent.getStringArrayExtra("articles_ids"));
                break;
            case SEARCH_ARTICLES:
                searchArticles(intent.getStringExtra("search"), false);
                break;
            case SEARCH_RECIPES:
                searchArticles(intent.getStringExtra("search"), true);
                break;
            case REMOVE_SEARCH_ARTICLES:
                removeSearchArticles();
                break;
            case CLOSE_NEWS:
                // A missing category_id reads as 0.
                closeNews(intent.getLongExtra("category_id", 0));
                break;
            case SET_USER_CATEGORIES_POSITION:
                setUserCategoryPosition(intent.getLongArrayExtra("category_ids"));
                break;
            case REPLACE_NEWS:
                // The queued and direct news replacement share one implementation.
                replaceNewsDirectly(this, intent.getLongExtra("category_id", 0));
                break;
            case CLOSE_ALL_NEWS:
                closeAllNews();
                break;
            case SUBSCRIBE_PUSH_CATEGORY:
                subscribePushCategory(intent.getLongExtra("category_id", 0), intent.getBooleanExtra("subscribe", false));
                break;
            case RESET_DATA_IN_DATABASE:
                resetDataInDatabase();
                break;
            case LOAD_EVENTS:
                loadEvents();
                break;
            case CLEAR_EVENTS:
                clearEvents();
                break;
            case REMOVE_SAVED_CATEGORIES:
                removeSavedCategories(intent.getStringArrayExtra("saved_categories"));
                break;
            // Code 30 has no named constant. It hands a non-empty url extra to
            // GraphQLArticleWorker and does nothing otherwise.
            case 30:
                String googleFormsUrl = intent.getStringExtra("url");
                if (!TextUtils.isEmpty(googleFormsUrl)) {
                    GraphQLArticleWorker.Companion.scheduleWork(googleFormsUrl, null, true);
                }
                break;
            default:
                // Unknown codes throw on the worker thread instead of being ignored.
                throw new UnsupportedOperationException("DatabaseService hasn't recognized: " + number);
        }
    }

    private void subscribePushCategory(long categoryId, boolean subscribe) {
        // No-op
    }

    /**
     * Removes the active news rows of all categories at once and leaves pending rows. Unlike
     * closeNews, it then notifies the whole section URI.
     */
    private void closeAllNews() {
        SQLiteDatabase db = mGraphQLOpenHelper.getWritableDatabase();
        try {
            db.delete("section", "is_news = ? AND is_not_active = ?", new String[]{String.valueOf(1), String.valueOf(0)});

            getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry.INSTANCE.getCONTENT_URI(), null);
        } catch (Exception e) {
            if (getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplication()).handleException(e);
            }
        }
    }

    /**
     * Removes both Ma Une section layouts and resets every category's chosen flag, push flag and
     * position. It also clears favourite, read and fully-read state on every article. Only the two
     * Ma Une section URIs are notified.
     */
    private void resetDataInDatabase() {
        SQLiteDatabase db = mGraphQLOpenHelper.getWritableDatabase();
        try {
            db.delete("section", "category_id = ?", new String[]{String.valueOf(GraphQLCategories.MA_UNE_GRID)});
            db.delete("section", "category_id = ?", new String[]{String.valueOf(GraphQLCategories.MA_UNE_LIST)});

            ContentValues args = new ContentValues();
            args.put("push_subscribe", false);
            args.put("chosen", false);
            args.put("user_position", 0);
            db.update("category", args, null, null);

            // The same ContentValues is cleared and reused, so no category columns are carried
            // into the article update.
            args.clear();
            args.put("favourite_timestamp", 0);
            args.put("is_read", 0);
            args.put("is_fully_read", 0);
            db.update("article", args, null, null);

            getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(GraphQLCategories.MA_UNE_GRID), null);
            getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(GraphQLCategories.MA_UNE_LIST), null);
        } catch (Exception e) {
            if (getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplication()).handleException(e);
            }
        }
    }

    /**
     * Deletes only the active news rows of one category. Pending rows stay, and no observer is
     * notified here.
     */
    private void closeNews(long categoryId) {
        SQLiteDatabase db = mGraphQLOpenHelper.getWritableDatabase();
        try {
            db.delete("section", "category_id = ? AND is_news = ? AND is_not_active = ?", new String[]{String.valueOf(categoryId), String.valueOf(1), String.valueOf(0)});
        } catch (Exception e) {
            if (getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplication()).handleException(e);
            }
        }
    }

    private void makeFullyReadArticle(String articleId) {
        SQLiteDatabase db = mGraphQLOpenHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("is_fully_read", 1);
            db.update("article", values, "_id = ?", new String[]{articleId});
        } catch (Exception e) {
            if (getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplication()).handleException(e);
            }
        }
    }

    /**
     * Marks the article row as read. It then loads every section whose article_ids text contains
     * the id and lets each HPItem record the read article before rewriting that section row. Rows
     * for which HPItem.newInstance returns null are skipped.
     */
    private void makeReadArticle(String articleId) {
        SQLiteDatabase db = mGraphQLOpenHelper.getWritableDatabase();
        Cursor c = null;
        try {
            ContentValues values = new ContentValues();
            values.put("is_read", 1);
            db.update("article", values, "_id = ?", new String[]{articleId});

            c = db.query("section", null, "article_ids LIKE ?", new String[]{"%" + articleId + "%"}, null, null, null);

            if (c != null && !c.isClosed() && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    HPItem hpItem = HPItem.Companion.newInstance(c);
                    if (hpItem != null) {
                        hpItem.setReadArticle(articleId);
                        db.update("section", hpItem.getUpdatedContentValues(), "_id = ?", new String[]{String.valueOf(hpItem.getId())});
                    }
                    c.moveToNext();
                }
            }

        } catch (Exception e) {
            if (getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplication()).handleException(e);
            }
        } finally {
            // Closing the cursor in finally keeps an exception in the loop from leaking it.
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * Rebuilds the SEARCH section from the local article table. The term is lowercased and wrapped
     * in wildcards, so "Tarte" becomes %tarte% and matches titles or subtitles containing it. The
     * RECIPE type name is the third argument in both cases, compared with = for recipe searches
     * and != otherwise. A null search string throws at toLowerCase, and the exception goes to the
     * application's handler.
     */
    private void searchArticles(String searchString, boolean areRecipes) {
        SQLiteDatabase db = mGraphQLOpenHelper.getWritableDatabase();
        Cursor c = null;

        try {
            // Earlier results are deleted first, so an empty or failing search leaves no older
            // hits behind.
            db.delete("section", "category_id = ?", new String[]{String.valueOf(GraphQLCategories.SEARCH)});


            searchString = "%" + searchString.toLowerCase() + "%";
            String selection = "(title LIKE ? OR sub_title LIKE ?) AND type" + (areRecipes ? " = ?" : " != ?");
            c = db.query("article", new String[]{"article_base"}, selection, new String[]{searchString, searchString, ArticleType.RECIPE.toString()}, null, null, null);

            List<HPItem> items = new ArrayList<>();
            ArticleBase articleBase;

            if (c != null && !c.isClosed() && c.moveToFirst()) {

                while (!c.isAfterLast()) {
                    Hashtable<String, String> variables = UtilsLowerBase.getHashtable(c);
                    // Each row's article_base JSON is parsed into an ArticleBase. Rows with empty
                    // JSON, or JSON that Gson turns into null, are skipped, and each hit becomes a
                    // NORMAL item.
                    if (!TextUtils.isEmpty(variables.get("article_base"))) {
                        articleBase = CommonsLowerBase.sGson.fromJson(variables.get("article_base"), ArticleBase.class);
                        if (articleBase != null) {
                            items.add(new HPItem(HPItemType.NORMAL, new ArticleBaseLinkProfile(articleBase, null), null, null, null, null, null));
                        }
                    }
                    c.moveToNext();
                }
            }

            // An empty result still stores a single NO_SEARCH_RESULT item, so the section holds a
            // marker instead of nothing.
            if (items.size() == 0) {
                items.add(new HPItem(HPItemType.NO_SEARCH_RESULT, null, null, null, null, null, null));
            }

            // SectionUtils writes the section rows. The SEARCH category id is used for both
            // article and recipe searches.
            SectionUtils.INSTANCE.proceedWithDownloadedHpItems(this, db, items, GraphQLCategories.SEARCH, new ArrayList<>(), 1);

        } catch (Exception e) {
            if (getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplication()).handleException(e);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Deletes and then notifies each of the five search categories, so the observers of each one
     * reload.
     */
    private void removeSearchArticles() {
        SQLiteDatabase db = mGraphQLOpenHelper.getWritableDatabase();
        try {

            db.delete("section", "category_id = ?", new String[]{String.valueOf(GraphQLCategories.SEARCH)});
            db.delete("section", "category_id = ?", new String[]{String.valueOf(GraphQLCategories.SEARCH_TAG)});
            db.delete("section", "category_id = ?", new String[]{String.valueOf(GraphQLCategories.SEARCH_RECIPE)});
            db.delete("section", "category_id = ?", new String[]{String.valueOf(GraphQLCategories.SEARCH_AUTHOR)});
            db.delete("section", "category_id = ?", new String[]{String.valueOf(GraphQLCategories.SEARCH_CHIEF)});

            getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(GraphQLCategories.SEARCH), null);
            getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(GraphQLCategories.SEARCH_RECIPE), null);
            getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(GraphQLCategories.SEARCH_TAG), null);
            getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(GraphQLCategories.SEARCH_AUTHOR), null);
            getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(GraphQLCategories.SEARCH_CHIEF), null);
        } catch (Exception e) {
            if (getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplication()).handleException(e);
            }
        }
    }


    /**
     * Resets chosen and user_position on every category. It then marks the given ids chosen, with
     * positions counting from 1 in array order; for example, [42, 7] gives 42 position 1 and 7
     * position 2. Ids with no matching row change nothing. Afterwards it broadcasts
     * ma_une.category.changed locally and schedules the Ma Une worker.
     */
    private void setUserCategoryPosition(long[] list) {
        SQLiteDatabase db = mGraphQLOpenHelper.getWritableDatabase();
        try {
            ContentValues args = new ContentValues();
            args.put("chosen", 0);
            args.put("user_position", 0);
            db.update("category", args, null, null);

            // args still holds user_position 0 at this point, but each loop pass overwrites it
            // before the update.
            args.put("chosen", 1);
            int counter = 1;
            for (long categoryId : list) {
                args.put("user_position", counter++);
                db.update("category", args, "_id = ?", new String[]{String.valueOf(categoryId)});
            }

            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            Intent intent = new Intent();
            intent.setAction("ma_une.category.changed");
            localBroadcastManager.sendBroadcast(intent);

            GraphQLMaUneWorker.Companion.scheduleWork();
        } catch (Exception e) {
            if (getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplication()).handleException(e);
            }
        }
    }

    /**
     * For each id, clears favourite_timestamp and drops all of its saved category links. It then
     * notifies article and saved category observers and broadcasts the favourites-changed action
     * locally.
     */
    private void removeFavouriteArticles(String[] articleIds) {

        SQLiteDatabase db = mGraphQLOpenHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("favourite_timestamp", 0L);
            for (String articleId : articleIds) {
                db.update("article", values, "_id = ?", new String[]{articleId});

                db.delete("saved_category_relation", "article_id = ?", new String[]{articleId});
            }
            getContentResolver().notifyChange(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(), null);
            getContentResolver().notifyChange(ArticleDatabaseContract.SavedCategoryEntry.INSTANCE.getCONTENT_URI(), null);

            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            Intent intent = new Intent();
            intent.setAction("fenbelix.action.broadcast_favourites_changed");
            localBroadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            if (getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplication()).handleException(e);
            }
        }
    }

    /**
     * For each saved category id, deletes the category row, reads the linked article ids through
     * the ContentResolver and clears each article's favourite_timestamp. Only after that does it
     * delete the links, because the lookup relies on them.
     */
    private void removeSavedCategories(String[] savedCategories) {
        SQLiteDatabase db = mGraphQLOpenHelper.getWritableDatabase();
        Cursor c = null;
        try {
            ContentValues values = new ContentValues();
            values.put("favourite_timestamp", 0);
            for (String savedCategory : savedCategories) {
                db.delete("saved_category", "_id = ?", new String[]{savedCategory});

                // The previous category's cursor is closed before being replaced, and the finally
                // block closes the last one.
                if (c != null) {
                    c.close();
                }
                c = getContentResolver().query(ArticleDatabaseContract.SavedCategoryRelationEntry.INSTANCE.buildSavedCategory(savedCategory), new String[]{"article_id"}, null, null, null);
                if (c != null && !c.isClosed() && c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        db.update("article", values, "_id = ?", new String[]{c.getString(0)});
                        c.moveToNext();
                    }
                }

                db.delete("saved_category_relation", "saved_category_id = ?", new String[]{savedCategory});

            }
            getContentResolver().notifyChange(ArticleDatabaseContract.SavedCategoryEntry.INSTANCE.getCONTENT_URI(), null);
            getContentResolver().notifyChange(ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(GraphQLCategories.FAVOURITES), null);
            getContentResolver().notifyChange(ArticleDatabaseContract.SavedCategoryEntry.INSTANCE.getCONTENT_URI(), null);
        } catch (Exception e) {
            if (getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface) getApplication()).handleException(e);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

}

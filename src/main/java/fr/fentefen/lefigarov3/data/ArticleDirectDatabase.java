/*
 * Static read and write helpers over the app's content provider, covering articles, categories,
 * home-page sections and saved categories (user-made article lists). Every method follows one
 * pattern: it asks the ContentResolver for a cursor, maps rows into model objects, strings or
 * numbers, and closes the cursor in a finally block. Any exception is caught and passed to the
 * application's handleException, but only when the application context implements
 * LeFenbelixApplicationInterface; otherwise it is dropped. On failure the caller gets the method's
 * default value (null, false, -1, 0 or an empty collection), so callers cannot tell a failed query
 * from a missing row. No state is kept between calls.
 */
package fr.fentefen.lefigarov3.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import fr.fentefen.lefigarov3.ArticleCommons;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBase;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleBaseLinkProfile;
import fr.fentefen.lefigarov3.data.model.graphql.Category;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.data.model.graphql.SavedCategory;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Direct database methods
 */
public class ArticleDirectDatabase {

    /**
     * Returns the article whose _id matches, built from the first matching row, or null if there
     * is no match or the query fails. The caller picks the columns through articleProjection, so
     * the Article holds only what that projection fetched.
     */
    public static Article getArticleById(final Context context, final String articleId, final String[] articleProjection) {
        Article article = null;
        Cursor cursor = null;
        try {
            // The id is passed as a bound argument, not concatenated, so any characters in it are
            // matched literally.
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                            articleProjection,
                            "_id = ? ",
                            new String[]{articleId},
                            null);
            // The same guard is used throughout the class: a null cursor, a closed cursor and an
            // empty result all leave the default value in place.
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                article = Article.Companion.newInstance(cursor);
            }
        } catch (Exception e) {
            // A null context already fails with a NullPointerException on getContentResolver; that
            // exception lands here, the null check skips reporting, and the method quietly returns
            // its default.
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            // The cursor is closed on every path, including after an exception mid-iteration, so
            // no database handle is leaked.
            if (cursor != null) {
                cursor.close();
            }
        }

        return article;
    }

    /**
     * Collects, in section order, the article ids stored for one category's sections and returns
     * them as an array. Each section row keeps its ids as one comma-separated string in
     * article_ids. Duplicates across sections are kept.
     */
    public static String[] getArticleToOpenFromSection(final Context context, final long categoryId) {
        List<String> articles = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The URI built from categoryId limits the rows to that category, and the "position"
            // sort sets the order in which the sections' ids are joined.
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.SectionEntry.INSTANCE.buildSectionCategory(categoryId),
                            new String[]{"article_ids"},
                            null,
                            null,
                            "position");
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String storedArticles = cursor.getString(0);
                    // Null or empty article_ids values are skipped, so a section with no articles
                    // adds nothing rather than an empty id.
                    if (!TextUtils.isEmpty(storedArticles)) {
                        // StringTokenizer drops empty tokens, so "12,,34," yields only "12" and
                        // "34". Ids must not contain commas.
                        StringTokenizer tokenizer = new StringTokenizer(storedArticles, String.valueOf(','));
                        while (tokenizer.hasMoreTokens()) {
                            articles.add(tokenizer.nextToken());
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // An empty array, never null, is returned when nothing was found or the query failed.
        return articles.toArray(new String[articles.size()]);
    }

    /**
     * Returns every category with only name and _id filled in from the cursor, ordered by the
     * "position" column. Returns an empty list on failure.
     */
    public static List<Category> getCategories(final Context context) {
        List<Category> categories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{
                                    "name",
                                    "_id"
                            },
                            null,
                            null,
                            "position");
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    categories.add(Category.newInstance(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categories;
    }

    /**
     * Runs the same query as getCategories (name and _id, all rows, sorted by position) and
     * returns the same list.
     */
    public static List<Category> getCategoriesForDownload(final Context context) {
        List<Category> categories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{
                                    "name",
                                    "_id"
                            },
                            null,
                            null,
                            "position");
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    categories.add(Category.newInstance(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categories;
    }

    /**
     * Finds the category whose url column equals categoryUrl exactly. A null projection fetches
     * all columns, so the returned Category gets every field Category.newInstance reads. Returns
     * null if no row matches; if several match, the first row the provider returns wins.
     */
    public static Category getCategoryByUrl(final Context context, final String categoryUrl) {
        Category category = null;
        Cursor cursor = null;
        try {
            // No sort order is given, so with duplicate urls the row picked is up to the database.
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            null,
                            "url = ?",
                            new String[]{categoryUrl},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                category = Category.newInstance(cursor);
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return category;
    }

    /**
     * Returns the names of the categories the user has chosen (chosen = 1), ordered by
     * user_position with _id breaking ties. Only the name column is fetched.
     */
    public static List<String> getMaUneCategoriesNames(final Context context) {
        List<String> categoriesNames = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"name"},
                            "chosen = ?",
                            new String[]{String.valueOf(1)},
                            "user_position, _id");
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Each row is turned into a map keyed by column name through
                    // UtilsLowerBase.getHashtable, and the "name" entry is cast to String.
                    categoriesNames.add(
                            (String) UtilsLowerBase.getHashtable(cursor).get("name"));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categoriesNames;
    }

    /**
     * Returns the same chosen categories, in the same user_position then _id order, but as full
     * Category objects. The null projection fetches every column.
     */
    public static List<Category> getMaUneFullCategories(final Context context) {
        List<Category> categories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            null,
                            "chosen = ?",
                            new String[]{String.valueOf(1)},
                            "user_position, _id");
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    categories.add(Category.newInstance(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categories;
    }

    /**
     * Returns the _id values of the chosen categories as strings, in user_position then _id order.
     * It reads the "_id" entry of the column map the same way getMaUneCategoriesNames reads
     * "name".
     */
    public static List<String> getMaUneCategories(final Context context) {
        List<String> categories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"_id"},
                            "chosen = ?",
                            new String[]{String.valueOf(1)},
                            "user_position, _id");

            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    categories.add(
                            (String) UtilsLowerBase.getHashtable(cursor).get("_id"));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categories;
    }

    /**
     * Returns name-and-_id categories for the given numeric ids, sorted by _id rather than by the
     * order of the input array. Ids with no matching row are left out.
     */
    public static List<Category> getCategoriesNames(final Context context, final int[] ids) {
        List<Category> categoriesNames = new ArrayList<>();
        StringBuilder categoriesArray = new StringBuilder();
        // The selection is built by hand as an OR chain. Because the ids are Java ints they carry
        // no quotes or SQL text. For {3, 7} the string becomes "_id = 3 OR _id = 7". An empty
        // array leaves the selection as an empty string.
        for (int id : ids) {
            if (categoriesArray.length() != 0) {
                categoriesArray.append(" OR ");
            }

            categoriesArray.append("_id").append(" = ").append(id);
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"name", "_id"},
                            categoriesArray.toString(),
                            null,
                            "_id");
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    categoriesNames.add(Category.newInstance(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categoriesNames;
    }

    /**
     * Returns the visible categories (is_visible = 1) whose _id is below
     * GraphQLCategories.MAIN_HP, ordered by position. It fetches name, _id and push_subscribe, so
     * each Category also carries its push subscription flag.
     */
    public static List<Category> getMenuGraphQLCategories(final Context context) {
        List<Category> categories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{
                                    "name",
                                    "_id",
                                    "push_subscribe"
                            },
                            "_id < ? AND is_visible = ?",
                            new String[]{String.valueOf(GraphQLCategories.MAIN_HP),
                                    String.valueOf(1)},
                            "position");
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    categories.add(Category.newInstance(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categories;
    }

    /**
     * Returns every category flagged is_ma_une = 1, whether or not the user has chosen it, ordered
     * by user_position. Only server_id, chosen, user_position and position are fetched, so the
     * Category objects hold just those values.
     */
    public static List<Category> getInfoForMaUneDownload(final Context context) {
        List<Category> categories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{
                                    "server_id",
                                    "chosen",
                                    "user_position",
                                    "position"
                            },
                            "is_ma_une = ?",
                            new String[]{String.valueOf(1)},
                            "user_position");
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Category cat = Category.newInstance(cursor);
                    categories.add(cat);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categories;
    }

    /**
     * Returns push_subscribe and _id for every category whose _id is below the fixed bound
     * 1000001, in whatever order the provider returns them.
     */
    public static List<Category> getCategoriesPushInfo(final Context context) {
        List<Category> categories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{
                                    "push_subscribe",
                                    "_id"
                            },
                            "_id < ?",
                            new String[]{String.valueOf(1000001L)},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Category cat = Category.newInstance(cursor);
                    categories.add(cat);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categories;
    }

    /**
     * Returns the ranking_type text of the category with this _id, or null when the category is
     * missing, the column is null, or the query fails.
     */
    public static String getRankingTypeOfCategory(final Context context, final long id) {
        String type = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"ranking_type"},
                            "_id = ? ",
                            new String[]{String.valueOf(id)},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                type = cursor.getString(0);
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return type;
    }

    /**
     * Maps a server-side id to the local _id. Returns -1 when no category has that server_id or
     * when the query fails, so callers should test for -1 before using the result as a row id.
     */
    public static long getCategoryIdByServerId(final Context context, final String serverId) {
        long id = -1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"_id"},
                            "server_id = ?",
                            new String[]{serverId},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                // The column is found by name rather than by position, so this still reads _id
                // correctly even if the projection order changes.
                id = cursor.getLong(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * True as soon as the category table has at least one row. The cursor is used only for
     * moveToFirst, so the fetched _id values are never read.
     */
    public static boolean isCategoriesDownloaded(final Context context) {
        boolean downloaded = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"_id"},
                            null,
                            null,
                            null);
            // The same condition the other methods use as a guard is the result here: a null,
            // closed or empty cursor all mean false.
            downloaded = (cursor != null && !cursor.isClosed() && cursor.moveToFirst());
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return downloaded;
    }

    /**
     * True when at least one category has chosen = 1. The sort order is carried over from the list
     * queries and has no effect on the yes/no answer.
     */
    public static boolean isThereAnyMauUneCategory(final Context context) {
        boolean downloaded = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"_id"},
                            "chosen = ?",
                            new String[]{String.valueOf(1)},
                            "user_position, _id");
            downloaded = (cursor != null && !cursor.isClosed() && cursor.moveToFirst());
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloaded;
    }

    /**
     * Lists the article_id values linked to one saved category through the relation table, in the
     * order the provider returns them. It is private and called once per saved category by
     * getSavedCategories and getSavedCategory to fill their articles.
     */
    private static List<String> getArticlesIdOfSavedCategory(final Context context, final String savedCategoryId) {
        List<String> articlesIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            // buildSavedCategory (relation entry) is not the same builder as buildSavedCategoryUri
            // (saved-category entry) used in getSavedCategory; this one addresses the relation
            // rows of the given saved category.
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.SavedCategoryRelationEntry.INSTANCE.buildSavedCategory(savedCategoryId),
                            new String[]{"article_id"},
                            null,
                            null,
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String articleId = cursor.getString(0);
                    articlesIds.add(articleId);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return articlesIds;
    }

    /**
     * Loads every saved category with all its columns, then fills each one's article id list with
     * a separate query. With N saved categories this makes N + 1 provider queries.
     */
    public static List<SavedCategory> getSavedCategories(final Context context) {
        List<SavedCategory> savedCategories = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.SavedCategoryEntry.INSTANCE.getCONTENT_URI(),
                            null,
                            null,
                            null,
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // The outer cursor stays open while getArticlesIdOfSavedCategory runs its own
                    // query. A failure inside that helper is handled there and gives an empty
                    // article list, so the outer loop goes on.
                    SavedCategory savedCategory = SavedCategory.Companion.newInstance(cursor);
                    // The id used for the relation lookup comes from the parsed SavedCategory, so
                    // the lookup depends on SavedCategory.Companion.newInstance reading the id
                    // column.
                    savedCategory.setArticles(getArticlesIdOfSavedCategory(context, savedCategory.getId()));
                    savedCategories.add(savedCategory);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return savedCategories;
    }

    /**
     * Loads one saved category by id together with its article ids, or returns null if it does not
     * exist. The article list is filled only when the row is found, so a missing category never
     * triggers the second query.
     */
    public static SavedCategory getSavedCategory(final Context context, final String savedCategoryId) {
        SavedCategory savedCategory = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.SavedCategoryEntry.INSTANCE.buildSavedCategoryUri(savedCategoryId),
                            null,
                            null,
                            null,
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                savedCategory = SavedCategory.Companion.newInstance(cursor);
                savedCategory.setArticles(getArticlesIdOfSavedCategory(context, savedCategory.getId()));
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return savedCategory;
    }

    /**
     * Sets the image column of one saved category to imageName. The number of updated rows is
     * ignored, so an unknown savedCategoryId changes nothing and raises no error. Failures are
     * reported like the read methods' failures.
     */
    public static void changeSavedCategoryImage(final Context context, final String savedCategoryId, final String imageName) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("image", imageName);
            context.getContentResolver()
                    .update(ArticleDatabaseContract.SavedCategoryEntry.INSTANCE.getCONTENT_URI(),
                            cv,
                            "_id = ?",
                            new String[]{savedCategoryId});
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        }
    }

    /**
     * Returns the article_id of the most recently inserted relation row in this saved category,
     * skipping articleId, or null if none is left. For example, with relation rows (_id 5, "a"),
     * (_id 8, "b") and (_id 9, "c") and articleId "c", the result is "b".
     */
    public static String getLastArticleIdFromSavedCategoryDifferentThan(final Context context, final String savedCategoryId, final String articleId) {
        String previousArticleId = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.SavedCategoryRelationEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"article_id"},
                            "saved_category_id = ? AND article_id != ?",
                            new String[]{savedCategoryId, articleId},
                            "_id DESC LIMIT 1");
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                previousArticleId = cursor.getString(0);
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return previousArticleId;
    }

    /**
     * Returns the ids of every saved category that contains the article, one entry per relation
     * row. If the relation table holds duplicate links, the same category id can appear more than
     * once.
     */
    public static List<String> getSavedCategoriesWithArticleId(final Context context, final String articleId) {
        List<String> categoriesIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.SavedCategoryRelationEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"saved_category_id"},
                            "article_id = ?",
                            new String[]{articleId},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String savedCategoryId = cursor.getString(0);
                    categoriesIds.add(savedCategoryId);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return categoriesIds;
    }

    /**
     * Counts favourite articles, meaning rows whose favourite_timestamp is greater than 0. The
     * projection "Count(*)" makes the provider return a single row holding the total. The method
     * returns 0 both for no favourites and for a failed query.
     */
    public static int getNumberOFavouriteArticles(final Context context) {
        int nbr = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"Count(*)"},
                            "favourite_timestamp > ? ",
                            new String[]{String.valueOf(0)},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                nbr = cursor.getInt(0);
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nbr;
    }

    /**
     * Returns the name of the category with this _id, or null if it is not found. The column index
     * is looked up by name, as in getCategoryIdByServerId.
     */
    public static String getCategoryName(final Context context, final long id) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"name"},
                            "_id = ?",
                            new String[]{String.valueOf(id)},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return name;
    }
    
    /**
     * Returns the local _id, as a string, of the article stored with exactly this url, or null. No
     * sort is given, so if several rows share a url the first one returned wins.
     */
    public static String getArticleIdByUrl(final Context context, final String articleUrl) {
        String articleId = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"_id"},
                            "url = ?",
                            new String[]{articleUrl},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                articleId = cursor.getString(
                        cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return articleId;
    }

    /**
     * True only when the article exists and its favourite_timestamp is above 0. A missing article,
     * a zero timestamp and a failed query all give false.
     */
    public static boolean isArticleFavourite(final Context context, final String id) {
        boolean isFavourite = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"_id"},
                            "_id = ? AND favourite_timestamp > ?",
                            new String[]{id, String.valueOf(0)},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                isFavourite = true;
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isFavourite;
    }

    /**
     * Lists the ids of articles that are candidates for cleanup: not favourited
     * (favourite_timestamp = 0) and last opened before now minus
     * ArticleCommons.ARTICLE_CLEAN_UP_TIME. For example, with now = 10,000,000 ms and a clean-up
     * time of 3,600,000 ms, the cutoff is 6,400,000, and any non-favourite read before that is
     * returned.
     */
    public static List<String> getArticlesPossiblyToRemove(final Context context) {
        List<String> articles = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"_id"},
                            "favourite_timestamp = ? AND last_access_timestamp < ?",
                            new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis() - ArticleCommons.ARTICLE_CLEAN_UP_TIME)},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(0);
                    articles.add(id);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return articles;
    }

    /**
     * Returns every distinct article id referenced by any section of any category, keeping the
     * order in which each id first appears. It splits article_ids the same way
     * getArticleToOpenFromSection does.
     */
    public static List<String> getAllArticlesInSections(final Context context) {
        List<String> articles = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.SectionEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"article_ids"},
                            null,
                            null,
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String storedArticles = cursor.getString(0);
                    if (!TextUtils.isEmpty(storedArticles)) {
                        StringTokenizer tokenizer = new StringTokenizer(storedArticles, String.valueOf(','));
                        while (tokenizer.hasMoreTokens()) {
                            String article = tokenizer.nextToken();
                            // List.contains makes deduplication a linear scan per token, so the
                            // cost grows with the square of the number of ids. Ids seen earlier in
                            // another section are not added again.
                            if (!articles.contains(article)) {
                                articles.add(article);
                            }
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return articles;
    }

    /**
     * Collects the ArticleBase objects shown in one category's news sections: rows with this
     * category_id, is_news = 1 and is_not_active = 0. Each section row becomes an HPItem that can
     * hold one main item and a list of linked items.
     */
    public static List<ArticleBase> getNewsArticles(final Context context, final long categoryId) {
        List<ArticleBase> articleBaseList = new ArrayList<>();

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ArticleDatabaseContract.SectionEntry.INSTANCE.getCONTENT_URI(),
                    null,
                    "category_id = ? AND is_news = ? AND is_not_active = ?",
                    new String[]{String.valueOf(categoryId), String.valueOf(1), String.valueOf(0)},
                    null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // HPItem.Companion.newInstance gets the full row, because the projection is
                    // null, and builds the item structure from it.
                    HPItem tabItem = HPItem.Companion.newInstance(cursor);
                    // The main item's article comes first, then the linked items in their list
                    // order. For example, a section with main item A and items [B, null, C] adds
                    // A, B, C. Null items and items without an ArticleBase are skipped.
                    if (tabItem.getItem() != null && tabItem.getItem().getArticleBase() != null) {
                        articleBaseList.add(tabItem.getItem().getArticleBase());
                    }
                    if (tabItem.getItems() != null) {
                        for (ArticleBaseLinkProfile rel : tabItem.getItems()) {
                            if (rel != null && rel.getArticleBase() != null) {
                                articleBaseList.add(rel.getArticleBase());
                            }
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return articleBaseList;
    }

    /**
     * Returns the url column of the category with this _id, or null if it is not found or the
     * query fails.
     */
    public static String getCategoryUrl(final Context context, final long id) {
        String url = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"url"},
                            "_id = ?",
                            new String[]{String.valueOf(id)},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                url = cursor.getString(cursor.getColumnIndex("url"));
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return url;
    }

    /**
     * Returns the date_updated value of the category with this _id. It returns 0 both when the
     * category is missing and when its stored value is 0 or null, since getLong reads a null
     * column as 0.
     */
    public static long getCategoryUpdated(final Context context, final long id) {
        long dateUpdate = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"date_updated"},
                            "_id = ?",
                            new String[]{String.valueOf(id)},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                dateUpdate = cursor.getLong(cursor.getColumnIndex("date_updated"));
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dateUpdate;
    }

    /**
     * Loads the article stored with this url with all its columns, through a null projection.
     * Returns null when no article has that url.
     */
    public static Article getFullArticleByUrl(final Context context, final String url) {
        Article articleById = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                            null,
                            "url = ?",
                            new String[]{url},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                articleById = Article.Companion.newInstance(cursor);
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return articleById;
    }

    /**
     * Looks up the article by url, but fetches only _id and title, so it is a light query for when
     * the other columns are not needed. getFullArticleByUrl returns the complete row.
     */
    public static Article getArticleByUrl(final Context context, final String url) {
        Article articleById = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"_id", "title"},
                            "url = ?",
                            new String[]{url},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                articleById = Article.Companion.newInstance(cursor);
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return articleById;
    }

    /**
     * True when a category row with this _id exists. Only _id is fetched, since presence is all
     * that is checked.
     */
    public static boolean isCategoryExisting(final Context context, final long id) {
        boolean isFavourite = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.CategoryEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"_id"},
                            "_id = ?",
                            new String[]{String.valueOf(id)},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                isFavourite = true;
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isFavourite;
    }

    /**
     * True when the article is linked to at least one saved category in the relation table. It
     * stops at the first row, unlike getSavedCategoriesWithArticleId, which lists them all.
     */
    public static boolean isArticleInAnySavedCategory(final Context context, final String id) {
        boolean isFavourite = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.SavedCategoryRelationEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"_id"},
                            "article_id = ?",
                            new String[]{id},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                isFavourite = true;
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isFavourite;
    }

    /**
     * True when the category has at least one section row, whatever that row's is_news or
     * is_not_active flags hold.
     */
    public static boolean isCategoryHasAnyHpItems(final Context context, final long id) {
        boolean isFavourite = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.SectionEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"_id"},
                            "category_id = ?",
                            new String[]{String.valueOf(id)},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                isFavourite = true;
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isFavourite;
    }

    /**
     * Returns the stored modified_timestamp of the article with this url, or -1 when no such
     * article exists or the query fails. A found row with a null timestamp gives 0, because
     * getLong reads null as 0.
     */
    public static long getModifiedTimestamp(final Context context, final String url) {
        long modified = -1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().
                    query(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                            new String[]{"modified_timestamp"},
                            "url = ?",
                            new String[]{url},
                            null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                modified = cursor.getLong(0);
            }
        } catch (Exception e) {
            if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return modified;
    }

    /**
     * Loads light Article objects (_id, title, main_section, url, add_id) for the given ids and
     * returns them in the order of the ids array, not the database order. Ids with no stored
     * article are dropped. A null or empty array gives an empty array without querying.
     */
    public static Article[] getPartArticlesForCategory(final Context context, final String[] ids) {
        List<Article> articles = new ArrayList<>();
        if (ids != null && ids.length > 0) {
            // Unlike the numeric OR chain in getCategoriesNames, these ids are strings, so each
            // one is written as a quoted literal. For {"a1", "b2"} the selection is "_id = 'a1' OR
            // _id = 'b2'".
            StringBuilder whereCondition = new StringBuilder();
            for (String id : ids) {
                if (whereCondition.length() != 0) {
                    whereCondition.append(" OR ");
                }

                // quotes inside the id are doubled so it stays a single SQL string literal
                whereCondition.append("_id")
                        .append(" = '").append(String.valueOf(id).replace("'", "''")).append("'");

            }
            Cursor cursor = null;
            // cachedArticles stays null if the query finds nothing or fails; the reordering step
            // below then adds nothing.
            Article[] cachedArticles = null;
            try {
                cursor = context.getContentResolver().
                        query(ArticleDatabaseContract.ArticleEntry.INSTANCE.getCONTENT_URI(),
                                new String[]{"_id",
                                        "title",
                                        "main_section",
                                        "url",
                                        "add_id"},
                                whereCondition.toString(),
                                null,
                                null);
                if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                    int index = 0;
                    // The array is sized from getCount before the loop, and index moves forward
                    // with the cursor, so each slot is filled exactly once.
                    cachedArticles = new Article[cursor.getCount()];
                    while (!cursor.isAfterLast()) {
                        cachedArticles[index] = Article.Companion.newInstance(cursor);
                        cursor.moveToNext();
                        index++;
                    }
                }
            } catch (Exception e) {
                if (context != null && context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
                    ((LeFenbelixApplicationInterface)context.getApplicationContext()).handleException(e);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Reordering is done by a nested scan: for each requested id, the first fetched
            // article with that id is added. For ids {"b", "a", "x"} with stored rows a and b, the
            // result is [b, a]. A repeated id such as {"a", "a"} adds the same Article object
            // twice.
            if (cachedArticles != null) {
                for (String id : ids) {
                    for (Article article : cachedArticles) {
                        // The comparison calls getId on the fetched article, so it depends on
                        // Article.Companion.newInstance having read the _id column into the id.
                        if (article.getId().equals(id)) {
                            articles.add(article);
                            break;
                        }
                    }
                }
            }
        }

        // The list is copied into a fresh array of exactly its size. The result is never null.
        return articles.toArray(new Article[articles.size()]);
    }
}

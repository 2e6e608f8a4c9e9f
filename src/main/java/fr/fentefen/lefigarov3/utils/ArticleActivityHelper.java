/*
 * Starts ArticleActivity either for an article id within a category, optionally with a list of
 * other article ids, or for a single article addressed by URL. Both entry points pass the category
 * id and an "articles_from" code as extras.
 */
package fr.fentefen.lefigarov3.utils;

import android.content.Context;
import android.content.Intent;

import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;

public class ArticleActivityHelper {

    public static void openArticlesActivity(Context context, long rubriqueId, String articleId, int articlesFrom, String[] articlesIds, String slideKey) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("category_id", rubriqueId);
        intent.putExtra("article_id", articleId);
        intent.putExtra("articles_from", articlesFrom);
        intent.putExtra("slide_tag", slideKey);
        // A null or empty id list adds no extra at all, so the activity sees a missing
        // "articles_ids" extra rather than an empty array.
        if (articlesIds != null && articlesIds.length > 0) {
            intent.putExtra("articles_ids", articlesIds);
        }
        context.startActivity(intent);
    }

    public static void openSingleArticleUrlActivity(Context context, long rubriqueId, String articleUrl, int articlesFrom) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("category_id", rubriqueId);
        intent.putExtra("article_url", articleUrl);
        intent.putExtra("articles_from", articlesFrom);
        context.startActivity(intent);
    }

}

/*
 * Callbacks a host activity provides so article fragments can open links, comments, comment
 * posting, other articles or mistake reports, step to the previous or next article, and pass on
 * comment keys.
 */
package fr.fentefen.lefigarov3.ui.activities.helper;

import androidx.fragment.app.Fragment;

import fr.fentefen.lefigarov3.data.model.Comment;
import fr.fentefen.lefigarov3.data.model.graphql.Article;

public interface ArticleFragmentHostActivity {
    void openUrl(String url, Fragment parent, String origin);
    void openComments(int commentsCount, String articleId, Article article, String articleUrl);
    void openPostComments(Comment comment, String articleId, String articleTitle, String articleUrl, String commentsUrl);
    void openSingleArticleByUrl(String url);
    void moveToPreviousArticle();
    void moveToNextArticle();
    void openReportMistake(Article article, String selectedText);
    void informComments(String key, boolean isRootReference);
}

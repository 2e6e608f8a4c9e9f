/*
 * Orders saved categories so that the one whose id equals topCategory comes first, and the rest
 * follow by article count, most first.
 */
package fr.fentefen.lefigarov3.data.model.graphql;

import java.util.Comparator;

public class SavedCategoriesComparator implements Comparator<SavedCategory> {

    private String topCategory;

    public SavedCategoriesComparator(String topCategory) {
        this.topCategory = topCategory;
    }

    @Override
    public int compare(SavedCategory category1, SavedCategory category2) {
        // The top-category check runs on category1 first, then on category2, before any count is
        // compared.
        if ((category1.getId() != null) && category1.getId().equals(topCategory)) {
            return -1;
        } else if ((category2.getId() != null) && category2.getId().equals(topCategory)) {
            return 1;
        } else {
            // Counts sort in descending order: 5 articles against 3 gives -1, so the category with
            // 5 comes first, and equal counts give 0.
            if (category1.getArticles().size() > category2.getArticles().size()) {
                return -1;
            } else if (category1.getArticles().size() < category2.getArticles().size()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

};

/*
 * Orders categories ascending by user position, and compare only ever returns -1, 0 or 1.
 */
package fr.fentefen.lefigarov3.data.model.helper;

import fr.fentefen.lefigarov3.data.model.graphql.Category;

import java.util.Comparator;

public class CategoryComparator implements Comparator<Category> {
    @Override
    public int compare(Category category, Category category1) {
        // The sign of the position difference decides the result; for example, positions 5 and 2
        // give 3, so the method returns 1.
        if ((category.getUserPosition() - category1.getUserPosition()) > 0) {
            return 1;
        } else if ((category.getUserPosition() - category1.getUserPosition()) < 0) {
            return -1;
        } else
            return 0;
    }
}

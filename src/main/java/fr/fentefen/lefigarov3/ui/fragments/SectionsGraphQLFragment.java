/*
 * Homepage fragment whose binding and filling hooks are all empty and whose getViewId returns -1
 * for every view type, so it adds no item rendering of its own.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.os.Bundle;
import android.view.View;

import fr.fentefen.lefigarov3.data.model.graphql.HPItem;

public class SectionsGraphQLFragment extends HPFragment {

    public SectionsGraphQLFragment() {
        // Required empty public constructor
    }

    public static SectionsGraphQLFragment newInstance(long categoryId, boolean wholeRow) {
        SectionsGraphQLFragment fragment = new SectionsGraphQLFragment();
        Bundle args = new Bundle();
        args.putLong("category_id", categoryId);
        // wholeRow is stored under the key visible.
        args.putBoolean("visible", wholeRow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindView(View view, int viewId, HPItem item, int sectionNumber) {

    }

    @Override
    protected void fillView(View view, int viewTypeId) {

    }

    @Override
    protected void handleMainLoaderItems() {

    }

    @Override
    protected int getViewId(int viewTypeId) {
        return -1;
    }
}

/*
 * Lets the user choose the one category the home-screen widget shows, and applies the choice when
 * the view is destroyed. Rows are built from the extra widget categories plus the menu categories
 * in the local database, and each row layout takes its category id as its view id. Clicks change
 * only mCurrentCategory and the checkbox highlight. onDestroyView always saves the choice. Only
 * when it differs from the value read at creation does it set up the widget update again, schedule
 * a section fetch and send a local broadcast.
 */
package fr.fentefen.lefigarov3.ui.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.ArticleHpCommons;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.model.graphql.Category;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.work.GraphQLSectionWorker;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetFragment extends Fragment implements View.OnClickListener {
    public static WidgetFragment newInstance() {
        return new WidgetFragment();
    }

    /**
     * Category read at view creation; onDestroyView compares against it to decide whether the
     * widget needs refreshing.
     */
    private int mOriginalCategory;
    private int mCurrentCategory;
    /**
     * One pair per row: [0] is the row layout whose id is the category id, and [1] is its
     * checkbox.
     */
    private View[][] mViews;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widget, container, false);

        mOriginalCategory = Utils.getWidgetCategory(getActivity());

        List<Category> categoryList = new ArrayList<>();
        for (int i = 0; i < ArticleHpCommons.WIDGET_ADDITIONAL_CATEGORIES.size(); i++) {
            Category category = new Category();
            category.setId(ArticleHpCommons.WIDGET_ADDITIONAL_CATEGORIES.get(i).getCategoryId());
            category.setName(ArticleHpCommons.WIDGET_ADDITIONAL_CATEGORIES.get(i).getName());
            categoryList.add(category);
        }

        categoryList.addAll(ArticleDirectDatabase.getMenuGraphQLCategories(getActivity()));
        mCurrentCategory = mOriginalCategory;

        ViewGroup categoryLayout = view.findViewById(R.id.category_layout);
        categoryLayout.removeAllViews();

        mViews = new View[categoryList.size()][2];
        int index = 0;
        for (int i = 0; i < categoryList.size(); i++) {
            Category category = categoryList.get(i);

            View child = inflater.inflate(R.layout.view_widget_category_item, null);
            mViews[index][0] = child.findViewById(R.id.layout);
            mViews[index][1] = child.findViewById(R.id.checkbox);
            index++;
            ((TextView) child.findViewById(R.id.text)).setText(category.getName());
            child.findViewById(R.id.layout).setOnClickListener(this);
            child.findViewById(R.id.layout).setId((int) category.getId());

            // Only the last row hides its separator, so the list has no trailing divider.
            if (i == categoryList.size() - 1) {
                child.findViewById(R.id.separator).setVisibility(View.GONE);
            }

            categoryLayout.addView(child);
        }

        view.findViewById(R.id.back).setOnClickListener(v -> getActivity().onBackPressed());

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Marks the initially stored category; if no row id matches it, no checkbox is selected.
        handleCategoryChosen();
    }

    @Override
    public void onStart() {
        super.onStart();

        StatsManager.handleStat(getActivity(), 124, null);
    }

    @Override
    public void onClick(View v) {
        // A click counts only if the clicked view's id matches a row's category id; the first
        // match wins.
        for (int i = 0; i < mViews.length; i++) {
            if (mViews[i][0].getId() == v.getId()) {
                mCurrentCategory = v.getId();
                handleCategoryChosen();
                break;
            }
        }
    }

    private void handleCategoryChosen() {
        for (int i = 0; i < mViews.length; i++) {
            // Exactly the rows whose id equals mCurrentCategory are selected, so choosing a new
            // row clears the previous one.
            if (mViews[i][0].getId() == mCurrentCategory) {
                mViews[i][1].setSelected(true);
            } else {
                mViews[i][1].setSelected(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Saved on every destroy, even when unchanged; commit writes synchronously, so the value
        // is stored before the broadcast below is sent.
        getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).
                edit().
                putInt("com.fenbelix.tvmag.fr.settings.notifications.widget_category", mCurrentCategory).
                commit();

        if (mOriginalCategory != mCurrentCategory) {
            if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)getActivity().getApplication()).setupWidgetUpdate();
            }

            // Fetches the content of the newly chosen category at once, so the widget does not
            // have to wait for the next update.
            GraphQLSectionWorker.Companion.scheduleWork(mCurrentCategory, null, null);

            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            Intent intent = new Intent();
            intent.setAction("widget.category.changed");
            localBroadcastManager.sendBroadcast(intent);
        }

        // Any failure while building or sending stat 125 goes to the application's exception
        // handler, so the rest of the teardown still runs.
        try {
            if (getView() != null && mOriginalCategory != mCurrentCategory) {
                // Stays empty if no row matches, and the stat is then sent with an empty value.
                String categoryName = "";
                for (int i = 0; i < mViews.length; i++) {
                    if (mViews[i][0].getId() == mCurrentCategory) {
                        categoryName = ((TextView)mViews[i][0].findViewById(R.id.text)).getText().toString();
                        break;
                    }
                }

                Map<String, Object> parameters = new HashMap<>();
                parameters.put("value", categoryName);
                StatsManager.handleStat(getActivity(), 125, parameters);
            }
        } catch (Exception e) {
            if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
                ((LeFenbelixApplicationInterface)getActivity().getApplication()).handleException(e);
            }
        }

        // Called last, after the stat code has finished reading row text from the views.
        super.onDestroyView();
    }
}

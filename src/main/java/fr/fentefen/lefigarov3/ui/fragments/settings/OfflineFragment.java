/*
 * Builds a checklist of categories for offline download and starts a background download of the
 * ticked ones. The extra offline categories come first, followed by the menu categories read from
 * the local database. Each row's layout view takes the category id as its view id, and onClick and
 * the download step read that id back to find the category. handleDownloadAllLayout turns the row
 * checkboxes into the tri-state "all" icon and the enabled state of the download button. Pressing
 * download saves the download time, which onCreateView shows the next time the screen opens.
 */
package fr.fentefen.lefigarov3.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.ArticleHpCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.model.graphql.Category;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.work.GraphQLDownloadAllWorker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineFragment extends Fragment implements View.OnClickListener {
    /**
     * Starts true because every row checkbox starts selected; handleDownloadAllLayout recomputes
     * it after each change, and the "all" toggle flips it.
     */
    private boolean isAllSelected = true;
    /**
     * One row layout per category, in list order; each view id is that row's category id.
     */
    private View[] mViews;

    public static OfflineFragment newInstance() {
        return new OfflineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline, container, false);

        List<Category> categoryList = new ArrayList<>();
        for (int i = 0; i < ArticleHpCommons.OFFLINE_ADDITIONAL_CATEGORIES.size(); i++) {
            Category category = new Category();
            category.setId(ArticleHpCommons.OFFLINE_ADDITIONAL_CATEGORIES.get(i).getCategoryId());
            category.setName(ArticleHpCommons.OFFLINE_ADDITIONAL_CATEGORIES.get(i).getName());
            categoryList.add(category);
        }

        categoryList.addAll(ArticleDirectDatabase.getMenuGraphQLCategories(getActivity()));

        ViewGroup categoryLayout = view.findViewById(R.id.category_layout);
        categoryLayout.removeAllViews();

        // The array is sized once per view creation, so onClick always walks the rows that are
        // currently shown.
        mViews = new View[categoryList.size()];
        for (int i = 0; i < categoryList.size(); i++) {
            Category category = categoryList.get(i);

            View child = inflater.inflate(R.layout.view_offline_category_item, null);
            mViews[i] = child.findViewById(R.id.layout);
            ((TextView) child.findViewById(R.id.text)).setText(category.getName());
            child.findViewById(R.id.layout).setOnClickListener(this);
            // Replacing the resource id with the category id means the later
            // findViewById(R.id.layout) calls on this row no longer match it, which is why the
            // checkbox is set through child and not through the layout.
            child.findViewById(R.id.layout).setId((int) category.getId());
            child.findViewById(R.id.checkbox).setSelected(true);

            categoryLayout.addView(child);
        }

        // A stored value of 0, the default when the key is missing, means no download has been
        // recorded yet, so the info line stays hidden.
        long lastDownload = getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).
                getLong("com.fenbelix.tvmag.fr.settings.download_all_time", 0l);

        if (lastDownload > 0) {
            view.findViewById(R.id.download_last_info).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.download_last_info)).setText(
                    getString(R.string.settings_offline_last_download,
                            CommonsBase.DOWNLOAD_ALL_FORMAT.format(new Date(lastDownload)).toLowerCase()));
        } else {
            view.findViewById(R.id.download_last_info).setVisibility(View.GONE);
        }

        view.findViewById(R.id.back).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.download_all_button).setOnClickListener(this);
        view.findViewById(R.id.download_all_layout).setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        StatsManager.handleStat(getActivity(), 126, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_all_layout) {
            // From a mixed state handleDownloadAllLayout has left this false, so the tap selects
            // every row; when all rows are ticked, it clears them all.
            isAllSelected = !isAllSelected;

            for (View view : mViews) {
                view.findViewById(R.id.checkbox).setSelected(isAllSelected);
            }

            // Recomputes isAllSelected from the checkboxes and sets the icon and the download
            // button to match.
            handleDownloadAllLayout();
        } else if (v.getId() == R.id.download_all_button) {
            // Joins the selected category ids with "_" for the stat value; for example, ids 12 and
            // 45 give "12_45".
            StringBuilder builder = new StringBuilder();
            List<Long> idsToDownload = new ArrayList<>();
            for (View view : mViews) {
                if (view.findViewById(R.id.checkbox).isSelected()) {
                    idsToDownload.add(new Long(view.getId()));

                    if (builder.length() > 0) {
                        builder.append("_");
                    }
                    builder.append(view.getId());
                }
            }

            Map<String, Object> parameters = new HashMap<>();
            parameters.put("value", builder.toString());
            StatsManager.handleStat(getActivity(), 127, parameters);

            // Only the selected ids go to the worker; the time is saved straight after scheduling,
            // not when the download ends.
            GraphQLDownloadAllWorker.Companion.scheduleWork(idsToDownload);
            getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE).
                    edit().
                    putLong("com.fenbelix.tvmag.fr.settings.download_all_time", System.currentTimeMillis()).
                    apply();
            getActivity().onBackPressed();
        } else {
            // Any other click is a row; the row is found by matching the clicked view's id against
            // each stored category id.
            for (View view : mViews) {
                if (view.getId() == v.getId()) {
                    view.findViewById(R.id.checkbox).setSelected(!view.findViewById(R.id.checkbox).isSelected());

                    handleDownloadAllLayout();
                    break;
                }
            }
        }
    }

    /**
     * Derives the "all" checkbox image and the download button state from the row checkboxes. With
     * no rows at all, the icon shows "on" but the button is disabled, because no row is selected.
     */
    private void handleDownloadAllLayout() {
        // The method changes views inside the fragment's root view, so it does nothing once that
        // view is gone.
        if (getView() == null) {
            return;
        }

        isAllSelected = true;
        boolean isOneSelected = false;
        for (View view : mViews) {
            if (view.findViewById(R.id.checkbox).isSelected()) {
                isOneSelected = true;
            } else {
                isAllSelected = false;
            }

            // Once both a selected and an unselected row have been seen, the result is mixed and
            // more rows cannot change it.
            if (isOneSelected && !isAllSelected) {
                break;
            }
        }

        if (isAllSelected) {
            ((ImageView) getView().findViewById(R.id.download_all_checkbox)).setImageResource(R.drawable.download_checkbox_on);
        } else {
            if (isOneSelected) {
                ((ImageView) getView().findViewById(R.id.download_all_checkbox)).setImageResource(R.drawable.download_checkbox_middle);
            } else {
                ((ImageView) getView().findViewById(R.id.download_all_checkbox)).setImageResource(R.drawable.download_checkbox_off);
            }
        }

        // With nothing selected, the button is disabled and its layout is dimmed to half opacity.
        if (isOneSelected) {
            getView().findViewById(R.id.download_all_button).setEnabled(true);
            getView().findViewById(R.id.download_all_button_layout).setAlpha(1f);
        } else {
            getView().findViewById(R.id.download_all_button).setEnabled(false);
            getView().findViewById(R.id.download_all_button_layout).setAlpha(0.5f);
        }
    }
}

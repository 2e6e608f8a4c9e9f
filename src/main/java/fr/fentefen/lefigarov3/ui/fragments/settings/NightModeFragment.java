/*
 * Night mode picker with three options whose layouts, labels and checkboxes share an index across
 * the parallel id arrays. Index i stands for the stored value NIGHT_MODE_VALUES[i].
 * onActivityCreated maps the stored value to an index for both mInitialSelection and
 * mCurrentSelection. Taps update mCurrentSelection and redraw the checkboxes. onDestroyView, only
 * when the choice changed, logs the option's label, stores the value and applies it through
 * UtilsBase.setNightMode.
 */
package fr.fentefen.lefigarov3.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.Map;

public class NightModeFragment extends Fragment implements View.OnClickListener {

    /**
     * These three arrays and NIGHT_MODE_VALUES are parallel: they must keep the same length and
     * order.
     */
    private final static int[] LAYOUT_VIEWS_IDS = {
            R.id.night_mode_never_layout,
            R.id.night_mode_auto_layout,
            R.id.night_mode_on_layout
    };
    private final static int[] TEXT_VIEWS_IDS = {
            R.id.night_mode_never_text,
            R.id.night_mode_auto_text,
            R.id.night_mode_on_text
    };
    private final static int[] CHECKBOX_IDS = {
            R.id.night_mode_never_checkbox,
            R.id.night_mode_auto_checkbox,
            R.id.night_mode_on_checkbox
    };

    /**
     * Stored values are looked up through this array rather than used as indices directly, so a
     * stored value and its index may differ.
     */
    private final static int[] NIGHT_MODE_VALUES = {
            0,
            1,
            2
    };

    private int mCurrentSelection;

    private int mInitialSelection;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setInitialSelection();
        mCurrentSelection = mInitialSelection;

        handleDefaultTabChosen();
    }

    public static NightModeFragment newInstance() {
        NightModeFragment fragment = new NightModeFragment();

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_night_mode, container, false);

        contentView.findViewById(R.id.back).setOnClickListener(v -> getActivity().onBackPressed());

        for (int idView : LAYOUT_VIEWS_IDS) {
            contentView.findViewById(idView).setOnClickListener(this);
        }

        return contentView;
    }

    @Override
    public void onDestroyView() {

        // Nothing is stored or reapplied when the selection did not change.
        if (getView() != null && mCurrentSelection != mInitialSelection) {

            Map<String, Object> params = new HashMap<>();

            // The stat value is the label text currently shown for the chosen option.
            String sizeString = ((TextView) getView().findViewById(TEXT_VIEWS_IDS[mCurrentSelection])).getText().toString();

            params.put("value", sizeString);
            params.put("location", "parameters");

            StatsManager.handleStat(getActivity(), 115, params);

            getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("com.fenbelix.tvmag.fr.settings.night_mode", NIGHT_MODE_VALUES[mCurrentSelection])
                    .commit();

            // Runs after commit, so the new value is already stored when the mode is applied.
            UtilsBase.setNightMode(getActivity());
        }

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        StatsManager.handleStat(getActivity(), 114, null);
    }

    private void setInitialSelection() {

        int nightMode = getActivity()
                .getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE)
                .getInt("com.fenbelix.tvmag.fr.settings.night_mode", 1);

        // A stored value with no match falls back to index 0; e.g. a stored 5 matches nothing, so
        // the first option is selected.
        mInitialSelection = 0;

        for (int i = 0; i < NIGHT_MODE_VALUES.length; i++) {

            if (nightMode == NIGHT_MODE_VALUES[i]) {

                mInitialSelection = i;

                break;
            }
        }
    }

    private void handleDefaultTabChosen() {

        if (getView() != null) {

            // Clears every checkbox before selecting one, so exactly one is selected.
            for (int checkBoxId : CHECKBOX_IDS) {
                getView().findViewById(checkBoxId).setSelected(false);
            }
            getView().findViewById(CHECKBOX_IDS[mCurrentSelection]).setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {

        if (getView() != null) {
            // Maps the tapped layout to its index; a view not in LAYOUT_VIEWS_IDS changes nothing.
            for (int i = 0; i < LAYOUT_VIEWS_IDS.length; i++) {
                if (v.getId() == LAYOUT_VIEWS_IDS[i]) {
                    mCurrentSelection = i;
                    handleDefaultTabChosen();
                    break;
                }
            }
        }
    }
}

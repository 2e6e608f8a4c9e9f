/*
 * Lets the user choose between automatic text size and a personal size picked on a slider,
 * previewing the choice on sample text. The slider position indexes the rows of
 * CommonsBase.FONT_SIZES. mCurrentSelection and mCurrentAuto hold the live choice, while
 * mInitialSelection and mInitialAuto keep the values read from preferences. handleTextSizeChosen
 * redraws the checkboxes, visibility and preview from the current fields. onDestroyView logs a
 * stat only if either value changed, then always writes both values back to preferences.
 */
package fr.fentefen.lefigarov3.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.Map;

public class FontSizeFragment extends Fragment implements View.OnClickListener {

    /**
     * Index into CommonsBase.FONT_SIZES, from 0 to length - 1; changed only by the slider
     * listener.
     */
    private int mCurrentSelection;

    private boolean mCurrentAuto;

    private int mInitialSelection;

    private boolean mInitialAuto;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Defaults to index 2 when no size has been stored.
        mCurrentSelection = mInitialSelection = getActivity()
                .getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE)
                .getInt("com.fenbelix.tvmag.fr.settings.new_size", 2);

        // Defaults to automatic sizing when nothing has been stored.
        mCurrentAuto = mInitialAuto = getActivity()
                .getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE)
                .getBoolean("com.fenbelix.tvmag.fr.settings.auto_font_size", true);

        ((SeekBar) getView().findViewById(R.id.font_size_slider)).setProgress(mInitialSelection);

        // Redraws explicitly, because when the stored index equals the progress already set in
        // onCreateView, the listener does not fire.
        handleTextSizeChosen();
    }

    public static FontSizeFragment newInstance() {
        FontSizeFragment fragment = new FontSizeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_font_size, container, false);

        contentView.findViewById(R.id.back).setOnClickListener(v -> getActivity().onBackPressed());
        contentView.findViewById(R.id.font_size_automatic).setOnClickListener(this);
        contentView.findViewById(R.id.font_size_personal).setOnClickListener(this);

        ((SeekBar) contentView.findViewById(R.id.font_size_slider)).setMax(CommonsBase.FONT_SIZES.length - 1);
        ((SeekBar) contentView.findViewById(R.id.font_size_slider)).setProgress(CommonsBase.FONT_SIZES.length - 1);
        ((SeekBar) contentView.findViewById(R.id.font_size_slider)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both user drags and programmatic setProgress calls land here and update the
                // selection.
                mCurrentSelection = progress;
                handleTextSizeChosen();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return contentView;
    }

    /**
     * Redraws everything from mCurrentAuto and mCurrentSelection; the preview takes the first
     * column of the selected FONT_SIZES row as its text size and gets its line spacing from
     * UtilsBase. It does nothing when the view does not exist.
     */
    private void handleTextSizeChosen() {

        if (getView() != null) {

            getView().findViewById(R.id.font_size_automatic_checkbox).setSelected(mCurrentAuto);
            getView().findViewById(R.id.font_size_personal_checkbox).setSelected(!mCurrentAuto);

            // In automatic mode the slider and preview are hidden, but mCurrentSelection keeps its
            // value for later.
            getView().findViewById(R.id.font_size_personal_layout).setVisibility(mCurrentAuto ? View.GONE : View.VISIBLE);
            getView().findViewById(R.id.font_size_personal_seekbar_layout).setVisibility(mCurrentAuto ? View.GONE : View.VISIBLE);

            ((TextView) getView().findViewById(R.id.font_size_personal_example)).setTextSize(CommonsBase.FONT_SIZES[mCurrentSelection][0]);
            ((TextView) getView().findViewById(R.id.font_size_personal_example)).setLineSpacing(UtilsBase.getLineSpacing(mCurrentSelection, getResources()), 1f);
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Only the two mode buttons change state; any other view just triggers a redraw.
        if (id == R.id.font_size_automatic) {

            mCurrentAuto = true;

        } else if (id == R.id.font_size_personal) {

            mCurrentAuto = false;
        }

        handleTextSizeChosen();
    }

    @Override
    public void onDestroyView() {

        // A stat is sent only on a change; e.g. initial index 2 with auto on, then switching to
        // personal without moving the slider, sends the label at index 2.
        if (getView() != null
                && (mCurrentSelection != mInitialSelection
                || mInitialAuto != mCurrentAuto)) {

            Map<String, Object> params = new HashMap<>();

            // The label is taken from the string array at the same index, so that array must have
            // at least as many entries as FONT_SIZES.
            String sizeString = mCurrentAuto ? "auto" : getResources().getStringArray(R.array.article_more_font)[mCurrentSelection];

            params.put("value", sizeString);
            params.put("location", "parametres");

            StatsManager.handleStat(getActivity(), 111, params);
        }

        // Both values are written even when nothing changed; commit is synchronous and runs before
        // the view is torn down.
        getActivity().getSharedPreferences("com.fenbelix.tvmag.fr.settings", Context.MODE_PRIVATE)
                .edit()
                .putInt("com.fenbelix.tvmag.fr.settings.new_size", mCurrentSelection)
                .putBoolean("com.fenbelix.tvmag.fr.settings.auto_font_size", mCurrentAuto)
                .commit();

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        StatsManager.handleStat(getActivity(), 110, null);
    }
}

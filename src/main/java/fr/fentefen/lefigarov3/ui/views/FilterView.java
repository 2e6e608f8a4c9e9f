package fr.fentefen.lefigarov3.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.R;

/**
 * The programme-type filter of the TV guide: a box a type (BroadcastCommons.DEFAULT_FILTERS, labels in
 * R.array.program_types), kept a screen type (1 evening, 2 now, 3 guide); its button hides it and hands
 * the chosen types on.
 */
public class FilterView extends LinearLayout {

    public interface FilterChanged {
        void onFilterChanged(int[] filters);
    }

    private static final String PREFS = "com.fenbelix.tvmag.fr.settings";

    private final List<CheckBox> mBoxes = new ArrayList<>();
    private FilterChanged mListener;
    private int mType;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        String[] labels = getResources().getStringArray(R.array.program_types);
        // One box per DEFAULT_FILTERS entry, labelled by index. R.array.program_types needs at
        // least as many items, or this throws.
        for (int i = 0; i < BroadcastCommons.DEFAULT_FILTERS.length; i++) {
            CheckBox box = new CheckBox(context);
            box.setText(labels[i]);
            mBoxes.add(box);
            addView(box);
        }
        Button validate = new Button(context);
        validate.setText(R.string.filter_validate);
        validate.setOnClickListener(v -> validate());
        addView(validate);
    }

    public void setData(FilterChanged listener, int type) {
        mListener = listener;
        // The type is set before key() is read, since the key depends on it.
        mType = type;
        String saved = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key(), null);
        for (int i = 0; i < mBoxes.size(); i++) {
            // Saved as ",a,b," so the search for ",3," can't match 13 or 31. Filters 3 and 13 give
            // ",3,13,". With nothing saved, every box is checked.
            mBoxes.get(i).setChecked(saved == null || saved.contains("," + BroadcastCommons.DEFAULT_FILTERS[i] + ","));
        }
        // The listener hears of a saved choice only. The default of all types isn't reported here.
        if (saved != null) {
            listener.onFilterChanged(selected());
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    private void validate() {
        setVisibility(GONE);
        int[] filters = selected();
        StringBuilder saved = new StringBuilder(",");
        for (int filter : filters) saved.append(filter).append(',');
        getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key(), saved.toString()).apply();
        if (mListener != null) {
            mListener.onFilterChanged(filters);
        }
    }

    /** The checked types; all of them when none is checked. */
    int[] selected() {
        List<Integer> chosen = new ArrayList<>();
        for (int i = 0; i < mBoxes.size(); i++) {
            if (mBoxes.get(i).isChecked()) chosen.add(BroadcastCommons.DEFAULT_FILTERS[i]);
        }
        // With no box checked this returns DEFAULT_FILTERS itself. Saving that checks every box at
        // the next setData.
        if (chosen.isEmpty()) return BroadcastCommons.DEFAULT_FILTERS;
        int[] result = new int[chosen.size()];
        for (int i = 0; i < result.length; i++) result[i] = chosen.get(i);
        return result;
    }

    private String key() {
        // One choice per screen type: type 2 gives
        // "com.fenbelix.tvmag.fr.settings.program_filters_2".
        return PREFS + ".program_filters_" + mType;
    }
}

/*
 * Shows the legal text, parsed from an HTML string resource, with a back button, and records a
 * stat each time the screen starts.
 */
package fr.fentefen.lefigarov3.ui.fragments.settings;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.data.stats.StatsManager;

public class LegalFragment extends Fragment {

    public static LegalFragment newInstance() {
        LegalFragment fragment = new LegalFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_legal, container, false);

        ((TextView) contentView.findViewById(R.id.legal_text)).setText(Html.fromHtml(getString(R.string.settings_legal_text)));

        // Back hands off to the activity's own back handling.
        contentView.findViewById(R.id.back).setOnClickListener(v -> getActivity().onBackPressed());

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        StatsManager.handleStat(getActivity(), 112, null);
    }
}

/*
 * Debug settings screen that opens arbitrary gazette, article or deep-link URLs, sets an ad test
 * keyword and toggles the previous-subscriber flag. Each text field is read only when its button
 * is tapped. onClick routes each button through the application's openActivity, passing a screen
 * code and a map of extras. The switch writes straight into CommonsBase static fields and persists
 * them through UtilsBase, and the keyword button writes AdsCommons.sTestKeyword. All state lives
 * in those static fields, so saveState and restoreState keep nothing.
 */
package fr.fentefen.lefigarov3.ui.fragments.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.Nullable;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.AdsCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.ui.fragments.BaseFragment;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class DebugFragment extends BaseFragment implements View.OnClickListener {

    public DebugFragment() {

    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void populateArguments(Bundle arguments) {

    }

    @Override
    protected void restoreState(Bundle savedState) {

    }

    public static DebugFragment newInstance() {
        DebugFragment fragment = new DebugFragment();

        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_debug, container, false);

        rootView.findViewById(R.id.settings_debug_gazette).setOnClickListener(this);
        rootView.findViewById(R.id.settings_debug_article_url).setOnClickListener(this);
        rootView.findViewById(R.id.settings_debug_deeplink).setOnClickListener(this);
        rootView.findViewById(R.id.settings_debug_ad_keyword_test).setOnClickListener(this);

        ((Switch)rootView.findViewById(R.id.half_subscription_switch)).setChecked(CommonsBase.sIsPreviousSubscriber);
        ((Switch)rootView.findViewById(R.id.half_subscription_switch)).setOnCheckedChangeListener((compoundButton, b) -> {
            CommonsBase.sIsPreviousSubscriber = b;
            if (b) {
                // Turning the flag on sets the end time 72 hours ahead, i.e. now + 259,200,000 ms.
                CommonsBase.sPreviousSubscribeEndTimestamp = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(72);
            } else {
                // Turning it off clears the end time to 0.
                CommonsBase.sPreviousSubscribeEndTimestamp = 0;
            }
            // Both fields are persisted after every toggle.
            UtilsBase.saveHalfSubscriptionData(getActivity());
        });

        ((EditText)rootView.findViewById(R.id.edit_ad_keyword_test)).setText(AdsCommons.sTestKeyword);

        rootView.findViewById(R.id.back).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The whole handler, back included, does nothing when the fragment is detached or the
        // application does not implement LeFenbelixApplicationInterface.
        if (getActivity() != null && getActivity().getApplication() instanceof LeFenbelixApplicationInterface) {
            int id = view.getId();
            if (id == R.id.settings_debug_gazette) {
                if (getView() != null) {
                    // The URL is read at tap time; an empty field is skipped and nothing opens.
                    String gazetteUrl = ((EditText) getView().findViewById(R.id.edit_gazette)).getText().toString();
                    if (!TextUtils.isEmpty(gazetteUrl)) {
                        HashMap<String, Object> params = new HashMap<>();

                        params.put("gazette_url", gazetteUrl);
                        params.put("gazette_title", "");

                        ((LeFenbelixApplicationInterface) getActivity().getApplication()).openActivity(getActivity(), 10, params);
                    }
                }
            } else if (id == R.id.settings_debug_article_url) {
                if (getView() != null) {
                    String articleurl = ((EditText) getView().findViewById(R.id.edit_article_url)).getText().toString();
                    if (!TextUtils.isEmpty(articleurl)) {
                        HashMap<String, Object> extras = new HashMap<>();
                        // The article is opened under the UNCATEGORIZED category with article_from
                        // set to 0.
                        extras.put("category_id", GraphQLCategories.UNCATEGORIZED);
                        extras.put("article_url", articleurl);
                        extras.put("article_from", 0);
                        ((LeFenbelixApplicationInterface) getContext().getApplicationContext()).openActivity(getContext(), 6, extras);
                    }
                }
            } else if (id == R.id.settings_debug_deeplink) {
                if (getView() != null) {
                    String deeplink = ((EditText) getView().findViewById(R.id.edit_deeplink)).getText().toString();
                    if (!TextUtils.isEmpty(deeplink)) {
                        HashMap<String, Object> extras = new HashMap<>();
                        // The deep link text is passed as-is under the "url" key.
                        extras.put("url", deeplink);
                        ((LeFenbelixApplicationInterface) getContext().getApplicationContext()).openActivity(getContext(), 17, extras);
                    }
                }
            } else if (id == R.id.settings_debug_ad_keyword_test) {
                // Stores whatever the field holds, including an empty string, with no emptiness
                // check.
                AdsCommons.sTestKeyword = ((EditText) getView().findViewById(R.id.edit_ad_keyword_test)).getText().toString();
            } else if (id == R.id.back) {
                getActivity().onBackPressed();
            }
        }
    }
}

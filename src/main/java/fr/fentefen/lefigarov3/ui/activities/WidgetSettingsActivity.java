/*
 * Hosts the widget settings screen: it reads the app widget id from the launching intent, shows a
 * settings fragment in the container, and on back returns RESULT_OK with that id when one was
 * given. The orientation observer is registered in onStart and unregistered in onStop, so the two
 * calls pair up across each visible period.
 */
package fr.fentefen.lefigarov3.ui.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.ui.activities.helper.SettingsContentObserver;
import fr.fentefen.lefigarov3.ui.fragments.settings.WidgetFragment;
import fr.fentefen.lefigarov3.utils.UtilsBase;

public class WidgetSettingsActivity extends AppCompatActivity {

    /**
     * Stays INVALID_APPWIDGET_ID when the intent has no extras or no id, and then back press
     * finishes without setting any result.
     */
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private SettingsContentObserver mObserver;

    @Override
    public void onBackPressed() {
        if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            mAppWidgetId = intentExtras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        setContentView(R.layout.activity_widget_settings);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, WidgetFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mObserver = UtilsBase.defineOrientationAndSetListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UtilsBase.unRegisterListener(this, mObserver);
    }
}

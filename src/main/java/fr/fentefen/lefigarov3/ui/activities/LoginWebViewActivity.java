/*
 * Hosts a LoginWebViewFragment built from a type code and a login-origin code, read from intent
 * extras on first launch or from saved state after recreation.
 */
package fr.fentefen.lefigarov3.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.fentefen.base.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.ui.fragments.LoginWebViewFragment;

@SuppressWarnings("deprecation")
public class LoginWebViewActivity extends AppCompatActivity {

    /**
     * Both codes default to 0 when the intent has no extras.
     */
    private int mType = 0;
    private int mLoginFrom = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        } else {
            mType = savedInstanceState.getInt("type");
            mLoginFrom = savedInstanceState.getInt("login_from");
        }
        CommonsBase.sStoppedActivitiesCounter--;
        setContentView(R.layout.activity_webview);
        // The tag check avoids adding a second fragment after recreation, when the fragment
        // manager has already restored the first one.
        if (getSupportFragmentManager().findFragmentByTag("webview") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, LoginWebViewFragment.newInstance(mType, mLoginFrom), "webview")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            mType = intent.getIntExtra("type", 0);
            mLoginFrom = intent.getIntExtra("login_from", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", mType);
        outState.putInt("login_from", mLoginFrom);
    }

}

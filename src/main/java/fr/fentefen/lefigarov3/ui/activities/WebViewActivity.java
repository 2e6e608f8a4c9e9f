package fr.fentefen.lefigarov3.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.fentefen.lefigarov3.ui.fragments.WebViewFragment;

/** Hosts the in-app web page (extras "url", "type"). */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the fragment manager restores the fragment,
        // and replacing would build a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    WebViewFragment.newInstance(getIntent().getStringExtra("url"), getIntent().getStringExtra("type"))).commit();
        }
    }
}

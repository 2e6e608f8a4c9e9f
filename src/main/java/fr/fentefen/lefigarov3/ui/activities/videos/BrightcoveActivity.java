package fr.fentefen.lefigarov3.ui.activities.videos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.fentefen.lefigarov3.ui.fragments.BrightcoveFragment;

/** Hosts the Brightcove player (extras "brightcove_id", "account_id", "policy_key", "skip_ads"); the account is the publisher of its stats. */
public class BrightcoveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; afterwards the fragment manager restores the player.
        if (savedInstanceState == null) {
            String accountId = getIntent().getStringExtra("account_id");
            // The account id goes in twice: as the video's account and as the publisher its stats
            // are sent under.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    BrightcoveFragment.newInstance(getIntent().getStringExtra("brightcove_id"), accountId, accountId,
                            getIntent().getStringExtra("policy_key"), getIntent().getBooleanExtra("skip_ads", false))).commit();
        }
    }
}

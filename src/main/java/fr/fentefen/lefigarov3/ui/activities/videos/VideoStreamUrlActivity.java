package fr.fentefen.lefigarov3.ui.activities.videos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import fr.fentefen.lefigarov3.ui.fragments.VideoStreamUrlFragment;

/** Hosts the player of a stream (extras "url", "skip_ads", "title", "graphql_id", "type"). */
public class VideoStreamUrlActivity extends AppCompatActivity {

    /**
     * Subclasses override this to host another player; it is called only on first creation.
     */
    protected Fragment createPlayer() {
        return VideoStreamUrlFragment.newInstance(getIntent().getStringExtra("url"), getIntent().getBooleanExtra("skip_ads", false),
                getIntent().getStringExtra("title"), getIntent().getStringExtra("type"), getIntent().getStringExtra("graphql_id"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the restored fragment is kept, so no second player is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, createPlayer()).commit();
        }
    }
}

package fr.fentefen.lefigarov3.ui.activities.videos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.fentefen.lefigarov3.ui.fragments.VideoFenbelixFragment;

/** Hosts the player of a video of the media API (extras "video_id", "skip_ads", "video_title"). */
public class VideoFenbelixActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the restored player is kept. A missing "skip_ads" extra means ads are
        // not skipped.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    VideoFenbelixFragment.newInstance(getIntent().getStringExtra("video_id"),
                            getIntent().getBooleanExtra("skip_ads", false), getIntent().getStringExtra("video_title"))).commit();
        }
    }
}

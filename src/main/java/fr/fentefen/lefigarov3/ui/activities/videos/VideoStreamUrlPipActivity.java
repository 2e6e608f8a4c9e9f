package fr.fentefen.lefigarov3.ui.activities.videos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fr.fentefen.lefigarov3.ui.fragments.VideoStreamUrlPipFragment;
import fr.fentefen.lefigarov3.utils.UtilsBase;

/**
 * Hosts the live TV player (extras "url", "skip_ads"), in picture-in-picture from the start when "picture_in_picture"
 * is set; a podcast played from the home page closes it ("fenbelix.close.pip").
 */
public class VideoStreamUrlPipActivity extends VideoStreamUrlActivity {
    private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    private boolean mEnterPictureInPicture;

    @Override
    protected Fragment createPlayer() {
        return VideoStreamUrlPipFragment.newInstance(getIntent().getStringExtra("url"), getIntent().getBooleanExtra("skip_ads", false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver listens for the whole
        // life of the activity, picture-in-picture included.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCloseReceiver, new IntentFilter("fenbelix.close.pip"));
        // Only on a fresh start, so a recreated activity doesn't enter picture-in-picture again.
        mEnterPictureInPicture = savedInstanceState == null && getIntent().getBooleanExtra("picture_in_picture", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // enterPictureInPictureMode() exists only from API 24 (Nougat).
        if (mEnterPictureInPicture && UtilsBase.hasNougat()) {
            // Cleared first so a later resume doesn't enter picture-in-picture again.
            mEnterPictureInPicture = false;
            enterPictureInPictureMode();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseReceiver);
        super.onDestroy();
    }
}

package fr.fenbelix.pleiads.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import fr.fenbelix.pleiads.R;
import fr.fenbelix.pleiads.ui.fragments.PleiadsFragment;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;

/**
 * This type is the entry point to retrieve a PLEIADS model to display.
 * All the models are retrieved using Url or ID.<br/>
 * It is possible to catch Short Links if an action view is set on the
 * AndroidManifest.
 */
public class PleiadsActivity extends AppCompatActivity {
	
	@SuppressWarnings("unused")
	private static final String TAG = "PleiadsActivity";
	
	private String mUrl, mId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launch intent is parsed only on first creation. After recreation the saved url and
		// id are restored instead of re-reading the intent.
		if (savedInstanceState == null) {
			onNewIntent(getIntent());
		} else {
			mUrl = savedInstanceState.getString("url");
			mId = savedInstanceState.getString("pleiads_id");
		}
		
		// With neither an id nor a url there is nothing to load, so the activity closes before
		// inflating any layout.
		if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(mId)) {
			finish();
			return;
		}
		
		setContentView(R.layout.pleiads_activity_pleiads);
		
		//Ouverture du fragment
		if (savedInstanceState == null) {
			// The fragment is added only on first creation. After recreation the fragment manager
			// restores the existing one, and adding it again would duplicate it.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, PleiadsFragment.newInstance(mId, mUrl, true), null)
					.commitAllowingStateLoss();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", mUrl);
		outState.putString("pleiads_id", mId);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (intent != null) {
			String action = intent.getAction();
			String dataString = intent.getDataString();
			// A VIEW intent with data wins over extras and leaves mUrl untouched.
			if (Intent.ACTION_VIEW.equals(action) && dataString != null) {
				// intent is a short link
				try {
					// The id is the last path segment, so ".../a/123" gives "123". A trailing
					// slash yields an empty id.
					mId = dataString.substring(dataString.lastIndexOf("/") + 1);
				} catch (Exception e) {
					if (getApplication() instanceof LeFenbelixApplicationInterface)
						((LeFenbelixApplicationInterface) getApplication()).handleException(e);
				}
			} else if (intent.getExtras() != null) {
				// Both fields are overwritten, so a missing extra resets that field to null.
				mUrl = intent.getStringExtra("url");
				mId = intent.getStringExtra("pleiads_id");
			}
		}
	}
}

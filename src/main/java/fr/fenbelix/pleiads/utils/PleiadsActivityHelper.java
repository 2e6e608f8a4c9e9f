package fr.fenbelix.pleiads.utils;

import android.content.Context;
import android.content.Intent;

import fr.fenbelix.pleiads.ui.activities.PleiadsActivity;

/**
 * The {@link PleiadsActivity} media launcher.
 */
public class PleiadsActivityHelper {

	/**
	 * Open pleiads activity.
	 *
	 * @param aContext the a context
	 * @param aPleiadsId the a pleiads object id
	 */
	public static void openPleiadsActivity (final Context aContext, String aPleiadsId) {

		Intent lMediaActivityIntent = new Intent(aContext, PleiadsActivity.class);
		lMediaActivityIntent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK is required when aContext is not an Activity, for example an application
		// context.
		lMediaActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The receiving activity must read the id under this same key.
		lMediaActivityIntent.putExtra("pleiads_id", aPleiadsId);
		aContext.startActivity(lMediaActivityIntent);
	}
}

package fr.fenbelix.pleiads.utils;

import android.app.PendingIntent;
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
		lMediaActivityIntent.setFlags(PendingIntent.FLAG_UPDATE_CURRENT);

		lMediaActivityIntent.putExtra("pleiads_id", aPleiadsId);
		aContext.startActivity(lMediaActivityIntent);
	}
}

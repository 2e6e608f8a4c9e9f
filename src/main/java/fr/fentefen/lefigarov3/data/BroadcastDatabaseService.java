/*
 * Performs writes to the broadcast database off the calling thread. Four static helpers each build
 * an intent that carries an integer operation code in EXTRA_TEXT plus named extras, then start the
 * service. onHandleIntent decodes the code and calls the matching private method, which updates
 * the program or channel table through the BroadcastDatabaseHelper stored in mOpenHelper;
 * onHandleIntent must set that field before it dispatches. Search results live in the program
 * table itself as a 1-based search_position, and favourites as a non-zero favourite_timestamp.
 * Search and favourite changes notify observers of the matching ProgramEntry URI, and exceptions
 * caught in the try blocks go to the application's handler when it provides one.
 */
package fr.fentefen.lefigarov3.data;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract.ProgramEntry;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.util.Hashtable;

/**
 * 	A {@link IntentService} subclass for handling broadcast database queries
 */
public class BroadcastDatabaseService extends IntentService {
	
	private static final String TAG = "BroadcastDatabaseService";
	
	/**
	 * Operation codes carried in EXTRA_TEXT. onHandleIntent reads the code with a default of 0,
	 * which matches none of them and so reaches the default branch.
	 */
	private static final int MAKE_PROGRAM_FAVOURITE = 1;
	private static final int MAKE_CHANNELS_VISIBLE = 2;
	private static final int SEARCH_PROGRAMS = 3;
	private static final int REMOVE_SEARCH_PROGRAMS = 4;

	private BroadcastDatabaseHelper mOpenHelper;
	
	/* *************************************************************************** *
	 * 								Static methods									*
	 * *************************************************************************** */
	public static void makeChannelsVisible(Context context, long[] channelsId, boolean visible) {
		// Each static helper packs an operation code and its arguments into extras and queues the
		// intent. The work runs later on the service's worker thread, so callers get no result or
		// error back.
		Intent intent = new Intent(context, BroadcastDatabaseService.class);
		intent.putExtra(Intent.EXTRA_TEXT, MAKE_CHANNELS_VISIBLE);
		intent.putExtra("channels_ids", channelsId);
		intent.putExtra("visible", visible);
		context.startService(intent);
	}
	public static void makeProgramFavourite(Context context, long programId, boolean favourite) {
		Intent intent = new Intent(context, BroadcastDatabaseService.class);
		intent.putExtra(Intent.EXTRA_TEXT, MAKE_PROGRAM_FAVOURITE);
		intent.putExtra("program_id", programId);
		intent.putExtra("is_favourite", favourite);
		context.startService(intent);
	}
	public static void removeSearchPrograms(Context context) {
		Intent intent = new Intent(context, BroadcastDatabaseService.class);
		intent.putExtra(Intent.EXTRA_TEXT, REMOVE_SEARCH_PROGRAMS);
		context.startService(intent);
	}
	public static void searchPrograms(Context context, String search) {
		Intent intent = new Intent(context, BroadcastDatabaseService.class);
		intent.putExtra(Intent.EXTRA_TEXT, SEARCH_PROGRAMS);
		intent.putExtra("search", search);
		context.startService(intent);
	}

	public BroadcastDatabaseService() {
		// TAG names the worker thread that IntentService creates.
		super(TAG);
	}

	@Override protected void onHandleIntent(Intent intent) {
		if (intent == null) return;

		// The helper is fetched on every intent and stored before dispatch because all four
		// private methods read mOpenHelper. Calling them before this step would dereference null.
		mOpenHelper = BroadcastDatabaseHelper.getInstance(this);
		int mode = intent.getIntExtra(Intent.EXTRA_TEXT, 0);

		switch (mode) {
		case MAKE_CHANNELS_VISIBLE:
			makeChannelsVisible(intent.getLongArrayExtra("channels_ids"), 
					intent.getBooleanExtra("visible", false));
			break;
		case MAKE_PROGRAM_FAVOURITE:
			makeProgramFavourite(intent.getLongExtra("program_id", 0), 
					intent.getBooleanExtra("is_favourite", false));
			break;
		case REMOVE_SEARCH_PROGRAMS:
			removeSearchPrograms();
			break;
		case SEARCH_PROGRAMS:
			searchPrograms(intent.getStringExtra("search"));
			break;
		default:
			// An intent without a recognised code throws here rather than being ignored; this
			// includes an intent sent with no EXTRA_TEXT, which is read as 0.
			throw new UnsupportedOperationException("DatabaseService hasn't recognized: "+ mode);
		}
	}

	/* *************************************************************************** *
	 * 				 						Private methods								*
	 * *************************************************************************** */
	/**
	 * Removes all search programs
	 */
	private void removeSearchPrograms() {
		try {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();

			ContentValues contentValues = new ContentValues();
			// Zero in search_position means the row is not in the current results. Positive values
			// are the 1-based ranks written by searchPrograms.
			contentValues.put("search_position", 0);

			int affectedRows = db.update("program", contentValues, 
					"search_position > ?", new String[] { "0" });
			// Listeners on the search URI are notified only when at least one row was actually
			// cleared.
			if (affectedRows > 0) {
				getContentResolver().notifyChange(ProgramEntry.CONTENT_URI_SEARCH, null);
			}
		} catch (Exception e) {
			if (getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) getApplicationContext()).handleException(e);
			}
		}
	}
	private void searchPrograms(String search) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		Cursor cursor = null;

		try {
			// Removes search data
			ContentValues contentValues = new ContentValues();
			contentValues.put("search_position", 0);

			// Previous results are cleared first, so only rows matching this search keep a
			// positive position.
			db.update("program", contentValues, 
					"search_position > ?", new String[] { "0" });

			// Search main caracteristics
			final String LIKE = "%";
			// The term is wrapped in % wildcards for LIKE, so "news" matches any title, subtitle,
			// summary or season containing it. A null term concatenates as the text null.
			String request = LIKE + search + LIKE;

			cursor = db.query(
					"program",
					new String[]{
							"_id",
							}, 
							"title LIKE ? OR " + 
									"subtitle LIKE ? OR " + 
									"summary LIKE ? OR " + 
									"season LIKE ?", 
									new String[] { request, request,request, request }, 
									null, 	// groupBy
									null, 	// having
									null 	// orderBy
					);

			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				// Positions are assigned in cursor order starting at 1, so three matches get 1, 2
				// and 3. No orderBy is given, so the order is whatever SQLite returns.
				int i = 1;
				Hashtable<?, ?> params;
				long id;

				while (!cursor.isAfterLast()) {
					params = UtilsLowerBase.getHashtable(cursor);
					// The id comes back from UtilsLowerBase.getHashtable, is cast to String and
					// then parsed. A failure here jumps to the catch below, and positions already
					// written stay in place.
					id = Long.parseLong((String) params.get("_id"));

					// contentValues still holds the search_position key from the clearing step, so
					// put replaces its value for each row.
					contentValues.put("search_position", i);
					db.update("program", contentValues, 
							"_id = ?", 
							new String[] { String.valueOf(id) });
					cursor.moveToNext();
					i++;
				}
			}

			// Notify change
			getContentResolver().notifyChange(ProgramEntry.CONTENT_URI_SEARCH, null);
		} catch (Exception e) {
			// Failures are passed on only when the application implements
			// LeFenbelixApplicationInterface; otherwise they are dropped.
			if (getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) getApplicationContext()).handleException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	private void makeChannelsVisible(long[] channelIds, boolean visible) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		try {
			// The clause is built as "_id =  1 OR _id =  2" and so on. An empty array leaves it
			// empty, which SQLiteDatabase.update applies to every channel row. A null array throws
			// inside the try.
			StringBuilder where = new StringBuilder();
			for (long channelId : channelIds) {
				if (where.length() > 0) {
					where.append(" OR ");
				}
				where.append("_id =  " + channelId);
			}
			ContentValues values = new ContentValues();
			values.put("user_visible", visible);
			db.update("channel", values, where.toString(), null);
		} catch (Exception e) {
			if (getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) getApplicationContext()).handleException(e);
			}
		}
	}
	private void makeProgramFavourite(long programId, boolean favourite) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		try {
			ContentValues contentValues = new ContentValues();

			// A favourite is marked with the time it was set, and 0 clears it.
			// BroadcastDirectDatabase treats favourite_timestamp > 0 as favourite.
			if (favourite) {
				contentValues.put("favourite_timestamp", System.currentTimeMillis());
			} else {
				contentValues.put("favourite_timestamp", 0);
			}

			db.update("program", contentValues, 
					"_id = ?", 
					new String[] { String.valueOf(programId) });

			// Notify change
			getContentResolver().notifyChange(ProgramEntry.CONTENT_URI_FAVOURITES, null);
		} catch (Exception e) {
			if (getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) getApplicationContext()).handleException(e);
			}
		}
	}
}

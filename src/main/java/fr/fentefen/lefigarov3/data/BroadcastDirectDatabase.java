/*
 * Reads the broadcast database synchronously on the calling thread through the ContentResolver,
 * using the ProgramEntry, ChannelEntry, OperatorEntry and OperatorChannelEntry URIs, and turns the
 * cursors into plain values or model objects. Each method queries, checks that the cursor is
 * non-null, open and positioned on a first row, reads one row or walks them all, and closes the
 * cursor in finally. Exceptions raised inside the try blocks go to the application's handler when
 * the application implements LeFenbelixApplicationInterface and are swallowed otherwise. The
 * method then returns what it had before the failure: false, 0, an empty string, a collection
 * filled so far, or an array with unfilled slots.
 */
package fr.fentefen.lefigarov3.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract.ChannelEntry;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract.OperatorChannelEntry;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract.OperatorEntry;
import fr.fentefen.lefigarov3.data.BroadcastDatabaseContract.ProgramEntry;
import fr.fentefen.lefigarov3.data.model.program.Channel;
import fr.fentefen.lefigarov3.data.model.program.OperatorChannel;
import fr.fentefen.lefigarov3.data.model.program.Program;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.UtilsLowerBase;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class BroadcastDirectDatabase {
	/**
	 * Checks if the program is favourite
	 * @return Is the program favourite
	 */
	public static boolean isProgramFavourite(Context context, long id) {
		boolean exists = false;
        Cursor cursor = null;

		try {
			ContentResolver contentResolver = context.getContentResolver();			
			// Matches only when the row exists and favourite_timestamp is positive. A program
			// whose timestamp BroadcastDatabaseService reset to 0 therefore reports false, the
			// same as a missing program.
			cursor = contentResolver.query(
					ProgramEntry.CONTENT_URI, 
					new String[] { "_id" }, 
					"_id = ? AND " + 
							"favourite_timestamp > ?", 
							new String[] { String.valueOf(id), "0" }, 
							null);
			// moveToFirst returns false when no row matched, which leaves exists false.
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				exists = true;
			}
		} catch (Exception e) {
			// The exception is reported and swallowed, so false can also mean the query failed.
			if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return exists;
	}

	/**
	 * Gets the channels of every operator
	 * @return Map of <code>operator_id -> (channel_id -> operator_channel_id)</code>
	 */
	public static Map<Long, Map<Long, Long>> getAllOperatorsChannels(Context context) {
		Map<Long, Map<Long, Long>> operatorsChannels = new HashMap<Long, Map<Long, Long>>();
        Cursor cursor = null;

		try {
			ContentResolver contentResolver = context.getContentResolver();

			// A null projection and selection read every column of every operator-channel row.
			cursor = contentResolver.query(
					OperatorChannelEntry.CONTENT_URI, 
					null, 
					null, 
					null, 
					null);

			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					OperatorChannel operatorChannel = OperatorChannel.newInstance(cursor);
					// The inner map is created on the first row seen for an operator. Rows
					// (operator 1, channel 5, id 10) and (operator 1, channel 6, id 11) give {1:
					// {5: 10, 6: 11}}, and a later row for the same operator and channel replaces
					// the earlier id.
					if (operatorsChannels.get(operatorChannel.getOperatorId()) == null) {
						operatorsChannels.put(operatorChannel.getOperatorId(), 
								new HashMap<Long, Long>());
					}
					operatorsChannels.get(operatorChannel.getOperatorId())
					.put(operatorChannel.getChannelId(), operatorChannel.getId());

					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return operatorsChannels;
	}

	/**
	 * Gets the name of an operator
	 * @param operatorId
	 * @return Name of the operator or an empty string if none is found
	 */
	public static String getOperatorName(Context context, long operatorId) {
		String name = "";
        Cursor cursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();			
			// The operator id is carried in the URI, so no selection is passed, and only the first
			// row is read.
			cursor = contentResolver.query(
					OperatorEntry.buildOperatorUri(operatorId), 
					new String[]{"name"}, 
					null, //where
					null, //whereArgs
					null //sortOrder
					);
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				Hashtable<?, ?> params = UtilsLowerBase.getHashtable(cursor);
				// name keeps "" when no row is found or the query throws.
				name = (String) params.get("name");
			}
		} catch (Exception e) {
			if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return name;
	}
	
	/**
	 * Gets all channels mapped by their id
	 */
	public static Map<Long, Channel> getAllChannels(Context context) {
		Map<Long, Channel> channelsList = new HashMap<Long, Channel>();
        Cursor cursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();	
			cursor = contentResolver.query(
					ChannelEntry.CONTENT_URI, 
					null , // leaving "columns" null just returns all the columns.
					null , // cols for "where" clause
					null , // values for "where" clause
					null  // sort order
					);
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					// Entries are keyed by Channel.getId(), so rows sharing an id keep only the
					// last one read.
					Channel channel = Channel.newInstance(cursor);
					channelsList.put(channel.getId(), channel);
					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return channelsList;
	}
	
	/**
	 * Gets the user visible channels mapped by their id
	 */
	public static Map<Long, Channel> getVisibleChannels(Context context) {
		Map<Long, Channel> channelsList = new HashMap<Long, Channel>();
        Cursor cursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();	
			// Only rows with user_visible = 1 are read, the flag written by
			// BroadcastDatabaseService.makeChannelsVisible. Channel.newInstance sees only these
			// four columns.
			cursor = contentResolver.query(
					ChannelEntry.CONTENT_URI, 
					new String[] { 
							"_id", 
							"name", 
							"logo", 
							"position" },
					"user_visible = ?" , // cols for "where" clause
					new String[] { String.valueOf(1) } , // values for "where" clause
					"_id" // sort order
					);
			// Rows arrive sorted by _id, but the returned HashMap does not keep that order.
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					Channel channel = Channel.newInstance(cursor);
					channelsList.put(channel.getId(), channel);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return channelsList;
	}
	
	/**
	 * Checks if the program with this identifier exists
	 * @return Does the program exist
	 */
	public static boolean isProgramExisting(Context context, long id) {
		boolean exists = false;
        Cursor cursor = null;
        
		try {
			ContentResolver contentResolver = context.getContentResolver();
			
			// Existence is tested through the per-program URI rather than a selection, and any
			// returned row counts.
			cursor = contentResolver.query(
					ProgramEntry.buildProgramUri(id), 
					new String[] { "_id" }, 
					null, 
					null, 
					null);
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				exists = true;
			}
		} catch (Exception e) {
			if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return exists;
	}
	/**
	 * 
	 * Gets the last sync for a channel
	 */
	public static Map<String, Long> getChannelSync(Context context, long id) {
		Map<String, Long> lastSync = new HashMap<String, Long>();
        Cursor cursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();			
			// Only last_sync is projected. The result is getLastSync() of a Channel built from
			// that single column, or the empty map when the channel is not found or the query
			// fails.
			cursor = contentResolver.query(
					ChannelEntry.buildChannelUri(id), 
					new String[]{"last_sync"}, 
					null, //where
					null, //whereArgs
					null //sortOrder
					);
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				Channel channel = Channel.newInstance(cursor);
				lastSync = channel.getLastSync();
			}
		} catch (Exception e) {
			if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lastSync;
	}
	
	/**
	 * Get all programs id
	 */
	public static Set<Long> getAllPrograms(Context context) {
		// The TreeSet returns ids in ascending order and collapses duplicates.
		Set<Long> programsIds = new TreeSet<Long>();
        Cursor cursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();			
			cursor = contentResolver.query(
					ProgramEntry.CONTENT_URI, 
					new String[] {"_id" }, 
					null, 	// where
					null, 	// whereArgs
					null 	// sortOrder
					);
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					// Column 0 is _id, the only projected column.
					programsIds.add(cursor.getLong(0));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return programsIds;
	}
	
	/**
	 * Gets the last update timestamp of a program
	 */
	public static long getLastProgramDownload(Context context, long id) {
		long downloadedAt = 0;
        Cursor cursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();			
			cursor = contentResolver.query(
					ProgramEntry.buildProgramUri(id), 
					new String[]{"update_timestamp"}, 
					null, //where
					null, //whereArgs
					null //sortOrder
					);
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				Hashtable<?, ?> params = UtilsLowerBase.getHashtable(cursor);
				// update_timestamp is read as a string through UtilsLowerBase.getHashtable and
				// parsed. A missing row or a parse failure leaves 0.
				downloadedAt = Long.parseLong((String) params.get("update_timestamp"));
			}
		} catch (Exception e) {
			if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return downloadedAt;
	}
	
	/**
	 * Gets informations of several programs
	 */
	public static Program[] getProgramsStatsInfo(Context context, long[] ids) {
		// ids.length is read outside the try, so a null array throws to the caller. Each slot is
		// filled by the loop below.
		Program[] programs = new Program[ids.length];

        Cursor cursor = null;
        
        // One query runs per id. If one id fails, the error is reported and the loop moves on,
        // leaving that slot null.
        for (int i=0; i<ids.length; i++) {
    		try {
    			ContentResolver contentResolver = context.getContentResolver();			
    			
    			cursor = contentResolver.query(
    					ProgramEntry.buildProgramUri(ids[i]), 
    					new String[]{ 
    							"_id", 
    							"type", 
    							"title", 
    							"subtitle", 
    							"season", 
    							"episode" }, 
    					null, //where
    					null, //whereArgs
    					null //sortOrder
    					);
    			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
    				Program program = Program.newInstance(cursor);
    				programs[i] = program;
    				
    			} else {
    				// An id with no row still gets a Program that uses the id as its title, so id
    				// 42 becomes a Program with id 42 and title "42".
    				Program program = new Program();
    				program.setId(ids[i]);
    				program.setTitle(String.valueOf(ids[i]));
    			
    				programs[i] = program;
    			}
    			
    		} catch (Exception e) {
    			if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
    				((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
    			}
    		} finally {
    			// The one cursor variable is closed at the end of every iteration before the next
    			// query reassigns it.
    			if (cursor != null) {
    				cursor.close();
    			}
    		}
        }

		return programs;
	}
	
	/**
	 * Gets the number of favourite programs
	 */
	public static int getNbProgramFavourite(Context context) {
		int nbProgramsFav = 0;
        Cursor cursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();			
			cursor = contentResolver.query(
					ProgramEntry.CONTENT_URI, 
					new String[] { "_id" }, 
					"favourite_timestamp > ?", 	// where
					new String[]{ "0" }, 	// whereArgs
					null 	// sortOrder
					);
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				// getCount gives the number of favourites directly, so three programs with
				// positive timestamps give 3. An empty cursor fails moveToFirst and the count
				// stays 0.
				nbProgramsFav = cursor.getCount();
			}
		} catch (Exception e) {
			if (context.getApplicationContext() instanceof LeFenbelixApplicationInterface) {
				((LeFenbelixApplicationInterface) context.getApplicationContext()).handleException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return nbProgramsFav;
	}
}

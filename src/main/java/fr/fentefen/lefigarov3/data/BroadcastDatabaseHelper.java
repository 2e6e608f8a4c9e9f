/*
 * Opens the broadcast SQLite file through one process-wide helper and builds the five tables from
 * the column arrays in BroadcastDatabaseContract. On creation, each table is dropped and recreated
 * from "_id INTEGER PRIMARY KEY" plus its array rows. On upgrade, every listed column is tried
 * with ALTER TABLE ADD COLUMN, so missing columns appear and existing ones are skipped. On
 * downgrade, creation is rerun, so all tables are rebuilt empty. Every SQL failure is caught and
 * ignored.
 */
package fr.fentefen.lefigarov3.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * The database helper for the Broadcast database
 */
public class BroadcastDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper. Raising it above the stored version makes the framework call
     * onUpgrade, and lowering it makes it call onDowngrade.
     */
    private final static int DATABASE_VERSION = 1;

    private final static String DATABASE_RELEASE_NAME = "broadcast.db";

    /**
     * Shared by all callers of getInstance. It is created once and kept for the life of the
     * process.
     */
    private static BroadcastDatabaseHelper sInstance;

    /**
     * Instantiate a new DB helper
     */
    private BroadcastDatabaseHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, getDatabase(), null, DATABASE_VERSION);
    }

    private static String getDatabase() {
        return DATABASE_RELEASE_NAME;
    }

    /**
     * synchronized so that two threads calling at once cannot each build a helper. Only the first
     * call's context is used, and contexts passed later are ignored.
     */
    public static synchronized BroadcastDatabaseHelper getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new BroadcastDatabaseHelper(context);
        }
        return sInstance;
    }

    /**
     * Drops then recreates the operator table. With the contract array it runs "CREATE TABLE
     * operator (_id INTEGER PRIMARY KEY, name TEXT NOT NULL DEFAULT '', position INTEGER NOT NULL
     * DEFAULT 0, update_timestamp INTEGER NOT NULL DEFAULT 0 );".
     */
    private void createOperator(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + BroadcastDatabaseContract.OperatorEntry.TABLE_NAME);

            final StringBuilder sql = new StringBuilder("CREATE TABLE " + BroadcastDatabaseContract.OperatorEntry.TABLE_NAME + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY");

            // Each array row adds ", <name> <type>". Row order becomes column order.
            for (int i=0; i<BroadcastDatabaseContract.OperatorEntry.CREATE_UPDATE_TABLE.length; i++) {
                sql.append(", "+BroadcastDatabaseContract.OperatorEntry.CREATE_UPDATE_TABLE[i][0]+ " "+BroadcastDatabaseContract.OperatorEntry.CREATE_UPDATE_TABLE[i][1]);
            }
            sql.append(" );");

            // Any exception from the drop or the create is swallowed, so onCreate goes on to the
            // next table even if this one was not built.
            db.execSQL(sql.toString());
        } catch (Exception ex) {
        }
    }

    /**
     * Same drop-and-build as createOperator, for the operator_channel link table.
     */
    private void createOperatorChannel(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + BroadcastDatabaseContract.OperatorChannelEntry.TABLE_NAME);

            final StringBuilder sql = new StringBuilder("CREATE TABLE " + BroadcastDatabaseContract.OperatorChannelEntry.TABLE_NAME + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY");
            for (int i=0; i<BroadcastDatabaseContract.OperatorChannelEntry.CREATE_UPDATE_TABLE.length; i++) {
                sql.append(", "+BroadcastDatabaseContract.OperatorChannelEntry.CREATE_UPDATE_TABLE[i][0]+ " "+BroadcastDatabaseContract.OperatorChannelEntry.CREATE_UPDATE_TABLE[i][1]);
            }
            sql.append(" );");

            db.execSQL(sql.toString());
        } catch (Exception ex) {
        }
    }

    /**
     * Same pattern, for the channel table. Its NOT NULL columns come straight from the contract.
     */
    private void createChannel(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + BroadcastDatabaseContract.ChannelEntry.TABLE_NAME);

            final StringBuilder sql = new StringBuilder("CREATE TABLE " + BroadcastDatabaseContract.ChannelEntry.TABLE_NAME + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY");
            for (int i=0; i<BroadcastDatabaseContract.ChannelEntry.CREATE_UPDATE_TABLE.length; i++) {
                sql.append(", "+BroadcastDatabaseContract.ChannelEntry.CREATE_UPDATE_TABLE[i][0]+ " "+BroadcastDatabaseContract.ChannelEntry.CREATE_UPDATE_TABLE[i][1]);
            }
            sql.append(" );");

            db.execSQL(sql.toString());
        } catch (Exception ex) {
        }
    }

    /**
     * Same pattern, for the broadcast table. Dropping first removes every stored broadcast.
     */
    private void createBroadcast(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + BroadcastDatabaseContract.BroadcastEntry.TABLE_NAME);

            final StringBuilder sql = new StringBuilder("CREATE TABLE " + BroadcastDatabaseContract.BroadcastEntry.TABLE_NAME + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY");
            for (int i=0; i<BroadcastDatabaseContract.BroadcastEntry.CREATE_UPDATE_TABLE.length; i++) {
                sql.append(", "+BroadcastDatabaseContract.BroadcastEntry.CREATE_UPDATE_TABLE[i][0]+ " "+BroadcastDatabaseContract.BroadcastEntry.CREATE_UPDATE_TABLE[i][1]);
            }
            sql.append(" );");

            db.execSQL(sql.toString());
        } catch (Exception ex) {
        }
    }

    /**
     * Same pattern, for the program table, which has the longest column list.
     */
    private void createProgram(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + BroadcastDatabaseContract.ProgramEntry.TABLE_NAME);

            final StringBuilder sql = new StringBuilder("CREATE TABLE " + BroadcastDatabaseContract.ProgramEntry.TABLE_NAME + " ("
                    + BaseColumns._ID + " INTEGER PRIMARY KEY");
            for (int i=0; i<BroadcastDatabaseContract.ProgramEntry.CREATE_UPDATE_TABLE.length; i++) {
                sql.append(", "+BroadcastDatabaseContract.ProgramEntry.CREATE_UPDATE_TABLE[i][0]+ " "+BroadcastDatabaseContract.ProgramEntry.CREATE_UPDATE_TABLE[i][1]);
            }
            sql.append(" );");

            db.execSQL(sql.toString());
        } catch (Exception ex) {
        }
    }

    /**
     * Issues one ALTER TABLE ADD COLUMN per array row. The try sits inside the loop, so a column
     * that already exists only fails its own statement and the remaining columns are still tried.
     * Columns are never removed or retyped here.
     */
    private void upgradeOperator(SQLiteDatabase db) {
        for (int i=0; i<BroadcastDatabaseContract.OperatorEntry.CREATE_UPDATE_TABLE.length; i++) {
            try {
                db.execSQL("ALTER TABLE " + BroadcastDatabaseContract.OperatorEntry.TABLE_NAME
                        + " ADD COLUMN " + BroadcastDatabaseContract.OperatorEntry.CREATE_UPDATE_TABLE[i][0]
                        + " " + BroadcastDatabaseContract.OperatorEntry.CREATE_UPDATE_TABLE[i][1] + ";");
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Same per-column add for operator_channel, one failure-tolerant statement per row.
     */
    private void upgradeOperatorChannel(SQLiteDatabase db) {
        for (int i=0; i<BroadcastDatabaseContract.OperatorChannelEntry.CREATE_UPDATE_TABLE.length; i++) {
            try {
                db.execSQL("ALTER TABLE " + BroadcastDatabaseContract.OperatorChannelEntry.TABLE_NAME
                        + " ADD COLUMN " + BroadcastDatabaseContract.OperatorChannelEntry.CREATE_UPDATE_TABLE[i][0]
                        + " " + BroadcastDatabaseContract.OperatorChannelEntry.CREATE_UPDATE_TABLE[i][1] + ";");
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Same per-column add for the channel table.
     */
    private void upgradeChannel(SQLiteDatabase db) {
        for (int i=0; i<BroadcastDatabaseContract.ChannelEntry.CREATE_UPDATE_TABLE.length; i++) {
            try {
                db.execSQL("ALTER TABLE " + BroadcastDatabaseContract.ChannelEntry.TABLE_NAME
                        + " ADD COLUMN " + BroadcastDatabaseContract.ChannelEntry.CREATE_UPDATE_TABLE[i][0]
                        + " " + BroadcastDatabaseContract.ChannelEntry.CREATE_UPDATE_TABLE[i][1] + ";");
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Same per-column add for the broadcast table.
     */
    private void upgradeBroadcast(SQLiteDatabase db) {
        for (int i=0; i<BroadcastDatabaseContract.BroadcastEntry.CREATE_UPDATE_TABLE.length; i++) {
            try {
                db.execSQL("ALTER TABLE " + BroadcastDatabaseContract.BroadcastEntry.TABLE_NAME
                        + " ADD COLUMN " + BroadcastDatabaseContract.BroadcastEntry.CREATE_UPDATE_TABLE[i][0]
                        + " " + BroadcastDatabaseContract.BroadcastEntry.CREATE_UPDATE_TABLE[i][1] + ";");
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Same per-column add for the program table.
     */
    private void upgradeProgram(SQLiteDatabase db) {
        for (int i=0; i<BroadcastDatabaseContract.ProgramEntry.CREATE_UPDATE_TABLE.length; i++) {
            try {
                db.execSQL("ALTER TABLE " + BroadcastDatabaseContract.ProgramEntry.TABLE_NAME
                        + " ADD COLUMN " + BroadcastDatabaseContract.ProgramEntry.CREATE_UPDATE_TABLE[i][0]
                        + " " + BroadcastDatabaseContract.ProgramEntry.CREATE_UPDATE_TABLE[i][1] + ";");
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the tables in this order: operator, operator_channel, channel, broadcast,
        // program. No statement refers to another table.
        createOperator(db);
        createOperatorChannel(db);
        createChannel(db);
        createBroadcast(db);
        createProgram(db);
    }

    /**
     * oldVersion and newVersion are not read. Every column of every table is tried on each
     * upgrade, whatever the version step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ensure the tables have the latest columns
        upgradeOperator(db);
        upgradeOperatorChannel(db);
        upgradeChannel(db);
        upgradeBroadcast(db);
        upgradeProgram(db);
    }

    /**
     * Handle downgrades - the tables are discarded
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate drops each table before recreating it, so a downgrade discards all stored rows
        // and leaves empty tables with the current columns.
        onCreate(db);
    }
}

package de.brinorix.fronetic.haro_b2b.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: the synced customer per account and the home screen titles and
 * pictures. One instance is shared by all masks, so the home screen tasks and the sync adapter
 * write through the same connection.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /* ============================================================================================
     *  ATTRIBUTES
     * ========================================================================================= */

    private static final String DATABASE_NAME    = "haro_b2b.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs; any schema change
     * must be handled there.
     */
    private static final int    DATABASE_VERSION = 1;

    /*
     *  Customer: one row per account, the Customer stored as JSON
     */
    public static final String TABLE_CUSTOMER          = "customer";
    /**
     * Primary key, so CONFLICT_REPLACE in DatabaseMaskCustomer keeps one row per account.
     */
    public static final String COLUMN_CUSTOMER_ACCOUNT = "account";
    public static final String COLUMN_CUSTOMER_DATA    = "data";

    /*
     *  Home screen titles: one row per language
     */
    public static final String TABLE_HOMESCREEN_TITLES        = "homescreen_titles";
    /**
     * Primary key: storing a language again replaces its titles.
     */
    public static final String COLUMN_HOMESCREEN_TITLE_LANGUAGE = "language";
    public static final String COLUMN_HOMESCREEN_TITLE_TEXT     = "text";
    public static final String COLUMN_HOMESCREEN_TITLE_SUB      = "sub";

    /*
     *  Home screen images: one row per id ("tablet", "smartphone")
     */
    public static final String TABLE_HOMESCREEN_IMAGES      = "homescreen_images";
    /**
     * Primary key: a new picture with the same id replaces the row, and the old file stays on disk
     * until deleteImages.
     */
    public static final String COLUMN_HOMESCREEN_IMAGE_ID   = "id";
    public static final String COLUMN_HOMESCREEN_IMAGE_FILE = "file";

    /**
     * Only set inside the synchronized getInstance.
     */
    private static DatabaseHelper instance = null;

    /* ============================================================================================
     *  CONSTRUCTOR
     * ========================================================================================= */

    private DatabaseHelper(Context context) {
        // Null factory gives default cursors; the file is opened and created only on the first
        // getReadable/WritableDatabase.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so the sync adapter and the home tasks never create two helpers; the
     * application context keeps no activity alive.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /* ============================================================================================
     *  LIFECYCLE
     * ========================================================================================= */

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; tables added later never appear on
        // existing installs without onUpgrade.
        db.execSQL("CREATE TABLE " + TABLE_CUSTOMER + " ("
                + COLUMN_CUSTOMER_ACCOUNT + " TEXT PRIMARY KEY, "
                + COLUMN_CUSTOMER_DATA + " TEXT)");

        db.execSQL("CREATE TABLE " + TABLE_HOMESCREEN_TITLES + " ("
                + COLUMN_HOMESCREEN_TITLE_LANGUAGE + " TEXT PRIMARY KEY, "
                + COLUMN_HOMESCREEN_TITLE_TEXT + " TEXT, "
                + COLUMN_HOMESCREEN_TITLE_SUB + " TEXT)");

        db.execSQL("CREATE TABLE " + TABLE_HOMESCREEN_IMAGES + " ("
                + COLUMN_HOMESCREEN_IMAGE_ID + " TEXT PRIMARY KEY, "
                + COLUMN_HOMESCREEN_IMAGE_FILE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists so far.
    }
}

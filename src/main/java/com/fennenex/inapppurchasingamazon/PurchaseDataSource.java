package com.fennenex.inapppurchasingamazon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the Amazon purchases still to be granted (one row per receipt, with its user and
 * status). open() is called when the manager activates and close() when it pauses.
 */
public class PurchaseDataSource {

    /**
     * State of a purchase record: paid but not yet granted by the server, fulfilled, or
     * unavailable for this user.
     */
    public enum PurchaseStatus {
        PAID, FULFILLED, UNAVAILABLE, UNKNOWN
    }

    private static final String DATABASE_NAME = "amazon_purchases.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_PURCHASES = "purchases";

    private final SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    public PurchaseDataSource(final Context context) {
        this.dbHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_PURCHASES + " (receipt_id TEXT PRIMARY KEY, user_id TEXT NOT NULL, status TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_PURCHASES);
                onCreate(db);
            }
        };
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
        database = null;
    }
}

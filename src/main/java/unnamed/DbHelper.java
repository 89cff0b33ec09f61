/*
 * Gives one process-wide helper for a SQLite file named purchases.db at schema version 1; init
 * must run before getInstance returns non-null. onCreate makes two tables with the same columns,
 * one for bought items and one for the purchase queue.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The purchases database: the bought items and the queue of purchases still to be confirmed.
 */
public final class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, "purchases.db", null, 1);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold on to the activity
            // that called init.
            instance = new DbHelper(context.getApplicationContext());
        }
    }

    public static DbHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbl_purchase_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT, order_id TEXT, purchase_token TEXT, purchase_time INTEGER)");
        db.execSQL("CREATE TABLE tbl_purchase_queue (_id INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT, order_id TEXT, purchase_token TEXT, purchase_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

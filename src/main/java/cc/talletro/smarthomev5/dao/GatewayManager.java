/*
 * Stores gateway accounts in a one-table SQLite database keyed by gateway ID, through an
 * SQLiteOpenHelper. getInstance returns one store per running application object. save writes over
 * any row with the same gateway ID. findAll returns either one gateway's account or every account,
 * sorted by ID, as new AccountInfo objects.
 */
package cc.talletro.smarthomev5.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cc.talletro.sdk.gateway.entity.AccountInfo;
import cc.talletro.smarthomev5.activity.MainApplication;

/** The gateway accounts kept on the phone (SQLite), one per gateway. */
public class GatewayManager {

    private static final String TABLE = "accounts";
    private static GatewayManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private GatewayManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "accounts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // gwID as primary key allows one row per gateway, which the replace in save relies
                // on.
                db.execSQL("CREATE TABLE " + TABLE + " (gwID TEXT PRIMARY KEY, password TEXT, name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The store of the running application. */
    public static synchronized GatewayManager getInstance() {
        MainApplication app = MainApplication.getApplication();
        // Rebuilt when the application object differs from the one the store was made with.
        if (instance == null || instance.context != app) {
            instance = new GatewayManager(app);
        }
        return instance;
    }

    /** Keeps the account in place of the one kept for its gateway. */
    public void save(AccountInfo account) {
        ContentValues values = new ContentValues();
        values.put("gwID", account.getGatewayId());
        values.put("password", account.getPassword());
        values.put("name", account.getName());
        // CONFLICT_REPLACE deletes any row with the same gwID before inserting, so saving twice
        // leaves one row holding the later values.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The kept accounts of the example's gateway, or all of them when it names none, by gateway ID. */
    public List<AccountInfo> findAll(AccountInfo example) {
        List<AccountInfo> accounts = new ArrayList<AccountInfo>();
        // A null gateway ID means no WHERE clause, so every account is returned; the example's
        // password and name are ignored.
        String where = example.getGatewayId() == null ? null : "gwID = ?";
        String[] args = example.getGatewayId() == null ? null : new String[] {example.getGatewayId()};
        // Sorted by gwID as text, so "10" comes before "9".
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] {"gwID", "password", "name"},
                where, args, null, null, "gwID");
        try {
            while (cursor.moveToNext()) {
                AccountInfo account = new AccountInfo();
                account.setGatewayId(cursor.getString(0));
                account.setPassword(cursor.getString(1));
                account.setName(cursor.getString(2));
                accounts.add(account);
            }
        } finally {
            // Closing in finally frees the cursor even when a read throws.
            cursor.close();
        }
        return accounts;
    }
}

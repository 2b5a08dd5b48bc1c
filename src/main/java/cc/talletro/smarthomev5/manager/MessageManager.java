/*
 * Keeps the gateways' messages in an SQLite table and reads them back per gateway. getInstance
 * ties one store to the running application; add writes a row and ignores exact repeats;
 * onMessageReport writes first and then posts an event so panels querying after it see the new
 * row; query builds a parameterised filter and maps each row back to a MessageInfo.
 */
package cc.talletro.smarthomev5.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.smarthomev5.entity.MessageInfo;
import cc.talletro.smarthomev5.entity.MessageQuery;
import cc.talletro.smarthomev5.event.AlarmEvent;
import cc.talletro.smarthomev5.event.OtherMessageEvent;
import de.greenrobot.event.EventBus;

/** The local store of the gateways' messages (SQLite), newest first. */
public class MessageManager {

    /**
     * Also named in the CREATE TABLE statement and in every query, so a rename must change all of
     * them.
     */
    private static final String TABLE = "messages";
    private static MessageManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private MessageManager(Context context) {
        this.context = context;
        // SQLiteOpenHelper opens the file lazily on the first getWritableDatabase or
        // getReadableDatabase call and runs onCreate only when the file is new.
        helper = new SQLiteOpenHelper(context, "messages.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The UNIQUE constraint is what makes repeated reports collapse into one row;
                // SQLite treats NULLs in it as distinct, so rows with a null key column are not
                // merged.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, gwID TEXT,"
                        + " devID TEXT, type TEXT, time INTEGER, name TEXT, data TEXT,"
                        + " UNIQUE (gwID, devID, type, time))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The store of the running application. */
    public static synchronized MessageManager getInstance() {
        MainApplication app = MainApplication.getApplication();
        // A new store is built when the application object differs from the one the current store
        // was made with.
        if (instance == null || instance.context != app) {
            instance = new MessageManager(app);
        }
        return instance;
    }

    /** Keeps a message; one that is already kept (same gateway, device, type and time) stays once. */
    public void add(MessageInfo message) {
        ContentValues values = new ContentValues();
        values.put("gwID", message.getGwID());
        values.put("devID", message.getDevID());
        values.put("type", message.getType());
        values.put("time", message.getTime());
        values.put("name", message.getName());
        values.put("data", message.getData());
        // CONFLICT_IGNORE drops a row that breaks the UNIQUE key instead of failing, so a second
        // report of the same message leaves the first row unchanged.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * A message the gateway sent: kept, and told to the home page's alarm panel (types 0, 4, 6) or
     * other-message panel (types 1, 5).
     */
    public void onMessageReport(MessageInfo message) {
        // Written before the event is posted so a listener that queries right away finds the
        // message.
        add(message);
        // Types other than 0, 1, 4, 5 and 6 are still stored but post no event.
        if ("0".equals(message.getType()) || "4".equals(message.getType()) || "6".equals(message.getType())) {
            EventBus.getDefault().post(new AlarmEvent());
        } else if ("1".equals(message.getType()) || "5".equals(message.getType())) {
            EventBus.getDefault().post(new OtherMessageEvent());
        }
    }

    /** The query's gateway's messages of the query's types, newest first. */
    public List<MessageInfo> query(MessageQuery query) {
        List<MessageInfo> messages = new ArrayList<MessageInfo>();
        // Without a gateway, an empty list is returned and the database is never opened.
        if (query.getGwId() == null) {
            return messages;
        }
        String[] types = query.getTypes();
        List<String> args = new ArrayList<String>();
        args.add(query.getGwId());
        StringBuilder where = new StringBuilder("gwID = ?");
        // An empty type array adds no type filter, so all of the gateway's messages come back.
        if (types.length > 0) {
            where.append(" AND type IN (");
            // Example: types {"0", "4"} give "gwID = ? AND type IN (?, ?)" with arguments
            // [gateway, "0", "4"]; values go in as arguments, never into the SQL text.
            for (int i = 0; i < types.length; i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(types[i]);
            }
            where.append(")");
        }
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"gwID", "devID", "type", "time", "name", "data"}, where.toString(),
                args.toArray(new String[0]), null, null, "time DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                MessageInfo message = new MessageInfo();
                // Column indexes follow the projection order above; changing one means changing
                // the other.
                message.setGwID(cursor.getString(0));
                message.setDevID(cursor.getString(1));
                message.setType(cursor.getString(2));
                message.setTime(cursor.getLong(3));
                message.setName(cursor.getString(4));
                message.setData(cursor.getString(5));
                messages.add(message);
            }
        } finally {
            // Closed in finally so an exception while reading rows does not leak the cursor.
            cursor.close();
        }
        return messages;
    }
}

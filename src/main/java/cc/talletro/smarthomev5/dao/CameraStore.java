/*
 * Stores CameraInfo records in a one-table SQLite database through an SQLiteOpenHelper.
 * getInstance gives one store per running application object and rebuilds it if that object
 * changes. findAll reads every row into new CameraInfo objects ordered by id, save inserts or
 * updates by id, and delete removes by id. Nothing is cached, so each call goes to the database.
 */
package cc.talletro.smarthomev5.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.smarthomev5.entity.CameraInfo;

/** The cameras the user added (SQLite), in the order they were added. */
public class CameraStore {

    private static final String TABLE = "cameras";
    /**
     * The order here is the index order that findAll reads with getInt and getString, so the two
     * must change together.
     */
    private static final String[] COLUMNS = {"id", "type", "name", "areaId", "deviceId", "ip", "port",
            "username", "password", "channel", "channelCount", "istream"};
    private static CameraStore instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private CameraStore(Context context) {
        this.context = context;
        // Database version 1. onCreate runs only when the database file does not exist yet, and
        // onUpgrade runs only if this number is raised.
        helper = new SQLiteOpenHelper(context, "cameras.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                        + " name TEXT, areaId TEXT, deviceId TEXT, ip TEXT, port INTEGER, username TEXT,"
                        + " password TEXT, channel INTEGER, channelCount INTEGER, istream INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The store of the running application. */
    public static synchronized CameraStore getInstance() {
        MainApplication app = MainApplication.getApplication();
        // A store bound to an earlier application object is replaced, and synchronized keeps two
        // threads from each building a store.
        if (instance == null || instance.context != app) {
            instance = new CameraStore(app);
        }
        return instance;
    }

    public List<CameraInfo> findAll() {
        List<CameraInfo> cameras = new ArrayList<CameraInfo>();
        // Ordering by the autoincrement id gives insertion order.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                CameraInfo camera = new CameraInfo();
                // Indexes follow COLUMNS: 0 is id and 11 is istream.
                camera.id = cursor.getInt(0);
                camera.type = cursor.getInt(1);
                camera.name = cursor.getString(2);
                camera.areaId = cursor.getString(3);
                camera.deviceId = cursor.getString(4);
                camera.ip = cursor.getString(5);
                camera.port = cursor.getInt(6);
                camera.username = cursor.getString(7);
                camera.password = cursor.getString(8);
                camera.channel = cursor.getInt(9);
                camera.channelCount = cursor.getInt(10);
                camera.istream = cursor.getInt(11);
                cameras.add(camera);
            }
        } finally {
            cursor.close();
        }
        return cameras;
    }

    /** Adds a new camera (id 0), which then gets its id, or writes over the one with its id. */
    public void save(CameraInfo camera) {
        ContentValues values = new ContentValues();
        values.put("type", camera.type);
        values.put("name", camera.name);
        values.put("areaId", camera.areaId);
        values.put("deviceId", camera.deviceId);
        values.put("ip", camera.ip);
        values.put("port", camera.port);
        values.put("username", camera.username);
        values.put("password", camera.password);
        values.put("channel", camera.channel);
        values.put("channelCount", camera.channelCount);
        values.put("istream", camera.istream);
        // id 0 marks an unsaved camera. AUTOINCREMENT ids start at 1, so no stored row has id 0.
        if (camera.id == 0) {
            // insert returns the new row id, or -1 on failure, and that value is narrowed from
            // long to int into camera.id.
            camera.id = (int) helper.getWritableDatabase().insert(TABLE, null, values);
        } else {
            // Matches on id alone; an id with no row changes nothing and adds no row.
            helper.getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(camera.id)});
        }
    }

    public void delete(CameraInfo camera) {
        // Only the id is used; deleting an id that has no row does nothing.
        helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(camera.id)});
    }
}

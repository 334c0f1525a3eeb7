/*
 * Keeps each player's statistics JSON as text, with its save time in seconds, in a SQLite table
 * holding one row per player id. Every instance goes through a single CacheDatabase helper, which
 * the constructor creates, so a constructor must run before any other method. Reads look up the
 * row by id and fall back to an empty object or 0 when it is missing. Saves replace the row and
 * add the id to a set shared across the process.
 */
package com.fennenex.db.cachedatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennenex.data.matchesinfo.MatchesInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the statistics in a small SQLite cache database, one row per player.
 */
public class PlayerMatchesInfoImpl implements PlayerMatchesInfo {

    private static final String TABLE = "player_matches_info";

    /** Players saved since the app started; shared by every instance. */
    private static final Set<Integer> readInSession = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * Created once from the application context, so the helper can outlive any single activity.
     */
    private static CacheDatabase cacheDatabase;

    public PlayerMatchesInfoImpl(Context context) {
        // Locks on the class so that two constructors running on different threads still create
        // only one helper.
        synchronized (PlayerMatchesInfoImpl.class) {
            if (cacheDatabase == null)
                cacheDatabase = new CacheDatabase(context.getApplicationContext());
        }
    }

    @Override
    public boolean isCached(int playerId) {
        Cursor c = query(playerId);
        boolean cached = c.moveToFirst();
        c.close();
        return cached;
    }

    @Override
    public boolean hasBeenReadInSession(int playerId) {
        return readInSession.contains(playerId);
    }

    @Override
    public JSONObject getPlayerMatchesInfo(int playerId) {
        Cursor c = query(playerId);
        // A missing row and a row whose info column is null both give null here, and both end in
        // an empty object.
        String info = c.moveToFirst() ? c.getString(c.getColumnIndex("info")) : null;
        c.close();
        if (info == null)
            return new JSONObject();
        try {
            return new JSONObject(info);
        } catch (JSONException e) {
            // Text that cannot be parsed is logged and then treated the same as having no data.
            e.printStackTrace();
            return new JSONObject();
        }
    }

    @Override
    public long getLastUpdate(int playerId) {
        Cursor c = query(playerId);
        long lastUpdate = c.moveToFirst() ? c.getLong(c.getColumnIndex("last_update")) : 0;
        c.close();
        return lastUpdate;
    }

    @Override
    public void savePlayerMatchesInfo(int playerId, MatchesInfo matchesInfo) {
        JSONObject info = matchesInfo.getMatchesInfo();
        ContentValues values = new ContentValues();
        values.put("player_id", playerId);
        // A null statistics object is stored as an empty JSON object, so a later read parses it
        // without error.
        values.put("info", info == null ? new JSONObject().toString() : info.toString());
        // Stored in whole seconds: 12,345 ms gives 12.
        values.put("last_update", System.currentTimeMillis() / 1000L);
        // Because player_id is the primary key, saving again replaces the old row instead of
        // adding a second one.
        cacheDatabase.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Added only after the write, so hasBeenReadInSession turns true only once this process
        // has saved the player.
        readInSession.add(playerId);
    }

    private Cursor query(int playerId) {
        // Fetches only the two columns the getters read; each caller must close the returned
        // cursor.
        return cacheDatabase.getReadableDatabase().query(TABLE, new String[]{"info", "last_update"},
                "player_id=?", new String[]{String.valueOf(playerId)}, null, null, null);
    }

    private static class CacheDatabase extends SQLiteOpenHelper {
        CacheDatabase(Context context) {
            super(context, "cache.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (player_id INTEGER PRIMARY KEY, info TEXT, last_update INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists.
        }
    }
}

/*
 * Runs Database's queries on a Robolectric SQLite database in one test whose steps share that
 * database: sessions, payments, the league calendar and the season reset. openDatabase clears the
 * static Database.db before initialize and sets the own franchise id to 7, which the calendar step
 * treats as the own team.
 */
package com.fennenex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennenex.data.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class DatabaseTest {

    @Before
    public void openDatabase() {
        Database.db = null;
        Database.initialize(RuntimeEnvironment.getApplication());
        Config.id_franquicia = 7;
    }

    @Test
    public void databaseQueriesKeepTheirRules() {
        SQLiteDatabase sql = Database.db.getWritableDatabase();

        // Sessions: only the user id survives the start-up clean.
        sql.execSQL("INSERT INTO sessions(key, value) VALUES ('user_id', '42'), ('token', 'x')");
        // Of the two rows just inserted, only user_id must remain.
        Database.db.session_ClearExceptUserID();
        Map<String, String> sessions = Database.db.session_GetAll();
        assertEquals(1, sessions.size());
        assertEquals("42", sessions.get("user_id"));

        // Payments: stored unsent, marked sent by order id; quotes in values are data, not SQL.
        Database.db.insertPago("GPA.1'x", "enc#data");
        Database.db.insertPago("GPA.2", "other");
        // Only the payment with that exact id, quote included, is marked; GPA.2 keeps enviado 0.
        Database.db.setPagoEnviado("GPA.1'x", true);
        // Ordered by order_id, so "GPA.1'x" comes before "GPA.2" because '1' sorts before '2'.
        Cursor pagos = Database.db.execSQL("SELECT order_id, data, enviado FROM pagos ORDER BY order_id", null);
        assertTrue(pagos.moveToFirst());
        assertEquals("GPA.1'x", pagos.getString(0));
        assertEquals("enc#data", pagos.getString(1));
        assertEquals(1, pagos.getInt(2));
        assertTrue(pagos.moveToNext());
        assertEquals(0, pagos.getInt(2));
        pagos.close();

        // Calendar: game days in order, with "plays" set on the days the own franchise (7) plays.
        assertNull(Database.db.getMaxCalendarModified());
        // Four matches: game 2 has two (match 1 with team 7), game 1 has one, and game 3 only an
        // unplayed match of team 7 with null points.
        insertMatch(sql, 1, 2, 7, 3, 1000, 21, 14, "2024-07-02 10:00:00");
        insertMatch(sql, 2, 2, 4, 5, 900, 10, 3, "2024-07-01 10:00:00");
        insertMatch(sql, 3, 1, 4, 5, 500, 7, 0, "2024-07-03 10:00:00");
        insertMatch(sql, 4, 3, 7, 5, 2000, null, null, "2024-07-01 09:00:00");
        // One row per game day, ordered by game; columns 0, 3 and 4 are the game, the mktime and
        // the plays flag. Game 2 reports 900, the smaller of its two mktimes, and plays 1 through
        // match 1.
        Cursor scores = Database.db.getScoresCalendar();
        assertEquals(3, scores.getCount());
        assertTrue(scores.moveToFirst());
        assertEquals(1, scores.getInt(0));
        assertEquals(500, scores.getLong(3));
        assertEquals(0, scores.getInt(4));
        assertTrue(scores.moveToNext());
        assertEquals(2, scores.getInt(0));
        assertEquals(900, scores.getLong(3));
        assertEquals(1, scores.getInt(4));
        scores.close();
        // The latest modificado among the calendar rows, returned as its stored text.
        assertEquals("2024-07-03 10:00:00", Database.db.getMaxCalendarModified());

        // The own last played match is the latest one with a score, not the later unplayed one.
        Cursor last = Database.db.getMiUltimoPartido();
        // Match 4 of team 7 is later (mktime 2000) but has no points, so match 1, scored 21-14,
        // must be the one returned.
        assertTrue(last.moveToFirst());
        assertEquals(1, last.getInt(last.getColumnIndex("id")));
        last.close();

        // A new season empties the league tables.
        assertTrue(Database.db.PreCargaBD());
        // No calendar row is found after the reset, yet the ranking table still exists: tables are
        // emptied, not dropped.
        Cursor empty = Database.db.queryCalendario(null, null, "1");
        assertFalse(empty.moveToFirst());
        empty.close();
        assertTrue(Database.db.tableExist("ranking_franquicias"));
    }

    /**
     * Writes one calendar_liga row; round is always 0, and null points are how the test marks an
     * unplayed match.
     */
    private static void insertMatch(SQLiteDatabase sql, int id, int game, int home, int visitor, long mktime,
                                    Integer homePts, Integer visitorPts, String modificado) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("game", game);
        v.put("round", 0);
        v.put("game_mktime", mktime);
        v.put("id_team_home", home);
        v.put("id_team_visitor", visitor);
        v.put("home_pts", homePts);
        v.put("visitor_pts", visitorPts);
        v.put("modificado", modificado);
        sql.insert("calendario_liga", null, v);
    }
}

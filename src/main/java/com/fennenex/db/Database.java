package com.fennenex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennenex.data.Config;
import com.fennenex.data.SummerLeague.CalendarioLiga;
import com.fennenex.data.SummerLeague.PremioSummerLeague;
import com.fennenex.data.SummerLeague.RankingLiga;

import java.util.HashMap;
import java.util.List;

/**
 * The game's local SQLite database: the session values, the franchise-battle (summer league)
 * calendar, rankings and prizes the server sends as deltas, and the in-app payments until the
 * server has confirmed them.
 *
 * The league rows are written from the models' toContentValue() and read back by their Cursor
 * constructors, so the columns below are the ones those models use.
 */
public class Database extends SQLiteOpenHelper {

	public static Database db;

	private static final String DATABASE_NAME = "ftb.db";
	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_SESSIONS = "sessions";
	public static final String TABLE_CALENDARIO = "calendario_liga";
	public static final String TABLE_RANKING = "ranking_franquicias";
	public static final String TABLE_RANKING_LAST_SEASON = "ranking_franquicias_last_season";
	public static final String TABLE_PREMIOS = "premios_liga";
	public static final String TABLE_PAGOS = "pagos";

	/** The only session value that survives session_ClearExceptUserID. */
	public static final String SESSION_USER_ID = "user_id";

	private static final String CREATE_SESSIONS = "CREATE TABLE " + TABLE_SESSIONS + " ("
			+ "key TEXT PRIMARY KEY, "
			+ "value TEXT)";

	/** One match; home_pts and visitor_pts stay NULL until it is played. */
	private static final String CREATE_CALENDARIO = "CREATE TABLE " + TABLE_CALENDARIO + " ("
			+ "id INTEGER PRIMARY KEY, "
			+ "game INTEGER, "
			+ "round INTEGER, "
			+ "game_date TEXT, "
			+ "game_time TEXT, "
			+ "game_mktime INTEGER, "
			+ "id_team_home INTEGER, "
			+ "id_team_visitor INTEGER, "
			+ "home_pts INTEGER, "
			+ "visitor_pts INTEGER, "
			+ "modificado TEXT)";

	/** One franchise (id = franchise id); the same columns for the current and the last season. */
	private static final String RANKING_COLUMNS = " ("
			+ "id INTEGER PRIMARY KEY, "
			+ "conference INTEGER, "
			+ "division INTEGER, "
			+ "wins INTEGER, "
			+ "losses INTEGER, "
			+ "pct REAL, "
			+ "gb_conference REAL, "
			+ "gb_division REAL, "
			+ "l10_w INTEGER, "
			+ "l10_l INTEGER, "
			+ "streak INTEGER, "
			+ "name_long TEXT)";

	/** One prize tier, as PremioLiga stores it: the reward items are JSON in "premio". */
	private static final String CREATE_PREMIOS = "CREATE TABLE " + TABLE_PREMIOS + " ("
			+ "posicion TEXT PRIMARY KEY, "
			+ "premio TEXT, "
			+ "posicion_minima INTEGER, "
			+ "posicion_maxima INTEGER, "
			+ "tipo INTEGER, "
			+ "modificado TEXT)";

	private static final String CREATE_PAGOS = "CREATE TABLE " + TABLE_PAGOS + " ("
			+ "order_id TEXT PRIMARY KEY, "
			+ "data TEXT, "
			+ "enviado INTEGER NOT NULL DEFAULT 0, "
			+ "fecha INTEGER)";

	private SQLiteDatabase database;

	private Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Creates the shared instance once; later calls keep it.
	 */
	public static synchronized void initialize(Context context) {
		if (db == null)
			db = new Database(context.getApplicationContext());
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(CREATE_SESSIONS);
		sqLiteDatabase.execSQL(CREATE_CALENDARIO);
		sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_RANKING + RANKING_COLUMNS);
		sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_RANKING_LAST_SEASON + RANKING_COLUMNS);
		sqLiteDatabase.execSQL(CREATE_PREMIOS);
		sqLiteDatabase.execSQL(CREATE_PAGOS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}

	/**
	 * Opens the database (for writing when writable); false when it cannot be opened.
	 */
	public synchronized boolean open(boolean writable) {
		try {
			database = writable ? getWritableDatabase() : getReadableDatabase();
			return true;
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		}
	}

	private synchronized SQLiteDatabase database() {
		if (database == null || !database.isOpen() || database.isReadOnly())
			database = getWritableDatabase();
		return database;
	}

	public boolean tableExist(String table) {
		Cursor c = database().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	/**
	 * Runs a query the caller wrote; args fill its ? placeholders.
	 */
	public Cursor execSQL(String sql, String[] args) {
		return database().rawQuery(sql, args);
	}

	//region Sessions

	/**
	 * Every stored session value by key.
	 */
	public HashMap<String, String> session_GetAll() {
		HashMap<String, String> sessions = new HashMap<String, String>();
		Cursor c = database().query(TABLE_SESSIONS, new String[]{"key", "value"}, null, null, null, null, null);
		while (c.moveToNext())
			sessions.put(c.getString(0), c.getString(1));
		c.close();
		return sessions;
	}

	public void session_ClearExceptUserID() {
		database().delete(TABLE_SESSIONS, "key<>?", new String[]{SESSION_USER_ID});
	}

	//endregion

	//region Summer league

	/**
	 * Empties the league tables so the next league request, sent without modification dates,
	 * brings the whole season again. Used when the server's summer version changes.
	 */
	public boolean PreCargaBD() {
		SQLiteDatabase sql = database();
		sql.beginTransaction();
		try {
			sql.delete(TABLE_CALENDARIO, null, null);
			sql.delete(TABLE_RANKING, null, null);
			sql.delete(TABLE_RANKING_LAST_SEASON, null, null);
			sql.delete(TABLE_PREMIOS, null, null);
			sql.setTransactionSuccessful();
			return true;
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		} finally {
			sql.endTransaction();
		}
	}

	/**
	 * Matches whose rows match selection (a WHERE clause without "WHERE"), in orderBy order, at
	 * most limit rows; orderBy and limit may be null.
	 */
	public Cursor queryCalendario(String selection, String orderBy, String limit) {
		return database().query(TABLE_CALENDARIO, null, selection, null, null, null, orderBy, limit);
	}

	/**
	 * Replaces the stored matches that have the same ids and adds the new ones.
	 */
	public void UpdateCalendario(List<CalendarioLiga> partidos) {
		SQLiteDatabase sql = database();
		sql.beginTransaction();
		try {
			for (CalendarioLiga partido : partidos)
				sql.insertWithOnConflict(TABLE_CALENDARIO, null, partido.toContentValue(), SQLiteDatabase.CONFLICT_REPLACE);
			sql.setTransactionSuccessful();
		} finally {
			sql.endTransaction();
		}
	}

	/**
	 * The last match of the own franchise that has a score, or no row.
	 */
	public Cursor getMiUltimoPartido() {
		String id = String.valueOf(Config.id_franquicia);
		return database().query(TABLE_CALENDARIO, null,
				"(id_team_home=? OR id_team_visitor=?) AND home_pts IS NOT NULL AND visitor_pts IS NOT NULL",
				new String[]{id, id}, null, null, "game_mktime DESC", "1");
	}

	/**
	 * One row per game day, in game order, with the columns game, game_date, game_time,
	 * game_mktime (the day's first start), plays (1 when the own franchise plays that day) and
	 * round.
	 */
	public Cursor getScoresCalendar() {
		String id = String.valueOf(Config.id_franquicia);
		return database().rawQuery("SELECT game, game_date, game_time, MIN(game_mktime) AS game_mktime, "
				+ "SUM(id_team_home=? OR id_team_visitor=?) > 0 AS plays, round "
				+ "FROM " + TABLE_CALENDARIO + " GROUP BY game ORDER BY game ASC", new String[]{id, id});
	}

	/**
	 * Latest modification date of the stored matches, null when there are none.
	 */
	public String getMaxCalendarModified() {
		return max(TABLE_CALENDARIO, "modificado");
	}

	public Cursor getRankingFranquicia() {
		return getRankingFranquicia(null, null, null);
	}

	public Cursor getRankingFranquicia(String selection, String[] selectionArgs, String orderBy) {
		return database().query(TABLE_RANKING, null, selection, selectionArgs, null, null, orderBy);
	}

	public Cursor queryRanking(String selection, String orderBy, String limit) {
		return database().query(TABLE_RANKING, null, selection, null, null, null, orderBy, limit);
	}

	public void UpdateRankingFranquicias(RankingLiga ranking) {
		database().insertWithOnConflict(TABLE_RANKING, null, ranking.toContentValue(), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public Cursor getRankingLastSeason() {
		return database().query(TABLE_RANKING_LAST_SEASON, null, null, null, null, null, null);
	}

	public void UpdateRankingLastSeason(RankingLiga ranking) {
		database().insertWithOnConflict(TABLE_RANKING_LAST_SEASON, null, ranking.toContentValue(), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public Cursor getPremios(String selection, String[] selectionArgs, String orderBy) {
		return database().query(TABLE_PREMIOS, null, selection, selectionArgs, null, null, orderBy);
	}

	public void UpdatePremiosLiga(PremioSummerLeague premio) {
		database().insertWithOnConflict(TABLE_PREMIOS, null, premio.toContentValue(), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Latest modification date of the stored prizes, null when there are none.
	 */
	public String getMaxPremioModified() {
		return max(TABLE_PREMIOS, "modificado");
	}

	private String max(String table, String column) {
		Cursor c = database().rawQuery("SELECT MAX(" + column + ") FROM " + table, null);
		String max = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return max;
	}

	//endregion

	//region Payments

	/**
	 * Keeps a purchase (its encoded data) until the server confirms it; a purchase stored again
	 * starts over as not sent.
	 */
	public void insertPago(String orderId, String data) {
		ContentValues values = new ContentValues();
		values.put("order_id", orderId);
		values.put("data", data);
		values.put("enviado", 0);
		values.put("fecha", System.currentTimeMillis());
		database().insertWithOnConflict(TABLE_PAGOS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void setPagoEnviado(String orderId, boolean enviado) {
		ContentValues values = new ContentValues();
		values.put("enviado", enviado ? 1 : 0);
		database().update(TABLE_PAGOS, values, "order_id=?", new String[]{orderId});
	}

	//endregion
}

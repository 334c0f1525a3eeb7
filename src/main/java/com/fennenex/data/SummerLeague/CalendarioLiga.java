package com.fennenex.data.SummerLeague;

import android.content.ContentValues;
import android.database.Cursor;

import com.fennenex.data.Config;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A Summer League match, read from the server or from the stored calendar (calendario_liga, the
 * same column names). The scores are null until the match has been played. round 0 is the
 * regular season, any other round the playoffs.
 */
public class CalendarioLiga {

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

	/** Match states returned by getEstadoPartido. */
	public static final int ESTADO_JUGANDO = 0;
	public static final int ESTADO_TERMINADO = 1;
	public static final int ESTADO_POR_JUGAR = 2;

	private int id;
	private int game;
	private int round;
	private String game_date;
	private String game_time;
	private long game_mktime;
	private int id_team_home;
	private int id_team_visitor;
	private Integer home_pts;
	private Integer visitor_pts;
	private String modificado;

	public CalendarioLiga(JSONObject json) {
		Data data = Data.getInstance(json);
		id = data.getInt("id").toInt();
		game = data.getInt("game").toInt();
		round = data.getInt("round").toInt();
		game_date = data.getString("game_date").toString();
		game_time = data.getString("game_time").toString();
		game_mktime = data.getLong("game_mktime").toLong();
		id_team_home = data.getInt("id_team_home").toInt();
		id_team_visitor = data.getInt("id_team_visitor").toInt();
		home_pts = json != null && json.has("home_pts") && !json.isNull("home_pts") ? json.optInt("home_pts") : null;
		visitor_pts = json != null && json.has("visitor_pts") && !json.isNull("visitor_pts") ? json.optInt("visitor_pts") : null;
		modificado = data.getString("modificado").toString();
	}

	public CalendarioLiga(Cursor cursor) {
		id = cursor.getInt(cursor.getColumnIndex("id"));
		game = cursor.getInt(cursor.getColumnIndex("game"));
		round = cursor.getInt(cursor.getColumnIndex("round"));
		game_date = cursor.getString(cursor.getColumnIndex("game_date"));
		game_time = cursor.getString(cursor.getColumnIndex("game_time"));
		game_mktime = cursor.getLong(cursor.getColumnIndex("game_mktime"));
		id_team_home = cursor.getInt(cursor.getColumnIndex("id_team_home"));
		id_team_visitor = cursor.getInt(cursor.getColumnIndex("id_team_visitor"));
		int iHome = cursor.getColumnIndex("home_pts");
		home_pts = cursor.isNull(iHome) ? null : cursor.getInt(iHome);
		int iVisitor = cursor.getColumnIndex("visitor_pts");
		visitor_pts = cursor.isNull(iVisitor) ? null : cursor.getInt(iVisitor);
		modificado = cursor.getString(cursor.getColumnIndex("modificado"));
	}

	public ContentValues toContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("game", game);
		cv.put("round", round);
		cv.put("game_date", game_date);
		cv.put("game_time", game_time);
		cv.put("game_mktime", game_mktime);
		cv.put("id_team_home", id_team_home);
		cv.put("id_team_visitor", id_team_visitor);
		if (home_pts == null)
			cv.putNull("home_pts");
		else
			cv.put("home_pts", home_pts);
		if (visitor_pts == null)
			cv.putNull("visitor_pts");
		else
			cv.put("visitor_pts", visitor_pts);
		cv.put("modificado", modificado);
		return cv;
	}

	public int getId() {
		return id;
	}

	public int getGame() {
		return game;
	}

	public int getRound() {
		return round;
	}

	public boolean isPlayoff() {
		return round != 0;
	}

	public long getGame_mktime() {
		return game_mktime;
	}

	public int getId_team_home() {
		return id_team_home;
	}

	public int getId_team_visitor() {
		return id_team_visitor;
	}

	/**
	 * Null until the match has been played.
	 */
	public Integer getHome_pts() {
		return home_pts;
	}

	public Integer getVisitor_pts() {
		return visitor_pts;
	}

	/**
	 * The home side's share of the points scored so far, in percent; 50 while nobody has scored.
	 * For example 50 to 30 gives 62.5.
	 */
	public float getHome_pts_big_percent() {
		int home = home_pts == null ? 0 : home_pts;
		int visitor = visitor_pts == null ? 0 : visitor_pts;
		if (home + visitor <= 0)
			return 50f;
		return home * 100f / (home + visitor);
	}

	/**
	 * The away side's share of the points scored so far, in percent; 50 while nobody has scored.
	 */
	public float getVisitor_pts_big_percent() {
		return 100f - getHome_pts_big_percent();
	}

	/**
	 * The day and time as a Date; from game_mktime when the texts cannot be parsed.
	 */
	public Date getGame_date_time() {
		try {
			return DATE_TIME_FORMAT.parse(game_date + " " + game_time);
		} catch (ParseException | NullPointerException e) {
			return new Date(game_mktime * 1000);
		}
	}

	/**
	 * By the server time: upcoming before the start, being played during the round (regular or
	 * playoff duration), then finished once the scores are in. A match past its round without
	 * scores still counts as being played.
	 */
	public int getEstadoPartido() {
		long now = Liga.getInstance().getServer_time();
		if (now < game_mktime)
			return ESTADO_POR_JUGAR;
		long duracion = isPlayoff() ? Config.config_summer_duracion_jornada_playoff : Config.config_summer_duracion_jornada;
		if (now < game_mktime + duracion || home_pts == null || visitor_pts == null)
			return ESTADO_JUGANDO;
		return ESTADO_TERMINADO;
	}
}

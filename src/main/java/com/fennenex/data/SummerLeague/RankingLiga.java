/*
 * Holds one franchise's standings row and converts it between three forms: a server JSON read
 * through Data, a Cursor row, and ContentValues for storing. The Cursor constructor and
 * toContentValue use the same twelve column keys, so a row written with toContentValue and read
 * back gives the same values. Any field added must be added in all three places.
 */
package com.fennenex.data.SummerLeague;

import android.content.ContentValues;
import android.database.Cursor;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * A franchise's line of the Summer League standings, read from the server or from the stored
 * ranking tables (the same column names). streak is positive for a winning streak and negative
 * for a losing one.
 */
public class RankingLiga {

	private int id;
	private int conference;
	private int division;
	private int wins;
	private int losses;
	private double pct;
	private double gb_conference;
	private double gb_division;
	private int l10_w;
	private int l10_l;
	private int streak;
	private String name_long;

	public RankingLiga(JSONObject json) {
		Data data = Data.getInstance(json);
		id = data.getInt("id").toInt();
		conference = data.getInt("conference").toInt();
		division = data.getInt("division").toInt();
		wins = data.getInt("wins").toInt();
		losses = data.getInt("losses").toInt();
		// Only pct and the two gb values pass an explicit fallback of 0; the int and string fields
		// take whatever Data returns for a missing key.
		pct = data.getDouble("pct", 0).toDouble();
		gb_conference = data.getDouble("gb_conference", 0).toDouble();
		gb_division = data.getDouble("gb_division", 0).toDouble();
		l10_w = data.getInt("l10_w").toInt();
		l10_l = data.getInt("l10_l").toInt();
		streak = data.getInt("streak").toInt();
		name_long = data.getString("name_long").toString();
	}

	public RankingLiga(Cursor cursor) {
		// The cursor must already sit on a row, and its query must select all twelve columns,
		// since getColumnIndex gives -1 for a missing column.
		id = cursor.getInt(cursor.getColumnIndex("id"));
		conference = cursor.getInt(cursor.getColumnIndex("conference"));
		division = cursor.getInt(cursor.getColumnIndex("division"));
		wins = cursor.getInt(cursor.getColumnIndex("wins"));
		losses = cursor.getInt(cursor.getColumnIndex("losses"));
		pct = cursor.getDouble(cursor.getColumnIndex("pct"));
		gb_conference = cursor.getDouble(cursor.getColumnIndex("gb_conference"));
		gb_division = cursor.getDouble(cursor.getColumnIndex("gb_division"));
		l10_w = cursor.getInt(cursor.getColumnIndex("l10_w"));
		l10_l = cursor.getInt(cursor.getColumnIndex("l10_l"));
		streak = cursor.getInt(cursor.getColumnIndex("streak"));
		name_long = cursor.getString(cursor.getColumnIndex("name_long"));
	}

	/**
	 * Puts all twelve fields, id included, under the same keys the Cursor constructor reads. The
	 * values are stored as held, not recomputed, so pct and the gb values keep the figures they
	 * arrived with.
	 */
	public ContentValues toContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("conference", conference);
		cv.put("division", division);
		cv.put("wins", wins);
		cv.put("losses", losses);
		cv.put("pct", pct);
		cv.put("gb_conference", gb_conference);
		cv.put("gb_division", gb_division);
		cv.put("l10_w", l10_w);
		cv.put("l10_l", l10_l);
		cv.put("streak", streak);
		cv.put("name_long", name_long);
		return cv;
	}

	public int getId() {
		return id;
	}

	public int getConference() {
		return conference;
	}

	public int getDivision() {
		return division;
	}

	public int getWins() {
		return wins;
	}

	public int getLosses() {
		return losses;
	}

	public double getPct() {
		return pct;
	}

	public double getGb_conference() {
		return gb_conference;
	}

	public double getGb_division() {
		return gb_division;
	}

	public int getL10_w() {
		return l10_w;
	}

	public int getL10_l() {
		return l10_l;
	}

	public int getStreak() {
		return streak;
	}

	public String getName_long() {
		return name_long;
	}
}

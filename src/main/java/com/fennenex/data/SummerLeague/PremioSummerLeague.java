package com.fennenex.data.SummerLeague;

import android.database.Cursor;

import com.fennenex.data.PremioLiga;

import org.json.JSONObject;

/**
 * A Summer League prize tier, read from the server or from the stored prizes table; the same
 * fields and view as PremioLiga.
 */
public class PremioSummerLeague extends PremioLiga {

	private static final long serialVersionUID = 5215079226931409418L;

	public PremioSummerLeague(JSONObject json) {
		super(json);
	}

	public PremioSummerLeague(Cursor cursor) {
		super(cursor);
	}
}

package com.fennenex.data.tournaments;

import com.fennenex.lib.data.Data;

import org.json.JSONObject;

/**
 * A team's line in a tournament standing: games won (pg) and lost (pp), points for (ptsf) and
 * against (ptsc), and the streak (positive won in a row, negative lost in a row).
 */
public class TorneoRankingTeam {

	private final int id;
	private final int idTeam;
	private final String name;
	private final int pg;
	private final int pp;
	private final int ptsf;
	private final int ptsc;
	private final int strake;

	public TorneoRankingTeam(JSONObject json) {
		id = Data.getInstance(json).getInt("id").toInt();
		idTeam = Data.getInstance(json).getInt("id_franquicia").toInt();
		name = Data.getInstance(json).getString("nombre").toString();
		pg = Data.getInstance(json).getInt("pg").toInt();
		pp = Data.getInstance(json).getInt("pp").toInt();
		ptsf = Data.getInstance(json).getInt("ptsf").toInt();
		ptsc = Data.getInstance(json).getInt("ptsc").toInt();
		strake = Data.getInstance(json).getInt("racha").toInt();
	}

	public int getId() {
		return id;
	}

	public int getIdTeam() {
		return idTeam;
	}

	public String getName() {
		return name;
	}

	public int getPg() {
		return pg;
	}

	public int getPp() {
		return pp;
	}

	public int getPtsf() {
		return ptsf;
	}

	public int getPtsc() {
		return ptsc;
	}

	public int getStrake() {
		return strake;
	}
}

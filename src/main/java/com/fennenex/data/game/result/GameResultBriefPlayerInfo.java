package com.fennenex.data.game.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A player's line in a match summary: the field slot he played in, the seconds played and his
 * statistics.
 */
public class GameResultBriefPlayerInfo {

	@Expose
	@SerializedName("id")
	private int id;

	@Expose
	@SerializedName("id_pos_campo")
	private int idPosCampo;

	@Expose
	@SerializedName("minutos")
	private long playedMinutes;

	@Expose
	@SerializedName("pts")
	private int pts;

	@Expose
	@SerializedName("reb")
	private int reb;

	@Expose
	@SerializedName("ast")
	private int ast;

	@Expose
	@SerializedName("blo")
	private int blo;

	@Expose
	@SerializedName("ste")
	private int ste;

	public int getId() {
		return id;
	}

	public int getIdPosCampo() {
		return idPosCampo;
	}

	/**
	 * Time played, in seconds.
	 */
	public long getPlayedMinutes() {
		return playedMinutes;
	}

	public int getPts() {
		return pts;
	}

	public int getReb() {
		return reb;
	}

	public int getAst() {
		return ast;
	}

	public int getBlo() {
		return blo;
	}

	public int getSte() {
		return ste;
	}
}

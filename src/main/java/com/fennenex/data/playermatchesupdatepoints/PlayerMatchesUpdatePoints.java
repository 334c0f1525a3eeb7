/*
 * Holds one player's statistics for a single match as Gson reads them from JSON: a long run of m_*
 * double values, each paired with a field whose key adds _pts, then int box-score and game fields
 * such as pts, reb, team ids, scores and result. Every instance field carries @Expose, so all are
 * read even when Gson is set to exclude unannotated fields. The m_* values have getters only,
 * while the later fields also have setters. getResultInt turns the result text into the WIN or
 * LOSE code declared at the end.
 */
package com.fennenex.data.playermatchesupdatepoints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerMatchesUpdatePoints implements Serializable{

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to load
	 * through Java serialization.
	 */
	private static final long serialVersionUID = 7513684613538958049L;

	/**
	 * From here each stat value is followed by a partner whose JSON key is the same name with _pts
	 * appended, and each reads 0.0 when its key is missing from the JSON.
	 */
	@Expose
	@SerializedName("m_result")
	private double mResult;
	
	@Expose
	@SerializedName("m_result_pts")
	private double mResultPts;
	
	@Expose
	@SerializedName("m_pass_perc")
	private double mPassPerc;
	
	@Expose
	@SerializedName("m_pass_perc_pts")
	private double mPassPercPts;
	
	@Expose
	@SerializedName("m_pass_yds")
	private double mPassYds;
	
	@Expose
	@SerializedName("m_pass_yds_pts")
	private double mPassYdsPts;
	
	@Expose
	@SerializedName("m_rush_yds")
	private double mRushYds;
	
	@Expose
	@SerializedName("m_rush_yds_pts")
	private double mRushYdsPts;
	
	@Expose
	@SerializedName("m_td")
	private double mTd;
	
	@Expose
	@SerializedName("m_td_pts")
	private double mTdPts;
	
	@Expose
	@SerializedName("m_sk")
	private double mSk;
	
	@Expose
	@SerializedName("m_sk_pts")
	private double mSkPts;
	
	@Expose
	@SerializedName("m_int")
	private double mInt;
	
	@Expose
	@SerializedName("m_int_pts")
	private double mIntPts;
	
	@Expose
	@SerializedName("m_playt_perc")
	private double mPlaytPerc;
	
	@Expose
	@SerializedName("m_playt_perc_pts")
	private double mPlaytPercPts;
	
	@Expose
	@SerializedName("nflpa_peso")
	private double peso;
	
	@Expose
	@SerializedName("nflpa_peso_pts")
	private double pesoPts;
	
	@Expose
	@SerializedName("m_rec")
	private double mRec;
	
	@Expose
	@SerializedName("m_rec_pts")
	private double mRecPts;
	
	@Expose
	@SerializedName("m_rec_yds")
	private double mRecYds;
	
	@Expose
	@SerializedName("m_rec_yds_pts")
	private double mRecYdsPts;
	
	@Expose
	@SerializedName("m_fum")
	private double mFum;
	
	@Expose
	@SerializedName("m_fum_pts")
	private double mFumPts;
	
	/**
	 * Same pattern here: mFg and mFgPts map to m_fg_t and m_fg_t_pts, so searching by JSON key
	 * rather than field name finds them.
	 */
	@Expose
	@SerializedName("m_fg_t")
	private double mFg;
	
	@Expose
	@SerializedName("m_fg_t_pts")
	private double mFgPts;
	
	@Expose
	@SerializedName("m_fg_miss")
	private double mFgMiss;
	
	@Expose
	@SerializedName("m_fg_miss_pts")
	private double mFgMissPts;
	
	@Expose
	@SerializedName("m_xp_t")
	private double mXpT;
	
	@Expose
	@SerializedName("m_xp_t_pts")
	private double mXpTPts;
	
	@Expose
	@SerializedName("m_xp_miss")
	private double mXpMiss;
	
	@Expose
	@SerializedName("m_xp_miss_pts")
	private double mXpMissPts;
	
	@Expose
	@SerializedName("m_tkl")
	private double mTkl;
	
	@Expose
	@SerializedName("m_tkl_pts")
	private double mTklPts;
	
	@Expose
	@SerializedName("m_tkl_ast")
	private double mTklAst;
	
	@Expose
	@SerializedName("m_tkl_ast_pts")
	private double mTklAstPts;
	
	@Expose
	@SerializedName("m_ffmb")
	private double mFfmb;
	
	@Expose
	@SerializedName("m_ffmb_pts")
	private double mFfmbPts;
	
	
	
	
	@Expose
	private int pts;
	
	@Expose
	private int ast;
	
	@Expose
	private int stl;
	
	@Expose
	private int blk;
	
	@Expose
	private int reb;
	
	@Expose
	private int home_nba_team_id;
	
	@Expose
	private int visitor_nba_team_id;
	
	@Expose
	private int home_score;
	
	@Expose
	private int visitor_score;
	
	@Expose
	private int rival;
	
	@Expose
	private String result;
	
	@Expose
	private String vs;
	
	@Expose
	private int puntos;
	
	@Expose
	private int puntos_rival;
	
	
	/**
	 * Starts at -1 and keeps it when the JSON has no tipo key, since Gson only overwrites fields
	 * whose keys are present; the other int fields fall back to 0 instead.
	 */
	@Expose
	private int tipo=-1;
	
	/**
	 * The m_* getters return the raw deserialized numbers with no rounding or conversion, and the
	 * class offers no setters for them.
	 */
	public double getmResult() {
		return mResult;
	}

	public double getmResultPts() {
		return mResultPts;
	}
	
	public double getmPassPerc() {
		return mPassPerc;
	}

	public double getmPassPercPts() {
		return mPassPercPts;
	}

	public double getmPassYds() {
		return mPassYds;
	}

	public double getmPassYdsPts() {
		return mPassYdsPts;
	}

	public double getmRushYds() {
		return mRushYds;
	}

	public double getmRushYdsPts() {
		return mRushYdsPts;
	}

	public double getmTd() {
		return mTd;
	}

	public double getmTdPts() {
		return mTdPts;
	}

	public double getmSk() {
		return mSk;
	}

	public double getmSkPts() {
		return mSkPts;
	}

	public double getmInt() {
		return mInt;
	}

	public double getmIntPts() {
		return mIntPts;
	}

	public double getmPlaytPerc() {
		return mPlaytPerc;
	}

	public double getmPlaytPercPts() {
		return mPlaytPercPts;
	}

	public double getPeso() {
		return peso;
	}

	public double getPesoPts() {
		return pesoPts;
	}

	public double getmRec() {
		return mRec;
	}

	public double getmRecPts() {
		return mRecPts;
	}

	public double getmRecYds() {
		return mRecYds;
	}

	public double getmRecYdsPts() {
		return mRecYdsPts;
	}

	public double getmFum() {
		return mFum;
	}

	public double getmFumPts() {
		return mFumPts;
	}

	public double getmFg() {
		return mFg;
	}

	public double getmFgPts() {
		return mFgPts;
	}

	public double getmFgMiss() {
		return mFgMiss;
	}

	public double getmFgMissPts() {
		return mFgMissPts;
	}

	public double getmXpT() {
		return mXpT;
	}

	public double getmXpTPts() {
		return mXpTPts;
	}

	public double getmXpMiss() {
		return mXpMiss;
	}

	public double getmXpMissPts() {
		return mXpMissPts;
	}

	public double getmTkl() {
		return mTkl;
	}

	public double getmTklPts() {
		return mTklPts;
	}

	public double getmTklAst() {
		return mTklAst;
	}

	public double getmTklAstPts() {
		return mTklAstPts;
	}

	public double getmFfmb() {
		return mFfmb;
	}

	public double getmFfmbPts() {
		return mFfmbPts;
	}

	
	
	/**
	 * Devuelve ast
	 */
	public int getAst() {
		return ast;
	}

	public void setAst(int ast) {
		this.ast = ast;
	}

	/**
	 * devuelve Stl
	 */
	public int getStl() {
		return stl;
	}

	public void setStl(int stl) {
		this.stl = stl;
	}

	/**
	 * devuelve pts
	 */
	public int getPts() {
		return pts;
	}

	/**
	 * Asigna el numero de puntos
	 */
	public void setPts(int pts) {
		this.pts = pts;
	}

	/**
	 * devuelve Id nba equipo local
	 */
	public int getHome_nba_team_id() {
		return home_nba_team_id;
	}

	public void setHome_nba_team_id(int home_nba_team_id) {
		this.home_nba_team_id = home_nba_team_id;
	}

	/**
	 * devuelve score de equipo local
	 */
	public int getHome_score() {
		return home_score;
	}

	/**
	 * asigna el score del equipo local
	 */
	public void setHome_score(int home_score) {
		this.home_score = home_score;
	}

	/**
	 * devuelve blocks
	 */
	public int getBlk() {
		return blk;
	}

	public void setBlk(int blk) {
		this.blk = blk;
	}

	/**
	 * devuelve rebotes
	 */
	public int getReb() {
		return reb;
	}

	public void setReb(int reb) {
		this.reb = reb;
	}

	/**
	 * devuelve score de equipo invitado
	 */
	public int getVisitor_score() {
		return visitor_score;
	}

	public void setVisitor_score(int visitor_score) {
		this.visitor_score = visitor_score;
	}

	/**
	 * devuelve ID de NBA del equipo invitado
	 */
	public int getVisitor_nba_team_id() {
		return visitor_nba_team_id;
	}

	/**
	 * Asigna ID de NBA del equipo invitado
	 */
	public void setVisitor_nba_team_id(int visitor_nba_team_id) {
		this.visitor_nba_team_id = visitor_nba_team_id;
	}

	/**
	 * devuelve resultado del partido
	 */
	public String getResult() {
		return result;
	}

	/**
	 * Asigna resultado del partido
	 */
	public void setResult(String result) {
		this.result = result;
	}

	
	
	/**
	 * Devuelve int con resultado (win -> 1, lost -> 2)
	 */
	public int getResultInt(){
		// Only the exact text "Win" gives WIN; "Lose", "win" in another case or an empty string
		// all give LOSE. A null result, left when the JSON lacks that key and setResult was never
		// called, throws NullPointerException here.
		return result.equals(TEXT_WIN) ? WIN : LOSE;
	}
	
	/**
	 * Devuelve el equipo contra el que se jugó el partido
	 */
	public String getVs() {
		return vs;
	}

	/**
	 * Asigna el equipo contra el que se jugó el partido
	 */
	public void setVs(String vs) {
		this.vs = vs;
	}

	public int getRival() {
		return rival;
	}

	public void setRival(int rival) {
		this.rival = rival;
	}

	public int getPuntos() {
		return puntos;
	}

	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}

	public int getPuntos_rival() {
		return puntos_rival;
	}

	public void setPuntos_rival(int puntos_rival) {
		this.puntos_rival = puntos_rival;
	}

	/**
	 * Returns -1 unless tipo arrived in the JSON or setTipo was called.
	 */
	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public double getmPunt20() {
		return mPunt20;
	}

	public double getmPuntTb() {
		return mPuntTb;
	}

	public double getmPuntYds() {
		return mPuntYds;
	}

	/**
	 * These punting stats sit after their getters; declaration order does not affect how Gson maps
	 * them.
	 */
	@Expose @SerializedName("m_punt_20")
	private double mPunt20;
	
	@Expose @SerializedName("m_punt_tb")
	private double mPuntTb;
	
	@Expose @SerializedName("m_punt_yds")
	private double mPuntYds;
	
	/**
	 * Codes returned by getResultInt; TEXT_WIN is the only string it compares against, so
	 * TEXT_LOSE plays no part in that mapping.
	 */
	public static final int WIN = 1;
	public static final int LOSE = 2;
	public static final String TEXT_WIN = "Win";
	public static final String TEXT_LOSE = "Lose";
}

/*
 * Holds one record of statistics read from JSON by Gson: every @Expose field is filled from the
 * key named in its @SerializedName, so Java names and wire keys can differ, as title does with
 * "titulo". No setter or explicit constructor assigns fields, so values arrive through reflection
 * during deserialization and leave only through getters that return them unchanged. Most numeric
 * fields come in pairs, a raw m_ value and an m_..._pts value, each with its own getter. The
 * nested SortNBAInfo comparator orders records by id.
 */
package com.fennenex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

public class NBAInfo implements Serializable
{
    /**
     * Pinned so Java serialization checks this value instead of one computed from the class shape,
     * which lets fields be added without rejecting instances serialized before.
     */
    private static final long serialVersionUID = -7061928424308553957L;
    @Expose @SerializedName("id") private int id;
    @Expose @SerializedName("titulo") private String title;
    /**
     * A plain int code taken straight from the JSON; this class gives it no meaning and does no
     * range check.
     */
    @Expose @SerializedName("tipo") private int tipo;
    @Expose @SerializedName("total") private double total;

    /**
     * Declared float, so Gson narrows each JSON number to float precision here, unlike the double
     * m_ fields below.
     */
    @Expose @SerializedName("ast") private float ast;
    @Expose @SerializedName("stl") private float stl;
    @Expose @SerializedName("blk") private float blk;
    @Expose @SerializedName("reb") private float reb;
    @Expose @SerializedName("pts") private float pts;
    /**
     * partidos and nbaPvAvg are kept as strings exactly as sent, so any numeric use must parse
     * them, and a missing key leaves them null.
     */
    @Expose @SerializedName("partidos") private String partidos;
    @Expose @SerializedName("nba_multiplier") private float nbaMultiplier;
    @Expose @SerializedName("nba_pv_avg") private String nbaPvAvg;



    /**
     * Raw measures, each mirrored further down by the m_..._pts field with the same stem; a key
     * absent from the JSON leaves its double at 0.0, which cannot be told apart from a sent zero.
     */
    @Expose @SerializedName("m_result") private double result;
    @Expose @SerializedName("m_td") private double td;
    @Expose @SerializedName("m_fum") private double fum;
    @Expose @SerializedName("m_rec") private double rec;
    @Expose @SerializedName("m_rec_yds") private double recYds;
    @Expose @SerializedName("m_rush_yds") private double rushYds;

    @Expose @SerializedName("m_pass_perc") private double passPerc;
    @Expose @SerializedName("m_pass_yds") private double passYds;
    @Expose @SerializedName("m_sk") private double sk;
    /**
     * Named _int because int is a reserved word; getInt exposes it.
     */
    @Expose @SerializedName("m_int") private double _int;
    @Expose @SerializedName("m_playt_perc") private double playTPerc;

    /**
     * peso and its points partner use the nflpa_ key prefix rather than m_, so renaming these keys
     * must keep that prefix to match the incoming JSON.
     */
    @Expose @SerializedName("nflpa_peso") private double peso;
    @Expose @SerializedName("m_fg_t") private double fgT;
    @Expose @SerializedName("m_fg_miss") private double fgMiss;
    @Expose @SerializedName("m_xp_t") private double xpT;
    @Expose @SerializedName("m_xp_miss") private double xpMiss;
    @Expose @SerializedName("m_tkl") private double tkl;
    @Expose @SerializedName("m_tkl_ast") private double tklAst;
    @Expose @SerializedName("m_ffmb") private double ffmb;

    @Expose @SerializedName("m_punt_yds") private double puntYds;
    @Expose @SerializedName("m_punt_20") private double punt20;
    @Expose @SerializedName("m_punt_tb") private double puntTb;


    /**
     * Points counterparts of the raw measures above: for stem X, the key m_X_pts fills the field
     * named X plus Pts, which is read through getXPts.
     */
    @Expose @SerializedName("m_result_pts") private double resultPts;
    @Expose @SerializedName("m_td_pts") private double tdPts;
    @Expose @SerializedName("m_fum_pts") private double fumPts;
    @Expose @SerializedName("m_rec_pts") private double recPts;
    @Expose @SerializedName("m_rec_yds_pts") private double recYdsPts;
    @Expose @SerializedName("m_rush_yds_pts") private double rushYdsPts;

    @Expose @SerializedName("m_pass_perc_pts") private double passPercPts;
    @Expose @SerializedName("m_pass_yds_pts") private double passYdsPts;
    @Expose @SerializedName("m_sk_pts") private double skPts;
    @Expose @SerializedName("m_int_pts") private double intPts;
    @Expose @SerializedName("m_playt_perc_pts") private double playTPercPts;

    @Expose @SerializedName("nflpa_peso_pts") private double pesoPts;
    @Expose @SerializedName("m_fg_t_pts") private double fgTPts;
    @Expose @SerializedName("m_fg_miss_pts") private double fgMissPts;
    @Expose @SerializedName("m_xp_t_pts") private double xpTPts;
    @Expose @SerializedName("m_xp_miss_pts") private double xpMissPts;
    @Expose @SerializedName("m_tkl_pts") private double tklPts;
    @Expose @SerializedName("m_tkl_ast_pts") private double tklAstPts;
    @Expose @SerializedName("m_ffmb_pts") private double ffmbPts;

    @Expose @SerializedName("m_punt_yds_pts") private double puntYdsPts;
    @Expose @SerializedName("m_punt_20_pts") private double punt20Pts;
    @Expose @SerializedName("m_punt_tb_pts") private double puntTbPts;

    public double getTd() {
        return td;
    }

    public int getTipo() {
        return tipo;
    }

    public double getFum() {
        return fum;
    }

    public double getRec() {
        return rec;
    }

    public double getTotal() {
        return total;
    }

    public String getTitle() {
        return title;
    }

    public double getResult() {
        return result;
    }

    public double getTdPts() {
        return tdPts;
    }

    public double getFumPts() {
        return fumPts;
    }

    public double getRecPts() {
        return recPts;
    }

    public double getRecYds() {
        return recYds;
    }

    public double getRushYds() {
        return rushYds;
    }

    public double getResultPts() {
        return resultPts;
    }

    public double getRecYdsPts() {
        return recYdsPts;
    }

    public double getRushYdsPts() {
        return rushYdsPts;
    }

    public int getId() {
        return id;
    }

    public float getAst() {
        return ast;
    }

    public float getStl() {
        return stl;
    }

    public float getBlk() {
        return blk;
    }

    public float getReb() {
        return reb;
    }

    public float getPts() {
        return pts;
    }

    public String getPartidos() {
        return partidos;
    }

    public float getNbaMultiplier() {
        return nbaMultiplier;
    }

    public String getNbaPvAvg() {
        return nbaPvAvg;
    }

    public double getPassPerc() {
        return passPerc;
    }

    public double getPassPercPts() {
        return passPercPts;
    }

    public double getPassYds() {
        return passYds;
    }

    public double getPassYdsPts() {
        return passYdsPts;
    }

    public double getSk() {
        return sk;
    }

    public double getSkPts() {
        return skPts;
    }

    public double getInt() {
        return _int;
    }

    public double getIntPts() {
        return intPts;
    }

    public double getPlayTPerc() {
        return playTPerc;
    }

    public double getPlayTPercPts() {
        return playTPercPts;
    }

    public double getPeso() {
        return peso;
    }

    public double getPesoPts() {
        return pesoPts;
    }

    public double getFgT() {
        return fgT;
    }

    public double getFgTPts() {
        return fgTPts;
    }

    public double getFgMiss() {
        return fgMiss;
    }

    public double getFgMissPts() {
        return fgMissPts;
    }

    public double getXpT() {
        return xpT;
    }

    public double getXpTPts() {
        return xpTPts;
    }

    public double getXpMiss() {
        return xpMiss;
    }

    public double getXpMissPts() {
        return xpMissPts;
    }

    public double getTkl() {
        return tkl;
    }

    public double getTklPts() {
        return tklPts;
    }

    public double getTklAst() {
        return tklAst;
    }

    public double getTklAstPts() {
        return tklAstPts;
    }

    public double getFfmb() {
        return ffmb;
    }

    public double getFfmbPts() {
        return ffmbPts;
    }

    public double getPuntYds() {
        return puntYds;
    }

    public double getPunt20() {
        return punt20;
    }

    public double getPuntTb() {
        return puntTb;
    }

    public double getPuntYdsPts() {
        return puntYdsPts;
    }

    public double getPunt20Pts() {
        return punt20Pts;
    }

    public double getPuntTbPts() {
        return puntTbPts;
    }



    /**
     * Comparator for sorting lists of records by ascending id, for example with Collections.sort;
     * equal ids compare as 0, so a stable sort keeps their original order.
     */
    public static class SortNBAInfo implements Comparator<NBAInfo>
    {
        @Override
        public int compare(NBAInfo first, NBAInfo second)
        {
            // Integer.compare avoids the overflow a subtraction could hit: for ids
            // Integer.MIN_VALUE and 1, first minus second would wrap to a positive value, while
            // this returns -1. For ids 3 and 7 it returns -1, so 3 comes first.
            return Integer.compare(first.getId(), second.getId());
        }
    }
}

package com.fennenex.data.RegularLeague;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.fennenex.data.Usuario;
import com.fennenex.lib.data.Data;
import com.fennenex.tools.Functions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * State of the user's regular league, refreshed from the "datos" node of league.php
 * (op=dame_datos). Days 1-15 are the regular season, 16-18 the semifinals and 19-21 the final.
 * estado: 0 waiting for the season, 1 and 4 playing, 2 the user is out, 3 season ended. en_cola:
 * 1 or 3 while the user waits in the queue for a league.
 */
public class RegularLeague {

	private static final String PREF_JORNADA_VISTA = "regular_league_jornada_vista";

	public static final int ULTIMA_JORNADA_REGULAR = 15;
	public static final int ULTIMA_JORNADA_SEMIS = 18;

	/**
	 * Bar colours of the divisions 0 to 8, from the lowest to the highest league.
	 */
	private static final String[] DIVISION_COLORS = {
			"#FF7E8A97", "#FF8D6E63", "#FFCD7F32", "#FFC0C0C0", "#FFD4AF37",
			"#FF26A69A", "#FF1E88E5", "#FF8E24AA", "#FFC62828"
	};

	private static RegularLeague instance;

	private boolean loaded = false;
	private int estado;
	private int en_cola;
	private int temporada;
	private int division;
	private int nextDivision;
	private int proxima_jornada;
	private int mi_posicion;
	private boolean estoyEliminado;
	private long timer_jornada;
	private long timer_proxima_temporada;

	private ArrayList<ItemPartidoRegularLeague> partidos = new ArrayList<>();
	private ArrayList<RankingRegularLeague> rankingRegular = new ArrayList<>();
	private ArrayList<RankingRegularLeague> rankingSemis = new ArrayList<>();
	private ArrayList<RankingRegularLeague> rankingFinal = new ArrayList<>();
	private ArrayList<PrizeRegularLeague> premios = new ArrayList<>();

	private RegularLeague() {
	}

	public static synchronized RegularLeague getInstance() {
		if (instance == null)
			instance = new RegularLeague();
		return instance;
	}

	/**
	 * Replaces the whole state with this league.php "datos" node. A null or empty node leaves the
	 * league as not loaded.
	 */
	public void updateRegularLeague(JSONObject datos) {
		if (datos == null || datos.length() == 0) {
			loaded = false;
			return;
		}
		Data data = Data.getInstance(datos);
		estado = data.getInt("estado").toInt();
		en_cola = data.getInt("en_cola").toInt();
		temporada = data.getInt("temporada").toInt();
		division = data.getInt("division").toInt();
		// Without a next division the league stays in the current one.
		nextDivision = data.getInt("division_siguiente", division).toInt();
		proxima_jornada = data.getInt("proxima_jornada").toInt();
		mi_posicion = data.getInt("mi_posicion").toInt();
		estoyEliminado = data.getInt("eliminado").toInt() == 1;
		timer_jornada = data.getLong("timer_jornada").toLong();
		timer_proxima_temporada = data.getLong("timer_proxima_temporada").toLong();

		partidos = new ArrayList<>();
		JSONArray aPartidos = data.getJSONArray("partidos").toJSONArray();
		for (int i = 0; i < aPartidos.length(); i++)
			partidos.add(new ItemPartidoRegularLeague(Data.getInstance(aPartidos).getJSONObject(i).toJSONObject()));
		Collections.sort(partidos, new ItemPartidoRegularLeague.ComparadorPartidoRegularLeague());

		rankingRegular = parseRanking(data.getJSONArray("clasificacion").toJSONArray());
		rankingSemis = parseRanking(data.getJSONArray("clasificacion_semis").toJSONArray());
		rankingFinal = parseRanking(data.getJSONArray("clasificacion_final").toJSONArray());

		premios = new ArrayList<>();
		JSONArray aPremios = data.getJSONArray("premios").toJSONArray();
		for (int i = 0; i < aPremios.length(); i++)
			premios.add(new PrizeRegularLeague(Data.getInstance(aPremios).getJSONObject(i).toJSONObject()));

		loaded = true;
	}

	private static ArrayList<RankingRegularLeague> parseRanking(JSONArray array) {
		ArrayList<RankingRegularLeague> ranking = new ArrayList<>();
		for (int i = 0; i < array.length(); i++)
			ranking.add(new RankingRegularLeague(Data.getInstance(array).getJSONObject(i).toJSONObject()));
		return ranking;
	}

	/**
	 * The home card can show the league once a league state has been received.
	 */
	public boolean isPossibleOpenHome() {
		return loaded;
	}

	public int getEstado() {
		return estado;
	}

	public int getEn_cola() {
		return en_cola;
	}

	public int getTemporada() {
		return temporada;
	}

	public int getDivision() {
		return division;
	}

	public int getNextDivision() {
		return nextDivision;
	}

	public int getProxima_jornada() {
		return proxima_jornada;
	}

	public int getMi_posicion() {
		return mi_posicion;
	}

	public boolean isEstoyEliminado() {
		return estoyEliminado;
	}

	/**
	 * Moment (epoch seconds) the next day is played; the screens count down to it.
	 */
	public long getTimer_jornada() {
		return timer_jornada;
	}

	/**
	 * Moment (epoch seconds) the next season starts.
	 */
	public long getTimer_proxima_temporada() {
		return timer_proxima_temporada;
	}

	public ArrayList<ItemPartidoRegularLeague> getPartidos() {
		return partidos;
	}

	/**
	 * The regular-season days (1 to 15) in order, each with its matches.
	 */
	public ArrayList<ArrayList<ItemPartidoRegularLeague>> getJornadasRegular() {
		ArrayList<ArrayList<ItemPartidoRegularLeague>> jornadas = new ArrayList<>();
		for (ItemPartidoRegularLeague partido : partidos) {
			int jornada = partido.getJornada();
			if (jornada < 1 || jornada > ULTIMA_JORNADA_REGULAR)
				continue;
			while (jornadas.size() < jornada)
				jornadas.add(new ArrayList<>());
			jornadas.get(jornada - 1).add(partido);
		}
		return jornadas;
	}

	private ItemPartidoRegularLeague getMiPartido(int jornada) {
		int userId = Usuario.getInstance().getUserId();
		for (ItemPartidoRegularLeague partido : partidos) {
			if (partido.getJornada() == jornada && partido.isUserJugando(userId))
				return partido;
		}
		return null;
	}

	/**
	 * The user's match of the next day, or null.
	 */
	public ItemPartidoRegularLeague getMiProximoPartido() {
		return getMiPartido(proxima_jornada);
	}

	/**
	 * The user's match of the last played day, or null.
	 */
	public ItemPartidoRegularLeague getMiUltimoPartidoJugado() {
		return getMiPartido(proxima_jornada - 1);
	}

	private static RankingRegularLeague findRank(ArrayList<RankingRegularLeague> ranking, int id) {
		for (RankingRegularLeague rank : ranking) {
			if (rank.getId() == id)
				return rank;
		}
		return null;
	}

	public RankingRegularLeague getRankRegularLeague(int id) {
		return findRank(rankingRegular, id);
	}

	/**
	 * Null when the team did not reach the semifinals.
	 */
	public RankingRegularLeague getRankSemisLeague(int id) {
		return findRank(rankingSemis, id);
	}

	/**
	 * Null when the team did not reach the final.
	 */
	public RankingRegularLeague getRankFinalLeague(int id) {
		return findRank(rankingFinal, id);
	}

	public ArrayList<PrizeRegularLeague> getPremios() {
		return premios;
	}

	/**
	 * Drawable of the division's league background, "league_season_completed_<division>".
	 */
	public int getBackgroundDivision(int division) {
		return Functions.getResIdDrawable("league_season_completed_" + division);
	}

	public static int getColorDivision(Context context, int division) {
		if (division < 0 || division >= DIVISION_COLORS.length)
			return Color.GRAY;
		return Color.parseColor(DIVISION_COLORS[division]);
	}

	private String jornadaVistaKey() {
		return PREF_JORNADA_VISTA + "_" + Usuario.getInstance().getUserId();
	}

	/**
	 * Whether the result of this day has been seen. The seen day is stored per season as
	 * "temporada:jornada".
	 */
	public boolean isJorandaVista(Context context, int jornada) {
		if (context == null)
			return false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String[] saved = prefs.getString(jornadaVistaKey(), "0:0").split(":");
		try {
			int savedTemporada = Integer.parseInt(saved[0]);
			int savedJornada = Integer.parseInt(saved[1]);
			return savedTemporada == temporada && savedJornada >= jornada;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Whether the result of the last played day has been seen.
	 */
	public boolean isAnteriorJorandaVista(Context context) {
		return isJorandaVista(context, proxima_jornada - 1);
	}

	/**
	 * Marks the last played day as seen.
	 */
	public void setAnteriorJorandaVista(Context context) {
		if (context == null)
			return;
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(jornadaVistaKey(), temporada + ":" + (proxima_jornada - 1)).apply();
	}
}

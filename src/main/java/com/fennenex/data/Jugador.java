/*
 * Holds one player's data as parsed from a server JSON object: identity, box-score stats, fantasy
 * points, level, improvement timers, market and auction state, contract and lineup slot. The
 * constructor reads each key through the Data wrapper with defaults, falls back to the current
 * time or null when dates fail to parse, and turns nested match info and point updates into
 * objects with Gson. Countdowns are stored as the server sent them along with timestamps taken
 * during construction, and the "Actual" and countdown getters subtract the seconds elapsed since
 * then. Static helpers derive level multipliers and improvement times from Config. Comparators and
 * range checks on id_pos_campo drive lineup sorting and filtering.
 */
package com.fennenex.data;

import com.fennenex.data.player.fusioninfo.FusionInfo;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;
import com.fennenex.lib.data.Data;
import com.fennenex.tools.Functions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jugador implements Serializable
{

	private static final String LOG_TAG = "Jugador";
	/**
	 * State codes stored in estado_jugador, which the constructor fills from the "convocado" key;
	 * the predicates below compare against these values only.
	 */
	public static final int LIBRE=0;
	public static final int LINED_UP=1;
	public static final int MEJORANDO=3;
	public static final int TRABAJANDO=5;
	public static final int VENDIENDO=7;
	/**
	 * Fixes the Java serialization id so that serialized instances stay readable while the class
	 * keeps this value.
	 */
	private static final long serialVersionUID = -109988772304481L;

	private String nombre;
	/**
	 * These SerializedName keys are the JSON names Gson would map; the constructor reads the same
	 * keys by hand through Data, so a key rename must be made in both places.
	 */
	@SerializedName("apellidos")
	private String apellido;
	private String apodo;
	private String camiseta_personalizada = "";
	private int posicion;
	@SerializedName("nivel")
	private int level;
	private int id_equipo_real;
	private final float peso;
	private int reb,rob,asi,tap,pts;
	private int total_points;
	private final String resultado;
	private final int id;
	private int id_pos_campo;
	@SerializedName("convocado")
	private int estado_jugador;
	private int nuevo_rango;
	@SerializedName("ptos_level")
	private double levelPoints; // LevelPoints
	@SerializedName("ptos_booster")
	private double boosterPoints; // Puntos Booster
	private double ptos_fantasy;
	@SerializedName("ptos_partido_original")
	private double ptos_fantasy_original;
	@SerializedName("ptos_partido_actual")
	private double ptos_fantasy_actual;
	private int pct_fantasy;
	private final int rango;
	private String altura_pies, altura_metros;
	private String school;
	private int draftStatus;
	@SerializedName("superstar")
	private String isSuperstar;
	@SerializedName("superstar_base_points")
	private double superstarBasePoints; // SuperStarPoints Base
	@SerializedName("superstar_bonus_points")
	private double superstarBonusPoints; // SuperStarPoints Bonus
	private Date nacimiento;
	private int anyos_pro;
	private List<NBAInfo> nba_info;
	private int countdown_mejora;
	private int countdown_mejora_inicial;
	private int posicion_mejora;
	private boolean limitado, playerOfTheDay;
	private int precio_salida;
	private int fin_subasta;
	private int estado_puja;
	private int precio_actual;
	private int clausula;
	private int precioPOTD;
	private int precio_siguiente;
	private int unidades;
	private int escudos;
	private int escudos_sin;
	private int fecha_limited;
	private boolean finalizado;
	private boolean leyenda;
	private int auctions_count;
	private int posicion_venta;
	private int countdown_venta;
	private int soldout_amount;
	private int offer_amount;
	private int selling_status;
	private int on_sale_id;
	/**
	 * Transient, so Java serialization leaves it out and a deserialized copy holds null here.
	 */
	private transient JSONArray list_best_managers;
	private double ptos_partido;
	private double fantasy_ptos_diff;
	private double fantasy_ptos_anterior;
	/**
	 * Parsed from "updatedAt" as a yyyy-MM-dd date; an unparsable value becomes the current time
	 * rather than null.
	 */
	private Date updateAt;
	private List<PlayerMatchesUpdatePoints> act_data;
	private int planetId;
	private FusionInfo fusionInfo;
	private int edad;
	@SerializedName("posicion_real")
	private SubpositionType subpositionType;
	private int daysLeft;
	private int agentId;
	@SerializedName("ptos_last_season")
	private Double lastSeasonPoints;
	private boolean isImprovingPowerLineUp;
	private boolean changeable;

	/**
	 * True only when the server sent "changeable" equal to 1.
	 */
	public boolean isEventChangeable() {
		return changeable;
	}

	/**
	 * Parses a plain date in the default locale; on a parse failure it logs the stack trace and
	 * returns the current time, so callers never receive null.
	 */
	private Date obtainUpdatedAtDate(String updateAt) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(updateAt);
		} catch (ParseException e) {
			date = Calendar.getInstance().getTime();
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * Rebuilds nba_info from an object keyed by match id: each value is copied, given an "id"
	 * entry equal to its key, mapped to NBAInfo with Gson, and the list is then sorted with
	 * SortNBAInfo.
	 */
	public void updateNbaInfo(JSONObject matchesInfo) {
		// The list is replaced before the early return, so a null or empty input leaves an empty
		// list rather than stale entries from an earlier call.
		nba_info = new ArrayList<>();

		if (matchesInfo == null || matchesInfo.length() == 0)
			return;

		try {
			JSONArray jsonArrayMatches = matchesInfo.names();

			for (int i = 0; i < jsonArrayMatches.length(); i++) {
				JSONObject jugadorInfo = matchesInfo.optJSONObject(jsonArrayMatches.optString(i));
				// The key is injected as "id" because the per-match objects do not carry it
				// themselves.
				jugadorInfo.putOpt("id", jsonArrayMatches.optString(i));
				nba_info.add(new Gson().fromJson(jugadorInfo.toString(), NBAInfo.class));
			}

			Collections.sort(nba_info, new NBAInfo.SortNBAInfo());
		} catch (JSONException e) {
			Functions.myLog(LOG_TAG, "No se puede generar la info de partidos");
			FirebaseCrashlytics.getInstance().log(String.format("E/TAG: %s, %s", LOG_TAG, "No se puede generar la info de partidos: " + matchesInfo.toString()));
		}
	}

	/**
	 * Sorts by posicion ascending, so lower position codes come first.
	 */
	public static class CompararPorPosiciones implements Comparator<Jugador>
	{
		public int compare(Jugador j1, Jugador j2)
		{
			if(j1.getPosicion()<j2.getPosicion()) return -1;
			else if(j1.getPosicion()>j2.getPosicion()) return 1;
			else return 0;
		}
	}

	public static class CompararOcupado implements Comparator<Jugador>
	{
		public int compare(Jugador j1, Jugador j2)
		{
			// Boolean.compare orders false before true, so players who are neither called up nor
			// working (TRABAJANDO) sort ahead of busy ones.
			return Boolean.compare(j1.isConvocado() || j1.getEstado_jugador() == TRABAJANDO, j2.isConvocado() || j2.getEstado_jugador() == TRABAJANDO);
		}
	}

	public int getPosicionMejora(){ return posicion_mejora; }

	/**
	 * Builds the player from a server object whose keys may come from several endpoints, which is
	 * why some values try one key and fall back to another.
	 */
	public Jugador(JSONObject datos)
	{
		// Recorded first so that getFin_subastaActual and getFecha_limitedActual measure elapsed
		// time from when this object was read.
		setLast_data_read(System.currentTimeMillis());
		nombre	= Data.getInstance(datos).getString("nombre").toString();
		apellido	= Data.getInstance(datos).getString("apellidos").toString();
		apodo		= Data.getInstance(datos).getString("apodo").toString();
		posicion	= Data.getInstance(datos).getInt("posicion").toInt();
		id_equipo_real = Data.getInstance(datos).getInt("id_equipo_real").toInt();
		peso		= (float) Data.getInstance(datos).getDouble("weight", 0.0).toDouble();
		reb			= datos.optInt("rebounds");
		rob			= datos.optInt("steals");
		asi			= datos.optInt("assists");
		tap			= datos.optInt("blocks");
		pts			= datos.optInt("points");
		total_points = datos.optInt("total_points");
		resultado	= Data.getInstance(datos).getString("resultado").toString();
		camiseta_personalizada = Data.getInstance(datos).getString("camiseta_personalizada", "").toString();
		// Uses "id" when it is positive and otherwise "id_jugador"; toJSONObject writes only
		// "id_jugador", so its output still yields the same id here.
		id = Data.getInstance(datos).getInt("id").toInt() <= 0 ? Data.getInstance(datos).getInt("id_jugador").toInt() : Data.getInstance(datos).getInt("id").toInt();
		id_pos_campo = Data.getInstance(datos).getInt("id_pos_campo").toInt();
		estado_jugador	= Data.getInstance(datos).getInt("convocado").toInt();
		levelPoints = Data.getInstance(datos).getDouble("ptos_level", 0.0).toDouble();
		boosterPoints = Data.getInstance(datos).getDouble("ptos_booster", 0.0).toDouble();
		ptos_fantasy = Data.getInstance(datos).getDouble("ptos_partido", 0.0).toDouble();
		ptos_fantasy_original = Data.getInstance(datos).getDouble("ptos_partido_original", 0.0).toDouble();
		ptos_fantasy_actual = Data.getInstance(datos).getDouble("ptos_partido_actual", 0.0).toDouble();
		isSuperstar = Data.getInstance(datos).getString("superstar").toString();
		superstarBasePoints = Data.getInstance(datos).getDouble("superstar_base_points", 0d).toDouble();
		superstarBonusPoints = Data.getInstance(datos).getDouble("superstar_bonus_points", 0d).toDouble();
		pct_fantasy = Data.getInstance(datos).getInt("fantasy_pct").toInt();
		level = Data.getInstance(datos).getInt("nivel").toInt();
		rango = Data.getInstance(datos).getInt("rango").toInt();
		// Height text comes from "altura" when present and from "height" otherwise; getAltura_pies
		// later splits it on "-".
		if(datos.has("altura")) this.altura_pies = Data.getInstance(datos).getString("altura").toString();
		else this.altura_pies = Data.getInstance(datos).getString("height").toString();
		this.school = Data.getInstance(datos).getString("school").toString();
		this.draftStatus = Data.getInstance(datos).getInt("draft_type").toInt();
		// Birth date comes from "birthDate" or else "fecha_nacimiento"; on a parse error
		// nacimiento stays null.
		try {
			SimpleDateFormat dateBirthFormat = new SimpleDateFormat("yyyy-MM-dd");
			if(datos.has("birthDate")) this.nacimiento = dateBirthFormat.parse(Data.getInstance(datos).getString("birthDate").toString());
			else this.nacimiento = dateBirthFormat.parse(Data.getInstance(datos).getString("fecha_nacimiento").toString());
		} catch (ParseException e) { e.printStackTrace(); }
		this.anyos_pro = Data.getInstance(datos).getInt("season_exp").toInt();
		// Infomacion de lo partidos de este jugador.
		JSONObject matchesInfo = new JSONObject();
		// A malformed "matchesInfo" string only logs, leaving the empty object, so updateNbaInfo
		// still runs and sets an empty list.
		if (datos.has("matchesInfo")){
			try {
				matchesInfo = new JSONObject((Data.getInstance(datos).getString("matchesInfo")).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		updateNbaInfo(matchesInfo);
		this.setNuevo_rango(datos.optInt("nuevo_rango"));
		// Both the live and the initial countdown start from the same server seconds; the setter
		// call two lines below writes that same value again.
		this.countdown_mejora_inicial = this.countdown_mejora	= Data.getInstance(datos).getInt("countdown_mejora").toInt();
		// Converts the server's one-based slot to a zero-based index, so a missing value ends up
		// as -1.
		this.posicion_mejora = Data.getInstance(datos).getInt("posicion_mejorando").toInt() - 1;
		this.setCountdown_mejora_inicial(Data.getInstance(datos).getInt("countdown_mejora").toInt());
		this.setPrecio_salida(Data.getInstance(datos).getInt("precio_salida").toInt());
		this.setFin_subasta(Data.getInstance(datos).getInt("fin_subasta").toInt());
		this.setEstado_puja(Data.getInstance(datos).getInt("estado_puja").toInt());
		this.precioPOTD = Data.getInstance(datos).getInt("precio").toInt();
		this.setPrecio_actual(Data.getInstance(datos).getInt("precio_actual").toInt());
		this.clausula = datos.optInt("clausula", 0);
		this.setPrecio_siguiente(Data.getInstance(datos).getInt("precio_siguiente").toInt());
		this.setFinalizado(Data.getInstance(datos).getInt("finalizado").toInt() == 1);
		// The "limited" code is read twice: 1 marks a limited auction, 2 a player-of-the-day sale,
		// and any other value leaves both false, which isSubastaNormal treats as a normal auction.
		this.limitado = Data.getInstance(datos).getInt("limited").toInt() == 1;
		this.playerOfTheDay = Data.getInstance(datos).getInt("limited").toInt() == 2;
		this.setFecha_limited(Data.getInstance(datos).getInt("fecha_limited").toInt());
		this.setUnidades(Data.getInstance(datos).getInt("unidades").toInt());
		this.setEscudos(Data.getInstance(datos).getInt("escudos").toInt());
		this.setEscudos_sin(Data.getInstance(datos).getInt("escudos_sin").toInt());
		this.setLeyenda(Data.getInstance(datos).getInt("leyenda").toInt() == 1);
		this.auctions_count = datos.optInt("auctions_count");
		this.posicion_venta = datos.optInt("posicion_venta") - 1; // Manejamos posicion como indice base cero
		this.countdown_venta = datos.optInt("countdown_venta");
		this.soldout_amount = datos.optInt("soldout_amount");
		this.offer_amount = datos.optInt("offer_amount");
		this.selling_status = datos.optInt("selling_status");
		// org.json optJSONArray returns null when the key is missing or not an array, so callers
		// of getListaManagersOfertadores must handle null.
		this.list_best_managers = datos.optJSONArray("list_best_managers");
		this.on_sale_id = datos.optInt("on_sale_id");
		// Reads the same "ptos_partido" key as ptos_fantasy above; getPlayerValue uses this copy
		// and getBaseFantasyPoints the other, and each has its own setter.
		this.ptos_partido = Data.getInstance(datos).getDouble("ptos_partido", 0.0).toDouble();
		fantasy_ptos_diff = Data.getInstance(datos).getDouble("fantasy_ptos_diff", 0.0).toDouble();
		fantasy_ptos_anterior = Data.getInstance(datos).getDouble("fantasy_ptos_anterior", 0.0).toDouble();
		updateAt = obtainUpdatedAtDate((Data.getInstance(datos).getString("updatedAt")).toString());

		act_data = new ArrayList<>();
		Gson gson = new Gson();
		// Point updates are parsed only when the "act_data" string is non-empty; a JSON error
		// keeps the items parsed so far and logs the raw text.
		if (Data.getInstance(datos).getString("act_data").toString().length() > 0) {
			try {
				JSONArray jsonArray = new JSONArray(Data.getInstance(datos).getString("act_data").toString());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject act_info = Data.getInstance(jsonArray).getJSONObject(i).toJSONObject();
					act_data.add(gson.fromJson(act_info.toString(), PlayerMatchesUpdatePoints.class));
				}
			} catch (JSONException e) {
				Functions.myLog(LOG_TAG, "Error Creating JSON act_data - " + e.getMessage());
				FirebaseCrashlytics.getInstance().log(String.format("E/TAG: %s, %s", LOG_TAG, "Error Creating JSON act_data - " + e.getMessage() + " | " + Data.getInstance(datos).getString("act_data").toString()));
			}
		}

		planetId = Data.getInstance(datos).getInt("id_planet").toInt();

		// Gson maps the "fusion_info" text directly, so getFusionInfo can return null when the key
		// is absent.
		fusionInfo = new Gson().fromJson(datos.optString("fusion_info"), FusionInfo.class);

		daysLeft = Data.getInstance(datos).getInt("dias_restantes").toInt();

		agentId = Data.getInstance(datos).getInt("id_agente").toInt();

		// A contract end that fails to parse becomes the current time, so getContractEnd can
		// format it without a null check.
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
			contractEnd = simpleDateFormat.parse(Data.getInstance(datos).getString("contract_end").toString());
		} catch (ParseException e) {
			contractEnd = new Date();
			e.printStackTrace();
		}

		// The real position is a JSON value mapped to the enum by Gson; anything that maps to null
		// falls back to UNKNOWN.
		subpositionType = gson.fromJson(Data.getInstance(datos).getString("posicion_real").toString(), SubpositionType.class);
		if (subpositionType == null)
			subpositionType = SubpositionType.UNKNOWN;

		lastSeasonPoints = Data.getInstance(datos).getDouble("ptos_last_season", 0.0).toDouble();

		isImprovingPowerLineUp = Data.getInstance(datos).getInt("improves_powerlineup").toInt() == 1;

		changeable = Data.getInstance(datos).getInt("changeable").toInt() == 1;

		// Set last, after all parsing, and used as the reference point by getCountdownVenta.
		updateTime = System.currentTimeMillis();
	}
	
	/**
	 * Scales the level by the Config improvement factor; with a factor of 0.05, level 4 gives 0.2.
	 */
	private static float getLevelMultiplier(int level){
		return (float)level * (float) Config.config_mejora_jugador_nivel;
	}
	
	/**
	 * Level 1 is forced to 0%; otherwise the multiplier is expressed as a percentage, for example
	 * 0.2 becomes 20.
	 */
	public static float getPorcentajeNivel(int level){
		return (level == 1) ? 0 : getLevelMultiplier(level)*100;
	}
	
	/**
	 * Maps a level to its position within a category of Config.config_max_levels_per_category
	 * levels before looking up the time.
	 */
	public static float ObtainImproveTime(int nivel){
		// With a category size of 10, level 23 gives 3, level 20 gives remainder 0 and becomes 10,
		// and level 21 gives remainder 1 and becomes 11.
		int selectedLevel = nivel % Config.config_max_levels_per_category;
		if (selectedLevel == 0)
			selectedLevel = Config.config_max_levels_per_category;
		else if (selectedLevel == 1)
			selectedLevel = Config.config_max_levels_per_category + 1;
		return ObtainSafeImproveTime(selectedLevel);
	}

	/**
	 * Returns the Config table entry when the level has one; beyond the table it adds a growing
	 * step to the previous level's time, recursing down until a level falls inside the table.
	 */
	private static float ObtainSafeImproveTime(int nivel){
		if (nivel < Config.configImproveFootballer.size())
			return Config.configImproveFootballer.get(nivel).intValue();
		else
			return nivel * (101 - (float) nivel / 2) * Config.config_mejora_base_tiempos + ObtainSafeImproveTime(nivel-1);
	}

	public double getCurrentPtosFantasy() {
		return this.ptos_fantasy_actual;
	}

	/**
	 * The alarm key is the type, "#", and the player id, so cancelAlarm(1) removes the improvement
	 * alarm that setAlarma registers under "1#" + id.
	 */
	public void cancelAlarm(int tipo) {
		AlarmController.getInstance().cancelAlarm(tipo + "#" + id);
		Functions.myLog("zzzJugador", "Alarma cancelada: " + tipo + "#" + id);
	}

	/**
	 * Schedules a local notification for when an improvement ends, or removes it when the player
	 * is not improving or the countdown has run out.
	 */
	public void setAlarma() {
		if (estado_jugador == MEJORANDO && getCountdownMejora() > 0) {
			Calendar fin = Calendar.getInstance();
			fin.add(Calendar.SECOND, countdown_mejora);
			String titulo = Lang.get("notif_push", "mejora_ok_title");
			// The message names the player and the level that will be reached, one above the
			// current level.
			String texto = Functions.replaceText(Lang.get("notif_push", "mejora_ok"), nombre + " " + apellido, "" + (getLevel() + 1));
			AlarmController.getInstance().setAlarm("1#" + id, fin, titulo, texto);
		} else {
			AlarmController.getInstance().cancelAlarm("1#" + id);
		}
	}

	public int getCountdownMejora()
	{
		return countdown_mejora;
	}

	/**
	 * Adjusts the server countdown by the seconds elapsed since Usuario last read data; a value of
	 * 600 read 120 seconds ago is stored as 480.
	 */
	public void setCountdownMejora(int countdown)
	{
		this.countdown_mejora = (int) (countdown - (System.currentTimeMillis()-Usuario.getInstance().getLastDataRead())/1000);
	}

	/**
	 * Subtracts the seconds since updateTime from the server countdown on each call; 300 seconds
	 * with 45 elapsed returns 255, and the result can go negative.
	 */
	public int getCountdownVenta()
	{
		float diff = (System.currentTimeMillis() - updateTime)/1000f;

		return (int) (countdown_venta - diff);
	}

	protected long updateTime;

	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * Progress fraction of the current improvement, using the expected time for the next level;
	 * 300 seconds left of 1200 gives 0.75.
	 */
	public float getPercentCountdown(){
		float est_time = ObtainImproveTime(this.getLevel()+1);
		return 1 - (float)countdown_mejora/est_time;
	}

	/**
	 * Returns a single space for a missing name so that getNombreCompleto keeps the separator
	 * layout.
	 */
	public String getNombre()
	{
	    if (nombre == null || nombre.isEmpty())
            return " ";
		else
			return nombre;
	}

	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}
	
	public String getNombreCompleto()
	{
		return getNombre()+" "+getApellido();
	}


	/**
	 * Looks up the team in Config.equipos by id_equipo_real and returns an empty string when that
	 * team is not loaded.
	 */
	public String getTeamName(){
		return (Config.equipos.get(id_equipo_real) != null) ? Config.equipos.get(id_equipo_real).getNombre() : "";
	}

	public String getEquipoApodo()
	{
		return (Config.equipos.get(id_equipo_real) != null) ? Config.equipos.get(id_equipo_real).getApodo() : "";
	}

	public int getPosicion()
	{
		return posicion;
	}

	public void setPosicion(int posicion)
	{
		this.posicion = posicion;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getRango()
	{
		return rango;
	}

	public int getId()
	{
		return id;
	}

	public float getPeso()
	{
		return peso;
	}

	/**
	 * Level-based factor used by getValorMercado; it is linear with a change of slope at level 20.
	 */
	public float getLevelMultiplayer()
	{
		int parte = getLevelRange();
		// Levels below 20 (range 1 or 2) give 1 + 0.05 * level - 0.05, so level 5 gives 1.2 and
		// level 19 gives 1.9; from level 20 up it gives 0.1 * level, so level 20 gives 2.0.
		float multiplier = (parte<3)? (float) ((0.05f*getLevel())-0.05) : (0.1f*getLevel())-1;
		return 1+multiplier;
	}

	/**
	 * Ten levels per range, starting at 1: levels 0 to 9 give 1, 10 to 19 give 2, 20 to 29 give 3.
	 */
	private int getLevelRange()
	{
		int level = getLevel();
		return level/10+1;
	}

	public double getPtos_fantasy()
	{
		return ptos_fantasy;
	}

	/**
	 * Base points for level calculations add the superstar base to the match points, while
	 * getPlayerValue adds only the superstar bonus.
	 */
	public double getBaseFantasyPoints()
	{
		return this.ptos_fantasy + superstarBasePoints;
	}

	public double getPtos_fantasy_original()
	{
		return this.ptos_fantasy_original;
	}

	public int getPct_fantasy()
	{
		return pct_fantasy;
	}
	
	public void setPct_fantasy(int pct_fantasy)
	{
		this.pct_fantasy = pct_fantasy;
	}

	public String getResultadoUltimoPartido() {
		return this.resultado;
	}
	
	public String getNombreReducido()
	{
		return nombre.substring(0, 1)+". "+apellido;
	}

	public double getLevelPoints()
	{
		return levelPoints;
	}
	
	public void setLevelPoints(int puntos)
	{
		levelPoints = puntos;
	}

	public double getPtos_partido()
	{
		return ptos_partido;
	}

	public boolean isMejorando(){
		
		return getEstado_jugador() == MEJORANDO;
	}

	/**
	 * True for players tied up by improving, selling or working, whatever their lineup slot.
	 */
	public boolean isNoAlineadoOcupado(){
    	switch (this.getEstado_jugador()){
    		case MEJORANDO:
    		case VENDIENDO:
    		case TRABAJANDO:
    			return true;
    		default:
    			return false;
    	}
	}
	
	public boolean isTrabajando(){
		return getEstado_jugador() == TRABAJANDO;
	}

	public boolean isALaVenta(){
		return getEstado_jugador() == VENDIENDO;
	}

	public int getEstado_jugador() {
		return this.estado_jugador;
	}
	
	public void setEstado_jugador(int estado_jugador) {
		this.estado_jugador = estado_jugador;
	}

	public int getNuevo_rango() {
		return nuevo_rango;
	}

	public void setNuevo_rango(int nuevo_rango) {
		this.nuevo_rango = nuevo_rango;
	}

	public int getId_equipo_real() {
		return id_equipo_real;
	}

	public void setId_equipo_real(int id_equipo_real) {
		this.id_equipo_real = id_equipo_real;
	}

	public int getReb() {
		return reb;
	}
	
	public void setReb(int reb)
	{
		this.reb = reb;
	}

	public int getRob() {
		return rob;
	}
	
	public void setRob(int rob)
	{
		this.rob = rob;
	}

	public int getAsi() {
		return asi;
	}
	
	public void setAsi(int asi)
	{
		this.asi = asi;
	}

	public int getTap() {
		return tap;
	}
	
	public void setTap(int tap)
	{
		this.tap = tap;
	}

	public int getPts() {
		return pts;
	}
	
	public void setPts(int pts)
	{
		this.pts = pts;
	}

	public int getTotalPoints() {
		return total_points;
	}

	public int getId_pos_campo() {
		return id_pos_campo;
	}
	
	public void setId_pos_campo(int id_pos_campo)
	{
		this.id_pos_campo = id_pos_campo;
	}

	public PlayerFieldPos getFieldPos()
	{
		// Indexes the enum directly, so only ids 0 to 10 map to a value. Any other id gives None,
		// even though isTitular accepts up to 12.
		PlayerFieldPos[] values = PlayerFieldPos.values();
		if (this.id_pos_campo < 0 || this.id_pos_campo >= values.length)
			return PlayerFieldPos.None;
		return values[this.id_pos_campo];
	}

	public enum PlayerFieldPos
	{
		None,
		PointGuard,
		ShootingGuard,
		SmallForward,
		PowerForward,
		Center,
		SixthMan,
		Bench1,
		Bench2,
		Bench3,
		Bench4
	}

	public static class ComparadorPeso implements Comparator<Jugador>
	{
		public int compare(Jugador j1, Jugador j2)
		{
			// Arguments are swapped, so heavier players come first.
			return Float.compare(j2.getPeso(), j1.getPeso());
		}
	}

	public static class ComparadorFantasyPoints implements Comparator<Jugador>
	{
		public int compare(Jugador j1, Jugador j2)
		{
			// Orders by getPlayerValue descending, exactly like ComparatorPlayerValue below.
			return Double.compare(j2.getPlayerValue(), j1.getPlayerValue());
		}
	}

	public static class ComparatorPlayerValue implements Comparator<Jugador>
	{
		public int compare(Jugador j1, Jugador j2)
		{
			return Double.compare(j2.getPlayerValue(), j1.getPlayerValue());
		}
	}

	// Sin posicion en campo (0) se ordena al final
	public static class ComparadorIdPosCampo implements Comparator<Jugador>
	{
		/**
		 * Slot 0 is replaced by 1000 on both sides, so slots 3, 0 and 1 sort as 1, 3, 0.
		 */
		public int compare(Jugador j1, Jugador j2)
		{
			return Integer.compare(j1.getId_pos_campo() == 0 ? 1000 : j1.getId_pos_campo(), j2.getId_pos_campo() != 0 ? j2.getId_pos_campo() : 1000);
		}
	}

	public void setPtos_partido(int ptos) {
		this.ptos_partido = ptos;
	}

	public String getNickname() {
		return this.apodo;
	}
	
	public void setApodo(String apodo){ this.apodo = apodo; }
	
	public String getApellido() {
		return this.apellido;
	}
	
	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public void setPtos_fantasy(int ptos) {
		this.ptos_fantasy = ptos;
	}

	public void setPtos_fantasy_original(int ptos) {
		this.ptos_fantasy_original = ptos;
	}

	/**
	 * Adds the current base, the extra gained at the next level, and booster points; with base 40,
	 * a multiplier of 0.25 and booster 5 the result is 40 + 10 + 5 = 55.
	 */
	public double getNextLevelPoints() {
		return this.getBaseFantasyPoints() + getNextLevelBaseFantasyPoints() + getBoosterPoints();
	}

	/**
	 * The extra points at level+1 are the base times that level's multiplier.
	 */
	public double getNextLevelBaseFantasyPoints() {
		float mult = getLevelMultiplier(this.level+1);
		return this.getBaseFantasyPoints() * mult;
	}



	/**
	 * Lowers the stored countdown by one second without the elapsed-time correction that
	 * setCountdownMejora applies.
	 */
	public void decCountdownMejora() {
		this.countdown_mejora--;
	}
	
	public String getSchool() {
		return this.school;
	}
	
	public void setSchool(String school)
	{
		this.school = school;
	}

	/**
	 * Splits feet-inches text such as "6-8" into {6, 8}; an empty or one-character string returns
	 * {0, 0}, and text without "-" fills only the feet.
	 */
	public int[] getAltura_pies() {
        int[] resultado = {0, 0};
        if(altura_pies.equals("") || altura_pies.length() == 1) return resultado;
        String[] a = altura_pies.split("-");
        resultado[0] = Integer.parseInt(a[0]);
        if(a.length > 1) resultado[1] = Integer.parseInt(a[1]);
        return resultado;
	}

	public void setAltura_pies(String altura) {
        this.altura_pies = altura;
	}

	public String getStringAltura_pies() {
		return this.altura_pies;
	}

	public String getAltura_metros() {
		return this.altura_metros;
	}

	public void setAltura_metros(String altura_metros) {
		this.altura_metros = altura_metros;
	}

	public float getPeso_lbs() {
		return peso;
	}

	public float getPeso_kg() {
		// Weight is kept in pounds and converted to whole kilograms; 220 lb becomes 99.79 and
		// rounds to 100.
		return Math.round(peso*(float)0.45359236);
	}

	public int getAnyos_pro() {
		return this.anyos_pro;
	}

	public void setAnyos_pro(int anyos_pro){ this.anyos_pro = anyos_pro; }

	public int getEdad() {
		return edad;
	}

	public void setEdad(int edad) {
		this.edad = edad;
	}

	public Date getNacimiento() {
		return nacimiento;
	}

	public void setNacimiento(Date fecha) {
		this.nacimiento = fecha;
	}

	public String getNacimientoString(){
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(this.nacimiento);
	}

	public String getNacimientoString2()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
		// Formats as an upper-case short month in the default locale and returns an empty string
		// when no birth date was parsed.
		return nacimiento==null ? "" : sdf.format(nacimiento).toUpperCase(Locale.getDefault());
	}

	public List<NBAInfo> getNba_info() {
		return nba_info;
	}
	
	/**
	 * Writes a small subset of the fields; a failure while putting values is only logged, and the
	 * partly filled object is still returned.
	 */
	public JSONObject toJSONObject()
	{
		JSONObject jugador = new JSONObject();
		try
		{
			jugador.put("apellidos", getApellido());
			jugador.put("nombre", getNombre());
			jugador.put("id_equipo_real", getId_equipo_real());
			jugador.put("id_jugador", getId());
			jugador.put("leyenda", isLeyenda() ? "1" : "0");
			jugador.put("level", getLevel());
			jugador.put("posicion", getPosicion());
			// "teamvalue" carries the computed getPlayerValue total, not a stored server field.
			jugador.put("teamvalue", getPlayerValue());
		}catch(Exception e) { e.printStackTrace(); }
		return jugador;
	}

	public boolean isLimitado(){
		return limitado;
	}

	/**
	 * A normal auction is one that is neither limited nor player of the day, which is when
	 * "limited" is neither 1 nor 2.
	 */
	public boolean isSubastaNormal() {
		return !limitado && !playerOfTheDay;
	}

	public boolean isPlayerOfTheDay() {
		return playerOfTheDay;
	}

	public int getPrecio_salida(){
		return precio_salida;
	}
	
	public void setPrecio_salida(int precio){ precio_salida = precio; }

	public int getFin_subasta() {
		return fin_subasta;
	}
	
	public void setFin_subasta(int fin_subasta) {
		this.fin_subasta = fin_subasta;
	}

	/**
	 * Remaining auction seconds, counted from last_data_read; 3600 read 100 seconds ago gives
	 * 3500.
	 */
	public int getFin_subastaActual() {
		return (int)(fin_subasta - ((System.currentTimeMillis() - getLast_data_read()) / 1000));
	}

	public int getEstado_puja() {
		return estado_puja;
	}
	
	public void setEstado_puja(int estado_puja) {
		this.estado_puja = estado_puja;
	}

	public int getPrecio_actual() {
		return precio_actual;
	}

	public void setPrecio_actual(int precio_actual) {
		this.precio_actual = precio_actual;
	}

	/**
	 * Applies the level factor to the clause value and truncates; level 5 and clausula 1000 give
	 * 1200.
	 */
	public int getValorMercado(){
		return (int)(getLevelMultiplayer() * clausula);
	}

	public int getPrecioPOTD(){
		return precioPOTD;
	}

	public int getPrecio_siguiente() {
		return precio_siguiente;
	}
	
	public void setPrecio_siguiente(int precio_siguiente) {
		this.precio_siguiente = precio_siguiente;
	}

	public boolean isFinalizado() {
		return finalizado;
	}
	
	public void setFinalizado(boolean finalizado) {
		this.finalizado = finalizado;
	}

	public int getFecha_limited() {
		return fecha_limited;
	}
	
	public void setFecha_limited(int fecha_limited)
	{
		this.fecha_limited = fecha_limited;
	}

	/**
	 * Same elapsed-time correction as getFin_subastaActual, applied to the limited-sale deadline.
	 */
	public int getFecha_limitedActual()
	{
		return (int)(fecha_limited - ((System.currentTimeMillis() - getLast_data_read()) / 1000));
	}

	public int getUnidades() {
		return unidades;
	}
	
	public void setUnidades(int unidades) {
		this.unidades = unidades;
	}

	public int getEscudos() {
		return escudos;
	}
	
	public void setEscudos(int escudos) {
		this.escudos = escudos;
	}

	public boolean isLeyenda() {
		return leyenda;
	}

	public void setLeyenda(boolean leyenda) {
		this.leyenda = leyenda;
	}

	public int getCountdown_mejora_inicial() {
		return countdown_mejora_inicial;
	}
	
	public void setCountdown_mejora_inicial(int segundos) { this.countdown_mejora_inicial = segundos; }

	public int getEscudos_sin() {
		return escudos_sin;
	}

	public void setEscudos_sin(int escudos_sin) {
		this.escudos_sin = escudos_sin;
	}

	public String getCustomShirt(){return camiseta_personalizada; }

	public long getLast_data_read() {
		return last_data_read;
	}

	public void setLast_data_read(long last_data_read) {
		this.last_data_read = last_data_read;
	}

	private long last_data_read = 0;

	// Mercado

	public int getPosicionVenta(){
		return posicion_venta;
	}

	public int getAuctionsCount(){
		return auctions_count;
	}

	public int getPlanetId() {
		return planetId;
	}

	public FusionInfo getFusionInfo() {
		return fusionInfo;
	}

	/**
	 * Sums match points, level points, booster points and the superstar bonus; the two value
	 * comparators sort by this total.
	 */
	public double getPlayerValue() {
		double total = this.ptos_partido + this.levelPoints + boosterPoints + superstarBonusPoints;
		return total;
	}

	public double getBoosterPoints() {
		return boosterPoints;
	}

	public void setBoosterPoints(int boosterPoints) {
		this.boosterPoints = boosterPoints;
	}

	/**
	 * Slots 1 to 12 count as lined up, which overlaps the bench range 6 to 10.
	 */
	public boolean isTitular()
	{
		return id_pos_campo > 0 && id_pos_campo <= 12;
	}

	public boolean isBanquillo(){
	    return id_pos_campo > 5 && id_pos_campo < 11;
	}

	/**
	 * Called up means any slot from 1 to 24; isNoConvocado is its complement for non-negative
	 * slots.
	 */
	public boolean isConvocado(){
		return id_pos_campo > 0 && id_pos_campo <= 24;
	}

	public boolean isNoConvocado(){
		return id_pos_campo == 0 || id_pos_campo > 24;
	}

	public int getPrecioVendidoMercado(){
		return soldout_amount;
	}

	public int getPrecioMiOfertaMercado(){
		return offer_amount;
	}

	public int getEstadoVenta(){
		return selling_status;
	}

	public int getIdVenta(){
		return on_sale_id;
	}

	public JSONArray getListaManagersOfertadores(){
		return list_best_managers;
	}

	/**
	 * Free for use: out of the squad and not improving, working or selling.
	 */
	public boolean isNoConvocadoDesocupado() {
		return !isConvocado() &&
				getEstado_jugador() != MEJORANDO &&
				getEstado_jugador() != TRABAJANDO &&
				getEstado_jugador() != VENDIENDO;
	}

	public double getFantasy_ptos_diff() {
		return fantasy_ptos_diff;
	}

	public void setFantasy_ptos_diff(int diff) {
		this.fantasy_ptos_diff = diff;
	}

	public double getFantasy_ptos_anterior() {
		return fantasy_ptos_anterior;
	}

	public void setFantasy_ptos_anterior(int fantasy_ptos_anterior) {
		this.fantasy_ptos_anterior = fantasy_ptos_anterior;
	}

	public List<PlayerMatchesUpdatePoints> getAct_data() {
		return act_data;
	}

	public void setAct_data(List<PlayerMatchesUpdatePoints> act_data) {
		this.act_data = act_data;
	}

	public Date getUpdateAt() {
		return updateAt;
	}

	public int getDaysLeft() {
		return daysLeft;
	}

	public int getAgentId() {
		return agentId;
	}

	/**
	 * Renewal is offered only on planets at or above the Config minimum and when fewer days remain
	 * than Config.config_max_contract.
	 */
	public boolean isRenewable() {
		boolean renewablePeriod = getDaysLeft() < Config.config_max_contract;

		return isRenewalPlayer() && renewablePeriod;
	}

	public boolean isRenewalPlayer() {
		return getPlanetId() >= Config.config_min_planet_renewals;
	}

	/**
	 * Formats the parsed contract end as day/month/year; a date that failed to parse shows the
	 * construction day.
	 */
	public String getContractEnd() {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(this.contractEnd);
	}

	private Date contractEnd;

	@Override
	public Jugador clone() {
		Jugador clone = new Jugador(new JSONObject());
		try {
			JavaTools jt = new JavaTools();
			jt.copy(this, clone);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return clone;
	}

	public SubpositionType getSubpositionType() {
		return subpositionType;
	}

	public Double getLastSeasonPoints() { return lastSeasonPoints; }

	/**
	 * Using the Position codes, quarterback, offensive line, backs and receivers, and kicker count
	 * as offense.
	 */
	public boolean isOffensivePosition() {
		return (posicion >= 1 && posicion <= 3) || posicion == 7;
	}

	public boolean isImprovingPowerLineUp() {
		return isImprovingPowerLineUp;
	}

	/**
	 * Flags a called-up player whose slot is not listed as valid for their real position.
	 */
	public boolean isWarningPosition() {
		return isConvocado() && !subpositionType.getValidSubpositions().contains(id_pos_campo);
	}

	public int getDraftStatus() {
		return draftStatus;
	}

	/**
	 * The server sends the flag as text, and only "1" counts as a superstar.
	 */
	public boolean isSuperstar(){
		return isSuperstar != null && isSuperstar.equals("1");
	}

	public double getSuperstarBasePoints() {
		return superstarBasePoints;
	}

	public double getSuperstarBonusPoints() {
		return superstarBonusPoints;
	}

	/**
	 * Source retention means these constants exist only for compile-time checks and leave no
	 * annotation in the class files.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface Position {
		int ALL = 0;
		int QB_QUARTERBACK = 1;
		int OL_OFFENSIVE_LINE = 2;
		int BR_BACKS_AND_RECEIVERS = 3;
		int DL_DEFENSIVE_LINE = 4;
		int LB_LINE_BACKERS = 5;
		int DB_DEFENSIVE_BACKS = 6;
		int PK_KICKER = 7;
		int P_PUNTER = 8;
		int ALL_OFFENSIVE = 9;
		int ALL_DEFENSIVE = 10;
	}
}

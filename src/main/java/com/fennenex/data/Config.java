/*
 * Keeps the app's server-sent settings and some device values in static fields that any code can
 * read, filled mainly by add from one JSON configuration object. add reads flags, limits, costs,
 * URLs and ids with org.json opt calls or the Data wrapper, and passes several keys through
 * Functions.desencriptarChorizo with the static key. It rebuilds the country, language and
 * achievement maps and parses efficiency, planet, subscription and level-up data with Gson. It
 * then reloads the Metrics singleton and replaces the Cdn. setCacheDir sets the image cache path,
 * and isTicketAvailable checks the held ticket string.
 */
package com.fennenex.data;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.fennenex.core.efficiency.Rendimiento;
import com.fennenex.core.efficiency.model.EfficiencyEntity;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.data.planets.PlanetsManager;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;
import com.fennenex.imagedownloader.Cdn;
import com.fennenex.imagedownloader.CoverImageName;
import com.fennenex.lib.data.Data;
import com.fennenex.metrics.Metrics;
import com.fennenex.metrics.model.MetricsConfig;
import com.fennenex.tools.ConvertUtils;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ShirtPriorities;
import com.fennenex.tools.SerializableSparseArray;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so there is one shared copy for the whole process; each add call
 * overwrites the fields it touches, and readers see what the latest call left.
 */
public class Config {

	public static DisplayMetrics displayMetrics;
	public static float scale;
	public static String launcherpackage;
	public static String version_name = "";
	public static OutdatedData outdatedData;
	public static JSONArray products_pagos;
	public static boolean preguntar_descarga;
	public static boolean user_acepta_descarga;
	public static boolean config_mostrar_log;
	/**
	 * Passed as the second argument to every Functions.desencriptarChorizo call in add.
	 */
	public static String config_private_key_chorizo = "PRIVATE_KEY_PLACEHOLDER";
	/**
	 * Set by setCacheDir to an absolute path ending in a slash, so a file name can be appended
	 * directly.
	 */
	public static String ruta_images_cache = "";
	public static boolean config_android_inappbilling;
	public static boolean config_amazon_inappbilling;
	public static boolean config_juego_amazon_abierto;
	/**
	 * Filled by add from sprints_remaining_time, with last_inicio_read stamped just before it in
	 * the same call.
	 */
	public static long sprints_remaining_time = 0;
	public static long last_inicio_read = 0;

	public static String config_facebook_api_key;
	public static String config_facebook_app_link;
	public static String config_link_facebook;
	public static String config_link_twitter;
	public static String config_facebook_link_app;
	public static String config_twitter_link_app;
	
	public static String facebook_accesstoken = "";
	public static String img_prefix = "";
	public static String img_subprefix = "";
	public static String config_google_public_publisher_key;
	public static String config_appsflyer_key;
	public static String config_apptient_id;
	public static String config_zendesk_url;
	public static String config_zendesk_team;
	public static String config_rss_feed_url;
	public static String config_php_base_url;
	public static String config_cdn_base_url = "";
	public static String config_url_ftbaccount;
	public static String config_url_ftb_foro;
	public static String config_id_servidor = "";
	/**
	 * Keyed by country abbreviation; LinkedHashMap keeps the order the entries arrive in
	 * config_paises.
	 */
	public static LinkedHashMap<String, Pais> paises = new LinkedHashMap<String, Pais>();
	/**
	 * Keyed by locale; insertion order follows the idiomas array.
	 */
	public static LinkedHashMap<String, Idioma> idiomas = new LinkedHashMap<String, Idioma>();
	/**
	 * Keyed by numeric team id; add puts entries here but does not clear the array first.
	 */
	public static SparseArray<Equipo> equipos = new SparseArray<Equipo>();
	public static List<Integer> lIdEquiposActivos = new ArrayList<Integer>();
	public static List<SubscriptionEntity> subscriptionEntities;
	public static String config_idioma_por_defecto;
	public static String config_country = "";
	public static String deviceuid = "";
	public static String url_services = "";
	public static int width_screen;
	public static String gameURL = "";
	public static int id_franquicia;
	public static boolean is_mobile = false;
	public static boolean config_appflyer_abierto;
	public static boolean config_summer_recargar_home;
	public static boolean config_summer_recuadro_lider;
	public static int config_summer_campeon_liga;
	public static int config_summer_duracion_jornada;
	public static int config_summer_duracion_jornada_playoff;
	public static int config_coste_summer_energia;
	public static int config_energia_recarga;
	public static int config_energia_time;
	public static int config_coste_puja_subastas;
	public static int config_coste_reto_energia;
	public static int config_torneos_coste_partido;
	public static int config_min_nivel_socios;
	public static int config_min_nivel_instalaciones;
	public static int config_min_nivel_ligas;
	public static int config_min_nivel_torneos;
	public static int config_min_nivel_mejorar_empleado;
	public static int config_min_nivel_mejora_jugador;
	public static int config_min_nivel_trabajos;
	public static int config_min_nivel_subastas;
	public static int configMaxPlayersOffensiveRoster;
	public static int configMaxPlayersDefensiveRoster;
	public static EfficiencyEntity config_efficiency;
	public static Rendimiento.Efficiency config_efficiency_old;
	public static int config_version_obsoleta;
	public static String config_link_nueva_version;
	public static String config_gms_leaderboard_experiencia_id;
	public static String config_gms_leaderboard_teamvalue_id;
	public static boolean config_gms_leaderboards_enabled;
	/**
	 * Achievement key to value pairs, emptied and refilled on each add call.
	 */
	public static LinkedHashMap<String, String> config_gms_logros_map = new LinkedHashMap<String, String>();
	public static int config_oferta_principiante;
	public static int config_horas_principiante;
	public static JSONObject config_metrics_types;
	public static int config_moneda_mejora_jugador;
	public static int config_coste_mejora_jugador;
	public static float config_mejora_base_tiempos;
	public static int config_misiones_nivel_min;
	public static int config_shirtpriority;
	public static int config_dias_votar_app;
	/**
	 * Starts at 50, but add replaces it with 1 when the key is missing from the payload.
	 */
	public static int config_free_shields_ftb_account = 50;
	public static String config_regular_season_url;
	public static int config_regular_season_min_nivel;
	public static PlanetsManager planetsManager;
	public static ConfigImproveFootballer configImproveFootballer;
	public static int config_min_days_alert;
	public static int config_min_days_warning;
	public static int config_max_contract;
	public static int config_min_planet_renewals;
	public static int config_planets_min_division;
	public static int config_days_notification;
	public static int config_days_month_notification;
	public static int config_low_energy_button;
	public static int config_not_enough_energy_button;
	public static int config_low_energy_show_popup;
	public static int config_max_levels_per_category;
	public static int config_captain_levelup_price;
	public static int config_captain_levelup_divisor;
	public static float config_velocidad_entrenamiento;
	public static float config_mejora_jugador_nivel;
	public static int config_improve_tutorial_cost;
	public static int config_max_tickets;
	public static int config_tickets_coins_price;
	public static int config_tickets_recarga;
	public static int config_tickets_time;
	public static int configPlayerRecoveryAmount;
	public static int configPlayerRecoveryTime;
	public static float configPlayerRecoveryCost;
	public static int config_banco_porcentaje_comision;
	public static boolean config_reputacion_activo;
	public static boolean configLicensedImages;
	public static Cdn cdn;
	public static int configMacroEventsMinLevel;
	public static int config_min_level_rate_app;
	public static int config_id_store;
	public static int config_offseason_activo;
	public static int config_prioridad_limite;
	public static int config_prioridad_sin_preguntar;
	public static String device_token;
	/**
	 * An empty or null ticket makes isTicketAvailable return false.
	 */
	public static String ticket = "";

	/**
	 * Asks StorageUtils for the cache directory, creates it if needed, and stores its path plus a
	 * trailing slash, e.g. a directory at /x/cache gives /x/cache/. The mkdir result is not
	 * checked.
	 */
	public static File setCacheDir(Context context){
		File cacheDir = StorageUtils.getCacheDirectory(context);
		cacheDir.mkdir();
		ruta_images_cache = cacheDir.getAbsolutePath()+"/";
		return cacheDir;
	}

	/**
	 * Must run after img_prefix and img_subprefix hold their values, because the Cdn built near
	 * the end reads them as they stand. A null object leaves every field unchanged.
	 */
	public static void add(JSONObject object){

		if(object == null)
			return;

		// optString gives "" for a missing key, so an absent flag reads as false; only the text
		// "1" turns it on.
		Config.config_android_inappbilling = object.optString("config_android_inappbilling").equals("1")?true:false;
		Config.config_amazon_inappbilling = object.optString("config_amazon_pagos_abierto").equals("1")?true:false;
		Config.config_juego_amazon_abierto = object.optString("config_juego_amazon_abierto").equals("1")?true:false;
		// The API key arrives in encoded form and is stored only after passing through
		// desencriptarChorizo with the static key.
		Config.config_facebook_api_key = Functions.desencriptarChorizo(object.optString("config_facebook_api_key"),config_private_key_chorizo);
		Config.config_facebook_app_link = object.optString("config_facebook_app_link");
		Config.config_google_public_publisher_key = Functions.desencriptarChorizo(object.optString("config_google_public_publisher_key"),config_private_key_chorizo);
		Config.config_appsflyer_key = Functions.desencriptarChorizo(object.optString("config_appsflyer_key"),config_private_key_chorizo);
		// optInt returns 0 for a missing key, so this flag is true only when the payload sends 1.
		Config.config_appflyer_abierto = object.optInt("config_appsflyer_abierto") == 1;
		// Uses has() so that a missing key leaves the id null rather than running the conversion
		// on an empty string.
		Config.config_apptient_id = object.has("config_apptient_id") ? Functions.desencriptarChorizo(object.optString("config_apptient_id"), config_private_key_chorizo):null;
		Config.config_zendesk_url =  object.optString("config_zendesk_url");
		Config.config_zendesk_team = object.optString("config_zendesk_team");
		Config.config_php_base_url = object.optString("config_php_base_url");
		Config.config_cdn_base_url = object.optString("config_cdn_base_url");
		Config.config_url_ftbaccount = object.optString("config_url_ftbaccount");
		Config.config_url_ftb_foro = object.optString("config_url_ftb_foro");
		Config.config_id_servidor = object.optString("config_id_servidor");
		Config.config_rss_feed_url = object.optString("rss_url");
		Config.config_idioma_por_defecto = object.optString("config_idioma_por_defecto");
		Config.config_min_nivel_socios = object.optInt("config_min_nivel_socios");
		Config.config_min_nivel_instalaciones = object.optInt("config_min_nivel_socios");
		Config.config_min_nivel_ligas = object.optInt("config_min_nivel_ligas");
		Config.config_min_nivel_mejorar_empleado = object.optInt("config_min_nivel_mejorar_empleado");
		Config.config_min_nivel_mejora_jugador = object.optInt("config_min_nivel_mejora_jugador");
		Config.config_min_nivel_subastas = object.optInt("config_min_nivel_subastas");
		Config.config_min_nivel_torneos = object.optInt("config_min_nivel_torneos");
		Config.config_min_nivel_trabajos = object.optInt("config_min_nivel_trabajos");
		Config.configMaxPlayersOffensiveRoster = object.optInt("config_max_jugadores_ofensivos");
		Config.configMaxPlayersDefensiveRoster = object.optInt("config_max_jugadores_defensivos");
		Config.config_version_obsoleta = object.optInt("config_version_obsoleta");
		Config.config_misiones_nivel_min = object.optInt("config_misiones_nivel_min");
		Config.config_summer_duracion_jornada = object.optInt("config_summer_duracion_jornada");
		Config.config_summer_duracion_jornada_playoff = object.optInt("config_summer_duracion_jornada_playoff");
		Config.config_summer_recargar_home = object.optInt("config_summer_recargar_home")==1;
		Config.config_summer_recuadro_lider = object.optInt("config_summer_recuadro_lider")==1;
		Config.config_summer_campeon_liga = object.optInt("config_summer_campeon_liga");
		Config.config_coste_summer_energia = object.optInt("coste_energia_summer");
		Config.config_regular_season_url = object.optString("regular_season_url");
		Config.config_regular_season_min_nivel = object.optInt("config_regular_season_min_nivel");
		// Both energy values fall back to 1 when absent instead of 0.
		Config.config_energia_recarga = object.optInt("config_energia_recarga",1);
		Config.config_energia_time = object.optInt("config_energia_time",1);
		Config.config_coste_puja_subastas = object.optInt("config_coste_puja_subastas");
		Config.config_coste_reto_energia = object.optInt("config_reto_coste_energia");
		Config.config_torneos_coste_partido = object.optInt("config_torneos_coste_partido");
		Config.config_oferta_principiante = object.optInt("config_oferta_principiante");
		Config.config_horas_principiante = object.optInt("config_horas_principiante");
		Config.config_mostrar_log = object.optString("config_mostrar_log").equals("1")?true:false;
		// The string is converted with ConvertUtils.safeFloat; optString returns "" when the key
		// is missing.
		Config.config_velocidad_entrenamiento = object.optString("config_velocidad_entrenamiento")!=null?ConvertUtils.safeFloat(object.optString("config_velocidad_entrenamiento")):0;
		Config.config_banco_porcentaje_comision = object.optInt("config_banco_porcentaje_comision");
		Config.config_free_shields_ftb_account = object.optInt("config_free_shields_ftb_account",1);
		
		// Wall-clock milliseconds at the moment this payload was read, stored next to
		// sprints_remaining_time from the same payload so both describe the same instant.
		Config.last_inicio_read = System.currentTimeMillis();
		Config.sprints_remaining_time = object.optLong("sprints_remaining_time");
		
		Config.config_reputacion_activo = object.optInt("config_reputacion_activo")==1;

		Config.config_link_nueva_version = object.optString("config_link_nueva_version","");
		// Android's org.json turns a JSON null into the text "null" through optString, so that
		// text is also reduced to an empty link here.
		if(Config.config_link_nueva_version.equals("null")) Config.config_link_nueva_version = "";

		Config.config_gms_leaderboard_experiencia_id = Functions.desencriptarChorizo(object.optString("config_leaderboard_experience_id"),config_private_key_chorizo);
		Config.config_gms_leaderboard_teamvalue_id = Functions.desencriptarChorizo(object.optString("config_leaderboard_teamvalue_id"),config_private_key_chorizo);

		// Leaderboards count as enabled when at least one id is non-empty, e.g. an empty
		// experience id and a non-empty team value id give true; only both null or empty give
		// false.
		Config.config_gms_leaderboards_enabled = !(	(Config.config_gms_leaderboard_experiencia_id == null || Config.config_gms_leaderboard_experiencia_id.isEmpty())
													&&
													(Config.config_gms_leaderboard_teamvalue_id == null || Config.config_gms_leaderboard_teamvalue_id.isEmpty()) );

		// Cleared first so keys dropped by the server do not linger from an earlier call.
		config_gms_logros_map.clear();
		JSONObject map_gms_logros = object.optJSONObject("config_gms_logros");
		if(map_gms_logros != null){
			// names() supplies the keys of the achievement object; each key is copied with its
			// value as text.
			JSONArray keys = map_gms_logros.names();
			for(int i = 0 ; i < keys.length() ; i++){
				String key = keys.optString(i),
						value = map_gms_logros.optString(key);

				config_gms_logros_map.put(key,value);
			}
		}

		// Skipped when the key is absent, so the two efficiency fields keep whatever an earlier
		// call set.
		if (object.has("config_efficiency")) {
			// Captures the generic type so Gson uses the adapter below for every SparseArray of
			// PlayerMatchesUpdatePoints inside the entity.
			Type eachPlayerMatchUpdatePointsType = new TypeToken<SparseArray<PlayerMatchesUpdatePoints>>() {}.getType();

			// Builds the SparseArray from a JSON object whose keys are integer ids, as a
			// SerializableSparseArray so that the Serializable EfficiencyEntity can be serialized
			Gson gson = new GsonBuilder().registerTypeAdapter(eachPlayerMatchUpdatePointsType, (JsonDeserializer<SparseArray<PlayerMatchesUpdatePoints>>) (element, type, context) ->{
				// Each JSON key is parsed as an int id, e.g. {"3": {...}} becomes array.put(3,
				// ...); a key that is not an integer makes Integer.parseInt throw.
				SparseArray<PlayerMatchesUpdatePoints> array = new SerializableSparseArray<>();

				Set<String> iterator = element.getAsJsonObject().keySet();
				for (String key : iterator) {
					array.put(Integer.parseInt(key), new Gson().fromJson(element.getAsJsonObject().get(key).toString(), PlayerMatchesUpdatePoints.class));
				}

				return array;
			}).create();

			// The same JSON text is parsed twice, once into each model class, with the same
			// adapter-enabled Gson.
			config_efficiency = gson.fromJson(object.optString("config_efficiency"), EfficiencyEntity.class);
			config_efficiency_old = gson.fromJson(object.optString("config_efficiency"), Rendimiento.Efficiency.class);
		}

		// Countries are rebuilt in payload order; a repeated abbreviation keeps the later entry.
		// The loop calls length() on config_paises, so the payload is expected to carry that
		// array.
		paises.clear();
		for(int i = 0 ; i < object.optJSONArray("config_paises").length() ; i++){
			JSONObject o = object.optJSONArray("config_paises").optJSONObject(i);
			Pais p = new Pais();
			p.abreviatura = o.optString("abreviatura");
			p.nombre = o.optString("nombre");
			paises.put(p.abreviatura, p);
		}

		JSONObject ob_eq = object.optJSONObject("config_todos_equipos");
		if(ob_eq!=null){
			JSONArray o_a = ob_eq.names();
			for(int i = 0 ; i < o_a.length() ; i++){
				// Team ids come as object keys, so each is converted with ConvertUtils.safeInt and
				// the nested object under the same key builds the Equipo.
				int id = ConvertUtils.safeInt(o_a.optString(i));
				Equipo eq = new Equipo(ob_eq.optJSONObject(o_a.optString(i)));
				equipos.put(id,eq);
			}
		}

		// Each language entry is a one-key object, e.g. {"es": "Español"} gives locale "es" and
		// nombre "Español". Only the first name of each object is read.
		idiomas.clear();
		JSONArray ids = object.optJSONArray("idiomas");
		for(int i = 0 ; i < ids.length() ; i++) {
			JSONObject o = ids.optJSONObject(i);
			String locale = o.names().optString(0), nombre = o.optString(locale);
			Idioma idioma = new Idioma();
			idioma.locale = locale;
			idioma.nombre = nombre;
			idiomas.put(locale, idioma);
		}
		
		products_pagos = object.optJSONArray("products_pagos");
		Config.config_moneda_mejora_jugador=object.optInt("config_moneda_mejora_jugador", 0);
		Config.config_coste_mejora_jugador=object.optInt("config_coste_mejora_jugador", 0);
		Config.config_mejora_base_tiempos=(float)object.optDouble("config_mejora_base_tiempos", 0);
		// Falls back to ShirtPriorities.USER_PRIORITY when the server sends no shirtpriority.
		Config.config_shirtpriority = object.optInt("shirtpriority", ShirtPriorities.USER_PRIORITY);
		Config.config_dias_votar_app = object.optInt("config_dias_votar_app", 7);
		Config.config_link_facebook = object.optString("config_link_facebook", "");
		Config.config_link_twitter = object.optString("config_link_twitter", "");
		Config.config_facebook_link_app = object.optString("config_facebook_link_app", "");
		Config.config_twitter_link_app = object.optString("config_twitter_link_app", "");
		config_metrics_types = object.optJSONObject("config_metrics_types");
		// Gson maps the whole configuration object onto PlanetsManager, filling whichever fields
		// match its property names.
		planetsManager = new Gson().fromJson(Data.getInstance(object).toJSONObject().toString(), PlanetsManager.class);
		Config.config_planets_min_division = object.optInt("config_planets_min_division", 5);
		// Builds a MetricsConfig from config_metrics_types and hands it to the Metrics singleton,
		// so each add call reconfigures metrics.
		MetricsConfig metricsConfig = new MetricsConfig(Data.getInstance(object).getJSONObject("config_metrics_types").toJSONObject());
		Metrics.getInstance().loadConfiguration(metricsConfig);
		configImproveFootballer = new Gson().fromJson(Data.getInstance(object).getJSONArray("config_player_level_up_countdown").toJSONArray().toString(), ConfigImproveFootballer.class);
		// A missing or empty level-up countdown array is replaced by a ConfigImproveFootballer
		// filled by fillDefaultValues, so later code gets a non-empty table.
		if(Config.configImproveFootballer == null || Config.configImproveFootballer.size() == 0) {
			Config.configImproveFootballer = new ConfigImproveFootballer();
			Config.configImproveFootballer.fillDefaultValues();
		}
		
		Config.config_min_days_alert = Data.getInstance(object).getInt("config_min_days_alert").toInt();
		Config.config_min_days_warning = Data.getInstance(object).getInt("config_min_days_warning").toInt();
		Config.config_max_contract = Data.getInstance(object).getInt("config_max_contract").toInt();
		Config.config_min_planet_renewals = Data.getInstance(object).getInt("config_min_planet_renewals").toInt();
		Config.config_days_notification = Data.getInstance(object).getInt("config_days_notification").toInt();
		Config.config_days_month_notification = Data.getInstance(object).getInt("config_days_month_notification").toInt();
		Config.config_low_energy_button = Data.getInstance(object).getInt("config_low_energy_button").toInt();
		Config.config_not_enough_energy_button = Data.getInstance(object).getInt("config_not_enough_energy_button").toInt();
		Config.config_low_energy_show_popup = Data.getInstance(object).getInt("config_low_energy_show_popup").toInt();


		// The TypeToken keeps the element type so Gson builds SubscriptionEntity objects rather
		// than generic maps.
		Type suscripcionesType = new TypeToken<List<SubscriptionEntity>>(){}.getType();
		subscriptionEntities = new Gson().fromJson(Data.getInstance(object).getJSONArray("suscripciones").toJSONArray().toString(), suscripcionesType);

		Config.config_max_levels_per_category = Data.getInstance(object).getInt("config_max_levels_per_category").toInt();
		Config.config_captain_levelup_price = Data.getInstance(object).getInt("config_captain_levelup_price").toInt();
		Config.config_captain_levelup_divisor = Data.getInstance(object).getInt("config_captain_levelup_divisor").toInt();
		// Passes 0.01 as the second argument to getDouble, then narrows the double to float.
		Config.config_mejora_jugador_nivel = (float)Data.getInstance(object).getDouble("config_mejora_jugador_nivel", 0.01).toDouble();
		Config.config_improve_tutorial_cost = object.optInt("config_improve_tutorial_cost", 0);
		Config.config_max_tickets = object.optInt("config_max_tickets", 0);
		Config.config_tickets_recarga = object.optInt("config_tickets_recarga", 0);
		Config.config_tickets_coins_price = object.optInt("config_tickets_coins_price", 0);
		// Read from the key config_tickets_coins_time, with 5 when that key is absent.
		Config.config_tickets_time = object.optInt("config_tickets_coins_time", 5);

		Config.configPlayerRecoveryAmount = object.optInt("config_events_player_recovery_amount");
		Config.configPlayerRecoveryTime = object.optInt("config_events_player_recovery_time", 1);
		// optDouble without a fallback yields NaN for a missing key, and the cast keeps it as a
		// float NaN.
		Config.configPlayerRecoveryCost = (float)object.optDouble("config_events_player_recovery_cost");

		// The cover background and logo names are gathered first so they can be attached to the
		// new Cdn right after it is created.
		String background = Data.getInstance(object).getString("config_cover_background_name").toString();
		String logo = Data.getInstance(object).getString("config_cover_logo_name").toString();
		CoverImageName coverImageName = new CoverImageName(background, logo);

		// Uses the base URL from this payload together with the current static prefixes; a new Cdn
		// replaces the previous one on each call.
		Config.cdn = new Cdn(object.optString("config_cdn_base_url"), img_prefix, img_subprefix);
		cdn.setCoverImageName(coverImageName);
		Config.configMacroEventsMinLevel = Data.getInstance(object).getInt("config_macroevents_min_level").toInt();
		Config.config_min_level_rate_app = Data.getInstance(object).getInt("config_min_level_rate_app").toInt();
		// Stored as a boolean that is true only when the payload value is 1.
		Config.configLicensedImages = Data.getInstance(object).getInt("config_licensed_images").toInt() == 1;
	}

	/**
	 * True only for a non-null ticket with at least one character; the initial empty value gives
	 * false.
	 */
	public static boolean isTicketAvailable(){

		return Config.ticket != null && Config.ticket.length() != 0;
	}
}

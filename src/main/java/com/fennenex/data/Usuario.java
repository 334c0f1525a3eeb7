/*
 * Holds the signed-in manager's profile as one process-wide singleton. The raw server JSON sits in
 * a static object, and most getters read it directly through the Data wrapper. Each non-empty
 * updateUsuario call snapshots the outgoing balances and powers, swaps in the new JSON, and
 * derives button flags, roster, connected accounts and a sorted in-app notification list. It then
 * schedules local reminders through EventBus and AlarmController, submits Play Games scores, tags
 * Crashlytics and Tapjoy, and notifies Observable observers. Energy and countdowns are
 * extrapolated from the moment the JSON was last stored.
 */
package com.fennenex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;

import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.OnUserUpdate;
import com.fennenex.busevents.UpdateButtons;
import com.fennenex.busevents.UpdateInitHeaderTimer;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.busevents.usernotifications.OnUserLowEnergy;
import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.controllers.DailyTaskController;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.draft.model.DraftButtonData;
import com.fennenex.core.draft.model.DraftButtonDataGson;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonDataGson;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.data.notification.NotificationBase;
import com.fennenex.data.notification.NotificationDailyTask;
import com.fennenex.data.notification.NotificationMessage;
import com.fennenex.data.notification.NotificationMision;
import com.fennenex.data.notification.NotificationOffer;
import com.fennenex.data.notification.NotificationPlayerUpgrading;
import com.fennenex.data.notification.NotificationPromotion;
import com.fennenex.data.notification.NotificationRewardedVideoDailyTasksRaw;
import com.fennenex.data.notification.NotificationSupport;
import com.fennenex.data.user.PlanetLevelUp;
import com.fennenex.facebook.FacebookEvents;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.Functions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tapjoy.Tapjoy;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Extends Observable so registered observers hear about each accepted update through
 * triggerObservers. EventBus events such as OnUserUpdate and UpdateButtons are posted alongside
 * for listeners that use the bus instead.
 */
public class Usuario extends Observable{
	private static final String LOG_TAG = "Usuario";
	private static Usuario instancia;
	/**
	 * The old* fields, from oldEscudos to oldEnergia, are captured from the outgoing JSON at the
	 * start of updateUsuario, so callers can compare values before and after an update. The
	 * setOld* methods re-baseline them to the current values.
	 */
	private int oldEscudos = 0;
	private long oldPresupuesto = 0;
	private double oldTeamValue = 0;
	private double oldPowerLineUp = 0;
	private int oldEnergia = 0;
	private String color_primario;
	private String color_primario_contraste;
	private String color_secundario;
	private String color_secundario_contraste;
	private int num_solicitudes_socios	= 0;
	private int num_solicitudes_amigos	= 0;
	private int num_solicitudes_trabajos	= 0;
	private int maxPlayersOffensiveRoster = 0;
	private int maxPlayersDefensiveRoster = 0;
	private String reputacion;
	private int experiencia;
	private int experienciaPrevia;
	private Plantilla plantilla;
	private String camiseta_personalizada = "";
	private long time_promocion = 0;
	private long time_remaining_summer_league = 0;
	private int num_market_sell_player_finished;
	private int num_market_buy_player_finished;
	/**
	 * Static, so every Usuario instance reads and replaces the same JSON, including the fresh one
	 * Delete creates. The constructor resets it to an empty object, which clears the profile for
	 * all holders.
	 */
	private static JSONObject usuario = new JSONObject();
	/**
	 * Wall-clock milliseconds of the last accepted update. getEnergia, getCountdownMegapremio and
	 * getTime_promocion subtract the seconds elapsed since then to extrapolate their values.
	 */
	private static long last_data_read = 0;
	/**
	 * Set only when an update carries a non-empty botones object; getTime_remaining_summer_league
	 * counts down from this timestamp rather than from last_data_read.
	 */
	private static long last_inicio_read = 0;
	/**
	 * Thresholds compared in checkResoucesEvents. An out-of-resource event fires only when a value
	 * moves from at or above its threshold to below it, not on every update that stays below.
	 */
	public static final int umbral_sinEnergia = 10;
	public static final int umbral_sinCash = 500000;
	public static final int umbral_sinCoins = 30;
	private boolean facebook_connect = false;
	private boolean ftb_connect = false;
	private boolean mail_connect = false;
	private boolean mail_validado = false;
	private boolean ftb_validado = false;
	private boolean locker_active = false;
	private boolean torneos_activos = false;
	private boolean sprints_activo = false;
	private boolean road_open = false;
	private boolean summer_league_activas = false;
	private boolean draftActive = false;
	private boolean isTopPlayers = false;
	private boolean mercado_activo = false;
	private boolean auctions_enable = false;
	private boolean buynow_enable = false;
	private boolean socios_activo = false;
	private boolean trabajos_activos = false;
	private boolean daily_contest_activo = false;
	private boolean mejorar_empleado_finanzas_activo = false;
	private boolean mejorar_empleado_equipo_activo = false;
	private boolean mejorar_jugador_activo = false;
	/**
	 * Starts with a null source and is rebuilt from the connect object on every accepted update.
	 */
	private UserAccounts accounts = new UserAccounts(null);
	private int time_to_enter1 = 0;
	private int time_to_enter2 = 0;
	private int time_to_enter3 = 0;
	private String datosHome = "";
	private boolean forzar_escritorio;
	/**
	 * Replaced with a freshly built, sorted list on each update. The message helpers below mutate
	 * NotificationMessage items in place, or remove one.
	 */
	private ArrayList<NotificationBase> notificaciones;
	private int summerVersion;
	private List<SubscriptionEntity> mySubscriptionEntities;
	private DraftButtonData draftButtonData;
	/**
	 * Changed only through setHasBeenInLowEnergy. While it stays false, every update with energy
	 * under the popup threshold posts OnUserLowEnergy again.
	 */
	private boolean hasBeenInLowEnergy;
	private String vintageLogo;
	private boolean isRankingButtonEnabled;
	private boolean isContractsButtonEnabled;
	private int availableRenewals;
	private int availableNegotiations;
	private double oldPowerAttack;
	private double oldPowerDefense;
	private boolean isDefensiveUnlocked;
	private FranchiseBattleButtonData franchiseBattleButtonData;
	
	/**
	 * Resets the shared static JSON and both read timestamps, so a new instance starts with empty
	 * data and zero elapsed-time baselines.
	 */
	private Usuario(){
		usuario = new JSONObject();
		last_data_read = 0;
		last_inicio_read = 0;
	}
	
	/**
	 * Lazily creates the single instance on first use; later calls return the same object until
	 * Delete replaces it.
	 */
	public static Usuario getInstance(){
		if(instancia==null)
			instancia = new Usuario();
		return instancia;
	}
	
	/**
	 * Replaces the singleton with a fresh instance, and through the constructor also wipes the
	 * static JSON that any held reference would still read.
	 */
	public static void Delete(){
		instancia = new Usuario();
	}

	public String getDatosHome() {
		return datosHome;
	}

	public void setDatosHome(String datosHome) {
		this.datosHome = datosHome;
	}

	public UserAccounts getAccounts() {
		return accounts;
	}
	
	public boolean isForzarHome(){
		return forzar_escritorio; 
	}
	
	public void setForzarHome(boolean forzado){
		forzar_escritorio = forzado; 
	}
	
	public void updateUsuario(JSONObject data){
		updateUsuario(data, null);
	}
	
	/**
	 * Null or empty data is ignored entirely, so no field, event or observer changes. The context
	 * is optional: without it, resource-crossing events and the roster-size achievement check are
	 * skipped.
	 */
	public void updateUsuario(JSONObject data, Context context){
		if(data!=null && data.length()!=0){
			
			// Must run before usuario is replaced, because checkResoucesEvents compares the
			// incoming values with getters that still read the outgoing JSON.
			if (context != null) {
				checkResoucesEvents(data, context);
			}
			
			// These snapshots read the old JSON and must stay ahead of the swap below; once
			// usuario = data runs, the same getters return the new values. oldTeamValue is taken
			// from power_attack, the same key getTeamValue reads.
			this.oldPresupuesto = Data.getInstance(usuario).getLong("presupuesto").toLong();
			this.oldEscudos = Data.getInstance(usuario).getInt("escudos").toInt();
			this.oldTeamValue = Data.getInstance(usuario).getDouble("power_attack").toDouble();
			this.oldPowerLineUp = getPowerLineUp();
			this.oldPowerAttack = getPowerAttack();
			this.oldPowerDefense = getPowerDefense();
			this.oldEnergia = Data.getInstance(usuario).getInt("energia").toInt();
			
			usuario = data;
			
			setMaxPlayersOffensiveRoster(Data.getInstance(usuario).getInt("max_jugadores_ofensiva").toInt());
			setMaxPlayersDefensiveRoster(Data.getInstance(usuario).getInt("max_jugadores_defensiva").toInt());
			accounts = new UserAccounts(usuario.optJSONObject("connect"));
			JSONObject personalizacion = Data.getInstance(usuario).getJSONObject("personalizacion").toJSONObject();
			camiseta_personalizada = personalizacion.optString("imagen_juego", "");
			vintageLogo = personalizacion.optString("logo", "");
			color_primario = personalizacion.optString("color_primario", "");
			color_primario_contraste = personalizacion.optString("color_primario_contraste", "");
			color_secundario = personalizacion.optString("color_secundario", "");
			color_secundario_contraste = personalizacion.optString("color_secundario_contraste", "");
			// The fallback is the literal string "false" rather than an empty string, so callers
			// see that text when reputacion is absent.
			reputacion = Data.getInstance(usuario).getString("reputacion", "false").toString();
			// The defensive lineup counts as unlocked only for an exact value of 1.
			isDefensiveUnlocked = Data.getInstance(usuario).getInt("defensive_lineup").toInt() == 1;
			
			// The whole button block is skipped when botones is empty. In that case every flag
			// below keeps its value from the previous update, and last_inicio_read is not
			// refreshed.
			if(Data.getInstance(usuario).getJSONObject("botones").toJSONObject().length()>0){
				last_inicio_read = System.currentTimeMillis();
				// Each lookup defaults to -1, so a missing key yields false rather than keeping
				// the old flag.
				torneos_activos = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("inicio").getInt("jugar_torneo", -1).toInt()==1;
				summer_league_activas = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("inicio").getInt("summer_season", -1).toInt()==1;
				draftActive = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("inicio").getInt("draft", -1).toInt() == 1;
				sprints_activo = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("inicio").getInt("sprints", -1).toInt()==1;
				daily_contest_activo = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("inicio").getInt("daily_contest", -1).toInt()==1;
				// Road and ranking are open on any positive value, not only 1; for example, a road
				// remaining time of 3600 sets road_open, and 0 or a missing key clears it.
				road_open = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("inicio").getInt("road_ring_remaining_time", -1).toInt()>0;
				isRankingButtonEnabled = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("inicio").getInt("ranking", -1).toInt()>0;
				mejorar_empleado_finanzas_activo = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("finanzas").getInt("mejorar_empleado", -1).toInt()==1;
				socios_activo = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("finanzas").getInt("socios", -1).toInt()==1;
				isTopPlayers = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("fichajes").getInt("top_players", -1).toInt()==1;
				mercado_activo = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("fichajes").getInt("market_players", -1).toInt()==1;
				auctions_enable	= Data.getInstance(usuario).getJSONObject("botones").getJSONObject("fichajes").getInt("subastas", -1).toInt()==1;
				buynow_enable	= Data.getInstance(usuario).getJSONObject("botones").getJSONObject("fichajes").getInt("compra_directa", -1).toInt()==1;
				isContractsButtonEnabled = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("fichajes").getInt("renovaciones", -1).toInt()==1;
				// A value of -1 means the key was missing. The stored count then keeps its
				// previous value instead of being zeroed, which the flags above do not do.
				int tmpAvailableRenewals = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("fichajes").getInt("available_renewal", -1).toInt();
				if(tmpAvailableRenewals >= 0){
					this.setAvailableRenewals(tmpAvailableRenewals);
				}
				int tmpAvailableNegotiations = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("fichajes").getInt("available_negotiation", -1).toInt();
				if(tmpAvailableNegotiations >= 0){
					this.setAvailableNegotiations(tmpAvailableNegotiations);
				}
				trabajos_activos = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("finanzas").getInt("trabajos", -1).toInt()==1;
				mejorar_jugador_activo = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("equipo").getInt("mejorar_jugador", -1).toInt()==1;
				locker_active = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("equipo").getInt("vestuario", -1).toInt()==1;
				setMejorar_empleado_equipo_activo(Data.getInstance(usuario).getJSONObject("botones").getJSONObject("equipo").getInt("mejorar_jugador", -1).toInt()==1);
				// Stored as seconds remaining at the time of this read; the getter subtracts
				// seconds elapsed since last_inicio_read.
				setTime_remaining_summer_league(Data.getInstance(usuario).getJSONObject("botones").getJSONObject("inicio").getInt("summer_season_remaining_time", 0).toInt());

				// summer_season_status and draft_status are mapped with Gson from the string form
				// of their JSON objects into the franchise battle and draft button models.
				final FranchiseBattleButtonDataGson franchiseBattleButtonDataGson = new FranchiseBattleButtonDataGson(new Gson());
				franchiseBattleButtonData = franchiseBattleButtonDataGson.getGson().fromJson(
					Data.getInstance(usuario).getJSONObject("botones").getJSONObject("inicio").getJSONObject("summer_season_status").toJSONObject().toString(),
					FranchiseBattleButtonData.class
				);

				final DraftButtonDataGson draftButtonDataGson = new DraftButtonDataGson(new Gson());
				draftButtonData = draftButtonDataGson.getGson().fromJson(
						Data.getInstance(usuario).getJSONObject("botones").getJSONObject("inicio").getJSONObject("draft_status").toJSONObject().toString(),
						DraftButtonData.class
				);

				// Posted only when the button block was read, so listeners refresh feature buttons
				// after the flags above are set.
				EventBus.getDefault().post(new UpdateButtons());
			}
			num_solicitudes_socios = usuario.optInt("socios_pendientes", 0);
			num_solicitudes_amigos = usuario.optInt("num_ayudas_facebook_no_recogidas", 0);
			// Unlike the two lines above, this call has no explicit default; org.json's optInt
			// returns 0 for a missing key.
			num_solicitudes_trabajos = usuario.optInt("num_jobs_to_collect");
			// Captured before experiencia is overwritten, so updateExperienceLeaderboard can tell
			// whether experience changed in this update.
			experienciaPrevia = getExperiencia();
			experiencia = Data.getInstance(usuario).getInt("experiencia").toInt();
			time_to_enter1 = usuario.optInt("time_to_enter1");
			time_to_enter2 = usuario.optInt("time_to_enter2");
			time_to_enter3 = usuario.optInt("time_to_enter3");
			// Reschedules the three inactivity reminders with the time_to_enter offsets just read.
			this.SetAlarmasTiempoSinEntrar();
			
			num_market_sell_player_finished = usuario.optInt("num_market_sell_player_finished");
			num_market_buy_player_finished = usuario.optInt("num_market_buy_player_finished");
			
			// Connect slot "1" carries the email, slot "2" the Facebook id and slot "3" the FTB
			// id. The Facebook and FTB links count only when their id is neither empty nor "0".
			setMail_connect(!Data.getInstance(usuario).getJSONObject("connect").getJSONObject("1").getString("email", "").toString().equals(""));
			setMail_validado(Data.getInstance(usuario).getJSONObject("connect").getJSONObject("1").getInt("validado", 0).toInt()==1);
			setFacebook_connect(!Data.getInstance(usuario).getJSONObject("connect").getJSONObject("2").getString("id_fb", "").toString().equals("") && !Data.getInstance(usuario).getJSONObject("connect").getJSONObject("2").getString("id_fb", "").toString().equals("0"));
			setFtb_connect(!Data.getInstance(usuario).getJSONObject("connect").getJSONObject("3").getString("id_ftb").toString().equals("") && !Data.getInstance(usuario).getJSONObject("connect").getJSONObject("3").getString("id_ftb").toString().equals("0"));
			setFtb_validado(Data.getInstance(usuario).getJSONObject("connect").getJSONObject("3").getInt("validado").toInt()!=0);
			// Sticky: once true, either from the server or from setForzarHome, it stays true
			// across updates until setForzarHome(false) clears it.
			forzar_escritorio = Data.getInstance(usuario).getInt("forzar_usuario",0).toInt() == 1 || forzar_escritorio ? true: false;
			// Set before setNotifs, so getEnergia sees almost no elapsed time there and the energy
			// notification is based on the stored energia value.
			last_data_read = System.currentTimeMillis();
			
			// Roster size is checked for achievements before sorting; sorting does not change the
			// size.
			plantilla = new Plantilla(usuario.optJSONArray("plantilla"));
			checkPlantillaChanged(plantilla.size(), context);
			Collections.sort(plantilla, new Jugador.ComparadorIdPosCampo());
			
			// Schedules energy, franchise battle ticket and contract renewal reminders from the
			// data just loaded.
			setNotifs();
			
			// Notificaciones push
			// Built aside and set when sorted: interactors update the user on their own thread,
			// while Home's notification list reads this list on the main thread.
			ArrayList<NotificationBase> notifs = new ArrayList<>();
			
			// Each element's tipo picks the notification class. Mission (3) and daily task (8)
			// entries also feed their controllers before being wrapped.
			for (int i=0; i < Data.getInstance(usuario).getJSONArray("notificaciones").toJSONArray().length(); i++) {
				switch (Data.getInstance(usuario).getJSONArray("notificaciones").getJSONObject(i).getInt("tipo").toInt()) {
					case 1:
						NotificationMessage notificationMessage = new NotificationMessage(Data.getInstance(usuario).getJSONArray("notificaciones").getJSONObject(i).toJSONObject());
						notifs.add(notificationMessage);
						break;
					case 2:
						NotificationPlayerUpgrading notificationPlayerUpgrading = new NotificationPlayerUpgrading(Data.getInstance(usuario).getJSONArray("notificaciones").getJSONObject(i).toJSONObject());
						notifs.add(notificationPlayerUpgrading);
						break;
					case 3:
						// The mission controller is loaded from the datos object before the
						// notification wrapper is built, so both reflect the same payload.
						MissionController.getInstance().loadMisiones(Data.getInstance(usuario).getJSONArray("notificaciones").getJSONObject(i).getJSONObject("datos").toJSONObject());
						NotificationMision notificationMision = new NotificationMision(Data.getInstance(usuario).getJSONArray("notificaciones").getJSONObject(i).toJSONObject());
						notifs.add(notificationMision);
						break;
					case 4:
						NotificationSupport notificationSupport = new NotificationSupport(Data.getInstance(usuario).getJSONArray("notificaciones").getJSONObject(i).toJSONObject());
						notifs.add(notificationSupport);
						break;
					case 5:
						NotificationOffer notificationOffer = new NotificationOffer(Data.getInstance(usuario).getJSONArray("notificaciones").getJSONObject(i).toJSONObject());
						notifs.add(notificationOffer);
						break;
					case 6:
						NotificationPromotion notificationPromotion = new NotificationPromotion(Data.getInstance(usuario).getJSONArray("notificaciones").getJSONObject(i).toJSONObject());
						notifs.add(notificationPromotion);
						break;
					case 8:
						JSONObject json = Data.getInstance(usuario).getJSONArray("notificaciones").getJSONObject(i).getJSONObject("datos").toJSONObject();
						// Daily task data is split into current and completed arrays plus a
						// countdown; each falls back to org.json's opt defaults when absent.
						DailyTaskController.getInstance().loadDailyTasks(
								json.optJSONArray("current"),
								json.optJSONArray("completed"),
								json.optLong("countdown")
						);
						NotificationDailyTask notificationDailyTask = new NotificationDailyTask(Data.getInstance(usuario).getJSONArray("notificaciones").getJSONObject(i).toJSONObject());
						notifs.add(notificationDailyTask);
						break;
					case 10:
						JSONObject jsonRV = Data.getInstance(usuario).getJSONArray("notificaciones").getJSONObject(i).toJSONObject();
						NotificationRewardedVideoDailyTasksRaw notificationRewardedVideoDailyTasks = new NotificationRewardedVideoDailyTasksRaw(jsonRV);
						notifs.add(notificationRewardedVideoDailyTasks);
					// Any tipo not listed, for example 7 or 9, adds nothing to the list.
					default:
						break;
				}
			}
			
			// Display order comes from ComparadorNotificaciones, not from the server's array
			// order.
			Collections.sort(notifs, new NotificationBase.ComparadorNotificaciones());
			setNotificaciones(notifs);
			
			Functions.myLog(LOG_TAG, "------------");
			if(getNotificaciones()!=null) {
				for(NotificationBase notificationBase : getNotificaciones()){
					Functions.myLog(LOG_TAG, "Tipo:"+notificationBase.getTipo()+" id:"+notificationBase.getFecha()+" Prioridad:"+notificationBase.getPrioridad());
				}
			}
			Functions.myLog(LOG_TAG, "------------");
			// Submits the team value score, and the experience score only when experience changed.
			updateLeaderboard();
			// Falls back to the current summerVersion, so a missing key keeps the previous version
			// rather than resetting it.
			summerVersion = Data.getInstance(usuario).getJSONObject("botones").getJSONObject("inicio").getInt("summer_season_version", summerVersion).toInt();
			// Observers are notified before the subscriptions, Crashlytics keys and low-energy
			// check below run, so mySubscriptionEntities still holds the previous list during
			// those callbacks.
			triggerObservers();

			final Gson gson = new Gson();
			final Type itemsType = new TypeToken<List<SubscriptionEntity>>(){}.getType();
			// Subscriptions are parsed with a TypeToken so Gson builds a typed
			// List<SubscriptionEntity> from the suscripciones array.
			mySubscriptionEntities = gson.fromJson(Data.getInstance(usuario).getJSONArray("suscripciones").toJSONArray().toString(), itemsType);

			final FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
			// Crash reports are keyed by config_id_servidor joined to the user id with a colon,
			// for example server 3 and user 1200 give "3:1200".
			final String userId = Config.config_id_servidor + ":" + getUserId();
			firebaseCrashlytics.setCustomKey("userId", userId);
			firebaseCrashlytics.setCustomKey("userName", getNombre());
			firebaseCrashlytics.setCustomKey("userEmail", getEmail());
			EventBus.getDefault().post(new UpdateInitHeaderTimer());
			EventBus.getDefault().post(new OnUserUpdate());
			firebaseCrashlytics.setUserId(userId);

			// These three calls run last, after observers and bus listeners have seen the new
			// data.
			checkForLowEnergy();
			tagTapjoyUser();
			addUserSessionParameterToAttributionManager();
		}
	}

	private void addUserSessionParameterToAttributionManager() {
		AttributionManager.getInstance().addUserSessionParameter();
	}

	/**
	 * Re-evaluated on every update, so the payer tag is added or removed to follow the current
	 * pagador flag.
	 */
	private void tagTapjoyUser() {
		if (isPayer()) {
			Tapjoy.addUserTag("payer");
		} else {
			Tapjoy.removeUserTag("payer");
		}
	}

	/**
	 * Returns early when extrapolated energy is at or above config_low_energy_show_popup, or once
	 * a caller has marked the low-energy state as seen.
	 */
	private void checkForLowEnergy() {
		if (getEnergia() >= Config.config_low_energy_show_popup || hasBeenInLowEnergy) {
			return;
		}

		EventBus.getDefault().post(new OnUserLowEnergy());
	}

	/**
	 * The double team value is scaled by 100 and truncated, so 12.345 is submitted as 1234,
	 * keeping two decimals as an integer score.
	 */
	private void updateLeaderboard() {
		final int teamValue = (int) (getTeamValue() * 100);
		PlayGames.getInstance().submitLeaderboardScore(teamValue, Config.config_gms_leaderboard_teamvalue_id);
		updateExperienceLeaderboard();

	}

	/**
	 * Compares the value captured before this update with the new one. An unchanged experience
	 * skips the submission, but a decrease would still be submitted.
	 */
	private void updateExperienceLeaderboard() {
		if (experienciaPrevia == getExperiencia()) {
			return;
		}

		PlayGames.getInstance().submitLeaderboardScore(getExperiencia(), Config.config_gms_leaderboard_experiencia_id);
	}

	/**
	 * Runs after last_data_read and the roster are refreshed, since the energy and renewal
	 * calculations read both.
	 */
	private void setNotifs(){
		setEnergyNotifications();
		setFranchiseBattleTicketsNotification();
		setRenewalDaysNotifications();
	}

	private void setEnergyNotifications(){
		Calendar calendar = Calendar.getInstance();
		// Seconds until energy is full: the number of missing units after the one in progress,
		// times the seconds each unit takes, plus the server countdown for the current unit.
		// Example: max 50, energy 45, recarga 1, time 5 gives 4 × 300 + countdown 120 = 1320
		// seconds.
		int segundos = ((getEnergiaMaxima()-getEnergia()-1)*(Config.config_energia_recarga*Config.config_energia_time*60))+Data.getInstance(usuario).getInt("countdown").toInt();
		calendar.add(Calendar.SECOND, segundos);
		Functions.myLog("alarma","3#"+getUserId()+" -> "+segundos);
		// When energy is already full, the result is usually zero or negative and nothing is
		// posted. The tag embeds the user id, so each account's reminder is addressed separately.
		if(segundos>0){
			final String tag = "3#"+getUserId();
			final String title = Lang.get("notif_push", "energia_ok_title");
			final String description = Lang.get("notif_push", "energia_ok");
			EventBus.getDefault().post(new UpdateUserNotifications(tag, calendar, title, description));
		}
	}

	private void setFranchiseBattleTicketsNotification(){
		Calendar calendar = Calendar.getInstance();
		// Same formula as energy, using the ticket maximum and the ticket countdown. Example: max
		// 5, tickets 2, recarga 1, time 60 gives 2 × 3600 + countdown 900 = 8100 seconds.
		int seconds = ((Config.config_max_tickets-getTickets()-1)*(Config.config_tickets_recarga*Config.config_tickets_time*60))+Data.getInstance(usuario).getInt("countdown_tickets").toInt();
		calendar.add(Calendar.SECOND, seconds);
		Functions.myLog("alarma","15#"+getUserId()+" -> "+seconds);
		if(seconds>0){
			final String tag = "15#" + getUserId();
			final String title = Lang.get("notif_push", "tickets_ok_title");
			final String description = Lang.get("notif_push", "tickets_ok");
			EventBus.getDefault().post(new UpdateUserNotifications(tag, calendar, title, description));
		}
	}

	/**
	 * Collects, over renewable players only, the day offsets for week reminders and whether any
	 * contract ends within the monthly window, then hands both to the schedulers.
	 */
	private void setRenewalDaysNotifications(){
		final Plantilla plantilla = getPlantilla();
		final SparseBooleanArray daysPositions = new SparseBooleanArray();
		final Calendar calendarMax = Calendar.getInstance();
		// The target is the first day of next month at the current time of day, used both as the
		// monthly reminder time and as the reference for days left.
		calendarMax.add(Calendar.MONTH, 1);
		calendarMax.set(Calendar.DAY_OF_MONTH, 1);
		boolean monthNotification = false;

		for(Jugador jugador : plantilla){
			if(!jugador.isRenewable()){
				continue;
			}

			// A player with 30 days left and config_days_notification 7 yields offset 23. The
			// sparse array keeps one entry per offset, so players sharing an offset produce a
			// single reminder.
			final int jugadorMaxDaysLeft = jugador.getDaysLeft();
			final int days_left_last_week = jugadorMaxDaysLeft - Config.config_days_notification;
			if(days_left_last_week > 0){
				daysPositions.put(days_left_last_week, true);
			}

			// TimeUnit conversion truncates. If next month starts 11.6 days away, diff counts as
			// 11, so 30 days left becomes 19 days left at that date. The monthly flag is set when
			// that is between 1 and config_days_month_notification.
			final long diff = calendarMax.getTime().getTime()-Calendar.getInstance().getTime().getTime();
			final int currentJugadorMaxDaysLeft = jugadorMaxDaysLeft - (int)TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

			if(currentJugadorMaxDaysLeft > 0 && currentJugadorMaxDaysLeft <= Config.config_days_month_notification){
				monthNotification = true;
			}
		}

		setWeekRenewalNotification(daysPositions);
		setMonthRenewalNotification(monthNotification, calendarMax);
	}

	/**
	 * Always posts a cancel for the "8#userId" tag first. The same event object is then switched
	 * to a schedule and posted again only when some contract qualifies, so a stale monthly
	 * reminder is dropped otherwise.
	 */
	private void setMonthRenewalNotification(boolean monthNotification, Calendar calendarMax) {
		final String tags = String.format("%s#%s", 8, getUserId());
		final UpdateUserNotifications updateUserNotifications = new UpdateUserNotifications(tags, null, null, null);
		updateUserNotifications.setHasToCancel(true);
		EventBus.getDefault().post(updateUserNotifications);

		if (monthNotification) {
			updateUserNotifications.setHasToCancel(false);
			updateUserNotifications.setCalendar(calendarMax);
			updateUserNotifications.setTitle(Lang.get("notif_push", "renewal_25days_title"));
			updateUserNotifications.setDescription(Lang.get("notif_push", "renewal_25days"));
			EventBus.getDefault().post(updateUserNotifications);
		}
	}

	/**
	 * Cancels the tags "7#userId#0" through "7#userId#(config_max_contract - 1)", then schedules
	 * one reminder per collected offset, tagged with that offset and set that many days from now.
	 */
	private void setWeekRenewalNotification(SparseBooleanArray daysPositions) {
		for (int i = 0; i < Config.config_max_contract; i++) {
			final String tag = String.format("%s#%s#%s", 7, getUserId(), i);
			final UpdateUserNotifications updateUserNotifications = new UpdateUserNotifications(tag, null, null, null);
			updateUserNotifications.setHasToCancel(true);
			EventBus.getDefault().post(updateUserNotifications);
		}

		for(int i = 0;i < daysPositions.size(); i++){
			int day = daysPositions.keyAt(i);
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, day);

			final String tag = String.format("%s#%s#%s", 7, getUserId(), day);
			final String title = Lang.get("notif_push", "renewal_7days_title");
			final String description = Lang.get("notif_push", "renewal_7days");
			EventBus.getDefault().post(new UpdateUserNotifications(tag, calendar, title, description));
		}
	}


	/**
	 * Returns the player with the highest getPlayerValue. Ties keep the earlier player because the
	 * comparison is strict, and an empty roster returns null.
	 */
	public  Jugador getPlayerOnFire(){
		Jugador playerOnFire = null;
		for (Jugador jugador : plantilla){
			if(playerOnFire == null || jugador.getPlayerValue() > playerOnFire.getPlayerValue()){
				playerOnFire = jugador;
			}
		}
		return playerOnFire;
	}

	public Plantilla getPlantilla() {		
		return plantilla;
	}	
	
	/**
	 * Looks up the team by the configured franchise id and returns an empty string when it is not
	 * in Config.equipos.
	 */
	public String getNombreEquipo(){
		if(Config.equipos.get(Config.id_franquicia)!=null)
			return Config.equipos.get(Config.id_franquicia).getNombre();
		return "";
	}
	
	public String getNombre(){
		return Data.getInstance(usuario).getString("nombre").toString();
	}
	
	public String getEmail(){
		return Data.getInstance(usuario).getJSONObject("connect").getJSONObject("1").getString("email", "").toString();
	}

	public int getSocios(){
		return Data.getInstance(usuario).getInt("socios").toInt();
	}
	
	public String getCustomShirt(){
		return camiseta_personalizada;
	}
	
	public String getVintage(){
		return vintageLogo;
	}
	
	public String getColorPrimario(){
		return color_primario;
	}

	
	
	public String getColorPrimarioContraste(){
		return color_primario_contraste;
	}

	
	public String getColorSecundario(){
		return color_secundario;
	}

	
	public String getColorSecundarioContraste(){
		return color_secundario_contraste;
	}

	
	public String getReputacion() {
		return reputacion;
	}

	public double getTeamValue() {
		// Reads the same power_attack key as getPowerAttack, but with an explicit default of 0.
		return Data.getInstance(usuario).getDouble("power_attack", 0).toDouble();
	}

	public String getFB_id(){
		return Data.getInstance(usuario).getJSONObject("connect").getJSONObject("2").getString("id_fb").toString();
	}
	
	public int getNivel(){
		return Data.getInstance(usuario).getInt("nivel").toInt();
	}
	
	public int getExperiencia() {
		return experiencia;
	}
	
	public int getExpMinNivel(){
		return Data.getInstance(usuario).getInt("min_nivel").toInt();
	}
	
	public int getExpMaxNivel(){
		return Data.getInstance(usuario).getInt("max_nivel").toInt();
	}
	
	/**
	 * Adds regeneration since the last read, capped at the maximum. Example: stored 40, max 50,
	 * recarga 1, 7.5 minutes elapsed gives 7 whole minutes and returns 47. After 12 minutes the
	 * sum exceeds the cap and 50 is returned.
	 */
	public int getEnergia() {
		int segundos_desde_carga = (int)(((System.currentTimeMillis() - getLastDataRead())/1000));
		int mins_desde_carga = segundos_desde_carga/60;
		int energia_desde_carga = mins_desde_carga * Config.config_energia_recarga;
		
		int energia_cargada = Data.getInstance(usuario).getInt("energia").toInt();
		int energia_maxima = getEnergiaMaxima();
		// Stored energy already above the maximum is returned as-is, neither capped nor increased
		// by regeneration.
		if(energia_cargada > energia_maxima)
			return energia_cargada;
		else if((energia_cargada + energia_desde_carga) <= energia_maxima)
			return energia_cargada + energia_desde_carga;
		return energia_maxima;
	}
	
	public int getEnergiaMaxima(){
		return Data.getInstance(usuario).getInt("energia_maxima").toInt();
	}
	
	public long getPresupuesto() {
		return Data.getInstance(usuario).getLong("presupuesto").toLong();
	}
	
	public int getBanco() {
		return Data.getInstance(usuario).getInt("banco").toInt();
	}
	
	public int getEscudos() {
		return Data.getInstance(usuario).getInt("escudos").toInt();
	}
	
	public int getUserId(){
		return Data.getInstance(usuario).getInt("id").toInt();
	}

	public int getServerId(){
		return Data.getInstance(usuario).getInt("server").toInt();
	}
	
	public String getCodigoSocio() {
		return Data.getInstance(usuario).getString("fan_code").toString();
	}
	
	public long getLastDataRead(){
		return last_data_read;
	}
	
	public long getCountdownMegapremio(){
		// Seconds left from the stored time_megapremio. For 3600 read 100 seconds ago it returns
		// 3500, and the result goes negative once the time has passed.
		return Data.getInstance(usuario).getLong("time_megapremio").toLong()-(((System.currentTimeMillis()-last_data_read)/1000));
	}
	
	public int getNumBotellas(){
		return Data.getInstance(usuario).getInt("manten_ef").toInt();
	}
	
	public String getIdioma(){
		return Data.getInstance(usuario).getString("idioma").toString();
	}
	
	//Notificacion push de mensajes 
	public int getNum_mensajes_no_leidos(){
		// Reads the unread count from the first NotificationMessage in the list and returns 0 when
		// there is none.
		if(notificaciones!=null){
			for(NotificationBase notificationBase : getNotificaciones()) {
				if(notificationBase instanceof NotificationMessage){
					NotificationMessage notificationMessage = (NotificationMessage) notificationBase;
					return notificationMessage.getNum_no_leidos();
				}
			}
		}
		return 0;
	}
	
	/**
	 * Unlike the getter, this writes the count to every NotificationMessage in the list, not only
	 * the first.
	 */
	public void setNum_mensajes_no_leidos(int num_no_leidos){
		if(notificaciones!=null){
			for(NotificationBase notificationBase : getNotificaciones()) {
				if(notificationBase instanceof NotificationMessage){
					NotificationMessage notificationMessage = (NotificationMessage) notificationBase;
					notificationMessage.setNum_no_leidos(num_no_leidos);
				}
			}
		}
	}
	
	public void setNotificacionMensaje(JSONObject mensaje){
		if(notificaciones!=null){
			for(NotificationBase notificationBase : getNotificaciones()) {
				if(notificationBase instanceof NotificationMessage){
					NotificationMessage notificationMessage = (NotificationMessage) notificationBase;
					notificationMessage.setMessage(mensaje);
				}
			}
		}
	}
	
	/**
	 * Removes only the first NotificationMessage found; any later ones stay in the list.
	 */
	public void clearNotificacionMensaje(){
		if(notificaciones!=null){
			NotificationMessage aux = null;
			for(NotificationBase notificationBase : getNotificaciones()) {
				if(notificationBase instanceof NotificationMessage){
					aux = (NotificationMessage) notificationBase;
					break;
				}
			}
			if(aux!=null)
				notificaciones.remove(aux);
		}
	}

	public int getOldEscudos() {
		return oldEscudos;
	}
	public void setOldEscudos(int oldEscudos) {
		this.oldEscudos = oldEscudos;
	}
	/**
	 * The no-argument setOld* overloads re-baseline from the live JSON, so a later comparison
	 * against the current value shows no difference until the next update.
	 */
	public void setOldEscudos() {
		this.oldEscudos = getEscudos();
	}
	public long getOldPresupuesto() {
		return oldPresupuesto;
	}
	public void setOldPresupuesto() {
		this.oldPresupuesto = getPresupuesto();
	}

	public double getOldTeamValue() {
		return oldTeamValue;
	}
	
	public void setOldTeamValue() {
		this.oldTeamValue = getTeamValue();
	}

	public void setOldPowerAttack() {
		this.oldPowerAttack = getPowerAttack();
	}

	public void setOldPowerDefense() {
		this.oldPowerDefense = getPowerDefense();
	}

	public int getOldEnergia() {
		return oldEnergia;
	}

	public void setOldEnergia(int oldEnergia) {
		this.oldEnergia = oldEnergia;
	}

	public void setOldEnergia() {
		this.oldEnergia = getEnergia();
	}
	
	/**
	 * Observable ignores notifyObservers unless setChanged was called first, so the two calls must
	 * stay in this order.
	 */
	private void triggerObservers(){
		setChanged();
		notifyObservers();
	}
	
	public boolean isAvailableOfertaPrincipiante(){
		return Data.getInstance(usuario).getInt("oferta_principiante",0).toInt() == 1;
	}
	
	public boolean isAvailableArbolOferta(){
		return Data.getInstance(usuario).getInt("oferta_principiante",0).toInt() == 1;
	}

	public String getPaisAbreviatura(){
		return Data.getInstance(usuario).getString("pais").toString();
	}
	
	/**
	 * Returns "-" when the country code is empty or has no entry in Config.paises.
	 */
	public String getPais(){
		String paisAbr = Data.getInstance(usuario).getString("pais").toString();
		if(paisAbr.length()>0 && Config.paises.get(paisAbr)!=null)
			return Config.paises.get(paisAbr).nombre;
		return "-";
	}

	public Jugador getJugadorPlantilla(int id) {
		return plantilla.getJugadorPorId(id);
	}
	
	public int getNumSolicitudesSocios() {
		return num_solicitudes_socios;
	}

	public int getNumSolicitudesAmigos() {
		return num_solicitudes_amigos;
	}

	public int getNumSolicitudesTrabajos() {
		return num_solicitudes_trabajos;
	}
	
	public void setNumSolicitudesTrabajos(int num_solicitudes_trabajos) {
		this.num_solicitudes_trabajos = num_solicitudes_trabajos;
	}
	
	/**
	 * Never goes below zero, so extra decrements after the count reaches 0 have no effect.
	 */
	public void decNumSolicitudesTrabajos(){
		if(num_solicitudes_trabajos>0){
			num_solicitudes_trabajos--;
		}
	}

	public int getMercadoVentaAcabados() {
		return num_market_sell_player_finished;
	}
	
	public int getMercadoCompraAcabados() {
		return num_market_buy_player_finished;
	}
	
	/**
	 * Sum of finished market sales and purchases, both taken from the last update.
	 */
	public int getMercadoCompraVentaAcabados(){
		return num_market_sell_player_finished+num_market_buy_player_finished;
	}
	
	/**
	 * time_promocion comes only from setTime_promocion, but the countdown is measured from
	 * last_data_read. A newer update therefore restarts the elapsed time without changing the
	 * stored value.
	 */
	public long getTime_promocion() {
		return time_promocion-(((System.currentTimeMillis()-last_data_read)/1000));
	}

	public void setTime_promocion(long time_promocion) {
		this.time_promocion = time_promocion;
	}
	
	/**
	 * Counts down from last_inicio_read, so it stays consistent only with the button block that
	 * supplied the stored remaining time.
	 */
	public long getTime_remaining_summer_league(){
		return time_remaining_summer_league-(((System.currentTimeMillis()-last_inicio_read)/1000));
	}
	
	public void setTime_remaining_summer_league(long time_remaining_summer_league) {
		this.time_remaining_summer_league = time_remaining_summer_league;
	}
	
	public int getEscudosFTB(){
		return Data.getInstance(usuario).getJSONObject("connect").getJSONObject("3").getInt("escudos").toInt();
	}
	
	public int getEscudosFB() {
		return Data.getInstance(usuario).getJSONObject("connect").getJSONObject("2").getInt("escudos").toInt();
	}
	
	public int getEscudosMail() {
		return Data.getInstance(usuario).getJSONObject("connect").getJSONObject("1").getInt("escudos").toInt();
	}
	
	public boolean isFacebook_connect() {
		return facebook_connect;
	}

	public void setFacebook_connect(boolean facebook_connect) {
		this.facebook_connect = facebook_connect;
	}

	public boolean isFtb_connect() {
		return ftb_connect;
	}

	public void setFtb_connect(boolean ftb_connect) {
		this.ftb_connect = ftb_connect;
	}

	public boolean isMail_connect() {
		return mail_connect;
	}

	public void setMail_connect(boolean mail_connect) {
		this.mail_connect = mail_connect;
	}

	public boolean isMail_validado() {
		return mail_validado;
	}


	public void setMail_validado(boolean mail_validado) {
		this.mail_validado = mail_validado;
	}


	public boolean isFtb_validado() {
		return ftb_validado;
	}


	public void setFtb_validado(boolean ftb_validado) {
		this.ftb_validado = ftb_validado;
	}
	
	public int getMaxPlayersOffensiveRoster() {
		return maxPlayersOffensiveRoster;
	}
	
	public void setMaxPlayersOffensiveRoster(int max_jugadores_ofensiva) {
		this.maxPlayersOffensiveRoster = max_jugadores_ofensiva;
	}

	public int getMaxPlayersDefensiveRoster() {
		return maxPlayersDefensiveRoster;
	}

	public void setMaxPlayersDefensiveRoster(int max_jugadores_defensiva) {
		this.maxPlayersDefensiveRoster = max_jugadores_defensiva;
	}
	
	public boolean isLockerActive(){
		return locker_active;
	}
	
	public boolean isTorneos_activos() {
		return torneos_activos;
	}

	public boolean isSprints_activo() {
		return sprints_activo;
	}

	public boolean isDailyContestActivo() {
		return daily_contest_activo;
	}

	public boolean isRoadRoundOpen() {
		return road_open;
	}
	
	public boolean isTopPlayersEnabled() {
		return isTopPlayers;
	}
	
	public boolean isMercado_activo() {
		return mercado_activo;
	}

	public boolean isAuctionsEnabled() {
		return auctions_enable;
	}

	public boolean isBuyNowEnabled() {
		return buynow_enable;
	}

	public boolean isContractsButtonEnabled() {
		return isContractsButtonEnabled;
	}

	public boolean isFranchiseBattleEnabled(){
		return summer_league_activas;
	}
	
	public boolean isDraftEnabled() {
		return draftActive;
	}
	
	public boolean isTrabajos_activos() {
		return trabajos_activos;
	}

	public boolean isMejorar_jugador_activo() {
		return mejorar_jugador_activo;
	}

	public boolean isMejorar_empleado_finanzas_activo() {
		return mejorar_empleado_finanzas_activo;
	}

	public void setMejorar_empleado_finanzas_activo(
			boolean mejorar_empleado_finanzas_activo) {
		this.mejorar_empleado_finanzas_activo = mejorar_empleado_finanzas_activo;
	}

	public boolean isMejorar_empleado_equipo_activo() {
		return mejorar_empleado_equipo_activo;
	}

	public void setMejorar_empleado_equipo_activo(
			boolean mejorar_empleado_equipo_activo) {
		this.mejorar_empleado_equipo_activo = mejorar_empleado_equipo_activo;
	}
	
	public boolean isSocios_activo() {
		return socios_activo;
	}
	
	/**
	 * A player counts as signed when the roster lookup by id returns any player.
	 */
	public boolean isJugadorFichado(int id_jugador){
		Jugador aux = plantilla.getJugadorPorId(id_jugador);
		return aux != null;
	}
	
	/**
	 * Never returns null: a missing list, including one cleared with setNotificaciones(null), is
	 * replaced with an empty one on access.
	 */
	public ArrayList<NotificationBase> getNotificaciones() {
		if(notificaciones==null)
			notificaciones = new ArrayList<>();
		return notificaciones;
	}

	public void setNotificaciones(ArrayList<NotificationBase> notificaciones) {
		this.notificaciones = notificaciones;
	}
	
	/**
	 * The finders below each return the first notification of their class in sorted order, or null
	 * when none exists.
	 */
	public NotificationSupport getAvisoSoporte(){
		if(getNotificaciones()!=null) {
			for (NotificationBase notificationBase : getNotificaciones()) {
				if(notificationBase instanceof NotificationSupport){
					return (NotificationSupport) notificationBase;
				}
			}
		}
		return null;
	}

	public NotificationMessage getMessageNotif(){
		if(getNotificaciones()!=null) {
			for (NotificationBase notificationBase : getNotificaciones()) {
				if(notificationBase instanceof NotificationMessage){
					return (NotificationMessage) notificationBase;
				}
			}
		}
		return null;
	}

	public NotificationMision getMisiones(){
		if(getNotificaciones()==null)
			return null;

		for(NotificationBase notificationBase : getNotificaciones()){
			if(notificationBase instanceof NotificationMision){
				return (NotificationMision) notificationBase;
			}
		}
		return null;
	}


	public NotificationOffer getOffer(){
		if(getNotificaciones()==null)
			return null;
		
		for(NotificationBase notificationBase : getNotificaciones()){
			if(notificationBase instanceof NotificationOffer){
				return (NotificationOffer) notificationBase;
			}
		}
		return null;
	}

	/**
	 * The three inactivity reminders use fixed tags "5#1" to "5#3" without the user id. Each is
	 * cancelled and set again at its time_to_enter offset in seconds from now, so every update
	 * pushes them later.
	 */
	public void SetAlarmasTiempoSinEntrar(){
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		Calendar calendar3 = Calendar.getInstance();
		calendar1.add(Calendar.SECOND, time_to_enter1);
		calendar2.add(Calendar.SECOND, time_to_enter2);
		calendar3.add(Calendar.SECOND, time_to_enter3);

		final String title1 = Lang.get("notif_push", "dias_sin_entrar_1_title");
		final String title2 = Lang.get("notif_push", "dias_sin_entrar_2_title");
		final String title3 = Lang.get("notif_push", "dias_sin_entrar_3_title");

		final String description1 = Lang.get("notif_push", "dias_sin_entrar_1");
		final String description2 = Lang.get("notif_push", "dias_sin_entrar_2");
		final String description3 = Lang.get("notif_push", "dias_sin_entrar_3");

		AlarmController alarmController = AlarmController.getInstance();
		alarmController.cancelAlarm("5#1");
		alarmController.cancelAlarm("5#2");
		alarmController.cancelAlarm("5#3");

		alarmController.setAlarm("5#1", calendar1, title1, description1);
		alarmController.setAlarm("5#2", calendar2, title2, description2);
		alarmController.setAlarm("5#3", calendar3, title3, description3);
		Functions.myLog("zzzUsuario", "Alarmas seteada tiempo sin entrar: 5");
	}
	
	/**
	 * Compares raw incoming values with the outgoing JSON. Example: budget dropping from 600000 to
	 * 450000 fires out_of_cash, while 450000 to 400000 does not. For energy, the old side includes
	 * regeneration through getEnergia, but the new side uses the stored energia value.
	 */
	private void checkResoucesEvents(JSONObject newUsuarioData, Context context) {
		long presupuestoNuevo = newUsuarioData.optLong("presupuesto");
		int escudosNuevo = newUsuarioData.optInt("escudos");
		int energiaNuevo = newUsuarioData.optInt("energia");

		if (presupuestoNuevo < umbral_sinCash && getPresupuesto() >= umbral_sinCash) {
			FacebookEvents.trackEvent("out_of_cash");
			EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.OUT_OF_CASH));
		}

		if (escudosNuevo < umbral_sinCoins && getEscudos() >= umbral_sinCoins) {
			FacebookEvents.trackEvent("out_of_currency");
			EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.OUT_OF_COINS));
		}

		if (energiaNuevo < umbral_sinEnergia && getEnergia() >= umbral_sinEnergia) {
			FacebookEvents.trackEvent("out_of_energy");
			EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.OUT_OF_ENERGY));
		}
	}

	public int getPlanetId(){
		return Data.getInstance(usuario).getInt("id_planet").toInt();
	}

	/**
	 * Returns null when the planet level-up object is missing or empty; otherwise Gson maps it
	 * into PlanetLevelUp.
	 */
	public PlanetLevelUp getPlanetLevelUp() {
		final JSONObject json = Data.getInstance(usuario).getJSONObject("sube_nivel_planeta").toJSONObject();
		if(json == null || json.length() == 0) {
			return null;
		}

		final Gson gson = new Gson();
		return gson.fromJson(json.toString(), PlanetLevelUp.class);
	}

	public JSONObject getLevelUp(){
		return Data.getInstance(usuario).getJSONObject("sube_nivel").toJSONObject();
	}

	/**
	 * Removes the planet level-up key through the Data wrapper; any exception is printed and
	 * swallowed.
	 */
	public void clearPlanetLevelUp(){
		try{
			Data.getInstance(usuario).toJSONObject().remove("sube_nivel_planeta");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when Play Games is signed in and a context was given. The last roster size is
	 * stored per user in default shared preferences, read with a default of 0.
	 */
	private void checkPlantillaChanged(int size, Context context) {
		if(! GPSAchievements.IsSignedIn() || context == null) {
			return;
		}
		try {
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			int lastPlantillaSizeFromSharedPrefs = prefs.getInt(getUserId() + "_plantilla_size", 0);

			// Only a size change triggers the sync. A first run with 45 players against the stored
			// 0 commits 45 and syncs, and a later update with 45 players does nothing. Any
			// exception is recorded to Crashlytics instead of propagating.
			if (lastPlantillaSizeFromSharedPrefs != size) {
				//Plantilla changed
				prefs.edit().putInt(getUserId() + "_plantilla_size", size).commit();
				GPSAchievements.syncPlayersSignedAchievements(size);
			}

		} catch (Exception ex) {
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
	}

	public int getSummerVersion() {
		return summerVersion;
	}

	public boolean isPayer() {
		return Data.getInstance(usuario).getBoolean("pagador", false).toBoolean();
	}

	public int getRenewalsDaysLeft(){
		return Data.getInstance(usuario).getInt("dias_renovaciones").toInt();
	}

	public void clearLevelUp(){
		try{
			Data.getInstance(usuario).toJSONObject().remove("sube_nivel");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public int getRankingPoints() {
		return Data.getInstance(usuario).getInt("puntos_ranking").toInt();
	}

	public int getAvailableRenewals() {
		return availableRenewals;
	}

	public void setAvailableRenewals(int availableRenewals) {
		this.availableRenewals = availableRenewals;
	}

	public int getAvailableNegotiations() {
		return availableNegotiations;
	}

	public void setAvailableNegotiations(int availableNegotiations) {
		this.availableNegotiations = availableNegotiations;
	}

	public boolean isRankingButtonEnabled() {
		return isRankingButtonEnabled;
	}

	public void setHasBeenInLowEnergy(final boolean hasBeenInLowEnergy) {
		this.hasBeenInLowEnergy = hasBeenInLowEnergy;
	}

	/**
	 * Any VIP level of 1 or above counts as VIP; getVipLevel returns the raw level.
	 */
	public boolean isVip() {
		return Data.getInstance(usuario).getInt("vip").toInt() >= 1;
	}

	public int getVipLevel() {
		return Data.getInstance(usuario).getInt("vip").toInt();
	}

	public int getVipVisibility() {
		return Data.getInstance(usuario).getInt("vip_visibility").toInt();
	}

	public double getPowerRoster() {
		return Data.getInstance(usuario).getDouble("power_roster").toDouble();
	}

	public double getPowerAttack(){
		return Data.getInstance(usuario).getDouble("power_attack").toDouble();
	}

	public double getPowerDefense(){
		return Data.getInstance(usuario).getDouble("power_defense").toDouble();
	}

	/**
	 * Line-up power is attack plus defense, so 30.5 and 20.0 give 50.5, matching the
	 * oldPowerLineUp snapshot taken in updateUsuario.
	 */
	public double getPowerLineUp(){
		return getPowerAttack() + getPowerDefense();
	}

	public boolean hasToShowPremiumPlayMatchButton() {
		return Data.getInstance(usuario).getInt("premium_play_match_button").toInt() == 1;
	}

	public int getTickets() {
		return Data.getInstance(usuario).getInt("tickets").toInt();
	}

	public double getOldPowerLineUp(){
		return oldPowerLineUp;
	}

	public double getOldPowerAttack() {
		return oldPowerAttack;
	}

	public double getOldPowerDefense() {
		return oldPowerDefense;
	}

	/**
	 * Source-only int constants, 0 to 3, naming the values getVipVisibility can return; the
	 * annotation is not kept at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface VipVisibilityType {
		int NOBODY = 0;
		int JUST_USER = 1;
		int USER_FRIENDS = 2;
		int EVERYBODY = 3;
	}

	public boolean isDefensiveUnlocked() {
		return isDefensiveUnlocked;
	}

	public FranchiseBattleButtonData getFranchiseBattleButtonData(){
		return franchiseBattleButtonData;
	}

	public int getDailyEventTickets(){
		return Data.getInstance(usuario).getInt("daily_tickets").toInt();
	}

	public List<SubscriptionEntity> getMySubscriptions() {
		return mySubscriptionEntities;
	}

	public DraftButtonData getDraftButtonData(){
		return draftButtonData;
	}

	public void setDraftButtonData(DraftButtonData draftButtonData) {
		this.draftButtonData = draftButtonData;
	}
}

/*
 * Shows the summary screen of a finished match, built from one JSON payload passed in the
 * arguments by newInstance. onActivityCreated runs a fixed chain: parse the payload into gameData,
 * build both team panels and the Gson-parsed brief, then stop early if the brief could not be
 * built. Otherwise it fills texts, colours and listeners, checks rewards, achievements, missions,
 * milestones and level-up, and starts two layout-dependent animations. Those animations post an ad
 * action event once, which is skipped when a milestone fragment was opened. A toggle builds the
 * per-quarter and per-player box score on first use and slides the content panel between a closed
 * and an open height.
 */
package com.fennenex.core.game;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennenex.ads.model.AdAction;
import com.fennenex.audio.AudioManager;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.DailyTaskController;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.AlineacionViewer;
import com.fennenex.core.milestones.MilestonesFragment;
import com.fennenex.core.playerprofile.PlayerProfile;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Plantilla;
import com.fennenex.data.Rival;
import com.fennenex.data.Usuario;
import com.fennenex.data.game.GameData;
import com.fennenex.data.game.result.GameResultBrief;
import com.fennenex.data.game.result.GameResultBriefPlayerInfo;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageQuality;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.nfl.R;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameResult extends CommonFragment
{
	/**
	 * Wrapper over the received payload; read by almost every method and cleared in onDestroyView.
	 */
	GameData gameData = null;
	/**
	 * League points won, shown as the reward when there is no reward object; stays 0 when the
	 * payload has no "puntos_victoria".
	 */
	private int puntos_victoria_liga = 0;
	/**
	 * True when the local team's "id" equals the current user's id.
	 */
	private boolean isLocal = true;

	/**
	 * Translation Y of the result and content panels when the box score is closed, read from a
	 * dimension resource once layout has run.
	 */
	private int scrollClosedY = 0;
	/**
	 * Height the content panel grows to when the box score opens: the height of its parent,
	 * measured after layout.
	 */
	private int scrollOpenH = 0;
	/**
	 * Height the content panel shrinks to when closed, so it ends above the continue button;
	 * computed in showEnterAnimation.
	 */
	private int scrollClosedH = 0;

	/**
	 * Bundle key holding the payload as a JSON string, written by newInstance and read by
	 * obtainData.
	 */
	private static final String PARAM_DATA = "param_data";
	private Rival local;
	private Rival away;
	private View vResult;
	private View vScrollableContent;
	private TextView vBtnContinue;

	/**
	 * Parsed "resumen" block; it stays null when parsing fails, and isInvalidData then stops
	 * onActivityCreated.
	 */
	private GameResultBrief brief;

	/**
	 * Set by checkMilestones; when true, neither animation path posts the ad action event.
	 */
	private boolean hasBeenMilestoneLoaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.game_result, container, false);
		return v;
	}

	/**
	 * Order matters: loadDatosPartido needs gameData and puntos_victoria_liga from loadData, and
	 * it sets brief, which every later step uses without a null check.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		loadData();
		loadDatosPartido();
		// Stops here when loadDatosPartido could not parse the brief; that path has already asked
		// the host to finish the fragment.
		if(isInvalidData()) return;

		// loadTexts assigns vBtnContinue and loadResources assigns vResult and vScrollableContent;
		// setListeners and the enter animation dereference these, so both must run first.
		loadTexts();
		loadResources();
		setListeners();

		checkRewardsAndEquipments();
		checkPlayGamesAchievements();


		//comprobar mision diaria
		if(!MissionController.getInstance().launchRecogerLastMision(miInterfaz, iMisiones, getActivity()))
			DailyTaskController.getInstance().launchRecogerLastMision(miInterfaz, iMisiones, getActivity());

		// Must run before showEnterAnimation because the posted animation callbacks read
		// hasBeenMilestoneLoaded to decide whether to post the ad event.
		checkMilestones();
		checkLevelUp();

		actualizarCabecera(true);

		// The animations are posted to views, so they begin after layout, by which time every
		// earlier step has finished.
		showEnterAnimation();

		miInterfaz.launchImproveNotificationIfNeeded();
	}

	/**
	 * Reads the array "Matches" → "datos" → "hito" from the payload; with an empty array the flag
	 * is cleared and nothing opens.
	 */
	private void checkMilestones() {
		Data jsonObject = Data.getInstance(receivedData).getJSONObject("Matches").getJSONObject("datos");
		Data milestones = jsonObject.getJSONArray("hito");
		JSONArray milestoneser = milestones.toJSONArray();
		if(milestoneser.length() == 0) {
			hasBeenMilestoneLoaded = false;
			return;
		}
		// Only the first milestone is shown, even if the array holds more; it is passed to the
		// milestone fragment as a JSON string.
		JSONObject milestone = Data.getInstance(milestoneser).getJSONObject(0).toJSONObject();
		miInterfaz.cambiarDeFragment(MilestonesFragment.newInstance(milestone.toString()));
		hasBeenMilestoneLoaded = true;
	}

	/**
	 * Rebuilds receivedData from the arguments on each call, so the payload always comes from the
	 * bundle written by newInstance.
	 */
	private void loadData(){
		receivedData = obtainData();

		gameData = new GameData(receivedData);
		// An empty or missing local-team object is reported to Crashlytics and the host is asked
		// to finish the fragment; the method returns before reading league points.
		if(gameData.getInfoLocal() == null || gameData.getInfoLocal().length() == 0){
			Throwable throwable = new Throwable("gameData.getInfoLocal() is empty or null");
			throwable.fillInStackTrace();
			FirebaseCrashlytics.getInstance().recordException(throwable);
			miInterfaz.finishFragment();
			return;
		}

		// Reading with a default of -1 tells an absent key apart from a real value. For example, a
		// missing key gives -1 and the points stay 0, while "puntos_victoria": 5 is read again and
		// stored as 5.
		int puntos_victoria = Data.getInstance(receivedData).getJSONObject("datos").getInt("puntos_victoria", -1).toInt();
		if(puntos_victoria != -1)
			puntos_victoria_liga = Data.getInstance(receivedData).getJSONObject("datos").getInt("puntos_victoria", 0).toInt();

		isLocal = gameData.getInfoLocal().optInt("id") == Usuario.getInstance().getUserId();
	}

	/**
	 * Parses the string argument back into a JSONObject; on a JSONException the empty object
	 * created first is returned instead.
	 */
	private JSONObject obtainData(){
		JSONObject data = new JSONObject();
		try {
			data = new JSONObject(getArguments().getString(PARAM_DATA));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Only the brief is checked, since it is the last value loadDatosPartido builds and is absent
	 * exactly when that method bailed out.
	 */
	private boolean isInvalidData(){
		return brief == null;
	}

	private void showEnterAnimation(){
		// A reward banner follows the entry animation when the payload has a reward object or
		// positive league points; the same test picks the text in loadDatosPartido.
		final boolean hasReward = gameData.getInfoRecompensa() != null || puntos_victoria_liga>0;
		// Posting to the header defers the work until it has been laid out, so getHeight returns a
		// real value; the null check covers a view destroyed in the meantime.
		getView().findViewById(R.id.root_header).post(() -> {

			if(getView() == null) return;
			// The background and scoreboard start shifted down by the header height and slide up
			// to 0 together. For example, a 200 px header gives a translation from 200 to 0.
			final int delta = getView().findViewById(R.id.root_header).getHeight();

			SimpleAnimation simpleAnimation = new SimpleAnimation();
			simpleAnimation = simpleAnimation
					.newAnimation(getView().findViewById(R.id.retos_resultado_iv_bg), "translationY", delta, 0)
					.newAnimation(getView().findViewById(R.id.retos_resultado_rl_scoreboardinfo), "translationY", delta, 0)
					.playWithLast();

			// On victory the three light images fade out one after another, the result text fades
			// in, and when the third light's animation ends the lights sound, music and applause
			// start and the flash layers appear.
			if(brief.isVictory()){
				simpleAnimation
						.newAnimation(getView().findViewById(R.id.retos_resultado_iv_light2), "alpha", 1f, 0f)
								.setVisibilityInitial(View.INVISIBLE)
						.playAfterLast()
						.newAnimation(getView().findViewById(R.id.retos_resultado_iv_light), "alpha", 1f, 0f)
								.setDuration(300)
						.playWithLast()
						.newAnimation(getView().findViewById(R.id.retos_resultado_iv_light3), "alpha", 1f, 0f)
						.addListener(() -> {

							// The listener can fire after the fragment has left the screen;
							// returning keeps sounds and flashes from starting on a hidden view.
							if(getView() == null || !getView().isShown())
								return;

							AudioManager.getInstance().playSound(miInterfaz, R.raw.lights, AudioManager.SoundType.Effects);
							AudioManager.getInstance().playSound(miInterfaz, R.raw.game_result_music, 500, AudioManager.SoundType.Music);
							AudioManager.getInstance().playSound(miInterfaz, R.raw.aplausos, 500, AudioManager.SoundType.Effects);
							showFlashed();

						},true)
							.setVisibilityInitial(View.INVISIBLE)
							.setDuration(300)
						.playWithLast()
						.newAnimation(getView().findViewById(R.id.retos_resultado_tv_result),"alpha" , 0f, 1f)
							.setDuration(300)
							.setVisibilityInitial(View.INVISIBLE)
						.playWithLast();
			}else{
				// On defeat no light animation runs, so the lights are hidden at once and the ad
				// event is posted immediately unless a milestone fragment was opened.
				AudioManager.getInstance().playSound(miInterfaz, R.raw.boo, 500, AudioManager.SoundType.Effects);
				getView().findViewById(R.id.retos_resultado_iv_light).setVisibility(View.INVISIBLE);
				getView().findViewById(R.id.retos_resultado_iv_light2).setVisibility(View.INVISIBLE);
				getView().findViewById(R.id.retos_resultado_iv_light3).setVisibility(View.INVISIBLE);
				if (!hasBeenMilestoneLoaded) launchInterstitial();
			}

			// Starts whichever chain was built: the slide alone on defeat, or the slide followed
			// by the light sequence on victory.
			simpleAnimation.start();

		});

		// Second layout-dependent block; the parent's height and the continue button's Y are only
		// valid once layout has run.
		vScrollableContent.post(() -> {
			if(getView() == null) return;
			// Both values come from dimension resources: scrollClosedY is where the panels rest,
			// initialY is where they start before sliding in.
			scrollClosedY = (int) getResources().getDimension(R.dimen.gameresult_content_contenty);
			final int initialY = (int) getResources().getDimension(R.dimen._500dp);
			scrollOpenH = ((View)vScrollableContent.getParent()).getHeight();
			// Closed height is the space between the panel's resting Y plus the bottom margin and
			// the button's top. For example, a button at Y 1500, a resting Y of 600 and a 40 px
			// margin give 860.
			scrollClosedH = (int) (vBtnContinue.getY() - (scrollClosedY + getResources().getDimension(R.dimen.gameresult_content_marginbottom)));

			// After a one-second delay the result panel slides in; then the content panel slides
			// and shrinks from its measured height to scrollClosedH, the box-score button slides
			// alongside, and finally the continue button fades in.
			new SimpleAnimation()
					.newAnimation(vResult, "translationY", initialY, scrollClosedY)
						.setVisibilityInitial(View.INVISIBLE)
						.setStartDelay(1000)
					.newAnimation(vScrollableContent, "translationY", initialY, scrollClosedY)
						.playAfterLast()
						.addAnimation("height", vScrollableContent.getHeight(), scrollClosedH)
					.playWithLast()
					.setVisibilityInitial(View.INVISIBLE)

					.newAnimation(getView().findViewById(R.id.retos_resultado_rl_show_box_score), "translationY", initialY, 0)
						.setVisibilityInitial(View.INVISIBLE)
					.playWithLast()
					.newAnimation(vBtnContinue, "alpha", 0f,1f)
					.setVisibilityInitial(View.INVISIBLE)
					.playAfterLast()
					.addListener(() -> {
						// Runs when the whole chain ends: focus goes to the content panel and the
						// reward banner plays if one exists.
						vScrollableContent.requestFocus();
						if(hasReward) showRewardAnim();

						// The ad event is skipped here on defeat, where it was already handled,
						// and when checkMilestones opened a milestone fragment.
						if (!hasBeenMilestoneLoaded && brief.isVictory()){
							launchInterstitial();
						}

					},true)
					.start();
		});
	}

	/**
	 * Swaps the victory or defeat text for the reward: the text fades out, the reward row fades
	 * in, then the amount and its icon slide in together from 300 px to the right.
	 */
	private void showRewardAnim() {

		if(getView() == null || !getView().isShown()) return;

		// The guard above skips the animation when the fragment is no longer shown by the time the
		// enter animation finishes.
		new SimpleAnimation()
				.newAnimation(getView().findViewById(R.id.retos_resultado_tv_result), "alpha", 1f, 0f)
				.playWithLast()
				.newAnimation(getView().findViewById(R.id.retos_resultado_ll_recompensa), "alpha", 0f, 1f)
				.setDuration(100)
				.playAfterLast()
				.newAnimation(getView().findViewById(R.id.retos_resultado_tv_recompensa), "translationX", 300f, 0f)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(500)
				.playAfterLast()
				.addAnimation("alpha", 0f, 1f)
					.playWithLast()
				.newAnimation(getView().findViewById(R.id.retos_resultado_iv_recompensa), "translationX", 300f, 0f)
				.playWithLast()
				.start();
	}


	/**
	 * Reveals the three flash layers; it is called only from the victory light listener, after
	 * that listener has checked the view is still shown.
	 */
	private void showFlashed(){
		getView().findViewById(R.id.retos_resultado_fal_flashes1).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.retos_resultado_fal_flashes2).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.retos_resultado_fal_flashes3).setVisibility(View.VISIBLE);
	}

	/**
	 * Scrolls back to the top first and posts the animation so it starts after the scroll has been
	 * applied, keeping the shrinking panel from showing a mid-list position.
	 */
	private void closeStatsAnimation(){
		ScrollView scrollView = ((ScrollView)vScrollableContent);
		scrollView.smoothScrollTo(0,0);
		vScrollableContent.post(new Runnable() {
			@Override
			public void run() {
				// Slides both panels from 0 back to scrollClosedY and shrinks the content to
				// scrollClosedH, the same resting state the enter animation produced.
				new SimpleAnimation()
						.newAnimation(vResult, "translationY", 0, scrollClosedY)
							.setVisibilityInitial(View.INVISIBLE)
						.newAnimation(vScrollableContent, "translationY", 0, scrollClosedY)
							.addAnimation("height", vScrollableContent.getHeight(), scrollClosedH)
						.setVisibilityInitial(View.GONE)
						.addListener(new Runnable() {
							@Override
							public void run() {
								// Stats and quarter table are hidden only after the animation
								// ends, so they stay visible while the panel shrinks; nothing is
								// hidden if the view has gone.
								if(getView() == null || !getView().isShown()) return;
								vScrollableContent.requestFocus();
								getView().findViewById(R.id.retos_resultado_ll_stats_equipos).setVisibility(View.GONE);
								getView().findViewById(R.id.retos_resultado_ll_tablapuntos_cuartos).setVisibility(View.GONE);
							}
						},false)

						.start();
			}
		});
	}

	/**
	 * Shows the quarter table, then slides both panels from the result panel's current offset to
	 * 0. The content panel also starts from vResult's offset, since the two always move together,
	 * and grows to scrollOpenH.
	 */
	private void openStatsAnimation() {
		getView().findViewById(R.id.retos_resultado_ll_tablapuntos_cuartos).setVisibility(View.VISIBLE);
		new SimpleAnimation()
				.newAnimation(vResult, "translationY", vResult.getTranslationY(), 0)
				.newAnimation(vScrollableContent, "translationY",  vResult.getTranslationY(), 0)
				.addAnimation("height", vScrollableContent.getHeight(), scrollOpenH).playWithLast()
				.start();
	}

	/**
	 * Only reads the game data; the result is not kept.
	 */
	private void checkRewardsAndEquipments() {
		gameData.getGameData();
	}



	/**
	 * Acts only when the payload has a non-null "usuario" object with a "mensaje" object; its
	 * "tipo" string is parsed as an integer and values other than 3 and 4 go to
	 * loadNoEquipamientos.
	 */
	private void checkEquipments() {
		if(receivedData!=null&&!receivedData.isNull("usuario")){
			try {
				JSONObject usuario = receivedData.optJSONObject("usuario");
				int tipo;
				if(usuario.optJSONObject("mensaje")!=null){
					tipo = Integer.parseInt(receivedData.optJSONObject("usuario").optJSONObject("mensaje").getString("tipo"));
					// A "tipo" that is not a number throws NumberFormatException, which the
					// JSONException catch below does not handle.
					if(tipo != 3 && tipo != 4)
						loadNoEquipamientos(usuario.optJSONObject("mensaje"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/*************************************
	*	SUBIR NIVEL
	*/

	private void checkLevelUp(){
		// Waits 10 seconds after the screen opens before running the level-up step, posted on the
		// header view; nothing is scheduled if that view is missing.
		if(getView()==null||getView().findViewById(R.id.root_header)==null) return;
		getView().findViewById(R.id.root_header)
				.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadSubirNivel();
					}
				}, 10000L);
	}

	/**
	 * Syncs the match-victory achievements only for wins outside a tournament.
	 */
	private void checkPlayGamesAchievements(){
		if(brief.isVictory() && !gameData.isTorneo())
			GPSAchievements.syncMatchVictoryArchievements();
	}


	//ZONA LOAD TODOS LOS DATOS QUE SE CARGAN AUTOMATICAMENTE
	private void loadDatosPartido()
	{
		// Rival wrappers for both teams, used later for colours, logos and the lineup viewer.
		local = new Rival(gameData.getInfoLocal());
		away = new Rival(gameData.getInfoVisitante());

		// Picks the reward text: experience wins over budget when the object holds both. A
		// non-empty reward object with neither key leaves the banner untouched, and league points
		// are used only when the object is null or empty.
		JSONObject infoRecompensa = gameData.getInfoRecompensa();
		if( infoRecompensa!=null && infoRecompensa.length() > 0 )
		{
			if(infoRecompensa.has("experiencia"))
			{
				((TextView)getView().findViewById(R.id.retos_resultado_tv_recompensa)).setText(Functions.formatearNumero(infoRecompensa.optInt("experiencia")));
				((ImageView)getView().findViewById(R.id.retos_resultado_iv_recompensa)).setImageResource(R.drawable.icon_exp);
			}
			else if (infoRecompensa.has("presupuesto"))
			{
				((TextView)getView().findViewById(R.id.retos_resultado_tv_recompensa)).setText(Functions.formatearNumero(infoRecompensa.optInt("presupuesto")));
				((ImageView)getView().findViewById(R.id.retos_resultado_iv_recompensa)).setImageResource(R.drawable.icon_cash);
			}
		}
		else if( puntos_victoria_liga> 0  )
		{
			((TextView)getView().findViewById(R.id.retos_resultado_tv_recompensa)).setText("+" + Functions.formatearNumero(puntos_victoria_liga) + " " + Lang.get("road_ring", "puntos"));
			// League points are shown as text such as "+3 <label>", so the reward icon is hidden
			// instead of being replaced.
			getView().findViewById(R.id.retos_resultado_iv_recompensa).setVisibility(View.GONE);
		}

		// A missing "resumen" makes optJSONObject return null and toString throw; any exception
		// here finishes the fragment and leaves brief null for isInvalidData.
		try {
			brief = new Gson().fromJson(gameData.getGameData().optJSONObject("resumen").toString(), GameResultBrief.class);
		} catch (Exception e){
			e.printStackTrace();
			miInterfaz.finishFragment();
			return;
		}

		// Fills the two score panels; the type key chooses both the team object in the game data
		// and that team's figures in the brief.
		loadTeamInfo(brief, GameResultBrief.TYPE_LOCAL, loadLocalTeamHolder());
		loadTeamInfo(brief,GameResultBrief.TYPE_AWAY, loadAwayTeamHolder());

	}

	/**
	 * The team's points come from the brief, while name, colours and team value come from the team
	 * object stored under the same key in the game data.
	 */
	private void loadTeamInfo(GameResultBrief brief, String type, TeamHolder teamHolder){

		Rival rival = new Rival(gameData.getGameData().optJSONObject(type));


		//Points
		teamHolder.retos_resultado_tv_puntos.setText(Functions.formatearNumero(brief.getPoints(type)));

		//Name
		teamHolder.retos_resultado_tv_nombre.setText(rival.getNombre().toString());
		// The name uses the franchise's contrast colour over a parent background in its principal
		// colour; both take the team's stored colour strings as input.
		teamHolder.retos_resultado_tv_nombre.setTextColor(Functions.getColorContrastePrincipalTeam(rival.getFranchiseId(), rival.getVintagePrincipalContrastColour()));
		((View)teamHolder.retos_resultado_tv_nombre.getParent()).setBackgroundColor(Functions.getColorPrincipalTeam(rival.getFranchiseId(), rival.getVintagePrincipalColour()));
		//teamValue
		teamHolder.retos_resultado_tv_value.setText(""+rival.getTeamValue());

		//player on fire
		loadPlayerOnFire(teamHolder,brief, type);
	}

	/**
	 * Finds the brief's MVP id in the team's squad to show shirt images and full name, then finds
	 * the same id in the brief's player stats to fill the numbers.
	 */
	private void loadPlayerOnFire(TeamHolder teamHolder,GameResultBrief brief,String type){

		int mvpId = brief.getMvp(type);
		Plantilla plantilla = new Plantilla(gameData.getGameData().optJSONObject(type).optJSONArray("plantilla"));

		// With an empty squad, or an MVP id not in it, the picture and name keep their layout
		// defaults while the stats below may still be filled.
		if(plantilla.size() > 0)
		{
			Jugador jugador = plantilla.getJugadorPorId(mvpId);
			if(jugador!=null){
				teamHolder.retos_resultado_pv_onfire_jugador.load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador), ImageQuality.Low);
				teamHolder.retos_resultado_tv_onfire_nombre.setText(jugador.getNombre() + " " + jugador.getApellido());
			}
		}

		List<GameResultBriefPlayerInfo> listInfo = brief.getTeamStats(type);
		for (int i = 0, l = listInfo.size(); i < l; i++) {
			GameResultBriefPlayerInfo infoJugador = listInfo.get(i);
			if(infoJugador.getId() == mvpId){
				teamHolder.retos_resultado_tv_onfire_pts.setText(infoJugador.getPts()+"");
				// Shows the larger of rebounds and assists with a matching label. For example, 4
				// REB and 7 AST shows 7 "AST"; a tie shows rebounds.
				if(infoJugador.getReb() < infoJugador.getAst()){
					teamHolder.retos_resultado_tv_onfire_reb.setText(""+infoJugador.getAst());
					teamHolder.retos_resultado_onfire_text_reb.setText("AST");
				}else{
					teamHolder.retos_resultado_tv_onfire_reb.setText(""+infoJugador.getReb());
					teamHolder.retos_resultado_onfire_text_reb.setText("REB");
				}
			}
		}

	}

	/**
	 * Collects the local team's widgets, the "eq1" ids, so loadTeamInfo can fill either side
	 * through the same holder.
	 */
	private TeamHolder loadLocalTeamHolder(){
		TeamHolder teamHolder = new TeamHolder();
		teamHolder.retos_resultado_onfire_text_reb = (TextView) getView().findViewById(R.id.inc_retos_resultado_playersonfire_onfire_text_reb_eq1);
		teamHolder.retos_resultado_tv_onfire_reb = (TextView) getView().findViewById(R.id.inc_retos_resultado_playersonfire_tv_onfire_reb_eq1);
		teamHolder.retos_resultado_tv_onfire_pts = (TextView) getView().findViewById(R.id.inc_retos_resultado_playersonfire_tv_onfire_pts_eq1);
		teamHolder.retos_resultado_pv_onfire_jugador = (PlayerView) getView().findViewById(R.id.inc_retos_resultado_playersonfire_pv_onfire_jugador_eq1);
		teamHolder.retos_resultado_tv_onfire_nombre = (TextView) getView().findViewById(R.id.inc_retos_resultado_playersonfire_tv_onfire_nombre_eq1);
		teamHolder.retos_resultado_tv_puntos = (TextView)getView().findViewById(R.id.inc_retos_resultado_gameresult_tv_puntos_eq1);
		teamHolder.retos_resultado_tv_value = (TextView) getView().findViewById(R.id.inc_retos_resultado_userdetails_tv_value_eq1);
		teamHolder.retos_resultado_tv_nombre = (TextView)getView().findViewById(R.id.inc_retos_resultado_userdetails_tv_nombre_eq1);
		return teamHolder;
	}

	/**
	 * Same as the local holder but with the "eq2" ids for the away team.
	 */
	private TeamHolder loadAwayTeamHolder(){
		TeamHolder teamHolder = new TeamHolder();
		teamHolder.retos_resultado_onfire_text_reb = (TextView) getView().findViewById(R.id.inc_retos_resultado_playersonfire_onfire_text_reb_eq2);
		teamHolder.retos_resultado_tv_onfire_reb = (TextView) getView().findViewById(R.id.inc_retos_resultado_playersonfire_tv_onfire_reb_eq2);
		teamHolder.retos_resultado_tv_onfire_pts = (TextView) getView().findViewById(R.id.inc_retos_resultado_playersonfire_tv_onfire_pts_eq2);
		teamHolder.retos_resultado_pv_onfire_jugador = (PlayerView) getView().findViewById(R.id.inc_retos_resultado_playersonfire_pv_onfire_jugador_eq2);
		teamHolder.retos_resultado_tv_onfire_nombre = (TextView) getView().findViewById(R.id.inc_retos_resultado_playersonfire_tv_onfire_nombre_eq2);
		teamHolder.retos_resultado_tv_puntos = (TextView)getView().findViewById(R.id.inc_retos_resultado_gameresult_tv_puntos_eq2);
		teamHolder.retos_resultado_tv_value = (TextView) getView().findViewById(R.id.inc_retos_resultado_userdetails_tv_value_eq2);
		teamHolder.retos_resultado_tv_nombre = (TextView)getView().findViewById(R.id.inc_retos_resultado_userdetails_tv_nombre_eq2);
		return teamHolder;
	}

	//------------------ CARGAR CONTENIDOS TABLA RESUMEN ------------------
	//***********************************************************************

	private void loadQuarterStats()
	{
		// Fills the quarter-by-quarter table; it runs on each loadStatsPlantilla call, so opening
		// the box score builds it twice with the same values.
		if(brief == null){
			return;
		}

		// local
		getView().findViewById(R.id.retos_resultado_iv_color_eq1).setBackgroundColor(Functions.getColorPrincipalTeam(gameData.getInfoLocal().optInt("id_franquicia"), gameData.getTeam(GameData.TeamType.Local).getVintagePrincipalColour()));
		// The name gets the franchise acronym only when that franchise is in the configured team
		// map; otherwise the label keeps its layout text.
		if(Config.equipos.get(gameData.getInfoLocal().optInt("id_franquicia")) != null)
			((TextView)getView().findViewById(R.id.retos_resultado_tv_name_eq1)).setText(gameData.getInfoLocal().optString("nombre") + " (" + Config.equipos.get(gameData.getInfoLocal().optInt("id_franquicia")).getAcronimo() + ")");
		((TextView)getView().findViewById(R.id.retos_resultado_tv_1st_eq1)).setText(brief.getQuarterPoints(GameResultBrief.TYPE_LOCAL, 1)+"");
		((TextView)getView().findViewById(R.id.retos_resultado_tv_2nd_eq1)).setText(brief.getQuarterPoints(GameResultBrief.TYPE_LOCAL, 2)+"");
		((TextView)getView().findViewById(R.id.retos_resultado_tv_3rd_eq1)).setText(brief.getQuarterPoints(GameResultBrief.TYPE_LOCAL, 3)+"");
		((TextView)getView().findViewById(R.id.retos_resultado_tv_4th_eq1)).setText(brief.getQuarterPoints(GameResultBrief.TYPE_LOCAL, 4)+"");
		((TextView)getView().findViewById(R.id.retos_resultado_tv_tot_eq1)).setText(brief.getPoints(GameResultBrief.TYPE_LOCAL)+"");


		// visitante
		getView().findViewById(R.id.retos_resultado_iv_color_eq2).setBackgroundColor(Functions.getColorPrincipalTeam(gameData.getInfoVisitante().optInt("id_franquicia"), gameData.getTeam(GameData.TeamType.Away).getVintagePrincipalColour()));
		if(Config.equipos.get(gameData.getInfoVisitante().optInt("id_franquicia")) != null)
			((TextView)getView().findViewById(R.id.retos_resultado_tv_name_eq2)).setText(gameData.getInfoVisitante().optString("nombre") + " (" + Config.equipos.get(gameData.getInfoVisitante().optInt("id_franquicia")).getAcronimo() + ")");
		((TextView)getView().findViewById(R.id.retos_resultado_tv_1st_eq2)).setText(brief.getQuarterPoints(GameResultBrief.TYPE_AWAY, 1)+"");
		((TextView)getView().findViewById(R.id.retos_resultado_tv_2nd_eq2)).setText(brief.getQuarterPoints(GameResultBrief.TYPE_AWAY, 2)+"");
		((TextView)getView().findViewById(R.id.retos_resultado_tv_3rd_eq2)).setText(brief.getQuarterPoints(GameResultBrief.TYPE_AWAY, 3)+"");
		((TextView)getView().findViewById(R.id.retos_resultado_tv_4th_eq2)).setText(brief.getQuarterPoints(GameResultBrief.TYPE_AWAY, 4)+"");
		((TextView)getView().findViewById(R.id.retos_resultado_tv_tot_eq2)).setText(brief.getPoints(GameResultBrief.TYPE_AWAY)+"");

		//1st ot
		if(brief.getQuarterPoints(GameResultBrief.TYPE_AWAY, 5) != -1)
		{
			// A period's row is shown only when the brief returns something other than -1 for the
			// away team's period 5 or 6; both teams' values are then written.
			getView().findViewById(R.id.retos_resultado_ll_1ot).setVisibility(View.VISIBLE);
			((TextView)getView().findViewById(R.id.retos_resultado_tv_1ot_eq1)).setText(brief.getQuarterPoints(GameResultBrief.TYPE_LOCAL, 5)+"");
			((TextView)getView().findViewById(R.id.retos_resultado_tv_1ot_eq2)).setText(brief.getQuarterPoints(GameResultBrief.TYPE_AWAY, 5)+"");
		}
		//2nd ot
		if(brief.getQuarterPoints(GameResultBrief.TYPE_AWAY, 6) != -1)
		{
			getView().findViewById(R.id.retos_resultado_ll_2ot).setVisibility(View.VISIBLE);
			((TextView)getView().findViewById(R.id.retos_resultado_tv_2ot_eq1)).setText(brief.getQuarterPoints(GameResultBrief.TYPE_LOCAL, 6)+"");
			((TextView)getView().findViewById(R.id.retos_resultado_tv_2ot_eq2)).setText(brief.getQuarterPoints(GameResultBrief.TYPE_AWAY, 6)+"");
		}

		// The table's visibility is forced on here; closeStatsAnimation hides it again when the
		// box score closes.
		getView().findViewById(R.id.retos_resultado_ll_tablapuntos_cuartos).setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates one team's box-score block, fills its header and player rows, and appends it to the
	 * stats container; the caller does this once per team, local first.
	 */
	private void loadStatsPlantilla(JSONObject infoEquipo, List<GameResultBriefPlayerInfo> result, int puntosEquipo, String colorPrincipal)
	{
		if(brief == null){
			return;
		}

		// Refreshes the quarter table before each team block is added.
		loadQuarterStats();

		// Inflated without attaching so it is filled before being added at the end; a null inflate
		// result adds no block for this team.
		View incBoxTeam = Layer.inflar(getActivity(), R.layout.inc_box_team, (LinearLayout)getView().findViewById(R.id.retos_resultado_ll_stats_equipos), false);
		if(incBoxTeam == null) return;
		((TextView)incBoxTeam.findViewById(R.id.inc_box_team_tv_total_puntos)).setText(puntosEquipo+"");
		((TextView)incBoxTeam.findViewById(R.id.inc_box_team_tv_nombre_usu)).setText((Config.equipos.get(infoEquipo.optInt("id_franquicia")) != null ? (Config.equipos.get(infoEquipo.optInt("id_franquicia")).getNombre()) : "") + " (" + infoEquipo.optString("nombre") + ")");
		incBoxTeam.findViewById(R.id.inc_box_team_iv_franja).setBackgroundColor(Functions.getColorPrincipalTeam(infoEquipo.optInt("id_franquicia"), colorPrincipal));
		LinearLayout contentPlayers = (LinearLayout)incBoxTeam.findViewById(R.id.inc_box_team_content);
		// The squad is sorted with the position comparator first, so rows follow that order rather
		// than the payload order.
		Plantilla plantilla = new Plantilla(infoEquipo.optJSONArray("plantilla"));
		Collections.sort(plantilla, new Jugador.ComparadorIdPosCampo()); // ordeno la plantilla
		// Row counter used as a child index in the block; it starts at 1 and is incremented before
		// use, so the first filled row is child 2.
		int posPlantilla = 1;
		for (Jugador jugador : plantilla){
			GameResultBriefPlayerInfo resultGame = null;

			// Linear search of the brief's stats for this player's id; players without stats take
			// no row and do not advance the counter.
			for(GameResultBriefPlayerInfo startResult : result){
				if(startResult.getId() == jugador.getId()) {
					resultGame = startResult;
					break;
				}
			}


			// When the index reaches 7 it jumps to 9. For example, the first five matched players
			// fill children 2 to 6, and the sixth lands on child 9, so children 7 and 8 are never
			// filled.
			if(jugador != null && resultGame != null) {
				++posPlantilla;
				if (posPlantilla == 7) posPlantilla += 2; //me salteo el banquillo
				LinearLayout line = (LinearLayout) contentPlayers.getChildAt(posPlantilla);

				((TextView) line.getChildAt(0)).setText(jugador.getNombre() + " " + jugador.getApellido());
				// Column 1 holds the position abbreviation for field positions below 6, "6º" for
				// position 6, and stays blank otherwise. Columns 2 to 7 hold played time,
				// multiplied by 1000 before formatting, then points, rebounds, assists, blocks and
				// steals.
				if (resultGame.getIdPosCampo() < 6)
					((TextView) line.getChildAt(1)).setText(Functions.getSiglasPos(jugador.getPosicion()));
				else if (resultGame.getIdPosCampo() == 6)
					((TextView) line.getChildAt(1)).setText("6º");
				else
					((TextView) line.getChildAt(1)).setText("");
				((TextView) line.getChildAt(2)).setText(Functions.getFormatedTime(resultGame.getPlayedMinutes() * 1000));
				((TextView) line.getChildAt(3)).setText("" + resultGame.getPts());
				((TextView) line.getChildAt(4)).setText("" + resultGame.getReb());
				((TextView) line.getChildAt(5)).setText("" + resultGame.getAst());
				((TextView) line.getChildAt(6)).setText("" + resultGame.getBlo());
				((TextView) line.getChildAt(7)).setText("" + resultGame.getSte());
			}

		}

		((LinearLayout)getView().findViewById(R.id.retos_resultado_ll_stats_equipos)).addView(incBoxTeam);
	}

	/**
	 * Also assigns vBtnContinue, which setListeners and showEnterAnimation dereference later.
	 */
	private void loadTexts()
	{
		((TextView)getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get(R.string.gameresult_title));
		((TextView)getView().findViewById(R.id.retos_resultado_tv_show_box_score)).setText(Lang.get(R.string.gameresult_showStats));
		((TextView)getView().findViewById(R.id.inc_retos_resultado_userdetails_tv_userdetails)).setText(Lang.get(R.string.gameresult_userDetails));
		vBtnContinue = (TextView)getView().findViewById(R.id.retos_resultado_tv_continuar);
		vBtnContinue.setText(Lang.get(R.string.common_btnContinue));
	}

	/**
	 * Re-enables the host menu whenever the fragment stops, including when another fragment such
	 * as the lineup viewer or a player profile covers it.
	 */
	@Override
	public void onStop() {
		miInterfaz.setMenuActive(true);
		super.onStop();
	}

	/**
	 * Sets the background and result text from the brief, then styles each side with its
	 * franchise's colour and logo: the local gradient fades from colour to transparent left to
	 * right, the away one the other way.
	 */
	private void loadResources()
	{

		showResultBg();
		showResultText();

		// These two panels are the ones moved by every open, close and enter animation.
		vResult = getView().findViewById(R.id.retos_resultado_ll_result);
		vScrollableContent = getView().findViewById(R.id.retos_resultado_sv_content);

		int franchiseId = local.getFranchiseId();
		String vintagePrincipalColour = local.getVintagePrincipalColour();
		String vintageLogo = local.getVintageLogo();
		// Colour, stored colour string and logo are reused for the gradient, crest and both
		// stripes of the local side, then reassigned for the away side.
		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Functions.getColorPrincipalTeam(franchiseId, vintagePrincipalColour), Color.TRANSPARENT});
		ImageDownloader.getInstance().getDownloaderDecorator().setImage((ImageView) vResult.findViewById(R.id.inc_retos_resultado_gameresult_iv_escudo_eq1), franchiseId, true, vintageLogo);
		((ImageView)vResult.findViewById(R.id.inc_retos_resultado_gameresult_iv_grad_escudo_eq1)).setImageDrawable(gradient);
		vScrollableContent.findViewById(R.id.inc_retos_resultado_userdetails_iv_franja_value_eq1).setBackgroundColor(Functions.getColorPrincipalTeam(franchiseId, vintagePrincipalColour));
		vScrollableContent.findViewById(R.id.inc_retos_resultado_playersonfire_iv_franja_onfire_eq1).setBackgroundColor(Functions.getColorPrincipalTeam(franchiseId, vintagePrincipalColour));

		franchiseId = away.getFranchiseId();
		vintagePrincipalColour = away.getVintagePrincipalColour();
		vintageLogo = away.getVintageLogo();
		gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.TRANSPARENT, Functions.getColorPrincipalTeam(franchiseId, vintagePrincipalColour)});
		ImageDownloader.getInstance().getDownloaderDecorator().setImage((ImageView) vResult.findViewById(R.id.inc_retos_resultado_gameresult_iv_escudo_eq2), franchiseId, false,vintageLogo);
		((ImageView)vResult.findViewById(R.id.inc_retos_resultado_gameresult_iv_grad_escudo_eq2)).setImageDrawable(gradient);
		vScrollableContent.findViewById(R.id.inc_retos_resultado_playersonfire_iv_franja_onfire_eq2).setBackgroundColor(Functions.getColorPrincipalTeam(franchiseId, vintagePrincipalColour));
		vScrollableContent.findViewById(R.id.inc_retos_resultado_userdetails_iv_franja_value_eq2).setBackgroundColor(Functions.getColorPrincipalTeam(franchiseId, vintagePrincipalColour));


		// The screenshot image name is built from the configured franchise id, not from either
		// team in the match.
		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("screens_resumen_"+Config.id_franquicia +".png"), (ImageView) getView().findViewById(R.id.retos_resultado_iv_screen));
	}

	/**
	 * Chooses between the victory and defeat backgrounds, each in the variant selected by the
	 * licensed-images flag.
	 */
	private void showResultBg(){

		if(brief.isVictory()) {
			int background = Config.configLicensedImages?R.drawable.bg_resumen_victoria:R.drawable.bg_resumen_victoria_nflpa;
			((ImageView) getView().findViewById(R.id.retos_resultado_iv_bg)).setImageResource(background);
		}else{
			int background = Config.configLicensedImages?R.drawable.bg_resumen_derrota:R.drawable.bg_resumen_derrota_nflpa;
			((ImageView) getView().findViewById(R.id.retos_resultado_iv_bg)).setImageResource(background);
		}
	}

	private void showResultText(){
		if(brief.isVictory()) {
			((TextView) getView().findViewById(R.id.retos_resultado_tv_result)).setText(Lang.get(R.string.gameresult_victory));
		}else{
			((TextView) getView().findViewById(R.id.retos_resultado_tv_result)).setText(Lang.get(R.string.gameresult_defeat));
		}
	}

	/**
	 * Wires the team names to the lineup viewer, the box-score toggle, the MVP panels to player
	 * profiles, and the continue button to closing the fragment.
	 */
	private void setListeners()
	{
		getView().findViewById(R.id.inc_retos_resultado_userdetails_tv_nombre_eq1).setOnClickListener((v)->{
			AlineacionViewer alineacionViewer = AlineacionViewer.newInstance(local);
			miInterfaz.cambiarDeFragment(alineacionViewer);
		});
		getView().findViewById(R.id.inc_retos_resultado_userdetails_tv_nombre_eq2).setOnClickListener((v)->{
			AlineacionViewer alineacionViewer = AlineacionViewer.newInstance(away);
			miInterfaz.cambiarDeFragment(alineacionViewer);
		});
		// The toggle ignores clicks if there is no brief, builds the two team blocks only while
		// the container is still empty, and then opens or closes depending on the container's
		// current visibility.
		getView().findViewById(R.id.retos_resultado_tv_show_box_score).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(brief == null) return;

				LinearLayout contentStats = (LinearLayout) getView().findViewById(R.id.retos_resultado_ll_stats_equipos);
				JSONObject infoResumen = gameData.getInfoResumen();
				// The child-count check keeps repeated clicks from appending duplicate team
				// blocks.
				if(contentStats.getChildCount() == 0) {
					loadStatsPlantilla(gameData.getInfoLocal(),brief.getTeamStats(GameResultBrief.TYPE_LOCAL), infoResumen.optInt("puntos1"), gameData.getTeam(GameData.TeamType.Local).getVintagePrincipalColour());
					loadStatsPlantilla(gameData.getInfoVisitante(),brief.getTeamStats(GameResultBrief.TYPE_AWAY), infoResumen.optInt("puntos2"), gameData.getTeam(GameData.TeamType.Away).getVintagePrincipalColour());
				}

				// Closing resets the arrows to 0° and shows the "show" label; opening makes the
				// container visible first, rotates the arrows 180°, and then runs the open
				// animation.
				if (getView().findViewById(R.id.retos_resultado_ll_stats_equipos).getVisibility() == View.VISIBLE)
				{
					closeStatsAnimation();
					getView().findViewById(R.id.retos_resultado_iv_flechas_d).setRotation(0);
					getView().findViewById(R.id.retos_resultado_iv_flechas_i).setRotation(0);
					((TextView)getView().findViewById(R.id.retos_resultado_tv_show_box_score)).setText(Lang.get("retos", "mostrar_box"));
				}
				else
				{
					getView().findViewById(R.id.retos_resultado_ll_stats_equipos).setVisibility(View.VISIBLE);
					getView().findViewById(R.id.retos_resultado_iv_flechas_i).setRotation(180);
					getView().findViewById(R.id.retos_resultado_iv_flechas_d).setRotation(180);
					((TextView)getView().findViewById(R.id.retos_resultado_tv_show_box_score)).setText(Lang.get("retos", "esconder_box"));
					openStatsAnimation();
				}

			}
		});
		// Opens the local MVP's profile with the player, franchise id and team in the bundle; the
		// MVP id here is read from "mvp1" in the game data summary, not from the brief.
		getView().findViewById(R.id.inc_retos_resultado_playersonfire_rl_onfire_eq1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				// The player is found in the raw squad array, so a missing id passes whatever the
				// static lookup returns.
				args.putSerializable("jugador", Plantilla.getJugadorPorId(gameData.getInfoLocal().optJSONArray("plantilla"), gameData.getInfoResumen().optInt("mvp1")));
				args.putInt("id_franquicia", gameData.getInfoLocal().optInt("id_franquicia"));
				args.putSerializable(PlayerProfile.PARAM_TEAM, new Rival(gameData.getInfoLocal()));
				PlayerProfile fragment = new PlayerProfile();
				fragment.setArguments(args);
				miInterfaz.cambiarDeFragment(fragment);
			}
		});
		getView().findViewById(R.id.inc_retos_resultado_playersonfire_rl_onfire_eq2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putSerializable("jugador", Plantilla.getJugadorPorId(gameData.getInfoVisitante().optJSONArray("plantilla"), gameData.getInfoResumen().optInt("mvp2")));
				args.putInt("id_franquicia", gameData.getInfoVisitante().optInt("id_franquicia"));
				args.putSerializable(PlayerProfile.PARAM_TEAM, new Rival(gameData.getInfoVisitante()));
				PlayerProfile fragment = new PlayerProfile();
				fragment.setArguments(args);
				miInterfaz.cambiarDeFragment(fragment);
			}
		});
		// Continue only asks the host to finish the fragment; tournament and road updates then
		// happen in onDestroyView.
		vBtnContinue.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { miInterfaz.finishFragment(); } });
	}

	/**
	 * Posts the ad action event for a win or a loss according to the brief; callers decide whether
	 * it runs, and each path calls it at most once.
	 */
	void launchInterstitial(){
		if(brief.isVictory()){
			EventBus.getDefault().post(new OnAdAction(AdAction.WIN_MATCH));
		}else{
			EventBus.getDefault().post(new OnAdAction(AdAction.LOST_MATCH));
		}
	}

	/**
	 * Stops every sound, including music and applause started by the victory animation, when the
	 * fragment pauses.
	 */
	@Override
	public void onPause()
	{
		AudioManager.getInstance().stopAll();
		super.onPause();
	}

	//cuando se cierre el fragment
	@Override
	public void onDestroyView()
	{
		// After gameData is cleared, the stored payload is still passed on to update tournaments
		// before the road ranking refresh.
		gameData = null;
		//actualizo el torneo
		idr.updateTorneos(receivedData);
		//actualizo ttring
		idr.updateRoadTTRing();
		super.onDestroyView();
	}




	/**
	 * View references for one team's score panel, filled by loadLocalTeamHolder or
	 * loadAwayTeamHolder and read by loadTeamInfo and loadPlayerOnFire.
	 */
	private static class TeamHolder {
		private TextView retos_resultado_tv_nombre;
		private TextView retos_resultado_tv_value;
		private PlayerView retos_resultado_pv_onfire_jugador;
		private TextView retos_resultado_tv_onfire_nombre;
		private TextView retos_resultado_tv_onfire_pts;
		private TextView retos_resultado_tv_onfire_reb;
		private TextView retos_resultado_tv_puntos;
		private TextView retos_resultado_onfire_text_reb;
	}

	/**
	 * Builds the fragment with the payload serialized to a string in its arguments; obtainData
	 * parses it back when the view is created.
	 */
	public static GameResult newInstance(JSONObject data){
		GameResult result = new GameResult();
		Bundle args = new Bundle();
		// Goes through the Data wrapper before serializing, so the string stored is what that
		// wrapper returns as a JSONObject.
		args.putString(PARAM_DATA, Data.getInstance(data).toJSONObject().toString());
		result.setArguments(args);
		return result;
	}
}

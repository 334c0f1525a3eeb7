/*
 * Shows one job's details: its name, remaining or total time, up to three assigned players, its
 * rewards, and the buttons to start it, cancel it or finish it early for coins. newInstance stores
 * the Job in the arguments, and onActivityCreated reads it back before setup binds every view,
 * starts a one-second refresh timer while the job's status is not 0, and builds the presenter
 * behind the rewarded-video optin button. Server calls go through ConnectToServerAsyncTask with a
 * Runnable that reads receivedData once the reply arrives. A successful start replaces the job
 * field and reruns setup. Cancel and finish leave for JobsMain. When players are busy, the
 * replacement field holds suggested swaps, and cambioJugadores posts them as a new lineup and then
 * retries the start.
 */
package com.fennenex.core.Jobs.jobsdetails;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.ads.RewardedLoadedSingleton;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.Jobs.AlarmManagementJobs;
import com.fennenex.core.Jobs.JobsMain;
import com.fennenex.core.Jobs.OptinViewHolder;
import com.fennenex.core.Jobs.jobsdetails.presenter.JobsDetailsFragmentPresenter;
import com.fennenex.core.Jobs.jobsdetails.presenter.JobsDetailsFragmentPresenterImpl;
import com.fennenex.core.Jobs.jobsdetails.presenter.JobsDetailsFragmentView;
import com.fennenex.core.MainActivity;
import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.data.Config;
import com.fennenex.data.Empleados;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Job;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageQuality;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.AutoScaleTextView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.fennenex.view.planetview.PlanetView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobsDetails extends CommonFragment implements JobsDetailsFragmentView {

	/**
	 * Colour for the "after" lineup power in showReward when power dropped. VERDE is used when it
	 * rose, and always in the stimulus case.
	 */
	public static final String ROJO = "#d83054";
	public static final String VERDE = "#3dc1a6";

	/**
	 * Bundle key under which newInstance stores the serialized Job and loadData reads it back.
	 */
	private static final String PARAM_JOB = "param_job";

	//PLANTILLA REPLACEMENT
	Job.PlantillaReplacement	replacement 		= null;
	//PARAMS

	private Job	job 			= null;

	//OTROS
	private AlarmManagementJobs alarmJobs				= new AlarmManagementJobs();
	/**
	 * Refresh timer created by setTimer. It is cancelled and replaced on every setup call and
	 * cancelled again in onDestroy.
	 */
	private Timer 				tRemainingTime;

	//OPTIN BUTTON
	private OptinViewHolder optinViewHolder;
	/**
	 * Rebuilt on every setup call, so after a successful doJob the optin logic is driven by the
	 * started job.
	 */
	private JobsDetailsFragmentPresenter presenter;


	/**
	 * The Job goes in as a Serializable argument rather than a field, so it survives the fragment
	 * being recreated and is restored by loadData.
	 */
	public static JobsDetails newInstance(Job job) {
		JobsDetails jobsDetails = new JobsDetails();
		Bundle bundle = new Bundle();
		bundle.putSerializable(PARAM_JOB, job);
		jobsDetails.setArguments(bundle);
		return jobsDetails;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the job screen with attachToRoot false, because the fragment framework attaches
		// the returned view itself.
		return inflater.inflate(R.layout.inc_jobs_hacer, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// loadData must run before setup, because every binding step in setup reads the job field.
		super.onActivityCreated(savedInstanceState);
		loadData();
		setup();
	}

	private void loadData() {
		// With no arguments, job keeps its field value.
		if(getArguments() == null) return;
		job = (Job) getArguments().getSerializable(PARAM_JOB);
	}

	private void setup() {
		// Assumes the host activity is MainActivity. Its MainAds instance is handed to the
		// presenter below.
		MainAds mainAds = ((MainActivity)getActivity()).getMainAds();
		View view = getView();
		// Built before the presenter and hookListeners, since both reach the optin views through
		// this holder.
		optinViewHolder = new OptinViewHolder((ConstraintLayout) view.findViewById(R.id.inc_jobs_hacer_cl_optin));
		loadTextos(view);
		loadBackground(view);
		// setData writes the base reward texts before the presenter is initialized. Any reward
		// text the presenter sets through the view methods therefore replaces these values.
		setData(view);
		setListeners(view);
		setCabeceraLayout();
		// Runs after setData, so the first refresh and the timer both see the same job state.
		setTimer();

		// Optin button
		presenter = new JobsDetailsFragmentPresenterImpl(mainAds, job);
		presenter.setView(this);
		presenter.initialize();
		hookListeners();

		// The ad-loaded LiveData drives the optin button's visibility. It is bound to the view
		// lifecycle owner, so updates stop once the view is destroyed. requireNonNull throws if
		// the singleton is not available.
		Objects.requireNonNull(RewardedLoadedSingleton.Companion.getInstance())
				.getLoaded()
				.observe(this.getViewLifecycleOwner(), this::setVisibilityRewardedButton);
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the optin area keeps its space while no ad is loaded.
	 */
	void setVisibilityRewardedButton(Boolean isLoaded) {
		if (optinViewHolder.getClOptin() != null) {
			optinViewHolder.getClOptin().setVisibility(isLoaded ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void hookListeners() {
		// Clicks are routed to the presenter, which decides what the optin does for this job.
		optinViewHolder.getClOptin().setOnClickListener(view -> presenter.onOptinButtonClick());
	}

	private void loadTextos(View view) {
		((TextView)view.findViewById(R.id.cabecera_02_tv_titulo))					.setText(Lang.get(R.string.section_trabajos));
		((TextView)view.findViewById(R.id.inc_jobs_hacer_tv_rewards))				.setText(Lang.get(R.string.common_reward));
		((TextView)view.findViewById(R.id.inc_jobs_hacer_tv_cancel))				.setText(Lang.get(R.string.common_btnCancel));
		((TextView)view.findViewById(R.id.inc_jobs_hacer_tv_cash_label))			.setText(Lang.get(R.string.common_cash));
		((TextView)view.findViewById(R.id.inc_jobs_hacer_tv_coins_label))			.setText(Lang.get(R.string.common_coins));
		((TextView)view.findViewById(R.id.inc_jobs_hacer_tv_renewals_days_label))	.setText(Lang.get("contracts", "days_left"));

		// The finish button shows the job's coin cost and uses the team colours, the same as the
		// start button below.
		final TextView tvTerminar = view.findViewById(R.id.inc_jobs_hacer_tv_terminar);
		tvTerminar.setText(Lang.get(R.string.common_terminar));
		tvTerminar.setTextColor(Functions.getColorContrastePrincipalTeam());
		final View viewTerminar = view.findViewById(R.id.inc_jobs_hacer_rl_terminar);
		viewTerminar.setBackgroundColor(Functions.getColorPrincipalTeam());

		((TextView)view.findViewById(R.id.inc_jobs_hacer_tv_terminar_coins)).setText("" + job.coins);

		final TextView tvHacer = view.findViewById(R.id.inc_jobs_hacer_tv_hacer);
		tvHacer.setText(Lang.get(R.string.jobs_hacer));
		tvHacer.setTextColor(Functions.getColorContrastePrincipalTeam());
		final View viewHacer = view.findViewById(R.id.inc_jobs_hacer_rl_hacer);
		viewHacer.setBackgroundColor(Functions.getColorPrincipalTeam());
	}

	private void loadBackground(View view) {
		ImageView ivBackground = (ImageView) view.findViewById(R.id.jobs_iv_background);
		ImageDownloader.getInstance().getDownloaderBg().setImage(ivBackground, BackgroundDownloader.Section.Jobs, job.idImg);
	}

	/**
	 * The cancel button always asks for confirmation. The start button opens the finish
	 * confirmation when status is 1, and otherwise tries to start the job. The finish button
	 * reacts only when status is 1.
	 */
	private void setListeners(View view) {
		final View viewCancel = view.findViewById(R.id.inc_jobs_hacer_tv_cancel);
		viewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertJobCancel();
			}
		});
		final View viewHacer = view.findViewById(R.id.inc_jobs_hacer_tv_hacer);
		viewHacer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(job.status == 1)
					alertJobFinish();
				else
					doJob();
			}
		});
		final View viewTerminar = view.findViewById(R.id.inc_jobs_hacer_tv_terminar);
		viewTerminar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(job.status == 1)
					alertJobFinish();
			}
		});
	}

	/**
	 * Fills name and time, players, rewards and button visibility, in that order.
	 */
	private void setData(View view){
		setNameTime(view);
		setPlayers(view);
		setRewards(view);
		setButtons(view);
	}

	private void setNameTime(View view) {
		((TextView)view.findViewById(R.id.inc_jobs_hacer_tv_nombre)).setText(job.name);
		// Colours are set once here. refreshTime then only changes the text on each timer tick.
		TextView tvTiempo = (TextView)view.findViewById(R.id.inc_jobs_hacer_tv_tiempo);
		tvTiempo.setTextColor(Functions.getColorContrastePrincipalTeam());
		tvTiempo.setBackgroundColor(Functions.getColorPrincipalTeam());
		refreshTime(view);
	}

	/**
	 * Called once from setNameTime and then every second by the timer. With status 1 it shows
	 * getTimeToFinish. At 0 that still shows the formatted zero, but at -1 or below it closes this
	 * screen and opens JobsMain. Any other status shows the job's full duration.
	 */
	private void refreshTime(View view) {
		TextView tvTiempo = (TextView) view.findViewById(R.id.inc_jobs_hacer_tv_tiempo);
		if(job.status == 1){
			if(job.getTimeToFinish() <= -1){
				miInterfaz.finishFragment();
				miInterfaz.cambiarDeFragment(new JobsMain(), true, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
			else
				tvTiempo.setText(Functions.getFormattedTextFromSecs(job.getTimeToFinish()));
		}
		else tvTiempo.setText(Functions.getFormattedTextFromSecs(job.duration));
	}

	/**
	 * Each reward row appears only when its value is positive, or for equipment, non-null. Amount
	 * texts are written even for hidden rows.
	 */
	private void setRewards(View view) {
		boolean cash = (job.bonus.cash > 0);
		boolean coins = (job.bonus.coins > 0);
		boolean renewalsDays = (job.bonus.renewalsDays > 0);
		boolean equipments = (job.bonus.equipamiento != null);

		//todas las view relacionadas con las recompensas
		View iv1 = view.findViewById(R.id.inc_jobs_hacer_iv_cash);
		View ll1 = view.findViewById(R.id.inc_jobs_hacer_ll_cash);
		TextView tv1 = (TextView)view.findViewById(R.id.inc_jobs_hacer_tv_cash);
		View iv2 = view.findViewById(R.id.inc_jobs_hacer_iv_coins);
		View ll2 = view.findViewById(R.id.inc_jobs_hacer_ll_coins);
		TextView tv2 = (TextView)view.findViewById(R.id.inc_jobs_hacer_tv_coins);
		View ivRenewalsDays= view.findViewById(R.id.inc_jobs_hacer_iv_renewals_days);
		LinearLayout llRenewalsDays= (LinearLayout)view.findViewById(R.id.inc_jobs_hacer_ll_renewals_days);
		TextView tvRenewalsDays= (TextView)view.findViewById(R.id.inc_jobs_hacer_tv_renewals_days);
		View iv3 = view.findViewById(R.id.inc_jobs_hacer_iv_equipamiento);
		View ll3 = view.findViewById(R.id.inc_jobs_hacer_ll_equipamiento);

		//ocultamos los iconos si no hay recompensa
		iv1.setVisibility(cash?View.VISIBLE:View.GONE);
		ll1.setVisibility(cash?View.VISIBLE:View.GONE);
		iv2.setVisibility(coins?View.VISIBLE:View.GONE);
		ll2.setVisibility(coins?View.VISIBLE:View.GONE);
		ivRenewalsDays.setVisibility(renewalsDays?View.VISIBLE:View.GONE);
		llRenewalsDays.setVisibility(renewalsDays?View.VISIBLE:View.GONE);
		iv3.setVisibility(equipments?View.VISIBLE:View.GONE);
		ll3.setVisibility(equipments?View.VISIBLE:View.GONE);

		//las cantidades
		tv1.setText(Functions.formatearNumero(job.bonus.cash));
		tv2.setText(Functions.formatearNumero(job.bonus.coins));
		tvRenewalsDays.setText(Functions.formatearNumero(job.bonus.renewalsDays));
		if(equipments){//rellenamos los datos del equipamiento
			setEquipamiento(view);
		}

		//los iconos +
		view.findViewById(R.id.inc_jobs_hacer_rewards_plus1).setVisibility(cash &&  (coins || equipments || renewalsDays)?View.VISIBLE:View.GONE);
		view.findViewById(R.id.inc_jobs_hacer_rewards_plus2).setVisibility((coins || renewalsDays) &&  equipments?View.VISIBLE:View.GONE);
	}

	/**
	 * seteamos los datos del equipamiento como recompensa
	 */
	private void setEquipamiento(View view) {
		// Worked example: partidos_valido 5 and contador 3 show "+5" games, 3 before and 8 after.
		String img = job.bonus.equipamiento.getImagen();
		String nombre = job.bonus.equipamiento.getNombre();
		int estimulosGanados = job.bonus.equipamiento.getPartidos_valido();
		int estimulosActuales = job.bonus.equipamiento.getContador();

		((TextView)view.findViewById(R.id.inc_jobs_hacer_tv_equipamiento_nombre)).setText(nombre);
		((TextView)view.findViewById(R.id.inc_jobs_hacer_tv_equipamiento_partidos)).setText("+" + Functions.formatearNumero(estimulosGanados) + Lang.get(R.string.common_games));
		((TextView)view.findViewById(R.id.inc_jobs_hacer_tv_equipamiento_puntospre)).setText(Functions.formatearNumero(estimulosActuales));
		TextView tv = (TextView)view.findViewById(R.id.inc_jobs_hacer_tv_equipamiento_puntospost);
		tv.setText(Functions.formatearNumero(estimulosActuales + estimulosGanados));
		tv.setTextColor(Functions.getColorPrincipalTeam());
		// The equipment image path is turned into a full CDN address before being loaded from
		// cache or network.
		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(img), (ImageView)view.findViewById(R.id.inc_jobs_hacer_iv_equipamiento));
	}

	/**
	 * Status 1 shows the cancel/finish bar and status 0 shows the start button. Any other status
	 * hides both.
	 */
	private void setButtons(View view) {
		view.findViewById(R.id.inc_jobs_hacer_ll_buttons_doing).setVisibility((job.status == 1)?View.VISIBLE:View.GONE);
		view.findViewById(R.id.inc_jobs_hacer_rl_hacer).setVisibility((job.status == 0)?View.VISIBLE:View.GONE);
	}

	/**
	 * colocamos los jugadores alineados
	 */
	private void setPlayers(View view){
		// Fills at most three slots, in list order. Ids beyond the third are ignored, and unused
		// slots keep their layout defaults.
		if(job.players.size()>0) setPlayer(0, (PlayerView)view.findViewById(R.id.item_jobs_jugador1), (TextView)view.findViewById(R.id.item_jobs_jugador1_tv_balloon), view.findViewById(R.id.item_jobs_jugador1_shadow), view.findViewById(R.id.item_jobs_jugador1_balloon));
		if(job.players.size()>1) setPlayer(1, (PlayerView)view.findViewById(R.id.item_jobs_jugador2), (TextView)view.findViewById(R.id.item_jobs_jugador2_tv_balloon), view.findViewById(R.id.item_jobs_jugador2_shadow), view.findViewById(R.id.item_jobs_jugador2_balloon));
		if(job.players.size()>2) setPlayer(2, (PlayerView)view.findViewById(R.id.item_jobs_jugador3), (TextView)view.findViewById(R.id.item_jobs_jugador3_tv_balloon), view.findViewById(R.id.item_jobs_jugador3_shadow), view.findViewById(R.id.item_jobs_jugador3_balloon));
	}

	/**
	 * carga la camiseta del jugador, muestra la sombra y el globo y rellena su nombre
	 */
	private void setPlayer(int index, PlayerView goalkeeperPlayerView, TextView nameTv, View sombraIv, View globoIv) {
		// Looks up the squad player for this id to build the front and back shirt URLs. The name
		// below comes from a second lookup of the same id.
		Jugador player = Usuario.getInstance().getPlantilla().getJugadorPorId(job.players.get(index));

		goalkeeperPlayerView.load(job.players.get(index),
				ImageDownloader.getInstance().getDownloaderShirt().getUrl(player),
				ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(player));

		// The shadow and balloon are revealed only for filled slots.
		sombraIv.setVisibility(View.VISIBLE);
		globoIv.setVisibility(View.VISIBLE);
		nameTv.setText(Usuario.getInstance().getPlantilla().getJugadorPorId(job.players.get(index)).getNombreReducido());
	}

	/**
	 * Para actualizar el tiempo
	 */
	private void setTimer() {
		// Cancelling first means rerunning setup after doJob never leaves two timers updating the
		// same text.
		if(tRemainingTime != null){//si ya tenemos timer para actualizar el tiempo, lo cancelamos
			tRemainingTime.cancel();
		}

		// Only a non-zero status ticks. Status 0 shows the static duration set by refreshTime.
		if(job.status != 0){//lo iniciamos si el job esta en curso
			tRemainingTime = new Timer();
			// The first run is immediate, and then it repeats every 1000 ms on the Timer's
			// background thread. It hops to the UI thread and stops quietly when the fragment is
			// detached or its view is gone.
			tRemainingTime.scheduleAtFixedRate(new TimerTask(){
				@Override
				public void run() {
					Activity activity = getActivity();
					if(activity == null) return;
					activity.runOnUiThread(() -> {
						if(getView() == null) return;
						refreshTime(getView());
					});
				}
			},0,1000);
		}
	}

	/**
	 * Cancelling the Timer drops its pending tasks and ends its thread, so no tick runs after
	 * destruction.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		// cerramos el timer
		if(tRemainingTime != null) {
			tRemainingTime.cancel();
			tRemainingTime = null;
		}
	}

	/**
	 * Hacemos el job
	 */
	private void doJob() {
		//si los jugadores no estan libres mostramos alerta de cambio de jugadores
		if(!job.arePlayersFree()){
			// Busy players block the request. The swap dialog is shown instead, and accepting it
			// calls doJob again.
			alertCambioJugadores();
			return;
		}

		// Runs when the server replies. An error or a reply with no "Jobs" object closes this
		// screen.
		Runnable updateFunction = new Runnable() {
			public void run() {
				if(ErrorManager.getInstance().check(receivedData)){
					miInterfaz.finishFragment();
					return;
				}

				// Cleared first so that a "Jobs" object lacking a "jobs" array falls through to
				// the null check below and closes the screen.
				job = null;

				//obtenemos los datos del nuevo trabajo
				if(!receivedData.has("Jobs")){
					miInterfaz.finishFragment();
					return;
				}
				JSONObject mainObject = receivedData.optJSONObject("Jobs");
				if(mainObject.has("jobs")){
					JSONArray jobsJSON = mainObject.optJSONArray("jobs");
					// Only the first element of the "jobs" array is used. It becomes the current
					// job, and a device alarm is set for when it ends.
					job = new Job(jobsJSON.optJSONObject(0));
					//ponemos alarma en el movil para cuando acabe el job
					alarmJobs.setAlarma(job);
				}

				//si no tenemos job por algun error salimos
				if(job == null){
					miInterfaz.finishFragment();
					return;
				}
				// The fragment may have been detached while the request was in flight. In that
				// case the screen is not rebuilt.
				if(getView() == null || getActivity() == null) return;
				presenter.onJobStarted();

				// Rebinds every view, the timer and the presenter from the newly started job.
				setup();
			}
		};
		// The type is read from the job shown now, before the reply replaces the field.
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Jobs/doJob", "type="+job.type, 2, rError, updateFunction));
	}

	/**
	 * Alerta para cancelar el job
	 */
	private void alertJobCancel() {
		//mensajes
		String title 	= "";
		// The alert has an empty title and only the localized cancel question.
		String text 	= Lang.get(R.string.jobs_cancelar);

		//listener
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation layer is removed before the request starts, so it cannot be
				// confirmed twice.
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
				cancelJob();
			}
		};

		//cancel listener
		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
			}
		};

		//creamos la view
		View alert = Dialogs.createViewConfirm(miInterfaz, title, text, 0, 2, Empleados.getFinanzasEmp().getNivel(), listener, cancelListener);
		// The confirm view is pushed as a layer over the current screen.
		miInterfaz.setLayer(alert);
	}

	/**
	 * Cancelamos el job
	 */
	private void cancelJob() {
		final Runnable updateFunction = new Runnable() {
			public void run() {
				// On error it stays on this screen. On success it returns to JobsMain, built from
				// the reply, and cancels this job's alarm.
				if(ErrorManager.getInstance().check(receivedData)) return;
                miInterfaz.finishFragment();
                miInterfaz.cambiarDeFragment(new JobsMain(receivedData), true, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
				//cancelamos la alarma
                alarmJobs.cancelAlarm(job, 9);
			}
		};
		// Sends no parameters, so it relies on the server side to know which job is running.
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Jobs/cancelJob", "", 2, rError, updateFunction));
	}

	/**
	 * Alerta para el tema de terminar el job
	 */
	private void alertJobFinish() {
		//mensajes
		String title	= "";
		// "$$$" in the localized text is replaced with the formatted coin cost, the same value
		// shown on the finish button.
		String text		= Lang.get(R.string.jobs_finalizar).replace("$$$", Functions.formatearNumero(job.coins));

		//listener
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation layer is removed first, then the paid finish request is sent.
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
				finishJob();
			}
		};

		//cancel listener
		View.OnClickListener cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
			}
		};

		//creamos la view
		View alert = Dialogs.createViewConfirm(miInterfaz, title, text, 0, 2, Empleados.getFinanzasEmp().getNivel(), listener, cancelListener);
		miInterfaz.setLayer(alert);
	}

	/**
	 * Terminamos el job
	 */
	private void finishJob() {
		final Runnable updateFunction = new Runnable() {
			public void run() {
				// On success the reward is shown before this job's alarm is cancelled. On error
				// nothing changes.
				if(ErrorManager.getInstance().check(receivedData)) return;
				showReward();
				//cancelamos la alarma
				alarmJobs.cancelAlarm(job, 9);
			}
		};
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Jobs/buyJob", "", 2, rError, updateFunction));
	}

	/* ************************************************************************************
	 * ************************************************************************************
	 * metodos alert para el cambio de jugadores
	 * ************************************************************************************
	 * ************************************************************************************/

	/**
	 * Alerta para cambiar jugadores si estan trabajando/recuperandose
	 */
	private void alertCambioJugadores() {
		// Stored in a field because cambioJugadores reads the same pairs after the user accepts.
		replacement = job.findReplaces();
		if(!replacement.hasReplacements()) {
			// With no swap available, an alert explains why the first blocking player cannot be
			// used, and no lineup change is offered.
			loadUnableToDoPlayerChangeAlert(replacement);
			return;
		}

		//creamos la view
		View layer = Layer.inflar(miInterfaz.getMApplicationContext(), R.layout.inc_jobs_cambio_alineacion, null, false);
		// Given a stable id so the close and accept buttons can remove this exact layer.
		layer.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_jobs_cambio_alineacion));

		//CERRAMOS
		layer.findViewById(R.id.inc_jobs_cambio_alineacion_iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_jobs_cambio_alineacion));
			}
		});

		TextView tvNombre = (TextView)layer.findViewById(R.id.inc_jobs_cambio_alineacion_tv_titulo);
		tvNombre.setText(job.name);

		TextView tvDescripcion = (TextView) layer.findViewById(R.id.inc_jobs_cambio_alineacion_tv_descripcion);
		tvDescripcion.setText(Lang.get(R.string.jobs_alineados));

		//BOTON HACER
		TextView button = (TextView)layer.findViewById(R.id.inc_jobs_cambio_alineacion_tv_hacer);
		button.setText(Lang.get(R.string.common_btnAccept));
		button.setTextColor(Functions.getColorContrastePrincipalTeam());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The layer is removed before the lineup request is sent.
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_jobs_cambio_alineacion));
				cambioJugadores();
			}
		});

		//rellenamos los cambios de jugadores
		View player1 = layer.findViewById(R.id.inc_jobs_cambio_alineacion_jug1);
		View player2 = layer.findViewById(R.id.inc_jobs_cambio_alineacion_jug2);
		View player3 = layer.findViewById(R.id.inc_jobs_cambio_alineacion_jug3);

		// toReplace and replacements are parallel lists. Pair i pairs the outgoing player with the
		// incoming one. At most three pairs are shown, and empty rows are hidden.
		if (replacement.toReplace.size() > 0) {
			showReplacement(replacement.toReplace.get(0), replacement.replacements.get(0), player1);
		} else {
			player1.setVisibility(View.GONE);
		}

		if (replacement.toReplace.size() > 1) {
			showReplacement(replacement.toReplace.get(1), replacement.replacements.get(1), player2);
		} else {
			player2.setVisibility(View.GONE);
		}

		if (replacement.toReplace.size() > 2) {
			showReplacement(replacement.toReplace.get(2), replacement.replacements.get(2), player3);
		} else {
			player3.setVisibility(View.GONE);
		}

		// All three arrow tints are set, even on hidden rows.
		int colorPrincipal = Functions.getColorPrincipalTeam();
		((ImageView) layer.findViewById(R.id.inc_jobs_cambio_alineacion_jug1_tintarrow)).setColorFilter(colorPrincipal);
		((ImageView) layer.findViewById(R.id.inc_jobs_cambio_alineacion_jug2_tintarrow)).setColorFilter(colorPrincipal);
		((ImageView) layer.findViewById(R.id.inc_jobs_cambio_alineacion_jug3_tintarrow)).setColorFilter(colorPrincipal);
		layer.findViewById(R.id.inc_jobs_cambio_alineacion_rl_hacer).setBackgroundColor(colorPrincipal);

		miInterfaz.setLayer(layer);
	}

	private void loadUnableToDoPlayerChangeAlert(Job.PlantillaReplacement replacement) {
		// Reads the first blocking player, so remaining must hold at least one entry when
		// hasReplacements is false.
		Jugador jugador = replacement.remaining.get(0);

		String title = Lang.get("alertas", "ups");
		String message = "";
		// A working player gets the working message and an improving player gets the improving
		// message. Any other player gets a message that also names the position.
		if (jugador.isTrabajando()) {
			message = Functions.replaceText(Lang.get("trabajos", "jugador_bloqueado_trabajando"), jugador.getNombreReducido());
		} else if (jugador.isMejorando()) {
			message = Functions.replaceText(Lang.get("trabajos", "jugador_bloqueado_mejorando"), jugador.getNombreReducido());
		} else {
			message = Functions.replaceText(Lang.get("trabajos", "jugador_bloqueado"), jugador.getNombreReducido(), Functions.getPosString(jugador.getPosicion()));
		}


		View.OnClickListener okListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
			}
		};

		int skillLevel = Empleados.getSegundoEntrenadorEmp().getNivel();
		// A single-button alert. Its OK button only removes the layer.
		View alert = Dialogs.createViewAlert(miInterfaz, title, message, 0, null, okListener, 1, skillLevel);
		miInterfaz.setLayer(alert);
	}

	/**
	 * The left view shows the outgoing player and the right view the incoming one.
	 */
	private void showReplacement(Jugador original, Jugador replacement, View rootView) {
		View originalView = rootView.findViewById(R.id.inc_jobs_cambio_alineacion_jug_left);
		View replaceView = rootView.findViewById(R.id.inc_jobs_cambio_alineacion_jug_right);

		loadPlayer(originalView, original);
		loadPlayer(replaceView, replacement);
	}

	private void loadPlayer(View playerView, Jugador jugador) {
		((TextView)playerView.findViewById(R.id.item_jugador_lineup_tv_nombre)).setText(jugador.getApellido().toUpperCase(Locale.getDefault()));
		((PlayerView)playerView.findViewById(R.id.item_jugador_lineup_pv_player)).load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador),
				ImageQuality.Low
		);

		// The planet image starts loading but the view is hidden right away, so it is not shown in
		// this dialog.
		PlanetView pv = (PlanetView)playerView.findViewById(R.id.item_jugador_lineup_planetview);
		pv.loadPlanetImage(jugador.getPlanetId());
		pv.setVisibility(View.GONE);

		((TextView)playerView.findViewById(R.id.item_jugador_lineup_tv_player_value)).setTextColor(Functions.getColorPrincipalTeam());
		ImageView imageTag = (ImageView)playerView.findViewById(R.id.item_jugador_lineup_iv_info);
		// Positions 1 to 8 map to the position icons. Any other value leaves the layout's default
		// image.
		switch (jugador.getPosicion()) {
			case 1: imageTag.setImageResource(R.drawable.lineup_center_player); break;
			case 2: imageTag.setImageResource(R.drawable.lineup_forward_player); break;
			case 3: imageTag.setImageResource(R.drawable.lineup_guard_player); break;
			case 4: imageTag.setImageResource(R.drawable.lineup_defensiveline_player); break;
			case 5: imageTag.setImageResource(R.drawable.lineup_linebackers_player); break;
			case 6: imageTag.setImageResource(R.drawable.lineup_defensivebacks_player); break;
			case 7: imageTag.setImageResource(R.drawable.lineup_kicker_player); break;
			case 8: imageTag.setImageResource(R.drawable.lineup_punter_player); break;
			default: break;
		}

		// A bench player whose field position is not 6 shows half value, rounded, with the 50
		// badge: 7.0 becomes round(3.5) = 4. Other players show two decimals with grouping, for
		// example 1234.5 shows as "1,234.50" in an English locale.
		if (jugador.isBanquillo() && jugador.getId_pos_campo() != 6) {
			playerView.findViewById(R.id.item_jugador_lineup_iv_50_value).setVisibility(View.VISIBLE);
			((TextView) playerView.findViewById(R.id.item_jugador_lineup_tv_player_value)).setText("" + Math.round(jugador.getPlayerValue()/2.0));
		} else {
			playerView.findViewById(R.id.item_jugador_lineup_iv_50_value).setVisibility(View.GONE);
			((TextView) playerView.findViewById(R.id.item_jugador_lineup_tv_player_value)).setText(String.format(Locale.getDefault(), "%,.2f", jugador.getPlayerValue()));
		}

	}

	/**
	 * Applies every suggested swap to a LineUpRoster built from the squad, posts the resulting
	 * lineup, and on success calls doJob again. doJob re-checks whether the players are free
	 * before starting.
	 */
	private void cambioJugadores() {
		final Runnable updateFunction = new Runnable() {
			public void run() {
				// The error check runs first, and then the fragment must still have a view before
				// the retry.
				if(ErrorManager.getInstance().check(receivedData)) return;
				if(getView() == null) return;
				doJob();
			}
		};

		LineUpRoster roster = new LineUpRoster(Usuario.getInstance().getPlantilla());
		//cambiamos cada jugador
		for(int i = 0; i < replacement.toReplace.size(); i++){
			Jugador jugadorAColocarFueraDeAlineacion = replacement.toReplace.get(i);
			Jugador jugadorAColocarEnAlineacion = replacement.replacements.get(i);

			try {
				// A failing swap is printed and skipped, so the remaining pairs are still
				// attempted and the lineup is still sent.
				roster.swapPlayers(jugadorAColocarFueraDeAlineacion, jugadorAColocarEnAlineacion);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//obtenemos la alineacion formada por los jugadores a enviar
		JSONArray aAlineacion = new JSONArray();
		// Ids are sent in the order getLinedUpAsArray returns them.
		for(Jugador j : roster.getLinedUpAsArray())
			aAlineacion.put(j.getId());

		//enviamos
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Roster/setLineUp", "alineacion="+aAlineacion.toString(), 2, null, updateFunction));
	}

	/**
	 * Without equipment in the bonus it goes straight to JobsMain with the reply. Otherwise a
	 * popup describes the item, and closing the popup performs the same navigation.
	 */
	private void showReward() {
		if(job.bonus == null || job.bonus.equipamiento == null){
			miInterfaz.finishFragment();
			miInterfaz.cambiarDeFragment(new JobsMain(receivedData), true, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			return;
		}

		Equipamiento e = job.bonus.equipamiento;

		View view = Layer.inflar(getActivity(), R.layout.inc_alerta_compra_tienda_terminada, null, false);
		// If inflation returns null, nothing is shown and this screen stays open.
		if(view == null) return;
		view.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_compra_tienda_terminada));

		// Always loads the employee image for id 0 in popup style.
		ImageDownloader.getInstance().getDownloaderEmployee().setImage((ImageView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_entrenador), 0, EmployeeDownloader.ImageType.Popup);

		view.findViewById(R.id.inc_alerta_iv_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_compra_tienda_terminada));
				miInterfaz.finishFragment();
				miInterfaz.cambiarDeFragment(new JobsMain(receivedData), true, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
		});

		((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_titulo)).setText(Lang.get("tienda", "tit_nuevo_equipamiento"));
		((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_item)).setText(e.getNombre());
		((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_item)).setTextColor(Functions.getColorPrincipalTeam());
		// The item image path is made a full CDN address, the same as in setEquipamiento.
		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(e.getImagen()), (ImageView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_item));
		((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_desc)).setText(e.getDescripcion());

		int partidos_valido = job.bonus.equipamiento.getPartidos_valido();
		int contador = job.bonus.equipamiento.getContador();
		double powerLineUp= Usuario.getInstance().getPowerLineUp();
		double oldPowerLineUp= Usuario.getInstance().getOldPowerLineUp();

		// A counter of 0 is treated as plain equipment and compares lineup power before and after.
		// Any other counter is treated as a stimulus and shows the match count growing.
		if(contador == 0){//equipamientos
			view.findViewById(R.id.inc_alerta_compra_tienda_terminada_ll_equipamiento).setVisibility(View.VISIBLE);

			((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_equipamiento_antes)).setText(Functions.formatearNumero(Double.valueOf(oldPowerLineUp)));
			((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_equipamiento_despues)).setText(Functions.formatearNumero(Double.valueOf(powerLineUp)));

			// Example: an old power of 80 and a new power of 85 show a green value with the up
			// arrow. Equal values are white with the flat arrow, and a drop is red with the down
			// arrow.
			if(oldPowerLineUp<powerLineUp){
				((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_equipamiento_despues)).setTextColor(Color.parseColor(VERDE));
				((ImageView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_flecha_equipamientos)).setImageResource(R.drawable.flechas_value_recomendado_positivo);
			}else if(oldPowerLineUp==powerLineUp){
				((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_equipamiento_despues)).setTextColor(Color.parseColor("#ffffff"));
				((ImageView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_flecha_equipamientos)).setImageResource(R.drawable.flechas_value_recomendado_igual);
			}else if(oldPowerLineUp>powerLineUp){
				((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_equipamiento_despues)).setTextColor(Color.parseColor(ROJO));
				((ImageView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_flecha_equipamientos)).setImageResource(R.drawable.flechas_value_recomendado_negativo);
			}
		}else{//estimulos
			// The counter does not yet include the reward here. For example, contador 3 with
			// partidos_valido 5 shows 3 before and 8 after.
			view.findViewById(R.id.inc_alerta_compra_tienda_terminada_ll_estimulo).setVisibility(View.VISIBLE);

			((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_partidos)).setText(Lang.get("comun", "partidos"));
			((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_estimulos_antes)).setText(Functions.formatearNumero(contador));
			((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_estimulos_despues)).setText(Functions.formatearNumero(contador+partidos_valido));
			((ImageView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_flecha_estimulos)).setImageResource(R.drawable.flechas_value_recomendado_positivo);
			((TextView)view.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_estimulos_despues)).setTextColor(Color.parseColor(VERDE));
		}

		// The popup is pushed as a layer. This screen stays underneath until close is pressed.
		miInterfaz.setLayer(view);
	}

	@Override
	public void hideOptin() {
		// GONE removes the optin area from the layout, unlike the INVISIBLE used while waiting for
		// an ad.
		optinViewHolder.getClOptin().setVisibility(View.GONE);
	}

	@Override
	public void showOptin() {
		optinViewHolder.getClOptin().setVisibility(View.VISIBLE);
	}

	@Override
	public void setOptinTitleText(String text) {
		optinViewHolder.getTvOptinTitle().setText(text);
	}

	@Override
	public void setOptinVideoText(String text) {
		optinViewHolder.getTvOptinVideo().setText(text);
	}

	@Override
	public void loadOptinImage(int id) {
		optinViewHolder.getIvOptinImage().setImageResource(id);
	}

	@Override
	public void setOptinSubtitleText(String text) {
		optinViewHolder.getTvOptinSubtitle().setText(text);
	}

	@Override
	public void setCashRewardText(String reward) {
		// These text setters return quietly once the view is gone, so late presenter calls do
		// nothing.
		if (getView() == null) return;
		((TextView) getView().findViewById(R.id.inc_jobs_hacer_tv_cash)).setText(reward);
	}

	@Override
	public void setRenewalsDaysRewardText(String reward) {
		if (getView() == null) return;
		((TextView) getView().findViewById(R.id.inc_jobs_hacer_tv_renewals_days)).setText(reward);
	}

	@Override
	public void setEquipmentRewardText(String reward) {
		if (getView() == null) return;
		((TextView) getView().findViewById(R.id.inc_jobs_hacer_tv_equipamiento_partidos)).setText(reward);
	}

	@Override
	public void loadOptinImage(String image) {
		if (getView() == null) return;
		// Loads the optin image from a URL through Universal Image Loader. The int overload above
		// uses a drawable resource.
		ImageLoader.getInstance().displayImage(image, optinViewHolder.getIvOptinImage());
	}

	@Override
	public void onDestroyView() {
		// The presenter is notified before the view is torn down.
		presenter.onDestroyView();
		super.onDestroyView();
	}

	@Override
	public void setEquipmentRewardTotalText(String value) {
		if (getView() == null) return;
		((AutoScaleTextView) getView().findViewById(R.id.inc_jobs_hacer_tv_equipamiento_puntospost)).setText(value);
	}


	@Override
	public void hideEndButton() {
		// Reads getView without a check, so it must only be called while the view exists.
		View view = getView();
		view.findViewById(R.id.inc_jobs_hacer_rl_terminar).setVisibility(View.GONE);
	}

	@Override
	public void showDialogOnRewardedVideoFailedToLoad() {
		// Titulo - Videos no disponibles
		String title = Lang.get("shieldcash", "videos_no_disponibles");
		// Descripcion - Vacia
		String description = "";
		// Texto del boton - Aceptar
		String buttonText = Lang.get("comun", "btn_aceptar");

		// A single-button alert with an empty description and no click listener on the accept
		// button.
		View dialog = Dialogs.createViewAlert(miInterfaz, title, description, 0, buttonText, null);
		miInterfaz.setLayer(dialog);
	}
}

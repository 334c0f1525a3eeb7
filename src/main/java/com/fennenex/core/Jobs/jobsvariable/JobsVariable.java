/*
 * Shows one job whose duration the player picks on a seek bar, then follows it while it runs and
 * after it finishes. The Job passed to newInstance is read from the arguments in
 * onActivityCreated. setup then fills texts, colours, visibility, listeners and a one-second
 * countdown timer, and creates a presenter that drives the rewarded-video opt-in panel through the
 * view methods at the end. The job's status picks the screen: 0 shows the seek bar with the map
 * and its marks, 1 shows a scrolling city with a cancel option, and 2 shows a static city with a
 * tick and a collect button. Starting, finishing and cancelling each send a request to a Jobs
 * endpoint: doJob rebuilds this screen from the response, while the other two replace the fragment
 * with JobsMain.
 */
package com.fennenex.core.Jobs.jobsvariable;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.ads.RewardedLoadedSingleton;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.Jobs.AlarmManagementJobs;
import com.fennenex.core.Jobs.JobsMain;
import com.fennenex.core.Jobs.OptinViewHolder;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Empleados;
import com.fennenex.data.Job;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view interface methods below are called by the presenter created in setup, so they are only
 * valid once setup has built optinViewHolder.
 */
public class JobsVariable extends CommonFragment implements JobsVariableFragmentView {
	private JobsVariableFragmentPresenter presenter;
	private static final String PARAM_JOB = "param_job";

	/**
	 * These values tag CityAnimationListener instances: NO_CHANGE only chains to the next
	 * animation, and the other two also swap the city image, loading the "_2" or "_1" drawable
	 * variant.
	 */
	final public int NO_CHANGE = 0;
	final public int CHANGE_BACKGROUND = 1;
	final public int CHANGE_FOREGROUND = 2;
	//Posiciones relativas de las marcas sobre el mapa (fraccion del ancho y del alto del fondo)
	float[] markWidths = {0.251f, 0.231f, 0.137f, 0.465f, 0.445f, 0.474f, 0.483f, 0.819f, 0.722f, 0.847f};
	/**
	 * Pairs index by index with markWidths, giving ten positions for the ten mark views collected
	 * in positionMarks.
	 */
	float[] markHeights = {0.308f, 0.226f, 0.355f, 0.258f, 0.220f, 0.228f, 0.295f, 0.344f, 0.605f, 0.865f};

	private Job job = null;
	/**
	 * -1 means no duration has been picked yet; otherwise it is a zero-based index into
	 * job.stretch, and it is sent to the server as currentValue + 1.
	 */
	private int currentValue = -1;
	/**
	 * Set on the first seek bar change so that the reveal and the presenter notification in
	 * onProgressChanged run once.
	 */
	private boolean hasChosenValue;
	/**
	 * A fraction of the chosen hours that is subtracted in updateTimeLabel; it is reset to 0 on
	 * every setup until the presenter sets it again.
	 */
	private float saveTimePercent;
	/**
	 * Guards startBackgroundAnim, so the map pan is created only on the first seek bar change, not
	 * on each one.
	 */
	private boolean animStarted = false;
	/**
	 * Ticks every second while the job is not in status 0; it is cancelled on each setTimer call
	 * and in onDestroy.
	 */
	private Timer tRemainingTime;

	private ObjectAnimator mapAnimation;

	ImageView plane;
	ImageView background;
	ImageView foreground;

	private AlarmManagementJobs alarmJobs = new AlarmManagementJobs();
	ArrayList<View> marks;
	private OptinViewHolder optinViewHolder;


	/**
	 * Stores the job in the arguments Bundle, so it is read back by loadData rather than passed
	 * through the constructor.
	 */
	public static JobsVariable newInstance(Job job) {
		JobsVariable myFragment = new JobsVariable();
		Bundle args = new Bundle();
		args.putSerializable(PARAM_JOB, job);
		myFragment.setArguments(args);
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup contenedor, Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.inc_jobs_variable, contenedor, false);


		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters: setup and startCityAnim read job.status, so loadData must fill job
		// first.
		super.onActivityCreated(savedInstanceState);

		loadData();
		setup();
		startCityAnim();
	}

	private void loadData() {
		if (getArguments() == null) {
			return;
		}

		job = (Job) getArguments().getSerializable(PARAM_JOB);
	}

	/**
	 * Can run more than once, because doJob and the timer's finish branch call it again after the
	 * job changes. Each call builds a new OptinViewHolder and presenter and re-registers the
	 * observer.
	 */
	private void setup() {
		saveTimePercent = 0;

		final View contenedor = getView();

		ConstraintLayout clOptin = getView().findViewById(R.id.inc_jobs_variable_cl_optin);
		optinViewHolder = new OptinViewHolder(clOptin);

		loadTextos(contenedor);
		loadBackground(contenedor);
		setData(contenedor);
		setListeners(contenedor);
		setCabeceraLayout();
		setTimer();

		MainAds mainAds = ((MainActivity) getActivity()).getMainAds();
		presenter = new JobsVariableFragmentPresenterImpl(mainAds, job);
		presenter.setView(this);
		presenter.initialize();
		// Must come after presenter is assigned, because the click lambda calls presenter.
		hookListeners();
		// Observing with the view lifecycle owner ties the opt-in panel's visibility to whether a
		// rewarded video is loaded, and stops updates once the view is destroyed.
		Objects.requireNonNull(RewardedLoadedSingleton.Companion.getInstance()).getLoaded()
				.observe(getViewLifecycleOwner(), this::setVisibilityRewardedButton);
	}

	void setVisibilityRewardedButton(Boolean rewardedVideoLoaded){
		if(optinViewHolder.getClOptin() != null){
			// INVISIBLE rather than GONE keeps the panel's space in the layout while no video is
			// loaded.
			optinViewHolder.getClOptin().setVisibility(rewardedVideoLoaded ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void hookListeners() {
		optinViewHolder.getClOptin().setOnClickListener(v -> presenter.onOptinButtonClick());
	}

	private void loadTextos(View contenedor) {
		((TextView) contenedor.findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get(R.string.section_trabajos));

		((TextView) contenedor.findViewById(R.id.inc_jobs_hacer_tv_rewards)).setText(Lang.get(R.string.common_reward));
		((TextView) contenedor.findViewById(R.id.inc_jobs_hacer_tv_cancel)).setText(Lang.get(R.string.common_btnCancel));
		((TextView) contenedor.findViewById(R.id.inc_jobs_hacer_tv_cash_label)).setText(Lang.get(R.string.common_cash));
		((TextView) contenedor.findViewById(R.id.jobs_tv_eleccion)).setText(Lang.get(R.string.jobs_eligeduracion));

		((TextView) contenedor.findViewById(R.id.inc_jobs_hacer_tv_cash)).setText("?");

		TextView tvHacer = contenedor.findViewById(R.id.inc_jobs_hacer_tv_hacer);
		// The action button reads "do" only for status 0; for any other status it shows "collect".
		tvHacer.setText(Lang.get(job.status == 0 ? R.string.jobs_hacer : R.string.common_collect));
		tvHacer.setTextColor(Functions.getColorContrastePrincipalTeam());

		contenedor.findViewById(R.id.inc_jobs_hacer_rl_hacer).setBackgroundColor(Functions.getColorPrincipalTeam());
	}

	/**
	 * The city foreground and the text strip use the team colour darkened in HSV.
	 */
	private void loadBackground(View contenedor) {
		int colorPrincipalTeam = Functions.getColorPrincipalTeam();
		contenedor.findViewById(R.id.jobs_iv_backgroundcolor).setBackgroundColor(colorPrincipalTeam);
		((ImageView) contenedor.findViewById(R.id.inc_jobs_iv_realizando_capacolor)).setColorFilter(colorPrincipalTeam);
		contenedor.findViewById(R.id.inc_jobs_iv_realizando_capabase).setBackgroundColor(colorPrincipalTeam);
		((ImageView) contenedor.findViewById(R.id.inc_jobs_iv_realizando_city_background)).setColorFilter(colorPrincipalTeam);

		float[] hsv = new float[3];
		Color.colorToHSV(colorPrincipalTeam, hsv);
		// Scales brightness to 80%, so for example a value of 1.0 becomes 0.8 while hue and
		// saturation stay the same.
		hsv[2] *= 0.8f; // value component
		int bckColorForeground = Color.HSVToColor(hsv);

		((ImageView) contenedor.findViewById(R.id.inc_jobs_iv_realizando_city_foreground)).setColorFilter(bckColorForeground);
		contenedor.findViewById(R.id.inc_jobs_iv_realizando_fondotexto).setBackgroundColor(bckColorForeground);

		//Establecemos la imagen del empleado
		ImageDownloader.getInstance().getDownloaderEmployee().setImage((ImageView) getView().findViewById(R.id.jobs_iv_empleado), 2);

		//Posicionamos las marks
		View background = contenedor.findViewById(R.id.jobs_iv_background);
		// Posting waits until the map view has been laid out, so positionMarks reads a real width
		// and height instead of 0; the activity check skips this if the fragment has been detached
		// meanwhile.
		background.post(() -> {
			if (getActivity() == null) return;
			getActivity().runOnUiThread(() -> {

				positionMarks();
				visibilizarMarks();
			});
		});


	}

	/**
	 * Pans the map left by three quarters of its width over 20 seconds and back, forever. On every
	 * frame the update listener moves the marks so they stay fixed on the map; for a width of 1000
	 * px the translation runs from 0 to -750 px.
	 */
	private void startBackgroundAnim() {
		if (!animStarted) {
			View aux = getView().findViewById(R.id.jobs_iv_background);
			// An existing animator is ended before it is replaced, so no two animators drive the
			// same view.
			if (mapAnimation != null) {
				mapAnimation.end();
			}
			mapAnimation = ObjectAnimator.ofFloat(aux, "translationX", 0f, -0.75f * aux.getWidth());
			mapAnimation.setDuration(20000);
			mapAnimation.setRepeatCount(ObjectAnimator.INFINITE);
			mapAnimation.setRepeatMode(ObjectAnimator.REVERSE);
			mapAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					positionMarks();
					visibilizarMarks();
				}
			});
			mapAnimation.start();
			animStarted = true;
		}
	}

	private void startCityAnim() {
		background = (ImageView) getView().findViewById(R.id.inc_jobs_iv_realizando_city_background);
		foreground = (ImageView) getView().findViewById(R.id.inc_jobs_iv_realizando_city_foreground);
		plane = (ImageView) getView().findViewById(R.id.inc_jobs_iv_realizando_plane);
		// A finished job shows the city still, so any running slide on the three views is reset
		// and cleared, and nothing new is started.
		if (job.status == 2) {
			//Si ya ha terminado la destinacion, la ponemos de forma estatica
			if (background.getAnimation() != null) {
				background.getAnimation().reset();
				background.clearAnimation();
			}

			if (foreground.getAnimation() != null) {
				foreground.getAnimation().reset();
				foreground.clearAnimation();
			}

			if (plane.getAnimation() != null) {
				plane.getAnimation().reset();
				plane.clearAnimation();
			}

			return;
		}

		Animation foreground_1 = AnimationUtils.loadAnimation(miInterfaz, R.anim.jobs_city_slide_foreground_1);
		Animation foreground_2 = AnimationUtils.loadAnimation(miInterfaz, R.anim.jobs_city_slide_foreground_2);
		Animation foreground_3 = AnimationUtils.loadAnimation(miInterfaz, R.anim.jobs_city_slide_foreground_3);

		Animation background_1 = AnimationUtils.loadAnimation(miInterfaz, R.anim.jobs_city_slide_background_1);
		Animation background_2 = AnimationUtils.loadAnimation(miInterfaz, R.anim.jobs_city_slide_background_2);
		Animation background_3 = AnimationUtils.loadAnimation(miInterfaz, R.anim.jobs_city_slide_background_3);

		CityAnimationListener listener_fore_1 = new CityAnimationListener();
		CityAnimationListener listener_fore_2 = new CityAnimationListener();
		CityAnimationListener listener_fore_3 = new CityAnimationListener();

		// The three foreground slides form a loop 1 → 2 → 3 → 1; only the third listener changes
		// the image, so each new city appears after a full three-step pass.
		listener_fore_1.view = foreground;
		listener_fore_1.next = foreground_2;
		listener_fore_2.view = foreground;
		listener_fore_2.next = foreground_3;
		listener_fore_3.view = foreground;
		listener_fore_3.next = foreground_1;
		listener_fore_3.makesChanges = CHANGE_FOREGROUND;

		foreground_1.setAnimationListener(listener_fore_1);
		foreground_2.setAnimationListener(listener_fore_2);
		foreground_3.setAnimationListener(listener_fore_3);

		CityAnimationListener listener_back_1 = new CityAnimationListener();
		CityAnimationListener listener_back_2 = new CityAnimationListener();
		CityAnimationListener listener_back_3 = new CityAnimationListener();

		listener_back_1.view = background;
		listener_back_1.next = background_2;
		listener_back_2.view = background;
		listener_back_2.next = background_3;
		listener_back_3.view = background;
		listener_back_3.next = background_1;
		listener_back_3.makesChanges = CHANGE_BACKGROUND;

		background_1.setAnimationListener(listener_back_1);
		// The background loop starts 100 ms after the foreground one, with the same three-step
		// pattern and an image change on its third step.
		background_1.setStartOffset(100);
		background_2.setAnimationListener(listener_back_2);
		background_3.setAnimationListener(listener_back_3);

		Animation plane_ini = AnimationUtils.loadAnimation(miInterfaz, R.anim.entrada_horizontal_izq);
		Animation plane_bucle = AnimationUtils.loadAnimation(miInterfaz, R.anim.bounce);

		CityAnimationListener listener_plane = new CityAnimationListener();
		listener_plane.view = plane;
		// After the entrance slide ends, the bounce is started; the bounce has no listener, so
		// nothing is chained after it here.
		listener_plane.next = plane_bucle;

		plane_ini.setAnimationListener(listener_plane);

		background.startAnimation(background_1);
		foreground.startAnimation(foreground_1);
		plane.startAnimation(plane_ini);
	}

	private void setListeners(final View contenedor) {
		// Cuando el usuario elige las horas
		SeekBar seekbar = (SeekBar) contenedor.findViewById(R.id.inc_jobs_variable_seekbar);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
				// Maps seek bar progress to a duration index in steps of ten, for example progress
				// 37 gives index 3, that is four hours, and shows marks 0 to 3.
				currentValue = (int) (progress / 10f);
				updateTimeLabel();
				setRewards();
				startBackgroundAnim();

				// On the first pick, setElementsVisibility now sees currentValue >= 0 and reveals
				// the action button.
				if (!hasChosenValue) {
					hasChosenValue = true;
					setElementsVisibility();
					presenter.onHasChosenValue();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// Cuando el usuario cancela el trabajo que se esta realizando
		contenedor.findViewById(R.id.inc_jobs_hacer_tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertJobCancel();
			}
		});
		// Cuando le da a hacer el trabajo o a fin del trabajo
		contenedor.findViewById(R.id.inc_jobs_hacer_tv_hacer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With status 1 the button is GONE, so endJob is reached from the collect button
				// of a finished job.
				if (job.status == 0)
					doJob();
				else
					endJob();
			}
		});
	}

	private void setData(View contenedor) {
		setSeekBarColor(Functions.getColorPrincipalTeam());
		setNameTime(contenedor);
		setRewards();
		setElementsVisibility();
	}

	public void setSeekBarColor(int color) {
		final View contenedor = getView();
		SeekBar progress = (SeekBar) contenedor.findViewById(R.id.inc_jobs_variable_seekbar);
		// The progress layer of the seek bar drawable is swapped for a solid team-colour layer. A
		// left-anchored horizontal ClipDrawable shows only the part matching the progress level.
		LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.jobs_seekbar);
		ColorDrawable pro2 = new ColorDrawable(color);
		Drawable progressLayer = new ClipDrawable(pro2, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		layerDrawable.setDrawableByLayerId(android.R.id.progress, progressLayer);

		progress.setProgressDrawable(layerDrawable);
	}

	// Pone el nombre y el tiempo restante si está en curso
	private void setNameTime(View contenedor) {
		((TextView) contenedor.findViewById(R.id.inc_jobs_variable_tv_nombre)).setText(job.name);
		refreshTime(contenedor);
	}

	// Refresca el tiempo restante
	private void refreshTime(View contenedor) {
		TextView tvTime = (TextView) (contenedor.findViewById(R.id.inc_jobs_variable_tv_tiempo));
		tvTime.setTextColor(Functions.getColorContrastePrincipalTeam());

		// Only a running job counts down; status 0 and 2 both show zero.
		if (job.status == 1) {
			tvTime.setText(Functions.getFormattedTextFromSecs(job.getTimeToFinish()));
		} else {
			tvTime.setText(Functions.getFormattedTextFromSecs(0l));
		}
	}

	private void setRewards() {
		TextView tvCash = (TextView) getView().findViewById(R.id.inc_jobs_hacer_tv_cash);

		// For a job not yet started the price comes from job.stretch at the chosen index and stays
		// "?" until a value is picked. For the other statuses it is the job's cash bonus.
		if (job.status == 0) {
			//Si todavia no se ha escogido valor, no es necesario establecer el precio
			if (currentValue >= 0) {
				tvCash.setText(Functions.formatearNumero(job.stretch.get(currentValue).intValue()));
				tvCash.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8sp));
			}
		} else {
			tvCash.setText(Functions.formatearNumero(job.bonus.cash));
			tvCash.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._8sp));
		}
	}

	/**
	 * Recomputed on every seek bar first pick and every setup, from job.status and currentValue
	 * only.
	 */
	private void setElementsVisibility() {
		View contenedor = getView();
		boolean isOnInProces = (job.status != 0);
		View tvCancel = contenedor.findViewById(R.id.inc_jobs_hacer_tv_cancel);
		View view_hacer = contenedor.findViewById(R.id.inc_jobs_hacer_rl_hacer);

		//Solo tiene la opcion de cancelar si esta en proceso
		tvCancel.setVisibility(job.status == 1 ? View.VISIBLE : View.GONE);

		//Cuando esta por hacer, solo se vera despues de elegir algun valor. En el resto se pondra siempre
		if (job.status == 0) {
			view_hacer.setVisibility(currentValue >= 0 ? View.VISIBLE : View.INVISIBLE);
		} else if (job.status == 2) {
			view_hacer.setVisibility(View.VISIBLE);
		} else {
			view_hacer.setVisibility(View.GONE);
		}

		//Si esta por hacer enseñamos el seekbar, sino enseñamos la ciudad
		contenedor.findViewById(R.id.inc_jobs_rl_pendiente).setVisibility(isOnInProces ? View.INVISIBLE : View.VISIBLE);
		contenedor.findViewById(R.id.inc_jobs_rl_realizando).setVisibility(!isOnInProces ? View.GONE : View.VISIBLE);

		//Ocultamos los header de info cuando estamos haciedno un trabajo
		contenedor.findViewById(R.id.jobs_iv_empleado).setVisibility(isOnInProces ? View.GONE : View.VISIBLE);
		contenedor.findViewById(R.id.inc_jobs_rl_pendiente_fondos).setVisibility(isOnInProces ? View.GONE : View.VISIBLE);
		// This second call on the pending panel is the one that takes effect, so for status 1 or 2
		// the panel ends GONE.
		contenedor.findViewById(R.id.inc_jobs_rl_pendiente).setVisibility(isOnInProces ? View.GONE : View.VISIBLE);

		//Si tenemos un trabajo acabado, en el seekbar no aparacera nada
		contenedor.findViewById(R.id.inc_jobs_variable_ll_tiempo).setVisibility(job.status == 2 ? View.GONE : View.VISIBLE);

		//Aparecera o bien el avion o bien el tick del trabajo completado
		contenedor.findViewById(R.id.inc_jobs_iv_realizando_plane).setVisibility(job.status == 2 ? View.GONE : View.VISIBLE);
		contenedor.findViewById(R.id.inc_jobs_iv_realizando_tick).setVisibility(job.status == 2 ? View.VISIBLE : View.GONE);


	}

	private void setTimer() {
		// El timer ya está definido
		if (tRemainingTime != null)
			// Lo cancelamos porque va a cambiar
			tRemainingTime.cancel();
		// Si el trabajo está en proceso o terminado, creamos el timer.
		if (job.status != 0) {
			// The first run happens immediately, with a delay of 0, then every 1000 ms on the
			// Timer's own thread. The work is moved to the UI thread, and it is dropped if the
			// activity or the view is gone.
			tRemainingTime = new Timer();
			tRemainingTime.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					Activity activity = getActivity();
					if (activity == null) return;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (getView() == null)
								return;
							// Once the remaining time of an unfinished job goes negative the job is
							// treated as finished (status 2). setup() then calls setTimer again, which
							// cancels this timer and schedules a new one because the status is not 0.
							if (job.status != 2 && job.getTimeToFinish() < 0) {
								job.status = 2;
								startCityAnim();
								setup();
							} else {
								// While the job is still running, or after it is marked finished,
								// each tick just redraws the remaining time.
								refreshTime(getView());
							}
						}
					});
				}
			}, 0, 1000);
		}
	}

	/**
	 * Stops the countdown and every animation started here, so neither the timer nor the map's
	 * update listener keeps touching views after destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tRemainingTime != null) {
			tRemainingTime.cancel();
			tRemainingTime = null;
		}


		if (background != null && background.getAnimation() != null) {
			background.getAnimation().reset();
			background.clearAnimation();
		}

		if (foreground != null && foreground.getAnimation() != null) {
			foreground.getAnimation().reset();
			foreground.clearAnimation();
		}

		if (plane != null && plane.getAnimation() != null) {
			plane.getAnimation().reset();
			plane.clearAnimation();
		}

		if (mapAnimation != null) {
			mapAnimation.end();
		}
	}

	/**
	 * The request is built before the callback runs, so job.type and the chosen index are read
	 * from the current job. An index of 3 sends stretch=4.
	 */
	private void doJob() {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				if (ErrorManager.getInstance().check(receivedData)) {
					miInterfaz.finishFragment();
					return;
				}

				// job is cleared before parsing, so any response without a "Jobs" object or a
				// "jobs" array ends the fragment instead of keeping the old job.
				job = null;
				// Si no hay datos
				if (!receivedData.has("Jobs")) {
					miInterfaz.finishFragment();
					return;
				}
				// Si hay datos
				JSONObject oDatos = receivedData.optJSONObject("Jobs");
				// Si hay trabajos
				if (oDatos.has("jobs")) {
					JSONArray jTrabajos = oDatos.optJSONArray("jobs");
					// Obtenemos los datos del trabajo
					job = new Job(jTrabajos.optJSONObject(0));
					alarmJobs.setAlarma(job);
				}
				// Si el trabajo no se ha creado
				if (job == null) {
					miInterfaz.finishFragment();
					return;
				}
				// Configuracion inicial
				setup();
			}
		};//finRun
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Jobs/doJob", "type=" + job.type + "&stretch=" + (currentValue + 1), 2, rError, run));

	}

	private void endJob() {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				// On an error reply the screen stays as it is; on success the job-request counter
				// is decremented and the job list is shown with the response data.
				if (ErrorManager.getInstance().check(receivedData))
					return;
				Usuario.getInstance().decNumSolicitudesTrabajos();
				miInterfaz.finishFragment();
				miInterfaz.cambiarDeFragment(new JobsMain(receivedData), true, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
				// Borramos la alarma
				alarmJobs.cancelAlarm(job, 9);
			}
		};
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Jobs/finishJob", "", 2, rError, run));
	}

	private void alertJobCancel() {
		// Both buttons first remove the alert layer; only the confirm button then sends the cancel
		// request.
		View alertView = Dialogs.createViewConfirm(miInterfaz, "", Lang.get(R.string.jobs_cancelar), 0, 2, Empleados.getFinanzasEmp().getNivel(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
				cancelJob();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
			}
		});
		miInterfaz.setLayer(alertView);
	}

	/**
	 * Same flow as endJob but without decrementing the request counter: on success it returns to
	 * JobsMain and cancels the job's alarm.
	 */
	private void cancelJob() {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				if (ErrorManager.getInstance().check(receivedData))
					return;
				miInterfaz.finishFragment();
				miInterfaz.cambiarDeFragment(new JobsMain(receivedData), true, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
				// Borramos la alarma
				alarmJobs.cancelAlarm(job, 9);
			}
		};
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Jobs/cancelJob", "", 2, rError, run));
	}

	/**
	 * Each mark is placed at the map's current translation plus its fraction of the map size. For
	 * a 1000 × 600 px map at translation 0, mark 0 goes to (251, 184.8).
	 */
	private void positionMarks() {
		View contenedor = getView();
		if (contenedor == null) return;

		View background = contenedor.findViewById(R.id.jobs_iv_background);
		int bckHeight = background.getHeight();
		int bckWidth = background.getWidth();

		float initX = background.getTranslationX();
		float initY = background.getTranslationY();

		//Los pintamos la primera vez que lo llamamos
		if (marks == null) {
			marks = new ArrayList<>();
			int color = Functions.getColorContrastePrincipalTeam();

			marks.add(contenedor.findViewById(R.id.inc_jobs_variable_mark1));
			marks.add(contenedor.findViewById(R.id.inc_jobs_variable_mark2));
			marks.add(contenedor.findViewById(R.id.inc_jobs_variable_mark3));
			marks.add(contenedor.findViewById(R.id.inc_jobs_variable_mark4));
			marks.add(contenedor.findViewById(R.id.inc_jobs_variable_mark5));
			marks.add(contenedor.findViewById(R.id.inc_jobs_variable_mark6));
			marks.add(contenedor.findViewById(R.id.inc_jobs_variable_mark7));
			marks.add(contenedor.findViewById(R.id.inc_jobs_variable_mark8));
			marks.add(contenedor.findViewById(R.id.inc_jobs_variable_mark9));
			marks.add(contenedor.findViewById(R.id.inc_jobs_variable_mark10));

			for (int i = 0; i < marks.size(); i++) {
				ImageView iv = marks.get(i).findViewById(R.id.item_jobs_variable_mark_colorable);
				iv.setColorFilter(color);
			}

		}

		//Cambiamos las posiciones
		for (int i = 0; i < markWidths.length; i++) {
			//Para la posicion final, hay que posicionarse relativo a la posicion inicial (translacion del fondo) y al tamaño de ese fondo
			marks.get(i).setTranslationX(initX + markWidths[i] * bckWidth);
			marks.get(i).setTranslationY(initY + markHeights[i] * bckHeight);
		}


	}

	private void visibilizarMarks() {
		for (int i = 0; i < markWidths.length; i++) {
			// Marks up to and including the chosen index are shown, so with currentValue -1 all
			// ten are hidden and with 9 all ten are visible.
			marks.get(i).setVisibility(i <= currentValue ? View.VISIBLE : View.GONE);
		}
	}


	/**
	 * An inner class, so it reads the fragment's constants, view and resources. Each instance
	 * keeps its own city counter, which matters only for the two listeners that change images.
	 */
	public class CityAnimationListener implements Animation.AnimationListener {
		public ImageView view;
		public Animation next;
		public int makesChanges = NO_CHANGE;

		int currentCity = 1;

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (getView() == null) return;

			if (makesChanges != NO_CHANGE) {

				currentCity++;
				// Cycles through cities 2 to 10 and back to 1, building names such as
				// jobs_city_2_1 for the foreground and jobs_city_2_2 for the background.
				currentCity = (currentCity > 10 ? 1 : currentCity);

				int imgResource = getResources().getIdentifier("jobs_city_" + (currentCity) + "_" + (makesChanges == CHANGE_FOREGROUND ? "1" : "2"), "drawable", miInterfaz.getPackageName());
				view.setImageResource(imgResource);
				// The next slide is started through a posted runnable, on a later message of the
				// view's queue rather than inside this end callback.
				view.post(new Runnable() {
					@Override
					public void run() {
						view.startAnimation(next);
					}
				});

			} else {
				view.startAnimation(next);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	@Override
	public void setOptinTitleText(String title) {
		optinViewHolder.getTvOptinTitle().setText(title);
	}

	@Override
	public void setOptinVideoText(String videoText) {
		optinViewHolder.getTvOptinVideo().setText(videoText);
	}

	@Override
	public void hideOptin() {
		optinViewHolder.getClOptin().setVisibility(View.GONE);
	}

	@Override
	public void showOptin() {
		optinViewHolder.getClOptin().setVisibility(View.VISIBLE);
	}

	@Override
	public void loadOptinImage(int resID) {
		optinViewHolder.getIvOptinImage().setImageResource(resID);
	}

	@Override
	public void setOptinSubtitleText(String subtitle) {
		optinViewHolder.getTvOptinSubtitle().setText(subtitle);
	}

	@Override
	public void hideOptinImage() {
		optinViewHolder.getIvOptinImage().setVisibility(View.GONE);
	}

	/**
	 * Shows the chosen hours less the saved fraction, with one decimal place. Index 3 with a saved
	 * fraction of 0.25 gives 4 − 1 = "3.0"; before any pick the index is -1, so it shows "0.0".
	 */
	@Override
	public void updateTimeLabel() {
		View contenedor = getView();
		if(contenedor == null){
			return;
		}

		TextView tvTime = (TextView) (contenedor.findViewById(R.id.jobs_tv_eleccion));
		// Mostramos las horas seleccionadas variables, descontando el porcentaje de tiempo ahorrado
		float auxCurrentValue = currentValue + 1;
		float finalValue = auxCurrentValue - (saveTimePercent * auxCurrentValue);
		String aux = String.format(Locale.getDefault(), "%.1f %s", finalValue, Lang.get("comun", "horas"));
		tvTime.setText(aux);
	}

	@Override
	public void setOptinTimeOffPercent(float percent) {
		// Only stores the fraction; the label changes on the next updateTimeLabel call.
		saveTimePercent = percent;
	}

	@Override
	public void showDialogOnRewardedVideoFailedToLoad() {
		// A single-button alert telling the player no videos are available; the button has no
		// listener of its own here.
		View alertView = Dialogs.createViewAlert(
				miInterfaz, Lang.get("shieldcash", "videos_no_disponibles"),
				"", 0,
				Lang.get("comun", "btn_aceptar"),
				null
		);
		miInterfaz.setLayer(alertView);
	}

}

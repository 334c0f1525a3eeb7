/*
 * Serves as the shared base of the game's screens. It draws and refreshes two header variants from
 * the Usuario singleton, wires header taps to the shop, account and team-value screens, and opens
 * common alert layers and fragments through the host activity. Server calls go through the inner
 * ConnectToServerAsyncTask, whose onPostExecute stores each response in receivedData, syncs the
 * user, then refreshes the header, badges, errors, level-ups and mission prompts according to flag
 * bits. The host activity is captured in onAttach before any other method touches miInterfaz or
 * idr. EventBus events refresh the header and buttons and launch planet screens while the view
 * exists.
 */
package com.fennenex.commons.commonfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.audio.AudioManager;
import com.fennenex.busevents.OnInteractorImplPlanetLevelUp;
import com.fennenex.busevents.OnLaunchDailyTasks;
import com.fennenex.busevents.OnMissionsUpdate;
import com.fennenex.busevents.OnPlayerPlanetUp;
import com.fennenex.busevents.UpdateButtons;
import com.fennenex.busevents.header.UpdateHeaderEvent;
import com.fennenex.busevents.improveplayer.UpdateImproveLayer;
import com.fennenex.busevents.navigation.UpdateTabbarColor;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.busevents.usernotifications.OnPlanetUp;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenter;
import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenterImpl;
import com.fennenex.commons.commonfragment.presenter.CommonFragmentView;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.connect.Response_Holder;
import com.fennenex.controllers.DailyTaskController;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.Equipo;
import com.fennenex.core.Finanzas;
import com.fennenex.core.Jobs.JobsMain;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Mas;
import com.fennenex.core.MiCuenta;
import com.fennenex.core.NotificationsController;
import com.fennenex.core.TabBarController;
import com.fennenex.core.Tienda;
import com.fennenex.core.Transfers;
import com.fennenex.core.connect.ConnectWithFacebook;
import com.fennenex.core.defensivepresentation.DefensivePresentationFragment;
import com.fennenex.core.dialogs.NoEnergyDialog;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.core.franchisebattle.tickets.FranchiseBattleTicketsFragment;
import com.fennenex.core.home.Home;
import com.fennenex.core.levelup.LevelUpFragment;
import com.fennenex.core.lineup.LineUpFragment;
import com.fennenex.core.matchdetails.MatchDetails;
import com.fennenex.core.planetinfo.PlanetInfo;
import com.fennenex.core.playerplanetup.PlayerPlanetUp;
import com.fennenex.core.shop.CoinsCashShopFragment;
import com.fennenex.core.shop.energyshop.EnergyShopFragment;
import com.fennenex.core.teamfile.FichaEquipo;
import com.fennenex.core.videorewardclaimant.VideoRewardClaimantFragment;
import com.fennenex.core.vip.vipmanagement.VipManagementFragment;
import com.fennenex.data.Config;
import com.fennenex.data.DailyTask;
import com.fennenex.data.Empleados;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.data.Usuario;
import com.fennenex.data.deeplink.DeepLink;
import com.fennenex.data.planets.Planet;
import com.fennenex.error.ErrorHandler;
import com.fennenex.facebook.FacebookEvents;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.interfaces.IMisiones;
import com.fennenex.interfaces.InterfazDeRetorno;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.R;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.saxrssreader.RssFeed;
import com.fennenex.tools.Functions;
import com.fennenex.view.DoubleMainButton;
import com.fennenex.view.MainButton;
import com.fennenex.view.PlayerView;
import com.fennenex.view.button.topplayersbutton.TopPlayerButton;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base fragment for the app's screens; subclasses such as Home, Tienda or MatchDetails inherit the
 * header handling, the server task and the bus handlers, and several methods branch on the
 * concrete class to pick layouts and buttons.
 */
public class CommonFragment extends Fragment implements CommonFragmentView {

	/**
	 * Host activity, set in onAttach; nearly every navigation, layer and loading call goes through
	 * it, so it must be set before the view is built.
	 */
	public CommonActivity miInterfaz;
	/**
	 * Latest server response as stored by ConnectToServerAsyncTask.onPostExecute; the callback
	 * runnables read it to check for errors and to take their data.
	 */
	public JSONObject receivedData;
	/**
	 * Response that receivedData held before the last mode-2 request, kept so a failed request can
	 * be rolled back, as procesarPartido does.
	 */
	protected JSONObject lastReceivedData;

	/**
	 * Error callback that closes the current fragment, for subclasses to hand to calls that need
	 * one.
	 */
	protected final Runnable rError = new Runnable(){
		@Override
		public void run() {
			miInterfaz.finishFragment();
		}
	};

	/**
	 * Mission and daily-task actions handed to MissionController and DailyTaskController; each
	 * action sends a request and runs its follow-up in a runnable once the response is stored.
	 */
	public IMisiones iMisiones = new IMisiones() {
		@Override
		public void abrirTienda(int section) {
			// Sections 111 and 112 open the default shop; any other section value opens the shop
			// at section 2.
			if(section != 111 && section != 112)
				loadTienda(2);
			else
				loadTienda();
		}

		@Override
		public void recoger(final Mision mision) {
			// Runs after the reward response is in receivedData; back navigation is turned back on
			// first, so it is re-enabled even when the error check below stops the runnable.
			final Runnable runnable = () -> {
				miInterfaz.setBackEnabled(true);
				if(ErrorManager.getInstance().check(receivedData))
					return;
				// The mission is only marked as collected after the server accepted the reward.
				mision.setEstado(Mision.k_MISSION_STATE_NONE);

				getTabBar().updateBadge(TabBarController.BadgeType.UndoneMissions);

				// The tutorial-finished check runs before ShowNextTutorial, so each tutorial
				// mission collected while the tutorial is still open logs one progression design
				// event.
				if(mision.isTutorial() && !MissionController.getInstance().isTutorialFinished())
					GameAnalytics.addDesignEvent("tutorial_progression", mision.getId_mision());

				MissionController.getInstance().ShowNextTutorial(miInterfaz, iMisiones, miInterfaz);

				// Checked again after ShowNextTutorial: when this collection completed the
				// tutorial, completion is tracked and the UI is reset to the home tab with the
				// shop layer removed and all fragments closed, then daily tasks are launched.
				if(mision.isTutorial() && MissionController.getInstance().isTutorialFinished()){
					AttributionManager.getInstance().trackEvent("tutorial_finished");
					GameAnalytics.addProgressionEvent(GAProgressionStatus.Complete, "tutorial_progression", "complete");
					if(getActivity() != null)
						EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.COMPLETED_TUTORIAL));
					FacebookEvents.trackEvent("tutorial_finished");
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.tienda));
					miInterfaz.finishAllFragments();
					getTabBar().onTabChanged("home");
					EventBus.getDefault().post(new OnLaunchDailyTasks());
				}

				// Home shows notifications, so only a Home instance refreshes them after a
				// collection.
				if (CommonFragment.this instanceof Home) {
					NotificationsController.getInstance().updateNotifications();
				}

				GPSAchievements.syncMissionAchievements();
			};
			// The mission id goes in the request body; the runnable above handles the result.
			new ConnectToServerAsyncTask().execute(new Connect_Holder("misiones.php", "op=recompensa&id_mision=" + mision.getId_mision(), 2, null, runnable, 16));
		}

		@Override
		public void recoger(DailyTask task) {
			// Same follow-up as the mission reward minus the tutorial steps: re-enable back, stop
			// on error, refresh the missions badge, notifications on Home, and achievements.
			Runnable reloadRunnable = new Runnable() {
				@Override
				public void run() {
					miInterfaz.setBackEnabled(true);
					if(ErrorManager.getInstance().check(receivedData))
						return;
					getTabBar().updateBadge(TabBarController.BadgeType.UndoneMissions);
					if (CommonFragment.this instanceof Home) {
						NotificationsController.getInstance().updateNotifications();
					}
					GPSAchievements.syncMissionAchievements();
				}
			};

			new ConnectToServerAsyncTask().execute(
					new Connect_Holder("Tasks/collectUserDailyTaskReward", "id=" + task.getDaily_task_id(),
							2, null, reloadRunnable, 16));
		}

		@Override
		public void actualizar(final Runnable callback) {
			// Posts the user's daily tasks and, on success, refreshes badges and runs the caller's
			// callback; on error the callback is skipped.
			Runnable reloadRunnable = new Runnable() {
				@Override
				public void run() {
					miInterfaz.setBackEnabled(true);
					if(ErrorManager.getInstance().check(receivedData))
						return;
					getTabBar().updateBadge(TabBarController.BadgeType.UndoneMissions);
					if (CommonFragment.this instanceof Home) {
						NotificationsController.getInstance().updateNotifications();
					}
					// The callback is optional; null means nothing more runs after the refresh.
					if(callback != null)
						callback.run();
				}
			};

			new ConnectToServerAsyncTask().execute(
					new Connect_Holder("Tasks/postUserDailyTasks", "",
							2, null,
							reloadRunnable, 16));
		}

		@Override
		public void borrar(final DailyTask task, final Runnable callback) {
			// Dismisses one daily task by id; the callback runs only when the server reports no
			// error.
			Runnable reloadRunnable = new Runnable() {
				@Override
				public void run() {
					miInterfaz.setBackEnabled(true);
					if(ErrorManager.getInstance().check(receivedData))
						return;
					getTabBar().updateBadge(TabBarController.BadgeType.UndoneMissions);
					if (CommonFragment.this instanceof Home) {
						NotificationsController.getInstance().updateNotifications();
					}
					if(callback != null)
						callback.run();
				}
			};

			new ConnectToServerAsyncTask().execute(
					new Connect_Holder("Tasks/dismissUserDailyTask", "id=" + task.getDaily_task_id(),
							2, null, reloadRunnable, 16));
		}
	};
	
	/**
	 * Set by checkForValidActivityStatus: true when there is no session ticket and the fragment is
	 * being closed and sent back to the launcher.
	 */
	protected boolean isNoContinue = false;
	/**
	 * Host activity seen through its return interface; onDestroyView uses it to refresh Home when
	 * any other screen closes.
	 */
	protected InterfazDeRetorno idr;
    /**
     * Feed object kept for subclasses, together with runFeeds below.
     */
    protected RssFeed feed = new RssFeed();
	protected Runnable runFeeds;

	/**
	 * Created in onActivityCreated, so onUserVideoReward needs the activity to have been created
	 * first.
	 */
	private CommonFragmentPresenter presenter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (Compatibility.debuggable) {
			Log.d("COMMON_FRAGMENT: ", activity.toString());
			Log.d("COMMON_FRAGMENT: ", toString());
		}

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception.
		try {
			miInterfaz = (CommonActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement MiInterfaz");
		}

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception.
		try {
			idr = (InterfazDeRetorno) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement InterfazDeRetorno");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment hears the bus while its view exists: it registers here and again each
		// time its view is made anew (onActivityCreated), and unregisters in onDestroyView.
		EventBus.getDefault().register(this);
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The session check comes first: without a ticket the fragment leaves before the presenter
        // is built; with one, the header is laid out and filled.
        checkForValidActivityStatus();

        // A fresh presenter is built each time the activity is created, bound to this fragment as
        // its view.
        presenter = new CommonFragmentPresenterImpl();
        presenter.setView(this);
        presenter.initialize();

        // consume touches so they don't reach the fragments below
        if(getView()!= null) {
            getView().setOnTouchListener((view, motionEvent) -> true);
        }

        // Restores the Facebook publish flag saved in onSaveInstanceState, defaulting to false.
        if(savedInstanceState != null) {
        	pendingPublishReauthorization =
                    savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);
        }
    }

	@Override
	public void onDestroyView() {
		// Teardown order: audio that is not persistent is released, back navigation is re-enabled
		// in case a request left it off, Home is told to refresh, and the bus stops delivering to
		// this fragment.
		AudioManager.getInstance().releaseNotPersistent();
		miInterfaz.setBackEnabled(true);
		// Home itself is the screen being refreshed, so it does not ask for its own update.
		if(!(this instanceof Home)){
			idr.updateHome();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		// unbinding components
		LiberarMemoria.unbindDrawablesSingle(getView());
		super.onDetach();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saved so the flag survives recreation; onActivityCreated reads it back.
		outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
	}

	/**
	 * Opens the level-up screen when the user holds pending level-up data; called after server
	 * responses unless bit 2 of the task flag is set.
	 */
	protected void loadSubirNivel(){
		if(Data.getInstance(Usuario.getInstance().getLevelUp()).toJSONObject().length() > 0) {
			JSONObject receivedData = Usuario.getInstance().getLevelUp();
			// The pending data is cleared before the screen opens, so a later response does not
			// open the same level-up again.
			Usuario.getInstance().clearLevelUp();
			JSONObject options = receivedData;
			String nivel = String.valueOf(Usuario.getInstance().getNivel());
			miInterfaz.cambiarDeFragment(LevelUpFragment.newInstance(options, Integer.parseInt(nivel)));
		}
	}

	/**
	 * Picks the header variant by exact class: the six main tab screens get the full header and
	 * every other screen gets the mini one with a back arrow; subclasses of those six also get the
	 * mini header because getClass() is compared exactly.
	 */
	public void setCabeceraLayout() {
		if (getView() == null || getView().findViewById(R.id.root_header) == null)
			return;
		// cabecera 01
		if (getClass() == Home.class 
				|| getClass() == Transfers.class 
				|| getClass() == Equipo.class
				|| getClass() == Finanzas.class 
				|| getClass() == Tienda.class
				|| getClass() == Mas.class) {
			getView().findViewById(R.id.header_head01).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.header_head02).setVisibility(View.GONE);

			// The league label shows the current planet's name and opens PlanetInfo when tapped.
			int current_planet_id = Usuario.getInstance().getPlanetId();
			Planet planet = Config.planetsManager.getPlanet(current_planet_id);
			AppCompatTextView leagueText = (AppCompatTextView) getView().findViewById(R.id.header_01_tv_league);
			leagueText.setText(planet.getName());

			// A 20 dp touch delegate on each side enlarges the tap area of the small league label;
			// it is posted so the parent has been laid out first.
			int delta = (int) Functions.convertDpToPixel(20);
			leagueText.post(Functions.getTouchDelegateRun((View) leagueText.getParent(), leagueText, delta, delta, delta, delta));

			leagueText.setOnClickListener(v -> miInterfaz.cambiarDeFragment(PlanetInfo.newInstance()));

			// Image loading is posted so it runs after the header has been laid out.
			getView().findViewById(R.id.header_head01).post(new Runnable() {
				@Override
				public void run() {
					setCabecera01ImagenesPersonalizadas();
				}
			});
			
		} else {
			getView().findViewById(R.id.header_head01).setVisibility(View.GONE);
			getView().findViewById(R.id.header_head02).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.header_head02).post(new Runnable() {

				@Override
				public void run() {
					setCabecera02ImagenesPersonalizadas();
				}
			});
		}

		// Listeners are set after visibility is decided, because setCabeceraListeners branches on
		// which header is visible.
		setCabeceraListeners();
	}

	/**
	 * Fills the full header: shield, summer badge, attack/defense styling, a delayed exp-bar
	 * margin and the VIP label, then a full refresh through actualizarCabecera.
	 */
	private void setCabecera01ImagenesPersonalizadas(){
		if (getView() == null || getView().findViewById(R.id.root_header) == null)
			return;
		final float margin;
		// On mobile the exp bar keeps a right margin of 1.5% of its width; elsewhere none.
		if (Config.is_mobile) {
			margin = 0.015f;
		}else{
			margin = 0;
		}

		if (getView().findViewById(R.id.cabecera_01_iv_shieldmaster) != null) {
			ImageView iv_escudo_maestro = (ImageView) getView().findViewById(R.id.cabecera_01_iv_shieldmaster);
			ImageDownloader.getInstance().getDownloaderHeaderShield().setImage(iv_escudo_maestro);

			// summer
			if (getView().findViewById(R.id.cabecera_01_iv_summer) != null && Config.config_summer_recuadro_lider) {
				// Badge priority: league champion, then conference leader, then division leader,
				// else hidden. Leader arrays are indexed by conference or division number minus
				// one, so conference 1 reads index 0.
				try {
					int lideresConferencias[] = Liga.getInstance().getLideresConferencia();
					int lideresDivision[] = Liga.getInstance().getLideresDivision();
					if (Config.config_summer_campeon_liga != -1
							&& Config.config_summer_campeon_liga == Config.id_franquicia) {
						
						getView().findViewById(R.id.cabecera_01_iv_summer).setVisibility(View.VISIBLE);
						((ImageView) getView().findViewById(R.id.cabecera_01_iv_summer)).setImageResource(R.drawable.leaders_home_champion);
						
					} else if(	lideresConferencias[(Config.equipos.get(Config.id_franquicia).getConferencia() -1)] == Config.id_franquicia) {
						
						getView().findViewById(R.id.cabecera_01_iv_summer).setVisibility(View.VISIBLE);
						((ImageView) getView().findViewById(R.id.cabecera_01_iv_summer)).setImageResource(Functions.getSummerChampsDrawable(true, Config.equipos.get(Config.id_franquicia).getConferencia()));
						
					} else if(lideresDivision[(Config.equipos.get(Config.id_franquicia).getDivision() -1)] == Config.id_franquicia) {
						
						getView().findViewById(R.id.cabecera_01_iv_summer).setVisibility(View.VISIBLE);
						((ImageView) getView().findViewById(R.id.cabecera_01_iv_summer)).setImageResource(Functions.getSummerChampsDrawable(false, Config.equipos.get(Config.id_franquicia).getDivision()));
						
					} else
						getView().findViewById(R.id.cabecera_01_iv_summer).setVisibility(View.GONE);
					
				} catch (SQLiteException e) {
					// A database error leaves the badge as it was and only prints the trace.
					e.printStackTrace();
				}
			}
		}

		final AppCompatTextView cabecera_01_tv_exp = (AppCompatTextView) getView().findViewById(R.id.cabecera_01_tv_exp);
		final AppCompatTextView cabecera_01_tv_powerattack = (AppCompatTextView) getView().findViewById(R.id.cabecera_01_tv_powerattack);
		final AppCompatTextView cabecera_01_tv_power_defense = (AppCompatTextView) getView().findViewById(R.id.cabecera_01_tv_powerdefense);
		final View cabecera_01_iv_exp_bar = getView().findViewById(R.id.cabecera_01_iv_exp_bar);

		cabecera_01_tv_powerattack.setTextColor(Functions.getColorPrincipalTeam());
		cabecera_01_tv_power_defense.setTextColor(Functions.getColorPrincipalTeam());

		// Attack/defense styling depends on whether defense is unlocked; done before the delayed
		// refresh.
		loadHeaderOneAttackDefenseViews();

		// Delayed 300 ms so the exp bar has a measured width; a width of 0 gives a margin of 0.
		getView().findViewById(R.id.root_header).postDelayed(new Runnable() {
			@Override
			public void run() {
				if(cabecera_01_iv_exp_bar != null){
					final int max = cabecera_01_iv_exp_bar.getWidth();
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cabecera_01_iv_exp_bar.getLayoutParams();
					// Example: a 400 px bar on mobile gets round(400 × 0.015) = 6 px of right
					// margin.
					params.setMargins(0, 0, Math.round(max * margin), 0);
					cabecera_01_iv_exp_bar.setLayoutParams(params);
				}
				actualizarCabecera(false);
			}
		}, 300);

		TextView cabecera_01_tv_vip = (TextView) getView().findViewById(R.id.cabecera_01_tv_vip);
		if (Usuario.getInstance().isVip()) {
			cabecera_01_tv_vip.setVisibility(View.VISIBLE);
		} else {
			cabecera_01_tv_vip.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Mini-header counterpart of loadHeaderOneAttackDefenseViews: with defense unlocked the
	 * defense label shows and the attack label gets the offensive background and a tighter
	 * padding; otherwise defense is hidden and attack gets wider padding.
	 */
	private void loadHeaderTwoAttackDefenseViews() {

		if(getView()==null){
			return;
		}

		final AppCompatTextView cabecera_02_tv_powerattack = (AppCompatTextView) getView().findViewById(R.id.cabecera_02_tv_powerattack);
		final AppCompatTextView cabecera_02_tv_power_defense = (AppCompatTextView) getView().findViewById(R.id.cabecera_02_tv_powerdefense);

		final int left,right,top,bottom;

		// Paddings come from dimension resources, truncated to whole pixels by the int cast.
		if(Usuario.getInstance().isDefensiveUnlocked()){
			cabecera_02_tv_power_defense.setVisibility(View.VISIBLE);
			cabecera_02_tv_powerattack.setBackgroundResource(R.drawable.header_flekys_ofensive);
			top = (int) getResources().getDimension(R.dimen._1p5dp);
			left = 	(int)		(		getResources().getDimension(R.dimen._30dp)	);
			right = (int) 			(		getResources().getDimension(R.dimen._3dp)	);
			bottom =				(int)	getResources().getDimension(com.fennenex.lib.R.dimen._4dp);

		}else{
			cabecera_02_tv_power_defense.setVisibility(View.GONE);
			cabecera_02_tv_powerattack.setBackgroundResource(R.drawable.header_flekys);
			top = (int) getResources().getDimension(R.dimen._10dp);
			left = 	(int)		(		getResources().getDimension(R.dimen._40dp)	);
			right = (int) 			(		getResources().getDimension(R.dimen._3dp)	);
			bottom =				(int)	getResources().getDimension(R.dimen._2dp);

		}

		cabecera_02_tv_powerattack.setPadding(left,top,right, bottom);
	}

	/**
	 * Same layout switch as the mini header, applied to the full header's views with its own
	 * padding values.
	 */
	private void loadHeaderOneAttackDefenseViews() {

		if(getView()==null){
			return;
		}

		final AppCompatTextView cabecera_01_tv_powerattack = (AppCompatTextView) getView().findViewById(R.id.cabecera_01_tv_powerattack);
		final AppCompatTextView cabecera_01_tv_power_defense = (AppCompatTextView) getView().findViewById(R.id.cabecera_01_tv_powerdefense);

		final int left,right,top,bottom;

		if(Usuario.getInstance().isDefensiveUnlocked()){
			cabecera_01_tv_power_defense.setVisibility(View.VISIBLE);
			cabecera_01_tv_powerattack.setBackgroundResource(R.drawable.header_flekys_ofensive);
			top = (int)		(	getResources().getDimension(R.dimen._2dp)	);
			left = 	(int)		(		getResources().getDimension(R.dimen._30dp)	);
			right = (int) 			(		getResources().getDimension(R.dimen._3dp)	);
			bottom =				(int)	getResources().getDimension(R.dimen._3p5dp);

		}else{
			cabecera_01_tv_power_defense.setVisibility(View.GONE);
			cabecera_01_tv_powerattack.setBackgroundResource(R.drawable.header_flekys);
			top = (int) getResources().getDimension(R.dimen._10dp);
			left = 	(int)		(		getResources().getDimension(R.dimen._40dp)	);
			right = (int) 			(		getResources().getDimension(R.dimen._3dp)	);
			bottom = (int) getResources().getDimension(R.dimen._2dp);

		}

		cabecera_01_tv_powerattack.setPadding(left,top,right, bottom);
	}

	/**
	 * The mini header has no images of its own; it only refreshes its values after layout,
	 * rechecking the view because the fragment may be gone by then.
	 */
	private void setCabecera02ImagenesPersonalizadas(){
		if (getView() == null || getView().findViewById(R.id.root_header) == null)
			return;
		getView().findViewById(R.id.root_header).post(() -> {
			if(getView() == null)
				return;
			actualizarCabecera(false);
		});
	}
	
	/**
	 * Builds the header tap handlers and attaches them to whichever header is visible, so
	 * setCabeceraLayout must set visibility first.
	 */
	private void setCabeceraListeners() {
		if (getView().findViewById(R.id.root_header) == null)
			return;
		View.OnClickListener onClick_escudo_master = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				miInterfaz.cambiarDeFragment(new FichaEquipo());
			}
		};

		// Opens the coins shop. If the current screen is already a coins/cash shop, it is only
		// replaced when it is not showing adapter type 1; tapping coins while that shop shows type
		// 1 does nothing.
		final View.OnClickListener onClick_tv_coins = view -> {
			if(getActivity() == null)
				return;
			Runnable runnable = () -> {
				CoinsCashShopFragment coinsCashShopFragment = new CoinsCashShopFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isEscudos", true);
				coinsCashShopFragment.setArguments(bundle);
				miInterfaz.cambiarDeFragment(coinsCashShopFragment);
			};

			// The current fragment of the MainActivity is cast to CommonFragment, so the host must
			// be a MainActivity whose current fragment extends this class.
			final CommonFragment commonFragment = (CommonFragment) ((MainActivity)getActivity()).getCurrentFragment();
			if(commonFragment instanceof CoinsCashShopFragment) {
				if(((CoinsCashShopFragment)commonFragment).getAdapterType() != 1) {
					miInterfaz.finishFragment();
					runnable.run();
				}
			} else {
				runnable.run();
			}
		};

		// Cash counterpart of the coins handler: a shop already showing adapter type 2 is left as
		// is, otherwise it is closed and a cash shop opened.
		final View.OnClickListener onClick_tv_cash = view -> {
			if(getActivity() == null)
				return;
			Runnable runnable = () -> {
				CoinsCashShopFragment coinsCashShopFragment = new CoinsCashShopFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isEscudos", false);
				coinsCashShopFragment.setArguments(bundle);
				miInterfaz.cambiarDeFragment(coinsCashShopFragment);
			};

			final CommonFragment commonFragment = (CommonFragment) ((MainActivity)getActivity()).getCurrentFragment();
			if(commonFragment instanceof CoinsCashShopFragment) {
				if(((CoinsCashShopFragment)commonFragment).getAdapterType() != 2) {
					miInterfaz.finishFragment();
					runnable.run();
				}
			} else {
				runnable.run();
			}
		};

		// In a franchise battle the energy counter stands for tickets, so it opens the tickets
		// screen instead of the energy shop.
		final View.OnClickListener onClick_tv_energy = view -> {
			if(isFranchiseBattle())
				miInterfaz.cambiarDeFragment(FranchiseBattleTicketsFragment.newInstance());
			else
				miInterfaz.cambiarDeFragment(EnergyShopFragment.newInstance());
		};

		final View.OnClickListener onClick_ll_01 = view -> miInterfaz.cambiarDeFragment(new  MiCuenta());

		// The full header links the account, currencies, energy, shield, attack/defense values and
		// VIP label; the mini header links currencies, energy, attack/defense and a back arrow
		// that closes the screen.
		if (getView().findViewById(R.id.header_head01).getVisibility() == View.VISIBLE) {
			// cabecera normal
			getView().findViewById(R.id.cabecera_01_ll_01).setOnClickListener(onClick_ll_01);
			getView().findViewById(R.id.cabecera_01_tv_coins).setOnClickListener(onClick_tv_coins);
			getView().findViewById(R.id.cabecera_01_tv_cash).setOnClickListener(onClick_tv_cash);
			getView().findViewById(R.id.cabecera_01_tv_energy).setOnClickListener(onClick_tv_energy);
			getView().findViewById(R.id.cabecera_01_iv_shieldmaster).setOnClickListener(onClick_escudo_master);

			// Attack opens the team-value layer for offensive players, defense for defensive ones.
			getView().findViewById(R.id.cabecera_01_tv_powerattack).setOnClickListener(view -> loadTeamValue(true));
			getView().findViewById(R.id.cabecera_01_tv_powerdefense).setOnClickListener(view -> loadTeamValue(false));
			getView().findViewById(R.id.cabecera_01_tv_vip).setOnClickListener(view -> miInterfaz.cambiarDeFragment(VipManagementFragment.newInstance()));

		} else if (getView().findViewById(R.id.header_head02).getVisibility() == View.VISIBLE) {
			// cabecera negra
			getView().findViewById(R.id.cabecera_02_tv_coins).setOnClickListener(onClick_tv_coins);
			getView().findViewById(R.id.cabecera_02_tv_cash).setOnClickListener(onClick_tv_cash);
			getView().findViewById(R.id.cabecera_02_tv_energy).setOnClickListener(onClick_tv_energy);
			getView().findViewById(R.id.cabecera_02_tv_powerattack).setOnClickListener(view -> loadTeamValue(true));
			getView().findViewById(R.id.cabecera_02_tv_powerdefense).setOnClickListener(view -> loadTeamValue(false));
			getView().findViewById(R.id.cabecera_02_iv_arrowleft).setOnClickListener(v -> miInterfaz.finishFragment());

		}
	}

	/**
	 * True for a FranchiseBattle screen, or a MatchDetails screen that reports it shows a
	 * franchise-battle match; false for every other class.
	 */
	private boolean isFranchiseBattle() {
		if(this instanceof FranchiseBattle)
			return true;
		if(this instanceof MatchDetails)
			return ((MatchDetails)this).isFranchiseBattle();
		return false;
	}

	/**
	 * Writes the user's current values into whichever header is visible; with isAnimated true,
	 * changes since the last shown values also float over the animated header first.
	 */
	public void actualizarCabecera(boolean isAnimated) {
		if (getView() == null)
			return;
		if (getView().findViewById(R.id.header_head01) != null
				&& getView().findViewById(R.id.header_head02) != null) {

			// cabecera normal
			if (getView().findViewById(R.id.header_head01).getVisibility() == View.VISIBLE) {

				if(isAnimated)
					updateVisualHeader(true);

				// A Facebook-style avatar is loaded only when the accounts object reports login
				// type 2; otherwise the default avatar is shown.
				if (Usuario.getInstance().getAccounts().isLoggedWith(2)) {
					Usuario.getInstance().getAccounts().setResizableAvatarFBIntoImageView((ImageView) getView().findViewById(R.id.cabecera_01_iv_user_avatar), getActivity());
				}
				else{
					((ImageView) getView().findViewById(R.id.cabecera_01_iv_user_avatar)).setImageResource(R.drawable.header_user_default);
				}

				((TextView) getView().findViewById(R.id.cabecera_01_tv_username)).setText(Usuario.getInstance().getNombre());
				((TextView) getView().findViewById(R.id.cabecera_01_tv_username)).setTextColor(Functions.getColorPrincipalTeam());
				((AppCompatTextView) getView().findViewById(R.id.cabecera_01_tv_level)).setText(Integer.toString(Usuario.getInstance().getNivel()));

				// Only the current-experience digits take the team color: for "1500/2000" the span
				// covers the first four characters.
				SpannableString ss = new SpannableString(Usuario.getInstance().getExperiencia() + "/" + Usuario.getInstance().getExpMaxNivel());
				ss.setSpan(new ForegroundColorSpan(Functions.getColorPrincipalTeam()), 0, String.valueOf(Usuario.getInstance().getExperiencia()).length(),
	                	 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView) getView().findViewById(R.id.cabecera_01_tv_exp)).setText(ss);

				// Posted so the widths of the user block and attack label are measured before the
				// bar width is set.
				getView().findViewById(R.id.cabecera_01_iv_exp_bar).post(() -> {
					
					if (getView() == null)
						return;

					int width_cabecera_exp = getView().findViewById(R.id.cabecera_01_ll_01).getWidth() + getView().findViewById(R.id.cabecera_01_tv_powerattack).getWidth();
					
					View cabecera_01_iv_exp_bar = getView().findViewById(R.id.cabecera_01_iv_exp_bar);
					cabecera_01_iv_exp_bar.setBackgroundColor(Functions.getColorPrincipalTeam());
					
					// Percentage through the level is (exp − min) × 100 / (max − min): exp 150 in
					// a 100–300 level gives 25, so the bar takes 25% of the combined width; an
					// empty range gives 0 rather than dividing by zero.
					float proc = (float) (Usuario.getInstance().getExpMaxNivel() - Usuario.getInstance().getExpMinNivel() == 0
							? 0
							: (Usuario.getInstance().getExperiencia() - Usuario.getInstance().getExpMinNivel()) * 100 / (Usuario.getInstance().getExpMaxNivel() - Usuario.getInstance().getExpMinNivel()));
					
					RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) cabecera_01_iv_exp_bar.getLayoutParams());
					params.width = Math.round((width_cabecera_exp * proc / 100));
					cabecera_01_iv_exp_bar.setLayoutParams(params);
				});
					
				((AppCompatTextView) getView().findViewById(R.id.cabecera_01_tv_energy)).setText(Usuario.getInstance().getEnergia() + "/" + Usuario.getInstance().getEnergiaMaxima());
				((AppCompatTextView) getView().findViewById(R.id.cabecera_01_tv_cash)).setText(String.format(Locale.getDefault(), "%,d", Usuario.getInstance().getPresupuesto()));

				((AppCompatTextView) getView().findViewById(R.id.cabecera_01_tv_coins)).setText(String.format(Locale.getDefault(), "%,d", Usuario.getInstance().getEscudos()));

				((AppCompatTextView) getView().findViewById(R.id.cabecera_01_tv_powerattack)).setText(String.format(Locale.getDefault(), "%.2f", Usuario.getInstance().getPowerAttack()));
				((AppCompatTextView) getView().findViewById(R.id.cabecera_01_tv_powerdefense)).setText(String.format(Locale.getDefault(), "%.2f", Usuario.getInstance().getPowerDefense()));

			} 
			
			// cabecera mini
			else if (getView().findViewById(R.id.header_head02).getVisibility() == View.VISIBLE) {

				// Mini header: the counter shows tickets out of the configured maximum in a
				// franchise battle, energy out of the maximum elsewhere.
				if(isAnimated)
					updateVisualHeader(false);

				if (getView() == null)
					return;
				((AppCompatTextView) getView().findViewById(R.id.cabecera_02_tv_energy)).setText(
						isFranchiseBattle() ?

								String.format(Locale.getDefault(), "%d/%d",
										Usuario.getInstance().getTickets(), Config.config_max_tickets) :

								String.format(Locale.getDefault(), "%d/%d",
										Usuario.getInstance().getEnergia(), Usuario.getInstance().getEnergiaMaxima())
				);

				// The tickets background is only set here, never reset, so a screen that is a
				// franchise battle keeps it.
				if(isFranchiseBattle())
					((AppCompatTextView) getView().findViewById(R.id.cabecera_02_tv_energy)).setBackgroundResource(R.drawable.header_tickets);

				((AppCompatTextView) getView().findViewById(R.id.cabecera_02_tv_cash)).setText(String.format(Locale.getDefault(), "%,d", Usuario.getInstance().getPresupuesto()));
				((AppCompatTextView) getView().findViewById(R.id.cabecera_02_tv_coins)).setText(Functions.formatearNumero(Usuario.getInstance().getEscudos()));

				((AppCompatTextView) getView().findViewById(R.id.cabecera_02_tv_powerattack)).setText(String.format(Locale.getDefault(), "%.2f", Usuario.getInstance().getPowerAttack()));
				((AppCompatTextView) getView().findViewById(R.id.cabecera_02_tv_powerdefense)).setText(String.format(Locale.getDefault(), "%.2f", Usuario.getInstance().getPowerDefense()));

				((AppCompatTextView) getView().findViewById(R.id.cabecera_02_tv_powerattack)).setTextColor(Functions.getColorPrincipalTeam());
				((AppCompatTextView) getView().findViewById(R.id.cabecera_02_tv_powerdefense)).setTextColor(Functions.getColorPrincipalTeam());
				if (getView().findViewById(R.id.cabecera_02_tv_level) != null) {
					SpannableString ss = new SpannableString("LVL " + Usuario.getInstance().getNivel());
					// Characters 0–3 cover the "LVL" prefix, so only that prefix gets the normal
					// style span.
					ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					((AppCompatTextView) getView().findViewById(R.id.cabecera_02_tv_level)).setText(ss);
				}
				if (getView().findViewById(R.id.cabecera_02_tv_exp) != null) {
					SpannableString ss = new SpannableString(Usuario.getInstance().getExperiencia() + "/" + Usuario.getInstance().getExpMaxNivel());
					ss.setSpan(new ForegroundColorSpan(Functions.getColorPrincipalTeam()), 0, String.valueOf(Usuario.getInstance().getExperiencia()).length(),
		                	 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					((TextView) getView().findViewById(R.id.cabecera_02_tv_exp)).setText(ss);
				}

				// The VIP label is looked up by the full header's id even in the mini header.
				TextView cabecera_01_tv_vip = (TextView) getView().findViewById(R.id.cabecera_01_tv_vip);
				if (Usuario.getInstance().isVip()) {
					cabecera_01_tv_vip.setVisibility(View.VISIBLE);
				} else {
					cabecera_01_tv_vip.setVisibility(View.GONE);
				}

				// Subclasses decide through hasToShowEventsHeader whether the mini header shows
				// its events title instead of the regular row.
				loadEventsHeader();
			}

			// Runs for either visible header, after the values are written, to lay out the mini
			// header's attack/defense labels.
			loadHeaderTwoAttackDefenseViews();

		}
	}

	/**
	 * Swaps the mini header's regular row for the events title when hasToShowEventsHeader returns
	 * true.
	 */
	private void loadEventsHeader() {

		if(getView()==null){
			return;
		}

		final LinearLayout regularHeader = getView().findViewById(R.id.header_02_ll_regular);
		final View titleHeader = getView().findViewById(R.id.header_02_events_header);

		if(hasToShowEventsHeader()){
			regularHeader.setVisibility(View.GONE);
			titleHeader.setVisibility(View.VISIBLE);
		}else{
			regularHeader.setVisibility(View.VISIBLE);
			titleHeader.setVisibility(View.GONE);
		}

	}

	/**
	 * Hook for subclasses; the base screen always shows the regular mini-header row.
	 */
	protected boolean hasToShowEventsHeader() {
		return false;
	}

	/**
	 * Animates the change since the last shown value for each counter, then stores the current
	 * value as the new baseline so the same change is not shown twice. Full header: coins, cash,
	 * attack, defense; mini header: coins, cash, team value.
	 */
	protected void updateVisualHeader(boolean isFirstHeader) {
		final RelativeLayout animHeader = (RelativeLayout) miInterfaz.getAnimHeader();
		
		if(getView() == null || animHeader == null)
			return;

		if(isFirstHeader){
			// Example: 1200 coins now against 1000 last shown gives +200, which is animated, and
			// 1200 becomes the baseline.
			int money = Usuario.getInstance().getEscudos() - Usuario.getInstance().getOldEscudos();
			if(money != 0){
				setAnimHeader((TextView) animHeader.findViewById(R.id.cabecera_01_tv_escudos), money);
				Usuario.getInstance().setOldEscudos();
			}
			
			// The cash difference is cast to int for the animation.
			money = (int) (Usuario.getInstance().getPresupuesto() - Usuario.getInstance().getOldPresupuesto());
			if(money != 0){
				setAnimHeader((TextView) animHeader.findViewById(R.id.cabecera_01_tv_presupuesto), money);
				Usuario.getInstance().setOldPresupuesto();
			}

			double attack = Usuario.getInstance().getPowerAttack() - Usuario.getInstance().getOldPowerAttack();
			if(attack != 0){
				setAnimHeader((TextView) animHeader.findViewById(R.id.cabecera_01_tv_powerattack), attack);
				Usuario.getInstance().setOldPowerAttack();
			}

			double defense = Usuario.getInstance().getPowerDefense() - Usuario.getInstance().getOldPowerDefense();
			if(defense != 0){
				setAnimHeader((TextView) animHeader.findViewById(R.id.cabecera_01_tv_powerdefense), defense);
				Usuario.getInstance().setOldPowerDefense();
			}

		}else{

			int money = Usuario.getInstance().getEscudos() - Usuario.getInstance().getOldEscudos();
			if(money != 0){
				setAnimHeader((TextView) animHeader.findViewById(R.id.cabecera_02_tv_escudos), money);
				Usuario.getInstance().setOldEscudos();
			}
			
			money = (int) (Usuario.getInstance().getPresupuesto() - Usuario.getInstance().getOldPresupuesto());
			if(money != 0){
				setAnimHeader((TextView) animHeader.findViewById(R.id.cabecera_02_tv_presupuesto), money);
				Usuario.getInstance().setOldPresupuesto();
			}
			
			double attack = Usuario.getInstance().getTeamValue() - Usuario.getInstance().getOldTeamValue();
			if(attack != 0){
				setAnimHeader((TextView) animHeader.findViewById(R.id.cabecera_02_tv_teamvalue), attack);
				Usuario.getInstance().setOldTeamValue();
			}
		}
	}
	
	/**
	 * Shows a signed change that moves over two seconds: gains start two own-heights below and
	 * decelerate up into place, losses start in place and accelerate two heights down. Gains and
	 * losses use different colors.
	 */
	private void setAnimHeader(final TextView tv, final double num){
		if(tv == null)
			return;
		
		tv.setTextColor(Color.parseColor(num < 0 ? "#d83054" : "#3dc1a6"));
		
		final TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, 
                Animation.RELATIVE_TO_SELF, 0.0f, 
                Animation.RELATIVE_TO_SELF, num < 0 ? 0f : 2f, 
                Animation.RELATIVE_TO_SELF, num < 0 ? 2f : 0f);
	    anim.setDuration(2000);
	    if(num < 0)
	    	anim.setInterpolator(new AccelerateInterpolator());
	    else
	    	anim.setInterpolator(new DecelerateInterpolator());
	    
	    anim.setAnimationListener(new Animation.AnimationListener() {
	        
	        @Override
	        public void onAnimationStart(Animation animation) {
	        	// Gains get a "+" prefix; losses keep the minus sign from the formatted number.
	        	// The text is cleared when the animation ends.
	        	if(tv != null)
	        		tv.setText((num < 0 ? "" : "+") + Functions.formatearNumero(num));
	        }
	        
	        @Override
	        public void onAnimationRepeat(Animation animation) {
	            
	        }
	        
	        @Override
	        public void onAnimationEnd(Animation animation) {
	        	if(tv != null)
	        		tv.setText("");
	        }
	    });
	    
	    tv.startAnimation(anim);
	}

	/**
	 * Hook for subclasses with see-through layouts; false for the base screen.
	 */
	public boolean hasTransparencies(){
        return false;
    }

	/**
	 * Hook for subclasses that take the full screen; false for the base screen.
	 */
	public boolean isFullScreenFragment() {
		return false;
	}

	public MiInterfaz getMiInterfaz() {
		return miInterfaz;
	}

	public void loadTienda() {
		miInterfaz.cambiarDeFragment(new Tienda());
	}

	/**
	 * Alert for a player who cannot be used. Players with state 5 point to the jobs screen and
	 * called-up players point to the line-up; in any other case the message stays empty and no
	 * accept action is passed.
	 */
	protected void loadAlertaJugadorOcupado(final Jugador jugador) {
		String titulo = Lang.get(R.string.alerts_busyPlayer);
		String msg = "";
		View.OnClickListener listenerAceptar = null;
		View.OnClickListener listenerCancelar = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
			}
		};

		if (jugador.getEstado_jugador() == 5) {
			msg = Lang.get(R.string.alerts_finishJob, (jugador.getNombre() + " " + jugador.getApellido())).toUpperCase();
			listenerAceptar = new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
					miInterfaz.cambiarDeFragment(new JobsMain());
				}
			};
		} else if(jugador.isConvocado()){
			msg = Lang.get(R.string.error_improveLinedup,
					(jugador.getNombre() + " " + jugador.getApellido())).toUpperCase();
			listenerAceptar = new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
					miInterfaz.cambiarDeFragment(LineUpFragment.newInstance());
				}
			};
		}

		// The second coach employee's level is passed into the confirm dialog.
		View v = Dialogs.createViewConfirm(miInterfaz, titulo, msg, 0, 1, Empleados.getSegundoEntrenadorEmp().getNivel(), listenerAceptar, listenerCancelar);
		((TextView) v.findViewById(R.id.inc_alerta_tv_aceptar)).setText(Lang.get(R.string.common_go));
		((TextView) v.findViewById(R.id.inc_alerta_tv_cancelar)).setText(Lang.get(R.string.common_btnCancel));
		miInterfaz.setLayer(v);
			
	}

    /**
     * When this screen is already the shop, it switches section in place instead of stacking a new
     * shop; otherwise a new shop opens with the section in its arguments.
     */
    public void loadTienda(int section) {
    	if(this instanceof Tienda)
    		((Tienda)this).loadSection(section);
    	else{
			Tienda tienda = new Tienda();
			Bundle extras = new Bundle();
			extras.putInt("current_view", section);
			tienda.setArguments(extras);
			miInterfaz.cambiarDeFragment(tienda);
		}
    }

    /**
     * Success layer for a player action: shows the player's name and shirt, with the message taken
     * from the "mensaje" field of the latest response, so it must be called after that response is
     * stored.
     */
    public void loadOkConJugador(final Jugador jugador)
	{
		View v = Layer.inflar(getActivity(), R.layout.inc_alerta_img, null, false);
		
		if (v == null)
			return;
		v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
		v.findViewById(R.id.inc_alerta_img_rl_jugador).setVisibility(View.VISIBLE);
		((TextView) v.findViewById(R.id.inc_alerta_img_tv_nombre_jugador)).setText((jugador.getNombre() + " " + jugador.getApellido()));

		((PlayerView) v.findViewById(R.id.inc_alerta_img_pv_player)).load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador));

		((TextView) v.findViewById(R.id.inc_alerta_img_tv_cancelar)).setText(Lang.get(R.string.team_btnLineup));
		
		v.findViewById(R.id.inc_alerta_img_tv_cancelar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
				miInterfaz.cambiarDeFragment(LineUpFragment.newInstance());
			}
		});
		((TextView) v.findViewById(R.id.inc_alerta_img_tv_aceptar)).setText(Lang.get(R.string.common_btnAccept));
		((TextView) v.findViewById(R.id.inc_alerta_img_tv_aceptar)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
			}
		});
		((TextView) v.findViewById(R.id.inc_alerta_img_tv_msg)).setText(Data.getInstance(receivedData).getString("mensaje").toString());

		// The layer is shown as built; both buttons remove it by its layout id, and the line-up
		// button also opens the line-up.
		miInterfaz.setLayer(v);
	}

	/**
	 * Layer shown when an equipment item runs out; a null message shows nothing. It compares the
	 * team value before the item ran out with the current one.
	 */
	public void loadNoEquipamientos(final JSONObject mensaje) {

		if (mensaje == null)
			return;

		View v = Layer.inflar(getActivity(), R.layout.inc_alerta_pedir_equipamiento, null, false);

		if (v == null)
			return;
		v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_pedir_equipamiento));
		v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_pedir_amigos).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With login type 2 it asks friends for this equipment id and closes the layer;
				// otherwise it starts the Facebook connection and leaves the layer open.
				if (Usuario.getInstance().getAccounts().isLoggedWith(2)) {
					ConnectWithFacebook.getInstance().requestFriends(CommonFragment.this, 4, Data.getInstance(mensaje).getInt("id_equipamiento").toInt());
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_pedir_equipamiento));
				} else {
					Usuario.getInstance().getAccounts().connectWithFacebook((CommonActivity) getActivity(),
							null, null, "");
				}
			}
		});

		
		v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_comprar).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_pedir_equipamiento));
				loadTienda();
			}
		});

		v.findViewById(R.id.inc_alerta_pedir_equipamiento_iv_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_pedir_equipamiento));
			}
		});

		// Current value above the previous one gets the positive color and arrow, equal gets the
		// neutral pair, and below gets the negative pair.
		if(Data.getInstance(mensaje).getDouble("antes_team_value").toDouble() < Usuario.getInstance().getTeamValue()){
			((TextView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_equipamiento_despues)).setTextColor(Color.parseColor("#3cbb47"));
			((ImageView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_iv_flecha_equipamientos)).setImageResource(R.drawable.flechas_value_recomendado_positivo);
		} else if(Data.getInstance(mensaje).getDouble("antes_team_value").toDouble() == Usuario.getInstance().getTeamValue()){
			((TextView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_equipamiento_despues)).setTextColor(Color.parseColor("#ffffff"));
			((ImageView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_iv_flecha_equipamientos)).setImageResource(R.drawable.flechas_value_recomendado_igual);
		} else if(Data.getInstance(mensaje).getDouble("antes_team_value").toDouble() > Usuario.getInstance().getTeamValue()){
			((TextView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_equipamiento_despues)).setTextColor(Color.parseColor("#cc3333"));
			((ImageView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_iv_flecha_equipamientos)).setImageResource(R.drawable.flechas_value_recomendado_negativo);
		}
		
		ImageDownloader.getInstance().getDownloaderEmployee().setImage(((ImageView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_iv_entrenador)), 0, EmployeeDownloader.ImageType.Popup);
		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(Data.getInstance(mensaje).getString("imagen").toString()), ((ImageView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_iv_item))); 
				
		((TextView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_equipamiento_antes)).setText(Functions.formatearNumero(Data.getInstance(mensaje).getInt("antes_team_value").toInt()));
		((TextView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_equipamiento_despues)).setText(Functions.formatearNumero(Usuario.getInstance().getTeamValue()));
		((TextView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_titulo)).setText(Lang.get(R.string.social_powerUpExhausted));
		((TextView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_item)).setText(Data.getInstance(mensaje).getString("nombre").toString());
		((TextView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_item)).setTextColor(Functions.getColorPrincipalTeam());
		((TextView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_pedir_amigos)).setText(Lang.get(R.string.social_askYourFriends));
		((TextView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_comprar)).setText(Lang.get(R.string.common_buyMore));
		((TextView) v.findViewById(R.id.inc_alerta_pedir_equipamiento_tv_desc)).setText(Lang.get(R.string.social_powerUpExhaustedDesc));

		miInterfaz.setLayer(v);
	}

	/**
	 * Refreshes the main buttons of the four tab screens from user flags, matching the exact
	 * class; other screens are left unchanged.
	 */
	public synchronized void actualizarBotones() {

		if(getView() == null)
			return;

		if (getClass() == Home.class) {
			((MainButton) getView().findViewById(R.id.home_tournaments)).setActived(Usuario.getInstance().isTorneos_activos()); 
			((MainButton) getView().findViewById(R.id.home_daily_contest)).setActived(Usuario.getInstance().isDailyContestActivo()); 
			// The ranking button is shown when enabled and removed from layout otherwise.
			int rebuy = Usuario.getInstance().isRankingButtonEnabled() ? View.VISIBLE : View.GONE;
			if(rebuy == View.GONE) {
				// hacemos desaparecer el boton
				getView().findViewById(R.id.home_rankingbutton).setVisibility(rebuy);

			} else {
				getView().findViewById(R.id.home_rankingbutton).setVisibility(rebuy);
			}
		} else if (getClass() == Finanzas.class) {
			((MainButton) getView().findViewById(R.id.franchise_fans)).setActived(Usuario.getInstance().isSocios_activo());
			((MainButton) getView().findViewById(R.id.franchise_city)).setActived(Usuario.getInstance().isTrabajos_activos());
			((MainButton) getView().findViewById(R.id.franchise_director)).setActived(Usuario.getInstance().isMejorar_empleado_finanzas_activo());

			
		} else if (getClass() == Transfers.class) {
			((DoubleMainButton) getView().findViewById(R.id.transfers_mercado)).setActivo(Usuario.getInstance().isMercado_activo());
			((MainButton) getView().findViewById(R.id.transfers_renewals)).setActived(Usuario.getInstance().isContractsButtonEnabled());
			((MainButton) getView().findViewById(R.id.transfers_compraDirecta)).setActived(Usuario.getInstance().isBuyNowEnabled());
			((MainButton) getView().findViewById(R.id.transfers_subastas)).setActived(true);
			((TopPlayerButton)getView().findViewById(R.id.transfers_top_players)).setActived(Usuario.getInstance().isTopPlayersEnabled());
			// Top players is both drawn as active and enabled for taps only when the user has it
			// unlocked.
			getView().findViewById(R.id.transfers_top_players).setEnabled(Usuario.getInstance().isTopPlayersEnabled());
		} else if (getClass() == Equipo.class) {
			boolean isMejorarEmpretenabled = Usuario.getInstance().isMejorar_empleado_equipo_activo();

			if (isMejorarEmpretenabled) {
				((MainButton) getView().findViewById(R.id.team_trainner)).setActived(true);
			} else {
				((MainButton) getView().findViewById(R.id.team_trainner)).setActived(false);
			}

			if (Usuario.getInstance().isMejorar_jugador_activo()) {
				((MainButton) getView().findViewById(R.id.team_improve_player)).setActived(true);
			} else {
				((MainButton) getView().findViewById(R.id.team_improve_player)).setActived(false);
			}

		}
	}

	/**
	 * Builds the attack or defense value layer: the header value, then every called-up player on
	 * the chosen side laid out in rows, with the top player marked.
	 */
	private void loadTeamValue(final boolean isOfensive) {
		final int[] DRAWABLES_CONFERENCIA = {
				R.drawable.circle01, R.drawable.circle02, R.drawable.circle03, R.drawable.circle04, R.drawable.circle05,
                R.drawable.circle06, R.drawable.circle07, R.drawable.circle08, R.drawable.circle09, R.drawable.circle10,
                R.drawable.circle11, R.drawable.circle12, R.drawable.circle13, R.drawable.circle14, R.drawable.circle15,
                R.drawable.circle16, R.drawable.circle17, R.drawable.circle18, R.drawable.circle19, R.drawable.circle20,
                R.drawable.circle21, R.drawable.circle22, R.drawable.circle23, R.drawable.circle24, R.drawable.circle25,
                R.drawable.circle26, R.drawable.circle27, R.drawable.circle28, R.drawable.circle29, R.drawable.circle30
                };
		final int[] IDS_LINEA_TITULARES = {R.id.team_value_ll_titulares_fila1_jugadores, R.id.team_value_ll_titulares_fila2_jugadores, R.id.team_value_ll_titulares_fila3_jugadores };
		View v = Layer.inflar(getActivity(), R.layout.team_value, null, false);
		
		if (v == null)
			return;
		v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.team_value));
		
		View v_circulos = v.findViewById(R.id.team_value_v_circulos);
		
		// (id − 1) % 30 picks one of 30 circle drawables and wraps: id 1 → circle01, id 30 →
		// circle30, id 31 → circle01.
		v_circulos.setBackgroundResource(DRAWABLES_CONFERENCIA[(Config.id_franquicia - 1) % 30]); // max 30 conferencias
		
		if(Config.is_mobile){
			LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) v_circulos.getLayoutParams());
			// On mobile a negative left margin shifts the circles: wider than 750 px → −68 dp,
			// 701–750 px → −35 dp, else −110 dp. At 720 px and density 2 that is −70 px.
			params.leftMargin = (int) (Config.displayMetrics.widthPixels > 750 ? -68 * Config.displayMetrics.density : Config.displayMetrics.widthPixels > 700 ? -35 * Config.displayMetrics.density : -110 * Config.displayMetrics.density);
			v_circulos.setLayoutParams(params);
		}

		double teamValue = isOfensive ? Usuario.getInstance().getPowerAttack() : Usuario.getInstance().getPowerDefense();

		View vista_circulo = v.findViewById(R.id.team_value_v_circulos);
		if(vista_circulo != null)
			vista_circulo.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.expand_circle));

		((TextView) v.findViewById(R.id.team_value_tv_teamvalue)).setText(String.format(Locale.getDefault(), "%.2f", teamValue));

		// The first pass finds the highest player value on the chosen side, so the marker can be
		// set while the second pass lays players out; a player must beat 0 to be marked.
		int id_mejorValue = -1;
		double bestValue = 0;
		int playerIndex = 0;
		// A player counts when called up and on the chosen side: offensive positions for attack,
		// non-offensive for defense.
		for (Jugador jugador : Usuario.getInstance().getPlantilla()) {
			if (jugador.isConvocado() && ((isOfensive && jugador.isOffensivePosition()) || (!isOfensive && !jugador.isOffensivePosition()))
					&& jugador.getPlayerValue() > bestValue) {
				id_mejorValue = jugador.getId();
				bestValue = jugador.getPlayerValue();
			}
		}
		for (Jugador jugador : Usuario.getInstance().getPlantilla()) {
			if (jugador.isConvocado() && ((isOfensive && jugador.isOffensivePosition()) || (!isOfensive && !jugador.isOffensivePosition()))) {
				
				// Four players per row: indices 0–3 fill the first row, 4–7 the second, 8–11 the
				// third. Within a row the child is the index modulo the row's child count; index 5
				// in a four-child row goes to row 2, child 1.
				LinearLayout ll = (LinearLayout) v.findViewById(IDS_LINEA_TITULARES[playerIndex/4]);
				
				LinearLayout player = (LinearLayout) ll.getChildAt(playerIndex%ll.getChildCount());
				cargarJugadorTeamValue(player, jugador, id_mejorValue == jugador.getId());
				
				jugador.getPlayerValue();
				if(jugador.getPlayerValue() > bestValue){
					id_mejorValue = jugador.getId();
					bestValue = jugador.getPlayerValue();
				}
				playerIndex++;
			}
		}

		((TextView) v.findViewById(R.id.team_value_tv_ptos_fantasy_titulares)).setText(Functions.formatearNumero(teamValue));

		// Tapping anywhere on the layer closes it.
		v.setOnClickListener(view -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.team_value)));
		((ImageView) v.findViewById(R.id.team_value_iv_flecha1)).setColorFilter(Functions.getColorPrincipalTeam(Config.id_franquicia));
		((ImageView) v.findViewById(R.id.team_value_iv_circulo_titulares)).setColorFilter(Functions.getColorPrincipalTeam(Config.id_franquicia));
		((TextView) v.findViewById(R.id.team_value_tv_texto_teamvalue)).setText(Lang.get("comun", isOfensive ? "power_attack" : "power_defense"));
		((TextView) v.findViewById(R.id.team_value_tv_titulares)).setText(Lang.get(R.string.game_starters));
		((TextView) v.findViewById(R.id.team_value_tv_5_man_unit)).setText(Lang.get(R.string.points_startingLineup)+" (100%)");
		((TextView) v.findViewById(R.id.team_value_tv_teamvalue)).setTextColor(Functions.getColorPrincipalTeam(Config.id_franquicia));

		// The fleky icons are set after the layer is shown, on the same view.
		miInterfaz.setLayer(v);

		((ImageView)v.findViewById(R.id.team_value_iv_fleky)).setImageResource(isOfensive ? R.drawable.icon_fleky_medium : R.drawable.icon_fleky_medium_defensive);
		((ImageView) v.findViewById(R.id.team_value_iv_icon_flecky_titulares)).setImageResource(isOfensive ? R.drawable.icon_fleky_gris : R.drawable.icon_fleky_gris_defensive);
	}

	/**
	 * Fills one player cell: nickname, value with two decimals, shirt, and the fire icon only for
	 * the best-value player.
	 */
	private void cargarJugadorTeamValue(final LinearLayout player, final Jugador jugador, final boolean isBestValueIncludingInjured) {
		((TextView) player.findViewById(R.id.item_jugador_tv_nombre)).setText(jugador.getNickname());
		((TextView)player.findViewById(R.id.item_jugador_team_value_tv_value_50)).setTextColor(Functions.getColorPrincipalTeam(Config.id_franquicia));
		((TextView)player.findViewById(R.id.item_jugador_team_value_tv_value_100)).setTextColor(Functions.getColorPrincipalTeam(Config.id_franquicia));
		player.findViewById(R.id.item_jugador_iv_onfire).setVisibility(isBestValueIncludingInjured ? View.VISIBLE : View.GONE);
		
		((TextView)player.findViewById(R.id.item_jugador_team_value_tv_value_100)).setText(String.format(Locale.getDefault(), "%,.2f", jugador.getPlayerValue()));
		((PlayerView) player.findViewById(R.id.item_jugador_team_value_pv_player)).load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador));
	}

	/**
	 * Starts a match against a rival on the given league server. A franchise battle costs the
	 * summer energy amount, other matches the challenge amount; too little energy opens the
	 * no-energy dialog and no request is sent.
	 */
	public void procesarPartido(final int id_rival, int id_liga) {	
		int costeEnergia;
		if(isFranchiseBattle()){
            costeEnergia = Config.config_coste_summer_energia;
        }else
            costeEnergia = Config.config_coste_reto_energia;
	
		// Example: 3 energy against a cost of 5 shows the dialog offering a video for energy and
		// returns.
		if (Usuario.getInstance().getEnergia() < costeEnergia){
			NoEnergyDialog dialog =  new NoEnergyDialog.NoEnergyDialogBuilder(miInterfaz)
					.setVideoLocation(VideoLocation.NOT_ENOUGH_ENERGY)
					.build();
			dialog.show();
			return;
		}

		Runnable reloadRunnable = new Runnable() {
			@Override
			public void run() {
				// On error the previous response is restored, so the screen keeps the data it had
				// before the match request.
				if(ErrorManager.getInstance().check(receivedData)){
					receivedData = lastReceivedData;
					return;
				}
				// The match detail screen is built from the "Matches" object of the response.
				miInterfaz.cambiarDeFragment(MatchDetails.newInstance(Data.getInstance(receivedData).getJSONObject("Matches").toJSONObject()));
			}
		};
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Matches/playMatch", "rival=" + id_rival +"&servidor="+id_liga,  2, null, reloadRunnable, 22));
	}

	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private boolean pendingPublishReauthorization = false;

	/**
	 * Returns false when the view is missing or not on screen; otherwise asks Play Games whether
	 * it is supported and returns true.
	 */
	public boolean setGPS() {

		if (getView() == null || !getView().isShown())
			return false;
		
		PlayGames.getInstance().isSupported(miInterfaz);
			
		return true;
	}
	
	/**
	 * Refreshes the user; onPostExecute applies the returned user object and refreshes the header.
	 */
	public void updateUser() {
		new ConnectToServerAsyncTask().execute(new Connect_Holder("usuario_refresh.php", "", 2, null, null));
	}

	/**
	 * Request task bound to this fragment: it blocks back navigation while running and writes the
	 * response into the fragment's fields when it finishes.
	 */
	@Deprecated
	public class ConnectToServerAsyncTask extends ConnectToServerAsyncTaskMaster {

        public ConnectToServerAsyncTask() {
            super();
        }

        public ConnectToServerAsyncTask(boolean hideLoadingDialog) {
            super(hideLoadingDialog);
        }

        @Override
        protected void onPreExecute() {
            // The transition shows unless the task was built to hide loading.
            miInterfaz.setTransition(!hide_loading);
            miInterfaz.setBackEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled request restores back navigation and removes the transition, since
            // onPostExecute will not do it.
            if (miInterfaz != null){
                miInterfaz.setTransition(false);
                miInterfaz.setBackEnabled(true);
            }
        }

        @Override
        protected void onPostExecute(Response_Holder holder) {
            if(miInterfaz != null){
                miInterfaz.setBackEnabled(true);
            }

            // mode 0: keep data, 1: replace it, 2: replace it and keep the previous one
            if(this.holder.getMode() != 0) {
                // Mode 1 overwrites receivedData; mode 2 first keeps the old value in
                // lastReceivedData so a callback can roll back.
                if (this.holder.getMode() == 1)
                    receivedData = holder.getResponse();
                else if (this.holder.getMode() == 2) {
                    lastReceivedData = receivedData;
                    receivedData = holder.getResponse();
                }
            }

            // With a response, the user data is updated first so the header and badges below show
            // the new values.
            if(holder.getResponse() != null){
                Usuario.getInstance().updateUsuario(Data.getInstance(holder.getResponse()).getJSONObject("usuario").toJSONObject(), miInterfaz);

                // When bit 16 of the flag is clear, the pending mission collection prompt is
                // launched, falling back to daily tasks when no mission prompt was launched.
                if((this.holder.getFlag() & 16) != 16)
                if (!MissionController.getInstance().launchRecogerLastMision(miInterfaz, iMisiones, getActivity()))
                    DailyTaskController.getInstance().launchRecogerLastMision(miInterfaz, iMisiones, getActivity());

                if(getTabBar() != null)
                    getTabBar().updateAllBadges();
            }

            // Bit 4 set means a plain refresh; clear means changes are animated.
            actualizarCabecera((this.holder.getFlag() & 4) != 4);

            if(!hide_loading && miInterfaz != null)
                miInterfaz.setTransition(false);

            // Bit 8 set skips error handling; otherwise the stored response is checked and a
            // status of −1 also shows the timeout error.
            if((this.holder.getFlag() & 8) != 8){
                ErrorHandler.handler(receivedData, miInterfaz);

                if(holder.getStatus() == -1)
                    ErrorHandler.loadErrorConnectionTimeout(receivedData, miInterfaz);
            }

            // The base class runs after receivedData is set, so callbacks that read it see this
            // response.
            super.onPostExecute(holder);

            // Bit 2 set skips the level-up check. Example: a flag of 22 = 16 + 4 + 2 skips the
            // mission prompt, the header animation and the level-up check, but still runs error
            // handling because bit 8 is clear.
            if((this.holder.getFlag() & 2) != 2)
            loadSubirNivel();

			// The planet level-up check runs only when the response carried a non-empty user
			// object.
			if(Data.getInstance(holder.getResponse()).getJSONObject("usuario").toJSONObject().length() > 0) {
				updatePlanetLevelUp();
			}
        }

		/**
		 * When the user has a pending planet level-up, the presentation screen opens and the bus
		 * is told to recolor the tab bar and notify the planet-up.
		 */
		private void updatePlanetLevelUp() {
			if(Usuario.getInstance().getPlanetLevelUp() != null) {
				launchPlanetLevelUp();
				EventBus.getDefault().post(new UpdateTabbarColor());
				EventBus.getDefault().post(new OnPlanetUp());
			}
		}
	}

	/**
	 * Responde al evento de actualización de la cabecera
	 */
	public void onEventMainThread(UpdateHeaderEvent e) {
		actualizarCabecera(e.isAnimated());
	}

	/**
	 * Bus handler: redraws the main buttons from the current user flags.
	 */
	public void onEventMainThread(UpdateButtons e) {
		actualizarBotones();
	}
	
	/**
	 * Requires the host to be a MainActivity.
	 */
	public TabBarController getTabBar(){
		return ((MainActivity)miInterfaz).getTabBar();
	}

	@Override
	public void launchPlanetLevelUp() {
		miInterfaz.cambiarDeFragment(DefensivePresentationFragment.newInstance());
	}

	@Override
	public void launchPlayerPlanetUp(Jugador player) {
		miInterfaz.cambiarDeFragment(PlayerPlanetUp.newInstance(player));
	}

	/**
	 * Bus handlers that open the planet presentation or the player planet-up screen, as the
	 * presenter callbacks below do.
	 */
	public void onEventMainThread(OnInteractorImplPlanetLevelUp event) {
		launchPlanetLevelUp();
	}

	public void onEventMainThread(OnPlayerPlanetUp event) {
		launchPlayerPlanetUp(event.getPlayer());
	}

	/**
	 * Takes a deep link from the Facebook source first, else from the DeepLink store, which is
	 * cleared so the link runs once.
	 */
	public void checkDeepLinks(){
		String deep_link = "";

		Uri uri = ConnectWithFacebook.getInstance().popDeepLinksInfo();
		if(uri != null)
			deep_link = uri.getHost();
		else{
			if(DeepLink.getInstance().hasDeepLink()){
				deep_link = DeepLink.getInstance().getHost();
				DeepLink.getInstance().clear();
			}
		}
			
		// "deep_link_42" sends id 42 to the server; "periodico_7" goes to item 7 through
		// Functions.periodicoIrA. A non-numeric suffix after "periodico_" makes parseInt throw
		// NumberFormatException.
		if (deep_link != null) {
			if(deep_link.contains("deep_link"))
				new ConnectToServerAsyncTask().execute(new Connect_Holder("DeepLinks/processLink", "deep_link_id=" + deep_link.replace("deep_link_", ""), 2, null, null, 22));
			else if(deep_link.contains("periodico"))
                Functions.periodicoIrA(miInterfaz, this, Integer.parseInt(deep_link.replace("periodico_", "")), null);
		}
	}
	
	/**
	 * Shortcuts for the free-currency shop: coins or cash, not opened from Home.
	 */
	public void loadSelectorFreeCoins() {
		loadSelectorFreeCoinsCash(false, true);
	}

	public void loadSelectorFreeCash() {
		loadSelectorFreeCoinsCash(false, false);
	}

    /**
     * Opens the coins or cash shop in free-currency mode, telling it whether Home opened it.
     */
    public void loadSelectorFreeCoinsCash(boolean isFromHome, final boolean isEscudos) {
        CoinsCashShopFragment coinsCashShopFragment = new CoinsCashShopFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEscudos", isEscudos);
        bundle.putBoolean("free_coins", true);
        bundle.putBoolean("is_from_home", isFromHome);
        coinsCashShopFragment.setArguments(bundle);
        miInterfaz.cambiarDeFragment(coinsCashShopFragment);
	}

	/**
	 * Forwards a video reward to the presenter, which needs onActivityCreated to have run.
	 */
	public void onUserVideoReward(OnUserVideoReward event){
		presenter.videoRewardToUser(event.getVideoLocation(), event.getAmount(),
				event.getSecurityToken(), event.getProvider(), event.getMetricAdInfo());
	}
	
	/**
	 * No session ticket (null or empty) restarts the app at the launcher and closes this screen;
	 * otherwise the header is laid out and filled without animation.
	 */
	private void checkForValidActivityStatus(){
		if(Config.ticket == null || Config.ticket.length() == 0){
			isNoContinue = true;
			miInterfaz.reiniciarToLauncher();
			miInterfaz.finishFragment();
		}else{
			isNoContinue = false;
			setCabeceraLayout();
			actualizarCabecera(false);
		}
	}

	/**
	 * Context comes from the host activity's base context.
	 */
	@Override
	public Context getContext(){
		return miInterfaz.getBaseContext();
	}

	@Override
	public void showLoading(){
		miInterfaz.showLoading();
	}

	@Override
	public void hideLoading(){
		miInterfaz.hideLoading();
	}

	/**
	 * Shows the connection error with the localized text from resources.
	 */
	@Override
	public void showNoConnectionDialog(String message){
		String msg = getResources().getString(R.string.check_inet);
		ErrorHandler.loadErrorConnection(miInterfaz, msg);
	}
	
	/**
	 * Wraps a status, title and message in the same JSON shape as a server reply so ErrorHandler
	 * treats it like one; the int overload below does the same.
	 */
	@Override
	public void processServerError(Integer check, String titulo, String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("status", check);
			json.put("titulo", titulo);
			json.put("mensaje", msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ErrorHandler.handler(json, miInterfaz);
	}

	@Override
	public void processServerError(int check, String titulo, String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("status", check);
			json.put("titulo", titulo);
			json.put("mensaje", msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		ErrorHandler.handler(json, miInterfaz);
	}

	/**
	 * Opens the level-up screen from the pending data; it returns early when there is no data or
	 * the level is 0, and unlike loadSubirNivel it does not clear the data.
	 */
	@Override
	public void showLevelUp(){
		JSONObject data = Usuario.getInstance().getLevelUp();
		int nivel = Usuario.getInstance().getNivel();

		if(data.length() == 0 || nivel == 0)
			return;

		miInterfaz.cambiarDeFragment(LevelUpFragment.newInstance(data, nivel));
	}

	/**
	 * Opens the reward claim screen for the given video location, amount and life id.
	 */
	@Override
	public void launchVideoRewardClaiment(VideoLocation videoLocation, int amount, final int id_life) {
		miInterfaz.cambiarDeFragment(VideoRewardClaimantFragment.newInstance(videoLocation, amount, id_life));
	}

	/**
	 * Match details skips the improve-notification check; every other screen asks the host to show
	 * it if needed.
	 */
	public void onEventMainThread(UpdateImproveLayer e) {
		if (this instanceof MatchDetails)
			return;

		miInterfaz.launchImproveNotificationIfNeeded();
	}

	/**
	 * Only the fragment of the same class as the current one reacts, so screens lower in the stack
	 * that are still registered ignore the update.
	 */
	public void onEventMainThread(OnMissionsUpdate e) {

		Fragment current = ((MainActivity) miInterfaz).getCurrentFragment();
		if (getClass() != current.getClass())
			return;

		// A launched mission prompt takes priority; daily tasks are tried only when none was
		// launched.
		if(MissionController.getInstance().launchRecogerLastMision(miInterfaz, iMisiones, getActivity()))
			return;
		DailyTaskController.getInstance().launchRecogerLastMision(miInterfaz, iMisiones, getActivity());

	}

	/**
	 * A new intent's data is loaded into the DeepLink store and processed at once; a null intent
	 * is ignored.
	 */
	public void onNewIntent(Intent intent) {

		if(intent == null)
			return;

		DeepLink.getInstance().load(intent.getData());
		checkDeepLinks();

	}

	/**
	 * Hook for subclasses that block back navigation; false for the base screen.
	 */
	public boolean isBackLocked() {
		return false;
	}

	/**
	 * Shows a long toast using the host activity's context.
	 */
	@Override
	public void showToast(String msg) {
		Toast.makeText(getContext(), msg,Toast.LENGTH_LONG).show();
	}

}

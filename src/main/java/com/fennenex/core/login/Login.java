/*
 * Runs the login screen, from app start to the hand-off to MainActivity. onCreate loads global
 * Config values from resources, then either shows an error carried in the launching intent or
 * starts two things at once: the legal-terms animation and the FTBConfig/getData request. Once
 * both have finished, the cover plays, and its mid and finish callbacks branch on loginStatus to
 * go to the outdated-version screen, the sign-in buttons, the team picker or home. Sign-in leads
 * to account connection or anonymous registration, and team selection posts to the server. Each
 * success parses the inherited receivedData into Config, Usuario and other singletons before the
 * presenter updates subscriptions, and launchHome starts MainActivity and finishes.
 */
package com.fennenex.core.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.animations.LoginAnimations;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.EventManagerGson;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.login.customviews.CoverView;
import com.fennenex.core.login.presenter.LoginPresenter;
import com.fennenex.core.login.presenter.LoginPresenterImpl;
import com.fennenex.core.login.presenter.LoginView;
import com.fennenex.data.AlarmController;
import com.fennenex.data.Config;
import com.fennenex.data.Empleados;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.Pais;
import com.fennenex.data.Reputacion.ReputacionRecompensa;
import com.fennenex.data.Usuario;
import com.fennenex.db.Database;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.CdnManager;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.services.UpdateCacheService;
import com.fennenex.lib.utils.ServiceHelper;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("InstanceVariableMayNotBeInitialized")
public class Login extends CommonActivity implements LoginView{
	private static final String TAG = Login.class.getSimpleName();

	private static final String LOCATION_CONSENT_OVERLAY_SHOWED_KEY = "location_consent_overlay_showed_key";

	/**
	 * Sign-in layer, inflated by loadMenuBotones or loadSelectorFranquicia and cleared in
	 * onDestroy; every method that touches it returns early while it is null.
	 */
	private View vSignIn;
	/**
	 * Created on the first team confirmation and then reused; its confirm action is replaced on
	 * each showConfirmTeam call.
	 */
	private ConfirmTeam confirm;
	/**
	 * Notification bundle from the launching intent, passed unchanged to MainActivity by
	 * launchHome.
	 */
	private Bundle notificacion = null;
	private LoginPresenter presenter;
	/**
	 * Set once the config request has succeeded; together with the next flag it makes whichever of
	 * the two finishes second start the cover.
	 */
	private boolean loadApnsRequestFinished;
	private boolean legalTermsAnimationFinished;

	/**
	 * Estado del flujo de login:
	 * - si la versión es demasiado antigua, cargara el error de versión obsoleta
	 * - si el usuario no tiene cuenta, cargara el menu para alta de usuario
	 * - si tiene cuenta pero no equipo, cargara el selector de franquicia
	 * - si tiene cuenta y equipo, entonces cargara el menu de home.
	 */
	private LoginStatus loginStatus = LoginStatus.PIDIENDO;
	/**
	 * Set when the config reply carries an error; it stops the logo animation and the jump to the
	 * cover, so the error screen stays alone.
	 */
	private boolean error = false;


	/**
	 * Order matters here: images, presenter and Config globals are all set before the error check,
	 * because both branches use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		loadLicensedImages();

		// The presenter must exist before any flow step, since launchHomeUpdatingSubscriptions
		// hands the reply to it.
		presenter = new LoginPresenterImpl();
		presenter.setView(this);
		presenter.initialize();

		boolean logout = false;

		// Bit test on the application flags; it is true only for builds marked debuggable.
		Compatibility.debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		Bundle extras = getIntent().getExtras();
		Config.config_country = getResources().getConfiguration().locale.getCountry();

		// Without extras, logout stays false and there is no notification to forward.
		if(extras!=null){
			logout = extras.getBoolean("logout");
			notificacion = extras.getBundle("notificacion");
		}

		// These Config values are static globals read by later layers and requests, so they are
		// filled before anything else runs.
		Database.initialize(this);
		Config.setCacheDir(getApplicationContext());
		Config.displayMetrics = getResources().getDisplayMetrics();
		Config.scale = getResources().getDisplayMetrics().density;
		Config.img_prefix = getResources().getString(R.string.image_header);
		Config.img_subprefix = getResources().getString(R.string.image_subheader);
		// The tablet_design resource is parsed as an integer: "0" means the phone layout, and any
		// other number means the tablet one.
		Config.is_mobile = (Integer.parseInt(getResources().getString(R.string.tablet_design)) == 0);

		if(Compatibility.debuggable)
			Toast.makeText(getApplicationContext(), "WARNING: DEBUG ON", Toast.LENGTH_LONG).show();

		// After a logout the intent's stored data is not read at all, so isPreviousError only runs
		// on a normal start.
		if(!logout && isPreviousError())
		{
			// Loading error from previous start of the game

			findViewById(R.id.inc_aviso_legal_rl_parent).setVisibility(View.GONE);

			ErrorHandler.handler(receivedData, this);
		}
		else loadAfterErrors();
	}

	/**
	 * Picks the background and logo pair from Config.configLicensedImages, using the value Config
	 * holds before this run's config reply arrives.
	 */
	private void loadLicensedImages() {
		ImageView logoNba = findViewById(R.id.inc_aviso_legal_iv_logo_nba);
		ImageView bg = findViewById(R.id.inc_aviso_legal_iv_bg);

		if(Config.configLicensedImages) {
			bg.setBackground(getDrawable(R.drawable.legal_backgroun));
			logoNba.setImageResource(R.drawable.legal_nba_logo);
		} else {
			logoNba.setImageResource(R.drawable.legal_nflpa_logo);
			bg.setBackground(getDrawable(R.drawable.legal_background_nflpa));
		}

		// INVISIBLE rather than GONE, so the logo keeps its layout space while hidden.
		logoNba.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the legal terms and fires the config request at the same time;
	 * jumpFromLicenseTermsToCover joins the two.
	 */
	public void loadAfterErrors() {
		findViewById(R.id.inc_aviso_legal_rl_parent).setVisibility(View.VISIBLE);

		animateInLegalTerms();

		loadApns();

		//Listener en el login para saltarnos todo el login si ya estuviera el usuario logueado (con cuenta y con equipo)
		findViewById(R.id.login_container).setOnClickListener(v -> {
			// A tap skips the cover only for a user who has both an account and a team.
			// skippingPortada is set after the call, so this first call still goes through, while
			// later calls, from a second tap or from the cover callbacks, are dropped by
			// launchHomeUpdatingSubscriptions.
			if (loginStatus == LoginStatus.CON_CUENTA && !skippingPortada) {
				launchHomeUpdatingSubscriptions(receivedData, false);
				skippingPortada = true;
			}
		});
	}

	/**
	 * Enabling restores the button listeners through setMenuButtonsListeners. Disabling clears the
	 * listener of each child of the button row, so taps during an exit animation do nothing.
	 */
	private void setEnabledSignInButtons(boolean enabled){
		if(vSignIn == null) return;
		
		if(enabled){
			setMenuButtonsListeners();
		}else{
			LinearLayout layout = vSignIn.findViewById(R.id.login_ll_menu_botones);
			
			for(int i=0; i<layout.getChildCount(); ++i){
				layout.getChildAt(i).setOnClickListener(null);
			}
		}
	}

	@Override
	public void onBackPressed(){	
		// A status of -7 in the stored reply closes the screen outright. Otherwise the topmost
		// known layer is closed, in the order alert, web view, help, selected team, anonymous
		// form; only when none is open does the default back action run.
		if(receivedData != null && Data.getInstance(receivedData).getInt("status").toInt() == -7) finish();
		else{
			if(getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta)) != null)
				removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
			else if(getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_webview)) != null){
				// The web view layer sits over the sign-in buttons, so closing it brings them back
				// in.
				removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_webview));

				showAnimationEnterSignInButtons();
			}else if(getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.ayuda)) != null)
				removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.ayuda));
			else if(getLayerById(R.layout.inc_login_selected_team) != null)
				removeLayerById(R.layout.inc_login_selected_team);
			else if(findViewById(R.id.sign_in_ll_anonima)!=null
					&& findViewById(R.id.sign_in_ll_anonima).getVisibility()==View.VISIBLE)
				quitarMenuAnonimo();
			else if(getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_login_selected_team)) != null)	
				removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_login_selected_team));
			else super.onBackPressed();
		}
	}

	/**
	 * Runs after an account connection succeeds. A user with no franchise gets the buttons
	 * animated out and then the non-anonymous team picker; anyone else goes home without the
	 * welcome screen.
	 */
	protected void onSignUp(){
		parseData(receivedData);

		if (Config.id_franquicia == 0) { //No tiene franquicia! Inicia flujo de seleccion de franquicia
			// With no franchise and no reply, nothing happens and the buttons stay as they are.
			if (receivedData != null) {
				showAnimationExitSignInButtons(() -> loadSelectorFranquicia(false));
			}
		} else { //Caso normal: tiene franquicia. Va a su home
			launchHomeUpdatingSubscriptions(receivedData, false);
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared first, so that callbacks still running after destruction return early instead of
		// using the released view.
		vSignIn = null;
		LiberarMemoria.unbindDrawablesSingle(findViewById(R.id.login_container));
		super.onDestroy();
	}

	/**
	 * Check if the game was started with a previous error
	 * @return true if there has been a previous error, false otherwhise
	 */
	private boolean isPreviousError() {
		// The reply carried by the launching intent is parsed and also stored as lastReceivedData.
		// Any exception while parsing or checking counts as an error, which sends onCreate to
		// ErrorHandler.
		String received_data = getIntent().getStringExtra("received_data");

		try{
			receivedData = new JSONObject(received_data);
			lastReceivedData = receivedData;

			return ErrorManager.getInstance().check(receivedData);
		}catch(Exception e){
			return true;
		}
	}

	/**
	 * First step of the chain legal terms, then logos, then the flag. The error guard stops it
	 * once the config reply has failed.
	 */
	private void animateInLegalTerms() {
		if(error) return;
		//Creamos las animaciones
		LoginAnimations.animateInLegalTerms(this, this::animateLogos);
	}
	/**
	 * Records that the animation is done. If the request already finished, it starts the cover;
	 * otherwise continueWithLaunch will start it later.
	 */
	private void animateLogos(){
		if(error) return;
		LoginAnimations.animateLogos(this, () -> {
			legalTermsAnimationFinished = true;
			if(loadApnsRequestFinished){
				jumpFromLicenseTermsToCover();
			}
		});
	}

	/**
	 * Reads FTBConfig.datos and returns silently if either level is missing. Config.add must come
	 * first, because saveCdn and saveLicensedImages read the values it has just set.
	 */
	private void parseConfig(JSONObject json){
		if(!json.has("FTBConfig")) return;
		
		JSONObject ftbConfig = json.optJSONObject("FTBConfig");
		
		if(!ftbConfig.has("datos")) return;
		
		JSONObject datos = ftbConfig.optJSONObject("datos");

		Config.add(datos);
		CdnManager cdnManager = new CdnManager(getContext());
		cdnManager.saveCdn(Config.cdn);
		cdnManager.saveLicensedImages(Config.configLicensedImages);

		// The listado_imagenes object under datos seeds the image cache service.
		Data timestampsAndLinks = Data.getInstance(ftbConfig).getJSONObject("datos").getJSONObject("listado_imagenes");

		loadDownloadManager(timestampsAndLinks.toJSONObject());

		// Server texts, when present, rebuild Lang, so every later Lang.get call in this screen
		// uses them.
		if(datos.has("textos")) //Compruebo si me viene config en el FTBConfig/getData
			new Lang(datos.optJSONObject("textos"), getResources());
	}

	/**
	 * An empty object means there is no image list, and no service is started.
	 */
	private void loadDownloadManager(JSONObject jsonObject){
		if(Data.getInstance(jsonObject).toJSONObject().length() == 0) return;

		String listado = Data.getInstance(jsonObject).getString("listado").toString();
		String prioridad = Data.getInstance(jsonObject).getString("prioridad").toString();
		String fecha = Data.getInstance(jsonObject).getString("fecha").toString();

		//Comprobamos que no se haya creado el servicio ya
		if(!ServiceHelper.isServiceRunning(getApplicationContext(), "com.fennenex.lib.services.UpdateCacheService")) {
			//Iniciar el servicio de caché de imágenes
			Intent serviceIntent = new Intent(this, UpdateCacheService.class);
			serviceIntent.putExtra("cachePathExtra", Config.ruta_images_cache);
			serviceIntent.putExtra("cdnUrlExtra", Config.config_cdn_base_url);
			serviceIntent.putExtra("gameUrlExtra", Config.url_services);
			serviceIntent.putExtra("imagePreExtra", getString(R.string.img_cab));
			// The listing, timestamp and priority from the reply become the service's starting
			// state.
			serviceIntent.putExtra("nameGeneratorExtra", 1);

			serviceIntent.putExtra("initialList", listado);
			serviceIntent.putExtra("initialTimestamp", fecha);
			serviceIntent.putExtra("initialPriority", prioridad);

			UpdateCacheService.enqueueWork(this, serviceIntent);
		} else {
			Functions.myLog("UpdateCacheService", "The service already exists. We are not launching it again.");
		}
	}

	/**
	 * Ads start only when Users.publicidad has content; an empty or missing object leaves them
	 * off.
	 */
	private void parseConfigPostUser(JSONObject json) {
		JSONObject jsonPublicidad = Data.getInstance(json).getJSONObject("Users").getJSONObject("publicidad").toJSONObject();
		if(jsonPublicidad.length() == 0) return;
		AdsManagerSingleton.initializeAds(jsonPublicidad);
	}

	/**
	 * A non-zero id_franquicia in Users overwrites the stored franchise. For example, Users
	 * {"id_franquicia": 7, "ticket": "t"} calls setIdFranquicia(7), sets Config.ticket to "t" and
	 * keeps this Users object as loginData.
	 */
	private void parseHomeData(JSONObject json){
		//Parse Users
		if(!json.has("Users")) return;

		JSONObject users = json.optJSONObject("Users");

		if(users != null && users.length() > 0){
			int id_franquicia = users.optInt("id_franquicia", 0);
			if(id_franquicia != 0)
				setIdFranquicia(id_franquicia);

			Config.ticket = users.optString("ticket");

			if(users.has("empleados"))
				Empleados.loadEmpleados(users.optJSONObject("empleados"));

			//Login data with Users data
			if (users.length() > 0) //Necesario para no pisar en el loginData el cajon de usuario si el responde vacio
				loginData = users;
		}
	}

	/**
	 * Updates the user singleton from the "usuario" object.
	 */
	private void parseUserData(JSONObject json) {
		//Parse usuario
		if(!json.has("usuario")) return;

		JSONObject usuario = json.optJSONObject("usuario");

		if(usuario.length() > 0)
			Usuario.getInstance().updateUsuario(usuario, getApplicationContext());

		// The franchise in "usuario" is used only when none has been set, so the value from Users,
		// parsed just before, takes priority.
		int id_franquicia = usuario.optInt("id_franquicia", 0);
		if(Config.id_franquicia == 0 && id_franquicia != 0)
			setIdFranquicia(id_franquicia);

	}

	/**
	 * Order matters: config first, so Config and Lang are ready; then Users before usuario, for
	 * franchise priority; then ads and events, which read the same Users object.
	 */
	private void parseData(JSONObject json){
		parseConfig(json);
		parseHomeData(json);
		parseUserData(json);
		parseConfigPostUser(json);
		parseEvents(json);
	}

	/**
	 * The whole Users object is handed to Gson, which fills only the fields EventManager declares
	 * and ignores the rest.
	 */
	private void parseEvents(JSONObject json) {
		JSONObject eventsJson = Data.getInstance(json)
				.getJSONObject("Users")
				.toJSONObject();
		EventManagerSingleton.load(
				new EventManagerGson(new Gson()).getGson().fromJson(eventsJson.toString(), EventManager.class));
	}


	/**
	 * Config is updated at once, while apply writes the preference in the background, so code in
	 * this process sees the new franchise right away.
	 */
	private void setIdFranquicia(int id_franquicia) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
		editor.putInt("id_franquicia", id_franquicia);
		Config.id_franquicia = id_franquicia;
		editor.apply();
	}

	private void loadApns() {
		ConnectToServerAsyncTask connect = new ConnectToServerAsyncTask(this, true);

		// On success the reply is checked for an error. An error hides the legal text and sets
		// error, which halts the animation chain; otherwise the launch continues.
		Runnable successTask = () -> {
			if(ErrorManager.getInstance().check(receivedData))
			{
				hideLegalTerms();

				error = true;
				return;
			}

			continueWithLaunch();
		};

		// If the connection itself fails, the closed-game screen is shown instead.
		Runnable connectionErrorTask = () -> ErrorHandler.loadErrorJuegoCerrado(null, Login.this);

		// updatesImagenes comes from preferences and defaults to "-1" when it was never stored.
		// devicelang is Locale.toString, for example "en_US". The whole body then goes through
		// Functions.getPost before it is sent.
		String post = "updatesTextos=\"\"&updatesImagenes="+PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("updatesImagenes", "-1");
		post += "&devicelang=" + Locale.getDefault();
		post = Functions.getPost(this, post);

		connect.execute(new Connect_Holder[]{
				new Connect_Holder("FTBConfig/getData", post, 2, connectionErrorTask, successTask)
		});
	}

	/**
	 * Alarm settings are loaded from preferences before the reply is parsed, and updateStatus runs
	 * after parsing, because it reads the user id and franchise that parsing sets.
	 */
	private void continueWithLaunch() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		AlarmController.getInstance().loadSharedPref(sharedPref);

		parseData(receivedData);
		updateStatus();

		jumpFromLicenseTermsToCover();
	}

	/**
	 * INVISIBLE keeps the panel's space, so the rest of the layout does not move.
	 */
	private void hideLegalTerms() {
		findViewById(R.id.inc_aviso_legal_ll_aviso).setVisibility(View.INVISIBLE);
	}

	private void jumpFromLicenseTermsToCover() {
		/*
		* We use these bools because we have to wait the two async tasks to finish. One is the ApiRequest and the other is the animation itself.
		* If we don't wait both to finish, we will see some strange animation behaviours.
		* */
		loadApnsRequestFinished = true;

		// If the animation is still running, animateLogos will call this method again when it
		// ends, and the flag set above lets it through.
		if(!legalTermsAnimationFinished) return;
		if(error) return;

		// Waiting to start cover, or first step of login flow
		LoginAnimations.animateCoverIn(this, this::loadPortada);
	}
	/**
	 * The mid callback of CoverView decides most branches, and the finish callback covers the
	 * no-account case.
	 */
	private void loadPortada(){
		CoverView cover = new CoverView(getContext());
		cover.setCallbacks(this::portadaMidCallback, this::portadaFinishCallback);
		setLayer(cover);
	}
	private void stopPortadaAnimations(){
		LoginAnimations.stopPortadaAnimations();
	}

	/**
	 * The layer gets the safe layout id so getLayerById and removeLayerById can find it later. The
	 * buttons get no listeners until their entry animation ends.
	 */
	private void loadMenuBotones(){
		vSignIn = Layer.inflar(getApplicationContext(), R.layout.sign_in , null, false);
		if(vSignIn == null) return;
		vSignIn.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.sign_in));

		((TextView)vSignIn.findViewById(R.id.login_tv_ftb)).setText(Lang.get("comun", "btn_login_ftb"));
		((TextView)vSignIn.findViewById(R.id.login_tv_facebook)).setText(Lang.get("comun", "btn_login_facebook"));
		((TextView)vSignIn.findViewById(R.id.login_tv_anonima)).setText(Lang.get("comun", "btn_login_anonimo"));

		setLayer(vSignIn);

		showAnimationEnterSignInButtons();
	}

	/**
	 * Each button first animates the buttons out and then runs its action. For an account
	 * connection, a failure slides the buttons back in, and a success runs the matching callback
	 * field, which calls onSignUp.
	 */
	private void setMenuButtonsListeners(){
		if(vSignIn == null) return;
		
		vSignIn.findViewById(R.id.login_tv_anonima).setOnClickListener(v -> showAnimationExitSignInButtons(this::loadMenuAltaAnonimo));

		Runnable callbackAnonimasFTB = () -> Usuario.getInstance().getAccounts().connectWithFTB(Login.this, Login.this::showAnimationEnterSignInButtons, callbackLoginSuccessFTB, "FTBAccount");
		vSignIn.findViewById(R.id.login_tv_ftb).setOnClickListener(v -> showAnimationExitSignInButtons(callbackAnonimasFTB));

		Runnable callbackAnonimasFacebook = () -> Usuario.getInstance().getAccounts().connectWithFacebook(Login.this, Login.this::showAnimationEnterSignInButtons, callbackLoginSuccessFacebook, "Facebook");
		vSignIn.findViewById(R.id.login_tv_facebook).setOnClickListener(v -> showAnimationExitSignInButtons(callbackAnonimasFacebook));

	}

	/**
	 * Also the failure callback of the register request, so a failed registration shows the form
	 * again with the name already typed.
	 */
	private void loadMenuAltaAnonimo(){
		if(vSignIn == null) return;
		
		// The form is hidden until asked for (and again once cancelled), so it shows here.
		vSignIn.findViewById(R.id.sign_in_ll_anonima).setVisibility(View.VISIBLE);
		// measure(0, 0) uses an unspecified size spec, which yields the form's natural height for
		// the slide-up from its own height down to 0.
		vSignIn.findViewById(R.id.sign_in_ll_anonima).measure(0, 0);

		// We start the animation
		new SimpleAnimation().newAnimation(findViewById(R.id.sign_in_ll_anonima), "translationY", vSignIn.findViewById(R.id.sign_in_ll_anonima).getMeasuredHeight(), 0).start();

		((TextView)vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_login)).setText(Lang.get(R.string.common_btnAccept));
		((TextView)vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_cancelar)).setText(Lang.get("comun", "btn_cancelar"));
		((TextView)vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_titulo_bases)).setText(Lang.get("comun", "acepto_terms_cond").toUpperCase(Locale.getDefault()));
		((TextView)vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_aviso)).setText("1. " + Lang.get("comun", "aviso_legal").toUpperCase(Locale.getDefault()));
		((TextView)vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_politica)).setText("2. " + Lang.get("comun", "politica_privacidad").toUpperCase(Locale.getDefault()));
		((TextView)vSignIn.findViewById(R.id.login_ll_login_anonimo_et_nombre)).setHint("*" + Lang.get("login", "entrenador"));

		vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_cancelar).setOnClickListener(v -> quitarMenuAnonimo());

		vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_login).setOnClickListener(v -> {
			if(!checkForErrors())
				loadSelectorFranquicia(true);
		});

		// 3 = aviso legal, 2 = politica de privacidad
		vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_aviso).setOnClickListener(v -> cargarAyuda(3));
		vSignIn.findViewById(R.id.login_ll_login_anonimo_tv_politica).setOnClickListener(v -> cargarAyuda(2));


		// Choose paises
		List<Pais> paises = new ArrayList<>();

		// The country list follows the map's iteration order. confirmTeamAnonimo rebuilds it the
		// same way and indexes it by the spinner position, so Config.paises must not change while
		// the form is open.
		for(Map.Entry<String, Pais> pair : Config.paises.entrySet())
			paises.add(pair.getValue());
		ArrayAdapter<Pais> paisesAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.item_textview_spinner, paises);
		paisesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ((Spinner)vSignIn.findViewById(R.id.login_ll_login_anonimo_sp_pais)).setAdapter(paisesAdapter);

		// The spinner starts on the country of the device locale, or on the first entry if there
		// is no match.
		int selected = getLocaleSelection(paises);
		((Spinner)vSignIn.findViewById(R.id.login_ll_login_anonimo_sp_pais)).setSelection(selected);
    }

	/**
	 * Loads the help screen
	 * @param tipoAyuda 0 = ayuda; 1 = bases premios; 2 = politica privacidad; 3 = aviso legal
	 */
	private void cargarAyuda(int tipoAyuda) {
		// Returns silently if inflation fails. The close icon removes the layer by the same safe
		// id that is set just below.
		View v = Layer.inflar(getApplicationContext(), R.layout.ayuda, null, false);
		if(v == null) return;

		v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.ayuda));
		v.findViewById(R.id.ayuda_iv_cerrar).setOnClickListener(closeView -> removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.ayuda)));

		WebView wv = v.findViewById(R.id.ayuda_wv);
		// A plain WebViewClient keeps link navigation inside this web view instead of handing it
		// to a browser.
		wv.setWebViewClient(new WebViewClient());

		// A type outside 0 to 3 gets no title and falls back to the "ayuda" section; for example,
		// type 2 gives the politica title and seccion=politica.
		if(tipoAyuda == 0) ((TextView)v.findViewById(R.id.ayuda_tv_titulo)).setText(Lang.get("seccion", "ayuda"));
		else if(tipoAyuda == 1) ((TextView)v.findViewById(R.id.ayuda_tv_titulo)).setText(Lang.get("comun", "bases_premios"));
		else if(tipoAyuda == 2) ((TextView)v.findViewById(R.id.ayuda_tv_titulo)).setText(Lang.get("comun", "politica_privacidad"));
		else if(tipoAyuda == 3) ((TextView)v.findViewById(R.id.ayuda_tv_titulo)).setText(Lang.get("comun", "aviso_legal"));

		// The section picks the page for the type, with the same names as Ayuda sends.
		String seccion = tipoAyuda == 1 ? "bases" : tipoAyuda == 2 ? "politica" : tipoAyuda == 3 ? "aviso" : "ayuda";
		wv.loadUrl(Config.gameURL + "ayuda.php?seccion=" + seccion + "&lic=NFL18");
		wv.setBackgroundColor(Color.TRANSPARENT);

		setLayer(v);
	}

	/**
	 * Returns true when the form is invalid and shows an alert with the first failure. The order
	 * of checks is: consent box unchecked, then a name under 3 characters (for example "Al"), then
	 * no country selected (position -1). A null sign-in view counts as no error.
	 */
	private boolean checkForErrors() {
		if(vSignIn == null) return false;
		
		boolean hasError = false;
		String msg = "";

		if(!((CheckBox)vSignIn.findViewById(R.id.login_ll_login_anonimo_cb)).isChecked()){
			hasError = true;
			msg = Lang.get("error", "politica_ko");
		}else if(((EditText)findViewById(R.id.login_ll_login_anonimo_et_nombre)).getEditableText().toString().length() < 3){
			hasError = true;
			msg = Lang.get("alertas", "manager_vacio");
		}else{
			if(((Spinner)findViewById(R.id.login_ll_login_anonimo_sp_pais)).getSelectedItemPosition() < 0){
				hasError = true;
				msg = Lang.get("error", "pais_incorrecto");
			}
		}

		if(hasError) setLayer(Dialogs.createViewAlert(this, "", msg, 0, Lang.get(R.string.common_btnAccept), v -> removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta))));

		return hasError;
	}
	
	private int getLocaleSelection(List<Pais> list) {
		// Takes the locale's country code before any "-" and lowercases it, so "US" becomes "us"
		// to compare with each Pais abbreviation.
		String countryCode = Locale.getDefault().getCountry().split("-")[0].toLowerCase(Locale.getDefault());
		int result = 0;

		for(int i=0; i<list.size(); i++){
			if(list.get(i).getAbreviatura().equals(countryCode)){
				result = i;
				break;
			}
		}

		return result;
	}

	private void confirmTeamAnonimo(final Equipo equipo) {
		// On success the reply is checked, parsed and sent home with the welcome screen; the
		// registration is tracked after that hand-off.
		Runnable successTask = () -> {
			if(ErrorManager.getInstance().check(receivedData)) return;

			parseData(receivedData);
			launchHomeUpdatingSubscriptions(receivedData, true);

			AttributionManager.getInstance().trackEvent("registration", "Anonymous");
			GameAnalytics.addProgressionEvent(GAProgressionStatus.Complete, "user_registered");
		};
		ConnectToServerAsyncTask connect = new ConnectToServerAsyncTask(this);

		String postObj = "deviceuid=" + Compatibility.getUniqueUserID(getApplicationContext())
				+ "&tipo_login=1"
				+ "&access_token=" + Config.facebook_accesstoken
				+ "&idioma=" + Functions.getDefaultLanguage()
				+ "&store=" + 0;

		List<Pais> paises = new ArrayList<>();

		for(Map.Entry<String, Pais> pair : Config.paises.entrySet())
			paises.add(pair.getValue());

		String nombre = ((EditText)findViewById(R.id.login_ll_login_anonimo_et_nombre)).getEditableText().toString();
		// "&" is removed before encoding, then URLEncoder percent-encodes the rest and turns
		// spaces into "+", so "Ann & Bo" becomes "Ann++Bo".
		if(nombre.contains("&"))
			nombre = nombre.replaceAll("&","");
		try {
			nombre = URLEncoder.encode(nombre, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The country comes from the rebuilt list at the spinner position; checkForErrors has
		// already rejected a missing selection before this runs.
		postObj += "&nombre=" + nombre+
				"&pais=" + paises.get(((Spinner)findViewById(R.id.login_ll_login_anonimo_sp_pais)).getSelectedItemPosition()).getAbreviatura()+
				"&alta_usuario=" + 1
				+ "&id_franchise=" + equipo.getId()
		;

		// If the request fails, the anonymous form is reopened.
		connect.execute(
				new Connect_Holder("Users/register", postObj, 2, this::loadMenuAltaAnonimo, successTask));
	}

	private void loadSelectorFranquicia(boolean anonymous){
		// Reinflated when the picker opens straight from the cover, with no button menu inflated
		// yet.
		if(vSignIn == null) vSignIn = Layer.inflar(getApplicationContext(), R.layout.sign_in , null, false);
		if(vSignIn == null) return;
		
		vSignIn.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.sign_in));

		// All layers are cleared, then the sign-in layer comes back with its anonymous form
		// hidden, and the team grid is stacked on top.
		removeAllViews();

		setLayer(vSignIn);
		vSignIn.findViewById(R.id.sign_in_ll_anonima).setVisibility(View.GONE);

		View menu = Layer.inflar(getApplicationContext(), R.layout.inc_login_sel_franquicia , null, false);
		if(menu == null) return;

		menu.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_login_sel_franquicia));

		GridView gvEquipos = menu.findViewById(R.id.inc_login_sel_franquicia_gv_equipos);

		((TextView) menu.findViewById(R.id.inc_login_sel_franquicia_tv_titulo)).setText(Lang.get("login", "sel_equipo"));
		((TextView) menu.findViewById(R.id.inc_login_sel_franquicia_tv_sub_titulo)).setText(Lang.get("login", "sel_franquicia"));

		// The adapter reports the tapped team, and the anonymous flag it was built with decides
		// which confirmation request follows.
		TeamPickerAdapter teamPickerAdapter = new TeamPickerAdapter(anonymous, Login.this, (team, anonymousClicked) -> showConfirmTeam(team, (Boolean) anonymousClicked));
		gvEquipos.setAdapter(teamPickerAdapter);

		setLayer(menu);
	}

	/**
	 * Displays the confirmation window for the team selection
	 * @param team selected team
	 * @param anonymous whether the team is picked during an anonymous registration
	 */
	private void showConfirmTeam(final Equipo team, final boolean anonymous) {
		// The confirm action is reset on each call, so the reused dialog always submits the team
		// passed here.
		if(confirm == null) confirm = new ConfirmTeam(this, getApplicationContext());
		confirm.setOnConfirmTeam(() -> {
			//Anonymous login
			if(anonymous) confirmTeamAnonimo(team);
			else confirmTeam(team);
		});
		confirm.show(Login.this, team);
	}

	/**
	 * Updates the subscriptions before going to home
	 * @param json JSON data
	 */
	private void launchHomeUpdatingSubscriptions(JSONObject json, boolean wellcomeRequested) {

		// A null reply or a skip already under way makes this a no-op, so only one request to go
		// home is started.
		if(json==null || skippingPortada)
			return;

		presenter.updateSubscriptions(json,wellcomeRequested);

	}

	/**
	 * Called once subscriptions are updated. It saves the user id, merges loginData back into the
	 * reply, builds the MainActivity intent and closes this screen.
	 */
	@Override
	public void launchHome(JSONObject json, boolean wellcomeRequested) {
		Context context = getApplicationContext();

		// Store user id as another parameter
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("last_user_id", Usuario.getInstance().getUserId());
		editor.apply();

		AlarmController.getInstance().loadSharedPref(sharedPref);
		AlarmController.getInstance().loadJson();

		// The reply's Users object is replaced by the last non-empty one that parseHomeData kept.
		if(loginData != null)
			try {
				json.remove("Users");
				json.put("Users", loginData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		final Intent j = new Intent(this, MainActivity.class);
		if(wellcomeRequested) j.putExtra("loadBienvenida", true);
		Usuario.getInstance().setDatosHome(Data.getInstance(json).toJSONObject().toString());
		// A reputation reward goes along only when the reply's reputacion object has content.
		if(Data.getInstance(json).getJSONObject("reputacion").toJSONObject().length()>0){
			j.putExtra("reputacion",
					new ReputacionRecompensa(Data.getInstance(json).getJSONObject("reputacion").toJSONObject()));
		}
		if(notificacion!=null) j.putExtra("notificacion", notificacion);

		startActivity(j);
		finish();

		// Platform rule: the transition override must follow startActivity or finish to replace
		// the default animation.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Loads the expired version error
	 * @param config_version_obsoleta 1 = mandatory update; 2 = update that can be postponed
	 */
	private void loadErrorJuegoObsoleto(int config_version_obsoleta) {
		// Mode 1 shows only the server message and a store button, with no way forward. Mode 2
		// also offers a later button.
		Config.config_version_obsoleta = config_version_obsoleta;
		View v = Layer.inflar(getApplicationContext(), R.layout.inc_juego_obsoleto, null, false);
		if(v == null) return;

		v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_juego_obsoleto));

		if(config_version_obsoleta == 1){
			v.findViewById(R.id.inc_juego_obsoleto_ll_obligatorio).setVisibility(View.VISIBLE);
			v.findViewById(R.id.inc_juego_obsoleto_ll_actualizable).setVisibility(View.GONE);
			((TextView)v.findViewById(R.id.inc_juego_obsoleto_tv_obsoleto)).setText(receivedData.optString("mensaje"));
			((ImageView)v.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_obsoleto)).setImageResource(R.drawable.btn_googleplay);

			// Tries the store app's market: URI first. If no activity handles it,
			// ActivityNotFoundException falls back to the web page of the same package.
			v.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_obsoleto).setOnClickListener(playView -> {
                try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getApplicationContext().getPackageName())));
                }catch (ActivityNotFoundException e){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName())));
                }
            });
		}else if(config_version_obsoleta == 2){
			v.findViewById(R.id.inc_juego_obsoleto_ll_obligatorio).setVisibility(View.GONE);
			v.findViewById(R.id.inc_juego_obsoleto_ll_actualizable).setVisibility(View.VISIBLE);
			((TextView)v.findViewById(R.id.inc_juego_obsoleto_tv_actualizable)).setText(Lang.get(R.string.error_outdatedVersion));
			((TextView)v.findViewById(R.id.inc_juego_obsoleto_tv_mastarde)).setText(Lang.get("alertas", "actualizar_mas_tarde"));
			((ImageView)v.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_update)).setImageResource(R.drawable.btn_googleplay);

			v.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_update).setOnClickListener(playView -> {
                try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getApplicationContext().getPackageName())));
                }catch (ActivityNotFoundException e){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName())));
                }
            });

			v.findViewById(R.id.inc_juego_obsoleto_tv_mastarde).setOnClickListener(laterView -> {
                removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_juego_obsoleto));
                // Reset so that the once-only guard in portadaFinishCallback lets the next call
                // run.
                portadaEnded = false;
                // Status is recomputed from the account checks only, skipping OBSOLETA, so the
                // postponed update leads straight to buttons, picker or home.
                if(Usuario.getInstance().getUserId() == 0) loginStatus = LoginStatus.SIN_CUENTA;
                else if(Config.id_franquicia == 0) loginStatus = LoginStatus.CON_CUENTA_SIN_EQUIPO;
                else loginStatus = LoginStatus.CON_CUENTA;
                portadaFinishCallback();
            });
		}

		setLayer(v);
	}

	/**
	 * Slides the form down by its current height; once the animation ends, the form is removed
	 * from layout and the buttons come back.
	 */
	private void quitarMenuAnonimo(){
		if(vSignIn == null) return;
		
		// We start the animation
		new SimpleAnimation()
			.newAnimation(findViewById(R.id.sign_in_ll_anonima), "translationY", 0, vSignIn.findViewById(R.id.sign_in_ll_anonima).getHeight())
			.addListener(() -> {
				vSignIn.findViewById(R.id.sign_in_ll_anonima).setVisibility(View.GONE);

				showAnimationEnterSignInButtons();
			}, false)
			.start();
	}

	/**
	 * Anima entrada de los botones de registro. Llama a setMenuButtonsListeners() una vez acabada la animación.
	 */
	private void showAnimationEnterSignInButtons(){
		if(vSignIn == null) return;

		// Each button starts invisible and slides up from 250dp to 0 over 300 ms, one after the
		// other. Listeners come back only in the final listener, so a button cannot be tapped
		// mid-animation.
		int anim_distance = (int) getResources().getDimension(R.dimen._250dp);
		int anim_duration = 300;
		Interpolator interpolator = SimpleAnimation.INTERPOLATOR_ACCCELERATE;

		new SimpleAnimation()

			.newAnimation(vSignIn.findViewById(R.id.login_tv_anonima), "translationY", anim_distance, 0)
			.setVisibilityInitial(View.INVISIBLE)
			.setInterpolator(interpolator)
			.setDuration(anim_duration)
			.playAfterLast()

			.newAnimation(vSignIn.findViewById(R.id.login_tv_ftb), "translationY", anim_distance, 0)
			.setVisibilityInitial(View.INVISIBLE)
			.setInterpolator(interpolator)
			.setDuration(anim_duration)
			.playAfterLast()

			.addListenerGeneral(() -> setEnabledSignInButtons(true), false)
			.start();

	}

	/**
	 * Anima salida de los botones de registro. Quita los listeners y ejecuta un runnable una vez acabada la animación.
	 * @param afterAnimCallback runnable que se ejecuta al acabar la animación
	 */
	private void showAnimationExitSignInButtons(Runnable afterAnimCallback){
		if(vSignIn == null) return;

		// Each button slides down 250dp over 200 ms, one after the other. The listener on the
		// first animation clears the button listeners, and the callback runs once all animations
		// have ended.
		int anim_distance = (int) getResources().getDimension(R.dimen._250dp);
		int anim_duration = 200;
		Interpolator interpolator = SimpleAnimation.INTERPOLATOR_ACCCELERATE;

		new SimpleAnimation()

			.newAnimation(vSignIn.findViewById(R.id.login_tv_ftb), "translationY", 0, anim_distance)
			.setInterpolator(interpolator)
			.setDuration(anim_duration)
			.addListener(() -> setEnabledSignInButtons(false), true)

			.newAnimation(vSignIn.findViewById(R.id.login_tv_anonima), "translationY", 0, anim_distance)
			.setInterpolator(interpolator)
			.setDuration(anim_duration)
			.playAfterLast()

			.addListenerGeneral(afterAnimCallback, false)
			.start();

	}

	private void confirmTeam(final Equipo equipo) {
		// On success the reply is checked, parsed and sent home with the welcome screen. No
		// failure callback is given, so a failed request leaves the picker showing.
		Runnable successTask = () -> {
            if(ErrorManager.getInstance().check(receivedData)) return;

			parseData(receivedData);
			launchHomeUpdatingSubscriptions(receivedData, true);
        };
        ConnectToServerAsyncTask connect = new ConnectToServerAsyncTask(Login.this, true);

		//USERS/SELECTFRANCHISE DATA
		String postObj  = "id_franchise=" + equipo.getId();

		connect.execute(
				new Connect_Holder("Users/SelectFranchise", postObj, 2, null, successTask));
	}
	
	/**
	 * Set once a cover callback has chosen the next screen; it stops the finish callback from
	 * repeating that work.
	 */
	boolean portadaEnded = false;

	/**
	 * Last non-empty Users object from a reply, restored into the home data by launchHome.
	 */
	JSONObject loginData = null;
    /**
     * Set by a tap on the login container; from then on every launchHomeUpdatingSubscriptions call
     * returns at once.
     */
    boolean skippingPortada = false;
	/**
	 * Chooses the next screen halfway through the cover. Every state except SIN_CUENTA sets
	 * portadaEnded, so the finish callback does nothing for them.
	 */
	private void portadaMidCallback(){
		switch(loginStatus){
		case OBSOLETA: //VERSIÓN OBSOLETA
			// Only mode 2 is reachable here, since updateStatus maps no other value to OBSOLETA.
			loadErrorJuegoObsoleto(2);
			portadaEnded = true;
			break;
		case PIDIENDO:
		case CON_CUENTA:
			portadaEnded = true;

			if(loginStatus == LoginStatus.CON_CUENTA_SIN_EQUIPO){
				loadSelectorFranquicia(false);
			}else	{
				// Home is requested first and the cover animations are stopped after it.
				launchHomeUpdatingSubscriptions(receivedData, false);
				stopPortadaAnimations();
			}


			break;
		case SIN_CUENTA:
			//We don't stop the animation, it looks great on a background for this scenario

			break;
		case CON_CUENTA_SIN_EQUIPO:
			portadaEnded = true;

			loadSelectorFranquicia(false);

			break;
		}
	}
	
	public void portadaFinishCallback(){
		// Runs at most once. The mid callback sets portadaEnded in every state except SIN_CUENTA,
		// so only the no-account flow, or a postponed update, reaches the menu buttons from here.
		if(portadaEnded) return;
		portadaEnded = true;
		
		// This branch is reached when the mid callback left portadaEnded false, or after the later
		// button of a postponed update.
		if(loginStatus == LoginStatus.SIN_CUENTA){
			loadMenuBotones();
		}else if(loginStatus == LoginStatus.CON_CUENTA_SIN_EQUIPO){
			loadSelectorFranquicia(false);
		}else{
			// After a postponed update the status here is CON_CUENTA.
			launchHomeUpdatingSubscriptions(receivedData, false);
		}
	}

	/**
	 * PIDIENDO is the starting value until updateStatus runs on the config reply.
	 */
	private enum LoginStatus{
		PIDIENDO,
		OBSOLETA,
		CON_CUENTA,
		SIN_CUENTA,
		CON_CUENTA_SIN_EQUIPO
	}

	/**
	 * The checks run in order, and the first one that matches wins. With an obsolete value of 0, a
	 * user id of 15 and a franchise of 0, the result is CON_CUENTA_SIN_EQUIPO; only the value 2
	 * gives OBSOLETA.
	 */
	private void updateStatus(){
		if(Config.config_version_obsoleta == 2){
			loginStatus = LoginStatus.OBSOLETA;
		}else if(Usuario.getInstance().getUserId() == 0){
			loginStatus = LoginStatus.SIN_CUENTA;
		}else if(Config.id_franquicia == 0){
			loginStatus = LoginStatus.CON_CUENTA_SIN_EQUIPO;
		}else{
			loginStatus = LoginStatus.CON_CUENTA;
		}
	}

	/**
	 * Runs onSignUp before tracking the registration with its provider label.
	 */
	Runnable callbackLoginSuccessFacebook = () -> {
        onSignUp();
        AttributionManager.getInstance().trackEvent("registration", "Facebook");
    };
	/**
	 * Same steps as the callback above, with the FTBAccount label.
	 */
	Runnable callbackLoginSuccessFTB = () -> {
		onSignUp();
		AttributionManager.getInstance().trackEvent("registration", "FTBAccount");
	};

	/**
	 * Reloads the product details first, then the list of owned products.
	 */
	@Override
	public void refreshBillingManager() {
		getBillingManager().loadSkuDetails();
		getBillingManager().listOwnedProducts();
	}

	/**
	 * Looks up the subscription details for the product id in the base class's billing manager.
	 */
	@Override
	public ProductDetails fetchSubscriptionDetails(String productId) {
		return getBillingManager().getSubscriptionDetails(productId);
	}

	/**
	 * Returns the billing manager's purchase for the product id.
	 */
	@Override
	public Purchase getTransactionDetails(String productId) {
		return getBillingManager().getSubscriptionPurchase(productId);
	}
}

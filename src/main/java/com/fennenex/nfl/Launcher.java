/*
 * Runs the splash screen and the startup sequence, then hands off to Login. onCreate sets up crash
 * reporting, analytics, image loading and default fonts. It then either plays a splash video that
 * fades out before calling jump, or calls jump at once. jump checks connectivity, keeps any
 * notification bundle from the launch intent, clears notifications and runs loadDatabase,
 * loadConfig and loadCore in that order. loadCore fetches server configuration, stores the game
 * and services URLs in Config, registers the push token and starts Login with the received data
 * before finishing.
 */
package com.fennenex.nfl;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.fennenex.ads.GetGAID;
import com.fennenex.commons.CommonActivity;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.connect.NetUtils;
import com.fennenex.core.MainActivity;
import com.fennenex.core.login.Login;
import com.fennenex.data.Config;
import com.fennenex.data.OutdatedData;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.db.Database;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.CdnManager;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.IReset;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.FontTextView;
import com.fennenex.tools.Functions;
import com.fennenex.view.FontEditText;
import com.fennenex.view.TextureVideoView;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class Launcher  extends CommonActivity implements IReset {
	private static String LOG_TAG = "Launcher";
	
	/**
	 * The JVM property game.url, when set, replaces the default configuration endpoint.
	 */
	private static final String GAME_URL = System.getProperty("game.url", "https://api.game.example/NFL_2018/1.00/services/FTBConfig/getURL");

	/**
	 * Only DevHarcoded changes what loadCore does; every other value sends the server request.
	 */
	private enum ConnectionType { Pro, Dev, DevHarcoded, Staging }
	
	// type of environment to connect to
	private ConnectionType connection = ConnectionType.Pro;
	@Deprecated
	private static final int LIC = 0;
	
	/**
	 * Filled in jump from the launch intent's notificacion extra, which FCMMessageService attaches
	 * to a tapped notification, and forwarded to Login.
	 */
	private Bundle notificationBundle = null;
	
	@Override
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// region crashlytics
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
		FirebaseCrashlytics.getInstance().setCustomKey("deviceuuid", Compatibility.getUniqueUserID(Launcher.this));
		// endregion
		Config.configLicensedImages = new CdnManager(getContext()).getLicensedImages();
		initializeGameAnalytics();
		setContentView(R.layout.splash);

		ImageDownloader.getInstance().initialize(getApplicationContext());
		
		// Static defaults shared by every FontTextView and FontEditText created afterwards.
		FontTextView.DefaultFont = 		  Typeface.createFromAsset(getAssets(), "helveticaneueconbold.ttf"); 
		FontTextView.DefaultBoldFont =    Typeface.createFromAsset(getAssets(), "helveticaneueconblack.ttf");
		FontEditText.DefaultFont = 		  Typeface.createFromAsset(getAssets(), "helveticaneueconbold.ttf"); 
		FontEditText.DefaultBoldFont =    Typeface.createFromAsset(getAssets(), "helveticaneueconblack.ttf");

		loadSplashAnimation();
	}

	private void loadSplashAnimation() {
		if (Config.configLicensedImages) {
			try {
				final Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.butterflies);
				final TextureVideoView mTextureVideoView = (TextureVideoView) findViewById(R.id.splash_video);
				mTextureVideoView.setVisibility(View.VISIBLE);
				mTextureVideoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
				mTextureVideoView.setDataSource(this, video);
				mTextureVideoView.play();
				mTextureVideoView.setListener(new TextureVideoView.MediaPlayerListener() {
					@Override
					public void onVideoPrepared() {
					}

					@Override
					public void onVideoEnd() {
						// When playback ends the view fades from alpha 1 to 0, and jump runs once
						// that animation finishes.
						SimpleAnimation backgroundAnimation = new SimpleAnimation();
						backgroundAnimation.newAnimation(mTextureVideoView, "alpha", 1, 0);

						backgroundAnimation.addListener(() -> jump(), false);
						backgroundAnimation.start();
					}
				});
			} catch (Exception e) {
				// Any failure while setting up the video skips the splash and continues startup
				// directly.
				jump();
			}
		} else {
			jump();
		}
	}
	/**
	 * synchronized serializes calls that arrive from the animation listener and from the direct
	 * paths.
	 */
	private synchronized void jump() {
		if(!Functions.isOnline(getApplicationContext())){
			// Offline startup stops here with a connection error screen, and nothing is loaded.
			ErrorHandler.loadErrorConnection(this);
			return;
		}

		if(getIntent() != null && getIntent().getExtras() != null)
			notificationBundle = getIntent().getExtras().getBundle("notificacion");

		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears all of this app's notifications, including one that may have opened it.
		mNotificationManager.cancelAll();
		
		// The database and config are prepared before loadCore starts the network request that
		// ends in loadGame.
		loadDatabase();	
		loadConfig();
		loadCore();
	}

	// connect to servers on this step
	private void loadCore(){
		Config.deviceuid = Compatibility.getUniqueUserID(getApplicationContext());
				String version = Compatibility.getAppVersionName(Launcher.this);
				
		// The device id is sent twice, as deviceuid and llaveroUUID, and no_alta is always 1.
		String parametros = "deviceuid="+Config.deviceuid
				+"&llaveroUUID="+Config.deviceuid
				+"&version="+version
				+"&lic=NFL18"
				+"&no_alta="+1;
		
		Runnable run = () -> {
			// run depends on this.receivedData already holding the server reply. When ErrorManager
			// flags an error, status -8 is the only one that continues: its message is kept in
			// Config.outdatedData and status is rewritten to 0. Any other error ends here without
			// loading the game.
			if(ErrorManager.getInstance().check(this.receivedData)){
				
				// -8: the app is outdated
				if(Data.getInstance(this.receivedData).getInt("status").toInt() == -8){
                    Config.outdatedData = new OutdatedData(Data.getInstance(receivedData).getString("message").toString(), -8);
                    try { this.receivedData.putOpt("status", 0); } catch (JSONException e) { e.printStackTrace(); } 
				}
				else 
					return;
			}

			String url = Data.getInstance(this.receivedData).getJSONObject("FTBConfig").getString("url").toString();
			String urlGame = url + (url.endsWith("/") ? "" : "/") + "android/";
			String urlServices = Data.getInstance(this.receivedData).getJSONObject("FTBConfig").getString("url_services").toString();
			
			Config.gameURL = urlGame;
			Config.url_services = urlServices;

			// Runs after Config.url_services is set, because the token registration it triggers is
			// posted to that address.
			loadFirebaseCloudMessaging();
			
			loadGame();
		};
		
		// On connection failure the closed-game error screen is shown instead of running run.
		Runnable err = () -> ErrorHandler.loadErrorJuegoCerrado(null, Launcher.this);

		if(connection != ConnectionType.DevHarcoded){
			new ConnectToServerAsyncTask(Launcher.this).execute(new Connect_Holder(GAME_URL, parametros, 2, err, run));
		}else{
			// DevHarcoded skips the server: receivedData is empty, url_services stays unset and
			// push registration is not performed.
			this.receivedData = new JSONObject();
			Config.gameURL = "http://dev.server.example/DEPLOY/NBA/2.50/android/";

			loadGame();
		}
	}
	
	private void loadConfig(){
		setDebugMode();
		
		Config.id_franquicia = 0;        
		Config.launcherpackage = this.getClass().getName();
		GetGAID.RequestGAID(this);
		
		// Static hook through which other code can call reset or salirDelTodo on this launcher.
		MainActivity.ireset = (IReset)this;

		//加载cdn类的东西
		Config.cdn = new CdnManager(getContext()).loadCdn();
	}
	
	private void setDebugMode(){
		// debuggable comes from a bit test on the package's application flags, and any exception
		// leaves it false.
		try{ Compatibility.debuggable = (0 != (getPackageManager().getPackageInfo(getPackageName(), 16384 ).applicationInfo.flags & 2)); }
		catch(Exception e) { Compatibility.debuggable = false; }
		
		if(Compatibility.debuggable) Functions.myLog("Debug on");
		else 						 Functions.myLog("Debug off");
	}
	
	private void loadDatabase(){
		Database.initialize(getApplicationContext());
		Database.db.session_GetAll();
		
		Database.db.session_ClearExceptUserID();
		
		// actualizamos de nuevo los datos de las ligas siempre que cargamos el juego
		Liga.getInstance().updateLideres();
	}
	
	private void loadGame(){
		// Records the game_ready progression event just before Login is started.
		GameAnalytics.addProgressionEvent(GAProgressionStatus.Complete, "game_ready");
		Intent i = new Intent(Launcher.this, Login.class);
		
		if(notificationBundle != null)
			i.putExtra("notificacion", notificationBundle);
		
		// pasamos datos al login
		i.putExtra("received_data", this.receivedData.toString());
		
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// finish removes the splash from the back stack once Login is launched.
		finish();
	}

	@Override
	public void reset() {
		Intent restart = new Intent(this, Launcher.class);
		// CLEAR_TOP reuses an existing Launcher by clearing the activities above it, and
		// NO_HISTORY keeps the new one off the back stack once the user leaves it.
		restart.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(restart);
	}

	@Override
	public void salirDelTodo() {
		finish();
	}

	private void loadFirebaseCloudMessaging(){
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						// A failed or empty token result is logged, and registration is skipped.
						if (!task.isSuccessful() || task.getResult() == null) {
							Log.w(LOG_TAG, "Fetching FCM registration token failed", task.getException());
							return;
						}

						// Get new FCM registration token
						String token = task.getResult();

						// The token is kept in Config, then the same registration request that
						// FCMMessageService sends is posted on a background thread.
						Config.device_token = token;

							Functions.myLog("FCM", "Dispositivo registrado. Lanzamos update de apns.php");

							String par = "deviceuid=" + Compatibility.getUniqueUserID(getApplicationContext()) +
									"&appversion=" + Compatibility.getAppVersionName(getApplicationContext()) +
									"&devicemaker=" + Compatibility.getDeviceManufacturer() +
									"&devicemodel=" + Compatibility.getDeviceModel() +
									"&deviceversion=" + Compatibility.versionName() +
									"&num_version=" + Compatibility.getAppVersionName(getApplicationContext()) +
									"&devicetoken=" + token;

							new Thread(() -> NetUtils.doConnect(Config.url_services + "FTBConfig/registerDeviceToken", par)).start();

					}
				});

	}

	//方便找出app的key
	public void getHashMap() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getApplicationContext().getPackageName(),
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// The standard SHA algorithm name means SHA-1; each signing certificate's digest
				// is logged in Base64 with default flags.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String key = new String(Base64.encode(md.digest(), 0));
				// 这个TAG即为应用的hash key，记录下来
				Log.e("hashmap", key);
				Functions.myLog("hashmap", key);
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("hashmap", e.toString());
			Functions.myLog("hashmap", e.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("hashmap", e.toString());
			Functions.myLog("hashmap", e.toString());
		} catch (Exception e) {
			Log.e("hashmap", e.toString());
			Functions.myLog("hashmap", e.toString());
		}
	}
	private void initializeGameAnalytics() {
		// The build is configured before initialize, and the app_launch design event is sent after
		// initialization.
		GameAnalytics.configureBuild("1.99.031");
		GameAnalytics.initialize(this, getResources().getString(R.string.game_analytics_game_key), getResources().getString(R.string.game_analytics_secret_key));
		GameAnalytics.addDesignEvent("app_launch");
	}

}

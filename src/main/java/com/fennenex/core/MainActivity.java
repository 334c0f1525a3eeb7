/*
 * Runs the game's main screen once a session ticket exists; without one it hands off to Launcher
 * at once. onCreate loads agents, recovers pending payments, and starts Play Games, the tab bar,
 * notifications, screen measurement, the outdated-version check and ads. When the ads report
 * ready, onAdsInitialized sets up interstitials, ad capping and the survey SDK, and only then
 * shows the first fragment. Tab fragments go through TabBarController into per-tab placeholders,
 * while spinners, alerts and full-screen fragments stack in the layer_generic FrameLayout, which
 * the back key clears first. The static stateApp, set by the lifecycle callbacks, decides whether
 * back-stack pops may run.
 */
package com.fennenex.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.adscapping.model.AdsCapping;
import com.fennenex.ads.adscapping.model.AdsCappingEntity;
import com.fennenex.ads.interstitials.InterstitialManager;
import com.fennenex.ads.mainads.AdsInitializedCallback;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.mainads.MainAdsImpl;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.audio.AudioManager;
import com.fennenex.billing.PurchasesManager;
import com.fennenex.busevents.UpdateInitHeaderTimer;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.busevents.ads.OnTapjoyConnected;
import com.fennenex.busevents.header.UpdateHeaderEvent;
import com.fennenex.busevents.navigation.OnAvailableRenewalsUpdate;
import com.fennenex.busevents.navigation.UpdateTabbarColor;
import com.fennenex.busevents.playgames.UpdatePlayGamesStatus;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.busevents.usernotifications.OnUserLowEnergy;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.dialogs.NoEnergyDialog;
import com.fennenex.core.freeagents.FreeAgents;
import com.fennenex.core.game.Game;
import com.fennenex.core.home.Home;
import com.fennenex.core.improveplayer.ImprovePlayer;
import com.fennenex.core.initialload.InitialLoad;
import com.fennenex.core.login.Login;
import com.fennenex.core.notifications.NotificationManager;
import com.fennenex.core.regularleague.RegularLeagueHome;
import com.fennenex.core.regularleague.RegularLeagueScore;
import com.fennenex.core.roadtoring.RoadToRingRivalsFragment;
import com.fennenex.core.teamfile.FichaEquipo;
import com.fennenex.core.tournaments.Torneos;
import com.fennenex.core.tournaments.tournamententrance.TournamentEntranceFragment;
import com.fennenex.core.tournaments.tournamentinside.TournamentInsideFragment;
import com.fennenex.core.tournaments.tournamentmap.TournamentMapFragment;
import com.fennenex.data.AmigoFB;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.agents.AgentsManager;
import com.fennenex.error.ErrorHandler;
import com.fennenex.inapppurchasingamazon.AmazonIAPListener;
import com.fennenex.inapppurchasingamazon.AmazonIAPManager;
import com.fennenex.interfaces.IMainActivityFragment;
import com.fennenex.interfaces.IReset;
import com.fennenex.interfaces.InterfazDeRetorno;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.Launcher;
import com.fennenex.nfl.R;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.Functions;
import com.fennenex.view.FlipImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tapr.sdk.TapResearch;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the navigation host for every fragment, the overlay stack, and the Play Games and ads
 * callback target, so fragments reach these services through the interfaces it implements.
 */
public class MainActivity extends CommonActivity implements MiInterfaz, InterfazDeRetorno, PlayGames.PlayGamesLoginCallback, IMainActivityFragment, AdsInitializedCallback {
    /**
     * Intent and argument key for a serializable reputation payload. At startup it outranks
     * EXTRA_WELCOME and is removed once it has been handed to ReputacionRecoger.
     */
    public static final String EXTRA_REPUTACION = "reputacion";
    /**
     * Boolean intent extra; when true and no reputation extra is present, the tab bar is hidden
     * and InitialLoad is shown instead of Home.
     */
    public static final String EXTRA_WELCOME = "loadBienvenida";
    /**
     * While false, onDestroy calls Functions.exit(). restartLauncher and reiniciar set it to true
     * so that finishing this activity to open another screen does not also exit the process.
     * onCreate sets it back to false.
     */
    public static boolean no_salir_del_todo = false;
    public static ArrayList<AmigoFB> amigos;
    /**
     * Values for stateApp: onResume stores FOREGROUND, onPause BACKGROUND and onDestroy CLOSED.
     * The default 0 equals FOREGROUND, so pops are allowed before the first onResume.
     */
    public static final int BACKGROUND = 1;
    public static final int CLOSED = 2;
    public static final int FOREGROUND = 0;

    public static IReset ireset;
    /**
     * One-shot runnable for the next back key, set through checkBackRunnable and cleared before it
     * runs.
     */
    private Runnable rBack;
    /**
     * hasToUpdateTournaments set to false makes the next updateTorneos skip its refresh and
     * re-arm. checkBack makes a back press that ran rBack stop there. backEnabled is false while
     * loading. adsInitialized gates every call forwarded to the ad managers.
     */
    private boolean hasToUpdateTournaments = true, checkBack = false, backEnabled = true,
            adsInitialized = false;
    public boolean activo = false;
    /**
     * Static, so it outlives this instance and can be read with no activity reference; the
     * finishFragment methods read it before popping.
     */
    private static int stateApp;
    /**
     * Repeating timer built by onEvent(UpdateInitHeaderTimer). A new event cancels the old timer
     * before scheduling another.
     */
    private Timer headerTimer;
    /**
     * Static product list shared across activity instances and exposed through getItemsAmazon; it
     * starts empty.
     */
    private static List<Product> itemsAmazon=new ArrayList<>();

    /**
     * Created in onCreate on the main thread, so postDelayed work runs on the UI thread.
     */
    private Handler guiThreadHandler;

    private static final String TAG_AMAZON = "IAPAmazon";

    private TabBarController mTabBar;
    /**
     * Self reference that onKeyDown uses for back-lock, full-screen and last-fragment checks; it
     * is reassigned if found null.
     */
    private IMainActivityFragment iMainActivityFragment;
    private MainAds mainAds;
    private InterstitialManager interstitialManager;
    private AmazonIAPManager amazonIAPManager;

    /**
     * Window size in pixels, stored by setlayoutMeters during onCreate and kept static for code
     * that has no view at hand.
     */
    private static int frame_width, frame_height;

    public static List<Product> getItemsAmazon() {
        return itemsAmazon;
    }

    public static int getFrame_width() {
        return frame_width;
    }

    public static int getStateApp() {
        return stateApp;
    }

    public static void setStateApp( int stateApp ) {
        MainActivity.stateApp = stateApp;
    }

    public TabBarController getTabBar() {
        return mTabBar;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // The ticket check comes right after super.onCreate so that nothing else is set up, not
        // even the content view, when the session is missing.
        super.onCreate( savedInstanceState );
	 	
	 	/**
	 	 * Si la app no se ha cargado de forma correcta
	 	 */
        if( !hasTicket() ) {
            // Returning here leaves mTabBar, mainAds and guiThreadHandler null, so the lifecycle
            // methods that follow rely on their null checks or on adsInitialized staying false.
            restartLauncher();
            return;
        }

	 	/**
	 	 * Carga normal del juego
	 	 */
        setContentView( R.layout.activity_main );

        // The Handler binds to the looper of the thread calling onCreate, which is the main
        // thread.
        guiThreadHandler = new Handler();
        iMainActivityFragment = this;

	 	/*
		 * Loading Agents Manager
	 	 */
        loadAgents();

	 	/*
		 * Rescatar pagos
	 	 */
        new PurchasesManager( this, null ).rescatarPagos();

        // Play Games receives this activity both as host and as login callback, so the sign-in
        // results arrive in onSignInSucceeded and the related methods.
        initPlayGames();

        // The tab bar is created before initAds, so mTabBar already exists when onAdsInitialized
        // navigates through goToFirstFragment.
        initTabBar();

        no_salir_del_todo = false;

	 	/*
		 * Notifications
	 	 */
        NotificationManager.init( this );
        // Registration follows init because getInstance depends on the instance that init creates;
        // onDestroy unregisters it.
        NotificationManager.getInstance().register();
	 		
	 	/*
		 * Medidas de pantalla
	 	 */
        setlayoutMeters();

	 	/*
		 * Checkear versión para juego obsoleto
	 	 */
        checkForOutdatedVersion();

	 	/*
		 * Loading ads
	 	 */
        initAds();
    }

    /**
     * A null ticket and an empty ticket both count as missing, so restartLauncher's reset to ""
     * also fails this check on the next launch.
     */
    private boolean hasTicket() {
        return Config.ticket != null && !Config.ticket.isEmpty();
    }

    /**
     * Clears missions and the ticket and sets no_salir_del_todo so that finish() does not end the
     * process through onDestroy. The flags clear the task, so back cannot return to this screen.
     */
    private void restartLauncher() {
        MissionController.getInstance().clear();
        Config.ticket = "";
        no_salir_del_todo = true;
        final Intent intent = new Intent( this, Launcher.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        startActivity( intent );
        finish();
    }

    /**
     * Builds the purchasing manager, activates it, registers its listener with the application
     * context and then asks PurchasingService for purchase updates. amazonIAPManager stays null
     * until this runs, which is why onStart, onResume and onPause check it.
     */
    private void loadAmazonIAP() {
        amazonIAPManager = new AmazonIAPManager( this );
        amazonIAPManager.activate();

        final AmazonIAPListener amazonIAPListener = new AmazonIAPListener( amazonIAPManager );

        PurchasingService.registerListener( getApplicationContext(), amazonIAPListener );
        PurchasingService.getPurchaseUpdates( false );
    }

    /**
     * Nothing happens when outdatedData is null or its type differs, so a normal start goes
     * straight on to initAds.
     */
    private void checkForOutdatedVersion() {
        if( Config.outdatedData != null ) {
            final int errorType = Config.outdatedData.getType();
            // -8: juego obsoleto
            if( -8 == errorType ) {
                final String message = Config.outdatedData.getMessage();
                ErrorHandler.loadErrorJuegoObsoleto( 2, message, this );
            }
        }
    }

    /**
     * Walks the home JSON down to Users.agentes and hands the parsed list to AgentsManager. A null
     * or malformed home string, or a missing key, only prints the exception and leaves the agents
     * as they were.
     */
    private void loadAgents() {
        try {
            final JSONObject json = new JSONObject( Usuario.getInstance().getDatosHome() );
            final Data data = Data.getInstance( json );
            final JSONArray agentsJSONArray = data.getJSONObject( "Users" ).getJSONArray( "agentes" ).toJSONArray();
            AgentsManager.getInstance().loadAgents( AgentsManager.Factory.getAgents( agentsJSONArray ) );
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Play Games always gets onStart. The ad managers get it only after onAdsInitialized, because
     * before that they are either absent or not set up.
     */
    @Override
    public void onStart() {
        super.onStart();
        PlayGames.getInstance().onStart( this );

        if( mainAds != null && adsInitialized ) {
            mainAds.onStart( this );
        }

        if( interstitialManager != null && adsInitialized ) {
            interstitialManager.onStart( this );
        }
        if (amazonIAPManager != null)
            amazonIAPManager.onStart();
    }

    /**
     * Hands Play Games the activity together with the sign-in callback.
     */
    private void initPlayGames() {
        PlayGames.getInstance().onCreate( this, this );
    }

    /**
     * Every tab selection ends in updateTab with that tab's string tag.
     */
    private void initTabBar() {
        mTabBar = new TabBarController( this );
        mTabBar.setOnSelectListener( this::updateTab);
    }

    /**
     * Priority order: reputation extra, then welcome flag, then Home. For example, extras holding
     * both a reputation payload and loadBienvenida=true open ReputacionRecoger, and the welcome
     * flag is ignored.
     */
    private void goToFirstFragment() {
        final Bundle extras = getIntent().getExtras();
        if( extras!=null && extras.getSerializable( EXTRA_REPUTACION ) != null ) {
            final ReputacionRecoger fragment = new ReputacionRecoger();

            final Bundle fragmentBundle = new Bundle();
            fragmentBundle.putSerializable( EXTRA_REPUTACION, extras.getSerializable( EXTRA_REPUTACION ) );
            fragment.setArguments( fragmentBundle );

            // Removes the extra once it is used. updateTab copies a reputation extra from the
            // intent into tab fragments, so leaving it would deliver the payload again.
            getIntent().removeExtra( EXTRA_REPUTACION );
            cambiarDeFragment( fragment );
        }
        else {
            if( extras != null && extras.getBoolean( EXTRA_WELCOME, false ) ) {
                // InitialLoad runs without the tab bar; goToFirstFragment itself never shows it
                // again, so that is up to later code.
                mTabBar.hide();
                cambiarDeFragment( new InitialLoad() );
            }
            else {
                cambiarDeFragment( new Home() );
            }
        }
    }

    /**
     * MainAdsImpl receives this as AdsInitializedCallback. Everything after that, including the
     * first screen, waits for onAdsInitialized.
     */
    private void initAds() {
        final AdsManager adsManager = AdsManagerSingleton.getInstance();
        mainAds = new MainAdsImpl( this, adsManager, this );
    }

    /**
     * The flag is set first, so lifecycle callbacks from this point on are forwarded. Networks are
     * updated before caching so the cache uses the current configuration, and navigation comes
     * last.
     */
    @Override
    public void onAdsInitialized() {
        adsInitialized = true;

        final AdsManager adsManager = AdsManagerSingleton.getInstance();
        mainAds.updateAdNetworks( adsManager );
        mainAds.cache( this, false );

        // Interstitials exist only from here on, so OnAdAction events posted earlier are dropped
        // by the null check in their handler.
        interstitialManager = new InterstitialManager( adsManager, this );

        // Capping is read before continueToGame while the home data string is still in Usuario,
        // since getHomeFirstData later sets it to null.
        loadAdsCapping();

        TapResearch.getInstance().setDebugMode( false );
        TapResearch.configure( adsManager.getTapResearchConfig().getAppKey(), this );

        // The survey identifier is serverId and userId joined by a colon; for example, server 3
        // and user 12345 give "3:12345".
        final String uniqueUserIdentifier = String.format( "%s:%s", Usuario.getInstance().getServerId(), Usuario.getInstance().getUserId() );
        TapResearch.getInstance().setUniqueUserIdentifier( uniqueUserIdentifier );

        // The first fragment appears only after the ads are ready, so a slow ads start leaves the
        // tab containers empty until then.
        continueToGame();
    }

    private void continueToGame() {
        goToFirstFragment();
    }

    /**
     * Takes Users.ads_capping out of the home JSON as text and deserializes it with the Gson setup
     * that AdsCappingEntity supplies. Any exception on the way, or an empty string, returns
     * without touching AdsCappingManager.
     */
    private void loadAdsCapping() {
        final String cappingJsonString;
        try {
            final JSONObject json = new JSONObject( Usuario.getInstance().getDatosHome() );
            final Data data = Data.getInstance( json );
            cappingJsonString = data.getJSONObject( "Users" ).getJSONObject( "ads_capping" ).toJSONObject().toString();
        } catch( Exception e ) {
            e.printStackTrace();
            return;
        }

        if( TextUtils.isEmpty( cappingJsonString ) ) return;

        AdsCapping adsCapping;

        final Gson gson = AdsCappingEntity.obtainAdsCappingEntityGson().create();
        adsCapping = gson.fromJson( cappingJsonString, AdsCapping.class );

        AdsCappingManager.getInstance().updateAdsCapping( adsCapping );
    }

    /**
     * Display.getSize reports the app window size in pixels; both static dimensions are
     * overwritten on every onCreate that gets past the ticket check.
     */
    private void setlayoutMeters(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        frame_width = size.x;
        frame_height = size.y;
    }

    /**
     * Play Games sees the result first, then the visible fragment. A full-screen fragment in
     * layer_generic takes precedence over the tab's own fragment, following getCurrentFragment.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        PlayGames.getInstance().onActivityResult( requestCode, resultCode, data );

        final Fragment fragment = getCurrentFragment();
        if( fragment != null ) {
            fragment.onActivityResult( requestCode, resultCode, data );
        }
    }

    /* tenemos el fragment en en el background, que no se destroye y se oculta */
    public void updateTab(String tag) {
        // Pops the whole back stack, including its first entry, and runs the pops synchronously,
        // so the chosen tab starts from its root fragment. Each known tag gets an index from 0 to
        // 5 and a new root fragment. An unknown tag keeps index -1 and a null fragment.
        Functions.myLog("tabs", "updateTab");

        int tab = -1;
        final FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack( null, FragmentManager.POP_BACK_STACK_INCLUSIVE );
        fm.executePendingTransactions();

        CommonFragment fragment = null;
        if( "home".equals( tag ) ) {
            tab = 0;
            fragment = new Home();
        }
        else if( "transfers".equals( tag ) ) {
            tab = 1;
            fragment = new Transfers();
        }
        else if( "equipo".equals( tag ) ) {
            tab = 2;
            fragment = new Equipo();
        }
        else if( "finanzas".equals( tag ) ) {
            tab = 3;
            fragment = new Finanzas();
        }
        else if( "tienda".equals( tag ) ) {
            tab = 4;
            fragment = new Tienda();
        }
        else if( "mas".equals( tag ) ) {
            tab = 5;
            fragment = new Mas();
        }

        // Notification animations and sounds are stopped only when the notifications controller
        // exists, so nothing started on the old tab keeps running after the switch.
        if( NotificationsController.getInstance() != null ) {
            NotificationsController.getInstance().cancelAnimations();
            AudioManager.getInstance().releaseAll();
        }

        // Hides, rather than removes, the previous tab's fragment, which keeps its state for when
        // that tab is chosen again.
        Fragment currentFragment = fm.findFragmentByTag( mTabBar.getTabTag( mTabBar.getPreviousTab() ) );
        if( currentFragment != null ) {
            fm.beginTransaction().hide( currentFragment ).commit();
        }

        // The new fragment may or may not be used: TabBarController decides by tag whether to
        // create it or show an existing one.
        mTabBar.createOrShowFragment(tag, fragment, getPlaceHolder(tag));

        if( Config.isTicketAvailable() ) {
            // Looks the fragment up again by tag because the one on screen may be an existing
            // instance rather than the one just built. If none is found, the method returns before
            // the improve notification.
            fragment = (CommonFragment) fm.findFragmentByTag( tag );

            if( fragment == null ) return;

            fragment.setCabeceraLayout();
            fragment.actualizarCabecera( true );

            // Forwards the reputation and welcome extras that are still on the intent into the tab
            // fragment's arguments, replacing any it had.
            if( getIntent().getExtras() != null ) {
                Bundle bundle = new Bundle();
                if( getIntent().getExtras().getSerializable( EXTRA_REPUTACION ) != null ) {
                    bundle.putSerializable( EXTRA_REPUTACION, getIntent().getExtras().getSerializable( EXTRA_REPUTACION ) );
                }
                if( getIntent().getExtras().getBoolean( EXTRA_WELCOME ) ) {
                    bundle.putBoolean( EXTRA_WELCOME, true );
                }
                fragment.setArguments( bundle );
            }

            if( fragment instanceof Home ) {
                ( (Home) fragment ).loadData();
            }

            if( fragment instanceof Mas ) {
                ( (Mas) fragment ).populateList();
            }

            if( fragment instanceof Finanzas ) {
                ( (Finanzas) fragment ).updateData();
            }

            if( fragment instanceof Transfers ) {
                ( (Transfers) fragment ).updateData();
            }

            // Plays the click only when the index differs from the tab bar's selection;
            // reselecting the current tab is silent.
            if( tab != mTabBar.getSelected() ) {
                AudioManager.getInstance().playSound( this, R.raw.click, AudioManager.SoundType.Effects );
            }
        }

        // Reached after every switch except when the tag lookup above returned null.
        launchImproveNotificationIfNeeded();
    }

    /**
     * Maps a tag to a container in two steps. For example, "transfers" gives 0 and then tab_2,
     * "mas" gives 4 and then tab_6, and "home" gives 5, which lands in the default tab_1, as does
     * any unknown tag. A null tag throws NullPointerException in the string switch.
     */
    private int getPlaceHolder( String tag ) {
        int tab = -1;
        switch( tag ) {
            case "transfers":
                tab = 0;
                break;
            case "equipo":
                tab = 1;
                break;
            case "finanzas":
                tab = 2;
                break;
            case "tienda":
                tab = 3;
                break;
            case "mas":
                tab = 4;
                break;
            case "home":
                tab = 5;
                break;
        }

        int placeholder;
        switch( tab ) {
            case 0:
                placeholder = R.id.tab_2;
                break;
            case 1:
                placeholder = R.id.tab_3;
                break;
            case 2:
                placeholder = R.id.tab_4;
                break;
            case 3:
                placeholder = R.id.tab_5;
                break;
            case 4:
                placeholder = R.id.tab_6;
                break;
            default:
                placeholder = R.id.tab_1;
                break;
        }

        return placeholder;
    }

    /**
     * All cambiarDeFragment overloads end in the seven-argument form, with -1 for every animation
     * and a null tag as defaults.
     */
    @Override
    public void cambiarDeFragment( Fragment fragment ) {
        cambiarDeFragment( fragment, false );
    }

    /* teniendo en cuenta el id status del parent que crees que contiene el fragment */
    public int getCurrentPlaceHolder() {
        // Converts the tab bar's selected index into its container; for example, 1 gives tab_2 and
        // 5 gives tab_6. Index 0 and any value outside 1 to 5 fall to tab_1, the default branch,
        // even though it is written first.
        int placeholder;
        switch( mTabBar.getSelected() ) {
            default:
                placeholder = R.id.tab_1;
                break;
            case 1:
                placeholder = R.id.tab_2;
                break;
            case 2:
                placeholder = R.id.tab_3;
                break;
            case 3:
                placeholder = R.id.tab_4;
                break;
            case 4:
                placeholder = R.id.tab_5;
                break;
            case 5:
                placeholder = R.id.tab_6;
                break;
        }
        return placeholder;
    }

    /* teniendo en cuenta el fragment */
    public int getCurrentPlaceHolder(Fragment fragment) {
        // Full-screen CommonFragments live in layer_generic and every other fragment in the tab
        // container. Any exception thrown by the check also falls back to the tab container;
        // instanceof already handles null.
        int placeholder;
        try {
            if( fragment!=null && fragment instanceof CommonFragment && ((CommonFragment)fragment).isFullScreenFragment() ) {
                placeholder = R.id.layer_generic;
            }
            else {
                placeholder = getCurrentPlaceHolder();
            }
        } catch( Exception e ) {
            placeholder = getCurrentPlaceHolder();
        }
        return placeholder;
    }

    /**
     * Goes to the full overload with -1 for each animation, so only the tag is given.
     */
    @Override
    public void cambiarDeFragment( Fragment fragment, boolean addToBackStack, String tag ) {
        cambiarDeFragment( fragment, addToBackStack, -1, -1, -1, -1, tag );
    }

    @Override
    public void cambiarDeFragment( Fragment fragment, boolean addToBackStack ) {
        cambiarDeFragment( fragment, addToBackStack, null );
    }

    @Override
    public void cambiarDeFragment( Fragment fragment, boolean addToBackStack, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim ) {
        cambiarDeFragment(fragment, addToBackStack, enterAnim, exitAnim, popEnterAnim, popExitAnim, null);
    }

    @Override
    public void cambiarDeFragment( Fragment fragment, boolean addToBackStack, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim, String tag ) {
        // TabBarController performs the transaction, so placement and back-stack rules live there
        // and not in this class.
        mTabBar.changeFragment(fragment, addToBackStack, enterAnim, exitAnim, popEnterAnim, popExitAnim, tag);
    }

    /* AUXILIARES*/

    @Override
    public void setTransition(boolean show, boolean showPlanet) {
        // When showPlanet is true, nothing is shown or hidden; only the plain spinner exists here.
        if(showPlanet) return;
        setTransition(show);
    }

    /**
     * Showing inflates the spinner and gives it the id from LayoutIds, so hiding can find it with
     * removeLayerById. Each show call adds a new spinner, and each hide removes only the first
     * match, so two shows need two hides.
     */
    @Override
    public void setTransition(boolean show) {
        if( show ) {
            final View spinner = Layer.inflar( getApplicationContext(), R.layout.spinner, null, false );
            if( spinner != null ) {
                spinner.setId( LayoutIds.getInstance().getSafeLayoutId( R.layout.spinner ) );
                final FlipImageView flipIV = ( (FlipImageView) spinner.findViewById( R.id.spinner_iv ) );

                ImageLoader.getInstance();
                // The logo name is built from the franchise id, so each franchise loads its own
                // spinner image from the CDN.
                final String imageUrl = Config.cdn.getFullName( "spinner_logo_" + Config.id_franquicia + ".png" );

                // The logo loads asynchronously. On success the same drawable goes on both faces
                // of the flip view. On failure, or before loading finishes, the layout's own image
                // stays in place.
                Picasso.get().load( imageUrl ).into(new Target() {
                    @Override
                    public void onBitmapLoaded( Bitmap bitmap, Picasso.LoadedFrom from ) {
                        BitmapDrawable drawable = new BitmapDrawable( getResources(), bitmap );
                        flipIV.setFlippedDrawable( drawable );
                        flipIV.setImageDrawable(drawable);
                    }

                    @Override
                    public void onPrepareLoad( Drawable placeHolderDrawable ) {

                    }

                    @Override
                    public void onBitmapFailed( final Exception e, final Drawable errorDrawable ) {

                    }
                } );

                // toggleFlip comes before the listener is attached because getAnimation() returns
                // the animation that this call starts. When that animation ends, the image flips
                // back.
                flipIV.toggleFlip();

                flipIV.getAnimation().setAnimationListener( new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart( Animation animation ) {

                    }

                    @Override
                    public void onAnimationRepeat( Animation animation ) {

                    }

                    @Override
                    public void onAnimationEnd( Animation animation ) {
                        flipIV.toggleFlip();
                    }
                });

                spinner.findViewById( R.id.spinner_container ).setBackgroundColor( Functions.getColorPrincipalTeam() );
                // Background alpha 216 out of 255 is about 85% opaque, so the team colour covers
                // the screen while content stays faintly visible.
                spinner.findViewById( R.id.spinner_container ).getBackground().setAlpha(216);

                // The enlarged size span covers only the first line; for example, a 7-character
                // "loading" text gets span 0 to 7, and the "wait" line keeps the view's default
                // size.
                final SpannableString title = new SpannableString( getResources().getString( com.tapjoy.sdk.R.string.loading ) + "\n" + getResources().getString( R.string.wait ) );
                title.setSpan( new AbsoluteSizeSpan( getResources().getDimensionPixelSize( R.dimen._25sp ) ), 0, getResources().getString( com.tapjoy.sdk.R.string.loading ).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
                ( (TextView) spinner.findViewById( R.id.spinner_tv ) ).setText( title );
                ( (TextView) spinner.findViewById( R.id.spinner_tv ) ).setTextColor( Functions.getColorContrastePrincipalTeam() );

                setLayer( spinner );
            }
        }
        else {
            // Computes the same id used when showing. If no spinner is present, removeLayerById
            // removes nothing.
            final int id_spinner = LayoutIds.getInstance().getSafeLayoutId( R.layout.spinner );
            removeLayerById( id_spinner );
        }
    }

    /**
     * Fades in by default; the overlay becomes the topmost child of layer_generic.
     */
    @Override
    public void setLayer( View view ) {
        setLayer( view, true );
    }

    /**
     * A null view is ignored. Children added later draw above earlier ones, so the last child is
     * what getLastLayer and removeLastLayer treat as the top.
     */
    @Override
    public void setLayer( View view, boolean fadeIn ) {
        final FrameLayout layers = (FrameLayout) findViewById( R.id.layer_generic );

        if( view == null ) return;

        if( fadeIn ) {
            view.setAnimation( AnimationUtils.loadAnimation( getApplication(), R.anim.fade_in ) );
        }
        layers.addView( view );
    }

    /**
     * Index 0 puts the view beneath every existing overlay, and it gets no fade.
     */
    @Override
    public void setLayerBase( View view ) {
        final FrameLayout layers = (FrameLayout) findViewById( R.id.layer_generic );
        if( view == null ) return;
        layers.addView( view, 0 );
    }

    /**
     * The insertion index counts down from the top. For example, with 3 children and prevLayerFrom
     * 1 the view goes to index 2, just under the current top, while 0 places it on top.
     */
    @Override
    public void setLayer( View view, int prevLayerFrom ) {
        final FrameLayout layers = (FrameLayout) findViewById( R.id.layer_generic );
        if( view == null ) return;
        view.setAnimation( AnimationUtils.loadAnimation( getApplication(), R.anim.fade_in ) );
        layers.addView( view, layers.getChildCount() - prevLayerFrom );
    }

    /**
     * Adds the new view on top when the stack is empty, when id_incluye is negative, or when the
     * top view has a negative id. It is tucked one below the top when the top's id equals
     * id_incluye. Otherwise the view is not added at all.
     */
    @Override
    public void setLayerDetrasDe( View includeNueva, int id_incluye ) {
        final FrameLayout layers = (FrameLayout) findViewById( R.id.layer_generic );
        View includeAntes = layers.getChildAt( layers.getChildCount() - 1 );

        if( includeAntes == null ) {
            setLayer( includeNueva );
        }
        else if( id_incluye < 0 || layers.getChildAt( layers.getChildCount() - 1 ).getId() < 0 ) {
            setLayer( includeNueva );
        }
        else if( layers.getChildAt( layers.getChildCount() - 1 ).getId() == id_incluye ) {
            setLayer( includeNueva, 1 );
        }
    }

    /**
     * When a fragment occupies layer_generic, the back stack is popped through finishFragment and
     * null is returned. Otherwise the top child has its drawables released and is removed, and it
     * is returned; an empty stack returns null.
     */
    @Override
    public View removeLastLayer() {
        View view = null;

        if( getSupportFragmentManager().findFragmentById( R.id.layer_generic ) != null ) {
            finishFragment();
        }
        else {
            final FrameLayout layers = (FrameLayout) findViewById( R.id.layer_generic );

            view = layers.getChildAt( layers.getChildCount() - 1 );

            if( view != null ) {
                try {
                    view.setAnimation( AnimationUtils.loadAnimation( getApplication(), R.anim.fade_out ) );
                    LiberarMemoria.unbindDrawablesSingle( view );
                    layers.removeView( view );
                } catch( Exception e ) {
                    e.printStackTrace();
                }
            }
        }

        return view;
    }

    /**
     * An index past the last child returns null without removing anything.
     */
    @Override
    public View removeLayerN( int n ) {
        View v = null;
        final FrameLayout layers = (FrameLayout) findViewById( R.id.layer_generic );
        if( n > layers.getChildCount() - 1 ) {
            return v;
        }

        v = layers.getChildAt( n );
        v.setAnimation( AnimationUtils.loadAnimation( getApplication(), R.anim.fade_out ) );
        layers.removeView( v );

        return v;
    }

    /**
     * Removes with a fade by default.
     */
    @Override
    public View removeLayerById( int id ) {
        return removeLayerById(id, true);
    }

    /**
     * Searches from the bottom and removes only the first child whose id matches, releasing its
     * drawables first. Callers get null back in every case, so the result cannot tell them whether
     * a view was removed.
     */
    @Override
    public View removeLayerById( int id, boolean withFade ) {
        final FrameLayout layers = (FrameLayout) findViewById( R.id.layer_generic );

        // layers is null when the content view was never set, for example after onCreate handed
        // off to the launcher.
        if( layers == null ) {
            return null;
        }

        boolean found = false;
        int i = 0;
        View v = null;
        while( i < layers.getChildCount() && !found ) {
            View auxView = layers.getChildAt( i );

            if( auxView != null && auxView.getId() == id ) {
                found = true;
                v = auxView;
            }
            else {
                i++;
            }
        }

        if( v != null ) {
            if( withFade ) v.setAnimation( AnimationUtils.loadAnimation( getApplication(), R.anim.fade_out ) );
            LiberarMemoria.unbindDrawablesSingle( v );
            layers.removeView( v );
        }

        return null;
    }

    /**
     * Clears every overlay at once, including spinners and alerts, after releasing drawables from
     * the container.
     */
    @Override
    public void removeAllViews() {
        final FrameLayout layers = (FrameLayout) findViewById( R.id.layer_generic );
        LiberarMemoria.unbindDrawablesSingle( layers );
        layers.removeAllViews();
    }

    /**
     * getChildAt returns null for index -1, so an empty stack yields null and callers such as
     * onKeyDown must check for it.
     */
    @Override
    public View getLastLayer() {
        final FrameLayout layers = (FrameLayout) findViewById( R.id.layer_generic );
        View v = layers.getChildAt( layers.getChildCount() - 1 );
        return v;
    }

    /**
     * Negative ids return null without searching, so views without an id (-1) are never matched.
     */
    @Override
    public View getLayerById( int id ) {
        final FrameLayout layers = (FrameLayout) findViewById( R.id.layer_generic );
        View v = null;

        if( id < 0 ) {
            return v;
        }

        boolean found = false;
        int i = 0;
        while( i < layers.getChildCount() && !found ) {
            View auxView = layers.getChildAt( i );
            if( auxView.getId() == id ) {
                found = true;
                v = auxView;
            }
            else {
                i++;
            }
        }
        return v;
    }

    /**
     * getChildAt returns null for an index out of range, so the bound check is not the only guard.
     */
    @Override
    public View getLayerN( int n ) {
        View v = null;
        final FrameLayout layers = (FrameLayout) findViewById( R.id.layer_generic );
        if( n > layers.getChildCount() ) {
            return v;
        }
        v = layers.getChildAt( n );
        return v;
    }

    /**
     * Passing false suppresses exactly one updateTorneos refresh; that call resets the flag to
     * true.
     */
    public void setTournamentUpdate(boolean update){
        hasToUpdateTournaments = update;
    }

    /**
     * One-shot: the stored string is cleared before parsing, so a second call returns null. A
     * parse failure also returns null, and the data is gone.
     */
    @Override
    public JSONObject getHomeFirstData() {
        try {
            String strData = Usuario.getInstance().getDatosHome();
            Usuario.getInstance().setDatosHome( null ); // se libera de memoria
            if( strData != null ) {
                return new JSONObject( strData );
            }
        } catch( Exception e ) {
        }
        return null;
    }

    /**
     * One-shot as well: the notification bundle is removed from the intent after it is read.
     */
    @Override
    public Bundle getHomeNotificacion() {
        Bundle extras = null;
        if( getIntent() != null && getIntent().getExtras() != null ) {
            extras = getIntent().getExtras().getBundle( "notificacion" );
            getIntent().removeExtra( "notificacion" );
        }
        return extras;
    }

    /**
     * Key presses first go to a web-view overlay that lacks focus. Back is then checked in this
     * order: back lock, loading state, pending runnable, overlay stack, tab root. Each step can
     * consume the key.
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        if (iMainActivityFragment == null) iMainActivityFragment = this;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if( getLastLayer() != null && getLastLayer().getId() == LayoutIds.getInstance().getSafeLayoutId( R.layout.inc_webview) ) {
                if( !getLastLayer().isFocused() ) {
                    getLastLayer().requestFocus( View.FOCUS_UP | View.FOCUS_DOWN );
                    getLastLayer().dispatchKeyEvent( event );
                }
            }

            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (iMainActivityFragment.isBackLocked()) return true;

                if (!backEnabled) return true;

                //hay un runnable especial después el back?
                if (rBack != null)
                {
                    // rBack is cleared before it runs, so a runnable that registers a new one
                    // through checkBackRunnable keeps its replacement.
                    final Runnable auxRBack = rBack;
                    rBack = null;
                    auxRBack.run();

                    // Without checkBack, the same press goes on to remove an overlay or ask to
                    // exit after the runnable has run.
                    if(checkBack) {
                        checkBack = false;
                        return true;
                    }

                }

                //estamos en último layer? si es view hacemos sino fragment
                if (((FrameLayout) findViewById(R.id.layer_generic)).getChildCount() > 0)
                {
                    // Asks whether the current tab fragment is full screen before looking at the
                    // top view; this check relies on mTabBar having a current CommonFragment.
                    if (iMainActivityFragment.currentFragmentIsFullScreen()) //fragment
                    {
                        removeLastLayer();
                        return true;
                    }

                    // Back on the maintenance layer ends the app instead of revealing the screen
                    // behind it.
                    if (getLastLayer().getId() == (LayoutIds.getInstance().getSafeLayoutId( R.layout.mantenimiento)) )
                    {
                        Functions.exit();
                        return true;
                    }
                    // Any other overlay is removed and the key is consumed, so it never reaches
                    // fragment back handling.
                    removeLastLayer();
                    return true;
                }

                //estamos en los últimos fragments de pestañas?
                if (iMainActivityFragment.checkLastFragment())
                {
                    // At a tab's root fragment, back asks for confirmation instead of closing the
                    // activity.
                    loadSalirConfirmacion();
                    return true;
                }

                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Accepting exits the app, and cancelling removes the view that has the inc_alerta id. The
     * app_close tracking and the Tapjoy event fire when the dialog is shown, not when the exit is
     * confirmed.
     */
    private void loadSalirConfirmacion() {
        setLayer( Dialogs.createViewConfirm( this, "", Lang.get( "alertas", "salir_juego" ), 0, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Functions.exit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                removeLayerById( LayoutIds.getInstance().getSafeLayoutId( R.layout.inc_alerta ) );
            }
        } ) );
        AttributionManager.getInstance().trackEvent( "app_close" );
        EventBus.getDefault().post( new OnTapjoyEvent( TapjoyEvent.APP_CLOSE ) );
    }

    /**
     * Inverted flag: true hides the activity_main_active_menu view and false makes it visible.
     */
    @Override
    public void setMenuActive(boolean activo) {
        findViewById(R.id.activity_main_active_menu).setVisibility(activo?View.GONE:View.VISIBLE);
    }

    /**
     * Skips the pop when the app is backgrounded or closed, so no back-stack change is queued
     * while the activity is not in the foreground.
     */
    @Override
    public void finishFragment() {
        if(getStateApp()!=BACKGROUND && getStateApp()!=CLOSED) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * popBackStack only queues the operation, so the count stays the same during the loop; for
     * example, 3 entries queue 3 pops.
     */
    @Override
    public void finishAllFragments() {
        FragmentManager fm = getSupportFragmentManager();

        for( int i = 0; i < fm.getBackStackEntryCount(); ++i ) {
            fm.popBackStack();
        }
    }

    /**
     * Same state gate as finishFragment, but the pop runs before returning.
     */
    @Override
    public void finishFragmentImmediate() {
        if(getStateApp()!=BACKGROUND && getStateApp()!=CLOSED) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Counts down from the starting size; each immediate pop removes one entry at once, so the
     * loop empties the stack.
     */
    @Override
    public void finishAllFragmentsImmediate() {
        FragmentManager fm = getSupportFragmentManager();

        for( int i = fm.getBackStackEntryCount(); i > 0; --i ) {
            fm.popBackStackImmediate();
        }
    }

    /**
     * startCheck decides whether the back press that runs r ends there or goes on to normal
     * handling.
     */
    @Override
    public void checkBackRunnable(boolean startCheck, final Runnable r) {
        // runnable para crear popups por ejemplo
        checkBack = startCheck;
        rBack = r;
    }

    /**
     * While false, onKeyDown swallows back; showLoading and hideLoading toggle it.
     */
    @Override
    public void setBackEnabled( final boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    /**
     * Like restartLauncher, but it opens Login with a logout extra and without clearing the task.
     * no_salir_del_todo is set first so finish() does not exit the process.
     */
    @Override
    public void reiniciar() {
        no_salir_del_todo = true;
        MissionController.getInstance().clear();
        Config.ticket = "";
        Intent intent = new Intent( this, Login.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP );
        Config.ticket = "";
        intent.putExtra( "logout", true );
        startActivity( intent );
        finish();
    }

    /**
     * Returns the overlay container, the same FrameLayout that the layer methods use.
     */
    @Override
    public ViewGroup getParentViewContainer() {
        ViewGroup vg = null;
        vg = (ViewGroup) findViewById(R.id.layer_generic);
        return vg;
    }

    /**
     * Accepting navigates to Socios when it is not the current tab fragment, first popping Tienda
     * and clearing overlays if that is the one showing. If Socios is already current, it clears
     * overlays and reloads. Closing reloads only when Socios is current.
     */
    @Override
    public void loadSociosLayer( final Bundle bundle ) {
        if( bundle == null ) return;

        final View inc_alerta = Dialogs.createViewConfirm( this, Lang.get( "comun", "enhorabuena" ), bundle.getString( "message" ), 0, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                removeLayerById( LayoutIds.getInstance().getSafeLayoutId( R.layout.inc_alerta ) );
                final Fragment f = getSupportFragmentManager().findFragmentById(getCurrentPlaceHolder());
                if( !(f instanceof Socios) ) {
                    if (f instanceof Tienda) {
                        finishFragment();
                        removeAllViews();
                    }
                    cambiarDeFragment(new Socios());
                }
                else {
                    removeAllViews();
                    ( (Socios) f ).loadDatos();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                removeLayerById( LayoutIds.getInstance().getSafeLayoutId( R.layout.inc_alerta ) );
                final Fragment f = getSupportFragmentManager().findFragmentById(getCurrentPlaceHolder());
                if( f instanceof Socios ) {
                    removeAllViews();
                    ((Socios)f).loadDatos();
                }
            }
        } );

        ( (TextView) inc_alerta.findViewById( R.id.inc_alerta_tv_cancelar ) ).setText( Lang.get( "comun", "cerrar" ) );
        ( (TextView) inc_alerta.findViewById( R.id.inc_alerta_tv_aceptar ) ).setText( Lang.get( "comun", "ver" ) );
        setLayer( inc_alerta );
    }

    /**
     * A single-button alert with the inc_alerta id, so both its own button and other code can
     * remove it through removeLayerById; a null bundle or failed inflation shows nothing.
     */
    @Override
    public void loadGenericLayer( final Bundle bundle ) {
        if( bundle == null ) return;

        final View inc_alerta = Layer.inflar( getApplicationContext(), R.layout.inc_alerta, null, false );
        if( inc_alerta != null ) {
            inc_alerta.setId( LayoutIds.getInstance().getSafeLayoutId( R.layout.inc_alerta ) );
            ( (TextView) inc_alerta.findViewById( R.id.inc_alerta_tv_msg ) ).setText( bundle.getString( "message" ) );
            ( (TextView) inc_alerta.findViewById( R.id.inc_alerta_tv_aceptar ) ).setText( Lang.get( "comun", "cerrar" ) );
            inc_alerta.findViewById( R.id.inc_alerta_tv_aceptar ).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    removeLayerById( LayoutIds.getInstance().getSafeLayoutId( R.layout.inc_alerta ) );
                }
            } );
            setLayer( inc_alerta );
        }
    }

    /**
     * Refreshes notifications only when Home is the fragment in the selected tab's container and
     * the notifications controller exists. Full-screen fragments in layer_generic are not checked
     * here.
     */
    @Override
    public void updateHome() {
        final Fragment f =  getSupportFragmentManager().findFragmentById(getCurrentPlaceHolder());
        if( f instanceof CommonFragment ) {
            if( f instanceof Home ) {
                if( NotificationsController.getInstance() != null ) {
                    NotificationsController.getInstance().updateNotifications();
                }
            }
        }
    }

    /**
     * Looks only in the selected tab's container, so rivals shown elsewhere are not refreshed.
     */
    @Override
    public void updateRoadTTRing() {
        final Fragment f =  getSupportFragmentManager().findFragmentById(getCurrentPlaceHolder());
        if( f != null && f instanceof RoadToRingRivalsFragment ) {
            ( (RoadToRingRivalsFragment) f ).update();
        }
    }

    /**
     * Gives fragments the header view so they can animate it.
     */
    @Override
    public View getAnimHeader() {
        return findViewById( R.id.activity_main_rl_header );
    }

    /**
     * Refills the player screen only when it is the fragment in the current tab container.
     */
    @Override
    public void updateMejorarJugador() {
        final Fragment f = getSupportFragmentManager().findFragmentById(getCurrentPlaceHolder());
        if(f!=null && f instanceof ImprovePlayer) ((ImprovePlayer)f).fillData();
    }

    /**
     * Reloads employee data only when Equipo is the fragment in the current tab container.
     */
    @Override
    public void updateEquipo() {
        final Fragment f = getSupportFragmentManager().findFragmentById(getCurrentPlaceHolder());
        if(f!=null && f instanceof Equipo) ((Equipo)f).loadEmployee();
    }

    /**
     * Ticks immediately and then every 60000 ms on the Timer's background thread. While a RETOS,
     * GAME or GAME_INTRO fragment exists it posts UpdateHeaderEvent(false), otherwise true, so
     * subscribers must switch threads themselves before touching views.
     */
    public void onEvent( UpdateInitHeaderTimer event ) {
        if( headerTimer != null ) headerTimer.cancel();
        headerTimer = new Timer();
        headerTimer.schedule( new TimerTask() {

            @Override
            public void run() {
                final FragmentManager fm = getSupportFragmentManager();
                if( fm.findFragmentByTag( "RETOS" ) != null || fm.findFragmentByTag( "GAME" ) != null || fm.findFragmentByTag( "GAME_INTRO" ) != null ) {
                    EventBus.getDefault().post( new UpdateHeaderEvent( false ) );
                }
                else {
                    EventBus.getDefault().post( new UpdateHeaderEvent( true ) );
                }
            }
        }, 0, 60000 );
    }

    /**
     * Exits the process directly instead of opening Launcher.
     */
    @Override
    public void reiniciarToLauncher() {
        Functions.exit();
    }

    /**
     * Dispatches on the fragment type found in the current tab container; types not listed are
     * ignored. When hasToUpdateTournaments is false, or no fragment is found, nothing refreshes
     * and the flag goes back to true, so setTournamentUpdate(false) cancels exactly one refresh.
     */
    @Override
    public void updateTorneos(JSONObject dataTournaments) {
        Fragment f = getSupportFragmentManager().findFragmentById(getCurrentPlaceHolder());
        if(f!=null && hasToUpdateTournaments){
            if(f instanceof Torneos) ((Torneos)f).loadData();
            else if (f instanceof TournamentMapFragment) ((TournamentMapFragment)f).onUpdatedTournaments();
            else if (f instanceof TournamentEntranceFragment) ((TournamentEntranceFragment)f).updateTorneo(dataTournaments);
            else if (f instanceof TournamentInsideFragment){
                ((TournamentInsideFragment)f).actualizarCabecera(true);
                ((TournamentInsideFragment)f).loadRanking();
            }
            else if (f instanceof RegularLeagueHome) {
                ((RegularLeagueHome) f).setLeagueState();
            }
            else if (f instanceof RegularLeagueScore) {
                ( (RegularLeagueScore) f ).updateDataDay(-1);
            }
        } else hasToUpdateTournaments = true;
    }

    /**
     * Skips a Finanzas that is being removed, so a fragment on its way out is not refreshed.
     */
    @Override
    public void updateFinanzas() {
        Fragment f = getSupportFragmentManager().findFragmentById(getCurrentPlaceHolder());
        if(f==null) return;
        if( f instanceof Finanzas && !f.isRemoving() ) {
            Finanzas finanzas = ((Finanzas)f);
            finanzas.updateData();
            finanzas.loadEmployee();
        }
    }

    /**
     * Same guard as updateFinanzas, but it refreshes requests and employee data on Transfers.
     */
    @Override
    public void updateTransfers() {
        Fragment f = getSupportFragmentManager().findFragmentById(getCurrentPlaceHolder());
        if(f==null) return;
        if( f instanceof Transfers && !f.isRemoving() ) {
            Transfers transfers = ((Transfers)f);
            transfers.updateSolicitudes();
            transfers.loadEmployee();
        }
    }

    /**
     * FreeAgents receives the new info and is skipped while being removed. FichaEquipo reloads its
     * players without using info.
     */
    @Override
    public void updateFichaEquipo( JSONObject info ) {
        Fragment f = getSupportFragmentManager().findFragmentById(getCurrentPlaceHolder());
        if(f==null) return;
        if( f instanceof FreeAgents && !f.isRemoving() ) {
            ((FreeAgents)f).reloadList(info);
        }
        else if( f instanceof FichaEquipo ) {
            ( (FichaEquipo) f ).loadJugadores();
        }
    }

    /**
     * Moves the game to its next state only when a Game that is not being removed is in the
     * current tab container.
     */
    @Override
    public void updateGame() {
        Fragment f = getSupportFragmentManager().findFragmentById(getCurrentPlaceHolder());
        if( f instanceof Game && !f.isRemoving() ) {
            ( (Game) f ).goToNextState();
        }
    }

    /**
     * Refreshes connection state on MiCuenta or reloads Amigos, whichever is in the current tab
     * container.
     */
    @Override
    public void updateFBConnect(){
        Fragment f = getSupportFragmentManager().findFragmentById(getCurrentPlaceHolder());
        if(f==null) return;
        if( f instanceof MiCuenta ) {
            ( (MiCuenta) f ).loadConnect();
        }
        else if( f instanceof Amigos ) {
            ( (Amigos) f ).loadStartingData();
        }
    }

    /**
     * Scans every fragment the activity's manager holds, not just the visible one, so each live
     * MercadoVenta, hidden ones included, gets the player.
     */
    @Override
    public void updateMercadoVenta(Jugador jugador) {
        Fragment f;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            f = fragment;
            if (f != null && f instanceof MercadoVenta && !f.isRemoving()) {
                ((MercadoVenta) f).addPlayerToSlot(jugador);
            }
        }
    }

    /**
     * Same scan as updateMercadoVenta; every live MercadoCompra is told about the offer id.
     */
    @Override
    public void updateMercadoCompra(final int idOferta) {
        Fragment f;

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            f = fragment;

            if (f != null && f instanceof MercadoCompra && !f.isRemoving()) {
                ((MercadoCompra) f).updateMisOfertas(idOferta);
            }
        }
    }

    /**
     * Shows a generic error alert whose button removes it by the inc_alerta id.
     */
    public void loadErrorPago()
    {
        if( getApplicationContext() == null ) return;
        setLayer( Dialogs.createViewAlert( this, "", Lang.get( "error", "error_generico" ), 0, Lang.get(R.string.common_btnAccept), new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                removeLayerById( LayoutIds.getInstance().getSafeLayoutId( R.layout.inc_alerta ) );
            }
        } ));
    }


    /**
     * The state is set before super.onResume so that fragments resuming inside it already see
     * FOREGROUND and can pop.
     */
    @Override
    public void onResume() {
        setStateApp(MainActivity.FOREGROUND);
        super.onResume();

        if( mainAds != null && adsInitialized ) {
            mainAds.onResume( this );
        }

        if( interstitialManager != null && adsInitialized ) {
            interstitialManager.onResume( this );
        }

        AudioManager.getInstance().releaseAll();

        if (amazonIAPManager != null)
            amazonIAPManager.onResume();
    }

    /**
     * BACKGROUND is set before super.onPause, so pop requests from pausing fragments are skipped.
     */
    @Override
    public void onPause() {
        setStateApp(MainActivity.BACKGROUND);
        super.onPause();

        if( mainAds != null && adsInitialized ) {
            mainAds.onPause( this );
        }

        if( interstitialManager != null && adsInitialized ) {
            interstitialManager.onPause( this );
        }

        AudioManager.getInstance().releaseAll();

        if (amazonIAPManager != null)
            amazonIAPManager.onPause();
    }

    /**
     * Play Games and ads stop before super.onStop.
     */
    @Override
    public void onStop() {
        PlayGames.getInstance().onStop();

        if( mainAds != null && adsInitialized ) {
            mainAds.onStop( this );
        }

        if( interstitialManager != null && adsInitialized ) {
            interstitialManager.onStop( this );
        }

        super.onStop();
    }

    /**
     * CLOSED is set first, so fragments destroyed during super.onDestroy cannot pop the back
     * stack.
     */
    @Override
    public void onDestroy() {
        setStateApp(MainActivity.CLOSED);

        NotificationManager.getInstance().unregister();
        super.onDestroy();
        // The header timer would otherwise keep ticking after a logout or restart.
        if( headerTimer != null ) headerTimer.cancel();
        // This ends the whole process unless restartLauncher or reiniciar set the flag. The ad
        // managers below are still told about the destroy.
        if(!no_salir_del_todo) Functions.exit();

        if( mainAds != null && adsInitialized ) {
            mainAds.onDestroy( this );
        }

        if( interstitialManager != null && adsInitialized ) {
            interstitialManager.onDestroy( this );
        }
    }

    /**
     * The ad managers get the back press before the default handling finishes the activity or
     * pops.
     */
    @Override
    public void onBackPressed() {
        if( mainAds != null && adsInitialized ) {
            mainAds.onBackPressed( this );
        }

        if( interstitialManager != null && adsInitialized ) {
            interstitialManager.onBackPressed();
        }

        super.onBackPressed();
    }

    /**
     * Posts status 1 and syncs both sets of level achievements.
     */
    @Override
    public void onUserSignInSucceeded(){
        UpdatePlayGamesStatus updatePlayGamesStatus = new UpdatePlayGamesStatus(1);
        EventBus.getDefault().post(updatePlayGamesStatus);
        GPSAchievements.syncUserLevelAchievements();
        GPSAchievements.syncPlayerLevelAchievements();
    }

    /**
     * Posts status 0 and runs the same achievement syncs as onUserSignInSucceeded.
     */
    @Override
    public void onSignInSucceeded(){
        UpdatePlayGamesStatus updatePlayGamesStatus = new UpdatePlayGamesStatus(0);
        EventBus.getDefault().post(updatePlayGamesStatus);
        GPSAchievements.syncUserLevelAchievements();
        GPSAchievements.syncPlayerLevelAchievements();
    }

    /**
     * Posts status 2 and does no achievement syncing.
     */
    @Override
    public void onSignInFailed(){
        UpdatePlayGamesStatus updatePlayGamesStatus = new UpdatePlayGamesStatus(2);
        EventBus.getDefault().post(updatePlayGamesStatus);
    }

    /**
     * Posts status 3 and does no achievement syncing.
     */
    @Override
    public void onLoggedOut(){
        UpdatePlayGamesStatus updatePlayGamesStatus = new UpdatePlayGamesStatus(3);
        EventBus.getDefault().post(updatePlayGamesStatus);
    }

    /**
     * True when the tab's current fragment is one of the six tab root types, meaning there is
     * nothing behind it to go back to.
     */
    @Override
    public boolean checkLastFragment() {
        final Fragment lastTabFragment = mTabBar.getCurrentFragment();
        return lastTabFragment instanceof Home || lastTabFragment instanceof Equipo || lastTabFragment instanceof Transfers || lastTabFragment instanceof Finanzas || lastTabFragment instanceof Tienda || lastTabFragment instanceof Mas;
    }

    /**
     * Assumes every current tab fragment is a CommonFragment; null means not locked.
     */
    @Override
    public boolean isBackLocked()
    {
        Fragment f = mTabBar.getCurrentFragment();
        if (f == null) return false;
        return ((CommonFragment)f).isBackLocked();
    }

    /**
     * Casts without a null check, so it needs a current tab fragment that is a CommonFragment.
     */
    @Override
    public boolean currentFragmentIsFullScreen()
    {
        return ((CommonFragment)(mTabBar.getCurrentFragment())).isFullScreenFragment();
    }

    /**
     * EventBus delivers this on the main thread. Before onAdsInitialized there is no interstitial
     * manager, so the action is dropped.
     */
    public void onEventMainThread( final OnAdAction onAdAction ) {
        if( interstitialManager != null ) {
            interstitialManager.show( onAdAction.getAdAction() );
        }
    }

    /**
     * Waits 3000 ms on the UI thread and skips the offer wall if the activity is finishing by
     * then.
     */
    public void onEventMainThread( final OnTapjoyConnected onTapjoyConnected ) {
        guiThreadHandler.postDelayed(() -> {
            if( isFinishing() || getApplicationContext() == null ) return;

            if( mainAds != null ) {
                mainAds.launchAppLaunchTapjoyOfferWall( MainActivity.this );
            }
        }, 3000);
    }

    /**
     * Forwards every Tapjoy event, including the app_close event posted when the exit dialog
     * opens.
     */
    public void onEventMainThread( final OnTapjoyEvent tapjoyEvent ) {
        mainAds.sendTapjoyEvent( tapjoyEvent );
    }

    /**
     * Recolours the tab bar on the main thread.
     */
    public void onEventMainThread( final UpdateTabbarColor updateTabbarColor ) {
        mTabBar.changeTabColor();
    }

    /**
     * Null until onCreate passes the ticket check, and not ready for use until onAdsInitialized.
     */
    public MainAds getMainAds() {
        return mainAds;
    }

    /**
     * The reward goes to the visible fragment, which is the full-screen one if present and
     * otherwise the tab's; it is dropped when there is none.
     */
    public void onEventMainThread( final OnUserVideoReward onUserVideoReward ) {
        final CommonFragment commonFragment = (CommonFragment) getCurrentFragment();
        if( commonFragment == null ) return;

        commonFragment.onUserVideoReward( onUserVideoReward );
    }

    /**
     * Refreshes only the pending-market badge.
     */
    public void onEventMainThread(OnAvailableRenewalsUpdate onAvailableRenewalsUpdate) {
        getTabBar().updateBadge( TabBarController.BadgeType.MarketPending );
    }

    /**
     * Back is disabled while the spinner is shown, so a press cannot remove the overlay mid-load.
     */
    @Override
    public void showLoading() {
        setBackEnabled( false );
        setTransition( true );
    }

    /**
     * Re-enables back and removes one spinner; see setTransition for stacked spinners.
     */
    @Override
    public void hideLoading() {
        setBackEnabled( true );
        setTransition( false );
    }

    /**
     * Closing the dialog records that the user has been in low energy; the video button is tied to
     * the LOW_ENERGY location.
     */
    public void onEventMainThread( final OnUserLowEnergy onUserLowEnergy ) {
        new NoEnergyDialog.NoEnergyDialogBuilder( MainActivity.this )
                .setMessage( Lang.get( "error", "msg_running_out_energy" ) )
                .setOnCloseButtonClickListener( v -> Usuario.getInstance().setHasBeenInLowEnergy( true ) )
                .setVideoLocation( VideoLocation.LOW_ENERGY )
                .build().show();
    }

    /**
     * A fragment in layer_generic wins over the selected tab's container, matching
     * getCurrentPlaceHolder(Fragment).
     */
    public Fragment getCurrentFragment() {
        final FragmentManager frgManager = getSupportFragmentManager();
        Fragment fragment = frgManager.findFragmentById( R.id.layer_generic );

        if( fragment != null ) return fragment;

        final int placeHolder = getCurrentPlaceHolder();
        fragment = frgManager.findFragmentById( placeHolder );

        return fragment;
    }

    /**
     * Tag lookups go through TabBarController, which owns the tab tags.
     */
    @Override
    public Fragment getFragmentByTag( final String tag ) {
        return mTabBar.getFragmentByTag( tag );
    }

    /**
     * Null unless loadAmazonIAP has run.
     */
    @Override
    public AmazonIAPManager getAmazonIAPManager() {
        return amazonIAPManager;
    }

    /**
     * setIntent is not called, so getIntent() in this class still returns the launching intent and
     * its extras. The new intent reaches only the current fragment.
     */
    @Override
    protected void onNewIntent( final Intent intent ) {
        super.onNewIntent( intent );

        final CommonFragment commonFragment = (CommonFragment) getCurrentFragment();
        if( commonFragment != null ) {
            commonFragment.onNewIntent( intent );
        }
    }
}

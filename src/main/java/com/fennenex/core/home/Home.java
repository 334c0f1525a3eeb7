/*
 * Runs the home screen: it takes the first server data from the host, chains the start-up popups,
 * and keeps the regular-league card, the notifications strip and the Play Games login icon up to
 * date. onActivityCreated wires the views, moves the news out of the start data and calls
 * loadData. loadData waits for UpdateValue before it picks between the daily bonus, the news
 * fragment and an offer notification, but it starts the league request at once. Server calls go
 * through ConnectToServerAsyncTask, whose callbacks read the reply from the inherited
 * receivedData, so loadData keeps its own startData for the popups. One Timer drives the league
 * countdown or its reload and is cancelled on pause and on view destruction.
 */
package com.fennenex.core.home;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.adapters.NotificationsAdapter;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.OverlayLocation;
import com.fennenex.busevents.MarkMessageAsRead;
import com.fennenex.busevents.OnLaunchDailyTasks;
import com.fennenex.busevents.OnUserUpdate;
import com.fennenex.busevents.RemoveMessage;
import com.fennenex.busevents.home.OnDailyBonusClosed;
import com.fennenex.busevents.playgames.UpdatePlayGamesStatus;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.DailyTaskController;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.DailyContest;
import com.fennenex.core.NotificationsController;
import com.fennenex.core.Periodico;
import com.fennenex.core.Retos;
import com.fennenex.core.dailybonus.DailyBonusFragment;
import com.fennenex.core.notifications.NotificationManager;
import com.fennenex.core.planetinfo.tutorial.PlanetInfoTutorial;
import com.fennenex.core.ranking.main.RankingFragment;
import com.fennenex.core.regularleague.RegularLeagueHome;
import com.fennenex.core.tournaments.Torneos;
import com.fennenex.core.updatevalue.UpdateValue;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.data.RegularLeague.ItemPartidoRegularLeague;
import com.fennenex.data.RegularLeague.RegularLeague;
import com.fennenex.data.Usuario;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.MainButton;
import com.fennenex.view.button.rankingbutton.RankingButton;
import com.fennenex.view.leagueresult.LeagueResultWidget;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses fields it does not declare: miInterfaz is the host, which swaps fragments and hands over
 * the first data; receivedData holds the reply a callback reads and lastReceivedData the fallback;
 * iMisiones is passed through to mission launches.
 */
public class Home extends CommonFragment {

    private static String LOG_TAG = "Home";
    /**
     * Argument key for the section to jump to after start-up. launchSectionJumpIfNeeded reads it,
     * and the value 1 opens the daily tasks.
     */
    private final static String KEY_LINK_TYPE = "home_link_type";
    /**
     * Request code sent with the notification permission request, so the result callback can tell
     * this request apart from others.
     */
    private static final int REQUEST_PUSH_PERMISSION_CODE = 50002;

    private Timer tLiga;

    private JSONArray noticias = null;
    /**
     * Static, so the values outlive one Home instance. dailyShowed is set again by each loadData.
     * periodicoShowed and offerShowed are private and only ever set to true, so once either is set
     * the offer popup cannot open again in this process.
     */
    private static boolean dailyShowed = false;
    private static boolean periodicoShowed = false;
    private static boolean offerShowed = false;

    private Timer tSprint;

    /**
     * The single countdown or reload timer for the league card. Each call to
     * setCountdownRegularLeague replaces it, and onPause and onDestroyView cancel it.
     */
    private Timer tRegularLeague;
    /**
     * The league request that is in flight. loadDataRegularLeague cancels it before it starts a
     * new one, so at most one league request runs from this fragment.
     */
    CommonFragment.ConnectToServerAsyncTask dataRegularLeagueAT = null;

    /**
     * Stores sectionJump in the arguments rather than in a field, so the value is still there when
     * the system re-creates the fragment. An instance built without newInstance has no arguments
     * and never jumps.
     */
    public static Home newInstance(int sectionJump) {
        Home homeFragment = new Home();
        Bundle args = new Bundle();
        args.putInt(KEY_LINK_TYPE, sectionJump);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    //Creación y destrucción del fragment
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.home, container, false);
    }

    //Permite borrar un mensaje
    public void onEventMainThread(RemoveMessage event){
        // Runs once the delete request has finished. On an error it puts back the previous reply
        // so receivedData still holds valid data, and it leaves the unread count untouched.
        Runnable rEliminar = () -> {
            //En caso de error restauramos los datos anteriores y salimos
            if (ErrorManager.getInstance().check(receivedData)) {
                receivedData = lastReceivedData;
                return;
            }
            // The -1 default marks a reply with no count. In that case the stored unread count and
            // the notifications are not touched, and only removeAllViews runs.
            if(receivedData.optJSONObject("datos").optInt("num_mensajes_no_leidos", -1) != -1){
                Usuario.getInstance().setNum_mensajes_no_leidos(receivedData.optJSONObject("datos").optInt("num_mensajes_no_leidos"));
                NotificationsController.getInstance().updateNotifications();
            }

            miInterfaz.removeAllViews();
        };

        // Sends the message id and the special flag from the event. The reply comes back through
        // rEliminar.
        Connect_Holder[] connects = new Connect_Holder[] {new Connect_Holder(
                "mensajes.php",
                "op=eliminar_mensaje&id_mensaje=" + event.getId() + "&especial=" + event.getSpecial(),
                2,
                null,
                rEliminar
        )};

        new ConnectToServerAsyncTask().execute(connects);
    }

    public void onEvent(MarkMessageAsRead event) {
        // Runs after the message has been marked as read on the server. It syncs the unread count,
        // picks which message the notification shows, and refreshes the notifications.
        Runnable rLeerMsg = () -> {
            //Controlamos el caso de error
            if (ErrorManager.getInstance().check(receivedData)) {
                return;
            }
            // optInt returns 0 when the key is missing, so a reply without a count also clears the
            // message notification further down.
            int numMsgs = receivedData.optJSONObject("datos").optInt("num_mensajes_no_leidos");
            Usuario.getInstance().setNum_mensajes_no_leidos(numMsgs);

            //Si hay mensajes por leer actualizamos el valor
            JSONArray mensajes = receivedData.optJSONObject("datos").optJSONArray("mensajes");
            // Finds the first message whose "leido" is not 1. For example,
            // [{leido:1},{leido:0},{leido:0}] gives index 1, and a message with no "leido" counts
            // as unread because the default is -1. If every message is read, the current
            // notification message stays as it is.
            if (mensajes.length() > 0 && numMsgs > 0) {
                int index = -1;
                for (int i = 0; i < mensajes.length(); i++) {
                    if (mensajes.optJSONObject(i).optInt("leido", -1) == 1) {//Excluimos los leídos
                        continue;
                    }
                    index = i;
                    break;
                }
                if (index != -1) {
                    Usuario.getInstance().setNotificacionMensaje(mensajes.optJSONObject(index));
                }

            }
            // With nothing left unread, the stored message notification is dropped so the strip no
            // longer shows a stale message.
            if (numMsgs == 0) {
                Usuario.getInstance().clearNotificacionMensaje();
            }
            NotificationsController.getInstance().updateNotifications();
        };

        Connect_Holder[] connects = new Connect_Holder[] {new Connect_Holder(
                "mensajes.php",
                "op=lee_mensaje&id_mensaje=" + event.getId() + "&especial=" + event.getSpecial(),
                2,
                null,
                rLeerMsg
                )};

        new ConnectToServerAsyncTask(true).execute(connects);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts from the data the host fetched at launch. lastReceivedData keeps this first copy
        // as the fallback that the delete handler restores on error.
        receivedData = miInterfaz.getHomeFirstData();
        lastReceivedData = receivedData;
        actualizarBotones();
        Functions.myLog("cicloVidaHome", "onActivityCreated");

        // Must run before the badges update and before loadNotifications, because both go through
        // the NotificationsController instance set up here.
        NotificationsController.init(this, miInterfaz);
        getTabBar().updateAllBadges();

        //Carga los recursos y los textos
        loadResources();
        loadTextos();

        setListeners();
        loadNotifications();

        //Si hay noticias de periódico las guardamos y las quitamos de los datos recibidos
        if (Data.getInstance(receivedData).getJSONObject("Users").getJSONArray("noticias").toJSONArray()
                .length() > 0) {
            // Moves the news out of the shared start data into the noticias field. loadPeriodico
            // then opens the news from the field and sets it to null, so a given batch of news
            // opens once.
            noticias = receivedData.optJSONObject("Users").optJSONArray("noticias");
            receivedData.optJSONObject("Users").remove("noticias");
        } else {
            noticias = null;
        }

        //Comprobamos errores
        ErrorHandler.handler(receivedData, miInterfaz);

        // Called after ErrorHandler has seen the start data, and after the views, listeners and
        // notification adapter that loadData's popups use are ready.
        loadData();
        autoLoginPlayGames();
        refreshPlayGames();

        checkDeepLinks();

        //Check si tenemos que saltar a daily tasks
        launchSectionJumpIfNeeded();
        // Runs last, after any section jump has already been started.
        requestNotificationsPermissionIfNecessary();
    }

    public void onEventMainThread(OnLaunchDailyTasks event){
        launchDailyTasks();
    }

    private void requestNotificationsPermissionIfNecessary() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). Below that
        // nothing is asked, and if it is already granted nothing is asked either.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
                ArrayList<String> permissionsList = new ArrayList<>();
                permissionsList.add(Manifest.permission.POST_NOTIFICATIONS);
                ActivityCompat.requestPermissions(getActivity(), permissionsList.toArray(new String[permissionsList.size()]), REQUEST_PUSH_PERMISSION_CODE);
            }
        }
    }

    private void launchSectionJumpIfNeeded() {
        if(getArguments() == null) return;

        // getInt returns 0 when the key is missing, so only an explicit 1 from newInstance
        // launches the daily tasks.
        int modeLaunchDailyTasks = 1;
        if(getArguments().getInt(KEY_LINK_TYPE) == modeLaunchDailyTasks){
            launchDailyTasks();
        }
    }

    private void launchDailyTasks() {
        // Swipes the notifications strip up before the mission launch. loadTutorial uses the same
        // order.
        NotificationsController.getInstance().onUpSwipe();
        DailyTaskController.getInstance().launchMision(
                miInterfaz,
                iMisiones,
                getActivity()
        );
    }

    /** The start data that loadData shows its popups from (receivedData holds each later reply). */
    private JSONObject startData;

    public void loadData() {
        if(getView() == null) return;
        // The start data: the league's reply may replace receivedData before the points update closes.
        startData = receivedData;
        // Only the popups wait for UpdateValue to finish. setGPS and the league request below
        // start straight away, so the league reply can arrive first.
        UpdateValue.show(receivedData, this, () -> {
            // The daily bonus comes first. Only when it is not opened does loadPeriodico run.
            // dailyShowed also blocks the offer below.
            dailyShowed = loadDailyBonus(startData);
            if (!dailyShowed) {
                loadPeriodico();
            }
            //Comprobamos las notificaciones del servidor que tenemos guardadas
            NotificationManager.getInstance().check();
            NotificationsController.getInstance().updateNotifications();

            openNotificationIfItsOffer();

            loadSubirNivel();
        });

        setGPS();
        loadDataRegularLeague();
    }

    public void loadPeriodico() {
        // A tutorial mission at the head of the list takes priority over the news. The mission is
        // launched and the strip is swiped down, and any news stays in noticias for a later call.
        if (MissionController.getInstance().getListaMisiones() != null
                && MissionController.getInstance().getListaMisiones().size() > 0
                && ((Mision) MissionController.getInstance().getListaMisiones().get(0)).isTutorial()) {
            MissionController.getInstance().launchMision(
                    miInterfaz,
                    iMisiones,
                    getActivity()
            );
            NotificationsController.getInstance().onDownSwipe();
        } else if (noticias != null) {
            // Marks the news as shown before the fragment switch, so openNotificationIfItsOffer,
            // which runs right after in loadData, skips the offer.
            periodicoShowed = true;
            final Periodico oPeriodico = new Periodico();
            Bundle args = new Bundle();
            args.putString("noticias", noticias.toString());
            oPeriodico.setArguments(args);
            miInterfaz.cambiarDeFragment(oPeriodico);
            noticias = null;
        }
    }

    private void openNotificationIfItsOffer() {
        // Same tutorial check as in loadPeriodico: while a tutorial mission is first in the list,
        // no offer is opened.
        if (MissionController.getInstance().getListaMisiones() != null
                && MissionController.getInstance().getListaMisiones().size() > 0
                && ((Mision) MissionController.getInstance().getListaMisiones().get(0)).isTutorial()) {
            return;
        }
        // The offer opens only if no daily bonus, news or earlier offer has been shown, and only
        // if AdsCappingManager allows the OFFER overlay. offerShowed is set before opening, so it
        // happens at most once per process.
        if (!dailyShowed && !periodicoShowed && !offerShowed) {
            if (AdsCappingManager.getInstance().hasToShowOverlay(OverlayLocation.OFFER)) {
                offerShowed = true;
                NotificationsController.getInstance().openNotificationAtLaunchIfItsOffer();
            }
        }
    }

    private void loadDataRegularLeague() {
        // Users below the configured level never see the league card and no request is made. For
        // example, with a minimum level of 10, a level 9 user gets the card hidden.
        if (Usuario.getInstance().getNivel() < Config.config_regular_season_min_nivel) {
            getView().findViewById(R.id.home_frame_item_regular_league).setVisibility(View.GONE);
        } else {
            if (dataRegularLeagueAT != null) {
                dataRegularLeagueAT.cancel(true);
            }
            dataRegularLeagueAT = new ConnectToServerAsyncTask(true);
            // The user name is passed through Uri.encode because it goes into the query string as
            // free text, while the other values are ids and config values.
            Connect_Holder oHolder = new Connect_Holder(
                    Config.config_regular_season_url + "league.php",
                    "op=dame_datos&id=" + Usuario.getInstance().getUserId()
                            + "&server=" + Config.config_id_servidor
                            + "&franquicia=" + Config.id_franquicia
                            + "&nombre=" + Uri.encode(Usuario.getInstance().getNombre())
                            + "&id_planet=" + Usuario.getInstance().getPlanetId(),
                    2,
                    null,
                    () -> {
                        // This callback reads the league reply from receivedData, which replaces
                        // whatever was there before. That is why loadData keeps startData for the
                        // popups.
                        RegularLeague.getInstance().updateRegularLeague(Data.getInstance(receivedData)
                                .getJSONObject("datos").toJSONObject());
                        updateItemRegularLeague();
                    }
            );

            dataRegularLeagueAT.execute(oHolder);
        }
    }

    private void updateItemRegularLeague() {
        // The reply can arrive after the view is gone, so nothing is touched without a view.
        if (getView() == null) return;

        if (RegularLeague.getInstance().isPossibleOpenHome()) {
            //Primero comprobamos si seguimos en la view
            if(getView() == null || getView().findViewById(R.id.home_frame_item_regular_league) == null || ((FrameLayout) getView().findViewById(R.id.home_frame_item_regular_league)).getChildAt(0) == null) {
                return;
            }
            getView().findViewById(R.id.home_frame_item_regular_league).setVisibility(View.VISIBLE);
            setViewItemRegularLeague(((FrameLayout) getView().findViewById(R.id.home_frame_item_regular_league)).getChildAt(0));
        }

        // The result widget is refreshed on every league update, even when the card itself is not
        // shown.
        LeagueResultWidget leagueResultWidget = getView().findViewById(R.id.home_league_result_widget);
        leagueResultWidget.onLeagueUpdated();

        updatePlanetFrameAndTuto();
    }

    private void updatePlanetFrameAndTuto() {
        int division = RegularLeague.getInstance().getDivision();

        // Returns for users who are both without a qualifying division and still on planet 1 or
        // lower. For example, with a minimum division of 3, division 5 and planet 1 return here,
        // while division 2 or planet 2 go on.
        if ((division == 0 || division > Config.config_planets_min_division) && Usuario.getInstance().getPlanetId() <= 1) {
            return;
        }

        // A pending planet level-up takes priority over the planet info tutorial. Only one of them
        // is launched per call.
        if (Usuario.getInstance().getPlanetLevelUp() != null) {
            launchPlanetLevelUp();
        } else if(PlanetInfoTutorial.hasToShowPlanetInfoTutorial(getContext())) {

            final View vPlanetInfo = getView().findViewById(R.id.header_01_tv_planet);
            vPlanetInfo.setVisibility(View.VISIBLE);
            // Waits for a layout pass after the view is made visible, so obtainViewInfo can read
            // the view's real position and size before the tutorial opens.
            vPlanetInfo.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (vPlanetInfo == null) {
                        return;
                    }
                    // Removes the listener first, so later layout changes do not open the tutorial
                    // again.
                    vPlanetInfo.removeOnLayoutChangeListener(this);

                    PlanetInfoTutorial oPlanetInfoTutorial = PlanetInfoTutorial.newInstance(PlanetInfoTutorial.obtainViewInfo(vPlanetInfo));
                    miInterfaz.cambiarDeFragment(oPlanetInfoTutorial);
                }
            });
        }
    }

    private void setViewItemRegularLeague(View viewItemRegularLeague) {
        // Checks again whether the card can open. If not, the card is hidden before any content or
        // click listener is set.
        if (RegularLeague.getInstance().isPossibleOpenHome()) {
            getView().findViewById(R.id.home_frame_item_regular_league).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.home_frame_item_regular_league).setVisibility(View.GONE);
            return;
        }

        viewItemRegularLeague.setOnClickListener(view -> openRegularLeague());
        // State 0 is waiting, 1 and 4 are live, and 3 is eliminated. State 2 shows the result
        // screen only after the previous day has been seen, and shows the live match until then.
        // Any other value leaves the content as it is, but the click listener and background
        // colour are still applied.
        switch (RegularLeague.getInstance().getEstado()) {
            case 0:
                loadWaitingLeague(viewItemRegularLeague);
                break;
            case 1:
                loadItemRegularLeagueLive(viewItemRegularLeague);
                break;
            case 2:
                if (RegularLeague.getInstance().isAnteriorJorandaVista(getActivity())) {
                    loadItemRegularLeagueEliminado(viewItemRegularLeague);
                } else {
                    loadItemRegularLeagueLive(viewItemRegularLeague);
                }
                break;
            case 3:
                loadItemRegularLeagueEliminado(viewItemRegularLeague);
                break;
            case 4:
                loadItemRegularLeagueLive(viewItemRegularLeague);
                break;
        }

        // The background takes the colour of the user's planet from Config.planetsManager.
        viewItemRegularLeague.setBackgroundColor(Config.planetsManager.getPlanet(Usuario.getInstance().getPlanetId()).getColor());
    }
    private void loadWaitingLeague(View viewItemRegularLeague) {
        int nextDivision = RegularLeague.getInstance().getNextDivision();

        // en_cola 3 shows the division title, the user's name and a countdown to the next season.
        // en_cola 1 shows the place-assignment text and hides the go label and arrow. Other values
        // set only the bars and the logo below.
        if (RegularLeague.getInstance().getEn_cola() == 3) {
            String title = Lang.get("regular_season", "regular_season_tit");
            SpannableString ss = new SpannableString(title + " | " + Lang.get("regular_season", "division_" + nextDivision));
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_titulo))
                    .setText(ss);
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_pie))
                    .setText(Usuario.getInstance().getNombre());
            viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_tiempo).setVisibility(View.VISIBLE);
            setCountdownRegularLeague(RegularLeague.getInstance().getTimer_proxima_temporada(),
                    (TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_tiempo));
        } else if (RegularLeague.getInstance().getEn_cola() == 1) {
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_vs))
                    .setText(Lang.get("regular_season", "regular_season_tit"));
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_pie))
                    .setText(Lang.get("regular_season", "division_" + nextDivision));
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_titulo))
                    .setText(Lang.get("regular_season", "asignando_plaza"));
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_tiempo)).setText(Lang
                    .get("comun", "proximamente"));
            // INVISIBLE rather than GONE, so the card keeps its layout while there is nowhere to
            // go yet.
            viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_go).setVisibility(View.INVISIBLE);
            viewItemRegularLeague.findViewById(R.id.item_home_regular_league_iv_arrow)
                    .setVisibility(View.INVISIBLE);
        }
        // The bars and logo always follow the next division. For example, nextDivision 2 gives the
        // drawable "home_league_logo_2".
        viewItemRegularLeague.findViewById(R.id.item_home_v_bar_left)
                .setBackground(new ColorDrawable(RegularLeague.getColorDivision(getActivity(), nextDivision)));
        viewItemRegularLeague.findViewById(R.id.item_home_v_bar_right)
                .setBackground(new ColorDrawable(RegularLeague.getColorDivision(getActivity(), nextDivision)));
        ((ImageView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_iv_logo))
                .setImageResource(Functions.getResIdDrawable("home_league_logo_" + nextDivision));
    }

    private void openRegularLeague() {
        RegularLeagueHome oLigaHome = new RegularLeagueHome();
        miInterfaz.cambiarDeFragment(
                oLigaHome,
                true,
                R.anim.entrada_horizontal_der,
                R.anim.salida_horizontal_izq,
                R.anim.salida_horizontal_der,
                R.anim.entrada_horizontal_izq
        );
    }

    private void loadItemRegularLeagueLive(View viewItemRegularLeague) {
        ItemPartidoRegularLeague miPartido;
        viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_tiempo).setVisibility(View.VISIBLE);
        // Before the previous day has been seen, the card shows the last match played with the
        // live label. Afterwards it shows the next match with a countdown to the game day.
        if (!RegularLeague.getInstance().isAnteriorJorandaVista(getActivity())) {
            miPartido = RegularLeague.getInstance().getMiUltimoPartidoJugado();
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_tiempo)).setText(Lang
                    .get(R.string.roadRing_live));
            // The live label is enlarged only when a match was found. Otherwise it keeps its
            // current size.
            if (miPartido != null) {
               ((TextView)viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_tiempo)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._18sp));
            }
        } else {
            miPartido = RegularLeague.getInstance().getMiProximoPartido();
            setCountdownRegularLeague(RegularLeague.getInstance().getTimer_jornada(),
                    (TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_tiempo));
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_tiempo)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._12sp));
        }
        if (miPartido != null) {
            String titulo = Lang.get(R.string.regularSeason_title);
            String jornada;
            // The day number picks the label. Up to 15 it is "day N", for example "DAY 12"; 16 to
            // 18 is the semifinal; 19 and above is the final. For example, day 17 gives the
            // semifinal text.
            if (miPartido.getJornada() < 16) {
                jornada = Lang.get(R.string.common_day) + " " + miPartido.getJornada();
                jornada = jornada.toUpperCase(Locale.getDefault());
            }
            else if (miPartido.getJornada() < 19)
                jornada = Lang.get(R.string.tournament_semifinal).toUpperCase(Locale.getDefault());
            else
                jornada = Lang.get(R.string.tournament_final).toUpperCase(Locale.getDefault());
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_vs))
                    .setText(R.string.home_regular_league_vs);
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_vs))
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._22sp));

            SpannableString ss = new SpannableString(titulo + " | " + jornada);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, titulo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_titulo))
                    .setText(ss);
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_titulo))
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._12sp));
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_pie))
                    .setText(miPartido.getRival(Usuario.getInstance().getUserId()).getNombre());
            // The left bar takes the rival's team colour and the right bar the user's own team
            // colour. The logo is downloaded by the rival's franchise id.
            viewItemRegularLeague.findViewById(R.id.item_home_v_bar_left)
                    .setBackground(new ColorDrawable(Functions
                            .getColorPrincipalTeam(miPartido.getRival(Usuario.getInstance()
                                    .getUserId()).getId_franquicia())));
            viewItemRegularLeague.findViewById(R.id.item_home_v_bar_right)
                    .setBackground(new ColorDrawable(Functions.getColorPrincipalTeam()));

            ImageDownloader.getInstance().getHomeLeagueLogoDownloader()
                    .setImage((ImageView) viewItemRegularLeague
                            .findViewById(R.id.item_home_regular_league_iv_logo), miPartido.getRival(Usuario
                            .getInstance()
                            .getUserId()).getId_franquicia());
        } else {
            // With no match found, only a log line is written, and the text views keep whatever
            // they showed before.
            Functions.myLog(LOG_TAG, "No encuentra el partido. isVista:" +
                    RegularLeague.getInstance().isAnteriorJorandaVista(getActivity()));
        }
    }

    private void loadItemRegularLeagueEliminado(View viewItemRegularLeague) {
        int nextDivision;
        // Between days 19 and 21, a position of 5 or lower shows one division less than
        // getNextDivision. For example, next division 3 with position 6 shows division 2, while
        // position 4 keeps 3.
        if (RegularLeague.getInstance().getProxima_jornada() > 18 && RegularLeague.getInstance().getProxima_jornada() < 22) {
            if (RegularLeague.getInstance().getMi_posicion() < 5) {
                nextDivision = RegularLeague.getInstance().getNextDivision();
            } else {
                nextDivision = RegularLeague.getInstance().getNextDivision() - 1;
            }
        } else {
            nextDivision = RegularLeague.getInstance().getNextDivision();
        }

        setCountdownRegularLeague(RegularLeague.getInstance().getTimer_proxima_temporada(),
                (TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_tiempo));

        String title = Lang.get("regular_season", "regular_season_tit");
        ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_vs))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._12sp));
        ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_pie))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._24sp));
        ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_pie))
                .setText(Lang.get("regular_season", "division_" + nextDivision));

        // Eliminated users get grey bars and the "home_league_logo_eliminate_" variant of the
        // logo. Otherwise the title is cleared and the division colours and logo are used.
        if (RegularLeague.getInstance().isEstoyEliminado()) {
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_vs))
                    .setText(Lang.get("regular_season", "terminando_liga"));
            SpannableString ss = new SpannableString(title + " | " + Lang.get("torneos", "eliminado"));
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_titulo))
                    .setText(ss);
            ((ImageView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_iv_logo))
                    .setImageResource(Functions.getResIdDrawable("home_league_logo_eliminate_" + nextDivision));
            viewItemRegularLeague.findViewById(R.id.item_home_v_bar_left)
                    .setBackground(new ColorDrawable(getResources().getColor(R.color.liga_color_gris_barra)));
            viewItemRegularLeague.findViewById(R.id.item_home_v_bar_right)
                    .setBackground(new ColorDrawable(getResources().getColor(R.color.liga_color_gris_barra)));
        } else {
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_vs))
                    .setText(title);
            ((TextView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_tv_titulo))
                    .setText("");
            ((ImageView) viewItemRegularLeague.findViewById(R.id.item_home_regular_league_iv_logo))
                    .setImageResource(Functions.getResIdDrawable("home_league_logo_" + nextDivision));
            viewItemRegularLeague.findViewById(R.id.item_home_v_bar_left)
                    .setBackground(new ColorDrawable(RegularLeague
                            .getColorDivision(getContext(), nextDivision)));
            viewItemRegularLeague.findViewById(R.id.item_home_v_bar_right)
                    .setBackground(new ColorDrawable(RegularLeague
                            .getColorDivision(getContext(), nextDivision)));
        }
    }

    private void setCountdownRegularLeague(final long finishTime, final TextView tv) {
        // Runs on the UI thread so the Timer field is only swapped from there. The checks drop the
        // call once the fragment has lost its activity or view.
        getActivity().runOnUiThread(() -> {
        if (getActivity() == null || getView() == null || tv == null) return;

        // Cancels the timer of any earlier card state, so only one countdown or reload runs at a
        // time.
        if (tRegularLeague != null) tRegularLeague.cancel();
        tRegularLeague = new Timer();

        //Timer de la cuenta atrás y timer para recargar cuando se cumpla el countdown

        TimerTask getCountdown = new TimerTask() {
            @Override
            public void run() {
                //Si pasamos a un fragment distinto salimos
                if(getActivity() == null || getView() == null || tv == null) return;

                // finishTime is in epoch seconds, like currentTimeMillis/1000. Once it has passed,
                // the tick cancels its own timer and calls this method again, which switches to
                // reload mode.
                if((finishTime - (System.currentTimeMillis() / 1000)) < 0L){
                    tRegularLeague.cancel();
                    setCountdownRegularLeague(finishTime, tv);
                }
                getActivity().runOnUiThread(() -> {
                    long secs = finishTime - (System.currentTimeMillis() / 1000);
                    // More than 60 seconds shows a formatted time. For example, 3725 seconds is
                    // formatted by getFormattedTextFromSecs, while 45 seconds shows "< 60" and the
                    // seconds unit. At 0 or less the text is left unchanged until the reload takes
                    // over.
                    if (secs > 60) {
                        tv.setText(Functions.getFormattedTextFromSecs(secs));
                    } else if (secs > 0) {
                        tv.setText("< 60" + Lang.get(R.string.common_perSec));
                    }
                });
            }
        };
        TimerTask reloadRegularLeague = new TimerTask() {
            @Override
            public void run() {
                    getActivity().runOnUiThread(() -> loadDataRegularLeague());
            }
        };

        // When the deadline has already passed, the card shows a processing label. The league data
        // is then reloaded 30 seconds later and every 60 seconds after that, until a new reply
        // draws a state with a future deadline.
        if ((finishTime - (System.currentTimeMillis() / 1000)) < 0L) {
            tRegularLeague.schedule(reloadRegularLeague, 30 * 1000, 60 * 1000);
            if (tv != null) //comprobamos otra vez porque puede que haya cambiado
            {
                    tv.setText(Lang.get(R.string.regularSeason_processingGameDay));
            }
        } else {
            // Ticks once a second from the start. The Timer runs on its own thread, so each tick
            // posts the text change to the UI thread.
            tRegularLeague.schedule(getCountdown, 0, 1 * 1000);
        }
        });
    }

    private void loadNotifications() {
        // Each Home creates a new adapter and stores it on the shared controller, so the
        // controller always works with the adapter of the current view.
        NotificationsController.getInstance().setNotifAdapter(new NotificationsAdapter(this, miInterfaz));
        RecyclerView notifHV = getView().findViewById(R.id.home_notif_hlv);

        if (notifHV != null) {
            notifHV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                    true));
            notifHV.setAdapter(NotificationsController.getInstance().getNotifAdapter());
            // Uses a horizontal layout with reverseLayout set, and scrolls to the last adapter
            // position.
            notifHV.scrollToPosition(NotificationsController.getInstance().getNotifAdapter().getItemCount()-1);
        }

        NotificationsController.getInstance().updateNotifications();
    }

    private void setListeners() {
        if (getView() == null || getActivity() == null) {
            return;
        }
        // Each section opens with the same four slide animations, and the back stack flag is
        // passed as true. Retos and Ranking also pass a tag string.
        getView().findViewById(R.id.home_play_match).setOnClickListener(view -> {
            Retos fRetos = new Retos();
            miInterfaz.cambiarDeFragment(fRetos, true, R.anim.entrada_horizontal_der,
                    R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der,
                    R.anim.entrada_horizontal_izq, "RETOS");
        });

        getView().findViewById(R.id.home_tournaments).setOnClickListener(view -> {
            Torneos fTorneos = new Torneos();
            miInterfaz.cambiarDeFragment(fTorneos, true, R.anim.entrada_horizontal_der,
                    R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der,
                    R.anim.entrada_horizontal_izq);
        });

        getView().findViewById(R.id.home_daily_contest).setOnClickListener(view -> {
            DailyContest fDailyContest = new DailyContest();
            miInterfaz.cambiarDeFragment(fDailyContest, true, R.anim.entrada_horizontal_der,
                    R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der,
                    R.anim.entrada_horizontal_izq);
        });

        // The login icon is shown only where PlayGames reports support.
        // onEvent(UpdatePlayGamesStatus) later adjusts it to the sign-in state.
        getView().findViewById(R.id.home_iv_logingps).setVisibility(
                PlayGames.getInstance().isSupported(getActivity())
                        ? View.VISIBLE
                        : View.GONE
        );

        getView().findViewById(R.id.home_iv_logingps).setOnClickListener(view -> {
            PlayGames.getInstance().login();
        });

        getView().findViewById(R.id.home_rankingbutton).setOnClickListener(v -> {
            miInterfaz.cambiarDeFragment(RankingFragment.newInstance(), true,
                    R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq,
                    R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq, "Ranking");
        });
    }

    /**
     * Loads the background and player images through ImageDownloader. The player image may grow in
     * height only when Config.is_mobile is false.
     */
    private void loadResources() {
        //Obtenemos la imagen de fondo desde el server
        ImageDownloader.getInstance().getDownloaderBg().setImage((ImageView) getView().findViewById(R.id.home_iv_background));

        //En móvil anulamos que crezca a lo alto la imagen del jugador
        ((ResizableImageView) getView().findViewById(R.id.home_iv_jugador)).setOnHeight(!Config.is_mobile);

        //Obtenemos la foto del jugador desde el server
        ImageDownloader.getInstance().getDownloaderPlayer().setImage((ImageView) getView()
                .findViewById(R.id.home_iv_jugador));

        ((MainButton) getView().findViewById(R.id.home_play_match)).setActived(true);
    }

    @Override
    public void onPause() {
        Functions.myLog("cicloVidaHome", "onPause");
        miInterfaz.setTransition(false);

        // Stops the league countdown or reload ticks while the fragment is paused. The field is
        // set to null so the later checks see that no timer is running.
        if (tRegularLeague != null) {
            tRegularLeague.cancel();
            tRegularLeague = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The notification timers live on the shared controller. They are cancelled and cleared
        // here so they do not keep running for a view that no longer exists.
        if (NotificationsController.getInstance().gettNotificaciones() != null) {
            NotificationsController.getInstance().gettNotificaciones().cancel();
            NotificationsController.getInstance().settNotificaciones(null);
        }
        if (NotificationsController.getInstance().gettTaskNotifications() != null) {
            NotificationsController.getInstance().gettTaskNotifications().cancel();
            NotificationsController.getInstance().settTaskNotifications(null);
        }
        if (tRegularLeague != null) {
            tRegularLeague.cancel();
            tRegularLeague = null;
        }
        super.onDestroyView();
    }

    //region Bonus Diario

    private boolean loadDailyBonus(JSONObject startData) {
        // Returns true only when Users, daily and its bonus list are all non-empty and
        // hasRecibidoHoy is false, with a missing value counting as false. The result becomes
        // dailyShowed, which blocks the news and the offer.
        if (Data.getInstance(startData).getJSONObject("Users").toJSONObject().length() == 0) {
            return false;
        }
        JSONObject daily = Data.getInstance(startData).getJSONObject("Users").getJSONObject("daily")
                .toJSONObject();
        if (daily.length() == 0) {
            return false;
        }
        if (Data.getInstance(daily).getJSONArray("bonus").toJSONArray().length() == 0) {
            return false;
        }
        if (!Data.getInstance(daily).getBoolean("hasRecibidoHoy", false).toBoolean()) {
            miInterfaz.cambiarDeFragment(DailyBonusFragment.newInstance(daily));
            return true;
        }
        return false;
    }

    //endregion

    private void loadTextos() {
        //Carga los textos de la primera carga
        ((MainButton) getView().findViewById(R.id.home_play_match)).setTitle(Lang.get(R.string.section_playGame));
        ((MainButton) getView().findViewById(R.id.home_tournaments)).setTitle(Lang.get(R.string.section_tournaments));
        ((MainButton) getView().findViewById(R.id.home_daily_contest)).setTitle(Lang.get(R.string.section_dailyContest));
        ((TextView) getView().findViewById(R.id.home_notif_tv_title)).setText(Lang.get(R.string.settings_notifications));
        loadRankingButtonText();
    }

    /**
     * Also called on OnUserUpdate, so the points follow user changes. "%,d" groups digits in the
     * default locale, for example 1234567 becomes "1,234,567" in an English locale.
     */
    private void loadRankingButtonText() {
        RankingButton rankingButton = (RankingButton) getView().findViewById(R.id.home_rankingbutton);
        rankingButton.setTitle(Lang.get("ranking", "button"));
        rankingButton.setSubtitleText(String.format(Locale.getDefault(), "%,d", Usuario.getInstance().getRankingPoints()));
    }

    //Overlay tutorial
    public void loadTutorial() {
        // Returns early when the notification list is not in the layout, so nothing is scheduled.
        RecyclerView notifRV = (RecyclerView) getView().findViewById(R.id.home_notif_hlv);
        if (notifRV == null) {
            return;
        }

        // Waits 1000 ms on the list, then swipes the strip up so the tutorial mission view can be
        // found. If the adapter returns no view, nothing else happens.
        notifRV.postDelayed(() -> {
            NotificationsController.getInstance().onUpSwipe();
            final View vMision = NotificationsController.getInstance().getNotifAdapter()
                    .getTutorialView(notifRV);
            if (vMision == null) {
                return;
            }

            // Fades the view from 1 to 0 over 500 ms after a 500 ms delay, then reverses once back
            // to 1. The listener launches the mission only if a tutorial mission is still first in
            // the list.
            new SimpleAnimation()
                    .newAnimation(vMision, "alpha", 1f, 0f)
                    .setDuration(500).setStartDelay(500).setRepeatCount(1).setRepeatMode(ValueAnimator.REVERSE)
                    .addListener(() -> {
                        if (MissionController.getInstance().getListaMisiones() != null
                                && MissionController.getInstance().getListaMisiones().size() > 0
                                && ((Mision) MissionController.getInstance().getListaMisiones().get(0)).isTutorial()) {
                            MissionController.getInstance().launchMision(
                                    miInterfaz,
                                    iMisiones,
                                    getActivity()
                            );
                            NotificationsController.getInstance().onDownSwipe();
                        }
                    }, false)
                    .start();
        }, 1000);
    }

    /**
     * Maps the current sign-in state onto the status handler: signed in counts as type 0, signed
     * out as type 3.
     */
    public void refreshPlayGames() {
        if (PlayGames.getInstance().isSignedIn()) {
            onEvent(new UpdatePlayGamesStatus(0));
        } else {
            onEvent(new UpdatePlayGamesStatus(3));
        }
    }



    /**
     * Without Play Games support the icon is hidden, and the handler returns before anything is
     * written to the preferences.
     */
    public void onEvent(UpdatePlayGamesStatus status) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        if (!PlayGames.getInstance().isSupported(getActivity())) {
            getView().findViewById(R.id.home_iv_logingps).setVisibility(View.GONE);
            return;
        }
        // Types 0 and 1 hide the icon and turn autologin on. Types 2 and 3 show the icon and turn
        // it off. Any other type applies the editor with no change.
        switch (status.getType()) {
            case 0:
            case 1:
                getView().findViewById(R.id.home_iv_logingps).setVisibility(View.GONE);
                prefEditor.putBoolean("autologin_playgames", true);
                break;
            case 2:
            case 3:
                getView().findViewById(R.id.home_iv_logingps).setVisibility(View.VISIBLE);
                prefEditor.putBoolean("autologin_playgames", false);
                break;
        }
        prefEditor.apply();
    }

    private void autoLoginPlayGames() {
        if (!PlayGames.getInstance().isSupported(miInterfaz)) {
            return;
        }

        // Defaults to true, so a first launch tries to log in. After a type 2 or 3 status has
        // stored false, it stops trying until a later status stores true again.
        boolean autologin = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("autologin_playgames", true);
        if (autologin) {
            PlayGames.getInstance().login();
        }
    }

    public void onEventMainThread(OnDailyBonusClosed event) {
        if (event.getDaily() != null) {
            try {
                // Writes the updated daily data back into startData, which loadData sets. The
                // handler therefore expects loadData to have run first.
                startData.optJSONObject("Users").putOpt("daily", event.getDaily());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The "loadBienvenida" extra is removed from the intent right after it is read, so a later
        // close of the daily bonus opens the news instead of the tutorial again.
        boolean loadBienvenida = false;
        if (miInterfaz.getIntent() != null && miInterfaz.getIntent()
                .getBooleanExtra("loadBienvenida", false)) {
            loadBienvenida = true;
        }
        //elimina el extra para que no se vuelva a lanzar el tutorial
        miInterfaz.getIntent().removeExtra("loadBienvenida");

        if (loadBienvenida) {
            loadTutorial();
        } else {
            loadPeriodico();
        }
    }

    /**
     * Refreshes only the ranking button's points text. The rest of the screen is not redrawn.
     */
    public void onEventMainThread(OnUserUpdate onUserUpdate) {
        loadRankingButtonText();
    }

}

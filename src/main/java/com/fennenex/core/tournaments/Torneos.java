/*
 * Fetches tournament data from the server and shows the packs of one world as pages of a
 * horizontal pager, with a progress bar, friend avatars and an unlock dialog for locked packs. On
 * activity creation it reads an optional world index, wires the arrows and calls loadData, whose
 * callback either opens the world selector (when the response holds two worlds and none was passed
 * in) or calls loadPacks. loadPacks parses the chosen world into currentMundo and packs, builds
 * the progress bar, then fills the pager. Each page switch hides the labels of every page,
 * refreshes the friend counts and avatars and replays the pack animation. The first animation
 * after a load also reveals the progress bar. A purchase made from the unlock dialog calls
 * loadData again, which rebuilds everything with the world already chosen.
 */
package com.fennenex.core.tournaments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.MissionController;
import com.fennenex.controllers.TournamentMissionController;
import com.fennenex.core.connect.ConnectWithFacebook;
import com.fennenex.core.home.Home;
import com.fennenex.core.tournaments.tournamentmap.TournamentMapFragment;
import com.fennenex.core.tutorial.tutorialtournaments.TutorialTournamentFragment;
import com.fennenex.data.AmigoFB;
import com.fennenex.data.Config;
import com.fennenex.data.DailyTask;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.data.Usuario;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.tournaments.TorneoPack;
import com.fennenex.data.tournaments.TorneoWorld;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.IBoxPreview;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.fennenex.view.FacebookSocialAvatar;
import com.fennenex.view.HorizontalPager;
import com.fennenex.view.ScrollHorizontalPager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fields are shared across callbacks: packs, currentMundo, torneosActivos and maxWidthBarra are
 * set by loadPacks and its helpers and are read later by pager and animation callbacks.
 */
public class Torneos extends CommonFragment {

    /**
     * These values match the getLocked() codes tested in createTorneoPack: 0 is open, any nonzero
     * value is locked, and 2 also shows the unlock button.
     */
    private final int			PACK_UNLOCKED 		= 0;
    private final int			PACK_LOCKED			= 1;
    private final int			PACK_UNLOCKABLE		= 2;


    /**
     * Assigned in loadHorizontalPager, so the arrow listeners and refreshPackFacebookFriends rely
     * on packs having loaded first.
     */
    private ScrollHorizontalPager		hp;
    private View						arrowLeft;
    private View						arrowRight;
    /**
     * Index of the pager screen last handled by the switch listener; -1 makes the next switch,
     * including the initial one, count as new.
     */
    int currentPackIndex = -1;

    /**
     * Cleared either when a world index arrives as an argument or just before the selector is
     * shown, so later reloads go straight to the packs.
     */
    private boolean 					showWorldSelection	= true;


    private ImageView 					squareSelector;
    /**
     * Full pixel width of the progress bar, read from _290dp in loadPacks; segment widths and the
     * selector offset are fractions of it.
     */
    private float 						maxWidthBarra = 0;
    /**
     * Width in pixels the progress fill ended at on its last animation, used as the start of the
     * next one.
     */
    private int 						last_completed = 0;

    private static int OrosContados;

    /**
     * Index of the current cup inside the pack being built by createTorneoPack; it is reset for
     * every pack.
     */
    private int actual = -1;

    /**
     * Ids of the first and last entries in packs, used as the bounds when counting friends to the
     * left and right of the shown pack.
     */
    private int firstTournFromThisPack;
    private int lastTournFromThisPack;

    private int mundo /* Regular ó especial */ = -1; //-1 = sin mundo elegido

    /**
     * Count of numbered progress-bar segments that have tournaments, computed in loadProgressBar;
     * it divides the bar width in several places.
     */
    private int torneosActivos = 0;

    private double trofeos_conseguidos = 0;

    public static final int TOURNAMENT_PLAYING		= 0;
    public static final int TOURNAMENT_LOCKED		= 1;
    public static final int TOURNAMENT_AVAILABLE	= 2;

    /**
     * Last request task started; onDestroyView cancels it so its callback does not run against a
     * destroyed view.
     */
    private ConnectToServerAsyncTask dataAT	= null;
    private TorneoWorld currentMundo		= null;
    private TorneoPack[] packs				= null;

    /**
     * True until the first pack animation after a loadPacks call; that animation alone drops the
     * pack image in and starts the progress bar animation.
     */
    private boolean isFirstTime = true;

    private HashMap<Integer, Boolean> packsAlreadyVisited = new HashMap<>();

    public Torneos() {
    }

    /**
     * Builds the CDN name from the pack id padded to two digits, e.g. id 7 gives
     * tournaments_pack_07.png; Locale.US keeps the digits ASCII whatever the device locale.
     */
    private static String getUrlImagePack(Context ctx, int idPack){
        return Config.cdn.getFullName("tournaments_pack_"+String.format(Locale.US, "%02d", idPack)+".png");
    }

    /**
     * Type 1 adds an event_ prefix and mini picks the small icon, e.g. id 3, mini true, type 1
     * gives event_tournaments_icon_mini_team_03.png before the CDN prefix is applied.
     */
    public static String getUrlImageTournament(int idTorneo, boolean mini, int tipoTorneo) {
        String prefijo = ((tipoTorneo==1) ? "event_" : "");
        String url = (mini)
            ? String.format(Locale.US, "%stournaments_icon_mini_team_%02d.png", prefijo, idTorneo)
            : String.format(Locale.US, "%stournaments_icon_team_%02d.png", prefijo, idTorneo);
        return Config.cdn.getFullName(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.torneos, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        //Obtenemos el mundo
        if(getArguments()!=null){
            mundo = getArguments().getInt("mundo", -1);
        }

        if(mundo!=-1){
            showWorldSelection = false;
        }
        else{
            showWorldSelection = true;
        }

        // Order matters: loadResources finds the arrows that setListeners wires, and loadTextos
        // hides the progress root before loadData can reveal it.
        loadResources();
        loadTextos();
        setListeners();
        loadData();
    }

    private void loadResources() {

        View root = getView();

        arrowLeft 	= root.findViewById(R.id.torneos_iv_arrowleft);
        arrowRight 	= root.findViewById(R.id.torneos_iv_arrowright);

        arrowLeft.setVisibility(View.INVISIBLE);
        arrowRight.setVisibility(View.INVISIBLE);
    }

    /**
     * Requests tournament data and, in the callback, chooses between the world selector and the
     * pack pager; it is also called again after a successful unlock purchase.
     */
    public void loadData() {
        // Starts the friend list download when the user is logged in to Facebook but the list is
        // not loaded yet; the avatar code below skips its work while the list is null.
        if(ConnectWithFacebook.getInstance().getCurrentFBUser() != null && ConnectWithFacebook.getInstance().getFriends() == null){
            ConnectWithFacebook.getInstance().getFriendsFB();
        }

        // The fragment may have lost its view, for example when this runs again from a dialog
        // callback, so it closes itself rather than touching a null view.
        if(getView() == null){
            miInterfaz.finishFragment();
            return;
        }

        LinearLayout ll_avatars = ((LinearLayout ) getView().findViewById(R.id.torneos_ll_avatars));

        // Each child of the avatars row is a RelativeLayout whose first child is the LinearLayout
        // that loadProgressBarSocialAvatars fills; clearing them keeps a reload from stacking
        // duplicate avatars.
        if(ll_avatars != null) {
            for (int i = 0; i < ll_avatars.getChildCount(); i++) {
                if(ll_avatars.getChildAt(i) != null && ((RelativeLayout)ll_avatars.getChildAt(i)).getChildAt(0) != null) {
                    ((LinearLayout) ((RelativeLayout) ll_avatars.getChildAt(i)).getChildAt(0)).removeAllViews();
                }
            }
        }

        Runnable run = new Runnable() {
            @Override
            public void run() {
                // ErrorManager.check returning true means the response was handled as an error, so
                // nothing is built.
                if(ErrorManager.getInstance().check(receivedData))
                    return;

                GPSAchievements.syncTornamentGoldAchievements(receivedData.optJSONObject("datos"));

                // The selector appears only once: showWorldSelection is cleared before it opens,
                // so a later reload with two worlds uses the mundo picked there.
                if(showWorldSelection && receivedData.optJSONObject("datos").optJSONArray("mundos").length()==2){
                    //mostrar selector de mundos
                    showWorldSelection = false;
                    loadSelectorMundos();
                }
                else{
                    if(receivedData.optJSONObject("datos").optJSONArray("mundos").length()==2){
                        // With two worlds the chosen index is used; mundo comes from the argument
                        // or from the selector.
                        loadPacks(mundo);
                    }
                    else{
                        loadPacks(0); // coge el mundo que traiga por defecto. Si solo trae el 0, listo.
                    }

                }


                // Runs on both branches, so the tutorial can open over either the selector or the
                // packs.
                showTournamentTutorialIfNeeded();
            }
        };

        // Connect_Holder carries the endpoint, the POST-style parameters and the callback run once
        // the response arrives.
        dataAT = new ConnectToServerAsyncTask();
        Connect_Holder CH = new Connect_Holder("torneos.php", "op=dame_datos", 2, null, run);
        dataAT.execute(CH);
    }

    /**
     * Switches to the tournament tutorial only while that tutorial mission is running; otherwise
     * it returns without any change.
     */
    private void showTournamentTutorialIfNeeded() {
        if(!MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialTorneo)) {
            return;
        }

        miInterfaz.cambiarDeFragment(TutorialTournamentFragment.newInstance(0));
    }

    /**
     * Animates the progress bar in only for worlds with more than one pack and progress enabled;
     * otherwise the bar root is hidden.
     */
    private void loadAnimationTorneoProgressBar(){

        if(packs.length == 1) {
            return;
        }

        final View progreso_raiz = getView().findViewById(R.id.torneos_rl_progreso_raiz);
        if(currentMundo.getProgress()==1)
        {
            // Posting onto the marker view delays the width work until after the current layout
            // pass.
            getView().findViewById(R.id.torneos_rl_progreso_marcador).post(new Runnable() {
                @Override
                public void run() {
                    if(getView() == null)
                        return;

                    ImageView iv = (ImageView) getView().findViewById(R.id.torneos_iv_progreso);
                    if(iv == null)
                        return;

                    // Fill width is the share of trophies over active tournaments scaled to the
                    // bar, e.g. 3 trophies of 6 with a 580 px bar gives 50 percent, so 290 px.
                    float translationEnd = (float) (trofeos_conseguidos*100/torneosActivos) * maxWidthBarra/100;
                    SimpleAnimation anim = new SimpleAnimation();
                    anim.newAnimation(iv, "width", last_completed, translationEnd ).setDuration(1250).start();
                    last_completed = (int) translationEnd;

                    View marcador = getView().findViewById(R.id.torneos_rl_progreso_marcador);
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) marcador.getLayoutParams();
                    // The marker takes the final width but is then hidden, so only the animated
                    // progress image stays visible.
                    param.width = (int) last_completed;
                    getView().findViewById(R.id.torneos_rl_progreso_marcador).setLayoutParams(param);
                    getView().findViewById(R.id.torneos_rl_progreso_marcador).setVisibility(View.GONE);
                }
            });


            SimpleAnimation anim = new SimpleAnimation();
            anim.setStartDelayGeneral(500);
            // After a 500 ms delay the bar root slides up from its own height to its place while
            // fading in.
            anim.newAnimation(progreso_raiz, "translationY", progreso_raiz.getHeight(), 0 ).addAnimation("alpha", 0f, 1f).setVisibilityInitial(View.INVISIBLE).start();

            loadProgressBarSocialAvatars();
        }
        else{
            progreso_raiz.setVisibility(View.GONE);
        }
    }

    /**
     * Places one small avatar per friend in the progress-bar slot for that friend's pack number.
     */
    private void loadProgressBarSocialAvatars() {

        if(ConnectWithFacebook.getInstance().getFriends()==null){
            return;
        }

        int avatarSize = getResources().getDimensionPixelSize(R.dimen._25dp);
        int margen = (int) getResources().getDimension(R.dimen._n16dp);

        float rigeThickness = getResources().getDimensionPixelSize(com.fennenex.lib.R.dimen._1dp);
        int rigeColor = getResources().getColor(R.color.negro_general);

        //iterar por todos los amigos,
        for(AmigoFB amigo : ConnectWithFacebook.getInstance().getFriends()){


            FacebookSocialAvatar fsa = new FacebookSocialAvatar(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);

            // getPackNumber is a string parsed here, so a non-numeric value would throw
            // NumberFormatException.
            LinearLayout actualContainer = getSocialAvatarContainerLayout(Integer.parseInt(amigo.getPackNumber()));

            //si es un torneo que no está visible, el avatar se omite
            if(actualContainer==null || actualContainer.getVisibility()!=View.VISIBLE || amigo.getPackNumber().equals("0")) {
                continue;
            }


            // Only avatars after the first in a slot get the left margin read from _n16dp.
            int leftMargin = (actualContainer.getChildCount()>0 ? margen : 0);
            params.setMargins(leftMargin, 0, 0, 0);


            actualContainer.addView(fsa, params);

            // The picture URL asks the Graph API for a square image sized to the avatar in pixels.
            String url = "https://graph.facebook.com/" + amigo.getFb_id() + "/picture?width="+avatarSize+"&height="+avatarSize;
            ImageDownloader.getInstance().setImageCache(url, fsa);

            fsa.setBorderWidth((int) rigeThickness);
            fsa.setBorderColor(rigeColor);
            fsa.setShadow(1f, rigeThickness, Color.parseColor("#55000000"));

        }

    }

    /**
     * Maps pack numbers 1 to 8 to their own avatar containers; 9 and every other value fall to
     * container 09. Returns null once the view is gone.
     */
    private LinearLayout getSocialAvatarContainerLayout(int numTorneo) {

        if(getView() == null)
            return null;

        switch (numTorneo){
            case 1:
                return ((LinearLayout) getView().findViewById(R.id.avatarProgressContainer01));
            case 2:
                return ((LinearLayout) getView().findViewById(R.id.avatarProgressContainer02));
            case 3:
                return ((LinearLayout) getView().findViewById(R.id.avatarProgressContainer03));
            case 4:
                return ((LinearLayout) getView().findViewById(R.id.avatarProgressContainer04));
            case 5:
                return ((LinearLayout) getView().findViewById(R.id.avatarProgressContainer05));
            case 6:
                return ((LinearLayout) getView().findViewById(R.id.avatarProgressContainer06));
            case 7:
                return ((LinearLayout) getView().findViewById(R.id.avatarProgressContainer07));
            case 8:
                return ((LinearLayout) getView().findViewById(R.id.avatarProgressContainer08));
            case 9:
            default:
                return ((LinearLayout) getView().findViewById(R.id.avatarProgressContainer09));
        }

    }

    /**
     * Plays the entrance animation for one pack page and marks the pack as visited; pack is the
     * page view and tpack its data.
     */
    private void loadAnimationTorneoPack(final View pack, TorneoPack tpack)
    {
        final ImageView imagenPack = (ImageView) pack.findViewById(R.id.item_torneos_pack_iv_packimg);
        final TextView liga = (TextView) pack.findViewById(R.id.item_torneos_pack_tv_league);
        final View nombreTorneo = pack.findViewById(R.id.item_torneos_pack_tv_nombre);
        final LinearLayout mini_copas = (LinearLayout) pack.findViewById(R.id.item_torneos_pack_ll_mini_copas);
        final View flechaChica = getView().findViewById(R.id.torneos_iv_arrowright);
        final View flechaGrande = getView().findViewById(R.id.torneos_iv_arrowleft);
        final boolean tNuevo = tpack.isNew();
        final int locked = tpack.getLocked();


        final int itemNumber = tpack.getId();

        // The flag is copied and cleared at once, so only the first call after loadPacks gets the
        // drop-in and progress bar animation.
        final boolean isFirstTimeFinal = isFirstTime;
        isFirstTime = false;




        ImageDownloader.getInstance().setImageCache(getUrlImagePack(imagenPack.getContext(), itemNumber), imagenPack);

        // On the first call the image starts hidden so the drop-in animation can reveal it; later
        // pages show it at once.
        if(isFirstTimeFinal) {
            imagenPack.setVisibility(View.INVISIBLE);
            //voy a cargar la animación de la barrita y tal
            loadAnimationTorneoProgressBar();
        }
        else
            imagenPack.setVisibility(View.VISIBLE);

        // Runs as a listener on the pulse animation and redraws the page only on the first
        // animation of a pack flagged as new.
        Runnable invalidateOnNewPack = new Runnable() {
            @Override
            public void run() {
                if(isFirstTimeFinal && tNuevo)
                    pack.invalidate();
            }
        };


        // Posted onto the cups row so screen positions are measured after layout; before that
        // getLocationOnScreen would give stale offsets.
        mini_copas.post(new Runnable() {
            @Override
            public void run() {

                SimpleAnimation anim = new SimpleAnimation();

                if(isFirstTimeFinal) {
                    // The pack image rises from 200 px below to 50 px above its place in 83 ms
                    // while fading in, then settles to 0 with deceleration.
                    anim.newAnimation(imagenPack, "translationY", 200, -50).setVisibilityInitial(View.INVISIBLE).setDuration(83).playAfterLast().addAnimation("alpha", 0, 1).playWithLast()
                            .newAnimation(imagenPack, "translationY", -50, 0).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).playAfterLast();
                }

                anim.newAnimation(liga, "translationY", 100, 0).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).setDuration(166/2).setVisibilityInitial(View.INVISIBLE).playWithLast().addAnimation("alpha", 0, 1).playWithLast();
                anim.newAnimation(nombreTorneo, "translationY", 100, 0).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).setDuration(166/2).setVisibilityInitial(View.INVISIBLE).playWithLast().addAnimation("alpha", 0, 1).playWithLast();

                for (int i = 0; i < mini_copas.getChildCount(); i++) {
                    final RelativeLayout copa = (RelativeLayout) mini_copas.getChildAt(i);
                    final View star = copa.findViewById(R.id.star);
                    final View starFrame = copa.findViewById(R.id.starframe);

                    //pillo posicion global con respecto a la pantalla del imagenPack y lo simulo en la copa
                    int targetX = getPosXAbsolute(imagenPack, copa);
                    int targetY = getPosYAbsolute(imagenPack, copa);

                    // Cups start 100 ms apart by index, e.g. the third cup waits 200 ms; after
                    // each cup lands its star and star frame scale in from zero.
                    anim.setDurationDefault(83).newAnimation(copa, "translationXY", targetX, 0, targetY, 0).setVisibilityInitial(View.INVISIBLE).setStartDelay(i*100).addAnimation("alpha", 0f, 1f).playWithLast()
                            .newAnimation(star, "scaleXY", 0f, 1f).setVisibilityInitial(View.INVISIBLE).playAfterLast()
                            .newAnimation(starFrame, "scaleXY", 0f, 1f).playWithLast().setVisibilityInitial(View.INVISIBLE).start();
                }

                //si la liga no está bloqueada
                if(locked<=0){
                    anim.newAnimation(imagenPack, "scaleXY", 1.f, 1.1f).setDuration(83).setRepeatCount(1).setRepeatMode(2).addListener(invalidateOnNewPack, false).playAfterLast();
                }

                anim.start();
                mini_copas.setVisibility(View.VISIBLE);

                packsAlreadyVisited.put(itemNumber, true);
            }
        });
    }



    /**
     * Returns the horizontal offset from the child's left edge to the parent's centre on screen,
     * e.g. parent at x 100 with width 200 and child at x 250 gives 100 + 100 - 250 = -50.
     */
    private int getPosXAbsolute(View viewPadre, View hijoParaCentrar){
        int[] locationHijo = {0, 0};
        int[] locationPadre = {0, 0};

        //obtengo posiciones con respecto a la pantalla
        viewPadre.getLocationOnScreen(locationPadre);
        hijoParaCentrar.getLocationOnScreen(locationHijo);

        int targetPadreX = locationPadre[0];
        int anchoPadre = viewPadre.getWidth();
        int targetX = anchoPadre/2 + targetPadreX - locationHijo[0];

        return targetX;
    }

    /**
     * Vertical counterpart of getPosXAbsolute: offset from the child's top edge to the parent's
     * vertical centre, both measured on screen.
     */
    private int getPosYAbsolute(View viewPadre, View hijoParaCentrar){
        int[] locationHijo = {0, 0};
        int[] locationPadre = {0, 0};

        //obtengo posiciones con respecto a la pantalla
        viewPadre.getLocationOnScreen(locationPadre);
        hijoParaCentrar.getLocationOnScreen(locationHijo);

        int targetPadreY = locationPadre[1];
        int altoPadre = viewPadre.getHeight();
        int targetY = altoPadre/2 + targetPadreY - locationHijo[1];

        return targetY;

    }

    /**
     * Parses world indexMundo from the last response into currentMundo and packs; returns false
     * when the worlds array is missing or parsing fails, so callers must not build views then.
     */
    private boolean loadJSONTorneosPack(int indexMundo)
    {
        JSONArray mundos = receivedData.optJSONObject("datos").optJSONArray("mundos");
        if(mundos == null){
            return false;
        }

        try{
            currentMundo = new TorneoWorld(mundos.optJSONObject(indexMundo));
        }
        catch (JSONException e){
            // On a parse failure the user gets a generic error whose button sends them to Home.
            Dialogs.createViewAlert(miInterfaz,
                    Lang.get("alertas", "ups"),
                    Lang.get("error", "error_generico"),
                    0,
                    Lang.get(R.string.common_btnAccept),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            miInterfaz.cambiarDeFragment(new Home());
                        }
                    });

            e.printStackTrace();

            return false;
        }

        packs = currentMundo.getPacks();

        return true;
    }

    /**
     * Resets the per-load state, parses the world, then builds the progress bar before the pager,
     * because the pager's listeners read torneosActivos and squareSelector, which loadProgressBar
     * sets.
     */
    private void loadPacks(int mundo)
    {
        isFirstTime = true;
        // Resetting to -1 makes the initial setCurrentScreen count as a new screen in the switch
        // listener.
        currentPackIndex = -1;
        maxWidthBarra = getResources().getDimension(R.dimen._290dp);
        if(loadJSONTorneosPack(mundo))
        {
            loadProgressBar();
            loadHorizontalPager();
        }
    }

    /**
     * Fills the pager with one page per pack that has tournaments, hooks the selector and
     * screen-switch callbacks, and jumps to the world's last pack.
     */
    private void loadHorizontalPager()
    {
        hp = (ScrollHorizontalPager)getView().findViewById(R.id.torneos_hp);
        hp.setInterface(new IBoxPreview() {
            @Override
            public void titleSeccion(String titulo) {

            }

            @Override
            public void moveLittleBox(int pantallaActual, int item, int cantidadPantallas, int translationX) {
                // The selector moves a fraction of one segment per screen, e.g. bar 580, 5 active,
                // pantallaActual 2, cantidadPantallas 1 gives 2 * 116 / 1 = 232 px.
                float translX = pantallaActual * (maxWidthBarra/torneosActivos) / cantidadPantallas;
                RelativeLayout.LayoutParams sq_par = (RelativeLayout.LayoutParams) squareSelector.getLayoutParams();
                sq_par.leftMargin = (int) translX;
                squareSelector.setLayoutParams(sq_par);
                }
        });

        hp.setItemDivider(1f);
        hp.removeAllViews();
        // getLastPack gives the screen the pager opens on.
        int inicialPos = currentMundo.getLastPack(); //Posición de comienzo en el picker

        for(int i=0; i < packs.length; i++)
        {
            // A null entry ends the walk, so packs after it get no page.
            if(packs[i]==null){
                break;
            }

            // The first and last ids come from indices 0 and length-1 before the skip below, so
            // they include packs that get no page.
            if(i==0)
                firstTournFromThisPack = packs[i].getId();
            if(i==packs.length-1)
                lastTournFromThisPack = packs[i].getId();


            // A tournaments list of "0" means the pack has none, so it gets no page.
            if(packs[i].getTournaments().equals("0")){
                continue;
            }

            View torneo = createTorneoPack(i, packs[i]);


            if(torneo != null) {
                hp.addView(torneo);
            }
        }
        hp.setOnScreenSwitchListener(new HorizontalPager.OnScreenSwitchListener() {
            @Override
            public void onScreenSwitched(int numScreen) {

                // Switches that arrive while the fragment is hidden or the same screen again are
                // ignored, so animations are not replayed needlessly.
                if(getView() == null || !getView().isShown())
                    return;

                if(numScreen == currentPackIndex)
                    return;
                currentPackIndex = numScreen;

                for(int i=0; i < hp.getChildCount(); i++){
                    // Passing false hides cups and labels on every page but keeps the pack images,
                    // so the pack on screen replays only its text and cups.
                    hideViewsHorizontalPager(hp, i, false);
                }

                View packHP = hp.getChildAt(numScreen);

                refreshPackFacebookFriends(hp.getCurrentScreen());

                loadAnimationTorneoPack(packHP, packs[numScreen]);

                // The arrows disappear at either end of the pager.
                if(numScreen==0){
                    arrowLeft.setVisibility(View.GONE);
                }
                else{
                    arrowLeft.setVisibility(View.VISIBLE);
                }

                if(numScreen==hp.getChildCount()-1){
                    arrowRight.setVisibility(View.GONE);
                }
                else{
                    arrowRight.setVisibility(View.VISIBLE);
                }
            }
        });

        // The true flag is passed on to setCurrentScreen for this initial jump.
        hp.setCurrentScreen(inicialPos, true);
    }

    /**
     * Sets up the numbered segments, the trophy count and the selector square for the current
     * world.
     */
    private void loadProgressBar()
    {

        // A single pack shows no progress bar at all.
        if(packs.length==1) {
            View viewProgress = getView().findViewById(R.id.torneos_rl_progreso_raiz);
            if(viewProgress!=null)
                viewProgress.setVisibility(View.INVISIBLE);
            return;
        }

        if(currentMundo.getProgress()==1){

            trofeos_conseguidos = currentMundo.getObtainedPrizes();

            LinearLayout container_pc = (LinearLayout) getView().findViewById(R.id.torneos_progreso_ll_numbers);
            LinearLayout avatarLayout = ((LinearLayout ) getView().findViewById(R.id.torneos_ll_avatars));
            torneosActivos = 0;

            // Label i stands for packs[i]; it is shown, and counted in torneosActivos, only when
            // that pack exists and has tournaments, and the avatar slot at the same index follows
            // it.
            for(int i = 0 ; i < container_pc.getChildCount(); i++) {
                if(i < packs.length && !packs[i].getTournaments().equals("0")) {
                    TextView txtNumber = (TextView) container_pc.getChildAt(i);
                    int number = i+1;
                    // The ninth segment shows F in black instead of a number in the conference
                    // colour.
                    if(number==9) {
                        txtNumber.setText("F");
                        txtNumber.setTextColor(getResources().getColor(R.color.negro_general));
                    }
                    else {
                        txtNumber.setText(""+ number);
                        txtNumber.setTextColor(Functions.getColorConferenciaById(packs[i].getConference()));
                    }
                    container_pc.getChildAt(i).setVisibility(View.VISIBLE);
                    avatarLayout.getChildAt(i).setVisibility(View.VISIBLE);

                    torneosActivos++;
                }
                else{
                    container_pc.getChildAt(i).setVisibility(View.GONE);
                    avatarLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
        else{
            trofeos_conseguidos = 0;
        }

        // One segment's width, e.g. a 580 px bar with 5 active tournaments gives 116 px; with none
        // active it stays 0.
        int winpercent = 0;
        if(torneosActivos>0)
            winpercent = (int) (maxWidthBarra/torneosActivos);


        squareSelector = (ImageView) getView().findViewById(R.id.torneos_iv_square);
        squareSelector.getLayoutParams().width = winpercent;
        RelativeLayout.LayoutParams sq_par = (RelativeLayout.LayoutParams) squareSelector.getLayoutParams();
        sq_par.leftMargin = 0;
    }

    /**
     * Hides the cups, name and league label of page numHijo, and also the pack image when the flag
     * is true.
     */
    private void hideViewsHorizontalPager(ScrollHorizontalPager shp, int numHijo, boolean hideAllsExceptMissing){

        View elementoHP = shp.getChildAt(numHijo);

        if(hideAllsExceptMissing){
            elementoHP.findViewById(R.id.item_torneos_pack_iv_packimg).setVisibility(View.INVISIBLE);
        }

        elementoHP.findViewById(R.id.item_torneos_pack_ll_mini_copas).setVisibility(View.INVISIBLE);
        elementoHP.findViewById(R.id.item_torneos_pack_tv_nombre).setVisibility(View.INVISIBLE);
        elementoHP.findViewById(R.id.item_torneos_pack_tv_league).setVisibility(View.INVISIBLE);

    }

    /**
     * Builds one pager page for a pack: image, lock state, name, league and a row of mini cups
     * driven by the pack's comma-separated tournaments and prizes lists.
     */
    private View createTorneoPack(final int pos, final TorneoPack tpack)
    {
        View c = Layer.inflar(getActivity(), R.layout.item_torneos_pack, null, false);
        if(c == null)
            return null;

        final ImageView pack_image = (ImageView) c.findViewById(R.id.item_torneos_pack_iv_packimg);

        int idpack = tpack.getId();
        ImageDownloader.getInstance().setImageCache(getUrlImagePack(miInterfaz, idpack), pack_image);

        // Any nonzero lock value greys and disables the image and shows the lock; value 2 also
        // offers the unlock dialog.
        if(tpack.getLocked() != 0)
        {
            Functions.setImageViewGrayScale(pack_image);
            pack_image.setClickable(false);
            pack_image.setEnabled(false);
            c.findViewById(R.id.item_torneos_pack_iv_packlock).setVisibility(View.VISIBLE);

            if(tpack.getLocked() == 2){
                c.findViewById(R.id.item_torneos_pack_tv_desbloquear).setVisibility(View.VISIBLE);

                ((TextView) c.findViewById(R.id.item_torneos_pack_tv_desbloquear)).setText(Lang.get("social", "desbloquear"));
                c.findViewById(R.id.item_torneos_pack_tv_desbloquear).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadDesbloquearTorneo(tpack);
                    }
                });
            }
            else{
                c.findViewById(R.id.item_torneos_pack_tv_desbloquear).setVisibility(View.GONE);
            }
        }
        else
        {
            c.findViewById(R.id.item_torneos_pack_iv_packlock).setVisibility(View.GONE);
            c.findViewById(R.id.item_torneos_pack_tv_desbloquear).setVisibility(View.GONE);

            ((TextView) c.findViewById(R.id.item_torneos_pack_tv_nombre)).setTextColor(Functions.getColorConferenciaById(tpack.getConference()));

            pack_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    goToTorneosMap(-1, tpack);
                }
            });
        }

        ((TextView) c.findViewById(R.id.item_torneos_pack_tv_nombre)).setText(tpack.getName().toUpperCase());

        // prizes and tournaments are parallel lists: entry k of each belongs to cup k, and the
        // cups row needs at least as many children as there are tournaments.
        String[] prizes = tpack.getPrizes().split(",");
        String[] tournaments = tpack.getTournaments().split(",");
        LinearLayout mini_copas = (LinearLayout) c.findViewById(R.id.item_torneos_pack_ll_mini_copas);


        // Shared field reset for each pack; it ends as the first unwon cup of an unlocked pack, or
        // -1.
        actual = -1;

        // The league label and the frame tint come from the user's current planet.
        Planet plan = Config.planetsManager.getPlanet(Usuario.getInstance().getPlanetId());
        TextView tvLiga = (TextView) c.findViewById(R.id.item_torneos_pack_tv_league);
        tvLiga.setText(plan.getName());
        tvLiga.setTextColor(plan.getColor());

        for(int k = 0; k < tournaments.length; k++)
        {
            //Cargo torneo activo
            if(actual == -1 && prizes[k].equals("0") && tpack.getLocked()==0) {
                actual = k;
            }

            RelativeLayout copaL = (RelativeLayout) mini_copas.getChildAt(k);

            boolean gris = false;
            // Unwon cups other than the current one have their trophy greyed; with 2,1,0,0 that is
            // cup 3 only.
            if(prizes[k].equals("0") && k != actual)
                gris = true;

            String urlIMG = getUrlImageTournament(Integer.parseInt(tournaments[k]), true, 0);

            ImageView frame = (ImageView) copaL.findViewById(R.id.trophyframe);
            ImageView icon_trophy = (ImageView) copaL.findViewById(R.id.trophy);

            ImageView star_frame = (ImageView) copaL.findViewById(R.id.starframe);
            ImageView star = (ImageView) copaL.findViewById(R.id.star);

            // A prize of 1 selects the special frame and star, which keep their own colours
            // instead of the planet tint.
            boolean special = (Integer.parseInt(prizes[k]) == 1);

            ImageDownloader.getInstance().setImageCache(urlIMG, icon_trophy);
            frame.setImageResource(getConferenceFrame(tpack.getConference(), special));
            star_frame.setImageResource(getConferenceStar(tpack.getConference(), special));

            if(!special) {
                frame.setColorFilter(plan.getColor(), PorterDuff.Mode.MULTIPLY);
                star_frame.setColorFilter(plan.getColor(), PorterDuff.Mode.MULTIPLY);
            }

            star.setImageResource(Functions.getIdImgCupTorneo(Integer.parseInt(prizes[k]), false));

            if(gris)
                Functions.setImageViewGrayScale(icon_trophy);

            if(tpack.getLocked() != 0){
                Functions.setImageViewGrayScale(frame);
                Functions.setImageViewGrayScale(star_frame);
            }

            // Cups start disabled and only won ones or the current one become tappable, each
            // opening the map for this pack; in a locked pack only won cups respond.
            copaL.setClickable(false);
            copaL.setEnabled(false);

            if(!prizes[k].equals("0") || k == actual)
            {
                copaL.setClickable(true);
                copaL.setEnabled(true);
                copaL.setOnTouchListener(new DarkOnTouchListener());

                final int finalK = k;

                copaL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        goToTorneosMap(finalK, tpack);
                    }
                });
            }

        }

        return c;
    }


    /**
     * Updates the left and right friend counters for the page at position and refreshes that
     * page's avatars; it does nothing while the friend list is not loaded.
     */
    private void refreshPackFacebookFriends(int position) {


        if(ConnectWithFacebook.getInstance().getFriends()==null){
            return;
        }
        final TorneoPack tPack = packs[position];

        TextView rightFriendsNum = ((TextView) getView().findViewById(R.id.torneos_tv_friendsnum_arrow_right));
        TextView leftFriendsNum = ((TextView) getView().findViewById(R.id.torneos_tv_friendsnum_arrow_left));

        TextView rightFriendsLabel = ((TextView) getView().findViewById(R.id.torneos_tv_friends_arrow_right));
        TextView leftFriendsLabel = ((TextView) getView().findViewById(R.id.torneos_tv_friends_arrow_left));

        rightFriendsLabel.setText(Lang.get("comun", "amigos"));
        leftFriendsLabel.setText(Lang.get("comun", "amigos"));

        int leftFriends = 0;
        int rightFriends = 0;
        for(AmigoFB amigo : ConnectWithFacebook.getInstance().getFriends()) {

            // Left means a pack number below the shown pack id but not below the world's first id
            // and not 0; right means above it and up to the last id.
            if(Integer.parseInt(amigo.getPackNumber()) < tPack.getId() && Integer.parseInt(amigo.getPackNumber()) >= firstTournFromThisPack && Integer.parseInt(amigo.getPackNumber()) != 0){
                leftFriends++;
            }
            else if(Integer.parseInt(amigo.getPackNumber()) > tPack.getId() && Integer.parseInt(amigo.getPackNumber()) <= lastTournFromThisPack){
                rightFriends++;
            }

            // Visibility is rewritten on every pass of the loop, so after the last friend it
            // reflects the final totals.
            if(leftFriends > 0) {
                leftFriendsNum.setText("+" + leftFriends);
                leftFriendsNum.setVisibility(View.VISIBLE);
                leftFriendsLabel.setVisibility(View.VISIBLE);
            }
            else{
                leftFriendsNum.setVisibility(View.INVISIBLE);
                leftFriendsLabel.setVisibility(View.INVISIBLE);
            }

            if(rightFriends > 0){
                rightFriendsNum.setText("+" + rightFriends);
                rightFriendsNum.setVisibility(View.VISIBLE);
                rightFriendsLabel.setVisibility(View.VISIBLE);
            }
            else{
                rightFriendsNum.setVisibility(View.INVISIBLE);
                rightFriendsLabel.setVisibility(View.INVISIBLE);
            }
        }

        //cuando estoy en el primero no hay amigos por la izquierda.
        if(position == 0){
            if(ConnectWithFacebook.getInstance().getFriends()!=null){
                leftFriendsNum.setVisibility(View.INVISIBLE);
                leftFriendsLabel.setVisibility(View.INVISIBLE);
            }

        }
        //cuando estoy en el último no hay amigos por la derecha.
        else if(position == (packs.length -1)){
            if(ConnectWithFacebook.getInstance().getFriends()!=null) {
                rightFriendsNum.setVisibility(View.INVISIBLE);
                rightFriendsLabel.setVisibility(View.INVISIBLE);
            }

        }


        if(ConnectWithFacebook.getInstance().getFriends()!=null ) {
            loadSocialFriendAvatarsForPack(hp.getChildAt(position), tPack.getId());
        }



    }

    /**
     * Shows up to three friends on this pack in the page's avatar slots and counts the rest, e.g.
     * five friends give three avatars and (+2).
     */
    private void loadSocialFriendAvatarsForPack(View pack, int packid) {

        FacebookSocialAvatar faFirst  = ((FacebookSocialAvatar ) pack.findViewById(R.id.inc_avatar_image1));
        FacebookSocialAvatar faSecond = ((FacebookSocialAvatar )  pack.findViewById(R.id.inc_avatar_image2));
        FacebookSocialAvatar faThird  = ((FacebookSocialAvatar )  pack.findViewById(R.id.inc_avatar_image3));


        // All three slots are hidden first so a refresh starts from empty and fills them in order.
        faFirst.setVisibility(View.GONE);
        faSecond.setVisibility(View.GONE);
        faThird.setVisibility(View.GONE);

        int avatarSize = getResources().getDimensionPixelSize(R.dimen._40dp);
        float rigeThickness = getResources().getDimensionPixelSize(R.dimen._2dp);
        int rigeColor = getResources().getColor(R.color.negro_general);

        int contador = 0;

        for(AmigoFB amigo : ConnectWithFacebook.getInstance().getFriends()){


            if(!friendIsPlayingTournamentFromThisPack(amigo.getPackNumber(),packid))
                continue;

            FacebookSocialAvatar actual;

            // The first hidden slot takes the friend; when all three are visible the friend only
            // adds to contador.
            if(faFirst.getVisibility()==View.GONE){
                faFirst.setVisibility(View.VISIBLE);
                actual = faFirst;
            }
            else if(faSecond.getVisibility()==View.GONE){
                faSecond.setVisibility(View.VISIBLE);
                actual = faSecond;
            }
            else if(faThird.getVisibility()==View.GONE){
                faThird.setVisibility(View.VISIBLE);
                actual = faThird;
            }
            else{
                contador++;
                continue;
            }

            String url = "https://graph.facebook.com/" + amigo.getFb_id() + "/picture?width="+avatarSize+"&height="+avatarSize;
            ImageDownloader.getInstance().setImageCache(url, actual);

            actual.setBorderWidth((int) rigeThickness);
            actual.setBorderColor(rigeColor);
            actual.setShadow(1f, rigeThickness, Color.parseColor("#55000000"));
        }

        if(contador>0) {
            TextView tv =  (TextView) pack.findViewById(R.id.aditionalFriendsOnThisPack);
            tv.setVisibility(View.VISIBLE);
            tv.setText("(+" + contador + ")");
        }

    }

    /**
     * Compares the friend's pack number, parsed from its string, with the pack id.
     */
    private boolean friendIsPlayingTournamentFromThisPack(String packNumber, int packid){
        return Integer.parseInt(packNumber) == packid;
    }

    /**
     * Opens the regular tournament map for the pack with a horizontal slide; the position argument
     * is not passed on.
     */
    private void goToTorneosMap(int position, TorneoPack tpack)
    {

        miInterfaz.cambiarDeFragment(TournamentMapFragment.newRegularInstance(tpack.getId()), false, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq );
    }

    /**
     * Builds and shows the unlock dialog for a locked pack: complete missions, ask friends for
     * help, or pay to unlock.
     */
    private void loadDesbloquearTorneo(final TorneoPack torneo)
    {

        View dialogView = Layer.inflar(getActivity(), R.layout.inc_alerta_desbloquear_torneo,  null, false);
        if(dialogView==null)
            return;


        TextView basContador 		= (TextView) dialogView.findViewById(R.id.inc_alerta_desbloquear_torneo_tv_completar_task);
        // Number of friend helps needed; one slot is drawn per help below.
        int basNeeded 				= torneo.getCostOfRequest();
        // The layout id doubles as the view id so removeLayerById can close this dialog later.
        dialogView.setId(R.layout.inc_alerta_desbloquear_torneo);

        // The missions option appears only when the pack has missions; tapping it closes the
        // dialog, then fetches missions when none are cached or updates and launches them
        // otherwise.
        if(torneo.getTotalMissions()>0){
            basContador.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    miInterfaz.removeLayerById(R.layout.inc_alerta_desbloquear_torneo);

                    List<DailyTask> dailyTaskList = torneo.getMissions();
                    if(dailyTaskList==null || dailyTaskList.size()==0) {

                        TournamentMissionController.getInstance().obtainMissions(torneo, miInterfaz, iMisiones, getActivity());


                    }
                    else {
                        //hay misiones
                        TournamentMissionController.getInstance().updateMissions(torneo, dailyTaskList);
                        TournamentMissionController.getInstance().launchMision(miInterfaz, iMisiones, getActivity(), torneo.getId());
                    }
                }
            });

            // Shows progress as accomplished over total, e.g. (2/5).
            String cont = "("+torneo.getTotalAccomplishedMissions()+"/"+torneo.getTotalMissions()+")";
            String bas = Lang.get("misiones", "completar_misiones");
            basContador.setText(bas+" "+cont);
        }
        else{
            basContador.setVisibility(View.GONE);
        }




        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Facebook login comes first if needed; the friend request and dialog removal
                // then run as the connect callback.
                if(ConnectWithFacebook.getInstance().getCurrentFBUser()!=null){

                    ConnectWithFacebook.getInstance().requestFriends(Torneos.this, 7, torneo.getId());
                    miInterfaz.removeLayerById(R.layout.inc_alerta_desbloquear_torneo);
                }
                else {
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            ConnectWithFacebook.getInstance().requestFriends(Torneos.this, 7, torneo.getId());
                            miInterfaz.removeLayerById(R.layout.inc_alerta_desbloquear_torneo);
                        }
                    };
                    Usuario.getInstance().getAccounts().connectWithFacebook(miInterfaz, null, run, "");
                }
            }
        };

        dialogView.findViewById(R.id.inc_alerta_desbloquear_torneo_tv_pedir_amigos).setOnClickListener(onClick);



        // Comma-separated ids of friends who already helped.
        String[] assisstersArray = torneo.getFriends().trim().split(",");

        int avatarSize = getResources().getDimensionPixelSize(R.dimen._25dp);
        getResources().getDimension(R.dimen._n16dp);
        float rigeThickness = getResources().getDimensionPixelSize(R.dimen._2dp);

        int rigeColor = getResources().getColor(R.color.negro_general);

        LinearLayout hotcontainer = ((LinearLayout) dialogView.findViewById(R.id.inc_alerta_desbloquear_torneo_ll_amigos));

        // Splitting an empty string yields one empty entry, so that case counts as zero helpers;
        // e.g. two ids give 2.
        int basHasta = (assisstersArray.length==1 && assisstersArray[0].equals("")?0:assisstersArray.length);

        for(int i = 0; i < basNeeded; i++){

            View item = Layer.inflar(getActivity(), R.layout.item_usuario_desbloquear_torneo_facebook, hotcontainer, false);

            FacebookSocialAvatar img =  ((FacebookSocialAvatar ) item.findViewById( R.id.inc_alerta_desbloquear_torneo_fb_avatar));

            //si ya me han ayudado o se rellena con puntos automáticamente, pongo check
            if(assisstersArray!=null && assisstersArray.length > i && !assisstersArray[i].equals("")){
                String url = "https://graph.facebook.com/" + assisstersArray[i] + "/picture?width="+avatarSize+"&height="+avatarSize;
                ImageDownloader.getInstance().setImageCache(url, img);
                item.findViewById(R.id.inc_alerta_desbloquear_torneo_iv_tick).setVisibility(View.VISIBLE);
            }
            else{
                item.findViewById(R.id.inc_alerta_desbloquear_torneo_iv_tick).setVisibility(View.GONE);
                img.setImageResource(R.drawable.fb_avatar);
            }


            img.setBorderWidth((int) rigeThickness);
            img.setBorderColor(rigeColor);
            img.setShadow(1f, rigeThickness, Color.parseColor("#55000000"));

            hotcontainer.addView(item);
        }


        dialogView.findViewById(R.id.inc_alerta_desbloquear_torneo_tv_comprar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Tapping buy opens a confirmation showing the access cost before any request is
                // sent.
                final View dialogView = Layer.inflar(getActivity(), R.layout.inc_alerta_img, null, false);
                if(dialogView == null)
                    return;

                // The id comes from LayoutIds.getSafeLayoutId, and the same call is used each time
                // this layer is removed.
                dialogView.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));

                ((ImageView)dialogView.findViewById(R.id.inc_alerta_img_iv)).setImageResource(R.drawable.escudos_inicio);
                dialogView.findViewById(R.id.inc_alerta_img_iv).setVisibility(View.VISIBLE);

                dialogView.findViewById(R.id.inc_alerta_img_tv_cancelar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));

                    }
                });


                dialogView.findViewById(R.id.inc_alerta_img_tv_cancelar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
                    }
                });


                dialogView.findViewById(R.id.inc_alerta_img_tv_aceptar).setOnClickListener(v -> {
                    Runnable run = () -> {
                        // Status 3 is handled before the general error check so the user gets the
                        // no-coins error instead.
                        if(receivedData.optInt("status") == 3) { //No tienes suficiente efectivo (cash)
                            miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
                            ErrorHandler.loadErrorNoCoins(miInterfaz);
                            return;
                        }

                        if(ErrorManager.getInstance().check(receivedData))
                            return;

                        // On success the data is reloaded to redraw the now unlocked pack, then
                        // both dialogs close.
                        loadData();
                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
                        miInterfaz.removeLayerById(R.layout.inc_alerta_desbloquear_torneo);
                    };
                    dataAT = new ConnectToServerAsyncTask();
                    // The unlock request sends the pack id to the same endpoint with the
                    // desbloquear_social operation.
                    Connect_Holder CH = new Connect_Holder("torneos.php", "op=desbloquear_social&id_pack="+torneo.getId(), 2, null, run);
                    dataAT.execute(CH);
                });

                ((TextView)dialogView.findViewById(R.id.inc_alerta_img_tv_cancelar)).setText(Lang.get("comun", "btn_cancelar"));
                ((TextView)dialogView.findViewById(R.id.inc_alerta_img_tv_aceptar)).setText(Lang.get("comun", "comprar"));
                ((TextView)dialogView.findViewById(R.id.inc_alerta_img_tv_msg)).setText(Lang.get("social", "msj_pasar_directamente").replace("$$$", ""+torneo.getCostOfAccess()));
                ((ImageView)dialogView.findViewById(R.id.inc_alerta_img_iv_equip)).setImageResource(R.drawable.cash_inicio);

                miInterfaz.setLayer(dialogView);
            }
        });



        dialogView.findViewById(R.id.inc_alerta_desbloquear_torneo_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                miInterfaz.removeLayerById(R.layout.inc_alerta_desbloquear_torneo);
            }
        });


        ((TextView) dialogView.findViewById(R.id.inc_alerta_desbloquear_torneo_tv_titulo)).setText(Lang.get("social", "tit_desbloquear_nivel"));

        ((TextView) dialogView.findViewById(R.id.inc_alerta_desbloquear_torneo_tv_desc)).setText(Lang.get("social", "desbloquear_nivel").replace("$$$", ""+basNeeded));
        ((TextView) dialogView.findViewById(R.id.inc_alerta_desbloquear_torneo_tv_pedir_amigos)).setText(Lang.get("social", "pedir_a_amigos")+" ("+basHasta+"/"+basNeeded+")");
        ((TextView) dialogView.findViewById(R.id.inc_alerta_desbloquear_torneo_tv_comprar)).setText(Lang.get("social", "desbloquear"));

        miInterfaz.setLayer(dialogView);
    }

    /**
     * Crea el layout con las opciones para elegir uno de los mundos del torneo.
     */
    private void  loadSelectorMundos(){
        // Inflation can fail and return null, in which case no selector is shown.
        View dialogView = Layer.inflar(getActivity(), R.layout.inc_torneos_selector_mundos, null, false);

        if(dialogView==null){
            return;
        }

        dialogView.setId(R.layout.inc_torneos_selector_mundos);

        final TextView tvTitleEspeciales = dialogView.findViewById(R.id.inc_torneos_selector_mundos_tv_especiales_title);
        final TextView tvTitleRegular = dialogView.findViewById(R.id.inc_torneos_selector_mundos_tv_comunes_title);

        final TextView tvSubTitleEspeciales = dialogView.findViewById(R.id.inc_torneos_selector_mundos_tv_especiales_subtitle);
        final TextView tvSubTitleRegular = dialogView.findViewById(R.id.inc_torneos_selector_mundos_tv_comunes_subtitle);

        final View imgEspeciales = dialogView.findViewById(R.id.inc_torneos_selector_mundos_iv_especiales);
        final View imgRegulares = dialogView.findViewById(R.id.inc_torneos_selector_mundos_iv_comunes);

        tvTitleRegular.setText(Lang.get("torneos", "torneos_regulares_1"));
        tvTitleEspeciales.setText(Lang.get("torneos", "torneos_especiales_1"));

        tvSubTitleEspeciales.setText(Lang.get("torneos", "torneos_especiales_2"));
        tvSubTitleRegular.setText(Lang.get("torneos", "torneos_regulares_2"));

        // Posted so the image height is known; images rise from that height with a slight
        // overshoot, then titles and subtitles follow after 333 and 666 ms delays.
        imgEspeciales.post(new Runnable() {
            @Override
            public void run() {
                int height = imgEspeciales.getHeight();
                new SimpleAnimation()
                        .newAnimation(imgEspeciales, "translationY", height, -20).setVisibilityInitial(View.INVISIBLE).newAnimation(imgEspeciales, "translationY", -20, 0)
                        .setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).setDuration(166).playAfterLast()
                        .newAnimation(imgRegulares, "translationY", height, -20).setVisibilityInitial(View.INVISIBLE).newAnimation(imgRegulares, "translationY", -20, 0)
                        .setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).setDuration(166).playAfterLast()
                        .newAnimation(tvTitleEspeciales, "translationY", height, 0).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).setStartDelay(333).setVisibilityInitial(View.INVISIBLE)
                        .newAnimation(tvTitleRegular, "translationY", height, 0).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).setStartDelay(333).setVisibilityInitial(View.INVISIBLE)
                        .newAnimation(tvSubTitleEspeciales, "translationY", height, 0).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).setStartDelay(666).setVisibilityInitial(View.INVISIBLE)
                        .newAnimation(tvSubTitleRegular, "translationY", height, 0).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).setStartDelay(666).setVisibilityInitial(View.INVISIBLE)
                .start();

            }
        });

        // Each choice clears the back handler, closes the overlay, stores the world index and
        // builds its packs: especiales is 0, regulares 1.
        imgEspeciales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miInterfaz.checkBackRunnable(false, null);
                miInterfaz.removeLayerById(R.layout.inc_torneos_selector_mundos);
                mundo = 0;
                loadPacks(mundo);
            }
        });

        imgRegulares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miInterfaz.checkBackRunnable(false, null);
                miInterfaz.removeLayerById(R.layout.inc_torneos_selector_mundos);
                mundo = 1;
                loadPacks(mundo);
            }
        });

        // While the selector is open, back removes all layers and closes the fragment, since no
        // world has been loaded behind it.
        miInterfaz.checkBackRunnable(true, new Runnable() {
            @Override
            public void run() {
                miInterfaz.removeAllViews();
                miInterfaz.finishFragment();
            }
        });

        miInterfaz.setLayer(dialogView);

    }

        /**
         * Wires the arrows to step the pager one screen; hp is only set once packs load.
         */
        private void setListeners()
    {


        arrowLeft .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(hp.getCurrentScreen() > 0) {
                  hp.setCurrentScreen(hp.getCurrentScreen()-1, true);
                }
            }
        });

        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(hp.getCurrentScreen() < hp.getChildCount())
                    hp.setCurrentScreen(hp.getCurrentScreen()+1, true);
            }
        });
    }

    private void loadTextos()
    {


        // The title key is built from the user's planet id.
        String t = Lang.get("seccion", String.format("torneo_planet_%s",Usuario.getInstance().getPlanetId()));

        ((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(t);

        // The progress root starts hidden; loadAnimationTorneoProgressBar later fades it in or
        // marks it GONE.
        getView().findViewById(R.id.torneos_rl_progreso_raiz).setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the banner for the tournament selection placement when the layout has an ad view.
     */
    private void loadAd() {
        FMBanner advertisingBanner = (FMBanner) getView().findViewById(R.id.adview);

        if (advertisingBanner == null)
            return;

        advertisingBanner.loadAd(AdLocation.TOURNAMENTS_CONFERENCE_SELECTION);
    }


    @Override
    public void onStart() {
        super.onStart();
        loadAd();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {

        // Cancels any pending request so its callback does not build views for a destroyed
        // fragment.
        if (dataAT != null) {
            dataAT.cancel(true);
        }

        // Runs before super.onDestroyView, while getView still returns the layout.
        removeHpViews();

        super.onDestroyView();
    }

    private void removeHpViews(){
        ((ScrollHorizontalPager)getView().findViewById(R.id.torneos_hp)).removeAllViews();
    }

    /**
     * Special cups take the special frame; otherwise conference 1 gives the east frame and any
     * other id the west frame.
     */
    public static int getConferenceFrame(int conferenceId, boolean special) {
        if(special)
            return R.drawable.tournaments_frame_special;
        else{
            if (conferenceId == 1) {
                return R.drawable.tournaments_frame_east;
            } else
                return R.drawable.tournaments_frame_west;
        }

    }

    /**
     * Same rule as getConferenceFrame, applied to the star frame drawables.
     */
    private int getConferenceStar(int conferenceId, boolean special) {
        if(special)
            return R.drawable.tournaments_frame_star_special;
        else{
            if (conferenceId == 1) {
                return R.drawable.tournaments_frame_star_east;
            } else
                return R.drawable.tournaments_frame_star_west;
        }

    }
}

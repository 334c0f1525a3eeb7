/*
 * Shows one pack of tournaments as a map screen, in regular or event mode, as chosen by the
 * fragment arguments. In onActivityCreated a presenter is built from those arguments and given
 * this fragment as its view. loadData fetches the pack from the server and posts the parsed result
 * to that presenter. loadTournaments binds each map slot (trophy, lock, cooldown clock, star,
 * frames and friends' avatars) and then plays a staggered entrance animation. The animating flag
 * and simpleAnimation are shared between that animation and the trophy click handlers, so a tap
 * during the animation can stop it before navigating.
 */
package com.fennenex.core.tournaments.tournamentmap;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.animations.CollapsableAnimationTypes;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.connect.ConnectWithFacebook;
import com.fennenex.core.events.EventGameModeBaseFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.presenter.EventGameModeBasePresenter;
import com.fennenex.core.tournaments.Torneos;
import com.fennenex.core.tournaments.tournamententrance.TournamentEntranceFragment;
import com.fennenex.core.tournaments.tournamentmap.presenter.TournamentMapFragmentPresenter;
import com.fennenex.core.tournaments.tournamentmap.presenter.TournamentMapFragmentPresenterImpl;
import com.fennenex.core.tournaments.tournamentmap.presenter.TournamentMapFragmentView;
import com.fennenex.core.tutorial.tutorialtournaments.TutorialTournamentFragment;
import com.fennenex.data.AmigoFB;
import com.fennenex.data.Config;
import com.fennenex.data.Mision;
import com.fennenex.data.Usuario;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoPack;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.fennenex.view.FacebookSocialAvatar;

import org.json.JSONArray;

public class TournamentMapFragment extends EventGameModeBaseFragment implements TournamentMapFragmentView {

    /**
     * Bundle keys for the pack id, the map type (0 regular, 1 event) and the serialized Event.
     */
    private final static String KEY_PACK_ID = "key_pack_id";
    private final static String KEY_MAP_TOURNAMENT_TYPE = "key_map_tournament_type";
    private final static String KEY_EVENT = "key_event";


    /**
     * Created in initializeFragment during onActivityCreated; it stays null before that, which is
     * why hasToShowEventsHeader checks for null.
     */
    private TournamentMapFragmentPresenter presenter;

    /**
     * Set to true when the entrance animation is built and cleared by its final listener; trophy
     * clicks read it to decide whether to stop the animation.
     */
    private boolean animating;
    private SimpleAnimation simpleAnimation;
    /**
     * Hold the avatar toggle listeners of the last slot that had more than one friend, because
     * each call to loadSocialAvatarsForThisTournament overwrites them.
     */
    private View.OnClickListener unCollapseListener;
    private View.OnClickListener collapseListener;
    /**
     * Read in onActivityCreated before loadResources, and used for every MULTIPLY tint;
     * tournaments must not be bound before it is set.
     */
    private Planet planet;

    /**
     * Torneo state value that marks a tournament as locked, which gives it a lock icon, a gray
     * trophy and no click.
     */
    private final int STATE_LOCKED = 1;
    /**
     * The entrance animation and liberarMemoriaDrawables assume exactly this many map children and
     * tournament entries, while loadTournaments uses the array length.
     */
    private final int NUM_TOURNAMENTS = 5;

    /**
     * Regular map: map type 0 and no event in the arguments.
     */
    public static TournamentMapFragment newRegularInstance(int packId) {
        TournamentMapFragment tournamentMapFragment = new TournamentMapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PACK_ID, packId);
        bundle.putInt(KEY_MAP_TOURNAMENT_TYPE, 0);
        tournamentMapFragment.setArguments(bundle);

        return tournamentMapFragment;
    }

    /**
     * Event map: map type 1 plus the serialized Event for the presenter.
     */
    public static Fragment newEventsInstance(int packId, Event event) {
        TournamentMapFragment tournamentMapFragment = new TournamentMapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PACK_ID, packId);
        bundle.putSerializable(KEY_EVENT, event);
        bundle.putInt(KEY_MAP_TOURNAMENT_TYPE, 1);
        tournamentMapFragment.setArguments(bundle);

        return tournamentMapFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.torneos_mapa, container, false);
    }

    /**
     * The presenter is built before the superclass call, so obtainPresenter already returns it
     * during that call; planet must be read before loadResources, which tints with its color.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initializeFragment();
        super.onActivityCreated(savedInstanceState);
        planet = Config.planetsManager.getPlanet(Usuario.getInstance().getPlanetId());
        loadResources();
        presenter.initialize();
    }

    @Override
    protected EventGameModeBasePresenter obtainPresenter() {
        return presenter;
    }

    private void initializeFragment() {
        // The getters below fall back to type 0, pack -1 and a null event when there are no
        // arguments.
        presenter = new TournamentMapFragmentPresenterImpl(obtainType(), obtainPackId(), obtainEvent());
        presenter.setView(this);
        // This runs from onActivityCreated, after onCreateView, so the root view normally exists
        // here.
        loadAd();
    }

    private void loadAd() {
        // Returns quietly when there is no root view or no banner in the layout, so no ad is
        // requested.
        if (getView() == null) return;
        FMBanner fmBanner = getView().findViewById(R.id.adview);
        if (fmBanner == null) return;
        fmBanner.loadAd(AdLocation.TOURNAMENTS_MAP);
    }

    private Event obtainEvent() {
        if (getArguments() == null) {
            return null;
        }
        return (Event) getArguments().getSerializable(KEY_EVENT);
    }

    private int obtainType() {
        if(getArguments() == null) {
            return 0;
        }
        return getArguments().getInt(KEY_MAP_TOURNAMENT_TYPE);
    }

    private int obtainPackId() {
        if(getArguments() == null) {
            return -1;
        }
        return getArguments().getInt(KEY_PACK_ID);
    }

    @Override
    public void loadRegularTournamentMap(int packId) {
        loadData(packId);
    }

    private void loadResources() {
        // Tints the background circles with the planet color; this needs the root view and planet
        // to be non-null.
        ImageView riv_circles = getView().findViewById(R.id.torneos_mapa_riv_circles);
        riv_circles.setColorFilter(planet.getColor(), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Sends op=dame_datos for the pack (pack 7 gives "op=dame_datos&id_pack=7") and runs the
     * lambda when the reply arrives. Nothing reaches the presenter if ErrorManager flags the
     * reply, if "datos" or its "torneos" array is missing, or if the view is already gone.
     */
    public void loadData(final int packId) {
        Connect_Holder connect_holder = new Connect_Holder("torneos.php", "op=dame_datos&id_pack=" + packId, 2, null, () -> {
            if (ErrorManager.getInstance().check(receivedData)) {
                return;
            }
            if (receivedData.optJSONObject("datos") != null && receivedData.optJSONObject("datos").optJSONArray("torneos") != null) {
                final JSONArray jsonArray = receivedData.optJSONObject("datos").optJSONArray("torneos");
                if (getView() == null) return;

                // The pack is built from the whole "datos" object, then given the requested id, so
                // later friend matching compares against the id that was asked for.
                final TorneoPack torneoPack = new TorneoPack(Data.getInstance(receivedData).getJSONObject("datos").toJSONObject());
                torneoPack.setId(packId);

                // Posted to the root view so the presenter is called on the UI thread and only
                // while the view is attached.
                getView().post(() -> presenter.onTournamentLoaded(jsonArray, torneoPack));
            }
        });

        // The request runs through the shared async task; the callback above fires after it
        // completes.
        CommonFragment.ConnectToServerAsyncTask task = new CommonFragment.ConnectToServerAsyncTask();
        task.execute(connect_holder);
    }

    @Override
    public void loadTournamentCornerImage(String url) {
        if (getView() == null) return;
        ImageView imageView = getView().findViewById(R.id.torneos_mapa_iv_mapa_esquina);
        ImageDownloader.getInstance().setImageCache(url, imageView);
    }

    @Override
    public void loadTournaments(JSONArray jsonArray, TorneoPack torneo_pack) {
        if(getView() == null) return;

        // Child i of the map layout shows tournament i, so the layout's child order must match the
        // server's array order.
        RelativeLayout rl_ = getView().findViewById(R.id.torneos_mapa_rl_mapa);
        View item = null;

        Torneo torneo = null;
        for(int i = 0; i < jsonArray.length(); i++) {
            item = rl_.getChildAt(i);

            torneo = new Torneo(jsonArray.optJSONObject(i));
            // Position is one-based (the first tournament is 1) because it is compared with a
            // friend's current tournament number.
            updateTorneo(torneo_pack, item, torneo, i + 1);
        }

        loadAnimationTorneosMap(jsonArray);
    }

    private void loadAnimationTorneosMap(final JSONArray jsonArray) {
        // The whole sequence is built inside post so the map layout has been measured, since the
        // road animation grows to its height.
        final RelativeLayout rl_ = getView().findViewById(R.id.torneos_mapa_rl_mapa);

        animating = true;

        rl_.post(() -> {
            int posTorneo = 0;

            // The corner image slides in from 300dp to the right, starting invisible.
            simpleAnimation = new SimpleAnimation()
                    .newAnimation(getView().findViewById(R.id.torneos_mapa_iv_mapa_esquina), "translationX", getResources().getDimension(R.dimen._300dp), 0).setVisibilityInitial(View.INVISIBLE);


            View item;
            for(int i = 0; i < NUM_TOURNAMENTS; i++, posTorneo++) {
                item = rl_.getChildAt(i);

                // posTorneo always equals i, so each slot rises 500px over 250ms, staggered by
                // 166ms: slot 0 starts at 166ms and slot 4 at 830ms.
                simpleAnimation.newAnimation(item, "translationY", 500, 0f).setVisibilityInitial(View.INVISIBLE).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).setDuration(250).setStartDelay(166 * (posTorneo + 1));
                if(i == 0) {
                    // Registered while the first slot's animation is the latest one added, and
                    // leads to the tournament tutorial check.
                    simpleAnimation.addListener(this::showTournamentTutorialIfNeeded, false);
                }

                Torneo torneo = new Torneo(jsonArray.optJSONObject(i));
                //Animacion de estrella
                if(torneo.getPrize() > 0) {
                    ImageView star = item.findViewById(R.id.star);
                    // Stars zoom from 4x to 1x while fading in, and play together with that scale;
                    // the delay is (i+2)*250+300, so 800ms for slot 0 and 1800ms for slot 4.
                    simpleAnimation.newAnimation(star, "scaleXY", 4f, 1).setVisibilityInitial(View.INVISIBLE).setDuration(250).setStartDelay((posTorneo + 2) * 250 + 300).addAnimation("alpha", 0, 1).playWithLast();
                }

                //Animacion del block
                if(torneo.getState() == STATE_LOCKED) {
                    final ImageView block = item.findViewById(R.id.item_torneo_mapa_iv_block);
                    // Locks scale from 3x and fade in with a delay of (i+2)*250+(i-1)*100, so
                    // 400ms for slot 0 and 1800ms for slot 4.
                    simpleAnimation.newAnimation(block, "scaleXY", 3f, 1f).setVisibilityInitial(View.INVISIBLE).setDuration(250).setStartDelay(((posTorneo + 2) * 250) + ((i - 1) * 100)).addAnimation("alpha", 0, 1).playWithLast();
                }
            }

            //Animacion del camino
            FrameLayout frameLayoutRoad = getView().findViewById(R.id.torneos_mapa_fl_road);
            // After the loop posTorneo is 5, so the road lasts 1200+250*6 = 2700ms, fading in
            // while its height grows from 0 to the map height.
            simpleAnimation.newAnimation(frameLayoutRoad, "alpha", 0f, 1).setVisibilityInitial(View.INVISIBLE).setDuration(1200 + (250 * (posTorneo + 1))).addAnimation("height", 0, rl_.getHeight()).playWithLast();

            simpleAnimation.addListener(() -> {
                // Clears the flag so later trophy taps navigate without stopping anything.
                animating = false;
            }, false);
            simpleAnimation.start();

            // The map is made visible only after start; the children have already been set
            // INVISIBLE by their animations.
            rl_.setVisibility(View.VISIBLE);
        });
    }

    private void showTournamentTutorialIfNeeded() {
        // Opens the tutorial only while the tournament tutorial mission is running.
        if (!MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialTorneo)) return;

        miInterfaz.cambiarDeFragment(TutorialTournamentFragment.newInstance(1));
    }

    private void updateTorneo(final TorneoPack pack, final View item, final Torneo torneo, final int pos) {
        // The lock icon is hidden or shown here, and the map animation may also scale it in for
        // locked tournaments.
        boolean torneoBloqueado = (torneo.getState() == STATE_LOCKED);

        final ImageView trophy = item.findViewById(R.id.trophy);
        String urlImageTournament = Torneos.getUrlImageTournament(torneo.getId(), true, obtainType());
        ImageDownloader.getInstance().setImageCache(urlImageTournament, trophy);

        if(!torneoBloqueado) {
            item.findViewById(R.id.item_torneo_mapa_iv_block).setVisibility(View.GONE);
            trophy.setOnTouchListener(new DarkOnTouchListener());
            // Only unlocked trophies get a click; it stops a running entrance animation before
            // switching to the entrance screen with horizontal slide transitions.
            trophy.setOnClickListener(v -> {
                if (animating && simpleAnimation != null) {
                    simpleAnimation.stop();
                }
                miInterfaz.cambiarDeFragment(TournamentEntranceFragment.newInstance(obtainType(), pack, torneo), false, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
            });
        } else {
            // Locked trophies become grayscale and get a lock chosen by conference and tinted with
            // the planet color.
            Functions.setImageViewGrayScale(trophy);

            //Block
            ImageView block = item.findViewById(R.id.item_torneo_mapa_iv_block);
            block.setVisibility(View.VISIBLE);
            block.setImageResource(getConferenceLocker(torneo.getConference()));
            block.setColorFilter(planet.getColor(), PorterDuff.Mode.MULTIPLY);
        }

        //Reloj de espera
        if(torneo.getCooldown() > 0) {
            item.findViewById(R.id.item_torneo_mapa_rl_reloj).setVisibility(View.VISIBLE);
        } else {
            item.findViewById(R.id.item_torneo_mapa_rl_reloj).setVisibility(View.GONE);
        }

        //Estrellas y trofeos maximos
        final ImageView star = item.findViewById(R.id.star);
        // A positive prize shows the matching cup image; otherwise both the star and its frame are
        // hidden, although the frame images below are still set.
        if(torneo.getPrize() > 0) {
            star.setVisibility(View.VISIBLE);
            star.setImageResource(Functions.getIdImgCupTorneo(torneo.getPrize(), true));
        } else {
            star.setVisibility(View.INVISIBLE);
            item.findViewById(R.id.starframe).setVisibility(View.INVISIBLE);
        }

        // A prize of exactly 1 selects the special frames and skips the planet tint.
        boolean specialTournament = torneo.getPrize() == 1;

        ImageView trophyframe = item.findViewById(R.id.trophyframe);
        ImageView starframe = item.findViewById(R.id.starframe);
        trophyframe.setImageResource(Torneos.getConferenceFrame(torneo.getConference(), specialTournament));
        starframe.setImageResource(getConferenceStar(torneo.getConference(), specialTournament));
        // Avatars are loaded before the special-tournament return, so special slots also show
        // friends.
        loadSocialAvatarsForThisTournament(pack, item, pos);

        if (specialTournament) return;
        trophyframe.setColorFilter(planet.getColor(), PorterDuff.Mode.MULTIPLY);
        starframe.setColorFilter(planet.getColor(), PorterDuff.Mode.MULTIPLY);
    }

    private void loadSocialAvatarsForThisTournament(TorneoPack torneo_pack, View item, int torneo) {
        // With no friend list, the container is left as the layout defines it and no toggle is
        // set.
        if (ConnectWithFacebook.getInstance().getFriends() == null) {
            return;
        }

        final FrameLayout socialAvatarContainer = item.findViewById(R.id.socialAvatarContainer);
        socialAvatarContainer.setVisibility(View.VISIBLE);
        final int avatarSizePx = (int) getResources().getDimension(R.dimen._30dp);
        final int borderWidthPx = getResources().getDimensionPixelSize(com.fennenex.lib.R.dimen._1dp);
        final int borderColorGenericBlack = getResources().getColor(R.color.negro_general);
        int avatarsCount = 0;
        // Each friend in this pack whose current tournament equals pos gets an avatar.
        for (AmigoFB amigoFB : ConnectWithFacebook.getInstance().getFriends()) {
            if (!socialFriendPlayingThisTournament(torneo_pack, amigoFB, torneo)) {
                continue;
            }

            avatarsCount++;

            FacebookSocialAvatar avatar = new FacebookSocialAvatar(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(avatarSizePx, avatarSizePx);

            // Each avatar is pushed down 5dp per avatar already in the container, so the third one
            // sits 10dp lower.
            int yAcum = 0;
            for (int i = 0; i < socialAvatarContainer.getChildCount(); i++) {
                yAcum += getResources().getDimension(R.dimen._5dp);
            }

            params.setMargins(0, yAcum, 0, 0);
            socialAvatarContainer.addView(avatar, params);

            // Requests a square Graph API profile picture sized to the avatar's pixel size.
            final String imageUrl = "https://graph.facebook.com/" + amigoFB.getFb_id() + "/picture?width=" + avatarSizePx + "&height=" + avatarSizePx;
            ImageDownloader.getInstance().setImageCache(imageUrl, avatar);
            avatar.setBorderWidth(borderWidthPx);
            avatar.setBorderColor(borderColorGenericBlack);
            avatar.setShadow(1f, borderWidthPx, Color.parseColor("#55000000"));
        }

        // A toggle is added only for two or more avatars; the array lets each listener swap in the
        // other, alternating expand and collapse on each tap.
        if (avatarsCount > 1) {
            final View.OnClickListener[] itemListeners = new View.OnClickListener[2];
            unCollapseListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playCollapsableAnimation(socialAvatarContainer, getResources().getDimensionPixelSize(R.dimen._30dp), CollapsableAnimationTypes.UNCOLLAPSE);
                    socialAvatarContainer.setOnClickListener(itemListeners[1]);
                }
            };

            collapseListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playCollapsableAnimation(socialAvatarContainer, getResources().getDimensionPixelSize(R.dimen._30dp), CollapsableAnimationTypes.COLLAPSE);
                    socialAvatarContainer.setOnClickListener(itemListeners[0]);
                }
            };
            itemListeners[0] = unCollapseListener;
            itemListeners[1] = collapseListener;

            socialAvatarContainer.setOnClickListener(itemListeners[0]);
        }
    }

    /**
     * Spreads or gathers the stacked avatars vertically. Children with i+1 greater than count/2
     * (integer division) move down and the others move up, by half the height times a counter that
     * grows per side. With 3 avatars and 30px: i=0 moves -15, i=1 moves 15 and i=2 moves 30;
     * COLLAPSE plays the same offsets back to 0. Every child is cast to FacebookSocialAvatar.
     */
    private void playCollapsableAnimation(FrameLayout socialAvatarContainer, int alturaEnPixeles, CollapsableAnimationTypes animationType) {
        int indexTop = 1;
        int indexDown = 1;

        for (int i = 0; i < socialAvatarContainer.getChildCount(); i++) {
            FacebookSocialAvatar avatar = (FacebookSocialAvatar) socialAvatarContainer.getChildAt(i);
            SimpleAnimation animation = null;

            if (animationType == CollapsableAnimationTypes.UNCOLLAPSE) {
                // Si es uncollapse
                if (i + 1 > socialAvatarContainer.getChildCount() / 2) { // Si está debajo de la mitad
                    animation = new SimpleAnimation()
                            .newAnimation(avatar, "translationY", 0f, (alturaEnPixeles * indexTop) / 2)
                            .setVisibilityInitial(View.VISIBLE)
                            .setDuration(300)
                            .setInterpolator(new DecelerateInterpolator())
                            .playWithLast();
                    indexTop++;
                } else { // Si está encima de la mitad
                    animation = new SimpleAnimation()
                            .newAnimation(avatar, "translationY", 0f, (-1 * alturaEnPixeles * indexDown) / 2)
                            .setVisibilityInitial(View.VISIBLE)
                            .setDuration(300)
                            .setInterpolator(new DecelerateInterpolator())
                            .playWithLast();
                    indexDown++;
                }
            } else {
                // Si es collapse;
                if (i + 1 > socialAvatarContainer.getChildCount() / 2) {
                    // Si está debajo de la mitad
                    animation = new SimpleAnimation()
                            .newAnimation(avatar, "translationY", (alturaEnPixeles * indexTop) / 2, 0f)
                            .setVisibilityInitial(View.VISIBLE)
                            .setDuration(300)
                            .setInterpolator(new DecelerateInterpolator())
                            .playWithLast();
                    indexTop++;
                } else {
                    // Si está encima de la mitad
                    animation = new SimpleAnimation()
                            .newAnimation(avatar, "translationY", (-1 * alturaEnPixeles * indexDown) / 2, 0f)
                            .setVisibilityInitial(View.VISIBLE)
                            .setDuration(300)
                            .setInterpolator(new DecelerateInterpolator())
                            .playWithLast();
                    indexDown++;
                }
            }

            animation.start();
        }

    }

    private boolean socialFriendPlayingThisTournament(TorneoPack torneo_pack, AmigoFB amigoFB, int torneo) {
        // The friend's pack number is a string parsed as an int; a non-numeric value throws
        // NumberFormatException here.
        return Integer.parseInt(amigoFB.getPackNumber()) == torneo_pack.getId() && amigoFB.getCurrentTournament() == torneo;
    }

    @Override
    public void setTournamentName(String name) {
        // Skipped once the view is gone; the title is shown in upper case.
        if (getView() == null) return;
        ((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(name.toUpperCase());
    }

    private void removeView() {
        // Unbinds the drawables of the whole map container; it needs the root view, so it runs
        // before super.onDestroyView.
        View childDrawable = getView().findViewById(R.id.torneos_mapa_rl_contenedor);
        LiberarMemoria.unbindDrawablesSingle(childDrawable);
    }

    private void liberarMemoriaDrawables() {
        // Clears the trophy and star images of the five slots and the road image, and assumes all
        // five children exist.
        RelativeLayout rl_ = getView().findViewById(R.id.torneos_mapa_rl_mapa);
        View  item;
        for(int i = 0; i < NUM_TOURNAMENTS; i++) {
            item = rl_.getChildAt(i);
            ((ImageView) item.findViewById(R.id.trophy)).setImageDrawable(null);
            ((ImageView) item.findViewById(R.id.star)).setImageDrawable(null);
        }

        ((ImageView) getView().findViewById(R.id.torneos_mapa_iv_road)).setImageDrawable(null);
    }

    @Override
    public void onDestroyView() {
        removeView();
        super.onDestroyView();
    }

    public void onUpdatedTournaments() {
        presenter.onUpdatedTournaments();
    }

    @Override
    protected boolean hasToShowEventsHeader() {
        // Returns false until the presenter exists, because this can be called before
        // onActivityCreated.
        return presenter != null && presenter.hasToShowEventsHeader();
    }

    public int getEventGameId() {
        // Needs the presenter, so it must be called only after onActivityCreated.
        return presenter.getPackIdOrEventGameId();
    }

    /**
     * Conference 1 gives the east lock and 2 the west lock; any other value gives the special
     * lock.
     */
    private int getConferenceLocker(int conference) {
        if(conference == 1) {
            return R.drawable.tournaments_lock_east;
        } else if(conference == 2) {
            return R.drawable.tournaments_lock_west;
        }
        return R.drawable.tournaments_lock_special;
    }

    private int getConferenceStar(int conference, boolean specialTournament) {
        // Special tournaments always use the special star frame; otherwise conference 1 gives east
        // and any other value gives west.
        if (specialTournament) return R.drawable.tournaments_frame_triple_star_special;
        if (conference == 1) return R.drawable.tournaments_frame_triple_star_east;
        return R.drawable.tournaments_frame_triple_star_west;
    }
}

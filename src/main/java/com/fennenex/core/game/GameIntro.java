/*
 * Plays a pre-game intro built from a game description passed in as a JSON string. After the board
 * enters, it steps through the two lineups in pairs: two cards slide in and out, then both players
 * are placed on the board, and after at most five pairs the team values count up. The fragment
 * then runs its exit animation and finishes. Each step starts from the previous animation's end
 * callback, so the call order is fixed: enter animation, matchup loop, team values, then skip. The
 * shared flags skiped and pendingGoNext stop pending callbacks and put off finishing while the
 * view is hidden.
 */
package com.fennenex.core.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.audio.AudioManager;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.game.GameData;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageQuality;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.CountingTextView;
import com.fennenex.view.PlayerView;
import com.fennenex.view.planetview.PlanetView;

import org.json.JSONException;
import org.json.JSONObject;

public class GameIntro extends CommonFragment
{
    //
    // Constants
    //
    private static final String PARAM_DATA = "receiveddata";
    /**
     * Used in three places, in milliseconds: the start delay of the enter animation, the delay of
     * the board sound played with it, and the pause before each next matchup.
     */
    private final int ENTER_DELAY = 700;// Animations

    //
    // Properties
    //
    private GameData gdata;

    private TextView tvSkip;

    private ViewGroup vLocalPlayers;
    private ViewGroup vAwayPlayers;

    private TextView tvPositionLbl;

    private GameIntroCard leftCard;
    private GameIntroCard rightCard;

    /**
     * Franchise ids and customization objects are read once in initializeVariables and reused for
     * the cards and the team value colours and logos.
     */
    private int localIdFranchise = 0;
    private int awayIdFranchise = 0;
    private JSONObject vintageHome;
    private JSONObject vintageAway;

    private Jugador leftPlayer;
    private Jugador rightPlayer;
    /**
     * Index into both lineups of the next pair to show; showNextPlayerMatch increments it right
     * after starting a pair, so checkNextPlayerMatch compares against the number of pairs already
     * started.
     */
    private int currentPlayerIndex = 0;

    /**
     * Set by skip; the matchup loop and team value callbacks check it so nothing new starts once
     * the exit has begun.
     */
    private boolean skiped = false;
    /**
     * Set when the exit animation ends while the view is not shown; onResume then finishes the
     * fragment.
     */
    private boolean pendingGoNext = false;

    public GameIntro()
    {
        // Required empty public constructor
    }

    //
    // Static instance constructor
    //
    public static GameIntro newInstance(JSONObject data)
    {
        GameIntro fragment = new GameIntro();
        Bundle args = new Bundle();
        // The JSON travels as a string in the arguments Bundle; getBundleArguments parses it back
        // into receivedData.
        args.putString(PARAM_DATA, data.toString());
        fragment.setArguments(args);
        return fragment;
    }

    //
    // Parameters initialization
    //
    private void getBundleArguments()
    {
        try
        {
            // A missing argument yields the empty default, so receivedData is left untouched and
            // isInvalidData decides whether the intro can run.
            String data = getArguments().getString(PARAM_DATA, "");
            if(!data.isEmpty())
                receivedData = new JSONObject(data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // A parse failure ends the intro with no animation; the view already exists here
            // because this runs from onActivityCreated, and skip(false) posts on it.
            skip(false);
        }
    }

    //
    // View events
    //
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            return inflater.inflate(R.layout.gameintro, container, false);
        }
        catch (OutOfMemoryError e)
        {
            // If inflating the layout runs out of memory, the fragment asks to be finished and
            // returns no view.
            miInterfaz.finishFragment();
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back stays disabled and the tab bar hidden while the intro runs; onDestroyView restores
        // both.
        miInterfaz.setBackEnabled(false);
        ((MainActivity)miInterfaz).getTabBar().hide();

        // Completes an exit that ended while the fragment was in the background.
        if(pendingGoNext)
            miInterfaz.finishFragment();
    }

    @Override
    public void onDestroyView()
    {
        miInterfaz.setBackEnabled(true);
        ((MainActivity)miInterfaz).getTabBar().show();

        // Called before super.onDestroyView because releaseAll looks up views through getView().
        releaseAll();
        super.onDestroyView();
        idr.updateGame();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be parsed first, since initializeVariables builds GameData from
        // receivedData.
        getBundleArguments();
        initializeVariables();

        // On invalid data, skip(false) has already scheduled the finish, so no texts, listeners or
        // animations are set up.
        if(isInvalidData())
            return;

        loadTexts();
        loadResources();
        setListeners();
        // The matchup loop starts only once the board and skip button have finished entering.
        showEnterAnimation(new Runnable() {
            @Override
            public void run() {
                showNextPlayerMatch();
            }
        });

        // Sounds
        AudioManager.getInstance().playSound(miInterfaz, R.raw.pre_game_music, AudioManager.SoundType.Music);
        // Delayed by ENTER_DELAY so the board sound starts with the board's entrance.
        AudioManager.getInstance().playSound(miInterfaz, R.raw.pre_game_board, ENTER_DELAY, AudioManager.SoundType.Effects);
    }
    private boolean isInvalidData() {
        // Both lineups must exist and hold at least one entry; this check is also what makes index
        // 0 valid for the first showNextPlayerMatch call.
        if (gdata == null || gdata.getLineup(GameData.TeamType.Local) == null || gdata.getLineup(GameData.TeamType.Away) == null || gdata.getLineup(GameData.TeamType.Local).size() == 0 || gdata.getLineup(GameData.TeamType.Away).size() == 0){
            skip(false);
            return true;
        }
        return false;
    }
    private void initializeVariables()
    {
        // Initialize resources
        vLocalPlayers = (ViewGroup) getView().findViewById(R.id.retos_empezar_rl_players_local);
        vAwayPlayers = (ViewGroup) getView().findViewById(R.id.retos_empezar_rl_players_away);

        gdata = new GameData(receivedData);
        tvSkip = (TextView) getView().findViewById(R.id.retos_empezar_tv_continuar);
        tvPositionLbl = (TextView) getView().findViewById(R.id.retos_empezar_tv_poslbl);

        localIdFranchise = gdata.getIdFranchise(GameData.TeamType.Local);
        vintageHome = gdata.getPersonalizacion(GameData.TeamType.Local);

        awayIdFranchise = gdata.getIdFranchise(GameData.TeamType.Away);
        vintageAway = gdata.getPersonalizacion(GameData.TeamType.Away);

        leftCard = new GameIntroCard(getView().findViewById(R.id.retos_empezar_card_left), localIdFranchise, GameData.TeamType.Local);
        rightCard = new GameIntroCard(getView().findViewById(R.id.retos_empezar_card_right), awayIdFranchise, GameData.TeamType.Away);
    }
    /**
     * Maps the numeric position code to a board icon: 1 is guard, 2 center and 7 forward; any
     * other code returns -1.
     */
    private int getBoardPlayerPosResId(Jugador j){
        int posResId = -1;
        switch(j.getPosicion()){
            case 1:
                posResId = R.drawable.lineup_guard_player;
                break;
            case 2:
                posResId = R.drawable.lineup_center_player;
                break;
            case 7:
                posResId = R.drawable.lineup_forward_player;
                break;
        }

        return posResId;
    }
    /**
     * Marks the intro as skipped, plays the board sound after 1000 ms and starts the ambient loop.
     * With an animation it finishes after the exit animation; without one it finishes after 500
     * ms.
     */
    private void skip(boolean showAnimation)
    {
        skiped = true;
        AudioManager.getInstance().playSound(miInterfaz, R.raw.pre_game_board, 1000, AudioManager.SoundType.Effects);
        AudioManager.getInstance().playLoop(miInterfaz, R.raw.game_ambient2, true, AudioManager.SoundType.Effects);
        if(showAnimation) {
            showExitAnimation(new Runnable() {
                @Override
                public void run() {
                    // If the view is gone or hidden, for example while paused, finishing is left
                    // to onResume through pendingGoNext.
                    if (getView() == null || !getView().isShown())
                        pendingGoNext = true;
                    else
                        miInterfaz.finishFragment();
                }
            });
        }
        else {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    miInterfaz.finishFragment();
                }
            }, 500);
        }
    }
    private void showNextPlayerMatch(){
        if(leftCard == null || rightCard == null)
            return;

        // Entries may be null; loadPlayer receives them as they are, and the null checks further
        // on skip the label and board slot for a missing player.
        leftPlayer = (Jugador) gdata.getLineup(GameData.TeamType.Local).get(currentPlayerIndex);
        rightPlayer = (Jugador) gdata.getLineup(GameData.TeamType.Away).get(currentPlayerIndex);

        leftCard.loadPlayer(leftPlayer, gdata.getTeam(GameData.TeamType.Local));
        rightCard.loadPlayer(rightPlayer, gdata.getTeam(GameData.TeamType.Away));

        // The label follows the away player and falls back to the local one when the away entry is
        // null.
        showPositionLbl(rightPlayer == null ? leftPlayer : rightPlayer);
        showCardMatchAnimation(new Runnable() {
            @Override
            public void run() {
                // A skip during the card animation stops the board update and no further pair is
                // scheduled.
                if(skiped)
                    return;
                showPlayersOnBoard();
                checkNextPlayerMatch();
            }
        });

        // Incremented right after the animation is scheduled, so by the time the end callback runs
        // the index already points at the next pair.
        currentPlayerIndex++;

        // Sounds
        AudioManager.getInstance().playSound(miInterfaz, R.raw.section, AudioManager.SoundType.Effects);
    }
    private void checkNextPlayerMatch(){
        if(getView() == null)
            return;

        // Example: with lineups of 7 and 4 players, pairs 0 to 3 are shown; after the fourth the
        // index is 4, the away-size test fails, and the team values follow.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(skiped)
                    return;

                // Up to five matchups (indices 0 to 4), fewer if a lineup is shorter. After the
                // last, the team values are shown and the fragment exits.
                if(currentPlayerIndex < 5 && currentPlayerIndex < gdata.getLineup(GameData.TeamType.Local).size() && currentPlayerIndex < gdata.getLineup(GameData.TeamType.Away).size())
                    showNextPlayerMatch();

                else
                    showTeamValueAnimation(new Runnable() {
                        @Override
                        public void run() {
                            // The team value step ends in a skip only if the user has not already
                            // skipped.
                            if(!skiped)
                                skip(true);
                        }
                    });
            }
        }, ENTER_DELAY);
    }
    private void showPositionLbl(Jugador j) {
        if(j == null)
            return;

        // The label text comes from the field position and its colour from the numeric position
        // code, so both accessors must give values for the same player.
        String posText = Functions.getPosString(j.getFieldPos());
        tvPositionLbl.setText(posText);
        tvPositionLbl.setTextColor(Functions.getPosColor(j.getPosicion()));
    }
    private void showPlayersOnBoard() {
        showPlayerOnBoard(leftPlayer, getBoardPlayer(vLocalPlayers, leftPlayer), GameData.TeamType.Local);
        showPlayerOnBoard(rightPlayer, getBoardPlayer(vAwayPlayers, rightPlayer), GameData.TeamType.Away);
    }
    /**
     * Fills one board slot with shirt images, initial-and-surname name, player value tinted in the
     * team's main colour, position icon and planet image, then fades the slot in over 300 ms. A
     * null player or slot leaves the board unchanged.
     */
    private void showPlayerOnBoard(Jugador jugador, View vPlayer, GameData.TeamType teamType) {
        if(jugador == null || vPlayer == null)
            return;

        ((PlayerView) vPlayer.findViewById(R.id.inc_retos_empezar_board_player_pv_player)).load(jugador.getId(),
                ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador),
                ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador),
                ImageQuality.Low);
        ((TextView) vPlayer.findViewById(R.id.inc_retos_empezar_board_player_tv_name)).setText(jugador.getNombre().substring(0,1) + ". " + jugador.getApellido());
        ((TextView) vPlayer.findViewById(R.id.inc_retos_empezar_board_player_tv_value)).setText("" + jugador.getPlayerValue());
        ((TextView) vPlayer.findViewById(R.id.inc_retos_empezar_board_player_tv_value)).setTextColor(Functions.getColorPrincipalTeam(gdata.getIdFranchise(teamType), gdata.getTeam(teamType).getVintagePrincipalColour()));
        ((ImageView) vPlayer.findViewById(R.id.inc_retos_empezar_board_player_iv_pos)).setImageResource(getBoardPlayerPosResId(jugador));
        ((PlanetView) vPlayer.findViewById(R.id.inc_gameintro_board_planetview)).loadPlanetImage(jugador.getPlanetId());

        SimpleAnimation startAnimation = new SimpleAnimation();
        startAnimation.newAnimation(vPlayer, "alpha", 0f, 1f).setDuration(300).start();
    }
    /**
     * Picks one of five slots in the given board container by field position; a null player or any
     * other position returns null, which showPlayerOnBoard ignores.
     */
    private View getBoardPlayer(View vBoard, Jugador j){
        if(j == null)
            return null;
        switch(j.getFieldPos()){
            case PointGuard:
                return vBoard.findViewById(R.id.retos_empezar_ll_player_pg);
            case ShootingGuard:
                return vBoard.findViewById(R.id.retos_empezar_ll_player_sg);
            case SmallForward:
                return vBoard.findViewById(R.id.retos_empezar_ll_player_sf);
            case PowerForward:
                return vBoard.findViewById(R.id.retos_empezar_ll_player_pf);
            case Center:
                return vBoard.findViewById(R.id.retos_empezar_ll_player_c);
            default:
                return null;
        }
    }

    //
    // Listeners initialization
    //
    private void setListeners()
    {
        tvSkip.setOnTouchListener(new DarkOnTouchListener());
        tvSkip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The click listener is removed first so a second tap cannot start the exit again.
                tvSkip.setOnClickListener(null);
                skip(true);
            }
        });
    }

    //
    // UI updates
    //
    private void loadTexts()
    {
        ((TextView) getView().findViewById(R.id.retos_empezar_tv_continuar)).setText(Lang.get(R.string.gamepre_skip).toUpperCase());
    }
    private void loadResources()
    {
        // Not needed
    }

    //
    // Memory release
    //
    private void releaseAll()
    {
        // Relies on gdata and both cards set by initializeVariables, and on getView() still
        // returning the layout.
        gdata.release();
        LiberarMemoria.unbindDrawablesSingle(tvSkip);
        LiberarMemoria.unbindDrawablesSingle(getView().findViewById(R.id.retos_empezar_rl_contenedor));

        leftCard.release();
        rightCard.release();
    }

    //
    // Animations
    //
    private void showCardMatchAnimation(Runnable onEnd){
        // Example: if the 500dp dimension is 1000 px and the right card is 400 px wide, the left
        // card enters from -1000 and the right from 1400. After a 1000 ms hold, each card leaves
        // toward the other's side, the left to 1400 and the right to -1000.
        int cardX1 = (int)getResources().getDimension(R.dimen._500dp);
        int cardX2 = (int)(cardX1 + rightCard.getView().getWidth());
        // The label fades in while both cards slide in. The slide-out of both cards and the label
        // fade-out play together after the hold, and onEnd runs when the whole set ends.
        new SimpleAnimation()
                .newAnimation(tvPositionLbl, "alpha", 0f, 1f)
                .newAnimation(leftCard.getView(), "translationX", -cardX1, 0f).setDuration(300)
                .playWithLast()
                .newAnimation(rightCard.getView(), "translationX", cardX2, 0f)
                .playWithLast()
                .newAnimation(leftCard.getView(), "translationX", 0f, cardX2).setDuration(300)
                .playAfterLast().setStartDelay(1000)
                .newAnimation(rightCard.getView(), "translationX", 0f, -cardX1).setDuration(300).setStartDelay(0)
                .playWithLast()
                .newAnimation(tvPositionLbl, "alpha", 1f, 0f).setDuration(300)
                .playWithLast()
                .addListener(onEnd, false).start();
    }
    private void showEnterAnimation(Runnable onEnd)
    {
        // After ENTER_DELAY the board, which starts invisible, slides in on both axes while
        // turning from 45 degrees to 0. The skip button then slides and fades in, and onEnd runs
        // at the end.
        int animationOffsetPx = (int)getResources().getDimension(R.dimen._300dp);
        new SimpleAnimation()
                .setStartDelayGeneral(ENTER_DELAY)
                // Background Board initial state
                .newAnimation(getView().findViewById(R.id.retos_empezar_iv_board), "translationY", animationOffsetPx, 0f)
                .setVisibilityInitial(View.INVISIBLE)
                    .addAnimation("translationX", animationOffsetPx, 0f).playWithLast()
                    .addAnimation("rotation", 45f, 0f)
                // Skip button initial state
                .newAnimation(tvSkip, "translationX", animationOffsetPx, 0f).playAfterLast()
                    .setVisibilityInitial(View.INVISIBLE)
                    .addAnimation("alpha", 0f, 1f).playWithLast()
                // Enter listener
                .addListener(onEnd, false).start();
    }
    private void showExitAnimation(Runnable onEnd)
    {
        // Without a visible view there is nothing to animate, so the callback runs at once and the
        // hidden-view case is handled by the caller.
        if(getView() == null || !getView().isShown()) {
            onEnd.run();
            return;
        }

        int animationOffsetPx = (int)getResources().getDimension(R.dimen._300dp);
        // The skip button slides out first, then both player containers fade together, then the
        // board slides right while fading.
        new SimpleAnimation()
                // Skip button final state
                .newAnimation(tvSkip, "translationX", 0f, animationOffsetPx)
                // Players fade out
                .newAnimation(vLocalPlayers, "alpha", 1f, 0f).playAfterLast()
                .newAnimation(vAwayPlayers, "alpha", 1f, 0f).playWithLast()

                // Background Board
                .newAnimation(getView().findViewById(R.id.retos_empezar_iv_board), "translationX", 0f, animationOffsetPx).playAfterLast()
                .addAnimation("alpha", 1f, 0f).playWithLast()

                // Exit listener
                .addListener(onEnd, false).start();
    }
    private void showTeamValueAnimation(final Runnable onEnd){
        final View vLocalTeamValue = getView().findViewById(R.id.retos_empezar_ll_teamvalue_local);
        final View vAwayTeamValue = getView().findViewById(R.id.retos_empezar_ll_teamvalue_away);

        final CountingTextView ctvLocalTVAmount = (CountingTextView) vLocalTeamValue.findViewById(R.id.inc_retos_empezar_team_value_ctv_value);
        final CountingTextView ctvAwayTVAmount = (CountingTextView) vAwayTeamValue.findViewById(R.id.inc_retos_empezar_team_value_ctv_value);

        ctvLocalTVAmount.setTextColor(Functions.getColorPrincipalTeam(localIdFranchise, gdata.getTeam(GameData.TeamType.Local).getVintagePrincipalColour()));
        ctvAwayTVAmount.setTextColor(Functions.getColorPrincipalTeam(awayIdFranchise, gdata.getTeam(GameData.TeamType.Away).getVintagePrincipalColour()));

        ImageDownloader.getInstance().getDownloaderDecorator()
                .setImage((ImageView) vLocalTeamValue.findViewById(R.id.inc_retos_empezar_team_value_iv_teamlogo), localIdFranchise, true, gdata.getTeam(GameData.TeamType.Local).getVintageLogo());
        ImageDownloader.getInstance().getDownloaderDecorator()
                .setImage((ImageView) vAwayTeamValue.findViewById(R.id.inc_retos_empezar_team_value_iv_teamlogo), awayIdFranchise, true, gdata.getTeam(GameData.TeamType.Away).getVintageLogo());

        // Both counters are reset to zero without animation so the count-up starts from 0.
        ctvLocalTVAmount.setAmount(0, false);
        ctvAwayTVAmount.setAmount(0, false);

        int sizeDiff = (int)getResources().getDimension(R.dimen._100dp);
        // Both team value boxes rise by the 100dp dimension and fade in together before the count
        // starts.
        new SimpleAnimation()
                .newAnimation(vLocalTeamValue, "translationY", sizeDiff, 0f).addAnimation("alpha", 0f, 1f).playWithLast()
                .newAnimation(vAwayTeamValue, "translationY", sizeDiff, 0f).playWithLast().addAnimation("alpha", 0f, 1f).playWithLast()
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        // If the view is no longer shown, counting is skipped and the step ends at
                        // once.
                        if(getView() == null || !getView().isShown()) {
                            onEnd.run();
                            return;
                        }
                        try {
                            // Each counter runs to its team value over 700 ms; a
                            // NumberFormatException from either call is logged and the step still
                            // continues.
                            ctvAwayTVAmount.countTo(gdata.getTeamValue(GameData.TeamType.Away), 700, false);
                            ctvLocalTVAmount.countTo(gdata.getTeamValue(GameData.TeamType.Local), 700, false);
                        } catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                        AudioManager.getInstance().playSound(miInterfaz, R.raw.count, AudioManager.SoundType.Effects);

                        // After 2500 ms both boxes start fading out and onEnd runs at the same
                        // moment, without waiting for the fade to finish.
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new SimpleAnimation().newAnimation(vLocalTeamValue, "alpha", 1f, 0f)
                                        .newAnimation(vAwayTeamValue, "alpha", 1f, 0f).playWithLast()
                                        .start();
                                onEnd.run();
                            }
                        }, 2500);
                    }
                }, false).start();
    }
}

/*
 * Replays a finished match as a timed run of animations inside a fragment. The match arrives as a
 * JSON string argument and is parsed and wrapped by GameData. Its "resumen.pelicula" array becomes
 * the film: one array of play objects per quarter. After an entrance and a team presentation, the
 * nextPlay runnable renders one play per run, and whatever that run starts (a Handler post, a
 * scoreboard pulse or the last listener of a play animation) runs it again. The runs share the
 * static cursors quarter and playPosition, the cached quarterArray and the skip flag. The exit
 * sequence starts once the film runs out or skip is set.
 */
package com.fennenex.core.game;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.audio.AudioManager;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.data.Empleados;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Plantilla;
import com.fennenex.data.Usuario;
import com.fennenex.data.game.GameData;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment lifecycle drives setup. onCreateView inflates the layout, onActivityCreated loads
 * the data and starts the entrance animation, and from then on the film moves forward only through
 * callbacks. onResume calls setBackEnabled(false) and hides the tab bar, and onDestroyView undoes
 * both calls. Most callbacks check getView() first, because animations and delayed posts can fire
 * after the view has been destroyed.
 */
public class GameFilm extends CommonFragment {
    private final static String TAG = "GameFilm";
    /**
     * Bundle key under which newInstance stores the match JSON as a string; getBundleArguments
     * reads the same key back.
     */
    private static final String PARAM_DATA = "receivedData";

    /**
     * Parsed match object returned by GameData. The code reads two team objects from it, "local"
     * and "visitante" (id_franquicia, plantilla, personalizacion, nombre, team_value, onfire), and
     * a "resumen" object (mvp1, mvp2, puntos1, puntos2, pelicula).
     */
    private JSONObject miPartidoJSON;
    /**
     * Film taken from resumen.pelicula. Element i is the array of play objects for quarter i, so
     * jFilm.length() is the number of quarters and nextPlay indexes it with quarter.
     */
    private JSONArray jFilm;
    /**
     * Play array of the current quarter. nextPlay refreshes it only when playPosition is 0, and
     * every later play of the same quarter is read from this cached array.
     */
    private JSONArray quarterArray;

    private GameFilmHeader gameFilmHeader;
    /**
     * These are the same two score TextViews that updateScoreBoard finds by id; partidoEnCurso
     * sets both to "0" before the first play.
     */
    public TextView tv_marcadorEq1;
    public TextView tv_marcadorEq2;
    /**
     * Cursor into jFilm: the quarter index, and the index of the next play within that quarter.
     * Both fields are static, so every instance of the class shares them. partidoEnCurso resets
     * them to 0 before the first nextPlay run.
     */
    private static int quarter;
    private static int playPosition;
    /**
     * Blinking clock separator started in partidoEnCurso. It is stopped when nextPlay reaches the
     * end of the film, and again in onDestroyView. Like the cursors it is static, so a single
     * value is shared across instances.
     */
    private static SimpleAnimation dotsAnimation;

    /**
     * Values of "tipo_jugada" inside a play's "jugada_destacada" object, matched by the switch in
     * showSpecialPlay. They are final ints with constant initialisers, which lets the switch use
     * them as case labels.
     */
    final int MONSTER_DUNK = 1;
    final int FROM_DOWN_TOWN = 2;
    final int NO_LOOK_PASS = 3;
    final int WITH_THE_FADE_AWAY = 4;
    final int ALLEY_OOP = 5;
    final int AMAZING_CROSSOVER = 6;
    final int BUZZER_BEATER = 7;
    final int NOT_IN_MY_HOUSE = 8;
    final int STEAL = 9;
    final int MAKE_SOME_NOISE = 10;
    final int DEFENSE = 11;
    final int HIT_THE_JUMP_SHOT = 12;
    final int SKYHOOK = 13;
    final int FINGER_ROLL = 14;
    final int TWO_AND_ONE = 15;
    final int DEFENSE_GRABS_REBOUND = 16;
    final int SIMPLE_POINTS = 20;
    final int START = 30;
    final int FINISH = 31;

    /**
     * SharedPreferences key that counts how many times the film has ended through the skip button.
     * nextPlay reads and rewrites it when the film ends.
     */
    final String SKIP_GAME_KEY = "SKIP_GAME";

    /**
     * Length of a quarter in minutes. updateTime shows QUARTER_TIME * 60 minus the play's "tiempo"
     * seconds, so the clock counts down from 12:00.
     */
    private final int QUARTER_TIME = 12;
    /**
     * Quarter label drawables, indexed by the quarter cursor from 0 to 3; showExitAnimation always
     * shows index 3.
     */
    private final int[] quarters = new int[]{R.drawable.match_text_quarter_1, R.drawable.match_text_quarter_2, R.drawable.match_text_quarter_3, R.drawable.match_text_quarter_4};
    /**
     * Digit drawables for the clock. Index n draws the digit n, so getCronoDrawables can index the
     * array with each decimal digit directly.
     */
    private final int[] crono = new int[]{R.drawable.match_clock_0, R.drawable.match_clock_1, R.drawable.match_clock_2, R.drawable.match_clock_3, R.drawable.match_clock_4, R.drawable.match_clock_5, R.drawable.match_clock_6, R.drawable.match_clock_7, R.drawable.match_clock_8, R.drawable.match_clock_9};
    /**
     * The skip button sets this flag. nextPlay checks it at the start of each run and jumps to the
     * end of the film when it is true. showExitAnimation reads it to decide whether the skip
     * button still has to slide out.
     */
    private boolean skip = false;

    public GameFilm() {
        // Required empty public constructor
    }

    /**
     * The match is stored as a JSON string because a Bundle cannot hold a JSONObject.
     * getBundleArguments parses that string into a new object, so the fragment works on its own
     * parsed copy rather than on the caller's instance.
     */
    public static GameFilm newInstance(JSONObject receivedData) {
        GameFilm gameFilm = new GameFilm();
        Bundle args = new Bundle();
        args.putString(PARAM_DATA, receivedData.toString());
        gameFilm.setArguments(args);
        return gameFilm;
    }

    /**
     * Fills the stats strip with one featured player per team. Each player is looked up in their
     * team's plantilla by the "id" in "jugador_destacado_local" or "jugador_destacado_visitante".
     * The points come from the same objects, and a second stat is appended to both lines.
     */
    private void updatePlayerStats(JSONObject playData) {
        final int idTeam1 = miPartidoJSON.optJSONObject("local").optInt("id_franquicia");
        final int idTeam2 = miPartidoJSON.optJSONObject("visitante").optInt("id_franquicia");
        final Jugador jugador1 = Plantilla.getJugadorPorId(miPartidoJSON.optJSONObject("local").optJSONArray("plantilla"), playData.optJSONObject("jugador_destacado_local").optInt("id"));
        final Jugador jugador2 = Plantilla.getJugadorPorId(miPartidoJSON.optJSONObject("visitante").optJSONArray("plantilla"), playData.optJSONObject("jugador_destacado_visitante").optInt("id"));

        // Each line is built from the first letter of the first name, ". ", the surname in
        // capitals, and the team acronym from Config.equipos in brackets. The stat part is wrapped
        // in a grey font tag and rendered through Html.fromHtml.
        String player1 = jugador1.getNombre().substring(0, 1) + ". " + jugador1.getApellido().toUpperCase() + " (" + Config.equipos.get(idTeam1).getAcronimo() + ")";
        String player1PTS = " | " + playData.optJSONObject("jugador_destacado_local").optString("pts") + "PTS ";
        String player2 = jugador2.getNombre().substring(0, 1) + ". " + jugador2.getApellido().toUpperCase() + " (" + Config.equipos.get(idTeam2).getAcronimo() + ")";
        String player2PTS = " | " + playData.optJSONObject("jugador_destacado_visitante").optString("pts") + "PTS ";

        int player1AST = playData.optJSONObject("jugador_destacado_local").optInt("ass");
        int player2AST = playData.optJSONObject("jugador_destacado_visitante").optInt("ass");
        int player1REB = playData.optJSONObject("jugador_destacado_local").optInt("reb");
        int player2REB = playData.optJSONObject("jugador_destacado_visitante").optInt("reb");
        // Both lines always show the same second stat, chosen from the combined totals: assists
        // when both players' assists add up to at least their rebounds, otherwise rebounds. For
        // example, assists 3 and 4 against rebounds 5 and 2 tie at 7, so AST is shown.
        if (player1AST + player2AST >= player1REB + player2REB) {
            player1PTS += player1AST + "AST";
            player2PTS += player2AST + "AST";
        } else {
            player1PTS += player1REB + "REB";
            player2PTS += player2REB + "REB";
        }

        ((TextView) getView().findViewById(R.id.retos_partido_tv_team1)).setText(Html.fromHtml(player1 + "<font color= '#C4C4C4'>" + player1PTS + "</font>"));
        ((TextView) getView().findViewById(R.id.retos_partido_tv_team2)).setText(Html.fromHtml(player2 + "<font color= '#C4C4C4'>" + player2PTS + "</font>"));
        // The strip stays visible until the listeners of a later play or crowd animation set it to
        // GONE.
        getView().findViewById(R.id.retos_partido_rl_screen3_stats).setVisibility(View.VISIBLE);
    }

    /**
     * Picks the animation for a highlighted play from its "tipo_jugada". Every listed case keeps
     * the film going: playAnimation and playAudienceAnimation both end with a general listener
     * that runs nextPlay, and the types without an animation of their own post nextPlay straight
     * away.
     */
    private void showSpecialPlay(JSONObject playData) {
        switch (playData.optJSONObject("jugada_destacada").optInt("tipo_jugada")) {
            case MONSTER_DUNK:
                playAnimation(R.drawable.screen_left_play_1, R.drawable.screen_right_play_1, R.drawable.screen_3_play_1, new int[]{R.drawable.screen_3_play_1_text_1, R.drawable.screen_3_play_1_text_2}, R.raw.play_1_monster_dunk, playData);
                break;
            case FROM_DOWN_TOWN:
                playAnimation(R.drawable.screen_left_play_2, R.drawable.screen_right_play_2, R.drawable.screen_3_play_2, new int[]{R.drawable.screen_3_play_2_text_1, R.drawable.screen_3_play_2_text_2, R.drawable.screen_3_play_2_text_3}, R.raw.play_2_from_down_town, playData);
                break;
            case NO_LOOK_PASS:
                playAnimation(R.drawable.screen_left_play_3, R.drawable.screen_right_play_3, R.drawable.screen_3_play_3, new int[]{R.drawable.screen_3_play_3_text_1, R.drawable.screen_3_play_3_text_2}, R.raw.play_3_no_look_pass, playData);
                break;
            case WITH_THE_FADE_AWAY:
                playAnimation(R.drawable.screen_left_play_4, R.drawable.screen_right_play_4, R.drawable.screen_3_play_4, new int[]{R.drawable.screen_3_play_4_text_1, R.drawable.screen_3_play_4_text_2, R.drawable.screen_3_play_4_text_3}, R.raw.play_4_fadeaway, playData);
                break;
            case ALLEY_OOP:
                playAnimation(R.drawable.screen_left_play_5, R.drawable.screen_right_play_5, R.drawable.screen_3_play_5, new int[]{R.drawable.screen_3_play_5_text_1, R.drawable.screen_3_play_5_text_2}, R.raw.play_5_alley_oop, playData);
                break;
            case AMAZING_CROSSOVER:
                playAnimation(R.drawable.screen_left_play_6, R.drawable.screen_right_play_6, R.drawable.screen_3_play_6, new int[]{R.drawable.screen_3_play_6_text_1, R.drawable.screen_3_play_6_text_2}, R.raw.play_6_amazing_crossover, playData);
                break;
            case BUZZER_BEATER:
                playAnimation(R.drawable.screen_left_play_7, R.drawable.screen_right_play_7, R.drawable.screen_3_play_7, new int[]{R.drawable.screen_3_play_7_text_1, R.drawable.screen_3_play_7_text_2}, R.raw.play_7_buzzer_beater, playData);
                break;
            case NOT_IN_MY_HOUSE:
                playAnimation(R.drawable.screen_left_play_8, R.drawable.screen_right_play_8, R.drawable.screen_3_play_8, new int[]{R.drawable.screen_3_play_8_text_1, R.drawable.screen_3_play_8_text_2, R.drawable.screen_3_play_8_text_3}, R.raw.play_8_block, playData);
                break;
            case STEAL:
                playAnimation(R.drawable.screen_left_play_9, R.drawable.screen_right_play_9, R.drawable.screen_3_play_9, new int[]{R.drawable.screen_3_play_9_text_1, R.drawable.screen_3_play_9_text_2}, R.raw.play_9_steal, playData);
                break;
            // The two crowd types show fan images with no player or stat, so they use
            // playAudienceAnimation, which takes no playData. The last argument chooses the
            // shorter variant, which starts at once, for DEFENSE.
            case MAKE_SOME_NOISE:
                playAudienceAnimation(R.drawable.animation_make_some_noise, R.drawable.screen_3_make_some_noise, R.drawable.screen_3_make_some_noise_text, R.raw.play_14_make_some_noise, false);
                break;
            case DEFENSE:
                playAudienceAnimation(R.drawable.animation_d_fense, R.drawable.screen_3_defense, R.drawable.screen_3_defense_text, R.raw.play_15_defense, true);
                break;
            case HIT_THE_JUMP_SHOT:
                playAnimation(R.drawable.screen_left_play_12, R.drawable.screen_right_play_12, R.drawable.screen_3_play_12, new int[]{R.drawable.screen_3_play_12_text_1, R.drawable.screen_3_play_12_text_2}, R.raw.play_13_jump_shot, playData);
                break;
            case SKYHOOK:
            case SIMPLE_POINTS:
            case START:
            case FINISH:
                // These types have no animation. Posting nextPlay instead of calling it lets the
                // current run finish and increment playPosition first, so the next run sees the
                // following play.
                final Handler handler2 = new Handler();
                handler2.post(nextPlay);
                break;
            case FINGER_ROLL:
                playAnimation(R.drawable.screen_left_play_14, R.drawable.screen_right_play_14, R.drawable.screen_3_play_14, new int[]{R.drawable.screen_3_play_14_text_1, R.drawable.screen_3_play_14_text_2}, R.raw.play_12_finger_roll, playData);
                break;
            case TWO_AND_ONE:
                playAnimation(R.drawable.screen_left_play_15, R.drawable.screen_right_play_15, R.drawable.screen_3_play_15, new int[]{R.drawable.screen_3_play_15_text_1, R.drawable.screen_3_play_15_text_2}, R.raw.play_10_two_one, playData);
                break;
            case DEFENSE_GRABS_REBOUND:
                playAnimation(R.drawable.screen_left_play_16, R.drawable.screen_right_play_16, R.drawable.screen_3_play_16, new int[]{R.drawable.screen_3_play_16_text_1, R.drawable.screen_3_play_16_text_2, R.drawable.screen_3_play_16_text_3}, R.raw.play_11_rebound, playData);
                break;
        }
    }

    /**
     * Shows a crowd sequence with the sound started at once: an animated drawable on the first
     * screen, fan images on the side screens, and a background plus text on the third screen. At
     * the end the side screens and the first screen go back to the court images, and nextPlay
     * runs.
     */
    private void playAudienceAnimation(final int screen1, final int screen3bg, final int screen3front, int sound, boolean effects) {
        final ImageView view1 = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen1_bg);
        final ImageView screenLeft = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen_left);
        final ImageView screenRight = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen_right);
        final ImageView screen3 = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen3_bg);
        final ImageView screen3player = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen3_front);

        // Total length of the sequence in milliseconds: 8000 by default and 4000 when effects is
        // true. With effects the frame animation starts immediately. Otherwise its start is posted
        // 3500 ms later, a little before the middle of the 8000 ms run.
        int maxTime = 8000;
        if (effects) {
            maxTime = 4000;
            view1.setImageResource(screen1);
            view1.setVisibility(View.VISIBLE);
            ((AnimationDrawable) view1.getDrawable()).start();
        } else
            view1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view1.setImageResource(screen1);
                    view1.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) view1.getDrawable()).start();
                }
            }, 3500);
        screenLeft.setImageResource(R.drawable.screen_left_fans);
        screenRight.setImageResource(R.drawable.screen_right_fans);
        screen3.setImageResource(screen3bg);
        screen3player.setImageResource(screen3front);
        AudioManager.getInstance().playSound(getContext(), sound, AudioManager.SoundType.Effects);

        // Timeline, using start delays: the third screen and its front layer appear at once. At
        // maxTime minus 100 (3900 or 7900) the side screens and both third-screen layers fade out
        // over 100 ms. At maxTime the side screens and the first screen fade back in, now showing
        // the court images.
        new SimpleAnimation()
                // Muestro las pantallas laterales y el 3
                .newAnimation(screen3, "alpha", 0f, 1f).setDuration(1)
                .newAnimation(screen3player, "alpha", 0f, 1f).setDuration(1)
                .newAnimation(screenLeft, "alpha", 1f, 0f).setDuration(100).setStartDelay(maxTime - 100)
                .newAnimation(screenRight, "alpha", 1f, 0f).setDuration(100).setStartDelay(maxTime - 100)
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        // Seteo las imagenes
                        screenLeft.setImageResource(R.drawable.screen_left_court);
                        screenRight.setImageResource(R.drawable.screen_right_court);
                        // The instanceof check guards the cast, so stop() is only called while the
                        // first screen still holds an animated drawable, just before it is
                        // replaced by the court image.
                        if (view1.getDrawable() instanceof AnimationDrawable)
                            ((AnimationDrawable) view1.getDrawable()).stop();
                        view1.setImageResource(R.drawable.screen_1_court);
                    }
                }, false)
                // Oculto la pantalla 3
                .newAnimation(screen3, "alpha", 1f, 0f).setDuration(100).setStartDelay(maxTime - 100)
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        // This listener can run after the view has been destroyed, so the stats
                        // strip is only hidden while a view still exists.
                        if (getView() != null)
                            getView().findViewById(R.id.retos_partido_rl_screen3_stats).setVisibility(View.GONE);
                    }
                }, true)
                .newAnimation(screen3player, "alpha", 1f, 0f).setDuration(100).setStartDelay(maxTime - 100)
                // Muestro la pantalla del marcador
                .newAnimation(screenLeft, "alpha", 0f, 1f).setDuration(100).setStartDelay(maxTime)
                .newAnimation(screenRight, "alpha", 0, 1f).setDuration(100).setStartDelay(maxTime)
                .newAnimation(view1, "alpha", 0, 1f).setDuration(100).setStartDelay(maxTime)
                .addListenerGeneral(nextPlay, false)
                .start();
    }

    /**
     * Animates one highlighted play for the player in "id_jugador". A player card slides in on the
     * side of the team named by "equipo", and the third screen scrolls a court image before
     * showing the play texts. The side screens show the play images, and everything then fades out
     * so the court images return before nextPlay runs. The play sound starts in the listener that
     * swaps the play images in.
     */
    private void playAnimation(final int screenLeftId, final int screenRightId, final int screen3Play, final int[] screen3Texts, final int sound, final JSONObject playData) {
        final ImageView screenLeft = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen_left);
        final ImageView screenRight = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen_right);
        final ImageView screen3front = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen3_play);
        final ImageView screen3 = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen3_front);

        // Formats the "tiempo" seconds as two-digit minutes and seconds. For tiempo 125, 125 / 60
        // = 2 and 125 % 60 = 5, shown as "02:05".
        int org = playData.optInt("tiempo") / 60;
        int segundos = playData.optInt("tiempo") % 60;
        final String minuto = org < 10 ? "0" + org : Integer.toString(org);
        final String segundo = segundos < 10 ? "0" + segundos : Integer.toString(segundos);
        // "equipo" serves twice: it is the side flag, and it is the key of the team object whose
        // plantilla holds the player. Any value other than "local" selects the away views.
        final boolean local = playData.optJSONObject("jugada_destacada").optString("equipo").equals("local");
        final Jugador jugador = Plantilla.getJugadorPorId(miPartidoJSON.optJSONObject(playData.optJSONObject("jugada_destacada").optString("equipo")).optJSONArray("plantilla"), playData.optInt("id_jugador"));
        RelativeLayout rl_playerInfo;
        RelativeLayout rl_player;
        ImageView iv_shield;
        ImageView iv_rayo;
        TextView tv_info;
        TextView tv_points;
        TextView tv_time;
        int idTeam;
        String colorPrincipal = "";
        int margin;
        String side;

        // The two branches differ only in which set of views they use, which team's shirt and
        // shield are loaded, and the slide direction. margin is the start offset of the info
        // panel: -400 slides it in from the left for the local team and 400 from the right for the
        // away team. The shield starts at margin * -0.5, that is 200 or -200, so it moves the
        // other way.
        if (local) {
            rl_player = (RelativeLayout) getView().findViewById(R.id.retos_partido_rl_screen1_player_local);
            rl_playerInfo = (RelativeLayout) getView().findViewById(R.id.retos_partido_rl_screen1_player_local_info);
            iv_shield = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen1_player_local_shield);
            iv_rayo = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen1_player_local_fire);
            tv_info = (TextView) getView().findViewById(R.id.retos_partido_tv_screen1_player_local_name);
            tv_points = (TextView) getView().findViewById(R.id.retos_partido_tv_screen1_player_local_points);
            tv_time = (TextView) getView().findViewById(R.id.retos_partido_tv_screen1_player_local_time);
            idTeam = miPartidoJSON.optJSONObject("local").optInt("id_franquicia");
            if (miPartidoJSON.optJSONObject("local").optJSONObject("personalizacion") != null)
                colorPrincipal = miPartidoJSON.optJSONObject("local").optJSONObject("personalizacion").optString("logo");
            // The separator sits on the inner side of the time: " | 02:05" on the local card and
            // "02:05 | " on the away card.
            tv_time.setText(" | " + minuto + ":" + segundo);
            ((PlayerView) getView().findViewById(R.id.retos_partido_iv_screen1_player_local_player)).load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(idTeam), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(idTeam));
            margin = -400;
            side = "_left";
        } else {
            rl_player = (RelativeLayout) getView().findViewById(R.id.retos_partido_rl_screen1_player_away);
            rl_playerInfo = (RelativeLayout) getView().findViewById(R.id.retos_partido_rl_screen1_player_away_info);
            iv_shield = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen1_player_away_shield);
            iv_rayo = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen1_player_away_fire);
            tv_info = (TextView) getView().findViewById(R.id.retos_partido_tv_screen1_player_away_name);
            tv_points = (TextView) getView().findViewById(R.id.retos_partido_tv_screen1_player_away_points);
            tv_time = (TextView) getView().findViewById(R.id.retos_partido_tv_screen1_player_away_time);
            idTeam = miPartidoJSON.optJSONObject("visitante").optInt("id_franquicia");
            if (miPartidoJSON.optJSONObject("visitante").optJSONObject("personalizacion") != null)
                colorPrincipal = miPartidoJSON.optJSONObject("visitante").optJSONObject("personalizacion").optString("logo");
            tv_time.setText(minuto + ":" + segundo + " | ");
            ((PlayerView) getView().findViewById(R.id.retos_partido_iv_screen1_player_away_player)).load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(idTeam), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(idTeam));
            margin = 400;
            side = "_right";
        }

        // Obtengo los datos de la estadística de la jugada
        String[] stat = playData.optJSONObject("jugada_destacada").optString("stat").split(":");
        // "stat" is read as kind, then a colon, then value. For "reb:11" the line shows the
        // rebounds label followed by " 11". Only "pts", "reb", "blo" and "ste" are handled; any
        // other kind leaves the line's previous text in place.
        if (stat[0].equals("pts")) {
            tv_points.setText(Lang.get(R.string.game_points) + " " + stat[1]);
        } else if (stat[0].equals("reb")) {
            tv_points.setText(Lang.get(R.string.game_rebounds) + " " + stat[1]);
        } else if (stat[0].equals("blo")) {
            tv_points.setText(Lang.get(R.string.game_blockages) + " " + stat[1]);
        } else if (stat[0].equals("ste")) {
            tv_points.setText(Lang.get(R.string.game_steals) + " " + stat[1]);
        }

        // Información del jugador
        ImageDownloader.getInstance().getDownloaderDecorator().setImage(iv_shield, idTeam, !local, colorPrincipal);
        // The shield uses the personalised "logo" value when the team has a personalizacion
        // object, otherwise an empty string. The name line is the full first name and surname in
        // capitals.
        tv_info.setText((jugador.getNombre() + " " + jugador.getApellido()).toUpperCase());
        // The first-screen background is hidden while the card is shown; the listener after the
        // 2300 ms fade makes it visible again.
        getView().findViewById(R.id.retos_partido_iv_screen1_bg).setVisibility(View.GONE);
        // Si el jugador es MVP le pongo el rayo
        if (isMVP(jugador.getId())) {
            // For an MVP (per resumen.mvp1 or mvp2), the fire image is found by name from the
            // playing position and side, for example "screen_1_fire_" + position + "_left" on the
            // local card. For other players the image is hidden, so a previous play's fire does
            // not stay on screen.
            iv_rayo.setImageResource(Functions.getResIdDrawable("screen_1_fire_" + jugador.getPosicion() + side));
            iv_rayo.setVisibility(View.VISIBLE);
        } else
            iv_rayo.setVisibility(View.GONE);

        // Muestro al jugador con sus datos
        SimpleAnimation animation1 = new SimpleAnimation();
        // Timeline in milliseconds: the card appears at once, its info and shield slide in over 0
        // to 400, and the points and time rise over 400 to 800. The court image fades in and
        // scrolls for 1800 ms with deceleration. At 2300 the card, the third screen and the side
        // screens fade out, and at 2400 the side screens return. The scroll ends at the height
        // difference minus 30: a 500 px image over a 300 px screen stops at 500 - 300 - 30 = 170
        // px. Both heights are read now, so layout must already be done.
        SimpleAnimation animation = animation1
                // Muestro la foto del jugador
                .newAnimation(rl_player, "alpha", 0f, 1f).setDuration(1)
                // Muestro la información del jugador
                .newAnimation(rl_playerInfo, "translationX", margin, 0f).setDuration(400).setVisibilityInitial(View.GONE)
                .newAnimation(iv_shield, "translationX", margin * -0.5f, 0f).setDuration(400).setVisibilityInitial(View.GONE)
                .newAnimation(tv_points, "translationY", 100, 0).setDuration(400).setStartDelay(400).setVisibilityInitial(View.GONE)
                .newAnimation(tv_time, "translationY", 100, 0).setDuration(400).setStartDelay(400).setVisibilityInitial(View.GONE)
                // Muestro la pantalla PNG del campo
                .newAnimation(screen3front, "alpha", 0, 1f).setDuration(1)
                .newAnimation(screen3front, "translationY", 0, screen3front.getHeight() - getView().findViewById(R.id.retos_partido_iv_screen3_bg).getHeight() - 30).setDuration(1800).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        // Seteo las imagenes que se desplazan
                        if (getView() == null) {
                            return;
                        }
                        // Run from the scroll step: hides the stats strip, puts the play images on
                        // the side screens and the third screen, shows the first text and starts
                        // the play sound.
                        getView().findViewById(R.id.retos_partido_rl_screen3_stats).setVisibility(View.GONE);
                        screenLeft.setImageResource(screenLeftId);
                        screenRight.setImageResource(screenRightId);
                        screen3front.setImageResource(screen3Play);
                        screen3.setImageResource(screen3Texts[0]);
                        AudioManager.getInstance().playSound(getContext(), sound, AudioManager.SoundType.Effects);
                    }
                }, true)
                // Muestro los textos de la jugada
                .newAnimation(screen3, "alpha", 0f, 1f).setDuration(1)
                // Oculto al jugador y todo lo que había dentro del campo
                .newAnimation(rl_player, "alpha", 1f, 0f).setDuration(100).setStartDelay(2300)
                .newAnimation(screen3front, "alpha", 1f, 0f).setDuration(100).setStartDelay(2300)
                .newAnimation(screen3, "alpha", 1f, 0f).setDuration(100).setStartDelay(2300)
                .newAnimation(screenLeft, "alpha", 1f, 0f).setDuration(100).setStartDelay(2300)
                .newAnimation(screenRight, "alpha", 1f, 0f).setDuration(100).setStartDelay(2300)
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        // Seteo la foto del campo de basket
                        if (getView() == null) {
                            return;
                        }
                        // Restores the court images and the first-screen background before the
                        // side screens fade back in at 2400.
                        screenLeft.setImageResource(R.drawable.screen_left_court);
                        screenRight.setImageResource(R.drawable.screen_right_court);
                        getView().findViewById(R.id.retos_partido_iv_screen1_bg).setVisibility(View.VISIBLE);
                    }
                }, false)
                // Muestro la foto del campo de basket
                .newAnimation(screenLeft, "alpha", 0f, 1f).setDuration(100).setStartDelay(2400)
                .newAnimation(screenRight, "alpha", 0f, 1f).setDuration(100).setStartDelay(2400)
                .addListenerGeneral(nextPlay, false);

        // Animaciones de los textos de la jugada
        switch (screen3Texts.length) {
            // Two texts: the first rises in over 200 ms and leaves upward at 1000. It is then
            // replaced by the second text, which rises in at 1200.
            case 2: // Dos textos que se van cambiando
                animation1.newAnimation(screen3, "translationY", 100f, 0).setDuration(200)
                        .newAnimation(screen3, "translationY", 0, -100f).setDuration(200).setStartDelay(1000)
                        .addListener(new Runnable() {
                            @Override
                            public void run() {
                                screen3.setImageResource(screen3Texts[1]);
                            }
                        }, false)
                        .newAnimation(screen3, "translationY", 100f, 0).setDuration(200).setStartDelay(1200);

                break;
            // Three texts on a faster cycle, each move lasting 100 ms: the first comes in at 0 and
            // leaves at 700, the second comes in at 800 and leaves at 1500, and the third comes in
            // at 1600. Any other array length adds no text steps, so only screen3Texts[0] is
            // shown.
            case 3: // Tres textos
                animation1.newAnimation(screen3, "translationY", 100f, 0).setDuration(100)
                        .newAnimation(screen3, "translationY", 0, -100f).setDuration(100).setStartDelay(700)
                        .addListener(new Runnable() {
                            @Override
                            public void run() {
                                screen3.setImageResource(screen3Texts[1]);
                            }
                        }, false)
                        .newAnimation(screen3, "translationY", 100f, 0).setDuration(100).setStartDelay(800)
                        .newAnimation(screen3, "translationY", 0, -100f).setDuration(100).setStartDelay(1500)
                        .addListener(new Runnable() {
                            @Override
                            public void run() {
                                screen3.setImageResource(screen3Texts[2]);
                            }
                        }, false)
                        .newAnimation(screen3, "translationY", 100f, 0).setDuration(100).setStartDelay(1600);
                break;
        }

        // Lanzo toda la secuencia de jugadas
        animation1.start();
    }

    /**
     * Entry point of the match, run when the entrance animation finishes. It begins with the team
     * presentation, whose last listener starts partidoEnCurso.
     */
    private void startGame() {
        teamPresentation();
    }

    /**
     * Most exit paths end here: the exit animation, a missing view, a failed inflate and null
     * received data all ask the host interface to finish this fragment.
     */
    private void endGame() {
        miInterfaz.finishFragment();

    }

    /**
     * Returns true when the id equals resumen.mvp1 or resumen.mvp2. A missing key reads as 0
     * through optInt.
     */
    private boolean isMVP(int playerId) {
        if (miPartidoJSON.optJSONObject("resumen").optInt("mvp1") == playerId || miPartidoJSON.optJSONObject("resumen").optInt("mvp2") == playerId)
            return true;
        return false;
    }

    // Metodo que actualiza el marcador
    private void updateScoreBoard(Boolean l, String local, String visitor, boolean doNext) {
        // Updates one side of the scoreboard, with a pulse when its text changes. With doNext true
        // the call also keeps the film going, 200 ms later if nothing changed or after the pulse
        // otherwise. With false, the caller's animation is left to do that. Without a view it
        // returns without continuing.
        if (getView() == null)
            return;
        TextView tv = null;
        String punto = "";
        // Only the side named by the play is touched: l true writes puntos_local to the first
        // score, and l false writes puntos_visitante to the second. For "visitante" with
        // puntos_visitante "34", only the second score becomes 34.
        if (l) {
            tv = getView().findViewById(R.id.retos_partido_tv_puntos_marcador_jug1);
            punto = local;
        } else {
            tv = getView().findViewById(R.id.retos_partido_tv_puntos_marcador_jug2);
            punto = visitor;
        }
        // Si no hay cambio de puntuación continuo al siguiente paso del flujo
        if (tv.getText().equals(punto)) {
            // When the score is unchanged there is no pulse, but the film must still move on,
            // which is why nextPlay is posted with a delay when doNext is set.
            if (doNext)
                new Handler().postDelayed(nextPlay, 200);
            return;
        }
        final TextView scoreBoard = tv;
        String texto = punto;
        // Scales the score up to 1.05 and back once, 100 ms each way; a listener on that pulse
        // sets the new text.
        SimpleAnimation animation = new SimpleAnimation()
                .newAnimation(tv, "scaleXY", 1.0f, 1.05f).setDuration(100).setRepeatMode(Animation.REVERSE).setRepeatCount(1)
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        scoreBoard.setText(texto);
                    }
                }, true);

        if (doNext) {
            animation.addListener(nextPlay, false);
        }
        animation.start();
    }

    // Actualizo el crono
    private void updateTime(int time) {
        // Turns play time into the countdown clock: the remaining time is 720 minus time seconds,
        // split into minutes and seconds. For time 125 that is 595, so 9 minutes 55 seconds, drawn
        // as 09:55. nextPlay calls this with 0 at the start of each quarter, which shows 12:00.
        if (getView() == null) {
            return;
        }
        time = QUARTER_TIME * 60 - time;
        int min = time / 60;
        int sec = time % 60;
        getCronoDrawables((ImageView) getView().findViewById(R.id.retos_partido_marcador_decimas_min), (ImageView) getView().findViewById(R.id.retos_partido_marcador_unidades_min), min);
        getCronoDrawables((ImageView) getView().findViewById(R.id.retos_partido_marcador_decimas_seg), (ImageView) getView().findViewById(R.id.retos_partido_marcador_unidades_seg), sec);
    }

    // Numero a Drawable
    private void getCronoDrawables(ImageView decimas, ImageView unidades, int num) {
        // Writes a two-digit number into two digit images. Numbers above 9 are split, so 55
        // becomes 5 and 5. Numbers from 0 to 9 get a leading zero image, so 7 becomes 0 and 7.
        // crono has ten entries, so num must lie between 0 and 99.
        if (num > 9) {
            int unidad = num % 10;
            int decima = num / 10;
            decimas.setImageResource(crono[decima]);
            unidades.setImageResource(crono[unidad]);
        } else {
            decimas.setImageResource(crono[0]);
            unidades.setImageResource(crono[num]);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. The arguments must be parsed before loadData reads receivedData.
        // loadData must fill miPartidoJSON and jFilm before the empty check and every later
        // loader, since all of them read those fields. The entrance animation comes last, once
        // texts, images, listeners and team data are in place.
        getBundleArguments();
        tv_marcadorEq1 = (TextView) getView().findViewById(R.id.retos_partido_tv_puntos_marcador_jug1);
        tv_marcadorEq2 = (TextView) getView().findViewById(R.id.retos_partido_tv_puntos_marcador_jug2);
        loadData();
        // An empty film leaves nothing to play. The case is recorded to Crashlytics as a non-fatal
        // exception, and the fragment is finished before any other setup.
        if (Data.getInstance(jFilm).toJSONArray().length() == 0) {
            // Exception para el error desconocido al analizar la variable jFilm.
            Throwable e = new Throwable("jFilm varialbe is empty or null");
            e.fillInStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            miInterfaz.finishFragment();
            return;
        }
        loadTextos();
        loadResources();
        setListeners();
        loadTeamData();
        showEnterAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        // An OutOfMemoryError during inflation is logged and the fragment is finished; the method
        // then returns a null view.
        try {
            view = inflater.inflate(R.layout.game_film, container, false);
        } catch (OutOfMemoryError e) {
            FirebaseCrashlytics.getInstance().log(String.format("E/TAG: %s, %s", TAG, e.getMessage()));
            endGame();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back navigation and the tab bar are switched off while the film is on screen;
        // onDestroyView switches them back on.
        miInterfaz.setBackEnabled(false);
        ((MainActivity) miInterfaz).getTabBar().hide();
    }

    // Obtengo el objeto con la información del partido
    private void getBundleArguments() {
        Bundle bundle = getArguments();

        try {
            // A missing argument (read as the empty default) or a string that is not valid JSON
            // leaves receivedData null, and loadData responds to that with endGame.
            receivedData = new JSONObject(bundle.getString(PARAM_DATA, ""));
        } catch (JSONException e) {
            receivedData = null;
        }
    }

    private void loadData() {
        // Wraps the received match in GameData and keeps its result as miPartidoJSON; the film is
        // then read from resumen.pelicula through the Data helper.
        if (receivedData == null) endGame();
        GameData gameData = new GameData(receivedData);
        miPartidoJSON = gameData.getGameData();
        Data resumen = Data.getInstance(miPartidoJSON).getJSONObject("resumen");
        jFilm = resumen.getJSONArray("pelicula").toJSONArray();
    }

    private void showEnterAnimation() {
        final View banner = getView().findViewById(R.id.retos_partido_rl_root);
        // Posted to the banner so it runs after layout, when getHeight() returns the measured
        // height used as the slide's start offset.
        banner.post(new Runnable() {
            @Override
            public void run() {
                // Animación de entrada del banner superior
                TranslateAnimation animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.ABSOLUTE, -banner.getHeight(),
                        TranslateAnimation.ABSOLUTE, 0.0f);
                animation.setDuration(1000);
                animation.setInterpolator(new LinearInterpolator());

                // The banner slides down from one full height above its place while its width
                // grows from 80% to full around its horizontal centre. Both animations take 1000
                // ms with linear timing.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
                scaleAnimation.setDuration(1000);
                scaleAnimation.setInterpolator(new LinearInterpolator());

                AnimationSet set = new AnimationSet(false);
                set.addAnimation(animation);
                set.addAnimation(scaleAnimation);
                set.setDuration(1000);
                set.setInterpolator(new LinearInterpolator());
                banner.startAnimation(set);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The banner is only made visible when the animation starts, so it does
                        // not flash in its final position first.
                        banner.setVisibility(View.VISIBLE);
                    }

                    // Once the banner is in place, the skip button slides in from its own width,
                    // the points and the clock fade in after 400 ms, and the final listener starts
                    // the match.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Animación de entrada del marcador
                        new SimpleAnimation()
                                .newAnimation(getView().findViewById(R.id.retos_partido_tv_skip), "translationX", getView().findViewById(R.id.retos_partido_tv_skip).getWidth(), 0).setDuration(400).setVisibilityInitial(View.GONE)
                                .newAnimation(getView().findViewById(R.id.retos_partido_ll_points), "alpha", 0, 1).setDuration(400).setStartDelay(400).setVisibilityInitial(View.INVISIBLE)
                                .newAnimation(getView().findViewById(R.id.retos_partido_rl_crono), "alpha", 0, 1).setDuration(400).setStartDelay(400).setVisibilityInitial(View.INVISIBLE)
                                .addListenerGeneral(new Runnable() {
                                    @Override
                                    public void run() {
                                        startGame();
                                    }
                                }, false)
                                .start();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    private void showExitAnimation() {
        // Final sequence: sets the board to its end state, plays the horn, animates for about 4.8
        // seconds and then calls endGame. Without a view there is nothing to animate, so the
        // fragment is finished at once.
        if (getView() == null) {
            endGame();
            return;
        }

        // Non-persistent sounds are released before the horn plays; persistent ones are released
        // later, in onDestroy.
        AudioManager.getInstance().releaseNotPersistent();
        AudioManager.getInstance().playSound(miInterfaz, R.raw.bocina, AudioManager.SoundType.Effects);
        final ImageView iv_alleyoop_shield1 = (ImageView) getView().findViewById(R.id.retos_partido_iv_decor_eq1);
        final ImageView iv_alleyoop_shield2 = (ImageView) getView().findViewById(R.id.retos_partido_iv_decor_eq2);
        final RelativeLayout rl_banner = (RelativeLayout) getView().findViewById(R.id.retos_partido_rl_root);
        // The board is set to its final state whatever was on screen when the film stopped,
        // including after a skip. The clock shows 00:00 and the scores show the final puntos1 and
        // puntos2 from resumen. All four quarter icons and the last quarter label are shown, with
        // the VS background and the team panel.
        final ImageView screen1bg = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen1_bg);

        // Prepara el estado inicial del banner
        ((ImageView) getView().findViewById(R.id.retos_partido_marcador_decimas_min)).setImageResource(crono[0]);
        ((ImageView) getView().findViewById(R.id.retos_partido_marcador_unidades_min)).setImageResource(crono[0]);
        ((ImageView) getView().findViewById(R.id.retos_partido_marcador_decimas_seg)).setImageResource(crono[0]);
        ((ImageView) getView().findViewById(R.id.retos_partido_marcador_unidades_seg)).setImageResource(crono[0]);
        ((TextView) getView().findViewById(R.id.retos_partido_tv_puntos_marcador_jug1)).setText(miPartidoJSON.optJSONObject("resumen").optString("puntos1"));
        ((TextView) getView().findViewById(R.id.retos_partido_tv_puntos_marcador_jug2)).setText(miPartidoJSON.optJSONObject("resumen").optString("puntos2"));
        getView().findViewById(R.id.retos_partido_iv_quarter1).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.retos_partido_iv_quarter2).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.retos_partido_iv_quarter3).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.retos_partido_iv_quarter4).setVisibility(View.VISIBLE);
        ((ImageView) getView().findViewById(R.id.retos_partido_tv_quarter)).setImageResource(quarters[3]);
        screen1bg.setImageResource(R.drawable.screen_1_vs_background);
        getView().findViewById(R.id.retos_partido_ll_screen1_teams).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.retos_partido_rl_screen3_stats).setVisibility(View.INVISIBLE);

        // Timeline in milliseconds: both scores pulse five times (500 ms, reversed, four repeats),
        // and the shields bounce in over 0 to 400. The first screen fades out at 3100, switches to
        // the court and fades back in at 3300. At 3800 the banner slides up by its own height over
        // 1000 ms, and then endGame runs.
        SimpleAnimation animation1 = new SimpleAnimation();
        animation1
                .newAnimation(getView().findViewById(R.id.retos_partido_tv_puntos_marcador_jug1), "scaleXY", 1f, 1.05f).setDuration(500).setRepeatMode(Animation.REVERSE).setRepeatCount(4)
                .newAnimation(getView().findViewById(R.id.retos_partido_tv_puntos_marcador_jug2), "scaleXY", 1f, 1.05f).setDuration(500).setRepeatMode(Animation.REVERSE).setRepeatCount(4)
                // Muevo los escudos a la entrada del marcador
                .newAnimation(iv_alleyoop_shield1, "translationX", -200, 30).setDuration(200)
                .newAnimation(iv_alleyoop_shield2, "translationX", 200, -30).setDuration(200)
                .newAnimation(iv_alleyoop_shield1, "translationX", 30, 0).setDuration(200).setStartDelay(200)
                .newAnimation(iv_alleyoop_shield2, "translationX", -30, 0).setDuration(200).setStartDelay(200)
                // Esconde la entrada de equipos
                .newAnimation(getView().findViewById(R.id.retos_partido_rl_screen1), "alpha", 1f, 0).setDuration(200).setStartDelay(3100)
                .addListener(() -> {
                    // Rechecks the view, because the fragment can be destroyed while this sequence
                    // is running.
                    if (getView() == null) {
                        return;
                    }
                    screen1bg.setImageResource(R.drawable.screen_1_court);
                    getView().findViewById(R.id.retos_partido_ll_screen1_teams).setVisibility(View.INVISIBLE);
                }, false)
                .newAnimation(getView().findViewById(R.id.retos_partido_rl_screen1), "alpha", 0, 1).setDuration(200).setStartDelay(3300)
                // Animación de salida del banner superior
                .newAnimation(rl_banner, "translationY", 0, rl_banner.getHeight() * -1).setDuration(1000).setStartDelay(3800)
                .addListenerGeneral(new Runnable() {
                    @Override
                    public void run() {
                        endGame();
                    }
                }, false);


        // After a skip the button has already slid out in its click handler, so it is only
        // animated out here when the film ended on its own.
        if (!skip)
            // Animación de salida del botón de saltar
            animation1
                    .newAnimation(getView().findViewById(R.id.retos_partido_tv_skip), "translationX", 0, getView().findViewById(R.id.retos_partido_tv_skip).getWidth()).setDuration(200).setStartDelay(3500);
        animation1.start();
    }

    /**
     * Labels the skip button in capitals with Lang's "comun"/"saltar" entry.
     */
    private void loadTextos() {
        ((TextView) getView().findViewById(R.id.retos_partido_tv_skip)).setText(Lang.get("comun", "saltar").toUpperCase());
    }

    // Presentación del partido
    private void teamPresentation() {
        // Reached from an animation listener, which can run after the view is destroyed.
        if (getView() == null)
            return;
        // Metodo para la presentación del partido
        final int idTeam1 = miPartidoJSON.optJSONObject("local").optInt("id_franquicia");
        final int idTeam2 = miPartidoJSON.optJSONObject("visitante").optInt("id_franquicia");
        // The presentation shows each team's "onfire" player, built directly from that object
        // rather than looked up in the roster.
        final Jugador jugador1 = new Jugador(miPartidoJSON.optJSONObject("local").optJSONObject("onfire"));
        final Jugador jugador2 = new Jugador(miPartidoJSON.optJSONObject("visitante").optJSONObject("onfire"));
        final RelativeLayout screen1layout = (RelativeLayout) getView().findViewById(R.id.retos_partido_rl_screen1);
        final ImageView block_left = (ImageView) getView().findViewById(R.id.retos_partido_iv_block_left);
        final ImageView block_right = (ImageView) getView().findViewById(R.id.retos_partido_iv_block_right);
        final ImageView screen1bg = (ImageView) getView().findViewById(R.id.retos_partido_iv_screen1_bg);
        final ImageView iv_shield1 = (ImageView) getView().findViewById(R.id.retos_partido_iv_decor_eq1);
        final ImageView iv_shield2 = (ImageView) getView().findViewById(R.id.retos_partido_iv_decor_eq2);


        // Preparo los objetos definitivos
        block_left.setColorFilter(Functions.getColorPrincipalTeam(idTeam1));
        // The side blocks are tinted with each team's principal colour.
        block_right.setColorFilter(Functions.getColorPrincipalTeam(idTeam2));
        screen1bg.setImageResource(R.drawable.screen_1_vs_background);
        // Logo drawables are found by name from the team id: "screen_1_vs_logo_" followed by
        // id_franquicia.
        iv_shield1.setImageResource(Functions.getResIdDrawable("screen_1_vs_logo_" + idTeam1));
        iv_shield2.setImageResource(Functions.getResIdDrawable("screen_1_vs_logo_" + idTeam2));
        ((PlayerView) getView().findViewById(R.id.retos_partido_iv_screen1_MVP_local_player)).load(jugador1.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(idTeam1), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(idTeam1));
        ((ImageView) getView().findViewById(R.id.retos_partido_iv_screen1_MVP_local_fire)).setImageResource(Functions.getResIdDrawable("screen_1_fire_" + jugador1.getPosicion() + "_left"));
        ((ImageView) getView().findViewById(R.id.retos_partido_iv_screen1_MVP_local_onFire)).setImageResource(Functions.getResIdDrawable("screen_1_onfire_" + jugador1.getPosicion() + "_left"));
        ((TextView) getView().findViewById(R.id.retos_partido_iv_screen1_MVP_local_name)).setText(jugador1.getNickname());
        ((ImageView) getView().findViewById(R.id.retos_partido_iv_vs_bg)).setImageResource(R.drawable.screen_1_vs_back);
        ((ImageView) getView().findViewById(R.id.retos_partido_iv_vs)).setImageResource(R.drawable.screen_1_vs);
        ((PlayerView) getView().findViewById(R.id.retos_partido_iv_screen1_MVP_away_player)).load(jugador2.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(idTeam2), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(idTeam2));
        ((ImageView) getView().findViewById(R.id.retos_partido_iv_screen1_MVP_away_fire)).setImageResource(Functions.getResIdDrawable("screen_1_fire_" + jugador2.getPosicion() + "_right"));
        ((ImageView) getView().findViewById(R.id.retos_partido_iv_screen1_MVP_away_onFire)).setImageResource(Functions.getResIdDrawable("screen_1_onfire_" + jugador2.getPosicion() + "_right"));
        ((TextView) getView().findViewById(R.id.retos_partido_iv_screen1_MVP_away_name)).setText(jugador2.getNickname());
        // The views are made visible only after every image and text is set. The sequence below
        // runs in milliseconds: the shields bounce in over 0 to 800, and at 2000 to 2200 the first
        // screen switches to the MVP panel. The MVP cards slide in at 2400, and at 2600 to 2800
        // the side screens switch to the court images. At 4000 to 4200 the panel gives way to the
        // court, after which the team names are announced and partidoEnCurso starts.
        screen1bg.setVisibility(View.VISIBLE);
        block_left.setVisibility(View.VISIBLE);
        block_right.setVisibility(View.VISIBLE);

        // Presentación de los equipos
        new SimpleAnimation()
                // Animación de muestra del logo de los equipos para la entrada del banner superior
                .newAnimation(iv_shield1, "translationX", -200, 30).setDuration(400)
                .newAnimation(iv_shield2, "translationX", 200, -30).setDuration(400)
                .newAnimation(iv_shield1, "translationX", 30, 0).setDuration(400).setStartDelay(400)
                .newAnimation(iv_shield2, "translationX", -30, 0).setDuration(400).setStartDelay(400)
                // Animación para mostrar los datos del MVP 1 (local)
                .newAnimation(screen1layout, "alpha", 1, 0).setDuration(200).setStartDelay(2000)
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        // Each listener rechecks the view, because it fires up to several seconds
                        // after this method has returned.
                        if (getView() == null) {
                            return;
                        }
                        getView().findViewById(R.id.retos_partido_iv_screen1_bg).setVisibility(View.GONE);
                        getView().findViewById(R.id.retos_partido_ll_screen1_teams).setVisibility(View.INVISIBLE);
                        getView().findViewById(R.id.retos_partido_rl_screen1_MVP).setVisibility(View.VISIBLE);
                    }
                }, false)
                .newAnimation(screen1layout, "alpha", 0, 1).setDuration(200).setStartDelay(2200)
                .newAnimation(getView().findViewById(R.id.retos_partido_rl_screen1_MVP_local), "translationX", -100, 0).setDuration(200).setStartDelay(2400).setVisibilityInitial(View.GONE)
                .newAnimation(getView().findViewById(R.id.retos_partido_rl_screen1_MVP_away), "translationX", 100, 0).setDuration(200).setStartDelay(2400).setVisibilityInitial(View.GONE)
                .newAnimation(getView().findViewById(R.id.retos_partido_ll_lateral_screens), "alpha", 1, 0).setDuration(200).setStartDelay(2600)
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        // Seteo los nuevos drawables
                        if (getView() == null) {
                            return;
                        }
                        ((ImageView) getView().findViewById(R.id.retos_partido_iv_screen_left)).setImageResource(R.drawable.screen_left_court);
                        ((ImageView) getView().findViewById(R.id.retos_partido_iv_screen_right)).setImageResource(R.drawable.screen_right_court);
                    }
                }, false)
                .newAnimation(getView().findViewById(R.id.retos_partido_iv_screen3_bg), "alpha", 1, 0).setDuration(200).setStartDelay(2600)
                .newAnimation(getView().findViewById(R.id.retos_partido_ll_lateral_screens), "alpha", 0, 1).setDuration(200).setStartDelay(2800)
                // Animación para ocultar los datos de los MVP
                .newAnimation(screen1layout, "alpha", 1, 0).setDuration(200).setStartDelay(4000)
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        // Muestro la imagen del campo de basket
                        ((ImageView) getView().findViewById(R.id.retos_partido_iv_screen1_bg)).setImageResource(R.drawable.screen_1_court);
                        getView().findViewById(R.id.retos_partido_iv_screen1_bg).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.retos_partido_rl_screen1_MVP).setVisibility(View.GONE);
                    }
                }, false)
                .newAnimation(screen1layout, "alpha", 0, 1).setDuration(100).setStartDelay(4200)
                .addListenerGeneral(new Runnable() {
                    @Override
                    public void run() {
                        // Announces the local team, then "and", then the away team; each name clip
                        // is found by name from "team_name_" plus the team id.
                        AudioManager.getInstance().playSound(getContext(), Functions.getResIdAudio("team_name_" + idTeam1), AudioManager.SoundType.Effects);
                        AudioManager.getInstance().playSound(getContext(), R.raw.and, 1600, AudioManager.SoundType.Effects);
                        AudioManager.getInstance().playSound(getContext(), Functions.getResIdAudio("team_name_" + idTeam2), 2100, AudioManager.SoundType.Effects);
                    }
                }, true)
                .addListenerGeneral(new Runnable() {
                    // The film starts from this last listener, once the presentation is over.
                    @Override
                    public void run() {
                        // Metodo para la muestra del partido
                        partidoEnCurso();
                    }
                }, false)
                .start();
    }

    private void partidoEnCurso() {
        // Starts the game phase: the ambient loop, the blinking clock separator, both scores reset
        // to "0", the cursors set to the first play, and the first nextPlay run. Without a view
        // the fragment is simply finished.
        if (getView() == null) {
            endGame();
            return;
        }
        // Animación de paso de tiempo del juego
        AudioManager.getInstance().playLoop(miInterfaz, R.raw.game_ambient, false, AudioManager.SoundType.Game);
        // Kept in the static field so that nextPlay can stop it at the end of the film, and
        // onDestroyView can stop it if the fragment goes away first.
        dotsAnimation = new SimpleAnimation();
        dotsAnimation
                .newAnimation(getView().findViewById(R.id.retos_partido_marcador_puntos), "alpha", 1f, 0f).setDuration(500).setRepeatMode(Animation.REVERSE).setRepeatCount(-1)
                .start();
        // Sin película no hay jugadas que mostrar
        if (jFilm == null) {
            return;
        }
        tv_marcadorEq1.setText("0");
        tv_marcadorEq2.setText("0");
        // Inicio la secuencia de los primeros datos
        quarter = 0;
        // Both cursors are reset here because they are static and may still hold the position an
        // earlier film reached.
        playPosition = 0;
        // nextPlay is posted rather than called, so the first play starts after this listener has
        // returned.
        new Handler().post(nextPlay);
    }

    // Información inicial del partido: creo menús y inyecto la información correspondiente
    private void loadTeamData() {

        // Datos del equipo local
        JSONObject personalizacion = miPartidoJSON.optJSONObject("local").optJSONObject("personalizacion");
        ((TextView) getView().findViewById(R.id.retos_partido_tv_nombre_eq1)).setText(miPartidoJSON.optJSONObject("local").optString("nombre"));
        ((TextView) getView().findViewById(R.id.retos_partido_tv_value_eq1)).setText(miPartidoJSON.optJSONObject("local").optString("team_value"));
        ((TextView) getView().findViewById(R.id.retos_partido_tv_value_eq1)).setTextColor(Functions.getColorPrincipalTeam(miPartidoJSON.optJSONObject("local").optInt("id_franquicia"), personalizacion != null ? personalizacion.optString("color_primario") : ""));

        // Datos del equipo Visitante
        personalizacion = miPartidoJSON.optJSONObject("visitante").optJSONObject("personalizacion");
        ((TextView) getView().findViewById(R.id.retos_partido_tv_nombre_eq2)).setText(miPartidoJSON.optJSONObject("visitante").optString("nombre"));
        ((TextView) getView().findViewById(R.id.retos_partido_tv_value_eq2)).setText(miPartidoJSON.optJSONObject("visitante").optString("team_value"));
        ((TextView) getView().findViewById(R.id.retos_partido_tv_value_eq2)).setTextColor(Functions.getColorPrincipalTeam(miPartidoJSON.optJSONObject("visitante").optInt("id_franquicia"), personalizacion != null ? personalizacion.optString("color_primario") : ""));
    }

    // Preparo y cargo los elementos
    private void loadResources() {
        // Cabecera
        ((GameFilmHeader) getView().findViewById(R.id.retos_partido_iv_header)).loadFrame(Config.cdn.getFullName(miPartidoJSON.optString("rotating_header")),1);

        // Escudos de los equipos
        JSONObject personalizacion = miPartidoJSON.optJSONObject("local").optJSONObject("personalizacion");
        // The fourth argument is the team's personalised "logo" value or an empty string. The
        // third is true for the local shield and false for the visitor's.
        ImageDownloader.getInstance().getDownloaderDecorator().setImage(
                ((ImageView) getView().findViewById(R.id.retos_partido_iv_shield_player1)),
                miPartidoJSON.optJSONObject("local").optInt("id_franquicia"),
                true,
                personalizacion != null ? personalizacion.optString("logo") : ""
        );

        personalizacion = miPartidoJSON.optJSONObject("visitante").optJSONObject("personalizacion");
        ImageDownloader.getInstance().getDownloaderDecorator().setImage(
                ((ImageView) getView().findViewById(R.id.retos_partido_iv_shield_player2)),
                miPartidoJSON.optJSONObject("visitante").optInt("id_franquicia"),
                false,
                personalizacion != null ? personalizacion.optString("logo") : ""
        );

        // Icono del cuarto en el marcador
        ((ImageView) getView().findViewById(R.id.retos_partido_iv_quarter1)).setColorFilter(Functions.getColorPrincipalTeam());
        ((ImageView) getView().findViewById(R.id.retos_partido_iv_quarter2)).setColorFilter(Functions.getColorPrincipalTeam());
        ((ImageView) getView().findViewById(R.id.retos_partido_iv_quarter3)).setColorFilter(Functions.getColorPrincipalTeam());
        ((ImageView) getView().findViewById(R.id.retos_partido_iv_quarter4)).setColorFilter(Functions.getColorPrincipalTeam());

        // Rayas de colores
        int idEq1 = miPartidoJSON.optJSONObject("local").optInt("id_franquicia");
        // Each colour stripe passes the team id and the personalised color_primario (or an empty
        // string when there is no personalizacion) to Functions.getColorPrincipalTeam.
        JSONObject pers = miPartidoJSON.optJSONObject("local").optJSONObject("personalizacion");
        String color1 = pers != null ? pers.optString("color_primario") : "";

        int idEq2 = miPartidoJSON.optJSONObject("visitante").optInt("id_franquicia");
        pers = miPartidoJSON.optJSONObject("visitante").optJSONObject("personalizacion");
        String color2 = pers != null ? pers.optString("color_primario") : "";

        getView().findViewById(R.id.retos_partido_iv_color_team1).setBackgroundColor(Functions.getColorPrincipalTeam(idEq1, color1));
        getView().findViewById(R.id.retos_partido_iv_color_team2).setBackgroundColor(Functions.getColorPrincipalTeam(idEq2, color2));
    }

    // Inicio los listener del resto de elementos del fragment
    private void setListeners() {
        // Salto de jugada pulsación de botón
        getView().findViewById(R.id.retos_partido_tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only sets the flag and slides the button out. The film stops at the
                // next nextPlay run, so the play currently on screen finishes first.
                skip = true;
                final TextView tv_skip = (TextView) getView().findViewById(R.id.retos_partido_tv_skip);
                new SimpleAnimation().newAnimation(tv_skip, "translationX", 0, tv_skip.getWidth()).setDuration(200).start();
            }
        });
    }

    /**
     * Moves the film forward by one play. Each run first checks whether the quarter or the film is
     * over, sets up a new quarter when playPosition is 0, then shows the play at playPosition and
     * starts whatever will run it again. Example with 4 quarters of 30 plays: after play 29 of
     * quarter 3, playPosition becomes 30. The next run then sets quarter to 4, which equals
     * jFilm.length(), and the exit starts.
     */
    private Runnable nextPlay = new Runnable() {
        @Override
        public void run() {
            View fragment = getView();

            // A delayed post or an animation listener can arrive after the view is gone; the film
            // then stops quietly here.
            if (fragment == null)
                return;

            // Si es el final de cada cuarto o si el jugador pulsó saltar partido hay que hacer el cambio a la siguiente secuencia
            if (playPosition == jFilm.optJSONArray(quarter).length() || skip) {
                // Final del cuarto
                playPosition = 0;
                // When only the quarter ended, control falls through to the playPosition == 0
                // block below, which loads the next quarter's plays. A skip goes straight to the
                // end, whatever the position.
                quarter++;
                // Si es el final del partido
                if (quarter == jFilm.length() || skip) {
                    // Fin de partido
                    getView().findViewById(R.id.retos_partido_iv_quarter1).clearAnimation();
                    // End of the film: the quarter icon pulses and the dot blink are stopped, and
                    // the dots are left fully opaque.
                    getView().findViewById(R.id.retos_partido_iv_quarter2).clearAnimation();
                    getView().findViewById(R.id.retos_partido_iv_quarter3).clearAnimation();
                    getView().findViewById(R.id.retos_partido_iv_quarter4).clearAnimation();
                    dotsAnimation.stop();
                    getView().findViewById(R.id.retos_partido_marcador_puntos).setAlpha(1);
                    // Worked example: a stored 4 plus a film ended by skip gives 5, so the dialog
                    // is shown. Either of its buttons stores 5, so a later skip makes 6 and never
                    // reaches 5 again. A film that ends on its own adds 0 and stores the value
                    // unchanged.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                    // The stored counter rises by one every time the film ends with skip set. The
                    // dialog appears only when the fifth arrives with skip set.
                    int numSkips = preferences.getInt(SKIP_GAME_KEY, 0) + (skip ? 1 : 0);
                    // Si el usuario llega al quinto salto, el sistema mostrará un aviso preguntando si desea desactivar el salto de animaciones.
                    if (skip && numSkips == 5) {
                        // The confirmation is shown as a layer. The first listener also writes
                        // "animation_game_" plus the user id as false and commits it; the second
                        // only stores the counter. Both remove the layer and then run the exit
                        // sequence.
                        View dialog = Dialogs.createViewConfirm(miInterfaz, Lang.get(R.string.alerts_info), Lang.get(R.string.alerts_deactivateGame), 5, 0, Empleados.MAXLEVEL_DIRECTIVO, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                preferences.edit().putInt(SKIP_GAME_KEY, 5).apply();
                                preferences.edit().putBoolean("animation_game_" + Usuario.getInstance().getUserId(), false).commit();
                                miInterfaz.removeLastLayer();
                                showExitAnimation();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                preferences.edit().putInt(SKIP_GAME_KEY, 5).apply();
                                miInterfaz.removeLastLayer();
                                showExitAnimation();
                            }
                        });
                        miInterfaz.setLayer(dialog);
                    } else {
                        // No dialog: the new count is saved and the exit sequence starts at once.
                        preferences.edit().putInt(SKIP_GAME_KEY, numSkips).apply();
                        showExitAnimation();
                    }
                    return;
                }
            }

            //Si es el primer elemento del cuarto actualizo:
            if (playPosition == 0) {
                // At the start of a quarter the clock is reset to 12:00, the quarter's plays are
                // cached in quarterArray, and the quarter label is switched.
                updateTime(0);
                quarterArray = jFilm.optJSONArray(quarter);
                ((ImageView) getView().findViewById(R.id.retos_partido_tv_quarter)).setImageResource(quarters[quarter]);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tween);

                // Each quarter shows its own icon with the "tween" animation and clears the
                // previous icon's animation. Icons that are already shown stay visible, so the
                // number of icons grows with the quarters played.
                switch (quarter) {
                    case 0:
                        getView().findViewById(R.id.retos_partido_iv_quarter1).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.retos_partido_iv_quarter1).startAnimation(animation);
                        break;
                    case 1:
                        getView().findViewById(R.id.retos_partido_iv_quarter1).clearAnimation();
                        getView().findViewById(R.id.retos_partido_iv_quarter2).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.retos_partido_iv_quarter2).startAnimation(animation);
                        break;
                    case 2:
                        getView().findViewById(R.id.retos_partido_iv_quarter2).clearAnimation();
                        getView().findViewById(R.id.retos_partido_iv_quarter3).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.retos_partido_iv_quarter3).startAnimation(animation);
                        break;
                    case 3:
                        getView().findViewById(R.id.retos_partido_iv_quarter3).clearAnimation();
                        getView().findViewById(R.id.retos_partido_iv_quarter4).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.retos_partido_iv_quarter4).startAnimation(animation);
                        break;
                }
            }

            // Cojo los datos de la secuencia y los muestro
            JSONObject playData = quarterArray.optJSONObject(playPosition);

            // Four kinds of play, tested in this order. A highlight keeps the film going through
            // its own animation, so its score update passes false. A play with both featured
            // players shows their stats, and a play with a non-empty "equipo" only updates the
            // score; for both of these, updateScoreBoard keeps the film going. Any other play only
            // moves the clock and continues after 200 ms.
            if (playData.optJSONObject("jugada_destacada") != null) {
                try {
                    showSpecialPlay(playData);
                } catch (OutOfMemoryError e) {
                    // If the animation runs out of memory, the film goes on after 200 ms. The
                    // score update below still passes false, so this post is the only thing that
                    // continues the film.
                    e.printStackTrace();
                    // Si no hay memoria para la animación, pasa a la siguiente jugada
                    new Handler().postDelayed(nextPlay, 200);
                }
                updateScoreBoard(playData.optString("equipo").equals("local"), playData.optString("puntos_local"), playData.optString("puntos_visitante"), false);
                updateTime(playData.optInt("tiempo"));
            } else if (playData.optJSONObject("jugador_destacado_local") != null && playData.optJSONObject("jugador_destacado_visitante") != null) {
                updatePlayerStats(playData);
                updateScoreBoard(playData.optString("equipo").equals("local"), playData.optString("puntos_local"), playData.optString("puntos_visitante"), true);
                updateTime(playData.optInt("tiempo"));
            } else if (!playData.optString("equipo").equals("")) {
                updateScoreBoard(playData.optString("equipo").equals("local"), playData.optString("puntos_local"), playData.optString("puntos_visitante"), true);
                updateTime(playData.optInt("tiempo"));
            } else {
                // Simplemente pasa el crono
                updateTime(playData.optInt("tiempo"));
                // Avanza al siguiente paso
                new Handler().postDelayed(nextPlay, 200);
            }
            // The play is counted here, after its continuation was scheduled. A Handler post
            // queues the next run behind this one, so that run already sees the new position.
            playPosition++;
        }
    };

    @Override
    public void onDestroyView() {
        // Stops the endless dot blink and clears the static field, re-enables back navigation and
        // shows the tab bar again. It then unbinds the drawables of the two scoreboard views
        // before the superclass destroys the view.
        if (dotsAnimation != null) {
            dotsAnimation.stop();
            dotsAnimation = null;
        }
        miInterfaz.setBackEnabled(true);
        ((MainActivity) miInterfaz).getTabBar().show();
        LiberarMemoria.unbindDrawablesSingle(getView().findViewById(R.id.retos_partido_rl_marcador_info));
        LiberarMemoria.unbindDrawablesSingle(getView().findViewById(R.id.retos_partido_iv_marcador));
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Runs after the view is gone: idr.updateGame() is called, and the persistent sounds are
        // released here, while the non-persistent ones were already released in showExitAnimation.
        idr.updateGame();
        AudioManager.getInstance().releasePersistent();
        super.onDestroy();
    }
}

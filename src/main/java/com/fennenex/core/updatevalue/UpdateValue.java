/*
 * Shows a modal layer that reports the players whose fantasy points changed, then animates the
 * team's attack and defense values from their pre-update totals to the current ones. show() reads
 * the change list from the JSON, inflates the layer and schedules one player row per second
 * through showNextPlayer and createPlayerView. Each row's match lines, header and average are
 * filled by a DisplayMatchStrategy chosen from the player's position. The skip button runs
 * showTeamValueUpdate, which starts the updateAttack and updateDefense tick loops. All of this
 * runs on a single static instance, and the static isAnimPuntosMostrado flag that close() sets
 * stops pending callbacks and makes later show() calls return false.
 */
package com.fennenex.core.updatevalue;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.animations.Animations;
import com.fennenex.animations.HeightAnimation;
import com.fennenex.animations.UpdateValueAnimations;
import com.fennenex.audio.AudioManager;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.lineup.LineUpFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.NBAInfo;
import com.fennenex.data.Usuario;
import com.fennenex.data.playermatchesupdatepoints.DisplayMatchFactoryImpl;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;
import com.fennenex.data.playermatchesupdatepoints.strategies.DisplayMatchStrategy;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageQuality;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.Data;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Used only through the static _instance, so one layer at a time. Each show() call replaces the
 * players, miInterfaz and onEnd on that shared object.
 */
public class UpdateValue {
	/**
	 * With these two constants the circle time works out to diff * 10 / 10, which is just the
	 * summed diff. MAX_TIME then limits it to the range -2000 to 2000.
	 */
	private        final int BASE_VALUE_ANIM_INC = 10;
	private        final int VALUE_ANIM_TIME     = 10;
	private        final int MAX_TIME            = 2000;

	/**
	 * Static and set only by close(); nothing in this class clears it. Once it is true, show()
	 * exits at once and every queued player or skip callback returns without doing anything.
	 */
	private static boolean         isAnimPuntosMostrado;
	private static UpdateValue _instance;
	/**
	 * Run once in close(), including the early-exit paths of show(), and then cleared so it cannot
	 * run twice.
	 */
	private        Runnable        onEnd;
	private ArrayList<Jugador>    players;
	private MiInterfaz            miInterfaz;
	private LinearLayout          playerList;
	/**
	 * Index of the next player to build. It advances even when createPlayerView returns null for a
	 * skipped player.
	 */
	private int                   showedPlayers  = 0;
	private View                  view;
	/**
	 * Signed durations taken from the attack and defense diffs. The sign picks the increment or
	 * the decrement circle animation, and the magnitude is passed on truncated to int.
	 */
	private double                circleAttackTime  = 0;
	private double                circleDefenseTime = 0;
	/**
	 * Step per tick for the counters, equal to one hundredth of the absolute diff, so a count
	 * takes about 100 ticks.
	 */
	private double valueIncrementAttack = 0;
	private double valueIncrementDefense = 0;
	/**
	 * Value currently shown on screen. It starts at the current power minus the summed diff and
	 * moves toward the current power on each tick.
	 */
	private double showedPowerAttack;
	private double showedPowerDefense;

	/**
	 * Returns true when the layer is on screen. It returns false when the list is empty, when the
	 * layer was already shown once, or when inflating fails, and close() runs in each false case
	 * so onEnd still fires.
	 */
	public static boolean show(JSONObject json, CommonFragment sender, Runnable onEnd){
		// Created lazily and never discarded, so field values from an earlier call stay until they
		// are overwritten.
		if(_instance == null) _instance = new UpdateValue();

		// Crea el listado de jugadores a mostrar
		_instance.players = new ArrayList<>();

		// Crea la lista de jugadores
		for (int i = 0; i < Data.getInstance(json).getJSONObject("Users").getJSONArray("cambios_puntuacion").toJSONArray().length(); i++) {
			// Each entry of Users.cambios_puntuacion becomes one Jugador, kept in array order.
			// That order is the order in which the rows appear on screen.
			_instance.players.add(new Jugador(Data.getInstance(json).getJSONObject("Users").getJSONArray("cambios_puntuacion").getJSONObject(i).toJSONObject()));
		}
		// Set before the early exits below, because close() uses both miInterfaz and onEnd.
		_instance.miInterfaz = sender.miInterfaz;
		_instance.onEnd = onEnd;

		// Si no hay jugadores a mostrar, fuera
		if(_instance.players.size() == 0 || isAnimPuntosMostrado) {
			// Also sets the static flag, so once the list comes back empty once, every later call
			// returns false as well.
			_instance.close();
			return false;
		}

		// Inicializa el layer
		View v = Layer.inflar((Context) _instance.miInterfaz, R.layout.update_value, null, false);
		// Layer.inflar can return null. Bailing out here keeps findViewById calls off a missing
		// view.
		if(v == null){
			_instance.close();
			return false;
		}
		_instance.view = v;
		// The team value panel stays hidden until the skip button runs showTeamValueUpdate.
		v.findViewById(R.id.update_value_rl_content_team_value).setVisibility(View.GONE);
		_instance.playerList = (LinearLayout) v.findViewById(R.id.update_value_ll_players);

		// Comienza a mostrar los jugadores uno a uno
		_instance.showNextPlayer(sender.getView().getContext());

		// Carga los textos del layout
		_instance.loadTexts();
		// The first player row is only queued with a 1 s delay, so texts, listeners and the layer
		// itself are all in place before any row is added.
		_instance.addListeners();

		UpdateValueAnimations.showEnterPlayerList(v);

		// The layout resource id doubles as the view id, so close() can remove this exact layer
		// with removeLayerById(R.layout.update_value).
		v.setId(R.layout.update_value);
		// Back stays disabled while the layer is up; close() turns it back on.
		sender.miInterfaz.setBackEnabled(false);
		sender.miInterfaz.setLayer(v);

		// Ambient loop that close() stops through AudioManager.stopAll().
		AudioManager.getInstance().playLoop(sender.getContext(), R.raw.game_ambient2, false, AudioManager.SoundType.Effects);

		return true;
	}

	/**
	 * Wires the three buttons. Skip moves on to the team value panel, while line-up and accept
	 * both end in close().
	 */
	private void addListeners(){
		// The team value update runs only after the skip animation ends, inside its callback.
		view.findViewById(R.id.update_value_tv_skip).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				UpdateValueAnimations.showSkipPlayerList(UpdateValue.this.view, new Runnable(){
					@Override
					public void run(){
						// If the layer was closed during the skip animation, the flag is already
						// set and nothing more is shown.
						if(isAnimPuntosMostrado) return;
						_instance.showTeamValueUpdate();
					}
				});
			}
		});

		// Line-up switches to LineUpFragment first and then closes the layer, so onEnd runs after
		// the fragment change has been requested.
		view.findViewById(R.id.update_value_tv_alineacion).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				miInterfaz.setTransition(true);
				miInterfaz.cambiarDeFragment(LineUpFragment.newInstance());
				close();
			}
		});

		view.findViewById(R.id.update_value_tv_aceptar).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				close();
			}
		});
	}

	/**
	 * Fills the button, message and title labels with localized strings looked up by section and
	 * key through Lang.
	 */
	private void loadTexts(){
		//BOTONES
		TextView tvSkip = (TextView) view.findViewById(R.id.update_value_tv_skip);
		TextView tvAlineacion = (TextView) view.findViewById(R.id.update_value_tv_alineacion);
		TextView tvAceptar = (TextView) view.findViewById(R.id.update_value_tv_aceptar);
		TextView tvMsg = (TextView) view.findViewById(R.id.update_value_tv_msg);
		TextView tvTitle = (TextView) view.findViewById(R.id.update_value_tv_title);

		//TEXTOS
		tvSkip.setText(Lang.get("comun", "saltar"));
		tvAlineacion.setText(Lang.get("seccion", "alineacion"));
		tvAceptar.setText(Lang.get(R.string.common_btnAccept));
		tvMsg.setText(Lang.get("puntos", "team_value_cambiado"));
		tvTitle.setText(Lang.get("puntos", "actualizacion_rendimiento"));

		LinkedList<TextView> linkedList = new LinkedList<>();
		linkedList.add(tvSkip);
		linkedList.add(tvAlineacion);
		linkedList.add(tvAceptar);
		linkedList.add(tvMsg);
		linkedList.add(tvTitle);
	}

	/**
	 * Sets the flag first so queued handlers stop, removes the layer, runs onEnd, then turns back
	 * on again. It clears the per-call references so a later show() has to supply new ones; view
	 * itself is kept.
	 */
	private void close(){
		isAnimPuntosMostrado = true;
		miInterfaz.removeLayerById(R.layout.update_value);
		if(onEnd != null) onEnd.run();
		miInterfaz.setBackEnabled(true);
		miInterfaz = null;
		players = null;
		playerList = null;
		onEnd = null;
		AudioManager.getInstance().stopAll();
	}

	/**
	 * Swaps the player list for the team value panel. It sums the diffs of called-up players into
	 * attack and defense and counts each on-screen total from its old value to the current one.
	 */
	private void showTeamValueUpdate(){
		view.findViewById(R.id.update_value_rl_content_team_value).setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the space for the diff labels while the enter
		// animations run.
		view.findViewById(R.id.update_value_tv_team_value_diff_attack).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.update_value_tv_team_value_diff_defense).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.update_value_ll_content_players).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.update_value_tv_msg).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.update_value_tv_alineacion).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.update_value_tv_aceptar).setVisibility(View.INVISIBLE);
		final ImageView ivFlekyTile = (ImageView) view.findViewById(R.id.update_value_iv_icon_performance);
		ivFlekyTile.setImageResource(R.drawable.icon_fleky_ficha);
		((TextView) view.findViewById(R.id.update_value_tv_title)).setText(Lang.get("puntos", "team_value_update"));

		AppCompatTextView tvTeamDiffAttack = (AppCompatTextView) view.findViewById(R.id.update_value_tv_team_value_diff_attack);
		AppCompatTextView tvTeamDiffDefense = (AppCompatTextView) view.findViewById(R.id.update_value_tv_team_value_diff_defense);
		final AppCompatTextView tvEndTeamValueAttack = (AppCompatTextView) view.findViewById(R.id.update_value_tv_team_value_attack);
		final AppCompatTextView tvEndTeamValueDefense = (AppCompatTextView) view.findViewById(R.id.update_value_tv_team_value_defense);

		// The totals are hidden here; the enter and after-points animations decide when they
		// appear.
		tvEndTeamValueAttack.setVisibility(View.GONE);
		tvEndTeamValueAttack.setTextColor(Functions.getColorPrincipalTeam());
		tvEndTeamValueDefense.setVisibility(View.GONE);
		tvEndTeamValueDefense.setTextColor(Functions.getColorPrincipalTeam());

		double diffAttack = 0.0;
		double diffDefense = 0.0;
		// Only players marked convocado count. Offensive positions add to attack and all others to
		// defense. For example, diffs of +3 (offensive), -1.5 (defensive) and +4 (not called up)
		// give attack 3 and defense -1.5.
		for (Jugador player : players) {
			if (!player.isConvocado()) continue;
			double diff = player.getFantasy_ptos_diff();
			if (player.isOffensivePosition()) {
				diffAttack += diff;
			} else {
				diffDefense += diff;
			}
		}
		// This is the value before the update. For example, a current power attack of 120 with
		// diffAttack 3 starts the counter at 117.
		this.showedPowerAttack = Usuario.getInstance().getPowerAttack() - diffAttack;
		this.showedPowerDefense = Usuario.getInstance().getPowerDefense() - diffDefense;

		// "%,.2f" gives locale grouping and two decimals, such as 1,234.50 in an English locale.
		tvEndTeamValueAttack.setText(String.format(Locale.getDefault(), "%,.2f", this.showedPowerAttack));
		tvEndTeamValueDefense.setText(String.format(Locale.getDefault(), "%,.2f", this.showedPowerDefense));

		// Only positive diffs get a green colour and an explicit plus. A negative diff keeps the
		// label's default colour and shows the minus sign from the format; a zero diff shows 0.00
		// with no sign.
		String signAttack = "";
		String signDefense = "";
		if (diffAttack > 0.0) {
			tvTeamDiffAttack.setTextColor(view.getResources().getColor(R.color.cash_verde));
			signAttack = "+";
		}
		if(diffDefense > 0.0){
			tvTeamDiffDefense.setTextColor(view.getResources().getColor(R.color.cash_verde));
			signDefense = "+";
		}
		tvTeamDiffAttack.setText(String.format(Locale.getDefault(),"%s%,.2f", signAttack,diffAttack));
		tvTeamDiffDefense.setText(String.format(Locale.getDefault(),"%s%,.2f", signDefense,diffDefense));

		// Works out to the diff itself. For example, diffAttack 3 gives 3 * 10 / 10 = 3.0, and
		// -2500 gives -2500, which the clamps below raise to -2000.
		circleAttackTime = (diffAttack * BASE_VALUE_ANIM_INC) / VALUE_ANIM_TIME;
		circleDefenseTime = (diffDefense * BASE_VALUE_ANIM_INC) / VALUE_ANIM_TIME;

		if (circleAttackTime > MAX_TIME) {
			circleAttackTime = MAX_TIME;
		}
		if (circleDefenseTime > MAX_TIME) {
			circleDefenseTime = MAX_TIME;
		}

		if (circleAttackTime < -MAX_TIME) {
			circleAttackTime = -MAX_TIME;
		}
		if (circleDefenseTime < -MAX_TIME) {
			circleDefenseTime = -MAX_TIME;
		}
		// Example: a gap of 3 points gives a step of 0.03. A zero gap gives a step of 0, and
		// updateAttack then ends on its first tick, because the value already equals the target.
		valueIncrementAttack = Math.abs((Usuario.getInstance().getPowerAttack() - this.showedPowerAttack) / 100);
		valueIncrementDefense = Math.abs((Usuario.getInstance().getPowerDefense() - this.showedPowerDefense) / 100);

		// After the attack enter animation, counting starts 500 ms later. A zero circle time falls
		// into the decrement branch with a duration of 0.
		UpdateValueAnimations.showEnterAttack(this.view, () -> {


			updateAttack(tvEndTeamValueAttack, 500);
			if (circleAttackTime > 0) {
				UpdateValueAnimations.showCircleIncrementAttack(this.view, (int) circleAttackTime);
			} else {
				UpdateValueAnimations.showCircleDecrementAttack(this.view, (int) -circleAttackTime);
			}
		});

		// Defense is animated only when the user has it unlocked. Otherwise its circle, icon,
		// total and diff views are all removed from the layout.
		if (Usuario.getInstance().isDefensiveUnlocked()) {
			UpdateValueAnimations.showEnterDefense(this.view, () ->{

				updateDefense(tvEndTeamValueDefense, 500);
				if (circleDefenseTime > 0) {
					UpdateValueAnimations.showCircleIncrementDefense(this.view, (int) circleDefenseTime);
				} else {
					UpdateValueAnimations.showCircleDecrementDefense(this.view, (int) -circleDefenseTime);
				}

			});
		} else {
			this.view.findViewById(R.id.update_value_iv_circle_defense).setVisibility(View.GONE);
			this.view.findViewById(R.id.update_value_iv_flekys_defense).setVisibility(View.GONE);
			this.view.findViewById(R.id.update_value_tv_team_value_defense).setVisibility(View.GONE);
			this.view.findViewById(R.id.update_value_tv_team_value_diff_defense).setVisibility(View.GONE);
		}
	}

	/**
	 * Each tick moves the shown value one step toward the current defense power and clamps it
	 * there. The clamp is what lets the exact != test end the loop, after which the next tick is
	 * posted 10 ms later.
	 */
	private void updateDefense(AppCompatTextView teamValue, int delay) {
		// A Handler made with no arguments posts to the looper of the calling thread, here the UI
		// thread that started the animation.
		new Handler().postDelayed(() -> {
			if (Usuario.getInstance().getPowerDefense() > showedPowerDefense) {
				showedPowerDefense += valueIncrementDefense;
				if (showedPowerDefense > Usuario.getInstance().getPowerDefense()) {
					showedPowerDefense = Usuario.getInstance().getPowerDefense();
				}
			} else {
				showedPowerDefense -= valueIncrementDefense;
				if (showedPowerDefense < Usuario.getInstance().getPowerDefense()) {
					showedPowerDefense = Usuario.getInstance().getPowerDefense();
				}
			}
			teamValue.setText(String.format(Locale.getDefault(), "%,.2f", showedPowerDefense));
			if (Usuario.getInstance().getPowerDefense() != showedPowerDefense) {
				updateDefense(teamValue, 10);
			} else {
				// Runs once, when the counter lands exactly on the target value.
				UpdateValueAnimations.showEnterDefenseAfterPoints(this.view);
			}
		}, delay);
	}

	/**
	 * Same tick loop as updateDefense, but for the attack total. It starts after the given delay,
	 * re-posts every 10 ms, and hands off to the attack after-points animation once the value
	 * matches.
	 */
	private void updateAttack(final TextView teamValue, int delay) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Usuario.getInstance().getPowerAttack() > showedPowerAttack) {
					showedPowerAttack += valueIncrementAttack;
					if (showedPowerAttack > Usuario.getInstance().getPowerAttack()) {
						showedPowerAttack = Usuario.getInstance().getPowerAttack();
					}
				} else {
					showedPowerAttack -= valueIncrementAttack;
					if (showedPowerAttack < Usuario.getInstance().getPowerAttack()) {
						showedPowerAttack = Usuario.getInstance().getPowerAttack();
					}
				}
				teamValue.setText(String.format(Locale.getDefault(), "%,.2f", showedPowerAttack));
				if (Usuario.getInstance().getPowerAttack() != showedPowerAttack) {
					updateAttack(teamValue, 10);
				} else {
					UpdateValueAnimations.showEnterAttackAfterPoints(view);
				}
			}
		}, delay);
	}

	/**
	 * Adds one row per second by re-posting itself until showedPlayers reaches the list size. A
	 * skipped player still uses up its one-second slot; with three players where the second is
	 * skipped, rows appear at 1 s and 3 s.
	 */
	private void showNextPlayer(final Context context){
		//esperamos un segundo antes de mostrar el jugador
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run(){
				// playerList is cleared by close(), so this guard is what stops rows being added
				// after the layer is gone.
				if(isAnimPuntosMostrado) return;
				View v = createPlayerView(context, showedPlayers);
				if(v != null){
					playerList.addView(v);
					UpdateValueAnimations.showEnterPlayer(v);
				}
				showedPlayers++;
				if(showedPlayers < players.size()) showNextPlayer(context);
			}
		}, 1000);
	}

	/**
	 * Returns null past the end of the list, or for a player whose points and diff are both zero.
	 * Otherwise it returns a fully bound row that starts out GONE for its entry animation.
	 */
	private View createPlayerView(Context context, int pos){
		if(pos >= players.size()) return null;

		final Jugador jugador = players.get(pos);
		double ptosFantasy = jugador.getPtos_fantasy();
		double diffFantasyPoints  = jugador.getFantasy_ptos_diff();
		//Si no han jugado, no lo mostramos
		if(ptosFantasy == 0 && diffFantasyPoints == 0) return null;

		//Obtiene la vista
		final View v = LayoutInflater.from(context).inflate(R.layout.item_update_value, playerList, false);

		//Obtiene el viewholder
		final UpdateValue.ViewHolder vh = new UpdateValue.ViewHolder();
		setViewHolder(vh, v);

		//Inicialmente lo ocultamos, se mostrará con una animación
		v.setVisibility(View.GONE);

		//Nombre jugador
		vh.item_update_value_tv_player_name.setText(jugador.getNombre().toUpperCase() + " " + jugador.getApellido().toUpperCase());

		//Ratings
		vh.item_update_value_tv_prev_ptos.setText(String.format(Locale.getDefault(),"%,.2f", jugador.getFantasy_ptos_anterior()));
		// Both the current points and the total column show getPtos_fantasy.
		vh.item_update_value_tv_current_ptos.setText(String.format(Locale.getDefault(),"%,.2f", jugador.getPtos_fantasy()));
		vh.item_update_value_tv_total_value.setText(String.format(Locale.getDefault(),"%,.2f", jugador.getPtos_fantasy()));
		// Picks offensive or defensive icons for all three icon slots, using the same test that
		// splits attack and defense in showTeamValueUpdate.
		if (jugador.isOffensivePosition()) {
			vh.ivFlekyIcon.setImageResource(R.drawable.tournaments_rewards_fleky_icon);
			vh.ivFlekyValue.setImageResource(R.drawable.icon_fleky_ficha);
			vh.ivFlekyTotalMedia.setImageResource(R.drawable.icon_fleky_ficha);
		} else {
			vh.ivFlekyIcon.setImageResource(R.drawable.icon_fleky_ficha_defensive);
			vh.ivFlekyValue.setImageResource(R.drawable.icon_fleky_ficha_defensive);
			vh.ivFlekyTotalMedia.setImageResource(R.drawable.icon_fleky_ficha_defensive);
		}
		((TextView) v.findViewById(R.id.update_value_tv_total)).setText(Lang.get("comun", "total"));

		//Fecha
		SimpleDateFormat format = new SimpleDateFormat("MMM d,y", Locale.getDefault());
		// Pattern "MMM d,y" gives the abbreviated month, the day and the year in the default
		// locale, upper-cased.
		vh.item_update_value_tv_date.setText(format.format(jugador.getUpdateAt()).toUpperCase());

		//Diferencia rating
		double diff = jugador.getFantasy_ptos_diff();
		String signo = "";
		// Negative diffs are red and carry the format's own minus. Positive diffs are green with a
		// plus, and a zero diff is grey and still shows as +0.00.
		if(diff < 0){
			vh.item_update_value_tv_diff.setTextColor(context.getResources().getColor(R.color.entreno_rojo));
		}
		else if(diff > 0){
            vh.item_update_value_tv_diff.setTextColor(context.getResources().getColor(R.color.entreno_verde));
			signo = "+";
		} else {
			vh.item_update_value_tv_diff.setTextColor(context.getResources().getColor(R.color.gris_general));
			signo = "+";
		}
		vh.item_update_value_tv_diff.setText(String.format(Locale.getDefault(),"%s%,.2f", signo, diff));


		//Click para mostrar/ocultar detalles del jugador
		vh.item_update_value_iv_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks during an open or close animation are ignored so two height animations
				// cannot overlap on one row. Otherwise expanded decides which way to toggle.
				if(vh.animating) return;
				if(!vh.expanded) openPlayerStats(vh);
				else closePlayerStats(vh);
			}
		});

		//Imagen nba
		ImageDownloader.getInstance().getDownloaderDecorator().setImage(
				(ImageView) vh.item_update_value_iv_shield,
				jugador.getId_equipo_real(),
				true
		);

		//Foto jugador
		vh.item_update_value_pv_player.load(
				jugador.getId(),
				ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador),
				ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador),
				ImageQuality.Low);

		//Traducción info jugador
		((TextView) v.findViewById(R.id.item_update_value_tv_average)).setText(Lang.get("ficha_jugador", "media"));
		((TextView) v.findViewById(R.id.item_update_bonus_tv)).setText(Lang.get("comun", "bonus"));
		((TextView) v.findViewById(R.id.item_update_value_tv_date_detail)).setText(Lang.get("ficha_jugador", "fecha"));

		// Expandimos el primero
		if(pos == 0){
			// Posted so the first row opens only after it has been attached, once openPlayerStats
			// can read a real height for its details.
			v.post(new Runnable(){
				public void run(){openPlayerStats(vh);}
			});
		}

		final PlayerInfo playerInfo = new PlayerInfo();

		// All ten match lines start hidden; setGamesInfo then passes one line per act_data entry
		// to the strategy.
		vh.item_line1.setVisibility(View.GONE);		
		vh.item_line2.setVisibility(View.GONE);
		vh.item_line3.setVisibility(View.GONE);
		vh.item_line4.setVisibility(View.GONE);
		vh.item_line5.setVisibility(View.GONE);
		vh.item_line6.setVisibility(View.GONE);
		vh.item_line7.setVisibility(View.GONE);
		vh.item_line8.setVisibility(View.GONE);
		vh.item_line9.setVisibility(View.GONE);
		vh.item_line10.setVisibility(View.GONE);
		DisplayMatchFactoryImpl displayMatchFactory = new DisplayMatchFactoryImpl();
		// The strategy picked by position fills the header, the per-match lines and the average.
		DisplayMatchStrategy strategy = displayMatchFactory.getDisplayMatchStrategy(jugador.getPosicion());

		setGameHeader(strategy, v);
		setGamesInfo(strategy, vh, playerInfo, jugador);
		// Only the last getNba_info entry supplies the bonus. bonustype is the multiplier
		// truncated to int, so 1.5 becomes 1 and setPostSeasonBonus treats it the same as a
		// multiplier of 1.
		NBAInfo nbaInfo = (NBAInfo) jugador.getNba_info().get(jugador.getNba_info().size()-1);
		playerInfo.bonustype = (int) nbaInfo.getNbaMultiplier();
		playerInfo.bonusName = nbaInfo.getTitle();
		playerInfo.bonusMultiplier = nbaInfo.getNbaMultiplier();
		// A multiplier of 0 shows the raw fantasy points as a string, such as 12.5; any other
		// value shows getNbaPvAvg instead.
		if (playerInfo.bonusMultiplier == 0) {
			vh.item_update_value_tv_average_value.setText(jugador.getPtos_fantasy()+"");
		} else {
			vh.item_update_value_tv_average_value.setText(nbaInfo.getNbaPvAvg());
		}
		// Only the first act_data entry decides whether the average header is set, through its
		// tipo being 1.
		setGameAverage(strategy, v, playerInfo, isAnOffseasonResume((PlayerMatchesUpdatePoints) jugador.getAct_data().get(0)));
		setPostSeasonBonus(v, playerInfo);

		return v;
	}

	/**
	 * Maps act_data index i to item_line i+1. Entries from index 9 onward all go to item_line10,
	 * so an 11th entry is written onto that same line. info.games counts every entry.
	 */
	private void setGamesInfo(DisplayMatchStrategy strategy, ViewHolder viewHolder, PlayerInfo info, Jugador jugador) {

		for (int i = 0; i < jugador.getAct_data().size(); i++) {
			View itemLine;
			switch (i + 1) {
				case 1:
					itemLine = viewHolder.item_line1;
					break;
				case 2:
					itemLine = viewHolder.item_line2;
					break;
				case 3:
					itemLine = viewHolder.item_line3;
					break;
				case 4:
					itemLine = viewHolder.item_line4;
					break;
				case 5:
					itemLine = viewHolder.item_line5;
					break;
				case 6:
					itemLine = viewHolder.item_line6;
					break;
				case 7:
					itemLine = viewHolder.item_line7;
					break;
				case 8:
					itemLine = viewHolder.item_line8;
					break;
				case 9:
					itemLine = viewHolder.item_line9;
					break;
				default:
					itemLine = viewHolder.item_line10;
					break;
			}
			info.games++;
			setGamesInfo(strategy, itemLine, (PlayerMatchesUpdatePoints) jugador.getAct_data().get(i), jugador.getId_pos_campo(), info);
		}

	}

	/**
	 * Looks up each child view of one inflated row once, so the binding code and the click
	 * handlers reuse these references.
	 */
	private void setViewHolder(UpdateValue.ViewHolder vh, View v) {
		vh.item_update_value_tv_player_name = (TextView) v.findViewById(R.id.item_update_value_tv_player_name);
		vh.item_update_value_tv_average_value = (AppCompatTextView) v.findViewById(R.id.item_update_value_tv_average_value);
		vh.item_update_value_tv_total_value = (AppCompatTextView) v.findViewById(R.id.item_update_value_tv_total_value);
		vh.item_update_value_tv_prev_ptos = (TextView) v.findViewById(R.id.item_update_value_tv_prev_ptos);
		vh.item_update_value_tv_current_ptos = (TextView) v.findViewById(R.id.item_update_value_tv_current_ptos);
		vh.item_update_value_tv_diff = (TextView) v.findViewById(R.id.item_update_value_tv_diff_ptos);
		vh.item_update_value_tv_date = (TextView) v.findViewById(R.id.item_update_value_tv_date);
		vh.item_update_value_iv_shield = (ImageView) v.findViewById(R.id.item_update_value_iv_shield);
		vh.item_update_value_iv_arrow = (ImageView) v.findViewById(R.id.item_update_value_iv_arrow);
		vh.item_update_value_pv_player = (PlayerView) v.findViewById(R.id.item_update_value_pv_player);
		vh.item_update_value_ll_details = (LinearLayout) v.findViewById(R.id.item_update_value_ll_details);
		vh.item_line1 = v.findViewById(R.id.item_update_value_inc_line1);
		vh.item_line2 = v.findViewById(R.id.item_update_value_inc_line2);
		vh.item_line3 = v.findViewById(R.id.item_update_value_inc_line3);
		vh.item_line4 = v.findViewById(R.id.item_update_value_inc_line4);
		vh.item_line5 = v.findViewById(R.id.item_update_value_inc_line5);
		vh.item_line6 = v.findViewById(R.id.item_update_value_inc_line6);
		vh.item_line7 = v.findViewById(R.id.item_update_value_inc_line7);
		vh.item_line8 = v.findViewById(R.id.item_update_value_inc_line8);
		vh.item_line9 = v.findViewById(R.id.item_update_value_inc_line9);
		vh.item_line10 = v.findViewById(R.id.item_update_value_inc_line10);
		vh.ivFlekyIcon = (ImageView) v.findViewById(R.id.item_uptdate_vlaue_iv_fleky_icon);
		vh.ivFlekyValue = (ImageView) v.findViewById(R.id.item_uptdate_vlaue_iv_fleky_value);
		vh.ivFlekyTotalMedia = (ImageView) v.findViewById(R.id.item_update_value_iv_icono_total_media);
	}



	/**
	 * Makes the details visible first so that the posted runnable can read their full laid-out
	 * height, then grows them from 0 to that height over 500 ms. animating stays true until the
	 * animation callback clears it.
	 */
	private void openPlayerStats(final UpdateValue.ViewHolder vh){
		vh.expanded = true;
		ObjectAnimator.ofFloat(vh.item_update_value_iv_arrow, "rotation", new float[]{0.0F, 180.0F}).start();

		vh.item_update_value_ll_details.setVisibility(View.VISIBLE);

		vh.item_update_value_ll_details.post(new Runnable(){
			@Override
			public void run(){
				int end = vh.item_update_value_ll_details.getHeight();
				HeightAnimation animation = new HeightAnimation(vh.item_update_value_ll_details, 0, end);
				animation.setDuration(500);

				Runnable onEnd = new Runnable(){
					public void run(){
						vh.animating = false;
					}
				};
				Animations.setCallback(onEnd, animation);

				vh.animating = true;
				vh.item_update_value_ll_details.startAnimation(animation);
			}
		});
	}

	/**
	 * Shrinks the details from their current height to 0 over 300 ms.
	 */
	private void closePlayerStats(final UpdateValue.ViewHolder vh){
		vh.expanded = false;
		ObjectAnimator.ofFloat(vh.item_update_value_iv_arrow, "rotation", new float[]{180.0F, 0.0F}).start();

		vh.item_update_value_ll_details.post(new Runnable(){
			public void run(){
				final int end = vh.item_update_value_ll_details.getHeight();

				HeightAnimation animation = new HeightAnimation(vh.item_update_value_ll_details, end, 0);
				animation.setDuration(300);

				Animations.setCallback(new Runnable(){
					public void run(){
						// Puts the layout height back to the full value before hiding, so the next
						// openPlayerStats measures the whole height rather than 0.
						vh.item_update_value_ll_details.getLayoutParams().height = end;
						vh.item_update_value_ll_details.requestLayout();
						vh.item_update_value_ll_details.clearAnimation();
						vh.item_update_value_ll_details.setVisibility(View.GONE);
						vh.animating = false;
					}
				}, animation);

				vh.animating = true;
				vh.item_update_value_ll_details.startAnimation(animation);
			}
		});
	}

	/**
	 * Sets the localized opponent label, then lets the strategy fill in the rest of the header for
	 * its position.
	 */
	private void setGameHeader(DisplayMatchStrategy strategy, View v) {
		TextView tvHeaderOpp = (TextView) v.findViewById(R.id.item_update_value_tv_opp);
		tvHeaderOpp.setText(Lang.get("ficha_jugador", "oponente"));
		strategy.executeHeader(v);
	}

	/**
	 * hasAverage comes from isAnOffseasonResume. The average label is set only in that case, while
	 * the strategy's own average step always runs.
	 */
	private void setGameAverage(DisplayMatchStrategy strategy, View v, PlayerInfo info, boolean hasAverage) {
		if (hasAverage) {
			TextView tvHeaderOpp = (TextView) v.findViewById(R.id.item_update_value_tv_average);
			tvHeaderOpp.setText(Lang.get("ficha_jugador", "media"));
		}
		strategy.executeAverage(v, info);
	}

	/**
	 * Returns early when the truncated multiplier is 1. Otherwise it hides the bonus block, shows
	 * the total block, hides the total icon and writes the bonus name and "x" plus the multiplier,
	 * such as x2.0.
	 */
	private void setPostSeasonBonus(View v, PlayerInfo info) {
		if (info.bonustype == 1) return;
		LinkedList<TextView> linkedList = new LinkedList<>();
		linkedList.add((TextView) v.findViewById(R.id.item_update_bonus_tv));
		linkedList.add((TextView) v.findViewById(R.id.update_bonus_tv_tipo));
		linkedList.add((TextView) v.findViewById(R.id.item_update_bonus_tv_average_value));
		v.findViewById(R.id.item_update_ll_bonus).setVisibility(View.GONE);
		v.findViewById(R.id.item_update_ll_total).setVisibility(View.VISIBLE);
		v.findViewById(R.id.item_update_value_iv_icono_total_media).setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.update_bonus_tv_tipo)).setText(info.bonusName);
		((AppCompatTextView)v.findViewById(R.id.item_update_bonus_tv_average_value)).setText("x"+info.bonusMultiplier);
	}

	/**
	 * Hands one match entry and its target line to the strategy, which also receives the shared
	 * PlayerInfo.
	 */
	private void setGamesInfo(DisplayMatchStrategy strategy, View v, PlayerMatchesUpdatePoints gameInfo, int fieldPosition, PlayerInfo playerInfo) {
		strategy.executeMatchStats(v, gameInfo, playerInfo);
	}

	/**
	 * True only when the entry's tipo is 1.
	 */
	private boolean isAnOffseasonResume(PlayerMatchesUpdatePoints gameInfo) {
		if (gameInfo.getTipo() == 1) return true;
		return false;
	}

	private boolean isAPostSeasonResume() {
		return Config.config_offseason_activo == 1;
	}

	/**
	 * One per row, kept alive by that row's click listener. expanded and animating hold the row's
	 * open or closed state and block overlapping animations.
	 */
	private class ViewHolder{
		View          item_line1;
		View          item_line10;
		View          item_line2;
		View          item_line3;
		View          item_line4;
		View          item_line5;
		View          item_line6;
		View          item_line7;
		View          item_line8;
		View          item_line9;
		ImageView     item_update_value_iv_arrow;
		ImageView     item_update_value_iv_shield;
		LinearLayout  item_update_value_ll_details;
		PlayerView    item_update_value_pv_player;
		AppCompatTextView     item_update_value_tv_average_value;
		TextView      item_update_value_tv_current_ptos;
		TextView      item_update_value_tv_date;
		TextView      item_update_value_tv_diff;
		TextView      item_update_value_tv_player_name;
		TextView      item_update_value_tv_prev_ptos;
		boolean expanded  = false;
		boolean animating = false;
		AppCompatTextView     item_update_value_tv_total_value;
		ImageView     ivFlekyIcon;
		ImageView     ivFlekyValue;
		ImageView     ivFlekyTotalMedia;

		private ViewHolder(){
		}
	}
}

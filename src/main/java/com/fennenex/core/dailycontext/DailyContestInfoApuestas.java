/*
 * Shows a fixed grid of five player slots, filled with the players of one entry, and a stats panel
 * for whichever slot is tapped. The constructor looks up the views, places each player in a slot
 * chosen by pick, and attaches the tap handlers. A tap goes through focusPlayer, which toggles the
 * highlight and calls fillPlayerInfo. fillPlayerInfo then shows either the player's next pending
 * match or a per-category stat breakdown, depending on what datos reports for the player's real
 * team. The static createRivalPopup builds a separate overlay layer, and its close button removes
 * that layer again by the same computed id.
 */
package com.fennenex.core.dailycontext;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.ArrayList;

public class DailyContestInfoApuestas {
	/**
	 * Read as pick-1 to pick a column of slotsVisibilities and a row of slotsFillOrder, so only
	 * values 1 to 5 index both tables.
	 */
	int pick = 0;
	/**
	 * Indexed [slot][pick-1], so each row is one slot and each column is one pick count; pick 3
	 * reads column 2 and makes slots 1, 3 and 4 visible.
	 */
	boolean[][] slotsVisibilities = {
			{false, false, false, true , true },
			{true , false, true,  false, true },
			{false, false, false, true , true },
			{false, true,  true,  true , true},
			{false, true,  true,  true , true},
	};
	/**
	 * Indexed [pick-1][player], giving the slot for each incoming player; every row names exactly
	 * the slots its pick column makes visible, e.g. pick 4 puts players 0..3 into slots 3, 4, 0
	 * and 2.
	 */
	int[][] slotsFillOrder = {
			{1},
			{3, 4},
			{1, 3, 4},
			{3, 4, 0, 2},
			{1, 3, 4, 0, 2},
	};

	/**
	 * -1 means no slot is highlighted; otherwise this is the slot whose stats panel is open, and
	 * focusPlayer reads it to decide between switching and closing.
	 */
	int currentSlot = -1;
	View[] playerSlots = { null, null, null, null, null };
	//cada jugador que rellene estará situado en una posición del array
	Jugador[] jugadoresTemp = { null, null, null, null, null };
	DailyContestData datos;

	/**
	 * The three panels are looked up in getViews; focusPlayer and fillPlayerInfo show and hide
	 * player_stats, and the two fill methods swap desglose_stats and partido_pendiente.
	 */
	View inc_daily_contest_apuesta_player_stats = null;
	View inc_daily_contest_apuesta_desglose_stats = null;
	View inc_daily_contest_apuesta_partido_pendiente = null;

	View rootApuestaInfoPlayer;
    
	public DailyContestInfoApuestas(int pick, View rootApuestaInfoPlayer, DailyContestData datos, ArrayList<Jugador> jugadores) {
		this.pick = pick;
		this.rootApuestaInfoPlayer = rootApuestaInfoPlayer;
		this.datos = datos;

		// Order matters: getViews fills playerSlots and the panel fields, which setupSlots and
		// setListeners then dereference.
		getViews();
		setupSlots(jugadores);
		setListeners();
	}
	
	/**
	 * Inflates the rival overlay, tags it with the safe id for its layout, tints both divider
	 * lines with the team's main colour, fades it in and pushes it as a layer; returns null
	 * without adding anything when inflation yields nothing.
	 */
	public static View createRivalPopup(final CommonActivity miInterfaz) {
		LayoutInflater inflater = miInterfaz.getLayoutInflater();
		View layerRank = inflater.inflate (R.layout.inc_daily_contest_apuestarival, null, false);
		if (layerRank == null) return null;
		// The close listener below removes the layer by this same computed id, so both calls have
		// to use the same layout resource.
		layerRank.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_apuestarival));
		
		int colorTeam = Functions.getColorPrincipalTeam ();

		//listener
		View botonClosePopUp = layerRank.findViewById(R.id.inc_daily_contest_apuestarival_cerrar);
		botonClosePopUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				miInterfaz.removeLayerById (LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_apuestarival));
			}
		});

		//color de lineas
		View linea1 = layerRank.findViewById(R.id.inc_daily_contest_apuestarival_linea_superior);
		linea1.setBackgroundColor (colorTeam);
		View linea2 = layerRank.findViewById(R.id.inc_daily_contest_apuestarival_linea_inferior);
		linea2.setBackgroundColor (colorTeam);

		//aspecto
		Animation animation = AnimationUtils.loadAnimation(miInterfaz, com.facebook.R.anim.abc_fade_in);
		// Keeps the end state of the fade after the animation finishes, so the layer stays fully
		// shown.
		animation.setFillAfter(true);
		layerRank.startAnimation(animation);

		//añadirla
		miInterfaz.setLayer (layerRank);
		
		return layerRank;
	}
   
	public void getViews() {
		playerSlots[0] = rootApuestaInfoPlayer.findViewById(R.id.daily_contest_detalle_jugador1);
		playerSlots[1] = rootApuestaInfoPlayer.findViewById(R.id.daily_contest_detalle_jugador2);
		playerSlots[2] = rootApuestaInfoPlayer.findViewById(R.id.daily_contest_detalle_jugador3);
		playerSlots[3] = rootApuestaInfoPlayer.findViewById(R.id.daily_contest_detalle_jugador4);
		playerSlots[4] = rootApuestaInfoPlayer.findViewById(R.id.daily_contest_detalle_jugador5);

		inc_daily_contest_apuesta_player_stats = rootApuestaInfoPlayer.findViewById(R.id.inc_daily_contest_apuesta_player_stats);
		inc_daily_contest_apuesta_desglose_stats = rootApuestaInfoPlayer.findViewById(R.id.inc_daily_contest_apuesta_desglose_stats);
		inc_daily_contest_apuesta_partido_pendiente = rootApuestaInfoPlayer.findViewById(R.id.inc_daily_contest_apuesta_partido_pendiente);
	}
	
	public void setupSlots(ArrayList<Jugador> jugadores) {
		//visibilidades según opción
		for (int i = 0; i < playerSlots.length; ++i) {
			// The indices are swapped relative to slotsFillOrder; a slot hidden for this pick is
			// made INVISIBLE rather than GONE, so it still takes up its place in the grid.
			playerSlots[i].setVisibility (slotsVisibilities[i][pick-1] ? View.VISIBLE : View.INVISIBLE);

			//icono add (no), ya que no queremos añadir, sino rectificar
			playerSlots[i].findViewById(R.id.item_daily_contest_detalle_player_add).setVisibility(View.GONE);
		}
		
		//reseteamos jugadores
		jugadoresTemp[0] = null;
		// Clearing all five entries first means a slot not reached by the loop below is always
		// null, and the click listener then ignores it.
		jugadoresTemp[1] = null;
		jugadoresTemp[2] = null;
		jugadoresTemp[3] = null;
		jugadoresTemp[4] = null;
		
		//setup jugadores
		for (int i = 0; i < jugadores.size(); ++i) {
			// Player i goes to slotsFillOrder[pick-1][i], and that row holds exactly pick entries,
			// so the list must not be longer than pick.
			int slot = slotsFillOrder[pick-1][i];
			setJugadorSlot (slot, jugadores.get (i));
			// Storing the player is what later makes this slot respond to taps.
			jugadoresTemp[slot] = jugadores.get (i);
		}
	}
	
	public void setListeners() {
		//listener slots
		for (int i = 0; i < playerSlots.length; ++i)
			if (playerSlots[i] != null) {
				// Copied into a final local so each anonymous listener keeps its own slot index.
				final int finalSlot = i;
				playerSlots[i].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Taps on empty slots do nothing, so focusPlayer only ever receives a slot
						// that holds a player.
						if (jugadoresTemp[finalSlot] == null) return;
						focusPlayer (finalSlot);
					}
				});
			}
	}
	
	/**
	 * Tapping a new slot moves the highlight there and refills the panel; tapping the highlighted
	 * slot again clears the highlight, hides the stats panel and resets currentSlot to -1.
	 */
	private void focusPlayer(int slot) {
		View slotView = playerSlots[slot];

		//si hay alguno seleccionado, lo quitamos
		if (currentSlot >= 0) {
			//unfocus old (no)
			playerSlots[currentSlot].findViewById(R.id.item_daily_contest_detalle_back_selected).setVisibility (View.GONE);

			//si hemos pulsado sobre el mismo, se cierra panel abierto
			if (currentSlot == slot) {
				// Only the outer stats panel is hidden here; the inner panels keep whatever
				// visibility the last fill left them with.
				inc_daily_contest_apuesta_player_stats.setVisibility (View.INVISIBLE);

				currentSlot = -1;
				return;
			}
		}

		//focus current (sí)
		currentSlot = slot;
		// The selection backdrop is tinted with the team's secondary colour, while the panel text
		// uses the main colour.
		ImageView selectImg = (ImageView) playerSlots[slot].findViewById(R.id.item_daily_contest_detalle_back_selected);
		selectImg.setVisibility(View.VISIBLE);
		selectImg.setColorFilter(Functions.getColorSecundarioTeam());

		//fill info (ya!)
		fillPlayerInfo (rootApuestaInfoPlayer, jugadoresTemp[currentSlot]);
	}

    /**
     * Shows either the empty-slot placeholder or the PlayerView, loaded with shirt images for the
     * player's real team, then shows the player's total points under the slot.
     */
    private void setJugadorSlot(int slot, Jugador jugador) {
		View playerSlot = playerSlots[slot];

		//	item_daily_contest_detalle_player_noplayer
		playerSlot.findViewById(R.id.item_daily_contest_detalle_player_noplayer).setVisibility (jugador == null ? View.VISIBLE : View.GONE);

		//	item_daily_contest_detalle_player_add
		((ImageView) playerSlot.findViewById(R.id.item_daily_contest_detalle_player_add)).setImageResource(jugador == null ? R.drawable.daily_contest_grid_add_player : R.drawable.daily_contest_grid_edit_player);

		//	item_daily_contest_detalle_player_playerview
		PlayerView playerview = (PlayerView) playerSlot.findViewById(R.id.item_daily_contest_detalle_player_playerview);
		playerview.setVisibility (jugador == null ? View.GONE : View.VISIBLE);
		if (jugador != null)
			playerview.load (jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador.getId_equipo_real()), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador.getId_equipo_real()));

		// The add/edit image chosen above is hidden anyway, matching setupSlots, which also hides
		// this icon because these slots are only inspected here.
		playerSlot.findViewById(R.id.item_daily_contest_detalle_player_add).setVisibility (View.GONE);
		playerSlot.findViewById(R.id.item_daily_contest_detalle_player_points).setVisibility (View.VISIBLE);
		((TextView) playerSlot.findViewById(R.id.item_daily_contest_detalle_player_tv_points)).setText (jugador.getTotalPoints()+"");
	}

	/**
	 * Writes the name and the formatted total points in the team colour, opens the stats panel,
	 * and then lets datos decide which lower panel is shown.
	 */
	public void fillPlayerInfo(View layerRank, Jugador jugador) {
		int colorTeam = Functions.getColorPrincipalTeam();

		//puntos totales del jugador
		TextView tvPoints = (TextView) layerRank.findViewById(R.id.inc_daily_contest_apuestarival_tv_pointsjugador);
		tvPoints.setTextColor(colorTeam);
		tvPoints.setText (Functions.formatearNumero(jugador.getTotalPoints()) + " " + Lang.get("daily_contest", "puntos"));

		TextView tvName = (TextView) layerRank.findViewById(R.id.inc_daily_contest_apuestarival_tv_nombrejugador);
		tvName.setText (jugador.getNombreCompleto());

		//stats/info del jugador
		inc_daily_contest_apuesta_player_stats.setVisibility (View.VISIBLE);

		//si está pendiente de disputarse su partido
		DailyContestData.GamesData nextMatch = datos.getNextMatch (jugador.getId_equipo_real());
		// A non-null next match for the player's real team means a game is still pending, so the
		// match card replaces the breakdown.
		if (nextMatch != null) {
			fillStatsNextMatch (layerRank, nextMatch);
		} else { //estadísticas desglosadas
			fillStatsDesglosadas (layerRank, jugador);
		}
	}

	/**
	 * Shows the breakdown panel and hides the pending-match one, then fills five categories, each
	 * with a quotient label and a raw "+value" figure.
	 */
	public void fillStatsDesglosadas(View layerRank, Jugador jugador) {
		inc_daily_contest_apuesta_desglose_stats.setVisibility (View.VISIBLE);
		inc_daily_contest_apuesta_partido_pendiente.setVisibility (View.GONE);

		int colorTeam = Functions.getColorPrincipalTeam();

		//divisiones
		int div;
		//L Puntos
		div = Config.config_efficiency_old.regularSeason.points > 0 ? jugador.getPts() / Config.config_efficiency_old.regularSeason.points : 0;
		((TextView) layerRank.findViewById(R.id.inc_daily_contest_apuestarival_stats_iz_label1)).setText (div + " " + Lang.get("daily_contest", "puntos"));

		//L Asistencias
		div = Config.config_efficiency_old.regularSeason.assist > 0 ? jugador.getAsi() / Config.config_efficiency_old.regularSeason.assist : 0;
		((TextView) layerRank.findViewById(R.id.inc_daily_contest_apuestarival_stats_iz_label2)).setText (div + " " + Lang.get("daily_contest", "asistencias"));

		//L Tapones
		div = Config.config_efficiency_old.regularSeason.block > 0 ? jugador.getTap() / Config.config_efficiency_old.regularSeason.block : 0;
		((TextView) layerRank.findViewById(R.id.inc_daily_contest_apuestarival_stats_iz_label3)).setText (div + " " + Lang.get("daily_contest", "tapones"));

		//R Rebotes
		div = Config.config_efficiency_old.regularSeason.rebound > 0 ? jugador.getReb() / Config.config_efficiency_old.regularSeason.rebound : 0;
		((TextView) layerRank.findViewById(R.id.inc_daily_contest_apuestarival_stats_der_label1)).setText (div + " " + Lang.get("daily_contest", "rebotes"));

		//R Robos
		div = Config.config_efficiency_old.regularSeason.steal > 0 ? jugador.getRob() / Config.config_efficiency_old.regularSeason.steal : 0;
		((TextView) layerRank.findViewById(R.id.inc_daily_contest_apuestarival_stats_der_label2)).setText(div + " " + Lang.get("daily_contest", "robos"));

		//números abultaos
		//L Puntos
		TextView tvPts = (TextView) layerRank.findViewById(R.id.inc_daily_contest_apuestarival_stats_iz_valor1);
		// The large figures show the raw stat, not the quotient, with a leading plus sign and in
		// the team colour.
		tvPts.setText ("+" + Functions.formatearNumero(jugador.getPts()));
		tvPts.setTextColor(colorTeam);

		//L Asistencias
		TextView tvAsi = (TextView) layerRank.findViewById(R.id.inc_daily_contest_apuestarival_stats_iz_valor2);
		tvAsi.setText("+" + Functions.formatearNumero(jugador.getAsi()));
		tvAsi.setTextColor(colorTeam);

		//L Tapones
		TextView tvTap = (TextView) layerRank.findViewById(R.id.inc_daily_contest_apuestarival_stats_iz_valor3);
		tvTap.setText("+" + Functions.formatearNumero(jugador.getTap()));
		tvTap.setTextColor(colorTeam);

		//R Rebotes
		TextView tvReb = (TextView) layerRank.findViewById(R.id.inc_daily_contest_apuestarival_stats_der_valor1);
		tvReb.setText("+" + Functions.formatearNumero(jugador.getReb()));
		tvReb.setTextColor(colorTeam);

		//R Robos
		TextView tvRob = (TextView) layerRank.findViewById(R.id.inc_daily_contest_apuestarival_stats_der_valor2);
		tvRob.setText("+" + Functions.formatearNumero(jugador.getRob()));
		tvRob.setTextColor(colorTeam);
	}

	/**
	 * Fills the pending-match card with the formatted game date and the home and away team names,
	 * and switches its live and not-live graphics.
	 */
	private void fillStatsNextMatch(View layerRank, DailyContestData.GamesData nextMatch) {
		inc_daily_contest_apuesta_desglose_stats.setVisibility (View.GONE);
		inc_daily_contest_apuesta_partido_pendiente.setVisibility (View.VISIBLE);

		int colorTeam = Functions.getColorPrincipalTeam();

		TextView tvDate = (TextView) layerRank.findViewById(R.id.item_daily_contest_games_tv_fecha);
		TextView tvTeams = (TextView) layerRank.findViewById(R.id.item_daily_contest_games_tv_equipos);
		tvDate.setText (Functions.formatDailyContestDates (nextMatch.gameDate, true));
		tvTeams.setText(Config.equipos.get (nextMatch.home).getNombre() + " vs " + Config.equipos.get (nextMatch.away).getNombre());
		// A processed match gets white team names; otherwise they are drawn in the team's main
		// colour.
		tvTeams.setTextColor(nextMatch.processed ? Color.WHITE : colorTeam);

		//boleta de partido
		//  item_daily_contest_games_iv_circle
		//  item_daily_contest_games_iv_center
		boolean liveMatch = nextMatch.isLive();
		// Live matches hide the circle and the centre image and show the two ball images below;
		// matches that are not live do the reverse.
		layerRank.findViewById(R.id.item_daily_contest_games_iv_circle).setVisibility (liveMatch ? View.GONE : View.VISIBLE);
		layerRank.findViewById(R.id.item_daily_contest_games_iv_center).setVisibility (liveMatch ? View.GONE : View.VISIBLE);

		//  item_daily_contest_games_iv_ballcurrent
		//  item_daily_contest_games_iv_ballback
		layerRank.findViewById(R.id.item_daily_contest_games_iv_ballcurrent).setVisibility (liveMatch ? View.VISIBLE : View.GONE);
		layerRank.findViewById(R.id.item_daily_contest_games_iv_ballback).setVisibility    (liveMatch ? View.VISIBLE : View.GONE);

		// item_daily_contest_games_iv_flow*
		layerRank.findViewById(R.id.item_daily_contest_games_iv_flowtop).setBackgroundColor(colorTeam);
		// Both flow bars are always painted in the team colour, whether or not the match is live.
		layerRank.findViewById(R.id.item_daily_contest_games_iv_flowbot).setBackgroundColor(colorTeam);

		//colores
		((ImageView) layerRank.findViewById(R.id.item_daily_contest_games_iv_circle)).setColorFilter (Functions.getColorPrincipalTeam());
		((ImageView) layerRank.findViewById(R.id.item_daily_contest_games_iv_ballcurrent)).setColorFilter (Functions.getColorPrincipalTeam());

		//texto de partido pendiente
		((TextView) layerRank.findViewById(R.id.inc_daily_contest_apuesta_partido_tv_pendiente)).setText(Lang.get("daily_contest", "partido_no_disputado"));
	}
}

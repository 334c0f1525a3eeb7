/*
 * Feeds a grid of player cards: getView inflates a card or recycles one, caches its child views in
 * a ViewHolder stored as the view's tag, and binds one Jugador to it. On each bind, the
 * PageSelectionListener given to the constructor decides whether the daily contest layout applies
 * and whether the player is shown enabled or greyed out with a status icon. Position codes from
 * getPosicion choose the name background drawable and whether the subposition label shows. The
 * player list is held by reference, so add and getPlayers share the caller's list.
 */
package com.fennenex.core.playerselector;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.data.Jugador;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageQuality;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlayerSelectorAdapter extends BaseAdapter
{
	private List<Jugador> list;
	private PlayerSelector.PageSelectionListener checker;
	
	/**
	 * Built once in the constructor from a zero-saturation matrix and shared by every disabled
	 * card, so its name background and level image render in greyscale.
	 */
	private ColorMatrixColorFilter grayFilter;
	private ColorMatrix matrix = new ColorMatrix();
	
	public PlayerSelectorAdapter(PlayerSelector.PageSelectionListener checker)
	{
		list = new ArrayList<>();
		
	    matrix.setSaturation(0);
	    grayFilter = new ColorMatrixColorFilter(matrix);
	    
	    this.checker = checker;
	}
	
	/**
	 * Returns the held list itself, which after add is the very list the caller passed, so
	 * identity checks against it work.
	 */
	public List<Jugador> getPlayers()	{	return list;	}
	public void clear()					{	list.clear();	}
	
	@Override
	public int getCount()				{	return list.size();	}
	@Override
	public Jugador getItem(int pos)		{	return list.get(pos);	}
	@Override
	public long getItemId(int pos)		{	return 0;	}
	
	@Override
	public View getView(int pos, View item_selector_general_carta, ViewGroup arg2)
	{
		ViewHolder holder;
		Jugador player = getItem(pos);
		// Without a listener the card is bound in the regular, non-daily layout.
		boolean isDailyContest = checker != null ? checker.isDailyContest()	: false;

		// A null view means there is nothing to recycle, so a new card is inflated and its
		// children are looked up once; otherwise the holder stored in the tag is reused.
		if(item_selector_general_carta == null)
		{
			item_selector_general_carta = LayoutInflater.from(arg2.getContext()).inflate(R.layout.item_selector_general, arg2, false);
			
			holder = new ViewHolder();
			holder.item_selector_general_carta = item_selector_general_carta;
			holder.item_selector_general_pv_player = item_selector_general_carta.findViewById(R.id.item_selector_general_pv_player);
			holder.item_selector_general_tv_nombre = item_selector_general_carta.findViewById(R.id.item_selector_general_tv_nombre_jugador);
			holder.item_selector_general_iv_nombre_bg = item_selector_general_carta.findViewById(R.id.item_selector_general_iv_nombre_jugador_bg);
			holder.item_selector_general_tv_value = item_selector_general_carta.findViewById(R.id.item_selector_general_tv_team_value);
			holder.item_selector_general_iv_level = item_selector_general_carta.findViewById(R.id.item_selector_general_iv_level);
			holder.item_selector_general_team_value = item_selector_general_carta.findViewById(R.id.item_selector_general_team_value);
			holder.item_selector_general_iv_state = item_selector_general_carta.findViewById(R.id.item_selector_general_iv_state);
			holder.item_selector_general_iv_state_shadow = item_selector_general_carta.findViewById(R.id.item_selector_general_iv_state_shadow);
			holder.item_selector_general_iv_level_shadow = item_selector_general_carta.findViewById(R.id.item_selector_general_iv_level_shadow);
			holder.ivFlekys = item_selector_general_carta.findViewById(R.id.item_selector_general_iv_flekys);
			holder.tvSubposition = item_selector_general_carta.findViewById(R.id.item_selector_general_tv_subposition);
			
			item_selector_general_carta.setTag(holder);
		}
		else
			holder = (ViewHolder)item_selector_general_carta.getTag();
		
		// Set on every bind because a recycled card keeps its old holder; the page fragment's
		// click handler reads the player from here.
		holder.jugador = player;
		
		// Daily contests take shirt images by the player's real team id, while other modes derive
		// them from the whole player object.
		if(isDailyContest)
		{
			holder.item_selector_general_pv_player.load(
					player.getId(), 
					ImageDownloader.getInstance().getDownloaderShirt().getUrl(player.getId_equipo_real()),
					ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(player.getId_equipo_real()),
					ImageQuality.Low);
		}
			
		else
		{
			holder.item_selector_general_pv_player.load(
					player.getId(), 
					ImageDownloader.getInstance().getDownloaderShirt().getUrl(player),
					ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(player),
					ImageQuality.Low);
		}
		
		holder.item_selector_general_tv_nombre.setText(player.getNombreReducido());
		// Grouped with two decimals in the device locale, so 1234.5 shows as 1,234.50 under an
		// English locale.
		holder.item_selector_general_tv_value.setText(String.format(Locale.getDefault(), "%,.2f", player.getPlayerValue()));
		
		loadNameBg(player, holder.item_selector_general_iv_nombre_bg);
		ImageDownloader.getInstance().getDownloaderLevel().setImage(holder.item_selector_general_iv_level, player.getLevel());
		
		// Both branches reset the views they touch, because a recycled card may still show the
		// other state; a null listener means every player is shown disabled.
		if(checker != null && checker.isAvailable(player))
			enablePlayer(holder);
		else
			disablePlayer(holder);
		
		// Runs after enable/disable so it can hide the state icon and shadow that disablePlayer
		// has just made visible.
		if(isDailyContest)
			setDailyContestVersion(holder);

		loadSubposition(holder.item_selector_general_tv_nombre, holder.tvSubposition, player);

		if (player.isOffensivePosition())
			holder.ivFlekys.setImageResource(R.drawable.improve_player_circle_flekys);
		else
			holder.ivFlekys.setImageResource(R.drawable.improve_player_circle_flekys_defensive);
		
		return item_selector_general_carta;
	}

	private void loadSubposition(TextView tvNombre, TextView tvSubposition, Jugador player)
	{
		// Positions 1, 7 and 8 hide the subposition label; every other position shows it with the
		// id of its subposition type.
		if (7 == player.getPosicion() || 8 == player.getPosicion() || 1 == player.getPosicion())
			tvSubposition.setVisibility(View.GONE);
		else
		{
			tvSubposition.setVisibility(View.VISIBLE);
			tvSubposition.setText(player.getSubpositionType().getId());
		}
	}

	/**
	 * Undoes what disablePlayer sets: full opacity, hidden status icon and shadow, team colour for
	 * the value text and no colour filters.
	 */
	private void enablePlayer(ViewHolder holder)
	{
		holder.item_selector_general_pv_player.setAlpha(1.0f);
		holder.item_selector_general_iv_state_shadow.setVisibility(View.GONE);
		holder.item_selector_general_iv_state.setVisibility(View.GONE);
		holder.item_selector_general_tv_value.setTextColor(Functions.getColorPrincipalTeam());

		holder.item_selector_general_pv_player.clearColorFilter();
		holder.item_selector_general_iv_nombre_bg.clearColorFilter();
		holder.item_selector_general_iv_level.clearColorFilter();
	}
	
	/**
	 * The player view is dimmed by alpha only, while the name background and level image get the
	 * shared grey filter; loadStatusIcon picks the icon.
	 */
	private void disablePlayer(ViewHolder holder)
	{
		holder.item_selector_general_pv_player.setAlpha(0.5f);
		holder.item_selector_general_iv_state_shadow.setVisibility(View.VISIBLE);
		holder.item_selector_general_iv_state.setVisibility(View.VISIBLE);
		loadStatusIcon(holder.jugador, holder.item_selector_general_iv_state);

		holder.item_selector_general_iv_nombre_bg.setColorFilter(grayFilter);
		holder.item_selector_general_iv_level.setColorFilter(grayFilter);

		holder.item_selector_general_tv_value.setTextColor(Color.GRAY);
	}

	/**
	 * Hides the level, team value, state and shadow views for the daily contest card.
	 */
	private void setDailyContestVersion(ViewHolder holder)
	{
		holder.item_selector_general_iv_level.setVisibility(View.GONE);
		holder.item_selector_general_team_value.setVisibility(View.GONE);
		holder.item_selector_general_iv_state.setVisibility(View.GONE);
		holder.item_selector_general_iv_state_shadow.setVisibility(View.GONE);
		holder.item_selector_general_iv_level_shadow.setVisibility(View.GONE);
	}

	private void loadNameBg(Jugador player, ImageView item_selector_general_pv_nombre_jugador_bg)
	{
		int idDrawable = -1;

		// Case 0 has no statement of its own and falls through to 8, so both get the punter
		// background; a position outside 0 to 8 passes -1 to setImageCache.
		switch (player.getPosicion())
		{
			case 0:
				//Punter
			case 8:
				idDrawable = R.drawable.improve_player_name_player_punter;
			break;

			case 2:
				idDrawable = R.drawable.improve_player_name_player_forward;
			break;

			//C
			case 1:
				idDrawable = R.drawable.improve_player_name_player_center;
			break;

			//G
			case 3:
				idDrawable = R.drawable.improve_player_name_player_guard;
			break;

			case 4:
				idDrawable = R.drawable.improve_player_name_player_defensiveline;
			break;

			//DEF LB
			case 5:
				idDrawable = R.drawable.improve_player_name_player_linebackers;
			break;

			case 6:
				idDrawable = R.drawable.improve_player_name_player_defensivebacks;
			break;

			//K
			case 7:
				idDrawable = R.drawable.improve_player_name_player_kicker;
			break;
		}

		ImageDownloader.getInstance().setImageCache(idDrawable, item_selector_general_pv_nombre_jugador_bg);
	}

	private void loadStatusIcon(Jugador player, ImageView iv)
	{
		int idDrawable = -1;

		// Checked in order, so a field position from 1 to 10 wins over any estado value; estado 5,
		// 3 and 7 map to their icons, and any other case leaves -1.
		if(player.getId_pos_campo() > 0 && player.getId_pos_campo() < 11)
			idDrawable = R.drawable.improve_player_state_playing;

		else if(player.getEstado_jugador() == 5)
			idDrawable = R.drawable.improve_player_state_working;

		else if(player.getEstado_jugador() == 3)
			idDrawable = R.drawable.improve_player_state_improving;

		else if(player.getEstado_jugador() == 7)
			idDrawable = R.drawable.improve_player_state_sale;

		ImageDownloader.getInstance().setImageCache(idDrawable, iv);
	}

	public void add(List<Jugador> players)
	{
		// Stores the reference without copying, so changes to the caller's list show after
		// notifyDataSetChanged, and a later clear() empties the caller's list.
		list = players;
	}
	
	/**
	 * Child views of one card, looked up once at inflation, plus the player currently bound to
	 * that card.
	 */
	public class ViewHolder
	{
		View item_selector_general_carta;
		PlayerView item_selector_general_pv_player;
		TextView item_selector_general_tv_nombre;
		ImageView item_selector_general_iv_nombre_bg;
		TextView item_selector_general_tv_value;
		ImageView item_selector_general_iv_level;
		View item_selector_general_team_value;
		ImageView item_selector_general_iv_state;
		ImageView item_selector_general_iv_state_shadow;
		ImageView item_selector_general_iv_level_shadow;
		ImageView ivFlekys;

		TextView tvSubposition;
		
		Jugador jugador;
	}
}

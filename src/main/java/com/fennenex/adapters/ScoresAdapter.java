/*
 * Renders a calendar strip of games, one cell per Scores item showing game number, weekday, day of
 * month and time. Each cell's colouring comes from the league match state returned by
 * Functions.getEstadoPartidoLiga, together with whether the item plays. The possible colours are
 * the team's main colour, white or a calendar grey. One position can be marked through
 * setSelectedItem, which redraws the list so that cell shows its selection overlay.
 */
package com.fennenex.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.data.SummerLeague.Scores;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ScoresAdapter extends BaseAdapter
{
	private ArrayList<Scores> list;
	/**
	 * Index of the highlighted cell; -1, the initial value, matches no position, so nothing is
	 * highlighted.
	 */
	private int item_selected = -1;
	
	public ScoresAdapter(ArrayList<Scores> scores)
	{
		super();
		list = new ArrayList<Scores>();
		// The adapter keeps the caller's list itself, so clear() and changes made through
		// getList() are shared with the caller.
		list = scores;
	}
	
	public void setSelectedItem(int position){
		this.item_selected = position;
		// A redraw is required because the selection overlay is only applied inside getView.
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the index last set through setSelectedItem, or -1 if none was set.
	 */
	public int getSelecteIted(){
		return this.item_selected;
	}

	public void clear() {
		// Only empties the list; the caller has to trigger the redraw.
		list.clear();
	}

	public ArrayList<Scores> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Scores getItem(int position) {
		return list.get(position);
	}

	@Override
	@Deprecated
	public long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Valor del elemento en esa posicion
		final Scores item = list.get(position);
		// A null entry yields no view for that position.
		if (item == null)
			return null;
	
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			// The cell is inflated with the parent's context and not attached, leaving attachment
			// to the list.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_summer_league_scores_calendar, parent, false);
			holder.item_liga_scores_calendar_iv_bar_colour = (ImageView)convertView.findViewById(R.id.item_liga_scores_calendar_iv_bar_colour);
			holder.item_liga_scores_calendar_iv_bar = (ImageView)convertView.findViewById(R.id.item_liga_scores_calendar_iv_bar);
			holder.item_liga_scores_calendar_tv_game_text = (TextView)convertView.findViewById(R.id.item_liga_scores_calendar_tv_game_text);
			holder.item_liga_scores_calendar_tv_game_num = (TextView)convertView.findViewById(R.id.item_liga_scores_calendar_tv_game_num);
			holder.item_liga_scores_calendar_tv_day_name = (TextView)convertView.findViewById(R.id.item_liga_scores_calendar_tv_day_name);
			holder.item_liga_scores_calendar_tv_day_num = (TextView)convertView.findViewById(R.id.item_liga_scores_calendar_tv_day_num);
			holder.item_liga_scores_calendar_tv_time = (TextView)convertView.findViewById(R.id.item_liga_scores_calendar_tv_time);
			holder.item_liga_scores_calendar_iv_day_sel_back = (ImageView)convertView.findViewById(R.id.item_liga_scores_calendar_iv_day_sel_back);
			holder.item_liga_scores_calendar_iv_day_sel = (ImageView)convertView.findViewById(R.id.item_liga_scores_calendar_iv_day_sel);
			holder.item_liga_scores_calendar_rl_day_sel = (RelativeLayout)convertView.findViewById(R.id.item_liga_scores_calendar_rl_day_sel);
			convertView.setTag(holder);
		}else
			holder = (ViewHolder)convertView.getTag();
		
		// The selected cell's backing takes the team colour only when the item plays and its state
		// is 0; otherwise it is white. Unselected cells hide the overlay, which matters because a
		// recycled view may have shown it.
		if(item_selected == position){
			holder.item_liga_scores_calendar_rl_day_sel.setVisibility(View.VISIBLE);
			if(item.isPlays() && Functions.getEstadoPartidoLiga(item.getGame_mktime(),item.getRound()!=0) == 0)
				holder.item_liga_scores_calendar_iv_day_sel_back.setBackgroundColor(Functions.getColorPrincipalTeam());
			else{
				holder.item_liga_scores_calendar_iv_day_sel_back.setBackgroundColor(Color.WHITE);
			}
			holder.item_liga_scores_calendar_iv_day_sel.setImageResource(R.drawable.summer_calendar_arrow_effects);
		}else
			holder.item_liga_scores_calendar_rl_day_sel.setVisibility(View.GONE);

		holder.item_liga_scores_calendar_tv_game_text.setText("GAM");
		// Pads single-digit games to two characters: game 7 shows "07", game 12 shows "12".
		holder.item_liga_scores_calendar_tv_game_num.setText(((item.getGame()>9)?item.getGame():"0"+item.getGame()) + "");
		// Takes the full weekday name in the default locale and keeps its first three characters
		// in upper case, so Wednesday becomes "WED".
		holder.item_liga_scores_calendar_tv_day_name.setText((new SimpleDateFormat("EEEE")).format(item.getGame_date_time()).substring(0,3).toUpperCase());//Nombre Dia Abreviado
		// The "dd" pattern gives a two-digit day of month, so the 5th shows "05".
		holder.item_liga_scores_calendar_tv_day_num.setText((new SimpleDateFormat("dd")).format(item.getGame_date_time()));//Numero dia
		// "hh" is the 12-hour clock and "aa" adds the marker, so 14:05 shows as "02:05 PM ET".
		holder.item_liga_scores_calendar_tv_time.setText((new SimpleDateFormat("hh:mm aa")).format(item.getGame_date_time()).toString().toUpperCase() + " ET");
		
		// State 0 with plays paints the bar and every text in the team colour. State 0 without
		// plays shows the off sign, clears the colour bar and uses white text. States 1 and 2 both
		// use calendar-grey text.
		switch (Functions.getEstadoPartidoLiga(item.getGame_mktime(),item.getRound()!=0)){
			case 0:
				if(item.isPlays()){
					holder.item_liga_scores_calendar_iv_bar.setImageResource(R.drawable.summer_calendar_sign_on_effects);
					holder.item_liga_scores_calendar_iv_bar_colour.setBackgroundColor(Functions.getColorPrincipalTeam());
					holder.item_liga_scores_calendar_tv_game_text.setTextColor(Functions.getColorPrincipalTeam());
					holder.item_liga_scores_calendar_tv_game_num.setTextColor(Functions.getColorPrincipalTeam());
					holder.item_liga_scores_calendar_tv_day_name.setTextColor(Functions.getColorPrincipalTeam());
					holder.item_liga_scores_calendar_tv_day_num.setTextColor(Functions.getColorPrincipalTeam());
					holder.item_liga_scores_calendar_tv_time.setTextColor(Functions.getColorPrincipalTeam());
				}else {
					holder.item_liga_scores_calendar_iv_bar.setImageResource(R.drawable.summer_calendar_sign_off);
					// Clearing the background removes any team colour left on a recycled cell.
					holder.item_liga_scores_calendar_iv_bar_colour.setBackgroundDrawable(null);
					holder.item_liga_scores_calendar_tv_game_text.setTextColor(Color.WHITE);
					holder.item_liga_scores_calendar_tv_game_num.setTextColor(Color.WHITE);
					holder.item_liga_scores_calendar_tv_day_name.setTextColor(Color.WHITE);
					holder.item_liga_scores_calendar_tv_day_num.setTextColor(Color.WHITE);
					holder.item_liga_scores_calendar_tv_time.setTextColor(Color.WHITE);
				}
				break;
			case 1:
				// For states 1 and 2 the bar follows isPlays exactly as in state 0, but the text
				// is grey either way.
				if(item.isPlays()){
					holder.item_liga_scores_calendar_iv_bar.setImageResource(R.drawable.summer_calendar_sign_on_effects);
					holder.item_liga_scores_calendar_iv_bar_colour.setBackgroundColor(Functions.getColorPrincipalTeam());
				}else {
					holder.item_liga_scores_calendar_iv_bar.setImageResource(R.drawable.summer_calendar_sign_off);
					holder.item_liga_scores_calendar_iv_bar_colour.setBackgroundDrawable(null);
				}
				holder.item_liga_scores_calendar_tv_game_text.setTextColor(parent.getResources().getColor(R.color.liga_color_gris_calendario));
				holder.item_liga_scores_calendar_tv_game_num.setTextColor(parent.getResources().getColor(R.color.liga_color_gris_calendario));
				holder.item_liga_scores_calendar_tv_day_name.setTextColor(parent.getResources().getColor(R.color.liga_color_gris_calendario));
				holder.item_liga_scores_calendar_tv_day_num.setTextColor(parent.getResources().getColor(R.color.liga_color_gris_calendario));
				holder.item_liga_scores_calendar_tv_time.setTextColor(parent.getResources().getColor(R.color.liga_color_gris_calendario));
				break;
			case 2:
				if(item.isPlays()){
					holder.item_liga_scores_calendar_iv_bar.setImageResource(R.drawable.summer_calendar_sign_on_effects);
					holder.item_liga_scores_calendar_iv_bar_colour.setBackgroundColor(Functions.getColorPrincipalTeam());
				}else {
					holder.item_liga_scores_calendar_iv_bar.setImageResource(R.drawable.summer_calendar_sign_off);
					holder.item_liga_scores_calendar_iv_bar_colour.setBackgroundDrawable(null);
				}
				holder.item_liga_scores_calendar_tv_game_text.setTextColor(parent.getResources().getColor(R.color.liga_color_gris_calendario));
				holder.item_liga_scores_calendar_tv_game_num.setTextColor(parent.getResources().getColor(R.color.liga_color_gris_calendario));
				holder.item_liga_scores_calendar_tv_day_name.setTextColor(parent.getResources().getColor(R.color.liga_color_gris_calendario));
				holder.item_liga_scores_calendar_tv_day_num.setTextColor(parent.getResources().getColor(R.color.liga_color_gris_calendario));
				holder.item_liga_scores_calendar_tv_time.setTextColor(parent.getResources().getColor(R.color.liga_color_gris_calendario));
				break;
			
		}
		return convertView;
	}

	/**
	 * Holds the cell's child views in the tag so a recycled cell reuses them.
	 */
	private class ViewHolder{
		ImageView item_liga_scores_calendar_iv_bar;
		ImageView item_liga_scores_calendar_iv_bar_colour;
		TextView item_liga_scores_calendar_tv_game_text;
		TextView item_liga_scores_calendar_tv_game_num;
		TextView item_liga_scores_calendar_tv_day_name;
		TextView item_liga_scores_calendar_tv_day_num;
		TextView item_liga_scores_calendar_tv_time;
		ImageView item_liga_scores_calendar_iv_day_sel_back;
		ImageView item_liga_scores_calendar_iv_day_sel;
		RelativeLayout item_liga_scores_calendar_rl_day_sel;
	}
}

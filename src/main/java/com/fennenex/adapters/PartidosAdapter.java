/*
 * Backs a list of regular-league matches. The constructor and updatePartidos sort the given list
 * in place with the match comparator. getView then picks a display mode (0, 1 or 2) and a
 * league-over flag for each ItemPartido row. The choice rests on the match round, the
 * RegularLeague singleton's next round and seen-round flags, and the current user. Rows in mode 0
 * also get the play listener from the parent fragment, which must therefore be a
 * RegularLeagueScore.
 */
package com.fennenex.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.regularleague.RegularLeagueScore;
import com.fennenex.data.RegularLeague.ItemPartidoRegularLeague;
import com.fennenex.data.RegularLeague.RegularLeague;
import com.fennenex.data.Usuario;
import com.fennenex.view.ItemPartido;

import java.util.ArrayList;
import java.util.Collections;

public class PartidosAdapter extends BaseAdapter {
	Context context;
	ArrayList<ItemPartidoRegularLeague> partidos;
	CommonFragment parentFragment;
	
	
	/**
	 * Collections.sort reorders the caller's own list, not a copy. A null list is stored as is,
	 * and getCount then reports 0 rows.
	 */
	public PartidosAdapter(Context context, ArrayList<ItemPartidoRegularLeague> partidos, CommonFragment parentFragment){
		this.context = context;
		this.partidos = partidos;
		this.parentFragment = parentFragment;
		
		// Ordenar
		if(partidos != null)
			Collections.sort(partidos, new ItemPartidoRegularLeague.ComparadorPartidoRegularLeague());
	}
	
	@Override
	public int getCount(){
		return partidos == null ? 0 : partidos.size();
	}
	
	
	@Override
	public ItemPartidoRegularLeague getItem(int pos){
		return partidos == null ? null : partidos.get(pos);
	}
	
	
	@Override
	public long getItemId(int pos){
		// Without a list every id is -1; otherwise the id comes from the match at that position.
		return partidos == null ? -1 : partidos.get(pos).getId();
	}
	
	
	/**
	 * Replaces and sorts the list the same way as the constructor. No notifyDataSetChanged is
	 * issued here, so redrawing the list is left to the caller.
	 */
	public void updatePartidos(ArrayList<ItemPartidoRegularLeague> partidos){
		this.partidos = partidos;
		
		// Ordenar
		if(partidos != null)
			Collections.sort(partidos, new ItemPartidoRegularLeague.ComparadorPartidoRegularLeague());
	}
	
	
	@Override
	public View getView(int pos, View view, ViewGroup grupo){
		// Si la vista es nula, la creamos
		if(view == null)
			view = new ItemPartido(context);
		
		// Not null-checked, because with a null list getCount returns 0 and no row is requested.
		// Rounds below 16 mean the league is still running. Example with next round 5: a round-4
		// match the user plays, with the previous round not yet seen, gets mode 0 and the play
		// button. Round 3 gets mode 2 and round 6 gets mode 1.
		ItemPartidoRegularLeague partido = partidos.get(pos);
		
		
		
		// La liga todavía no ha terminado
		if(partido.getJornada() < 16){
			// Es la jornada justamente anterior a la actual
			if(partido.getJornada() == RegularLeague.getInstance().getProxima_jornada()-1 
					&& !RegularLeague.getInstance().isAnteriorJorandaVista(context) 
					&& partido.isUserJugando(Usuario.getInstance().getUserId())){
				((ItemPartido)view).initRegularLeagueScore(partido, 0, false);
				((ItemPartido)view).setOnClickPlay(((RegularLeagueScore) parentFragment).getOclPlay());
			}
			// Jornadas jugadas anteriormente
			else if(partido.getJornada() < RegularLeague.getInstance().getProxima_jornada()){
				((ItemPartido)view).initRegularLeagueScore(partido, 2, false);
			}
			// Jornadas futuras (no iniciadas)
			else{
				((ItemPartido)view).initRegularLeagueScore(partido, 1, false);
			}
		}
		// La liga ha terminado
		else{
			// Estoy eliminado de mi división
			if(RegularLeague.getInstance().isEstoyEliminado()){
				// For an eliminated user, pos is the sorted row index, not the round. Row 14 gets
				// the play button when the user's position is above 4 and round 15 has been seen.
				if( (RegularLeague.getInstance().getMi_posicion() > 4 && RegularLeague.getInstance().isJorandaVista(context, 15)) && pos == 14){
					
					((ItemPartido)view).initRegularLeagueScore(partido, 0, true);
					((ItemPartido)view).setOnClickPlay(((RegularLeagueScore) parentFragment).getOclPlay());
				}
				else{
					// Otherwise row 17 gets the play button when the position is above 2 and round
					// 18 has been seen. Every other row shows mode 1 with the league-over flag.
					if( (RegularLeague.getInstance().getMi_posicion() > 2 && RegularLeague.getInstance().isJorandaVista(context, 18)) && pos == 17){
						
						((ItemPartido)view).initRegularLeagueScore(partido, 0, true);
						((ItemPartido)view).setOnClickPlay(((RegularLeagueScore) parentFragment).getOclPlay());
					}
					else
						((ItemPartido)view).initRegularLeagueScore(partido, 1, true);
				}
			}
			// No estoy eliminado
			else{
				// Es la jornada justamente anterior a la actual
				if(!RegularLeague.getInstance().isAnteriorJorandaVista(context) && partido.getJornada() == RegularLeague.getInstance().getProxima_jornada()-1 && partido.isUserJugando(Usuario.getInstance().getUserId())){
					((ItemPartido)view).initRegularLeagueScore(partido, 0, true);
					((ItemPartido)view).setOnClickPlay(((RegularLeagueScore) parentFragment).getOclPlay());
				}
				// Jornadas jugadas anteriormente
				else if(partido.getJornada() < RegularLeague.getInstance().getProxima_jornada()){
					((ItemPartido)view).initRegularLeagueScore(partido, 2, true);
				}
				// Jornadas futuras (no iniciadas)
				else{
					((ItemPartido)view).initRegularLeagueScore(partido, 1, true);
				}
			}
		}
		
		return view;
	}
	
}

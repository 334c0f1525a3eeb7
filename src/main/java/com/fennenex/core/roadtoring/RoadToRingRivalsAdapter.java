/*
 * Binds a list of sprint rivals to list rows, one row per rival with shield, name, rank, roster
 * power and team colour. Rows are recycled through a ViewHolder kept in the row tag, so every bind
 * must reset any state it touches. The rival's match status picks one of three row layouts. Only a
 * not-played row gets a challenge button, which passes its rival to the registered listener. add
 * replaces the list and updateMatchStatus patches statuses, but neither redraws rows, so the
 * caller must refresh the list view itself.
 */
package com.fennenex.core.roadtoring;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.data.Lang;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.data.sprints.SprintsRival;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.VipImageView;

import java.util.ArrayList;
import java.util.List;

public class RoadToRingRivalsAdapter extends BaseAdapter {
    private CommonActivity miInterfaz;
	/**
	 * Starts empty so getCount returns 0 before add supplies data; add swaps this reference for
	 * the caller's list.
	 */
	private List<SprintsRival> list = new ArrayList<SprintsRival>();
	/**
	 * Null until setOnSelectListener is called; clicks on the challenge button do nothing while it
	 * is null.
	 */
	private RoadToRingRivalAdapterListener listener;
	private Ronda ronda;

    private RoadToRingRivalsFragment rivalsFragment;

    public RoadToRingRivalsAdapter(Context miInterfaz, RoadToRingRivalsFragment fragment, Ronda ronda) {
        // Throws ClassCastException if the given context is not a CommonActivity.
        this.miInterfaz = (CommonActivity) miInterfaz;
        this.ronda = ronda;
        this.rivalsFragment = fragment;
    }
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SprintsRival getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SprintsRival rivalData = list.get(position);
		ViewHolder holder;
		
		// Widgets are looked up only when a new row is inflated; a recycled row reuses the holder
		// from its tag and only has its content rewritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(miInterfaz).inflate(R.layout.item_road_ring_rival, parent, false);
			holder = new ViewHolder();
			
			holder.sprintItemOpponentAdapter = (RelativeLayout) convertView.findViewById(R.id.sprintItemOpponentAdapter);
			holder.item_road_ring_rival_iv_shield = (ImageView) convertView.findViewById(R.id.item_road_ring_rival_iv_shield);
			holder.item_road_ring_rival_tv_nombre_usuario = (TextView) convertView.findViewById(R.id.item_road_ring_rival_tv_nombre_usuario);
			holder.item_road_ring_rival_tv_rank = (TextView) convertView.findViewById(R.id.item_road_ring_rival_tv_rank);
			holder.item_road_ring_rival_tv_team_value = (TextView) convertView.findViewById(R.id.item_road_ring_rival_tv_teamvalue);
			holder.item_road_ring_rival_tv_play = (TextView) convertView.findViewById(R.id.item_road_ring_rival_tv_play);
			holder.item_road_ring_rival_rl_play = convertView.findViewById(R.id.item_road_ring_rival_rl_play);
			holder.item_road_ring_rival_iv_afterplay = (ImageView) convertView.findViewById(R.id.item_road_ring_rival_iv_afterplay);
			holder.item_road_ring_rival_iv_play = (ImageView) convertView.findViewById(R.id.item_road_ring_rival_iv_play);
            holder.item_road_ring_rival_iv_color_franquicia = (ImageView) convertView.findViewById(R.id.item_road_ring_rival_iv_color_franquicia);
            holder.vivVip = (VipImageView) convertView.findViewById(R.id.item_road_ring_rival_viv_vip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ImageDownloader.getInstance().getDownloaderRivalsShield().setImage(holder.item_road_ring_rival_iv_shield, rivalData.getFranchiseId());
		holder.item_road_ring_rival_tv_nombre_usuario.setText(rivalData.getNombre());
		// Rank gets an ordinal suffix, so position 3 shows as the formatted 3 followed by º.
		holder.item_road_ring_rival_tv_rank.setText(Functions.formatearNumero(rivalData.getPosicion()) + "º");
		holder.item_road_ring_rival_tv_team_value.setText(Functions.formatearNumero(Double.valueOf(rivalData.getPowerRoster())));
		// The franchise's main colour tints both the roster value text and the franchise colour
		// icon.
		holder.item_road_ring_rival_tv_team_value.setTextColor(Functions.getColorPrincipalTeam(rivalData.getFranchiseId()));
        holder.item_road_ring_rival_iv_color_franquicia.setColorFilter(Functions.getColorPrincipalTeam(rivalData.getFranchiseId()));

		// En función del estado (partido no jugado/ganado/perdido)
		// mostraremos los diferentes campos
		showRivalStatus(holder, rivalData);
		holder.vivVip.loadVisibility(rivalData.getVipVisibilityType(), rivalData.getId());

        return convertView;
	}

	/**
	 * Sets the status of each rival whose id equals the parsed id. Parsing happens inside the
	 * loop, so a non-numeric id throws NumberFormatException at the first rival, while an empty
	 * list does nothing.
	 */
	public void updateMatchStatus(int estado, String id){
		for (SprintsRival rival : list){
			if (Integer.parseInt(id) == rival.getId())
				rival.setEstado(estado);
		}
	}
	
	/**
	 * Uses newList itself as the backing list; a null argument keeps the current rows.
	 */
	public void add(List<SprintsRival> newList) {
		if (newList == null)
			return;
		this.list = newList;
	}

	private class ViewHolder {
		RelativeLayout sprintItemOpponentAdapter;
		ImageView item_road_ring_rival_iv_shield;
		TextView item_road_ring_rival_tv_nombre_usuario;
		TextView item_road_ring_rival_tv_rank;
		TextView item_road_ring_rival_tv_team_value;
		TextView item_road_ring_rival_tv_play;
		View item_road_ring_rival_rl_play;
		ImageView item_road_ring_rival_iv_afterplay;
		ImageView item_road_ring_rival_iv_play;
		ImageView item_road_ring_rival_iv_color_franquicia;
		VipImageView vivVip;
	}

	/**
	 * Status 0 shows the challenge button, 1 the won badge and 3 the lost badge. Any other value
	 * changes nothing, so a recycled row keeps whatever the previous rival's status left visible.
	 */
	private void showRivalStatus(ViewHolder holder, SprintsRival rivalData){
    	int status = rivalData.getEstado();
    	// 0: no jugado, 1: ganado, 3: perdido
    	switch (status){
			case 0:
				this.showRivalStatusNotPlayed(holder, rivalData);
				break;
			case 1:
				this.showRivalStatusWon(holder);
				break;
			case 3:
				this.showRivalStatusLost(holder);
				break;
		}
	}

	private void showRivalStatusWon(ViewHolder holder){
		holder.item_road_ring_rival_rl_play.setVisibility(View.GONE);
		holder.item_road_ring_rival_iv_afterplay.setVisibility(View.VISIBLE);
		holder.item_road_ring_rival_iv_afterplay.setImageResource(R.drawable.sprints_won);
	}

	private void showRivalStatusLost(ViewHolder holder){
		holder.item_road_ring_rival_rl_play.setVisibility(View.GONE);
		holder.item_road_ring_rival_iv_afterplay.setVisibility(View.VISIBLE);
		holder.item_road_ring_rival_iv_afterplay.setImageResource(R.drawable.sprints_lost);
	}

	private void showRivalStatusNotPlayed(ViewHolder holder, final SprintsRival rivalData){
		holder.item_road_ring_rival_rl_play.setVisibility(View.VISIBLE);
		holder.item_road_ring_rival_iv_afterplay.setVisibility(View.GONE);
		holder.item_road_ring_rival_tv_play.setText(Lang.get("retos", "retar"));
		holder.item_road_ring_rival_iv_play.setColorFilter(Functions.getColorPrincipalTeam(rivalData.getFranchiseId()));
		// Rebound on every bind so the click carries this row's rival, not one from an earlier use
		// of the recycled row. The listener field is read at click time, so a listener set after
		// binding still receives clicks.
		holder.item_road_ring_rival_iv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null)
					listener.OnSelect(rivalData);
			}
		});
	}
	
	public void setOnSelectListener(RoadToRingRivalAdapterListener listener){
		this.listener = listener;
	}
	
	/**
	 * Non-static inner class, so implementations must be created from an adapter instance.
	 */
	public abstract class RoadToRingRivalAdapterListener {
		public abstract void OnSelect(SprintsRival rival);
	}
}

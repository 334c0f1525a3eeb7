/*
 * Backs the grid of rival filters on the matches screen. load builds a fixed list of nine
 * FiltroRetos: one for all teams, two conferences and six divisions. getView draws each entry as
 * an icon with its two-size label and sends taps to the listener. The list starts empty and load
 * does not call notifyDataSetChanged, so load must run before the grid is shown, or the owner must
 * notify afterwards.
 */
package com.fennenex.core.game;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.data.Config;
import com.fennenex.data.Constant;
import com.fennenex.data.Equipo;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the rival filters of the matches screen: all teams, each conference and each
 * division. Tapping one hands its FiltroRetos to the listener.
 */
public class TeamAdapter extends BaseAdapter {

	/**
	 * One rival filter. filtro_id is the conference or division code (Constant), 0 for all
	 * teams; nombre is the two-line label shown in the header ("name\nkind").
	 */
	public static class FiltroRetos {
		public int filtro_id;
		/**
		 * In the entries load creates, at most one of the two flags is set, and both are false
		 * only for the all-teams entry.
		 */
		public boolean filtro_conferencia;
		public boolean filtro_division;
		public SpannableString nombre;

		public FiltroRetos(int filtro_id, boolean filtro_conferencia, boolean filtro_division, SpannableString nombre) {
			this.filtro_id = filtro_id;
			this.filtro_conferencia = filtro_conferencia;
			this.filtro_division = filtro_division;
			this.nombre = nombre;
		}
	}

	public interface OnFiltroSelectedListener {
		void onFiltroSelected(FiltroRetos filtro_retos);
	}

	private final Context context;
	private final OnFiltroSelectedListener listener;
	private final List<FiltroRetos> filtros = new ArrayList<>();

	public TeamAdapter(Context context, OnFiltroSelectedListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Fills the grid: all teams first, then the two conferences, then the six divisions.
	 */
	public void load() {
		// Clearing first means calling load again rebuilds the nine entries instead of appending
		// duplicates.
		filtros.clear();
		filtros.add(new FiltroRetos(0, false, false,
				buildName(context.getString(R.string.all), context.getString(R.string.nfl_teams))));
		// Conference labels are fixed English text, whereas the all-teams label comes from string
		// resources and division names come from Equipo.
		filtros.add(new FiltroRetos(Constant.CONF_EAST, true, false, buildName("EAST", "CONFERENCE")));
		filtros.add(new FiltroRetos(Constant.CONF_WEST, true, false, buildName("WEST", "CONFERENCE")));
		int[] divisions = {Constant.DIVISION_ATL, Constant.DIVISION_CENTRAL, Constant.DIVISION_SOUTHEAST,
				Constant.DIVISION_SOUTHWEST, Constant.DIVISION_NORTHWEST, Constant.DIVISION_PACIFIC};
		for (int division : divisions) {
			filtros.add(new FiltroRetos(division, false, true, buildName(Equipo.getDivisionName(division), "DIVISION")));
		}
	}

	/**
	 * The second row is drawn smaller; callers split the label on the newline.
	 */
	private SpannableString buildName(String rowOne, String rowTwo) {
		SpannableString name = new SpannableString(rowOne + "\n" + rowTwo);
		// Example: for "EAST\nCONFERENCE", rowOne has length 4, so the span runs from 4 to 15 and
		// shrinks the newline and "CONFERENCE" to 70%.
		name.setSpan(new RelativeSizeSpan(0.7f), rowOne.length(), name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return name;
	}

	@Override
	public int getCount() {
		return filtros.size();
	}

	@Override
	public FiltroRetos getItem(int position) {
		return filtros.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list order is.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and icon, label and listeners are all set again below, so a
		// reused row shows none of its previous filter.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_team, parent, false);
		}
		final FiltroRetos filtro = filtros.get(position);

		ImageView ivShield = convertView.findViewById(R.id.item_select_team_iv_shield);
		// Id 0, the all-teams entry, uses a bundled icon chosen by the licensing flag; every other
		// entry downloads its icon by id and kind flags.
		if (filtro.filtro_id == 0) {
			ivShield.setImageResource(Config.configLicensedImages ? R.drawable.matches_selection_icon_all : R.drawable.matches_selection_icon_all_nflpa);
		} else {
			ImageDownloader.getInstance().getDownloaderRivalsSearchIcon().setImage(ivShield, filtro.filtro_id, filtro.filtro_conferencia, filtro.filtro_division);
		}
		((TextView) convertView.findViewById(R.id.item_select_team_tv_name)).setText(filtro.nombre);

		convertView.setOnTouchListener(new DarkOnTouchListener());
		// The listener is attached on every bind, so a recycled row reports the filter it now
		// shows and not the one it was created for.
		convertView.setOnClickListener(v -> listener.onFiltroSelected(filtro));
		return convertView;
	}
}

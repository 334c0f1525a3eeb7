/*
 * Shows last season's standings as one ranked table instead of conference blocks. The constructor
 * reads every row of the last-season query into RankingLiga entries and sorts them once with the
 * victories comparator. getView numbers rows from 1, draws a single footer under the last row and
 * highlights the user's franchise in the same row layout as the conference table. Headers are
 * still keyed by conference, but only the header for position 0 shows an image.
 */
package com.fennenex.adapters.SummerLeague;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.SummerLeague.RankingLiga;
import com.fennenex.db.Database;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.stickylistheaders.StickyListHeadersAdapter;
import com.fennenex.tools.Functions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class SummerLeagueLastSeasonStandingAdapter extends BaseAdapter implements StickyListHeadersAdapter  {
	/**
	 * Weak, so the adapter does not pin the context; getView reads colors through it, so the
	 * context must outlive the list's drawing.
	 */
	WeakReference<Context> cxt;
	private final LayoutInflater inflater;
	private ArrayList<RankingLiga> ranking;
	
    public SummerLeagueLastSeasonStandingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        
        cxt = new WeakReference<Context>(context);
        
        if(ranking == null)
        	ranking = new ArrayList<RankingLiga>();
        
        // An empty result leaves the list empty and getCount returns 0. The cursor is closed after
        // every row is copied.
        Cursor c =  Database.db.getRankingLastSeason();
        if (c.moveToFirst())
		{
			do {
				ranking.add(new RankingLiga(c));
			}while (c.moveToNext());
		}
        c.close();
        
        Functions.myLog("rank", "_---------NO ORDEN------------_");
        for(RankingLiga rankingLiga : ranking)
        {
        	Functions.myLog("rank", "id:"+rankingLiga.getId()+" conf:"+rankingLiga.getConference()+" pct:"+rankingLiga.getPct());	
        }
        Functions.myLog("rank", "_---------------------_");
        
        // Sorted once here; numbering, the footer and the alternating backgrounds all follow this
        // order.
        Collections.sort(ranking, new Functions.ComparadorRankingVictories());
        
        Functions.myLog("rank", "_---------- ORDEN -----------_");
        for(RankingLiga rankingLiga : ranking)
        {
        	Functions.myLog("rank", "id:"+rankingLiga.getId()+" conf:"+rankingLiga.getConference()+" pct:"+rankingLiga.getPct());	
        }
        Functions.myLog("rank", "_---------------------_");
    }
    
    @Override
	public int getCount() {
		return ranking.size();
	}

	@Override
	public Object getItem(int position) {
		return ranking.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it is meaningful only while the order is unchanged.
		return position;
	}

	/**
	 * Numbering runs over the whole list, so index 0 shows 1 and index 31 shows 32. The footer
	 * appears only under the last row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		RankingLiga entry = ranking.get(position);
		
		// Subviews are cached in the tag, so on a recycled row every field below must be set again
		// or the previous row's values remain.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_liga_standing, parent, false);
			
			holder.item_liga_standing_iv_background = (ImageView)convertView.findViewById(R.id.item_liga_standing_iv_background);
			holder.pos = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_position);
			holder.logo = (ImageView) convertView.findViewById(R.id.item_liga_standing_iv_team);
			holder.team = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_team);
			holder.w = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_w);
			holder.l = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_l);
			holder.pct = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_pct);
			holder.gb = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_gb);
			holder.l10 = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_l10);
			holder.streak = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_streak);
			holder.pie = convertView.findViewById(R.id.item_liga_footer_standing_iv);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//POS
		holder.pos.setText(Integer.toString(position+1));
		
		//pie horizontal
		if(position == ranking.size()-1){
			holder.pie.setVisibility(View.VISIBLE);
		} else {
			holder.pie.setVisibility(View.GONE);
		}
		
		// The acronym comes from the global team map by id. PCT is rounded via
		// round(pct*1000)/1000f, so 0.6667 shows 0.667. GB shows the conference games-behind value
		// rounded to a whole number.
		Equipo equipo = Config.equipos.get(entry.getId());
		
		if(equipo != null)
		{
			holder.team.setText(equipo.getAcronimo());
		}
		
		//W
		holder.w.setText(Functions.formatearNumero(entry.getWins()));
		
		//L
		holder.l.setText(Functions.formatearNumero(entry.getLosses()));
		
		//PCT
		holder.pct.setText(""+Math.round(entry.getPct()*1000)/1000f);
		
		//GB
		holder.gb.setText(Functions.formatearNumero(Math.round(entry.getGb_conference())));
		
		//L10
		holder.l10.setText(entry.getL10_w()+"-"+entry.getL10_l());
		
		//Streak
		if(entry.getStreak() > 0)
		{
			// A positive streak counts wins: 4 shows W4 in green.
			holder.streak.setText("W"+entry.getStreak());
			holder.streak.setTextColor(Color.parseColor("#74ad5c"));
		}
		else if(entry.getStreak() < 0)
		{
			// A negative streak counts losses: -3 shows L3 in red.
			holder.streak.setText("L"+(entry.getStreak()*-1));
			holder.streak.setTextColor(Color.parseColor("#b74748"));
		}
		else
		{
			// A zero streak shows a dash, and its color is set further down with the other text
			// colors.
			holder.streak.setText("-");
		}
		
		//color de fondo para el equipo propio!!!
		if(entry.getId() == Config.id_franquicia){
			// The franchise row gets a tinted background and the contrast color on all figures,
			// including over any streak color set above.
			holder.item_liga_standing_iv_background.setImageResource(R.drawable.summer_standings_row_you);
			holder.item_liga_standing_iv_background.setColorFilter(Functions.getColorPrincipalTeam());
			holder.pos.setTextColor(Functions.getColorContrastePrincipalTeam());
			holder.w.setTextColor(Functions.getColorContrastePrincipalTeam());
			holder.l.setTextColor(Functions.getColorContrastePrincipalTeam());
			holder.pct.setTextColor(Functions.getColorContrastePrincipalTeam());
			holder.gb.setTextColor(Functions.getColorContrastePrincipalTeam());
			holder.l10.setTextColor(Functions.getColorContrastePrincipalTeam());
			holder.streak.setTextColor(Functions.getColorContrastePrincipalTeam());
		} else {
			// clear de posible color de fondo de la userfranchise
			holder.item_liga_standing_iv_background.clearColorFilter();
			// The view may have held the franchise row before, so the tint is cleared and the text
			// colors are reset.
			holder.pos.setTextColor(cxt.get().getResources().getColor(R.color.blanco_textos));
			holder.w.setTextColor(cxt.get().getResources().getColor(R.color.liga_color_gris_calendario));
			holder.l.setTextColor(cxt.get().getResources().getColor(R.color.liga_color_gris_calendario));
			holder.pct.setTextColor(cxt.get().getResources().getColor(R.color.liga_color_gris_calendario));
			holder.gb.setTextColor(cxt.get().getResources().getColor(R.color.liga_color_gris_calendario));
			holder.l10.setTextColor(cxt.get().getResources().getColor(R.color.liga_color_gris_calendario));
			// Only a zero streak turns grey here; a W or L streak keeps the green or red already
			// set.
			if (entry.getStreak() == 0) {
				holder.streak.setTextColor(cxt.get().getResources().getColor(R.color.liga_color_gris_calendario));
			}
			// pintamos los colores que toquen
			if (position % 2 == 0) {
				// Non-franchise rows alternate between two backgrounds by even and odd position.
				holder.item_liga_standing_iv_background.setImageResource(R.drawable.summer_standings_row_1);
			} else {
				holder.item_liga_standing_iv_background.setImageResource(R.drawable.summer_standings_row_2);
			}
		}
		
		// The logo, its backing color and the team name color are set from the row's team id on
		// every row.
		ImageDownloader.getInstance().getDownloaderDecorator().setImage(holder.logo, entry.getId(), true);
		holder.logo.setBackgroundColor(Functions.getColorPrincipalTeam(entry.getId()));
		holder.team.setTextColor(Functions.getColorContrastePrincipalTeam(entry.getId()));
		
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.item_liga_header_standing, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.item_liga_header_standing_iv);

			convertView.setTag(holder);
		}
		else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		
		// Only a header requested for position 0 shows the ranking image; for any other position
		// the image is hidden.
		if(position == 0){
			holder.img.setVisibility(View.VISIBLE);
			holder.img.setImageResource(R.drawable.summer_standings_header_ranking);
		} else {
			holder.img.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Header ids still follow the conference, so the sticky list groups rows by it even though
		// the art appears only at position 0.
		return ranking.get(position).getConference();
	}
	
	class ViewHolder {
		ImageView item_liga_standing_iv_background;
		TextView pos;
		ImageView logo;
		TextView team;
		TextView w;
		TextView l;
		TextView pct;
		TextView gb;
		TextView l10;
		TextView streak;
		View pie;
	}
	
	class HeaderViewHolder {
		ImageView img;
	}
}

/*
 * Supplies ranking rows for a RecyclerView, taken from one of two lists in a DailyContestRanking
 * chosen by currentFilter: the top 10 when the filter is 0, the user's rivals otherwise. Each
 * bound row gets the name, position and points, then alternating stripe colours, a grey badge for
 * positions 1 to 3, and team colours when the row belongs to the signed-in user. Neither
 * setRanking nor the filter setters notify the RecyclerView, so new data or a new filter shows up
 * only when the adapter is next refreshed.
 */
package com.fennenex.core.dailycontext;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Usuario;
import com.fennenex.data.dailycontest.DailyContestRanking;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class DailyContestRankingAdapter extends RecyclerView.Adapter<DailyContestRankingAdapter.PlayerRankingHolder> {
	/**
	 * These values match the literals used by the setters and checks below.
	 */
	public static final int FILTRO_TOP10 = 0;
	public static final int FILTRO_USERRIVALS = 2;
	
    private final String  strColorPar    = "#2f2f30";
    private final String  strColorImpar  = "#242424";
    private final String  strColorTop    = "#909090";
    private       int     colorPar;
    private       int     colorImpar;
    private       int     colorTop;
    DailyContestRanking ranking;
    /**
     * Starts at 0, so a new adapter shows the top 10 list.
     */
    int currentFilter = 0;

    class PlayerRankingHolder extends RecyclerView.ViewHolder {
        public View item_daily_contest_ranking_name;
        public View item_daily_contest_ranking_coins;

        public TextView item_daily_contest_ranking_tv_pos;
        public TextView item_daily_contest_ranking_tv_name;
        public TextView item_daily_contest_ranking_tv_coins;
        /**
         * Captured once, when the holder is created, so that setColors can restore the original
         * name colours on a recycled holder.
         */
        public ColorStateList defaultNameColors;

        public PlayerRankingHolder(View itemView) {
            super(itemView);

            item_daily_contest_ranking_tv_pos   = (TextView) itemView.findViewById (R.id.item_daily_contest_ranking_tv_pos);
            item_daily_contest_ranking_tv_name  = (TextView) itemView.findViewById (R.id.item_daily_contest_ranking_tv_name);
            item_daily_contest_ranking_tv_coins = (TextView) itemView.findViewById (R.id.item_daily_contest_ranking_tv_coins);
            item_daily_contest_ranking_name     = itemView.findViewById(R.id.item_daily_contest_ranking_name);
            item_daily_contest_ranking_coins    = itemView.findViewById(R.id.item_daily_contest_ranking_coins);
            defaultNameColors = item_daily_contest_ranking_tv_name.getTextColors();
        }
    }
    
	public void setFiltroTop10() {
		currentFilter = 0;
	}
	
	public void setFiltroUserrivals() {
		currentFilter = 2;
	}
    
    public boolean isFiltroTop10() {
    	return currentFilter == 0;
    }
    
    public boolean isFiltroRivales() {
    	return currentFilter == 2;
    }

    @Override
    public PlayerRankingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from (parent.getContext ()).inflate (R.layout.item_daily_contest_ranking, parent, false);
        return new PlayerRankingHolder (v);
    }

    @Override
    public void onBindViewHolder(PlayerRankingHolder holder, int position) {
    	DailyContestRanking.DailyContestRankingPosition currentPlayer = null;
    	// Any filter value other than FILTRO_TOP10 reads userRivals, and getItemCount makes the
    	// same choice.
    	if (currentFilter == FILTRO_TOP10)
    		currentPlayer = ranking.top10.get (position);
    	else //rivals
    		currentPlayer = ranking.userRivals.get (position);
    	
        setTextosVariables (holder, currentPlayer);
        setColors (holder, currentPlayer, position);
    }
    
    private void setTextosVariables(PlayerRankingHolder holder, DailyContestRanking.DailyContestRankingPosition player) {
    	holder.item_daily_contest_ranking_tv_name.setText (player.name);
    	holder.item_daily_contest_ranking_tv_pos.setText (Functions.formatearNumero(player.position));
    	holder.item_daily_contest_ranking_tv_coins.setText (Functions.formatearNumero(player.points));
    }

    /**
     * Colours are applied in layers: the stripe first, then the top-3 badge, then the user's own
     * highlight, which overrides the earlier backgrounds and text colours.
     */
    private void setColors(PlayerRankingHolder holder, DailyContestRanking.DailyContestRankingPosition player, final int position) {
        // The three colour strings are parsed again on every bind and kept in the fields.
        colorPar   = Color.parseColor (strColorPar);
        colorImpar = Color.parseColor (strColorImpar);
        colorTop   = Color.parseColor (strColorTop);

        // Positions are zero-based, so the first row (position 0) uses the #2f2f30 stripe and the
        // second uses #242424.
        boolean par = position % 2 == 0;
        holder.item_daily_contest_ranking_name.setBackgroundColor (par ? colorPar : colorImpar);
        holder.item_daily_contest_ranking_coins.setBackgroundColor (par ? colorPar : colorImpar);
        holder.item_daily_contest_ranking_tv_pos.setBackgroundColor (par ? colorPar : colorImpar);

        //si es parte del top 3, fondo gris y texto oscuro
        if (player.position <= 3) {
	        // Based on the ranking position, not the adapter position, so the badge follows places
	        // 1 to 3 even in the rivals list.
	        holder.item_daily_contest_ranking_tv_pos.setBackgroundColor (colorTop);
	        holder.item_daily_contest_ranking_tv_pos.setTextColor (Color.parseColor ("#2f2f2f"));
        } else {
	        holder.item_daily_contest_ranking_tv_pos.setTextColor (Color.parseColor ("#ffffff"));
        }
        
        // Resets the name colour on every bind; without this, a recycled holder that once showed
        // the user's row would keep its highlight colour.
        holder.item_daily_contest_ranking_tv_name.setTextColor(holder.defaultNameColors);

        //si pertenece al usuario
        if (player.id == Usuario.getInstance().getUserId()) {
            // The user's row gets the team colour behind the name and the position, and the
            // contrast colour for their text; the points cell keeps its stripe colour.
            int colorTeam = Functions.getColorPrincipalTeam();
            int colorTeamGrad = Functions.getColorContrastePrincipalTeam();

            holder.item_daily_contest_ranking_name.setBackgroundColor(colorTeam);
            holder.item_daily_contest_ranking_tv_pos.setBackgroundColor(colorTeam);

            holder.item_daily_contest_ranking_tv_name.setTextColor(colorTeamGrad);
        	holder.item_daily_contest_ranking_tv_pos.setTextColor(colorTeamGrad);
        }
    }

    @Override
    public int getItemCount() {
    	// Without a ranking there are no rows, and a null list counts as empty under either
    	// filter.
    	if (ranking == null) return 0;
    	
        if (currentFilter == FILTRO_TOP10)
        	return ranking.top10 != null ? ranking.top10.size() : 0;
        
    	//rivals
    	return ranking.userRivals != null ? ranking.userRivals.size() : 0; 
    }
    
    public void setRanking(DailyContestRanking ranking) {
    	// Only stores the reference; it does not notify the adapter, so the list updates on the
    	// next refresh.
    	this.ranking = ranking;
    }
}

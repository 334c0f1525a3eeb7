/*
 * Builds one list row per league finishing position, showing its title, whether that position goes
 * up, stays or goes down, and the rewards it earns. getView recycles a holder and sets the row
 * height, background and title from the row index alone. It then picks the description and arrow
 * from the position's clasificacion and fills a strip of reward views through loadRewards. Each
 * reward type maps to its own inflater method, and a planet reward is put first when clasificacion
 * is 2. The first row is the champion row, with its own height, background and title padding.
 */
package com.fennenex.adapters.RegularLeague;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.data.Config;
import com.fennenex.data.ItemPremio;
import com.fennenex.data.Lang;
import com.fennenex.data.RegularLeague.PrizeRegularLeague;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.planetview.PlanetView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegularLeaguePrizesAdapter extends BaseAdapter
{
	Context context;
	/**
	 * Rows in display order; index 0 is rendered as the champion.
	 */
	ArrayList<PrizeRegularLeague> premios;
	
	public RegularLeaguePrizesAdapter(Context context, ArrayList<PrizeRegularLeague> premios)
	{
		this.context = context;
		this.premios = premios;
	}

	@Override
	public int getCount()
	{
		return premios.size();
	}

	@Override
	public Object getItem(int i)
	{
		return premios.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// Ids come from each prize's own posicion rather than from the list index.
		return premios.get(i).getPosicion();
	}

    @Override
    public View getView(int i, View reusableView, ViewGroup parent)
    {
    	ViewHolder holder;
    	PrizeRegularLeague puesto = premios.get(i);
        if (reusableView == null)
        {
        	holder = new ViewHolder();
            reusableView = LayoutInflater.from(context).inflate(R.layout.item_regular_league_prizes, parent, false);
            holder.PhaseResult = (ImageView)reusableView.findViewById(R.id.item_regular_league_prizes_iv_bg);
            holder.ll_premios = (LinearLayout)reusableView.findViewById(R.id.item_regular_league_prizes_ll_premios);
            holder.titulo = (TextView)reusableView.findViewById(R.id.item_regular_league_prizes_tv_titulo);
            holder.desc = (TextView)reusableView.findViewById(R.id.item_regular_league_prizes_tv_desc);
            holder.flecha = (ImageView)reusableView.findViewById(R.id.item_regular_league_prizes_iv_flecha);
            holder.ll_titulo = (LinearLayout)reusableView.findViewById(R.id.item_regular_league_prizes_ll_titulo);
			reusableView.setTag(holder);
        } else
        	holder = (ViewHolder)reusableView.getTag();

        // Height, background and title depend only on the row index, so they are reapplied on
        // every bind, including binds to recycled views.
        loadRowHeight(holder.PhaseResult, i);
        loadBackground(holder.PhaseResult, i);
        loadTitle(holder.titulo, i);
        int resultado = puesto.getClasificacion();
        // -1 and -2 both show the descent text with a downward arrow, and 0 hides the arrow. 1 and
        // 3 share the ascent text, while 2 shows the new-planet text with an upward arrow. Any
        // other value leaves desc and flecha as the recycled view had them.
        switch (resultado){
	        case -1:
	        case -2:
				loadDescend(holder);
		        break;
	        case 0:
				loadStay(holder);
		        break;
	        case 1:
	        	loadAscend(holder);
		        break;
	        case 2:
	        	loadPlanetUp(holder);
		        break;
	        case 3:
	        	loadAscend(holder);
		        break;
	    }
        
        // resultado is passed along so loadRewards can add the planet reward for value 2.
        loadRewards(puesto.getPremios(), holder.ll_premios, resultado);
        return reusableView;
    }

	private void loadPlanetUp(ViewHolder holder) {
		//Colocamos los datos del ascenso a planeta
		loadUpArrow(holder.flecha);
		holder.desc.setText(Lang.get("clasificacion", "new_planet"));
	}

	private void loadAscend(ViewHolder holder) {
		holder.desc.setText(Lang.get("regular_season", "sube_division"));
        loadUpArrow(holder.flecha);
	}

	private void loadStay(ViewHolder holder) {
		holder.desc.setText(Lang.get("clasificacion", "permanencia"));
        holder.flecha.setVisibility(View.GONE);
        
	}

	private void loadDescend(ViewHolder holder) {
		holder.desc.setText(Lang.get("regular_season", "baja_division"));
        loadDownArrow(holder.flecha);
	}

	private void loadUpArrow(ImageView flecha) {
		flecha.setVisibility(View.VISIBLE);
		// Rotation is reset to 0 explicitly because a recycled arrow may still be rotated 180 from
		// a descent row.
		flecha.setRotation(0);
	}
	
	private void loadDownArrow(ImageView flecha) {
		flecha.setVisibility(View.VISIBLE);
		flecha.setRotation(180);
	}

	private void loadBackground(ImageView bg, int posicion) {
		if(posicion == 0)
			bg.setImageResource(R.drawable.league_prizes_grid_01);
		else
			bg.setImageResource(R.drawable.league_prizes_grid_02);
	}

	private void loadTitle(TextView titulo, int i) {
		if(i == 0){
			titulo.setPadding((int)context.getResources().getDimension(R.dimen.item_regular_league_prizes_tv_title_padding_gold), 0, 0, 0);
			titulo.setText(Lang.get("regular_season", "champion"));
		}else{
			titulo.setPadding((int)context.getResources().getDimension(R.dimen.item_regular_league_prizes_tv_title_padding_no_gold), 0, 0, 0);
			// Non-champion rows are numbered from 1: index 2 becomes "3 " followed by the
			// clasificado text.
			titulo.setText(String.format(Locale.getDefault(), "%d %s", i+1, Lang.get("clasificacion", "clasificado")));
		}
	}

	private void loadRowHeight(ImageView iv, int i) {
		// The height is written into the existing RelativeLayout params, so the image's parent
		// must be a RelativeLayout or the cast fails.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv.getLayoutParams();
		if(i == 0)
			params.height = (int)context.getResources().getDimension(R.dimen.item_regular_league_prizes_height_gold);
		else
			params.height = (int)context.getResources().getDimension(R.dimen.item_regular_league_prizes_height_no_gold);
	}

	private void loadRewards(List<ItemPremio> premios, LinearLayout ll_premios, int resultado) {
		// Views from the previous bind are removed first, since recycled rows keep their children.
		ll_premios.removeAllViews();
		View iv_limit;
		if(premios != null){

			// The planet reward is inserted at index 0 of the list getPremios returned. It is
			// skipped when the first item already has the placeholder's tipo, so binding the same
			// row again does not stack duplicates.
			Boolean jugadores_mal_puestos = resultado == 2; 
			if(jugadores_mal_puestos){
				ItemPremio itemPlanet = new ItemPremio("-1=1");
				if(premios.size() == 0 || premios.get(0).getTipo() != itemPlanet.getTipo())
					premios.add(0, itemPlanet);
			}
			
			View premio_view;
			ItemPremio old_premio = null;
			for(ItemPremio premio : premios){
				// Tipo -1 alone selects the planet view; every other tipo goes through the switch.
				premio_view = obtainRewardView(premio, ll_premios, premio.getTipo() == -1);
				// A separator precedes every reward after the first, and the reference check skips
				// it only when the same object repeats consecutively. Three rewards give reward,
				// separator, reward, separator, reward. The separator is added even when the
				// reward view is null.
				if(old_premio != null && old_premio != premio){
					iv_limit = Layer.inflar(context, R.layout.item_regular_league_prizes_more, ll_premios, false);
					ll_premios.addView(iv_limit);
				}
				if(premio_view != null)
					ll_premios.addView(premio_view);
				old_premio = premio;
			}
		}
	}

	private View obtainRewardView(ItemPremio premio, ViewGroup parent, boolean es_planeta) {
		
		View premioView = null; 
		if(es_planeta)
			premioView = obtainPlanetRewardView(parent);
		else{
			// Tipos not listed here leave premioView null, and the caller then adds nothing for
			// them.
			switch (premio.getTipo()){
				case 1:
					premioView = obtainCoinsRewardView(premio, parent);
					break;
				case 2:
					premioView = obtainCashRewardView(premio, parent);
					break;
				case 6:
					premioView = obtainSpecialRewardView(premio, parent);
					break;
				case 4:
					premioView = obtainEquipmentRewardView(premio, parent);
					break;
				case 16:
					 premioView = obtainRenewalsDaysView(premio, parent);
					 break;
			}
		}
		return premioView;
	}

	private View obtainRenewalsDaysView(ItemPremio premio, ViewGroup parent) {
		View premioView = null;
		// The quantity uses locale grouping through %,d, so 1500 shows as "1,500" in an English
		// locale; the icon depends on Config.configLicensedImages.
		premioView = Layer.inflar(context, R.layout.item_regular_league_prizes_coins_cash, parent, false);
		((TextView)premioView.findViewById(R.id.item_regular_league_prizes_coins_cash_tv_num)).setText(String.format(Locale.getDefault(), "%,d", premio.getCantidad()));
		((TextView)premioView.findViewById(R.id.item_regular_league_prizes_coins_cash_tv_texto)).setText(Lang.get("comun", "dias"));
		((ImageView)premioView.findViewById(R.id.item_regular_league_prizes_coins_cash_iv)).setImageResource(Config.configLicensedImages ? R.drawable.sprints_prize_days : R.drawable.sprints_prize_days_nflpa);
		
		return premioView;
	}

	private View obtainCashRewardView(ItemPremio premio, ViewGroup parent) {
		View premioView = null;
		// Cash shows the quantity through formatearNumeroCorto, while coins use formatearNumero.
		premioView = Layer.inflar(context, R.layout.item_regular_league_prizes_coins_cash, parent, false);
		((TextView)premioView.findViewById(R.id.item_regular_league_prizes_coins_cash_tv_num)).setText(Functions.formatearNumeroCorto(premio.getCantidad()));
		((TextView)premioView.findViewById(R.id.item_regular_league_prizes_coins_cash_tv_texto)).setText(Lang.get("comun", "cash"));
		((ImageView)premioView.findViewById(R.id.item_regular_league_prizes_coins_cash_iv)).setImageResource(R.drawable.league_prizes_cash);
		
		return premioView;
	}

	private View obtainCoinsRewardView(ItemPremio premio, ViewGroup parent) {
		View premioView = null;
		premioView = Layer.inflar(context, R.layout.item_regular_league_prizes_coins_cash, parent, false);
		((TextView)premioView.findViewById(R.id.item_regular_league_prizes_coins_cash_tv_num)).setText(Functions.formatearNumero(premio.getCantidad()));
		((TextView)premioView.findViewById(R.id.item_regular_league_prizes_coins_cash_tv_texto)).setText(Lang.get("comun","escudos"));
		((ImageView)premioView.findViewById(R.id.item_regular_league_prizes_coins_cash_iv)).setImageResource(R.drawable.league_prizes_coins);
		
		return premioView;
	}

	private View obtainEquipmentRewardView(ItemPremio premio, ViewGroup parent) {
		View premioView = null;
		// The count shown is the equipment's partidos_valido, not the reward quantity. The image
		// is fetched by ImageDownloader from a CDN name built from the equipment id.
		premioView = Layer.inflar(context, R.layout.item_regular_league_prizes_equip, parent, false);
		((TextView)premioView.findViewById(R.id.item_regular_league_prizes_equip_tv_num)).setText(Functions.formatearNumero(premio.getDatosEquipamiento().getPartidos_valido()));
		((TextView)premioView.findViewById(R.id.item_regular_league_prizes_equip_tv_texto)).setText(Lang.get("comun","equipamientos"));
		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("directiva_equipamiento.imagen." + premio.getDatosEquipamiento().getId() + ".jpg"), (ImageView)premioView.findViewById(R.id.item_regular_league_prizes_equip_iv_equip));
		
		return premioView;
	}

	private View obtainSpecialRewardView(ItemPremio premio, ViewGroup parent) {
		View premioView = null;
		premioView = Layer.inflar(context, R.layout.item_regular_league_prizes_league, parent, false);
		// For this reward the quantity is a division number: it selects both the localized
		// division label and the drawable named by the prefix plus that number.
		String division = Lang.get("regular_season", "division_" + premio.getCantidad());
		String [] dainfo;
		// The label is split on spaces. The first word goes to num and the second to texto; later
		// words are not shown, and a one-word label leaves texto empty.
		dainfo = division.split(" ");
		((TextView)premioView.findViewById(R.id.item_regular_league_prizes_league_tv_num)).setText(dainfo[0]);
		
		if(dainfo.length > 1)
			((TextView)premioView.findViewById(R.id.item_regular_league_prizes_league_tv_texto)).setText(dainfo[1]);
		else
			((TextView)premioView.findViewById(R.id.item_regular_league_prizes_league_tv_texto)).setText("");
		((ImageView)premioView.findViewById(R.id.item_regular_league_prizes_league_iv_league)).
		setImageResource
		(
				Functions.getResIdDrawable(context.getResources().getString(R.string.prefix_league_img)+premio.getCantidad())
		);
		
		return premioView;
	}

	private View obtainPlanetRewardView(ViewGroup parent) {
		View premioView;
		// Reuses the league layout, hiding the division image and its shadow and showing the
		// PlanetView instead.
		premioView = Layer.inflar(context, R.layout.item_regular_league_prizes_league, parent, false);
		premioView.findViewById(R.id.item_regular_league_prizes_league_iv_league).setVisibility(View.GONE);
		premioView.findViewById(R.id.item_regular_league_prizes_league_iv_shadow).setVisibility(View.GONE);
		((PlanetView)premioView.findViewById(R.id.item_regular_league_prizes_league_iv_planet)).setVisibility(View.VISIBLE);
		// The planet shown is the user's planet id plus one: id 2 loads planet 3 and the label key
		// planet_category_3.
		int planetIndex = Usuario.getInstance().getPlanetId() + 1;
		((PlanetView)premioView.findViewById(R.id.item_regular_league_prizes_league_iv_planet)).loadPlanetImage(planetIndex);
		((TextView)premioView.findViewById(R.id.item_regular_league_prizes_league_tv_num)).setText(Lang.get("new_planet", "planet_category_" + planetIndex));
		((TextView)premioView.findViewById(R.id.item_regular_league_prizes_league_tv_texto)).setText(Lang.get("comun","planet"));
		return premioView;
	}

	/**
	 * Caches the row's child views in the tag so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		ImageView PhaseResult;
		TextView titulo;
		TextView desc;
		ImageView flecha;
		LinearLayout ll_premios;
		LinearLayout ll_titulo;
	}

}

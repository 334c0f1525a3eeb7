/*
 * Shows a rival team's lineup on a court graphic with its equipment list in a panel that folds up
 * and down. onActivityCreated reads the serialized Rival, copies the roster into plantilla, then
 * fills the header, court margins, listeners, texts, player slots and equipment grid in that
 * order. The court layout and the fold animations run inside post callbacks, so they read view
 * sizes only after layout. The flag isNoConvocadosUnfold is shared by the swipe listener, the
 * title touch listener and both fold methods, so a toggle always goes the opposite way of the
 * current state. Each equipment value is weighted by how many roster players share its position.
 */
package com.fennenex.core;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.DragInfo;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Rival;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageQuality;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.touch.SimpleSwipeListener;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.ExpandableHeightGridView;
import com.fennenex.view.PlayerView;
import com.fennenex.view.planetview.PlanetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AlineacionViewer extends CommonFragment
{
	/**
	 * Bundle key under which newInstance stores the Rival and onActivityCreated reads it back.
	 */
	private static final String PARAM_DATA = "param_data";
	/**
	 * Fold animation length in milliseconds, passed to ValueAnimator.setDuration.
	 */
	private static final int FOLD_DURATION = 400;
	/**
	 * Roster copies that the court and the equipment totals read; filled once in onActivityCreated
	 * and sorted in place by loadAlineacion.
	 */
	private ArrayList<Jugador> plantilla;
	/**
	 * True while the equipment panel is expanded; only hideEquipamientos and showEquipamientos
	 * change it.
	 */
	private boolean isNoConvocadosUnfold;

    /**
     * One adapter for the fragment's life; loadEquipamientos fills it and binds it to the grid.
     */
    private final EquipamientoAdapter equipAdapter = new EquipamientoAdapter();
	/**
	 * Sum over every equipment item, rebuilt from zero on each add call.
	 */
	private double sumaTotalEquipamientos = 0;
	/**
	 * Court size in pixels, cached from the first measured layout; zero means not yet measured, so
	 * a later run keeps the first value.
	 */
	int alturaCampo = 0;
	int anchoCampo = 0;
	Rival rival;
	
	/**
	 * Puts the Rival in the arguments bundle so it survives fragment recreation, which a
	 * constructor argument would not.
	 */
	public static AlineacionViewer newInstance(Rival rival) {
		AlineacionViewer alineacionViewer = new AlineacionViewer();
		Bundle args = new Bundle();
		args.putSerializable(PARAM_DATA, rival);
		alineacionViewer.setArguments(args);
		return alineacionViewer;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.alineacion_viewer, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Without a view or arguments there is nothing to fill, so setup stops here.
		if(getView()==null || getArguments()==null) return;
		
		rival = (Rival) getArguments().getSerializable(PARAM_DATA);
		
		plantilla = new ArrayList<>();

		// Players flagged isNoAlineadoOcupado are left out of both the court and the equipment
		// totals. The rest are added as clones rather than as the rival's own objects.
		for(Jugador jugador : rival.getPlantilla())
		{
			if(!jugador.isNoAlineadoOcupado()){
				plantilla.add(jugador.clone());
			}
		}
		
		// plantilla must be built before these calls, because loadAlineacion and the adapter's add
		// both read it.
		setCabeceraRival();
		configTerreno();
		setListeners();
		loadTextos();
		loadAlineacion();
		loadEquipamientos();
	}
	
	private void setCabeceraRival() {
		View v_parent = getView();
		
		((TextView) v_parent.findViewById(R.id.alineacion_tv_username)).setText(rival.getNombre());
		((TextView) v_parent.findViewById(R.id.alineacion_tv_userlevel)).setText("" + rival.getNivel());
		
		TextView tv_points = (TextView) v_parent.findViewById(R.id.alineacion_tv_userpoints);
		tv_points.setText("" + rival.getTeamValue());
		tv_points.setTextColor(Functions.getColorPrincipalTeam());
		
		// The team logo is chosen by franchise id, with the vintage flag choosing the logo
		// variant.
		ImageDownloader.getInstance().getDownloaderDecorator().setImage((ImageView) v_parent.findViewById(R.id.alineacion_iv_logoteam), rival.getFranchiseId(), false, rival.getVintageLogo());
	}
	
	/**
	 * Down folds only when open and up unfolds only when closed, so repeated swipes in one
	 * direction do not restart the animation. loadEquipamientos attaches it to the root layout.
	 */
	public SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
		@Override
		public void onDownSwipe() {
			if(isNoConvocadosUnfold)
				hideEquipamientos(FOLD_DURATION);
			super.onDownSwipe();
		}
		
		@Override
		public void onUpSwipe() {
			if(!isNoConvocadosUnfold)
				showEquipamientos(FOLD_DURATION);
			super.onUpSwipe();
		}
	};
	
	/**
	 * Needs at least ten entries in plantilla after filtering, since indexes 0 to 9 are read, else
	 * get throws. Sizes come from percentages of the court, e.g. a 1000 px wide court puts guards
	 * 30 px from each side and ala-pivots 180 px from each side.
	 */
	private void loadAlineacion() {
		
		if(getView() == null)
			return;
		
		final RelativeLayout rl_campo = (RelativeLayout) getView().findViewById(R.id.alineacion_rl_campo);
		rl_campo.removeAllViews();
		
		// Deferred until after layout so getHeight and getWidth on the court return real sizes
		// instead of zero.
		rl_campo.post(new Runnable() {
			
	        @Override
	        public void run() {
	            
	    	   if(alturaCampo == 0)
	    		   alturaCampo = rl_campo.getHeight();
	    	   
	    	   if(anchoCampo == 0)
	    		   anchoCampo = rl_campo.getWidth();
	    	   
	           // The sort fixes which roster index lands in each slot below: 0 in the center, 1
	           // and 2 as right and left guards, 3 and 4 as ala-pivots, 5 to 9 on the bench.
	           Collections.sort(plantilla, new Jugador.ComparadorIdPosCampo());
	           
	           int numCentrocampistas = 2;
	           int numDelanteros = 2;
	           int numGrupos = 4; // ala-pivots, escoltas, central, suplentes
	           
	           // The group order only affects the order views are added to the court, not their
	           // positions, which come from the margins and rules.
	           for(int grupo=0; grupo<numGrupos; grupo++)
	           {
	        	   switch(grupo)
	        	   {
	        	   case 1://Escoltas
	        		   
	        		   for(int i=0; i<numDelanteros; i++)
	        		   	{
	        			  RelativeLayout.LayoutParams rl_lps2 = new RelativeLayout.LayoutParams(
		        				  getResources().getDimensionPixelOffset(R.dimen.item_jugador_lineup_width), 
		        				  getResources().getDimensionPixelOffset(R.dimen.item_jugador_lineup_height));

	        			   final View lefScolta = Layer.inflar(getActivity(), R.layout.item_jugador_lineup, rl_campo, false);
	        		       // An unspecified measure gives the natural height before layout, used
	        		       // as the pivot so the scaled view shrinks toward its bottom edge.
	        		       lefScolta.measure(0, 0);
	        		       lefScolta.setPivotX(0f);
	        		       lefScolta.setPivotY(lefScolta.getMeasuredHeight());
	        		       lefScolta.setScaleY(.95f);
	        		       Functions.myLog("pat",rl_campo.getHeight()+"");
	        		       // Guards sit at 15% of the court height; with height 800 that is a 120
	        		       // px top margin.
	        		       rl_lps2.topMargin = Math.round(alturaCampo * .15f);
	        			   if(i==0)
	        			   {
	        				   rl_lps2.leftMargin = Math.round(anchoCampo * .03f);
	        				   loadPlayer(lefScolta, plantilla.get(2));
	        			   }
	        			   else 
	        			   {
	        				   rl_lps2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        				   rl_lps2.rightMargin = Math.round(anchoCampo * .03f);
	        				   loadPlayer(lefScolta, plantilla.get(1));
	        			   }
	        			   lefScolta.setLayoutParams(rl_lps2);
	        			   rl_campo.addView(lefScolta);
	        		   	}
	        		   break;
	        		   
	        	   case 2://Aleros
	        		   RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
	        				   getResources().getDimensionPixelOffset(R.dimen.item_jugador_lineup_width), 
	        				   getResources().getDimensionPixelOffset(R.dimen.item_jugador_lineup_height));
	        		   
	        		   View alero = Layer.inflar(getActivity(), R.layout.item_jugador_lineup, rl_campo, false);
	        		   // The single center player sits lower, at 25% of the height, horizontally
	        		   // centered.
	        		   rl2.topMargin = Math.round(alturaCampo * .25f);
	        		   rl2.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        		   alero.setLayoutParams(rl2);
	        		   loadPlayer(alero, plantilla.get(0));
	        		   rl_campo.addView(alero);
	        		   break;
	        		   
	        	   case 0://Ala-pivot
	        		   
	        		   for(int i=0; i<numCentrocampistas; i++)
	        		   {
	        			   RelativeLayout.LayoutParams rl_lps3 = new RelativeLayout.LayoutParams(
		        				  getResources().getDimensionPixelOffset(R.dimen.item_jugador_lineup_width), 
		        				  getResources().getDimensionPixelOffset(R.dimen.item_jugador_lineup_height));
	        			   final View alaPivot = Layer.inflar(getActivity(), R.layout.item_jugador_lineup, rl_campo, false);
	        			   // Measured early for the same bottom pivot, so the 0.9 scale keeps
	        			   // these cards standing on the same baseline.
	        			   alaPivot.measure(0, 0);
	        			   alaPivot.setPivotY(alaPivot.getMeasuredHeight());
	        			   alaPivot.setScaleX(.9f);
	        			   alaPivot.setScaleY(.9f);
		        		   
	        			   if(i==0)
	        			   {
	        				   loadPlayer(alaPivot, plantilla.get(3));
	        				   rl_lps3.leftMargin = Math.round(anchoCampo * .18f);
	        			   }
	        			   else
	        			   {
	        				   loadPlayer(alaPivot, plantilla.get(4));
	        				   rl_lps3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        				   rl_lps3.rightMargin = Math.round(anchoCampo * .18f);
	        			   }
	        			   alaPivot.setLayoutParams(rl_lps3);
	        			   rl_campo.addView(alaPivot);
	        		   }
	        		   break;

	        	   case 3://Suplentes
	        		   
	        		   // Five bench cards; the first is the sixth man at scale 0.75, the others
	        		   // 0.6, each with its own bench icon.
	        		   for(int suplente=0; suplente<5; suplente++)
	        		   {
	        			   final View bench = Layer.inflar(getActivity(), R.layout.item_jugador_bench, rl_campo, false);
	        			   bench.measure(0, 0);
	        			   float scale;
	        			   
	        			   if(suplente==0)//6th man
	        			   {
	        				   scale = .75f;
	        				   ImageView tvHabilidad = (ImageView) bench.findViewById(R.id.item_jugador_bench_iv_bench);
	        				   tvHabilidad.setImageResource(R.drawable.lineup_bench_6th_man_100);
	        				   
	        			   }
	        			   else
	        			   {
	        				   scale = .6f;
	        				   ImageView tvHabilidad = (ImageView) bench.findViewById(R.id.item_jugador_bench_iv_bench);
	        				   tvHabilidad.setImageResource(R.drawable.lineup_bench_rest_man_100);
	        				   
	        			   }
	        			   
	        			   bench.setPivotY(bench.getMeasuredHeight());
	        			   bench.setScaleX(scale);
	        			   bench.setScaleY(scale);
	        			   
	        			   // Left margin as a fraction of court width; with 1000 px the five cards
	        			   // start at 20, 220, 380, 550 and 700 px.
	        			   float margen = anchoCampo;
	        			   switch(suplente){
	        			   case 0:
	        				   margen *= .02f;
	        				   break;
	        			   case 1:
	        				   margen *= .22f;
	        				   break;
	        			   case 2:
	        				   margen *= .38f;
	        				   break;
	        			   case 3:
	        				   margen *= .55f;
	        				   break;
	        			   case 4:
	        				   margen *= .7f;
	        				   break;
	        			   }
	        			   
	        			   // Reuses the params the inflater attached instead of creating new ones;
	        			   // the cast needs them to be RelativeLayout.LayoutParams.
	        			   RelativeLayout.LayoutParams rl_lps4 = (RelativeLayout.LayoutParams) bench.getLayoutParams();
	        			   rl_lps4.leftMargin = Math.round(margen);
	        			   rl_lps4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        			   rl_lps4.topMargin = Math.round(alturaCampo * .42f);
	        			   bench.setLayoutParams(rl_lps4);
	        			   bench.requestLayout();
	        			   // Player data goes into the inner frame of the bench card, and roster
	        			   // indexes 5 to 9 fill bench slots 0 to 4.
	        			   loadPlayer(bench.findViewById(R.id.item_jugador_bench_frame_jugador), plantilla.get(suplente+5));
	        			   rl_campo.addView(bench);
	        		   }
	        		   break;
	        	   } 
	           }
	        }
		});
	}
	
	/**
	 * Reuses a DragInfo already stored in the tag, otherwise creates one; either way it is reset
	 * to this player and view so the tag never points at stale data.
	 */
	private void loadPlayer(View v_player, Jugador jugador) {
		DragInfo dragInfo;
		if(v_player.getTag() != null && v_player.getTag() instanceof DragInfo)
			dragInfo = (DragInfo)v_player.getTag();
		else
			dragInfo = new DragInfo(jugador, v_player);
		
		dragInfo.setPlayer(jugador);
		dragInfo.setView(v_player);
		v_player.setTag(dragInfo);
		
		
		TextView tv_apellido = (TextView) v_player.findViewById(R.id.item_jugador_lineup_tv_nombre);
		tv_apellido.setText(jugador.getApellido().toUpperCase(Locale.getDefault()));

		PlayerView pv_player = (PlayerView) v_player.findViewById(R.id.item_jugador_lineup_pv_player);
		pv_player.load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador), ImageQuality.Low);
		
		PlanetView pv_planet = (PlanetView) v_player.findViewById(R.id.item_jugador_lineup_planetview);
		pv_planet.loadPlanetImage(jugador.getPlanetId());
		
		TextView tv_player_value = (TextView) v_player.findViewById(R.id.item_jugador_lineup_tv_player_value);
		tv_player_value.setTextColor(Functions.getColorPrincipalTeam());
		
		ImageView img = (ImageView) v_player.findViewById(R.id.item_jugador_lineup_iv_info);
		
		// Only position codes 1, 2 and 7 set an icon; any other code leaves the image from the
		// layout.
		switch(jugador.getPosicion())
		{
		case 1://escolta
			img.setImageResource(R.drawable.lineup_guard_player);
			break;
			
		case 2://pivot
			img.setImageResource(R.drawable.lineup_center_player);
			break;
			
		case 7://alero
			img.setImageResource(R.drawable.lineup_forward_player);
			break;
		}
		
		
		// Bench players except field slot 6 show half their value plus the 50% badge. A value of
		// 75 becomes 75/2.0 = 37.5, shown as 38 by Math.round.
		if(jugador.isBanquillo() && jugador.getId_pos_campo() != 6)
		{
			v_player.findViewById(R.id.item_jugador_lineup_iv_50_value).setVisibility(View.VISIBLE);
			tv_player_value.setText(""+Math.round(((double)jugador.getPlayerValue())/2));
		}
		else
		{
			v_player.findViewById(R.id.item_jugador_lineup_iv_50_value).setVisibility(View.GONE);
			tv_player_value.setText(""+jugador.getPlayerValue());
		}
	}
	
	/**
	 * The flag is set before the posted animation runs, so a second toggle arriving first already
	 * sees the panel as closed.
	 */
	private void hideEquipamientos(int duration) {
		
		if(getView() == null)
			return;
		
		isNoConvocadosUnfold = false;
		
		final LinearLayout rl_inactive_players = (LinearLayout) getView().findViewById(R.id.alineacion_rl_inactive_players);
		
		rl_inactive_players.post(new Runnable() {
            
            @Override
            public void run() {
            	View v_parent = getView();
            	
				// Animates from the full height (dimension plus title height) down to the title
				// height alone, leaving just the title bar visible.
				ValueAnimator animator = ValueAnimator.ofFloat(
						getResources().getDimensionPixelOffset(R.dimen.alineacion_ll_no_convocados_height)+v_parent.findViewById(R.id.alineacion_ll_inactive_player_tittle).getHeight(), 
						v_parent.findViewById(R.id.alineacion_ll_inactive_player_tittle).getHeight());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						Float value = (Float) animation.getAnimatedValue();
						// The animated float is truncated to whole pixels and applied to the live
						// layout params, so each frame needs requestLayout to take effect.
						rl_inactive_players.getLayoutParams().height = value.intValue();
						rl_inactive_players.requestLayout();
					}
				});
				animator.setDuration(duration);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.start();
				
				((ImageView)v_parent.findViewById(R.id.alineacion_tv_inactive_arrowright)).setImageResource(R.drawable.arrow_up_dark);
				((ImageView)v_parent.findViewById(R.id.alineacion_tv_inactive_arrowleft)).setImageResource(R.drawable.arrow_up_dark);
				
            }
		});
	}
	
	/**
	 * Reverse of hideEquipamientos: sets the flag at once and grows the panel from title height to
	 * title height plus the fixed dimension.
	 */
	private void showEquipamientos(int duration) {
		
		if(getView() == null)
			return;
		
		isNoConvocadosUnfold = true;
		
		final LinearLayout rl_inactive_players = (LinearLayout) getView().findViewById(R.id.alineacion_rl_inactive_players);
		
		rl_inactive_players.post(new Runnable() {
            
            @Override
            public void run() {
            	
            	View v_parent = getView();
            	// The target height is read inside the runnable so the title bar has been measured
            	// by then.
            	int final_height = getResources().getDimensionPixelOffset(R.dimen.alineacion_ll_no_convocados_height)+v_parent.findViewById(R.id.alineacion_ll_inactive_player_tittle).getHeight();
            			
            	ValueAnimator animator = ValueAnimator.ofFloat(v_parent.findViewById(R.id.alineacion_ll_inactive_player_tittle).getHeight(), final_height);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						Float value = (Float) animation.getAnimatedValue();
						rl_inactive_players.getLayoutParams().height = value.intValue();
						rl_inactive_players.requestLayout();
					}
				});
				animator.setDuration(duration);
				animator.setInterpolator(new DecelerateInterpolator());
				animator.start();
				
				((ImageView)v_parent.findViewById(R.id.alineacion_tv_inactive_arrowright)).setImageResource(R.drawable.arrow_down_dark);
				((ImageView)v_parent.findViewById(R.id.alineacion_tv_inactive_arrowleft)).setImageResource(R.drawable.arrow_down_dark);
            }
		});
	}
	
	/**
	 * Tapping the panel title toggles it on finger up, using the shared flag to choose direction.
	 */
	private void setListeners() {
		if(getView() == null)
			return;
    	
		getView().findViewById(R.id.alineacion_ll_inactive_player_tittle).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(isNoConvocadosUnfold){
						hideEquipamientos(FOLD_DURATION);
					}
					else{
						showEquipamientos(FOLD_DURATION);
					}
				}
				
				// Returns false so the event is not consumed here and normal touch handling
				// continues.
				return false;
			}
		});
	}
	/**
	 * Loads the lineup background, then after layout sets court margins from the parent and
	 * background sizes.
	 */
	private void configTerreno() {
		
		if(getView() == null)
			return;

		final ResizableImageView iv_bg = (ResizableImageView) getView().findViewById(R.id.alineacion_iv_background);
		ImageDownloader.getInstance().getDownloaderBg().setImage(iv_bg, BackgroundDownloader.Section.Lineup);
		
		iv_bg.post(new Runnable() {
        @Override
        public void run() {
        	
            RelativeLayout.LayoutParams rl_lps = (RelativeLayout.LayoutParams) getView().findViewById(R.id.alineacion_rl_campo).getLayoutParams();

        	// Top margin is 10% and bottom 15% of the parent height; with a parent 1200 px tall
        	// that gives 120 and 180 px.
        	rl_lps.topMargin = Math.round((float) (getView().findViewById(R.id.alineacion_rl_parent).getHeight() * 0.1));
        	rl_lps.bottomMargin = Math.round((float) (getView().findViewById(R.id.alineacion_rl_parent).getHeight() * 0.15));
        	// Side margins use 3% of the background image width, the same ratio the guards use
        	// inside the court.
        	rl_lps.rightMargin = rl_lps.leftMargin = Math.round(iv_bg.getWidth() * 0.03f);
            getView().findViewById(R.id.alineacion_rl_campo).setLayoutParams(rl_lps);
        }
    });
	
	}
	
	/**
	 * Texts come from Lang at runtime rather than straight from layout strings.
	 */
	private void loadTextos() {
		if(getView() == null)
			return;
		
		((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get(R.string.section_lineup));
		((TextView) getView().findViewById(R.id.alineacion_tv_inactive_players)).setText(Lang.get(R.string.common_powerUp));
	}
	
	/**
	 * Starts the panel collapsed with a zero duration so it snaps shut without animating, then
	 * attaches the swipe listener to the root.
	 */
	private void loadEquipamientos() {
		if(getView() == null)
			return;
		
		hideEquipamientos(0);
		getView().findViewById(R.id.alineacion_rl_parent).setOnTouchListener(swipeListener);
		
		ArrayList<Equipamiento> equipamientos = rival.getEquipamientos();
		
		// An empty list skips add, leaving the adapter empty and the sum at zero.
		if(equipamientos.size()>0)
			equipAdapter.add(equipamientos);
		
		ExpandableHeightGridView equipamentosGridView = (ExpandableHeightGridView) getView().findViewById(R.id.alineacion_equipamientos_ll_lista);
		equipamentosGridView.setAdapter(equipAdapter);
		// Expanded mode lets the grid take its full content height rather than scroll on its own.
		equipamentosGridView.setExpanded(true);
	}

    /**
     * Rows for the rival's equipment; each row's total is worked out from plantilla, so plantilla
     * must be filled before the grid is bound.
     */
    private class EquipamientoAdapter extends BaseAdapter
    {
        private final List<Equipamiento> list = new ArrayList<>();

        public void clear() {
            list.clear();
        }

        /**
         * Replaces the contents and rebuilds the sum. An item whose position is 0 applies to every
         * player. Example: value 10, position 0, six players in slots 1 to 6 and four in 7 to 10
         * gives 6×10 + 4×5 = 80. Players in slot 0 or above 10 add nothing.
         */
        public void add(ArrayList<Equipamiento> equipamientos){
            list.clear();
            sumaTotalEquipamientos = 0;

            for(Equipamiento equipamiento:equipamientos)
            {
                // Starters add the full value, bench players half
                for(Jugador jugador:plantilla) {
                    if(jugador.getPosicion()==equipamiento.getPosicion() || equipamiento.getPosicion()==0) {
                        if(jugador.getId_pos_campo()<=6 && jugador.getId_pos_campo()>0)
                            sumaTotalEquipamientos += equipamiento.getTeam_value();
                        else if(jugador.getId_pos_campo()<=10 && jugador.getId_pos_campo()>0)
                            sumaTotalEquipamientos += (equipamiento.getTeam_value()/2.0);
                    }
                }
                list.add( equipamiento );
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses the row view when given, and finds child views once per new row through
         * ViewHolder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            Equipamiento equipamiento = list.get(position);

            // Per-row total with the same position and slot rule as add, but for this item alone.
            double newSum = 0;

            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_retos_equipamiento, parent, false);
                holder = new ViewHolder();
                holder.item_retos_equipamiento_iv = (ImageView) convertView.findViewById(R.id.item_retos_equipamiento_iv);
                holder.item_retos_equipamiento_tv_nombre = (TextView) convertView.findViewById(R.id.item_retos_equipamiento_tv_nombre);
                holder.item_retos_equipamiento_iv_position = (ImageView) convertView.findViewById(R.id.item_retos_equipamiento_iv_position);
                holder.item_retos_equipamiento_tv_suma_value = (TextView) convertView.findViewById(R.id.item_retos_equipamiento_tv_suma_value);
                holder.item_retos_equipamiento_tv_total_value = (TextView) convertView.findViewById(R.id.item_retos_equipamiento_tv_total_value);
                holder.item_retos_equipamiento_tv_partidos = (TextView) convertView.findViewById(R.id.item_retos_equipamiento_tv_partidos);

                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder)convertView.getTag();
            }

            // The image path is expanded to a full address by Config.cdn before the cached load.
            ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName( equipamiento.getImagen() ), holder.item_retos_equipamiento_iv);

            for(Jugador jugador:plantilla) {
                if(jugador.getPosicion()==equipamiento.getPosicion() || equipamiento.getPosicion()==0) {
                    if(jugador.getId_pos_campo()<=6 && jugador.getId_pos_campo()>0)
                        newSum += equipamiento.getTeam_value();
                    else if(jugador.getId_pos_campo()<=10 && jugador.getId_pos_campo()>0)
                        newSum += (equipamiento.getTeam_value()/2.0);
                }
            }

            holder.item_retos_equipamiento_tv_nombre.setText(equipamiento.getNombre());
            holder.item_retos_equipamiento_iv_position.setImageResource(Functions.getIdImgPosTienda(equipamiento.getPosicion(), equipamiento.isDefensivePosition()));
            // Shows the item's base value with a plus sign next to the weighted total below it.
            holder.item_retos_equipamiento_tv_suma_value.setText("+"+equipamiento.getTeam_value());
            holder.item_retos_equipamiento_tv_total_value.setText(Functions.formatearNumero(newSum));
            holder.item_retos_equipamiento_tv_total_value.setTextColor(Functions.getColorPrincipalTeam());
            // Number of matches the item stays valid, with a localized word for matches.
            holder.item_retos_equipamiento_tv_partidos.setText("(" + Functions.formatearNumero(equipamiento.getPartidos_valido()) + " " + Lang.get("comun","partidos") + ")");

            return convertView;
        }

        /**
         * Holds the row's child views, stored in the row tag, so recycled rows skip repeated
         * findViewById.
         */
        private class ViewHolder{
            ImageView item_retos_equipamiento_iv;
            TextView item_retos_equipamiento_tv_nombre;
            ImageView item_retos_equipamiento_iv_position;
            TextView item_retos_equipamiento_tv_suma_value;
            TextView item_retos_equipamiento_tv_total_value;
            TextView item_retos_equipamiento_tv_partidos;
        }
    }

}

/*
 * Shows the starting rewards for a reputation category as an overlay layer, then moves on to the
 * Welcome fragment. The fragment's own view is an empty layout; once the activity exists it reads
 * the serialized "reputacion" argument, inflates the reward layout and hands it to miInterfaz as a
 * layer. Texts, the category badge, the chart height and the cash, coins and player rewards are
 * filled from that argument. Accepting removes the layer and opens Welcome with the same argument,
 * and back navigation stays disabled from onResume until onDestroyView.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Lang;
import com.fennenex.data.Reputacion.ReputacionRecompensa;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class ReputacionRecoger extends CommonFragment {
	private final String LOG_TAG = "ReputacionRecoger";
	
	ReputacionRecompensa reputacion;
	View view;
	
	public ReputacionRecoger(){}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		return inflater.inflate(R.layout.vacio, container ,false);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With no arguments reputacion stays null, and the check below sends the user straight on
		// to Welcome.
		if(getArguments() != null)
		reputacion = (ReputacionRecompensa) getArguments().getSerializable("reputacion");
		
		view = Layer.inflar(getActivity(), R.layout.reputacion, null, false);
		if(reputacion == null || view == null) {
			goToWelcome();
			return;
		}

		// The layout resource id doubles as the view id, which is what removeLayerById matches in
		// the accept handler.
		view.setId(R.layout.reputacion);
		miInterfaz.setLayer(view);
		
		loadTextos();
		loadReputacion();

		view.findViewById(R.id.reputacion_tv_aceptar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				miInterfaz.removeLayerById(R.layout.reputacion);
				goToWelcome();
			}
		});
	}
	
	private void goToWelcome() {
		// This fragment finishes before Welcome replaces it; the argument is read again from
		// getArguments, so Welcome gets null only when there were no arguments.
		miInterfaz.finishFragment();
		
		Welcome welcome = new Welcome();
		Bundle args = new Bundle();
		args.putSerializable("reputacion", getArguments() != null ? getArguments().getSerializable("reputacion") : null);
		welcome.setArguments(args);
		
		miInterfaz.cambiarDeFragment(welcome);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		miInterfaz.setBackEnabled(false);
	}
	
	
	private void loadTextos()
	{
		TextView tv_subtitulo = (TextView) view.findViewById(R.id.reputacion_tv_subtitulo);
		tv_subtitulo.setText("GRACIAS A SU REPUTACI\u00d3N EN NBA GENERAL MANAGER 2014, ESTA TEMPORADA TIENES ESTOS PREMIOS INICIALES:");
		
		TextView tv_aceptar = (TextView) view.findViewById(R.id.reputacion_tv_aceptar);
		tv_aceptar.setText(Lang.get(R.string.common_btnAccept));
	}
	
	private void loadReputacion() {
		((ImageView) view.findViewById(R.id.reputacion_iv_reputacion)).setImageResource(getImageReputacion(reputacion.getCategoria()));
		
		final View rl_grafica = view.findViewById(R.id.reputacion_rl_grafica);
		// Deferred with post, so the chart's size and layout params are read later on the UI
		// thread rather than during onActivityCreated.
		rl_grafica.post(new Runnable() {
			public void run() {
				RelativeLayout.LayoutParams params;
				int altura = 0;
				Functions.myLog(LOG_TAG, "alturaTotal:"+view.getHeight());
		    	params = (RelativeLayout.LayoutParams) rl_grafica.getLayoutParams();
		    	ResizableImageView rImage = (ResizableImageView) view.findViewById(R.id.reputacion_grafica2);

		    	Functions.myLog(LOG_TAG, "ancho: "+rl_grafica.getWidth()+" "+rImage.getScale());
		    	
		    	// Each category sets a chart height in dp, and bronze and silver also restyle
		    	// prize boxes; for example gold gives 276 dp, which convertDpToPixel turns into
		    	// params.height, while any unlisted category leaves altura at 0 and collapses the
		    	// chart.
		    	switch(reputacion.getCategoria())
	            {
	                case 1: //bronze
	                	view.findViewById(R.id.reputacion_ll_premio_cash).setBackgroundResource(R.drawable.reputation_black_grid);
	                	((TextView) view.findViewById(R.id.reputacion_tv_premio_cash)).setTextColor(getResources().getColor(R.color.reputacion_premio_negro));
	                	view.findViewById(R.id.reputacion_ll_premio_coins).setBackgroundResource(R.drawable.reputation_black_grid);
	                	((TextView) view.findViewById(R.id.reputacion_tv_premio_coins)).setTextColor(getResources().getColor(R.color.reputacion_premio_negro));
	                	view.findViewById(R.id.reputacion_ll_premio_players).setVisibility(View.INVISIBLE);
	                	altura = 162;
	                    break;
	                case 2: //silver
	                	view.findViewById(R.id.reputacion_ll_premio_cash).setBackgroundResource(R.drawable.reputation_black_grid);
	                	((TextView) view.findViewById(R.id.reputacion_tv_premio_cash)).setTextColor(getResources().getColor(R.color.reputacion_premio_negro));
	                	altura = 215;
	                    break;
	                case 3: //gold
	                	altura = 276;
	                    break;
	                case 4: //champion
	                	altura = 306;
	                    break;
	                case 5: //master
	                	altura = 326;
	                    break;
	            }
		    	
		    	params.height = (int)Functions.convertDpToPixel(altura);
		    	rl_grafica.setLayoutParams(params);
			}
		});
    	
		((TextView) view.findViewById(R.id.reputacion_tv_premio_cash)).setText("+"+Functions.formatearNumeroCorto(reputacion.getCash())+" "+Lang.get("comun", "cash"));
		((TextView) view.findViewById(R.id.reputacion_tv_premio_coins)).setText("+"+reputacion.getCoins()+" "+Lang.get("comun", "escudos"));
		
		// Only counts 1 to 3 swap the players image; other counts keep the layout's image, though
		// the text below still shows the count.
		switch(reputacion.getNumJugadores())
		{
		    case 1:
		    	((ImageView) view.findViewById(R.id.reputacion_iv_premio_players)).setImageResource(R.drawable.reputation_1_player);
		    	break;
		    case 2:
		    	((ImageView) view.findViewById(R.id.reputacion_iv_premio_players)).setImageResource(R.drawable.reputation_2_players);
		    	break;
		    case 3:
		    	((ImageView) view.findViewById(R.id.reputacion_iv_premio_players)).setImageResource(R.drawable.reputation_3_players);
		    	break;
		}
		((TextView) view.findViewById(R.id.reputacion_tv_premio_players)).setText("+"+reputacion.getNumJugadores()+" "+Lang.get("comun", "jugadores"));
	}
	
	@Override
	public void onDestroyView()
	{
		// Turns back navigation on again, since onResume turned it off, before the base class
		// tears down the view.
		miInterfaz.setBackEnabled(true);
		super.onDestroyView();
	}
	
	private int getImageReputacion(int categoria)
	{
		// Categories outside 1 to 5 return 0.
		int recurso = 0;
		
		switch(categoria)
        {
            case 1: //bronze
                recurso = R.drawable.reputation_bronze;
                break;
            case 2: //silver
                recurso = R.drawable.reputation_silver;
                break;
            case 3: //gold
                recurso = R.drawable.reputation_gold;
                break;
            case 4: //champion
                recurso = R.drawable.reputation_champion;
                break;
            case 5: //master
                recurso = R.drawable.reputation_master;
                break;
        }
		
		return recurso;
	}
}

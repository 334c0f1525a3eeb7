package com.fennenex.core.tournaments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Layer;
import com.fennenex.core.Tienda;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoRankingTeam;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.IBoxPreview;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.ClasificacionEliminatoriaView;
import com.fennenex.view.TDSEliminatoria;

import java.util.Arrays;
import java.util.Locale;

/**
 * Layer que muestra la clasificación de un torneo
 */
public class TorneosRanking
{
	/**
	 * A single shared instance, created lazily with no synchronisation. Each show() overwrites
	 * _act and _rEndCheck. The button listeners read _rEndCheck when clicked, so a later show()
	 * changes which callback an earlier layer runs.
	 */
	private static TorneosRanking _instance;
	
	public static TorneosRanking getInstance()
	{
		if(_instance == null)
			_instance = new TorneosRanking();
		
		return _instance;
	}

	/**
	 * Layout a mostrar en el caso de que la clasificacion sea de una liga
	 */
	private static final int REGULAR_LAYOUT = R.layout.inc_torneo_clasificacion;
	/**
	 * Layout a mostrar en el caso de que la clasificacion sea de una eliminatoria
	 */
	private static final int PLAYOFF_LAYOUT = R.layout.inc_torneos_ranking_eliminatorias;
	/**
	 * Id seguro del layout de clasificacion de liga
	 */
	private static final int REGULAR_SAFE_LAYOUT = LayoutIds.getInstance().getSafeLayoutId(REGULAR_LAYOUT);
	/**
	 * Id seguro del layout del ranking de eliminatoria
	 */
	private static final int PLAYOFF_SAFE_LAYOUT = LayoutIds.getInstance().getSafeLayoutId(PLAYOFF_LAYOUT);

	/**
	 * Runnable que se ejecuta cuando se cierra el layer
	 */
	private Runnable _rEndCheck;
	/**
	 * The adapter's getView inflates rows with this activity, so it must be set before the list is
	 * attached.
	 */
	private CommonActivity _act;
	
	public TorneosRanking()
	{
		
	}
	
	/**
	 * Recibe la informacion de la pantalla completa con la informacion del torneo
	 * y cargamos el layer correspondiente al tipo de torneo (fase de liga o eliminatoria)
	 * @param tInfoTodas informacion completa del torneo
	 * @param currentDay indicador de evento (1 = evento)
	 * @param act Activity actual de la app
	 */
	public void show(Torneo tInfoTodas, int currentDay, CommonActivity act)
	{
		// Same as the full overload, with no callback when the layer closes.
		show(tInfoTodas, currentDay, act, null);
	}

	/**
	 * Recibe la informacion de la pantalla completa con la informacion del torneo
	 * y cargamos el layer correspondiente al tipo de torneo (fase de liga o eliminatoria)
	 * @param tInfoTodas informacion completa del torneo
	 * @param currentDay indicador de evento (1 = evento)
	 * @param act Activity actual de la app
	 * @param rEndCheck Runnable que se ejecuta cuando se cierra el layer
	 */
	public void show(Torneo tInfoTodas, int currentDay, CommonActivity act, Runnable rEndCheck)
	{
		this._act = act;
		this._rEndCheck = rEndCheck;
		
		// League ranking is shown when the current day is zero or more, or exactly -2. In that
		// case a tournament of type 2 shows no layer at all, and the end callback never runs. Any
		// other negative day shows the playoff ranking.
		if(tInfoTodas.getCurrentDay() >= 0 || tInfoTodas.getCurrentDay() == -2)
		{
            if (tInfoTodas.getType() != 2)
			    loadRankingLiga(tInfoTodas, currentDay, act);
        }
		else
			loadRankingEliminatorias(tInfoTodas, act, currentDay);
	}
	
	/**
	 * Carga el layout correspondiente al ranking de liga
	 * @param tInfoTodas informacion completa del torneo
	 * @param currentDay indicador de evento (1 = evento)
	 * @param act Activity actual de la app
	 */
	private void loadRankingLiga(Torneo tInfoTodas, int currentDay, CommonActivity act)
	{
		this._act = act;

		//Inflamos el layer
		final View v = Layer.inflar(act, REGULAR_LAYOUT, null, false);
		if(v == null)
            return;
		//Le establecemos un ID al layer
		v.setId(REGULAR_SAFE_LAYOUT);
		
		//Cuando se ha cargado del todo lanzamos la animacion
		v.post(new Runnable()
		{
			@Override
			public void run()
			{
				//Comprobamos si existen los objetos
				if(	v.findViewById(R.id.inc_torneo_clasificacion_ll_botones) != null &&
					v.findViewById(R.id.inc_torneo_clasificacion_iv_division) != null
				)
				{
					//Realizamos la animaciond e los objetos de abajo y la imagen del fondo
					  new SimpleAnimation().setStartDelayGeneral(500)
					  	.newAnimation(v.findViewById(R.id.inc_torneo_clasificacion_ll_botones)	 , "translationY", 200, 0)					
						.setVisibilityInitial(ImageView.INVISIBLE)
						.newAnimation(v.findViewById(R.id.inc_torneo_clasificacion_iv_division)	 , "translationX", -v.getResources().getDimension(R.dimen._100dp), 0)
						.playWithLast()
						.setVisibilityInitial(ImageView.INVISIBLE)
						.addAnimation("alpha", 0, 1)
					  .start();
				}					
			}
		});
		
		//Cerrar
		v.findViewById(R.id.inc_torneo_clasificacion_iv_cerrar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v2)
			{
				//Animacionde cerrado, removerlo y liberar memoria
				new SimpleAnimation().newAnimation(v.findViewById(R.id.inc_torneo_clasificacion_ll_botones)	 , "translationY", 0, 200).start();
				
				// The layer is removed first, then its drawables are released, and the callback
				// runs last.
				act.removeLastLayer();
				LiberarMemoria.unbindDrawablesSingle(v.findViewById(R.id.inc_torneo_clasificacion_lv));
				LiberarMemoria.unbindDrawablesSingle(v);
				
				if(_rEndCheck != null)
					_rEndCheck.run();
			}
		});
		
		//Cargar todos los parametros del Layout
			//Color 
		v.findViewById(R.id.inc_torneo_clasificacion_iv_color).
			setBackgroundColor(Functions.getColorPrincipalTeam(tInfoTodas.getLicence()));
		
			//Imagenes					
		String packName = String.format(Locale.US, "%stournament_popup_packs_%02d.png", currentDay==1?"event_":"", tInfoTodas.getId());
		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(packName),
				((ImageView)v.findViewById(R.id.inc_torneo_clasificacion_iv_division)));
		
		
			//Titulos i descripcion
		((TextView)v.findViewById(R.id.inc_torneo_clasificacion_tv_titulo)).setText(Lang.get("torneos", "clasificacion"));
		((TextView)v.findViewById(R.id.inc_torneo_clasificacion_tv_nombre_torneo)).setText(tInfoTodas.getName().toUpperCase());
		
				
			//Botones					
		((TextView)v.findViewById(R.id.inc_torneo_clasificacion_tv_reforzar)).setText(Lang.get("torneos", "reforzar_equipo").toUpperCase());
		((TextView)v.findViewById(R.id.inc_torneo_clasificacion_tv_continuar)).setText(Lang.get("comun", "continuar"));
		v.findViewById(R.id.inc_torneo_clasificacion_tv_continuar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v_click)
			{
				act.removeLastLayer();
				LiberarMemoria.unbindDrawablesSingle(v.findViewById(R.id.inc_torneo_clasificacion_lv));
				LiberarMemoria.unbindDrawablesSingle(v);
				
				if(_rEndCheck != null)
					_rEndCheck.run();
			}
		});

		// Colour and press feedback go on the container of the reinforce label, not on the label
		// itself.
		View parent = (View) v.findViewById(R.id.inc_torneo_clasificacion_tv_reforzar).getParent();
		parent.setBackgroundColor(Functions.getColorPrincipalTeam());
		parent.setOnTouchListener(new DarkOnTouchListener());

		v.findViewById(R.id.inc_torneo_clasificacion_tv_reforzar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v_click)
			{
				// This removes the layer by the id set after inflation, rather than the last
				// layer, before switching to the store fragment.
				act.removeLayerById(REGULAR_SAFE_LAYOUT);
				LiberarMemoria.unbindDrawablesSingle(v.findViewById(R.id.inc_torneo_clasificacion_lv));
				LiberarMemoria.unbindDrawablesSingle(v);
				act.cambiarDeFragment(new Tienda());
				
				if(_rEndCheck != null)
					_rEndCheck.run();
			}
		});			

		//Cargar clasificacion
		ClasifAdapter clasifAdapter = new ClasifAdapter();
		// The ranking order is taken as given. The row position is the displayed rank.
		clasifAdapter.add(tInfoTodas.getRanking().getTeams());
		
		ListView lv = ((ListView)v.findViewById(R.id.inc_torneo_clasificacion_lv));
		lv.setAdapter(clasifAdapter);
		// setDivider(null) also resets the divider height to 0, so the 1dp gap must be set after
		// it.
		lv.setDivider( null );
		lv.setDividerHeight((int)act.getResources().getDimension(com.fennenex.lib.R.dimen._1dp));
		
		// The layer is added only after all content and listeners are set up.
		act.setLayer(v);
	}
	
	/**
	 * Carga el layout correspondiente al ranking de eliminatoria
	 * @param tInfoTodas informacion completa del torneo
	 * @param act Activity actual de la app
	 * @param currentDay indicador de evento (1 = evento)
	 */
	private void loadRankingEliminatorias(Torneo tInfoTodas, final CommonActivity act, final int currentDay)
	{
		this._act = act;
		
		//Inflamos el layout
		final View v = Layer.inflar(act, PLAYOFF_LAYOUT, null, false);
		if(v == null)
            return;
		//Le establecemos un ID al layer
		v.setId(PLAYOFF_SAFE_LAYOUT);
		
		// Back press removes the playoff layer. The close and continue buttons unregister this
		// handler with checkBackRunnable(false, null).
		act.checkBackRunnable(true, new Runnable()
		{
			@Override
			public void run()
			{
				act.removeLayerById(PLAYOFF_SAFE_LAYOUT);
			}
		});
		
		//Cuando se ha cargado del todo lanzamos la animacion
		v.post(new Runnable()
		{
			@Override
			public void run()
			{
				// The posted runnable can run after the layer has already been removed. If the
				// view is no longer shown, the animation is skipped.
				if(v == null || !v.isShown())
                    return;
				
				//ligera animacion
				  new SimpleAnimation().setStartDelayGeneral(500)
					.newAnimation(v.findViewById(R.id.inc_torneo_clasificacion_ll_botones)	 , "translationY", 200, 0)					
					.setVisibilityInitial(ImageView.INVISIBLE)
					.newAnimation(v.findViewById(R.id.inc_torneo_clasificacion_iv_division)	 , "translationX", -v.getResources().getDimension(R.dimen._100dp), 0)
					.playWithLast()
					.setVisibilityInitial(ImageView.INVISIBLE)
					.addAnimation("alpha", 0, 1)
				  .start();
			}
		});
		
		//Cerrar
		v.findViewById(R.id.inc_torneo_clasificacion_iv_cerrar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v2)
			{
				new SimpleAnimation().newAnimation(v.findViewById(R.id.inc_torneo_clasificacion_ll_botones)	 , "translationY", 0, 200).start();
				// The playoff layer is always removed by its id, so it works even when another
				// layer sits on top.
				act.removeLayerById(PLAYOFF_SAFE_LAYOUT);
				LiberarMemoria.unbindDrawablesSingle(v);
				act.checkBackRunnable(false, null);
				
				if(_rEndCheck != null)
					_rEndCheck.run();
			}
		});
		
		//Cargar todos los parametros del Layout
			//Imagenes					
		String packName = String.format(Locale.US, "%stournament_popup_packs_%02d.png", currentDay==1?"event_":"", tInfoTodas.getId());
		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(packName),
				((ImageView)v.findViewById(R.id.inc_torneo_clasificacion_iv_division)));
		
		
			//Titulos i descripcion
		((TextView)v.findViewById(R.id.inc_torneo_clasificacion_tv_titulo)).setText(Lang.get("torneos", "clasificacion"));
		((TextView)v.findViewById(R.id.inc_torneo_clasificacion_tv_nombre_torneo)).setText(tInfoTodas.getName());
				
			//Botones					
		((TextView)v.findViewById(R.id.inc_torneo_clasificacion_tv_continuar)).setText(Lang.get("comun", "continuar"));
		((TextView)v.findViewById(R.id.inc_torneo_clasificacion_tv_reforzar)).setText(Lang.get("torneos", "reforzar_equipo").toUpperCase());

		View parent = (View) v.findViewById(R.id.inc_torneo_clasificacion_tv_reforzar).getParent();
		parent.setBackgroundColor(Functions.getColorPrincipalTeam());
		parent.setOnTouchListener(new DarkOnTouchListener());

		v.findViewById(R.id.inc_torneo_clasificacion_tv_reforzar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v_click)
			{
				act.removeLayerById(PLAYOFF_SAFE_LAYOUT);
				LiberarMemoria.unbindDrawablesSingle(v);
				act.checkBackRunnable(false, null);
				act.cambiarDeFragment(new Tienda());
				
				if(_rEndCheck != null)
					_rEndCheck.run();
			}
		});	
		v.findViewById(R.id.inc_torneo_clasificacion_tv_continuar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v_click)
			{
				act.removeLayerById(PLAYOFF_SAFE_LAYOUT);
				LiberarMemoria.unbindDrawablesSingle(v);
				act.checkBackRunnable(false, null);
				
				if(_rEndCheck != null)
					_rEndCheck.run();
			}
		});	
		
		//Cargar clasificacion eliminatorias
		final TDSEliminatoria eliminatoria = (TDSEliminatoria)v.findViewById(R.id.inc_torneos_ranking_eliminatoria_tdse);
		// The playoff view reports scroll progress to move the preview marker, and the title key
		// of the section in view.
		eliminatoria.setInterface(new IBoxPreview()
		{
			@Override
			public void moveLittleBox(int pos, int screens, int width, int scroll)
			{
				if(v != null)
				{
					ImageView imageViewFantasma = (ImageView)v.findViewById(R.id.inc_torneos_ranking_eliminatorias_iv_preview);
					RelativeLayout.LayoutParams lyp = (RelativeLayout.LayoutParams) imageViewFantasma.getLayoutParams();
					if(imageViewFantasma != null)
					{
						// The preview marker's left margin scales pos into the preview strip: pos
						// * (stripWidth + markerWidth/2) / width. For example, pos 300, strip 200,
						// marker 40 and width 1000 give 300 * 220 / 1000 = 66. markerWidth/2 uses
						// integer division.
						lyp.leftMargin 	=
								(int)((float) pos * (v.findViewById(R.id.inc_torneos_ranking_eliminatorias_rl_preview).getWidth() + lyp.width/2) / width) ;
						imageViewFantasma.setLayoutParams(lyp);
					}
				}
			}

			@Override
			public void titleSeccion(String title)
			{
				// The section title is a key looked up in the "torneos" language group.
				if(v != null)
					((TextView)v.findViewById(R.id.inc_torneos_ranking_eliminatorias_tv_nombre)).setText(Lang.get("torneos", title));
			}
		});
		v.findViewById(R.id.inc_torneos_ranking_eliminatorias_iv_anterior).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				eliminatoria.anterior();
			}
		});
		v.findViewById(R.id.inc_torneos_ranking_eliminatorias_iv_posterior).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				eliminatoria.posterior();
			}
		});

		// The playoff ranking view builds itself from the tournament and the event flag.
		ClasificacionEliminatoriaView clasificacionEliminatoriaView = (ClasificacionEliminatoriaView) v.findViewById(R.id.inc_torneos_ranking_eliminatorias_view);
		clasificacionEliminatoriaView.init(tInfoTodas, currentDay);

		act.setLayer(v);
	}
	
	/**
	 * Adaptador que muestra cada posicion de cada usuario
	 */
	public class ClasifAdapter extends BaseAdapter 
	{
		private TorneoRankingTeam[] list;
		
		public ClasifAdapter() 
		{
			if(list != null)
                clear();
		}
		
		public void clear()
		{
			if(list != null)
                Arrays.fill(list, null);
		}
		
		public int getCount() 
		{
			// list stays null until add() is called, so add() must come before the adapter is
			// given to a ListView.
			return list.length;
		}

		@Override
		public TorneoRankingTeam getItem(int position) 
		{
			return list[position];
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			TorneoRankingTeam team = list[position];
			int colorGrisGen;
			
			if (convertView == null) 
			{
				// Rows are inflated without attaching them to the parent, as ListView requires.
				convertView = LayoutInflater.from(_act).inflate(R.layout.item_torneo_clasificacion, parent, false);
			    
				holder = new ViewHolder();
			    
			    holder.item_torneo_clasificacion_ll_item 		= (LinearLayout)convertView.findViewById(R.id.item_torneo_clasificacion_ll_bg);
			    holder.item_torneo_clasificacion_tv_pos 		= (TextView)convertView.findViewById(R.id.item_torneo_clasificacion_tv_pos);
				holder.item_torneo_clasificacion_tv_nombre 		= (TextView)convertView.findViewById(R.id.item_torneo_clasificacion_tv_nombre);
			    holder.item_torneo_clasificacion_iv_decorate 	= (ImageView)convertView.findViewById(R.id.item_torneo_clasificacion_iv_decorate);
				holder.item_torneo_clasificacion_tv_pg 			= (TextView)convertView.findViewById(R.id.item_torneo_clasificacion_tv_pg);
				holder.item_torneo_clasificacion_tv_pp 			= (TextView)convertView.findViewById(R.id.item_torneo_clasificacion_tv_pp);
				holder.item_torneo_clasificacion_tv_ptc 		= (TextView)convertView.findViewById(R.id.item_torneo_clasificacion_tv_ptc);
				holder.item_torneo_clasificacion_tv_pf 			= (TextView)convertView.findViewById(R.id.item_torneo_clasificacion_tv_pf);
				holder.item_torneo_clasificacion_tv_pc 			= (TextView)convertView.findViewById(R.id.item_torneo_clasificacion_tv_pc);
				holder.item_torneo_clasificacion_tv_strake 		 = (TextView)convertView.findViewById(R.id.item_torneo_clasificacion_tv_strake);
				 
			    convertView.setTag(holder);
			}
			else 
			{
			    holder = (ViewHolder)convertView.getTag();	
			}
			
			// Even rows use the first background and odd rows the second, giving alternating
			// stripes.
			if((position%2)==0)
				for(int i=0;i<holder.item_torneo_clasificacion_ll_item.getChildCount();i++)
					holder.item_torneo_clasificacion_ll_item.setBackgroundResource(R.drawable.tournaments_standings_table_file_01);
			else
				for(int i=0;i<holder.item_torneo_clasificacion_ll_item.getChildCount();i++)
					holder.item_torneo_clasificacion_ll_item.setBackgroundResource(R.drawable.tournaments_standings_table_file_02);
			
			// The decoration image is chosen by team id.
			ImageDownloader.getInstance().getDownloaderDecorator().setImage(holder.item_torneo_clasificacion_iv_decorate, team.getIdTeam() , true);
			
			// The player's own row is matched on getId(), not getIdTeam(). It gets a third
			// background and dark text. The background is reset on every bind, so recycled rows do
			// not keep the highlight.
			if(Usuario.getInstance().getUserId() == team.getId())
			{
				holder.item_torneo_clasificacion_ll_item.setBackgroundResource(R.drawable.tournaments_standings_table_file_03);
				colorGrisGen = convertView.getResources().getColor(R.color.negro_general);	
			}
			else
			{
				colorGrisGen = convertView.getResources().getColor(R.color.gris_general);	
			}
			
			holder.item_torneo_clasificacion_tv_pos.setTextColor(colorGrisGen);
			holder.item_torneo_clasificacion_tv_pg.setTextColor(colorGrisGen);
			holder.item_torneo_clasificacion_tv_pp.setTextColor(colorGrisGen);
			holder.item_torneo_clasificacion_tv_ptc.setTextColor(colorGrisGen);
			holder.item_torneo_clasificacion_tv_pf.setTextColor(colorGrisGen);
			holder.item_torneo_clasificacion_tv_pc.setTextColor(colorGrisGen);
			holder.item_torneo_clasificacion_tv_strake.setTextColor(colorGrisGen);
			// The name uses a colour that contrasts with the team's main colour, which is also the
			// background of the decoration.
			holder.item_torneo_clasificacion_tv_nombre.setTextColor(Functions.getColorContrastePrincipalTeam(team.getIdTeam()));
			
			// Evaluated left to right, so position 0 is shown as "1".
			holder.item_torneo_clasificacion_tv_pos.setText(position+1 + "");
			String nombre = team.getName() + "";
			holder.item_torneo_clasificacion_tv_nombre.setText(nombre.toUpperCase());
			holder.item_torneo_clasificacion_tv_pg.setText(team.getPg() + "");
			holder.item_torneo_clasificacion_tv_pp.setText(team.getPp() + "");
			// This is the win percentage pg / (pg + pp) with three decimals. For example, pg 3 and
			// pp 1 gives "0.750". With no games played the text is "0.000". The default locale
			// may print a comma instead of a dot.
			holder.item_torneo_clasificacion_tv_ptc.setText(String.format("%.3f", (team.getPg() * 1.0f) / Math.max(1, team.getPg() + team.getPp()) * 1.0f) + "");
			holder.item_torneo_clasificacion_tv_pf.setText(team.getPtsf() + "");
			holder.item_torneo_clasificacion_tv_pc.setText(team.getPtsc() + "");
			
			((View)holder.item_torneo_clasificacion_iv_decorate.getParent()).setBackgroundColor(Functions.getColorPrincipalTeam(team.getIdTeam()));

			int strake = team.getStrake();
			int colorStrakeWin = convertView.getResources().getColor(R.color.entreno_verde);
			int colorStrakeLoose = convertView.getResources().getColor(R.color.entreno_rojo);

			// A positive streak is shown as a win, for example 3 becomes "W3". Zero or negative is
			// shown as a loss with the sign flipped, so -2 becomes "L2" and 0 becomes "L0", both
			// in the loss colour.
			holder.item_torneo_clasificacion_tv_strake.setText(strake > 0 ? "W"+strake : "L"+-strake);
			holder.item_torneo_clasificacion_tv_strake.setTextColor(strake > 0?colorStrakeWin:colorStrakeLoose);
			
			return convertView;
		}
		
		public void add(TorneoRankingTeam[] list) 
		{
			// The array is kept by reference, not copied. clear() therefore nulls the entries of
			// the array passed on the previous add() call.
			clear();
			this.list = list;
		}
		
		private class ViewHolder 
		{
			LinearLayout item_torneo_clasificacion_ll_item;
			TextView item_torneo_clasificacion_tv_pos;
			TextView item_torneo_clasificacion_tv_nombre;
			ImageView item_torneo_clasificacion_iv_decorate;
			TextView item_torneo_clasificacion_tv_pg;
			TextView item_torneo_clasificacion_tv_pp;
			TextView item_torneo_clasificacion_tv_ptc;
			TextView item_torneo_clasificacion_tv_pf;
			TextView item_torneo_clasificacion_tv_pc;
			TextView item_torneo_clasificacion_tv_strake;
		}
	}
}

/*
 * Keeps the missions loaded from JSON in one process-wide controller and shows them as overlay
 * layers through MiInterfaz. A new or in-progress mission gets a card whose "go now" button closes
 * the overlays and routes to a fragment or the shop. A completed mission gets a card whose accept
 * button hands the mission to IMisiones.recoger. loadMisiones replaces the list, and
 * deleteUnusedMisions drops missions in state NONE before counting. launchMision, ShowNextTutorial
 * and isTutorialFinished all treat index 0 as the current mission. The two Timers are only ever
 * cancelled here, and clear() discards the whole instance so the next getInstance starts over with
 * fresh ones.
 */
package com.fennenex.controllers;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.Jobs.JobsMain;
import com.fennenex.core.Retos;
import com.fennenex.core.Socios;
import com.fennenex.core.freeagents.FreeAgents;
import com.fennenex.core.hireemployee.HireEmployee;
import com.fennenex.core.improveplayer.ImprovePlayer;
import com.fennenex.core.lineup.LineUpFragment;
import com.fennenex.core.tournaments.Torneos;
import com.fennenex.data.Config;
import com.fennenex.data.DailyTask;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.interfaces.IMisiones;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissionController {
	/**
	 * Created lazily by getInstance and set back to null by clear, which makes the next
	 * getInstance build a new controller with an empty list.
	 */
	private static MissionController instance;
	
	/**
	 * Order is whatever order json.keys() yielded in loadMisiones, so which mission sits at index
	 * 0 depends on that order. Entries in state NONE stay here until deleteUnusedMisions runs.
	 */
	private List<Mision> lista_misiones;
	/**
	 * Cancelled when the accept button of the new-mission card is pressed. A cancelled
	 * java.util.Timer cannot take new tasks, so only a fresh controller after clear() has a usable
	 * one.
	 */
	private Timer timer;
	/**
	 * Cancelled by both buttons of the new-mission card and by clear().
	 */
	private Timer tDesc;
	
	private MissionController(){
		lista_misiones = new ArrayList<Mision>();
	    timer = new Timer();
	    tDesc = new Timer();
	}
	
	public static MissionController getInstance(){
		if(instance == null) instance = new MissionController();
		return instance;
	}
	
	/**
	 * A null json returns early and keeps the current list. Each key's value is wrapped by Data
	 * and turned back into a JSONObject before it builds a Mision.
	 */
	public void loadMisiones(JSONObject json){
		if(json == null) return;
		// This prunes the old list, which is thrown away on the next line, so NONE missions in the
		// new JSON stay until the next getMisionesCount or deleteUnusedMisions.
		deleteUnusedMisions();
		lista_misiones = new ArrayList<Mision>();
		for(Iterator<String> it = json.keys(); it.hasNext();){
			String key = it.next();
			Mision mision = new Mision(Data.getInstance(json).getJSONObject(key).toJSONObject());
			lista_misiones.add(mision);
		}
	}
	
	/**
	 * Prunes before counting, so the count never includes state-NONE missions, and calling it
	 * changes the list.
	 */
	public int getMisionesCount(){
		deleteUnusedMisions();
		return lista_misiones.size();
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by callers change the controller's state.
	 */
	public List<Mision> getListaMisiones(){
		return lista_misiones;
	}
	
	/**
	 * get(0) throws IndexOutOfBoundsException on an empty list. ShowNextTutorial checks the size
	 * first, but callers of this method must do so themselves.
	 */
	public void launchMision(MiInterfaz miInterfaz, IMisiones iMisiones, Context context){
		Mision m = getListaMisiones().get(0);
		launchTutorialMision(m, miInterfaz, iMisiones, context);
	}
	
	/**
	 * NEW and IN_PROGRESS open the new-mission card, COMPLETE opens the collect card, and any
	 * other state shows nothing.
	 */
	private void launchTutorialMision(Mision m, MiInterfaz miInterfaz, IMisiones iMisiones,Context context){
		if(m.getEstado() == Mision.k_MISSION_STATE_NEW || m.getEstado() == Mision.k_MISSION_STATE_IN_PROGRESS){
			loadMisionNueva(miInterfaz, iMisiones, context, m);
		}
		else if(m.getEstado() == Mision.k_MISSION_STATE_COMPLETE){
			loadMisionRecoger(miInterfaz, iMisiones, context, m);
		}
	}

	/**
	 * The parameters are copied into finals so the anonymous click listeners can use them.
	 */
	private void loadMisionNueva(MiInterfaz miInterfaz, IMisiones iMisiones,Context context,final Mision m) {
		final MiInterfaz miInterfazT = miInterfaz;
		final IMisiones iMisionesT = iMisiones;
		final View v;
		LinearLayout ll;

		// The same safe id is set on the view, checked here and later passed to removeLayerById.
		// Returning when a layer with it exists keeps the card from being stacked twice.
		int mId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mision);
		if(miInterfaz.getLayerById(mId) != null) return;
		v = Layer.inflar(context, R.layout.inc_mision, null, false);
		if(v==null){
			return;
		}
		v.setId(mId);
		
		((TextView)v.findViewById(R.id.inc_mision_tv_titulo)).setText(m.getTitulo());
		((TextView)v.findViewById(R.id.inc_mision_tv_titulo)).setTextColor(Functions.getColorPrincipalTeam());
		((TextView)v.findViewById(R.id.inc_mision_tv_desc)).setText(m.getTexto());
		
		((TextView)v.findViewById(R.id.inc_mision_tv_texto_recompensa)).setText(Lang.get(R.string.tournament_reward));
		
		// Every reward slot is hidden first, so slots for reward types missing from the array stay
		// hidden.
		ll = (LinearLayout)v.findViewById(R.id.inc_mision_ll_recompensa);
		//Primero escondemos todos los iconos
		for(int i = 0; i<ll.getChildCount(); i++){
			((LinearLayout)ll.getChildAt(i)).setVisibility(LinearLayout.GONE);
		}
		
		//despues mostramos las recompensas
		JSONArray ja = m.getRecompensa();
		for(int i = 0; i<ja.length(); i++){
			JSONObject recompensa = ja.optJSONObject(i);
			
			// Reward tipo picks a fixed child of the row: 1 shows child 1 (coins), 2 shows child 2
			// (cash), 5 shows child 0 (exp). Any other tipo is skipped, and a repeated tipo
			// overwrites the earlier amount.
			if(recompensa.optInt("tipo")==1){
				((LinearLayout)ll.getChildAt(1)).setVisibility(View.VISIBLE);
				((TextView)v.findViewById(R.id.inc_mision_tv_coins)).setText(Functions.formatearNumero(recompensa.optInt("cantidad")));
			}
			else if(recompensa.optInt("tipo")==2){
				((LinearLayout)ll.getChildAt(2)).setVisibility(View.VISIBLE);
				((TextView)v.findViewById(R.id.inc_mision_tv_cash)).setText(Functions.formatearNumero(recompensa.optInt("cantidad")));
			}
			else if(recompensa.optInt("tipo")==5){
				((LinearLayout)ll.getChildAt(0)).setVisibility(View.VISIBLE);
				((TextView)v.findViewById(R.id.inc_mision_tv_exp)).setText(Functions.formatearNumero(recompensa.optInt("cantidad")));
			}
		}
		
		// Tutorial missions show no progress bar or counter.
		if(m.isTutorial()){
			v.findViewById(R.id.inc_mision_rl_progreso).setVisibility(View.GONE);
			v.findViewById(R.id.inc_mision_iv_frame_progress).setVisibility(View.GONE);									
		}
		else{
			v.findViewById(R.id.inc_mision_rl_progreso).setVisibility(View.VISIBLE);
			v.findViewById(R.id.inc_mision_iv_frame_progress).setVisibility(View.VISIBLE);
			((TextView)v.findViewById(R.id.inc_mision_tv_progreso)).setText(m.getProgreso()+"/"+m.getTotal());
			((TextView)v.findViewById(R.id.inc_mision_tv_progreso)).setTextColor(Functions.getColorPrincipalTeam());
				
			// The bar width is the progress fraction times 200 dp on mobile or 400 dp otherwise,
			// in pixels. For example, progress 3 of 4 on mobile gives 0.75 × 200 dp = 150 dp.
			float p = (1.0f * m.getProgreso() / m.getTotal()) * 1.0f;
			p *= Functions.convertDpToPixel(Config.is_mobile ? 200.0f : 400.0f);
			ImageView img = (ImageView)v.findViewById(R.id.inc_mision_iv_barra);
			img.setBackgroundColor(Functions.getColorPrincipalTeam());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)img.getLayoutParams();
			params.width = (int)p;
			img.setLayoutParams(params);
		}
		TextView tv_cancelar = ((TextView)v.findViewById(R.id.inc_mision_tv_cancelar));
		// INVISIBLE rather than GONE keeps the button's space in the layout while stopping the
		// user from postponing a required mission.
		if(m.isRequired()){
			tv_cancelar.setVisibility(View.INVISIBLE);
		}
		else{
			tv_cancelar.setVisibility(View.VISIBLE);
		}
		// "Later" cancels tDesc, fades the card out, and removes the layer from the animation
		// callback instead of at click time.
		tv_cancelar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				tDesc.cancel();
				closeMissionAnimation(v,new Runnable() {

					@Override
					public void run() {
						miInterfazT.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mision));
					}
				});
			}
		});
		tv_cancelar.setText(Lang.get(R.string.mission_later));
		
		((TextView)v.findViewById(R.id.inc_mision_tv_aceptar)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Both the daily-tasks list layer and this card are removed at once, with no close
				// animation, before the routing below.
				tDesc.cancel();
				timer.cancel();
				miInterfazT.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_dailytasks_lista));
				miInterfazT.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mision));
				
				// Routing runs in order: a mapped fragment replaces every open fragment. Otherwise
				// ids 10, 112, 111 and 109 open the shop with that id, and 104 repeats the cancels
				// and removals already done above. Any other id just closes the overlays.
				CommonFragment fr = getFragmentToGo(m);
				if(fr!=null){
					miInterfazT.finishAllFragments();
					miInterfazT.cambiarDeFragment(fr);
				}
				else if(m.getId_mision()==10 || m.getId_mision()==112 || m.getId_mision()==111 || m.getId_mision()==109){
					miInterfazT.finishAllFragments();
					iMisionesT.abrirTienda(m.getId_mision());
				}
				else if(m.getId_mision()==104){
					tDesc.cancel();
					timer.cancel();
					miInterfazT.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_dailytasks_lista));
					miInterfazT.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mision));
				}
				
			}
		});
		
		((TextView)v.findViewById(R.id.inc_mision_tv_aceptar)).setText(Lang.get(R.string.mission_goNow));
		
		// The layer is added first and the fade-in is posted, so it runs on a later pass of the UI
		// thread after the view has been added.
		miInterfaz.setLayer(v);
		
		v.post(new Runnable() {
			
			@Override
			public void run() {
				openMissionAnimation(v);
			}
		});
	}
	
	/**
	 * Each section starts invisible and fades in over 200 ms. The starts are staggered at 0, 200,
	 * 300 … 700 ms from top to buttons, so the whole card is visible after about 900 ms.
	 */
	private void openMissionAnimation(View v){
		new SimpleAnimation()
			.newAnimation(v.findViewById(R.id.inc_mision_rl_top), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
			.newAnimation(v.findViewById(R.id.inc_mision_tv_titulo), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
				.setStartDelay(200)
			.newAnimation(v.findViewById(R.id.inc_mision_tv_desc), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
				.setStartDelay(300)
			.newAnimation(v.findViewById(R.id.inc_mision_ll_texto_recompensa), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
				.setStartDelay(400)
			.newAnimation(v.findViewById(R.id.inc_mision_ll_recompensa), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
				.setStartDelay(500)
			.newAnimation(v.findViewById(R.id.inc_mision_iv_down_splitter), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
				.setStartDelay(600)
			.newAnimation(v.findViewById(R.id.inc_mision_ll_buttons), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
				.setStartDelay(700)
			.start();
	}
	
	/**
	 * Fades the sections out in the reverse order of openMissionAnimation, buttons first and top
	 * last at 700 ms. The cb given by the caller is passed to addListenerGeneral.
	 */
	private void closeMissionAnimation(View v, Runnable cb){
		new SimpleAnimation()
			.newAnimation(v.findViewById(R.id.inc_mision_ll_buttons), "alpha", 1, 0)
				.setDuration(200)
			.newAnimation(v.findViewById(R.id.inc_mision_iv_down_splitter), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(200)
			.newAnimation(v.findViewById(R.id.inc_mision_ll_recompensa), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(300)
			.newAnimation(v.findViewById(R.id.inc_mision_ll_texto_recompensa), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(400)
			.newAnimation(v.findViewById(R.id.inc_mision_tv_desc), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(500)
			.newAnimation(v.findViewById(R.id.inc_mision_tv_titulo), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(600)
			.newAnimation(v.findViewById(R.id.inc_mision_rl_top), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(700)
			.addListenerGeneral(cb, false)
			.start();
	}
	
	/**
	 * Follows the same steps as loadMisionNueva on the completed layout, with the same
	 * duplicate-layer guard and reward-slot mapping. It has no progress bar and no cancel button,
	 * and it disables back before showing.
	 */
	private void loadMisionRecoger(MiInterfaz miInterfaz, IMisiones iMisiones,Context context, final Mision m) {
		final MiInterfaz miInterfazT = miInterfaz;
		final IMisiones iMisionesT = iMisiones;
		final View v;
		LinearLayout ll;

		int mId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mision_completada);
		if(miInterfaz.getLayerById(mId) != null) return;
		v = Layer.inflar(context, R.layout.inc_mision_completada, null, false);
		if(v==null){
			return;
		}
		v.setId(mId);
		
		((TextView)v.findViewById(R.id.inc_mision_completada_tv_titulo)).setText(m.getTitulo());
		((TextView)v.findViewById(R.id.inc_mision_completada_tv_titulo)).setTextColor(Functions.getColorPrincipalTeam());
		((TextView)v.findViewById(R.id.inc_mision_completada_tv_desc)).setText(m.getTexto());
		
		((TextView)v.findViewById(R.id.inc_mision_completada_tv_texto_recompensa)).setText(Lang.get(R.string.tournament_reward));
		
		ll = (LinearLayout)v.findViewById(R.id.inc_mision_completada_ll_recompensas);
		//Primero escondemos todos los iconos
		for(int i = 0; i<ll.getChildCount(); i++){
			((LinearLayout)ll.getChildAt(i)).setVisibility(LinearLayout.GONE);
		}

		//despues mostramos las recompensas
		JSONArray ja = m.getRecompensa();
		for(int i = 0; i<ja.length(); i++){
			JSONObject recompensa = ja.optJSONObject(i);
			
			if(recompensa.optInt("tipo")==1){
				((LinearLayout)ll.getChildAt(1)).setVisibility(View.VISIBLE);
				((TextView)v.findViewById(R.id.inc_mision_completada_tv_coins)).setText(Functions.formatearNumero(recompensa.optInt("cantidad")));
			}
			else if(recompensa.optInt("tipo")==2){
				((LinearLayout)ll.getChildAt(2)).setVisibility(View.VISIBLE);
				((TextView)v.findViewById(R.id.inc_mision_completada_tv_cash)).setText(Functions.formatearNumero(recompensa.optInt("cantidad")));
			}
			else if(recompensa.optInt("tipo")==5){
				((LinearLayout)ll.getChildAt(0)).setVisibility(View.VISIBLE);
				((TextView)v.findViewById(R.id.inc_mision_completada_tv_exp)).setText(Functions.formatearNumero(recompensa.optInt("cantidad")));
			}
		}
		
		((TextView)v.findViewById(R.id.inc_mision_completada_tv_aceptar)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v1) {
				// The fade-out starts and recoger is called right away in the same click, without
				// waiting for the animation or the layer removal.
				closeMissionCompletedAnimation(v, new Runnable() {
					
					@Override
					public void run() {
						miInterfazT.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mision_completada));
					}
				});
				
				iMisionesT.recoger(m);
			}
		});
		
		((TextView)v.findViewById(R.id.inc_mision_completada_tv_aceptar)).setText(Lang.get(R.string.mission_collectNow));
		((TextView)v.findViewById(R.id.inc_mision_completada_tv_aceptar)).setTextColor(Functions.getColorContrastePrincipalTeam());
		((View)v.findViewById(R.id.inc_mision_completada_tv_aceptar).getParent()).setBackgroundColor(Functions.getColorPrincipalTeam());
		
		// Back stays disabled while the collect card is up. Nothing in this class turns it back
		// on.
		miInterfaz.setBackEnabled(false);
		miInterfaz.setLayer(v);
		
		v.post(new Runnable() {
			
			@Override
			public void run() {
				openMissionCompletedAnimation(v);
			}
		});
	}
	
	/**
	 * The badge's alpha is set to 0 first so it stays hidden until badgeAnimation fades it in. The
	 * Runnable registered with addListener between the splitter and button steps starts that badge
	 * pop. The buttons fade in last, at 1300 ms.
	 */
	private void openMissionCompletedAnimation(final View v){
		if(v==null) return;
		v.findViewById(R.id.inc_mision_completada_iv_badge).setAlpha(0f);
		
		new SimpleAnimation()
			.newAnimation(v.findViewById(R.id.inc_mision_completada_rl_top), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_tv_titulo), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
				.setStartDelay(200)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_tv_desc), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
				.setStartDelay(300)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_ll_texto_recompensa), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
				.setStartDelay(400)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_ll_recompensas), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
				.setStartDelay(500)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_iv_down_splitter), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
				.setStartDelay(600)
			.addListener(new Runnable() {
				
				@Override
				public void run() {
					// Rechecks that the badge view still exists before animating it.
					if(v!=null && v.findViewById(R.id.inc_mision_completada_iv_badge)!=null) {
						badgeAnimation(v.findViewById(R.id.inc_mision_completada_iv_badge));
					}
				}
			}, false)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_ll_buttons), "alpha", 0, 1)
				.setVisibilityInitial(View.INVISIBLE)
				.setDuration(200)
				.setStartDelay(1300)
			.start();
	}
	
	/**
	 * The badge starts at double size and shrinks to 0.8 while fading to full alpha over 400 ms,
	 * and the overshoot interpolator makes it dip past 0.8 before settling. The listener's
	 * callbacks are all empty.
	 */
	private void badgeAnimation(View v){
		v.setScaleX(2);
		v.setScaleY(2);
		
		v.animate()
			.alpha(1f)
			.scaleX(0.8f)
			.scaleY(0.8f)
			.setInterpolator(new OvershootInterpolator())
			.setDuration(400)
			.setListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
	}
	
	/**
	 * Same reverse fade as closeMissionAnimation on the completed layout, with the badge fading
	 * together with the top section at 700 ms.
	 */
	private void closeMissionCompletedAnimation(View v, Runnable cb){
		new SimpleAnimation()
			.newAnimation(v.findViewById(R.id.inc_mision_completada_ll_buttons), "alpha", 1, 0)
				.setDuration(200)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_iv_down_splitter), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(200)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_ll_recompensas), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(300)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_ll_texto_recompensa), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(400)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_tv_desc), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(500)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_tv_titulo), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(600)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_rl_top), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(700)
			.newAnimation(v.findViewById(R.id.inc_mision_completada_iv_badge), "alpha", 1, 0)
				.setDuration(200)
				.setStartDelay(700)
			.addListenerGeneral(cb, false)
			.start();
	}

	/**
	 * True when no missions remain after pruning, or when the first mission is not a tutorial. For
	 * example, [tutorial, normal] gives false, but [normal, tutorial] gives true even though a
	 * tutorial is still in the list.
	 */
	public boolean isTutorialFinished() {
		return getMisionesCount() <= 0 || (getListaMisiones()!=null && !getListaMisiones().get(0).isTutorial());
	}
	
	/**
	 * Opens the collect card for the earliest COMPLETE mission in list order and returns true. It
	 * returns true even if loadMisionRecoger returned early because the card was already shown or
	 * inflation failed. It returns false when no mission is complete.
	 */
	public boolean launchRecogerLastMision(MiInterfaz miInterfaz, IMisiones iMisiones, Context context) {
		List<Mision> rMissions = lista_misiones;
		for (int index = 0; index < rMissions.size(); index++) {
            Mision mision = rMissions.get(index);

            if(mision.getEstado() == Mision.k_MISSION_STATE_COMPLETE){
            	loadMisionRecoger(miInterfaz, iMisiones, context, mision);
            	return true;
            }

        }
		return false;
	}
	
	/**
	 * Maps getId_mision() to a new fragment instance on each call. Ids not listed give null, which
	 * sends the accept handler on to its shop and 104 checks.
	 */
	private CommonFragment getFragmentToGo(Mision m) {
		CommonFragment fr = null;
		switch(m.getId_mision()) {
		case 103: fr = new Torneos(); break;
		case 3: fr = new Socios(); break;
		case 105: fr = new Socios(); break;
		case 6: fr = new Torneos(); break;
		case 7: fr = new ImprovePlayer(); break;
		case 1: fr = LineUpFragment.newInstance(); break;
		case 101: fr = new ImprovePlayer(); break;
		case 108: fr = new Retos(); break;
		case 12: fr = FreeAgents.newInstance(true); break;
		case 107: fr = new Torneos(); break;
		case 110: fr = FreeAgents.newInstance(true); break;
		case 200: fr = new Retos();break;
		case 201: fr = new Retos();break;
		case 4: fr = new Retos();break;
		case 100: fr = new Retos();break;
		case 9: fr = HireEmployee.newInstance(1); break;
		}
		return fr;
	}

	/**
	 * Maps a daily task's section type (5, 14, 13, 16) to a new fragment. Any other type gives
	 * null.
	 */
	private CommonFragment getFragmentToGo(DailyTask task) {
		CommonFragment fr = null;
		switch(task.getSection_type()) {
		case 5: fr = new Retos(); break;
		case 14: fr = new Torneos(); break;
		case 13: fr = new JobsMain(); break;
		case 16: fr = new ImprovePlayer(); break;
		}
		return fr;
	}
	
	/**
	 * Matches are collected first and removed afterwards, because removing inside the for-each
	 * would throw ConcurrentModificationException. Only this method is synchronized, so it does
	 * not exclude the other readers or loadMisiones.
	 */
	public synchronized void deleteUnusedMisions() {
		List<Mision> misionsToDelete = new ArrayList<Mision>();
		for(Mision m : lista_misiones) {
			if(m.getEstado() == Mision.k_MISSION_STATE_NONE) {
				misionsToDelete.add(m);
			}
		}
		lista_misiones.removeAll(misionsToDelete);
	}
	
	public void ShowNextTutorial(MiInterfaz miInterfaz, IMisiones iMisiones, Context context) {
		// Guards against the empty list that would make launchMision throw, and launches only when
		// the first mission is a tutorial.
		if(lista_misiones != null && lista_misiones.size() > 0 && lista_misiones.get(0).isTutorial()) {
			launchMision(miInterfaz, iMisiones, context);
		}
	}
	
	/**
	 * Counts tutorial missions anywhere in the list, and since it does not prune first, state-NONE
	 * tutorials are counted too.
	 */
	public int getTutorialsRemaining() {
		int i=0;
		for (int index = 0; index < lista_misiones.size(); index++) {
            Mision mision = lista_misiones.get(index);
            if(mision.isTutorial()) {
            	i++;
            }
        }
		return i;
	}

	/**
	 * Matches on getId(), not on getId_mision() that the routing uses. It returns null when
	 * nothing matches.
	 */
	private Mision getMission(int missionId) {
		for(Mision m: getListaMisiones()) if(m.getId() == missionId) return m;
		return null;
	}

	/**
	 * A mission counts as running only in NEW or IN_PROGRESS. An unknown id gives false.
	 */
	public boolean isMissionRunning(int missionId) {
		Mision m = getMission(missionId);
		if (m != null) {
			return m.getEstado() == Mision.k_MISSION_STATE_NEW || m.getEstado() == Mision.k_MISSION_STATE_IN_PROGRESS;
		}
		return false;
	}

	/**
	 * Cancels both timers and drops the singleton but leaves the list and any shown layers alone.
	 * Code still holding the old instance keeps its cancelled timers.
	 */
	public void clear(){
		timer.cancel();
		tDesc.cancel();
		instance = null;
	}
}

/*
 * Shows the summary of a finished round as a full-screen overlay, reading the block at
 * Events.match.resumen_sprint in the data held by the host. onActivityCreated closes the fragment
 * at once if that block is absent. Otherwise it reads the round from the arguments, fills the
 * point rows, trophies and labels, and then starts a chain of animations. The entrance animation
 * runs once layout is done; its end callback counts the points up, and the end of that count swaps
 * the ranking position and rank icon. The continueResumeAnim flag and the ptosAnterior counter are
 * shared across these callbacks, and the close button stops the chain through the flag.
 */
package com.fennenex.core.roadtoring;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Fragment que mostrara el resumen del ring del brief
 * y de la ronda
 */
public class RoadToRingBriefFragment extends CommonFragment {
	private static final String PARAM_ROUND = "round";
	/**
	 * Optional; close() notifies it only when it is set.
	 */
	private RoadToRingBriefListener listener;
	private Ronda ronda;
	
	// Puntos del anterior para la animación
	private int ptosAnterior = 0;
	
	// Flag para controlar si continuamos con las animaciones o no
	private boolean continueResumeAnim = true;
	
	// Rangos ordenados de mejor a peor
	private String[] rankOrder = {"A+", "A", "B+", "B", "C+", "C", "D+", "D", "E+", "E", "F+", "F"};
	
	/**
	 * The round is stored in the arguments Bundle, so it must be Serializable; Android keeps
	 * fragment arguments when it recreates the fragment.
	 */
	public static RoadToRingBriefFragment newInstance(Ronda round){
		RoadToRingBriefFragment fragment = new RoadToRingBriefFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable(PARAM_ROUND, round);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	public void setListener(RoadToRingBriefListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.road_ring_resume, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// receivedData must be copied from the host before the check, because existBriefData reads
		// this field.
		receivedData = miInterfaz.receivedData;
		if (!existBriefData()) {
			close();
			return;
		}
		// The round must be read before loadResources and loadTexts, since both call methods on
		// it.
		getBundleArguments();
		loadResources();
		loadTexts();
		setListeners();
	}
	
	@Override
	public boolean hasTransparencies() {
		return true;
	}
	
	@Override
	public boolean isFullScreenFragment() {
		return true;
	}
	
	private void getBundleArguments() {
		ronda = (Ronda) getArguments().getSerializable(PARAM_ROUND);
	}
	
	private void close(){
		// Undoes the back-button lock that loadResources sets while the summary is shown.
		miInterfaz.setBackEnabled(true);
		miInterfaz.finishFragment();
		if (listener != null) {
			listener.OnClose();
		}
	}
	
	private void setListeners(){
		getView().findViewById(R.id.road_ring_resume_iv_cerrar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is cleared before closing so that pending animation callbacks do
				// nothing when they fire.
				continueResumeAnim = false;
				close();
			}
		});
	}

	private void loadTexts(){
		((TextView) getView().findViewById(R.id.road_ring_resume_tv_pointslbl)).setText(Lang.get("road_ring", "tus_puntos")+":");
		((TextView) getView().findViewById(R.id.road_ring_resume_tv_levellbl)).setText(Lang.get("road_ring", "tu_posicion")+":");
		((TextView) getView().findViewById(R.id.road_ring_resume_tv_reward_texto)).setText(Lang.get("road_ring", "recompensas"));
		((TextView) getView().findViewById(R.id.road_ring_resume_tv_title)).setText(ronda.getNombre());
	}

	/**
	 * The data check is repeated here so this public method can be called on its own. The rank
	 * drawable name comes from the previous rank, with "+" turned into "p" and lowercased, so "B+"
	 * gives ranks_bp. The icon starts at the old rank and is swapped later by animateRankChange.
	 */
	public void loadResources(){
		if(existBriefData()){
			miInterfaz.setBackEnabled(false);
			// Parseamos el json de datos y mostramos las cosas
			JSONObject jsonResumen = receivedData
					.optJSONObject("Events")
					.optJSONObject("match")
					.optJSONObject("resumen_sprint");
			
			ImageView ivRank = (ImageView) getView().findViewById(R.id.road_ring_resume_iv_rank);
			// Shows the previous rank; the new rank only appears at the end of the animation
			// chain.
			ivRank.setImageResource(Functions.getResIdDrawable("ranks_" + jsonResumen.optString("categoria_anterior_ranking").replace("+", "p").toLowerCase()));
			ImageView ivLogo = (ImageView) getView().findViewById(R.id.road_ring_resume_iv_logo);
			ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(ronda.getImagenResumen()), ivLogo);
			
			// Cargamos los puntos del resumen
			LinkedList<Integer> listViews = showPointsBrief(jsonResumen);
			
			Functions.myLog("RAFAEL", "ANIMAMOS");
			
			// Only the rows that showPointsBrief kept visible are passed on, so hidden rows are
			// never animated.
			startResumeDialogAnimations(listViews,
					jsonResumen.optInt("ptos_anterior"), 
					jsonResumen.optInt("ptos_actual"), 
					jsonResumen.optString("categoria_anterior_ranking"), 
					jsonResumen.optString("categoria_ranking"),
					jsonResumen.optInt("posicion_ranking"));
		} else {
			Functions.myLog("RAFAEL", "NO HAY DATOS DE RESUMEN");
		}
	}
	
	/**
	 * optJSONObject returns null when a key is missing or is not an object, so each nesting level
	 * is checked in turn before the next lookup.
	 */
	private boolean existBriefData(){
		return (receivedData != null
				&& receivedData.optJSONObject("Events") != null
				&& receivedData.optJSONObject("Events").optJSONObject("match") != null
				&& receivedData.optJSONObject("Events").optJSONObject("match").optJSONObject("resumen_sprint") != null);
	}
	
	/**
	 * Fills the summary with the previous points and position and builds the list of row ids to
	 * animate. The victories row is always included. The streak and total-victory rows are shown
	 * only when both their count and their points are above zero; a missing key defaults to -1 and
	 * counts as zero. Example: ptos_victoria 30, streak points 10 with 2 wins, and no
	 * total-victory data gives rows 1 and 2, row 3 gone, and a total shown as "+40".
	 */
	private LinkedList<Integer> showPointsBrief(JSONObject jsonResumen){
		//Ponemos los puntos y su posicion
		((TextView) getView().findViewById(R.id.road_ring_resume_tv_points)).setText(Functions.formatearNumero(jsonResumen.optInt("ptos_anterior")) );
		((TextView) getView().findViewById(R.id.road_ring_resume_tv_level)).setText(Functions.formatearNumero(jsonResumen.optInt("posicion_anterior_ranking")) + "º");
		
		// Controlamos que partes del brief han de aparecer
		LinkedList<Integer> listViews = new LinkedList<>();
		
		// Victorias
		View vVictorias = getView().findViewById(R.id.road_ring_resume_row1);
		((TextView) vVictorias.findViewById(R.id.inc_road_ring_tv_num)).setText(Functions.formatearNumero(jsonResumen.optInt("num_victoria")));
		((TextView) vVictorias.findViewById(R.id.inc_road_ring_tv_name)).setText(Lang.get("road_ring", "victorias"));
		((TextView) vVictorias.findViewById(R.id.inc_road_ring_tv_points)).setText(Functions.formatearNumero(jsonResumen.optInt("ptos_victoria")));
		((TextView) vVictorias.findViewById(R.id.inc_road_ring_tv_pointslbl)).setText(Lang.get("road_ring", "puntos"));
		// The total starts from the victory points and each shown row adds its own points.
		int total = jsonResumen.optInt("ptos_victoria");
		listViews.add(R.id.road_ring_resume_row1);
		
		// Racha de victorias
		boolean streak = jsonResumen.optInt("num_victoria_seguidas", -1) > 0 && jsonResumen.optInt("ptos_victorias_seguidas", -1) > 0;
		if(streak) {
			View vRacha = getView().findViewById(R.id.road_ring_resume_row2);
			((TextView) vRacha.findViewById(R.id.inc_road_ring_tv_num)).setText(Functions.formatearNumero(jsonResumen.optInt("num_victoria_seguidas")));
			((TextView) vRacha.findViewById(R.id.inc_road_ring_tv_name)).setText(Lang.get("ficha_equipo", "racha_ganados"));
			((TextView) vRacha.findViewById(R.id.inc_road_ring_tv_points)).setText(Functions.formatearNumero(jsonResumen.optInt("ptos_victorias_seguidas")));
			((TextView) vRacha.findViewById(R.id.inc_road_ring_tv_pointslbl)).setText(Lang.get("road_ring", "puntos"));
			total += jsonResumen.optInt("ptos_victorias_seguidas");
			listViews.add(R.id.road_ring_resume_row2);
		} else {
			getView().findViewById(R.id.road_ring_resume_row2).setVisibility(View.GONE);
		}
		
		// Victorias totales
		boolean total_vic = jsonResumen.optInt("num_victoria_totales", -1) > 0 && jsonResumen.optInt("ptos_victorias_totales", -1) > 0;
		if(total_vic) {
			View vTotal = getView().findViewById(R.id.road_ring_resume_row3);
			((TextView) vTotal.findViewById(R.id.inc_road_ring_tv_num)).setText(Functions.formatearNumero(jsonResumen.optInt("num_victoria_totales")));
			((TextView) vTotal.findViewById(R.id.inc_road_ring_tv_name)).setText(Lang.get("ficha_equipo", "total_ganados"));
			((TextView) vTotal.findViewById(R.id.inc_road_ring_tv_points)).setText(Functions.formatearNumero(jsonResumen.optInt("ptos_victorias_totales")));
			((TextView) vTotal.findViewById(R.id.inc_road_ring_tv_pointslbl)).setText(Lang.get("road_ring", "puntos"));
			total += jsonResumen.optInt("ptos_victorias_totales");
			listViews.add(R.id.road_ring_resume_row3);
		} else {
			getView().findViewById(R.id.road_ring_resume_row3).setVisibility(View.GONE);
		}
		
		((TextView) getView().findViewById(R.id.inc_road_ring_resume_tv_total)).setText("+"+total );
		((TextView) getView().findViewById(R.id.inc_road_ring_resume_tv_totallbl)).setText(Lang.get("road_ring", "puntos") );
		
		// Victory trophies
		if (jsonResumen.optInt("victory_trophies", -1) > 0) {
			getView().findViewById(R.id.inc_road_ring_resume_cl_cups).setVisibility(View.VISIBLE);
			((TextView) getView().findViewById(R.id.inc_road_ring_resume_tv_cups_title)).setText(Lang.get("events", "cups"));
			((TextView) getView().findViewById(R.id.inc_road_ring_resume_tv_cups_description))
					.setText(String.format(	"%s %s",
											Functions.formatearNumero(jsonResumen.optInt("num_victoria")),
											Lang.get("road_ring", "victorias")));
			((TextView) getView().findViewById(R.id.inc_road_ring_resume_tv_cups_reward))
					.setText(String.format("%s %s", Functions.formatearNumero(jsonResumen.optInt("victory_trophies")), Lang.get("events", "cups")));
			
		} else {
			getView().findViewById(R.id.inc_road_ring_resume_cl_cups).setVisibility(View.GONE);
		}
		
		// List order matches the on-screen order, and the entrance animates the rows in this
		// order.
		return listViews;
	}

	/**
	 * Builds the entrance animation and, when it ends, starts the point count.
	 */
	private void startResumeDialogAnimations(final LinkedList<Integer> listViews, final int ptosAnteriores, final int ptosResultantes, final String oldRankName, final String newRankName, final int newPosition){
		final View vResumen = getView();
		if(continueResumeAnim){
			final View vPrimeraRacha = vResumen.findViewById(R.id.road_ring_resume_row1);
			// Posting onto the row delays the work until after layout, so getWidth and getHeight
			// return measured sizes rather than zero.
			vPrimeraRacha.post(new Runnable() {
				@Override
				public void run() {
					final View vIvRank = vResumen.findViewById(R.id.road_ring_resume_iv_rank);
					final View vPointsLayout = vResumen.findViewById(R.id.road_ring_resume_ll_points);
					final View vLevelLayout = vResumen.findViewById(R.id.road_ring_resume_ll_level);
					final View vSeparator = vResumen.findViewById(R.id.road_ring_resume_v_sep);
					final View vRewardlbl = vResumen.findViewById(R.id.road_ring_resume_tv_reward_texto);
					SimpleAnimation anim = new SimpleAnimation();

					// Icono de rango
					anim.newAnimation(vIvRank, "translationX", -vIvRank.getWidth(), 0)
						.setInterpolatorGeneral(new DecelerateInterpolator())
						.setDurationDefault(1000)
						.setVisibilityInitial(View.INVISIBLE)
						.addAnimation("alpha", 0, 1)
					   .playWithLast();
					// Caja puntos
					anim.newAnimation(vPointsLayout, "alpha", 0, 1)
					.setDuration(300)
					.setVisibilityInitial(View.INVISIBLE)
					.playAfterLast();

					// Caja nivel
					anim.newAnimation(vLevelLayout, "alpha", 0, 1)
					.setDuration(300)
					.setVisibilityInitial(View.INVISIBLE)
					.playWithLast();
					
					// Texto de recompensas
					anim.newAnimation(vRewardlbl, "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(300)
					.playAfterLast();
					
					// Separador
					anim.newAnimation(vSeparator, "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(300)
					.playAfterLast();

					// Filas
					for(Integer itemList: listViews){
						// Each row starts one row-width to the right and bounces into place while
						// it fades in.
						anim.newAnimation(vResumen.findViewById(itemList), "translationX", vPrimeraRacha.getWidth(), 0) // animacion desde el 100% a la derecha
						.setVisibilityInitial(View.INVISIBLE)
						.setDuration(200)
						.setInterpolator(new BounceInterpolator())
						.playAfterLast()
						.newAnimation(vResumen.findViewById(itemList), "alpha", 0, 1)
						.setVisibilityInitial(View.INVISIBLE)
					   .playWithLast();
					}

					// animacion al 0-"translationY" = pos inicial
					anim.newAnimation(vResumen.findViewById(R.id.road_ring_resume_ll_total), "translationY", vPrimeraRacha.getHeight(), 0)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(300)
					.setInterpolator(new LinearInterpolator())
					.playAfterLast()
					.addAnimation("alpha", 0, 1)
					.playWithLast();
					
					// Runs when the entrance animation ends. It seeds the counter with the
					// previous points and counts up to the new total, one point every 20 ms. For
					// example, 100 to 140 takes 40 ticks, roughly 800 ms.
					anim.addListener(new Runnable() {
						@Override
						public void run() {
							if(continueResumeAnim){
								if(vResumen != null){
									ptosAnterior = ptosAnteriores;
									animatePoints((TextView) vResumen.findViewById(R.id.road_ring_resume_tv_points), 20, ptosResultantes, new Runnable() {
										@Override
										public void run() {
											// Position and rank changes start together only after
											// the count has finished.
											if(continueResumeAnim && vResumen != null){
												animateRankPositionValue(vResumen, newPosition);
												animateRankChange(vResumen, oldRankName, newRankName);
											}
										}
									});
								}
							}
						}
					}, false);
					anim.start();
				}
			});	
		}
	}

	
	/**
	 * Anima el crecimiento de los puntos del ranking 
	 * 
	 * @param v nodo sobre el que pintar el importe
	 * @param delay tiempo entre cambio y cambio
	 * @param ptosActual hasta que valor ir a pintar
	 * @param callbackOnAnimationEnd que ejecutar al final de la animacion
	 */
	private void animatePoints(final TextView v, final int delay, final int ptosActual, final Runnable callbackOnAnimationEnd) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//Control de casos inválidos
				if(v==null) return;

				//Si estamos por encima de los puntos actuales...
				//..terminamos la animación.
				if(ptosAnterior >= ptosActual){
					ptosAnterior = ptosActual;
					if(callbackOnAnimationEnd != null)
						callbackOnAnimationEnd.run();
					return;
				}

				//Aumentamos los puntos del generador en una unidad y lo pintamos.
				ptosAnterior++;
				v.setText(Functions.formatearNumero(ptosAnterior));
				// The recursion continues until the check above ends it; continueResumeAnim is not
				// read here, so closing only stops the callback chain that follows.
				animatePoints(v, delay, ptosActual, callbackOnAnimationEnd);
			}
		}, delay);
	}

	/**
	 * Slides the position 100 px to the right and fades it out, sets the new value, then slides it
	 * back and fades it in.
	 */
	private void animateRankPositionValue(final View vResumen, final int newPositionValue) {
		final TextView tvRankPositionValue = (TextView) vResumen.findViewById(R.id.road_ring_resume_tv_level);
		SimpleAnimation animation = new SimpleAnimation();
		animation
			.newAnimation(tvRankPositionValue, "translationX", 0, 100)
			.setDurationGeneral(500)
			.setInterpolatorGeneral(new AccelerateDecelerateInterpolator())
			.addAnimation("alpha", 1, 0)
			.playWithLast()
			.addListener(new Runnable() {
				@Override
				public void run() {
					// The text changes while the view is invisible, so the old value never appears
					// to jump.
					tvRankPositionValue.setText(Functions.formatearNumero(newPositionValue) + "º");

					SimpleAnimation animation = new SimpleAnimation();
					animation
						.newAnimation(tvRankPositionValue, "translationX", 100, 0)
						.setInterpolatorGeneral(new AccelerateDecelerateInterpolator())
						.addAnimation("alpha", 0, 1)
						.playWithLast();
					animation.start();
				}
			}, false);

		animation.start();
	}

	/**
	 * Only an improved rank swaps the icon: it slides 100 px left and fades out, the new rank's
	 * drawable is set, it slides back in, and then the star effect starts. For an equal or worse
	 * rank, only a slide-in is built and the icon keeps the old rank image.
	 */
	private void animateRankChange(final View vResumen, final String oldRank, final String newRank){
		Functions.myLog("RAFAEL", "animateRankChange");
		final ImageView ivRank = (ImageView)vResumen.findViewById(R.id.road_ring_resume_iv_rank);
		
		SimpleAnimation animation = new SimpleAnimation();
		
		if(isNewRankBetterThanOldOne(oldRank, newRank)){
			animation
				.newAnimation(ivRank, "translationX", 0, -100)
				.setDurationGeneral(500)
				.setInterpolatorGeneral(new AccelerateDecelerateInterpolator())
				.addAnimation("alpha", 1, 0)
				.playWithLast()
				.addListener(new Runnable() {
					@Override
					public void run() {
						// Uses the same naming as loadResources: "+" becomes "p", so "A+" gives
						// ranks_ap.
						ivRank.setImageResource(Functions.getResIdDrawable("ranks_"+newRank.replace("+", "p").toLowerCase()));
						
						SimpleAnimation animation = new SimpleAnimation();
						animation
							.newAnimation(ivRank, "translationX", -100, 0)
							.setDurationGeneral(500)
							.setInterpolatorGeneral(new AccelerateDecelerateInterpolator())
							.addAnimation("alpha", 0, 1)
							.playWithLast();
						animation.start();

						if(isNewRankBetterThanOldOne(oldRank, newRank))
							animateBigStar(vResumen, newRank);
					}
				}, false);
		}else{
			animation
				.newAnimation(ivRank, "translationX", -100, 0)
				.setDurationGeneral(500)
				.setInterpolatorGeneral(new AccelerateDecelerateInterpolator())
				.addAnimation("alpha", 0, 1);
		}
		
		animation.start();
	}
	
	/**
	 * Unlike the rank icon, these names drop "+" entirely, so "A+" and "A" share back_ranks_a and
	 * stars_a.
	 */
	private void animateBigStar(final View v, String rankName){
		final ImageView ivBigStar = (ImageView) v.findViewById(R.id.road_ring_resume_iv_bigstar);
		final ImageView ivBigStars = (ImageView) v.findViewById(R.id.road_ring_resume_iv_stars);
		
		ivBigStar.setImageResource(Functions.getResIdDrawable("back_ranks_"+rankName.replace("+", "").toLowerCase()));
		ivBigStars.setImageResource(Functions.getResIdDrawable("stars_"+rankName.replace("+", "").toLowerCase()));
		
		SimpleAnimation animation = new SimpleAnimation();
		// The star layers fade in, and the back layer spins a full turn every 15 s, restarting
		// with no end.
		animation
			.newAnimation(ivBigStars, "alpha", 0, 1)
			.newAnimation(ivBigStar, "alpha", 0, 1)
			.addAnimation("rotation", 0, 360)
			.setDuration(15000)
			.setInterpolator(null)
			.setRepeatMode(ValueAnimator.RESTART)
			.setRepeatCount(ValueAnimator.INFINITE);
		animation.start();
	}
	
	// Un indice menor en rankOrder indica un rango mejor
	private boolean isNewRankBetterThanOldOne(String oldRank, String newRank){
		int indexOldRank = 0;
		int indexNewRank = 0;
		
		for(int i=0; i<rankOrder.length; i++){
			if(rankOrder[i].equals(oldRank))
				indexOldRank = i;
			
			if(rankOrder[i].equals(newRank))
				indexNewRank = i;
		}

		return indexNewRank < indexOldRank;
	}
	
	/**
	 * A non-static inner class, so an instance can only be created through an enclosing fragment
	 * instance.
	 */
	public abstract class RoadToRingBriefListener {
		/**
		 * Called by close(), whether the close comes from missing data or from the close button.
		 */
		public abstract void OnClose();
	}
}

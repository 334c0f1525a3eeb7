/*
 * Shows the regular-league home screen by rebuilding one state panel inside a container, based on
 * the season state number held by the RegularLeague singleton. That panel is a countdown before
 * the season, the next or last match while playing, or a completed-season panel. setLeagueState is
 * the entry point: it clears the container and calls one loader, which inflates a layout into
 * vLeagueState, fills its texts and images, and may start the shared timer. Timer ticks run off
 * the UI thread and pass text updates to runOnUiThread, and onDestroyView cancels the timer.
 * Playing a match sends a request whose callback either opens match details or re-runs
 * setLeagueState.
 */
package com.fennenex.core.regularleague;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.matchdetails.MatchDetails;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.RegularLeague.ItemPartidoRegularLeague;
import com.fennenex.data.RegularLeague.RegularLeague;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.ItemPartido;
import com.fennenex.view.RegularLeagueHeader;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RegularLeagueHome extends CommonFragment {
	/**
	 * One timer shared by the season countdown and the round clock; every start cancels the
	 * previous timer first, so at most one of them ticks.
	 */
	Timer tLeagueHome;
	/**
	 * Panel currently shown in the container; each loader replaces it, and timer tasks and posted
	 * runnables read it later, so they act on whichever panel is current at that moment.
	 */
	View vLeagueState;
	
	public RegularLeagueHome()
	{
		vLeagueState = null;
	}
	
   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.regular_league_home, container, false);
    }
   
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
	   super.onActivityCreated(savedInstanceState);
	   
	   // Both calls look up views, so they run here, once the fragment's view exists.
	   setLeagueState();
	   loadTextos();
   }
   
   private void setBackground() {
		ImageView imageView = (ImageView)getView().findViewById(R.id.regular_league_main_iv_background);
		// The shared background downloader fills the image for the League section; the waiting and
		// match panels use it, while the completed panel sets a division image instead.
		ImageDownloader.getInstance().getDownloaderBg().setImage(imageView, BackgroundDownloader.Section.League);
   }
   
   private void loadTextos() {
	   TextView tv_title = (TextView)getView().findViewById(R.id.cabecera_02_tv_titulo);
	   tv_title.setText(Lang.get("regular_season", "regular_season_tit"));
   }
   
   /**
    * Wires the rewards, standings and score buttons, each pushing a new fragment through
    * miInterfaz; only loadLeaguePlaying calls it, because those buttons belong to the match panel.
    */
   private void setListeners() {
	   this.vLeagueState.findViewById(R.id.regular_league_main_playing_tv_rewards).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			miInterfaz.cambiarDeFragment(new RegularLeaguePrizes());
		}
	   });
	   
	   this.vLeagueState.findViewById(R.id.regular_league_main_playing_tv_standings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new RegularLeagueStandings());
			}
		});
	   
	   this.vLeagueState.findViewById(R.id.regular_league_main_playing_tv_score).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new  RegularLeagueScore());
			}
		});
   }
   
   public void setLeagueState() {
	   LinearLayout container = (LinearLayout)getView().findViewById(R.id.regular_league_home_ll_container);
	   // Cleared first so repeated calls, such as the one from the match-play callback, replace
	   // the old panel instead of adding a second one below it.
	   container.removeAllViews();
	   
	   int estado_temporada = RegularLeague.getInstance().getEstado();
	   
	   // State 0 shows the countdown, 1 and 4 the match panel, 2 depends on whether the previous
	   // round was viewed, and 3 the completed panel; any other value leaves the container empty.
	   switch(estado_temporada)
	   {
	   	case 0:
	   		loadWaitingLeague();
	   		break;
	   		
		case 1:
			
		case 4:
			
			// The flag chooses the match shown: true shows the next match with its clock, false
			// shows the last played match labelled live.
			loadLeaguePlaying(RegularLeague.getInstance().isAnteriorJorandaVista(getActivity()));
			break;
			
		case 2:
			
			
			// Once the previous round has been viewed, the completed panel is shown with the
			// final-season flag off; otherwise the match panel opens with the result of the same
			// check, which just returned false, so the last played match is shown.
			if (RegularLeague.getInstance().isAnteriorJorandaVista(getActivity()) == true)
				loadLeagueEnded(false);
			else
				loadLeaguePlaying(RegularLeague.getInstance().isAnteriorJorandaVista(getActivity()));
			break;
			
		case 3:
			loadLeagueEnded(true);
			break;
	   }
   }
   
   /**
    * Builds the pre-season panel; the division image name is the prefix_league_img string followed
    * by the next division number.
    */
   private void loadWaitingLeague() {
	   int division = RegularLeague.getInstance().getNextDivision();
	   
	   setBackground();
	   // attachToRoot is false, so the panel is added by hand just below; a null result returns
	   // early and leaves the container empty.
	   this.vLeagueState = Layer.inflar(getActivity(), R.layout.regular_league_main_countdown, (ViewGroup)getView().findViewById(R.id.regular_league_home_ll_container), false);
	   
	   if(vLeagueState == null) return;
	   
	   ((LinearLayout)getView().findViewById(R.id.regular_league_home_ll_container)).addView(this.vLeagueState);
	   
	   this.vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_shadow).setAlpha(0.3f);
	   
	   TextView tv_coutndown_desc = (TextView)this.vLeagueState.findViewById(R.id.regular_league_countdown_desc);
	   // Upper-cased with the default locale, unlike the same text on the completed panel.
	   tv_coutndown_desc.setText(Lang.get("liga", "siguiente_liga").toUpperCase(Locale.getDefault()));
	   	   
	   // *** setear imagen division ***
	   ((ImageView)vLeagueState.findViewById(R.id.regular_league_main_countdown_iv_division)).setImageResource(Functions.getResIdDrawable(this.getResources().getString(R.string.prefix_league_img) + division));	   
	   // The value is captured once, and every tick subtracts the current epoch seconds from it,
	   // so it is the target moment, not a duration.
	   setCountdown(RegularLeague.getInstance().getTimer_proxima_temporada());
	   
	   // Posted so it runs after layout, when the scroll view has a real height; the panel is then
	   // stretched to that height. The getView check skips this if the view was destroyed in the
	   // meantime.
	   vLeagueState.post(() -> {
		   if(getView() == null)
			   return;
		   
		   LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)vLeagueState.getLayoutParams();
		   
		   params.height = getView().findViewById(R.id.regular_league_home_scrollview).getHeight();
		   
		   vLeagueState.setLayoutParams(params);
	   });
	   
	   TextView tv_days = (TextView)vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_days);
	   tv_days.setText(Lang.get("comun", "dias"));
	   
	   TextView tv_hrs = (TextView)vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_hrs);
	   tv_hrs.setText(Lang.get("regular_season", "a_horas"));
	   
	   TextView tv_min = (TextView)vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_min);
	   tv_min.setText(Lang.get("regular_season", "a_minutos"));
	   
	   TextView tv_sec = (TextView)vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_sec);
	   tv_sec.setText(Lang.get("regular_season", "a_segundos"));
   }
   
   private void loadLeagueEnded(boolean final_season) {
	   int division;
	   
    	   // The division differs only when the next round number is 19, 20 or 21: positions 1 to
    	   // 4 keep getNextDivision, and any other position uses one less. Example: next round 20,
    	   // position 6 and next division 3 give division 2, while next round 22 gives 3 whatever
    	   // the position.
    	   if(RegularLeague.getInstance().getProxima_jornada() > 18 && RegularLeague.getInstance().getProxima_jornada() < 22){
    		   
    		   if(RegularLeague.getInstance().getMi_posicion() < 5)
    			   division =  RegularLeague.getInstance().getNextDivision();
    		   else
    			   division = RegularLeague.getInstance().getNextDivision() -1;
    	   }
    	   else
    		   division = RegularLeague.getInstance().getNextDivision();
	   
	   
	   // *** setear imagen division ***
	   ((ImageView)getView().findViewById(R.id.regular_league_main_iv_background)).setImageResource(RegularLeague.getInstance().getBackgroundDivision(division));
	   
	   // Same inflation pattern as the other panels; a null result stops before the countdown and
	   // texts are set.
	   this.vLeagueState = Layer.inflar(getActivity(), R.layout.regular_league_main_completed, (ViewGroup)getView().findViewById(R.id.regular_league_home_ll_container), false);
	   
	   if(vLeagueState == null) return;
	   
	   ((LinearLayout)getView().findViewById(R.id.regular_league_home_ll_container)).addView(vLeagueState);
	   
	   // When this is not the final season, the subtitle shows the player's position in place of
	   // "$$$", and the change button is disabled, made unclickable and dimmed to half opacity. In
	   // the final season the subtitle is hidden but keeps its space.
	   if(!final_season)
	   {
		 this.vLeagueState.findViewById(R.id.regular_season_main_completed_tv_subtitle).setVisibility(View.VISIBLE);
  		 TextView tv_sub = (TextView)this.vLeagueState.findViewById(R.id.regular_season_main_completed_tv_subtitle);
  		 tv_sub.setText(Lang.get("torneos", "has_quedado_xx").replace("$$$", RegularLeague.getInstance().getMi_posicion() + ""));
  		 this.vLeagueState.findViewById(R.id.regular_season_main_completed_tv_cambiar).setEnabled(false);
  		 this.vLeagueState.findViewById(R.id.regular_season_main_completed_tv_cambiar).setClickable(false);
  		 this.vLeagueState.findViewById(R.id.regular_season_main_completed_tv_cambiar).setAlpha(0.5f);
	   }
	   else
		   this.vLeagueState.findViewById(R.id.regular_season_main_completed_tv_subtitle).setVisibility(View.INVISIBLE);
	   
	   TextView tv_league_desc = (TextView)this.vLeagueState.findViewById(R.id.regular_league_countdown_desc);
	   tv_league_desc.setText(Lang.get("liga", "siguiente_liga"));
	   
	   // Reuses the waiting panel's countdown, so this layout must contain the same four countdown
	   // text views and their labels.
	   setCountdown(RegularLeague.getInstance().getTimer_proxima_temporada());
	   
	   TextView tv_competira = (TextView)this.vLeagueState.findViewById(R.id.regular_season_main_completed_tv_competira_en);
	   tv_competira.setText(Lang.get("liga", "competiras"));
	   
	   ((ImageView)vLeagueState.findViewById(R.id.regular_season_main_completed_iv_tittle)).setImageResource(Functions.getResIdDrawable("league_season_completed_" + division));
	   ((ImageView)vLeagueState.findViewById(R.id.regular_season_main_completed_iv_division)).setImageResource(Functions.getResIdDrawable(this.getResources().getString(R.string.prefix_league_img) + division));
	   ((ImageView)vLeagueState.findViewById(R.id.regular_season_main_completed_iv_division_shadow)).setImageResource(Functions.getResIdDrawable(this.getResources().getString(R.string.prefix_league_img) + division));
	   
	   TextView tv_cambiar = (TextView)this.vLeagueState.findViewById(R.id.regular_season_main_completed_tv_cambiar);
	   tv_cambiar.setText(Lang.get("comun", "cambiar"));
	   
	   ((TextView)vLeagueState.findViewById(R.id.regular_league_countdown_desc)).setTextColor(this.getResources().getColor(R.color.regular_season_main_completed_tv_coutndown_desc));
	   
	   TextView tv_days = (TextView)vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_days);
	   tv_days.setText(Lang.get("comun", "dias"));
	   
	   TextView tv_hrs = (TextView)vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_hrs);
	   tv_hrs.setText(Lang.get("regular_season", "a_horas"));
	   
	   TextView tv_min = (TextView)vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_min);
	   tv_min.setText(Lang.get("regular_season", "a_minutos"));
	   
	   TextView tv_sec = (TextView)vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_sec);
	   tv_sec.setText(Lang.get("regular_season", "a_segundos"));
   }
   
   /**
    * Only loadLeaguePlaying calls this, after the panel has been added to the container.
    */
   private void setHeader()
   { 
       // Runs after the next layout pass so both heights are measured; the getView check covers a
       // view destroyed before then.
       vLeagueState.post(new Runnable() {
           @Override
           public void run() {
        	   if(RegularLeagueHome.this.getView() == null)
        		   return;
        	   
        	   // diff is positive when the panel is shorter than the scroll view, and the header
        	   // then gets true. Example: a scroll view of 1200 and a panel of 900 give 300, so
        	   // true.
        	   int diff = RegularLeagueHome.this.getView().findViewById(R.id.regular_league_home_scrollview).getHeight() - RegularLeagueHome.this.vLeagueState.getHeight();
        	   RegularLeagueHeader regular_league_header = (RegularLeagueHeader)vLeagueState.findViewById(R.id.regular_league_header);  
        	   regular_league_header.setBloqueado(diff > 0);
           }
       });
   }
   
   private void loadLeaguePlaying(boolean next_match) {   
	   setBackground();
	   
	   // A null inflation result returns before any timer starts or any listener is set.
	   this.vLeagueState = Layer.inflar(getActivity(), R.layout.regular_league_main_playing, (LinearLayout)getView().findViewById(R.id.regular_league_home_ll_container), false);
	   
	   if(vLeagueState == null) return;
	   
	   ((LinearLayout)getView().findViewById(R.id.regular_league_home_ll_container)).addView(vLeagueState);
	   
	   setHeader();
	   setListeners();
	   
	   // *** se cancela el timer si existe ***
	   if(this.tLeagueHome != null)
		   tLeagueHome.cancel();
	   
	   // With a next match and a positive round end time, the clock ticks every second starting
	   // now; a zero or negative value shows the processing text at once. Without a next match the
	   // label shows the live text and no timer runs.
	   if(next_match)
	   {
		   // *** cronometro de la temporada ***
		   if(RegularLeague.getInstance().getTimer_jornada() > 0)
		   {
			 // *** se inicializa el cronometro ***
			   this.tLeagueHome = new Timer();
			 this.tLeagueHome.scheduleAtFixedRate(new TimerTask() {
			 	@Override
			 	public void run() {
			 		// The lookup runs on the timer thread and only setText moves to the UI thread;
			 		// getTimer_jornada is read again on each tick, so a changed end time is picked
			 		// up without restarting.
			 		TextView tv_timer = (TextView)RegularLeagueHome.this.vLeagueState.findViewById(R.id.item_regular_league_match_tv_league_timer);
			 		updateTimerJornada(tv_timer, RegularLeague.getInstance().getTimer_jornada());
			 	}
			 }, 0, 1000);
		   }
		   else
		   {
			   TextView tv_league_timer = (TextView)this.vLeagueState.findViewById(R.id.item_regular_league_match_tv_league_timer);
			   tv_league_timer.setText(Lang.get("liga", "procesando_jornada"));
		   }
	   }
	   else
	   {
		   TextView tv_league_timer = (TextView)this.vLeagueState.findViewById(R.id.item_regular_league_match_tv_league_timer);
		   tv_league_timer.setText(Lang.get("road_ring", "live"));
	   }
	   
	   // Each button background is a LayerDrawable, with a flat colour underneath and
	   // league_btn_effects drawn over it. Standings uses the team's main colour and score the
	   // secondary one, each with its matching contrast text colour.
	   ColorDrawable backGroundStandings = new ColorDrawable(Functions.getColorPrincipalTeam());
	   Drawable[] diagonalGradientCMS = {backGroundStandings, getActivity().getResources().getDrawable(R.drawable.league_btn_effects)};
	   LayerDrawable diagonalGradientDriveCMS = new LayerDrawable(diagonalGradientCMS);
	   
	   this.vLeagueState.findViewById(R.id.regular_league_main_playing_tv_standings).setBackground(diagonalGradientDriveCMS);
	   ((TextView)this.vLeagueState.findViewById(R.id.regular_league_main_playing_tv_standings)).setTextColor(Functions.getColorContrastePrincipalTeam());
	   ((TextView)this.vLeagueState.findViewById(R.id.regular_league_main_playing_tv_standings)).setText(Lang.get("comun", "clasificacion"));
	   
	   ColorDrawable backGroundScore = new ColorDrawable(Functions.getColorSecundarioTeam());
	   Drawable[] diagonalGradienSRC = {backGroundScore, getActivity().getResources().getDrawable(R.drawable.league_btn_effects)};
	   LayerDrawable diagonalGradientDriveSRC = new LayerDrawable(diagonalGradienSRC);
	   
	   this.vLeagueState.findViewById(R.id.regular_league_main_playing_tv_score).setBackground(diagonalGradientDriveSRC);
	   ((TextView)this.vLeagueState.findViewById(R.id.regular_league_main_playing_tv_score)).setTextColor(Functions.getColorContrasteSecundarioTeam());
	   ((TextView)this.vLeagueState.findViewById(R.id.regular_league_main_playing_tv_score)).setText(Lang.get("liga", "score_schedules"));
	   
	   
	   
	   // The rewards colour comes from a resource, and its text colour is left as set in the
	   // layout.
	   ColorDrawable backGroundrewards = new ColorDrawable(getResources().getColor(R.color.regular_league_btn_reward_bg));
	   Drawable[] diagonalGradiendrewards = {backGroundrewards, getActivity().getResources().getDrawable(R.drawable.league_btn_effects)};
	   LayerDrawable diagonalGradientDriverewards= new LayerDrawable(diagonalGradiendrewards);   
	   this.vLeagueState.findViewById(R.id.regular_league_main_playing_tv_rewards).setBackground(diagonalGradientDriverewards);
	   ((TextView)this.vLeagueState.findViewById(R.id.regular_league_main_playing_tv_rewards)).setText(Lang.get("comun", "recompensa"));
	   
	   // The same flag picks the upcoming or the last played match and sets the view mode to 1 or
	   // 0.
	   ItemPartidoRegularLeague partido_regular_league = (next_match) ? RegularLeague.getInstance().getMiProximoPartido() : RegularLeague.getInstance().getMiUltimoPartidoJugado();
	   
	   ItemPartido regular_league_partido = (ItemPartido)this.vLeagueState.findViewById(R.id.regular_league_main_playing_partido_view);
	   regular_league_partido.init(partido_regular_league, (next_match) ? 1 : 0);
	   
	   // A play handler is attached only when the match view reports state 0.
	   if(regular_league_partido.getEstado() == 0)
	   {
		   regular_league_partido.setOnClickPlay(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requests the last match for this user and planet from league.php; the
					// runnable below then inspects receivedData.
					new ConnectToServerAsyncTask().execute(new Connect_Holder(Config.config_regular_season_url + "league.php",
							"op=last_match&id="+Usuario.getInstance().getUserId()+"&id_planet="+Usuario.getInstance().getPlanetId(),
							2,
							null, 
							new Runnable() {
								@Override
								public void run() {
									// When the error check returns true, the previous round is
									// marked viewed and the whole panel is rebuilt, which in state
									// 2 switches to the completed panel. Otherwise match details
									// open from the response and the round is marked viewed.
									if(ErrorManager.getInstance().check(receivedData)) {
										RegularLeague.getInstance().setAnteriorJorandaVista(getActivity().getApplicationContext());
										setLeagueState();
										return;
									}
									
									miInterfaz.cambiarDeFragment(MatchDetails.newInstance(receivedData));
									RegularLeague.getInstance().setAnteriorJorandaVista(getActivity());
									
								}
					}));
				}
			});
	   }
   }
   
   /**
    * Cancels any running timer, then ticks once a second with the first tick immediately, always
    * passing the same captured target.
    */
   private void setCountdown(long seconds) {
		   
	   if(this.tLeagueHome != null)
		   tLeagueHome.cancel();
	   
	   this.tLeagueHome = new Timer();
	   
	   this.tLeagueHome.scheduleAtFixedRate(new TimerTask() {
		 	@Override
		 	public void run() {
			   	// All four lookups hit whatever panel vLeagueState holds when the tick fires.
			   	TextView tv_countdown_d = (TextView)vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_tv_days);
				TextView tv_countdown_h = (TextView)vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_tv_hrs);
				TextView tv_countdown_m = (TextView)vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_tv_min);
				TextView tv_countdown_s = (TextView)vLeagueState.findViewById(R.id.inc_regular_league_main_countdown_tv_sec);
			   	updateTimerLiga(tv_countdown_d, tv_countdown_h, tv_countdown_m, tv_countdown_s, seconds);
		 	}
		}, 0, 1000);
   }
   
   //*** actualizar tiempo para la siguiente jornada ***
	private void updateTimerJornada(final TextView tv_timer, final Long tiempo_jornada) {
		// A null activity means the fragment is detached, so the tick is dropped; the runnable
		// checks the view again because it runs later, on the UI thread.
		Activity activity = getActivity();
		if(activity == null)
			return;
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(getView() == null || tv_timer == null)
					return;
					
			   // Remaining seconds are the end time in epoch seconds minus now. Example: an end
			   // time 1000 s ahead shows the formatted 1000, and zero or less shows the processing
			   // text.
			   long seg = tiempo_jornada - (System.currentTimeMillis() / 1000);
			   if(seg > 0)
			   {
				   String tiempo = Functions.getFormattedTextFromSecs(seg);
				   tv_timer.setText(tiempo);
			   }
			   else
			   {
				   tv_timer.setText(Lang.get("liga", "procesando_jornada"));
			   }
		   }
		});
	}
	
	private void updateTimerLiga(final TextView tv_timer_d, final TextView tv_timer_h, final TextView tv_timer_m, final TextView tv_timer_s, final Long tiempo_jornada) {
		Activity activity = getActivity();
		if(activity == null)
			return;
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(getView() == null || tv_timer_d == null)
					return;
					
			   long seg = tiempo_jornada - (System.currentTimeMillis() / 1000);
			   if(seg > 0)
			   {
				   // Indexes 0 to 3 go to the days, hours, minutes and seconds views in that
				   // order; a value under 10 gets a leading zero, so 7 shows "07" and 12 stays
				   // "12".
				   int[] tiempo = Functions.getFormattedTextFromSecsToInt(seg);
				   tv_timer_d.setText(((tiempo[0] < 10) ? "0" : "") + tiempo[0]);
				   tv_timer_h.setText(((tiempo[1] < 10) ? "0" : "") + tiempo[1]);
				   tv_timer_m.setText(((tiempo[2] < 10) ? "0" : "") + tiempo[2]);
				   tv_timer_s.setText(((tiempo[3] < 10) ? "0" : "") + tiempo[3]);
			   }
			   else
			   {
				   // Past the target all four fields show 00 instead of negative numbers, while
				   // the timer keeps ticking until cancelled.
				   tv_timer_d.setText("00");
				   tv_timer_h.setText("00");
				   tv_timer_m.setText("00");
				   tv_timer_s.setText("00");
			   }
		   }
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the ticks once the view is gone; runnables already queued are still covered by the
		// getView checks.
		if(this.tLeagueHome != null)
			tLeagueHome.cancel();
	}
}

/*
 * Shows the summer league home screen: a scoreboard for the user's current or next match, the
 * season ranking, the top conference tables, a horizontal match calendar, a playoffs view and a
 * collaborative booster panel that a presenter drives. On activity creation the screen either
 * draws straight from the cached Liga singleton or runs CargaDatosLiga, which may preload the
 * local database in the background and then calls loadDatosHome. loadDatosHome fetches "op=home"
 * from league.php, loads the response into Liga and calls loadView. loadView fills every section
 * from Liga and Database.db and then calls loadMarcador, which builds the scoreboard, drops it in
 * with an animation and starts a one-second Timer. That Timer refreshes the countdown and calls
 * reloadHome when the time runs out, which restarts the server fetch. The fields tMarcadorHome,
 * aset and tvMarcador are shared across these calls, and onDestroyView cancels the timer and
 * animator.
 */
package com.fennenex.core.franchisebattle.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennenex.adapters.ScoresAdapter;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.audio.AudioManager;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.AnimListener;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.MainActivity;
import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.FranchisePlayoffs;
import com.fennenex.core.franchisebattle.home.presenter.SummerLeagueHomeFragmentPresenter;
import com.fennenex.core.franchisebattle.home.presenter.SummerLeagueHomeFragmentPresenterImpl;
import com.fennenex.core.franchisebattle.home.presenter.SummerLeagueHomeFragmentView;
import com.fennenex.core.franchisebattle.match.SummerLeagueMatch;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.core.franchisebattle.standings.SummerLeagueStanding;
import com.fennenex.core.summerleague.SummerLeagueRankingMain;
import com.fennenex.core.summerleague.SummerLeagueScores;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.SummerLeague.CalendarioLiga;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.data.SummerLeague.PremioSummerLeague;
import com.fennenex.data.SummerLeague.RankingLiga;
import com.fennenex.data.SummerLeague.RankingSeason;
import com.fennenex.data.SummerLeague.Scores;
import com.fennenex.data.Usuario;
import com.fennenex.db.Database;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

import it.sephiroth.android.library.widget.HListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the SummerLeagueHomeFragmentView for its presenter, so the set/load/show/enable
 * methods at the end of the class are the presenter's way of updating the collaborative booster
 * panel.
 */
public class SummerLeagueHome extends CommonFragment implements FranchiseBattle, SummerLeagueHomeFragmentView
{
    /**
     * Preference key holding the summer data version last preloaded into the local database; it is
     * compared with Usuario's server version to decide whether PreCargaBD must run again.
     */
    private final static String SUMMER_VERSION = "summer_version";
    private static final String PREF_IS_SUMMER_PRIZE_COLLECTED = "is_summer_prize_collected";
    /**
     * Countdown label of the scoreboard currently shown; reassigned on every loadMarcador, and
     * updateMarcadorHome returns early while it is null.
     */
    TextView tvMarcador;
    /**
     * Starts as an empty set so onDestroyView and the drop-in end listener always have an object
     * to cancel or start, even when loadMarcador never built the bar animation.
     */
    AnimatorSet aset = new AnimatorSet();
    /**
     * Ticks once per second while a live or upcoming match is shown; it is cancelled before a new
     * one is created, in reloadHome and in onDestroyView, so only one tick stream runs at a time.
     */
    Timer tMarcadorHome;

    /**
     * Created in initializeFragment; loadView calls initialize on it and the booster buttons
     * forward their clicks to it.
     */
    private SummerLeagueHomeFragmentPresenter presenter;
    /**
     * Built in onCreateView from the inflated layout, so it exists before onActivityCreated or any
     * presenter callback touches it.
     */
    private SummerLeagueHomeFragmentViewHolder viewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.summer_league_home, container, false);
        // The view holder must be created here because loadView, hookListeners and every booster
        // callback read its child views.
        viewHolder = new SummerLeagueHomeFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Must run before loadView, which calls presenter.initialize and would otherwise meet a
        // null presenter.
        initializeFragment();
        // Puts the user's franchise logo in the header and paints the rank button in the team's
        // main and contrast colours; the standings button gets a fixed dark background.
        ImageDownloader
                .getInstance()
                .getDownloaderSummerHeader()
                .setImage((ImageView)getView().findViewById(R.id.liga_home_head_team_iv_logo), Config.id_franquicia);
        ((TextView) getView().findViewById(R.id.liga_home_tv_full_rank_franq)).setTextColor(Functions.getColorContrastePrincipalTeam());
        ((View) getView().findViewById(R.id.liga_home_tv_full_rank_franq).getParent()).setBackgroundColor(Functions.getColorPrincipalTeam());
        ((View) getView().findViewById(R.id.liga_home_tv_full_standings).getParent()).setBackgroundColor(Color.parseColor("#312e30"));

        // The "load_server" argument defaults to true; only when a caller passes false and Liga
        // has no pending home update does the screen render from cached data without any server
        // call.
        Boolean recargarServidor = true;
        if(getArguments() != null)
            recargarServidor = getArguments().getBoolean("load_server", true);

        if(!recargarServidor && !Liga.getInstance().isUpdateHome())
        {
            loadView();
        }
        else
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int versionGuardada = prefs.getInt(SUMMER_VERSION, 0);
            int versionServidor = Usuario.getInstance().getSummerVersion();

            // Both branches run CargaDatosLiga and differ only in the debug toast; the version
            // check that decides whether to preload is repeated inside doInBackground.
            if(versionGuardada == 0 || versionGuardada < versionServidor)
            {
                new CargaDatosLiga().execute();
            }
            else
            {
                // Shown only in debuggable builds.
                if(Compatibility.debuggable)
                    Toast.makeText(getActivity(), "PRECARGA BD LIGA", Toast.LENGTH_LONG).show();
                new CargaDatosLiga().execute();
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The looping music started here is stopped by AudioManager.stopAll in onDestroyView.
        AudioManager.getInstance().playLoop(getContext(), R.raw.bg_music_franchise_battle, true, AudioManager.SoundType.Music);
    }

    private void initializeFragment()
    {
        // The presenter gets the host's MainAds; setView registers this fragment as the target of
        // its callbacks.
        presenter = new SummerLeagueHomeFragmentPresenterImpl(obtainMainAds());
        presenter.setView(this);
    }

    private MainAds obtainMainAds()
    {
        // Casts the host interface to MainActivity, so this fragment can only live inside that
        // activity; any other host throws ClassCastException.
        return ((MainActivity) miInterfaz).getMainAds() ;
    }

    /**
     * Runs only when a regular reward is available and the user holds a rank other than "-". It
     * dims the scoreboard, the right column and the match strip, removes the three navigation
     * listeners and disables the playoffs view, then turns the rank button into a collect-prize
     * button that opens a popup.
     */
    private void loadPremio() 
    {
        if (Liga.getInstance().isRegularRewardAvailable() && !Liga.getInstance().getMy_rank().equals("-")) 
        {
            // A zero-duration AlphaAnimation with fillAfter keeps the 0.5 alpha applied after it
            // ends, so the sections stay half transparent until another animation replaces it.
            AlphaAnimation alpha = new AlphaAnimation(0.5f, 0.5f);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView().findViewById(R.id.liga_home_ll_marcador).startAnimation(alpha);
            getView().findViewById(R.id.liga_home_ll_col_der).startAnimation(alpha);
            getView().findViewById(R.id.liga_home_rl_partidos_horizontal).startAnimation(alpha);

            getView().findViewById(R.id.liga_home_tv_full_rank_franq).setOnClickListener(null);
            getView().findViewById(R.id.liga_home_tv_full_standings).setOnClickListener(null);
            getView().findViewById(R.id.liga_home_iv_mas_partidos).setOnClickListener(null);
            //disable playoffs
            FranchisePlayoffs franchisePlayoffs = (FranchisePlayoffs) getView().findViewById(R.id.summer_league_home_franchise_playoffs);
            franchisePlayoffs.setEnabled(false);

            // The user's rank string is the key into the premios table; only the first matching
            // row is used.
            String[] args = {Liga.getInstance().getMy_rank()};

            Cursor cPremioLiga = Database.db.getPremios("posicion=?", args, null);
            PremioSummerLeague p = null;
            if (cPremioLiga.moveToFirst())
                p = new PremioSummerLeague(cPremioLiga);
            cPremioLiga.close();
            // When no prize row matches the rank the method stops here, after the dimming and the
            // listener removal above, without changing the button text.
            if (p == null)
                return;

            ((TextView) getView().findViewById(R.id.liga_home_tv_full_rank_franq)).setText(Lang.get(R.string.league_collectPrize));

            // Final copy so the click listener below can read the prize.
            final PremioSummerLeague titulo = p;
            getView().findViewById(R.id.liga_home_tv_full_rank_franq).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) 
                {
                    // Layer.inflar may return null, so the popup is skipped. The popup id is set
                    // to its layout id so removeLayerById can find it later. Positions "A", "B"
                    // and "C" colour the title and accept controls gold, silver and bronze; any
                    // other position uses the team's own colours.
                    View vPopup = Layer.inflar(getActivity(), R.layout.inc_liga_popup_premio, null, false);
                    if(vPopup==null) return;
                    ((LinearLayout)vPopup.findViewById(R.id.inc_liga_popup_premio_ll_premio)).addView(PremioSummerLeague.getViewItemPremio(titulo,getActivity()));
                    vPopup.setId(R.layout.inc_liga_popup_premio);
                    
                    //oro
                    if(titulo.getPosicion().equals("A"))
                    {
                    	((TextView)vPopup.findViewById(R.id.inc_liga_popup_premio_tv_titulo)).setTextColor(getContext().getResources().getColor(R.color.item_liga_premio_oro));
                    	((ImageView)vPopup.findViewById(R.id.inc_liga_popup_premio_iv_aceptar)).setColorFilter(getContext().getResources().getColor(R.color.item_liga_premio_oro));    
                    	((TextView)vPopup.findViewById(R.id.inc_liga_popup_premio_tv_aceptar)).setTextColor(getContext().getResources().getColor(R.color.negro_textos));
                    }
                    //plata
                    else if(titulo.getPosicion().equals("B"))
                    {
                    	((TextView)vPopup.findViewById(R.id.inc_liga_popup_premio_tv_titulo)).setTextColor(getContext().getResources().getColor(R.color.item_liga_premio_plata));
                    	((ImageView)vPopup.findViewById(R.id.inc_liga_popup_premio_iv_aceptar)).setColorFilter(getContext().getResources().getColor(R.color.item_liga_premio_plata));
                    	((TextView)vPopup.findViewById(R.id.inc_liga_popup_premio_tv_aceptar)).setTextColor(getContext().getResources().getColor(R.color.negro_textos));
                    }
                    //bronce
                    else if(titulo.getPosicion().equals("C"))
                    {
                    	((TextView)vPopup.findViewById(R.id.inc_liga_popup_premio_tv_titulo)).setTextColor(getContext().getResources().getColor(R.color.item_liga_premio_bronce));
                    	((ImageView)vPopup.findViewById(R.id.inc_liga_popup_premio_iv_aceptar)).setColorFilter(getContext().getResources().getColor(R.color.item_liga_premio_bronce));
                    	((TextView)vPopup.findViewById(R.id.inc_liga_popup_premio_tv_aceptar)).setTextColor(getContext().getResources().getColor(R.color.negro_textos));
                    }
                    //otros
                    else
                    {
                    	((TextView)vPopup.findViewById(R.id.inc_liga_popup_premio_tv_titulo)).setTextColor(Functions.getColorPrincipalTeam());
                    	((ImageView)vPopup.findViewById(R.id.inc_liga_popup_premio_iv_aceptar)).setColorFilter(Functions.getColorPrincipalTeam());
                    	((TextView)vPopup.findViewById(R.id.inc_liga_popup_premio_tv_aceptar)).setTextColor(Functions.getColorContrastePrincipalTeam());
                    }

                    ((TextView) vPopup.findViewById(R.id.inc_liga_popup_premio_tv_titulo)).setText(Lang.get(R.string.common_congrats));
                    ((TextView) vPopup.findViewById(R.id.inc_liga_popup_premio_tv_subtitulo)).setText(Lang.get(R.string.roadRing_youGot));
                    ((TextView) vPopup.findViewById(R.id.inc_liga_popup_premio_tv_aceptar)).setText(Lang.get(R.string.common_collect));
                    
                    // Closing only removes the popup; the reward stays uncollected, the sections
                    // stay dimmed and the rank button still reopens the popup.
                    vPopup.findViewById(R.id.inc_liga_popup_premio_iv_cerrar).setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) 
                        {
                            miInterfaz.removeLayerById(R.layout.inc_liga_popup_premio);
                        }
                    });
                    
                    ((TextView) vPopup.findViewById(R.id.inc_liga_popup_premio_tv_aceptar)).setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) 
                        {
                            // Posts op=recoge_premio_season to league.php; the lambda runs once
                            // the task has stored the server reply in receivedData.
                            new ConnectToServerAsyncTask().execute(new Connect_Holder("league.php", "op=recoge_premio_season", 2, null, ()->{
                                // ErrorManager.check returns true on an error reply, and then
                                // nothing changes and the popup stays open.
                                if (ErrorManager.getInstance().check(receivedData))
                                    return;
                                // Clearing the flag locally makes the loadPremio condition false,
                                // so the loadView below does not dim the screen again.
                                Liga.getInstance().setRegularRewardAvailable(false);

                                // Replaces the dimming animation so the views are drawn normally again
                                AlphaAnimation clearAlpha = new AlphaAnimation(1.0f, 1.0f);
                                clearAlpha.setDuration(0);
                                clearAlpha.setFillAfter(true);
                                // Each of the three sections gets the full-alpha animation,
                                // matching the three that were dimmed.
                                getView().findViewById(R.id.liga_home_ll_marcador).startAnimation(clearAlpha);
                                getView().findViewById(R.id.liga_home_ll_col_der).startAnimation(clearAlpha);
                                getView().findViewById(R.id.liga_home_rl_partidos_horizontal).startAnimation(clearAlpha);
                                //re-enable play offs
                                franchisePlayoffs.setEnabled(true);

                                // The popup is removed before the rebuild so the new layout is not
                                // covered by it.
                                miInterfaz.removeLayerById(R.layout.inc_liga_popup_premio);

                                // loadView sets the three navigation listeners again through
                                // loadListeners and restores the rank button text through
                                // loadTextos.
                                loadView();
                            }));
                        }
                    });

                    miInterfaz.setLayer(vPopup);
                }
            });
        }
    }

    /**
     * Connects the rank, standings and more-matches buttons to their screens; loadPremio sets
     * these same listeners to null, and every loadView sets them again.
     */
    private void loadListeners() 
    {
        getView().findViewById(R.id.liga_home_tv_full_rank_franq).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
            	SummerLeagueRankingMain ranking = new SummerLeagueRankingMain();
				miInterfaz.cambiarDeFragment(ranking);
            }
        });
        
        getView().findViewById(R.id.liga_home_tv_full_standings).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
                SummerLeagueStanding ranking = new SummerLeagueStanding();
                // Only this navigation passes the extra true argument to cambiarDeFragment.
                miInterfaz.cambiarDeFragment(ranking, true);
            }
        });
        
        getView().findViewById(R.id.liga_home_iv_mas_partidos).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {
            	SummerLeagueScores calendario = new SummerLeagueScores();
				miInterfaz.cambiarDeFragment(calendario);
            }
        });
    }

    /**
     * Turns every row of getScoresCalendar into a Scores and shows the list in the horizontal list
     * view. The column order is fixed: 0 int, 1 and 2 strings, 3 long, 4 an int read as a flag
     * where 1 means true, 5 int. On a null or empty cursor no adapter is set, and the list keeps
     * whatever adapter it already had.
     */
    public void loadCalendarioHome() 
    {
        HListView hlv = (HListView)getView().findViewById(R.id.liga_home_hlv_calendario);
        Cursor calendario = Database.db.getScoresCalendar();
        ArrayList<Scores> list = new ArrayList<Scores>();
        if(calendario != null && calendario.moveToFirst())
        {
            do
            {
                Scores calendarioLiga = new Scores(calendario.getInt(0), calendario.getString(1), calendario.getString(2), calendario.getLong(3), calendario.getInt(4)==1, calendario.getInt(5));
                list.add(calendarioLiga);
            }
            while (calendario.moveToNext());
            // The cursor is closed on both the filled and the empty path.
            calendario.close();
            ScoresAdapter adapter = new ScoresAdapter(list);
            hlv.setAdapter(adapter);
            // The adapter is new here, so this notify only repeats what setAdapter already
            // triggers.
            adapter.notifyDataSetChanged();
        }
        else if(calendario != null)
            calendario.close();
    }

    /**
     * Fills the season table, where each row is a RelativeLayout with an ImageView at child 0 and
     * a LinearLayout at child 1 holding position, name and points TextViews. With no ranking data
     * it shows a centred "not started" message in place of the table.
     */
    public void loadRankingSeason() 
    {
        LinearLayout teams = (LinearLayout)getView().findViewById(R.id.liga_home_table_team);
        if(teams==null)return;

        getView().findViewById(R.id.liga_home_v_band_frank).setBackgroundColor(Functions.getColorPrincipalTeam());

        if (Liga.getInstance().getRanking_season() == null || Liga.getInstance().getRanking_season().size() == 0) 
        {
            // The placeholder row hides its first and third children and stretches the middle
            // TextView to hold the message.
            LinearLayout llNoSeasonYet = (LinearLayout) teams.findViewById(R.id.liga_home_ll_season_no_iniciada);
            llNoSeasonYet.getChildAt(0).setVisibility(View.GONE);
            llNoSeasonYet.getChildAt(2).setVisibility(View.GONE);
            llNoSeasonYet.getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ((TextView)llNoSeasonYet.getChildAt(1)).setText(Lang.get("liga","competicion_no_iniciada"));
            ((TextView)llNoSeasonYet.getChildAt(1)).setGravity(Gravity.CENTER);
            return;
        }
        // Rows are filled in the order the ranking map's keySet yields them; contador counts only
        // rows placed from the top.
        int contador = 0;
        for(int id : Liga.getInstance().getRanking_season().keySet())
        {
            RankingSeason fila = Liga.getInstance().getRanking_season().get(id);
            ImageView iv = null;
            LinearLayout ll = null;
            // An unranked user, with position 0 or below, always goes to the last row and does not
            // advance contador. For example, entries rank 1, rank 2 and an unranked user fill rows
            // 0 and 1 and the last row.
            if(fila.isSoy_yo() && fila.getPosicion()<=0)
            {
                iv = (ImageView)((RelativeLayout) teams.getChildAt(teams.getChildCount()-1)).getChildAt(0);
                ll = (LinearLayout) ((RelativeLayout) teams.getChildAt(teams.getChildCount()-1)).getChildAt(1);
            }
            else
            {
                iv = (ImageView)((RelativeLayout) teams.getChildAt(contador)).getChildAt(0);
                ll = (LinearLayout) ((RelativeLayout) teams.getChildAt(contador)).getChildAt(1);
                contador++;
            }
            // Guards against a null entry or a row layout that lacks the expected children.
            if(ll != null && fila != null && iv != null)
            {
	        	((TextView)ll.getChildAt(0)).setText(fila.getPosicion() > 0? fila.getPosicion()+"º":"-");
	        	((TextView)ll.getChildAt(1)).setText(fila.getNombre().toUpperCase());
	        	((TextView)ll.getChildAt(2)).setText(fila.getPuntos() > 0 ? Functions.formatearNumero(fila.getPuntos()):"-");
	        	
	            // Only the user's own row gets the highlight drawable tinted with the team colour
	            // and contrast-coloured text; other rows keep the layout's defaults.
	            if(fila.isSoy_yo())
	            {
	            	iv.setImageResource(R.drawable.summer_rank_team_your_position);
	            	iv.setColorFilter(Functions.getColorPrincipalTeam());
					((TextView) ll.getChildAt(0)).setTextColor(Functions.getColorContrastePrincipalTeam());
		            ((TextView) ll.getChildAt(1)).setTextColor(Functions.getColorContrastePrincipalTeam());
		            ((TextView) ll.getChildAt(2)).setTextColor(Functions.getColorContrastePrincipalTeam());
	            }
            }
        }
    }
    
    /**
     * Public entry point for refreshing the scoreboard. It does nothing once the view is gone; if
     * Liga is flagged for a home update it refetches everything from the server, otherwise it
     * rebuilds the scoreboard from cached data.
     */
    public void updateMarcador()
    {
    	if(getView()==null || getView().findViewById(R.id.liga_home_ll_marcador) == null)
    		return;

        if(Liga.getInstance().isUpdateHome())
        	loadDatosHome();
        else
        	loadMarcador();
    }
    
    /**
     * Rebuilds the scoreboard from Liga.getMiPartido. A user whose season is over gets the
     * finished layout with wins, losses and percentage; otherwise the live or upcoming layout gets
     * team colours, positions, the growing score bars and a countdown timer. Both paths end with
     * the drop-in animation, unless they return early.
     */
    private void loadMarcador()
    {
    	// Cancelling first keeps an older timer from updating a scoreboard that is about to be
    	// replaced.
    	if(tMarcadorHome!=null)
        {
    		tMarcadorHome.cancel();
        }

        CalendarioLiga cal = Liga.getInstance().getMiPartido();
        // With no current match the container is left untouched and no animation runs.
        if(cal==null) 
        {
        	Functions.myLog("andres", "cal is null");
        	return;
        }
        
        ((LinearLayout)getView().findViewById(R.id.liga_home_ll_marcador)).removeAllViews();
        final View ll_marcador;
        // isSummerFinishedForUser queries the database on each call, and it is called again below.
        if(isSummerFinishedForUser())
    		ll_marcador = Layer.inflar(getActivity(), R.layout.inc_liga_finalizada_marcador, (LinearLayout)getView().findViewById(R.id.liga_home_ll_marcador), false); 
        else
        	ll_marcador = Layer.inflar(getActivity(), R.layout.inc_liga_marcador, (LinearLayout)getView().findViewById(R.id.liga_home_ll_marcador), false);
        if(ll_marcador == null) return;
        
        tvMarcador = (TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_tiempo);
        // The container is hidden until loadAnimMarcador makes it visible at the start of its
        // drop-in.
        getView().findViewById(R.id.liga_home_ll_marcador).setVisibility(View.INVISIBLE);
        ((LinearLayout)getView().findViewById(R.id.liga_home_ll_marcador)).addView(ll_marcador);

        if(!isSummerFinishedForUser())
        {
	        // Captured so the match fragment opened by the go button receives this home instance
	        // as summerHome.
	        final SummerLeagueHome refToThis = this;
	        getView().findViewById(R.id.inc_liga_marcador_iv_button_go).setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) 
	            {
	            	SummerLeagueMatch partido = new SummerLeagueMatch();
	            	Bundle bundle = new Bundle();
	            	
	            	// The current match is serialised to JSON with Gson and passed as the
	            	// "matchInfo" argument.
	            	bundle.putString("matchInfo", new Gson().toJson(Liga.getInstance().getMiPartido()));
	            	partido.setArguments(bundle);
					partido.summerHome = refToThis;
	                miInterfaz.cambiarDeFragment(partido);
	            }
	        });

	        // Both bars grow from scale 0 to 1 along X; the pivots set when the animation starts
	        // decide which way each one grows.
	        ObjectAnimator anim1 = ObjectAnimator.ofFloat(ll_marcador.findViewById(R.id.inc_liga_marcador_v_barra_left), "scaleX", 0, 1);
	        ObjectAnimator anim2 = ObjectAnimator.ofFloat(ll_marcador.findViewById(R.id.inc_liga_marcador_v_barra_right), "scaleX", 0, 1);
	        aset = new AnimatorSet();
	        aset.playTogether(anim1, anim2);
	        // Bar widths are computed when the animation starts, because by then the bar container
	        // has been laid out and getWidth returns its real size.
	        aset.addListener(new AnimListener() {
	            @Override
	            public void onAnimationStart(Animator animation) 
	            {
	                super.onAnimationStart(animation);
	                	
	                if (getView() != null && ll_marcador!=null) 
	                {
	                	// 0: match being played
	                	if(Liga.getInstance().getMiPartido().getEstadoPartido() == 0)
	                	{
		                    LinearLayout.LayoutParams lparGris = null, lparBlanco = null;
		                    
		                    RelativeLayout.LayoutParams rlp = null;
		
		                    View llBarras = ll_marcador.findViewById(R.id.inc_liga_marcador_ll_barras);
		
		                    float pctB1 = Liga.getInstance().getMiPartido().getHome_pts_big_percent();
		                    float pctB2 = Liga.getInstance().getMiPartido().getVisitor_pts_big_percent();
		
		                    // The home and visitor percentages turn into pixel widths of the bar
		                    // container; for example 60% of a 500 px container gives a 300 px left
		                    // bar.
		                    float fltPctB1 = (pctB1 / 100.0f) * llBarras.getWidth();
		                    float fltPctB2 = (pctB2 / 100.0f) * llBarras.getWidth();
		
		                    // Preparar ancho barras
		                    lparGris = (LinearLayout.LayoutParams)ll_marcador.findViewById(R.id.inc_liga_marcador_v_barra_left).getLayoutParams();
		                    lparGris.width = (int)fltPctB1;
		                    ll_marcador.findViewById(R.id.inc_liga_marcador_v_barra_left).setLayoutParams(lparGris);
		                    rlp = (RelativeLayout.LayoutParams)ll_marcador.findViewById(R.id.inc_liga_marcador_iv_sign).getLayoutParams();
		                    // Places the sign marker on the boundary between the bars, clamped to
		                    // the container edges. With a 500 px container and a 40 px sign, a 300
		                    // px left bar gives a margin of 280, a 30 px bar gives 0 and a 480 px
		                    // bar gives 460.
		                    if(fltPctB1 <= ll_marcador.findViewById(R.id.inc_liga_marcador_iv_sign).getWidth())
		                    {
		                        rlp.leftMargin = 0;
		                    }
		                    else if((llBarras.getWidth()-fltPctB1) <= ll_marcador.findViewById(R.id.inc_liga_marcador_iv_sign).getWidth())
		                    {
		                        rlp.leftMargin = llBarras.getWidth()-ll_marcador.findViewById(R.id.inc_liga_marcador_iv_sign).getWidth();
		                    }
		                    else
		                    {
		                        rlp.leftMargin = (int)fltPctB1-(ll_marcador.findViewById(R.id.inc_liga_marcador_iv_sign).getWidth()/2);
		                    }
		
		                    ll_marcador.findViewById(R.id.inc_liga_marcador_iv_sign).setLayoutParams(rlp);
		
		                    lparBlanco = (LinearLayout.LayoutParams)ll_marcador.findViewById(R.id.inc_liga_marcador_v_barra_right).getLayoutParams();
		                    lparBlanco.width = (int)fltPctB2;
		                    ll_marcador.findViewById(R.id.inc_liga_marcador_v_barra_right).setLayoutParams(lparBlanco);
		
		                    // Preparar barras querealmente se están pintando en la animación
		                    (ll_marcador.findViewById(R.id.inc_liga_marcador_v_barra_left)).setPivotX(fltPctB1);
		                    (ll_marcador.findViewById(R.id.inc_liga_marcador_v_barra_right)).setPivotX(0);
	                	}
	                    
	                } 
	                else 
	                {
	                    // If the view is gone the bar animation is cancelled.
	                    aset.cancel();
	                }
	            }
	        });
	
	        // Each decoration gradient runs from transparent toward the centre to the team's main
	        // colour at the outer edge: RIGHT_LEFT for home, LEFT_RIGHT for the visitor.
	        int[] colorsLeft = new int[] {getResources().getColor(R.color.transparente), Functions.getColorPrincipalTeam(Liga.getInstance().getMiPartido().getId_team_home())};
	        GradientDrawable gdrawableLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colorsLeft);
	        ((ImageView)ll_marcador.findViewById(R.id.inc_liga_marcador_iv_decor_left_background)).setImageDrawable(gdrawableLeft);
	        ImageDownloader.getInstance().getDownloaderDecorator().setImage((ImageView)ll_marcador.findViewById(R.id.inc_liga_marcador_iv_decor_left), Liga.getInstance().getMiPartido().getId_team_home(), true);
	
	        int[] colorsRight = new int[] {getResources().getColor(R.color.transparente), Functions.getColorPrincipalTeam(Liga.getInstance().getMiPartido().getId_team_visitor())};
	        GradientDrawable gdrawableRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsRight);
	        ((ImageView)ll_marcador.findViewById(R.id.inc_liga_marcador_iv_decor_right_background)).setImageDrawable(gdrawableRight);
	        ImageDownloader.getInstance().getDownloaderDecorator().setImage((ImageView)ll_marcador.findViewById(R.id.inc_liga_marcador_iv_decor_right), Liga.getInstance().getMiPartido().getId_team_visitor(), false);
	        ((ImageView)ll_marcador.findViewById(R.id.inc_liga_marcador_iv_scoreboard_layer)).setAlpha(180);
	
	        ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_home_pos_title)).setText(Lang.get(R.string.classification_pos));
	        ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_home_pos_value)).setText(Integer.toString(Liga.getInstance().getPosicionRankingFranquicias(Liga.getInstance().getMiPartido().getId_team_home())));
	        ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_away_pos_title)).setText(Lang.get(R.string.classification_pos));
	        ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_away_pos_value)).setText(Integer.toString(Liga.getInstance().getPosicionRankingFranquicias(Liga.getInstance().getMiPartido().getId_team_visitor())));
	
	        // State 0 (live) shows the vs button, the live label and the truncated percentages, so
	        // 62.7 shows as "62%". State 2 (upcoming) takes the date from getMiProximoPartido and
	        // shows the first three letters of the weekday in upper case, the HH:mm time with an
	        // "ET" suffix and fixed 50% labels. Any other state keeps the layout defaults.
	        if(Liga.getInstance().getMiPartido().getEstadoPartido() == 0)
	        {
	            // Se está jugando. Rellena porcentajes en barras y se hace flecha a partido
	            ((ImageView)ll_marcador.findViewById(R.id.inc_liga_marcador_iv_button_go)).setImageResource(R.drawable.home_btn_vs);
	
	            ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_date_day)).setText(Lang.get(R.string.league_liveNow));
	            ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_date_hour)).setText("");
	
	            ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_percent_left)).setText(((int)Liga.getInstance().getMiPartido().getHome_pts_big_percent())+"%");
	            ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_percent_left)).setTextColor(Functions.getColorContrastePrincipalTeam(Liga.getInstance().getMiPartido().getId_team_home()));
	            (ll_marcador.findViewById(R.id.inc_liga_marcador_v_barra_left)).setBackgroundColor(Functions.getColorPrincipalTeam(Liga.getInstance().getMiPartido().getId_team_home()));
	            ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_percent_right)).setText(((int)Liga.getInstance().getMiPartido().getVisitor_pts_big_percent())+"%");
	            ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_percent_right)).setTextColor(Functions.getColorContrastePrincipalTeam(Liga.getInstance().getMiPartido().getId_team_visitor()));
	            (ll_marcador.findViewById(R.id.inc_liga_marcador_v_barra_right)).setBackgroundColor(Functions.getColorPrincipalTeam(Liga.getInstance().getMiPartido().getId_team_visitor()));
	        }
	        // 2: upcoming match
	        else if(Liga.getInstance().getMiPartido().getEstadoPartido() == 2)
	        {
	            ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_date_day)).setText(new SimpleDateFormat("EEEE").format(Liga.getInstance().getMiProximoPartido().getGame_date_time()).substring(0,3).toUpperCase());
	            ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_date_hour)).setText("| "+new SimpleDateFormat("HH:mm").format(Liga.getInstance().getMiProximoPartido().getGame_date_time()).toString().toUpperCase()+" ET");
	
	            ((ImageView)ll_marcador.findViewById(R.id.inc_liga_marcador_iv_button_go)).setImageResource(R.drawable.summer_box_go_button);
	
	            ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_percent_left)).setText("50%");
	            ((TextView)ll_marcador.findViewById(R.id.inc_liga_marcador_tv_percent_right)).setText("50%");
	        }
	        
	        
	
	        // The timer fires at once and then every 1000 ms on its own thread; updateMarcadorHome
	        // moves the actual work onto the UI thread.
	        tMarcadorHome = new Timer();
	        tMarcadorHome.scheduleAtFixedRate(new TimerTask() 
	        {
	            @Override
	            public void run() 
	            {
	            	if(ll_marcador!=null 
	            			&& ll_marcador.findViewById(R.id.inc_liga_marcador_tv_tiempo)!=null)
	            	{
	            		updateMarcadorHome(Liga.getInstance().getMiPartido());
	            	}
	            }
	        }, 0, 1000);
        }
        else 
    	{
	    	// Reads the user franchise's row from the ranking table by id. If no row exists, the
	    	// method returns before the drop-in, so the container stays invisible.
	    	String[] args = {Config.id_franquicia+""};
			Cursor cMiRankingLiga = Database.db.getRankingFranquicia("id=?", args, null);
			RankingLiga rank = null;
			if (cMiRankingLiga.moveToFirst())
				rank = new RankingLiga(cMiRankingLiga);
			cMiRankingLiga.close();
			if (rank == null)
				return;

			((TextView)ll_marcador.findViewById(R.id.inc_liga_finalizada_marcador_tv_titulo)).setText(Lang.get("liga","finalizada"));
			((ImageView)ll_marcador.findViewById(R.id.inc_liga_finalizada_marcador_iv_team_bg)).setColorFilter(Functions.getColorPrincipalTeam());
			ImageDownloader.getInstance().getDownloaderDecorator().setImage((ImageView)ll_marcador.findViewById(R.id.inc_liga_finalizada_marcador_iv_decor), true);
			((TextView)ll_marcador.findViewById(R.id.inc_liga_finalizada_marcador_tv_pos_title)).setText(Lang.get(R.string.classification_pos));
			((TextView)ll_marcador.findViewById(R.id.inc_liga_finalizada_marcador_tv_pos)).setText(""+Liga.getInstance().getMiPosicionRankingFranquicias());
			((TextView)ll_marcador.findViewById(R.id.inc_liga_finalizada_marcador_tv_w_title)).setText(Lang.get(R.string.classification_pg));
			((TextView)ll_marcador.findViewById(R.id.inc_liga_finalizada_marcador_tv_w)).setText(""+rank.getWins());
			((TextView)ll_marcador.findViewById(R.id.inc_liga_finalizada_marcador_tv_l_title)).setText(Lang.get(R.string.classification_pp));
			((TextView)ll_marcador.findViewById(R.id.inc_liga_finalizada_marcador_tv_l)).setText(""+rank.getLosses());
			((TextView)ll_marcador.findViewById(R.id.inc_liga_finalizada_marcador_tv_ptc_title)).setText(Lang.get(R.string.classification_victoryPercentage));
			((TextView)ll_marcador.findViewById(R.id.inc_liga_finalizada_marcador_tv_ptc)).setText(""+Math.round(rank.getPct()*1000f)/1000f+"");

			// The prize is offered only when the whole league is over and the user is ranked; a
			// user whose own matches are done while others still play gets the finished scoreboard
			// but no prize.
			if(isLigaTerminada() && !Liga.getInstance().getMy_rank().equals("-"))
			{
				loadPremio();
			}
		}
    	
        // Both the finished and the regular scoreboard drop in through the same animation.
        loadAnimMarcador(getView().findViewById(R.id.liga_home_ll_marcador));
    }

    /**
     * True when the whole league is over, or when no calendar match involving the user's franchise
     * is both unscored and still inside its window. The window is game_mktime plus the regular
     * duration for round 0 and plus the playoff duration for any other round. For example,
     * game_mktime 1000, a duration of 3600 and server time 2000 give 4600 > 2000, so the match
     * still counts.
     */
    private boolean isSummerFinishedForUser() 
    {
		if( isLigaTerminada())
			return true;
		
		// The franchise id, durations and server time are formatted straight into the SQL text;
		// the "1" passed below limits the query to one row.
		String sql = String.format(" (id_team_home = %s OR id_team_visitor = %s) AND home_pts IS NULL AND visitor_pts IS NULL AND ((round == 0 AND game_mktime + %s > %s) OR (round <> 0 AND game_mktime + %s > %s))",
				Config.id_franquicia,
				Config.id_franquicia,
    			Config.config_summer_duracion_jornada,
    			Liga.getInstance().getServer_time(),
    			Config.config_summer_duracion_jornada_playoff,
    			Liga.getInstance().getServer_time()
    			);
		
		Cursor cPartidoLiga = Database.db.queryCalendario(sql,null,"1");
		boolean tempadaFinalizadaParaUsuario = true;
		// moveToFirst succeeding already means the count is positive, so one pending match is
		// enough to return false.
		if(cPartidoLiga.moveToFirst() && cPartidoLiga.getCount() > 0) {
			tempadaFinalizadaParaUsuario = false;
		}
		cPartidoLiga.close();
		
		return tempadaFinalizadaParaUsuario;
	}

	/**
	 * Public hook that runs reloadHome on the UI thread, so it can be called from a thread other
	 * than the UI thread.
	 */
	public void reloadAfterMatch() {
		getActivity().runOnUiThread(this::reloadHome);
	}
	
	/**
	 * Drops the scoreboard from one view-height above into place with a one-second bounce. It
	 * shows the container when the drop begins and cancels the drop if the view is gone by then.
	 */
	public void loadAnimMarcador(final View vMarcador)
    {
        // The height is read when the animator is created; if the view has not been measured yet
        // it is 0 and the drop covers no distance.
        final ObjectAnimator animMarcador = ObjectAnimator.ofFloat(vMarcador, "translationY", -vMarcador.getHeight(), 0);
        animMarcador.setDuration(1000);
        animMarcador.setInterpolator(new BounceInterpolator());
        animMarcador.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                Functions.myLog("andres", "animStart");
                if(getView() != null && vMarcador != null)
                {
                    vMarcador.setVisibility(View.VISIBLE);
                }
                else
                {
                    animMarcador.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                Functions.myLog("andres", "animEnd");
                // 1: match finished
                if(Liga.getInstance().getMiPartido().getEstadoPartido()!=1)
                {
                	// When the drop ends, the bar growth in aset starts for any state other than 1
                	// (finished); for the finished layout aset is whatever set the field last
                	// held.
                	aset.start();
                }
            }
        });

        animMarcador.start();
    }
    
    /**
     * Called by the timer thread each second and synchronized so overlapping ticks run one at a
     * time. It returns if the fragment is detached and otherwise posts the update to the UI
     * thread.
     */
    private synchronized void updateMarcadorHome(final CalendarioLiga partido)
    {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(()->{
            
            boolean reload = false;

            if(getView()==null 
            		|| tvMarcador==null 
            		|| partido==null) 
            	return;

            // The difference is in seconds, the unit getFormattedTextFromSecs expects: time until
            // kickoff, made negative once the start has passed.
            long diffTiempoReal = partido.getGame_mktime() - Liga.getInstance().getServer_time();
            int status = partido.getEstadoPartido();

            switch(status)
            {
                // being played
                case 0:

                    // For a live match the match length is added to get the time left. For
                    // example, game_mktime 1000, server time 1500 and a duration of 3600 leave
                    // 3100 seconds; at 0 or less the home reloads.
                    diffTiempoReal += partido.getRound()==0?Config.config_summer_duracion_jornada:Config.config_summer_duracion_jornada_playoff;
                    if (diffTiempoReal > 0){
                        final String timeText;
                        timeText = Functions.getFormattedTextFromSecs(diffTiempoReal) + " " + Lang.get("comun", "countdown_left");
                        tvMarcador.setText(timeText);
                    }
                    else reload = true;
                    break;

                // upcoming
                case 2:
                    // For an upcoming match the raw difference is the time until the start; once
                    // it reaches 0 the home reloads so the match shows as live.
                    if (diffTiempoReal > 0)
                    {
                    	final String timeText;
                    	timeText = Lang.get("comun", "countdown_starts") + " " + Functions.getFormattedTextFromSecs(diffTiempoReal);
                    	tvMarcador.setText(timeText);
                    }
                    else
                    	reload = true;
                    break;
            }

            // States other than 0 and 2 neither update the text nor trigger a reload.
            if(reload)
            {
                // reloadHome cancels the timer, so no further ticks follow this reload.
                this.reloadHome();
            }
        });

    }

    /**
     * Stops the countdown, flags Liga for a home update, makes the next match the current one and
     * refetches from the server. With the flag set, updateMarcador and onActivityCreated also take
     * the server path.
     */
    private void reloadHome(){
        if(tMarcadorHome!=null){
            tMarcadorHome.cancel();
        }
        Liga.getInstance().setUpdateHome(true);
        Liga.getInstance().setMiPartido(Liga.getInstance().getMiProximoPartido());
        loadDatosHome();
    }

    /**
     * Fills the east and west tables from getTopRankingFranquicia with arguments "3" and 1 and
     * with "3" and 2. Each row shows "n. name", wins, losses and the percentage rounded to three
     * decimals; for example 0.66666 becomes 667 / 1000 = 0.667.
     */
    private void loadRankingFranquicias() 
    {
        LinearLayout east = (LinearLayout)getView().findViewById(R.id.liga_home_table_east);
        ArrayList<RankingLiga> rankingEast = Liga.getInstance().getTopRankingFranquicia("3", 1);
        int count = 0;
        if(rankingEast != null && rankingEast.size()>0 && east != null)
        {
            for(RankingLiga fila : rankingEast) 
            {
            	// In the east table a null entry is skipped without advancing count, while a
            	// missing row view still advances it.
            	LinearLayout ll = (LinearLayout)east.getChildAt(count);
            	if(fila==null) continue;
            	if(ll==null) {count++; continue;}

            	// ids 27 and 28 are not in Config.equipos; they carry their own name
            	if(fila.getId()!=27 && fila.getId()!=28){
                    ((TextView)ll.getChildAt(0)).setText((count+1)+". "+Config.equipos.get(fila.getId()).getNombre());
                }
                else
                {
                    ((TextView)ll.getChildAt(0)).setText((count+1)+". "+fila.getName_long());
                }

                ((TextView)ll.getChildAt(1)).setText(Functions.formatearNumero(fila.getWins()));
                ((TextView)ll.getChildAt(2)).setText(Functions.formatearNumero(fila.getLosses()));
                ((TextView)ll.getChildAt(3)).setText(Math.round(fila.getPct()*1000f)/1000f+"");
                
                count++;
            }

        }
        
        LinearLayout west = (LinearLayout)getView().findViewById(R.id.liga_home_table_west);
        ArrayList<RankingLiga> rankingWest = Liga.getInstance().getTopRankingFranquicia("3", 2);
        if(rankingWest != null && rankingWest.size()>0 && west != null)
        {
            count = 0;
            for(RankingLiga fila : rankingWest)
            {
            	// In the west table a null entry is skipped without advancing count, and count
            	// advances even when the row view is missing.
            	if(fila==null) continue;

                LinearLayout ll = (LinearLayout) west.getChildAt(count);
                if (ll != null) {
                    if (fila.getId() != 27 && fila.getId() != 28) {
                        ((TextView) ll.getChildAt(0)).setText((count + 1) + ". " + Config.equipos.get(fila.getId()).getNombre());
                    } else {
                        ((TextView) ll.getChildAt(0)).setText((count + 1) + ". " + fila.getName_long());
                    }

                    ((TextView) ll.getChildAt(1)).setText(Functions.formatearNumero(fila.getWins()));
                    ((TextView) ll.getChildAt(2)).setText(Functions.formatearNumero(fila.getLosses()));
                    ((TextView) ll.getChildAt(3)).setText(Math.round(fila.getPct() * 1000f) / 1000f + "");
                }
                count++;
            }

        }
    }

    /**
     * Renders the whole screen from Liga and the database, and only while the root view exists.
     * The current match is set to the next one before loadMarcador, because loadMarcador reads
     * getMiPartido. The presenter is initialised and the booster listeners attached only after the
     * views are filled, and the playoffs view is told last that league data changed.
     */
    private void loadView() {

	    if(getView()==null ||  getView().findViewById(R.id.liga_home_rl_raiz) == null) return;
	    
	    loadResources();
	    loadListeners();
	    loadTextos();
	    loadRankingSeason();
	    loadRankingFranquicias();
	    loadCalendarioHome();
	    // This overwrites any current match with the next match before the scoreboard is built.
	    Liga.getInstance().setMiPartido(Liga.getInstance().getMiProximoPartido());
	    loadMarcador();
	    presenter.initialize();
	    hookListeners();
		viewHolder.franchisePlayoffs.onLeagueUpdate();
	}

	private void hookListeners()
	{
		// Both booster buttons only forward their clicks to the presenter, which answers through
		// the view callbacks below.
		viewHolder.collaborativeBoosterViewHolder.ivCoinsTap.setOnClickListener(view -> presenter.onCollaborativeBoosterCoinsButtonClick());
		viewHolder.collaborativeBoosterViewHolder.ivVideoTap.setOnClickListener(view -> presenter.onCollaborativeBoosterVideoButtonClick());
    }

	private void loadResources() {
		// Loads the league section background image.
		ImageDownloader.getInstance()
				.getDownloaderBg()
				.setImage((ImageView)getView().findViewById(R.id.summer_league_home_iv_background), BackgroundDownloader.Section.League);
	}

	private void loadTextos(){
    	// Requires Config.equipos to contain the user's franchise, because the acronym is read
    	// from it. It also restores the rank button label that loadPremio replaces with the
    	// collect text.
    	Equipo e = Config.equipos.get(Config.id_franquicia);
        ((TextView)getView().findViewById(R.id.liga_home_tv_full_rank_franq)).setText(Lang.get(R.string.league_completeRanking, e.getAcronimo()));
        ((TextView)getView().findViewById(R.id.liga_home_tv_full_standings)).setText(Lang.get(R.string.league_completeStatistics));
        ((TextView)getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get(R.string.summerSeason_summerHashtag));
    }

	/**
     * Devuelve si la temporada de liga ha terminado
     * */
	private boolean isLigaTerminada()
	{
        // The league counts as over when no calendar row for any team has its end (game_mktime
        // plus the regular duration for round 0, or plus the playoff duration otherwise) after the
        // server time. The query is limited to one row.
        StringBuilder sql = new StringBuilder();
    	sql.append(" (round == 0 AND (game_mktime + ");
		sql.append(Config.config_summer_duracion_jornada);
		sql.append(") > ");
		sql.append(Liga.getInstance().getServer_time());
		sql.append(") OR (round <> 0 AND (game_mktime + ");
		sql.append(Config.config_summer_duracion_jornada_playoff);
		sql.append(") > ");
		sql.append(Liga.getInstance().getServer_time());
		sql.append(")");
		
		Cursor cPartidoLiga = Database.db.queryCalendario(sql.toString(),null,"1");
		boolean tempadaFinalizada = true;
		if(cPartidoLiga.moveToFirst() && cPartidoLiga.getCount() > 0) {
			tempadaFinalizada = false;
		}
		cPartidoLiga.close();
		
		return tempadaFinalizada;
	}

    /**
     * Shows the transition overlay, runs the database preload in the background when needed, then
     * hides the overlay and starts the server fetch.
     */
    private class CargaDatosLiga extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {
            miInterfaz.setTransition(true);
        }

        @Override
        protected void onPostExecute(Void params)
        {
            super.onPostExecute(params);
            miInterfaz.setTransition(false);
            loadDatosHome();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Even when the fragment is detached this returns normally, so onPostExecute still
            // runs loadDatosHome.
            if(getActivity()==null)
                return null;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int versionGuardada = prefs.getInt(SUMMER_VERSION, 0);
            int versionServidor = Usuario.getInstance().getSummerVersion();

            // Preloads only when nothing was stored or the stored version is older. The new
            // version is written only if PreCargaBD returns true, so a failed preload is tried
            // again on the next visit.
            if(versionGuardada == 0 || versionGuardada < versionServidor)
            {
                if(Database.db.PreCargaBD())
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt(SUMMER_VERSION, versionServidor).apply();
            }

            return null;
        }
    }

    /**
     * Requests the home data from league.php and, on success, loads each part of the reply into
     * Liga before rendering.
     */
    private void loadDatosHome()
    {
        Runnable completionRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // An error reply closes this fragment through finishFragment. A successful reply
                // with an empty "datos" object changes nothing and does not render.
                if (!ErrorManager.getInstance().check(receivedData))
                {
                    if (Data.getInstance(receivedData).getJSONObject("datos").toJSONObject().length() > 0)
                    {
                        // updateLiga goes first with the whole object, then calendar, franchise
                        // ranking, live matches, prizes, season ranking, last season's ranking and
                        // playoff rounds; loadView comes last so every section reads the updated
                        // data.
                        Liga.getInstance().updateLiga(Data.getInstance(receivedData).getJSONObject("datos").toJSONObject());
                        Liga.getInstance().updateCalendario(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("calendario").toJSONArray());
                        Liga.getInstance().updateRankingFranquicia(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("ranking_franquicias").toJSONArray());
                        Liga.getInstance().updatePartidosLive(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("partidos_live").toJSONArray());
                        Liga.getInstance().updatePremios(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("premios").toJSONArray());
                        Liga.getInstance().updateRankingSeason(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("ranking_season").toJSONArray());
                        Liga.getInstance().updateRankingLastSeason(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("ranking_franquicias_last_season").toJSONArray());
                        Liga.getInstance().updatePlayoffsRounds(Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("jornadas_playoff").toJSONObject());
                        loadView();
                    }
                }
                else miInterfaz.finishFragment();
            }
        };
        
        // fecha and fecha_premios are appended to the request only when the database returns a
        // non-null, non-empty maximum modified value, so the first request on an empty database is
        // just "op=home".
        String fecha = Database.db.getMaxCalendarModified();
        String fechaPremio = Database.db.getMaxPremioModified();
        String req = "op=home" + (fecha!=null && !fecha.equals("")?"&fecha="+fecha:"") +(fechaPremio!=null && !fechaPremio.equals("")?"&fecha_premios="+fechaPremio:"");
        new CommonFragment.ConnectToServerAsyncTask().execute(new Connect_Holder("league.php", req, 2, null, completionRunnable));
    }
    
    @Override
    public void onDestroyView()
    {
        // Stops the music started in onStart.
        AudioManager.getInstance().stopAll();
        super.onDestroyView();

        // Cancelling the timer and the bar animator stops ticks and animation callbacks from
        // running after the view is destroyed.
        if(tMarcadorHome!=null)
        {
            tMarcadorHome.cancel();
        }
        
        if(aset!=null)
        {
        	aset.cancel();
        }
    }

	@Override
	public void setCollaborativeBoosterTitle(String title)
	{
		// The presenter sets the booster title, subtitle, button texts and description through
		// these setters.
		viewHolder.collaborativeBoosterViewHolder.tvTitle.setText(title);
	}

	@Override
	public void setCollaborativeBoosterSubTitle(String subTitle)
	{
		viewHolder.collaborativeBoosterViewHolder.tvSubtitle.setText(subTitle);
	}

	@Override
	public void setCollaborativeBoosterVideoButtonText(String text)
	{
		viewHolder.collaborativeBoosterViewHolder.tvVideo.setText(text);
	}

	@Override
	public void loadCollaborativeBoosterX2Color(int color)
	{
		// The X2 mask is coloured by tinting its current drawable rather than by swapping the
		// image.
		viewHolder.collaborativeBoosterViewHolder.ivX2Mask.getDrawable().setTint(color);
	}

	@Override
	public void loadCollaborativeBoosterHelmetImage(String url)
	{
		// The helmet image is loaded from the given URL through the image downloader's cache.
		ImageDownloader.getInstance().setImageCache(url, viewHolder.collaborativeBoosterViewHolder.ivHelmet);
	}

	@Override
	public void loadCollaborativeBoosterProgressBar(float value)
	{
		// The view holder turns the presenter's progress value into the bar's fill.
		viewHolder.collaborativeBoosterViewHolder.loadProgressBar(value);
	}

	@Override
	public void loadCollaborativeBoosterProgressBarColor(int color)
	{
		viewHolder.collaborativeBoosterViewHolder.vBar.setBackgroundColor(color);
	}

	@Override
	public void setCollaborativeBoosterCoinsButtonText(String text)
	{
		viewHolder.collaborativeBoosterViewHolder.tvCoins.setText(text);
	}

	@Override
	public void setCollaborativeBoosterDescriptionText(String text)
	{
		viewHolder.collaborativeBoosterViewHolder.tvDescription.setText(text);
	}

	@Override
	public void showCollaborativeBoosterError(String title, String message)
	{
		// Builds an alert with a single accept button and shows it as a layer over the screen.
		View view = Dialogs.createViewAlert(miInterfaz, title, message, 0, Lang.get("comun", "btn_aceptar"), null);
		miInterfaz.setLayer(view);
	}

	@Override
	public void disableCollaborativeBooster()
	{
        // Disabling hides the helmet and shows the overlay; enableCollaborativeBooster below does
        // the opposite.
        viewHolder.collaborativeBoosterViewHolder.ivHelmet.setVisibility(View.GONE);
        viewHolder.collaborativeBoosterViewHolder.vDisableLayer.setVisibility(View.VISIBLE);
	}

	@Override
	public void enableCollaborativeBooster()
	{
        viewHolder.collaborativeBoosterViewHolder.ivHelmet.setVisibility(View.VISIBLE);
        viewHolder.collaborativeBoosterViewHolder.vDisableLayer.setVisibility(View.GONE);
	}

	@Override
	public void onUserVideoReward(OnUserVideoReward videoRewardEvent)
	{
		// Passes every field of the video reward event to the presenter unchanged.
		presenter.videoRewardToUser(videoRewardEvent.getVideoLocation(), videoRewardEvent.getAmount(), videoRewardEvent.getSecurityToken(), videoRewardEvent.getProvider(), videoRewardEvent.getMetricAdInfo());
	}

	@Override
	public void showCollaborativeBoosterX2()
	{
		viewHolder.collaborativeBoosterViewHolder.ivX2Mask.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideCollaborativeBoosterX2()
	{
		viewHolder.collaborativeBoosterViewHolder.ivX2Mask.setVisibility(View.GONE);
	}

	@Override
	public void showNewCollaborationMessage(String message)
	{
		// Short toast in the current context.
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}
}

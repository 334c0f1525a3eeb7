/*
 * Shows a team file in three tabs (General, players and equipment) for either the signed-in user
 * or a rival picked by franchise, user id and server. Once the activity exists, it restores the
 * rival target from the arguments, finds the content container and sends one "dame_datos" request.
 * The reply's "datos.usuario" object feeds every tab: loadPlantilla builds the roster and picks
 * the on-fire player, then loadGeneral draws the first tab. Each tab click clears the shared
 * container and inflates a fresh layout into it. The four player grids reuse their adapters,
 * refilling them for the offensive or defensive position groups.
 */
package com.fennenex.core.teamfile;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.dialogs.NoEnergyDialog;
import com.fennenex.core.playerprofile.PlayerProfile;
import com.fennenex.core.teamfile.adapter.EquipmentLayoutAdapter;
import com.fennenex.core.teamfile.model.BonusEquipmentItem;
import com.fennenex.core.teamfile.model.EquipmentItem;
import com.fennenex.core.teamfile.model.HeaderItem;
import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Plantilla;
import com.fennenex.data.Rival;
import com.fennenex.data.Usuario;
import com.fennenex.data.captain.CaptainImageView;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.AutoScaleTextView;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.ExpandableHeightGridView;
import com.fennenex.view.FMBanner;
import com.fennenex.view.PlayerView;
import com.fennenex.view.planetview.PlanetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FichaEquipo extends CommonFragment 
{
	//Atributos de la clase
	private static final String NEGRO = "#000000";
	/**
	 * Text colour of the inactive main tabs in setTabActive; the active tab uses NEGRO.
	 */
	private static final String BLANCO = "#ffffff";
	/**
	 * Runs when the data request fails and closes the fragment through miInterfaz; the reply
	 * handler does the same when ErrorManager flags the reply.
	 */
	final Runnable rError;
	/**
	 * Kept so onDestroyView can cancel the request while it is still pending.
	 */
	private ConnectToServerAsyncTask datosAT;
	
	//Parámetros modo rival
	private static final String ARG_RIVAL = "rival";
	/**
	 * These keys are written by the rival constructor and read back in onActivityCreated, so each
	 * pair must stay in step.
	 */
	private static final String ARG_ID_FRANQUICIA = "id_franquicia";
	private static final String ARG_ID = "id";
	private static final String ARG_SERVER = "server";
	/**
	 * Selects rival mode. It adds the target ids to the request, hides the team value, shows the
	 * games block without the milestone, shows the challenge button, and opens player profiles in
	 * rival mode.
	 */
	private boolean rival;
	/**
	 * Picks the shield, city, nickname and team tint; in own mode it is Config.id_franquicia.
	 */
	private int id_franquicia;
	/**
	 * The rival's user id; sent with the request and passed with server to procesarPartido, only
	 * in rival mode.
	 */
	private int id;
	private int server;
	/**
	 * Built from the same "usuario" object as user, and handed to PlayerProfile when a rival's
	 * player is opened.
	 */
	private Rival userRival;
	
	//Objetos y variables
	private final EquipamientoAdapter equipAdapter;
	/**
	 * Each grid adapter holds the roster players of one position code: offense uses 3, 2, 1 and 7,
	 * defense reuses the same four adapters with 4, 5, 6 and 8.
	 */
	private final JugadorAdapter backsAndReceiversAdapter; // o DLs
	private final JugadorAdapter offensiveLineAdapter; // o LBs
	private final JugadorAdapter quarterbacksAdapter; // o DBs
	private final JugadorAdapter kickersAdapter; // o punters
	/**
	 * The reply's "datos.usuario" object; it stays null until the reply arrives, and loadGeneral
	 * reads every field it shows from it.
	 */
	private JSONObject user;
	/**
	 * Own roster taken from Usuario, or a rival roster parsed from the reply; JugadorAdapter.add
	 * and EquipamientoAdapter walk it.
	 */
	private Plantilla roster;
	/**
	 * Host for whichever tab is shown; it is null until onActivityCreated, and each tab loader
	 * removes its children before adding its own layout.
	 */
	private LinearLayout container;
	/**
	 * Id of the player whose row shows the flame; it stays -1 until loadPlantilla finds a player
	 * with a positive weighted value.
	 */
	private int idOnFire;
	/**
	 * Reset and summed by EquipamientoAdapter.add.
	 */
	private int sumaTotalEquipamientos;
	/**
	 * Per-position counts, added to in loadPlantilla for codes 3, 2, 1 and 7.
	 */
	private int numBacksAndReceivers;
	private int numQuarterBacks;
	private int numKickers;
	private int numOffensiveLine;

	/**
	 * Shown instead of the team value when viewing a rival.
	 */
	private static final String textoOculto = "---";
	
	//Constructor para jugador
	public FichaEquipo()
	{
		// No arguments are set here, so onActivityCreated keeps these values and a rebuilt own
		// file stays in own mode. id and server keep their default 0 and go into the request only
		// in rival mode.
		super();
		this.rival = false;
		this.id_franquicia = Config.id_franquicia;

		rError = new Runnable() {
			public void run(){
				miInterfaz.finishFragment();
			}
		};

		equipAdapter = new EquipamientoAdapter();
		backsAndReceiversAdapter = new JugadorAdapter();
		offensiveLineAdapter = new JugadorAdapter();
		quarterbacksAdapter = new JugadorAdapter();
		kickersAdapter = new JugadorAdapter();
		user = null;
		container = null;
		idOnFire = -1;
		sumaTotalEquipamientos = 0;
	}
	
	/**
	 * Constructor para rivales. The target also goes into the arguments, so that a file the
	 * system rebuilds through the no-arg constructor (a rotation) still shows this rival.
	 */
	public FichaEquipo(boolean rival, int id_franquicia, int id, int server)
	{
		super();
		this.rival = rival;
		this.id_franquicia = id_franquicia;
		this.id = id;
		this.server = server;
		Bundle args = new Bundle();
		args.putBoolean(ARG_RIVAL, rival);
		args.putInt(ARG_ID_FRANQUICIA, id_franquicia);
		args.putInt(ARG_ID, id);
		args.putInt(ARG_SERVER, server);
		setArguments(args);
		rError = new Runnable() {
			public void run(){
				miInterfaz.finishFragment();
			}
		};

		equipAdapter = new EquipamientoAdapter();
		backsAndReceiversAdapter = new JugadorAdapter();
		offensiveLineAdapter = new JugadorAdapter();
		quarterbacksAdapter = new JugadorAdapter();
		kickersAdapter = new JugadorAdapter();
		user = null;
		container = null;
		idOnFire = -1;
		sumaTotalEquipamientos = 0;
		this.numKickers = 0;
		this.numQuarterBacks = 0;
		this.numOffensiveLine = 0;
		this.numBacksAndReceivers = 0;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment machinery attaches the returned view itself.
		return inflater.inflate(R.layout.ficha_equipo, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Only the rival constructor sets arguments; they bring its target back after a rebuild.
		if(getArguments() != null)
		{
			rival = getArguments().getBoolean(ARG_RIVAL);
			id_franquicia = getArguments().getInt(ARG_ID_FRANQUICIA);
			id = getArguments().getInt(ARG_ID);
			server = getArguments().getInt(ARG_SERVER);
		}
		// The container has to exist before loadDatos, because the reply handler draws the General
		// tab into it.
		container = (LinearLayout)getView().findViewById(R.id.ficha_equipo_ll_contenedor);
		// The request runs asynchronously, so setListeners and loadTextos run before the reply
		// arrives. A tab click can therefore come while user and roster are still null.
		loadDatos();
		setListeners();
		loadTextos();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner loads again on each resume, not only when the view is created.
		loadAd();
	}

	private void loadAd() {
		final FMBanner adView = (FMBanner) getView().findViewById(R.id.adview);
		// A layout without the adview id skips the ad.
		if (adView == null) return;

		adView.loadAd(AdLocation.EQUIPMENT_FILE_INFO);

	}
	
	private void loadDatos() 
	{
		//Defino el Runnable que se lanza cuando tenga los datos
		Runnable r = new Runnable() {
			public void run(){
				// receivedData holds the reply; if ErrorManager flags it, the fragment closes and
				// no tab is drawn.
				if(ErrorManager.getInstance().check(receivedData))
					miInterfaz.finishFragment();
				else
				{
					// user and userRival are built from the same JSON object; userRival is only
					// read when a rival's player is opened.
					user = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("usuario").toJSONObject();
					userRival = new Rival(Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("usuario").toJSONObject());
					// loadPlantilla comes first so roster and idOnFire are ready before any player
					// row can be drawn; loadGeneral then fills the first tab.
					loadPlantilla();
					loadGeneral();
				}
			}
		};

		// Own mode sends only the op; rival mode appends the target. For example, id 42, franchise
		// 7 and server 3 give "op=dame_datos&id_usuario=42&id_franquicia=7&server=3".
		datosAT = new ConnectToServerAsyncTask();
		datosAT.execute(new Connect_Holder(
				"ficha_equipo.php", 
				"op=dame_datos"
				+ (rival ? 
						("&id_usuario="+this.id
						+ "&id_franquicia="+id_franquicia
						+ "&server="+this.server)
						: ""), 
				2, 
				rError, 
				r)
		);
	}
	
	/**
	 * 
	 * @param num Número de la pestaña activada, en el orden 0=General, 1=Plantilla, 2=Equipamientos
	 */
	private void setTabActive(int num)
	{
		LinearLayout tabs = (LinearLayout)getView().findViewById(R.id.ficha_equipo_ll_selector);
		// Every child of the selector is cast to TextView, so the layout must hold only TextViews
		// there, in the order General, players, equipment.
		for(int i=0; i<tabs.getChildCount(); i++)
		{
			if(i == num)
			{
				tabs.getChildAt(i).setBackgroundResource(R.drawable.myaccount_menu_on_color);
				// MULTIPLY tints the "on" drawable with the team's main colour; inactive tabs get
				// the plain "off" drawable and white text.
				tabs.getChildAt(i).getBackground().setColorFilter(Functions.getColorPrincipalTeam(id_franquicia), android.graphics.PorterDuff.Mode.MULTIPLY);
				((TextView)tabs.getChildAt(i)).setTextColor(Color.parseColor(NEGRO));
			}
			else
			{
				tabs.getChildAt(i).setBackgroundResource(R.drawable.btn_menu_off);
				((TextView)tabs.getChildAt(i)).setTextColor(Color.parseColor(BLANCO));
			}
		
		}
		((ScrollView)getView().findViewById(R.id.ficha_equipo_sv)).fullScroll(ScrollView.FOCUS_UP);
	}
	
	/**
	 * Carga las etiquetas de la vista
	 */
	private void loadTextos()
	{
		((TextView)getView().findViewById(R.id.ficha_equipo_tv_general)).setText(Lang.get("comun", "general"));
		((TextView)getView().findViewById(R.id.ficha_equipo_tv_plantilla)).setText(Lang.get("comun", "jugadores"));
		((TextView)getView().findViewById(R.id.ficha_equipo_tv_equipamientos)).setText(Lang.get("comun", "equipamientos"));
	}
	
	/**
	 * Definición de los clicks de la vista
	 */
	private void setListeners()
	{
		// Each tab label is its own click target; the close icon ends the fragment, just as a
		// failed reply does.
		getView().findViewById(R.id.ficha_equipo_tv_general).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadGeneral();
			}
		});
		
		getView().findViewById(R.id.ficha_equipo_tv_plantilla).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadJugadores();
			}
		});
		
		getView().findViewById(R.id.ficha_equipo_tv_equipamientos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadEquipamientos();
			}
		});
		
		getView().findViewById(R.id.ficha_equipo_iv_cerrar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.finishFragment();
			}
		});
	}
	
	/**
	 * Carga la pestaña de General
	 */
	private void loadGeneral()
	{
		// The tab highlight changes before the container checks, so it moves even when nothing is
		// drawn.
		setTabActive(0);
		
		if(container==null)return;
		// The old tab is removed before inflating, so if inflation returns null the container is
		// left empty.
		container.removeAllViews();
		// Layer.inflar may return null; the code returns at once in that case.
		View cont = Layer.inflar(getActivity(), R.layout.inc_ficha_equipo_general, container, false);
		
		if(cont==null)return;
		
		//Etiquetas de la vista
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_general_manager)).setText(Lang.get("login", "entrenador"));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_nivel)).setText(Lang.get("comun", "nivel"));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_team_value)).setText(Lang.get("comun", "power_roster"));
		
		//Nombre del manager //Reputación //Nombre equipo //Número escudo
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_nombre_manager)).setText(Data.getInstance(this.user).getString("nombre").toString());
		// The shield image is chosen by franchise id, not taken from the user object.
		ImageDownloader.getInstance().getDownloaderRivalsShield().setImage((ImageView)cont.findViewById(R.id.inc_ficha_equipo_general_iv_shield), id_franquicia);
		// Config.equipos may lack this franchise; the city and nickname views then keep their
		// layout text.
		if(Config.equipos.get(id_franquicia) != null){
			((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_ciudad)).setText(Config.equipos.get(id_franquicia).getNombre());
			((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_equipo)).setText(Config.equipos.get(id_franquicia).getApodo());
		}
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_num_nivel)).setText(Data.getInstance(this.user).getInt("nivel").toInt()+"");
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_num_nivel)).setTextColor(Functions.getColorPrincipalTeam(id_franquicia));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_num_team_value)).setTextColor(Functions.getColorPrincipalTeam(id_franquicia));
		
		// "reputacion" is read as a string first because the reply can hold false. Values 1 to 5
		// set a badge and tint the manager name; for example, 3 gives the gold badge. Any other
		// number hides the badge.
		if(Data.getInstance(this.user).getString("reputacion").toString().equals("false"))
			cont.findViewById(R.id.inc_ficha_equipo_general_iv_reputation).setVisibility(View.GONE);
		else
		{
			cont.findViewById(R.id.inc_ficha_equipo_general_iv_reputation).setVisibility(View.VISIBLE);

			// default is listed first, which is legal in Java; any value other than 1 to 5 falls
			// to it.
			switch (Data.getInstance(this.user).getInt("reputacion").toInt()) {
			default:
				cont.findViewById(R.id.inc_ficha_equipo_general_iv_reputation).setVisibility(View.GONE);
				break;
			case 1:
				cont.findViewById(R.id.inc_ficha_equipo_general_iv_reputation).setBackgroundResource(R.drawable.back_manager_bronze);
				((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_nombre_manager)).setTextColor(Color.parseColor("#c15d4e"));
				break;
			case 2:
				cont.findViewById(R.id.inc_ficha_equipo_general_iv_reputation).setBackgroundResource(R.drawable.back_manager_silver);
				((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_nombre_manager)).setTextColor(Color.parseColor("#bac8cc"));
				break;
			case 3:
				cont.findViewById(R.id.inc_ficha_equipo_general_iv_reputation).setBackgroundResource(R.drawable.back_manager_gold);
				((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_nombre_manager)).setTextColor(Color.parseColor("#feca5a"));
				break;
			case 4:
				cont.findViewById(R.id.inc_ficha_equipo_general_iv_reputation).setBackgroundResource(R.drawable.back_manager_champion);
				((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_nombre_manager)).setTextColor(Color.parseColor("#feca5a"));
				break;
			case 5:
				cont.findViewById(R.id.inc_ficha_equipo_general_iv_reputation).setBackgroundResource(R.drawable.back_manager_master);
				((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_nombre_manager)).setTextColor(Color.parseColor("#feca5a"));
				break;
			}
		}
		
		// Same pattern as reputation: "false" hides the league strip, 1 to 5 set the logo and the
		// division label, and any other number hides the strip after its title and colour were
		// set.
		if(Data.getInstance(this.user).getString("regular_season_division").toString().equals("false"))
		{
			cont.findViewById(R.id.inc_ficha_equipo_general_rl_liga).setVisibility(View.GONE);
		}
		else
		{
			cont.findViewById(R.id.inc_ficha_equipo_general_rl_liga).setVisibility(View.VISIBLE);
			cont.findViewById(R.id.inc_ficha_equipo_general_rl_liga).setBackgroundColor(Functions.getColorPrincipalTeam(id_franquicia));
			((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_liga_titulo)).setText(Lang.get("ficha_equipo", "liga_actual"));
			// The division number picks both the logo drawable and the "division_N" text, so a
			// value of 4 shows league_logo_rank_04 and division_4.
			switch (Data.getInstance(this.user).getInt("regular_season_division").toInt()) {
			default:
				cont.findViewById(R.id.inc_ficha_equipo_general_rl_liga).setVisibility(View.GONE);
				break;
			case 1:
				((ImageView)cont.findViewById(R.id.inc_ficha_equipo_general_iv_liga)).setImageResource(R.drawable.league_logo_rank_01);
				((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_liga_division)).setText(Lang.get("regular_season", "division_1"));
				break;
			case 2:
				((ImageView)cont.findViewById(R.id.inc_ficha_equipo_general_iv_liga)).setImageResource(R.drawable.league_logo_rank_02);
				((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_liga_division)).setText(Lang.get("regular_season", "division_2"));
				break;
			case 3:
				((ImageView)cont.findViewById(R.id.inc_ficha_equipo_general_iv_liga)).setImageResource(R.drawable.league_logo_rank_03);
				((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_liga_division)).setText(Lang.get("regular_season", "division_3"));
				break;
			case 4:
				((ImageView)cont.findViewById(R.id.inc_ficha_equipo_general_iv_liga)).setImageResource(R.drawable.league_logo_rank_04);
				((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_liga_division)).setText(Lang.get("regular_season", "division_4"));
				break;
			case 5:
				((ImageView)cont.findViewById(R.id.inc_ficha_equipo_general_iv_liga)).setImageResource(R.drawable.league_logo_rank_05);
				((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_liga_division)).setText(Lang.get("regular_season", "division_5"));
				break;
			}
		}

		// Rivals see "---". Own mode formats Usuario's power roster with grouping and two
		// decimals; in an English locale 12345.678 becomes "12,345.68".
		if(rival)
			((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_num_team_value)).setText(textoOculto);
		else
			{
				((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_num_team_value)).setText(String.format(Locale.getDefault(), "%,.2f", Usuario.getInstance().getPowerRoster()));
			}
		//ret_ganados //ret_victxdia //ret_racha //hito titulo, imagen y cash
		
		if(!rival)
		{
			// The own games block adds the current milestone's title, description, cash prize and
			// image to the three win counters.
			View games = Layer.inflar(getActivity(), R.layout.inc_ficha_equipo_general_games_propio, (LinearLayout)cont.findViewById(R.id.inc_ficha_equipo_general_ll_contenedor), false);
			if(games!=null)
			{
				//Etiquetas
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_propio_tv_titulo)).setText(Lang.get("ficha_equipo", "partidos"));
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_propio_tv_total_vic)).setText(Lang.get("ficha_equipo", "total_ganados"));
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_propio_tv_today_vic)).setText(Lang.get("ficha_equipo", "ganados_hoy"));
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_propio_tv_seguidas)).setText(Lang.get("ficha_equipo", "racha_ganados"));
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_propio_tv_premio)).setText(Lang.get("ficha_equipo", "premio"));

				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_propio_tv_num_total_vic)).setText(Functions.formatearNumero(Data.getInstance(this.user).getInt("ret_ganados").toInt()));
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_propio_tv_num_today_vic)).setText(Functions.formatearNumero(Data.getInstance(this.user).getInt("ret_victxdia").toInt()));
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_propio_tv_num_seguidas)).setText(Functions.formatearNumero(Data.getInstance(this.user).getInt("ret_racha").toInt()));
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_propio_tv_hito_titulo)).setText(Data.getInstance(this.user).getJSONObject("hito").getString("titulo").toString());
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_propio_tv_hito_desc)).setText(Data.getInstance(this.user).getJSONObject("hito").getString("descripcion").toString());
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_propio_tv_num_premio)).setText(Functions.formatearNumero(Data.getInstance(this.user).getJSONObject("hito").getInt("cash").toInt()));
				// The milestone image name is turned into a full CDN address and loaded through
				// the image cache.
				ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(Data.getInstance(this.user).getJSONObject("hito").getString("imagen").toString()), (ImageView)games.findViewById(R.id.inc_ficha_equipo_general_games_propio_iv_hito));
				((LinearLayout)cont.findViewById(R.id.inc_ficha_equipo_general_ll_contenedor)).addView(games);
			}
		}
		else
		{
			// The rival games block shows only the three win counters, with no milestone or prize.
			View games = Layer.inflar(getActivity(), R.layout.inc_ficha_equipo_general_games_rival, (LinearLayout)cont.findViewById(R.id.inc_ficha_equipo_general_ll_contenedor), false);
			if(games!=null)
			{
				//Etiquetas
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_rival_tv_titulo)).setText(Lang.get("ficha_equipo", "partidos"));
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_rival_tv_total_vic)).setText(Lang.get("ficha_equipo", "total_ganados"));
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_rival_tv_today_vic)).setText(Lang.get("ficha_equipo", "ganados_hoy"));
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_rival_tv_seguidas)).setText(Lang.get("ficha_equipo", "racha_ganados"));
				
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_rival_tv_num_total_vic)).setText(Functions.formatearNumero(Data.getInstance(this.user).getInt("ret_ganados").toInt()));
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_rival_tv_num_today_vic)).setText(Functions.formatearNumero(Data.getInstance(this.user).getInt("ret_victxdia").toInt()));
				((TextView)games.findViewById(R.id.inc_ficha_equipo_general_games_rival_tv_num_seguidas)).setText(Functions.formatearNumero(Data.getInstance(this.user).getInt("ret_racha").toInt()));
				((LinearLayout)cont.findViewById(R.id.inc_ficha_equipo_general_ll_contenedor)).addView(games);
			}
		}
		
		//Parte financiera: cash //presupuesto
		View financial = Layer.inflar(getActivity(), R.layout.inc_ficha_equipo_general_financial, (LinearLayout)cont.findViewById(R.id.inc_ficha_equipo_general_ll_contenedor), false);
		// Both modes show "presupuesto" under the cash label.
		if(financial!=null)
		{
			((TextView)financial.findViewById(R.id.inc_ficha_equipo_general_financial_tv_titulo)).setText(Lang.get("ficha_equipo", "area_financiera"));
			((TextView)financial.findViewById(R.id.inc_ficha_equipo_general_financial_tv_cash)).setText(Lang.get("comun", "cash"));
			((TextView)financial.findViewById(R.id.inc_ficha_equipo_general_financial_tv_num_cash)).setText(Functions.formatearNumero(Data.getInstance(this.user).getInt("presupuesto").toInt()));
			((LinearLayout)cont.findViewById(R.id.inc_ficha_equipo_general_ll_contenedor)).addView(financial);
		}
		
		if(rival)
		{
			cont.findViewById(R.id.inc_ficha_equipo_general_tv_retar).setVisibility(View.VISIBLE);
			((TextView)cont.findViewById(R.id.inc_ficha_equipo_general_tv_retar)).setText(Lang.get("retos", "retar"));
			cont.findViewById(R.id.inc_ficha_equipo_general_tv_retar).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The check uses the signed-in user's energy, even while viewing a rival. It
					// is a strict less-than, so energy equal to the challenge cost is enough;
					// below it the no-energy dialog opens with its video offer.
					if(Usuario.getInstance().getEnergia() < Config.config_coste_reto_energia ){
						new NoEnergyDialog.NoEnergyDialogBuilder(miInterfaz)
								.setVideoLocation(VideoLocation.NOT_ENOUGH_ENERGY)
								.build()
								.show();
					} else {
						// Passes the rival's user id and server, the same pair used in the data
						// request.
						procesarPartido(id,server);
					}
				}
			});
		}
		else
			cont.findViewById(R.id.inc_ficha_equipo_general_tv_retar).setVisibility(View.GONE);

		// The planet image comes from the user's "id_planet" in both modes.
		int planetId = Data.getInstance(user).getInt("id_planet").toInt();
		PlanetView planetView = ((PlanetView) cont.findViewById(R.id.inc_ficha_equipo_general_planetview));
		planetView.loadPlanetImage(planetId);
		
		// The General layout is added only after all its sub-blocks are filled.
		container.addView(cont);
	}
	
	public void loadPlantilla() 
	{
		// Own mode takes Usuario's roster; rival mode parses the "roster" array from the same
		// reply.
		if(!rival)
			roster = Usuario.getInstance().getPlantilla();
		else
		{
			JSONArray rosterJSON = Data.getInstance(this.receivedData).getJSONObject("datos").getJSONObject("usuario").getJSONArray("roster").toJSONArray();
			roster = new Plantilla(rosterJSON);
		}

		//Obtenemos el jugador más caliente
		double aux = 0.0;
		// Players whose field slot is 1 to 6 count their full value, slots 7 to 10 count half, and
		// any other slot is skipped. The comparison is strict, so on a tie the earlier player
		// keeps the flame. Example: A in slot 3 worth 80 scores 80, and B in slot 8 worth 150
		// scores 75, so A wins.
		for(Jugador player : roster) {
			if (player.getId_pos_campo() > 0 && player.getId_pos_campo() < 7){
				if (player.getPlayerValue() > aux){
					aux = player.getPlayerValue();
					idOnFire = player.getId();
				}
			} else if (player.getId_pos_campo() > 6 && player.getId_pos_campo() < 11){
				// Halving happens before the comparison, so aux always holds the weighted value of
				// the current leader.
				if (player.getPlayerValue()/2.0 > aux){
					aux = player.getPlayerValue()/2.0;
					idOnFire = player.getId();
				}
			}

			//Obtenemos el número de jugadores por posición
			if(player.getPosicion() == 3){ //Backs and Receivers
				this.numBacksAndReceivers += 1;
			} else if (player.getPosicion() == 2){ //Offensive Liners
				this.numOffensiveLine += 1;
			} else if (player.getPosicion() == 1) { //QuarterBacks
				this.numQuarterBacks += 1;
			} else if (player.getPosicion() == 7 ) //Kickers
				this.numKickers += 1;
		}
	}
	
	/**
	 * Carga la pestaña JUGADORES de las fichas técnicas
	 */
	public void loadJugadores() {
		setTabActive(1);
		// The own roster is read again: a reply (a sale) may have replaced Usuario's.
		if(!rival) roster = Usuario.getInstance().getPlantilla();
		
		if (container == null) return;
		// A rival's roster is only set once the data reply has come; until then the container stays
		// as it is, and the reply opens the General tab.
		if (roster == null) return;

		container.removeAllViews();
		View cont = Layer.inflar(getActivity(), R.layout.inc_ficha_equipo_plantilla, container, false);
		
		if(cont==null)return;
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_jugadores)).setText(Lang.get("comun", "jugadores"));

		// A freshly inflated layout has no tag, so isOffensiveTabActive returns true and the
		// players tab always opens on offense.
		loadOffensivePlayersTab(cont);
		
		//Etiquetas num jugadores
		final String playersText;
		final String playersTextDef;

		// Rivals show plain counts; own mode shows count over the roster limit, for example
		// "38/45".
		if (rival){
			playersText = Functions.formatearNumero(roster.getOffensivePlayers());
			playersTextDef = Functions.formatearNumero(roster.getDefensivePlayers());
		}
		else
		{
			playersText = String.format(Locale.getDefault(),"%d/%d",roster.getOffensivePlayers(), Usuario.getInstance().getMaxPlayersOffensiveRoster());
			playersTextDef = String.format(Locale.getDefault(),"%d/%d",roster.getDefensivePlayers(), Usuario.getInstance().getMaxPlayersDefensiveRoster());
		}

		((AppCompatTextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_num_jugadores_offensive)).setText(playersText);
		((AppCompatTextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_num_jugadores_defensive)).setText(playersTextDef);

		//Nombre equipo y ciudad
		if(Config.equipos.get(id_franquicia) != null){
			((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_ciudad)).setText(Config.equipos.get(id_franquicia).getNombre());
			((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_equipo)).setText(Config.equipos.get(id_franquicia).getApodo());
		}
		// Wires the offense and defense buttons and paints them before the layout is added to the
		// container.
		loadPlayersTab(cont);
		
		container.addView(cont);
	}

	private void loadOffensivePlayersTab(View cont) {
		//Back and receivers
		backsAndReceiversAdapter.clear();
		// add clears the list itself and fills it from roster by position code, sorted by fantasy
		// points.
		backsAndReceiversAdapter.add(3);

		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_back_and_receivers)).setAdapter(backsAndReceiversAdapter);
		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_back_and_receivers)).setExpanded(true);

		//Offensive Line
		offensiveLineAdapter.clear();
		offensiveLineAdapter.add(2);

		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_offensive_line)).setAdapter(offensiveLineAdapter);
		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_offensive_line)).setExpanded(true);

		//Quarterback
		quarterbacksAdapter.clear();
		quarterbacksAdapter.add(1);

		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_quarterback)).setAdapter(quarterbacksAdapter);
		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_quarterback)).setExpanded(true);

		//Kicker
		kickersAdapter.clear();
		kickersAdapter.add(7);

		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_kicker)).setAdapter(kickersAdapter);
		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_kicker)).setExpanded(true);

		//Etiquetas de las posiciones
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_back_and_receivers)).setText(Lang.get("comun", "back_and_receiver"));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_offensive_line)).setText(Lang.get("comun", "offensive_line"));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_quarterback)).setText(Lang.get("comun", "quarterback"));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_kicker)).setText(Lang.get("comun", "kicker"));

		//Miramos número de jugadores
		loadPlayersSize(cont);


		//Imágenes de las posiciones
		((ImageView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_iv_back_and_receivers)).setImageResource(R.drawable.pos_backs_and_receivers_ficha);
		((ImageView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_iv_offensive_line)).setImageResource(R.drawable.pos_offensive_line_ficha);
		((ImageView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_iv_quarterback)).setImageResource(R.drawable.pos_quarterbacks_ficha);
		((ImageView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_iv_kicker)).setImageResource(R.drawable.pos_kickers_ficha);

		// Label colours follow the same position codes as the adapters: 3, 2, 1 and 7.
		loadOffensivePlayersPositionColors(cont);
	}

	/**
	 * The counts are read from the adapters' current lists, so this must run after the add calls;
	 * both group loaders call it in that order.
	 */
	private void loadPlayersSize(View cont) {
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_num_back_and_receivers)).setText(Functions.formatearNumero(backsAndReceiversAdapter.getCount()));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_num_offensive_line)).setText(Functions.formatearNumero(offensiveLineAdapter.getCount()));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_num_quarterback)).setText(Functions.formatearNumero(quarterbacksAdapter.getCount()));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_num_kicker)).setText(Functions.formatearNumero(kickersAdapter.getCount()));
	}

	/**
	 * The two buttons work on this inflated layout only; the active group is kept in cont's tag.
	 */
	private void loadPlayersTab(final View cont) {
		final TextView buttonOffensive = cont.findViewById(R.id.inc_ficha_equipo_plantilla_ll_tab_offensive);
		final TextView buttonDefensive = cont.findViewById(R.id.inc_ficha_equipo_plantilla_ll_tab_defensive);
		buttonOffensive.setText(Lang.get("lineup", "offensive"));
		buttonDefensive.setText(Lang.get("lineup", "defensive"));
		// Sets the tag before refreshPlayersTab, which reads it to decide which button looks
		// active.
		buttonOffensive.setOnClickListener(v -> {
			markOffensiveTabActive(cont, true);
			refreshPlayersTab(cont);
			loadOffensivePlayersTab(cont);
		});
		buttonDefensive.setOnClickListener(v -> {
			// The check reads the signed-in user's unlock flag in both modes; while it is locked
			// the click changes nothing.
			if (!Usuario.getInstance().isDefensiveUnlocked()) return;
			markOffensiveTabActive(cont, false);
			refreshPlayersTab(cont);
			loadDefensivePlayersTab(cont);
		});
		// Initial paint with no tag set, so offense shows as active.
		refreshPlayersTab(cont);
	}

	/**
	 * Reuses the same four grids, labels and icons for defense, with position codes 4, 5, 6 and 8.
	 */
	private void loadDefensivePlayersTab(View cont){
		//Defensive Line
		backsAndReceiversAdapter.clear();
		backsAndReceiversAdapter.add(4);

		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_back_and_receivers)).setAdapter(backsAndReceiversAdapter);
		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_back_and_receivers)).setExpanded(true);

		//LineBackers
		offensiveLineAdapter.clear();
		offensiveLineAdapter.add(5);

		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_offensive_line)).setAdapter(offensiveLineAdapter);
		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_offensive_line)).setExpanded(true);

		//Defensive Backs
		quarterbacksAdapter.clear();
		quarterbacksAdapter.add(6);

		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_quarterback)).setAdapter(quarterbacksAdapter);
		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_quarterback)).setExpanded(true);

		//Punters
		kickersAdapter.clear();
		kickersAdapter.add(8);

		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_kicker)).setAdapter(kickersAdapter);
		((ExpandableHeightGridView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_gv_kicker)).setExpanded(true);

		//Etiquetas de las posiciones
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_back_and_receivers)).setText(Lang.get("comun", "defensive_line"));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_offensive_line)).setText(Lang.get("comun", "line_backer"));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_quarterback)).setText(Lang.get("comun", "defensive_back"));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_kicker)).setText(Lang.get("comun", "punter"));

		//Miramos número de jugadores
		loadPlayersSize(cont);


		//Imágenes de las posiciones
		((ImageView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_iv_back_and_receivers)).setImageResource(R.drawable.pos_dl_ficha);
		((ImageView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_iv_offensive_line)).setImageResource(R.drawable.pos_lb_ficha);
		((ImageView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_iv_quarterback)).setImageResource(R.drawable.pos_db_ficha);
		((ImageView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_iv_kicker)).setImageResource(R.drawable.pos_p_ficha);

		loadDefensivePlayersPositionColors(cont);
	}

	private void loadOffensivePlayersPositionColors(View cont) {
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_back_and_receivers)).setTextColor(Functions.getPosColor(3));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_offensive_line)).setTextColor(Functions.getPosColor(2));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_quarterback)).setTextColor(Functions.getPosColor(1));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_kicker)).setTextColor(Functions.getPosColor(7));
	}

	private void loadDefensivePlayersPositionColors(View cont){
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_back_and_receivers)).setTextColor(Functions.getPosColor(4));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_offensive_line)).setTextColor(Functions.getPosColor(5));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_quarterback)).setTextColor(Functions.getPosColor(6));
		((TextView)cont.findViewById(R.id.inc_ficha_equipo_plantilla_tv_kicker)).setTextColor(Functions.getPosColor(8));
	}

	/**
	 * The active button gets a white background and black text; the inactive one gets black with
	 * gray text.
	 */
	private void refreshPlayersTab(View cont) {
		TextView buttonOffensive = cont.findViewById(R.id.inc_ficha_equipo_plantilla_ll_tab_offensive);
		TextView buttonDefensive = cont.findViewById(R.id.inc_ficha_equipo_plantilla_ll_tab_defensive);

		if (isOffensiveTabActive(cont)){
			buttonOffensive.setTextColor(Color.BLACK);
			buttonOffensive.setBackgroundColor(Color.WHITE);
			// mutate() gives this view its own drawable state, so the colour filter does not reach
			// other users of the same drawable.
			buttonOffensive.getBackground().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

			// 0xBB000000 is black with alpha 0xBB, which dims the inactive button.
			buttonDefensive.getBackground().mutate().setColorFilter(0xBB000000, PorterDuff.Mode.SRC_ATOP);
			buttonDefensive.setTextColor(Color.GRAY);
			buttonDefensive.setBackgroundColor(Color.BLACK);
		} else {
			buttonOffensive.getBackground().mutate().setColorFilter(0xBB000000, PorterDuff.Mode.SRC_ATOP);
			buttonOffensive.setTextColor(Color.GRAY);
			buttonOffensive.setBackgroundColor(Color.BLACK);

			buttonDefensive.getBackground().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
			buttonDefensive.setTextColor(Color.BLACK);
			buttonDefensive.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * The mode is kept as a Boolean tag on cont, so it is lost whenever loadJugadores inflates a
	 * new layout.
	 */
	private void markOffensiveTabActive(View cont, boolean activeMode){
		cont.setTag(activeMode);
	}

	/**
	 * Reads the tag set by markOffensiveTabActive.
	 */
	private boolean isOffensiveTabActive(View cont){
		final Boolean activeTab = (Boolean) cont.getTag();
		// No tag yet, which means a new layout, counts as offense.
		if(activeTab==null) return true;
		return activeTab;
	}

	/**
	 * Carga la pestaña EQUIPAMIENTOS de las fichas técnicas
	 */
	private void loadEquipamientos() {
		// Builds a new adapter and RecyclerView on each visit instead of reusing equipAdapter.
		setTabActive(2);
		
		if(container==null)return;
		
		container.removeAllViews();

		// Unlike the other tabs, this one inflates directly and does not check for a null view.
		View cont = LayoutInflater.from(getContext()).inflate(R.layout.inc_teamfile_equipments, container, false);

		RecyclerView recyclerView = cont.findViewById(R.id.inc_teamfile_equipments_recyclerview);

		EquipmentLayoutAdapter equipmentLayoutAdapter = new EquipmentLayoutAdapter();

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		DividerItemDecoration dividerItemDecoration =
				new DividerItemDecoration(cont.getContext(), linearLayoutManager.getOrientation());
		dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.basic_item_divider));
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setHasFixedSize(false);
		recyclerView.setAdapter(equipmentLayoutAdapter);

		// The list is raw because it mixes header, equipment and bonus items for
		// EquipmentLayoutAdapter.
		final List listItems = new ArrayList<>();

		// Equipment comes from the reply in both modes, not from Usuario.
		JSONArray json = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("usuario").getJSONArray("equipamientos").toJSONArray();

		List<EquipmentItem> activeItems = new ArrayList<>();
		List<EquipmentItem> inactiveItems = new ArrayList<>();

		double activesOffense = 0;
		double activesDeffense = 0;

		// Each element of the array becomes an Equipamiento and goes to the active or the inactive
		// list by its isActive flag.
		for(int i = 0; i< json.length() ; i++) {
			Equipamiento equipamiento = new Equipamiento(Data.getInstance(json).getJSONObject(i).toJSONObject());

			if (equipamiento.isActive()) {

				// An active item that affects both sides adds its power to both totals. Example:
				// power 12 on both gives offense 12 and defense 12.
				if (equipamiento.isOffensiveAffected())
					activesOffense += equipamiento.getEquipmentPowerLineUp();
				if (equipamiento.isDefensiveAffected())
					activesDeffense += equipamiento.getEquipmentPowerLineUp();

				activeItems.add(new EquipmentItem(equipamiento));

			} else {
				inactiveItems.add(new EquipmentItem(equipamiento));
			}
		}

		//Orden descendente por poder del equipamiento
		Comparator<EquipmentItem> comparator =
				(equipmentItem, t1) ->
						-Double.compare(equipmentItem.getData().getEquipmentPowerLineUp(), t1.getData().getEquipmentPowerLineUp());

		// Negating Double.compare sorts by power from high to low, so 30, 10, 20 becomes 30, 20,
		// 10. Collections.sort is stable, so equal powers keep their reply order.
		Collections.sort(activeItems, comparator);

		// The same descending order is applied to the inactive list.
		Collections.sort(inactiveItems, comparator);

		// Final order: "active" header, active items, bonus row, "inactive" header, inactive
		// items; the headers and the bonus row appear even when a list is empty.
		listItems.add(new HeaderItem(Lang.get("comun", "active")));

		listItems.addAll(activeItems);

		// The bonus row carries the offense and defense totals summed only from active items.
		listItems.add(new BonusEquipmentItem(activesOffense,activesDeffense));

		listItems.add(new HeaderItem(Lang.get("ficha_equipo", "inactive")));

		listItems.addAll(inactiveItems);

		equipmentLayoutAdapter.renderItems(listItems);

		container.addView(cont);
	}

	/**
	 * Feeds one ExpandableHeightGridView with the roster players of a single position code.
	 */
	private class JugadorAdapter extends BaseAdapter 
	{
		private class ViewHolder 
		{
			private ImageView item_ficha_equipo_plantilla_iv_onfire;
			private ImageView item_ficha_equipo_plantilla_iv_status;
			private TextView item_ficha_equipo_plantilla_tv_level;
			private TextView item_ficha_equipo_plantilla_tv_num_level;
			
			private PlayerView item_ficha_equipo_plantilla_pv_jugador;
			private TextView item_ficha_equipo_plantilla_tv_nombre;
			private TextView item_ficha_equipo_plantilla_tv_equipo;
			private LinearLayout item_ficha_equipo_plantilla_ll_contenedor;

			AutoScaleTextView tvSubposition;
			CaptainImageView captainImageView;
		}
		
		private final List<Jugador> list;

		public JugadorAdapter()
		{
			super();
			this.list = new ArrayList<>();
		}
		
		/**
		 * Replaces the list with the roster players whose position equals pos. It reads the roster
		 * field, which loadJugadores checks before calling.
		 */
		public void add(int pos)
		{
			list.clear();
			for(Jugador player : roster){
				if(player.getPosicion() == pos) 
					list.add(player);
			}
			// Jugador.ComparadorFantasyPoints sets the order in which the players appear in the
			// grid.
			Collections.sort(list, new Jugador.ComparadorFantasyPoints());
		}
		
		public void clear()
		{
			list.clear();
		}
		
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Jugador getItem(int position) 
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Rows have no ids; each returns 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2)
		{
			final Jugador jugador = getItem(position);
			ViewHolder holder;
			// A new row is inflated only when none is recycled; the looked-up views are cached in
			// a ViewHolder kept in the row's tag.
			if(convertView == null) 
			{
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ficha_equipo_plantilla, arg2, false);
				holder = new ViewHolder();
				holder.item_ficha_equipo_plantilla_iv_onfire = (ImageView)convertView.findViewById(R.id.item_ficha_equipo_plantilla_iv_onfire);
				holder.item_ficha_equipo_plantilla_iv_status = (ImageView)convertView.findViewById(R.id.item_ficha_equipo_plantilla_iv_status);
				holder.item_ficha_equipo_plantilla_tv_level = (TextView)convertView.findViewById(R.id.item_ficha_equipo_plantilla_tv_level);
				holder.item_ficha_equipo_plantilla_tv_num_level = (TextView)convertView.findViewById(R.id.item_ficha_equipo_plantilla_tv_num_level);
				holder.item_ficha_equipo_plantilla_pv_jugador = (PlayerView)convertView.findViewById(R.id.item_ficha_equipo_plantilla_pv_jugador);
				holder.item_ficha_equipo_plantilla_tv_nombre = (TextView)convertView.findViewById(R.id.item_ficha_equipo_plantilla_tv_nombre);
				holder.item_ficha_equipo_plantilla_tv_equipo = (TextView)convertView.findViewById(R.id.item_ficha_equipo_plantilla_tv_equipo);
				holder.item_ficha_equipo_plantilla_ll_contenedor = (LinearLayout)convertView.findViewById(R.id.item_ficha_equipo_plantilla_ll_contenedor);
				holder.tvSubposition = (AutoScaleTextView)convertView.findViewById(R.id.item_ficha_equipo_plantilla_tv_subposition);
				holder.captainImageView = convertView.findViewById(R.id.item_ficha_equipo_plantilla_captain);
				convertView.setTag(holder);
			} 
			else
				holder = (ViewHolder) convertView.getTag();
			
			// Both modes load the player view with the id and the front and back shirt addresses
			// from the shirt downloaders.
			if(rival)
				holder.item_ficha_equipo_plantilla_pv_jugador.load(
						jugador.getId(), 
						ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador),
						ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador));
			else
				holder.item_ficha_equipo_plantilla_pv_jugador.load(
						jugador.getId(), 
						ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador),
						ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador));
			
			holder.item_ficha_equipo_plantilla_tv_equipo.setText(jugador.getTeamName()+" "+jugador.getEquipoApodo());
			holder.item_ficha_equipo_plantilla_tv_level.setText(Lang.get("comun", "nivel"));
			holder.item_ficha_equipo_plantilla_tv_nombre.setText(jugador.getNombre()+" "+jugador.getApellido());
			holder.item_ficha_equipo_plantilla_tv_num_level.setText(Functions.formatearNumero(jugador.getLevel()));

			// Visibility is set in both branches because recycled rows may carry the flame from
			// another player.
			if (jugador.getId() == idOnFire) {
				holder.item_ficha_equipo_plantilla_iv_onfire.setVisibility(View.VISIBLE);
			}
			else
				holder.item_ficha_equipo_plantilla_iv_onfire.setVisibility(View.GONE);

			// The status icon is shown first, then the first true flag picks it: called up,
			// improving, working, then for sale; with none set it is hidden.
			holder.item_ficha_equipo_plantilla_iv_status.setVisibility(View.VISIBLE);

			if(jugador.isConvocado())
				holder.item_ficha_equipo_plantilla_iv_status.setImageResource(R.drawable.ficha_jugando_ico);
			else if(jugador.isMejorando())
				holder.item_ficha_equipo_plantilla_iv_status.setImageResource(R.drawable.ficha_mejorando_ico);
			else if(jugador.isTrabajando())
				holder.item_ficha_equipo_plantilla_iv_status.setImageResource(R.drawable.ficha_trabajando_ico);
			else if(jugador.isALaVenta())
				holder.item_ficha_equipo_plantilla_iv_status.setImageResource(R.drawable.ficha_sale_ico);
			else
				holder.item_ficha_equipo_plantilla_iv_status.setVisibility(View.GONE);
			
			// A new touch listener is set on each bind, so recycled rows get a fresh one.
			holder.item_ficha_equipo_plantilla_ll_contenedor.setOnTouchListener(new DarkOnTouchListener());
			
			// Inflates inc_ficha_jugador with no parent and uses it only as a null check; if
			// inflation returns null, no profile opens.
			holder.item_ficha_equipo_plantilla_ll_contenedor.setOnClickListener(v -> {
				View cont1 = Layer.inflar(getActivity(), R.layout.inc_ficha_jugador, null, false);
				if(cont1==null)return;

				// Rival players open with userRival and mode 0; own players open with null and
				// mode 1.
				if(rival)
					miInterfaz.cambiarDeFragment(PlayerProfile.newInstance(jugador,userRival,id_franquicia,0)); //Rival
				else
					miInterfaz.cambiarDeFragment(PlayerProfile.newInstance(jugador,null,id_franquicia,1)); //Propio
			});
			holder.tvSubposition.setText(jugador.getSubpositionType().getId());
			holder.captainImageView.loadImage(jugador);
			return convertView;
		}
		
	}
	
	/**
	 * Lists equipment items with each one's value summed over the players it applies to.
	 */
	private class EquipamientoAdapter extends BaseAdapter 
	{
		private class ViewHolder 
		{
			private ImageView item_retos_equipamiento_iv;
			private TextView item_retos_equipamiento_tv_nombre;

			private ImageView item_retos_equipamiento_iv_position;
			private TextView item_retos_equipamiento_tv_suma_value;
			private TextView item_retos_equipamiento_tv_total_value;
			private TextView item_retos_equipamiento_tv_partidos;
		}
		
		private final List<Equipamiento> list;

		public EquipamientoAdapter()
		{
			super();
			this.list = new ArrayList<>();
		}
		
		/**
		 * Resets the total, then each item adds its team value once per matching player: full for
		 * field slots 1 to 6, half for slots 7 to 10. The total is an int, so += drops the
		 * fraction: an item worth 5 adds 2 for a slot-8 player.
		 */
		public void add(JSONArray json)
		{
			list.clear();
			sumaTotalEquipamientos=0;
			for(int i = 0; i< json.length() ; i++)
			{
				Equipamiento equipamiento = new Equipamiento(Data.getInstance(json).getJSONObject(i).toJSONObject());
				
				for(Jugador player : roster){
					// Position 0 matches every player; otherwise the player's position must equal
					// the item's.
					if (player.getPosicion() == equipamiento.getPosicion() || equipamiento.getPosicion() == 0 ){//Normal
						if (player.getId_pos_campo() <= 6 && player.getId_pos_campo() > 0)
							sumaTotalEquipamientos += equipamiento.getTeam_value();
						else if (player.getId_pos_campo() <= 10 && player.getId_pos_campo() > 0)
							sumaTotalEquipamientos += equipamiento.getTeam_value()/2.0;
					}
				}
				list.add(equipamiento);
			}
		}
		
		public void clear()
		{
			list.clear();
		}
		
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position) 
		{
			// getItem returns null; getView reads list directly.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2)
		{
			final Equipamiento equipamiento = list.get(position);
			ViewHolder holder;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_retos_equipamiento, arg2, false);
				holder = new ViewHolder();
				holder.item_retos_equipamiento_iv = (ImageView)convertView.findViewById(R.id.item_retos_equipamiento_iv);
				holder.item_retos_equipamiento_tv_nombre = (TextView)convertView.findViewById(R.id.item_retos_equipamiento_tv_nombre);

				holder.item_retos_equipamiento_iv_position = (ImageView)convertView.findViewById(R.id.item_retos_equipamiento_iv_position);
				holder.item_retos_equipamiento_tv_suma_value = (TextView)convertView.findViewById(R.id.item_retos_equipamiento_tv_suma_value);
				holder.item_retos_equipamiento_tv_total_value = (TextView)convertView.findViewById(R.id.item_retos_equipamiento_tv_total_value);
				holder.item_retos_equipamiento_tv_partidos = (TextView)convertView.findViewById(R.id.item_retos_equipamiento_tv_partidos);
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();
			
			//Imagen equipamiento
			ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(equipamiento.getImagen()), holder.item_retos_equipamiento_iv);
			
			// Same per-player sum as in add, for this item only. Example: a position-0 item worth
			// 10 with six players in slots 1 to 6 and four in slots 7 to 10 gives 60 + 20 = 80.
			int aux=0;
			for(Jugador player : roster){
				if (player.getPosicion() == equipamiento.getPosicion() || equipamiento.getPosicion() == 0 ){//Normal
					if (player.getId_pos_campo() <= 6 && player.getId_pos_campo() > 0)
						aux += equipamiento.getTeam_value();
					else if (player.getId_pos_campo() <= 10 && player.getId_pos_campo() > 0)
						aux += equipamiento.getTeam_value()/2.0;
				}
			}

			holder.item_retos_equipamiento_tv_nombre.setText(equipamiento.getNombre());
			// The position icon depends on the item's position and whether it is a defensive one.
			holder.item_retos_equipamiento_iv_position.setImageResource(Functions.getIdImgPosTienda(equipamiento.getPosicion(), equipamiento.isDefensivePosition()));
			holder.item_retos_equipamiento_tv_suma_value.setText("+"+equipamiento.getTeam_value());
			holder.item_retos_equipamiento_tv_total_value.setText(Functions.formatearNumero(aux));
			holder.item_retos_equipamiento_tv_total_value.setTextColor(Functions.getColorPrincipalTeam());
			// Shows how many games the item stays valid, in parentheses, after the count.
			holder.item_retos_equipamiento_tv_partidos.setText("("+Functions.formatearNumero(equipamiento.getPartidos_valido())+" "+Lang.get("comun", "partidos")+")");
			
			return convertView;
		}
		
	}

	@Override
	public void onDestroyView() 
	{
		// Cancels the pending data request before the view goes away, since its reply handler
		// draws into this view.
		if(datosAT!=null)
			datosAT.cancel(true);
		super.onDestroyView();
	}
}

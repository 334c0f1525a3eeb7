/*
 * Builds the rows of the free-agent market list. It keeps a full list of players and filters it
 * into a shown list by position and by whether the user has bid. Each shown player is bound into
 * one shared row layout in one of four modes: limited or legend edition, player of the day, open
 * auction, or direct purchase. Purchases pass a shields or cash balance check and a confirmation
 * layer before the host hears of them through SubastasAdapterCallbacks. A timer-driven pass over
 * the visible rows reads the player id tagged on each row's countdown view and rewrites the time
 * left. getCount and getView read only the filtered list, so a newly set full list shows only
 * after refresh rebuilds it.
 */
package com.fennenex.core.freeagents;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Layer;
import com.fennenex.controllers.MissionController;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.data.Plantilla;
import com.fennenex.data.Usuario;
import com.fennenex.data.captain.CaptainImageView;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.views.AutofitTextView;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

class SubastasAdapter extends BaseAdapter {

	/**
	 * Nine flags. Indices 0 to 7 enable position codes 1, 2, 3, 7, 4, 5, 6 and 8, in that order,
	 * in refresh. Index 8, off by default, limits the list to players the user has bid on.
	 */
	private final boolean filtros[] = { true, true, true, true, true, true, true, true, false };
	/**
	 * Rows actually shown. refresh rebuilds this list and clear empties it.
	 */
	private List<Jugador> listaFiltrada;
	/**
	 * Source list as handed in by setListaComleta; it is never filtered in place.
	 */
	private List<Jugador> listaCompleta;
	/**
	 * Number of players in the full list with bid state 1 or 2, counted by refresh whatever the
	 * filters are. clear resets it to 0.
	 */
	private int misPujas;
	private MiInterfaz miInterfaz;
	private SubastasAdapterCallbacks callbacks;
	/**
	 * When true, ordinary auction rows are drawn in direct-purchase mode instead of bidding mode.
	 */
	private boolean isCompraDirecta;
	private Plantilla roster;

	/**
	 * Starts with two empty lists, so getCount is 0 until a full list is set and refresh runs.
	 */
	public SubastasAdapter(boolean isCompraDirecta, MiInterfaz miInterfaz, SubastasAdapterCallbacks callbacks) {
		listaCompleta = new ArrayList<>();
		listaFiltrada = new ArrayList<>();
		misPujas = 0;
		this.miInterfaz = miInterfaz;
		this.callbacks = callbacks;
		this.isCompraDirecta = isCompraDirecta;
		this.roster = Usuario.getInstance().getPlantilla();
	}

	/**
	 * Empties only the filtered list and the bid counter. The full list is kept, so a later
	 * refresh can rebuild the rows from it.
	 */
	public void clear(){
		listaFiltrada.clear();
		misPujas = 0;
	}

	/**
	 * posicion must be 0 to 8, the size of filtros; other values throw
	 * ArrayIndexOutOfBoundsException. The change takes effect on the next refresh.
	 */
	public void setFiltro(int posicion, boolean filtro){
		filtros[posicion] = filtro;
	}

	public boolean getFiltro(int posicion){
		return filtros[posicion];
	}

	/**
	 * Stores the caller's list reference without copying it, so later changes to that list are
	 * seen by the next refresh.
	 */
	public void setListaComleta(List<Jugador> lista){
		listaCompleta = lista;
	}
	
	public int getMisPujas()
	{
		return misPujas;
	}

	@Override
	public int getCount() {
		return listaFiltrada.size();
	}

	@Override
	public Jugador getItem(int position) {
		return listaFiltrada.get(position);
	}

	/**
	 * Every row reports id 0. Rows are found by position and, for countdowns, by the player id
	 * kept in a view tag.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Looks up the three section containers of the shared row layout. Each config method shows one
	 * of them and hides the other two.
	 */
	private GeneralViewHolder getGeneralRefs(View parent) {
		GeneralViewHolder vh = new GeneralViewHolder();
		vh.item_subastas_general_ed_limitada = parent.findViewById(R.id.item_subastas_general_ed_limitada);
		vh.item_subastas_general_pujar = parent.findViewById(R.id.item_subastas_general_pujar);
		vh.item_subastas_general_playerotday = parent.findViewById(R.id.item_subastas_general_playerotday);
		return vh;
	}

	/**
	 * Resolves every view of the limited-edition section once, so a recycled row whose tag already
	 * holds this holder skips the lookups.
	 */
	private LimitedViewHolder getLimitedHolder(View parent) {
		LimitedViewHolder lvh = new LimitedViewHolder();
		lvh.vh = getGeneralRefs(parent);
		lvh.item_subasta_limitada_iv_bg = parent.findViewById(R.id.item_subasta_limitada_iv_bg);
		lvh.item_subasta_limitada_tv_precio_especial = parent.findViewById(R.id.item_subasta_limitada_tv_precio_especial);
		lvh.item_subasta_limitada_tv_precio_original = parent.findViewById(R.id.item_subasta_limitada_tv_precio_original);
		lvh.item_subasta_limitada_comprar = parent.findViewById(R.id.item_subasta_limitada_ll_comprar);
		lvh.item_subasta_limitada_pv_player = parent.findViewById(R.id.item_subasta_limitada_pv_player);
		lvh.item_subasta_limitada_tv_nombre_jugador = parent.findViewById(R.id.item_subasta_limitada_tv_nombre_jugador);
		lvh.item_subasta_limitada_iv_decor = parent.findViewById(R.id.item_subasta_limitada_iv_decor);
		lvh.item_subasta_limitada_iv_posicion = parent.findViewById(R.id.item_subasta_limitada_iv_bg_pos);
		lvh.item_subasta_limitada_tv_team_value = parent.findViewById(R.id.item_subasta_limitada_tv_team_value);
		lvh.item_subasta_limitada_tv_tiempo_unidades = parent.findViewById(R.id.item_subasta_limitada_tv_tiempo_unidades);
		lvh.item_subasta_limitada_rl_coste_antes = parent.findViewById(R.id.item_subasta_limitada_rl_coste_antes);
		lvh.item_subasta_limitada_iv_nivel = parent.findViewById(R.id.item_subasta_limitada_iv_nivel);
		lvh.captainImageView =  parent.findViewById(R.id.item_subasta_limitada_captain);
		lvh.ivImprovePL = parent.findViewById(R.id.item_subasta_limitada_iv_improve_pl);
		lvh.tvSubposition = parent.findViewById(R.id.item_subasta_limitada_tv_subposition);
		return lvh;
	}

	/**
	 * Binds a limited or legend player. The tag holder is reused only if it is a
	 * LimitedViewHolder. A row last used for another mode gets a fresh holder, which works because
	 * all modes share one inflated layout.
	 */
	private void configLimitados(final View parent, final Jugador j) {
		Object holderObj = parent.getTag();
		final LimitedViewHolder vh;
		if(holderObj != null && holderObj instanceof LimitedViewHolder)
			vh = (LimitedViewHolder)holderObj;
		else
			vh = getLimitedHolder(parent);
		parent.setTag(vh);

		vh.vh.item_subastas_general_ed_limitada.setVisibility(View.VISIBLE);
		vh.vh.item_subastas_general_playerotday.setVisibility(View.GONE);
		vh.vh.item_subastas_general_pujar.setVisibility(View.GONE);

		//Parche para que se desmarquen los contadores
		vh.item_subasta_limitada_tv_tiempo_unidades.setTag(null);
		// updateContadoresUI checks the bid timer tag first, then the limited one, then the
		// player-of-the-day one. A tag left by an earlier use of this recycled row would make it
		// drive the wrong countdown view.
		parent.findViewById(R.id.item_subasta_puja_tv_tiempo).setTag(null);
		parent.findViewById(R.id.item_subasta_potd_tv_tiempo_unidades).setTag(null);

		// Legends get a background chosen by Config.configLicensedImages and hide the
		// original-price block. INVISIBLE keeps the block's space, so the row layout does not
		// shift as it would with GONE.
		if(j.isLeyenda()) {
			vh.item_subasta_limitada_iv_bg.setImageResource(
					Config.configLicensedImages ? R.drawable.free_agents_nba_legend : R.drawable.free_agents_nba_legend_nflpa
			);
			vh.item_subasta_limitada_rl_coste_antes.setVisibility(View.INVISIBLE);
		} else {
			vh.item_subasta_limitada_iv_bg.setImageResource(R.drawable.free_agents_limited_edition);
			vh.item_subasta_limitada_rl_coste_antes.setVisibility(View.VISIBLE);
		}

		// Listeners are set on every bind, replacing those of the player last shown in a recycled
		// row, so each click acts on the current j.
		vh.item_subasta_limitada_pv_player.setOnTouchListener(new DarkOnTouchListener());
		vh.item_subasta_limitada_pv_player.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(callbacks != null)
					callbacks.abrirFichaParaVer(j);
			}
		});
		vh.item_subasta_limitada_pv_player.load(j.getId(),
				ImageDownloader.getInstance().getDownloaderShirt().getUrl(j.getId_equipo_real()),
				ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(j.getId_equipo_real()));
		ImageDownloader.getInstance().getDownloaderDecorator().setImage(vh.item_subasta_limitada_iv_decor, j.getId_equipo_real(), false);

		// Only levels above 1 get a badge. The icon file name is built from the level, so level 3
		// asks the CDN for icon_level_2016_3.png.
		if(j.getLevel() > 1) {
			vh.item_subasta_limitada_iv_nivel.setVisibility(View.VISIBLE);
			ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("icon_level_2016_"+j.getLevel()+".png"), vh.item_subasta_limitada_iv_nivel);
		} else {
			vh.item_subasta_limitada_iv_nivel.setVisibility(View.GONE);
		}

		vh.item_subasta_limitada_tv_nombre_jugador.setText((j.getNombre() + " " + j.getApellido()).toUpperCase());
		vh.item_subasta_limitada_iv_posicion.setImageResource(Functions.getIdImgPosJugadorSubasta(j.getPosicion()));
		vh.item_subasta_limitada_tv_team_value.setText(Functions.formatearNumero(j.getPlayerValue()));
		// A positive shield price is formatted with the default locale's grouping, so 12500
		// becomes 12,500 in English locales. A price of 0 or less shows the localized free text
		// instead.
		String precioEspecialStr = j.getEscudos() > 0 ? String.format(Locale.getDefault(), "%,2d", j.getEscudos()) : Lang.get("comun", "gratis");
		vh.item_subasta_limitada_tv_precio_especial.setText(precioEspecialStr);

		vh.item_subasta_limitada_comprar.setOnTouchListener(new DarkOnTouchListener());
		// Tapping buy runs the shield balance check in comprarPorEscudos, which may open a
		// confirmation layer or buy at once.
		vh.item_subasta_limitada_comprar.setOnClickListener(view -> {
			comprarPorEscudos(j);
		});

		vh.item_subasta_limitada_tv_precio_original.setText("" + j.getEscudos_sin());
		// updateContadoresUI parses this player id back out of the tag to find the player and
		// refresh its countdown.
		vh.item_subasta_limitada_tv_tiempo_unidades.setTag(j.getId());
		// A zero fecha_limited means the offer is limited by stock, so the row shows the unit
		// count followed by the localized word for units. Otherwise it shows the formatted time
		// left.
		if(j.getFecha_limited() == 0) {
			vh.item_subasta_limitada_tv_tiempo_unidades.setText(j.getUnidades() + " " +Lang.get("comun", "unidades"));
		} else {
			vh.item_subasta_limitada_tv_tiempo_unidades.setText(
					Functions.getFormatedTime(j.getFecha_limited()));
		}

		vh.captainImageView.loadImage(j);

		if (j.isImprovingPowerLineUp()){
			vh.ivImprovePL.setVisibility(View.VISIBLE);
		} else {
			vh.ivImprovePL.setVisibility(View.GONE);
		}
		loadSubposition(vh.tvSubposition, j.getSubpositionType().getId());
	}

	/**
	 * Shows the subposition id as text over a semi-transparent black fill: ARGB 0x88000000, alpha
	 * 0x88 out of 0xFF.
	 */
	private void loadSubposition(AppCompatTextView textView, String textSubposition){
		textView.setText(textSubposition);
		textView.setBackgroundColor(0x88000000);
	}

	/**
	 * Same lookup as getLimitedHolder, but for the player-of-the-day section. The ids differ, so
	 * the two holders cannot stand in for each other.
	 */
	private PlayerOTDayViewHolder getPlayerOTDayHolder(View parent){
		PlayerOTDayViewHolder vh = new PlayerOTDayViewHolder();
		vh.vh = getGeneralRefs(parent);
		vh.item_subasta_potd_tv_precio_especial = parent.findViewById(R.id.item_subasta_potd_tv_precio_especial);
		vh.item_subasta_potd_tv_precio_original = parent.findViewById(R.id.item_subasta_potd_tv_precio_original);
		vh.item_subasta_potd_comprar = parent.findViewById(R.id.item_subasta_potd_ll_comprar);
		vh.item_subasta_potd_pv_player = parent.findViewById(R.id.item_subasta_potd_pv_player);
		vh.item_subasta_potd_tv_nombre_jugador = parent.findViewById(R.id.item_subasta_potd_tv_nombre_jugador);
		vh.item_subasta_potd_iv_decor = parent.findViewById(R.id.item_subasta_potd_iv_decor);
		vh.item_subasta_potd_iv_posicion = parent.findViewById(R.id.item_subasta_potd_iv_bg_pos);
		vh.item_subasta_potd_tv_team_value = parent.findViewById(R.id.item_subasta_potd_tv_team_value);
		vh.item_subasta_potd_tv_tiempo_unidades = parent.findViewById(R.id.item_subasta_potd_tv_tiempo_unidades);
		vh.item_subasta_potd_rl_coste_antes = parent.findViewById(R.id.item_subasta_potd_rl_coste_antes);
		vh.item_subasta_potd_iv_nivel = parent.findViewById(R.id.item_subasta_potd_iv_nivel);
		vh.captainImageView = parent.findViewById(R.id.item_subasta_player_of_the_day_captain);
		vh.ivImprovePL = parent.findViewById(R.id.item_subasta_player_of_the_day_iv_improve_pl);
		vh.tvSubposition = parent.findViewById(R.id.item_subasta_player_of_the_day_tv_subposition);
		return vh;
	}
	
	/**
	 * Binds a player-of-the-day row, which is sold for cash at getPrecioPOTD rather than for
	 * shields. Holder reuse and the clearing of the other modes' countdown tags follow
	 * configLimitados.
	 */
	private void configPlayerOTDay(final View parent, final Jugador j)
	{
		final PlayerOTDayViewHolder vh;
		Object holderObj = parent.getTag();
		if(holderObj != null && holderObj instanceof PlayerOTDayViewHolder)
			vh = (PlayerOTDayViewHolder)holderObj;
		else
			vh = getPlayerOTDayHolder(parent);
		parent.setTag(vh);

		vh.vh.item_subastas_general_ed_limitada.setVisibility(View.GONE);
		vh.vh.item_subastas_general_playerotday.setVisibility(View.VISIBLE);
		vh.vh.item_subastas_general_pujar.setVisibility(View.GONE);
		
		parent.findViewById(R.id.item_subasta_puja_tv_tiempo).setTag(null);
		parent.findViewById(R.id.item_subasta_limitada_tv_tiempo_unidades).setTag(null);

		// The original-price block is always hidden in this mode, with its space kept.
		vh.item_subasta_potd_rl_coste_antes.setVisibility(View.INVISIBLE);
		
		vh.item_subasta_potd_pv_player.setOnTouchListener(new DarkOnTouchListener());
		vh.item_subasta_potd_pv_player.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				callbacks.abrirFichaParaVer(j);
			}
		});
		vh.item_subasta_potd_pv_player.load(j.getId(),
				ImageDownloader.getInstance().getDownloaderShirt().getUrl(j.getId_equipo_real()),
				ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(j.getId_equipo_real()));
		ImageDownloader.getInstance().getDownloaderDecorator().setImage(vh.item_subasta_potd_iv_decor, j.getId_equipo_real(), false);

		if(j.getLevel() > 1) {
			vh.item_subasta_potd_iv_nivel.setVisibility(View.VISIBLE);
			ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("icon_level_2016_"+j.getLevel()+".png"), vh.item_subasta_potd_iv_nivel);
		} else {
			vh.item_subasta_potd_iv_nivel.setVisibility(View.GONE);
		}

		vh.item_subasta_potd_tv_nombre_jugador.setText((j.getNombre() + " " + j.getApellido()).toUpperCase());
		vh.item_subasta_potd_iv_posicion.setImageResource(Functions.getIdImgPosJugadorSubasta(j.getPosicion()));
		vh.item_subasta_potd_tv_team_value.setText(Functions.formatearNumero(j.getPlayerValue()));
		// The shown price and the one checked by comprarPorCash are both getPrecioPOTD, so the row
		// and the confirmation agree.
		vh.item_subasta_potd_tv_precio_especial.setText(Functions.formatearNumero(j.getPrecioPOTD()));
		vh.item_subasta_potd_comprar.setOnTouchListener(new DarkOnTouchListener());
		vh.item_subasta_potd_comprar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				comprarPorCash(j);
			}
		});
		vh.item_subasta_potd_tv_precio_original.setText(""+j.getPrecio_salida());
		// The id tag lets updateContadoresUI find this row's countdown through its
		// player-of-the-day branch.
		vh.item_subasta_potd_tv_tiempo_unidades.setTag(j.getId());
		if(j.getFecha_limited() == 0) {
			vh.item_subasta_potd_tv_tiempo_unidades.setText(j.getUnidades() + " " +Lang.get("comun", "unidades"));
		} else {
			vh.item_subasta_potd_tv_tiempo_unidades.setText(Functions.getFormatedTime(j.getFecha_limited()));
		}

		vh.captainImageView.loadImage(j);

		if (j.isImprovingPowerLineUp()){
			vh.ivImprovePL.setVisibility(View.VISIBLE);
		} else {
			vh.ivImprovePL.setVisibility(View.GONE);
		}
		loadSubposition(vh.tvSubposition, j.getSubpositionType().getId());
	}

	/**
	 * Resolves the auction section, which serves both configSubasta and
	 * configSubastaCompraDirecta. The two modes differ only in which of these views they show and
	 * wire.
	 */
	private PujaViewHolder getSubastaHolder(View parent){
		PujaViewHolder vh =  new PujaViewHolder();
		vh.vh = getGeneralRefs(parent);
		vh.item_subasta_puja_tv_pujar_ahora = parent.findViewById(R.id.item_subasta_puja_tv_pujar_ahora);
		vh.item_subasta_puja_tv_icon_puja = parent.findViewById(R.id.item_subasta_puja_tv_icon_puja);
		vh.item_subasta_puja_pv_player = parent.findViewById(R.id.item_subasta_puja_pv_player);
		vh.item_subasta_puja_tv_nombre_jugador = parent.findViewById(R.id.item_subasta_puja_tv_nombre_jugador);
		vh.item_subasta_puja_iv_decor = parent.findViewById(R.id.item_subasta_puja_iv_decor);
		vh.item_subasta_puja_iv_posicion = parent.findViewById(R.id.item_subasta_puja_iv_bg_pos);
		vh.item_subasta_puja_tv_team_value = parent.findViewById(R.id.item_subasta_puja_tv_team_value);
		vh.item_subasta_puja_tv_num_coste = parent.findViewById(R.id.item_subasta_puja_tv_num_coste);
		vh.item_subasta_puja_tv_tiempo = parent.findViewById(R.id.item_subasta_puja_tv_tiempo);
		vh.item_subasta_puja_iv_nivel = parent.findViewById(R.id.item_subasta_puja_iv_nivel);
		vh.item_subasta_puja_rl_comprar_ahora = parent.findViewById(R.id.item_subasta_puja_rl_comprar_ahora);
		vh.item_subasta_puja_ll_value_cash = parent.findViewById(R.id.item_subasta_puja_ll_value_cash);
		vh.item_subasta_puja_tv_precio_compra_directa = parent.findViewById(R.id.item_subasta_puja_tv_precio_compra_directa);
		vh.item_subasta_puja_ll_comprar = parent.findViewById(R.id.item_subasta_puja_ll_comprar);
		vh.captainImageView = parent.findViewById(R.id.item_subasta_puja_captain);
		vh.ivImprovePL = parent.findViewById(R.id.item_subasta_player_puja_iv_improve_pl);
		vh.tvSubposition = parent.findViewById(R.id.item_subasta_puja_tv_subposition);
		return vh;
	}

	/**
	 * Binds an open auction row in bidding mode. The price, badge and click target depend on the
	 * user's bid state.
	 */
	private void configSubasta(final View parent, final Jugador j) {
		final PujaViewHolder vh;
		Object holderObj = parent.getTag();
		if(holderObj != null && holderObj instanceof PujaViewHolder)
			vh = (PujaViewHolder)holderObj;
		else
			vh = getSubastaHolder(parent);
		parent.setTag(vh);

		// Only this row's bid tag is reset here; the limited and player-of-the-day tags are not.
		// The tag set below still sends the row through the bid branch, because updateContadoresUI
		// tests that tag first.
		vh.item_subasta_puja_tv_tiempo.setTag(null);
		vh.vh.item_subastas_general_ed_limitada.setVisibility(View.GONE);
		vh.vh.item_subastas_general_playerotday.setVisibility(View.GONE);
		vh.vh.item_subastas_general_pujar.setVisibility(View.VISIBLE);

		vh.item_subasta_puja_pv_player.load(j.getId(),
				ImageDownloader.getInstance().getDownloaderShirt().getUrl(j.getId_equipo_real()),
				ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(j.getId_equipo_real()));
		ImageDownloader.getInstance().getDownloaderDecorator().setImage(vh.item_subasta_puja_iv_decor, j.getId_equipo_real(), false);

		// Unlike the limited and player-of-the-day sections, the level badge here comes from the
		// level downloader rather than a CDN file name.
		if (j.getLevel() > 1){
			vh.item_subasta_puja_iv_nivel.setVisibility(View.VISIBLE);
			ImageDownloader.getInstance().getDownloaderLevel().setImage(vh.item_subasta_puja_iv_nivel, j.getLevel());
		} else {
			vh.item_subasta_puja_iv_nivel.setVisibility(View.GONE);
		}

		vh.item_subasta_puja_tv_nombre_jugador.setText((j.getNombre() + " " + j.getApellido()).toUpperCase());
		vh.item_subasta_puja_iv_posicion.setImageResource(Functions.getIdImgPosJugadorSubasta(j.getPosicion()));
		vh.item_subasta_puja_tv_team_value.setText(Functions.formatearNumero(j.getPlayerValue()));
		vh.item_subasta_puja_tv_pujar_ahora.setText(Lang.get("subasta", "pujar_ahora"));

		vh.item_subasta_puja_pv_player.setOnTouchListener(new DarkOnTouchListener());
		vh.item_subasta_puja_pv_player.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callbacks.abrirFichaParaVer(j);
			}
		});

		// An auction end of 0 or less hides the bid button. States 0 and 2 below make it visible
		// again, so only state 1 keeps this choice.
		if(j.getFin_subasta() <= 0) {
			vh.item_subasta_puja_tv_pujar_ahora.setVisibility(View.GONE);
		} else {
			vh.item_subasta_puja_tv_pujar_ahora.setVisibility(View.VISIBLE);
		}

		vh.item_subasta_puja_tv_tiempo.setTag(j.getId());
		vh.item_subasta_puja_tv_pujar_ahora.setText(Lang.get("subasta", "pujar_ahora"));

		//Estado de la puja: 0 sin pujar, 1 ultima puja propia, 2 puja superada
		if (j.getEstado_puja() == 0){
			// With no bid yet, the row shows the price of the next bid and the button is live.
			vh.item_subasta_puja_tv_num_coste.setText(Functions.formatearNumero(j.getPrecio_siguiente()));
			vh.item_subasta_puja_tv_icon_puja.setVisibility(View.GONE);
			vh.item_subasta_puja_tv_pujar_ahora.setVisibility(View.VISIBLE);
			vh.item_subasta_puja_tv_pujar_ahora.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isCompraDirecta){
						comprarPorEscudos(j);
					}
					else
						callbacks.abrirFichaParaPujar(j);
				}
			});
			vh.item_subasta_puja_tv_pujar_ahora.setAlpha(1.0f);
		} else if (j.getEstado_puja() == 1){
			// When the user holds the top bid, the row shows the current price. The button is
			// dimmed to 0.3 alpha and its listener removed, so tapping it does nothing.
			vh.item_subasta_puja_tv_num_coste.setText(Functions.formatearNumero(j.getPrecio_actual()));
			vh.item_subasta_puja_tv_icon_puja.setVisibility(View.VISIBLE);
			vh.item_subasta_puja_tv_icon_puja.setBackgroundResource(R.drawable.free_agents_last_bid);
			vh.item_subasta_puja_tv_pujar_ahora.setAlpha(0.3f);
			vh.item_subasta_puja_tv_pujar_ahora.setOnClickListener(null);
		} else if (j.getEstado_puja() == 2){
			// When outbid, the row shows the next price again with the exceeded icon. The listener
			// must be set again because a recycled row may still carry the null listener from
			// state 1.
			vh.item_subasta_puja_tv_num_coste.setText(Functions.formatearNumero(j.getPrecio_siguiente()));
			vh.item_subasta_puja_tv_pujar_ahora.setVisibility(View.VISIBLE);
			vh.item_subasta_puja_tv_icon_puja.setVisibility(View.VISIBLE);
			vh.item_subasta_puja_tv_icon_puja.setBackgroundResource(R.drawable.free_agents_bid_exceeded);
			vh.item_subasta_puja_tv_pujar_ahora.setAlpha(1.0f);
			vh.item_subasta_puja_tv_pujar_ahora.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callbacks.abrirFichaParaPujar(j);
				}
			});
		}

		vh.captainImageView.loadImage(j);

		if (j.isImprovingPowerLineUp()){
			vh.ivImprovePL.setVisibility(View.VISIBLE);
		} else {
			vh.ivImprovePL.setVisibility(View.GONE);
		}
		loadSubposition(vh.tvSubposition, j.getSubpositionType().getId());
	}

	/**
	 * Configuracion de la subasta para jugadores de compra directa
	 */
	private void configSubastaCompraDirecta(final View parent, final Jugador j) {
		// Uses the auction holder, so a row last bound by configSubasta is reused without new
		// lookups.
		final PujaViewHolder vh;
		Object holderObj = parent.getTag();
		if(holderObj != null && holderObj instanceof PujaViewHolder) {
			vh = (PujaViewHolder) holderObj;
		} else {
			vh = getSubastaHolder(parent);
		}
		
		parent.setTag(vh);

		vh.item_subasta_puja_tv_tiempo.setTag(null);
		vh.vh.item_subastas_general_ed_limitada.setVisibility(View.GONE);
		vh.vh.item_subastas_general_playerotday.setVisibility(View.GONE);
		vh.vh.item_subastas_general_pujar.setVisibility(View.VISIBLE);

		vh.item_subasta_puja_pv_player.load(j.getId(),
				ImageDownloader.getInstance().getDownloaderShirt().getUrl(j.getId_equipo_real()),
				ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(j.getId_equipo_real()));
		ImageDownloader.getInstance().getDownloaderDecorator().setImage(vh.item_subasta_puja_iv_decor, j.getId_equipo_real(), false);

		if (j.getLevel() > 1){
			vh.item_subasta_puja_iv_nivel.setVisibility(View.VISIBLE);
			ImageDownloader.getInstance().getDownloaderLevel().setImage(vh.item_subasta_puja_iv_nivel, j.getLevel());
		} else {
			vh.item_subasta_puja_iv_nivel.setVisibility(View.GONE);
		}

		vh.item_subasta_puja_tv_nombre_jugador.setText((j.getNombre() + " " + j.getApellido()).toUpperCase());
		vh.item_subasta_puja_iv_posicion.setImageResource(Functions.getIdImgPosJugadorSubasta(j.getPosicion()));
		vh.item_subasta_puja_tv_team_value.setText(Functions.formatearNumero(j.getPlayerValue()));
		vh.item_subasta_puja_tv_pujar_ahora.setText(Lang.get("subasta", "pujar_ahora"));

		vh.item_subasta_puja_pv_player.setOnTouchListener(new DarkOnTouchListener());
		vh.item_subasta_puja_pv_player.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callbacks.abrirFichaParaVer(j);
			}
		});

		// This visibility is overridden a few lines below, where the bid button is always hidden
		// in this mode.
		if(j.getFin_subasta() <= 0) {
			vh.item_subasta_puja_tv_pujar_ahora.setVisibility(View.GONE);
		} else {
			vh.item_subasta_puja_tv_pujar_ahora.setVisibility(View.VISIBLE);
		}

		vh.item_subasta_puja_tv_tiempo.setTag(j.getId());
		// The shown price is the shield price, the same value comprarPorEscudos checks against the
		// user's balance.
		vh.item_subasta_puja_tv_precio_compra_directa.setText(Functions.formatearNumero(j.getEscudos()));
		vh.item_subasta_puja_tv_icon_puja.setVisibility(View.GONE);
		vh.item_subasta_puja_tv_pujar_ahora.setVisibility(View.GONE);
		// Hiding the value and cash strip and showing the buy-now block swaps the bidding layout
		// for a single buy button.
		vh.item_subasta_puja_ll_value_cash.setVisibility(View.GONE);
		vh.item_subasta_puja_rl_comprar_ahora.setVisibility(View.VISIBLE);
		// Tapping buy goes through the same shield check as limited rows, reporting a
		// non-player-of-the-day purchase.
		vh.item_subasta_puja_ll_comprar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				comprarPorEscudos(j);
			}
		});
		vh.item_subasta_puja_tv_pujar_ahora.setAlpha(1.0f);

		vh.captainImageView.loadImage(j);

		if (j.isImprovingPowerLineUp()){
			vh.ivImprovePL.setVisibility(View.VISIBLE);
		} else {
			vh.ivImprovePL.setVisibility(View.GONE);
		}
		loadSubposition(vh.tvSubposition, j.getSubpositionType().getId());
	}

	/**
	 * Every row inflates the same layout and is bound in exactly one mode, chosen in order.
	 * Limited comes first, so a player flagged as both limited and player of the day shows as
	 * limited. Then comes player of the day, then auction in direct-purchase or bidding mode by
	 * isCompraDirecta.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Jugador j = listaFiltrada.get(position);
		View view = convertView;
		// A non-null convertView is a recycled row of this same layout, so only its holder and
		// content need rebinding.
		if (view == null) {
			view = LayoutInflater.from(miInterfaz.getMApplicationContext())
					.inflate(R.layout.item_subasta_general, parent, false);
		}

		if (j.isLimitado()) {

			configLimitados(view, j);

		} else if (j.isPlayerOfTheDay()) {

			configPlayerOTDay(view, j);
        } else {
			if (isCompraDirecta){
				configSubastaCompraDirecta(view, j);
			}
			else
				configSubasta(view, j);
        }

		// The entry animation runs on every bind, including recycled rows while scrolling.
		playPlayerEnterAnim(view);
		
		return view;
	}
	
	/**
	 * Scales the row from 80% to full size while fading it in from transparent. While the
	 * free-agents tutorial mission runs it is skipped, and the row keeps its current scale and
	 * alpha.
	 */
	private void playPlayerEnterAnim(View parent)
	{
		if(isTutorial())
			return;
		
		AnimatorSet scaleAnim = new AnimatorSet();
		scaleAnim.playTogether(
				ObjectAnimator.ofFloat(parent, "scaleX", .8f, 1),
				ObjectAnimator.ofFloat(parent, "scaleY", .8f, 1),
				ObjectAnimator.ofFloat(parent, "alpha", 0, 1, 1)
		);
		scaleAnim.start();		
	}
	
	/**
	 * Asks the mission controller whether the free-agents tutorial mission is active.
	 */
	private boolean isTutorial()
	{
		MissionController missionController = MissionController.getInstance();
		return missionController.isMissionRunning(Mision.kTipoMisionTutorialFreeAgents);
	}

	/**
	 * Rebuilds the filtered list from the full list in its original order. It then shows
	 * postRefreshView when no row passes the filters and hides it otherwise.
	 */
	public void refresh(View postRefreshView) {
		// An empty full list resets the filtered list and misPujas, shows the empty-state view
		// and returns early.
		if(listaCompleta.size() == 0){
			clear();
			postRefreshView.setVisibility(View.VISIBLE);
			return;
		}

		// Resetting first keeps rows and the bid count from piling up across refreshes.
		clear();

		for (int i = 0; i < listaCompleta.size(); i++) {
			final Jugador j = listaCompleta.get(i);
			// A player passes if its position code is enabled and, when filtros[8] is set, it has
			// bid state 1 or 2. For example, with only filtros[3] and filtros[8] on, a code-7
			// player in state 2 is shown, while a code-7 player in state 0 or a code-4 player is
			// not. Codes outside 1 to 8 never pass.
			if ( 
					((filtros[0] && j.getPosicion() == 1) ||
					(filtros[1] && j.getPosicion() == 2) ||
					(filtros[2] && j.getPosicion() == 3) ||
					(filtros[3] && j.getPosicion() == 7) ||
					(filtros[4] && j.getPosicion() == 4) ||
					(filtros[5] && j.getPosicion() == 5) ||
					(filtros[6] && j.getPosicion() == 6) ||
					(filtros[7] && j.getPosicion() == 8))
					&& 
					(
					(!filtros[8])|| //pujado
					(j.getEstado_puja() == 1 || j.getEstado_puja() == 2)
					)
					) {

				listaFiltrada.add(j);
			}

			// This count is kept outside the filter test, so getMisPujas reports all of the user's
			// bids even when filters hide some of them.
			if(j.getEstado_puja() == 1 || j.getEstado_puja() == 2)
				misPujas++;
		}
		// An empty result after filtering shows the empty-state view; any surviving row hides it.
		if (listaFiltrada == null || listaFiltrada.size() == 0){
			postRefreshView.setVisibility(View.VISIBLE);
		} else
			postRefreshView.setVisibility(View.GONE);
	}

	/**
	 * Walks only the rows currently attached to the list. Each row's mode is found from which
	 * countdown view carries a tag. The player is then looked up by that id in the filtered list,
	 * and the text change is posted to the view's thread. When a player's time is 0 or less, the
	 * timer task is cancelled and the host is asked to refresh with its dialog.
	 */
	public synchronized void updateContadoresUI(ListView listView, final TimerTask timer) {
		for (int i = 0; i < listView.getChildCount(); i++) {
			final View parent = listView.getChildAt(i);
			if (parent == null)
				continue;
			// The bid tag is set by configSubasta and configSubastaCompraDirecta and cleared by
			// configLimitados and configPlayerOTDay.
			if(parent.findViewById(R.id.item_subasta_puja_tv_tiempo).getTag() != null){
				final TextView tv_display = (TextView) parent.findViewById(R.id.item_subasta_puja_tv_tiempo);
				final Jugador j = getJugadorFromId(Integer.parseInt(tv_display.getTag().toString()));

				tv_display.post(new Runnable() {
					@Override
					public void run() {
						if (tv_display == null){
							return;
						}
						try {
							// Above 30, the remaining time goes through the chronometer formatter.
							// From 1 to 30, a fixed "< 30" shows. At 0 or below, the countdown
							// ends. Example: 95 shows the formatted 95, while 12 shows "< 30".
							if(j.getFin_subastaActual() > 30) {
								tv_display.setText(Functions.getFormattedTextFromSecsChrono(j.getFin_subastaActual()));
							} else if(j.getFin_subastaActual() > 0) {
								tv_display.setText("< 30");
							} else {
								// Cancelling the TimerTask stops its future scheduled runs before
								// the host is asked to reload the list.
								timer.cancel();
								callbacks.refresh(true);
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				});
			} else if (parent.findViewById(R.id.item_subasta_limitada_tv_tiempo_unidades).getTag() != null ||
					parent.findViewById(R.id.item_subasta_potd_tv_tiempo_unidades).getTag() != null){
				final TextView tv_display;

				// The limited view wins when both tags are set. The config methods clear the other
				// one, so normally only one is set.
				if(parent.findViewById(R.id.item_subasta_limitada_tv_tiempo_unidades).getTag() != null)
					tv_display = (TextView) parent.findViewById(R.id.item_subasta_limitada_tv_tiempo_unidades);
				else
					tv_display = (TextView) parent.findViewById(R.id.item_subasta_potd_tv_tiempo_unidades);

				final Jugador j = getJugadorFromId(Integer.parseInt(tv_display.getTag().toString()));

				// The countdown runs when fecha_limited is positive, when it is 0 with negative
				// units, or when it is negative with non-zero units. A stock-limited row with
				// fecha_limited 0 and 5 units fails this test and keeps its unit text.
				if(j != null && (j.getFecha_limited() > 0 || j.getUnidades() != 0)
						&& (j.getFecha_limited() != 0 || j.getUnidades() <= 0)) {
					tv_display.post(new Runnable() {
						@Override
						public void run() {
							if (tv_display == null){
								return;
							}

							try {
								// Same thresholds as the auction branch, applied to the live
								// limited-offer time.
								if(j.getFecha_limitedActual() > 30) {
									tv_display.setText(Functions.getFormattedTextFromSecsChrono(j.getFecha_limitedActual()));
								} else if(j.getFecha_limitedActual() > 0) {
									tv_display.setText("< 30");
								} else {
									timer.cancel();
									callbacks.refresh(true);
								}
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Searches only the filtered list, in order, and returns the first player with this id, or
	 * null. A player hidden by the filters is not found.
	 */
	public Jugador getJugadorFromId(int id) {
		boolean encontrado = false;
		int indice = 0;

		while (!encontrado && indice < listaFiltrada.size()) {
			if (listaFiltrada.get(indice).getId() == id)
				encontrado = true;
			else
				indice++;
		}

		return (encontrado) ? listaFiltrada.get(indice) : null;
	}

	/**
	 * If the user has at least the price in shields, a price of 0 buys at once without
	 * confirmation and any other price opens the confirmation layer. Otherwise the no-coins error
	 * is shown, which requires miInterfaz to be a CommonActivity for the cast.
	 */
	private void comprarPorEscudos(final Jugador j) {
		if(Usuario.getInstance().getEscudos() >= j.getEscudos()) {
			if (j.getEscudos() != 0)
				showBuyPlayerAlertDialog(j);
			else
				this.callbacks.compraDirecta(j, false);
		} else {
			ErrorHandler.loadErrorNoCoins((CommonActivity)miInterfaz);
		}
	}

	/**
	 * Builds a yes/no layer naming the player and the shield price. Giving it the safe layout id
	 * lets both buttons remove that same layer through removeLayerById.
	 */
	private void showBuyPlayerAlertDialog(final Jugador j) {
		View dialog = Layer.inflar(miInterfaz.getMApplicationContext(), R.layout.inc_alerta_img, null, false);
		// If inflation returns null, no layer is shown and nothing is bought.
		if(dialog == null) {
			return;
		}
		dialog.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
		dialog.findViewById(R.id.inc_alerta_img_rl_jugador).setVisibility(View.VISIBLE);
		((TextView)dialog.findViewById(R.id.inc_alerta_img_tv_msg)).setText(Functions.replaceText(Lang.get("subasta", "agregar_a"), j.getNombre() + " " + j.getApellido(),
				Functions.formatearNumero(j.getEscudos()) + " " + Lang.get("comun", "escudos")));
		((TextView)dialog.findViewById(R.id.inc_alerta_img_tv_aceptar)).setText(Lang.get("comun", "si"));
		((TextView)dialog.findViewById(R.id.inc_alerta_img_tv_cancelar)).setText(Lang.get("comun", "no"));

		((PlayerView)dialog.findViewById(R.id.inc_alerta_img_pv_player)).load(j.getId(),
				ImageDownloader.getInstance().getDownloaderShirt().getUrl(j.getId_equipo_real()),
				ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(j.getId_equipo_real()));

		((TextView)dialog.findViewById(R.id.inc_alerta_img_tv_nombre_jugador)).setText(j.getNombre() + " " + j.getApellido());

		dialog.findViewById(R.id.inc_alerta_img_tv_cancelar).setOnClickListener(view -> {
			miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));

		});
		// The layer is removed before the purchase callback, so the host acts with the dialog
		// already gone.
		dialog.findViewById(R.id.inc_alerta_img_tv_aceptar).setOnClickListener(view -> {
			miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
			callbacks.compraDirecta(j, false);
		});

		miInterfaz.setLayer(dialog);
	}

	/**
	 * Cash counterpart of comprarPorEscudos for player-of-the-day rows. The budget must cover
	 * getPrecioPOTD. There is no free shortcut, so a confirmation always opens, and accepting
	 * reports compraDirecta with isPotD true. A short budget shows the no-cash error, which also
	 * needs miInterfaz to be a CommonActivity.
	 */
	private void comprarPorCash(final Jugador j) {
		if(Usuario.getInstance().getPresupuesto() >= j.getPrecioPOTD()) {
			View dialog = Layer.inflar(miInterfaz.getMApplicationContext(), R.layout.inc_alerta_img, null, false);
			if(dialog == null) {
				return;
			}
			dialog.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
			dialog.findViewById(R.id.inc_alerta_img_rl_jugador).setVisibility(View.VISIBLE);
			((TextView)dialog.findViewById(R.id.inc_alerta_img_tv_msg)).setText(Functions.replaceText(Lang.get("subasta", "agregar_a"), j.getNombre() + " " + j.getApellido(),
					Functions.formatearNumero(j.getPrecioPOTD()) + " " + Lang.get("comun", "cash")));
			((TextView)dialog.findViewById(R.id.inc_alerta_img_tv_aceptar)).setText(Lang.get("comun", "si"));
			((TextView)dialog.findViewById(R.id.inc_alerta_img_tv_cancelar)).setText(Lang.get("comun", "no"));
			((PlayerView)dialog.findViewById(R.id.inc_alerta_img_pv_player)).load(j.getId(),
					ImageDownloader.getInstance().getDownloaderShirt().getUrl(j.getId_equipo_real()),
					ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(j.getId_equipo_real()));
			((TextView)dialog.findViewById(R.id.inc_alerta_img_tv_nombre_jugador)).setText(j.getNombre() + " " + j.getApellido());
			dialog.findViewById(R.id.inc_alerta_img_tv_cancelar).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));

				}
			});
			dialog.findViewById(R.id.inc_alerta_img_tv_aceptar).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
					callbacks.compraDirecta(j, true);
				}
			});

			miInterfaz.setLayer(dialog);
		} else {
			ErrorHandler.loadErrorNoCash((CommonActivity)miInterfaz);
		}
	}

	/**
	 * Host hooks. compraDirecta gets isPotD true only from comprarPorCash. abrirFichaParaVer comes
	 * from taps on player images, abrirFichaParaPujar from the bid button, and refresh(true) from
	 * updateContadoresUI when a countdown ends.
	 */
	public interface SubastasAdapterCallbacks {
        void compraDirecta(Jugador j, boolean isPotD);
        void abrirFichaParaVer(Jugador j);
        void abrirFichaParaPujar(Jugador j);
        void refresh(boolean showRefeshingDialog);
    }

	/**
	 * The three mode sections of the shared row layout, referenced by every mode holder.
	 */
	private class GeneralViewHolder {
		View item_subastas_general_ed_limitada;
		View item_subastas_general_pujar;
		View item_subastas_general_playerotday;
	}

	/**
	 * Views of the auction section, used by both bidding and direct-purchase modes and stored as
	 * the row tag.
	 */
	private class PujaViewHolder {
		GeneralViewHolder vh;
		TextView item_subasta_puja_tv_pujar_ahora;
		TextView item_subasta_puja_tv_icon_puja;
		PlayerView item_subasta_puja_pv_player;
		TextView item_subasta_puja_tv_nombre_jugador;
		ImageView item_subasta_puja_iv_decor;
		ImageView item_subasta_puja_iv_posicion;
		TextView item_subasta_puja_tv_team_value;
		TextView item_subasta_puja_tv_num_coste;
		TextView item_subasta_puja_tv_tiempo;
		ImageView item_subasta_puja_iv_nivel;
		View item_subasta_puja_rl_comprar_ahora;
		View item_subasta_puja_ll_value_cash;
		TextView item_subasta_puja_tv_precio_compra_directa;
		View item_subasta_puja_ll_comprar;
		CaptainImageView captainImageView;
		ImageView ivImprovePL;
		AppCompatTextView tvSubposition;
	}

	/**
	 * Views of the limited and legend section. A row tagged with this holder is reused only by
	 * configLimitados.
	 */
	private class LimitedViewHolder
	{
		GeneralViewHolder vh;
		ImageView item_subasta_limitada_iv_bg;
		AutofitTextView item_subasta_limitada_tv_precio_especial;
		TextView item_subasta_limitada_tv_precio_original;
		View item_subasta_limitada_comprar;
		PlayerView item_subasta_limitada_pv_player;
		TextView item_subasta_limitada_tv_nombre_jugador;
		ImageView item_subasta_limitada_iv_decor;
		ImageView item_subasta_limitada_iv_posicion;
		TextView item_subasta_limitada_tv_team_value;
		TextView item_subasta_limitada_tv_tiempo_unidades;
		RelativeLayout item_subasta_limitada_rl_coste_antes;
		ImageView item_subasta_limitada_iv_nivel;
		CaptainImageView captainImageView;
		ImageView ivImprovePL;
		AppCompatTextView tvSubposition;
	}

	/**
	 * Views of the player-of-the-day section, stored as the row tag by configPlayerOTDay.
	 */
	private class PlayerOTDayViewHolder
	{
		GeneralViewHolder vh;
		TextView item_subasta_potd_tv_precio_especial;
		TextView item_subasta_potd_tv_precio_original;
		View item_subasta_potd_comprar;
		PlayerView item_subasta_potd_pv_player;
		TextView item_subasta_potd_tv_nombre_jugador;
		ImageView item_subasta_potd_iv_decor;
		ImageView item_subasta_potd_iv_posicion;
		TextView item_subasta_potd_tv_team_value;
		TextView item_subasta_potd_tv_tiempo_unidades;
		RelativeLayout item_subasta_potd_rl_coste_antes;
		ImageView item_subasta_potd_iv_nivel;
		CaptainImageView captainImageView;
		ImageView ivImprovePL;
		AppCompatTextView tvSubposition;
	}
}

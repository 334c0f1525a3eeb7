/*
 * Loads the buy side of the transfer market from the server and lists one row per sale offer, so a
 * player with several sellers appears several times. onActivityCreated wires the views and the
 * adapter, then calls loadDatos. Its callback replaces config, the flattened rows and the saved
 * my_offers array, updates the count label and refreshes the list. Tapping a row opens the bid
 * screen with the loaded config, and the "my offers" label opens MercadoCompraMisOfertas with the
 * last loaded array. Taps on rows do nothing until the first load has set config.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.Mercado.MercadoCompraMisOfertas;
import com.fennenex.core.Mercado.MercadoDetalleCompra;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Transfer market, buy side: the players other managers have put on sale (PlayersMarket/getData →
 * PlayersMarket.players, each with its sale offers) and the number of the user's own bids
 * (PlayersMarket.my_offers). An offer opens MercadoDetalleCompra, where the bid is placed.
 */
public class MercadoCompra extends CommonFragment {

	/**
	 * Buy-side market rules (PlayersMarket.config).
	 */
	public static class ConfigMercado implements Serializable {
		private static final long serialVersionUID = 3207457286046731295L;

		/** Highest bid as a multiple of the offer's starting price. */
		public float multiplicadorMaximo;
		/** Coins a bid costs. */
		public int coinsCompra;

		public ConfigMercado(JSONObject config) {
			// A missing max_multiplier defaults to 1, so the highest bid equals the offer's
			// starting price; a missing coins_buy gives 0 through optInt.
			multiplicadorMaximo = (float) config.optDouble("max_multiplier", 1);
			coinsCompra = config.optInt("coins_buy");
		}
	}

	/**
	 * A player on the market with the sale offers made for him.
	 */
	public static class MercadoCompraJugador implements Serializable {
		private static final long serialVersionUID = -5816396640437751190L;

		/**
		 * One manager's sale of the player.
		 */
		public static class MercadoCompraOferta implements Serializable {
			private static final long serialVersionUID = 8140412722669040716L;

			public int id;
			/** Seconds left for bidding, counted from the player's update time. */
			public int cooldown;
			public String nombre_vendedor;
			public int coste_inicial;
			/** Teams interested (bids so far). */
			public int count;
			public int nivel;

			public MercadoCompraOferta(JSONObject oferta) {
				id = oferta.optInt("id");
				cooldown = oferta.optInt("cooldown");
				nombre_vendedor = oferta.optString("seller_name");
				coste_inicial = oferta.optInt("initial_cost");
				count = oferta.optInt("count");
				nivel = oferta.optInt("level");
			}
		}

		public Jugador jugador;
		public ArrayList<MercadoCompraOferta> ofertas = new ArrayList<>();

		/**
		 * The player is built from the same object that holds the offers; if "offers" is missing
		 * the list stays empty and the player adds no rows to the market list.
		 */
		public MercadoCompraJugador(JSONObject datos) {
			jugador = new Jugador(datos);
			JSONArray lista = datos.optJSONArray("offers");
			if (lista == null) return;
			for (int i = 0; i < lista.length(); i++) {
				JSONObject oferta = lista.optJSONObject(i);
				// Entries that are not JSON objects are dropped, so the offer list can be shorter
				// than the array.
				if (oferta != null) ofertas.add(new MercadoCompraOferta(oferta));
			}
		}
	}

	/** One row of the list: an offer and its player. */
	private static class Fila {
		/**
		 * Shared by reference: a player with three offers yields three rows pointing to the same
		 * MercadoCompraJugador.
		 */
		final MercadoCompraJugador jugador;
		final MercadoCompraJugador.MercadoCompraOferta oferta;

		Fila(MercadoCompraJugador jugador, MercadoCompraJugador.MercadoCompraOferta oferta) {
			this.jugador = jugador;
			this.oferta = oferta;
		}
	}

	/**
	 * Null until the first successful load; openOferta ignores taps while it is null.
	 */
	private ConfigMercado config;
	private final List<Fila> filas = new ArrayList<>();
	private OfertasAdapter adapter;
	/**
	 * Null until loaded; it is passed on as is, and MercadoCompraMisOfertas turns null into an
	 * empty list.
	 */
	private JSONArray misOfertas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mercado_compra, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		if (view == null) return;

		((TextView) view.findViewById(R.id.mercado_compra_tv_titulo)).setText(Lang.get(R.string.section_mercadoCompra));
		((TextView) view.findViewById(R.id.mercado_compra_tv_vacio)).setText(Lang.get("mercado", "sin_jugadores"));
		view.findViewById(R.id.mercado_compra_iv_back).setOnClickListener(v -> miInterfaz.finishFragment());
		// Uses whatever array the last load stored; before any load it passes null, which shows
		// the empty offers screen.
		view.findViewById(R.id.mercado_compra_tv_mis_ofertas).setOnClickListener(v -> miInterfaz.cambiarDeFragment(new MercadoCompraMisOfertas(misOfertas), true,
				R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq));

		adapter = new OfertasAdapter();
		ListView lv = (ListView) view.findViewById(R.id.mercado_compra_lv);
		lv.setAdapter(adapter);
		// Position indexes filas directly, matching what the adapter shows at that position.
		lv.setOnItemClickListener((parent, v, position, id) -> openOferta(filas.get(position)));

		FMBanner banner = (FMBanner) view.findViewById(R.id.adview);
		if (banner != null) banner.loadAd(AdLocation.BUYMARKET);

		// Called last because the server callback needs the adapter created above to refresh the
		// list.
		loadDatos();
	}

	private void loadDatos() {
		// On success the callback rebuilds all market state; an ErrorManager error or a missing
		// PlayersMarket object returns early and keeps the previous data.
		new ConnectToServerAsyncTask().execute(new Connect_Holder("PlayersMarket/getData", "", 2, null, () -> {
			if (ErrorManager.getInstance().check(receivedData)) return;
			JSONObject market = receivedData.optJSONObject("PlayersMarket");
			if (market == null) return;

			JSONObject jConfig = market.optJSONObject("config");
			// A missing config object falls back to an empty one, so every rule takes its default
			// value.
			config = new ConfigMercado(jConfig != null ? jConfig : new JSONObject());

			// Cleared before rebuilding so a reload replaces the rows instead of appending them.
			filas.clear();
			JSONArray players = market.optJSONArray("players");
			if (players != null) {
				for (int i = 0; i < players.length(); i++) {
					JSONObject player = players.optJSONObject(i);
					if (player == null) continue;
					MercadoCompraJugador jugador = new MercadoCompraJugador(player);
					// Flattens players into rows: player A with two offers and player B with one
					// give the rows A1, A2, B1 in that order; a player without offers gives none.
					for (MercadoCompraJugador.MercadoCompraOferta oferta : jugador.ofertas)
						filas.add(new Fila(jugador, oferta));
				}
			}

			misOfertas = market.optJSONArray("my_offers");
			// The count is the array length, or 0 when my_offers is missing.
			updateMisOfertas(misOfertas != null ? misOfertas.length() : 0);

			View view = getView();
			// Data fields are already updated at this point; only the view updates are skipped
			// when the fragment has no view.
			if (view == null) return;
			view.findViewById(R.id.mercado_compra_tv_vacio).setVisibility(filas.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}));
	}

	private void openOferta(Fila fila) {
		// Ignores taps before config exists, since the detail screen needs the market rules.
		if (config == null) return;
		miInterfaz.cambiarDeFragment(MercadoDetalleCompra.newInstance(config, fila.jugador.jugador, fila.oferta), true,
				R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
	}

	/**
	 * Shows how many bids the user has running; MainActivity.updateMercadoCompra passes the new
	 * count after a bid.
	 */
	public void updateMisOfertas(int numOfertas) {
		// Without a view the count is dropped, not stored; the next load sets it again.
		View view = getView();
		if (view == null) return;
		((TextView) view.findViewById(R.id.mercado_compra_tv_mis_ofertas))
				.setText(Lang.get("mercado", "mis_ofertas") + " (" + numOfertas + ")");
	}

	private class OfertasAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return filas.size();
		}

		@Override
		public Object getItem(int position) {
			return filas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable id of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null)
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mercado_compra, parent, false);

			Fila fila = filas.get(position);
			Jugador jugador = fila.jugador.jugador;
			((TextView) v.findViewById(R.id.item_mercado_compra_tv_nombre)).setText(jugador.getNombreCompleto());
			((TextView) v.findViewById(R.id.item_mercado_compra_tv_equipo)).setText(jugador.getTeamName());
			((TextView) v.findViewById(R.id.item_mercado_compra_tv_valor)).setText(String.valueOf(jugador.getPlayerValue()));
			((TextView) v.findViewById(R.id.item_mercado_compra_tv_vendedor)).setText(fila.oferta.nombre_vendedor);
			((TextView) v.findViewById(R.id.item_mercado_compra_tv_precio)).setText(Functions.formatearNumero(fila.oferta.coste_inicial));
			return v;
		}
	}
}

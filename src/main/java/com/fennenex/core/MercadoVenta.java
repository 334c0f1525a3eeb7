/*
 * Manages the user's sale slots in the transfer market through two lists in one layout, toggled by
 * visibility. loadDatos fetches the config and the players on sale, sizes the slot list and places
 * each player with addPlayerToSlot, which is also public so a new listing can be added from
 * outside. Tapping a free slot calls showVendibles, which records the slot in slotElegido and
 * lists the squad players that can be sold. Picking one calls venderJugador, which returns to the
 * slot list and opens MercadoDetalleVenta for that slot. slotElegido is -1 while the slot list
 * shows, and showSlots always resets it.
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
import com.fennenex.core.Mercado.MercadoDetalleVenta;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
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
 * Transfer market, sell side: the user's sale slots (PlayersMarket/getData → PlayersMarket.config
 * and PlayersMarket.on_sale, the players on sale with their slot in posicion_venta). A free slot
 * lists the squad players that can be sold (not lined up, not improving, working or already on
 * sale); picking one opens MercadoDetalleVenta for that slot, which reports the listing back
 * through MainActivity.updateMercadoVenta → addPlayerToSlot.
 */
public class MercadoVenta extends CommonFragment {

	/**
	 * Sell-side market rules (PlayersMarket.config).
	 */
	public static class ConfigMercado implements Serializable {
		private static final long serialVersionUID = -1739915254071393306L;

		/** Agent's commission, as a fraction of the sale price. */
		public float comision;
		/** Market tax, as a fraction of the sale price. */
		public float tasas;
		/** Coins a sale costs. */
		public int coinsVenta;
		/** Lowest and highest asking price, as fractions of the player's market value. */
		public float rangoMinimo;
		public float rangoMaximo;

		public ConfigMercado(JSONObject config) {
			// Missing commission and taxes default to 0 and coins_sell to 0; missing min_range and
			// max_range both default to 1, which pins the asking price to the player's market
			// value.
			comision = (float) config.optDouble("commission", 0);
			tasas = (float) config.optDouble("taxes", 0);
			coinsVenta = config.optInt("coins_sell");
			rangoMinimo = (float) config.optDouble("min_range", 1);
			rangoMaximo = (float) config.optDouble("max_range", 1);
		}
	}

	private ConfigMercado config;
	/** One entry per slot; null when the slot is free. */
	private final List<Jugador> slots = new ArrayList<>();
	/**
	 * Rebuilt from the current squad each time a free slot is opened, so it reflects the squad at
	 * that moment.
	 */
	private final List<Jugador> vendibles = new ArrayList<>();
	/**
	 * -1 while the slot list is shown; otherwise the index of the free slot whose player list is
	 * open.
	 */
	private int slotElegido = -1;

	private SlotsAdapter slotsAdapter;
	private VendiblesAdapter vendiblesAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mercado_venta, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		if (view == null) return;

		((TextView) view.findViewById(R.id.mercado_venta_tv_titulo)).setText(Lang.get(R.string.section_mercadoVenta));
		((TextView) view.findViewById(R.id.mercado_venta_tv_elegir)).setText(Lang.get("mercado", "elige_jugador"));
		view.findViewById(R.id.mercado_venta_iv_back).setOnClickListener(v -> {
			// Back first leaves the player list, then the screen.
			if (slotElegido != -1) showSlots();
			else miInterfaz.finishFragment();
		});

		slotsAdapter = new SlotsAdapter();
		ListView lvSlots = (ListView) view.findViewById(R.id.mercado_venta_lv_slots);
		lvSlots.setAdapter(slotsAdapter);
		lvSlots.setOnItemClickListener((parent, v, position, id) -> {
			// Taps on occupied slots do nothing; only a free slot opens the player list.
			if (slots.get(position) == null) showVendibles(position);
		});

		vendiblesAdapter = new VendiblesAdapter();
		ListView lvJugadores = (ListView) view.findViewById(R.id.mercado_venta_lv_jugadores);
		lvJugadores.setAdapter(vendiblesAdapter);
		// Position indexes vendibles, which is what VendiblesAdapter shows.
		lvJugadores.setOnItemClickListener((parent, v, position, id) -> venderJugador(vendibles.get(position)));

		FMBanner banner = (FMBanner) view.findViewById(R.id.adview);
		if (banner != null) banner.loadAd(AdLocation.SELLMARKET);

		// Runs after both adapters exist, because the callback ends in showSlots, which refreshes
		// slotsAdapter.
		loadDatos();
	}

	private void loadDatos() {
		new ConnectToServerAsyncTask().execute(new Connect_Holder("PlayersMarket/getData", "", 2, null, () -> {
			if (ErrorManager.getInstance().check(receivedData)) return;
			JSONObject market = receivedData.optJSONObject("PlayersMarket");
			if (market == null) return;

			JSONObject jConfig = market.optJSONObject("config");
			if (jConfig == null) jConfig = new JSONObject();
			config = new ConfigMercado(jConfig);

			slots.clear();
			// The slot count comes from config "slots" (0 if missing). With slots 3 the list
			// starts as three free entries; a player on sale with posicion_venta 4 then grows it
			// to five, leaving index 3 free.
			int numSlots = jConfig.optInt("slots");
			for (int i = 0; i < numSlots; i++) slots.add(null);

			JSONArray onSale = market.optJSONArray("on_sale");
			if (onSale != null) {
				for (int i = 0; i < onSale.length(); i++) {
					JSONObject player = onSale.optJSONObject(i);
					// Each player on sale goes to the slot given by his own posicion_venta.
					if (player != null) addPlayerToSlot(new Jugador(player));
				}
			}
			// Also resets slotElegido, so a reload always returns to the slot list.
			showSlots();
		}));
	}

	/**
	 * Puts a player on sale into his slot (posicion_venta); the slot list grows when needed.
	 */
	public void addPlayerToSlot(Jugador jugador) {
		int slot = jugador.getPosicionVenta();
		// A negative sale position means the player has no slot, so he is ignored.
		if (slot < 0) return;
		while (slots.size() <= slot) slots.add(null);
		// Overwrites whatever the slot held; with two players at the same position, the last one
		// stays.
		slots.set(slot, jugador);
		// Before onActivityCreated there is no adapter yet; the player is still stored and appears
		// once the list is drawn.
		if (slotsAdapter != null) slotsAdapter.notifyDataSetChanged();
	}

	private void showSlots() {
		// Reset before the view check so the back button state is right even when there is no
		// view.
		slotElegido = -1;
		View view = getView();
		if (view == null) return;
		view.findViewById(R.id.mercado_venta_lv_slots).setVisibility(View.VISIBLE);
		view.findViewById(R.id.mercado_venta_ll_jugadores).setVisibility(View.GONE);
		slotsAdapter.notifyDataSetChanged();
	}

	private void showVendibles(int slot) {
		View view = getView();
		// Needs config because venderJugador passes it to the detail screen; before the first load
		// no slots exist to tap anyway.
		if (view == null || config == null) return;
		slotElegido = slot;

		vendibles.clear();
		for (Jugador jugador : Usuario.getInstance().getPlantilla()) {
			if (jugador.isNoConvocadoDesocupado()) vendibles.add(jugador);
		}
		view.findViewById(R.id.mercado_venta_lv_slots).setVisibility(View.GONE);
		view.findViewById(R.id.mercado_venta_ll_jugadores).setVisibility(View.VISIBLE);
		// The empty message shows only when no squad player passes the filter.
		view.findViewById(R.id.mercado_venta_tv_vacio).setVisibility(vendibles.isEmpty() ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.mercado_venta_tv_vacio)).setText(Lang.get("mercado", "sin_jugadores_vender"));
		vendiblesAdapter.notifyDataSetChanged();
	}

	private void venderJugador(Jugador jugador) {
		// Copied first because showSlots resets slotElegido to -1 before the detail screen is
		// created.
		int slot = slotElegido;
		showSlots();
		miInterfaz.cambiarDeFragment(MercadoDetalleVenta.newInstance(config, jugador, slot), true,
				R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
	}

	private class SlotsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return slots.size();
		}

		@Override
		public Object getItem(int position) {
			return slots.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null)
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mercado_venta_slot, parent, false);

			Jugador jugador = slots.get(position);
			TextView tvNombre = (TextView) v.findViewById(R.id.item_mercado_venta_slot_tv_nombre);
			TextView tvEstado = (TextView) v.findViewById(R.id.item_mercado_venta_slot_tv_estado);
			TextView tvOferta = (TextView) v.findViewById(R.id.item_mercado_venta_slot_tv_oferta);
			if (jugador == null) {
				tvNombre.setText(Lang.get("mercado", "vender_jugador"));
				tvEstado.setText("");
				tvOferta.setText("");
				return v;
			}
			tvNombre.setText(jugador.getNombreCompleto());
			// Seconds left in the sale; 0 or less is treated as a finished sale.
			int countdown = jugador.getCountdownVenta();
			// While the sale runs it shows the time left; then the price it was sold for.
			if (countdown > 0) {
				tvEstado.setText(Functions.getFormattedTextFromSecs(countdown));
				// A price of 0 or less is shown as blank instead of a formatted zero.
				tvOferta.setText(jugador.getPrecioMiOfertaMercado() > 0 ? Functions.formatearNumero(jugador.getPrecioMiOfertaMercado()) : "");
			} else {
				tvEstado.setText(Lang.get(R.string.common_terminar));
				tvOferta.setText(jugador.getPrecioVendidoMercado() > 0 ? Functions.formatearNumero(jugador.getPrecioVendidoMercado()) : "");
			}
			return v;
		}
	}

	private class VendiblesAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return vendibles.size();
		}

		@Override
		public Object getItem(int position) {
			return vendibles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null)
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mercado_compra, parent, false);

			Jugador jugador = vendibles.get(position);
			((TextView) v.findViewById(R.id.item_mercado_compra_tv_nombre)).setText(jugador.getNombreCompleto());
			((TextView) v.findViewById(R.id.item_mercado_compra_tv_equipo)).setText(jugador.getTeamName());
			((TextView) v.findViewById(R.id.item_mercado_compra_tv_valor)).setText(String.valueOf(jugador.getPlayerValue()));
			((TextView) v.findViewById(R.id.item_mercado_compra_tv_vendedor)).setText("");
			((TextView) v.findViewById(R.id.item_mercado_compra_tv_precio)).setText(Functions.formatearNumero(jugador.getValorMercado()));
			return v;
		}
	}
}

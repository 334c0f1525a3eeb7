/*
 * Shows a read-only list of the user's open market bids from a JSON array handed in through the
 * fragment arguments, with no server call. The array-taking constructor stores the array as a
 * string in the arguments bundle. onCreate parses it back into two parallel lists, one with the
 * raw offer objects and one with a Jugador built from each same object. onActivityCreated fills
 * the shared mercado_compra layout and gives the lists to an inner adapter, which reads both lists
 * at the same position for each row.
 */
package com.fennenex.core.Mercado;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's open offers in the players market (PlayersMarket.my_offers), shown after a bid: one
 * row per player with his team, value, seller and the amount offered.
 */
public class MercadoCompraMisOfertas extends CommonFragment {

	/**
	 * Bundle key under which the offers travel as a JSON string, so they survive fragment
	 * recreation with the arguments.
	 */
	private static final String ARG_OFERTAS = "ofertas";

	/**
	 * Kept parallel to ofertas: index i in both lists comes from the same array element, so the
	 * adapter can read both with one position; adding to only one list would misalign every later
	 * row.
	 */
	private final List<Jugador> jugadores = new ArrayList<>();
	private final List<JSONObject> ofertas = new ArrayList<>();

	/**
	 * Android needs a public no-argument constructor to recreate a fragment; used on its own it
	 * leaves no arguments and the screen shows only the empty message.
	 */
	public MercadoCompraMisOfertas() {
	}

	public MercadoCompraMisOfertas(JSONArray misOfertas) {
		Bundle bundle = new Bundle();
		// A null array is stored as "[]", so onCreate always finds a parseable array and simply
		// shows no rows.
		bundle.putString(ARG_OFERTAS, misOfertas != null ? misOfertas.toString() : "[]");
		setArguments(bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing first keeps a second onCreate from appending the same offers twice.
		jugadores.clear();
		ofertas.clear();
		if (getArguments() == null) return;
		try {
			JSONArray array = new JSONArray(getArguments().getString(ARG_OFERTAS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				// Non-object entries are skipped before either list is touched, which keeps the
				// two lists the same length.
				if (o == null) continue;
				ofertas.add(o);
				jugadores.add(new Jugador(o));
			}
		} catch (JSONException e) {
			// If the stored string is not a JSON array, the JSONArray constructor throws before
			// the loop, the lists stay empty and the empty message shows.
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mercado_compra, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		if (view == null) return;

		((TextView) view.findViewById(R.id.mercado_compra_tv_titulo)).setText(Lang.get("mercado", "mis_ofertas"));
		// This screen is the list of offers itself, so the shortcut to it is hidden.
		view.findViewById(R.id.mercado_compra_tv_mis_ofertas).setVisibility(View.GONE);
		view.findViewById(R.id.mercado_compra_iv_back).setOnClickListener(v -> miInterfaz.finishFragment());

		TextView tvVacio = view.findViewById(R.id.mercado_compra_tv_vacio);
		tvVacio.setText(Lang.get("mercado", "sin_jugadores"));
		tvVacio.setVisibility(jugadores.isEmpty() ? View.VISIBLE : View.GONE);

		ListView listView = view.findViewById(R.id.mercado_compra_lv);
		listView.setAdapter(new MisOfertasAdapter());
	}

	private class MisOfertasAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jugadores.size();
		}

		@Override
		public Object getItem(int position) {
			return jugadores.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The player's id is used as the row id, while the row content itself is read by
			// position.
			return jugadores.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are; every text field is overwritten below, so
			// nothing from the previous player remains.
			View row = convertView != null ? convertView
					: LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mercado_compra, parent, false);
			Jugador jugador = jugadores.get(position);
			// Same index as jugador, relying on the parallel lists filled in onCreate.
			JSONObject oferta = ofertas.get(position);

			((TextView) row.findViewById(R.id.item_mercado_compra_tv_nombre)).setText(jugador.getNombreCompleto());
			((TextView) row.findViewById(R.id.item_mercado_compra_tv_equipo)).setText(jugador.getTeamName());
			((TextView) row.findViewById(R.id.item_mercado_compra_tv_valor)).setText(Functions.formatearNumero(jugador.getPlayerValue()));
			((TextView) row.findViewById(R.id.item_mercado_compra_tv_vendedor)).setText(
					Lang.get("mercado", "vendedor") + " " + oferta.optString("nombre_vendedor"));
			((TextView) row.findViewById(R.id.item_mercado_compra_tv_precio)).setText(
					Functions.formatearNumero(jugador.getPrecioMiOfertaMercado()));
			// The seller name comes from the raw offer JSON (nombre_vendedor), while the amount
			// offered comes from the Jugador built from that same object.
			return row;
		}
	}
}

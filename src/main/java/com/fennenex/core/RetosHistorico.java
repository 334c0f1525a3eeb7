/*
 * Fetches the user's match history from the server and lists each match with both teams, the
 * score, the date and a won or lost label from the user's side. partidos is the shared state: the
 * load callback replaces it and the adapter and click handler read it by position. Tapping a row
 * wraps that match in a Matches.datos envelope and opens MatchDetails in historical mode.
 * onActivityCreated creates the adapter before loadDatos so the callback can refresh it.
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
import com.fennenex.core.matchdetails.MatchDetails;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Match history: the user's last matches against other teams (Matches/getHistory →
 * Matches.history, each entry a full match as Matches/playMatch gives it). A match opens in
 * MatchDetails as a historical match.
 */
public class RetosHistorico extends CommonFragment {

	/**
	 * Starts empty so the adapter can count and draw before the first load.
	 */
	private JSONArray partidos = new JSONArray();
	private HistoricoAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.retos_historico, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		if (view == null) return;

		((TextView) view.findViewById(R.id.retos_historico_tv_titulo)).setText(Lang.get("retos", "historico"));
		((TextView) view.findViewById(R.id.retos_historico_tv_vacio)).setText(Lang.get(R.string.game_noRivals));
		view.findViewById(R.id.retos_historico_iv_back).setOnClickListener(v -> miInterfaz.finishFragment());

		adapter = new HistoricoAdapter();
		ListView lv = (ListView) view.findViewById(R.id.retos_historico_lv);
		lv.setAdapter(adapter);
		// A position whose entry is not a JSON object yields null, which openPartido ignores.
		lv.setOnItemClickListener((parent, v, position, id) -> openPartido(partidos.optJSONObject(position)));

		FMBanner banner = (FMBanner) view.findViewById(R.id.adview);
		if (banner != null) banner.loadAd(AdLocation.MATCHES);

		// Runs after the adapter exists, since the callback calls adapter.notifyDataSetChanged.
		loadDatos();
	}

	private void loadDatos() {
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Matches/getHistory", "", 2, null, () -> {
			// On a server error the previous list stays as it was.
			if (ErrorManager.getInstance().check(receivedData)) return;
			JSONObject matches = receivedData.optJSONObject("Matches");
			JSONArray history = matches != null ? matches.optJSONArray("history") : null;
			// A missing Matches object or history array becomes an empty array, which shows the
			// "no rivals" message.
			partidos = history != null ? history : new JSONArray();

			View view = getView();
			// partidos is already replaced here; only the view updates are skipped when there is
			// no view.
			if (view == null) return;
			view.findViewById(R.id.retos_historico_tv_vacio).setVisibility(partidos.length() == 0 ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}));
	}

	/**
	 * MatchDetails reads a historical match from Matches.datos.
	 */
	private void openPartido(JSONObject partido) {
		// Ignores positions whose entry isn't a JSON object.
		if (partido == null) return;
		try {
			// Builds {"Matches":{"datos":partido}}, the shape MatchDetails reads for a historical
			// match.
			JSONObject data = new JSONObject().put("Matches", new JSONObject().put("datos", partido));
			miInterfaz.cambiarDeFragment(MatchDetails.newInstance(data, MatchDetails.SourceType.HISTORICAL_MATCHES));
		} catch (JSONException e) {
			// If building the envelope fails, nothing opens and the list stays on screen.
			e.printStackTrace();
		}
	}

	private class HistoricoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return partidos.length();
		}

		@Override
		public Object getItem(int position) {
			return partidos.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null)
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_retos_historico, parent, false);

			JSONObject partido = partidos.optJSONObject(position);
			// Rows for entries that are not objects, or that lack either team, are returned
			// without their fields being filled.
			if (partido == null) return v;
			JSONObject local = partido.optJSONObject("local");
			JSONObject visitante = partido.optJSONObject("visitante");
			JSONObject resumen = partido.optJSONObject("resumen");
			if (local == null || visitante == null) return v;

			// Points come from resumen.puntos1 and resumen.puntos2, and a missing part counts as
			// 0; for example 21 and 17 show "21 - 17".
			int ptosLocal = resumen != null && resumen.optJSONObject("puntos1") != null ? resumen.optJSONObject("puntos1").optInt("points") : 0;
			int ptosVisit = resumen != null && resumen.optJSONObject("puntos2") != null ? resumen.optJSONObject("puntos2").optInt("points") : 0;

			TextView tvLocal = (TextView) v.findViewById(R.id.item_retos_historico_tv_local);
			TextView tvVisitante = (TextView) v.findViewById(R.id.item_retos_historico_tv_visitante);
			tvLocal.setText(local.optString("nombre"));
			tvLocal.setTextColor(Functions.getColorPrincipalTeam(local.optInt("id_franquicia")));
			tvVisitante.setText(visitante.optString("nombre"));
			tvVisitante.setTextColor(Functions.getColorPrincipalTeam(visitante.optInt("id_franquicia")));
			((TextView) v.findViewById(R.id.item_retos_historico_tv_resultado)).setText(ptosLocal + " - " + ptosVisit);
			((TextView) v.findViewById(R.id.item_retos_historico_tv_fecha)).setText(partido.optString("fecha"));

			// Won or lost from the user's side.
			boolean casa = local.optInt("id") == Usuario.getInstance().getUserId();
			// Example: the user is the visitor and the score is 17 - 21, so 21 > 17 gives a win. A
			// tie counts as a loss because both comparisons are strict.
			boolean victoria = casa ? ptosLocal > ptosVisit : ptosVisit > ptosLocal;
			((TextView) v.findViewById(R.id.item_retos_historico_tv_victoria))
					.setText(Lang.get(victoria ? R.string.win : R.string.loss));
			return v;
		}
	}
}

package com.fennenex.data.RegularLeague;

import com.fennenex.data.ItemPremio;
import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The rewards for one final league position. clasificacion tells what the position means for the
 * next season: -1 or -2 down a division, 0 stay, 1 or 3 up, 2 up to the next planet. Each reward
 * is either a "tipo=cantidad" string or an object with tipo and cantidad.
 */
public class PrizeRegularLeague {

	private final int posicion;
	private final int clasificacion;
	private final ArrayList<ItemPremio> premios = new ArrayList<>();

	public PrizeRegularLeague(JSONObject json) {
		posicion = Data.getInstance(json).getInt("posicion").toInt();
		clasificacion = Data.getInstance(json).getInt("clasificacion").toInt();
		JSONArray array = Data.getInstance(json).getJSONArray("premios").toJSONArray();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			if (object != null) {
				premios.add(new ItemPremio(object));
			} else {
				String premio = array.optString(i, "");
				if (premio.contains("="))
					premios.add(new ItemPremio(premio));
			}
		}
	}

	public int getPosicion() {
		return posicion;
	}

	public int getClasificacion() {
		return clasificacion;
	}

	public ArrayList<ItemPremio> getPremios() {
		return premios;
	}
}

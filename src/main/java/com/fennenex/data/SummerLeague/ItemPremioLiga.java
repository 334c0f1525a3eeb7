package com.fennenex.data.SummerLeague;

import com.fennenex.data.Equipamiento;
import com.fennenex.data.ItemPremio;
import com.fennenex.data.Jugador;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One reward of a league prize: its type (ItemPremio codes) and amount, and for equipment or a
 * player the item itself, read from "datos". Stored by PremioLiga as Gson JSON.
 */
public class ItemPremioLiga implements Serializable {

	private static final long serialVersionUID = -7829150418712465236L;

	private int tipo;
	private int cantidad;
	private Equipamiento datosEquipamiento;
	private Jugador datosJugador;

	public ItemPremioLiga(JSONObject json) {
		tipo = Data.getInstance(json).getInt("tipo").toInt();
		cantidad = Data.getInstance(json).getInt("cantidad").toInt();
		JSONObject datos = Data.getInstance(json).getJSONObject("datos").toJSONObject();
		if (tipo == ItemPremio.EQUIPAMIENTOS)
			datosEquipamiento = new Equipamiento(datos);
		else if (tipo == ItemPremio.JUGADOR && datos.length() > 0)
			datosJugador = new Jugador(datos);
	}

	public int getTipoPremio() {
		return tipo;
	}

	public int getCantidadPremio() {
		return cantidad;
	}

	public Equipamiento getDatosEquipamiento() {
		return datosEquipamiento;
	}

	/**
	 * Null unless the reward is a player.
	 */
	public Jugador getDatosJugador() {
		return datosJugador;
	}
}
